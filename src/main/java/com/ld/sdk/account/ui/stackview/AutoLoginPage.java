/*
 * Drives the login screen shown at start-up in one of two modes chosen by refresh. In normal mode
 * it shows the saved user name and the switch button, then posts a DelayedEnableRunnable for 1.5 s
 * later. setEnabledState(true) starts an auto login with the saved session unless the page was
 * cancelled or is in success mode. In success mode it logs in an account left by registration by
 * name and password, or else ends the flow for the current session. The cancelled flag, set by the
 * switch button, stops both the delayed login and the fallback click.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

/**
 * Auto login of the saved account, with a short pause in which the user can switch accounts; in
 * success mode it logs in a just registered account, or ends the login flow for the current one.
 */
public class AutoLoginPage extends BaseAccountView2 implements View.OnClickListener {
    Activity activity;
    /**
     * Id returned by StatManager.startRequest for the login this page last started; each new login
     * overwrites it.
     */
    int reportEventId;
    View.OnClickListener clickListener;
    private boolean successMode;
    private boolean cancelled;
    private TextView tipView;
    private View changeButton;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AutoLoginPage(Activity activity, boolean successMode, View.OnClickListener clickListener) {
        super(activity, "ld_login_complete");
        this.activity = activity;
        this.clickListener = clickListener;
        tipView = (TextView) ResourceUtil.findView(activity, "account_username_success_tip", rootView);
        changeButton = ResourceUtil.findView(activity, "login_change_account", rootView);
        changeButton.setOnClickListener(this);
        // Uses the constructor parameter, not the field: a normal-mode page begins its auto-login
        // countdown at once, and a success-mode page runs the success path at once.
        refresh(!successMode, successMode);
    }

    public void refresh(boolean autoMode, boolean success) {
        successMode = success;
        // Reset on every refresh, so a page cancelled earlier can auto login again when it is
        // shown anew.
        cancelled = false;
        if (!success) {
            Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
            // With no saved session the name part is empty and the tip shows only the suffix.
            tipView.setText((session == null ? "" : session.userName) + "，正在登录...");
            changeButton.setVisibility(View.VISIBLE);
            // The 1.5 s pause is the window in which the switch button can cancel before any
            // request is sent.
            handler.postDelayed(new DelayedEnableRunnable(this, autoMode), 1500);
            return;
        }
        changeButton.setVisibility(View.GONE);
        AccountInfo registered = AccountManager.getInstance().getAccountInfo();
        if (registered != null) {
            // Cleared before the login starts, so the registered account is used only once even if
            // refresh runs again.
            AccountManager.getInstance().setAccountInfo(null);
            tipView.setText(registered.userName + "，正在登录...");
            LoginInfo info = new LoginInfo();
            info.loginmode = "username";
            info.username = registered.userName;
            info.password = registered.password;
            reportEventId = StatManager.getInstance().startRequest("account_login", "账号登录");
            AccountManager.getInstance().login(activity, info, new RegisterResultCallback(this));
            return;
        }
        // No freshly registered account is waiting, so the flow ends for whatever session is
        // current.
        Session session = AccountManager.getInstance().getCurSession();
        tipView.setText((session == null ? "" : session.userName) + "，欢迎回来");
        if (session != null && session.isLogin) {
            // Only a logged-in session reports code 1000 to the game; otherwise the flow ends
            // without a toast.
            AccountManager.getInstance().notifyLoginResult(1000, "登录成功", session);
            LoginUiHelper.showToastAndFinishLogin(activity, "登录成功");
        } else {
            LoginUiHelper.showToastAndFinishLogin(activity, null);
        }
    }

    public void startLogin() {
        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        // Without a saved session or its stored login data there is nothing to auto login with, so
        // the page falls back.
        if (session == null || session.loginInfo == null) {
            onLoginFallback();
            return;
        }
        LoginInfo info = new LoginInfo();
        info.loginmode = "auto";
        // Auto login sends the saved session id and stored login data in place of a name and
        // password.
        info.uid = session.sessionId;
        info.auth = session.loginInfo;
        reportEventId = StatManager.getInstance().startRequest("auto_login", "自动登录");
        AccountManager.getInstance().login(activity, info, new RegisterResultCallback(this));
    }

    public void cancelAutoLogin() {
        cancelled = true;
        // Drops every pending post of this page's handler, including the delayed login start.
        handler.removeCallbacksAndMessages(null);
        AccountApiImpl.getInstance().cancelLogin();
    }

    void setEnabledState(boolean enabled) {
        // Stops a delayed start that arrives after the user switched account or after the page
        // entered success mode.
        if (enabled && !cancelled && !successMode) {
            startLogin();
        }
    }

    void onLoginFallback() {
        if (!cancelled) {
            // Skipped once cancelled, so it cannot override the navigation the switch button
            // already made.
            simulateTaggedClick(activity, clickListener, 11);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel first, so no pending or running login completes after the user asked to switch.
        cancelAutoLogin();
        simulateTaggedClick(activity, clickListener, 107);
    }
}
