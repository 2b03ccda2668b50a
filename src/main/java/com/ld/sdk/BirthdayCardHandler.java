/*
 * Handles the birthday card result: a non-zero card type opens a birthday card dialog with the
 * controller's status callback, while zero resumes the controller's fetchUserInfoSteps chain.
 */
package com.ld.sdk;

import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.ui.dialog.BirthdayCardDialog;

class BirthdayCardHandler implements BirthdayCardListener {
    final SdkApiImpl controller;

    BirthdayCardHandler(SdkApiImpl controller) {
        this.controller = controller;
    }

    @Override
    public void callback(String cardTip, int cardType) {
        if (cardType != 0) {
            new BirthdayCardDialog(this.controller.currentActivity, cardType, this.controller.statusCallback);
        } else {
            this.controller.fetchUserInfoSteps();
        }
    }
}
