package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Looks up the row's views once by resource name so that rebinding avoids repeated lookups.
 */
public class MsgItemHolder {
   final MsgListAdapter adapter;
   ImageView image;
   TextView content;
   TextView time;
   View contentLayout;

   public MsgItemHolder(MsgListAdapter adapter, View view) {
      this.adapter = adapter;
      // These names must exist in the message item layout, or the lookup fields stay null.
      image = (ImageView) ResourceUtil.findView(adapter.context, "msg_img", view);
      content = (TextView) ResourceUtil.findView(adapter.context, "msg_tv", view);
      time = (TextView) ResourceUtil.findView(adapter.context, "msg_time_tv", view);
      contentLayout = ResourceUtil.findView(adapter.context, "msg_content_layout", view);
   }
}
