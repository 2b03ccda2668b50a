/*
 * Shows a short toast from any thread by moving off-main calls to the main looper.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(final Context context, final String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // A toast must be created on a looper thread, so the call is posted to the main one.
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, msg));
        }
    }

    /**
     * Static, so it holds only the context and the text until the main thread runs it.
     */
    private static class ToastRunnable implements Runnable {
        private final Context context;
        private final String msg;

        ToastRunnable(Context context, String msg) {
            this.context = context;
            this.msg = msg;
        }

        @Override
        public void run() {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
