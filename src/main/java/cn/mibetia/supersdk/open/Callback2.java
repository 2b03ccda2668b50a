/*
 * Two-outcome callback: onFinished gets the result, onFail a message.
 */
package cn.mibetia.supersdk.open;

public interface Callback2<T> {

    void onFinished(T t);

    void onFail(String msg);
}
