/*
 * Receives one request's parsed result or its failure.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.open.ExError;

public interface Callback3<T> {

    void onSuccess(T data);

    void onError(ExError error);
}
