/*
 * pay calls onFail itself; the channel outcome comes through ChannelManager.pay, which receives
 * this listener.
 */
package cn.mibetia.supersdk.open;

public interface SuperPayListener {

    void onComplete();

    void onCancel();

    void onFail(String msg);
}
