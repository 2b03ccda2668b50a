/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress.oss;

import com.ld.sdk.account.imagecompress.oss.callback.OSSCompletedCallback;
import com.ld.sdk.account.imagecompress.oss.internal.OSSAsyncTask;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectResult;

public interface OSS {
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);
}
