package com.ld.sdk.account.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of the texts the SDK keeps on the device (saved passwords, the last
 * session, the shared account list). The same input always gives the same output.
 */
public class AesUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "ldsdk#account#16".getBytes(UTF8);
    private static final byte[] IV = "ldsdk@vector@016".getBytes(UTF8);

    /**
     * Null or empty input gives "", and so does any encryption failure.
     */
    public String getEncString(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8));
            // NO_WRAP keeps the output on a single line.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** "" for an empty or undecryptable text. */
    public String getDesString(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fixed key and IV, so equal texts encrypt identically. Changing either leaves stored values
     * undecryptable, and getDesString then returns "". A new Cipher is made per call, since Cipher
     * isn't thread-safe.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
