/*
 * Moves MsgDialog's pager one page forward when the next button is clicked.
 */
package com.ld.sdk.account.ui.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class NextPageListener implements View.OnClickListener {
    final MsgDialog msgDialog;
    final ViewPager pager;
    final List list;

    NextPageListener(MsgDialog msgDialog, ViewPager pager, List list) {
        this.msgDialog = msgDialog;
        this.pager = pager;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Skips the move when the current index is at or past the list size; otherwise it asks for
        // the index plus one.
        if (pager.getCurrentItem() >= list.size())
            return;

        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
}
