package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;

/**
 * Finishes a login once the real-name check returns. Code 4 logs out and reports failure; any
 * other code fetches play time, shows the float window, refreshes user info and reports the stored
 * login result.
 */
class VerifyIdCardResultListener implements VerifyIdCardListener {
    final LoginResultListener parent;
    final Session session;
    final String loginMessage;
    final int resultCode;

    VerifyIdCardResultListener(LoginResultListener parent, Session session, String loginMessage, int resultCode) {
        this.parent = parent;
        this.session = session;
        this.loginMessage = loginMessage;
        this.resultCode = resultCode;
    }

    @Override
    public void callback(int code, String msg, boolean isAdult) {
        // Code 4 reports code 1 with only the timestamp and the login message, and skips the float
        // window and play-time steps.
        if (code == 4) {
            AccountApiImpl.getInstance().logoutPage(89);
            this.parent.loginCallBack.callback(1, "", this.session.timestamp, "", this.loginMessage);
            return;
        }
        this.parent.sdk.fetchPlayTime();
        this.parent.sdk.showFloatWindow(this.parent.activity, true);
        this.parent.sdk.refreshUserInfo(this.parent.activity, this.session.userName);
        // resultCode, the mapped login code, is passed on rather than the check's own code.
        this.parent.loginCallBack.callback(this.resultCode, this.session.sessionId, this.session.timestamp, this.session.sign, this.loginMessage);
    }
}
