/*
 * Reads the platform and app SDK levels and the manufacturer, which decide whether runtime
 * permissions are requested and whether SDK dialogs take focus.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {

    private DeviceUtil() {
    }

    public static int getSysVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSysVersion() {
        // The release string such as "9" or "12", not the API number.
        return Build.VERSION.RELEASE;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /** 6.0 以上且目标版本 23 以上时需要运行时权限 */
    public static boolean needRequestPermission(Context context) {
        // Both levels must be at least 23 (Android 6.0): an app targeting below 23 is granted its
        // permissions at install even on newer systems.
        return Build.VERSION.SDK_INT >= 23 && getTargetSdkVersion(context) >= 23;
    }

    /** 部分机型弹窗获取焦点后无法响应游戏界面, 不给焦点 */
    public static boolean shouldDisableFocus() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // A case-insensitive substring match, so any manufacturer value containing vivo or oppo
        // returns true; a null manufacturer counts as no match.
        return manufacturer.contains("vivo") || manufacturer.contains("oppo");
    }
}
