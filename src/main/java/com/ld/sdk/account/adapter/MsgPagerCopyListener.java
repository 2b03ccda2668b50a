package com.ld.sdk.account.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.LdToastUitl;

/**
 * Copies the page's current text to the clipboard on a long press.
 */
class MsgPagerCopyListener implements View.OnLongClickListener {
   final MsgPagerAdapter adapter;
   final PagerItemHolder holder;

   MsgPagerCopyListener(MsgPagerAdapter adapter, PagerItemHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public boolean onLongClick(View v) {
      ClipboardManager cm = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData mClipData = ClipData.newPlainText(null, holder.content.getText().toString());
      cm.setPrimaryClip(mClipData);
      LdToastUitl.ToastMessage(adapter.context, "已复制到剪贴板");
      // Returns true to consume the long press.
      return true;
   }
}
