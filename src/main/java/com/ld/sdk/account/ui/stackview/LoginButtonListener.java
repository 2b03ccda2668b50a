/*
 * Starts the phone login from the login button, passing the activity captured at construction to
 * the panel's doLogin, which applies its own guards.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

class LoginButtonListener implements View.OnClickListener {
   
   final PhoneLoginPanel owner;
   final Activity activity;
   
   LoginButtonListener(PhoneLoginPanel owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   public void onClick(View view) {
      this.owner.doLogin(this.activity);
   }
}
