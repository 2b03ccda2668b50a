/*
 * Draws a pill-shaped switch with a white thumb and keeps its checked state. The class has no
 * touch handling of its own, so the checked state changes only through setChecked.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷币抵扣开关，开关由外部的触摸监听切换
 */
public class SwitchButton extends View {
    private static final int ON_COLOR = 0xff2fb36b;
    private static final int OFF_COLOR = 0xffc8c8c8;
    private static final int DISABLED_COLOR = 0xffe6e6e6;

    private boolean checked;
    private SwitchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * A repeated value is ignored, so the listener fires only on a real change, after a redraw is
     * requested.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onSwitchChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Redraws so the disabled grey replaces the on or off color at once.
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 44 by 24 dp, and resolveSize lets the parent's spec override that. At density 2
        // this is 88 by 48 px.
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * d), widthMeasureSpec), resolveSize((int) (24 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A radius of half the height gives round ends. With w 88 and h 48, r is 24, and the thumb
        // center sits at 24 when off or 64 when on. The thumb radius is 21, which leaves a 3 px
        // ring.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        // The disabled color wins over the checked state.
        paint.setColor(!isEnabled() ? DISABLED_COLOR : (checked ? ON_COLOR : OFF_COLOR));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xffffffff);
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }
}
