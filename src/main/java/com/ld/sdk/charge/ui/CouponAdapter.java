/*
 * Fills the coupon grid of ChargeCouponsView, drawing each coupon from its type, availability and
 * selection flag. Selection state lives in each coupon's isSelect field, which this adapter reads
 * when drawing and which CouponClickListener changes through the adapter's coupons, couponsView
 * and callback fields.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.net.CouponListener;
import com.ld.sdk.charge.util.PriceFormatter;
import com.ld.sdk.charge.util.ResourceUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	
	final ChargeCouponsView couponsView;
	Context context;
	List coupons;
	CouponListener callback;

	public CouponAdapter(ChargeCouponsView couponsView, Context context, List couponsList, CouponListener callback) {
		this.couponsView = couponsView;
		this.coupons = couponsList;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Clears every coupon's isSelect flag, then refreshes the adapter held by couponsView.
	 */
	public void clearSelection() {
		for (int i = 0; i < this.coupons.size(); i++) {
			ChargeInfo.Coupons coupons = (ChargeInfo.Coupons)this.coupons.get(i);
			coupons.isSelect = false;
		}

		couponsView.adapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.coupons != null ? this.coupons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position instead of a coupon when the list is null.
		return this.coupons == null ? Integer.valueOf(position) : this.coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Recycles rows through the holder stored in the view tag, so every field that can differ
	 * between coupons is set on each bind. Type 1 shows the limit text, with maxLimit converted
	 * from cents or the no-threshold text when it is 0; other types show the condition. Type 4
	 * then replaces the value text and, when couponRight differs from remainingAmount, shows both
	 * values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(couponsView.getContext()).inflate(couponsView.getResources().getIdentifier("ld_account_coupons_item", "layout", context.getPackageName()), null);
			holder = new CouponViewHolder(this, convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder)convertView.getTag();
		}

		if (this.coupons != null && position < this.coupons.size()) {
			try {
				final ChargeInfo.Coupons item = (ChargeInfo.Coupons)this.coupons.get(position);
				if (item.type == 1) {
					holder.limitText.setText("");
					holder.limitText.setVisibility(View.VISIBLE);
					holder.conditionText.setVisibility(View.GONE);
					if (item.maxLimit != 0) {
						holder.valueText.setText("" + PriceFormatter.centsToYuan(item.maxLimit) + "");
					} else {
						holder.valueText.setText("无门槛（部分游戏不支持使用）");
					}
					
				} else {
					holder.conditionText.setVisibility(View.VISIBLE);
					holder.limitText.setVisibility(View.GONE);
					holder.conditionText.setText("");
					holder.valueText.setText("" + item.condition + "");
				}

				if (item.type == 4) {
					holder.valueText.setText("任意金额可用");
					if (!item.couponRight.equals("" + item.remainingAmount)) {
						holder.couponRightText.setVisibility(View.VISIBLE);
						holder.couponRightText.setText(PriceFormatter.formatYuan(item.couponRight));
						holder.amountView.setText(PriceFormatter.makeSpannablePrice("" + item.remainingAmount));
					} else {
						holder.couponRightText.setVisibility(View.GONE);
						holder.amountView.setText(PriceFormatter.makeSpannablePrice(item.couponRight));
					}
				} else {
					holder.couponRightText.setVisibility(View.GONE);
					holder.amountView.setText(item.name);
				}

				if (item.hasDeadline) {
					holder.deadlineView.setText("有效期至：永久有效");
				} else {
					holder.deadlineView.setText("" + couponsView.formatDeadline(item.deadline + ""));
				}

				// Types without a case keep whatever label and background the recycled row already
				// had.
				switch(item.type) {
				case 1:
					holder.typeLabel.setText("");
					holder.leftTopView.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable", "ld_coupon_left_top_purple_bg"));
					break;
				case 2:
					holder.typeLabel.setText("");
					holder.leftTopView.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable", "ld_coupon_left_top_orange_bg"));
					break;
				case 4:
					holder.typeLabel.setText("");
					holder.leftTopView.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable", "ld_coupon_left_top_red_bg"));
				}

				// Unavailable coupons get the grey background and 0.3 alpha; available ones reset
				// alpha to 1 because a recycled row may have been dimmed.
				if (!item.isAvailable) {
					holder.leftTopView.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable", "ld_coupon_left_top_grey_bg"));
					holder.amountView.setAlpha(0.3F);
					holder.limitText.setAlpha(0.3F);
					holder.conditionText.setAlpha(0.3F);
					holder.deadlineView.setAlpha(0.3F);
					holder.descView.setAlpha(0.3F);
					holder.valueText.setAlpha(0.3F);
					holder.couponRightText.setAlpha(0.3F);
					holder.statusImage.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_coupon_not_available"));
				} else {
					holder.amountView.setAlpha(1.0F);
					holder.limitText.setAlpha(1.0F);
					holder.conditionText.setAlpha(1.0F);
					holder.deadlineView.setAlpha(1.0F);
					holder.descView.setAlpha(1.0F);
					holder.valueText.setAlpha(1.0F);
					holder.couponRightText.setAlpha(1.0F);
					holder.statusImage.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_coupon_discount_no_details"));
				}
				holder.descView.setText(item.desc);

				if (item.isSelect) {
					holder.selectIcon.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_charge_selected"));
				} else {
					holder.selectIcon.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_charge_select_default"));
				}

				holder.selectIcon.setVisibility(View.VISIBLE);
				
				holder.itemLayout.setOnClickListener(new CouponClickListener(this, item, holder));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return convertView;
	}
}
