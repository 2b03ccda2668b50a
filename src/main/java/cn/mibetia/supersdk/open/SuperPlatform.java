/*
 * Facade through which the game reaches the SDK, held as one lazily created instance. Each
 * operation checks login state through AppController, talks to the aggregation server through
 * SdkApi, and hands the channel side to ChannelManager. It answers through the game's listener,
 * mostly from asynchronous callbacks. init runs InitFlow, a chain in which each step's success
 * starts the next. login stores the game's listener and wraps it in ChannelLoginListener, which
 * turns a channel login into a server login before the game hears of it. switchAccount reuses that
 * stored listener, so login must come first.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mibetia.supersdk.activity.ConvertActivity;
import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.ChannelManager;
import cn.mibetia.supersdk.antiaddiction.ConfigManager;
import cn.mibetia.supersdk.antiaddiction.ExitManager;
import cn.mibetia.supersdk.antiaddiction.NoticeManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.api.Callback3;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.AccountInfoData;
import cn.mibetia.supersdk.bean.ActivateData;
import cn.mibetia.supersdk.bean.CollectData;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.RechargeData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.ui.view.AuthDialog;
import cn.mibetia.supersdk.ui.view.UpdateDialog;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PrefsHelper;
import cn.mibetia.supersdk.util.ToastUtils;
import cn.mibetia.supersdk.util.net.NetUtil;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import java.util.List;

/**
 * 聚合SDK对游戏的接口
 */
public class SuperPlatform {

    private static final String TAG = LogUtil.makeLogTag("SuperPlatform");
    private static final String MSG_NOT_LOGIN = "请先登录";
    /**
     * Prefix of the per-account preference key for the bound role; the current openId is appended,
     * so an openId of abc gives bind_role_abc.
     */
    private static final String KEY_BIND_ROLE = "bind_role_";

    private static SuperPlatform instance;

    /**
     * Set by login and reused by switchAccount; while it is null, switchAccount only shows the
     * not-logged-in toast.
     */
    private SuperLoginListener loginListener;

    private SuperPlatform() {
    }

