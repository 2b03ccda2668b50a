/*
 * Two identical entry points, show and showToast, both forwarding to LdToastUitl.ToastMessage.
 */
package com.ld.sdk.charge.util;

import android.content.Context;

import com.ld.sdk.common.util.LdToastUitl;

public class ToastUtil {

    public static void show(Context context, String msg) {
        LdToastUitl.ToastMessage(context, msg);
    }

    public static void showToast(Context context, String msg) {
        LdToastUitl.ToastMessage(context, msg);
    }
}
