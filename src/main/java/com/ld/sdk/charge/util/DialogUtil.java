/*
 * Builds and shows a loading dialog with an optional message. A frame animation starts when the
 * dialog is shown and stops on dismiss through a DismissListener.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogUtil {

    /**
     * 显示加载框，返回已显示的对话框
     */
    public static Dialog showLoadingDialog(Activity activity, String msg, boolean cancelable) {
        Dialog dialog = new Dialog(activity, ResourceUtils.getResId(activity, "style", "KKKDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getResId(activity, "layout", "ld_charge_loading"), null);
        dialog.setContentView(view);
        TextView message = (TextView) ResourceUtils.findView(activity, "kkk_loading_message", view);
        message.setText(msg);
        // A null or empty message hides the text view.
        message.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) ResourceUtils.findView(activity, "kkk_loading_img", view);
        ChargeDialogHandler handler = new ChargeDialogHandler(activity, image);
        dialog.setOnDismissListener(new DismissListener(handler));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // On a finishing activity the dialog is returned unshown, and the animation never starts.
        if (!activity.isFinishing()) {
            dialog.show();
            handler.start();
        }
        return dialog;
    }

    /**
     * Same as showLoadingDialog.
     */
    public static Dialog showLoading(Activity activity, String msg, boolean cancelable) {
        return showLoadingDialog(activity, msg, cancelable);
    }
}
