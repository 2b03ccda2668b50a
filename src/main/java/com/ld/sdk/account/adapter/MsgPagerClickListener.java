package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

/**
 * Opens the page's message link and records the click.
 */
class MsgPagerClickListener implements View.OnClickListener {
   final MsgPagerAdapter adapter;
   final AccountMsgInfo info;

   MsgPagerClickListener(MsgPagerAdapter adapter, AccountMsgInfo info) {
      this.adapter = adapter;
      this.info = info;
   }

   public void onClick(View v) {
      adapter.handleLink(info.linkType, info.msgLink);
   }
}
