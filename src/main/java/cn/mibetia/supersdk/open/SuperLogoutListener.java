/*
 * Given to the channel's exit dialog through SuperPlatform.logout.
 */
package cn.mibetia.supersdk.open;

public interface SuperLogoutListener {

    /** 由游戏弹出自己的退出确认框 */
    void onGamePopExitDialog();

    /** SDK已确认退出, 游戏直接退出 */
    void onGameExit();
}
