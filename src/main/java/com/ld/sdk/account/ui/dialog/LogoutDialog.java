/*
 * Asks whether to log out and reports the answer through ConfirmCallback when the dialog closes.
 * The confirm and cancel listeners only set the confirmed flag and dismiss. LogoutDismissListener
 * reads the flag on dismissal, so a back press or cancel reports false. The constructor shows the
 * dialog immediately.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public class LogoutDialog extends Dialog {
    /**
     * This stays false unless the quit view is clicked.
     */
    boolean confirmed = false;

    public LogoutDialog(Context context, final ConfirmCallback callback) {

        super(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));

        initView(context, callback);
    }

    private void initView(Context context, final ConfirmCallback callback) {

        View dialogView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,
                "layout", "ld_login_out_dialog_layout"), null);

        TextView descTv = (TextView) ResourceUtil.findView(context, "desc_tv", dialogView);
        descTv.setText("是否要退出登录");

        View confirm = ResourceUtil.findView(context, "quit", dialogView);
        confirm.setOnClickListener(new LogoutConfirmListener(this));

        View cancel = ResourceUtil.findView(context, "cancel", dialogView);
        cancel.setOnClickListener(new LogoutCancelListener(this));

        // Reporting from the dismiss listener rather than from the buttons covers every way the
        // dialog can be dismissed.
        setOnDismissListener(new LogoutDismissListener(this, callback));

        setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }
}
