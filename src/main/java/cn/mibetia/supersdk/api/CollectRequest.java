/*
 * Maps the collect reply to CollectData: dataflag as an integer, roleid and serverid as strings.
 * No field is checked for presence.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.CollectData;
import cn.mibetia.supersdk.util.JsonUtil;

import org.json.JSONObject;

class CollectRequest extends BaseRequest {

    CollectRequest(int requestType) {
        super(requestType);
    }

    @Override
    protected Object parseResponse(JSONObject data) throws Exception {
        CollectData result = new CollectData();
        result.setDataFlag(JsonUtil.getInt(data, "dataflag"));
        result.setRoleId(JsonUtil.getString(data, "roleid"));
        result.setServerId(JsonUtil.getString(data, "serverid"));
        return result;
    }
}
