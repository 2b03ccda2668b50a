/*
 * Listener with three outcomes: progress values while running, a path on completion, or a bare
 * error.
 */
package com.ld.sdk.account.api;

public interface UpdateDownloadListener {
    void progress(int progress);

    void complete(String path);

    void error();
}
