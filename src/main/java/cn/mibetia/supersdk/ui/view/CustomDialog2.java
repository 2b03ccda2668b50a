/*
 * Shows the alert on the UI thread through SdkRuntime, so show may be called from any thread. The
 * activity's liveness is checked inside the posted task, since the activity can finish between
 * posting and running.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;

/**
 * Two-button dialog whose message may hold clickable links.
 */
public class CustomDialog2 {

    private CustomDialog2() {
    }

    public static void show(final Activity activity, final CharSequence msg,
                            final String leftText, final DialogInterface.OnClickListener leftListener,
                            final String rightText, final DialogInterface.OnClickListener rightListener) {
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs rather than when posted, because adding a window for
                // a finished activity fails.
                if (!SdkRuntime.isActivityAlive(activity)) {
                    return;
                }
                // The left text goes on the negative button and the right text on the positive
                // one; with setCancelable(false) back and outside taps do nothing, so only a
                // button closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setNegativeButton(leftText, leftListener)
                        .setPositiveButton(rightText, rightListener)
                        .show();
                // The message view exists only after show(), so link handling is set afterwards;
                // LinkMovementMethod makes link spans such as URLSpan in msg respond to taps, and
                // the null check covers layouts without the standard message view.
                TextView message = (TextView) dialog.findViewById(android.R.id.message);
                if (message != null) {
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }
}
