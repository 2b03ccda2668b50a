package com.ld.sdk.account.ui.stackview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Editing the user name leaves the saved-account mode: the placeholder password and the stored
 * credentials belong to the old account.
 */
class UsernameTextWatcher implements TextWatcher {

    final AccountLoginView owner;

    UsernameTextWatcher(AccountLoginView owner) {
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
        // Leaving saved-account mode also clears the placeholder password, so the old account's
        // password isn't sent with a new name.
        if (owner.autoLogin) {
            owner.autoLogin = false;
            owner.passwordEdit.setText("");
        }
    }
}
