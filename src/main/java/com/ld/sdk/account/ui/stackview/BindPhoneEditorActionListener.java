/*
 * Submits the phone binding when Enter is pressed in a box it watches, as long as the owner's
 * activity is still alive.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter on the phone or code box submits the binding.
 */
class BindPhoneEditorActionListener implements TextView.OnEditorActionListener {

    final BindPhoneView owner;

    BindPhoneEditorActionListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only key-down counts, so one press submits once; IME actions that arrive with no key
        // event are ignored.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && owner.activity != null
                && !owner.activity.isFinishing() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            owner.submitBindPhone();
        }
        // Returning false leaves the event to default handling.
        return false;
    }
}
