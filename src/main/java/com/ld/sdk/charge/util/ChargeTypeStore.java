/*
 * Keeps one pay-type integer in private shared preferences.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住上次成功支付所用的支付方式
 */
public class ChargeTypeStore {
    private static final String PREFS = "ld_charge_type";
    private static final String KEY = "pay_type";

    public static void save(Context context, int payType) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a later read in the same process already
        // sees the new value.
        sp.edit().putInt(KEY, payType).apply();
    }

    public static int getSavedAmount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns -1 when nothing was saved.
        return sp.getInt(KEY, -1);
    }
}
