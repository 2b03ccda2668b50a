package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;

/**
 * Runnable that closes the user center and calls logoutPage(2). It then hides the float view on
 * the SDK's current activity when that activity is still valid.
 */
class LogoutRunnable implements Runnable {
    final SdkApiImpl sdk;
    LogoutRunnable(SdkApiImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        AccountManager.getInstance().dismissUserCenter();
        AccountApiImpl.getInstance().logoutPage(2);
        if (this.sdk.isActivityValid()) {
            LdSdkManger.getInstance().hideFlowView(this.sdk.currentActivity);
        }
    }
}
