/*
 * Handles the server reply to a verification-code request from LogoffDialog: it drops the reply if
 * that dialog has closed, and otherwise dismisses the progress dialog and shows msg.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.listener.RequestListener;

class GetCodeCallback implements RequestListener {
    final GetCodeListener parent;
    final Dialog dialog;

    GetCodeCallback(GetCodeListener getCodeListener, Dialog dialog) {
        this.parent = getCodeListener;
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String msg) {
        if (!parent.logoffDialog.isShowing()) {
            return;
        }
        dialog.dismiss();

        // Only code 1000 also starts the countdown on the get-code view; any other code just shows
        // msg as a toast.
        if (code == 1000) {
            LoginUiHelper.showToastAndStartCountdown(parent.logoffDialog.context, msg, parent.codeView);
        } else {
            LoginUiHelper.showToast(parent.logoffDialog.context, msg);
        }
    }
}
