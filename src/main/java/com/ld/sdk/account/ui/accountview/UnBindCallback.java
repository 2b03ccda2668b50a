/*
 * After a successful unbind, it refreshes the account manager view's bind status. A failed reply
 * leaves the view unchanged and shows nothing.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.api.GiftConfirmCallback;

class UnBindCallback implements GiftConfirmCallback {
    final AccountManagerView owner;

    UnBindCallback(AccountManagerView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean ok, int code, String msg, String data) {
        if (ok) {
            owner.setBindStatus();
        }
    }
}
