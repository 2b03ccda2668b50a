/*
 * Cancel button of the unbind dialog. It reports failure through notifyResult, which also
 * dismisses the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final GiftConfirmDialog dialog;

    CancelClickListener(GiftConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.notifyResult(false);
    }
}
