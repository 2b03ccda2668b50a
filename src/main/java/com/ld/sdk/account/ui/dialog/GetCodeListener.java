/*
 * Requests a logoff verification code for the given mobile when the get-code view is clicked, and
 * shows a progress dialog that GetCodeCallback dismisses once the request answers.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.common.util.LdDialogHelper;

class GetCodeListener implements View.OnClickListener {
    final LogoffDialog logoffDialog;
    final String mobile;
    final TextView codeView;

    GetCodeListener(LogoffDialog logoffDialog, String mobile, TextView codeView) {
        this.logoffDialog = logoffDialog;
        this.mobile = mobile;
        this.codeView = codeView;
    }

    @Override
    public void onClick(View view) {
        // The progress dialog is handed to the callback so it can be closed when the reply
        // arrives; each click sends a new request.
        Dialog dialog = LdDialogHelper.showProgress(logoffDialog.context, "正在获取验证码...", false);

        AccountApiImpl.getInstance().waitCode(mobile,
                VerifyCodeType.TYPE_LOGOFF_ACCOUNT,
                new GetCodeCallback(this, dialog));
    }
}
