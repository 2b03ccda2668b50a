package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Simpler login result handler that skips code mapping and ID-card verification.
 */
class LoginCallbackWrapper implements LoginListener {
    final SdkApiImpl sdk;
    final LoginCallBack loginCallBack;
    final Activity activity;

    LoginCallbackWrapper(SdkApiImpl sdk, LoginCallBack loginCallBack, Activity activity) {
        this.sdk = sdk;
        this.loginCallBack = loginCallBack;
        this.activity = activity;
    }

    @Override
    public void callback(int i, String str, Session session) {
        LoginCallBack loginCallBack = this.loginCallBack;
        // With no callback the result is dropped entirely, including the float window and
        // user-record steps.
        if (loginCallBack == null) {
            return;
        }
        // Same codes as the main login path end here with empty session fields, but without
        // cancelling dismiss callbacks.
        if (i == 1001 || i == 1002 || i == 1003 || i == 1004 || i == 3 || i == 2) {
            this.loginCallBack.callback(i, "", "", "", str);
            return;
        }
        // Unlike the main path, a session is passed through unverified with the raw code.
        if (session != null) {
            this.sdk.refreshUserInfo(this.activity, session.userName);
            this.sdk.showFloatWindow(this.activity, true);
            this.loginCallBack.callback(i, session.sessionId, session.timestamp, session.sign, str);
        } else {
            loginCallBack.callback(i, "", "", "", str);
        }
    }
}
