/*
 * Makes coupon choice single-select: it computes the toggled state, clears every coupon's flag and
 * resets the icons of rows on screen, then selects this coupon and reports it, or reports null
 * when it was already selected.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.ResourceUtils;

class CouponClickListener implements View.OnClickListener{

	final CouponAdapter adapter;
	final CouponViewHolder holder;
	final ChargeInfo.Coupons coupons;
	
	CouponClickListener(CouponAdapter adapter, ChargeInfo.Coupons coupons, CouponViewHolder holder) {
		this.adapter  = adapter;
		this.coupons = coupons;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		boolean select = !this.coupons.isSelect;

		for (int i = 0; i < adapter.coupons.size(); i++) {
			ChargeInfo.Coupons item = (ChargeInfo.Coupons)adapter.coupons.get(i);
			item.isSelect = false;
			// Grid children cover only the visible rows, so the index is shifted by the first
			// visible position (item 7 with first visible 5 is child 2); off-screen rows return
			// null and are redrawn from isSelect later.
			View child = adapter.couponsView.gridView.getChildAt(i - adapter.couponsView.gridView.getFirstVisiblePosition());
			if (child != null) ((CouponViewHolder) child.getTag()).selectIcon.setImageResource(ResourceUtils.getResourceId(adapter.context, "drawable", "ld_charge_select_default"));
		}

		if (select) {
			this.coupons.isSelect = true;
			adapter.callback.onCouponsChange(this.coupons);
		} else {
			this.coupons.isSelect = false;
			adapter.callback.onCouponsChange(null);
		}

		if (this.coupons.isSelect) {
			holder.selectIcon.setImageResource(ResourceUtils.getResourceId(adapter.context, "drawable", "ld_charge_selected"));
		} else {
			holder.selectIcon.setImageResource(ResourceUtils.getResourceId(adapter.context, "drawable", "ld_charge_select_default"));
		}

	}
}
