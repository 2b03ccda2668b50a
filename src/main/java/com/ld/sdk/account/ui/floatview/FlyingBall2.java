/*
 * A wrapper that remembers one activity and forwards every call to the shared FlyingBall, so
 * several wrappers all act on the same ball.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.content.Context;

/**
 * The service's handle on the floating ball; the ball itself is the one FlyingBall.
 */
public class FlyingBall2 {
    private Activity activity;

    public FlyingBall2(Activity activity) {
        this.activity = activity;
        // init only stores the application context; nothing appears until show is called.
        FlyingBall.getInstance().init(activity);
    }

    /**
     * Non-activity contexts are ignored, so show keeps using the last activity given.
     */
    public void setContext(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public void show() {
        FlyingBall.getInstance().displayFull(activity);
    }

    public void hide() {
        FlyingBall.getInstance().disappear();
    }

    public void destroy() {
        FlyingBall.getInstance().destroy();
    }

    public boolean isShowing() {
        return FlyingBall.getInstance().isShowing();
    }

    public void updateRedDot(boolean show, boolean hot) {
        FlyingBall.getInstance().displayRedDot(show, hot);
    }

    public void refresh() {
        FlyingBall.getInstance().refreshRedDot();
    }
}
