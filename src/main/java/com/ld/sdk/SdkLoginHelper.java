/*
 * Drives login through an external login activity. startLogin stores the activity, type and
 * listener, then launches the com.android.flysilkworm login activity if it resolves, or else asks
 * AccountManager for plugin info, which LoginPluginCallback uses. handleLoginResult decrypts the
 * returned payload when a secret key is present and submits it to AccountManager. Errors reach the
 * stored listener as a synthetic tagged click.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.ApkInstallDialog;
import com.ld.sdk.account.ui.dialog.UpdateStoreDialog;
import com.ld.sdk.common.util.CryptoUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.stat.StatManager;

public class SdkLoginHelper {

    private Activity activity;

    private View.OnClickListener clickListener;
    private int loginId;
    private String loginType;
    /**
     * Set by showLoadingDialog for an auto_login attempt; login() then retries using the saved
     * user's login way.
     */
    private boolean autoLogin;

    /**
     * True after a launch that carried a uid; while it is true, handleLoginResult ignores results
     * entirely.
     */
    private boolean isBinding;

    /**
     * Guards against double launches: set in launchLoginActivity and cleared 2 seconds later by
     * LaunchResetTask, or when a non-bind result arrives.
     */
    boolean launching;
    private ApkInstallDialog loadingDialog;

    private static SdkLoginHelper instance;

    public static synchronized SdkLoginHelper getInstance() {
        if (instance == null) {
            instance = new SdkLoginHelper();
        }
        return instance;
    }

    public void login() {
        if (!autoLogin) {
            loginWithType(activity, loginType, clickListener);
        } else {
            Session loginUser = AccountFileSystem.getInstance().autoLoadUser(activity);
            if (loginUser != null) {
                loginUser.autoLogin = 0;
                AccountFileSystem.getInstance().syncSaveUserData(activity, loginUser);
                // loginWay 3 maps to qq; any other saved way, or no saved user, falls back to wx.
                if (loginUser.loginWay == 3) {
                    loginWithType(activity, "qq", clickListener);
                } else {
                    loginWithType(activity, "wx", clickListener);
                }
            } else {
                loginWithType(activity, "wx", clickListener);
            }
        }
    }

    public void loginWithParams(Activity activity, String type, String uid, String token) {
        startLogin(activity, type, uid, token, clickListener);
    }

    public void loginWithType(Activity activity, String type, View.OnClickListener listener) {
        startLogin(activity, type, "", "", listener);
    }

    public void startLogin(Activity activity, String loginType, String uid, String token, final View.OnClickListener listener) {
        try {
            this.activity = activity;
            this.loginType = loginType;
            this.clickListener = listener;
            String eventKey = "";
            String loginName = "";
            // Only qq and wx logins open a stat request; for other types loginId keeps its
            // previous value.
            if (loginType.equals("qq") || loginType.equals("wx")) {
                eventKey = loginType.equals("qq") ? "qq_login" : "wechat_login";
                loginName = loginType.equals("qq") ? "QQ登录" : "微信登录";
                loginId = StatManager.getInstance().startRequest(eventKey, loginName);
            }
            final Intent loginIntent = new Intent();
            loginIntent.setClassName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity");
            // A non-null resolveActivity means the login activity is installed, so no plugin-info
            // request is needed.
            if (activity.getPackageManager().resolveActivity(loginIntent, 0) != null) {
                launchLoginActivity(loginIntent, uid, token);
            } else {
                AccountManager.getInstance().requestLdqInfo(new LoginPluginCallback(this, loginIntent, activity, uid, token));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLoginResult(Intent data) {
        try {
            // A bind result returns here before launching is cleared, leaving that to
            // LaunchResetTask.
            if (isBinding) {
                return;
            }
            launching = false;
            int code = data.getIntExtra("code", -2);
            String desc = data.getStringExtra("desc");
            String key = data.getStringExtra("secretKey");
            data.getStringExtra("login_type");
            String value = data.getStringExtra("result");
            boolean isNew = data.getBooleanExtra("isNewVersion", false);
            // A success code without isNewVersion shows UpdateStoreDialog and discards the result.
            if ((code == 1 || code == 0) && !isNew) {
                new UpdateStoreDialog(activity);
                return;
            }
            if (code == 1 || code == 0) {
                // With an empty or absent secretKey, the result string is submitted as returned.
                if (key != null && !key.equals("")) {
                    // decrypt with the built-in key first, then with the returned secret key
                    String des = CryptoUtil.decrypt(value, CryptoUtil.DEFAULT_KEY);
                    value = CryptoUtil.decrypt(des, key);
                }
                AccountManager.getInstance().submitLoginResult(value, loginType, loginId);
            } else if (code == -1) {
                notifyLoginError(desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a null data Intent, is reported as a login failure.
            notifyLoginError("登录失败");
        }
    }

    private void notifyLoginError(String msg) {
        StatManager.getInstance().endRequest(activity, loginId, msg);
        // Without a listener the error is only recorded in stats and no toast is shown.
        if (clickListener != null) {
            View v = new View(activity);
            v.setTag(Integer.valueOf(11));
            v.setOnClickListener(clickListener);
            v.performClick();
            LdToastUitl.ToastMessage(activity, msg);
        }
    }

    final void showLoadingDialog(String downloadUrl, boolean hasInstalled) {
        // For auto_login, the listener receives a tag-104 click and autoLogin is set, so a later
        // login() retries with the saved account type.
        if (loginType.equals("auto_login") && clickListener != null) {
            autoLogin = true;
            View v = new View(activity);
            v.setTag(Integer.valueOf(104));
            v.setOnClickListener(clickListener);
            v.performClick();
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new ApkInstallDialog(activity);
            loadingDialog.show(activity, loginType, downloadUrl, hasInstalled);
        }
    }

    void launchLoginActivity(Intent loginIntent, String uid, String token) {
        // A second call within the guard window only shows a toast, and only when the activity can
        // still display it.
        if (launching) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                LdToastUitl.ToastMessage(activity, "正在启动，请勿重复点击");
            }
            return;
        }
        launching = true;
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one.
        handler.postDelayed(new LaunchResetTask(this), 2000);
        isBinding = false;
        // A non-empty uid turns the launch into a bind, passing uid and token along.
        if (uid != null && !uid.equals("")) {
            loginIntent.putExtra("isBind", true);
            loginIntent.putExtra("uid", uid);
            loginIntent.putExtra("token", token);
            isBinding = true;
        }
        loginIntent.putExtra("login_type", loginType);
        loginIntent.putExtra("game_id", AccountApiImpl.getInstance().getGameId());
        loginIntent.putExtra("channel_id", AccountApiImpl.getInstance().getChannelId());
        loginIntent.putExtra("sun_channel_id", AccountApiImpl.getInstance().getSunChannelId());
        loginIntent.putExtra("appSecret", LdSdkManger.getInstance().getAppSecret());
        loginIntent.putExtra("packageName", activity.getPackageName());
        loginIntent.putExtra("isNew", true);
        loginIntent.setPackage(activity.getPackageName());
        // The result comes back to this activity under request code 1123.
        activity.startActivityForResult(loginIntent, 1123);
        // A download dialog still open from an earlier attempt is closed once the login activity
        // has been started.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
