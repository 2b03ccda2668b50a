/*
 * Holds the child views of one coupon row so CouponsAdapter can bind data without finding them
 * again. The constructor resolves each view by its resource name through ResourceUtil.findView,
 * using the adapter's context.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

class CouponViewHolder {
    /**
     * Back-reference to the owning adapter; its mContext is used for every lookup below.
     */
    final CouponsAdapter adapter;
    public View backgroundView;
    public TextView nameView;
    public TextView typeView;
    public TextView typeView1;
    public TextView deadlineView;
    public TextView descView;
    public TextView conditionView;
    public TextView oldAmountView;
    public ImageView bgImage;
    public View typeBgLayout;
    public TextView typeNameView;

    /**
     * Resource names do not always match field names: oldAmountView comes from "old_amount",
     * bgImage from "bg_img", typeBgLayout from "type_bg_layout" and typeNameView from "type_name".
     * The casts assume each name refers to a view of that type.
     */
    public CouponViewHolder(CouponsAdapter adapter, View convertView) {
        this.adapter = adapter;
        backgroundView = ResourceUtil.findView(adapter.mContext,"backgroundView",convertView);
        nameView = (TextView) ResourceUtil.findView(adapter.mContext,"nameView",convertView) ;
        typeView =  (TextView) ResourceUtil.findView(adapter.mContext,"typeView",convertView);
        typeView1 = (TextView) ResourceUtil.findView(adapter.mContext,"typeView1",convertView);
        deadlineView =(TextView) ResourceUtil.findView(adapter.mContext,"deadlineView",convertView) ;
        descView = (TextView) ResourceUtil.findView(adapter.mContext,"descView",convertView);
        conditionView = (TextView) ResourceUtil.findView(adapter.mContext,"conditionView",convertView);
        oldAmountView =(TextView) ResourceUtil.findView(adapter.mContext,"old_amount",convertView);
        bgImage = (ImageView) ResourceUtil.findView(adapter.mContext,"bg_img",convertView);
        typeBgLayout = ResourceUtil.findView(adapter.mContext,"type_bg_layout",convertView);
        typeNameView =  (TextView) ResourceUtil.findView(adapter.mContext,"type_name",convertView);
    }
}
