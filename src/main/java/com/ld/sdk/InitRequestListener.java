/*
 * Finishes an init request. It maps the account service's code to the game's callback, with 1000
 * becoming 0 and anything else 1. It then starts statistics for the game id and closes the stats
 * request that init opened.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.stat.StatManager;

class InitRequestListener implements RequestListener {
    final int requestId;
    final InitCallBack callback;
    final SdkApiImpl outer;
    final Activity activity;

    InitRequestListener(SdkApiImpl outer, InitCallBack callback, Activity activity, int requestId) {
        this.outer = outer;
        this.callback = callback;
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void callback(int code, String desc) {
        if (code == 1000) {
            callback.callback(0, desc);
        } else {
            callback.callback(1, desc);
        }
        StatManager.getInstance().init(activity, AccountApiImpl.getInstance().getGameId(),
                !AccountManager.getInstance().isBaiduClosed());
        // Success is passed to the stats request as a null description, and failure as the
        // service's text.
        if (code == 1000) {
            desc = null;
        }
        StatManager.getInstance().endRequest(activity, requestId, desc);
        // Cleared last, so an init call made from inside the game's callback above is still
        // dropped.
        outer.initializing = false;
    }
}
