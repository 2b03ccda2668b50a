/*
 * Reports whether the user confirmed; LogoutDismissListener delivers LogoutDialog's confirmed flag
 * through it.
 */
package com.ld.sdk.account.ui.dialog;

public interface ConfirmCallback {
    void onResult(boolean confirmed);
}
