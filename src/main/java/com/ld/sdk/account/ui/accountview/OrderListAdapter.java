/*
 * ListView adapter for order detail rows from DetailsResult. Each row shows title, amount and
 * formatted time, and the item id is the position. The list is held as given, so changes to it
 * appear only after notifyDataSetChanged.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

class OrderListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DetailsResult.Item> items;

    OrderListAdapter(Context context, List<DetailsResult.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with parent and false takes layout params from the list without attaching
            // the row twice; a recycled row is reused as it is.
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_account_order_item"), parent, false);
        }
        DetailsResult.Item item = items.get(position);
        ((TextView) ResourceUtil.findView(context, "titleView", convertView)).setText(item.title);
        ((TextView) ResourceUtil.findView(context, "amountView", convertView)).setText(item.amount);
        ((TextView) ResourceUtil.findView(context, "timeView", convertView)).setText(CommonUtils.formatDate("" + item.time));
        return convertView;
    }
}
