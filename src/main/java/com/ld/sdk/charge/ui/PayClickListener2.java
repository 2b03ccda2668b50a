/*
 * Forwards a click, such as one on the scan view's refresh button, to CouponListener.onPayClick
 * with the pay type and ldbit flag fixed when the listener was built.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.net.CouponListener;

class PayClickListener2 implements View.OnClickListener {
    final ScanPayView view;
    final CouponListener listener;
    final int payType;
    final boolean ldBitPay;

    PayClickListener2(ScanPayView view, CouponListener listener, int payType, boolean ldBit) {
        this.view = view;
        this.listener = listener;
        this.payType = payType;
        ldBitPay = ldBit;
    }

    @Override
    public void onClick(View view) {
        listener.onPayClick(payType, ldBitPay);
    }

}
