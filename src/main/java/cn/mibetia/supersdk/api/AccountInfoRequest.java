/*
 * Maps the account reply's data to AccountInfoData, copying userid, username and phone as strings.
 * bound becomes true only when the field equals 1, so 0 or 2 both give false.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.AccountInfoData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

class AccountInfoRequest extends BaseRequest {

    AccountInfoRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        AccountInfoData result = new AccountInfoData();
        result.setUserId(JsonUtil.getString(data, "userid"));
        result.setUsername(JsonUtil.getString(data, "username"));
        result.setPhone(JsonUtil.getString(data, "phone"));
        result.setBound(JsonUtil.getInt(data, "bound") == 1);
        return result;
    }
}
