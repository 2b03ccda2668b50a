/*
 * Handles the auto-login page's login reply. It ends the stat request, labelling it with the
 * message only for codes other than 1000 and 3002. It picks sub-type 3 when the session lacks a
 * phone, or 0 otherwise, and lets handleSessionResult route the result. When that returns false,
 * the page's fallback runs.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.stat.StatManager;

/**
 * Callback invoked after a login request of the auto login page completes.
 */
class RegisterResultCallback implements LoginListener {

    final AutoLoginPage owner;

    RegisterResultCallback(AutoLoginPage page) {
        this.owner = page;
    }

    @Override
    public void callback(int resultCode, String message, Session session) {
        String eventLabel = (resultCode != 1000 && resultCode != 3002)
                ? message : null;
        StatManager.getInstance().endRequest(owner.activity, owner.reportEventId, eventLabel);

        int subType = 0;
        if (session != null && !session.hasPhone) {
            subType = 3;
        }

        if (owner.handleSessionResult(owner.activity, subType, resultCode, message, session, owner.clickListener)) {
            return;
        }
        owner.onLoginFallback();
    }
}
