/*
 * Confirm button of the unbind dialog. It shows a progress dialog and sends the unbind request for
 * the stored platform, handing the progress dialog to UnbindCallback to dismiss.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.LdDialogHelper;

class UnbindConfirmListener implements View.OnClickListener {
    final GiftConfirmDialog owner;
    final String platform;

    UnbindConfirmListener(GiftConfirmDialog giftConfirmDialog, String platform) {
        this.owner = giftConfirmDialog;
        this.platform = platform;
    }

    @Override
    public void onClick(View view) {
        Dialog progressDialog = LdDialogHelper.showProgress(this.owner.context, "解绑中...", false);
        AccountApiImpl.getInstance().unBindQQWX(this.platform, new UnbindCallback(this, progressDialog));
    }
}
