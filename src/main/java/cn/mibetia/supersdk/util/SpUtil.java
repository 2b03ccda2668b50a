/*
 * Reads application meta-data values from the manifest via PackageManager. Every lookup fetches
 * the ApplicationInfo again, and any failure or absent key falls back to a default.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单 application 下的 meta-data 配置
 */
public class SpUtil {

    private SpUtil() {
    }

    private static Object getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all.
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(Context context, String key) {
        return getStringWithDefault(context, key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        Object value = getMetaValue(context, key);
        // Values that are not strings are turned into text: a boolean true returns "true".
        return value == null ? defValue : String.valueOf(value);
    }

    public static long getLong(Context context, String key, long defValue) {
        Object value = getMetaValue(context, key);
        // Numeric meta-data arrives as a Number and is converted directly. Text is trimmed and
        // parsed, so " 42 " returns 42, and text that cannot be parsed gives defValue.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
