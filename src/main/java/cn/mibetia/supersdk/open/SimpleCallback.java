/*
 * One-method callback carrying a single value, with no failure path.
 */
package cn.mibetia.supersdk.open;

public interface SimpleCallback<T> {

    void callback(T t);
}
