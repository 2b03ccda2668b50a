/*
 * Builds a PayResult from the reply's status. The pay type and pay time given at construction are
 * carried over unchanged.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

class PayResultRequest extends BaseRequest {

    private final String orderNo;
    private final int payType;
    private final long payTime;

    PayResultRequest(int requestType, String orderNo, int payType, long payTime) {
        super(requestType);
        this.orderNo = orderNo;
        this.payType = payType;
        this.payTime = payTime;
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        PayResult result = new PayResult();
        String orderNum = JsonUtil.getString(data, "ordernum");
        // If the reply omits ordernum, the order number given at construction is used, so the
        // result still names the queried order.
        result.setOrderNum(orderNum.length() == 0 ? orderNo : orderNum);
        result.setStatus(JsonUtil.getInt(data, "status"));
        result.setPayType(payType);
        result.setPayTime(payTime);
        return result;
    }
}
