/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters;
 * hash simply forwards to hashString.
 */
package cn.mibetia.supersdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 小写十六进制
 */
public class HashUtil {

    /**
     * Lookup table indexed by a 4-bit nibble value, 0 to 15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private HashUtil() {
    }

    /** 接口签名 */
    public static String hash(String text) {
        return hashString(text);
    }

    public static String hashString(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null input is digested as the empty string, so the result is never null.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask drops the sign-extension bits of the shift: byte 0xAB (-85) gives high
                // nibble 10, written 'a', and low nibble 11, written 'b'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
