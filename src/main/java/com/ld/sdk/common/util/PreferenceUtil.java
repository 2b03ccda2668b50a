/*
 * Reads and writes simple values in the private SharedPreferences file "ld_sdk_config". The file
 * is opened through the application context, so any context reaches the same file. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String NAME = "ld_sdk_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // Missing keys read as 0, and in getBoolean as false.
        return prefs(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Booleans and Integers keep their type, null removes the key, and anything else is stored as
     * its toString. A Long put here therefore can't be read back with getInt.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
