/*
 * Called by the tips dialog's download button after the dialog is cancelled.
 */
package com.ld.sdk.account.ui.dialog;

public interface DownloadCallback {
    void  onDownload();
}
