/*
 * Caps the phone box at 11 characters.
 */
package com.ld.sdk.account.ui.stackview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the phone box to the 11 digits of a mobile number.
 */
class PhoneTextWatcher implements TextWatcher {

    final PhoneLoginPanel owner;

    PhoneTextWatcher(PhoneLoginPanel owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete re-enters afterTextChanged, but the text is then 11 long and the check stops;
        // pasting 13 digits keeps the first 11. Non-digits are not filtered here.
        if (s.length() > 11) {
            s.delete(11, s.length());
        }
    }
}
