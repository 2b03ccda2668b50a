/*
 * Static getters for the device data the SDK reports: ANDROID_ID and a code hashed from it with
 * the model, screen size, language, network type and SIM state. The IMEI, IMSI and MAC getters
 * return "" unconditionally.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备信息. 读取不到的标识返回 ""
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /** 设备码: 设备标识的摘要 */
    public static String getDeviceCode(Context context) {
        // The "|" separator keeps id and model apart in the hashed input; with id abc and model X
        // the input is "abc|X", and an empty id leaves "|X".
        return HashUtil.hashString(getDeviceId(context) + "|" + Build.MODEL);
    }

    public static String getDeviceId(Context context) {
        // A null ANDROID_ID maps to "", which also feeds getDeviceCode.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Always "", whatever the context; the same holds for getImsi and getMac.
     */
    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getLanguage() {
        // Only the language code such as "zh" or "en", without the region.
        return Locale.getDefault().getLanguage();
    }

    public static String getConnectType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one not connected, gives "none"; the catch gives "" when the
            // service is missing or the network-state permission check throws.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected type other than Wi-Fi, such as ethernet, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width first, then height, in the current orientation, for example "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static boolean hasSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states give false, as does a
        // missing service.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
