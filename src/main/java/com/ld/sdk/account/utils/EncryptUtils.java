package com.ld.sdk.account.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class EncryptUtils {

    /** Lower-case hex MD5 of the bytes (the request signature digest). */
    public static String encryptBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two hex digits per byte, high nibble first, keeping leading zeros (0x0a gives
                // "0a"); 32 characters in all.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The form a password travels in: the hex MD5 of the salted password, so the plain text never
     * leaves the device. Null stays null.
     */
    public static String encryptText(String text) {
        if (text == null) {
            return null;
        }
        // Changing the salt or the UTF-8 encoding changes every resulting digest.
        return encryptBytes(("ld" + text + "sdk").getBytes(Charset.forName("UTF-8")));
    }
}
