/*
 * Adapts DismissCallback to a UserCenterPopupWindow by forwarding dismiss() to the window's
 * superDismiss().
 */
package com.ld.sdk;

class DismissCallbackImpl implements DismissCallback {
    final UserCenterPopupWindow popupWindow;

    DismissCallbackImpl(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void dismiss() {
        popupWindow.superDismiss();
    }
}
