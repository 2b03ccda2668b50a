/*
 * Turns the reply's orders array into a PayListData list of RechargeData, one per element in array
 * order. Each entry carries order number, bill, product id and custom info.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.RechargeData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PayListRequest extends BaseRequest {

    PayListRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        List<RechargeData> orders = new ArrayList<RechargeData>();
        JSONArray array = data.optJSONArray("orders");
        // A missing orders array yields an empty list, not an error. An element that is not an
        // object makes getJSONObject throw, failing the whole request as a parse error.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            RechargeData order = new RechargeData();
            order.setOrderNum(JsonUtil.getString(item, "ordernum"));
            order.setPayBill(JsonUtil.getInt(item, "paybill"));
            order.setProductId(JsonUtil.getString(item, "productid"));
            order.setCustomInfo(JsonUtil.getString(item, "custominfo"));
            orders.add(order);
        }
        PayListData result = new PayListData();
        result.setOrders(orders);
        return result;
    }
}
