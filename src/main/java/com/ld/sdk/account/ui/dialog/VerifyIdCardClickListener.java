/*
 * On click, closes the ID card dialog through its dismissDialog method; reporting the outcome is
 * left to the dismiss path, such as VerifyIdCardDismissListener.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.account.api.VerifyIdCardListener;

class VerifyIdCardClickListener implements View.OnClickListener {
    final VerifyIdCardDialog dialog;
    final VerifyIdCardListener listener;

    VerifyIdCardClickListener(VerifyIdCardDialog dialog, VerifyIdCardListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
