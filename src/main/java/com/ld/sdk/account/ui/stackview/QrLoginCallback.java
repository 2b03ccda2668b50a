/*
 * Passes the QR-code request's result code and message straight to the bind-phone page's
 * handleBindResult.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.listener.RequestListener;

class QrLoginCallback implements RequestListener {
   
   final BindPhonePage owner;
   
   QrLoginCallback(BindPhonePage owner) {
      this.owner = owner;
   }
   
   @Override
   public void callback(int resultCode, String message) {
      this.owner.handleBindResult(resultCode, message);
   }
}
