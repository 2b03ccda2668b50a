/*
 * Forwards resource lookups by name to ResourceUtil in the common package, which resolves names
 * against the app's own package. getResId and getResourceId give the same id, and 0 when the name
 * isn't found.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.ResourceUtil;

public class ResourceUtils {

    public static int getResId(Context context, String type, String name) {
        return ResourceUtil.getResId(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return ResourceUtil.getResourceId(context, type, name);
    }

    public static View findView(Context context, String idName, View parent) {
        return ResourceUtil.findView(context, idName, parent);
    }
}
