package com.ld.sdk;

import android.view.View;

/**
 * Click listener that makes the user-center popup go back one page from its view stack.
 */
class PopViewClickListener implements View.OnClickListener {
    final UserCenterPopupWindow window;
    PopViewClickListener(UserCenterPopupWindow window) {
        this.window = window;
    }
    @Override
    public void onClick(View view) {
        this.window.popViewFromStack();
    }
}
