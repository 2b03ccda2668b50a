/*
 * Clears SdkLoginHelper's launching flag, which lets launchLoginActivity start another login once
 * its delay has passed.
 */
package com.ld.sdk;

class LaunchResetTask implements Runnable {
    final SdkLoginHelper manager;

    LaunchResetTask(SdkLoginHelper manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.launching = false;
    }
}
