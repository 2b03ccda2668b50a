/*
 * Handles the reply to a quick registration: it closes the progress dialog, ends the statistics
 * request and lets the page judge the result. When handleLoginResult returns true, the new account
 * is stored in AccountManager. AutoLoginPage in success mode later reads it, clears it and logs in
 * with its name and password.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.stat.StatManager;

/**
 * Result of a quick registration; on success the new account is kept for the login that follows.
 */
class FastRegisterCallback implements RequestListener {
    final FastRegisterPage owner;
    final Dialog dialog;
    final Activity activity;
    final int requestId;
    final AccountInfo info;
    final View.OnClickListener clickListener;

    FastRegisterCallback(FastRegisterPage owner, Dialog dialog, Activity activity, int requestId, AccountInfo info, View.OnClickListener clickListener) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.requestId = requestId;
        this.info = info;
        this.clickListener = clickListener;
    }

    @Override
    public void callback(int code, String msg) {
        dialog.dismiss();
        // A null error marks the request as succeeded; any other code records the server's
        // message.
        StatManager.getInstance().endRequest(activity, requestId, code == 1000 ? null : msg);
        if (owner.handleLoginResult(activity, 1, code, msg, clickListener)) {
            AccountManager.getInstance().setAccountInfo(info);
        }
    }
}
