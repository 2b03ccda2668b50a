/*
 * Singleton that turns init, registration and activity resume and pause events into debug log
 * lines under the tag ActivityTracker. Its methods only log and keep no other state.
 */
package com.ld.sdk;

import android.app.Activity;
import android.util.Log;

import com.ld.sdk.account.report.InitInfo;
import com.ld.sdk.account.report.RegInfo;

/**
 * Attribution tracker for init, registration and activity life; each event is logged.
 */
public class ActivityTracker {
    private static final String TAG = "ActivityTracker";
    private static ActivityTracker instance;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void reportInit(Activity activity, InitInfo info) {
        // A null info logs channel=null instead of failing.
        Log.d(TAG, "init channel=" + (info == null ? null : info.channel));
    }

    public void reportRegister(RegInfo info) {
        // A null RegInfo logs nothing.
        if (info != null) {
            Log.d(TAG, "register account=" + info.account + " method=" + info.method + " success=" + info.isSuccess);
        }
    }

    public void onActivityResumed(Activity activity) {
        // activity must be non-null; only its simple class name is logged.
        Log.d(TAG, "resumed " + activity.getClass().getSimpleName());
    }

    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "paused " + activity.getClass().getSimpleName());
    }
}
