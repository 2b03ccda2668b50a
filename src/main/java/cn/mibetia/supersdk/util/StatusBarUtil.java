/*
 * Puts an activity's window into sticky immersive mode, hiding the navigation bar and laying
 * content out full screen. It can also add the fullscreen window flag to hide the status bar.
 */
package cn.mibetia.supersdk.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** 沉浸式: 隐藏状态栏与导航栏, 内容铺满 */
    public static void setImmersive(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            // The status bar is hidden only when fullScreen is true; otherwise the layout flags
            // just let content draw behind it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
