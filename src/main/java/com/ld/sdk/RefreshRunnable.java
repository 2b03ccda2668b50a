package com.ld.sdk;

/**
 * Runnable that fetches the notify coupon on the controller.
 */
class RefreshRunnable implements Runnable {
    final SdkApiImpl controller;

    RefreshRunnable(SdkApiImpl controller2) {
        this.controller = controller2;
    }

    @Override
    public void run() {
        this.controller.fetchNotifyCoupon();
    }
}
