/*
 * Moves MsgDialog's pager back one page when the previous button is clicked.
 */
package com.ld.sdk.account.ui.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;

class PrevPageListener implements View.OnClickListener {
    final MsgDialog msgDialog;
    final ViewPager pager;

    PrevPageListener(MsgDialog msgDialog, ViewPager pager) {
        this.msgDialog = msgDialog;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // Page 0 has nothing before it, so the click does nothing there.
        if (pager.getCurrentItem() == 0)
            return;
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
