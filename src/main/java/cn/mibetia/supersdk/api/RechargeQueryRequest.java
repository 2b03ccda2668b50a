/*
 * Reuses RechargeRequest's BillData mapping for its response. It has no handleData override, so it
 * makes no change to the user of its own.
 */
package cn.mibetia.supersdk.api;

import org.json.JSONObject;

/**
 * 防沉迷心跳
 */
class RechargeQueryRequest extends BaseRequest {

    RechargeQueryRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        return RechargeRequest.parseBillData(data);
    }
}
