/*
 * Passes LogoutDialog's confirmed flag to the ConfirmCallback once the dialog is dismissed; a null
 * callback is skipped.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class LogoutDismissListener implements DialogInterface.OnDismissListener {
    final LogoutDialog logoutDialog;
    final ConfirmCallback callback;

    LogoutDismissListener(LogoutDialog logoutDialog, ConfirmCallback callback) {
        this.logoutDialog = logoutDialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null)
            callback.onResult(logoutDialog.confirmed);
    }
}
