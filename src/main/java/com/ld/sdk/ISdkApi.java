/*
 * Contract for the SDK back end. It covers setup, silent login, the login and re-login screens,
 * payment, exit, the floating window, game entry and exit, identity verification and status
 * queries. LdSdkManger keeps one implementation of it, either a plugin instance or SdkApiImpl, and
 * forwards its public calls there.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

public interface ISdkApi {
    void init(Activity activity, LdInfo ldInfo, InitCallBack initListener);
    void loginSilence(Activity activity, LoginCallBack loginListener);
    void showLoginView(Activity activity, boolean isAutoLogin, LoginCallBack loginListener);
    void showReLoginView(Activity activity, LoginCallBack loginListener);
    void showExitView(Activity activity, ExitCallBack exitListener);
    void showChargeView(Activity activity, LdPayInfo ldPayInfo, PayCallback payCallback);
    void DoRelease(Activity activity);
    void showFloatWindow(Activity activity, boolean showView);
    void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback);
    void exitGame(Context context, LdGameInfo gameInfo);
    LdUserInfo getUserInfo();
    void showVerifyDialog(VerifyIdCardListener listener);
    /**
     * The three overloads differ by arguments: listener only, an Activity with a mustAuth flag, or
     * a listener followed by a login flag. LdSdkManger.verifyIdCard maps one-to-one onto them.
     */
    void showVerifyDialog(Activity activity, boolean mustAuth, VerifyIdCardListener listener);
    void showVerifyDialog(VerifyIdCardListener listener, boolean isLogin);
    String getAppSecret();
    boolean isInit();
    boolean isLogin();
    void setDebuggable(boolean mode);
    void closeDialog();
    void showBindPhone();
    void jumpPage(Context context, String gameId, int requestCode);
    void checkUserEmpower(Activity activity, String packageName, UserEmpowerCallback callback);
}
