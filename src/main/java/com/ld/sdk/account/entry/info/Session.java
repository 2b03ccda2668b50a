/*
 * Everything kept about one logged-in account: identity, credentials, profile, flags and notices.
 * getSession loads a stored session by name from UserDataBase.
 */
package com.ld.sdk.account.entry.info;

import android.content.Context;

import com.ld.sdk.account.db.UserDataBase;

import java.util.List;

public class Session {
    public String sessionId;
    public String userName;
    public String oldId;
    public String mobile;
    public String email;
    public String loginInfo;
    public String avatarUrl;
    public String password;
    public String newPassword;
    public String sign;
    public String realName;
    public String timestamp;
    public String cardId;
    public String nickName;
    public String ldbit;
    public String vipLevel;
    public int money;
    public int autoLogin;
    public int hideBindPhone;
    public int loginWay;
    public int isbindwxqq;
    public int authstatus;
    public int gametimes;
    public long lastLoginTime;
    public boolean hasPhone;
    public boolean isAdult;
    public boolean isRegister;
    public boolean firstlogin;
    public boolean isLogin;
    public boolean isForceVerifyCardId;
    public boolean isShowNotice;
    public boolean isVerifyPhone;
    public List<AccountMsgInfo> notice;

    /**
     * The saved session of this user name, or a new one when none is stored.
     */
    public static Session getSession(Context context, String userName) {
        Session session = null;
        // A null context or blank name skips the database and goes straight to a fresh Session.
        if (context != null && userName != null && !userName.equals("")) {
            session = UserDataBase.getInstance(context).getSessionByUserName(userName);
        }
        // Never null: a name not found in the database also gives a fresh Session. Its fields are
        // all defaults, so it cannot be told apart from a saved one except by checking values such
        // as userName.
        return session != null ? session : new Session();
    }
}
