/*
 * Wraps one named SharedPreferences file with typed getters and setters. Each call looks up the
 * file by the stored name, in private mode, through the given Context. String, string-set and
 * single-key remove writes use apply, which updates memory at once and writes to disk in the
 * background. Boolean, int, float, long, clear and clearKey writes use commit, which writes on the
 * calling thread.
 */
package com.ld.sdk.common.tools.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Preference {
    public static final String COUPON_TAG = "couponSet";
    public static final String DIALOG_COUPON_TAG = "dialogCouponSet";
    public static final String DIALOG_ERERYDAY_MSG_TAG = "dialogEveryDayMsgSet";
    public static final String DIALOG_MSG_TAG = "dialogMsgSet";
    public static final String GIFT_TAG = "giftSet";
    public static final String MSG_TAG = "msgSet";
    public static final String MY_GIFT_TAG = "myGiftSet";
    /**
     * Name of the preferences file. Instances created with the same name read and write the same
     * data.
     */
    private String name;

    public Preference(String name) {
        this.name = name;
    }

    public String getPrefString(Context aContext, String param, String aDefault) {
        return getSharedPreferences(aContext).getString(param, aDefault);
    }

    public void setPrefString(Context aContext, String param, String aValue) {
        getSharedPreferences(aContext).edit().putString(param, aValue).apply();
    }

    /**
     * Returns null when the key is absent. The returned set must not be changed in place: copy it,
     * change the copy and pass that to setPrefStringSet.
     */
    public Set getPrefStringSet(Context aContext, String param) {
        return getSharedPreferences(aContext).getStringSet(param, null);
    }

    public void setPrefStringSet(Context aContext, String param, Set aValue) {
        getSharedPreferences(aContext).edit().putStringSet(param, aValue).apply();
    }

    /**
     * Has the same effect as clearKey, but writes with apply instead of commit.
     */
    public void removePre(Context aContext, String param) {
        getSharedPreferences(aContext).edit().remove(param).apply();
    }

    /**
     * Reading a key that was stored under another type, such as a string read here, throws a
     * ClassCastException. The default only covers a missing key.
     */
    public boolean getPrefBoolean(Context aContext, String param, boolean aDefault) {
        return getSharedPreferences(aContext).getBoolean(param, aDefault);
    }

    public boolean hasKey(Context aContext, String param) {
        return getSharedPreferences(aContext).contains(param);
    }

    public void setPrefBoolean(Context aContext, String param, boolean aValue) {
        // commit returns whether the disk write succeeded, and that result is dropped here.
        getSharedPreferences(aContext).edit().putBoolean(param, aValue).commit();
    }

    public void setPrefInt(Context aContext, String param, int aValue) {
        getSharedPreferences(aContext).edit().putInt(param, aValue).commit();
    }

    public int getPrefInt(Context aContext, String param, int aDefault) {
        return getSharedPreferences(aContext).getInt(param, aDefault);
    }

    public void setPrefFloat(Context aContext, String param, float aValue) {
        getSharedPreferences(aContext).edit().putFloat(param, aValue).commit();
    }

    public float getPrefFloat(Context aContext, String param, float aDefault) {
        return getSharedPreferences(aContext).getFloat(param, aDefault);
    }

    public void setPrefLong(Context aContext, String param, long aValue) {
        getSharedPreferences(aContext).edit().putLong(param, aValue).commit();
    }

    public long getPrefLong(Context aContext, String param, long aDefault) {
        return getSharedPreferences(aContext).getLong(param, aDefault);
    }

    /**
     * Removes every key in this file, not just the ones named by this class's constants.
     */
    public void clearPreference(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public void clearKey(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    private SharedPreferences getSharedPreferences(Context aContext) {
        return aContext.getSharedPreferences(this.name, Context.MODE_PRIVATE);
    }
}
