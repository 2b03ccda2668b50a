// Replaces the repackaged OkDownload's engine singleton (com.liulishuo.okdownload.OkDownload): a
// thread pool for the transfers and a main-thread handler for the callbacks.
package com.ld.sdk.okdownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Unlike OkDownload, which runs five downloads at once by default, this starts every enqueued task
 * immediately on unbounded daemon threads.
 */
public class OkDownload {
    private static OkDownload instance;

    final ExecutorService executor;
    final Handler uiHandler;

    private OkDownload(Looper mainLooper) {
        this.uiHandler = new Handler(mainLooper);
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "okdownload");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new OkDownload(context.getMainLooper());
        }
    }

    static synchronized OkDownload with() {
        if (instance == null) {
            instance = new OkDownload(Looper.getMainLooper());
        }
        return instance;
    }
}
