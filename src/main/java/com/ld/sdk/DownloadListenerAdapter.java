/*
 * Bridges okdownload task events into the owning UpdateDownloader's listener, forwarding progress
 * as a whole percentage, completion with the file path, and failure. The other lifecycle callbacks
 * do nothing, and every forward is skipped while no listener is set.
 */
package com.ld.sdk;

class DownloadListenerAdapter extends com.ld.sdk.okdownload.a.i.b {
    final UpdateDownloader owner;

    DownloadListenerAdapter(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    protected void a(com.ld.sdk.okdownload.c task) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, int blockIndex, long contentLength, long connectStart) {
    }

    @Override
    protected void c(com.ld.sdk.okdownload.c task) {
    }

    @Override
    protected void d(com.ld.sdk.okdownload.c task) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.b.b breakpointInfo) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, long currentOffset, long totalLength) {
        // The ratio is computed in float, then truncated. For example, 512 of 2048 bytes gives
        // 0.25 × 100 = 25.
        int progress = (int) ((((float) currentOffset) / totalLength) * 100.0f);

        if (owner.listener != null) {
            owner.listener.progress(progress);
        }
    }

    @Override
    protected void b(com.ld.sdk.okdownload.c task) {
        if (owner.listener != null) {
            // When the task reports no file, complete still fires, but with a null path.
            if (task.m() != null) {
                owner.listener.complete(task.m().getPath());
            } else {
                owner.listener.complete(null);
            }
        }
    }

    @Override
    protected void a(com.ld.sdk.okdownload.c task, Exception e) {
        if (owner.listener != null) {
            owner.listener.error();
        }
    }
}
