/*
 * Cancel button handler that closes LogoffDialog and reports false to its StatusCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class LogoffCancelListener implements View.OnClickListener {
    final LogoffDialog dialog;

    LogoffCancelListener(LogoffDialog logoffDialog) {
        dialog = logoffDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissWithResult(false);
    }
}
