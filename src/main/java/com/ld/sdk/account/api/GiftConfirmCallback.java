/*
 * Callback receiving a success flag, an integer code, a message and a data string together.
 */
package com.ld.sdk.account.api;

public interface GiftConfirmCallback {
    void callback(boolean ok, int code, String msg, String data);
}
