/*
 * Login request fields: ids, credentials, mode, profile values and a registration flag; loginmode
 * starts empty rather than null.
 */
package com.ld.sdk.account.entry.info;

public class LoginInfo {
    public String appid;
    public String auth;
    public String loginmode = "";
    public String newpwd;
    public String nickname;
    public String outopenid;
    public String password;
    public String phone;
    public String portraiturl;
    public String token;
    public String uid;
    public String username;
    public boolean isAccountReg;
}
