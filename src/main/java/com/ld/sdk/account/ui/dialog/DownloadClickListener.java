/*
 * Download button of the tips dialog. It cancels the dialog if it is showing, then runs
 * downloadCallback when that field is non-null.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    DownloadClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        if (dialog.downloadCallback != null) {
            dialog.downloadCallback.onDownload();
        }
    }
}
