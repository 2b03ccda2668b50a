/*
 * Receives the order or coin details reply and passes its items to OrdersAccountView.setData; a
 * null reply or any code other than 200 shows a toast and passes null, so the empty image is
 * shown.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.common.util.LdToastUitl;

class OrderListCallback implements LdBitDetailsListener {
    final OrdersAccountView owner;

    OrderListCallback(OrdersAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void detailsInfo(DetailsResult result) {
        if (result == null || result.code != 200) {
            // With no reply at all, a fixed network-error text is shown; otherwise the server's
            // own message is shown.
            LdToastUitl.ToastMessage(owner.activity, result == null ? "网络异常！" : result.message);
            owner.setData(null);
            return;
        }
        owner.setData(result.data);
    }
}
