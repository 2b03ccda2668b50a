/*
 * A process-wide singleton owns one ball view, built in code and added to the current activity's
 * window through that activity's WindowManager. displayFull attaches the view, moving it to a new
 * activity when needed. disappear and destroy detach it, and attached records whether the view is
 * in a window. onTouch moves the window while dragging and snaps it to the left or right edge on
 * release. A tap falls through to onClick instead. refreshRedDot clears the dot and starts the
 * message query through MsgRedDotCallback.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ui.stackview.weight.WordImageView;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * The floating ball over the game: a draggable icon in the game's own window that sticks to the
 * nearest side when let go, shows a red dot while there are new messages, gifts or coupons, and
 * opens the user center when tapped.
 */
public class FlyingBall implements View.OnClickListener, View.OnTouchListener {
    /**
     * Created lazily under the class lock by getInstance and never reset, so the same object is
     * reused after destroy.
     */
    private static FlyingBall instance;
    Context mContext;
    private Activity activity;
    private FrameLayout ballView;
    private ImageView iconView;
    private View dotView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True while ballView is added to windowManager; it prevents adding the view twice and
     * removing a view that is not in a window.
     */
    private boolean attached;
    /**
     * Raw screen position of the finger at ACTION_DOWN; each move is measured from here, not from
     * the previous event.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Window position at ACTION_DOWN; the finger's total offset is added to it.
     */
    private int downX;
    private int downY;
    /**
     * Set once the finger passes the touch slop, and it then decides between a drag and a tap.
     */
    private boolean dragging;

    public static synchronized FlyingBall getInstance() {
        if (instance == null) {
            instance = new FlyingBall();
        }
        return instance;
    }

    /**
     * Only keeps the application context for resource lookups; nothing is shown here.
     */
    public void init(Activity activity) {
        this.mContext = activity.getApplicationContext();
    }

    /**
     * A null or finishing activity is ignored. If the ball sits in another activity's window, it
     * is removed and then added again here. Calling again for the same activity only resets the
     * icon and refreshes the dot.
     */
    public void displayFull(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mContext == null) {
            mContext = activity.getApplicationContext();
        }
        if (attached && this.activity != activity) {
            disappear();
        }
        if (!attached) {
            this.activity = activity;
            createView(activity);
            windowManager = activity.getWindowManager();
            windowManager.addView(ballView, layoutParams);
            attached = true;
        }
        iconView.setImageResource(ResourceUtil.getResId(activity, "drawable", "ld_float_view_icon_default"));
        refreshRedDot();
    }

    public void disappear() {
        if (attached && windowManager != null) {
            try {
                windowManager.removeViewImmediate(ballView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attached = false;
    }

    /**
     * Detaches first, then clears the view, activity and window manager; since ballView is null,
     * the next displayFull builds a new view.
     */
    public void destroy() {
        disappear();
        ballView = null;
        activity = null;
        windowManager = null;
    }

    public boolean isShowing() {
        return attached;
    }

    /**
     * Does nothing before the first view is built; hot chooses between the two dot drawables.
     */
    public void displayRedDot(boolean show, boolean hot) {
        if (dotView != null) {
            dotView.setVisibility(show ? View.VISIBLE : View.GONE);
            dotView.setBackgroundResource(ResourceUtil.getResId(mContext, "drawable", hot ? "ld_dot_red" : "ld_dot_red_trans"));
        }
    }

    /**
     * Clears the dot, then asks messages, gifts, coupons and received gifts in turn; the first
     * source with something new lights it again.
     */
    public void refreshRedDot() {
        displayRedDot(false, false);
        if (AccountApiImpl.getInstance().isLogin()) {
            // When logged out, the dot stays cleared.
            AccountApiImpl.getInstance().getMsgList(new MsgRedDotCallback(this));
        }
    }

    private void createView(Activity activity) {
        // A view built for another activity is rebuilt, because its views hold that activity as
        // their context. For the same activity, the old view and its last position are kept.
        if (ballView == null || ballView.getContext() != activity) {
            int size = CommonUtils.dp2px(activity, 48);
            ballView = new FrameLayout(activity);
            iconView = new WordImageView(activity, null);
            iconView.setContentDescription("我的");
            ballView.addView(iconView, new FrameLayout.LayoutParams(size, size));
            dotView = new View(activity);
            int dotSize = CommonUtils.dp2px(activity, 10);
            ballView.addView(dotView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
            dotView.setVisibility(View.GONE);
            ballView.setOnClickListener(this);
            ballView.setOnTouchListener(this);
            // Not focusable, so key input still goes to the game's window. FLAG_LAYOUT_NO_LIMITS
            // lets the ball be dragged beyond the screen edges.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            // With top-start gravity, x and y are offsets from the top-left corner, and onTouch
            // sets them directly.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.x = 0;
            // The ball starts at the left edge, a third of the way down; on a screen 1080 pixels
            // tall, y is 360.
            layoutParams.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        }
    }

    @Override
    public void onClick(View v) {
        AccountManager.getInstance().showUserCenter(0);
    }

    /**
     * Returning false on DOWN lets the view keep tracking a tap, so onClick can still fire. Once
     * dragging, returning true consumes the gesture, so a drag does not also open the user center.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                dragging = false;
                iconView.setImageResource(ResourceUtil.getResId(mContext, "drawable", "ld_float_view_icon_touch"));
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Distance is |dx|+|dy|; for example, with a slop of 24 px, moving 15 right and 10
                // down (25) starts a drag.
                if (!dragging && Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    // The position is the start plus the total offset; for example, a start x of 0
                    // with a dx of 120.7 gives x 120.
                    layoutParams.x = downX + (int) dx;
                    layoutParams.y = downY + (int) dy;
                    windowManager.updateViewLayout(ballView, layoutParams);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                iconView.setImageResource(ResourceUtil.getResId(mContext, "drawable", "ld_float_view_icon_default"));
                if (dragging) {
                    int width = v.getContext().getResources().getDisplayMetrics().widthPixels;
                    // Snaps by where the finger is lifted. On a screen 1080 pixels wide, a release
                    // at raw x 400 sets x to 0, and a release at 700 sets x to 1080 minus the ball
                    // width.
                    layoutParams.x = event.getRawX() < width / 2 ? 0 : width - v.getWidth();
                    windowManager.updateViewLayout(ballView, layoutParams);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
