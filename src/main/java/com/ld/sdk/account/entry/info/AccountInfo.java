/*
 * Form fields for account actions: names, current and new passwords, phones, verification code and
 * ID card.
 */
package com.ld.sdk.account.entry.info;

public class AccountInfo {
    public String userName;
    public String password;
    public String confirmNewPwd;
    public String oldPassword;
    public String phone;
    public String newPhone;
    public String verifyCode;
    public String card;
    public String realName;
    public String nickName;
}
