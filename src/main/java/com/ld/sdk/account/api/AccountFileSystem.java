/*
 * Process-wide store of the accounts that have logged in, reached through getInstance. Saving
 * writes a session to three places in order: the UserDataBase table, the last-login record through
 * FileUtil, and the entry shared through ProviderUtils. Loading prefers the FileUtil record and
 * falls back to the first database row. The account list merges database sessions with shared
 * entries, skipping user names already listed, and parserJson and toJson convert the shared list
 * to and from Gson JSON.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.FileUtil;
import com.ld.sdk.account.utils.ProviderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the accounts that logged in on this device: the session table, the last session (with its
 * auto-login flag) and the account list shared with the channel's store app.
 */
public class AccountFileSystem {
    private static AccountFileSystem instance;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * one.
     */
    public static synchronized AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    public static List<PublicUserInfo> parserJson(String json) {
        List<PublicUserInfo> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<PublicUserInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure or a JSON null gives an empty list, so callers never need a null check.
        return list != null ? list : new ArrayList<PublicUserInfo>();
    }

    public String toJson(List<PublicUserInfo> list) {
        return new Gson().toJson(list);
    }

    public synchronized void syncSaveUserData(Context context, Session session) {
        // Sessions without a user name are dropped before any store is touched, because the
        // account list matches entries by name.
        if (context == null || session == null || session.userName == null || session.userName.equals("")) {
            return;
        }
        UserDataBase.getInstance(context).update(session);
        FileUtil.saveLoginInfo(context, session);
        // The shared entry carries only the user name and login info, not the rest of the session.
        PublicUserInfo info = new PublicUserInfo();
        info.username = session.userName;
        info.login_info = session.loginInfo;
        ProviderUtils.updateUserInfo(context, info);
    }

    /**
     * The session saved last, or null when no account has logged in here.
     */
    public Session autoLoadUser(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Session session = FileUtil.getLoginInfo(context);
            // A stored record without a user name is treated as absent and the database is tried
            // instead; an exception while reading does the same.
            if (session != null && session.userName != null) {
                return session;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Session[] sessions = UserDataBase.getInstance(context).getAllSessions();
        // Takes whichever row getAllSessions returns first; an empty or null result gives null.
        return sessions != null && sessions.length > 0 ? sessions[0] : null;
    }

    /**
     * Accounts of this device, newest first, followed by those only the store app knows.
     */
    public List<PublicUserInfo> getUserAccountList(Context context) {
        List<PublicUserInfo> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Session[] sessions = UserDataBase.getInstance(context).getAllSessions();
        if (sessions != null) {
            for (Session session : sessions) {
                // Nameless sessions are left out, which also guarantees own.username is non-null
                // in the comparison below.
                if (session.userName == null || session.userName.equals("")) {
                    continue;
                }
                PublicUserInfo info = new PublicUserInfo();
                info.username = session.userName;
                info.login_info = session.loginInfo;
                list.add(info);
            }
        }
        List<PublicUserInfo> shared = ProviderUtils.getUserInfo(context);
        if (shared != null) {
            for (PublicUserInfo info : shared) {
                // Shared entries without a name are skipped, and the rest are compared by exact,
                // case-sensitive name, so "Abc" and "abc" would both be listed.
                if (info == null || info.username == null) {
                    continue;
                }
                boolean known = false;
                for (PublicUserInfo own : list) {
                    // A shared entry added earlier also takes part in this check, so a name
                    // repeated in the shared list appears only once.
                    if (own.username.equals(info.username)) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
