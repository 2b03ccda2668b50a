/*
 * Decides what happens once the plugin-info request returns. It targets the login activity in the
 * com.ld.phonestore package and launches it through SdkLoginHelper when it is installed and not
 * outdated; otherwise it asks the helper to show the install dialog with the returned download
 * URL. The uid and token pass straight through to launchLoginActivity.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.common.util.LdToastUitl;

import java.util.List;

class LoginPluginCallback implements LDQInfoListener {
    final SdkLoginHelper manager;
    final Intent intent;
    final Activity activity;
    final String uid;
    final String token;

    LoginPluginCallback(SdkLoginHelper manager, Intent intent, Activity activity, String uid, String token) {
        this.manager = manager;
        this.intent = intent;
        this.activity = activity;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void callback(LDQInfoResult result) {
        // Any code other than 1 leaves no download URL to offer, so only an already-installed app
        // can be launched; otherwise the user just sees a toast.
        if (result.code != 1) {
            intent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                manager.launchLoginActivity(intent, uid, token);
            } else {
                LdToastUitl.ToastMessage(activity, "获取登录插件信息失败！");
            }
            return;
        }

        intent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            // The app is not installed, so hasInstalled is passed as false.
            manager.showLoadingDialog(result.download_url, false);
        } else {
            if (result.isUpdate == 1) {
                final PackageManager pm = activity.getPackageManager();
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                // If the package resolves but is absent from the installed list, the loop ends
                // without launching or showing anything.
                for (PackageInfo packageInfo : packageInfos) {
                    if (packageInfo.packageName.equals("com.ld.phonestore")) {
                        int loginVersion = packageInfo.versionCode;
                        // An older installed version opens the dialog with hasInstalled true; an
                        // equal or newer one launches directly.
                        if (loginVersion < result.version_code) {
                            manager.showLoadingDialog(result.download_url, true);
                            break;
                        }
                        manager.launchLoginActivity(intent, uid, token);
                        return;
                    }
                }
            } else {
                manager.launchLoginActivity(intent, uid, token);
            }
        }
    }
}
