/*
 * Static helper that builds and shows a non-cancelable two-button alert on the UI thread, with the
 * left text on the negative button and the right text on the positive one.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;

/**
 * Confirm dialog with a message and two buttons.
 */
public class SDKDialog {

    private SDKDialog() {
    }

    public static void showConfirmDialog(final Context context, final String msg,
                                         final String leftText, final DialogInterface.OnClickListener leftListener,
                                         final String rightText, final DialogInterface.OnClickListener rightListener) {
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // There is no liveness check here, so context has to be able to host a window,
                // such as an Activity that has not finished; the message is shown as plain text
                // without link handling.
                new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setNegativeButton(leftText, leftListener)
                        .setPositiveButton(rightText, rightListener)
                        .show();
            }
        });
    }
}
