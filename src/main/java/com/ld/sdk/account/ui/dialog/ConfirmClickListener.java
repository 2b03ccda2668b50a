/*
 * On click, it dismisses the BaseDialog first and only then runs the optional confirm callback, so
 * the callback runs after the dismiss call.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final BaseDialog dialog;
    final ConfirmCallback2 callback;

    ConfirmClickListener(BaseDialog dialog, ConfirmCallback2 callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
