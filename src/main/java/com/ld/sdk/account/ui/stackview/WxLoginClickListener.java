/*
 * Handles the wx_login icon: with the agreement accepted it sends tag 100 to the page's click
 * listener at once; otherwise it stores 100 in pendingAction and sends tag 110, so onReset can
 * replay 100.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.AccountManager;

class WxLoginClickListener implements View.OnClickListener {
    final AccountSelectPage owner;

    WxLoginClickListener(AccountSelectPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(View v) {
        if (AccountManager.getInstance().isServiceAgreementChecked()) {
            owner.simulateTaggedClick(owner.activity, owner.clickListener, 100);
        } else {
            owner.pendingAction = 100;
            owner.simulateTaggedClick(owner.activity, owner.clickListener, 110);
        }
    }
}
