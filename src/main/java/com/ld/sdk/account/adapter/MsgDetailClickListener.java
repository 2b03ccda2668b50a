package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

/**
 * A tap on the content area behaves the same as a tap on the text and opens the message link.
 */
class MsgDetailClickListener implements View.OnClickListener {
   final MsgListAdapter adapter;
   final AccountMsgInfo info;

   MsgDetailClickListener(MsgListAdapter adapter, AccountMsgInfo info) {
      this.adapter = adapter;
      this.info = info;
   }

   public void onClick(View v) {
      adapter.handleLink(info.linkType, info.msgLink);
   }
}
