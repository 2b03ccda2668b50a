/*
 * Callback for a reward request, reporting either a failure message or a completed result with its
 * detail.
 */
package cn.mibetia.supersdk.open;

public interface SuperRewardListener {

    void onFail(String msg);

    void onCompleted(String result, String resultDetail);
}
