package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Login fires on Enter key down, so once per press, and only while the activity is live. It
 * returns false so default handling still runs.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
   
   final PhoneLoginPanel owner;
   
   EditorActionListener(PhoneLoginPanel owner) {
      this.owner = owner;
   }
   
   @Override
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && this.owner.activity != null && !this.owner.activity.isFinishing() && keyEvent
            .getAction() == KeyEvent.ACTION_DOWN) {
         this.owner.doLogin(this.owner.activity);
      }
      return false;
   }
}
