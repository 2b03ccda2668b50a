/*
 * Dismisses the given BaseDialog on any click of the view it is set on.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class BaseDialogCloseListener implements View.OnClickListener {
    final BaseDialog dialog;

    BaseDialogCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
