/*
 * Click listener for the message image that passes the message's linkType and msgLink to
 * ImageMsgDialog.handleItemClick, which opens the link.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

class ImageClickListener implements View.OnClickListener {
    final ImageMsgDialog dialog;
    final AccountMsgInfo info;

    ImageClickListener(ImageMsgDialog dialog, AccountMsgInfo info) {
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        dialog.handleItemClick(info.linkType, info.msgLink);
    }
}
