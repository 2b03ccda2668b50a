/*
 * Slides a row of appended child views across a horizontal scroll view as a marquee, and can erase
 * the content near chosen edges so it fades out. appendItem measures each child and adds it to
 * contentWidth. startScroll uses that total for the start offset, end offset and duration of a
 * linear TranslateAnimation on the row, and the animation's end notifies the finish listener. The
 * Runnable run() is a separate frame-stepping path that moves the row's scroll position 2 pixels
 * per call and counts loops against repeatCount. The setters only store values, so they must be
 * called before appendItem, startScroll or the first sizing read them.
 */
package cn.mibetia.supersdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.mibetia.supersdk.util.ResourceUtil;

public class MarqueeView extends HorizontalScrollView implements Runnable {

    private static final int FRAME_DELAY = 16;
    /**
     * Opaque-to-transparent pair. As the fade shader's colours, DST_OUT erases fully at the edge
     * and not at all fadeLength pixels in. The first entry also paints the padding strips.
     */
    private static final int[] GRADIENT_COLORS = new int[]{0xFFFFFFFF, 0x0};
    /**
     * Bit flags that are OR-ed into direction to choose the fading edges; drawChild tests each one
     * with a bitwise AND.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = (1 << 1);
    public static final int START = (1 << 2);
    public static final int END = (1 << 3);
    public static final int LEFT_TO_RIGHT = 1;
    public static final int RIGHT_TO_LEFT = 2;

    private Paint fadePaint;
    private Paint backgroundPaint;
    private LinearLayout contentLayout;
    private int viewMargin = 20;
    // marquee speed
    private int scrollSpeed = 300;
    private int scrollDirection = LEFT_TO_RIGHT;
    // 执行轮数，0表示无限循环
    private int repeatCount = 0;
    private OnMarqueeFinishListener listener;
    // 需要渐消的边
    private int direction = START | END;
    /**
     * Depth in pixels of the fade band. It is fixed into the shader when init runs, and
     * getMarqueeContentWidth also subtracts it.
     */
    private int fadeLength = 40;
    /**
     * Size of the offscreen layer and the base of the side-rotation offset. Only onSizeChanged
     * writes it, and only while fading is on, so it stays 0 if fading is enabled after the view
     * was sized.
     */
    private int layoutWidth;
    private int layoutHeight;
    private boolean fadingEnabled;
    private Context context;
    /**
     * Scroll x used by run(). startScroll resets it to contentWidth for left-to-right, or to minus
     * the view width for right-to-left.
     */
    private int scrollOffset;
    /**
     * Running sum of each appended child's measured width plus its left margin; nothing in this
     * class lowers it.
     */
    private int contentWidth;
    private int completedLoops;
    /**
     * Inner width without horizontal padding, set once by the runnable posted in init; it stays 0
     * until that runnable runs.
     */
    private float viewWidth;


    public interface OnMarqueeFinishListener {
        void onMarqueeFinished();
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        this.context = context;
        init();
    }

