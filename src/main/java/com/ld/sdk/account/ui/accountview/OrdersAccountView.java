/*
 * Builds the order list page. The constructor inflates the layout, finds the list and the empty
 * image, and starts the details request at once. OrderListCallback feeds the reply back into
 * setData, which shows one of the list and the empty image and hides the other.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * The account's bill: one row per charge or spend, newest as the server sends them. The same
 * list backs the coin details (isLdBit true), which only changes the heading.
 */
public class OrdersAccountView extends BaseAccountView {
    final Activity activity;
    ListView listView;
    ImageView bkEmptyView;
    /**
     * Stored by isLdBit; within this class it only chooses the heading.
     */
    boolean ldBit;

    public OrdersAccountView(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_account_order"), this);
        listView = (ListView) ResourceUtil.findView(activity, "listView", view);
        bkEmptyView = (ImageView) ResourceUtil.findView(activity, "bkEmptyView", view);
        // The request is sent before a caller can call isLdBit, and it takes no flag, so the same
        // data is fetched either way.
        AccountApiImpl.getInstance().getActiveDetails(new OrderListCallback(this));
    }

    @Override
    public String getTitle() {
        return "订单";
    }

    @Override
    public void resetView() {
    }

    public void isLdBit(boolean ldBit) {
        this.ldBit = ldBit;
        setTitle(ldBit ? "雷币明细" : "订单");
    }

    /**
     * Null or empty input, as on a failed request, hides the list and shows the empty image.
     * Otherwise a new adapter replaces any earlier one.
     */
    final void setData(List<DetailsResult.Item> items) {
        if (items == null || items.size() == 0) {
            listView.setVisibility(GONE);
            bkEmptyView.setVisibility(VISIBLE);
            return;
        }
        listView.setAdapter(new OrderListAdapter(activity, items));
        listView.setVisibility(VISIBLE);
        bkEmptyView.setVisibility(GONE);
    }
}
