/*
 * Parses a server reply into a state and a message, and returns null when the reply has no state
 * tag or cannot be parsed.
 */
package com.ld.sdk.charge.entry;

import java.util.Map;

/**
 * 雷币、抵用券支付结果，state 为 0 表示支付完成
 */
public class LdCoinResult {
    public int state = -1;
    public String message;

    public static LdCoinResult readXmlData(String xml) {
        try {
            Map<String, String> fields = XmlFields.read(xml);
            if (!fields.containsKey("state")) {
                return null;
            }
            LdCoinResult result = new LdCoinResult();
            // An empty state tag leaves -1, and non-numeric text throws, which makes the method
            // return null.
            result.state = XmlFields.readInt(fields, "state", -1);
            result.message = fields.get("message");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
