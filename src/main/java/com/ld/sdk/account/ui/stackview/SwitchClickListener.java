/*
 * Routes clicks to the login-complete view's handleStartClick, together with the clicked view and
 * the activity captured when the listener was built.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

class SwitchClickListener implements View.OnClickListener {
   
   final LoginCompleteView owner;
   final Activity activity;
   
   SwitchClickListener(LoginCompleteView owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   public void onClick(View view) {
      this.owner.handleStartClick(activity, view);
   }
}
