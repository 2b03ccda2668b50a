/*
 * onMeasure and onDraw both work from the content description. Measuring widens the view to fit
 * the caption, and drawing writes the caption centred over the image.
 */
package com.ld.sdk.account.ui.stackview.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Icon button that writes its word (android:contentDescription) over its picture, which is
 * stretched to fill the button; it grows to fit the word.
 */
public class WordImageView extends ImageView {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the constructor with attributes exists, so the view is built from layout XML.
     */
    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        // 12 sp converted to pixels; at a density of 3 this is 36 px.
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        wordPaint.setColor(Color.WHITE);
        wordPaint.setShadowLayer(2, 0, 0, Color.BLACK);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getContentDescription() == null) {
            return;
        }
        // A margin of a third of the text size: with 36 px text, pad is 12, added on both sides
        // horizontally and once vertically.
        int pad = (int) wordPaint.getTextSize() / 3;
        int width = (int) wordPaint.measureText(getContentDescription().toString()) + 2 * pad
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (wordPaint.descent() - wordPaint.ascent()) + pad + getPaddingTop() + getPaddingBottom();
        // Taking the max keeps the image's own size when that is larger; resolveSize still honours
        // an exact or at-most limit from the parent.
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), width), widthMeasureSpec),
                resolveSize(Math.max(getMeasuredHeight(), height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) {
            return;
        }
        // Centres the text vertically: with ascent -33 and descent 9, the baseline sits 12 px
        // below the middle.
        float baseline = getHeight() / 2f - (wordPaint.descent() + wordPaint.ascent()) / 2f;
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, baseline, wordPaint);
    }
}
