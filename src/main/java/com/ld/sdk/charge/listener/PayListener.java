/*
 * Receives the payment outcome sent by PayApiImpl.callBack.
 */
package com.ld.sdk.charge.listener;

public interface PayListener {

    void callback(int code, String rsno, String productId, String token, String message);
}
