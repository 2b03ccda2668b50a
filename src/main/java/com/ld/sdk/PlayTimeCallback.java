package com.ld.sdk;

import android.os.Handler;

import com.ld.sdk.account.listener.PlayTimeListener;

/**
 * Schedules or cancels the SDK's dismissRunnableHolder on AccountManager's handler, depending on
 * the play time reported.
 */
class PlayTimeCallback implements PlayTimeListener {
    final SdkApiImpl sdk;

    PlayTimeCallback(SdkApiImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void callback(int code) {
        Handler handler = AccountManager.getInstance().getHandler();
        // A positive code is a delay in seconds; for example, 30 posts the runnable 30000 ms
        // later.
        if (code > 0) {
            if (handler != null) {
                handler.postDelayed(this.sdk.dismissRunnableHolder, (long)code * 1000L);
            }
        } else if (handler != null) {
            // A zero or negative code cancels any pending run instead.
            handler.removeCallbacks(this.sdk.dismissRunnableHolder);
        }
    }
}
