/*
 * Shows the account logoff confirmation. The user requests a code for the session's mobile, enters
 * it, has it verified, waits out a countdown and then confirms. The listener classes read and
 * write this dialog's codeSent and countdown fields and use its context. dismissWithResult is the
 * single place that reports the outcome to the StatusCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.ResourceUtil;

public class LogoffDialog extends Dialog {
    /**
     * Set by showLogoff and cleared after its first report, so the outcome reaches the caller at
     * most once.
     */
    StatusCallback callback;
    Context context;
    /**
     * Set to true by VerifyCallback after the server accepts the code; LogoffConfirmListener then
     * treats the next click as final confirmation.
     */
    boolean codeSent = false;
    int countdown = 10;

    public LogoffDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }

    /**
     * Each call inflates a fresh layout and replaces the stored callback before showing.
     */
    public void showLogoff(StatusCallback callback) {
        this.callback = callback;
        View dview = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,
                "layout", "ld_logoff_dialog_layout"), null);
        Button cancelBtn = (Button) ResourceUtil.findView(context, "tips_cancel_btn", dview);
        Button confirmBtn = (Button) ResourceUtil.findView(context, "tips_confirm_btn", dview);
        TextView descTv = (TextView) ResourceUtil.findView(context, "tips_desc", dview);

        View phoneVerifyLayout = ResourceUtil.findView(context, "phone_verify_layout", dview);
        TextView phoneDescTv = (TextView) ResourceUtil.findView(context, "phone_desc_tv", dview);
        TextView verifyCodeTv = (TextView) ResourceUtil.findView(context, "verify_code_tv", dview);
        TextView getCodeTv = (TextView) ResourceUtil.findView(context, "get_code_tv", dview);

        // The mobile comes from the current session and is passed to both the get-code request and
        // the verify request.
        String mobile = AccountApiImpl.getInstance().getCurSession().mobile;

        phoneDescTv.setText("为确保是您本人操作，请完成以下验证\n" + maskMobile(mobile));

        cancelBtn.setText("");
        confirmBtn.setText("");

        cancelBtn.setOnClickListener(new LogoffCancelListener(this));
        confirmBtn.setOnClickListener(new LogoffConfirmListener(this, verifyCodeTv,
                mobile, phoneVerifyLayout, descTv, confirmBtn));

        getCodeTv.setOnClickListener(new GetCodeListener(this, mobile, getCodeTv));

        setContentView(dview);
        show();
    }

    void dismissWithResult(boolean result) {
        // Clearing callback after the report keeps a later call from reporting again.
        if (callback != null) {
            callback.status(result);
            callback = null;
        }

        dismiss();
    }

    private String maskMobile(String mobile) {
        try {
            // Masks the four characters at indices 3 to 6, so 12345678901 becomes 123****8901.
            // replace masks every occurrence of that substring. A null mobile or one shorter than
            // 7 characters throws and is returned unmasked.
            return mobile.replace(mobile.substring(3, 7), "****");
        } catch (Exception e) {
            e.printStackTrace();
            return mobile;
        }
    }
}
