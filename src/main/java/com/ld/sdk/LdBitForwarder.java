/*
 * Fans one balance result out to every LdBitListener registered on AccountManager.
 */
package com.ld.sdk;

import com.ld.sdk.account.listener.LdBitListener;

class LdBitForwarder implements LdBitListener {
    final AccountManager manager;

    LdBitForwarder(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void ldBit(int code, String msg, String sendName, String sendRole, String receiveName, int ldBi, String orderNo) {
        // The list is read when the result arrives, so listeners added after the request also
        // receive it; null entries are skipped.
        for (LdBitListener ldbitListener : this.manager.ldBitListeners) {
            if (ldbitListener != null) {
                ldbitListener.ldBit(code, msg, sendName, sendRole, receiveName, ldBi, orderNo);
            }
        }
    }
}
