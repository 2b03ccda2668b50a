/*
 * Fills the VIP page description from the coin info reply. A discount strictly between 0 and 100
 * is shown as a discount; any other value shows the join invitation. A code other than 1000 leaves
 * the text untouched.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.listener.LdBitListener;

class VipDiscountCallback implements LdBitListener {
    final LdVipPage owner;

    VipDiscountCallback(LdVipPage owner) {
        this.owner = owner;
    }

    @Override
    public void ldBit(int code, String msg, String ldbitnum, String ldscore, String orderStatus, int vipdiscount, String ldbitcharge) {
        if (code != 1000) {
            return;
        }
        if (vipdiscount > 0 && vipdiscount < 100) {
            // Example: a vipdiscount of 80 is shown as 8 before 折, while 85 is shown as 85.
            owner.descView.setText("雷币充值享" + (vipdiscount % 10 == 0 ? vipdiscount / 10 : vipdiscount) + "折");
        } else {
            owner.descView.setText("充值即可成为会员，享受更多特权");
        }
    }
}
