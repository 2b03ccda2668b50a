package com.ld.sdk.account.api.result;

import org.json.JSONObject;

/**
 * Reads a code and a message from a JSON body, keeping code -1 when the body cannot be parsed.
 */
public class SyncUserInfoResult {
    public int code = -1;
    public String message = "";

    public static SyncUserInfoResult parseJson(String raw) {
        SyncUserInfoResult result = new SyncUserInfoResult();
        try {
            // A malformed body throws here and is caught, so parseJson never throws and never
            // returns null.
            JSONObject json = new JSONObject(raw);
            result.code = json.optInt("code", -1);
            result.message = json.optString("message", "");
        } catch (Exception e) {
            result.code = -1;
        }
        return result;
    }
}
