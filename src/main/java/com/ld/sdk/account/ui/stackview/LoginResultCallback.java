package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.stat.StatManager;

/**
 * Callback invoked after a login request of the account select page completes.
 */
class LoginResultCallback implements LoginListener {

    final AccountSelectPage owner;

    LoginResultCallback(AccountSelectPage page) {
        this.owner = page;
    }

    @Override
    public void callback(int resultCode, String message, Session session) {
        // Dismiss any open progress dialog
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }

        // On failure, propagate the server message; on success pass null
        String eventLabel = (resultCode != 1000 && resultCode != 3002)
                ? message : null;
        StatManager.getInstance().endRequest(owner.activity, owner.loginEventId, eventLabel);

        // Sub-type 3 when the session has no phone
        int subType = 0;
        // A null session keeps sub-type 0; sub-type 3 marks a logged-in account without a bound
        // phone.
        if (session != null && !session.hasPhone) {
            subType = 3;
        }

        if (owner.handleSessionResult(owner.activity, subType, resultCode, message, session, owner.clickListener)) {
            return; // handleSessionResult took over navigation
        }

        // Only reached when handleSessionResult returns false, meaning an error message or status
        // 2.
        owner.triggerLogin();
    }
}
