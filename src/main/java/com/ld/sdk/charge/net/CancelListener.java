/*
 * Sets its PayThread's cancelled flag when the dialog is cancelled, so PayResultHandler ignores
 * later results.
 */
package com.ld.sdk.charge.net;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
  final PayThread controller;
  
  CancelListener(PayThread controller) {
    this.controller = controller;
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    this.controller.cancelled = true;
  }
}
