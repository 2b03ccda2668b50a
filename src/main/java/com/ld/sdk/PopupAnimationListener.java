package com.ld.sdk;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation callbacks for the user-center layout, with a flag for whether the animation is the
 * entering one.
 */
class PopupAnimationListener implements Animation.AnimationListener {
    final UserCenterPopupWindow window;
    final boolean animateIn;
    final DismissCallback callback;

    PopupAnimationListener(UserCenterPopupWindow window, boolean animateIn, DismissCallback cb) {
        this.window = window;
        this.animateIn = animateIn;
        this.callback = cb;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // For the entering animation, the layout is made visible only once the animation starts.
        if (this.animateIn) {
            this.window.mUserCenterDialogLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished flag and cleared animation are set before the callback, so the callback
        // sees the end state.
        this.window.isAnimationEnd = true;
        this.window.mUserCenterDialogLayout.clearAnimation();
        if (this.callback != null) {
            this.callback.dismiss();
        }
    }
}
