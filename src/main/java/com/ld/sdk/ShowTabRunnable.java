package com.ld.sdk;

import android.view.View;

import com.ld.sdk.common.util.CommonUtils;

/**
 * Opens a tab of the user-center popup and refreshes its coupon, unread-count and selection state.
 */
class ShowTabRunnable implements Runnable {
    final UserCenterPopupWindow window;
    final int tabIndex;

    ShowTabRunnable(UserCenterPopupWindow window, int tabIndex) {
        this.window = window;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        // In landscape, tab 0 opens the gift-bag view directly and marks function item 0 as
        // selected.
        if (CommonUtils.isLandscape(this.window.mActivity) && this.tabIndex == 0) {
            this.window.mFunctionGridAdapter.setSelectedIndex(0);
            this.window.pushView2Stack(this.window.getGiftBagAccountView());
        } else {
            // Simulate a tab click so the window's click handler opens the page
            View view = new View(this.window.mActivity);
            view.setTag(this.tabIndex);
            view.setOnClickListener(this.window);
            view.performClick();
            this.window.mFunctionGridAdapter.loadPackageData(this.window.function_grid);
        }
        // Coupons, unread counts and tab selection are refreshed on both paths.
        this.window.mFunctionGridAdapter.loadCoupons(this.window.function_grid);
        this.window.msgBillQQGridAdapter.loadUnreadCount(this.window.msg_bill_qq_grid);
        this.window.setSelectStatus(this.tabIndex);
    }
}
