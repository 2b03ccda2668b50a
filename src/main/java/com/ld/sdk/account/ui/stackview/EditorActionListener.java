package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Key code 66 is Enter and action 0 is key down, so login fires once per press and only while the
 * activity is live. It returns false so default handling still runs.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
   
   final PhoneLoginPanel owner;
   
   EditorActionListener(PhoneLoginPanel owner) {
      this.owner = owner;
   }
   
   @Override
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      if(keyEvent != null && keyEvent.getKeyCode() == 66 && this.owner.activity != null && !this.owner.activity.isFinishing() && keyEvent
            .getAction() == 0) {
         this.owner.doLogin(this.owner.activity);
      }
      return false;
   }
}
