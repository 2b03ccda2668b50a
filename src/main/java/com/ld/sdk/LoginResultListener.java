package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Handles a login result for SdkApiImpl. It maps the raw code into the code the game callback
 * sees, runs the real-name check when that code is 0, and then starts keep-alive with the SDK's
 * push and online listeners.
 */
class LoginResultListener implements LoginListener {
    final SdkApiImpl sdk;
    final LoginCallBack loginCallBack;
    final Activity activity;

    LoginResultListener(SdkApiImpl sdk, LoginCallBack loginCallBack, Activity activity) {
        this.sdk = sdk;
        this.loginCallBack = loginCallBack;
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Session session) {
        // These codes cancel the pending dismiss task and report no session fields, skipping
        // real-name checks and keep-alive.
        if (code == 1001 || code == 1002 || code == 1003 || code == 1004 || code == 3 || code == 2) {
            this.sdk.removeDismissCallbacks();
            this.loginCallBack.callback(code, "", "", "", msg);
            return;
        }
        if (session != null) {
            // Worked mapping: 1000 or 3002 gives 0, 1500 gives 1, 5 stays 5, and 0 stays 0.
            int code1 = 0;
            if (code != 1000 && code != 3002) {
                if (code > 1000) {
                    code1 = 1;
                } else {
                    code1 = code;
                }
            }
            // Only 1000 saves the agreement; 3002 also maps to 0 but leaves the stored flag as it
            // is.
            if (code == 1000) {
                AccountManager.getInstance().saveServiceAgreement(this.activity, true);
            }
            // A zero code waits for the real-name check before calling back; any other code calls
            // back at once with the session fields.
            if (code1 == 0) {
                this.sdk.checkRealName(this.activity, new VerifyIdCardResultListener(this, session, msg, code1));
            } else {
                this.sdk.refreshUserInfo(this.activity, session.userName);
                this.loginCallBack.callback(code1, session.sessionId, session.timestamp, session.sign, msg);
            }
            // Keep-alive starts for any result that has a session, without waiting for the
            // real-name check to finish.
            AccountApiImpl.getInstance().startKeepAlive(this.sdk.pushMsgListener, this.sdk.onlineListener);
            return;
        }
        // A non-listed code with no session is passed through unchanged, with empty session
        // fields.
        this.loginCallBack.callback(code, "", "", "", msg);
    }
}
