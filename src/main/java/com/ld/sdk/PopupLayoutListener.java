package com.ld.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * On the first layout pass, sizes the popup's view to a width from the screen shape, then starts
 * the entering animation.
 */
class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserCenterPopupWindow window;
    final View view;
    final Activity activity;
    PopupLayoutListener(UserCenterPopupWindow window, View view, Activity activity) {
        this.window = window;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        int width = this.activity.getResources().getDisplayMetrics().widthPixels;
        // Landscape example: a width of 1920 and height of 1080 gives (int)(1920 / 1.777) = 1080.
        // Portrait example: a width of 1080 gives 1080 * 8 / 10 = 864.
        if (width > this.activity.getResources().getDisplayMetrics().heightPixels) {
            this.window.mPopupWindowWidth = (int) (((double) width) / 1.777);
        } else {
            this.window.mPopupWindowWidth = (width * 8) / 10;
        }
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = this.window.mPopupWindowWidth;
        this.view.setLayoutParams(layoutParams);
        // Animation starts only after the size is set, so it runs at the final width.
        this.window.startPopWindowAnimation(true, null);
        // The listener removes itself, so later layout passes neither resize nor restart the
        // animation.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
