/*
 * Plain holder for an account login result: user id, username, openId, token and phone, all set
 * through setters. toString prints every field, the token included.
 */
package cn.mibetia.supersdk.bean;

/**
 * 帐号登录结果 (200001 / 303003)
 */
public class LoginData {

    private String userId;
    private String username;
    private String openId;
    private String token;
    /**
     * Null until setPhone is called; no value is filled in by default.
     */
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    @Override
    public String toString() {
        // Null fields print as the text null.
        return "LoginData{" + "userId=" + userId + ", " + "username=" + username + ", " + "openId=" + openId + ", " + "token=" + token + ", " + "phone=" + phone + "}";
    }
}
