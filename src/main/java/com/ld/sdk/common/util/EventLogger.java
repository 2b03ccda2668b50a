/*
 * Reports a funnel event through AccountManager's reportFunnel. The shared IGNORE_RESULT listener
 * discards whatever code and message come back.
 */
package com.ld.sdk.common.util;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.listener.RequestListener;

public class EventLogger {

    private static final RequestListener IGNORE_RESULT = new RequestListener() {
        @Override
        public void callback(int code, String msg) {
        }
    };

    public static void logEvent(int eventId, String action) {
        AccountManager.getInstance().reportFunnel(eventId, action, IGNORE_RESULT);
    }
}
