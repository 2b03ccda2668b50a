/*
 * Holds the views of one coupon grid item. Each view is found once by its resource id name, so the
 * adapter can refill them when the item is reused.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

class CouponViewHolder {
    final CouponAdapter adapter;
    View itemLayout;
    View leftTopView;
    TextView typeLabel;
    TextView amountView;
    TextView couponRightText;
    TextView limitText;
    TextView conditionText;
    TextView valueText;
    TextView deadlineView;
    TextView descView;
    ImageView statusImage;
    ImageView selectIcon;

    /**
     * Field names don't always match their id names: couponRightText is old_amount, limitText is
     * typeView1, valueText is typeView and statusImage is bg_img. The casts throw
     * ClassCastException if the layout uses other view types.
     */
    CouponViewHolder(CouponAdapter adapter, View view, Context context) {
        this.adapter = adapter;
        itemLayout = ResourceUtils.findView(context, "backgroundView", view);
        leftTopView = ResourceUtils.findView(context, "type_bg_layout", view);
        typeLabel = (TextView) ResourceUtils.findView(context, "type_name", view);
        amountView = (TextView) ResourceUtils.findView(context, "amountView", view);
        couponRightText = (TextView) ResourceUtils.findView(context, "old_amount", view);
        limitText = (TextView) ResourceUtils.findView(context, "typeView1", view);
        conditionText = (TextView) ResourceUtils.findView(context, "conditionView", view);
        valueText = (TextView) ResourceUtils.findView(context, "typeView", view);
        deadlineView = (TextView) ResourceUtils.findView(context, "deadlineView", view);
        descView = (TextView) ResourceUtils.findView(context, "descView", view);
        statusImage = (ImageView) ResourceUtils.findView(context, "bg_img", view);
        selectIcon = (ImageView) ResourceUtils.findView(context, "selectView", view);
    }
}
