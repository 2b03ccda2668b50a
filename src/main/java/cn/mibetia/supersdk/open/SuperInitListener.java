/*
 * InitFlow calls onSuccess after channel init; server or channel failures call onFail.
 */
package cn.mibetia.supersdk.open;

public interface SuperInitListener {

    void onSuccess();

    void onFail(String msg);
}
