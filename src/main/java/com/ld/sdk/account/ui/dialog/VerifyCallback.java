/*
 * Handles the server reply to LogoffConfirmListener's code check: it ignores the reply if
 * LogoffDialog has closed, and otherwise dismisses the progress dialog before acting on the
 * result.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class VerifyCallback implements RequestListener {
    final LogoffConfirmListener parent;
    final Dialog dialog;

    VerifyCallback(LogoffConfirmListener logoffConfirmListener, Dialog dialog) {
        this.parent = logoffConfirmListener;
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String msg) {
        if (!parent.logoffDialog.isShowing()) {
            return;
        }
        dialog.dismiss();

        // On code 1000 it sets codeSent, swaps the verify layout for the description, disables the
        // confirm button and starts the countdown; any other code shows msg as a toast.
        if (code == 1000) {
            parent.logoffDialog.codeSent = true;

            LdToastUitl.ToastMessage(parent.logoffDialog.context, "");
            parent.verifyLayout.setVisibility(View.GONE);
            parent.descView.setVisibility(View.VISIBLE);

            parent.confirmButton.setEnabled(false);
            // Resetting the count to 10 here restarts the countdown from the top each time a
            // verification succeeds.
            parent.logoffDialog.countdown = 10;
            // post runs the first tick on the UI thread right away, so the button shows 9 at once.
            parent.confirmButton.post(new CountdownTask(this));
        } else {
            LdToastUitl.ToastMessage(parent.logoffDialog.context, msg);
        }
    }
}
