/*
 * Click listener that dismisses the ImageMsgDialog it was given, bound to that dialog's close
 * image.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final ImageMsgDialog dialog;

    DialogCloseListener(ImageMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
