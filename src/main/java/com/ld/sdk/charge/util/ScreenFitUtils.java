/*
 * Device and clipboard helpers: checking whether WeChat is installed, checking whether a marker
 * file exists on the system partition, and copying text to the clipboard with a confirming toast.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class ScreenFitUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** 渠道自有设备上的标记文件 */
    private static final String DEVICE_MARK_FILE = "/system/etc/ld_device.prop";

    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package isn't installed, and
            // the catch below turns that into false.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFileExists() {
        return new File(DEVICE_MARK_FILE).exists();
    }

    public static void copyUserName(Activity activity, String userName) {
        copy(activity, userName, "账号已复制");
    }

    public static void copyQQGroup(Activity activity, String qqGroup) {
        copy(activity, qqGroup, "客服QQ已复制");
    }

    private static void copy(Activity activity, String text, String toast) {
        // A null activity or text does nothing. The toast shows only after the clip has been set,
        // so no confirmation appears when there is no clipboard service.
        if (activity == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtil.showToast(activity, toast);
        }
    }
}
