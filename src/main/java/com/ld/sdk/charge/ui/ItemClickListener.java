/*
 * Handles a tap on a payment row by making that row's id the adapter's selection and pushing it to
 * the host view.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

// 选择支付方式item的监听器
class ItemClickListener implements View.OnClickListener {

    final ChargeAdapter adapter;
    final int position;

    ItemClickListener(ChargeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        adapter.selectedId = (int) adapter.items.get(position);
        adapter.notifyDataSetChanged();

        // refreshPayEnabled runs before host.selectedAmount is reassigned, so during that call the
        // host field still holds the previous choice.
        adapter.host.refreshPayEnabled();
        adapter.host.selectedAmount = adapter.selectedId;
    }

}
