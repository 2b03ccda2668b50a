package com.ld.sdk;

import android.content.DialogInterface;

/**
 * When the user-center window closes, shows the float view again and reports false to any status
 * listener registered on AccountManager.
 */
class UserCenterDismissListener implements DialogInterface.OnDismissListener {
    final ShowUserCenterRunnable parent;

    UserCenterDismissListener(ShowUserCenterRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The float view is restored on the manager's current activity, which may differ from the
        // one the window was opened on.
        LdSdkManger.getInstance().showFloatView(this.parent.manager.curActivity);
        if (this.parent.manager.userCenterStatusListener != null) {
            this.parent.manager.userCenterStatusListener.status(false);
        }
    }
}
