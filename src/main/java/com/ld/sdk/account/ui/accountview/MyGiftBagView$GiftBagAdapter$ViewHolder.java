package com.ld.sdk.account.ui.accountview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Holds the child views of one gift row, so a recycled row can be filled again without looking its
 * views up a second time.
 */
public class MyGiftBagView$GiftBagAdapter$ViewHolder {
    final MyGiftBagView$GiftBagAdapter adapter;
    public ImageView iconView;// 游戏图标
    public TextView nameView;// 礼包名
    public TextView numberView;// 兑换期限

    public Button copyView;

    public TextView package_content;// 礼包内容
    public TextView package_receive_mode;// 领取方式

    /**
     * Each field holds whatever ResourceUtil.findView returns for that resource name in the
     * inflated row. It is looked up through the outer view's context.
     */
    public MyGiftBagView$GiftBagAdapter$ViewHolder(MyGiftBagView$GiftBagAdapter adapter, View view) {
        this.adapter = adapter;
        this.iconView = (ImageView) ResourceUtil.findView(adapter.giftBagView.mContext, "iconView", view);
        this.nameView = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "nameView", view);
        this.numberView = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "numberView", view);
        this.copyView = (Button) ResourceUtil.findView(adapter.giftBagView.mContext, "copyView", view);
        this.package_content = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "package_content", view);
        this.package_receive_mode = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "package_receive_mode", view);
    }
}
