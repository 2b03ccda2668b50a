/*
 * Sends clicks on the verify button to VerifyPhonePage.submitVerify, which ignores them while a
 * verification is running.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class VerifyButtonClickListener implements View.OnClickListener
{
    final VerifyPhonePage owner;

    VerifyButtonClickListener(VerifyPhonePage owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.submitVerify();
    }
}
