/*
 * Confirm action of the dialog shown by paySuccess(String): reports code 0 like
 * PaySuccessListener, but sends the message it was built with in place of the empty message, then
 * quits.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.PayResultCallback;

class PaySuccessMessageListener implements PayResultCallback {
    final ChargeActivity activity;
    final String message;

    PaySuccessMessageListener(ChargeActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        PayApiImpl.callBack(0, activity.chargeInfo.uid, activity.chargeInfo.order == null ? "" : activity.chargeInfo.order.billNo, "", message, activity.chargeInfo.orderId);
        activity.quitAll();
    }
}
