/*
 * Handles the reset-password reply. It dismisses the progress dialog, fires the panel's hidden
 * back view when checkResultCode approves the result, and finishes the activity with the result if
 * the panel came from settings. It then shows the message as a toast.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.listener.RequestListener;

class ForgetSubmitListener implements RequestListener {
   
   final ForgetPasswordPanel owner;
   final Dialog dialog;
   final Activity activity;
   
   ForgetSubmitListener(ForgetPasswordPanel owner, Dialog dialog, Activity activity) {
      this.owner = owner;
      this.dialog = dialog;
      this.activity = activity;
   }
   
   @Override
   public void callback(int resultCode, String message) {
      this.dialog.dismiss();
      // backView is clicked only when checkResultCode returns true, so a rejected reset leaves the
      // user on the form.
      if(LoginUiHelper.checkResultCode(this.activity, resultCode, message) && owner.backView != null) {
         owner.backView.performClick();
      }
      if(owner.fromSettings) {
         LoginActivity.finishWithResult(this.activity, resultCode, message);
      }
      LoginUiHelper.showToastOnly(this.activity, message);
   }
}
