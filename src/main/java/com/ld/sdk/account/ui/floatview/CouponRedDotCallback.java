/*
 * Third link of the red-dot check. When the coupon result has available coupons that countNew
 * reports as new under "couponSet", it lights the ball's dot. Otherwise it fetches the user's
 * packages and hands them to MyGiftRedDotCallback, the last check.
 */
package com.ld.sdk.account.ui.floatview;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.common.util.CommonUtils;

class CouponRedDotCallback implements CouponCallback {
    final GiftRedDotCallback giftCallback;
    CouponRedDotCallback(GiftRedDotCallback giftCallback) {
        this.giftCallback = giftCallback;
    }
    @Override
    public void callback(CouponResultInfo couponResultInfo) {
        if(couponResultInfo != null && couponResultInfo.availablelist != null && couponResultInfo.availablelist.size() > 0
                && CommonUtils.countNew(giftCallback.msgCallback.ball.mContext, couponResultInfo.availablelist, "couponSet") > 0) {
            giftCallback.msgCallback.ball.displayRedDot(true, true);
        } else {
            AccountApiImpl.getInstance().getMyPackage(new MyGiftRedDotCallback(this));
        }
    }
}
