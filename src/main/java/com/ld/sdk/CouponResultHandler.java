/*
 * Handles a coupon fetch result using the controller's retryCount: an empty result under three
 * retries increments the count and calls the controller's showDelayedNotice, while anything else
 * resets the count. Coupons whose num is already in the user's '_dialogCouponSet' preference are
 * dropped, and the rest are recorded and shown in one dialog.
 */
package com.ld.sdk;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.ui.dialog.CouponDialog;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class CouponResultHandler implements CouponCallback {
    final SdkApiImpl controller;

    CouponResultHandler(SdkApiImpl controller) {
        this.controller = controller;
    }

    @Override
    public void callback(CouponResultInfo couponInfo) {
        // Retry until coupons arrive or three attempts have failed
        if ((couponInfo != null && couponInfo.availablelist != null && !couponInfo.availablelist.isEmpty()) || this.controller.retryCount >= 3) {
            this.controller.retryCount = 0;
            // Requires a current session; its userName keys the set of coupons already shown.
            String username = AccountApiImpl.getInstance().getCurSession().userName;
            if (couponInfo != null && couponInfo.availablelist != null && couponInfo.availablelist.size() > 0) {
                List<CouponItem> filteredList = new ArrayList<>();
                Set shownCoupons = UserPreference.getUserPreference()
                        .getPrefStringSet(this.controller.currentActivity, username + "_dialogCouponSet");

                for (CouponItem coupon : couponInfo.availablelist) {
                    if (shownCoupons == null || !shownCoupons.contains(coupon.num)) {
                        filteredList.add(coupon);
                    }
                }

                // Coupons are saved only when a dialog is created, so ones skipped for an invalid
                // activity are offered again next time.
                if (filteredList.size() > 0 && this.controller.isActivityValid()) {
                    CommonUtils.saveShownIds(this.controller.currentActivity, filteredList, username + "_dialogCouponSet");
                    new CouponDialog(this.controller.currentActivity, filteredList, this.controller.statusCallback);
                    return;
                }
                return;
            }
            return;
        }
        this.controller.retryCount = this.controller.retryCount + 1;
        this.controller.showDelayedNotice();
    }
}
