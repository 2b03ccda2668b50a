/*
 * Exchanges a shared account list and a few device values with the content providers named below,
 * through ContentResolver.call. The account list travels as a JSON string encrypted with AesUtil.
 * Reads decrypt it and parse it. Updates and deletes read the current list, edit it in memory,
 * encrypt it again and write the whole list back. Failures become null, false, an empty string or
 * 0 instead of being thrown, except inside readUserInfo.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.PublicUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ProviderUtils {

    /**
     * Method names passed to ContentResolver.call; the reply keys read below are user_info, imei,
     * version and eindex.
     */
    public static final String WRITE = "write";
    public static final String READ = "read";
    public static final String VERSION = "version";
    public static final String IMEI = "imei";
    public static final String EXIST = "exist";
    public static final String EINDEX = "eindex";
    public static final String LD_STORE_PROVIDER_NAME = "com.android.flysilkworm.app.shared";
    public static final String LD_APP_STORE_PROVIDER_NAME = "com.ld.phonestore.app.shared";
    public static final String LD_YUNPHONE_PROVIDER_NAME = "com.ld.dianquan.app.shared";

    public static List<PublicUserInfo> getUserInfo(Context context) {
        // Every exception, including a parse failure thrown by readUserInfo, becomes null, so null
        // means either no stored list or an unreadable one.
        try {
            return readUserInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getUserInfo, a failed read throws, so it is not taken for an empty list.
     */
    private static List<PublicUserInfo> readUserInfo(Context context) throws Exception {
        Uri uri = getLdStoreAuthority();
        // Gives null when the provider returns no Bundle or an empty user_info string; the text is
        // decrypted before it is parsed.
        Bundle bundle = context.getContentResolver().call(uri, READ, null, null);
        if (bundle != null) {
            String json = bundle.getString("user_info");
            if (!TextUtils.isEmpty(json)) {
                AesUtil util = new AesUtil();
                json = util.getDesString(json);
                List<PublicUserInfo> list = AccountFileSystem.parserJson(json);
                if (list == null) {
                    throw new IllegalStateException("user_info unreadable");
                }
                return list;
            }
        }
        return null;
    }

    public static synchronized boolean updateUserInfo(Context context, PublicUserInfo userInfo) {
        try {
            List<PublicUserInfo> oldList = readUserInfo(context);
            // A missing list starts empty, so the first account written becomes the only entry.
            if (oldList == null) {
                oldList = new ArrayList<>();
            }
            List<PublicUserInfo> newList = getNewAccountList(oldList, userInfo);
            String newValue = AccountFileSystem.getInstance().toJson(newList);
            AesUtil util = new AesUtil();
            newValue = util.getEncString(newValue);
            Uri uri = getLdStoreAuthority();
            Bundle bundle = context.getContentResolver().call(uri, WRITE, newValue, null);
            // Only a non-null reply Bundle counts as success; an exception during the read, the
            // encryption or the call gives false.
            if (bundle != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static synchronized boolean deleteUserInfo(Context context, String userName) {
        try {
            // Reads through getUserInfo, so an unreadable list arrives as null and the method
            // returns false without writing.
            List<PublicUserInfo> list = getUserInfo(context);
            if (list != null && !list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    PublicUserInfo userInfo = list.get(i);
                    // Only the first entry with this username is removed, together with its local
                    // database rows. The method returns right after the write, so the loop never
                    // goes on over the shortened list.
                    if (userInfo.username.equals(userName)) {
                        list.remove(i);
                        UserDataBase.getInstance(context).deleteByUserName(userName);
                        String newValue = AccountFileSystem.getInstance().toJson(list);
                        AesUtil util = new AesUtil();
                        newValue = util.getEncString(newValue);
                        Uri uri = ProviderUtils.getLdStoreAuthority();
                        Bundle bundle = context.getContentResolver().call(uri, ProviderUtils.WRITE, newValue, null);
                        if (bundle != null)
                            return true;
                        else
                            return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the list is missing or empty, when no name matches, or after a caught
        // exception.
        return false;
    }

    /**
     * Probes the LD_STORE_PROVIDER_NAME authority; any non-null reply counts as present, and any
     * exception gives false.
     */
    public static boolean existLdAppStore(Context context) {
        try {
            Uri uri = getLdStoreAuthority();
            Bundle result = context.getContentResolver().call(uri, EXIST, "", null);
            return result != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The same probe, sent to LD_APP_STORE_PROVIDER_NAME.
     */
    public static boolean existLdPhoneStore(Context context) {
        try {
            Uri uri = getLdAppStoreAuthority();
            Bundle result = context.getContentResolver().call(uri, EXIST, "", null);
            return result != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gives an empty string on failure or no reply; if the reply lacks the imei key,
     * Bundle.getString returns null.
     */
    public static String getImei(Context context) {
        try {
            Uri uri = getLdStoreAuthority();
            Bundle bundle = context.getContentResolver().call(uri, IMEI, "", null);
            if (bundle != null) {
                return bundle.getString("imei");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the IMEI method to LD_APP_STORE_PROVIDER_NAME and reads the imei key, with the same
     * fallback as getImei.
     */
    public static String getOaid(Context context) {
        try {
            Uri uri = getLdAppStoreAuthority();
            Bundle bundle = context.getContentResolver().call(uri, IMEI, "", null);
            if (bundle != null) {
                return bundle.getString("imei");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a new Uri on every call; the three helpers differ only in which authority constant
     * they use.
     */
    public static Uri getLdStoreAuthority() {
        String authority = "content://" + ProviderUtils.LD_STORE_PROVIDER_NAME;
        return Uri.parse(authority);
    }

    public static Uri getLdAppStoreAuthority() {
        String authority = "content://" + ProviderUtils.LD_APP_STORE_PROVIDER_NAME;
        return Uri.parse(authority);
    }

    public static Uri getLdYunPhoneAuthority() {
        String authority = "content://" + ProviderUtils.LD_YUNPHONE_PROVIDER_NAME;
        return Uri.parse(authority);
    }

    /**
     * Returns a new list with info first, then each other username once, keeping first occurrences
     * in their original order. Example: [A, B, A] with a new B' dedupes to [A, B], drops B and
     * returns [B', A]. An empty list gives [info]. The input list is not modified.
     */
    public static List<PublicUserInfo> getNewAccountList(List<PublicUserInfo> list, PublicUserInfo info) {
        List<PublicUserInfo> newList = new ArrayList<>();
        int size = list.size();

        if (size == 0) {
            newList.add(info);
        } else {

            for (PublicUserInfo user : list) {
                boolean flag = true;

                for (PublicUserInfo nUser : newList) {
                    if (nUser.username.equals(user.username)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    newList.add(user);
                }
            }

            int newSize = newList.size();

            // After deduplication at most one entry can share info's username, so stopping at the
            // first match is enough.
            for (int i = 0; i < newSize; i++) {
                PublicUserInfo user = newList.get(i);
                if (info.username.equals(user.username)) {
                    newList.remove(user);
                    break;
                }
            }

            newList.add(0, info);
        }
        return newList;
    }

    /**
     * The caller chooses the provider; this app's package name is sent as the argument, and
     * failures give an empty string.
     */
    public static String getEindex(Context context, Uri uri) {
        try {
            Bundle bundle = context.getContentResolver().call(uri, EINDEX, context.getPackageName(), null);
            if (bundle != null) {
                return bundle.getString("eindex");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cache for getLdStoreVersion, where 0 means the value has not been fetched yet.
     */
    private static int mLdStoreVersion;

    public static int getLdStoreVersion(Context context) {
        try {
            // A provider answer of 0 is never cached, and getInt also gives 0 for a missing key,
            // so the provider is asked again on the next call.
            if (mLdStoreVersion != 0)
                return mLdStoreVersion;
            Uri uri = getLdStoreAuthority();
            Bundle bundle = context.getContentResolver().call(uri, VERSION, context.getPackageName(), null);
            if (bundle != null) {
                mLdStoreVersion = bundle.getInt("version");
                return mLdStoreVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
