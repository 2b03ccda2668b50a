package com.ld.sdk.account.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.LdToastUitl;

/**
 * A long press copies the row's current text to the clipboard as plain text with no label.
 */
class MsgCopyListener implements View.OnLongClickListener {
   final MsgListAdapter adapter;
   final MsgItemHolder holder;

   MsgCopyListener(MsgListAdapter adapter, MsgItemHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   public boolean onLongClick(View v) {
      ClipboardManager cm = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData mClipData = ClipData.newPlainText(null, holder.content.getText().toString());
      cm.setPrimaryClip(mClipData);
      LdToastUitl.ToastMessage(adapter.context, "已复制到剪贴板");
      // Returning true consumes the long press, so no further long-click handling runs for that
      // view.
      return true;
   }
}
