/*
 * Shows a wrap-content, focusable popup with the ld_pay_desc_dialog layout as soon as it is
 * constructed, dropped down from the given anchor view.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ld.sdk.charge.util.ResourceUtils;

public class DescPopupWindow extends PopupWindow {
    private Context context;

    public DescPopupWindow(Context context, View anchor) {
        this.context = context;
        showAnchored(anchor);
    }

    private void showAnchored(View anchor) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        int layout = ResourceUtils.getResId(context, "layout", "ld_pay_desc_dialog");
        View content = LayoutInflater.from(context).inflate(layout, null);
        setContentView(content);
        // Both offsets are derived from the anchor width: for a width of 40 the popup shifts 22 px
        // left and 19 px down from the anchor's bottom-left corner.
        showAsDropDown(anchor, -(anchor.getWidth() / 2 + 2), (anchor.getWidth() / 2) - 1);
    }


}
