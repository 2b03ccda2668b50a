/*
 * Forwards taps on the bind button to the owning page's submitBindPhone, which sends the entered
 * phone number and code.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * Click listener for the submit button.
 */
class BindPhoneClickListener implements View.OnClickListener {

    final BindPhoneView owner;

    BindPhoneClickListener(BindPhoneView page) {
        this.owner = page;
    }

    @Override
    public void onClick(View v) {
        owner.submitBindPhone();
    }
}
