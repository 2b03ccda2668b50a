/*
 * Reads a legacy account stored as a properties file. getInstance builds a new reader on every
 * call, and getUser opens, parses and closes the file each time.
 */
package com.ld.sdk.account.utils;

import android.content.Context;

import com.ld.sdk.account.entry.info.UserInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the account file of older SDK versions (a properties file with username and password).
 */
public class UserFileUtil {
    private final String filePath;

    private UserFileUtil(String filePath) {
        this.filePath = filePath;
    }

    public static UserFileUtil getInstance(String filePath) {
        return new UserFileUtil(filePath);
    }

    /** Null when the file holds no user name. */
    public UserInfo getUser(Context context) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            Properties properties = new Properties();
            properties.load(in);
            String name = properties.getProperty("username");
            if (name == null || name.length() == 0) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.userName = name;
            String password = properties.getProperty("password");
            // The password is decrypted with AesUtil; a missing entry, or one that fails to
            // decrypt, becomes "".
            info.password = password == null ? "" : new AesUtil().getDesString(password);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable file ends here and yields null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
