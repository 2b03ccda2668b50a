/*
 * Click listener that dismisses the QR code dialog it holds.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final QrCodeDialog dialog;

    CloseClickListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
