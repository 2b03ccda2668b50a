/*
 * When run, shows the WeChat result dialog unless the charge activity is already finishing.
 */
package com.ld.sdk.charge;

class WeChatDialogRunnable implements Runnable {
    final ChargeActivity activity;

    WeChatDialogRunnable(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showWeChatDialog();
        }
    }
}
