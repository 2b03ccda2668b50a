package com.ld.sdk;

import com.ld.sdk.account.ui.dialog.StatusCallback;

/**
 * Status callback that calls fetchUserInfoSteps on the SDK whatever result it receives.
 */
class ReloginStatusListener implements StatusCallback {
    final StatusRelayListener outer;

    ReloginStatusListener(StatusRelayListener outer) {
        this.outer = outer;
    }

    @Override
    public void status(boolean result) {
        this.outer.sdk.fetchUserInfoSteps();
    }
}
