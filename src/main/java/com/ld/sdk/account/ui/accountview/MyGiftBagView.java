/*
 * Lists the gift packages the account has received; the constructor loads them once through
 * getMyPackage. MyPackageCallback shows the empty image for a null or empty list. Otherwise it
 * saves the shown ids under myGiftSet, builds a GiftBagAdapter and calls hideSubtitleHot. Each row
 * shows icon, name, expiry, content and claim method, plus one button whose label decides what
 * GiftButtonListener does on a tap. After a successful claim, the handler, if any, gets
 * OPERATE_JUMP_UPDATE_GIFT_NUMBER and the list redraws.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 存号箱: the gift packages this account has received, with their codes.
 */
public class MyGiftBagView extends BaseAccountView {
    Context mContext;
    /**
     * May be null; a null handler only skips the gift-count message after a successful claim.
     */
    Handler mHandler;
    ImageView bkEmptyView;
    ListView recyclerView;
    GiftBagAdapter mGiftBagAdapter;

    public MyGiftBagView(Activity activity, Handler handler) {
        super(activity);
        this.mContext = activity;
        this.mHandler = handler;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_account_giftbag"), this);
        recyclerView = (ListView) ResourceUtil.findView(activity, "recyclerView", view);
        bkEmptyView = (ImageView) ResourceUtil.findView(activity, "bkEmptyView", view);
        // Only the constructor requests the list; resetView is empty, so showing the page again
        // does not reload it.
        AccountApiImpl.getInstance().getMyPackage(new MyPackageCallback(this));
    }

    @Override
    public String getTitle() {
        return "存号箱";
    }

    @Override
    public void resetView() {
    }

    /**
     * Returns null when no installed app matches the package name, and the adapter then sets a
     * null drawable on rows without a picture URL.
     */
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
        // Works on the first full-width colon only. For 礼包内容：x, end is 4 and the span covers
        // indices 0 to 4, so the colon is grey too; text without the colon is left as it is.
        int end = text.toString().indexOf("：");
        if (end < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * 加载礼包列表回调
     */
    static class MyPackageCallback implements PackageCallback
    {
        final MyGiftBagView giftBagView;

        MyPackageCallback(MyGiftBagView giftBagView)
        {
            this.giftBagView = giftBagView;
        }

        @Override
        public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
            if (list == null || list.size() == 0) {
                giftBagView.bkEmptyView.setVisibility(View.VISIBLE);
            } else {
                // The key myGiftSet is the one MyGiftHotCallback passes to CommonUtils.countNew
                // for its badge. Ids are saved only for a non-empty list.
                CommonUtils.saveShownIds(giftBagView.mContext, list, "myGiftSet");
                giftBagView.bkEmptyView.setVisibility(View.INVISIBLE);
                // A new adapter is built for each reply, and it holds the reply list itself.
                giftBagView.mGiftBagAdapter = new GiftBagAdapter(giftBagView, list);
                giftBagView.recyclerView.setAdapter(giftBagView.mGiftBagAdapter);
                giftBagView.hideSubtitleHot();
            }
        }
    }

    static class GiftBagAdapter extends BaseAdapter {
        final MyGiftBagView giftBagView;
        private List<PackageResultInfo.DataBean.ReceivedlistBean> itemList;
        private Drawable appIconDrawable;

        public GiftBagAdapter(MyGiftBagView giftBagView, List itemList) {
            this.giftBagView = giftBagView;
            this.itemList = itemList;
            // The host app's own icon is looked up once per adapter and reused for every row that
            // has no picture URL.
            appIconDrawable = MyGiftBagView.getAppIcon(giftBagView.getContext(), giftBagView.getContext().getPackageName());
        }

        @Override
        public int getCount() {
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
            ViewHolder holder;
            // ListView reuses rows, so each is inflated once and its ViewHolder is kept in the tag
            // to avoid repeated lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(giftBagView.mContext).inflate(
                        ResourceUtil.getResourceId(giftBagView.mContext, "layout", "ld_account_giftbag_item"), null);
                holder = new ViewHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last row gets 30dp of bottom padding through dp2px and every other row gets
            // none, so a recycled last row loses it again.
            convertView.setPadding(0, 0, 0, position == itemList.size() -1 ? CommonUtils.dp2px(giftBagView.mContext, 30) : 0);

