/*
 * A bound service that owns at most one floating ball and forwards show, hide, context, red-dot
 * and refresh calls to it. createBall must run first; until then, and after release, every
 * forwarding call does nothing. Binding returns a binder built over this service, and destroying
 * the service releases the ball.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FlyingBallService extends Service {
    private FlyingBall2 floatBall = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FlyingBallBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    public void createBall(Activity activity) {
        // A later call keeps the existing ball, so the first activity passed in is used until
        // release.
        if (floatBall == null)
            floatBall = new FlyingBall2(activity);
    }

    /**
     * 更新context
     */
    public void setContext(Context context) {
        if (floatBall != null)
            floatBall.setContext(context);
    }

    public void show() {
        if (floatBall != null) {
            floatBall.show();
        }
    }


    public void hide() {
        if (floatBall != null) {
            floatBall.hide();
        }
    }

    /**
     * 销毁小球
     */
    public void release() {
        if (floatBall != null) {
            floatBall.destroy();
            // Clearing the field lets a later createBall build a new ball.
            floatBall = null;
        }
    }

    public boolean isShown() {
        return floatBall != null ? floatBall.isShowing() : true;
    }

    /**
     * 更新红点提示
     */
    public void updateRedDot(boolean show, boolean hot) {
        if (floatBall != null)
            floatBall.updateRedDot(show, hot);
    }

    /**
     * 刷新小球
     */
    public void refresh() {
        if (floatBall != null)
            floatBall.refresh();
    }
}
