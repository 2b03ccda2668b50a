/*
 * Shows the order's coupon list in a grid driven by a CouponAdapter. The caller sets the size, and
 * the grid uses two columns in landscape.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.net.CouponListener;
import com.ld.sdk.charge.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 充值二级页：选择优惠券
 */
public class ChargeCouponsView extends BaseChargeView {

    CouponAdapter adapter;
    GridView gridView;

    public ChargeCouponsView(Activity activity, ChargeInfo chargeInfo, CouponListener listener, int width, int height) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getResId(activity, "layout", "ld_account_coupons"), this);
        gridView = (GridView) ResourceUtils.findView(activity, "listView", view);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(2);
        }
        // A fixed size is set only when both values are positive; otherwise the default layout
        // params stay.
        if (width > 0 && height > 0) {
            setLayoutParams(new LayoutParams(width, height));
        }
        adapter = new CouponAdapter(this, activity, chargeInfo.order.couponsList, listener);
        gridView.setAdapter(adapter);
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * 截止日期可能是秒级时间戳或日期文本
     */
    public String formatDeadline(String deadline) {
        // deadline must be non-null. Trimmed numeric text is read as seconds, and times 1000 gives
        // milliseconds, so 60 becomes 60000; it is formatted in the device time zone. Any other
        // text throws NumberFormatException and is kept as it was.
        String text = deadline;
        try {
            long seconds = Long.parseLong(deadline.trim());
            text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            // 已是日期文本
        }
        return "有效期至：" + text;
    }

    @Override
    public String getTitle() {
        return "选择优惠券";
    }
}
