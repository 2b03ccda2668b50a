/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress.oss.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectMetadata {
    private final Map<String, Object> headers = new HashMap<>();

    public void setContentType(String contentType) {
        headers.put("Content-Type", contentType);
    }

    public void setHeader(String key, Object value) {
        headers.put(key, value);
    }
}
