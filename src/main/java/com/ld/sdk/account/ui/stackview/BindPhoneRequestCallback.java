package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.listener.RequestListener;

/**
 * Callback for the bind-phone request. On success it navigates according to
 * the pending action code; the server message is shown in every case.
 */
class BindPhoneRequestCallback implements RequestListener {

    final BindPhoneView owner;
    final Dialog dialog;

    BindPhoneRequestCallback(BindPhoneView page, Dialog dialog) {
        this.owner = page;
        this.dialog = dialog;
    }

    @Override
    public void callback(int resultCode, String message) {
        // Dismissed first so the dialog never stays open, whatever the result.
        dialog.dismiss();

        if (resultCode == 1000) {
            // Pending codes 1, 50 and 106 → tag 80; 43 → tag 60; otherwise by origin
            if (owner.pendingCode == 1 || owner.pendingCode == 50 || owner.pendingCode == 106) {
                View proxy = new View(owner.activity);
                proxy.setTag(Integer.valueOf(80));
                proxy.setOnClickListener(owner.clickListener);
                proxy.performClick();
            } else if (owner.pendingCode == 43) {
                View proxy = new View(owner.activity);
                proxy.setTag(Integer.valueOf(60));
                proxy.setOnClickListener(owner.clickListener);
                proxy.performClick();
            } else if (owner.fromLogin) {
                // With fromLogin the login screen is opened, so the fallback replay below never
                // runs.
                LoginUiHelper.showToastAndOpenLogin(owner.activity, resultCode, message);
            } else if (owner.pendingCode != 0 && !owner.forceBind) {
                View proxy = new View(owner.activity);
                proxy.setTag(Integer.valueOf(owner.pendingCode));
                proxy.setOnClickListener(owner.clickListener);
                proxy.performClick();
            }
        }
        // Always show the server-returned message
        LoginUiHelper.showToastOnly(owner.activity, message);
    }
}
