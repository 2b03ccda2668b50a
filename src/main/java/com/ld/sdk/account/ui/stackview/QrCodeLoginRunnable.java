/*
 * Runs the QR-code request with the bind-phone page's stored parameter and callback, reading both
 * when run is called rather than when the runnable is built.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.AccountApiImpl;

class QrCodeLoginRunnable implements Runnable {
   
   final BindPhonePage owner;
   
   QrCodeLoginRunnable(BindPhonePage owner) {
      this.owner = owner;
   }
   
   @Override
   public void run() {
      AccountApiImpl.getInstance().qrCodeLoginQRCode(this.owner.qrCodeParam, this.owner.qrLoginCallback);
   }
}
