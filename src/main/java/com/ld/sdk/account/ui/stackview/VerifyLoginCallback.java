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
        int clickId;

        if (session != null && !session.hasPhone)
        {
            clickId = 3;
        }
        else
        {
            clickId = 0;
        }

        owner.handleSessionResult(owner.activity, clickId, resultCode, message, session, owner.clickListener);
    }
}
