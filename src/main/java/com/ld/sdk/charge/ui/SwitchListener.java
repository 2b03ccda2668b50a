/*
 * Told by SwitchButton each time its checked state actually changes.
 */
package com.ld.sdk.charge.ui;

public interface SwitchListener {

    void onSwitchChanged(SwitchButton button, boolean checked);
}
