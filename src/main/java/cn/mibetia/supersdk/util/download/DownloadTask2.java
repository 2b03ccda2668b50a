/*
 * Downloads one URL into a directory on a background executor, resumes from the bytes already on
 * disk, and posts progress and outcome to the task's callback on the main thread. start() looks up
 * the content length, builds a DownloadInfo, and runs download(), which streams the body using an
 * HTTP Range header. A separate thread raises a flag every 500 ms, so progress is reported at that
 * rate rather than once per buffer. Each final outcome removes the task from DownloadManager and
 * stops that thread; cancel() sets a flag that the read loop checks.
 */
package cn.mibetia.supersdk.util.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.StreamUtil;
import cn.mibetia.supersdk.util.TaskExecutor;
import cn.mibetia.supersdk.util.net.NetUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务:将文件下载至指定目录. 下载完成后回调，或中途调用cancel()取消
 */
public class DownloadTask2 {

    private static final String TAG = LogUtil.makeLogTag("DownloadTask");

    /**
     * The refresh thread sets refreshRequested once per interval.
     */
    private static final long REFRESH_INTERVAL_MS = 500;

    private DownloadTask task;

    private Handler mainHandler;

    private TaskExecutor executor;

    /**
     * Volatile because cancel() writes it on the caller's thread and the read loop reads it on the
     * executor thread.
     */
    private volatile boolean cancelled;

    /**
     * Set by the refresh thread and cleared by the download thread after each progress report.
     */
    private volatile boolean refreshRequested;

    private Thread refreshThread;

    public DownloadTask2(DownloadTask task) {
        this.task = task;
        mainHandler = new Handler(Looper.getMainLooper());
        executor = new TaskExecutor(2, Thread.MIN_PRIORITY);
    }

