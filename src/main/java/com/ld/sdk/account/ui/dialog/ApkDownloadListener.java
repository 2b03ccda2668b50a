/*
 * Download callbacks for ApkInstallDialog that write status and percentage into its views and,
 * when the override b runs, install the file and close the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.common.util.LdToastUitl;

class ApkDownloadListener extends com.ld.sdk.okdownload.a.i.b {
    final ApkInstallDialog dialog ;

    ApkDownloadListener(ApkInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void a(com.ld.sdk.okdownload.c downloadtask) {
        dialog.progressText.setText("下载中");
    }

    @Override
    protected void b(com.ld.sdk.okdownload.c downloadtask) {
        // When the task's m() result is null, an error toast replaces the install; the dialog is
        // dismissed either way, which cancels the task and unregisters its package receiver.
        if(downloadtask.m()!=null) {
            dialog.apkPath = downloadtask.m().getPath();
            dialog.installApk(dialog.apkPath);
            dialog.dismiss();
        } else {
            LdToastUitl.ToastMessage(dialog.getContext(),"安装出错");
            dialog.dismiss();
        }
    }

    @Override
    protected void c(com.ld.sdk.okdownload.c downloadtask) {
    }


    @Override
    protected void a(com.ld.sdk.okdownload.c downloadtask, Exception exception) {
        dialog.progressText.setText("下载出错");
    }


    @Override
    public void a(com.ld.sdk.okdownload.c downloadtask, long current, long total) {
        // Float division then truncation: 250 of 1000 gives 25; a total of 0 yields NaN or
        // Infinity, which casts to 0 or Integer.MAX_VALUE.
        int progress = (int)(((float)current / (float)total) * 100);
        dialog.progressBar.setProgress(progress);
        dialog.progressText.setText(progress + "%");
    }

    @Override
    protected void d(com.ld.sdk.okdownload.c downloadtask) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c downloadtask, com.ld.sdk.okdownload.a.b.b cause) {
    }

    @Override
    public void a(com.ld.sdk.okdownload.c downloadtask, int count, long current, long total) {
    }
}
