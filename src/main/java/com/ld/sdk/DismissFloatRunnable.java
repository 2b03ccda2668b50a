/*
 * Runnable that calls showWelcomeDialog(false) on the SDK it was given.
 */
package com.ld.sdk;

class DismissFloatRunnable implements Runnable {
    final SdkApiImpl sdk;

    DismissFloatRunnable(SdkApiImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        this.sdk.showWelcomeDialog(false);
    }
}
