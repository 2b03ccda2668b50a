/*
 * Dismisses the notice dialog when its close view is clicked.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
    final NoticeDialog noticeDialog;

    NoticeCloseListener(NoticeDialog noticeDialog) {
        this.noticeDialog = noticeDialog;
    }

    @Override
    public void onClick(View view) {
        noticeDialog.dismiss();
    }
}
