/*
 * Builds a RechargeData order from the reply and keeps the game's own order id as a fallback.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.RechargeData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

/**
 * 下单, 返回聚合订单号与金额(分)
 */
class PayRequest extends BaseRequest {

    private final String gameOrder;

    PayRequest(int requestType, String gameOrder) {
        super(requestType);
        this.gameOrder = gameOrder;
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        RechargeData result = new RechargeData();
        result.setOrderNum(JsonUtil.getString(data, "ordernum"));
        result.setPayBill(JsonUtil.getInt(data, "paybill"));
        result.setProductId(JsonUtil.getString(data, "productid"));
        String customInfo = JsonUtil.getString(data, "custominfo");
        // The server's custominfo wins when present. If it is empty, the game order passed in is
        // used, e.g. an empty value with gameOrder "A1" stores "A1".
        result.setCustomInfo(customInfo.length() == 0 ? gameOrder : customInfo);
        result.setCallbackUrl(JsonUtil.getString(data, "callbackurl"));
        result.setChannelInfo(JsonUtil.getString(data, "channelinfo"));
        // An empty ordernum throws and surfaces as a parse error, so callers never receive an
        // order without a number.
        if (result.getOrderNum().length() == 0) {
            throw new IllegalStateException("no order number");
        }
        return result;
    }
}
