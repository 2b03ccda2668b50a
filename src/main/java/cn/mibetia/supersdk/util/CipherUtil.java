/*
 * encrypt and decrypt are inverses for the same key. UTF-8 text is padded, enciphered and
 * Base64-encoded on one side, then trimmed, Base64-decoded, deciphered and read as UTF-8 on the
 * other. Both throw on a short key, and decrypt throws when the key or padding does not match.
 */
package cn.mibetia.supersdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通讯与本地数据加密: AES/ECB/PKCS5Padding, 密钥取 key 的前16个字符, 密文为 Base64
 */
public class CipherUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CipherUtil() {
    }

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        // NO_WRAP keeps the output on one line; for example a 5-byte text pads to one 16-byte
        // block, which encodes to 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        // trim drops surrounding whitespace such as a trailing newline before decoding, and
        // DEFAULT decoding also accepts line-wrapped input.
        return new String(cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT)), UTF8);
    }

    private static SecretKeySpec keySpec(String key) {
        // Keys longer than 16 characters are cut to the first 16 and the rest is ignored. The 16
        // characters give a 16-byte AES-128 key only when they are ASCII; multi-byte characters
        // lengthen it and make cipher init throw.
        if (key == null || key.length() < 16) {
            throw new IllegalArgumentException("invalid key");
        }
        return new SecretKeySpec(key.substring(0, 16).getBytes(UTF8), "AES");
    }
}
