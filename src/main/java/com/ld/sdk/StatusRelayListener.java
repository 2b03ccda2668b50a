package com.ld.sdk;

import com.ld.sdk.account.ui.dialog.StatusCallback;

/**
 * Status callback: true runs fetchUserInfoSteps at once; false defers it by registering a
 * ReloginStatusListener with AccountManager.
 */
class StatusRelayListener implements StatusCallback {
    final SdkApiImpl sdk;

    StatusRelayListener(SdkApiImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void status(boolean result) {
        if (!result) {
            // The deferred listener fires when the user-center window is dismissed.
            AccountManager.getInstance().setUserCenterStatusListener(new ReloginStatusListener(this));
        } else {
            this.sdk.fetchUserInfoSteps();
        }
    }
}
