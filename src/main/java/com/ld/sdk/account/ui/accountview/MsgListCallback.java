/*
 * Hands the fetched message list to AccountMsgView.distinguishData, then shows the owner's
 * activityMsgData with setData and index 0, reading that field only after the split.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;

import java.util.List;

class MsgListCallback implements MsgListener {
    final AccountMsgView owner;

    MsgListCallback(AccountMsgView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(List<AccountMsgInfo> list) {
        owner.distinguishData(list);
        owner.setData(owner.activityMsgData, 0);
    }
}
