/*
 * Reads the reply's balance integer into a TxBalance as received, with no unit conversion here.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

class BalanceRequest extends BaseRequest {

    BalanceRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        TxBalance balance = new TxBalance();
        balance.setBalance(JsonUtil.getInt(data, "balance"));
        return balance;
    }
}
