/*
 * Run after a dialog's confirm button has closed its dialog.
 */
package com.ld.sdk.charge.ui;

public interface PayResultCallback {

    void onConfirm();
}
