/*
 * Posted by showExitView to AccountManager's handler, so that showExitDialog runs on that
 * handler's thread rather than the caller's.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.ExitCallBack;

class ExitRunnable implements Runnable {
    final SdkApiImpl outer;
    final Activity activity;
    final ExitCallBack callback;

    ExitRunnable(SdkApiImpl outer, Activity activity, ExitCallBack callback) {
        this.outer = outer;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        outer.showExitDialog(activity, callback);
    }
}
