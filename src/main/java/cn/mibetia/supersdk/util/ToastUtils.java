/*
 * Shows a short toast on the UI thread through SdkRuntime, and ignores a null context or empty
 * text.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.widget.Toast;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(final Context context, final String text) {
        // The check runs before posting, so nothing is queued for an empty message.
        if (context == null || HighlightUtils.isEmpty(text)) {
            return;
        }
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
