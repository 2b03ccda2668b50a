/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress.oss;

public class ServiceException extends Exception {
    private final String errorCode;
    private final String rawMessage;

    public ServiceException(String errorCode, String rawMessage) {
        super(rawMessage);
        this.errorCode = errorCode;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
