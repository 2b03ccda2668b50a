/*
 * The constructor builds one row per coupon, sets the count title, wires both buttons to onClick
 * and shows the dialog, so constructing it displays it. onClick always dismisses first; only the
 * coupon button then opens the user center. Every dismissal reaches onDismiss, which fires the
 * callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Tells the user about newly received coupons (at most three rows); "查看优惠券" opens the coupon
 * page of the user center. Closing it in any way reports status(true).
 */
public class CouponDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final StatusCallback callback;
    private final View seeCoupon;

    public CouponDialog(Activity activity, List<CouponItem> coupons, StatusCallback callback) {
        super(activity, ResourceUtil.getResId(activity, "style", "package_code_dialog_shadow"));
        this.callback = callback;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_coupon_layout"), null);
        LinearLayout couponsLayout = (LinearLayout) ResourceUtil.findView(activity, "coupons_layout", view);
        // Example: with five coupons only the first three rows are built, yet the title below
        // still says five.
        for (int i = 0; i < coupons.size() && i < 3; i++) {
            CouponItem coupon = coupons.get(i);
            View item = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_coupons_item"), couponsLayout, false);
            ((TextView) ResourceUtil.findView(activity, "coupon_amount", item)).setText(coupon.couponType == 1 ? coupon.couponRight + "折" : "¥" + coupon.couponRight);
            ((TextView) ResourceUtil.findView(activity, "coupon_title", item)).setText(coupon.name);
            ((TextView) ResourceUtil.findView(activity, "coupon_desc", item)).setText(coupon.couponDesc);
            couponsLayout.addView(item);
        }
        ((TextView) ResourceUtil.findView(activity, "title_tv", view)).setText("您有" + coupons.size() + "张新的优惠券");
        seeCoupon = ResourceUtil.findView(activity, "see_coupon", view);
        seeCoupon.setOnClickListener(this);
        ResourceUtil.findView(activity, "dialog_close", view).setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // An identity check against the saved view tells the coupon button apart from the close
        // button.
        if (v == seeCoupon) {
            AccountManager.getInstance().showUserCenter(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.status(true);
        }
    }
}
