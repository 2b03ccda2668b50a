/*
 * Runs once a second for ScanPayView, counting down the static countdownSeconds. At zero it shows
 * the QR-expired text and overlay and calls listener.onItemClick(107); otherwise it shows the
 * remaining seconds and reposts itself.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.net.CouponListener;

class CountdownTask implements Runnable {
    final ScanPayView view;
    final CouponListener listener;

    CountdownTask(ScanPayView view, CouponListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {

        ScanPayView.countdownSeconds -= 1;
        if (ScanPayView.countdownSeconds <= 0) {
            // Resets to the full timeout, and because nothing is reposted on this branch the chain
            // ends here. Starting from 120, expiry fires on the 120th run.
            ScanPayView.countdownSeconds = ScanPayView.TIMEOUT_SECONDS;
            view.timeOutView.setText("支付二维码过期");
            view.overdueLayout.setVisibility(View.VISIBLE);
            listener.onItemClick(107);
        } else {
            view.timeOutView.setText("本次支付将于 "  + ScanPayView.countdownSeconds + " 秒后关闭");

            // A set cancelled flag is consumed here, which stops the chain after this tick's text
            // update.
            if (view.cancelled) {
                view.cancelled = false;
                return;
            }
            view.timeOutView.postDelayed(view.countdownTask, 1 * 1000);
        }
    }
}
