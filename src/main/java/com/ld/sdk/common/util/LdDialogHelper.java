/*
 * Creates and shows SDK dialogs: a progress dialog that can't be dismissed by touching outside it,
 * and a TipsDialog.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ld.sdk.account.ui.dialog.TipsDialog;

public class LdDialogHelper {

    public static Dialog showProgress(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // A finishing activity gets the dialog unshown, but it is still returned so the caller can
        // handle it the same way.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static TipsDialog showTipsOnlyNoClose(Activity activity) {
        TipsDialog dialog = new TipsDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the code unchanged.
     */
    public static int getErrorCode(int code) {
        return code;
    }
}
