/*
 * Submit button of the identity verification dialog. It copies the name and ID card inputs into an
 * AccountInfo and sends it for verification.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.AccountInfo;

class VerifyClickListener implements View.OnClickListener {
    final VerifyIdCardDialog owner;
    final EditText nameInput;
    final EditText idCardInput;
    final Button submitButton;
    final VerifyIdCardListener listener;
    final Activity activity;

    VerifyClickListener(VerifyIdCardDialog verifyIdCardDialog, EditText nameInput, EditText idCardInput, Button submitButton, VerifyIdCardListener listener, Activity activity) {
        this.owner = verifyIdCardDialog;
        this.nameInput = nameInput;
        this.idCardInput = idCardInput;
        this.submitButton = submitButton;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.realName = this.nameInput.getText().toString();
        // The inputs are sent as typed, with no check here, so empty fields become empty strings.
        accountInfo.card = this.idCardInput.getText().toString();
        // The button shows a pending label while the request runs. The result handler receives
        // this listener, which lets it reach the owner, the inputs, the button, the listener and
        // the activity.
        this.submitButton.setText("验证中..");
        AccountApiImpl.getInstance().verifyIdCard(accountInfo, new RealNameVerifyListener(this, accountInfo));
    }
}
