/*
 * Runnable that calls the controller's fetchNotifyCoupon when run, letting the coupon fetch be
 * queued as a task.
 */
package com.ld.sdk;

class RefreshRunnable implements Runnable {
    final SdkApiImpl controller;

    RefreshRunnable(SdkApiImpl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.fetchNotifyCoupon();
    }
}
