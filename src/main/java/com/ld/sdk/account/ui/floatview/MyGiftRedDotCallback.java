/*
 * Last link of the red-dot check. New received packages under "myGiftSet" light the ball's dot;
 * otherwise nothing happens, and no link in the chain turns the dot off. This link reaches the
 * ball through the coupon, gift and message callbacks it chains back to.
 */
package com.ld.sdk.account.ui.floatview;

import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.common.util.CommonUtils;

import java.util.List;

class MyGiftRedDotCallback implements PackageCallback {
    final CouponRedDotCallback couponCallback;
    MyGiftRedDotCallback(CouponRedDotCallback couponCallback) {
        this.couponCallback = couponCallback;
    }

    @Override
    public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> receivedlistBeans) {
        if(receivedlistBeans != null && receivedlistBeans.size() != 0
                && CommonUtils.countNew(couponCallback.giftCallback.msgCallback.ball.mContext, receivedlistBeans, "myGiftSet") > 0) {
            couponCallback.giftCallback.msgCallback.ball.displayRedDot(true, true);
        }
    }
}
