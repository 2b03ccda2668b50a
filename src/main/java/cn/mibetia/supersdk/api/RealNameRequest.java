/*
 * Maps a real-name response into RealNameData. On handling, it marks the current user as
 * authenticated and saves that through AppController before the base handler runs.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.bean.RealNameData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

/**
 * 实名认证, 成功后当前用户记为已实名
 */
class RealNameRequest extends BaseRequest {

    RealNameRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        RealNameData result = new RealNameData();
        // Adult is true only when the field equals 1, and any other value counts as not adult.
        result.setAdult(JsonUtil.getInt(data, "adult") == 1);
        result.setBirthday(JsonUtil.getString(data, "birthday"));
        return result;
    }

    @Override
    protected void handleData(Object data) {
        UserData user = AppController.getInstance().getUserData(context);
        user.setAuth(true);
        if (((RealNameData) data).isAdult()) {
            // Only adults get authStatus reset to 0; for others the stored status is left as it
            // was.
            user.setAuthStatus(0);
        }
        // Saving comes before super.handleData, so the change is already persisted when the base
        // handler runs.
        AppController.getInstance().saveData(context);
        super.handleData(data);
    }
}
