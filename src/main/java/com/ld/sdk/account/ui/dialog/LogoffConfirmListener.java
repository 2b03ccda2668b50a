/*
 * Drives the two-step confirm button of LogoffDialog. The first step submits the typed
 * verification code; once VerifyCallback accepts it and sets codeSent, the next click confirms the
 * logoff. It shares the dialog's codeSent flag and holds the views that VerifyCallback changes
 * after a successful check.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;

class LogoffConfirmListener implements View.OnClickListener {
    final LogoffDialog logoffDialog;
    final TextView codeView;
    final String mobile;
    /**
     * VerifyCallback hides this layout once the code is accepted and shows descView in its place.
     */
    final View verifyLayout;
    final TextView descView;
    final Button confirmButton;

    LogoffConfirmListener(LogoffDialog logoffDialog, TextView codeView,
                          String mobile, View verifyLayout,
                          TextView descView, Button confirmButton) {
        this.logoffDialog = logoffDialog;
        this.codeView = codeView;
        this.mobile = mobile;
        this.verifyLayout = verifyLayout;
        this.descView = descView;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onClick(View view) {
        // Once codeSent is true, a click ends the dialog with true instead of verifying again.
        if (logoffDialog.codeSent) {
            logoffDialog.dismissWithResult(true);
        } else {
            String code = codeView.getText().toString();
            // An empty code only shows a toast and sends no request.
            if (code.equals("")) {
                LdToastUitl.ToastMessage(logoffDialog.context, "验证码不能为空");
            } else {
                Dialog dialog = LdDialogHelper.showProgress(logoffDialog.context, "", false);

                AccountApiImpl.getInstance().cancelAccountVerify(mobile, code,
                        new VerifyCallback(this, dialog));
            }
        }
    }
}
