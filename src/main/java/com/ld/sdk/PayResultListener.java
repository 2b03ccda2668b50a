/*
 * Receives the pay screen's result and closes the charge. Code -4 starts a real-name check, and
 * its PayVerifyListener can rerun the charge from the values saved here. Every other code goes
 * straight to the game's PayCallback. It then ends the stats request from startCharge and, for
 * code 0, asks for VIP info.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.stat.StatManager;

class PayResultListener implements PayListener {
    final String sunChannel;
    final int requestId;
    final String appSecret;
    final String username;
    final String gameId;
    final String channel;
    final String uid;
    final PayCallback callback;
    final Activity activity;
    final LdPayInfo payInfo;

    PayResultListener(Activity activity, String gameId, String channel, String sunChannel, String appSecret, String username, String uid, LdPayInfo payInfo, PayCallback callback, int requestId) {
        this.activity = activity;
        this.gameId = gameId;
        this.channel = channel;
        this.sunChannel = sunChannel;
        this.appSecret = appSecret;
        this.username = username;
        this.uid = uid;
        this.payInfo = payInfo;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void callback(int code, String rsno, String productId, String token, String message) {
        // For -4 the game hears nothing from this call; only a rerun charge reports to it.
        if (code == -4) {
            VerifyIdCardListener listener = new PayVerifyListener(this);
            LdSdkManger.getInstance().verifyIdCard(activity, false, listener);
        } else {
            callback.callback(code, rsno, productId, token, message);
        }
        // Stats record only the first line, so "a\nb" is logged as "a"; message must not be null
        // here.
        int index = message.indexOf("\n");
        if (index != -1) {
            message = message.substring(0, index);
        }
        if (code == 0) {
            message = null;
        }
        StatManager.getInstance().endRequest(activity, requestId, message);
        boolean success = (code == 0);
        SdkApiImpl.showVipInfo(success, activity);

    }
}
