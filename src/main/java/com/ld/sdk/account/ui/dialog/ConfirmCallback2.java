/*
 * A single no-argument hook, run after a confirm click has dismissed its dialog.
 */
package com.ld.sdk.account.ui.dialog;

public interface ConfirmCallback2 {
    void onConfirm();
}
