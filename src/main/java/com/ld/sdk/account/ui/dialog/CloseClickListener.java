/*
 * Close button of the tips dialog. It cancels the dialog if it is still showing, then runs the
 * close callback when one is set.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    CloseClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        if (dialog.closeCallback != null) {
            dialog.closeCallback.onClose();
        }
    }
}
