/*
 * Looks a key up in the SDK preferences through PrefsHelper; a null context gives "" without
 * touching the preferences.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;

/**
 * 读取缓存的值 (例如缓存的渠道号 cwpd), 没有时返回 ""
 */
public class CacheUtils {

    private CacheUtils() {
    }

    public static String readCachedValue(Context context, String key) {
        if (context == null) {
            return "";
        }
        return PrefsHelper.getPrefs(context).getString(key);
    }
}
