/*
 * Flattens a simple XML reply into a map from each direct child of the root to its trimmed text,
 * using the platform pull parser.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取支付服务器应答里的平铺标签：标签名 → 文本
 */
final class XmlFields {

    private XmlFields() {
    }

    /**
     * depth counts open tags: the root is 1 and its children are 2. nextText reads a child and
     * leaves the parser on that child's end tag, which next then skips, so depth is lowered right
     * here. A child that holds elements makes nextText throw, and a repeated tag keeps its last
     * text. Example: a state child with text " 0 " gives state mapped to "0".
     */
    static Map<String, String> read(String xml) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        int depth = 0;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                depth++;
                if (depth == 2) {
                    String name = parser.getName();
                    fields.put(name, parser.nextText().trim());
                    depth--;
                }
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
            event = parser.next();
        }
        return fields;
    }

    /**
     * Missing or empty text gives def. Other text goes to Integer.parseInt, which throws on
     * non-numbers such as abc.
     */
    static int readInt(Map<String, String> fields, String name, int def) {
        String v = fields.get(name);
        if (v == null || v.length() == 0) {
            return def;
        }
        return Integer.parseInt(v);
    }
}
