package cn.mibetia.supersdk.antiaddiction;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.core.BuildConfig;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * The channel of this build: its id and SDK version, the game's main activity, the saved
 * anti-addiction alert, and the calls into the channel SDK.
 */
public class ChannelManager {

    private static final String TAG = LogUtil.makeLogTag("ChannelManager");
    static final String CHANNEL_NOT_JOINED = "渠道SDK尚未接入";

    private static ChannelManager instance;

    private WeakReference<Activity> mainActivity;
    private SimpleCallback splashCallback;
    private FCMInfo fcmInfo;

    private ChannelManager() {
    }

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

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

    public void onCreate(Activity activity) {
        setMainActivity(activity);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void init(Activity activity, Callback2<Void> callback) {
        callback.onFail(CHANNEL_NOT_JOINED);
    }

    /**
     * The channel's own login; success hands over the channel uid (openId), token and time.
     */
    public void login(Activity activity, SuperLoginListener listener) {
        listener.onLoginFail(CHANNEL_NOT_JOINED);
    }

    public boolean hasUserCenter() {
        return true;
    }

    public void showUserCenter(Activity activity, Callback2<Void> callback) {
        callback.onFail(CHANNEL_NOT_JOINED);
    }

    public void pay(Activity activity, PayInfo payInfo, String orderId, SuperPayListener listener) {
        listener.onFail(CHANNEL_NOT_JOINED);
    }

    public void enterGame(Activity activity, CollectInfo info, Callback2<Void> callback) {
        callback.onFail(CHANNEL_NOT_JOINED);
    }

    /**
     * Without a channel exit dialog the game shows its own.
     */
    public void showExitDialog(Activity activity, SuperLogoutListener listener) {
        listener.onGamePopExitDialog();
    }

    public void release(Activity activity) {
    }
}
