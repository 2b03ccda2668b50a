/*
 * Handles the qq_login icon: with the agreement accepted it sends tag 102 to the page's click
 * listener at once; otherwise it stores 102 in pendingAction and sends tag 110, so onReset can
 * replay 102.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.AccountManager;

class QqLoginClickListener implements View.OnClickListener {

    final AccountSelectPage owner;

    QqLoginClickListener(AccountSelectPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(View v) {
        if (AccountManager.getInstance().isServiceAgreementChecked()) {
            owner.simulateTaggedClick(owner.activity, owner.clickListener, 102);
        } else {
            owner.pendingAction = 102;
            owner.simulateTaggedClick(owner.activity, owner.clickListener, 110);
        }
    }
}
