/*
 * Confirm button of the type 5 dialog: starts a PayThread with type 5 and the activity's
 * ChargeInfo, then dismisses mLdBitDialog.
 */
package com.ld.sdk.charge;

import android.view.View;

import com.ld.sdk.charge.net.PayThread;

/**
 * 雷币支付点击
 */
class LdBitPayClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    LdBitPayClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PayThread(activity, 5, activity.chargeInfo).start();
        activity.mLdBitDialog.dismiss();
    }
}
