/*
 * Adapter over a fixed list of ReceivedlistBean rows owned by a GiftBagAccountView, whose activity
 * it uses for inflation, resource lookups and the app icon. Each getView fills the row from its
 * item and sets the button state from AccountApiImpl.isReceivePackage and the remaining count.
 * Clicks go to a GiftReceiveListener built with this adapter and that item.
 */
package com.ld.sdk.account.ui.accountview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * One row per package: name, content, how to use it, and a button that receives it ("领取"), copies
 * the code once received ("复制礼包码"), or is disabled when none are left ("已领完").
 */
class GiftListAdapter extends BaseAdapter {
    final GiftBagAccountView owner;
    private final List<PackageResultInfo.DataBean.ReceivedlistBean> itemList;

    GiftListAdapter(GiftBagAccountView owner, List<PackageResultInfo.DataBean.ReceivedlistBean> itemList) {
        this.owner = owner;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // itemList must not be null here; setData only creates this adapter for a non-empty list.
        return itemList.size();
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
        if (convertView == null) {
            // No holder is kept, so every call looks its views up again by name through
            // ResourceUtil.
            convertView = LayoutInflater.from(owner.activity).inflate(ResourceUtil.getResId(owner.activity, "layout", "ld_account_giftbag_item"), parent, false);
        }
        PackageResultInfo.DataBean.ReceivedlistBean item = itemList.get(position);
        ImageView iconView = (ImageView) ResourceUtil.findView(owner.activity, "iconView", convertView);
        // Every row shows the host app's own icon, not an image from the package data.
        iconView.setImageDrawable(MyGiftBagView.getAppIcon(owner.activity, owner.activity.getPackageName()));
        ((TextView) ResourceUtil.findView(owner.activity, "nameView", convertView)).setText(item.packageName);
        ((TextView) ResourceUtil.findView(owner.activity, "numberView", convertView)).setText("剩余: " + item.unusedAmount);
        ((TextView) ResourceUtil.findView(owner.activity, "package_content", convertView)).setText("礼包内容：" + item.packageContent);
        ((TextView) ResourceUtil.findView(owner.activity, "package_receive_mode", convertView)).setText("领取方式：" + item.packageFunction);
        Button button = (Button) ResourceUtil.findView(owner.activity, "copyView", convertView);
        // Reset first because rows are recycled: a row that showed 已领完 would otherwise stay
        // disabled for an item still in stock.
        button.setEnabled(true);
        // Being received takes priority over stock: a received package with 0 left still offers
        // 复制礼包码, and only an unreceived one with unusedAmount 0 is disabled.
        if (AccountApiImpl.getInstance().isReceivePackage(item.id)) {
            button.setText("复制礼包码");
        } else if (item.unusedAmount == 0) {
            button.setText("已领完");
            button.setEnabled(false);
        } else {
            button.setText("领取");
        }
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        button.setOnClickListener(new GiftReceiveListener(this, item));
        return convertView;
    }
}
