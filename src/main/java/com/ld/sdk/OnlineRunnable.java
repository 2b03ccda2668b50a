package com.ld.sdk;

/**
 * Runnable that calls showWelcomeDialog(true) on the SDK owned by its parent listener.
 */
class OnlineRunnable implements Runnable {
    final OnlineStateListener parent;

    OnlineRunnable(OnlineStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.sdk.showWelcomeDialog(true);
    }
}
