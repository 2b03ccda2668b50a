package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ld.sdk.ActivityTracker;
import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.report.RegInfo;
import com.ld.sdk.account.ui.dialog.MsgDialog;
import com.ld.sdk.common.util.ResourceUtil;

public class BaseAccountView2 {
    public View rootView;

    public BaseAccountView2(Context ctx) {
        // A blank view keeps rootView non-null for subclasses that inflate no layout.
        rootView = new View(ctx);
    }

    public BaseAccountView2(Activity activity, String layoutName) {
        inflateLayout(activity, layoutName);
    }

    private void inflateLayout(Activity activity, String layoutName) {
        // Inflated with no parent; the caller attaches rootView wherever the page is shown.
        rootView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", layoutName), null);
    }

    /**
     * Routes a login result: on 1000 the success flow continues (sub-type 1
     * through the result action, otherwise a synthetic click tagged 80);
     * any other status shows the message.
     *
     * @return  true if the status was handled as success, false otherwise.
     */
    protected boolean handleLoginResult(Activity activity, int subType, int statusCode, String message, View.OnClickListener fallback) {
        if (statusCode == 1000) {
            // The success callback runs before any navigation, so listeners see the login even if
            // the next page fails.
            AccountManager.getInstance().onLoginSuccess(activity, true);
            if (subType == 1) {
                LoginUiHelper.dispatchResultAction(subType, activity, message, fallback);
            } else {
                View proxy = new View(activity);
                proxy.setTag(Integer.valueOf(80));
                proxy.setOnClickListener(fallback);
                proxy.performClick();
            }
            return true;
        }
        LoginUiHelper.showToast(activity, message);
        return false;
    }

    /**
     * Routes a login result with its session:
     *  1001..1004 = show the message, not handled
     *  2          = pass the result on, not handled
     *  3005       = synthetic click tagged 50
     *  3004       = synthetic click tagged 60, or open page 43 when no mobile is known
     *  other codes = notices, or pass the result on and dispatch the result action
     */
    protected boolean handleSessionResult(Activity activity, int subType, int statusCode, String message, Session session, View.OnClickListener fallback) {
        // Codes 1001 to 1004 skip all session handling and only show the message, so session may
        // be null for them.
        if (statusCode != 1001
                && statusCode != 1002
                && statusCode != 1003
                && statusCode != 1004) {
            if (statusCode == 2) {
                // Status 2 is passed on without touching session, which may therefore be null
                // here.
                AccountManager.getInstance().notifyLoginResult(statusCode, message, session);
                return false;
            }

            if (subType == 2 || subType == 1) {
                // Sub-types 1 and 2 clear any earlier opt-out, so the bind-phone prompt can show
                // again.
                session.hideBindPhone = 0;
            }

            // Report registration if this is a first-time login
            if (session.firstlogin) {
                RegInfo reg = new RegInfo();
                reg.account = session.userName;
                reg.password = session.password;
                reg.isSuccess = true;
                reg.method = (subType == 4) ? "手机注册" : "账号注册";
                ActivityTracker.getInstance().reportRegister(reg);
            }

            // Runs for every handled code before the 3005 and 3004 branches, so they also trigger
            // it.
            AccountApiImpl.getInstance().getRealAuth();

            if (statusCode == 3005) {
                simulateBackClick(activity, fallback);
                return true;
            }

            if (statusCode == 3004) {
                // An empty string counts the same as null, sending the user to page 43 to enter a
                // phone.
                boolean phoneEmpty = (session.mobile == null || session.mobile.equals(""));
                if (!phoneEmpty) {
                    // Mobile already known in session
                    simulateNextClick(activity, fallback);
                } else {
                    // If current activity is LoginActivity, finish it first
                    if (activity instanceof LoginActivity) {
                        // Finishing first avoids leaving the old login screen under the newly
                        // started page.
                        activity.finish();
                    }
                    // Set before page 43 opens; BindPhoneView.applyMode reads it, retags back to
                    // 70 and clears it.
                    session.isVerifyPhone = true;
                    LoginActivity.startLoginPageById(activity, 43);
                }
                return true;
            }

            // Show the session's notices
            if (session.notice != null && session.notice.size() > 0 && session.isShowNotice) {
                new MsgDialog(activity, session.notice, true, null);
                AccountManager.getInstance().onLoginSuccess(activity, true);
                return true;
            }

            AccountManager.getInstance().notifyLoginResult(statusCode, message, session);

            // info is filled but not passed on.
            AccountInfo info = new AccountInfo();
            info.userName = session.userName;
            info.password = session.password;
            LoginUiHelper.dispatchResultAction(subType, activity, message, fallback);
            return true;
        }

        LoginUiHelper.showToast(activity, message);
        return false;
    }

    /** Dispatch a synthetic click tagged 50 to the listener. */
    protected void simulateBackClick(Context ctx, View.OnClickListener listener) {
        View probe = new View(ctx);
        probe.setTag(Integer.valueOf(50));
        probe.setOnClickListener(listener);
        probe.performClick();
    }

    /** Dispatch a synthetic click tagged 60 to the listener. */
    protected void simulateNextClick(Context ctx, View.OnClickListener listener) {
        View probe = new View(ctx);
        probe.setTag(Integer.valueOf(60));
        probe.setOnClickListener(listener);
        probe.performClick();
    }

    /** Tap a page identified by arbitrary numeric tag via a synthetic view click. */
    public void simulateTaggedClick(Context ctx, View.OnClickListener listener, int tag) {
        View probe = new View(ctx);
        probe.setTag(Integer.valueOf(tag));
        probe.setOnClickListener(listener);
        probe.performClick();
    }

    /** Hook for subclasses; does nothing here. */
    public void onReset() {}
}
