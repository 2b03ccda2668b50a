package com.ld.sdk.account.ui.stackview;

/**
 * Passes the stored flag to the owning page when run.
 */
class DelayedEnableRunnable implements Runnable {

    final AutoLoginPage owner;
    final boolean enabled;

    DelayedEnableRunnable(AutoLoginPage page, boolean enabled) {
        this.owner = page;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Runs whenever posted, so the page must still be usable when the delay ends.
        owner.setEnabledState(enabled);
    }
}
