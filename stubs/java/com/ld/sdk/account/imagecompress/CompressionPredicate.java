/*
 * Replaces the repackaged Luban image compressor (com.ld.sdk.account.imagecompress): a small
 * working compressor over android.graphics with the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress;

public interface CompressionPredicate {
    /** False keeps the file as it is. */
    boolean apply(String path);
}
