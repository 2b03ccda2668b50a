/*
 * Passes a toast message on to the account module's ToastUtils.showToast.
 */
package com.ld.sdk.common.util;

import android.content.Context;

import com.ld.sdk.account.utils.ToastUtils;

public class LdToastUitl {

    public static void ToastMessage(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
