/*
 * A user name and password pair.
 */
package com.ld.sdk.account.entry.info;

public class UserInfo {
    public String userName;
    public String password;
}
