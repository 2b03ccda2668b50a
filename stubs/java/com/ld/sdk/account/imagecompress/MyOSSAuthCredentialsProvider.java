/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress;

public class MyOSSAuthCredentialsProvider {
    private final String stsServerUrl;
    private final String uid;

    public MyOSSAuthCredentialsProvider(String stsServerUrl, String uid) {
        this.stsServerUrl = stsServerUrl;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
