/*
 * Plain holder for an account's secure-phone details: user id, username, phone and a bound flag.
 * All are filled through setters and printed in full by toString.
 */
package cn.mibetia.supersdk.bean;

/**
 * 密保手机信息 (303006)
 */
public class AccountInfoData {

    private String userId;
    private String username;
    private String phone;
    /**
     * Defaults to false until setBound is called.
     */
    private boolean bound;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }


    @Override
    public String toString() {
        // Prints every field, the phone number included; null fields print as the text null.
        return "AccountInfoData{" + "userId=" + userId + ", " + "username=" + username + ", " + "phone=" + phone + ", " + "bound=" + bound + "}";
    }
}
