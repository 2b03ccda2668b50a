/*
 * Drawn over each agreement link so the text uses the paint's link color and has no underline.
 */
package com.ld.sdk.account.ui.dialog;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class UnderlineRemovingSpan extends UnderlineSpan {
    UnderlineRemovingSpan() {
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }
}
