package com.ld.sdk;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.stat.StatManager;

/**
 * Handles the result of submitLoginResult. It maps codes 2 and 3, closes the stats request for
 * "wx" and "qq" logins and forwards the result to the extra login listener.
 */
class SetLoginResultListener implements LoginListener {
    final AccountManager manager;
    final String loginType;
    final int funnelId;

    SetLoginResultListener(AccountManager manager, String loginType, int funnelId) {
        this.manager = manager;
        this.loginType = loginType;
        this.funnelId = funnelId;
    }

    @Override
    public void callback(int code, String result, Session session) {
        // Codes 2 and 3 are reported as 2 to the login listener
        // when one is set.
        if ((code == 2 || code == 3) && this.manager.loginListener != null) {
            this.manager.loginListener.callback(2, result, session);
            return;
        }
        // loginType must be non-null. Only "wx" and "qq" close the funnel, and codes 1000 and 3002
        // close it with a null message.
        if (!this.loginType.equals("auto_login") && (this.loginType.equals("wx") || this.loginType.equals("qq"))) {
            StatManager.getInstance().endRequest(this.manager.curActivity, this.funnelId, code == 1000 || code == 3002 ? null : result);
        }
        // This also runs for codes 2 and 3 when no main login listener is set.
        if (this.manager.extraLoginListener != null) {
            this.manager.extraLoginListener.callback(code, result, session);
        }
    }
}
