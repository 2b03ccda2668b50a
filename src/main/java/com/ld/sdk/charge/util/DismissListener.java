/*
 * Forwards a dialog's dismiss event to the ChargeDialogHandler given at construction by calling
 * its handleDismiss, ignoring which dialog was dismissed.
 */
package com.ld.sdk.charge.util;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final ChargeDialogHandler handler;

    DismissListener(ChargeDialogHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        this.handler.handleDismiss();
    }
}
