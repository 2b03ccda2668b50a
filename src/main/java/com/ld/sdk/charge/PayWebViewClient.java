/*
 * Routes every URL the pay web page tries to load through startWXPay, whose return value decides
 * whether the WebView loads the URL itself.
 */
package com.ld.sdk.charge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 微信 H5 支付页跳转到 weixin:// 时交给微信
 */
class PayWebViewClient extends WebViewClient {
    final ChargeActivity activity;

    PayWebViewClient(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.startWXPay(url);
    }
}
