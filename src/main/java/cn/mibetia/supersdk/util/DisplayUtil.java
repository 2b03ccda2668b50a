/*
 * Returns the width in pixels of the activity's default display, read through its window manager
 * into a fresh DisplayMetrics.
 */
package cn.mibetia.supersdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
