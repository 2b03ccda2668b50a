package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Turns a LoginListener result into LoginCallBack's five-argument form, showing the float window
 * and refreshing user info on the session path.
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
    public void callback(int code, String message, Session session) {
        LoginCallBack loginCallBack = this.loginCallBack;
        // Without a LoginCallBack the result is dropped and none of the side effects run.
        if (loginCallBack == null) {
            return;
        }
        // These six codes are forwarded with empty session id, timestamp and sign, even when a
        // session is present.
        if (code == 1001 || code == 1002 || code == 1003 || code == 1004 || code == 3 || code == 2) {
            this.loginCallBack.callback(code, "", "", "", message);
            return;
        }
        // With a session, user info is refreshed and the float window shown before the caller
        // hears the code and session fields; with no session, only the code and message are passed
        // on.
        if (session != null) {
            this.sdk.refreshUserInfo(this.activity, session.userName);
            this.sdk.showFloatWindow(this.activity, true);
            this.loginCallBack.callback(code, session.sessionId, session.timestamp, session.sign, message);
        } else {
            loginCallBack.callback(code, "", "", "", message);
        }
    }
}
