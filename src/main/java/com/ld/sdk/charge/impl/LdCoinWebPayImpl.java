/*
 * Maps a coupon payment reply to the callback from the constructor. It does nothing without a
 * callback or on a finishing activity, and success carries no message.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;

import com.ld.sdk.charge.entry.LdCoinResult;
import com.ld.sdk.charge.net.PayCallback2;

/**
 * 抵用券抵扣后实付 0 元的支付结果
 */
public class LdCoinWebPayImpl {

    public LdCoinWebPayImpl(Activity activity, String gameId, LdCoinResult result, PayCallback2 callback) {
        if (callback == null || activity.isFinishing()) {
            return;
        }
        if (result == null) {
            callback.payAlert("对不起，服务器数据错误，如需帮助请联系客服!");
        } else if (result.state == 0) {
            callback.paySuccess();
        } else {
            callback.payAlert(result.message == null ? "抵用券支付失败，请稍后再试" : result.message);
        }
    }
}
