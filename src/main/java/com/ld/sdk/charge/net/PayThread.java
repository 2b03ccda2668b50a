/*
 * Runs one payment request on its own thread for a chosen payType and passes the raw response body
 * to PayResultHandler. The message carrying it uses the payType as its what. The constructor shows
 * a cancelable loading dialog. With no network it only shows a toast and leaves activity null, so
 * run does nothing. run sends a -100 message first, then picks the ChargeApi call and tradeType
 * from payType. It drops the result if the dialog was dismissed while the request ran.
 */
package com.ld.sdk.charge.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.DialogUtil;
import com.ld.sdk.charge.util.ToastUtil;

public class PayThread extends Thread {
    Activity activity;
    private int payType;
    ChargeInfo chargeInfo;
    Dialog progressDialog;
    PayCallback2 callback;
    /**
     * Set by dismissDialog, which the cancel listener presumably calls; run reads it to discard a
     * late result.
     */
    boolean cancelled;
    private Handler uiHandler;
    private DialogInterface.OnCancelListener cancelListener;

    public PayThread(Activity activity, int payType, ChargeInfo chargeInfo) {
        super();
        this.uiHandler = new PayResultHandler(this);
        this.cancelListener = new CancelListener(this);
        // Offline, every field besides the handler and listener stays unset.
        if (ChargeApi.isNetworkAvailable(activity)) {
            // callback stays null when the activity does not implement PayCallback2.
            if (activity instanceof PayCallback2) {
                this.callback = (PayCallback2) activity;
            }
            this.activity = activity;
            this.progressDialog = DialogUtil.showLoadingDialog(this.activity, "", true);
            cancelled = false;
            progressDialog.setOnCancelListener(cancelListener);
            this.payType = payType;
            this.chargeInfo = chargeInfo;
        } else {
            ToastUtil.show(activity, "");
        }
    }

    /**
     * cancelled is set only when the dialog was still showing, so dismissing a hidden dialog does
     * not cancel the request.
     */
    void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            cancelled = true;
        }
    }

    @Override
    public void run() {
        if (activity == null) return;
        Message progressMsg = new Message();
        progressMsg.what = -100;
        // Sent before the blocking call on the same handler, so it is handled ahead of the result
        // message.
        uiHandler.sendMessage(progressMsg);

        Message msg = new Message();
        String result = null;
        // An unknown payType still sends a message, with a null obj.
        msg.what = payType;
        switch (payType) {
            case 1:
                // Cases 1 and 2 both use requestWxPay, and cases 3 and 4 both use requestPayOther.
                // Within each pair only tradeType differs, and it enters the sign.
                chargeInfo.tradeType = "";
                result = ChargeApi.getInstance(activity).requestWxPay(chargeInfo);
                msg.obj = result;
                break;
            case 2:
                chargeInfo.tradeType = "NATIVE";
                result = ChargeApi.getInstance(activity).requestWxPay(chargeInfo);
                msg.obj = result;
                break;
            case 3:
                chargeInfo.tradeType = "APP";
                result = ChargeApi.getInstance(activity).requestPayOther(chargeInfo);
                msg.obj = result;
                break;
            case 4:
                chargeInfo.tradeType = "NATIVE";
                result = ChargeApi.getInstance(activity).requestPayOther(chargeInfo);
                msg.obj = result;
                break;
            // Cases 5 and 6 leave tradeType as it was; their requests do not send it.
            case 5:
                result = ChargeApi.getInstance(activity).submitCouponOrder(chargeInfo);
                msg.obj = result;
                break;
            case 6:
                //签名加上couponsId
                result = ChargeApi.getInstance(activity).submitCouponOrderSigned(chargeInfo);
                msg.obj = result;
                break;
        }
        // Checked only after the blocking call, so a cancel during the request still suppresses
        // the result.
        if (cancelled) {
            return;
        }
        uiHandler.sendMessage(msg);
    }
}
