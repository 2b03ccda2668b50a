/*
 * Submits the phone verification when Enter is pressed in a box it watches, unless the owner's
 * activity is gone or finishing.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter on the code box submits the phone verification.
 */
class VerifyEditorActionListener implements TextView.OnEditorActionListener {

    final VerifyPhonePage owner;

    VerifyEditorActionListener(VerifyPhonePage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only key-down counts, so one press submits once; IME actions with no key event do
        // nothing.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && owner.activity != null
                && !owner.activity.isFinishing() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            owner.submitVerify();
        }
        // False leaves the event unconsumed.
        return false;
    }
}
