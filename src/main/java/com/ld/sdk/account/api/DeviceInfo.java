/*
 * Collects device identifiers and build details, caching most results in static fields so that
 * later calls in the same process reuse the first answer. The identifier lookups fall back through
 * several sources in a fixed order and end in a default value. getEmCmid uses getImeiCode as its
 * last fallback. getImeiCode in turn relies on the private helper that reads the Android ID or
 * generates a random one.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ld.sdk.account.emulator.EmulatorDetector;
import com.ld.sdk.account.utils.FileUtil;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.account.utils.Utils;

import java.util.UUID;

//硬件信息获取的工具类
public class DeviceInfo {
    /**
     * Empty and "0" count as missing for this value, so it is looked up again until a usable value
     * is stored.
     */
    private static String s_imei;
    private static String s_androidId;
    private static String s_macAddress;
    private static String s_cmid;
    /**
     * -1 means not yet checked; 1 and 0 hold the detector's yes and no.
     */
    private static int s_isEmulator = -1;
    private static String s_emOpenId;

    // 获取设备的 IMEI
    public static String getImeiCode(Context context) {

        // Sources are tried in order, each only while the value is still null, empty or "0": the
        // app store provider's IMEI, the phone store provider's value, the telephony device ID,
        // and finally the fallback in getOaid.
        if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
            try {
                if (ProviderUtils.existLdAppStore(context)) {
                    s_imei = ProviderUtils.getImei(context);
                }
                if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
                    if (ProviderUtils.existLdPhoneStore(context)) {
                        s_imei = ProviderUtils.getOaid(context);
                    }
                }
                if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    s_imei = tm.getDeviceId();
                }
                if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
                    getOaid(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as getDeviceId refusing access without the phone permission,
                // skips the remaining sources and goes straight to the fallback.
                getOaid(context);
            }
        }
        // Returns an empty string rather than null when nothing could be stored, for example when
        // the fallback helper itself threw.
        if (s_imei == null) {
            return "";
        }
        return s_imei;
    }


    /**
     * Overwrites the cached IMEI with the Android ID. If that is empty or "0", it uses a random
     * UUID with the dashes removed (32 hex characters). The random value lives only in memory, so
     * a new process gets a different one.
     */
    private static void getOaid(Context context) {
        try {
            s_imei = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

            if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
                s_imei = UUID.randomUUID().toString().replace("-", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取手机的型号
    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    //获取手机的厂商
    public static String getBrand() {
        String brand = "";
        try {
            brand = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    //获取安卓 SDK 版本号
    public static String getSdkVersion() {
        String sdkVersion = "";
        try {
            sdkVersion = Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    //获取系统版本
    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    public static String getEmVersion() {
        String emVersion = "";
        try {
            emVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emVersion;
    }

    public static String getEmOpenId(Context context) {
        // Only null triggers a lookup. After the first call the field holds a property value or
        // "100", so later calls skip reading the properties.
        if (s_emOpenId == null) {
            try {
                s_emOpenId = Utils.getProperty(context, "ro.product.copenid");
                if (s_emOpenId == null || s_emOpenId.equals("")) {
                    s_emOpenId = Utils.getProperty(context, "phone.openid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (s_emOpenId == null || s_emOpenId.equals("")) {
                s_emOpenId = "100";
            }
        }

        return s_emOpenId;
    }

    public static String getEmCmid(Context context) {
        // Follows the same pattern as the open ID, but the last fallback is getImeiCode, so this
        // call can run the whole identifier chain.
        if (s_cmid == null) {
            try {
                s_cmid = Utils.getProperty(context, "ro.product.cmid");
                if (s_cmid == null || s_cmid.equals("")) {
                    s_cmid = Utils.getProperty(context, "phone.mechineid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (s_cmid == null || s_cmid.equals("")) {
                s_cmid = getImeiCode(context);
            }
        }

        return s_cmid;
    }

    public static String getAndroidId(Context context) {
        // The value read here is returned without being stored, so each call reads the setting
        // again. If the read throws, the field's null value is returned.
        if (s_androidId == null) {
            try {
                return Settings.System.getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return s_androidId;
    }

    public static int isEmulator(Context context) {
        // If detection throws, the field stays -1. The method then returns -1 and runs detection
        // again on the next call.
        if (s_isEmulator == -1) {
            try {
                s_isEmulator = EmulatorDetector.isEmulator(context) ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return s_isEmulator;
    }

    /**
     * Not cached: each call reads both properties and returns "0" when neither has a value or the
     * read fails.
     */
    public static String getPhoneIndex(Context context) {
        try {
            String property = Utils.getProperty(context, "ro.product.index");
            if (property == null || property.equals("")) {
                property = Utils.getProperty(context, "phone.index");
            }

            if (property != null && !property.equals("")) {
                return property;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * Prefers FileUtil.getCmid and falls back to the OS release string when that value is null or
     * empty, or when reading it throws.
     */
    public static String getOsVerEx(Context context) {
        String cmid = "";
        try {
            cmid = FileUtil.getCmid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cmid == null || cmid.equals("")) {
            cmid = getOsVersion();
        }

        return cmid;
    }
}
