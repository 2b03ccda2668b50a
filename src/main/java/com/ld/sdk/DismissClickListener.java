/*
 * Click listener that dismisses the user-center popup it was given.
 */
package com.ld.sdk;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UserCenterPopupWindow window;
    DismissClickListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        this.window.dismiss();
    }
}
