/*
 * Watches the password box: any edit takes the owner out of auto-login mode.
 */
package com.ld.sdk.account.ui.stackview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing a password replaces the stored credentials of the saved account.
 */
class PasswordTextWatcher implements TextWatcher {

    final AccountLoginView owner;

    PasswordTextWatcher(AccountLoginView owner) {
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
        // Unlike the user-name watcher, the typed text stays; only the flag changes.
        if (owner.autoLogin) {
            owner.autoLogin = false;
        }
    }
}
