/*
 * Returns the MD5 digest of the given bytes as 32 lowercase hex characters.
 */
package com.ld.sdk.charge.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Writes the high nibble, then the low one, so byte 0x0a becomes 0a and -1 becomes
                // ff; masking drops the sign bits.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Missing MD5 support surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
