/*
 * Resolves resources by name and type in the context's own package through
 * Resources.getIdentifier. It then wraps the common uses: reading strings and colours, inflating
 * layouts and finding views by id name.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按名称查找资源
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource has that name and type; passing that 0 on to getString,
        // getColor or inflate raises a resource-not-found error.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static String getString(Context context, String name, Object... formatArgs) {
        // formatArgs fill the placeholders of the string resource, as String.format does.
        return context.getString(getStringId(context, name), formatArgs);
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getStyleId(Context context, String name) {
        return getStyle(context, name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getColor(Context context, String name) {
        // Returns the colour value itself, as ARGB, not a resource id as getDrawable and getStyle
        // do.
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }

    public static View inflateLayout(Context context, String name, ViewGroup root) {
        // With a non-null root, the inflated view is attached to it and the root itself is
        // returned.
        return LayoutInflater.from(context).inflate(getLayoutId(context, name), root);
    }

    public static View findViewByName(View parent, String name) {
        // The id name is resolved in the package of the parent's context; findViewById returns
        // null when no such view is under parent.
        return parent.findViewById(getId(parent.getContext(), name));
    }
}
