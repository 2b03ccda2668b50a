/*
 * Handles the coin switch's touches: on press it turns the switch on when a coupon is selected and
 * the switch is off, otherwise it flips the switch. Returning true consumes every event, so the
 * switch's own touch handling never runs.
 */
package com.ld.sdk.charge.ui;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener{

	final ChargeView chargeView;
	
	SwitchTouchListener(ChargeView chargeView) {
		this.chargeView = chargeView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (chargeView.selectedCoupons != null &&
					!chargeView.ldbitSwitch.isChecked()) {
				chargeView.ldbitSwitch.setChecked(true);
				return true;
			}
			chargeView.ldbitSwitch.setChecked(!chargeView.ldbitSwitch.isChecked());
		}
		return true;
	}
}