    /**
     * Synchronized so two threads calling it for the first time at once still create a single
     * instance.
     */
    public static synchronized SuperPlatform getInstance() {
        if (instance == null) {
            instance = new SuperPlatform();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        // SdkRuntime receives the context before the channel's onCreate runs.
        SdkRuntime.initContext(activity);
        SdkRuntime.saveMainActivityName(activity);
        ChannelManager.getInstance().onCreate(activity);
    }

    /**
     * 权限 → 初始化 → 隐私协议 → 激活 → 更新提示, 之后回调 onSuccess; 任一步失败回调 onFail
     */
    public void init(Activity activity, InitInfo initInfo, SuperInitListener listener) {
        Context context = activity.getApplicationContext();
        // Set here as well, so the runtime context exists for the init steps even when onCreate
        // was not called first.
        SdkRuntime.initContext(activity);
        GlobalData globalData = AppController.getInstance().getGlobalData(context);
        // Each of appId, signKey and packetId prefers the game's value; a null or empty one falls
        // back to SdkRuntime's stored value, with "" as the final default.
        globalData.setAppId(TextUtils.isEmpty(initInfo.getAppId())
                ? SdkRuntime.getAppIdOrDefault(context, "") : initInfo.getAppId());
        globalData.setSignKey(TextUtils.isEmpty(initInfo.getSignKey())
                ? SdkRuntime.getSignKeyOrDefault(context, "") : initInfo.getSignKey());
        globalData.setPacketId(TextUtils.isEmpty(initInfo.getPacketId())
                ? SdkRuntime.getPacketIdOrDefault(context, "") : initInfo.getPacketId());
        // Only debugMode 1 turns test mode off; 0, which an untouched InitInfo holds, or any other
        // value keeps it on.
        globalData.setTestMode(initInfo.getDebugMode() != 1);
        globalData.setOrientation(SdkRuntime.getScreenOrientation(context));
        globalData.setUniId(AppController.getInstance().getSdkUUID());
        // InitFlow runs asynchronously, so init returns before the listener hears anything.
        new InitFlow(activity, listener).start();
    }

    public String getOAID(Context context) {
        return SdkRuntime.getOAID(context);
    }

    public void login(Activity activity, SuperLoginListener listener) {
        // The wrapper built with switching false reports success through onLoginSuccess.
        loginListener = listener;
        ChannelManager.getInstance().login(activity, new ChannelLoginListener(activity, listener, false));
    }

    public String getTpUid() {
        // Reads the stored user's channelUid, which ChannelLoginListener fills from the channel's
        // openId when the server returned none.
        return AppController.getInstance().getUserData(SdkRuntime.getContext()).getChannelUid();
    }

    public boolean isHasPlatform() {
        return ChannelManager.getInstance().hasUserCenter();
    }

    public void enterPlatform(Activity activity) {
        // Only failures reach the player, as a toast; success is silent.
        ChannelManager.getInstance().showUserCenter(activity, new ToastOnFail(activity));
    }

    public boolean isHasSwitchAccount() {
        return ChannelManager.getInstance().hasSwitchAccount();
    }

    /**
     * 当前帐号下线后重新走渠道登录, 成功回调 onSwitchAccountSuccess
     */
    public void switchAccount(Activity activity) {
        if (loginListener == null) {
            ToastUtils.show(activity, MSG_NOT_LOGIN);
            return;
        }
        Context context = activity.getApplicationContext();
        // The old account is reported offline and cleared before the new channel login, so it no
        // longer counts as logged in during the switch; the null callback means the report's
        // result is ignored.
        if (AppController.getInstance().isLoggedIn(context)) {
            SdkApi.reportLogout(context, AppController.getInstance().getOpenId(context), null);
            AppController.getInstance().setUser(context, null);
        }
        // With switching true, a successful login arrives as onSwitchAccountSuccess; a failed one
        // still arrives as onLoginFail.
        ChannelManager.getInstance().login(activity, new ChannelLoginListener(activity, loginListener, true));
    }

    /**
     * 防沉迷检查 → 聚合下单 → 渠道支付
     */
    public void pay(final Activity activity, final PayInfo payInfo, final SuperPayListener listener) {
        final Context context = activity.getApplicationContext();
        // A user who is not logged in fails at once, before any anti-addiction check or server
        // order.
        if (!AppController.getInstance().isLoggedIn(context)) {
            listener.onFail(MSG_NOT_LOGIN);
            return;
        }
        // The anti-addiction check gets the price in yuan and runs first, so a blocked payment
        // creates no server order.
        AppController.getInstance().checkFcmOnPay(context, payInfo.getPrice(), new Callback2<Void>() {
            @Override
            public void onFinished(Void unused) {
                SdkApi.pay(context, payInfo, "", "", 0, new Callback3<RechargeData>() {
                    @Override
                    public void onSuccess(RechargeData data) {
                        // Only the server's orderNum from RechargeData reaches the channel
                        // payment, next to the game's PayInfo; the game's listener is handed on
                        // for the channel's outcome.
                        ChannelManager.getInstance().pay(activity, payInfo, data.getOrderNum(), listener);
                    }

                    @Override
                    public void onError(ExError error) {
                        // ExError turns a null message into "", so the game may get an empty
                        // string here.
                        listener.onFail(error.getMsg());
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        });
    }

    /**
     * 角色数据上报聚合服务器; 登录与创建角色也报给渠道
     */
    public void collectData(Activity activity, final CollectInfo collectInfo) {
        // The server report's outcome is only logged; the game gets no callback for it.
        SdkApi.collectData(activity.getApplicationContext(), collectInfo, false, new Callback3<CollectData>() {
            @Override
            public void onSuccess(CollectData data) {
                LogUtil.d(TAG, "collectData " + collectInfo.getDataType() + " done");
            }

            @Override
            public void onError(ExError error) {
                LogUtil.w(TAG, "collectData " + collectInfo.getDataType() + " failed: " + error);
            }
        });
        // The channel call starts right away without waiting for the server report's callback, so
        // the two can finish in any order.
        if (collectInfo.getDataType() == 1 || collectInfo.getDataType() == 2) {
            ChannelManager.getInstance().enterGame(activity, collectInfo, new LogOnFail("enterGame"));
        }
    }

    /**
     * 角色绑定记在本机, 每个帐号一个角色
     */
    public void bindRole(Activity activity, SuperRoleBindInfo info, SuperRoleBindListener listener) {
        Context context = activity.getApplicationContext();
        // A user who is not logged in gets a toast and bindCancel, and nothing is written.
        if (!AppController.getInstance().isLoggedIn(context)) {
            ToastUtils.show(context, MSG_NOT_LOGIN);
            listener.bindCancel();
            return;
        }
        String key = KEY_BIND_ROLE + AppController.getInstance().getOpenId(context);
        // If the same role is already stored, roleHasBinded is called and nothing is written.
        // Otherwise, whether no role or a different one is stored, the new role is written and
        // bindSuccess follows, so binding a second role replaces the first.
        if (TextUtils.equals(PrefsHelper.getPrefs(context).getString(key), roleKey(info))) {
            listener.roleHasBinded();
            return;
        }
        PrefsHelper.getPrefs(context).putString(key, roleKey(info));
        listener.bindSuccess();
    }

    public void checkBindValid(Activity activity, SuperRoleBindInfo info, SuperCheckBindValidListener listener) {
        Context context = activity.getApplicationContext();
        if (!AppController.getInstance().isLoggedIn(context)) {
            ToastUtils.show(context, MSG_NOT_LOGIN);
            listener.cancle();
            return;
        }
        String key = KEY_BIND_ROLE + AppController.getInstance().getOpenId(context);
        // Valid only when the stored value matches exactly; an account with nothing stored is
        // invalid.
        if (TextUtils.equals(PrefsHelper.getPrefs(context).getString(key), roleKey(info))) {
            listener.valid();
        } else {
            listener.invalid();
        }
    }

    /**
     * Joins the server and role ids with "|", so server s1 and role 1001 give "s1|1001"; a null id
     * appears as the text "null".
     */
    private static String roleKey(SuperRoleBindInfo info) {
        return info.getServerId() + "|" + info.getRoleId();
    }

    /**
     * 手机绑定奖励: 帐号已绑定密保手机即完成, 未绑定时打开绑定手机页面
     */
    public void checkBindReward(final Activity activity, String roleId, String serverId, final SuperRewardListener listener) {
        Context context = activity.getApplicationContext();
        // A user who is not logged in fails at once, without a server query.
        if (!AppController.getInstance().isLoggedIn(context)) {
            listener.onFail(MSG_NOT_LOGIN);
            return;
        }
        UserData user = AppController.getInstance().getUserData(context);
        // Queries the server with the stored user's openId and username.
        SdkApi.queryAccountInfo(context, user.getOpenId(), user.getUsername(), "", 1, new Callback3<AccountInfoData>() {
            @Override
            public void onSuccess(AccountInfoData data) {
                // A bound phone completes the reward with that phone number; otherwise the
                // listener goes to ConvertActivity.start, and this method reports nothing more.
                if (data.isBound()) {
                    listener.onCompleted("1", data.getPhone());
                } else {
                    ConvertActivity.start(activity, listener);
                }
            }

            @Override
            public void onError(ExError error) {
                listener.onFail(error.getMsg());
            }
        });
    }

    /**
     * 实名奖励: 实名认证弹窗提交成功即完成
     */
    public void checkAuthReward(Activity activity, String roleId, String serverId, final SuperRewardListener listener) {
        // A user who is not logged in fails before the dialog opens.
        if (!AppController.getInstance().isLoggedIn(activity.getApplicationContext())) {
            listener.onFail(MSG_NOT_LOGIN);
            return;
        }
        AuthDialog.show(activity, new SimpleCallback<Boolean>() {
            @Override
            public void callback(Boolean verified) {
                // The dialog's answer decides the outcome: true completes, false fails.
                if (verified) {
                    listener.onCompleted("1", "实名认证成功");
                } else {
                    listener.onFail("未完成实名认证");
                }
            }
        });
    }

    public boolean enableReward(Context context) {
        // Whether reward features are enabled is read from ConfigManager.
        return ConfigManager.getInstance(context).isRewardEnabled();
    }

    public void logout(Activity activity, SuperLogoutListener listener) {
        // Shows the channel's exit dialog; this method does not clear the logged-in user itself.
        ChannelManager.getInstance().showExitDialog(activity, listener);
    }

    public void exit(Activity activity) {
        Context context = activity.getApplicationContext();
        // Reports the account offline with the result ignored, then stops anti-addiction handling
        // and releases the channel; stored user data is not cleared here.
        if (AppController.getInstance().isLoggedIn(context)) {
            SdkApi.reportLogout(context, AppController.getInstance().getOpenId(context), null);
        }
        AppController.getInstance().stopFcm();
        ChannelManager.getInstance().release(activity);
    }

    /**
     * onStart, onRestart, onStop, onNewIntent, onActivityResult and onWindowFocusChanged all have
     * empty bodies.
     */
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Anti-addiction handling resumes before the channel sees onResume; onPause forwards only
        // to the channel.
        AppController.getInstance().resumeFcm();
        ChannelManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        ChannelManager.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        ChannelManager.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * State for one init run: the activity for UI steps, its application context for server calls,
     * and the game's listener. Each step starts the next from its success callback, and channel
     * init is the last step. A server or channel failure calls onFail and ends the chain.
     */
    private static class InitFlow {
        private final Activity activity;
        private final Context context;
        private final SuperInitListener listener;

        InitFlow(Activity activity, SuperInitListener listener) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
            this.listener = listener;
        }

        void start() {
            // Moves on to server init whatever the permission results are.
            AppController.getInstance().requestStartupPermissions(activity, new SimpleCallback<List<PermissionResult>>() {
                @Override
                public void callback(List<PermissionResult> results) {
                    requestInit();
                }
            });
        }

        private void requestInit() {
            SdkApi.init(context, new Callback3<InitData>() {
                @Override
                public void onSuccess(InitData data) {
                    // InitData is carried through the privacy and activation steps because
                    // checkUpdate reads it.
                    checkPrivacy(data);
                }

                @Override
                public void onError(ExError error) {
                    listener.onFail(error.getMsg());
                }
            });
        }

        /**
         * 隐私协议的版本由初始化下发, 同意后才上报激活
         */
        private void checkPrivacy(final InitData data) {
            NoticeManager.getInstance().checkPrivacy(new SimpleCallback<Boolean>() {
                @Override
                public void callback(Boolean agreed) {
                    activate(data);
                }
            });
        }

        private void activate(final InitData data) {
            // A device that is already activated skips the server request and goes straight to the
            // update check.
            if (SdkRuntime.isActivated(context)) {
                checkUpdate(data);
                return;
            }
            SdkApi.activate(context, new Callback3<ActivateData>() {
                @Override
                public void onSuccess(ActivateData result) {
                    checkUpdate(data);
                }

                @Override
                public void onError(ExError error) {
                    listener.onFail(error.getMsg());
                }
            });
        }

        private void checkUpdate(InitData data) {
            // No prompt appears when updateState is 0 or the URL is empty. Otherwise, 2 means a
            // forced update and any other value an optional one, so state 1 with a URL gives force
            // false.
            if (data.getUpdateState() == 0 || TextUtils.isEmpty(data.getUpdateUrl())) {
                initChannel();
                return;
            }
            // "稍后更新" 继续进入游戏; 强制更新只能下载或退出
            ExitManager.getInstance().setOnFinishAction(new Runnable() {
                @Override
                public void run() {
                    // In the update branch this is the only path to channel init, so onSuccess
                    // comes only when ExitManager runs this action.
                    initChannel();
                }
            });
            // Runs on a new thread because UpdatePrompt first asks the URL for the package size.
            new Thread(new UpdatePrompt(activity, data.getUpdateUrl(), data.getUpdateState() == 2)).start();
        }

        /**
         * 渠道SDK初始化, 成功后才算初始化完成
         */
        private void initChannel() {
            ChannelManager.getInstance().init(activity, new Callback2<Void>() {
                @Override
                public void onFinished(Void unused) {
                    // onSuccess comes only here, after the channel's own init succeeds.
                    listener.onSuccess();
                }

                @Override
                public void onFail(String msg) {
                    listener.onFail(msg);
                }
            });
        }
    }

    /**
     * 先取安装包大小, 再在主线程弹出更新提示
     */
    private static class UpdatePrompt implements Runnable {
        private final Activity activity;
        private final String url;
        private final boolean force;

        UpdatePrompt(Activity activity, String url, boolean force) {
            this.activity = activity;
            this.url = url;
            this.force = force;
        }

        @Override
        public void run() {
            // Any negative result becomes 0, so -1 gives 0; a positive size passes unchanged.
            long size = Math.max(NetUtil.getContentLength(url), 0L);
            UpdateDialog.showUpdateDialog(activity, url, size, "", force, false, null);
        }
    }

    /**
     * Sits between the channel and the game: a channel login becomes a server login before the
     * game hears of it, and switching decides whether success is reported as a login or as an
     * account switch.
     */
    private class ChannelLoginListener implements SuperLoginListener {
        private final Activity activity;
        private final SuperLoginListener gameListener;
        private final boolean switching;

        ChannelLoginListener(Activity activity, SuperLoginListener gameListener, boolean switching) {
            this.activity = activity;
            this.gameListener = gameListener;
            this.switching = switching;
        }

        /**
         * 渠道登录成功: 登录上报取得聚合帐号, 再做上线登记与防沉迷检查
         */
        @Override
        public void onLoginSuccess(final SuperLogin channelLogin) {
            final Context context = activity.getApplicationContext();
            SdkApi.login(context, channelLogin, new Callback3<UserData>() {
                @Override
                public void onSuccess(UserData user) {
                    // If the server returned no channel uid, the channel's openId is used and
                    // AppController.saveData is called.
                    if (TextUtils.isEmpty(user.getChannelUid())) {
                        user.setChannelUid(channelLogin.getOpenId());
                        AppController.getInstance().saveData(context);
                    }
                    // The login and real-name reports pass null callbacks, so their results are
                    // ignored and do not delay the game's callback; auth is reported as 1 when the
                    // channel says authenticated, else 0.
                    SdkApi.reportLogin(context, user.getOpenId(), null);
                    SdkApi.reportAuth(context, channelLogin.isAuthenticated() ? 1 : 0, user.getOpenId(),
                            user.getChannelUid(), null);
                    // The anti-addiction login check starts before the game is told of the login.
                    AppController.getInstance().checkFcmOnLogin(context);
                    SuperLogin login = new SuperLogin();
                    login.setOpenId(user.getOpenId());
                    login.setAreaId(AppController.getInstance().getInitData(context).getAreaId());
                    login.setToken(user.getToken());
                    login.setNick(channelLogin.getNick());
                    login.setUn(user.getUsername());
                    login.setTimestamp(channelLogin.getTimestamp());
                    // True if either side says so; server false and channel true gives true.
                    login.setAuthenticated(user.isAuth() || channelLogin.isAuthenticated());
                    login.setBirthday(channelLogin.getBirthday());
                    login.setTourist(user.isTourist());
                    // switching picks the game callback; the login data is the same either way.
                    if (switching) {
                        gameListener.onSwitchAccountSuccess(login);
                    } else {
                        gameListener.onLoginSuccess(login);
                    }
                }

                @Override
                public void onError(ExError error) {
                    // A server login failure is reported as onLoginFail even while switching.
                    gameListener.onLoginFail(error.getMsg());
                }
            });
        }

        @Override
        public void onLoginFail(String msg) {
            gameListener.onLoginFail(msg);
        }

        @Override
        public void onLoginCancel() {
            gameListener.onLoginCancel();
        }

        @Override
        public void onNoticeGameToSwitchAccount() {
            Context context = activity.getApplicationContext();
            // A channel-side logout is reported and the local user cleared before the game is told
            // to return to login.
            if (AppController.getInstance().isLoggedIn(context)) {
                SdkApi.reportLogout(context, AppController.getInstance().getOpenId(context), null);
                AppController.getInstance().setUser(context, null);
            }
            gameListener.onNoticeGameToSwitchAccount();
        }

        @Override
        public void onSwitchAccountSuccess(SuperLogin login) {
            // A channel-initiated switch goes through the same server login as a normal one; the
            // new wrapper with switching true makes it end in onSwitchAccountSuccess, whatever
            // this wrapper's mode.
            new ChannelLoginListener(activity, gameListener, true).onLoginSuccess(login);
        }
    }

    private static class ToastOnFail implements Callback2<Void> {
        private final Context context;

        ToastOnFail(Context context) {
            // Keeps the application context, so the callback does not hold the activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public void onFinished(Void unused) {
        }

        @Override
        public void onFail(String msg) {
            ToastUtils.show(context, msg);
        }
    }

    /**
     * Logs both outcomes under the step name; the game is not notified.
     */
    private static class LogOnFail implements Callback2<Void> {
        private final String step;

        LogOnFail(String step) {
            this.step = step;
        }

        @Override
        public void onFinished(Void unused) {
            LogUtil.d(TAG, step + " done");
        }

        @Override
        public void onFail(String msg) {
            LogUtil.w(TAG, step + " failed: " + msg);
        }
    }
}
