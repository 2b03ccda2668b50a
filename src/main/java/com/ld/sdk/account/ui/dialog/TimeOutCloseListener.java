/*
 * Dismisses the TimeOutDialog when its close view is clicked, and no result is reported.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TimeOutCloseListener implements View.OnClickListener {
    final TimeOutDialog timeOutDialog;

    TimeOutCloseListener(TimeOutDialog timeOutDialog) {
        this.timeOutDialog = timeOutDialog;
    }

    @Override
    public void onClick(View view) {
        timeOutDialog.dismiss();
    }
}
