/*
 * Keeps MsgDialog's previous and next buttons and its title in step with the selected message
 * page. Only onPageSelected does any work; the scroll callbacks are empty.
 */
package com.ld.sdk.account.ui.dialog;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

class MsgPageChangeListener implements ViewPager.OnPageChangeListener {
    final MsgDialog msgDialog;
    final List list;
    final boolean titleFixed;
    final TextView titleView;

    MsgPageChangeListener(MsgDialog msgDialog, List list, boolean titleFixed, TextView titleView) {
        this.msgDialog = msgDialog;
        this.list = list;
        this.titleFixed = titleFixed;
        this.titleView = titleView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both buttons are re-enabled first, and then only the one at an edge is disabled. With
        // three messages, page 0 disables previous, page 2 disables next, and page 1 leaves both
        // enabled.
        msgDialog.leftButton.setEnabled(true);
        msgDialog.leftButton.setTextColor(Color.parseColor(""));
        msgDialog.nextButton.setEnabled(true);
        msgDialog.nextButton.setTextColor(Color.parseColor(""));

        if (position == 0) {
            msgDialog.leftButton.setEnabled(false);
            msgDialog.leftButton.setTextColor(Color.parseColor(""));
        } else if (position == list.size() - 1) {
            msgDialog.nextButton.setEnabled(false);
            msgDialog.nextButton.setTextColor(Color.parseColor(""));
        }

        // When titleFixed is false the title follows the selected message, and a null msgTitle
        // shows empty text.
        if (!titleFixed) {
            titleView.setText(((AccountMsgInfo) list.get(position)).msgTitle == null ?
                    "" : ((AccountMsgInfo) list.get(position)).msgTitle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
