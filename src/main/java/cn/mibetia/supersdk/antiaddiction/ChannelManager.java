/*
 * Maps the SDK's init, login, pay, role report, user center and exit calls onto the channel SDK
 * (LdSdkManger, AccountManager), and turns each channel callback's integer code into calls on the
 * SDK's listeners. init has to run first: it points the channel's API and pay hosts at this
 * build's server and passes the channel parameters from an assets properties file. The singleton
 * holds the state shared across calls. The login listener and logged-in flag tie login to later
 * logout codes, the role saved by enterGame fills in the pay info, and the main activity and the
 * saved anti-addiction alert are kept for other classes.
 */
package cn.mibetia.supersdk.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.charge.net.PayHostConfig;

import cn.mibetia.supersdk.api.ProtocolHelper;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.core.BuildConfig;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.StreamUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Properties;

/**
 * The channel of this build: its id and SDK version, the game's main activity, the saved
 * anti-addiction alert, and the calls into the channel SDK.
 */
public class ChannelManager {

    private static final String TAG = LogUtil.makeLogTag("ChannelManager");
    /**
     * Asset path read by loadChannelConfig; if the file is missing, the properties are empty and
     * init sends empty strings.
     */
    private static final String CHANNEL_CONFIG = "supersdk/channel.properties";
    /**
     * Failure message passed on when the channel has no logged-in user.
     */
    private static final String MSG_NOT_LOGIN = "请先登录";

    private static ChannelManager instance;

    /**
     * Weak, so the singleton does not keep a destroyed game activity alive; getMainActivity
     * returns null once it has been collected.
     */
    private WeakReference<Activity> mainActivity;
    private SimpleCallback splashCallback;
    private FCMInfo fcmInfo;
    /**
     * Listener of the latest login call. ChannelLoginCallBack reads it when the callback fires, so
     * it also receives later logout codes; release clears it.
     */
    private SuperLoginListener loginListener;
    /**
     * True after a channel login succeeds; it decides whether a later code 2 or 3 means switch
     * account or cancel.
     */
    private boolean channelLoggedIn;
    /**
     * Last role passed to enterGame. While it is null, pay sends no role id, role name or server
     * name.
     */
    private CollectInfo role;

    private ChannelManager() {
    }

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * The id comes from ConfigManager, not from the channel properties file.
     */
    public int getChannelId(Context context) {
        return ConfigManager.getInstance(context).getChannelId();
    }

    public String getTpSdkVersionId() {
        return BuildConfig.CHANNEL_SDK_VERSION_CODE;
    }

    public String getTpSdkVersionName() {
        return BuildConfig.CHANNEL_SDK_VERSION_NAME;
    }

    /**
     * Keeps the alert the heartbeat could not show while the game was in the background; null
     * clears it.
     */
    public void saveFcmInfo(FCMInfo info) {
        LogUtil.d(TAG, "saveFcmInfo: " + info);
        fcmInfo = info;
    }

