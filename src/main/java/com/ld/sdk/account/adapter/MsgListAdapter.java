package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * List adapter for account messages, where each row shows an optional image, the text and a
 * yyyy-MM-dd date.
 */
public class MsgListAdapter extends BaseAdapter {
   Context context;

   private List<AccountMsgInfo> messages;

   private SimpleDateFormat dateFormat;

   private MsgRefreshListener listener;

   public MsgListAdapter(Context context) {
      this.context = context;
      // SimpleDateFormat is not thread-safe, so this instance should only be used from the UI
      // thread in getView.
      dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   }

   /**
    * The list is kept by reference rather than copied, and passing null makes the list show zero
    * rows.
    */
   public void setMessages(List<AccountMsgInfo> messages) {
      this.messages = messages;
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return messages != null ? messages.size() : 0;
   }

   @Override
   public Object getItem(int position) {
      // Unlike getCount, this has no null check, so it must only be called while messages is set.
      return messages.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      MsgItemHolder itemHolder;
      if (convertView == null) {
         convertView = LayoutInflater.from(context).inflate(
               ResourceUtil.getResourceId(context, "layout", "ld_account_msg_item_layout"), null);
         // A holder is created only when a row is first inflated, and recycled rows reuse the
         // holder stored in the view's tag.
         itemHolder = new MsgItemHolder(this, convertView);
         convertView.setTag(itemHolder);
      } else {
         itemHolder = (MsgItemHolder) convertView.getTag();
      }
      //判断是否为最后一条,设置间距
      convertView.setPadding(0,0,0,position == messages.size()-1? CommonUtils.dp2px(context,30.0F):0);
      // Guards against a stale position after the list has been replaced, returning the recycled
      // view without rebinding it.
      if (messages == null || position >= messages.size()) {
         return convertView;
      }
      try {
         final AccountMsgInfo info = messages.get(position);
         // Both a null URL and an empty URL hide the image, so a recycled row never keeps an old
         // picture visible.
         if (info.msgImgUrl != null && !info.msgImgUrl.equals("")) {
            itemHolder.image.setVisibility(View.VISIBLE);
            Picasso.with(context).load(info.msgImgUrl).into(itemHolder.image);
         } else {
            itemHolder.image.setVisibility(View.GONE);
         }
         itemHolder.content.setText(info.msgContent);
         itemHolder.time.setText(dateFormat.format(info.createTime));
         itemHolder.content.setOnLongClickListener(new MsgCopyListener(this, itemHolder));
         itemHolder.content.setTextIsSelectable(true);
         itemHolder.content.setOnClickListener(new MsgTextClickListener(this, info));
         itemHolder.contentLayout.setOnClickListener(new MsgDetailClickListener(this, info));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return convertView;
   }

   /**
    * The link is opened first; the refresh listener fires only for the two refresh link types,
    * compared as decimal strings.
    */
   final void handleLink(int linkType, String msgLink) {
      String type = linkType + "";
      CommonUtils.openLink(context, type, msgLink);
      if (type.equals(CommonUtils.REFRESH_TYPE_1) || type.equals(CommonUtils.REFRESH_TYPE_2)) {
         if (listener != null) {
            listener.onRefresh();
         }
      }
   }
}
