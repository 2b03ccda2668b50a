package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * View lookups for one pager page, made once for each instantiated page.
 */
public class PagerItemHolder {
   final MsgPagerAdapter adapter;
   ImageView image;
   TextView content;
   TextView time;
   LinearLayout contentLayout;
   View bottomLine;

   public PagerItemHolder(MsgPagerAdapter adapter, View view) {
      this.adapter = adapter;
      image = (ImageView) ResourceUtil.findView(adapter.context, "msg_img", view);
      content = (TextView) ResourceUtil.findView(adapter.context, "msg_tv", view);
      time = (TextView) ResourceUtil.findView(adapter.context, "msg_time_tv", view);
      // The cast requires msg_content_layout to be a LinearLayout in the page layout.
      contentLayout = (LinearLayout) ResourceUtil.findView(adapter.context, "msg_content_layout", view);
      bottomLine = ResourceUtil.findView(adapter.context, "bottom_line", view);
   }
}
