/*
 * Receives the coin balance reply for a LDBitChargeView. Code 1000 passes balance, points and VIP
 * discount to showBalance, and any other code toasts the server message; orderStatus and
 * ldbitcharge go unused.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.common.util.LdToastUitl;

class LdBitNumCallback implements LdBitListener {
    final LDBitChargeView owner;

    LdBitNumCallback(LDBitChargeView owner) {
        this.owner = owner;
    }

    @Override
    public void ldBit(int code, String msg, String ldbitnum, String ldscore, String orderStatus, int vipdiscount, String ldbitcharge) {
        if (code == 1000) {
            owner.showBalance(ldbitnum, ldscore, vipdiscount);
        } else {
            LdToastUitl.ToastMessage(owner.activity, msg);
        }
    }
}
