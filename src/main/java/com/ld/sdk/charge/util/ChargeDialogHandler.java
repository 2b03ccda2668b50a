/*
 * Animates the loading image by posting itself on the main looper every 100 ms, showing the
 * drawables ld_loading0 to ld_loading7 in turn.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 加载框的帧动画，对话框关闭时停止
 */
class ChargeDialogHandler extends Handler implements Runnable {
    private static final int FRAMES = 8;
    private final Context context;
    private final ImageView image;
    private int frame;

    ChargeDialogHandler(Context context, ImageView image) {
        super(Looper.getMainLooper());
        this.context = context;
        this.image = image;
    }

    void start() {
        // Removing first keeps a single running chain when start is called twice.
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void run() {
        if (image == null) {
            // A null image ends the chain, since nothing reposts.
            return;
        }
        image.setImageResource(ResourceUtils.getResId(context, "drawable", "ld_loading" + frame));
        // Wraps to 0 after the last frame: frame 7 gives 0.
        frame = (frame + 1) % FRAMES;
        postDelayed(this, 100);
    }

    void handleDismiss() {
        removeCallbacks(this);
    }
}
