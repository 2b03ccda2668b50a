// Replaces the repackaged OkDownload's DownloadTask.Builder.
package com.ld.sdk.okdownload;

import java.io.File;

public class d {
    final String url;
    final File parentDir;
    boolean autoCallbackToUIThread = true;
    boolean filenameFromResponse;
    boolean resumable;
    boolean passIfAlreadyCompleted;
    int minIntervalMillisCallbackProcess = 3000;
    int connectionCount = 1;
    int priority;

    public d(String url, File parentDir) {
        this.url = url;
        this.parentDir = parentDir;
    }

    /** Callbacks on the main thread. */
    public d a(boolean autoCallbackToUIThread) {
        this.autoCallbackToUIThread = autoCallbackToUIThread;
        return this;
    }

    /** File name from the response's Content-Disposition, else from the URL. */
    public d a(Boolean filenameFromResponse) {
        this.filenameFromResponse = filenameFromResponse != null && filenameFromResponse.booleanValue();
        return this;
    }

    /** Keep a partial file and continue it with a Range request. */
    public d b(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    /** Least time between two progress callbacks. */
    public d b(int minIntervalMillis) {
        this.minIntervalMillisCallbackProcess = minIntervalMillis;
        return this;
    }

    /** A file already there with the length the server announces counts as done. */
    public d c(boolean passIfAlreadyCompleted) {
        this.passIfAlreadyCompleted = passIfAlreadyCompleted;
        return this;
    }

    /**
     * Stored but never read; OkDownload uses priority to order queued tasks.
     */
    public d c(int priority) {
        this.priority = priority;
        return this;
    }

    /** Transfers run over one connection whatever the count. */
    public d a(int connectionCount) {
        this.connectionCount = connectionCount;
        return this;
    }

    public DownloadTask a() {
        return new DownloadTask(url, parentDir, this);
    }
}
