/*
 * Encrypts request text with CipherUtil, using part of the hashed key as the AES key.
 */
package cn.mibetia.supersdk.util;

/**
 * 旧协议请求编码: 以 md5(key) 的第16到32位为密钥加密, 与旧协议响应的解密密钥一致
 */
public class CodecUtil {

    private CodecUtil() {
    }

    public static String encode(String text, String key) throws Exception {
        if (HighlightUtils.isEmpty(key)) {
            throw new IllegalArgumentException("empty key");
        }
        // substring(16, 32) needs a hash string of at least 32 characters and yields exactly the
        // 16 that CipherUtil's key check requires.
        return CipherUtil.encrypt(text, HashUtil.hashString(key).substring(16, 32));
    }
}
