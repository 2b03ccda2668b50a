/*
 * Runs when a request made before login finishes. It dismisses the waiting dialog on both
 * outcomes, then on code 1000 asks the controller to show login or update with the saved activity,
 * auto-login flag and callback. Any other code reports failure to the login callback with status 1
 * and null values.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.listener.RequestListener;

class LoginRequestListener implements RequestListener {
    final boolean autoLogin;
    final Activity activity;
    final LoginCallBack loginCallback;
    final Dialog loginDialog;
    final SdkApiImpl controller;

    LoginRequestListener(SdkApiImpl controller, Dialog dialog, Activity activity, boolean autoLogin, LoginCallBack loginCallBack) {
        this.controller = controller;
        this.loginDialog = dialog;
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.loginCallback = loginCallBack;
    }

    @Override
    public void callback(int code, String message) {
        this.loginDialog.dismiss();
        if (code == 1000) {
            this.controller.showLoginOrUpdate(this.activity, this.autoLogin, this.loginCallback);
        } else {
            this.loginCallback.callback(1, null, null, null, "初始化异常, 无法登陆");
        }
    }
}
