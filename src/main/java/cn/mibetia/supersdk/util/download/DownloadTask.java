package cn.mibetia.supersdk.util.download;

import java.io.File;

/**
 * What to download: the URL, the folder it goes to, and who hears about it.
 */
public class DownloadTask {

    /**
     * The URL alone is the DownloadManager key, so the same URL with another folder is ignored
     * while its entry exists.
     */
    final String url;
    final File directory;
    final DownloadCallback callback;

    public DownloadTask(String url, File directory, DownloadCallback callback) {
        this.url = url;
        this.directory = directory;
        this.callback = callback;
    }
}
