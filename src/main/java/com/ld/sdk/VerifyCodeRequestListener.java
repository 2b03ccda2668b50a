package com.ld.sdk;

import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.stat.StatManager;

/**
 * Closes the stats request opened by waitVerifyCode, then passes the result on to the caller's
 * listener.
 */
class VerifyCodeRequestListener implements RequestListener {
    final AccountManager manager;
    final int funnelId;
    final RequestListener requestListener;

    VerifyCodeRequestListener(AccountManager manager, int funnelId, RequestListener requestListener) {
        this.manager = manager;
        this.funnelId = funnelId;
        this.requestListener = requestListener;
    }

    @Override
    public void callback(int code, String msg) {
        // Code 1000 closes the request with a null message; any other code records msg.
        StatManager.getInstance().endRequest(this.manager.curActivity, this.funnelId, code == 1000 ? null : msg);
        if (this.requestListener != null) {
            this.requestListener.callback(code, msg);
        }
    }
}
