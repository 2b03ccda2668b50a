/*
 * Maps anti-addiction check responses into BillData; parseBillData is static so
 * RechargeQueryRequest can share it. For login-mode instances, handleData first copies the result
 * into the current user's authStatus and then passes the data on to the base handler.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.bean.BillData;
import cn.mibetia.supersdk.bean.MessageInfo;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

/**
 * 防沉迷检查 (mode 1 登录, mode 2 支付). 登录检查的结果同时更新当前用户的受限状态
 */
class RechargeRequest extends BaseRequest {

    /**
     * Fixed per instance; decides whether handleData updates the current user.
     */
    private final boolean modeIsLogin;

    RechargeRequest(int requestType, boolean modeIsLogin) {
        super(requestType);
        this.modeIsLogin = modeIsLogin;
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        return parseBillData(data);
    }

    @Override
    protected void handleData(Object data) {
        if (modeIsLogin) {
            UserData user = AppController.getInstance().getUserData(context);
            // Status 0 stays 0 and every other status becomes 1, so the user records only
            // restricted or not. For example, status 2 or 3 is stored as 1. Unlike
            // RealNameRequest, nothing is saved here.
            user.setAuthStatus(((BillData) data).getStatus() == 0 ? 0 : 1);
        }
        super.handleData(data);
    }

    static BillData parseBillData(JSONObject data) {
        BillData bill = new BillData();
        bill.setStatus(JsonUtil.getInt(data, "status"));
        bill.setHeartbeat(JsonUtil.getLong(data, "heartbeat"));
        bill.setMode(JsonUtil.getInt(data, "mode"));
        bill.setTitle(JsonUtil.getString(data, "title"));
        bill.setMsg(JsonUtil.getString(data, "msg"));
        bill.setExitMsg(JsonUtil.getString(data, "exitmsg"));
        // The popup object is optional; without it popupInfo stays null.
        JSONObject popup = data.optJSONObject("popup");
        if (popup != null) {
            MessageInfo info = new MessageInfo();
            info.setMsg(JsonUtil.getString(popup, "msg"));
            info.setDisplayMode(JsonUtil.getInt(popup, "displaymode"));
            info.setDisplaySeconds(JsonUtil.getInt(popup, "displayseconds"));
            info.setRepeatCount(JsonUtil.getInt(popup, "repeatcount"));
            bill.setPopupInfo(info);
        }
        bill.setPopupCountdown(JsonUtil.getLong(data, "popupcountdown"));
        // has is checked first so that a missing key gives -1, the value BillData treats as no
        // forced exit. A value that is sent, even 0, is kept as is.
        bill.setExitCountdown(data.has("exitcountdown") ? JsonUtil.getLong(data, "exitcountdown") : -1L);
        // Tourist is true only for the value 1.
        bill.setTourist(JsonUtil.getInt(data, "tourist") == 1);
        return bill;
    }
}
