/*
 * Close icon of the unbind dialog. Unlike the cancel button, it dismisses the dialog without
 * calling the callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GiftConfirmDialog dialog;

    DismissClickListener(GiftConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
