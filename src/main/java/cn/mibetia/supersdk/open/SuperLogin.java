/*
 * Mutable login record used in two directions: the channel fills one in, and SuperPlatform builds
 * a new one for the game. In the built one, openId, token, username and tourist come from the
 * server's UserData, while nick, timestamp and birthday come from the channel. areaId comes from
 * init data, and authenticated is true if either side says so.
 */
package cn.mibetia.supersdk.open;

/**
 * 登录结果. 渠道登录后填入渠道帐号, 登录上报成功后 openId 为聚合帐号
 */
public class SuperLogin {

    private String openId;
    private String areaId;
    private String token;
    private String nick;
    private String username;
    private String timestamp;
    private String extendParam;
    private boolean authenticated;
    private String birthday;
    private boolean tourist;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * 用户名, 超出 maxLength 的部分截掉
     */
    public String getUn(int maxLength) {
        // Returns null when no username is set. For example, "player2024" with maxLength 6 gives
        // "player", and maxLength 0 gives "". A negative maxLength with a non-null name makes
        // substring throw StringIndexOutOfBoundsException.
        if (username == null || username.length() <= maxLength) {
            return username;
        }
        return username.substring(0, maxLength);
    }

    /**
     * Writes the username field that getUn reads back; there is no plain getUsername.
     */
    public void setUn(String username) {
        this.username = username;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }
}
