/*
 * Backs the list of payment methods. items holds integer method ids, and getView turns each id
 * into a row with a label, an icon and a selected or unselected marker. The selection lives in
 * selectedId: ItemClickListener changes it, redraws the list and copies it into the host
 * ChargeView. Rows are reused through an ItemViewHolder kept in each view's tag.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ld.sdk.charge.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 支付方式列表的适配器
 */
public class ChargeAdapter extends BaseAdapter {

    /**
     * Supplies the default amount and, in getView, the context, resources, gameId and productDesc.
     */
    final ChargeView host;

    ArrayList items;
    private Context context;
    /**
     * Stays 0 when items is null.
     */
    int selectedId = 0;

    public ChargeAdapter(ChargeView host,Context context, ArrayList items) {
        super();
        this.host = host;
        this.items = items;
        this.context = context;
        if (items != null) {
            // items must hold Integer values. A non-empty list starts on host.defaultChargeAmount
            // if it contains it, otherwise on its first element. An empty list makes get(0) throw
            // IndexOutOfBoundsException.
            if (items.contains(host.defaultChargeAmount)) {
                selectedId = host.defaultChargeAmount;
            } else {
                selectedId = (Integer) items.get(0);
            }
        }
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, the position itself is returned, boxed as an Integer.
        return items != null ? items.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder = null;

        if (view == null) {
            // Inflated without a parent, so the root's layout params are not applied; the layout
            // is looked up by name in the context's package.
            view = LayoutInflater.from(host.getContext()).inflate(host.getResources().getIdentifier("ld_charge_list_item", "layout", context.getPackageName()), null);
            holder = new ItemViewHolder(this, view, context);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        if (items != null && position < items.size()) {
            try {
                final int id = (int) items.get(position);
                // The listener is replaced on every bind because a recycled row may now show a
                // different position.
                view.setOnClickListener(new ItemClickListener(this, position));
                if (selectedId == id) {
                    holder.selectStatusView.setImageResource(ResourceUtils.getResId(context, "drawable", "ld_charge_selected"));
                } else {
                    holder.selectStatusView.setImageResource(ResourceUtils.getResId(context, "drawable", "ld_charge_select_default"));
                }
                holder.itemLayout.setEnabled(true);
                // Reset to visible on each bind because a recycled row may have been hidden by
                // case 5.
                holder.itemLayout.setVisibility(View.VISIBLE);
                switch (id) {
                    case 1:
                        holder.nameView.setText("微信");
                        holder.iconView.setImageResource(ResourceUtils.getResId(context, "drawable", "ld_charge_wechat_icon"));
                        break;
                    case 3:
                        holder.nameView.setText("支付宝");
                        holder.iconView.setImageResource(ResourceUtils.getResId(context, "drawable", "ld_charge_aliplay_icon"));
                        break;
                    case 5:
                        // Id 5 is hidden when gameId equals that fixed value or productDesc
                        // contains 雷币; the row is GONE but still counts in getCount. Ids other
                        // than 1, 3, 5 and 7 keep whatever text and icon the row already had.
                        if (host.gameId.equals("10086") || host.productDesc.contains("雷币")) {
                            holder.itemLayout.setVisibility(View.GONE);
                            break;
                        }

                        holder.nameView.setText("雷币支付");
                        holder.iconView.setImageResource(ResourceUtils.getResId(context, "drawable", "ld_charge_ldbit_icon"));
                        break;

                    case 7:
                        holder.nameView.setText("扫码支付");
                        holder.iconView.setImageResource(ResourceUtils.getResId(context, "drawable", "ld_charge_qrcode_icon"));
                        break;
                }

            } catch (Exception e) {
                // An element that is not an Integer fails the cast and is only logged, leaving the
                // row as it was last bound.
                e.printStackTrace();
            }
        }

        return view;
    }

}
