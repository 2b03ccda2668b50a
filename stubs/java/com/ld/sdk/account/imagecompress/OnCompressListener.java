/*
 * Replaces the repackaged Luban image compressor (com.ld.sdk.account.imagecompress): a small
 * working compressor over android.graphics with the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
