/*
 * Takes a gift-package list from the server call and hands it to the owning GiftBagAccountView:
 * setData first, then updateMyGiftHot with a null argument, in that order.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;

import java.util.List;

class GiftListCallback implements PackageCallback {
    final GiftBagAccountView owner;

    GiftListCallback(GiftBagAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
        owner.setData(list);
        owner.updateMyGiftHot(null);
    }
}
