/*
 * Single-method listener handed a count of seconds.
 */
package com.ld.sdk.account.listener;

public interface PlayTimeListener {
    void callback(int seconds);
}
