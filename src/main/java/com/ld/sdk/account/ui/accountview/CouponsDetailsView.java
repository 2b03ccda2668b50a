/*
 * Shows one coupon's details: the coupon in a single-row list, and a text block of its rules.
 * setData must run after construction and before the page is shown, since initView only finds the
 * views. The header title changes with the coupon type, the rule text comes from the type and
 * amount fields, and the app's label names where the coupon applies.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.MoneyUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类说明：优惠卷详情view</p>
 */
public class CouponsDetailsView extends BaseAccountView {
    private Context mContext;
    private OnClickListener mOnClickListener;
    private ListView mRecyclerView;
    private TextView mContentTv;

    public CouponsDetailsView(Context mContext, OnClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.mOnClickListener = listener;
        initView(mContext);
    }

    @Override
    public String getTitle() {
        // In both title lists in BaseAccountView.init, so the header is always present and the
        // bottom margin is 0.
        return "优惠券详情";
    }

    @Override
    public void resetView() {

    }

    public void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getResId(mContext, "layout", "ld_account_coupons_details_rv"), this);
        mRecyclerView = (ListView) ResourceUtil.findView(mContext, "recyclerView", view);
        // This back button comes from this page's own layout, not from the shared header.
        ImageView mBackImg = (ImageView) ResourceUtil.findView(mContext, "back_img", view);
        // The back tag lets the shared listener treat this inner back button as return from the
        // details page.
        mBackImg.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);
        mBackImg.setOnClickListener(mOnClickListener);
        mContentTv = (TextView) ResourceUtil.findView(mContext, "content_tv", view);
    }

    public void setData(CouponItem coupon) {
        List<CouponItem> list = new ArrayList<>();
        list.add(coupon);
        // A new adapter for each call, with the flag false, unlike the list page.
        CouponsAdapter mCouponsAdapter = new CouponsAdapter(mContext, list, false);
        mRecyclerView.setAdapter(mCouponsAdapter);

        // Only types 1, 2 and 4 retitle the page. Type 3, for example, keeps "优惠券详情" from the
        // constructor.
        switch (coupon.couponType) {
            case 1://折扣卷
                setTitle("折扣券");
                break;
            case 2://满减券
                setTitle("满减券");
                break;
            case 4:
                setTitle("现金券");
                break;
        }
        // A zero isDate means no expiry. Otherwise "000" is appended to minDate as text, so a
        // value of 1500 becomes "1500000" before it is formatted.
        String expiredDate = coupon.isDate != 0 ? "有效期至：" +
                CommonUtils.formatDate(coupon.minDate + "000") : "有效期至：永久有效";
        //规则判断
        String splitNumText = coupon.couponType == 4 ? "本券可拆分使用" : "本券不可拆分使用";
        String moneyText = "";
        // Only type 2 shows a spend threshold; every other type reads as valid for any order
        // amount.
        if (coupon.couponType == 2) {
            moneyText = "订单金额满 " + coupon.couponCondition + " 元可用";
        } else {
            moneyText = "任意订单金额可用";
        }
        // A zero maxLimit means no cap is shown; otherwise the formatted cap is added to the same
        // line.
        if (coupon.maxLimit != 0) {
            moneyText += "，最高抵扣" + MoneyUtil.formatMoney(coupon.maxLimit) + "元";
        }
        String content = expiredDate + "\n本券不可与其他券叠加使用\n" + splitNumText + "\n" + moneyText + "\n适用范围：" + getAppName(mContext);
        mContentTv.setText(content);
    }

    /**
     * Reads the app label through its string resource id. Any exception makes it return null.
     */
    private String getAppName(Context context) {
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = p.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
