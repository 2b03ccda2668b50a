/*
 * Click listener that only dismisses the activity's mLdBitDialog, so that dialog must exist when
 * the button is clicked.
 */
package com.ld.sdk.charge;

import android.view.View;

/**
 * 雷币支付确认框的取消按钮
 */
class LdBitConfirmListener implements View.OnClickListener {
    final ChargeActivity activity;

    LdBitConfirmListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mLdBitDialog.dismiss();
    }
}
