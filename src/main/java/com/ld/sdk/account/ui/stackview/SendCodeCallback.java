/*
 * Receives the send-code result for VerifyPhonePage. On 1000 it shows the message and starts the
 * countdown on the page's get-code text; on any other code it only toasts the message.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class SendCodeCallback implements RequestListener
{
    final VerifyPhonePage owner;
    final Dialog progressDialog;

    SendCodeCallback(VerifyPhonePage owner, Dialog progressDialog)
    {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void callback(int resultCode, String message)
    {
        // The progress dialog is closed first, whatever the result.
        progressDialog.dismiss();

        if (resultCode == 1000)
        {
            LoginUiHelper.showToastAndStartCountdown(owner.activity, message, owner.getCodeText);
        }
        else
        {
            LdToastUitl.ToastMessage(owner.activity, message);
        }
    }
}
