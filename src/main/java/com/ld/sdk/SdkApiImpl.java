/*
 * Implements the game-facing SDK API over the account, pay, stats and floating-ball services. init
 * saves the app secret and starts the account init; login, charge and real-name flows then work
 * from the session held by AccountManager and pass that secret on. Charges go through the static
 * startCharge, which the pay listeners can call again with saved values after a real-name check.
 * After a login, refreshUserInfo drives a chain of fetches (birthday, two message lists, VIP info,
 * a delayed notice) through fetchUserInfoSteps, which issues one step per call.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.changzhi.net.service.event.OnlineEventListener;
import com.changzhi.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.AgreementDialog;
import com.ld.sdk.account.ui.dialog.BaseDialog;
import com.ld.sdk.account.ui.dialog.StatusCallback;
import com.ld.sdk.account.ui.dialog.TimeOutDialog;
import com.ld.sdk.account.ui.dialog.TipsDialog;
import com.ld.sdk.account.ui.dialog.VerifyIdCardDialog;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.charge.PayApiImpl;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.stat.StatManager;

public class SdkApiImpl implements ISdkApi {
    /**
     * Set by init from LdInfo; showLoginView's fallback init and charges started by showChargeView
     * pass this value on.
     */
    String appSecret;
    /**
     * Flags of the post-login fetch chain. fetchUserInfoSteps runs the first step whose flag is
     * false, and refreshUserInfo clears them all when the user name changes.
     */
    boolean msgListLoaded;
    boolean secondMsgListLoaded;
    boolean vipInfoLoaded;
    /**
     * Activity used by the real-name and welcome dialogs; checkRealName and refreshUserInfo set
     * it, and isActivityValid is checked before a dialog uses it.
     */
    Activity currentActivity;
    private TipsDialog exitDialog;
    private TimeOutDialog welcomeDialog;
    /**
     * True while an account init request is in flight, so a second init call returns without any
     * callback; InitRequestListener clears it.
     */
    boolean initializing;
    private boolean birthdayLoaded;
    private boolean notifyShown;
    private VerifyIdCardDialog verifyDialog;
    /**
     * User name that the step flags belong to; a different name resets them.
     */
    private String lastLoginKey;
    int retryCount;
    /**
     * Kept as one instance so removeDismissCallbacks can remove it from the handler, which matches
     * posted runnables by identity.
     */
    Runnable dismissRunnableHolder = new DismissFloatRunnable(this);
    PushMsgEventListener pushMsgListener = new PushMsgListener(this);
    OnlineEventListener onlineListener = new OnlineStateListener(this);
    final StatusCallback statusCallback = new StatusRelayListener(this);

    /**
     * Answers true at once if the service agreement was saved. Otherwise it hands the callback to
     * a new AgreementDialog and returns without calling it.
     */
    @Override
    public void checkUserEmpower(final Activity activity, String userKey, final UserEmpowerCallback back) {
        if (AccountManager.getInstance().isServiceAgreementSaved(activity)) {
            back.callback(true);
        } else {
            new AgreementDialog(activity, userKey, back);
        }
    }

    /**
     * There are three cases. An init already running is ignored with no callback, and an SDK
     * already initialised reports code 0 at once. Otherwise the secret is stored and the account
     * init starts, with a stats request whose id InitRequestListener uses to close it.
     */
    @Override
    public void init(final Activity activity, LdInfo ldinfo, final InitCallBack back) {
        if (initializing) {
            return;
        }
        if (AccountApiImpl.getInstance().isInit()) {
            back.callback(0, "初始化成功");
        } else {
            // Set before the asynchronous call so a repeat init during the request is dropped.
            initializing = true;
            AccountManager.getInstance().setActivity(activity);
            FlyingBall.getInstance().init(activity);
            appSecret = ldinfo.appSecret;
            InitInfo info = new InitInfo();
            info.appSecret = appSecret;
            int requestId = StatManager.getInstance().startRequest("init", "初始化");
            AccountApiImpl.getInstance().init(activity, info, new InitRequestListener(this, back, activity, requestId));
            // A separate report-side InitInfo carries the channel to ActivityTracker; it is sent
            // without waiting for the account init result.
            com.ld.sdk.account.report.InitInfo initInfo = new com.ld.sdk.account.report.InitInfo();
            initInfo.channel = ldinfo.channel;
            ActivityTracker.getInstance().reportInit(activity, initInfo);
        }
    }

    /**
     * When the SDK is not yet initialised, it runs the account init with the saved appSecret
     * behind a progress dialog, and LoginRequestListener continues from there.
     */
    @Override
    public void showLoginView(final Activity activity, final boolean autoLogin, final LoginCallBack back) {
        if (AccountApiImpl.getInstance().isInit()) {
            showLoginOrUpdate(activity, autoLogin, back);
        } else {
            Dialog progressDialog = LdDialogHelper.showProgress(activity, "正在初始化...", false);
            InitInfo initInfo = new InitInfo();
            initInfo.appSecret = appSecret;
            AccountApiImpl.getInstance().init(activity, initInfo,
                    new LoginRequestListener(this, progressDialog, activity, autoLogin, back));
        }
    }

    /**
     * Picks, in this order, an app update page, an SDK plugin update or the login screen; the
     * first that applies ends the call.
     */
    void showLoginOrUpdate(final Activity activity, final boolean autoLogin, final LoginCallBack back) {
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();

        // The app update needs all three conditions: isupdate 1, a server appcode above the
        // installed version code, and a download url. For example, appcode 12 against installed
        // code 11 opens page 113 with an empty url.
        if (initResult.isupdate == 1
                && initResult.appcode > CommonUtils.getVersionCode(activity, activity.getPackageName())
                && initResult.appdownloadurl != null) {
            AccountManager.getInstance().setLoginCallBack(activity, back);
            jumpPage(activity, "", 113);
            return;
        }
        InitResult.SdkUpdateInfo sdkUpdateInfo = initResult.sdkUpdateInfo;
        boolean isUpdate = PluginManager.getInstance().checkUpdate(activity, back, sdkUpdateInfo);
        if (isUpdate) {
            return;
        }
        // A login callback parked by an earlier update path is cleared, and this login reports
        // through LoginResultListener instead.
        AccountManager.getInstance().setLoginCallBack(null, null);
        LoginResultListener listener = new LoginResultListener(this, back, activity);

        AccountManager.getInstance().setLoginListener(listener);
        // If LoginActivity cannot be started the error is only printed, so back gets no result in
        // that case.
        try {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void fetchPlayTime() {
        AccountApiImpl.getInstance().getPlayTime(new PlayTimeCallback(this));
    }

    /**
     * Cancels a pending post of dismissRunnableHolder; it does nothing while AccountManager has no
     * handler.
     */
    final void removeDismissCallbacks() {
        Handler handler = AccountManager.getInstance().getHandler();
        if (handler != null) {
            handler.removeCallbacks(dismissRunnableHolder);
        }
    }

    /**
     * Reports state 1 unless the real-auth setting is 1 or 2 and the current session has no real
     * name. In that case a VerifyIdCardDialog takes the listener instead, and setting 2 makes it
     * forced. A null session also passes.
     */
    void checkRealName(Activity activity, VerifyIdCardListener listener) {
        String gameId = AccountApiImpl.getInstance().getGameId();
        // game ids 58 and 8888 skip real-name verification
        if (gameId == null || gameId.equals("58") || gameId.equals("8888")) {
            listener.callback(1, "", false);
            return;
        }
        currentActivity = activity;
        int authStatus = AccountApiImpl.getInstance().getRealAuth();
        if (authStatus == 1 || authStatus == 2) {
            Session session = AccountApiImpl.getInstance().getCurSession();
            if (session != null && (session.realName == null || session.realName.equals(""))) {
                // If the activity is finishing or destroyed, the check falls through to state 1
                // rather than opening a dialog on it.
                if (isActivityValid()) {
                    boolean isForceVerify = (authStatus == 2);
                    verifyDialog = new VerifyIdCardDialog(currentActivity, listener, isForceVerify);
                    return;
                }
            }
            listener.callback(1, "", false);
        } else {
            listener.callback(1, "", false);
        }
    }

    /**
     * Opens a TimeOutDialog unless one is already showing, then posts LogoutRunnable one second
     * later. It needs a live currentActivity and a logged-in user, and AccountManager's handler
     * must exist because it is used unchecked.
     */
    final void showWelcomeDialog(boolean isFirst) {
        if (isActivityValid() && AccountApiImpl.getInstance().isLogin()) {
            if (welcomeDialog == null || !welcomeDialog.isShowing()) {
                welcomeDialog = new TimeOutDialog(currentActivity, isFirst);
                Handler handler = AccountManager.getInstance().getHandler();
                handler.postDelayed(new LogoutRunnable(this), 1000);
            }
        }
    }

    /**
     * Registers the wrapper as login listener first, then logs in only if a saved session exists
     * with autoLogin 1. Otherwise nothing else happens and back is not called here.
     */
    @Override
    public void loginSilence(Activity activity, final LoginCallBack back) {
        LoginCallbackWrapper cb = new LoginCallbackWrapper(this, back, activity);

        AccountManager.getInstance().setLoginListener(cb);

        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        if (session != null && session.autoLogin == 1) {
            // An "auto" login sends the saved sessionId as uid and the saved loginInfo as auth.
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.loginmode = "auto";
            loginInfo.uid = session.sessionId;
            loginInfo.auth = session.loginInfo;
            AccountManager.getInstance().login(activity, loginInfo, cb);
        }
    }

    /**
     * The overloads without an activity use AccountManager's activity; all three end in
     * showVerifyIdCard.
     */
    @Override
    public void showVerifyDialog(VerifyIdCardListener listener) {
        Activity miniActivity = AccountManager.getInstance().getActivity();
        showVerifyIdCard(listener, false, miniActivity);
    }

    @Override
    public void showVerifyDialog(VerifyIdCardListener listener, boolean showCancelBtn) {
        Activity miniActivity = AccountManager.getInstance().getActivity();
        showVerifyIdCard(listener, showCancelBtn, miniActivity);
    }

    @Override
    public void showVerifyDialog(Activity activity, boolean showCancelBtn, VerifyIdCardListener listener) {
        showVerifyIdCard(listener, showCancelBtn, activity);
    }

    /**
     * A logged-in user with a card id gets state 1, the derived birthday and the adult flag at
     * once. Otherwise a new dialog opens unless the tracked dialog is showing in forced mode. When
     * logged out, a toast is shown if the activity is alive.
     */
    private void showVerifyIdCard(VerifyIdCardListener listener, boolean showCancelBtn, Activity activity) {
        if (AccountApiImpl.getInstance().isLogin()) {
            LdUserInfo user = getUserInfo();
            if (user != null && user.isAuthenticated) {
                listener.callback(1, user.birthday, user.isAdult);
            } else if (verifyDialog == null || !verifyDialog.isDialogShowing() || !verifyDialog.isForceVerify()) {
                if (verifyDialog != null && verifyDialog.isDialogShowing()) {
                    verifyDialog.dismissDialog();
                }
                new VerifyIdCardDialog(activity, listener, showCancelBtn);
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                LdToastUitl.ToastMessage(activity, "未登录");
            }
        }
    }

    /**
     * Dismisses a showing welcome dialog, hides the floating ball through showFloatWindow with
     * false and then destroys it.
     */
    @Override
    public void DoRelease(final Activity activity) {
        if (welcomeDialog != null && welcomeDialog.isShowing()) {
            welcomeDialog.dismiss();
        }
        showFloatWindow(activity, false);
        FlyingBall.getInstance().destroy();
    }

    /**
     * Checks run in order: login, then pay parameters, then whether a card id is needed. The
     * charge starts directly when pay verification is off or the session already has a card id.
     * Otherwise the real-name dialog runs first and ChargeVerifyListener starts the charge.
     */
    @Override
    public void showChargeView(final Activity activity, final LdPayInfo payInfo, final PayCallback callback) {
        final Session session = AccountManager.getInstance().getCurSession();
        if (session == null || !AccountApiImpl.getInstance().isLogin()) {
            // Errors are shown in a dialog, and the pay callback gets -1 only when the user
            // confirms it.
            showPayError(activity, "请先登录", callback);
            return;
        }
        if (payInfo == null || payInfo.checkError()) {
            showPayError(activity, "支付参数错误！", callback);
            return;
        }
        if (!AccountApiImpl.getInstance().isPayVerifyCard()
                || (session.cardId != null && !session.cardId.equals(""))) {
            startCharge(activity, AccountApiImpl.getInstance().getGameId(),
                    AccountApiImpl.getInstance().getChannelId(), AccountApiImpl.getInstance().getSunChannelId(),
                    appSecret, session.userName, session.sessionId, payInfo, callback);
            return;
        } else {
            showVerifyDialog(new ChargeVerifyListener(this, activity, session, payInfo, callback));
        }
    }

    private static void showPayError(final Activity activity, String message, final PayCallback callback) {
        BaseDialog.showSimpleDialog(activity, message, new PayCancelListener(callback, message)).show();
    }

    /**
     * Static so the pay and verify listeners can rerun a charge from saved values. Copies identity
     * and order fields into a ChargeInfo, builds the charge list, opens a stats request and shows
     * the pay screen with a PayResultListener that keeps everything a rerun needs.
     */
    public static void startCharge(Activity activity, String gameId, String channelId, String sunChannel,
                                   String appSecret, String username, String uid, LdPayInfo payInfo,
                                   PayCallback callback) {
        ChargeInfo chargeInfo = new ChargeInfo();
        chargeInfo.username = username;
        chargeInfo.uid = uid;
        chargeInfo.gameId = gameId;
        chargeInfo.channel = channelId;
        chargeInfo.sunChannel = sunChannel;
        chargeInfo.appSecret = appSecret;
        chargeInfo.orderId = payInfo.orderId;
        chargeInfo.amount = payInfo.amount;
        chargeInfo.productId = payInfo.productId;
        chargeInfo.productDesc = payInfo.productDesc;
        chargeInfo.productName = payInfo.productName;
        chargeInfo.roleId = payInfo.roleId;
        chargeInfo.roleName = payInfo.roleName;
        chargeInfo.serverId = payInfo.serverId;
        chargeInfo.serverName = payInfo.serverName;
        // The base list and the insert position of 5 follow the same test: when true the list
        // becomes 7, 5, 1, 3, otherwise 5, 3, 1, 7.
        if (ScreenFitUtils.isFileExists()) {
            chargeInfo.chargeList = new ChargeListPrimary();
        } else {
            chargeInfo.chargeList = new ChargeListAlternate();
        }

        boolean haveAli = ScreenFitUtils.isFileExists();
        if (haveAli) {
            chargeInfo.chargeList.add(1, Integer.valueOf(5));
        } else {
            chargeInfo.chargeList.add(0, Integer.valueOf(5));
        }

        // The LdCoinRecharge entry is copied only when present, leaving ChargeInfo's own value
        // otherwise.
        if (payInfo.reserved != null && payInfo.reserved.containsKey("LdCoinRecharge")) {
            chargeInfo.isLdCoinRecharge = payInfo.reserved.get("LdCoinRecharge");
        }

        // The request id travels in PayResultListener, which ends this request when the result
        // arrives.
        int requestId = StatManager.getInstance().startRequest("pay", "支付");

        PayApiImpl paysdk = new com.ld.sdk.charge.PayApiImpl();
        PayResultListener payCallback = new PayResultListener(activity, gameId, channelId, sunChannel, appSecret,
                username, uid, payInfo, callback, requestId);
        paysdk.showPay(activity, chargeInfo, payCallback);
    }

    /**
     * Called after each pay result; VIP info is fetched only on success, and VipInfoCallback
     * decides whether a notice appears.
     */
    static void showVipInfo(boolean paySuccess, final Activity activity) {
        if (paySuccess) {
            AccountApiImpl.getInstance().getVipInfo(new VipInfoCallback(activity));
        }
    }

    /**
     * Logger.DEBUG is a static switch, so this applies to all Logger output in the process.
     */
    @Override
    public void setDebuggable(boolean flag) {
        if (flag) {
            Logger.DEBUG = true;
        } else {
            Logger.DEBUG = false;
        }
    }

    /**
     * The full ball is shown only when asked while logged in with a session; any other call,
     * including isShow true while logged out, hides it.
     */
    @Override
    public void showFloatWindow(Activity activity, boolean isShow) {
        if (isShow && AccountApiImpl.getInstance().isLogin()
                && AccountManager.getInstance().getCurSession() != null) {
            FlyingBall.getInstance().displayFull(activity);
        } else {
            FlyingBall.getInstance().disappear();
        }
    }

    /**
     * Returns null when not logged in, or if building the object throws. Phone, password, email
     * and nickname are always empty strings. Real name, birthday and adult flag are filled only
     * when the session has a card id.
     */
    @Override
    public LdUserInfo getUserInfo() {
        Session session = AccountManager.getInstance().getCurSession();
        if (session == null || !AccountApiImpl.getInstance().isLogin()) {
            return null;
        }

        try {
            LdUserInfo user = new LdUserInfo();
            user.username = session.userName;
            user.uid = session.sessionId;
            user.phoneNumber = "";
            user.avatar = session.avatarUrl;
            user.password = "";
            user.email = "";
            user.nickName = "";
            user.realName = "";
            user.birthday = "";
            // A non-empty card id is what counts as authenticated; the session's realName is not
            // checked here.
            user.isAuthenticated = !(session.cardId == null || session.cardId.equals(""));
            if (user.isAuthenticated) {
                user.realName = session.realName;
                // The birthday is derived from the card id, not read from the session.
                user.birthday = CommonUtils.getBirthdayFromIdCard(session.cardId);
                user.isAdult = session.isAdult;
            }
            return user;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        return AccountApiImpl.getInstance().isLogin();
    }

    @Override
    public boolean isInit() {
        return AccountApiImpl.getInstance().isInit();
    }

    /**
     * Prefers posting to AccountManager's handler. Without one, it shows the dialog directly on
     * the main thread; off the main thread it skips the dialog and reports finish code 0 at once.
     */
    @Override
    public void showExitView(final Activity activity, final ExitCallBack back) {
        Handler handler = AccountManager.getInstance().getHandler();
        if (handler != null) {
            handler.post(new ExitRunnable(this, activity, back));
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            showExitDialog(activity, back);
        } else {
            back.onFinish(0, "退出游戏");
        }
    }

    /**
     * While an exit dialog is showing, further calls are ignored, so the first dialog keeps its
     * callbacks.
     */
    void showExitDialog(final Activity activity, final ExitCallBack back) {
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = LdDialogHelper.showTipsOnlyNoClose(activity);
            exitDialog.setLogoutCallback(new ExitDialogListener(this, back));
            exitDialog.setCloseCallback(new ContinueGameListener(this, back));
        }
    }

    /**
     * Requires a non-empty uid and a logged-in session with a sessionId, reporting code 1 to
     * callback when it is non-null otherwise. It then copies the role fields into a GameInfo for
     * entry_game.
     */
    @Override
    public void enterGame(Context context, LdGameInfo ldGameInfo, final EntryCallback callback) {
        if (ldGameInfo == null || ldGameInfo.uid == null || ldGameInfo.uid.equals("")) {
            if (callback != null) {
                Logger.d("ldsdk", "enterGame, 参数错误！！");
                callback.callback(1, "参数错误！！");
            }
            return;
        }
        Session session = AccountManager.getInstance().getCurSession();
        if (session == null || !AccountApiImpl.getInstance().isLogin() || session.sessionId == null) {
            if (callback != null) {
                Logger.d("ldsdk", "enterGame, 请先登录游戏！！");
                callback.callback(1, "请先登录游戏！！");
            }
            return;
        }

        GameInfo gameInfo = new GameInfo();
        gameInfo.uid = ldGameInfo.uid;
        gameInfo.serverId = ldGameInfo.serverId;
        gameInfo.serverName = ldGameInfo.serverName;
        gameInfo.roleId = ldGameInfo.roleId;
        gameInfo.level = ldGameInfo.level;
        gameInfo.roleName = ldGameInfo.roleName;
        gameInfo.roleType = ldGameInfo.roleType;
        gameInfo.money = ldGameInfo.money;
        gameInfo.partyName = ldGameInfo.partyName;
        gameInfo.vipLevel = ldGameInfo.vipLevel;
        gameInfo.powerNum = ldGameInfo.powerNum;

        EntryRequestListener listener = new EntryRequestListener(this, callback);
        AccountApiImpl.getInstance().entry_game(gameInfo, listener);
    }

    @Override
    public void exitGame(Context context, LdGameInfo gameinfo) {

    }

    /**
     * Because && binds tighter than ||, the chain runs when the game id is set and is neither 58
     * nor 8888, or whenever the user is logged in. So game 58 still proceeds while logged in, and
     * a null id with no login does nothing.
     */
    void refreshUserInfo(final Activity activity, final String userName) {
        String gameId = AccountApiImpl.getInstance().getGameId();
        if (gameId != null && !gameId.equals("58") && !gameId.equals("8888") || AccountApiImpl.getInstance().isLogin()) {
            currentActivity = activity;
            // A different user name resets every step flag so the fetch chain restarts for the
            // new account.
            if (lastLoginKey == null || lastLoginKey.equals("") || !lastLoginKey.equals(userName)) {
                vipInfoLoaded = false;
                secondMsgListLoaded = false;
                msgListLoaded = false;
                birthdayLoaded = false;
                notifyShown = false;
                lastLoginKey = userName;
            }
            fetchUserInfoSteps();
        }
    }

    /**
     * Issues only the first pending step; for example, with the birthday and first message list
     * done, a call fetches the second list. birthdayLoaded and notifyShown are set here before
     * their work, while the other flags are not. With every flag true the call does nothing.
     */
    final void fetchUserInfoSteps() {
        if (!birthdayLoaded) {
            birthdayLoaded = true;
            AccountApiImpl.getInstance().getBirthday(new BirthdayCardHandler(this));
        } else if (!msgListLoaded) {
            fetchMsgList(true);
        } else if (!secondMsgListLoaded) {
            fetchMsgList(false);
        } else if (!vipInfoLoaded) {
            AccountApiImpl.getInstance().getVipInfo(new VipInfoHandler(this));
        } else if (!notifyShown) {
            showDelayedNotice();
        }
    }

    /**
     * The boolean given to AccountMsgHandler is true for the first message-list step and false for
     * the second.
     */
    private void fetchMsgList(boolean isFirstFetch) {
        AccountApiImpl.getInstance().getMsgList(new AccountMsgHandler(this, isFirstFetch));
    }

    /**
     * Marks the notice step done before posting, so repeated chain calls cannot queue it twice.
     * RefreshRunnable runs after 2000 ms, and AccountManager's handler must exist.
     */
    final void showDelayedNotice() {
        notifyShown = true;
        Handler handler = AccountManager.getInstance().getHandler();
        handler.postDelayed(new RefreshRunnable(this), 2000);
    }

    final void fetchNotifyCoupon() {
        AccountApiImpl.getInstance().getNotifyCoupon(new CouponResultHandler(this));
    }


    /**
     * Only the dialog kept by checkRealName is dismissed.
     */
    @Override
    public void closeDialog() {
        if (verifyDialog != null) {
            verifyDialog.dismissDialog();
        }
    }

    @Override
    public void showReLoginView(Activity activity, LoginCallBack back) {

    }

    /**
     * Opens LoginActivity on page 42 from AccountManager's activity when that activity is alive;
     * start errors are printed and ignored.
     */
    @Override
    public void showBindPhone() {
        try {
            if (AccountManager.getInstance().isActivityAlive()) {
                Intent intent = new Intent(AccountManager.getInstance().getActivity(), LoginActivity.class);
                intent.putExtra("pageId", 42);
                AccountManager.getInstance().getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Activity.isDestroyed exists only from API 17, so older devices check only null and
     * finishing.
     */
    final boolean isActivityValid() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(currentActivity == null || currentActivity.isFinishing()
                    || currentActivity.isDestroyed());
        }
        return !(currentActivity == null || currentActivity.isFinishing());
    }

    /**
     * Every page opened here is hosted by LoginActivity and chosen by the pageId extra; a failure
     * to start is printed and dropped.
     */
    @Override
    public void jumpPage(Context context, String url, int pageid) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("pageId", pageid);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
