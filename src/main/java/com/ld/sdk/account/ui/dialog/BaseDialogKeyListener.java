/*
 * Key listener for a BaseDialog that consumes the back key, so the back key does not cancel the
 * dialog. Every other key is left to default handling.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseDialogKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialog dialog;

    BaseDialogKeyListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
