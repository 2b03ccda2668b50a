/*
 * Turns Base64 ciphertext back into UTF-8 text with a key string; DEFAULT_KEY is one such string
 * offered to callers.
 */
package com.ld.sdk.common.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5 over Base64 text; the AES key is the MD5 of the key string. */
public class CryptoUtil {
    public static final String DEFAULT_KEY = "ldsdk_login_result";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String decrypt(String data, String key) {
        // Null data or a null key returns data unchanged, so a null key passes the text through
        // undecrypted.
        if (data == null || key == null) {
            return data;
        }
        try {
            // An MD5 digest is 16 bytes, so the cipher runs as AES-128.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
