/*
 * Reads only the state tag of an order query reply. A missing tag or any parse error gives null,
 * and an empty tag gives state -1.
 */
package com.ld.sdk.charge.entry;

import java.util.Map;

/**
 * 订单状态查询结果，state 为 0 表示已支付
 */
public class Query {
    public int state = -1;

    public static Query readXmlDataQuery(String xml) {
        try {
            Map<String, String> fields = XmlFields.read(xml);
            if (!fields.containsKey("state")) {
                return null;
            }
            Query query = new Query();
            query.state = XmlFields.readInt(fields, "state", -1);
            return query;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
