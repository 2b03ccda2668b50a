package com.ld.sdk.charge.net;

import android.content.DialogInterface;

/**
 * Sets the flag that makes PayResultHandler ignore later results.
 */
class CancelListener implements DialogInterface.OnCancelListener {
  final PayThread controller;
  
  CancelListener(PayThread paramPayThread) {
    this.controller = paramPayThread;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface) {
    this.controller.cancelled = true;
  }
}
