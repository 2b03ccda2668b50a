package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 存号箱: the gift packages this account has received, with their codes.
 */
public class MyGiftBagView extends BaseAccountView {
    Context mContext;
    Handler mHandler;
    ImageView bkEmptyView;
    ListView recyclerView;
    MyGiftBagView$GiftBagAdapter mGiftBagAdapter;

    public MyGiftBagView(Activity activity, Handler handler) {
        super(activity);
        this.mContext = activity;
        this.mHandler = handler;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_account_giftbag"), this);
        recyclerView = (ListView) ResourceUtil.findView(activity, "recyclerView", view);
        bkEmptyView = (ImageView) ResourceUtil.findView(activity, "bkEmptyView", view);
        AccountApiImpl.getInstance().getMyPackage(new MyGiftBagView$1(this));
    }

    @Override
    public String getTitle() {
        return "存号箱";
    }

    @Override
    public void resetView() {
    }

    static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Greys the label before the full-width colon ("礼包内容：", "领取方式：") and keeps the rest in
     * the view's own colour.
     */
    final void setSearchResultTextColor(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        int end = text.toString().indexOf("：");
        if (end < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
