/*
 * Maps the password login reply to LoginData with userid, username, openid, token and phone.
 * Unlike LoginRequest, it checks no field and sets no current user.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.LoginData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

class PasswordLoginRequest extends BaseRequest {

    PasswordLoginRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        LoginData result = new LoginData();
        result.setUserId(JsonUtil.getString(data, "userid"));
        result.setUsername(JsonUtil.getString(data, "username"));
        result.setOpenId(JsonUtil.getString(data, "openid"));
        result.setToken(JsonUtil.getString(data, "token"));
        result.setPhone(JsonUtil.getString(data, "phone"));
        return result;
    }
}
