/*
 * Called by the tips dialog's close button after the dialog is cancelled.
 */
package com.ld.sdk.account.ui.dialog;

public interface CloseCallback {
    void  onClose();
}
