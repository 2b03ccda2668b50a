/*
 * Binds a list of CouponItem objects to recycled coupon rows. getView inflates the row layout only
 * for a new view and keeps a CouponViewHolder in its tag. Each bind then sets texts, visibility,
 * alpha and backgrounds from the coupon's type (1, 2 or 4), its expiry flag and its date fields.
 * Because rows are reused, most properties that one branch changes are set again by the opposite
 * branch. updateData swaps in a new list and asks the view to redraw.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.MoneyUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {

    /**
     * Package-private so that CouponViewHolder can use it for resource lookups.
     */
    Context mContext;
    private boolean isShowDetailsIcon;//是否显示详情图标
    private List<CouponItem> itemList;

    public CouponsAdapter(Context context, List<CouponItem> itemList,boolean isShowDetails) {
        mContext = context;
        this.itemList = itemList;
        isShowDetailsIcon =  isShowDetails;
    }

    /**
     * Replaces the list reference rather than copying it; passing null makes getCount return 0, so
     * no rows are shown.
     */
    public void updateData(List<CouponItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder;
        if (convertView == null) {
            // The layout id is looked up by name at runtime. The holder is stored in the tag so
            // later binds of this recycled view skip the view lookups.
            convertView = View.inflate(mContext, ResourceUtil.getResourceId(mContext,"layout","ld_account_coupons_item"), null);
            viewHolder = new CouponViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }

        // Only the last row gets 30dp of bottom padding. Every other row is reset to 0 because a
        // recycled view may have been the last row earlier; for example, with 5 items only
        // position 4 gets the padding.
        convertView.setPadding(0, 0, 0, position == itemList.size()-1 ? CommonUtils.dp2px(mContext, 30) : 0);
        if (itemList != null && position < itemList.size()) {
            try {
                // Binds from the coupon returned by CommonUtils.copyCoupon, not from the list
                // entry itself.
                CouponItem item = CommonUtils.copyCoupon(itemList.get(position));
                // Type 1 shows the "折" marker plus either its maximum deduction or a no-threshold
                // note when maxLimit is 0. Every other type shows "￥" and a minimum-spend
                // condition built from couponCondition.
                if (item.couponType == 1) {
                    viewHolder.typeView.setText("折");
                    viewHolder.typeView.setVisibility(View.VISIBLE);
                    viewHolder.typeView1.setVisibility(View.GONE);
                    if (item.maxLimit != 0) {
                        viewHolder.conditionView.setText("最高抵扣"+ MoneyUtil.formatMoney(item.maxLimit) + "元");
                    } else {
                        viewHolder.conditionView.setText("无门槛（部分游戏不支持使用）");
                    }
                } else {
                    viewHolder.typeView1.setVisibility(View.VISIBLE);
                    viewHolder.typeView.setVisibility(View.GONE);
                    viewHolder.typeView1.setText("￥");
                    viewHolder.conditionView.setText("满 " + item.couponCondition+" 元可用");
                }

                // Runs after the block above, so for type 4 it overwrites the minimum-spend text
                // from the else branch with "any amount usable".
                if (item.couponType == 4) {
                    viewHolder.conditionView.setText("任意金额可用");
                    // Compares the couponRight string with remainingAmount turned into a string.
                    // When they differ, the balance line is shown under the face value; for
                    // example, couponRight "10" with remainingAmount 10 hides it.
                    if (!item.couponRight.equals(item.remainingAmount+"")) {
                        viewHolder.oldAmountView.setVisibility(View.VISIBLE);
                        viewHolder.oldAmountView.setText("余额: " + MoneyUtil.formatMoney(item.remainingAmount));
                        viewHolder.nameView.setText(MoneyUtil.formatNumber(item.couponRight));
                    } else {
                        viewHolder.oldAmountView.setVisibility(View.GONE);
                        viewHolder.nameView.setText(MoneyUtil.formatNumber(item.couponRight));
                    }
                } else {
                    viewHolder.oldAmountView.setVisibility(View.GONE);
                    viewHolder.nameView.setText(item.name);
                }

                // Sets the label and corner background for each type. This runs before the expiry
                // check, which may replace the corner with grey.
                switch (item.couponType) {
                    case 1:
                        viewHolder.typeNameView.setText("折扣券");
                        viewHolder.typeBgLayout.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable", "ld_coupon_left_top_purple_bg"));
                        break;
                    case 2:
                        viewHolder.typeNameView.setText("满减券");
                        viewHolder.typeBgLayout.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable", "ld_coupon_left_top_orange_bg"));
                        break;
                    case 4:
                        viewHolder.typeNameView.setText("现金券");
                        viewHolder.typeBgLayout.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable", "ld_coupon_left_top_red_bg"));
                        break;
                }

                // Expired coupons (isexired == 1) get a grey corner and 0.3 alpha on their text
                // views. The else branch restores 1.0 because a recycled row may have been faded.
                // The background image also depends on isShowDetailsIcon.
                if (item.isexired == 1) {
                    viewHolder.typeBgLayout.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable", "ld_coupon_left_top_grey_bg"));
                    viewHolder.nameView.setAlpha(0.3f);
                    viewHolder.typeView.setAlpha(0.3f);
                    viewHolder.typeView1.setAlpha(0.3f);
                    viewHolder.deadlineView.setAlpha(0.3f);
                    viewHolder.descView.setAlpha(0.3f);
                    viewHolder.conditionView.setAlpha(0.3f);
                    viewHolder.oldAmountView.setAlpha(0.3f);
                    if(isShowDetailsIcon){
                        viewHolder.bgImage.setImageResource(ResourceUtil.getResourceId(mContext,"drawable","ld_coupon_no_discount"));
                    }else{
                        viewHolder.bgImage.setImageResource(ResourceUtil.getResourceId(mContext,"drawable","ld_coupon_no_details_discount"));
                    }
                } else {
                    viewHolder.nameView.setAlpha(1.0f);
                    viewHolder.typeView.setAlpha(1.0f);
                    viewHolder.typeView1.setAlpha(1.0f);
                    viewHolder.deadlineView.setAlpha(1.0f);
                    viewHolder.descView.setAlpha(1.0f);
                    viewHolder.conditionView.setAlpha(1.0f);
                    viewHolder.oldAmountView.setAlpha(1.0f);
                    if(isShowDetailsIcon){
                        viewHolder.bgImage.setImageResource(ResourceUtil.getResourceId(mContext,"drawable","ld_coupon_discount"));
                    }else{
                        viewHolder.bgImage.setImageResource(ResourceUtil.getResourceId(mContext,"drawable","ld_coupon_discount_no_details"));
                    }
                }
                viewHolder.descView.setText(item.couponDesc);
                // When isDate is 0 the coupon is shown as having no end date. Otherwise "000" is
                // appended to minDate as text before formatting, multiplying it by 1000; for
                // example, 1234 becomes "1234000".
                if (item.isDate == 0) {
                    viewHolder.deadlineView.setText("有效期至：永久有效");
                } else {
                    viewHolder.deadlineView.setText("有效期至：" + CommonUtils.formatDate(item.minDate + "000"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
        }
        return convertView;
    }
}
