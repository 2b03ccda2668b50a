/*
 * Runs when the ID card dialog closes. The real-name result handler sets verified before it
 * dismisses the dialog, so a successful close is reported by that handler and skipped here.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

import com.ld.sdk.account.api.VerifyIdCardListener;

class VerifyIdCardDismissListener implements DialogInterface.OnDismissListener {
    final VerifyIdCardDialog dialog;
    final VerifyIdCardListener listener;

    VerifyIdCardDismissListener(VerifyIdCardDialog dialog, VerifyIdCardListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A dialog closed without a successful verification reports state 0.
        if (!dialog.verified && listener != null) {
            listener.callback(0, "", false);
        }
    }
}
