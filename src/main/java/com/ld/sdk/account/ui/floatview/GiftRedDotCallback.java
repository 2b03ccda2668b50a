/*
 * Second link of the red-dot check. Received gift packages that countNew reports as new under
 * "giftSet" light the ball's dot and end the chain. A null, empty or fully seen list moves on to
 * the coupon query with CouponRedDotCallback. The ball is reached through the message callback
 * this link holds.
 */
package com.ld.sdk.account.ui.floatview;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.common.util.CommonUtils;

import java.util.List;

class GiftRedDotCallback implements PackageCallback {
    final MsgRedDotCallback msgCallback;
    GiftRedDotCallback(MsgRedDotCallback msgCallback) {
        this.msgCallback = msgCallback;
    }
    @Override
    public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> receivedlistBeans) {
        if(receivedlistBeans != null && receivedlistBeans.size() > 0
                && CommonUtils.countNew(msgCallback.ball.mContext, receivedlistBeans, "giftSet") > 0) {
            msgCallback.ball.displayRedDot(true, true);
        } else {
            AccountApiImpl.getInstance().getMyCoupon(new CouponRedDotCallback(this));
        }
    }
}
