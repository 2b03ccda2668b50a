/*
 * Fills in the two hooks of the base provider: the path segment "download" and a File built from
 * PathConfig.DOWNLOAD_DIR.
 */
package cn.mibetia.supersdk.util.download;

import cn.mibetia.supersdk.config.constant.PathConfig;

import java.io.File;

/**
 * Read-only provider of the downloaded update APKs: content://&lt;package&gt;.supersdk.fileprovider/download/&lt;name&gt;.
 */
public class ApkFileProvider extends com.ld.sdk.ApkFileProvider {

    @Override
    protected String pathName() {
        return "download";
    }

    @Override
    protected File downloadDir() {
        // A new File object is built on each call.
        return new File(PathConfig.DOWNLOAD_DIR);
    }
}
