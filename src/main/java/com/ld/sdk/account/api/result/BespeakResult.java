/*
 * Parses a JSON body into a code, an info text and a list of strings. A blank or unparseable body
 * falls back to code -1 with a fixed info text.
 */
package com.ld.sdk.account.api.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BespeakResult {
    /** 0 = ok. */
    public int code = -1;
    public String info = "";
    public List<String> list = new ArrayList<>();

    /** Never null: an empty or broken body gives code -1. */
    public static BespeakResult parse(String raw) {
        BespeakResult result = new BespeakResult();
        if (raw == null || raw.trim().length() == 0) {
            // Blank input gets the network-error text and keeps the default code -1.
            result.info = "网络异常";
            return result;
        }
        try {
            JSONObject json = new JSONObject(raw);
            // A body without "code" also gives -1, so it is never taken for the ok value 0.
            result.code = json.optInt("code", -1);
            result.info = json.optString("info", "");
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is added as its string form, so the list keeps the array's
                    // length and order.
                    result.list.add(array.optString(i));
                }
            }
        } catch (Exception e) {
            // Any parse failure reports code -1 with the data-error text instead of throwing.
            result.code = -1;
            result.info = "数据异常";
        }
        return result;
    }
}
