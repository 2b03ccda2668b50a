/*
 * Decides whether the app runs on an emulator by checking, in turn, two system properties, a fixed
 * set of file paths, and the build fingerprint, model and hardware strings. It returns at the
 * first match, so the cheaper property reads come before the file checks.
 */
package com.ld.sdk.account.emulator;

import android.content.Context;
import android.os.Build;

import com.ld.sdk.account.utils.Utils;

import java.io.File;

public class EmulatorDetector {
    private static final String[] FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/system/bin/ldinit", "/system/bin/ldmountsf"
    };

    /** True on an emulator: the channel's own emulator properties, qemu traces or a generic build. */
    public static boolean isEmulator(Context context) {
        String copenid = Utils.getProperty(context, "ro.product.copenid");
        // Any non-empty value counts, whatever it holds.
        if (copenid != null && copenid.length() > 0) {
            return true;
        }
        // Only the exact value "1" matches; a null or any other value falls through to the file
        // checks.
        if ("1".equals(Utils.getProperty(context, "ro.kernel.qemu"))) {
            return true;
        }
        for (String path : FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // String.valueOf turns a null Build field into "null", so the string tests below never
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("vbox")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu");
    }
}
