/*
 * Stores each LDQ result in the manager's cache, then hands the cached object to the caller's
 * listener if there is one.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.listener.LDQInfoListener;

class LdqInfoForwarder implements LDQInfoListener {
    final AccountManager manager;
    final LDQInfoListener listener;
    LdqInfoForwarder(AccountManager manager, LDQInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void callback(LDQInfoResult ldqInfo) {
        // Cached before the code is checked; requestLdqInfo later serves it from cache only when
        // code is 1.
        this.manager.ldqInfo = ldqInfo;
        if (this.listener != null) {
            this.listener.callback(this.manager.ldqInfo);
        }
    }
}
