package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ui.dialog.ConfirmCallback;

/**
 * Confirmation callback for logout from the user-center popup.
 */
class LogoutConfirmListener implements ConfirmCallback {
    final UserCenterPopupWindow window;
    LogoutConfirmListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onResult(boolean isConfirm) {
        // Declining does nothing.
        if (isConfirm) {
            AccountApiImpl.getInstance().logoutPage(2);
            // On confirm, logout always runs. The window is dismissed, and its float-ball and
            // user-close flags set first, only while its activity isn't finishing.
            if (!this.window.mActivity.isFinishing()) {
                this.window.isShowFlyingBall = false;
                this.window.isUserClickClose = true;
                this.window.dismiss();
            }
        }
    }
}
