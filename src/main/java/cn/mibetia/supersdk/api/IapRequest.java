/*
 * Only the reply code decides the outcome; the data object is never read.
 */
package cn.mibetia.supersdk.api;

import org.json.JSONObject;

/**
 * 上报类请求, 成功时回调 null
 */
class IapRequest extends BaseRequest {

    IapRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        return null;
    }
}
