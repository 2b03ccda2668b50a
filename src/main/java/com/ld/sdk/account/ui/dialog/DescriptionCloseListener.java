/*
 * Click listener that dismisses the DescriptionDialog it was given, used for that dialog's close
 * image.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DescriptionCloseListener implements View.OnClickListener {
    final DescriptionDialog dialog;

    DescriptionCloseListener(DescriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
