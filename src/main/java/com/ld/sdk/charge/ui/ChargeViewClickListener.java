/*
 * Handles taps on the coupon row: when the coin switch is on it is turned off, and if a default
 * coupon exists the tap ends there; otherwise the callback receives item code 106.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.net.CouponListener;

class ChargeViewClickListener implements View.OnClickListener {
	final ChargeView chargeView;
	final CouponListener callback;
	
	ChargeViewClickListener(ChargeView chargeView,CouponListener callback) {
		this.chargeView = chargeView;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		
		if (chargeView.ldbitSwitch.isChecked()) {
			chargeView.ldbitSwitch.setChecked(false);
			if(chargeView.defaultCoupons != null){
				return;
			}
		}
		callback.onItemClick(106);
	}
}
