package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.account.AccountApiImpl;

/**
 * Logout button of the tips dialog. It cancels the dialog if it is showing. Only when a logout
 * callback is set does it call logoutPage with code 89 and then onLogout.
 */
class LogoutClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    LogoutClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        if (dialog.logoutCallback != null) {
            AccountApiImpl.getInstance().logoutPage(89);
            dialog.logoutCallback.onLogout();
        }
    }
}
