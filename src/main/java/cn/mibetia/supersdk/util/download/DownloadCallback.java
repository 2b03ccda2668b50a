package cn.mibetia.supersdk.util.download;

/**
 * Download outcomes, called on the main thread.
 */
public interface DownloadCallback {

    /**
     * Only onInterrupt is documented to receive a null info.
     */
    void onDownloading(DownloadInfo info);

    void onComplete(DownloadInfo info);

    /**
     * Stopped on request; the partial file stays for a resume.
     */
    void onCancel(DownloadInfo info, String msg);

    /**
     * Failed (bad URL, network error); info may be null.
     */
    void onInterrupt(DownloadInfo info, String msg);
}
