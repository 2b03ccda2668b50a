/*
 * Holds the state of an APK plugin loaded at runtime: a DexClassLoader for its code, plus an
 * AssetManager, Resources and Theme built over the same file and exposed through getters. init
 * must run before loadPlugin, which reads appContext. checkUpdate compares a server version with
 * the stored plugin version and either opens the update page in LoginActivity or starts a
 * download, whose version and path UpdateDownloadCallback records in preferences.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.PreferenceUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginManager {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    Context appContext;
    private DexClassLoader classLoader;
    private Resources resources;
    private AssetManager assetManager;
    private Resources.Theme theme;
    private PackageInfo packageInfo;

    private PluginManager() {
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void loadPlugin(String dexPath) {
        // Optimized dex output goes to a private app directory obtained from getDir.
        File dexOutputDir = this.appContext.getDir("dex", Context.MODE_PRIVATE);
        String dexOutputPath = dexOutputDir.getAbsolutePath();

        // The parent is the app's own loader, so classes the app already has resolve there before
        // the plugin file is searched.
        classLoader = new DexClassLoader(dexPath, dexOutputPath, null, this.appContext.getClassLoader());

        PackageManager pm = appContext.getPackageManager();
        // packageInfo is null if the file cannot be read as a package, and it is stored as is.
        packageInfo = pm.getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);

        AssetManager assetManager = null;

        try {
            // addAssetPath is called by reflection to point a fresh AssetManager at the plugin
            // file. Any reflection failure returns early, after classLoader and packageInfo are
            // already set, leaving resources and theme unchanged.
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, dexPath);
            this.assetManager = assetManager;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return;
        }

        Resources superRes = this.appContext.getResources();
        // Display metrics and configuration come from the host app, so plugin resources resolve
        // for the same screen and configuration.
        this.resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        this.theme = this.resources.newTheme();
        // The theme starts as a copy of the host theme's attributes.
        this.theme.setTo(this.appContext.getTheme());
    }

    public DexClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public Resources.Theme getTheme() {
        return theme;
    }

    public boolean checkUpdate(Activity activity, LoginCallBack callBack, InitResult.SdkUpdateInfo updateInfo) {
        if (updateInfo != null) {
            // For example, a stored version of 3 and a server versionCode of 4 trigger an update;
            // an equal or lower code does nothing and returns false.
            if (updateInfo.versionCode > getPluginVersion(activity)) {
                appContext = activity.getApplication();
                // updateType 0 opens LoginActivity with pageId 114 and returns true; updateType 1
                // starts a download but still returns false.
                if (updateInfo.updateType == 0) {
                    AccountManager.getInstance().setLoginCallBack(activity, callBack);
                    try {
                        Intent intent = new Intent(appContext, LoginActivity.class);
                        intent.putExtra("pageId", 114);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (updateInfo.updateType == 1) {
                    UpdateDownloader.getInstance().startDownload(appContext, updateInfo.downloadUrl, new UpdateDownloadCallback(this, updateInfo));
                }
            }
        }
        return false;
    }

    public int getPluginVersion(Context context) {
        return PreferenceUtil.getInt(context, "pluginVersion");
    }

    public void savePluginVersion(Context context, int version) {
        PreferenceUtil.putInt(context, "pluginVersion", version);
    }

    public void savePluginPath(Context context, String path) {
        PreferenceUtil.putString(context, "pluginPath", path);
    }
}
