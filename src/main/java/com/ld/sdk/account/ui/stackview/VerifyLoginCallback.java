/*
 * Receives the phone-code login result for VerifyPhonePage, restores the verify button label and
 * passes the outcome to the page's session handler.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class VerifyLoginCallback implements LoginListener
{
    final VerifyPhonePage owner;

    VerifyLoginCallback(VerifyPhonePage owner)
    {
        this.owner = owner;
    }

    @Override
    public void callback(int resultCode, String message, Session session)
    {
        owner.verifyButton.setText("验证");
        int subType;

        // Sub type 3 is used only for a non-null session without a phone; a null session or one
        // with a phone uses 0.
        if (session != null && !session.hasPhone)
        {
            subType = 3;
        }
        else
        {
            subType = 0;
        }

        owner.handleSessionResult(owner.activity, subType, resultCode, message, session, owner.clickListener);
    }
}
