/*
 * Confirm action of the cancel dialog: reports code 2 with the bill number, or an empty string
 * when no order exists, then leaves through quitAll.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.PayResultCallback;

class PayCancelListener implements PayResultCallback {
    final ChargeActivity activity;

    PayCancelListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PayApiImpl.callBack(2, activity.chargeInfo.uid, activity.chargeInfo.order == null ? "" : activity.chargeInfo.order.billNo, "", "", "");
        activity.quitAll();
    }
}
