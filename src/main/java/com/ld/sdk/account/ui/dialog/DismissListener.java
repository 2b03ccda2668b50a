/*
 * Reports the ImageMsgDialog's resultOk value to the StatusCallback each time the dialog is
 * dismissed; with a null callback nothing happens.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final ImageMsgDialog dialog ;
    final StatusCallback listener ;

    DismissListener(ImageMsgDialog dialog, StatusCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(listener!=null) {
            listener.status(dialog.resultOk);
        }
    }
}
