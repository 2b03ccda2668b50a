package com.ld.sdk;

/**
 * Runs on the main handler: hides the float view, then shows the user center at a page, reusing a
 * window that is already showing.
 */
class ShowUserCenterRunnable implements Runnable {
    final AccountManager manager;
    final int pageIndex;

    ShowUserCenterRunnable(AccountManager manager, int pageIndex) {
        this.manager = manager;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        LdSdkManger.getInstance().hideFlowView(this.manager.curActivity);
        // A window that is showing just switches page; otherwise a new window replaces the field.
        if (this.manager.userCenterWindow != null && this.manager.userCenterWindow.isShowing()) {
            this.manager.userCenterWindow.intentPage(this.pageIndex);
        } else {
            this.manager.userCenterWindow = new UserCenterPopupWindow(this.manager.curActivity, true, this.pageIndex);
        }
        // A dismiss listener is set on both paths, so closing the window brings back the float
        // view.
        this.manager.userCenterWindow.setOnDismissListener(new UserCenterDismissListener(this));
    }
}
