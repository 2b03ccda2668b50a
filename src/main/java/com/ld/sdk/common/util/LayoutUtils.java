package com.ld.sdk.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {

    /** Fits a dialog's content to the screen: at most 360dp wide, and within 90% of the short side. */
    public static void adjustLayout(Context context, View view) {
        if (view == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: a 1080 px short side at density 3 gives min(972, 1080) = 972 px.
        int width = Math.min((int) (shortSide * 0.9f), CommonUtils.dp2px(context, 360));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Without params the height wraps its content.
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }
}
