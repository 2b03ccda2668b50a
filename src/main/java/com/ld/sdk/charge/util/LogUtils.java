/*
 * Writes debug messages under one fixed tag; a null message prints as null.
 */
package com.ld.sdk.charge.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LdCharge";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
