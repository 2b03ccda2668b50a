/*
 * Confirm action of the generic fail dialog from payFail(): reports code 1 with the bill number
 * (empty without an order) and the ChargeInfo dump as the message, then quits.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.PayResultCallback;

class PayFailDialogListener implements PayResultCallback {
    final ChargeActivity activity;

    PayFailDialogListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PayApiImpl.callBack(1, activity.chargeInfo.uid, activity.chargeInfo.order == null ? "" : activity.chargeInfo.order.billNo, "", "" + activity.chargeInfo.dump(), "");
        activity.quitAll();
    }
}
