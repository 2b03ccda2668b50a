package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Updates the unread badge on grid child 0 from the message list.
 */
class HomeGridCallback implements MsgListener {
   final HomeGridAdapter adapter;
   final GridView gridView;

   HomeGridCallback(HomeGridAdapter adapter, GridView gridView) {
      this.adapter = adapter;
      this.gridView = gridView;
   }

   public void callback(List<AccountMsgInfo> infos) {
      // A null or empty list leaves unreadCount and the badge untouched.
      if (infos != null && infos.size() > 0) {
         // The count is stored in the adapter before the view is touched, so a later getView still
         // shows it even if child 0 is not attached now.
         adapter.unreadCount= CommonUtils.countNew(adapter.context,infos, "msgSet");
         View view = gridView.getChildAt(0);
         if (view != null) {
            TextView hotTextView = (TextView) ResourceUtil.findView(adapter.context, "hot_text", view);
            if (hotTextView != null) {
               hotTextView.setText(String.valueOf(adapter.unreadCount));
               hotTextView.setVisibility(adapter.unreadCount > 0 ? View.VISIBLE : View.GONE);
            }
         }
      }
   }
}
