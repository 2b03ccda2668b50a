/*
 * Accept button of the agreement dialog. It reports true to the callback, saves the acceptance
 * through AccountManager, and then dismisses the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.AccountManager;

class ConfirmAgreeListener implements View.OnClickListener {
    final AgreementDialog dialog;

    ConfirmAgreeListener(AgreementDialog agreementDialog) {
        this.dialog = agreementDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.callback.callback(true);
        AccountManager.getInstance().saveServiceAgreement(this.dialog.context, true);
        this.dialog.dismiss();
    }
}
