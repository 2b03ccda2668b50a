/*
 * SuperPlatform wraps the game's implementation so channel events pass through a server login
 * first.
 */
package cn.mibetia.supersdk.open;

public interface SuperLoginListener {

    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String msg);

    void onLoginCancel();

    /** 渠道内注销了帐号, 游戏需回到登录界面 */
    void onNoticeGameToSwitchAccount();

    void onSwitchAccountSuccess(SuperLogin login);
}
