/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress.oss.callback;

import com.ld.sdk.account.imagecompress.oss.ClientException;
import com.ld.sdk.account.imagecompress.oss.ServiceException;

public interface OSSCompletedCallback<R, T> {
    void onSuccess(R request, T result);

    void onFailure(R request, ClientException clientException, ServiceException serviceException);
}
