package com.ld.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Delivers Retrofit callbacks on the main thread, as the SDK's callers expect.
 */
public class MainThreadExecutor implements Executor {
    /**
     * Bound to the main looper whatever thread creates the executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Always queued, never run inline, even when called on the main thread.
        handler.post(command);
    }
}
