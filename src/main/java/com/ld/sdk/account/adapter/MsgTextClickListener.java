package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

/**
 * A tap on the message text opens the message link through the adapter.
 */
class MsgTextClickListener implements View.OnClickListener {
   final MsgListAdapter adapter;
   final AccountMsgInfo info;

   MsgTextClickListener(MsgListAdapter adapter, AccountMsgInfo info) {
      this.adapter = adapter;
      this.info = info;
   }

   public void onClick(View v) {
      this.adapter.handleLink(info.linkType, info.msgLink);
   }
}
