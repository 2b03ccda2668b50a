/*
 * Encodes bytes or UTF-8 text as one-line, URL-safe Base64, using - and _ in place of + and /,
 * with padding kept.
 */
package com.ld.sdk.charge.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class CodecUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encode(String text) {
        try {
            return encode(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform charset if UTF-8 is unsupported.
            return encode(text.getBytes());
        }
    }
}
