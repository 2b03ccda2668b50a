/*
 * Called by the tips dialog's logout button after the logout page call.
 */
package com.ld.sdk.account.ui.dialog;

public interface LogoutCallback {
    void  onLogout();
}
