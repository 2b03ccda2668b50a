/*
 * Single-method listener receiving a tip text and an integer card type.
 */
package com.ld.sdk.account.listener;

public interface BirthdayCardListener {
    void callback(String tip, int cardType);
}