            // Guards the lookup below: a null list or an out-of-range position returns the row
            // unbound.
            if (itemList == null || position >= itemList.size()) {
                return convertView;
            }
            // Any exception while binding is printed, and the row is returned as far as it got.
            try {
                PackageResultInfo.DataBean.ReceivedlistBean item = itemList.get(position);
                // Picasso loads the picture URL into the icon; without a URL the cached app icon
                // is used.
                if (item.packageSltUrl != null) {
                    Picasso.with(giftBagView.mContext).load(item.packageSltUrl).into(holder.iconView);
                } else {
                    holder.iconView.setImageDrawable(appIconDrawable);
                }

                holder.nameView.setText((item.gameName + "—" + item.packageName));
                holder.numberView.setText("兑换期限: " + item.packageDesc);

                String content = item.packageContent;
                if (content != null) {
                    // Content always ends with CRLF before display, e.g. A becomes A\r\n, while
                    // text that already ends that way is kept.
                    if (!content.endsWith("\r\n")) {
                        content = (content + "\r\n");
                    }
                    holder.package_content.setText("礼包内容：" + content);
                }

                String mode = "领取方式：" + item.packageFunction;
                holder.package_receive_mode.setText(mode);

                // Colouring runs after the texts are set, because it reads back each view's
                // current text.
                giftBagView.setSearchResultTextColor(holder.package_content);
                giftBagView.setSearchResultTextColor(holder.package_receive_mode);

                // Reset because a recycled row may have been disabled as 已领完 or by a pending
                // claim.
                holder.copyView.setEnabled(true);

                // A package already recorded as received offers copying. Otherwise an unusedAmount
                // of 0 shows 已领完 on a disabled button, and any other amount offers 领取.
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
         * Sets the label, yellow background and black text, then attaches a new GiftButtonListener
         * for this row's item; the label set here is what onClick later compares.
         */
        private void setOnClickListener(final ViewHolder holder,
                                        final String text,
                                        final PackageResultInfo.DataBean.ReceivedlistBean item) {
            try {
                holder.copyView.setText(text);
                holder.copyView.setBackgroundResource(ResourceUtil.getResourceId(giftBagView.mContext, "drawable", "ld_button_yellow_corners_bg"));
                holder.copyView.setTextColor(Color.parseColor("#000000"));
                holder.copyView.setOnClickListener(new GiftButtonListener(this, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds one row's views, found by resource name once when the row is inflated.
         */
        public static class ViewHolder {
            final GiftBagAdapter adapter;
            public ImageView iconView;// 游戏图标
            public TextView nameView;// 礼包名
            public TextView numberView;// 兑换期限

            public Button copyView;

            public TextView package_content;// 礼包内容
            public TextView package_receive_mode;// 领取方式

            public ViewHolder(GiftBagAdapter adapter, View view) {
                this.adapter = adapter;
                this.iconView = (ImageView) ResourceUtil.findView(adapter.giftBagView.mContext, "iconView", view);
                this.nameView = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "nameView", view);
                this.numberView = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "numberView", view);
                this.copyView = (Button) ResourceUtil.findView(adapter.giftBagView.mContext, "copyView", view);
                this.package_content = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "package_content", view);
                this.package_receive_mode = (TextView) ResourceUtil.findView(adapter.giftBagView.mContext, "package_receive_mode", view);
            }
        }

        /**
         * "复制礼包码" copies the code kept for a received package; "领取" asks the server for a code,
         * records the package as received and copies the new code.
         */
        static class GiftButtonListener implements View.OnClickListener, ReceiveGiftCallback {
            final GiftBagAdapter adapter;
            final PackageResultInfo.DataBean.ReceivedlistBean item;

            GiftButtonListener(GiftBagAdapter adapter, PackageResultInfo.DataBean.ReceivedlistBean item) {
                this.adapter = adapter;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // The choice rests on the button text, so the labels here and in
                // setOnClickListener must match exactly.
                String label = ((Button) v).getText().toString();
                if (label.equals("复制礼包码")) {
                    // The id is turned into a string for querGiftCode, e.g. 42 becomes "42".
                    copyCode(AccountApiImpl.getInstance().querGiftCode("" + item.id));
                } else {
                    // Disabled so a second tap cannot send another claim; getView enables it again
                    // on the redraw that follows the reply.
                    v.setEnabled(false);
                    AccountApiImpl.getInstance().receiveGift("" + item.id, "" + item.gameid, "", this);
                }
            }

            @Override
            public void callback(int code, String msg, String packageCode) {
                // Success is judged by a non-empty code string, not by the code parameter.
                if (packageCode != null && !packageCode.equals("")) {
                    item.packageCode = packageCode;
                    // The id, game name, code and expiry are recorded before the redraw at the
                    // end, which runs getView's isReceivePackage check again.
                    AccountApiImpl.getInstance().addReceivePackage(item.id, item.gameName, packageCode, item.packageDesc);
                    copyCode(packageCode);
                    if (adapter.giftBagView.mHandler != null) {
                        adapter.giftBagView.mHandler.sendEmptyMessage(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_GIFT_NUMBER);
                    }
                } else {
                    LdToastUitl.ToastMessage(adapter.giftBagView.mContext, msg);
                }
                // Redraws on success and on failure alike, and on failure getView enables the
                // button again.
                adapter.notifyDataSetChanged();
            }

            /**
             * Puts the code on the system clipboard as plain text labelled gift_code and toasts
             * it, e.g. 礼包码已复制：ABC123.
             */
            private void copyCode(String code) {
                Context context = adapter.giftBagView.mContext;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("gift_code", code));
                LdToastUitl.ToastMessage(context, "礼包码已复制：" + code);
            }
        }
    }
}