    public synchronized void start() {
        // Clears the cancel flag and replaces an executor shut down by an earlier cancel(), so the
        // same object can be started again.
        cancelled = false;
        if (executor.isShutdown()) {
            executor = new TaskExecutor(2, Thread.MIN_PRIORITY);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each wrapper below logs on the worker thread and reposts to the main thread,
                // skipping the post when the task has no callback. The three end states first
                // unregister the task and stop the refresh thread.
                final DownloadCallback callback = task.callback;
                DownloadInfo downloadInfo = createDownloadInfo(task.url, task.directory.getAbsolutePath());
                download(downloadInfo, new DownloadCallback() {
                    @Override
                    public void onDownloading(final DownloadInfo info) {
                        // progress refresh with interval
                        LogUtil.d(TAG, "onDownloading: %s(%.2f%%)",
                                info.getFileName(), info.getProgress());
                        if (callback == null) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDownloading(info);
                            }
                        });
                    }

                    @Override
                    public void onComplete(final DownloadInfo info) {
                        LogUtil.e(TAG, "onComplete: %s", info.getFileName());
                        unregisterTask();
                        stopRefreshing();
                        if (callback == null) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(info);
                            }
                        });
                    }

                    @Override
                    public void onCancel(final DownloadInfo info, final String msg) {
                        LogUtil.w(TAG, "onCancel: %s(%s)", info.getFileName(), msg);
                        unregisterTask();
                        stopRefreshing();
                        if (callback == null) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCancel(info, msg);
                            }
                        });
                    }

                    @Override
                    public void onInterrupt(final DownloadInfo info, final String msg) {
                        LogUtil.e(TAG, "onInterrupt: %s(%s)", (info == null) ? "null" : info.getFileName(), msg);
                        unregisterTask();
                        stopRefreshing();
                        if (callback == null) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onInterrupt(info, msg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 创建 DownloadInfo
     *
     * @return null while url is invalid
     */
    private DownloadInfo createDownloadInfo(String urlPath, String dirPath) {
        final long length = NetUtil.getContentLength(urlPath);
        // A length of 0 or less gives null, which download() reports as an interrupt.
        if (length <= 0) {
            return null;
        }

        DownloadInfo downloadFile = new DownloadInfo(urlPath);
        // file name
        String fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
        String type = "";
        if (fileName.contains(".")) {
            type = fileName.substring(fileName.lastIndexOf("."));
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        } else {
            LogUtil.w(TAG, "createDownloadInfo: Extension is inValid: ", fileName);
        }
        fileName += ("[" + length + "]");

        fileName += type;
        downloadFile.setFileName(fileName);
        downloadFile.setTotalSize(length);

        downloadFile.setDirectoryPath(dirPath);

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        Log.e(TAG, file.getAbsolutePath());
        // A local file longer than the expected length cannot be a partial copy and is deleted. A
        // shorter one is kept, and its length becomes the resume offset.
        if (file.exists() && file.length() > length) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For example, 400000 bytes already on disk makes the transfer resume at byte 400000.
        downloadFile.setCurrentSize(file.length());

        return downloadFile;
    }

    private void download(DownloadInfo downloadInfo, DownloadCallback callback) {
        if (downloadInfo == null) {
            callback.onInterrupt(downloadInfo, "Download Url Error or Network Disconnected!");
            return;
        }

        // A file that is already complete is reported complete without any network request.
        if (downloadInfo.getCurrentSize() == downloadInfo.getTotalSize()
                && downloadInfo.getTotalSize() > 0) {
            callback.onComplete(downloadInfo);
            return;
        } else if (downloadInfo.getCurrentSize() < downloadInfo.getTotalSize()) {
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            final String urlPath = downloadInfo.getUrl();
            long currentSize = downloadInfo.getCurrentSize();
            final long totalSize = downloadInfo.getTotalSize();

            if (totalSize < 0) {
                callback.onCancel(downloadInfo, "Download Url Error");
                return;
            }
            // Reports the starting size once, before connecting.
            callback.onDownloading(downloadInfo);

            try {
                URL url = new URL(urlPath);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(1000 * 10);
                conn.setReadTimeout(1000 * 25);
                conn.setRequestProperty("Connection", "Keep-Alive");

                // 断点续传的核心就在这一行！！！
                conn.setRequestProperty("RANGE", "bytes=" + currentSize + "-");

                conn.connect();
                // A 200 reply means the server ignored the range and sends the whole file, so
                // writing restarts at offset 0. A 206 reply keeps the resume offset.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    currentSize = 0;
                    downloadInfo.setCurrentSize(currentSize);
                }
                inputStream = conn.getInputStream();

                if (null == inputStream) {
                    callback.onCancel(downloadInfo, "No InputStream");
                    return;
                }

                File file = new File(downloadInfo.getDirectoryPath()
                        + File.separator + downloadInfo.getFileName());

                // 随机设置file的写入位置(currentSize)
                randomAccessFile = new RandomAccessFile(file, "rw");
                // New bytes are written from the offset; after a 200 restart they overwrite the
                // old partial data from the start.
                randomAccessFile.seek(currentSize);

                byte[] buf = new byte[1024 * 8];
                int len;

                startRefreshing();
                // Reads 8 KB at a time. After the loop, a count exactly equal to totalSize reports
                // completion, and any shortfall, from a cancel or an early end of stream, reports
                // a cancel.
                while ((len = inputStream.read(buf)) != -1) {
                    randomAccessFile.write(buf, 0, len);
                    currentSize += len;
                    downloadInfo.setCurrentSize(currentSize);
                    // Progress is reported at most once per refresh interval, not once per buffer.
                    if (refreshRequested) {
                        callback.onDownloading(downloadInfo);
                        refreshRequested = false;
                    }
                    // The flag is checked after each write, so a cancel takes effect within one
                    // buffer.
                    if (cancelled) {
                        break;
                    }
                }

                // Downloading.. >>
                if (currentSize == totalSize) {
                    // Downloading Finish
                    callback.onComplete(downloadInfo);
                } else {
                    // Downloading Cancel
                    callback.onCancel(downloadInfo, "Cancel Download");
                }
            } catch (Exception e) {
                // Any exception, including the 10 s connect and 25 s read timeouts, ends as an
                // interrupt carrying the exception text.
                callback.onInterrupt(downloadInfo, "Exception" + e);
            } finally {
                // Runs on every path from the try block, including the early return when there is
                // no input stream.
                StreamUtil.closeQuietly(inputStream, randomAccessFile);
            }
        } else {
            if (downloadInfo.getTotalSize() < 0) {
                callback.onInterrupt(downloadInfo, "Download Url Error!");
            } else {
                // Should never be executed
                callback.onInterrupt(downloadInfo, "Local File Size is Invalid!");
            }
        }
    }

    private synchronized void startRefreshing() {
        // Each download starts a new ticker thread that sets refreshRequested every 500 ms. An
        // interrupt during its sleep ends the thread.
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(REFRESH_INTERVAL_MS);
                        refreshRequested = true;
                        Log.w(TAG, "refreshing");
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        refreshThread.start();
    }

    private synchronized void stopRefreshing() {
        // Called from every final outcome and from cancel(); once the thread has ended, further
        // calls do nothing.
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
            Log.e(TAG, "stopRefreshUI");
        }
    }

    public synchronized void cancel() {
        // Setting the flag makes a running read loop stop after its next buffer and report
        // onCancel. Shutting down the executor means a later start() creates a new one.
        cancelled = true;
        stopRefreshing();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    private void unregisterTask() {
        // Removes this task from DownloadManager's registry, keyed by its URL.
        DownloadManager.getInstance().removeTask(task.url);
    }
}
