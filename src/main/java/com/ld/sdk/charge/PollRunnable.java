/*
 * Completes a paid order: it closes the query dialog if it is showing, asks the watcher to stop
 * polling, then reports success to the charge page.
 */
package com.ld.sdk.charge;

class PollRunnable implements Runnable {
    final OrderPollHandler handler;

    PollRunnable(OrderPollHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ChargeActivity activity = handler.host.activity;
        if (activity.queryDialog != null && activity.queryDialog.isShowing()) {
            activity.queryDialog.dismiss();
        }
        handler.host.stop();
        activity.paySuccess();
    }
}
