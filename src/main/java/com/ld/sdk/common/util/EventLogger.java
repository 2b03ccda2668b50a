package com.ld.sdk.common.util;

import com.ld.sdk.AccountManager;

public class EventLogger {

    public static void logEvent(int eventId, String action) {
        AccountManager.getInstance().reportFunnel(eventId, action, null);
    }
}
