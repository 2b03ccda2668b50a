/*
 * Handles the reply to the login SMS code request and always dismisses the dialog first. On 1000
 * it moves focus to the code field and starts the countdown on the get-code button. Any other code
 * only shows the message.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class PhoneCodeCallback implements RequestListener {
   
   final PhoneLoginPanel owner;
   final Dialog dialog;
   
   PhoneCodeCallback(PhoneLoginPanel owner, Dialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }
   
   @Override
   public void callback(int resultCode, String message) {
      this.dialog.dismiss();
      if(resultCode == 1000) {
         // The focusable flags are set before requestFocus, because requestFocus has no effect on
         // a view that cannot take focus.
         this.owner.passwordInput.setFocusable(true);
         this.owner.passwordInput.setFocusableInTouchMode(true);
         this.owner.passwordInput.requestFocus();
         LoginUiHelper.showToastAndStartCountdown(this.owner.activity, message, this.owner.getCodeButton);
      } else {
         LdToastUitl.ToastMessage(this.owner.activity, message);
      }
   }
}
