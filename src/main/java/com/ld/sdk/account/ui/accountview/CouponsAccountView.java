/*
 * Shows the user's coupons in two tabs, available and expired, with an image in place of the list
 * when a tab has nothing. The coupon list is fetched on construction and split with each item's
 * checkCondition result. The tab listener and the fetch callback both go through setData, which
 * reuses one adapter. Clicking a coupon sends a tagged view, carrying that coupon, to the listener
 * passed in, which opens the details page.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.listener.ResultCallback;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.common.util.LogCat;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponsAccountView extends BaseAccountView {

    Context mContext;
    /**
     * Both lists stay null until the fetch succeeds.
     */
    List<CouponItem> availableCouponList;
    List<CouponItem> expiredCouponList;
    private CouponsAdapter mCouponsAdapter;
    private ListView mRecyclerView;
    private ImageView bkEmptyView;
    /**
     * Index 0 matches the available tab in the onChecked handler below.
     */
    String[] titles = new String[]{"可用", "已过期"};

    Handler mHandler;
    View.OnClickListener mOnClickListener;

    public CouponsAccountView(Context mContext, Handler handler, View.OnClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.mHandler = handler;
        this.mOnClickListener = listener;
        initView(mContext);
    }

    @Override
    public String getTitle() {
        // Not in BaseAccountView's title lists, so this page gets a header only in portrait.
        return "优惠券";
    }

    @Override
    public void resetView() {

    }

    public void initView(Context mContext) {
        // On a repeat call the views are kept and only the fetch runs again.
        if (mRecyclerView == null || bkEmptyView == null) {
            View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getResId(mContext, "layout", "ld_account_coupons_rv"), this);
            mRecyclerView = (ListView) ResourceUtil.findView(mContext, "recyclerView", view);
            MyRadioGroup myRadioGroup = (MyRadioGroup) ResourceUtil.findView(mContext, "top_layout", view);
            myRadioGroup.setTitleData(titles, new MyRadioGroup.RadioCheckedListener() {
                @Override
                public void onChecked(int position) {
                    // A tab chosen before the fetch returns passes null, which setData shows as
                    // the empty image.
                    if (position == 0) {
                        setData(availableCouponList);
                    } else {
                        setData(expiredCouponList);
                    }
                }
            });
            bkEmptyView = (ImageView) ResourceUtil.findView(mContext, "bkEmptyView", view);
        }

        AccountApiImpl.getInstance().getMyCoupon(new ResultCallback<List<CouponItem>>() {
            @Override
            public void onFinish(List<CouponItem> resultList) {
                // New lists on each result, so a repeat fetch replaces the old split rather than
                // appending to it.
                availableCouponList = new ArrayList<>();
                expiredCouponList = new ArrayList<>();
                for (int i = 0; i < resultList.size(); i++) {
                    CouponItem couponItem = resultList.get(i);
                    if (couponItem.checkCondition()) {
                        availableCouponList.add(couponItem);
                    } else {
                        expiredCouponList.add(couponItem);
                    }
                }
                // After each load the available list is shown, whatever tab is selected.
                setData(availableCouponList);
            }

            @Override
            public void onError(int code, String errorMessage) {
                // Any failure shows the empty state and logs the message.
                setData(null);
                LogCat.e(errorMessage);
            }
        });
    }

    final void setData(final List<CouponItem> list) {
        // Null and empty lists are handled alike: the list is hidden and the empty image is shown.
        if (list == null || list.size() <= 0) {
            mRecyclerView.setVisibility(GONE);
            bkEmptyView.setVisibility(VISIBLE);
        } else {
            // The adapter is created once, with the flag true, and later lists go through
            // updateData. The details page builds its adapter with false.
            if (mCouponsAdapter == null) {
                mCouponsAdapter = new CouponsAdapter(mContext, list, true);
                mRecyclerView.setAdapter(mCouponsAdapter);
            } else {
                mCouponsAdapter.updateData(list);
            }
            mRecyclerView.setVisibility(VISIBLE);
            bkEmptyView.setVisibility(GONE);

            // The listener is replaced on each call, so it captures the list currently shown.
            // Clicking an item sends the coupon-details tag with the coupon stored under the key
            // coupon_details_id.
            mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    View v = new View(mContext);
                    v.setTag(UserCenterPopupWindow.OPERATE_JUMP_COUPON_DETAILS);
                    // The first tag names the action; the keyed tag carries the coupon under the
                    // coupon_details_id resource id.
                    v.setTag(ResourceUtil.getResId(mContext, "id", "coupon_details_id"), list.get(position));
                    mOnClickListener.onClick(v);
                }
            });
        }
    }
}
