/*
 * Receives the answer to a switch confirmation: true to continue the switch, false to cancel it.
 */
package com.ld.sdk.charge.ui;

public interface SwitchCallback {
    void onSwitchResult(boolean confirmed);
}
