/*
 * Wraps one private SharedPreferences file for the SDK. Each getInstance or getPrefs call builds a
 * new wrapper over the same named file, and string reads default to "".
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "supersdk_prefs";
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        // The application context keeps the wrapper from holding an activity; every wrapper opens
        // the same named file, so all of them see the same stored values.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public static PrefsHelper getPrefs(Context context) {
        return getInstance(context);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk asynchronously, while the new value is visible to reads right away.
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
