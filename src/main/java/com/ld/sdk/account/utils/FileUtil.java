/*
 * Static file and storage helpers for the SDK. writeString and readString keep AesUtil-encrypted
 * text in a file on external storage, and both call init first so the folders and file exist. Both
 * also do nothing unless storage is mounted. initDirector and getAccountPhotoPath share the static
 * mRootDir, which getAccountPhotoPath sets up on first use and then uses to map a URL to a cache
 * file path. installPackage starts the system installer through a content URI whose authority
 * comes from the package's ApkFileProvider. saveLoginInfo and getLoginInfo round-trip a Session as
 * encrypted Gson JSON under one UserPreference key.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.UserInfo;
import com.ld.sdk.common.tools.pref.UserPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileUtil {

    /**
     * The "ld" folder under external storage, shared by initDirector and getAccountPhotoPath; it
     * stays null until initDirector gets past the mounted check.
     */
    private static File mRootDir;

    public static final String TAG = FileUtil.class.getSimpleName();

    /**
     * A thrown exception while querying the state counts as unavailable, just like a state other
     * than MEDIA_MOUNTED.
     */
    private static boolean sdcardAvailable() {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Logger.d(TAG, "SDCard无法正常使用...");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates the parent folders, then an empty file if none exists, leaving existing content
     * untouched; the returned false is ignored by both callers.
     */
    private static boolean init(String fileName) {
        try {
            Logger.d(TAG, "fileName =" + fileName);

            // Keeps the text up to and including the last slash, e.g. "/a/b/c.txt" gives "/a/b/";
            // a name with no slash gives an empty string.
            String fileFolder = fileName.substring(0, fileName.lastIndexOf("/") + 1);

            File file = new File(fileFolder);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            File myFile = new File(fileName);
            if (!myFile.exists() && !myFile.isFile()) {
                myFile.createNewFile();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 判断文件是否存在
     */
    public boolean exists(String fileName) {
        try {
            File file = new File(fileName);
            // A directory at that path yields false, as does any exception.
            return file.exists() && file.isFile();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * 修改名字
     */
    public String rename(String oldName) {

        try {
            File oldFile = new File(oldName);
            if (oldFile.exists() && oldFile.isFile()) {
                Logger.d(TAG, "修改前文件名称是：" + oldFile.getName());
                // Removes every "_temp" in the whole path, not just in the file name, e.g.
                // "/d/app_temp.apk" becomes "/d/app.apk".
                String newName = oldName.replace("_temp", "");
                Logger.d(TAG, "newPath=" + newName);
                File newFile = new File(newName);
                Logger.d(TAG, "修改后文件名称是：" + newFile.getName());

                if (oldFile.renameTo(newFile)) {
                    Logger.d(TAG, "修改成功!");
                    return newFile.getPath();
                } else {
                    Logger.d(TAG, "修改失败!");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the file is missing, renameTo fails or an exception occurs, so callers get
        // null instead of a path.
        return null;
    }

    /**
     * 写文件
     */
    public static boolean writeString(String opText, String fileName) {
        boolean result = false;
        if (FileUtil.sdcardAvailable()) {

            // Ensures the parent folders exist before FileWriter opens the file.
            init(fileName);

            FileWriter fw = null;
            try {
                File file = new File(fileName);
                // Append is false, so the file is truncated and holds only the newly encrypted
                // text.
                fw = new FileWriter(file, false);
                AesUtil mAesUtil = new AesUtil();
                opText = mAesUtil.getEncString(opText);
                fw.write(opText);
                fw.flush();
                fw.close();
                // Set only after write, flush and close all succeed; any exception leaves the
                // result false.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * 读文件
     */
    public static String readString(String fileName) {
        String finalText = null;

        if (FileUtil.sdcardAvailable()) {

            // Because init creates a missing file, a first read finds an empty file and returns an
            // empty string rather than failing.
            init(fileName);

            try {
                File file = new File(fileName);
                FileReader mfr = new FileReader(file);
                BufferedReader br = new BufferedReader(mfr);

                String text = null;
                StringBuffer buffer = new StringBuffer();
                // readLine strips line breaks, so multi-line content is joined into one string
                // before decryption.
                while ((text = br.readLine()) != null) {
                    buffer.append(text);
                }

                finalText = buffer.toString();

                // Empty content skips decryption and is returned as is.
                if (finalText != null && !finalText.equals("")) {
                    AesUtil mAesUtil = new AesUtil();
                    finalText = mAesUtil.getDesString(finalText);
                }

                return finalText;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null when storage is unavailable or reading or decrypting throws.
        return finalText;
    }


    public static void installPackage(Context mContext, File apkName) {
        Logger.d("安装包 ---> " + apkName);

        // A null context or file returns silently without starting anything.
        if (mContext == null || apkName == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // The installer reads the package through ApkFileProvider (content://<authority>/apk/<name>).
        uri = new Uri.Builder().scheme("content").authority(getAuthority(mContext))
                .appendPath("apk").appendPath(apkName.getName()).build();
        // Grants the installer read access to this app's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        // Needed so the activity can be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 判断SDCard是否存在[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public static boolean isMounted() {
        // Same test as sdcardAvailable, but with no logging and no exception handling.
        boolean mMounted = false;
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            mMounted = false;
        } else {
            mMounted = true;
        }
        return mMounted;
    }

    /**
     * Looks through the providers declared by this package and returns the authority of the one
     * whose class name is com.ld.sdk.ApkFileProvider. It returns an empty string if none matches
     * or the lookup throws.
     */
    private static String getAuthority(Context mContext) {
        try {
            String packageName = mContext.getPackageName();
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            for (ProviderInfo providerInfo : packageInfo.providers) {
                if (providerInfo.name.equals("com.ld.sdk.ApkFileProvider")) {
                    return providerInfo.authority;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static boolean isApkFileexists(File apkFile) {
        if (apkFile == null) {
            return false;
        }
        // All three must hold: the path exists, it is a regular file, and its name ends with
        // ".apk" (case-sensitive).
        return apkFile.exists() && apkFile.isFile() && apkFile.getName().endsWith(".apk") ? true : false;
    }

    /**
     * 初始化根目录
     */
    public static void initDirector() {
        Logger.d("init director");
        // Without mounted storage it returns early and mRootDir keeps its previous value, which is
        // null on the first call.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.d("sdcard not mounted---------------");
            Log.d("wy", "sdcard not mounted -----------");
            return;
        }
        // mRootDir is assigned before the folders are created, so it stays set even if a later
        // mkdir fails.
        mRootDir = new File(Environment.getExternalStorageDirectory(), "ld");
        /**判断根目录是否存在*/
        if (!mRootDir.exists() || mRootDir.isFile()) {
            // Uses mkdir, not mkdirs, so only this one level is created under the storage
            // directory.
            if (!mRootDir.mkdir()) {
                Logger.d("创建douwan目录失败");
                return;
            }
        }
        /**判断缓存目录是否存在*/
        File cacheFolder = new File(mRootDir, "cache");
        if (!cacheFolder.exists() || cacheFolder.isFile()) {
            if (!cacheFolder.mkdir()) {
                Logger.d("创建cache目录失败");
                return;
            }
        }
    }

    /**
     * 获取存储路径
     */
    public static String getAccountPhotoPath(String fileUrl) {
        if (!isMounted()) return null;//当sd卡不存在时，直接返回空
        if (fileUrl == null) return null;

        // Sets up the folders on first use; null means storage went unmounted between checks.
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }
        return mRootDir + "/cache/" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }


    /**
     * 获取存储的user信息
     */
    public static UserInfo getUserInfo(Context mContext) {

        UserInfo userInfo = null;
        // Reading user's data
        String sFileName = Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getAccountFilePath();

        if (!FileUtil.sdcardAvailable()) {
            return userInfo;
        }

        File tmp = new File(sFileName);
        // Returns null when the account file is missing; otherwise UserFileUtil parses the file at
        // that path.
        if (tmp.exists()) {
            userInfo = UserFileUtil.getInstance(sFileName).getUser(mContext);
        }

        return userInfo;
    }

    /**
     * 获取CMID
     **/
    public static String getCmid(Context mContext) {
        String cmid = Utils.getProperty(mContext, "ro.product.cmid");
        // Falls back to the second property when the first is null or empty.
        if (cmid == null || cmid.equals("")) {
            cmid = Utils.getProperty(mContext, "phone.mechineid");
        }
        return cmid;
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(Context context,Session session) {

        // disableHtmlEscaping keeps characters such as "<" and "=" literal in the JSON before it
        // is encrypted.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(session);

        AesUtil mAesUtil = new AesUtil();
        String result = mAesUtil.getEncString(json);

        // Overwrites any session saved earlier under "ldLoginInfo"; getLoginInfo reads the same
        // key.
        UserPreference.getUserPreference().setPrefString(context, "ldLoginInfo", result);

    }

    /**
     * 获取登录信息
     */
    public static Session getLoginInfo(Context context) {
        // Reverses saveLoginInfo, with an empty string as the default when nothing is stored, then
        // AES-decrypts it and parses it with Gson into a Session.
        String finalText = UserPreference.getUserPreference().getPrefString(context, "ldLoginInfo", "");

        AesUtil mAesUtil = new AesUtil();
        finalText = mAesUtil.getDesString(finalText);
        return new Gson().fromJson(finalText, Session.class);
    }
}
