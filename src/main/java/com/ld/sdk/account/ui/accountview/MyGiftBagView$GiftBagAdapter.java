package com.ld.sdk.account.ui.accountview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Fills one row per received gift bag. The list given to the constructor is kept as the field, not
 * copied.
 */
class MyGiftBagView$GiftBagAdapter extends BaseAdapter {
    final MyGiftBagView giftBagView;
    private List<PackageResultInfo.DataBean.ReceivedlistBean> itemList;
    private Drawable appIconDrawable;

    public MyGiftBagView$GiftBagAdapter(MyGiftBagView giftBagView, List itemList) {
        this.giftBagView = giftBagView;
        this.itemList = itemList;
        // The host app's icon is loaded once here. It is the fallback image for every item that
        // has no packageSltUrl.
        appIconDrawable = MyGiftBagView.getAppIcon(giftBagView.getContext(), giftBagView.getContext().getPackageName());
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGiftBagView$GiftBagAdapter$ViewHolder holder;
        // A new row gets a holder stored in its tag. A recycled row reads it back, so the tag of
        // every row from this adapter must always be the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(giftBagView.mContext).inflate(
                    ResourceUtil.getResourceId(giftBagView.mContext, "layout", "ld_account_giftbag_item"), null);
            holder = new MyGiftBagView$GiftBagAdapter$ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyGiftBagView$GiftBagAdapter$ViewHolder) convertView.getTag();
        }

        // Only the last row gets 30dp of bottom padding. Other rows are set back to 0 because a
        // recycled row may have been the last one before.
        convertView.setPadding(0, 0, 0, position == itemList.size() -1 ? CommonUtils.dp2px(giftBagView.mContext, 30) : 0);

        if (itemList == null || position >= itemList.size()) {
            return convertView;
        }
        try {
            PackageResultInfo.DataBean.ReceivedlistBean item = itemList.get(position);
            if (item.packageSltUrl != null) {
                Picasso.with(giftBagView.mContext).load(item.packageSltUrl).into(holder.iconView);
            } else {
                holder.iconView.setImageDrawable(appIconDrawable);
            }

            holder.nameView.setText((item.gameName + "—" + item.packageName));
            holder.numberView.setText("兑换期限: " + item.packageDesc);

            String content = item.packageContent;
            if (content != null) {
                // Content always ends with CRLF, so a line break follows it. Content that already
                // ends that way is left unchanged.
                if (!content.endsWith("\r\n")) {
                    content = (content + "\r\n");
                }
                holder.package_content.setText("礼包内容：" + content);
            }

            String mode = "领取方式：" + item.packageFunction;
            holder.package_receive_mode.setText(mode);

            giftBagView.setSearchResultTextColor(holder.package_content);
            giftBagView.setSearchResultTextColor(holder.package_receive_mode);

            // Enabled again on every bind because a recycled row may still be disabled from an
            // "已领完" item.
            holder.copyView.setEnabled(true);

            // An already received package offers copying. Otherwise zero unusedAmount disables the
            // button, and any other amount offers claiming.
            if (AccountApiImpl.getInstance().isReceivePackage(item.id)) {
                setOnClickListener(holder, "复制礼包码", item);

            } else {
                if (item.unusedAmount == 0) {
                    holder.copyView.setEnabled(false);
                    holder.copyView.setText("已领完");
                } else {
                    setOnClickListener(holder, "领取", item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Sets the label, yellow background, black text and a click handler bound to this item. Any
     * exception is only printed, so the button may be left half styled.
     */
    private void setOnClickListener(final MyGiftBagView$GiftBagAdapter$ViewHolder holder,
                                    final String text,
                                    final PackageResultInfo.DataBean.ReceivedlistBean item) {
        try {
            holder.copyView.setText(text);
            holder.copyView.setBackgroundResource(ResourceUtil.getResourceId(giftBagView.mContext, "drawable", "ld_button_yellow_corners_bg"));
            holder.copyView.setTextColor(Color.parseColor("#000000"));
            holder.copyView.setOnClickListener(new MyGiftBagView$GiftBagAdapter$1(this, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
