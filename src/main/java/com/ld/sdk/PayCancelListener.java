/*
 * Confirm action of the error dialog from showPayError: it fails the pay callback with code -1,
 * empty order fields and the dialog's message.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.ConfirmCallback2;

class PayCancelListener implements ConfirmCallback2 {
    final PayCallback callback;
    final String message;

    PayCancelListener(PayCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        callback.callback(-1, "", "", "", message);
    }
}
