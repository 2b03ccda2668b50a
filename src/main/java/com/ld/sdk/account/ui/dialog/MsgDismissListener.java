/*
 * Reports MsgDialog's confirmed flag to the StatusCallback whenever the wrapped dialog is
 * dismissed; a null callback is skipped.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class MsgDismissListener implements DialogInterface.OnDismissListener {
    final MsgDialog msgDialog;
    final StatusCallback callback;

    MsgDismissListener(MsgDialog msgDialog, StatusCallback callback) {
        this.msgDialog = msgDialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null)
            callback.status(msgDialog.confirmed);
    }
}
