/*
 * When the phone field gains focus, asks the panel to move the cursor to the end of its text;
 * losing focus does nothing.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
   
   final PhoneLoginPanel owner;
   
   UsernameFocusListener(PhoneLoginPanel owner) {
      this.owner = owner;
   }
   
   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         this.owner.moveCursorToEnd();
      }
   }
}
