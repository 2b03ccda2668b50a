package com.ld.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles user-center update messages on the looper it was given, refreshing grids or moving
 * between pages of the popup.
 */
class UserCenterHandler extends Handler {
    final UserCenterPopupWindow window;
    UserCenterHandler(UserCenterPopupWindow window, Looper looper) {
        super(looper);
        this.window = window;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive while the window isn't showing, or before the function grid and its
        // adapter exist, are dropped. That makes late posts after dismissal harmless.
        if (!this.window.isShowing() || this.window.function_grid == null || this.window.mFunctionGridAdapter == null) {
            return;
        }
        int what = msg.what;
        // Gift and coupon updates refresh the function grid, message updates the bill grid; KEFU
        // opens the QQ page; BACK goes back.
        if (what == UserCenterPopupWindow.OPERATE_JUMP_UPDATE_GIFT_NUMBER) {
            this.window.mFunctionGridAdapter.loadPackageData(this.window.function_grid);
        } else if (what == UserCenterPopupWindow.OPERATE_JUMP_UPDATE_MSG_NUMBER) {
            this.window.msgBillQQGridAdapter.loadUnreadCount(this.window.msg_bill_qq_grid);
        } else if (what == UserCenterPopupWindow.OPERATE_JUMP_UPDATE_COUPON_NUMBER) {
            this.window.mFunctionGridAdapter.loadCoupons(this.window.function_grid);
        } else if (what == UserCenterPopupWindow.OPERATE_JUMP_KEFU) {
            // KEFU clears the function selection and selects item 2, the same state
            // TabItemClickListener sets for the QQ page.
            this.window.mFunctionGridAdapter.setSelectedIndex(-1);
            this.window.msgBillQQGridAdapter.setSelectedIndex(2);
            this.window.pushView2Stack(this.window.getQqGroupPageView());
        } else if (what == UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK) {
            this.window.popViewFromStack();
        }
    }
}
