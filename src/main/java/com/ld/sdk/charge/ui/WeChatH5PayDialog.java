/*
 * Non-cancelable dialog with two buttons. Both close it and report to the callback: true for the
 * complete button, false for the cancel button.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ld.sdk.charge.util.ResourceUtils;

/**
 * 从微信返回后询问是否已完成支付，创建即显示
 */
public class WeChatH5PayDialog extends Dialog {

    public WeChatH5PayDialog(Activity activity, WeChatDialogCallback callback) {
        super(activity, ResourceUtils.getResId(activity, "style", "KKKDialog"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getResId(activity, "layout", "ld_wechat_h5_dialog_layout"), null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ResourceUtils.findView(activity, "complete_pay_btn", view).setOnClickListener(new ResultClickListener(this, callback, true));
        ResourceUtils.findView(activity, "cancel_pay_btn", view).setOnClickListener(new ResultClickListener(this, callback, false));
        // Shown from the constructor, so the caller need not call show; this is skipped on a
        // finishing activity.
        if (!activity.isFinishing()) {
            show();
        }
    }

    static class ResultClickListener implements View.OnClickListener {
        final Dialog dialog;
        final WeChatDialogCallback callback;
        final boolean paid;

        ResultClickListener(Dialog dialog, WeChatDialogCallback callback, boolean paid) {
            this.dialog = dialog;
            this.callback = callback;
            this.paid = paid;
        }

        @Override
        public void onClick(View v) {
            // Dismisses before reporting. callback must be non-null, since it is called without a
            // check.
            dialog.dismiss();
            callback.onWeChatResult(paid);
        }
    }
}
