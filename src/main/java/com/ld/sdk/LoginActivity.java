/*
 * Single activity that hosts every account screen by swapping one page view at a time into a
 * FrameLayout. These screens include login, auto-login, register, password recovery, phone
 * binding, result and update pages. Pages are built with this activity as their click listener,
 * and onClick reads the clicked view's Integer tag as an action code. handleClickAction then
 * either builds or reuses the matching page and shows it, or asks the current page to act. A
 * caller can open one page directly through startLoginPage, which passes the code as the pageId
 * extra; otherwise onCreate picks auto-login or the login form. currentPage and previousPage drive
 * back handling and the agreement detour.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.AccountLoginView;
import com.ld.sdk.account.ui.stackview.AccountRegisterView;
import com.ld.sdk.account.ui.stackview.AccountSelectPage;
import com.ld.sdk.account.ui.stackview.AgreementView;
import com.ld.sdk.account.ui.stackview.AppUpdatePanel;
import com.ld.sdk.account.ui.stackview.AutoLoginPage;
import com.ld.sdk.account.ui.stackview.BaseAccountView2;
import com.ld.sdk.account.ui.stackview.BindPhonePage;
import com.ld.sdk.account.ui.stackview.BindPhoneView;
import com.ld.sdk.account.ui.stackview.FastRegisterPage;
import com.ld.sdk.account.ui.stackview.ForgetPasswordPanel;
import com.ld.sdk.account.ui.stackview.LoginCompleteView;
import com.ld.sdk.account.ui.stackview.PhoneLoginPanel;
import com.ld.sdk.account.ui.stackview.ResultPage;
import com.ld.sdk.account.ui.stackview.UpdatePage;
import com.ld.sdk.account.ui.stackview.VerifyPhonePage;
import com.ld.sdk.common.util.EventLogger;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

public class LoginActivity extends Activity implements View.OnClickListener {
    private FrameLayout container;
    private AccountLoginView loginPage;
    private AccountRegisterView registerPage;
    private AutoLoginPage autoLoginPage;
    private FastRegisterPage securityPage;
    private ForgetPasswordPanel findPasswordPage;
    private BindPhoneView phoneCodePage;
    private LoginCompleteView viewIdPage;
    private ResultPage resultPage;
    private AccountSelectPage switchAccountPage;
    private BindPhonePage bindPhonePage;
    private PhoneLoginPanel quickLoginPage;
    private AgreementView captchaPage;
    private VerifyPhonePage passwordLoginPage;
    private AppUpdatePanel verifyPage;
    private UpdatePage agreementPage;
    private BaseAccountView2 emptyPage;
    /**
     * The page now in the container. Back handling, the Enter key and the result page's source
     * code all branch on its type.
     */
    private BaseAccountView2 currentPage;
    /**
     * Page to return to after the agreement view (action 110). It is set only while empty and
     * cleared by 111 or 112.
     */
    private BaseAccountView2 previousPage;
    /**
     * True when the activity was opened for a specific pageId. It lets back close the activity
     * from the result page.
     */
    private boolean startedWithPage = false;
    /**
     * The url extra from the launching intent, later handed to ResultPage.setup.
     */
    private String targetUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.container = new FrameLayout(this);
        // Closing on an outside touch is enabled only when the host package name equals this
        // value. Page 42 turns it on regardless in handlePageIntent.
        setFinishOnTouchOutside(getPackageName().equals("com.android.flysilkworm"));
        // A requested page skips this default flow entirely, including statistics setup and
        // loading the saved user.
        if (!handlePageIntent()) {
            this.startedWithPage = false;
            StatManager.getInstance().init(this,AccountApiImpl.getInstance().getGameId(),!AccountManager.getInstance().isBaiduClosed());
            Session localUser = AccountFileSystem.getInstance().autoLoadUser(this);

            // Auto-login is offered only when three things hold: the service agreement was saved,
            // a local user exists, and that user's autoLogin flag is 1. Any other case shows the
            // login form.
            if (AccountManager.getInstance().isServiceAgreementSaved(this) && localUser != null && localUser.autoLogin == 1) {
                this.autoLoginPage = new AutoLoginPage(this, false, this);
                showPage(this.autoLoginPage);
            } else {
                this.loginPage = new AccountLoginView(this, this);
                showPage(this.loginPage);
            }
        }
    }


    /**
     * Starts this activity for one page. pageType serves both as the pageId extra and as the
     * request code, so the caller's onActivityResult gets it back as requestCode.
     */
    public static boolean startLoginPage(Activity context, String urlTemplate, int pageType) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("pageId", pageType);
            intent.putExtra("url", urlTemplate);
            context.startActivityForResult(intent, pageType);
        } catch (Exception e) {
            // A failed start is only printed, and false is returned on both paths.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean startLoginPageById(Activity context, int pageId) {
        return startLoginPage(context, "", pageId);
    }

    public static void finishWithResult(Activity activity, int resultCode, String resultMessage) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status", resultCode);
        resultIntent.putExtra("desc", resultMessage);
        // The real outcome travels in the "status" and "desc" extras.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean handlePageIntent() {
        if (getIntent() != null) {
            // -1 is the default for a missing extra and means no page was requested.
            int pageId = getIntent().getIntExtra("pageId", -1);
            this.targetUrl = getIntent().getStringExtra("url");
            if (pageId != -1) {
                // Page 42 opens the bind-phone view with its first flag true and also lets an
                // outside touch close the activity.
                if (pageId == 42) {
                    setFinishOnTouchOutside(true);
                }
                this.startedWithPage = true;
                // A throwaway View tagged with pageId is fed into the normal click dispatch, so
                // launching a page takes the same path a button click would.
                View clickSource = new View(LoginActivity.this);
                clickSource.setTag(pageId);
                onClick(clickSource);
                return true;
            }
        }
        return false;
    }

    private void showPage(BaseAccountView2 targetPage) {
        // 特殊逻辑：绑定手机页面
        if (currentPage instanceof BindPhonePage && bindPhonePage != null) {
            // Pairs with onShow in action 108. The hide runs even when the target is the
            // bind-phone page itself, which case 108 then shows again.
            bindPhonePage.onHide();
        }
        // 展示页面
        container.removeAllViews();
        // One page at a time. The old page's root view is detached, but its page object stays
        // cached in its field for reuse.
        container.addView(targetPage.rootView);
        setContentView(container);
        // 给容器获取焦点
        container.requestFocus();
        this.currentPage = targetPage;
        // 设置透明背景
        if (targetPage == autoLoginPage || currentPage == emptyPage) {
            container.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onClick(View view) {
        // Every view routed here needs an Integer tag. A missing tag fails on unboxing, and a
        // non-Integer tag fails on the cast.
        int actionType = (Integer) view.getTag();
        if (!isFinishing()) {
            // Action 0 closes the activity only while a ResultPage is showing. Elsewhere it
            // reaches handleClickAction, which has no case 0 and ignores it.
            if (actionType == 0 && currentPage instanceof ResultPage) {
                finish();
            } else {
                handleClickAction(this, actionType, view);
            }
        }
    }

    /**
     * Page codes build their page on first use and show it. Action codes such as 1, 5, 25, 30 and
     * 104 ask an existing page to act, and do nothing when that page was never built. Unknown
     * codes fall to default and are ignored.
     */
    private void handleClickAction(Activity activity, final int actionCode, final View sourceView) {
        switch (actionCode) {
            case 1:
                if (this.autoLoginPage != null) {
                    this.autoLoginPage.startLogin();
                }
                // Action 1 logs this click even when no auto-login page exists. Action 104 starts
                // the same login without logging.
                EventLogger.logEvent(80021, "click");
                break;
            case 4:
                if (this.findPasswordPage == null) {
                    this.findPasswordPage = new ForgetPasswordPanel(activity, this);
                }
                this.findPasswordPage.setMode(activity, false);
                showPage(this.findPasswordPage);
                break;
            case 5:
                //账密登录
                if (this.loginPage != null) {
                    this.loginPage.login(this);
                }
                break;
            case 8:
            case 10:
            case 105:
                // With registration type 1, all three register codes redirect to the fast-register
                // page through action 24, so the normal register page is never built.
                if (AccountApiImpl.getInstance().getRegType() == 1) {
                    handleClickAction(activity, 24, sourceView);
                    break;
                }
                if (this.registerPage == null) {
                    this.registerPage = new AccountRegisterView(activity, this);
                }
                EventLogger.logEvent(80017, "click");
                showPage(this.registerPage);
                this.registerPage.restoreAgreement();
                break;
            case 11:
            case 115:
                if (this.loginPage == null) {
                    this.loginPage = new AccountLoginView(activity, this);
                }
                // Action 115 passes the username from the account-selection page, so that page
                // must already exist from action 107. Action 11 passes an empty name instead.
                if (actionCode == 115) {
                    this.loginPage.refreshAccounts(this.switchAccountPage.getUsername());
                } else {
                    this.loginPage.refreshAccounts("");
                }
                showPage(this.loginPage);
                break;
            case 12: {
                // 获取验证码按钮
                int viewId = sourceView.getId();
                // Code 12 serves two get-code buttons. The source view's resource id decides which
                // page sends the code, and a click from any other view does nothing.
                if (viewId == ResourceUtil.getResourceId(activity, "id", "find_account_password_get_code")) {
                    this.findPasswordPage.sendVerifyCode(activity);
                    break;
                }
                if (viewId == ResourceUtil.getResourceId(activity, "id", "bind_phone_get_code")) {
                    this.phoneCodePage.requestVerifyCode(activity);
                }
                break;
            }
            case 23:
                if (this.emptyPage == null) {
                    this.emptyPage = new BaseAccountView2(activity);
                }
                showPage(this.emptyPage);
                break;
            case 24:
                if (this.securityPage == null) {
                    this.securityPage = new FastRegisterPage(activity, this);
                }
                showPage(this.securityPage);
                break;
            case 25:
                if (this.securityPage != null) {
                    this.securityPage.register(activity);
                }
                break;
            case 26:
            case 106:
                if (this.phoneCodePage == null) {
                    this.phoneCodePage = new BindPhoneView(activity, this);
                }
                // Action 26 passes 0 as the third argument and 106 passes 106; both leave the two
                // flags false.
                this.phoneCodePage.applyMode(false, false, actionCode != 106 ? 0 : 106);
                showPage(this.phoneCodePage);
                break;
            case 30:
                if (this.findPasswordPage != null) {
                    this.findPasswordPage.submitReset(activity);
                }
                break;
            case 31:
                if (this.viewIdPage == null) {
                    this.viewIdPage = new LoginCompleteView(activity, this);
                }
                this.viewIdPage.refreshAccountInfo(activity, sourceView.getId());
                showPage(this.viewIdPage);
                break;
            case 33:
            case 35:
            case 36: {
                if (this.resultPage == null) {
                    this.resultPage = new ResultPage(activity, this);
                }
                // 记录来源页面
                int sourceAction = 0;
                // The recorded code is the action that reopens that page: 11 for login, 109 for
                // quick login, 10 for register, 110 for the agreement view, or 0 for anything
                // else. ResultPage.setup receives it along with the triggering code (33, 35 or 36)
                // and targetUrl.
                if (this.currentPage instanceof AccountLoginView) {
                    sourceAction = 11;
                } else if (this.currentPage instanceof PhoneLoginPanel) {
                    sourceAction = 109;
                } else if (this.currentPage instanceof AccountRegisterView) {
                    sourceAction = 10;
                } else if (this.currentPage instanceof AgreementView) {
                    sourceAction = 110;
                }
                this.resultPage.setup(activity, this, sourceAction, actionCode,targetUrl);
                showPage(resultPage);
                break;
            }
            case 40:
                finish();
                break;
            case 41:
                //忘记密码
                if (this.findPasswordPage == null) {
                    this.findPasswordPage = new ForgetPasswordPanel(activity, this);
                }
                this.findPasswordPage.setMode(activity, true);
                showPage(this.findPasswordPage);
                break;
            case 42:
                if (this.phoneCodePage == null) {
                    this.phoneCodePage = new BindPhoneView(activity, this);
                }
                this.phoneCodePage.applyMode(true, false, 0);
                showPage(this.phoneCodePage);
                break;
            case 43:
                if (this.phoneCodePage == null) {
                    this.phoneCodePage = new BindPhoneView(activity, this);
                }
                this.phoneCodePage.applyMode(false, true, 43);
                showPage(this.phoneCodePage);
                break;
            case 50:
                if (this.phoneCodePage == null) {
                    this.phoneCodePage = new BindPhoneView(activity, this);
                }
                this.phoneCodePage.applyMode(true, true, 50);
                showPage(this.phoneCodePage);
                break;
            case 60:
            case 90:
                if (passwordLoginPage == null) {
                    passwordLoginPage = new VerifyPhonePage(activity, this);
                }
                // Action 90 passes false as the first back-button flag and action 60 passes true.
                // The second flag is true for both.
                if (actionCode == 90) {
                    passwordLoginPage.updateBackButton(false, true);
                } else {
                    passwordLoginPage.updateBackButton(true, true);
                }
                showPage(passwordLoginPage);
                break;
            case 70:
                LdToastUitl.ToastMessage(activity,"登录失败，请绑定手机！");
                showLoginPage();
                break;
            case 80:
                // A fresh auto-login page is built with true as its second argument. An existing
                // one is refreshed with (false, true) instead.
                if (this.autoLoginPage == null) {
                    this.autoLoginPage = new AutoLoginPage(this, true, this);
                } else {
                    this.autoLoginPage.refresh(false, true);
                }
                showPage(this.autoLoginPage);
                break;
            case 100:
                EventLogger.logEvent(80016, "click");
                // Actions 100, 102 and 103 only hand a type string to SdkLoginHelper, passing this
                // activity twice.
                SdkLoginHelper.getInstance().loginWithType(this, "wx", this);
                break;
            case 102:
                EventLogger.logEvent(80015, "click");
                SdkLoginHelper.getInstance().loginWithType(this, "qq", this);
                break;
            case 103:
                SdkLoginHelper.getInstance().loginWithType(this, "auto_login", this);
                break;
            case 104:
                if (this.autoLoginPage != null) {
                    this.autoLoginPage.startLogin();
                }
                break;
            case 107:
                //切换账号
                if (this.switchAccountPage == null) {
                    this.switchAccountPage = new AccountSelectPage(this, this);
                }
                showPage(this.switchAccountPage);
                break;
            case 108:
                if (this.bindPhonePage == null) {
                    this.bindPhonePage = new BindPhonePage(this, this);
                }
                showPage(this.bindPhonePage);
                this.bindPhonePage.onShow();
                break;
            case 109:
                //快捷登录
                if (this.quickLoginPage == null) {
                    this.quickLoginPage = new PhoneLoginPanel(this, this);
                }
                showPage(this.quickLoginPage);
                break;
            case 110:
                if (this.captchaPage == null) {
                    this.captchaPage = new AgreementView(this, this);
                }
                // Only the first detour is remembered, so reopening the agreement view while it is
                // showing does not overwrite the page to return to.
                if (this.previousPage == null) {
                    this.previousPage = this.currentPage;
                }
                showPage(this.captchaPage);
                break;
            case 111:
            case 112:
                if (actionCode == 111) {
                    // Actions 111 and 112 need an earlier 110. Action 111 resets the remembered
                    // page before showing it, while 112 returns to it as it was. Clearing the
                    // field lets the next 110 record a fresh origin.
                    this.previousPage.onReset();
                }
                showPage(this.previousPage);
                this.previousPage = null;
                break;
            case 113:
                // Unlike the other pages, the two update pages are rebuilt on every request
                // instead of being reused.
                this.verifyPage = new AppUpdatePanel(this, this);
                showPage(this.verifyPage);
                break;
            case 114:
                this.agreementPage = new UpdatePage(this, this);
                showPage(this.agreementPage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1123 hands its data to SdkLoginHelper.handleLoginResult only when data is
        // present. Request 8888 calls login again whatever the resultCode. Other request codes are
        // dropped.
        if (requestCode == 1123) {
            if (data != null) {
                SdkLoginHelper.getInstance().handleLoginResult(data);
            }
        } else if (requestCode == 8888) {
            SdkLoginHelper.getInstance().login();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter submits the login or register form that is showing.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Each branch checks both the page type and the cached field. Enter on any other page
            // gets only the default key handling, which runs in every case.
            if ((this.currentPage instanceof AccountLoginView) && this.loginPage != null) {
                this.loginPage.login(this);
            } else if ((this.currentPage instanceof AccountRegisterView) && this.registerPage != null) {
                this.registerPage.register(this);
                this.registerPage.restoreAgreement();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().onActivityResumed(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.getInstance().onActivityPaused(this);
    }

    @Override
    public void onBackPressed() {
        // While AppUpdatePanel or UpdatePage is showing, back does nothing at all, since this
        // whole block is skipped.
        if ((this.currentPage == null || !(this.currentPage instanceof AppUpdatePanel)) && !(this.currentPage instanceof UpdatePage)) {
            // For this host package, back from the login form takes the default path and finishes
            // the activity.
            if (getPackageName().equals("com.android.flysilkworm")) {
                if (this.currentPage instanceof AccountLoginView) {
                    super.onBackPressed();
                    return;
                }
            }
            // Leaving auto-login cancels it and shows the login form. currentPage is then the
            // login view, so the block below shows it once more and returns.
            if (this.currentPage != null && this.autoLoginPage != null && this.currentPage == this.autoLoginPage) {
                this.autoLoginPage.cancelAutoLogin();
                showLoginPage();
            }
            // The default back runs only on a ResultPage when the activity was opened for a
            // specific page. Every other case returns inside this block.
            if (!(this.currentPage instanceof ResultPage) || !this.startedWithPage) {
                // Back does nothing on the verify-phone, result, login-complete and bind-phone
                // views. Any other page, the login form included, returns to the login form, so
                // back does not close the activity from there.
                if (this.currentPage != null
                        && this.currentPage != this.passwordLoginPage
                        && this.currentPage != this.resultPage
                        && this.currentPage != this.viewIdPage
                        && this.currentPage != this.phoneCodePage) {
                    showLoginPage();
                }
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds the login form on first use. Action 70 and the back handling both land here.
     */
    private void showLoginPage() {
        if (this.loginPage == null) {
            this.loginPage = new AccountLoginView(this, this);
        }
        showPage(loginPage);
    }


}
