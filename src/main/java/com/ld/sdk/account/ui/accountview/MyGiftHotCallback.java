/*
 * Decides the my-gifts badge for a GiftBagAccountView. A non-null list with at least one entry
 * that CommonUtils.countNew counts as new under myGiftSet calls showSubtitleHot. A null list or a
 * count of 0 calls hideSubtitleHot.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.common.util.CommonUtils;

import java.util.List;

class MyGiftHotCallback implements PackageCallback {
    final GiftBagAccountView owner;

    MyGiftHotCallback(GiftBagAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
        if (list != null && CommonUtils.countNew(owner.activity, list, "myGiftSet") > 0) {
            owner.showSubtitleHot();
        } else {
            owner.hideSubtitleHot();
        }
    }
}
