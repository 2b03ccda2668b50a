/*
 * Starts ChargeActivity with the order written into the intent. The game's listener is kept in a
 * static field, so the charge page can report the outcome later through callBack without holding a
 * reference to the game.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.content.Intent;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;

/**
 * 打开充值页，并把充值结果交给游戏
 */
public class PayApiImpl {

    /**
     * Static, so all pages share one listener, and each showPay call replaces the previous one.
     */
    private static PayListener payListener;

    public PayApiImpl() {
    }

    public void showPay(Activity activity, ChargeInfo chargeInfo, PayListener listener) {
        payListener = listener;
        Intent intent = ChargeInfo.write(chargeInfo, new Intent(activity, ChargeActivity.class));
        activity.startActivity(intent);
    }

    /**
     * code: 0 成功，1 失败，2 取消，-4 需要实名
     */
    static void callBack(int code, String uid, String billNo, String token, String message, String orderId) {
        PayListener listener = payListener;
        if (listener != null) {
            // Null strings are passed on as empty strings, and nothing is sent when no listener
            // was set.
            listener.callback(code, billNo == null ? "" : billNo, orderId == null ? "" : orderId,
                    token == null ? "" : token, message == null ? "" : message);
        }
    }
}
