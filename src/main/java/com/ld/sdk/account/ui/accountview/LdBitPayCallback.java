/*
 * Pay result listener for a coin charge: code 0 makes the owning LDBitChargeView reload its
 * balance, and any other result is ignored.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.api.PayCallback;

class LdBitPayCallback implements PayCallback {
    final LDBitChargeView owner;

    LdBitPayCallback(LDBitChargeView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(int code, String orderNo, String productId, String token, String msg) {
        if (code == 0) {
            owner.loadBalance();
        }
    }
}
