/*
 * Callback delivering a code, order number, product id, token and message in one call.
 */
package com.ld.sdk.account.api;

public interface PayCallback {
    void callback(int code, String orderNo, String productId, String token, String msg);
}
