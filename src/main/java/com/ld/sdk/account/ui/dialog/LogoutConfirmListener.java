/*
 * Marks LogoutDialog as confirmed and then dismisses it.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class LogoutConfirmListener implements View.OnClickListener {
    final LogoutDialog logoutDialog;

    LogoutConfirmListener(LogoutDialog logoutDialog) {
        this.logoutDialog = logoutDialog;
    }

    @Override
    public void onClick(View v) {
        // The flag must be set before dismiss, because the dismiss listener reads it.
        logoutDialog.confirmed = true;
        logoutDialog.dismiss();
    }
}
