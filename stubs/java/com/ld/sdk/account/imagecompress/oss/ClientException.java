/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
