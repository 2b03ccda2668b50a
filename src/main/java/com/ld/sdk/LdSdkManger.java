/*
 * Process-wide facade that game code calls for SDK features. On the first init it tries to load a
 * plugin through PluginLoader. If that fails or yields nothing, it falls back to SdkApiImpl. The
 * chosen ISdkApi is kept in impl, and most later calls forward to it, doing nothing while it is
 * null. DoRelease drops impl, so the next init loads again. checkUserEmpower, jumpPage and
 * showLdPayment bypass impl and call SdkApiImpl or AccountApiImpl directly, so they do not depend
 * on init.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;

public class LdSdkManger {
    /**
     * 实例化 SDK
     */
    private static LdSdkManger instance;
    /**
     * Null until init runs and again after DoRelease. Every null-checked method below is a silent
     * no-op in that state.
     */
    private  ISdkApi impl = null;

    private LdSdkManger() {
    }

    /**
     * 防止多线程同时进入
     */
    public synchronized static LdSdkManger getInstance() {
        if (instance == null)
            instance = new LdSdkManger();
        return instance;
    }

    /**
     * 初始化方法
     */
    public void init(final Activity activity, LdInfo ldInfo, final InitCallBack initCallBack) {
        // A second init reuses the loaded implementation and only re-runs its init, so the plugin
        // is loaded at most once per DoRelease cycle.
        if (impl != null) {
            impl.init(activity, ldInfo, initCallBack);
            return;
        }
        try {
            // The plugin instance is created only when loadConfig reports true. A failed cast to
            // ISdkApi, or any other exception, lands in the catch below.
            if (PluginLoader.getInstance().loadConfig(activity)) {
                impl = (ISdkApi) PluginLoader.getInstance().createPluginInstance(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            impl = null;
        }

        // Reached when loadConfig returned false, createPluginInstance gave null, or an exception
        // was caught. As a result, impl is non-null by the time init is called on it.
        if (impl == null)
            impl = new SdkApiImpl();
        impl.init(activity, ldInfo, initCallBack);
    }

    public void onCreate(Activity activity) {
    }

    public void checkUserEmpower(Activity activity, String packageName, UserEmpowerCallback callback) {
        // Uses a new SdkApiImpl rather than impl, so it works before init and ignores any loaded
        // plugin.
        new SdkApiImpl().checkUserEmpower(activity, packageName, callback);
    }


    /**
     * 显示登录界面
     */
    public void showLoginView(Activity mContext, LoginCallBack loginCallBack) {
        if (impl != null) {
            impl.showLoginView(mContext, false, loginCallBack);
        }
    }

    /**
     * 静默登录
     */
    public void silentLogin(Activity activity, LoginCallBack loginCallBack) {
        if (impl != null) {
            impl.loginSilence(activity, loginCallBack);
        }
    }


    /**
     * 显示重新登录界面
     */
    public void showReLoginView(Activity mContext, LoginCallBack loginCallBack) {
        // No null check here: init must have run first, or this call throws NullPointerException.
        impl.showReLoginView(mContext, loginCallBack);
    }

    /**
     * 销毁
     */
    public void DoRelease(Activity activity) {
        if (impl != null) {
            impl.DoRelease(activity);
            // Clearing impl makes every guarded method inert and sends the next init through
            // plugin loading again.
            impl = null;
        }
    }


    /**
     * 充值方法
     */
    public void showChargeView(Activity activity, LdPayInfo ldPayInfo, PayCallback callback) {
        if (impl != null) {
            impl.showChargeView(activity, ldPayInfo, callback);
        }
    }

    /**
     * 退出 SDK 页面
     */
    public void showExitView(Activity activity, ExitCallBack exitCallBack) {
        if (impl != null) {
            impl.showExitView(activity, exitCallBack);
        }
    }


    /**
     * 显示悬浮球
     */
    public void showFloatView(Activity activity) {
        if (impl != null) {
            impl.showFloatWindow(activity, true);
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hideFlowView(Activity activity) {
        if (impl != null) {
            impl.showFloatWindow(activity, false);
        }
    }

    /**
     * 进入游戏
     *
     * @param context  上下文
     * @param gameInfo SDK游戏信息
     */
    public void enterGame(final Context context, LdGameInfo gameInfo, EntryCallback callback) {
        if (impl != null) {
            impl.enterGame(context, gameInfo, callback);
        }
    }


    /**
     * 绑定手机号
     */
    public void showBingPhone() {
        if (impl != null) {
            impl.showBindPhone();
        }
    }

    public void onResume(Activity context) {
        getInstance().showFloatView(context);
    }

    public void onPause(Activity context) {
        getInstance().hideFlowView(context);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public LdUserInfo getUserInfo() {
        if (impl != null) {
            return impl.getUserInfo();
        }
        return null;
    }



    /**
     * 充值界面
     */
    public static void showLdPayment(Activity activity, final String appID, final String gameOrderNo,
                                     final String productID, final String productName, final String payMoney, final String currency, LdPayInfo ldPayInfo, final PayCallback payListener) {

        // Static and independent of impl. Account, channel and session come straight from
        // AccountApiImpl, and a missing session sends a null user name and session id. Only the
        // app secret goes through the singleton.
        AccountApiImpl account = AccountApiImpl.getInstance();
        Session session = account.getCurSession();
        // The order fields are written into the caller's LdPayInfo, overwriting earlier values. A
        // null ldPayInfo throws here.
        ldPayInfo.orderId = gameOrderNo;
        ldPayInfo.productId = productID;
        ldPayInfo.productName = productName;
        ldPayInfo.amount = payMoney;
        SdkApiImpl.startCharge(activity, appID, account.getChannelId(), account.getSunChannelId(), getInstance().getAppSecret(),
                session == null ? null : session.userName, session == null ? null : session.sessionId, ldPayInfo, payListener);
    }

    /**
     * 实名认证界面
     */
    public void verifyIdCard(final VerifyIdCardListener listener) {
        // Like showReLoginView, the three verifyIdCard methods dereference impl unchecked, so init
        // must come first.
        impl.showVerifyDialog(listener);
    }

    /**
     * 实名认证界面
     */
    public void verifyIdCard(boolean isLoginType, final VerifyIdCardListener listener) {
        impl.showVerifyDialog(listener, isLoginType);
    }

    /**
     * 实名认证界面
     */
    public void verifyIdCard(Activity activity, boolean mustAuth, final VerifyIdCardListener listener) {
        impl.showVerifyDialog(activity,mustAuth, listener);
    }


    public String getAppSecret() {
        if (impl == null) {
            return "";
        }
        return impl.getAppSecret();
    }

    public boolean isInit() {
        // Both status checks report false until init has picked an implementation.
        return impl != null && impl.isInit();
    }
    public boolean isLogin() {
        return impl != null && impl.isLogin();
    }


    public void closeDialog() {
        if (impl != null) {
            impl.closeDialog();
        }
    }

    public void onDestroy(Activity activity) {

    }

    public void jumpPage(Context context,String gameId,int requestCode) {
        new SdkApiImpl().jumpPage(context,gameId,requestCode);
    }
}
