package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.SdkInitializer;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.okdownload.DownloadTask;

/**
 * Singleton that starts a download of a URL into CommonUtils.getDownloadDir. It keeps the caller's
 * UpdateDownloadListener in a field that the DownloadListenerAdapter built with this instance can
 * reach.
 */
public class UpdateDownloader {

    private static UpdateDownloader instance = null;

    private DownloadTask downloadTask;

    /**
     * Package-private and replaced by each startDownload call, so only the latest caller's
     * listener is held.
     */
    UpdateDownloadListener listener;

    private com.ld.sdk.okdownload.a.i.b downloadListener =
            new DownloadListenerAdapter(this);

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    public void startDownload(Context context,
                              String url, UpdateDownloadListener listener) {
        // SdkInitializer.init runs on each call, before the task is set up.
        SdkInitializer.init(context);
        this.listener = listener;

        com.ld.sdk.okdownload.d builder = new com.ld.sdk.okdownload.d(url, CommonUtils.getDownloadDir(context)).
                a(true).a(Boolean.TRUE).
                b(true).a(Boolean.TRUE).
                b(500).c(false).
                c(true).a(1).
                c(10);
        // Each call replaces downloadTask; the earlier task is no longer referenced here.
        downloadTask = builder
                .a();
        // The task is tagged with its URL.
        downloadTask.setTag(url);
        downloadTask.a(downloadListener);
    }
}
