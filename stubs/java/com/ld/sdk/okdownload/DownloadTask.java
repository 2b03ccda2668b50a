// Replaces the repackaged OkDownload's DownloadTask under its plain name; the same task as c.
package com.ld.sdk.okdownload;

import java.io.File;

public class DownloadTask extends c {

    DownloadTask(String url, File parentDir, d builder) {
        super(url, parentDir, builder);
    }

    public void setTag(Object tag) {
        a(tag);
    }
}
