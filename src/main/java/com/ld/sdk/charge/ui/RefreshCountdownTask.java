/*
 * Ticks the QrCodeDialog refresh countdown once a second. Each run lowers the shared
 * countdownSeconds and either redraws the code at zero or updates the text and reposts
 * dialog.refreshTask.
 */
package com.ld.sdk.charge.ui;

class RefreshCountdownTask implements Runnable {

    final QrCodeDialog dialog;
    RefreshCountdownTask(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        QrCodeDialog.countdownSeconds -= 1;
        if (QrCodeDialog.countdownSeconds <= 0) {
            QrCodeDialog.countdownSeconds = QrCodeDialog.TIMEOUT_SECONDS;
            // showQrCode starts a new task chain, so this chain ends without reposting.
            dialog.showQrCode(dialog.orderNo, dialog.secret, dialog.baseUrl, dialog.ldBitPay);
        } else {
            dialog.countdownView.setText(QrCodeDialog.countdownSeconds + " 秒后刷新二维码，");

            if (dialog.cancelled) {
                dialog.cancelled = false;
                return;
            }
            dialog.countdownView.postDelayed(dialog.refreshTask, 1 * 1000);
        }
    }
}
