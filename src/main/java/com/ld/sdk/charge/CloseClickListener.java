/*
 * Click listener that cancels the payment by calling payCancel on the charge activity it holds.
 */
package com.ld.sdk.charge;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    CloseClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.payCancel();
    }
}
