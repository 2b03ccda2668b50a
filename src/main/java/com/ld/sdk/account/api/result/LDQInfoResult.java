/*
 * Parses an update-check body: the code comes from the top level, and the update fields come from
 * "data", or from the top level when there is no data object. A blank or broken body leaves every
 * number at 0 and the URL null.
 */
package com.ld.sdk.account.api.result;

import org.json.JSONObject;

public class LDQInfoResult {
    /** 1 = ok. */
    public int code;
    public int isUpdate;
    public int version_code;
    public String download_url;

    /** Never null: an empty or broken body gives code 0. */
    public static LDQInfoResult parse(String raw) {
        LDQInfoResult result = new LDQInfoResult();
        if (raw == null || raw.trim().length() == 0) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(raw);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            // The code is always read from the outer object, even when the other fields come from
            // data, so a missing code reads as 0 (not ok).
            result.code = json.optInt("code", 0);
            result.isUpdate = data.optInt("isUpdate", 0);
            result.version_code = data.optInt("version_code", 0);
            result.download_url = data.optString("download_url", "");
        } catch (Exception e) {
            result.code = 0;
        }
        return result;
    }
}
