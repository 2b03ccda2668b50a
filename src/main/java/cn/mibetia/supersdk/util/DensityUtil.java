/*
 * Converts dp to pixels with the display density, and measures a TextView's one-line text width in
 * pixels.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.widget.TextView;

public class DensityUtil {

    private DensityUtil() {
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel; for example 3 dp at density 2.75 is 8.25, which gives 8.
        return Math.round(dip2px(context, dp));
    }

    /** 文本整行显示所需的宽度(含内边距) */
    public static float getTextWidth(TextView textView) {
        CharSequence text = textView.getText();
        float width = text == null ? 0 : textView.getPaint().measureText(text.toString());
        // Compound padding covers any left or right drawables and their padding besides the view
        // padding; null text counts as width 0.
        return width + textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
    }
}
