/*
 * Hands the order's payUrl and referer to the callback, so the charge page shows the pay page in a
 * web view.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;

import com.ld.sdk.charge.entry.Result;
import com.ld.sdk.charge.net.PayCallback2;

/**
 * 微信 H5 支付：在充值页加载支付页，由支付页跳转微信
 */
public class WeiXinPayImpl {
    private final Activity activity;
    private final Result result;
    private final PayCallback2 callback;

    public WeiXinPayImpl(Activity activity, Result result, PayCallback2 callback) {
        this.activity = activity;
        this.result = result;
        this.callback = callback;
    }

    /**
     * Returns false and does nothing when callback, result or payUrl is null, or when the activity
     * is finishing. A null referer is sent as an empty string.
     */
    public boolean pay() {
        if (callback == null || result == null || result.payUrl == null || activity.isFinishing()) {
            return false;
        }
        callback.showWebView(result.payUrl, result.referer == null ? "" : result.referer);
        return true;
    }
}
