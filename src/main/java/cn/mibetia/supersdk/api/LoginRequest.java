/*
 * Parses the login reply into UserData tagged with the tourist flag given at construction. It
 * registers that user with AppController before the callback runs.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

/**
 * 登录上报, 成功后返回的用户成为当前用户
 */
class LoginRequest extends BaseRequest {

    private final boolean tourist;

    LoginRequest(int requestType, boolean tourist) {
        super(requestType);
        this.tourist = tourist;
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        UserData user = new UserData();
        user.setOpenId(JsonUtil.getString(data, "openid"));
        user.setChannelUid(JsonUtil.getString(data, "channeluid"));
        user.setToken(JsonUtil.getString(data, "token"));
        user.setUsername(JsonUtil.getString(data, "username"));
        user.setAuthStatus(JsonUtil.getInt(data, "authstatus"));
        // isauth equal to 1 means authorized; authstatus is kept separately as the raw integer.
        user.setAuth(JsonUtil.getInt(data, "isauth") == 1);
        user.setTipMessage(JsonUtil.getString(data, "tipmsg"));
        user.setTourist(tourist);
        // An empty openid throws, which BaseRequest reports as a parse error. No user is set and
        // nothing is cached for that reply.
        if (user.getOpenId().length() == 0) {
            throw new IllegalStateException("no openid");
        }
        return user;
    }

    @Override
    protected void handleData(Object data) {
        AppController.getInstance().setUser(context, (UserData) data);
        super.handleData(data);
    }
}
