/*
 * Sends the pay code in priority order: 6 for a zero-amount coupon, 5 when the coin switch is on
 * and the coins cover the order, otherwise the adapter's selected id. It always passes the switch
 * state and does nothing before the adapter exists.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.net.CouponListener;

class PayClickListener implements View.OnClickListener{

	final CouponListener callback;
	final ChargeView chargeView;
	
	PayClickListener(ChargeView chargeView, CouponListener callback) {
		this.chargeView = chargeView;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		if (chargeView.couponsAdapter != null) {
			if (chargeView.zeroCouponPay) {
				callback.onPayClick(6, chargeView.ldbitSwitch.isChecked());//使用抵用券，实付金额为0元
			} else if(chargeView.ldbitSwitch.isChecked() && chargeView.coinsEnough) {
				callback.onPayClick(5, chargeView.ldbitSwitch.isChecked());//游币支付
			} else {
				callback.onPayClick(chargeView.couponsAdapter.getSelectedId(), chargeView.ldbitSwitch.isChecked());
			}
		}
	}
}
