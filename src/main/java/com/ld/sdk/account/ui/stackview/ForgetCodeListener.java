/*
 * Handles the reply to a password-reset code request. It first dismisses the progress dialog. On
 * result 1000 it shows the message and starts the countdown on the panel's get-code button; any
 * other code only shows the message.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.listener.RequestListener;

class ForgetCodeListener implements RequestListener {
   
   final ForgetPasswordPanel owner;
   final Dialog dialog;
   final Activity activity;
   
   ForgetCodeListener(ForgetPasswordPanel owner, Dialog dialog, Activity activity) {
      this.owner = owner;
      this.dialog = dialog;
      this.activity = activity;
   }
   
   @Override
   public void callback(int resultCode, String message) {
      this.dialog.dismiss();
      if(resultCode == 1000) {
         LoginUiHelper.showToastAndStartCountdown(this.activity, message, owner.getCodeButton);
      } else {
         LoginUiHelper.showToast(this.activity, message);
      }
   }
}
