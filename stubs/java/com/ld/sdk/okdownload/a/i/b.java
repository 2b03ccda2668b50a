// Replaces the repackaged OkDownload's DownloadListener3 (com.liulishuo.okdownload.core.listener):
// started a(c), completed b(c), canceled c(c), warn d(c), error a(c, Exception), retry, connected
// and progress. taskStart/taskEnd are what the download engine calls.
package com.ld.sdk.okdownload.a.i;

import com.ld.sdk.okdownload.c;

public abstract class b {
    public static final int END_COMPLETED = 0;
    public static final int END_CANCELED = 1;
    public static final int END_ERROR = 2;
    public static final int END_SAME_TASK_BUSY = 3;

    protected abstract void a(c task);

    protected abstract void b(c task);

    protected abstract void c(c task);

    protected abstract void d(c task);

    protected abstract void a(c task, Exception e);

    public abstract void a(c task, com.ld.sdk.okdownload.a.b.b cause);

    public abstract void a(c task, int blockCount, long currentOffset, long totalLength);

    public abstract void a(c task, long currentOffset, long totalLength);

    public final void taskStart(c task) {
        a(task);
    }

    /**
     * Causes are ints here, not OkDownload's EndCause enum; other causes go to the warning.
     */
    public final void taskEnd(c task, int endCause, Exception realCause) {
        switch (endCause) {
            case END_COMPLETED:
                b(task);
                break;
            case END_CANCELED:
                c(task);
                break;
            case END_ERROR:
                a(task, realCause);
                break;
            default:
                d(task);
                break;
        }
    }
}
