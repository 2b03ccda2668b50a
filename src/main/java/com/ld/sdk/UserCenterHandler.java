package com.ld.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UserCenterHandler extends Handler {
    final UserCenterPopupWindow window;
    UserCenterHandler(UserCenterPopupWindow window, Looper look) {
        super(look);
        this.window = window;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages are ignored while the window is hidden or the function grid or its adapter is
        // missing.
        if (!this.window.isShowing() || this.window.function_grid == null || this.window.mFunctionGridAdapter == null) {
            return;
        }
        int i = msg.what;
        // 2 and 4 refresh the function grid, 3 the bill grid; 5 opens the QQ page; 13000 goes
        // back.
        if (i == 2) {
            this.window.mFunctionGridAdapter.loadPackageData(this.window.function_grid);
        } else if (i == 3) {
            this.window.msgBillQQGridAdapter.loadUnreadCount(this.window.msg_bill_qq_grid);
        } else if (i == 4) {
            this.window.mFunctionGridAdapter.loadCoupons(this.window.function_grid);
        } else if (i == 5) {
            this.window.mFunctionGridAdapter.setSelectedIndex(-1);
            // Clears the function selection and selects bill item 2 to match the QQ page.
            this.window.msgBillQQGridAdapter.setSelectedIndex(2);
            this.window.pushView2Stack(this.window.getQqGroupPageView());
        } else if (i == 13000) {
            this.window.popViewFromStack();
        }
    }
}
