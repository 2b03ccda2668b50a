/*
 * Mutable, serializable record of the account that the aggregation server returns on login, which
 * AppController keeps as the current user. SuperPlatform fills channelUid from the channel's
 * openId when the server leaves it empty. It reads openId and username for account queries, and
 * copies openId, token, username, auth and tourist into the SuperLogin handed to the game.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 当前登录用户 (120032 登录上报的结果)
 */
public class UserData implements Serializable {

    /**
     * Held fixed so serialized copies stay readable across compatible field changes; changing it
     * makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String openId;
    private String channelUid;
    private String token;
    private String username;
    /** 1 受防沉迷限制 */
    private int authStatus;
    private boolean auth;
    private String tipMessage;
    private boolean tourist;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public boolean isLimited() {
        // True only for the exact value 1; 0, 2 or any other status counts as not limited.
        return authStatus == 1;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    @Override
    public String toString() {
        // token, username and tipMessage are left out of the printed text.
        return "UserData{openId='" + openId + "', channelUid='" + channelUid + "', authStatus=" + authStatus
                + ", auth=" + auth + ", tourist=" + tourist + "}";
    }
}
