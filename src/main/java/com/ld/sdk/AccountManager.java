/*
 * Keeps one shared AccountManager that holds the account layer's state: the current activity, a
 * main-thread handler, the user-center popup, login and balance listeners, cached LDQ info and the
 * service-agreement flag. Most calls go straight to AccountApiImpl and wrap the caller's callback
 * in a small package class. Those classes write results back into this manager's package-private
 * fields, such as ldqInfo, userCenterWindow and the listener fields. setActivity should run before
 * showUserCenter, because that method does nothing without a live activity.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.ui.dialog.StatusCallback;
import com.ld.sdk.common.util.PreferenceUtil;
import com.ld.sdk.stat.StatManager;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    /**
     * Created lazily in getInstance, which is synchronized on the class so that concurrent first
     * calls still yield one instance.
     */
    private static AccountManager instance = null;
    Activity curActivity;
    /**
     * Package-private so that LdBitForwarder can walk it; it stays null until the first
     * addLdBitListener call.
     */
    List<LdBitListener> ldBitListeners;
    /**
     * Written by LdqInfoForwarder whatever the result code is; requestLdqInfo reuses it only when
     * its code is 1.
     */
    LDQInfoResult ldqInfo;
    /**
     * In-memory mirror of the "saveServiceAgreement" preference; isServiceAgreementSaved reloads
     * it from storage.
     */
    private boolean serviceAgreementChecked;
    private Activity loginActivity;
    private LoginCallBack loginCallBack;
    private Handler mainHandler;
    private AccountInfo accountInfo;
    /**
     * Created or reused by ShowUserCenterRunnable, which runs through mainHandler.
     */
    UserCenterPopupWindow userCenterWindow;
    LoginListener loginListener;
    /**
     * Called by SetLoginResultListener after the stats step; notifyLoginResult clears it.
     */
    LoginListener extraLoginListener;
    private boolean loginWindowShown;
    StatusCallback userCenterStatusListener;

    /**
     * Builds a new main-looper handler on every call, replacing any handler that getHandler made
     * earlier.
     */
    public void setActivity(Activity mActivity) {
        this.curActivity = mActivity;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public Activity getActivity() {
        return this.curActivity;
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setExtraLoginListener(LoginListener listener) {
        this.extraLoginListener = listener;
    }

    /**
     * The extra listener is dropped before the main one is told, so later submitLoginResult
     * results no longer reach it.
     */
    public void notifyLoginResult(int code, String message, Session session) {
        this.extraLoginListener = null;
        if (this.loginListener != null) {
            this.loginListener.callback(code, message, session);
        }
    }

    /**
     * Calls AccountApiImpl directly, so the callback gets the raw result without
     * SetLoginResultListener's code mapping or stats.
     */
    public void login(Activity mActivity, LoginInfo mLoginInfo, LoginListener mCallback) {
        AccountApiImpl.getInstance().login(mLoginInfo, mCallback);
    }

    /**
     * requestId comes back as the funnel id that SetLoginResultListener passes to
     * StatManager.endRequest for "wx" and "qq" logins.
     */
    public void submitLoginResult(String loginResult, String loginType, int requestId) {
        AccountApiImpl.getInstance().setLoginResult(loginResult, new SetLoginResultListener(this, loginType, requestId));
    }

    public Session getCurSession() {
        return AccountApiImpl.getInstance().getCurSession();
    }

    /**
     * Opens a stat request before the call; VerifyCodeRequestListener closes it with the same id
     * when the result arrives.
     */
    public void waitVerifyCode(String phone, VerifyCodeType verifyCodeType, RequestListener requestListener) {
        int requestId = StatManager.getInstance().startRequest("verify_code", "获取验证码");
        AccountApiImpl.getInstance().waitCode(phone, verifyCodeType, new VerifyCodeRequestListener(this, requestId, requestListener));
    }

    /**
     * Duplicates by equals are skipped. Every call still starts a fresh query, and its result goes
     * to all registered listeners. With two listeners already added, adding a third notifies all
     * three.
     */
    public void addLdBitListener(LdBitListener mLdBitListener) {
        if (this.ldBitListeners == null) {
            this.ldBitListeners = new ArrayList();
        }
        if (!this.ldBitListeners.contains(mLdBitListener)) {
            this.ldBitListeners.add(mLdBitListener);
        }
        AccountApiImpl.getInstance().getLdBitNum(new LdBitForwarder(this));
    }

    public void setLoginWindowShown(boolean shown) {
        this.loginWindowShown = shown;
    }

    public boolean isLoginWindowShown() {
        return this.loginWindowShown;
    }

    public boolean isBaiduClosed() {
        return AccountApiImpl.getInstance().isCloseBaidu();
    }

    /**
     * The cache is used only for a non-null listener and a code of 1. A null listener therefore
     * always triggers a fetch that just refreshes ldqInfo.
     */
    public void requestLdqInfo(LDQInfoListener mLDQInfoEvent) {
        if (this.ldqInfo != null && this.ldqInfo.code == 1 && mLDQInfoEvent != null) {
            mLDQInfoEvent.callback(this.ldqInfo);
        } else {
            AccountApiImpl.getInstance().getLDQVersionInfo(new LdqInfoForwarder(this, mLDQInfoEvent));
        }
    }

    public void reportFunnel(int eventId, String action, RequestListener requestListener) {
        AccountApiImpl.getInstance().onFunnel(String.valueOf(eventId), action, requestListener);
    }

    public void setUserCenterStatusListener(StatusCallback callback) {
        this.userCenterStatusListener = callback;
    }

    /**
     * Returns silently when there is no live activity; otherwise the window work is posted to the
     * main looper.
     */
    public void showUserCenter(int mTabIndex) {
        if (this.curActivity == null || this.curActivity.isFinishing()) {
            return;
        }
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        this.mainHandler.post(new ShowUserCenterRunnable(this, mTabIndex));
    }

    /**
     * Falls back to the calling thread's looper when no handler exists yet, and that looper is
     * null on a thread without one. Once made, the handler is reused whatever looper it is bound
     * to.
     */
    public Handler getHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.myLooper());
        }
        return this.mainHandler;
    }

    public boolean isUserCenterDismissed() {
        return this.userCenterWindow == null || !this.userCenterWindow.isShowing();
    }

    public void dismissUserCenter() {
        if (this.userCenterWindow != null && this.userCenterWindow.isShowing()) {
            this.userCenterWindow.dismiss();
        }
    }

    public void setAccountInfo(AccountInfo info) {
        this.accountInfo = info;
    }

    public AccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    public boolean isActivityAlive() {
        return this.curActivity != null && !this.curActivity.isFinishing();
    }

    /**
     * Reads the stored value on each call and overwrites the in-memory flag with it.
     */
    public boolean isServiceAgreementSaved(Context context) {
        this.serviceAgreementChecked = PreferenceUtil.getBoolean(context, "saveServiceAgreement");
        return this.serviceAgreementChecked;
    }

    /**
     * Persists the value and mirrors it in memory, so isServiceAgreementChecked agrees without
     * another read.
     */
    public void saveServiceAgreement(Context context, boolean used) {
        PreferenceUtil.put(context, "saveServiceAgreement", Boolean.valueOf(used));
        this.serviceAgreementChecked = used;
    }

    /**
     * A login or registration went through with the agreement accepted on the form.
     */
    public void onLoginSuccess(Activity activity, boolean agreed) {
        // Stores whichever value is passed, so a false also clears an earlier saved acceptance.
        saveServiceAgreement(activity, agreed);
    }

    public boolean isServiceAgreementChecked() {
        return this.serviceAgreementChecked;
    }

    /**
     * Changes only the in-memory flag; the next isServiceAgreementSaved call overwrites it from
     * storage.
     */
    public void setServiceAgreementChecked(boolean used) {
        this.serviceAgreementChecked = used;
    }

    public void setLoginCallBack(Activity activity, LoginCallBack loginCallBack) {
        this.loginActivity = activity;
        this.loginCallBack = loginCallBack;
    }

    public Activity getLoginActivity() {
        return this.loginActivity;
    }

    public LoginCallBack getLoginCallBack() {
        return this.loginCallBack;
    }
}
