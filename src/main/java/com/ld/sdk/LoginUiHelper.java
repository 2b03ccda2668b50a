/*
 * Static helpers for the login screens: toasts, a 60-second resend countdown on a TextView driven
 * by CountdownTask through the shared countdown field, and routines that turn a result code into a
 * toast, a finished LoginActivity or a synthetic click. Each synthetic click builds a throwaway
 * View tagged with an integer and calls performClick, so the supplied listener can branch on the
 * tag.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.common.util.LdToastUitl;

public class LoginUiHelper {
    /**
     * Shared by every countdown, so starting a second one resets the count the first one is
     * showing.
     */
    static int countdown = 60;

    public static void showToast(Context context, String message) {
        if (message != null) {
            LdToastUitl.ToastMessage(context, message);
        }
    }

    public static void showToastAndStartCountdown(Context context, String message, TextView view) {
        showToast(context, message);
        startCountdown(view);
    }

    public static void resetCountdown() {
        // Setting 0 makes the next CountdownTask tick drop to -1, which hits its <=0 branch and
        // restores the view.
        countdown = 0;
    }

    public static void startCountdown(TextView view) {
        countdown = 60;
        view.setTextColor(Color.parseColor("#a9aba9"));
        view.setClickable(false);
        view.setText("已发送 (" + countdown + "s)");
        view.postDelayed(new CountdownTask(view), 1000);
    }

    public static void dispatchResultAction(int resultCode, Activity activity, String message, View.OnClickListener listener) {
        // Codes 3 and 4 take the same path as the final else; only code 1 behaves differently.
        if (resultCode == 3 || resultCode == 4) {
            showToastAndFinishLogin(activity, message);
        } else if (resultCode == 1) {
            View tmpView = new View(activity);
            tmpView.setTag(Integer.valueOf(106));
            tmpView.setOnClickListener(listener);
            tmpView.performClick();
        } else {
            showToastAndFinishLogin(activity, message);
        }
    }

    public static void showToastAndFinishLogin(Activity activity, String message) {
        if (message != null) {
            LdToastUitl.ToastMessage(activity, message);
        }
        // Only a LoginActivity is finished; other activities get just the toast.
        if (activity instanceof LoginActivity) {
            activity.finish();
        }
    }

    public static boolean checkResultCode(Activity activity, int code, String desc) {
        if (code == 1000) {
            return true;
        }
        showToast(activity, desc);
        return false;
    }

    public static void showToastOnly(Activity activity, String message) {
        showToast(activity, message);
    }

    public static boolean showToastAndOpenLogin(Activity activity, int code, String message) {
        showToast(activity, message);
        LoginActivity.finishWithResult(activity, code, message);
        return true;
    }

    public static boolean checkResultWithClick(Activity activity, int code, String desc, View.OnClickListener clickListener) {
        if (code != 1000) {
            showToast(activity, desc);
            return false;
        } else {
            View tmpView = new View(activity);
            tmpView.setTag(Integer.valueOf(42));
            tmpView.setOnClickListener(clickListener);
            tmpView.performClick();
            return true;
        }
    }
}
