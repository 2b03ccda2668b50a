/*
 * Builds the charge page's message dialogs in two steps. The factory methods store the title,
 * message, description, button texts and listeners in fields, and build copies them into the
 * inflated views. Cancel dialogs get two buttons, while result and alert dialogs get only the
 * right one. The user can close a dialog only with a button, and each button dismisses before
 * running its callback.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

/**
 * 充值页的提示框：雷币支付确认、取消确认、支付结果和提示信息
 */
public class LdBitDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView descView;
    private final Button leftButton;
    private final Button rightButton;

    private String title;
    private String message;
    private String desc;
    /**
     * Defaults used when setTexts is not called before build.
     */
    private String leftText = "取消";
    private String rightText = "确定";
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    private LdBitDialog(Activity activity) {
        // The style and layout are looked up by name at run time, so those names must exist in the
        // app's resources.
        super(activity, ResourceUtils.getResId(activity, "style", "KKKDialog"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getResId(activity, "layout", "ld_charge_base_dialog"), null);
        setContentView(view);
        titleView = (TextView) ResourceUtils.findView(activity, "title_tv", view);
        messageView = (TextView) ResourceUtils.findView(activity, "content_tv", view);
        descView = (TextView) ResourceUtils.findView(activity, "desc_tv", view);
        leftButton = (Button) ResourceUtils.findView(activity, "cancel_btn", view);
        rightButton = (Button) ResourceUtils.findView(activity, "confirm_btn", view);
        // The back key and outside touches do nothing, so the user must press a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Only stores values; the views stay empty until build runs.
     */
    public static LdBitDialog createDialog(Activity activity, String title, String message, String desc,
                                           DialogInterface.OnDismissListener dismissListener) {
        LdBitDialog dialog = new LdBitDialog(activity);
        dialog.title = title;
        dialog.message = message;
        dialog.desc = desc;
        // The dismiss listener runs on every dismissal, including one caused by a button click.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

    public static Dialog createCancelDialog(Activity activity, String msg, PayResultCallback callback) {
        LdBitDialog dialog = createDialog(activity, "提示", msg, null, null);
        dialog.setTexts("继续支付", "取消支付");
        // The left button only closes the dialog; the right button closes it and then runs the
        // callback.
        dialog.setListeners(new ButtonListener(dialog, null), new ButtonListener(dialog, callback));
        dialog.build();
        return dialog;
    }

    public static Dialog createFailDialog(Activity activity, String msg, PayResultCallback callback) {
        return createResultDialog(activity, "支付失败", msg, callback);
    }

    public static Dialog createSuccessDialog(Activity activity, String msg, PayResultCallback callback) {
        return createResultDialog(activity, "支付成功", msg, callback);
    }

    public static void showAlert(Activity activity, String msg) {
        // The dialog is created even on a finishing activity, but it is shown only when the
        // activity is not finishing.
        Dialog dialog = createResultDialog(activity, "提示", msg, null);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void showMessage(Activity activity, String msg) {
        showAlert(activity, msg);
    }

    private static Dialog createResultDialog(Activity activity, String title, String msg, PayResultCallback callback) {
        LdBitDialog dialog = createDialog(activity, title, msg, null, null);
        // With no left listener, build hides the left button, so only the confirm button shows.
        dialog.setTexts(null, "确定");
        dialog.setListeners(null, new ButtonListener(dialog, callback));
        dialog.build();
        return dialog;
    }

    public void setTexts(String left, String right) {
        this.leftText = left;
        this.rightText = right;
    }

    public void setListeners(View.OnClickListener left, View.OnClickListener right) {
        this.leftListener = left;
        this.rightListener = right;
    }

    /**
     * Must run after setTexts and setListeners, which take effect only on the next build. The
     * description hides when it is null, the left button hides when it has no listener, and the
     * right button is always shown.
     */
    public void build() {
        titleView.setText(title);
        messageView.setText(message);
        descView.setText(desc);
        descView.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(leftListener);
        leftButton.setVisibility(leftListener == null ? View.GONE : View.VISIBLE);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(rightListener);
    }

    /**
     * Shared button handler: it closes the dialog first and then runs the callback if there is
     * one, so the callback runs with this dialog already closed.
     */
    static class ButtonListener implements View.OnClickListener {
        final Dialog dialog;
        final PayResultCallback callback;

        ButtonListener(Dialog dialog, PayResultCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }
}
