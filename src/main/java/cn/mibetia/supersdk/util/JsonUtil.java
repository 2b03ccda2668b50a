/*
 * Reads fields from an org.json object without throwing. A null object, a missing key or an
 * explicit JSON null yields "" for strings and 0, or a given default, for numbers.
 */
package cn.mibetia.supersdk.util;

import org.json.JSONObject;

/**
 * 读取 JSON 字段, 缺失时返回 "" 或 0
 */
public class JsonUtil {

    private JsonUtil() {
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true for both an absent key and a JSON null; optString alone would turn a JSON
        // null into the text "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        if (json == null || json.isNull(key)) {
            return defValue;
        }
        // Numeric strings such as "12" are coerced to numbers, and other non-numeric values fall
        // back to defValue.
        return json.optInt(key, defValue);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return 0L;
        }
        return json.optLong(key, 0L);
    }
}
