/*
 * Single-method callback that receives one boolean answer.
 */
package com.ld.sdk.account.api;

public interface UserEmpowerCallback {
    void callback(boolean empower);
}
