/*
 * Handles the result of the unbind request for the unbind dialog, which it reaches through the
 * confirm listener.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class UnbindCallback implements RequestListener {
    final UnbindConfirmListener owner;
    final Dialog progressDialog;

    UnbindCallback(UnbindConfirmListener unbindConfirmListener, Dialog dialog) {
        this.owner = unbindConfirmListener;
        this.progressDialog = dialog;
    }

    @Override
    public void callback(int code, String msg) {
        // A response that arrives after the unbind dialog has closed is ignored.
        if (!this.owner.owner.isShowing()) {
            return;
        }
        // Code 1000 counts as success and closes the dialog through notifyResult(true). Any other
        // code shows the server message and leaves the dialog open.
        if (code == 1000) {
            LdToastUitl.ToastMessage(this.owner.owner.context, "解绑成功");
            this.owner.owner.notifyResult(true);
        } else {
            LdToastUitl.ToastMessage(this.owner.owner.context, msg);
        }
        this.progressDialog.dismiss();
    }
}
