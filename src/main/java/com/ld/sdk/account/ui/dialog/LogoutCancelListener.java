/*
 * Dismisses LogoutDialog without setting its confirmed flag, so the dismiss listener reports
 * false.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class LogoutCancelListener implements View.OnClickListener {
    final LogoutDialog logoutDialog;

    LogoutCancelListener(LogoutDialog logoutDialog) {
        this.logoutDialog = logoutDialog;
    }

    @Override
    public void onClick(View v) {
        logoutDialog.dismiss();
    }
}
