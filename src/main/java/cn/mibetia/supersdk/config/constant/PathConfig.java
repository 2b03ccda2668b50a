package cn.mibetia.supersdk.config.constant;

import java.io.File;

/**
 * Download folder of the update APK, under the SDK folder.
 */
public class PathConfig {

    /**
     * Built once from sdkDirPath when the class loads, giving "<sdk dir>download/".
     */
    public static String DOWNLOAD_DIR = cn.mibetia.supersdk.core.config.PathConfig.sdkDirPath + "download" + File.separator;
}
