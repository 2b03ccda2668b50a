/*
 * Starts an Alipay payment for a placed order. It opens payUrl in any app that can handle it, then
 * hands scanUrl to the callback for the QR-code flow. The user is warned only when neither step
 * happened.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ld.sdk.charge.entry.Result;
import com.ld.sdk.charge.net.PayCallback2;
import com.ld.sdk.charge.ui.LdBitDialog;

/**
 * 支付宝支付：有支付地址时交给支付宝，同时显示收款码并查询订单
 */
public class AlipayImpl {
    private final Activity activity;
    private final Result result;
    private final PayCallback2 callback;

    public AlipayImpl(Activity activity, Result result, PayCallback2 callback) {
        this.activity = activity;
        this.result = result;
        this.callback = callback;
    }

    /**
     * result must be non-null. The scan flow starts whenever scanUrl and a callback exist, even
     * after an app was opened.
     */
    public void pay() {
        boolean opened = false;
        if (result.payUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.payUrl));
            // Checking resolveActivity first avoids ActivityNotFoundException when no app handles
            // the URL.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                opened = true;
            }
        }
        if (callback != null && result.scanUrl != null) {
            callback.paySCanStart(result.scanUrl, 4, result.ldBitPay);
        } else if (!opened) {
            LdBitDialog.showMessage(activity, "未找到支付宝，请选择其他支付方式");
        }
    }
}
