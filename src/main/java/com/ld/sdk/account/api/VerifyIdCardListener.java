/*
 * Callback receiving a state code, a message and an adult flag together.
 */
package com.ld.sdk.account.api;

public interface VerifyIdCardListener {
    void callback(int state, String msg, boolean isAdult);
}
