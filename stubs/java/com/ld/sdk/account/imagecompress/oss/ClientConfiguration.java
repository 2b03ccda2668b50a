/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress.oss;

public class ClientConfiguration {
    int maxErrorRetry = 2;

    /**
     * Empty here, as are the other setters; Aliyun's client applies them.
     */
    public void setConnectionTimeout(int ms) {
    }

    public void setSocketTimeout(int ms) {
    }

    public void setMaxConcurrentRequest(int count) {
    }

    public void setMaxErrorRetry(int count) {
        maxErrorRetry = count;
    }

    public void setHttpDnsEnable(boolean enable) {
    }
}