    public FCMInfo getFcmInfo() {
        return fcmInfo;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public Activity getMainActivity() {
        return mainActivity == null ? null : mainActivity.get();
    }

    public void setSplashCallback(SimpleCallback callback) {
        splashCallback = callback;
    }

    public SimpleCallback getSplashCallback() {
        return splashCallback;
    }

    /**
     * The lifecycle hooks forward to the channel SDK; onCreate also records the activity as the
     * main activity.
     */
    public void onCreate(Activity activity) {
        setMainActivity(activity);
        LdSdkManger.getInstance().onCreate(activity);
    }

    public void onResume(Activity activity) {
        LdSdkManger.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        LdSdkManger.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        LdSdkManger.getInstance().onDestroy(activity);
    }

    /**
     * Points the channel SDK's account and pay hosts at the server of this build, then inits it
     * with the game's channel parameters (assets supersdk/channel.properties).
     */
    public void init(Activity activity, Callback2<Void> callback) {
        Context context = activity.getApplicationContext();
        // The test-mode flag in the global data is passed to ProtocolHelper, which picks the
        // server.
        String server = ProtocolHelper.getServer(context,
                AppController.getInstance().getGlobalData(context).isTestMode());
        ApiConfig api = ApiConfig.getInstance();
        // All six account URLs use the same /account/ path on that server; payments use /pay/.
        api.setHostUrl(server + "/account/");
        api.setData_host_url(server + "/account/");
        api.setWelfareUrl(server + "/account/");
        api.setSyncUrl(server + "/account/");
        api.setFunnelUrl(server + "/account/");
        api.setResUrl(server + "/account/");
        PayHostConfig.setHost(server + "/pay/");
        // Missing keys become empty strings, so init still runs when the properties file is
        // absent.
        Properties config = loadChannelConfig(context);
        LdInfo info = new LdInfo();
        info.appSecret = config.getProperty("appSecret", "");
        info.channel = config.getProperty("channel", "");
        // The outcome arrives later through ChannelInitCallBack.
        LdSdkManger.getInstance().init(activity, info, new ChannelInitCallBack(callback));
    }

    /**
     * The channel's own login; success hands over the channel uid (openId), token and time. The
     * channel's agreement comes first; declining it cancels the login.
     */
    public void login(Activity activity, SuperLoginListener listener) {
        // Stored before the agreement check. The login result goes to whichever listener is stored
        // when it arrives, so a later login call replaces this one.
        loginListener = listener;
        LdSdkManger.getInstance().checkUserEmpower(activity, "", new AgreementCallback(activity, listener));
    }

    public boolean hasUserCenter() {
        return true;
    }

    public boolean hasSwitchAccount() {
        return true;
    }

    public void showUserCenter(Activity activity, Callback2<Void> callback) {
        // Without a channel login the callback fails and no view opens. Otherwise it finishes as
        // soon as the user center is requested, without waiting for it to close.
        if (!LdSdkManger.getInstance().isLogin()) {
            callback.onFail(MSG_NOT_LOGIN);
            return;
        }
        AccountManager.getInstance().showUserCenter(0);
        callback.onFinished(null);
    }

    /**
     * The channel pay screen for the aggregator order; the amount goes in fen.
     */
    public void pay(Activity activity, PayInfo payInfo, String orderId, SuperPayListener listener) {
        LdPayInfo info = new LdPayInfo();
        info.orderId = orderId;
        // Price times 100, rounded to a whole number: 9.99 as a float times 100 is just under 999,
        // and Math.round brings it to "999".
        info.amount = String.valueOf(Math.round(payInfo.getPrice() * 100));
        // An empty or null product id is replaced by the product name.
        info.productId = TextUtils.isEmpty(payInfo.getProductId()) ? payInfo.getProductName() : payInfo.getProductId();
        info.productName = payInfo.getProductName();
        // Count and name are joined with no separator: 60 and "gems" give "60gems".
        info.productDesc = payInfo.getProductNumber() + payInfo.getProductName();
        info.serverId = payInfo.getServerId();
        // Role fields come from the last enterGame; before any such call they stay unset.
        if (role != null) {
            info.roleId = role.getRoleId();
            info.roleName = role.getRoleName();
            info.serverName = role.getServerName();
        }
        LdSdkManger.getInstance().showChargeView(activity, info, new ChannelPayCallback(listener));
    }

    /**
     * Reports the role to the channel and keeps it for the pay screen.
     */
    public void enterGame(Activity activity, CollectInfo info, Callback2<Void> callback) {
        // Stored before the login check, so pay uses this role even when the report below fails.
        role = info;
        LdUserInfo user = LdSdkManger.getInstance().getUserInfo();
        // A null user info from the channel means no channel login.
        if (user == null) {
            callback.onFail(MSG_NOT_LOGIN);
            return;
        }
        LdGameInfo game = new LdGameInfo();
        game.uid = user.uid;
        game.serverId = info.getServerId();
        game.serverName = info.getServerName();
        game.roleId = info.getRoleId();
        game.roleName = info.getRoleName();
        // Level is sent as text; role type, money and party name are sent empty.
        game.level = String.valueOf(info.getRoleLevel());
        game.roleType = "";
        game.money = "";
        game.partyName = "";
        LdSdkManger.getInstance().enterGame(activity, game, new ChannelEntryCallback(callback));
    }

    /**
     * The channel's exit dialog: "exit" ends the game, "continue" leaves it running.
     */
    public void showExitDialog(Activity activity, SuperLogoutListener listener) {
        // Before the channel SDK is initialised its exit view cannot be used, so the game is told
        // to show its own exit dialog.
        if (!LdSdkManger.getInstance().isInit()) {
            listener.onGamePopExitDialog();
            return;
        }
        LdSdkManger.getInstance().showExitView(activity, new ChannelExitCallBack(listener));
    }

    public void release(Activity activity) {
        // Clears the login state, so a channel logout that arrives after release reaches no
        // listener and the next session starts as not logged in.
        loginListener = null;
        channelLoggedIn = false;
        LdSdkManger.getInstance().DoRelease(activity);
    }

    /**
     * Returns empty Properties when the asset is missing or unreadable; the stream is closed in
     * both cases.
     */
    private static Properties loadChannelConfig(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(CHANNEL_CONFIG);
            properties.load(in);
        } catch (Exception e) {
            LogUtil.w(TAG, "no " + CHANNEL_CONFIG);
        } finally {
            StreamUtil.closeQuietly(in);
        }
        return properties;
    }