    void init() {
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps drawn content only where the painted source is transparent, so the
        // gradient's alpha erases the content under it.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        backgroundPaint.setColor(GRADIENT_COLORS[0]);
        // Vertical gradient from y 0 to fadeLength. The other three edges reuse it by rotating the
        // canvas instead of building their own shaders.
        fadePaint.setShader(new LinearGradient(0, 0, 0, fadeLength, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
        contentLayout = (LinearLayout) ResourceUtil.inflateLayout(context, "super_marquee_view", null);
        addView(contentLayout);

        // getWidth is 0 before layout, so the width is read in a runnable posted to run later than
        // the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                viewWidth = MarqueeView.this.getWidth() - getPaddingLeft() - getPaddingRight();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size is only read when fading is on, so it is tracked only then.
        if (!fadingEnabled) return;
        layoutWidth = w;
        layoutHeight = h;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!fadingEnabled) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Draws the child into an offscreen layer so the DST_OUT rects below erase only the
        // child's pixels and not what lies behind this view. Restoring to layerCount at the end
        // composites the layer.
        int layerCount = canvas.saveLayer(0, 0, layoutWidth, layoutHeight, null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);
        int width = getWidth();
        int height = getHeight();
        if ((direction & TOP) != 0) {
            int saveCount = canvas.save();
            int topPadding = getPaddingTop();
            if (topPadding > 0) {
                canvas.drawRect(0, 0, width, topPadding, backgroundPaint);
                canvas.translate(0, topPadding);
            }
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        if ((direction & BOTTOM) != 0) {
            int saveCount = canvas.save();
            int bottomPadding = getPaddingBottom();
            // Rotating 180 degrees about the centre maps the top strip onto the bottom edge, so
            // the same top-down gradient fades upward from the bottom.
            canvas.rotate(180, width >> 1, height >> 1);
            if (bottomPadding > 0) {
                canvas.drawRect(0, 0, width, bottomPadding, backgroundPaint);
                canvas.translate(0, bottomPadding);
            }
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        // Rotating 90 or 270 degrees swaps the axes. Half the height-width difference moves the
        // strip onto a side edge. E.g. width 400 and height 100 give -150: translating y by -151
        // puts the strip 200 pixels from the centre, and x from 150 to 250 spans the 100-pixel
        // height.
        int deltaSize = (layoutHeight - layoutWidth) >> 1;
        if ((direction & START) != 0) {
            int saveCount = canvas.save();
            int leftPadding = getPaddingLeft();
            canvas.rotate(270, width >> 1, height >> 1);
            canvas.translate(0, deltaSize - 1);
            if (leftPadding > 0) {
                canvas.drawRect(-deltaSize, 0, width + deltaSize, leftPadding, backgroundPaint);
                canvas.translate(0, leftPadding);
            }
            canvas.drawRect(-deltaSize, 0, width + deltaSize, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        if ((direction & END) != 0) {
            int saveCount = canvas.save();
            int rightPadding = getPaddingRight();
            canvas.rotate(90, width >> 1, height >> 1);
            canvas.translate(0, deltaSize - 1);
            if (rightPadding > 0) {
                canvas.drawRect(-deltaSize, 0, width + deltaSize, rightPadding, backgroundPaint);
                canvas.translate(0, rightPadding);
            }
            canvas.drawRect(-deltaSize, 0, width + deltaSize, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        canvas.restoreToCount(layerCount);
        return more;
    }

    /**
     * 计算可滚动距离
     *
     * @return 滚动的距离
     */
    public float getMarqueeContentWidth() {
        // Inner width minus the fade band; this is negative if read before the posted width
        // runnable has run.
        return viewWidth - fadeLength;
    }

    /**
     * 添加Marquee的滚动View
     *
     * @param view
     */
    public void appendItem(View view) {
        // Each item gets a left margin of viewMargin, and the same gap is added to contentWidth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(viewMargin, 0, 0, 0);
        view.setLayoutParams(params);
        contentLayout.addView(view);
        // measure(0, 0) passes UNSPECIFIED specs and so gives the item's natural width before
        // layout. E.g. a 120-pixel item with margin 20 adds 140 to contentWidth.
        view.measure(0, 0);
        contentWidth += view.getMeasuredWidth() + viewMargin;
    }

    public void startScroll() {
        completedLoops = 0;
        removeCallbacks(this);

        // Starting offset for the run() stepper; the animation below does not read it.
        scrollOffset = (scrollDirection == LEFT_TO_RIGHT) ? contentWidth : -getWidth();
        // LEFT_TO_RIGHT moves the row from -contentWidth, fully off the left, to the view width,
        // fully off the right. RIGHT_TO_LEFT runs the reverse, so each pass travels contentWidth
        // plus the view width.
        TranslateAnimation translateAnimation = new TranslateAnimation((scrollDirection == LEFT_TO_RIGHT) ? -contentWidth
                : getWidth(), (scrollDirection == LEFT_TO_RIGHT) ? getWidth() : -contentWidth, 0f, 0f);
        // Keeps the speed in pixels per second. E.g. contentWidth 600 and width 300 at speed 300
        // give 900 * 1000 / 300 = 3000 ms. A speed of 0 throws ArithmeticException.
        translateAnimation.setDuration((contentWidth + getWidth()) * 1000L / scrollSpeed);
        translateAnimation.setInterpolator(new LinearInterpolator());
        // The repeat count means extra runs after the first, so repeatCount N gives N passes. The
        // default 0 gives -1, which equals Animation.INFINITE.
        translateAnimation.setRepeatCount(repeatCount - 1);
        translateAnimation.setRepeatMode(Animation.RESTART);
        // fillAfter leaves the row at its final, off-screen position once the animation ends.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onMarqueeFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(translateAnimation);
    }

    public void stopScroll() {
        // Only clears pending run() callbacks; it does not cancel the TranslateAnimation started
        // by startScroll.
        removeCallbacks(this);
    }

    public void setViewMargin(int viewMargin) {
        this.viewMargin = viewMargin;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setListener(OnMarqueeFinishListener listener) {
        this.listener = listener;
    }

    public void setEnableFading(boolean enableFading) {
        // Read on every size change and every draw. Set it before the view is sized so that
        // layoutWidth and layoutHeight get captured.
        fadingEnabled = enableFading;
    }

    @Override
    public void run() {
        switch (scrollDirection) {
            case LEFT_TO_RIGHT:
                contentLayout.scrollTo(scrollOffset, 0);
                scrollOffset -= 2;
                // scrollTo(x) shifts the content x pixels left, so a falling offset moves the row
                // right. Once the offset reaches -contentWidth the row is past the right edge, and
                // it jumps back to contentWidth, hidden off the left.
                if (-scrollOffset >= contentWidth) {
                    contentLayout.scrollTo(contentWidth, 0);
                    scrollOffset = contentWidth;
                    completedLoops++;
                }
                break;
            case RIGHT_TO_LEFT:
                contentLayout.scrollTo(scrollOffset, 0);
                scrollOffset += 2;
                // Mirror case: the offset grows until the row has left past the left edge, then
                // restarts at minus the view width, just beyond the right edge.
                if (scrollOffset >= contentWidth) {
                    contentLayout.scrollTo(-getWidth(), 0);
                    scrollOffset = -getWidth();
                    completedLoops++;
                }
                break;
        }
        // A repeatCount of 0 never stops. Otherwise the listener fires after the counted loops,
        // and the loop ends because nothing is re-posted.
        if (repeatCount > 0 && (completedLoops >= repeatCount)) {
            if (listener != null) {
                listener.onMarqueeFinished();
            }
            return;
        }
        postDelayed(this, FRAME_DELAY / scrollSpeed);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed here, so dragging does not scroll the content by hand.
        return false;
    }
}
