/*
 * Title bar whose child views exist only after setup() inflates the layout named by
 * getLayoutResName and adds it to this LinearLayout. Before setup, every setter does nothing and
 * every getter returns null. Clicks on the left icon or text go to the listener's onLeftClick, and
 * clicks on the right icon or text go to onRightClick; the center text has no click handling. The
 * fluent setters return this for chaining, and several of them keep the right icon and the right
 * text from showing together.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * 浅色主题标题栏
 */
public class LightTitleBar extends LinearLayout implements View.OnClickListener {

    private ImageView leftIconView;
    private TextView leftTextView;
    private ImageView rightIconView;
    private TextView rightTextView;
    private TextView centerTextView;
    /**
     * Used only to resolve drawable names in setLeftIcon and setRightIcon; it is null until setup.
     */
    private Activity activity;
    private OnTitleBarClickListener clickListener;

    public LightTitleBar(Context context) {
        this(context, null);
    }

    public LightTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The constructors build no views, so setup must be called before the bar shows anything.
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        // The layout is inflated without a parent and added with match_parent in both directions.
        // Each call adds another copy and points the fields at the newest one.
        View v = ResourceUtil.inflateLayout(getContext(), this.getLayoutResName(), null);
        leftIconView = (ImageView) ResourceUtil.findViewByName(v, "super_title_bar_left_iv");
        leftIconView.setOnClickListener(this);
        leftTextView = (TextView) ResourceUtil.findViewByName(v, "super_title_bar_left_tv");
        leftTextView.setOnClickListener(this);
        rightIconView = (ImageView) ResourceUtil.findViewByName(v, "super_title_bar_right_iv");
        rightIconView.setOnClickListener(this);
        rightTextView = (TextView) ResourceUtil.findViewByName(v, "super_title_bar_right_tv");
        rightTextView.setOnClickListener(this);
        centerTextView = (TextView) ResourceUtil.findViewByName(v, "super_title_bar_center_tv");
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored, including when setup was given null.
        if (this.clickListener == null) {
            return;
        }
        if (view.equals(this.leftIconView) || view.equals(this.leftTextView)) {
            this.clickListener.onLeftClick();
        } else if (view.equals(this.rightIconView) || view.equals(this.rightTextView)) {
            this.clickListener.onRightClick();
        }
    }

    /**
     * Call this before any setter, because initViews creates the views that the setters check for
     * null.
     */
    public void setup(Activity activity, OnTitleBarClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        initViews();
    }

    public LightTitleBar setLeftIcon(String resDrawable) {
        if (this.leftIconView != null) {
            // The drawable is looked up by name through the activity; an icon set before setup is
            // silently skipped.
            this.leftIconView.setImageResource(ResourceUtil.getDrawable(activity, resDrawable));
            this.leftIconView.setVisibility(VISIBLE);
        }
        return this;
    }

    public LightTitleBar setLeftText(String leftText) {
        if (this.leftTextView != null) {
            this.leftTextView.setText(leftText);
            this.leftTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public LightTitleBar setCenterText(String centerText) {
        if (this.centerTextView != null) {
            this.centerTextView.setText(centerText);
            this.centerTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public LightTitleBar setRightIcon(String resDrawable) {
        if (this.rightIconView != null) {
            this.rightIconView.setImageResource(ResourceUtil.getDrawable(activity, resDrawable));
            this.rightIconView.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Showing the text hides the right icon, but setRightIcon does not hide the text, so order
     * matters: calling setRightIcon and then setRightText leaves only the text visible.
     */
    public LightTitleBar setRightText(String rightText) {
        if (this.rightTextView != null) {
            this.rightTextView.setText(rightText);
            this.rightTextView.setVisibility(VISIBLE);
            if (this.rightIconView != null) {
                this.rightIconView.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * Changes both left views; the single-view setters below change only one of them.
     */
    public LightTitleBar setLeftVisible(boolean visible) {
        if (this.leftIconView != null) {
            this.leftIconView.setVisibility(visible ? VISIBLE : GONE);
        }
        if (this.leftTextView != null) {
            this.leftTextView.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    public LightTitleBar setLeftIconVisible(boolean visible) {
        if (this.leftIconView != null) {
            this.leftIconView.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    public LightTitleBar setLeftTextVisible(boolean visible) {
        if (this.leftTextView != null) {
            this.leftTextView.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    public LightTitleBar setCenterTextVisible(boolean visible) {
        if (this.centerTextView != null) {
            this.centerTextView.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * The right icon and the right text are toggled opposite each other, so
     * setRightIconVisible(false) hides the icon and shows the text, even when the text is empty.
     */
    public LightTitleBar setRightIconVisible(boolean visible) {
        if (this.rightIconView != null) {
            this.rightIconView.setVisibility(visible ? VISIBLE : GONE);
            if (this.rightTextView != null) {
                this.rightTextView.setVisibility(visible ? GONE : VISIBLE);
            }
        }
        return this;
    }

    /**
     * Works the opposite way to setRightIconVisible; to hide both right views, use hideRightViews.
     */
    public LightTitleBar setRightTextVisible(boolean visible) {
        if (this.rightTextView != null) {
            this.rightTextView.setVisibility(visible ? VISIBLE : GONE);
            if (this.rightIconView != null) {
                this.rightIconView.setVisibility(visible ? GONE : VISIBLE);
            }
        }
        return this;
    }

    public LightTitleBar hideRightViews() {
        if (this.rightTextView != null) {
            this.rightTextView.setVisibility(GONE);
        }
        if (this.rightIconView != null) {
            this.rightIconView.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Subclasses can override this to inflate another layout; initViews expects it to contain
     * views with the same five names.
     */
    protected String getLayoutResName() {
        return "super_title_bar_light";
    }

    public TextView getCenterTv() {
        return centerTextView;
    }

    public ImageView getLeftIv() {
        return leftIconView;
    }

    public TextView getLeftTv() {
        return leftTextView;
    }

    public TextView getRightTv() {
        return rightTextView;
    }

    public ImageView getRightIv() {
        return rightIconView;
    }


    /**
     * Receives taps on the left or right side of the bar, delivered on the UI thread through
     * View.OnClickListener.
     */
    public interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick();
    }

}
