/*
 * Caches the four child views of one payment row, found by resource name, so getView can rebind a
 * recycled row without looking them up again.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

public class ItemViewHolder{

    final ChargeAdapter adapter;
    View itemLayout;
    TextView nameView;
    ImageView iconView;
    ImageView selectStatusView;

    public ItemViewHolder(ChargeAdapter adapter, View view, Context context) {
        super();
        this.adapter = adapter;
        itemLayout = ResourceUtils.findView(context, "payItemLayout", view);
        nameView = (TextView) ResourceUtils.findView(context, "payNameView", view);
        iconView = (ImageView) ResourceUtils.findView(context, "play_icon", view);
        // Each cast throws ClassCastException if the layout uses a different view type under that
        // name.
        selectStatusView = (ImageView) ResourceUtils.findView(context,  "play_select_status_icon", view);
    }
}
