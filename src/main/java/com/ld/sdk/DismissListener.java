/*
 * Reacts to a dialog closing by showing the FlyingBall in full on the popup's activity. This
 * happens only when that activity exists, is not finishing, and the popup's isShowFlyingBall flag
 * is set.
 */
package com.ld.sdk;

import android.content.DialogInterface;

import com.ld.sdk.account.ui.floatview.FlyingBall;

class DismissListener implements DialogInterface.OnDismissListener {
    final UserCenterPopupWindow popupWindow;

    DismissListener(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (popupWindow.mActivity != null && !popupWindow.mActivity.isFinishing() && popupWindow.isShowFlyingBall) {
            FlyingBall.getInstance().displayFull(popupWindow.mActivity);
        }
    }
}
