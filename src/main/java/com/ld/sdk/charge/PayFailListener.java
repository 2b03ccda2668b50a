/*
 * Confirm action of the coded fail dialog: like the generic one it reports code 1, but the message
 * starts with the activity's errorDesc before the ChargeInfo dump; then it quits.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.PayResultCallback;

class PayFailListener implements PayResultCallback {
    final ChargeActivity activity;

    PayFailListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PayApiImpl.callBack(1, activity.chargeInfo.uid, activity.chargeInfo.order == null ? "" : activity.chargeInfo.order.billNo, "", activity.errorDesc + "" + activity.chargeInfo.dump(), "");
        activity.quitAll();
    }
}
