/*
 * Opens a new DescPopupWindow under the clicked view on every click and stores it in
 * host.couponDialog, replacing any earlier reference.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

// 支付说明弹窗的点击监听器
class DescClickListener implements View.OnClickListener {

    final ChargeView host;
    DescClickListener(ChargeView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.couponDialog = new DescPopupWindow(host.context, v);
    }

}
