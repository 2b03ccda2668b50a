/*
 * Reports a coin payment reply to the callback, all from the constructor. A null reply gives a
 * server-error alert, state 0 gives success with the server message or a default, and anything
 * else gives an alert.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;

import com.ld.sdk.charge.entry.LdCoinResult;
import com.ld.sdk.charge.net.PayCallback2;

/**
 * 雷币全额支付的结果
 */
public class LdCoinPayImpl {

    public LdCoinPayImpl(Activity activity, String gameId, LdCoinResult result, PayCallback2 callback) {
        // Does nothing without a callback or once the activity is finishing.
        if (callback == null || activity.isFinishing()) {
            return;
        }
        if (result == null) {
            callback.payAlert("对不起，服务器数据错误，如需帮助请联系客服!");
        } else if (result.state == 0) {
            callback.paySuccess(result.message == null ? "雷币支付成功" : result.message);
        } else {
            callback.payAlert(result.message == null ? "雷币支付失败，请稍后再试" : result.message);
        }
    }
}
