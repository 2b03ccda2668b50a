/*
 * Handles the reply to the verify-code request that BindPhoneView makes. It dismisses the progress
 * dialog first. On code 1000 it shows the message and starts a countdown on the owner's get-code
 * control; on any other code it only shows the message.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Callback for the verify-code request.
 */
class BindPhoneCodeCallback implements RequestListener {

    final BindPhoneView owner;
    final Dialog dialog;
    final Activity activity;

    BindPhoneCodeCallback(BindPhoneView page, Dialog dialog, Activity act) {
        this.owner = page;
        this.dialog = dialog;
        this.activity = act;
    }

    @Override
    public void callback(int resultCode, String message) {
        dialog.dismiss();
        if (resultCode == 1000) {
            LoginUiHelper.showToastAndStartCountdown(activity, message, owner.getCodeButton);
        } else {
            LdToastUitl.ToastMessage(activity, message);
        }
    }
}
