// Replaces the repackaged OkDownload's DownloadTask (com.liulishuo.okdownload.DownloadTask): one
// HTTP GET over HttpURLConnection into parentDir, resumable through a ".part" file and Range,
// with the listener called on the main thread.
package com.ld.sdk.okdownload;

import com.ld.sdk.okdownload.a.i.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike OkDownload, which can open several connections per file, writes into the target file
 * itself and keeps resume points in a breakpoint store, this task uses a single connection and
 * takes the partial file's length as its only resume record.
 */
public class c {
    private static final Pattern DISPOSITION_NAME =
            Pattern.compile("filename\\*?=\\s*(?:UTF-8'')?\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private final String url;
    private final File parentDir;
    private final d options;
    private volatile Object tag;
    private volatile File file;
    private volatile boolean canceled;
    private boolean running;

    c(String url, File parentDir, d options) {
        this.url = url;
        this.parentDir = parentDir;
        this.options = options;
    }

    /**
     * OkDownload's task also hands the tag back through getTag; here it is stored and never read.
     */
    public void a(Object tag) {
        this.tag = tag;
    }

    /** The target file; null until the name is known. */
    public File m() {
        return file;
    }

    public void x() {
        canceled = true;
    }

    /** Enqueues the task; a task already running only gets a warning. */
    public void a(final b listener) {
        synchronized (this) {
            if (running) {
                post(new EndRunnable(listener, b.END_SAME_TASK_BUSY, null));
                return;
            }
            running = true;
            canceled = false;
        }
        OkDownload.with().executor.execute(new Runnable() {
            @Override
            public void run() {
                transfer(listener);
            }
        });
    }

    private void transfer(final b listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.taskStart(c.this);
            }
        });
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        int endCause = b.END_COMPLETED;
        Exception error = null;
        try {
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                throw new IOException("cannot create " + parentDir);
            }
            // The partial file is named from the URL's hash alone, so two tasks for one URL in one
            // folder write the same file; OkDownload has a file-busy end cause for that, which
            // this listener's end codes do not include.
            File part = new File(parentDir, "okdl_" + Integer.toHexString(url.hashCode()) + ".part");
            long offset = options.resumable && part.exists() ? part.length() : 0;
            if (offset == 0) {
                part.delete();
            }
            if (canceled) {
                endCause = b.END_CANCELED;
                return;
            }
            conn = open(offset);
            int code = conn.getResponseCode();
            if (offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                part.delete();
                offset = 0;
                post(new RetryRunnable(listener));
                conn = open(0);
                code = conn.getResponseCode();
            }
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = conn.getContentLength();
            final long total = length < 0 ? -1 : offset + length;
            file = new File(parentDir, fileName(conn));
            if (options.passIfAlreadyCompleted && offset == 0 && total > 0
                    && file.isFile() && file.length() == total) {
                post(new ConnectedRunnable(listener, total, total));
                return;
            }
            post(new ConnectedRunnable(listener, offset, total));
            in = conn.getInputStream();
            out = new FileOutputStream(part, offset > 0);
            byte[] buffer = new byte[8192];
            long lastProgress = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (canceled) {
                    endCause = b.END_CANCELED;
                    return;
                }
                out.write(buffer, 0, n);
                offset += n;
                long now = System.currentTimeMillis();
                if (total > 0 && now - lastProgress >= options.minIntervalMillisCallbackProcess) {
                    lastProgress = now;
                    post(new ProgressRunnable(listener, offset, total));
                }
            }
            out.close();
            out = null;
            if (total > 0 && offset < total) {
                throw new IOException("connection closed at " + offset + " of " + total);
            }
            if (file.exists()) {
                file.delete();
            }
            if (!part.renameTo(file)) {
                copy(part, file);
                part.delete();
            }
            post(new ProgressRunnable(listener, offset, total > 0 ? total : offset));
        } catch (Exception e) {
            endCause = canceled ? b.END_CANCELED : b.END_ERROR;
            error = e;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            synchronized (this) {
                running = false;
            }
            post(new EndRunnable(listener, endCause, error));
        }
    }

    private HttpURLConnection open(long offset) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return conn;
    }

    private String fileName(HttpURLConnection conn) throws IOException {
        String name = null;
        if (options.filenameFromResponse) {
            String disposition = conn.getHeaderField("Content-Disposition");
            if (disposition != null) {
                Matcher matcher = DISPOSITION_NAME.matcher(disposition);
                if (matcher.find()) {
                    name = URLDecoder.decode(matcher.group(1).trim(), "UTF-8");
                }
            }
        }
        if (name == null || name.length() == 0) {
            String path = new URL(url).getPath();
            name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
        }
        name = name.replace('/', '_').replace('\\', '_');
        if (name.length() == 0 || name.equals(".") || name.equals("..")) {
            name = "download_" + Integer.toHexString(url.hashCode());
        }
        return name;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void post(Runnable runnable) {
        if (options.autoCallbackToUIThread) {
            OkDownload.with().uiHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private class EndRunnable implements Runnable {
        private final b listener;
        private final int cause;
        private final Exception error;

        EndRunnable(b listener, int cause, Exception error) {
            this.listener = listener;
            this.cause = cause;
            this.error = error;
        }

        @Override
        public void run() {
            listener.taskEnd(c.this, cause, error);
        }
    }

    private class RetryRunnable implements Runnable {
        private final b listener;

        RetryRunnable(b listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.a(c.this, com.ld.sdk.okdownload.a.b.b.RESPONSE_RANGE_IGNORED);
        }
    }

    private class ConnectedRunnable implements Runnable {
        private final b listener;
        private final long offset;
        private final long total;

        ConnectedRunnable(b listener, long offset, long total) {
            this.listener = listener;
            this.offset = offset;
            this.total = total;
        }

        @Override
        public void run() {
            listener.a(c.this, 1, offset, total);
        }
    }

    private class ProgressRunnable implements Runnable {
        private final b listener;
        private final long offset;
        private final long total;

        ProgressRunnable(b listener, long offset, long total) {
            this.listener = listener;
            this.offset = offset;
            this.total = total;
        }

        @Override
        public void run() {
            listener.a(c.this, offset, total);
        }
    }
}
