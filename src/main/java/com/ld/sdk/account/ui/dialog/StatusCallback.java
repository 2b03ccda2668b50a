/*
 * A single result hook, called with true by the coupon, birthday and VIP notice dialogs when they
 * are dismissed.
 */
package com.ld.sdk.account.ui.dialog;

public interface StatusCallback {
    void status(boolean result);
}
