/*
 * Looks up resource ids by type and name in the app's own package; getResourceId and getIdentifier
 * are aliases of getResId. The view finders resolve an id name and search the given root for that
 * id.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.view.View;

public class ResourceUtil {

    public static int getResId(Context context, String type, String name) {
        // getIdentifier returns 0 when no such resource exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static View findView(Context context, String idName, View root) {
        return root.findViewById(getResId(context, "id", idName));
    }

    public static View findViewByName(Context context, String idName, View root) {
        return findView(context, idName, root);
    }
}