    private static class ChannelInitCallBack implements InitCallBack {
        private final Callback2<Void> callback;

        ChannelInitCallBack(Callback2<Void> callback) {
            this.callback = callback;
        }

        @Override
        public void callback(int code, String msg) {
            // 0 means the channel SDK initialised; any other code fails with the channel's
            // message, or a default text when that message is empty.
            if (code == 0) {
                callback.onFinished(null);
            } else {
                callback.onFail(TextUtils.isEmpty(msg) ? "渠道初始化失败" : msg);
            }
        }
    }

    private class AgreementCallback implements UserEmpowerCallback {
        private final Activity activity;
        private final SuperLoginListener listener;

        AgreementCallback(Activity activity, SuperLoginListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void callback(boolean empower) {
            // Accepting opens the channel login view; declining cancels the login at once.
            if (empower) {
                LdSdkManger.getInstance().showLoginView(activity, new ChannelLoginCallBack());
            } else {
                listener.onLoginCancel();
            }
        }
    }

    /**
     * 0 is a login; 2 and 3 mean the channel account left (logout or cancellation), which after a
     * login asks the game to log in again and before one cancels it.
     */
    private class ChannelLoginCallBack implements LoginCallBack {

        @Override
        public void callback(int code, String uid, String timestamp, String sign, String msg) {
            // Read when the callback fires: after release, or before any login, it is null and the
            // result is dropped.
            SuperLoginListener listener = loginListener;
            if (listener == null) {
                return;
            }
            if (code == 0) {
                // Marks the session, so a later code 2 or 3 counts as the account leaving and not
                // as a cancelled login.
                channelLoggedIn = true;
                SuperLogin login = new SuperLogin();
                login.setOpenId(uid);
                // The channel sign is passed as the token, with the uid as openId and the
                // channel's timestamp.
                login.setToken(sign);
                login.setTimestamp(timestamp);
                LdUserInfo user = LdSdkManger.getInstance().getUserInfo();
                // Profile fields are filled only when the channel already has user info; otherwise
                // only openId, token and timestamp are set.
                if (user != null) {
                    login.setUn(user.username);
                    login.setNick(user.nickName);
                    login.setAuthenticated(user.isAuthenticated);
                    login.setBirthday(user.birthday);
                }
                listener.onLoginSuccess(login);
            } else if (code == 2 || code == 3) {
                if (channelLoggedIn) {
                    // Reset first, so a second leave code before a new login is reported as a
                    // cancel.
                    channelLoggedIn = false;
                    listener.onNoticeGameToSwitchAccount();
                } else {
                    listener.onLoginCancel();
                }
            } else {
                // Any other code fails with the channel's message, or a default text when that
                // message is empty.
                listener.onLoginFail(TextUtils.isEmpty(msg) ? "登录失败" : msg);
            }
        }
    }

    private static class ChannelPayCallback implements PayCallback {
        private final SuperPayListener listener;

        ChannelPayCallback(SuperPayListener listener) {
            this.listener = listener;
        }

        @Override
        public void callback(int code, String orderNo, String productId, String token, String msg) {
            // 0 completes and 2 cancels; every other code fails with the channel's message as
            // given.
            if (code == 0) {
                listener.onComplete();
            } else if (code == 2) {
                listener.onCancel();
            } else {
                listener.onFail(msg);
            }
        }
    }

    private static class ChannelEntryCallback implements EntryCallback {
        private final Callback2<Void> callback;

        ChannelEntryCallback(Callback2<Void> callback) {
            this.callback = callback;
        }

        @Override
        public void callback(int code, String msg) {
            // Any non-zero code fails with the channel's message as given.
            if (code == 0) {
                callback.onFinished(null);
            } else {
                callback.onFail(msg);
            }
        }
    }

    private static class ChannelExitCallBack implements ExitCallBack {
        private final SuperLogoutListener listener;

        ChannelExitCallBack(SuperLogoutListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFinish(int code, String msg) {
            // Only code 0 exits the game; for other codes no listener method is called and the
            // game keeps running.
            if (code == 0) {
                listener.onGameExit();
            }
        }
    }
}
