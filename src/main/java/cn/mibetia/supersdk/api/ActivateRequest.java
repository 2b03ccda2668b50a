/*
 * Parses the activation reply and records it in prefs before the callback fires.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.ActivateData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.PrefsHelper;

import org.json.JSONObject;

/**
 * 激活上报, 成功后记下激活标记, 之后不再上报
 */
class ActivateRequest extends BaseRequest {

    ActivateRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        ActivateData result = new ActivateData();
        result.setActivation(JsonUtil.getString(data, "activation"));
        return result;
    }

    @Override
    protected void handleData(Object data) {
        String activation = ((ActivateData) data).getActivation();
        // An empty activation value is replaced by the current time in milliseconds, so a success
        // never stores an empty marker. The write happens before super.handleData, so callbacks
        // already see it.
        PrefsHelper.getPrefs(context).putString("SuperSdkActivation",
                activation.length() == 0 ? String.valueOf(System.currentTimeMillis()) : activation);
        super.handleData(data);
    }
}
