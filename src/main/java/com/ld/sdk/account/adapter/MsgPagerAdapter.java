package com.ld.sdk.account.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.EventLogger;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Pager of message pages, where each page is inflated fresh and never recycled.
 */
public class MsgPagerAdapter extends PagerAdapter {
   Context context;
   private List<AccountMsgInfo> messages;
   private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   private boolean hideTime;
   private PagerRefreshListener listener;

   public MsgPagerAdapter(List<AccountMsgInfo> messages, Context context, boolean hideTime, PagerRefreshListener listener) {
      this.messages = messages;
      this.context = context;
      this.hideTime = hideTime;
      this.listener = listener;
   }

   @Override
   public int getCount() {
      // messages must not be null, because nothing guards against it here.
      return messages.size();
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      // Inflating with attachToRoot false is needed because the view is added to the container
      // explicitly below.
      View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_dialog_msg_item_layout"), container, false);
      PagerItemHolder itemHolder = new PagerItemHolder(this, view);
      // The divider line is always hidden on pages.
      itemHolder.bottomLine.setVisibility(View.GONE);
      final AccountMsgInfo info = messages.get(position);
      if (info.msgImgUrl != null && !info.msgImgUrl.equals("")) {
         itemHolder.image.setVisibility(View.VISIBLE);
         Picasso.with(context).load(info.msgImgUrl).into(itemHolder.image);
      } else {
         itemHolder.image.setVisibility(View.GONE);
      }
      itemHolder.content.setText(info.msgContent);
      itemHolder.time.setText(dateFormat.format(info.createTime));
      // INVISIBLE rather than GONE keeps the space of the time row, so the layout does not shift.
      itemHolder.time.setVisibility(hideTime ? View.INVISIBLE : View.VISIBLE);
      itemHolder.content.setOnLongClickListener(new MsgPagerCopyListener(this, itemHolder));
      itemHolder.content.setTextIsSelectable(true);
      // One listener instance is shared, so tapping the text and tapping the content area act the
      // same.
      MsgPagerClickListener clickListener = new MsgPagerClickListener(this, info);
      itemHolder.content.setOnClickListener(clickListener);
      itemHolder.contentLayout.setOnClickListener(clickListener);
      // Once laid out, pages shorter than 120dp are raised to that height.
      itemHolder.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MsgPagerLayoutListener(this, itemHolder));
      container.addView(view);
      return view;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // The object returned from instantiateItem is the page view itself.
      return view == object;
   }

   /**
    * The click is logged and reported for the current game before the link opens, then a refresh
    * follows for the two refresh types.
    */
   final void handleLink(int linkType, String msgLink) {
      EventLogger.logEvent(80024, "click");
      StatManager.getInstance().reportMsgClick(context,AccountApiImpl.getInstance().getGameId());
      String type = linkType + "";
      CommonUtils.openLink(context, type, msgLink);
      if (type.equals(CommonUtils.REFRESH_TYPE_1) || type.equals(CommonUtils.REFRESH_TYPE_2)) {
         if (listener != null) {
            listener.onRefresh();
         }
      }
   }
}
