/*
 * Logs at error level under the tag "LdSdk", writing null as the text "null".
 */
package com.ld.sdk.common.util;

import android.util.Log;

public class LogCat {
    private static final String TAG = "LdSdk";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
