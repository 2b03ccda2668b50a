package com.ld.sdk.account.ui.accountview;

import android.view.View;

import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.common.util.CommonUtils;

import java.util.List;

/**
 * 加载礼包列表回调
 */
class MyGiftBagView$1 implements PackageCallback
{
    final MyGiftBagView giftBagView;

    MyGiftBagView$1(MyGiftBagView giftBagView)
    {
        this.giftBagView = giftBagView;
    }

    @Override
    public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
        // A null or empty result only shows the empty view. The current adapter and the saved list
        // stay as they were.
        if (list == null || list.size() == 0) {
            giftBagView.bkEmptyView.setVisibility(View.VISIBLE);
        } else {
            // A non-empty list is saved under "myGiftSet" before a new adapter takes over the
            // RecyclerView.
            CommonUtils.saveShownIds(giftBagView.mContext, list, "myGiftSet");
            giftBagView.bkEmptyView.setVisibility(View.INVISIBLE);
            giftBagView.mGiftBagAdapter = new MyGiftBagView$GiftBagAdapter(giftBagView, list);
            giftBagView.recyclerView.setAdapter(giftBagView.mGiftBagAdapter);
            giftBagView.hideSubtitleHot();
        }
    }
}
