package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Result of the real-name request: 1 verified, 2 under review; any other code is an error shown
 * as a toast while the dialog stays open.
 */
class RealNameVerifyListener implements RequestListener {
    final VerifyClickListener owner;
    final AccountInfo accountInfo;

    RealNameVerifyListener(VerifyClickListener owner, AccountInfo accountInfo) {
        this.owner = owner;
        this.accountInfo = accountInfo;
    }

    @Override
    public void callback(int code, String msg) {
        // Reset before branching, so the button is restored on success and on error alike.
        owner.submitButton.setText("提交");
        if (code == 1 || code == 2) {
            // verified is set before dismissDialog, so anything reading it on dismiss already sees
            // the success.
            owner.owner.verified = true;
            owner.owner.dismissDialog();
            Session session = AccountApiImpl.getInstance().getCurSession();
            if (owner.listener != null) {
                // The adult flag comes from the current session and is false when there is none.
                owner.listener.callback(code, msg, session != null && session.isAdult);
            }
        } else {
            LdToastUitl.ToastMessage(owner.activity, msg);
        }
    }
}
