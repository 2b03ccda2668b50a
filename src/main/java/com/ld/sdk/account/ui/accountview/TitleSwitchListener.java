/*
 * Connects the message tabs of a MyRadioGroup to AccountMsgView. Each tap swaps in the matching
 * list the owner holds, then asks the popup window's handler to recount messages.
 */
package com.ld.sdk.account.ui.accountview;

import android.os.Handler;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;

/**
 * Tab 0 shows activity messages, 1 the user's own, 2 system messages; the window's message
 * count is refreshed afterwards.
 */
class TitleSwitchListener implements MyRadioGroup.RadioCheckedListener {
    final AccountMsgView owner;
    final Handler handler;

    TitleSwitchListener(AccountMsgView owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onChecked(int position) {
        if (position == 0) {
            owner.setData(owner.activityMsgData, position);
        } else if (position == 1) {
            owner.setData(owner.myMsgData, position);
        } else {
            owner.setData(owner.systemMsgData, position);
        }
        // With a null handler the recount is skipped.
        if (handler != null) {
            handler.sendEmptyMessage(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_MSG_NUMBER);
        }
    }
}
