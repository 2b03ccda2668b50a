package cn.mibetia.supersdk.core.config;

import android.content.Context;
import android.os.Environment;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;

import java.io.File;

/**
 * The SDK's folder on external storage (app-specific when the context is known), ending with "/".
 */
public class PathConfig {

    /**
     * Computed once when the class loads; a context set after that doesn't change it.
     */
    public static String sdkDirPath = sdkDir();

    private static String sdkDir() {
        Context context = SdkRuntime.getContext();
        // Without a context or an app-specific folder, falls back to the storage root.
        File base = context != null ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = Environment.getExternalStorageDirectory();
        }
        return new File(base, "supersdk").getAbsolutePath() + File.separator;
    }
}
