/*
 * Single-method callback whose onFinish receives one body string.
 */
package com.ld.sdk.account.api;

public interface ApiStringCallback {
    void onFinish(String body);
}
