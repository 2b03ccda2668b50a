/*
 * Holds one locally cached account: the username is fixed at construction, while phone, token and
 * type can be changed later through setters.
 */
package cn.mibetia.supersdk.bean;

/**
 * 本地缓存的帐号, type: 1 本地帐号, 2 平台帐号
 */
public class AccountInfo2 {

    /**
     * Final and without a setter, so it is set once by the constructor.
     */
    private final String username;
    private String phone;
    private String token;
    private int type;

    public AccountInfo2(String username, String phone, String token, int type) {
        this.username = username;
        this.phone = phone;
        this.token = token;
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
