/*
 * Forwards the login reply to the panel. It reads progressDialog from the panel at callback time,
 * so the dialog dismissed is the one stored by the latest doLogin.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginResultCallback2 implements LoginListener {
   
   final PhoneLoginPanel owner;
   
   LoginResultCallback2(PhoneLoginPanel owner) {
      this.owner = owner;
   }
   
   @Override
   public void callback(int resultCode, String message, Session session) {
      this.owner.onLoginResult(this.owner.progressDialog, resultCode, message, session);
   }
}
