/*
 * Confirm action of the success dialog: reports code 0 with the bill number and the game's
 * orderId, then quits; quitAll sets isResultData, so onDestroy sends nothing more.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.PayResultCallback;

class PaySuccessListener implements PayResultCallback {
    final ChargeActivity activity;

    PaySuccessListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PayApiImpl.callBack(0, activity.chargeInfo.uid, activity.chargeInfo.order == null ? "" : activity.chargeInfo.order.billNo, "", "", activity.chargeInfo.orderId);
        activity.quitAll();
    }
}
