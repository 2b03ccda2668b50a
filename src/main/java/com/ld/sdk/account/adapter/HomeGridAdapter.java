package com.ld.sdk.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Three fixed tiles: messages, bills and support. labels, iconNames and selectedIconNames must
 * keep the same length and order.
 */
public class HomeGridAdapter extends BaseAdapter {
   Context context;

   private String[] labels = {"消息", "账单", "客服"};
   private String[] iconNames = {"ld_home_msg_icon", "ld_home_bill_icon", "ld_home_qq_icon"};
   private String[] selectedIconNames = {"ld_home_msg_selected_icon", "ld_home_bill_selected_icon", "ld_home_qq_selected_icon"};
   /**
    * A value of -1 means no tile is selected, so every tile shows its normal icon.
    */
   private int selectedIndex = -1;

   /**
    * Written by HomeGridCallback and read when rows are rebound, so recycled views keep the badge.
    */
   int unreadCount;

   public void setSelectedIndex(int index) {
      this.selectedIndex = index;
      notifyDataSetChanged();
   }

   public HomeGridAdapter(Context context) {
      this.context = context;
   }

   public int getSelectedIndex() {
      return selectedIndex;
   }

   @Override
   public int getCount() {
      return labels.length;
   }

   @Override
   public Object getItem(int position) {
      return labels[position];
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      GridItemHolder itemHolder = null;
      if (convertView == null) {
         convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_msg_bill_qq_item_layout"), null);
         itemHolder = new GridItemHolder();

         itemHolder.hotText = (TextView) ResourceUtil.findView(context, "hot_text", convertView);
         itemHolder.icon = (ImageView) ResourceUtil.findView(context, "icon", convertView);
         itemHolder.title = (TextView) ResourceUtil.findView(context, "title", convertView);
         convertView.setTag(itemHolder);
      } else {
         itemHolder = (GridItemHolder) convertView.getTag();
      }
      itemHolder.title.setText(labels[position]);
      // Only tile 0 shows a badge, and a count of zero hides it.
      if (position == 0 && unreadCount > 0) {
         itemHolder.hotText.setVisibility(View.VISIBLE);
         itemHolder.hotText.setText(String.valueOf(unreadCount));
      } else {
         itemHolder.hotText.setVisibility(View.GONE);
      }
      // The selected look also requires CommonUtils.isLandscape, so without it the selected tile
      // uses the normal icon and color.
      if (selectedIndex == position && CommonUtils.isLandscape(context)) {
         itemHolder.icon.setImageResource(ResourceUtil.getResourceId(context, "drawable", selectedIconNames[position]));
         itemHolder.title.setTextColor(Color.parseColor("#F28C3A"));
      } else {
         itemHolder.icon.setImageResource(ResourceUtil.getResourceId(context, "drawable", iconNames[position]));
         itemHolder.title.setTextColor(Color.parseColor("#333333"));
      }
      return convertView;
   }

   /**
    * Asynchronous: the badge on tile 0 is patched in place once the message list arrives.
    */
   public void loadUnreadCount(GridView gvFunction) {
      AccountApiImpl.getInstance().getMsgList(new HomeGridCallback(this, gvFunction));
   }
}
