/*
 * Generic callback with two outcomes: a value of type T, or an error code with a message.
 */
package com.ld.sdk.account.listener;

public interface ResultCallback<T> {
    void onFinish(T t);

    void onError(int code, String msg);
}
