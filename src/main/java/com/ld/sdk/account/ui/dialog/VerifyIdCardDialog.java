/*
 * Wraps a plain Dialog for real-name identity verification instead of extending Dialog. The
 * constructor closes other SDK dialogs, builds the form, and wires submit, close and dismiss
 * listeners that all receive this object. It then shows the dialog. The caller's listener is
 * passed to the close and dismiss handlers and to the submit flow.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.common.util.ResourceUtil;

public class VerifyIdCardDialog {

    /**
     * Starts false. It is package-private, so the listeners that receive this object can reach it.
     */
    boolean verified;
    private Dialog dialog;

    private boolean forceVerify;

    public VerifyIdCardDialog(Activity activity, VerifyIdCardListener listener,boolean forceVerify) {
        // Without a usable activity, the constructor returns before creating the dialog and leaves
        // it null, which is why dismissDialog and isDialogShowing check for null.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        this.forceVerify = forceVerify;

        //关闭其它界面弹窗
        LdSdkManger.getInstance().closeDialog();

        View rootView = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_login_verify_id_card"), null);

        EditText realNameValue = (EditText) ResourceUtil.findView(activity,"ld_login_account_verify_name",rootView);
        EditText idNumValue = (EditText) ResourceUtil.findView(activity,"ld_login_account_verify_id_card",rootView);

        Button submitBtn = (Button) ResourceUtil.findView(activity,"ld_login_account_verify_submit",rootView);
        submitBtn.setOnClickListener(new VerifyClickListener(this, realNameValue, idNumValue, submitBtn, listener, activity));

        this.dialog = new Dialog(activity, ResourceUtil.getResId(activity, "style", "package_code_dialog_shadow"));
        this.dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close the dialog. With forceVerify the close icon is
        // also hidden, though its listener stays attached.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //关闭按钮
        ImageView close = (ImageView) ResourceUtil.findView(activity,"close_dialog_img",rootView);
        if (forceVerify) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new VerifyIdCardClickListener(this, listener));
        // This is set on the inner dialog, so it fires however that dialog is dismissed, including
        // through dismissDialog.
        this.dialog.setOnDismissListener(new VerifyIdCardDismissListener(this, listener));
        this.dialog.show();
    }

    public boolean isForceVerify() {
        return forceVerify;
    }

    public void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        Dialog dialog = this.dialog;
        return dialog != null && dialog.isShowing();
    }
}
