/*
 * Process-wide click debouncer: each call records the current time in one shared field under the
 * class lock, and reports whether the previous call came less than 500 ms earlier.
 */
package cn.mibetia.supersdk.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtil {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    private ClickUtil() {
    }

    /** 与上次点击间隔不足 500ms 时返回 true */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A zero lastClickTime means there was no earlier click, so the first call is never fast;
        // calls at 1000 and 1300 ms give true, since 300 < 500.
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS;
        // Updated even on a fast click, so taps every 400 ms keep returning true.
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
