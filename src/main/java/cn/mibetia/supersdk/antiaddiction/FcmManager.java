/*
 * Runs the anti-addiction checks for the logged-in user through three recharge queries: a login
 * check, a pay check, and a heartbeat thread that repeats the query until a response or a state
 * change calls stop(). Each response carries a status. Status 0 clears the saved info. Status 1
 * arms a popup timer and a forced-exit timer, and the heartbeat continues only if the exit is more
 * than one interval away. Status 2 shows a blocking alert. Status 3, from the pay check only,
 * parks the price and callback until onPayLimitedVerified resumes them. Alerts raised while the
 * app is in the background are saved through ChannelManager and shown again later by
 * handleFcmInfo.
 */
package cn.mibetia.supersdk.antiaddiction;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.Callback3;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.activity.AntiAddictionActivity;
import cn.mibetia.supersdk.bean.BillData;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.TaskExecutor;

/**
 * 防沉迷管理类
 */
public class FcmManager implements Runnable {

    private static final String TAG = LogUtil.makeLogTag("FCMManager");

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static FcmManager instance;

    /**
     * Thread that runs the heartbeat loop in run(); stop() clears it so the next start() creates a
     * fresh one.
     */
    private Thread thread;
    /**
     * Read by the loop condition and by every heartbeat callback, so responses that arrive after
     * stop() are dropped.
     */
    private boolean cancelled;

    /**
     * Set only by non-pay alerts in showFcmAlert. While it is set, further non-pay alerts are
     * suppressed and heartbeat passes stop. onGameLimitedVerified clears it.
     */
    private boolean antiAddictionShown; // 防沉迷弹框状态
    /**
     * True while the login request from checkLogin is outstanding; a heartbeat response that
     * arrives during that time stops the heartbeat instead of acting on its status.
     */
    private boolean loginChecking; // 登陆状态

    /**
     * Price and callback of a pay check answered with status 3, kept until onPayLimitedVerified
     * either retries checkPay with them or fails the callback.
     */
    private float pendingPrice;
    private Callback2<Void> pendingCallback;

    /**
     * At most one of each timer is live, because arming a new one cancels the previous one first.
     */
    private CountDownTimer popupTimer; // 弹窗定时
    private CountDownTimer exitTimer; // 强退定时


    private FcmManager() {
    }

    public static FcmManager getInstance() {
        // Checks once without the lock for the fast path, then again inside the lock so two racing
        // callers do not both construct an instance.
        if (instance == null) {
            synchronized (FcmManager.class) {
                if (instance == null) {
                    instance = new FcmManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否需要走防沉迷逻辑
     */
    public static boolean needsFcmCheck() {
        UserData userData = AppController.getInstance().getUserData(SdkRuntime.getContext());
        // True only for a user who is limited and not yet authenticated.
        return userData.isLimited() && !userData.isAuth();
    }

    /**
     * 是否开启防沉迷
     */
    private boolean isFcmEnabled() {
        return AppController.getInstance().getSettings(SdkRuntime.getContext()).isFcmEnabled();
    }


    /**
     * 获取心跳间隔
     */
    private long getHeartbeatInterval() {
        // Read again on each use, so a heartbeat value that a response saves into the settings
        // takes effect on the next pass.
        return AppController.getInstance().getSettings(SdkRuntime.getContext()).getHeartbeatInterval();
    }

    /**
     * 开启心跳
     */
    public void start() {
        LogUtil.d(TAG, "start");
        // Cleared before the alive check, so a loop that is still running keeps going and does not
        // exit at its next condition test.
        cancelled = false;

        // A live, uninterrupted thread is reused and no second loop is started.
        if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
            LogUtil.d(TAG, "start: 正在检测心跳, 无需重复");
            return;
        }

        thread = new Thread(this);
        thread.start();
    }

    /**
     * 关闭心跳
     */
    public void stop() {
        LogUtil.d(TAG, "stop");
        // Set before the interrupt so that the loop condition and any pending callbacks both see
        // the cancellation.
        cancelled = true;
        if (thread != null && thread.isAlive()) {
            try {
                thread.interrupt();
            } catch (Exception e) {
                LogUtil.w(TAG, "stop error: ", e);
            }
            // Nulled so that start() does not mistake the old, ending thread for a running
            // heartbeat.
            thread = null;
        }
    }

    /**
     * 防沉迷弹框是否展示
     */
    public boolean isAntiAddictionShown() {
        return antiAddictionShown;
    }

    public void setAntiAddictionShown(boolean value) {
        this.antiAddictionShown = value;
    }

    /**
     * 是否正在请求登录防沉迷
     */
    public boolean isLoginChecking() {
        return loginChecking;
    }

    public void setLoginChecking(boolean value) {
        this.loginChecking = value;
    }


    @Override
    public void run() {
        // Each pass sends one recharge query. Off the main thread the request runs on this thread,
        // and the answer's TaskExecutor.scheduleHeartbeat waits one interval before the next pass.
        // The loop only ends once stop() sets cancelled, either here or in a callback.
        do {
            LogUtil.d(TAG, "checkFCMHeartbeat...");
            // stop() sets cancelled, so the continue jumps to the loop condition and ends the
            // loop.
            if (!isLoggedIn()) {
                LogUtil.w(TAG, "checkFCMHeartbeat...未登录...");
                // 当前未登录, 清空保存
                ChannelManager.getInstance().saveFcmInfo(null);
                stop();
                continue;
            }

            // Returning here ends the thread without reaching the final "stopped" log.
            if (isAntiAddictionShown()) {
                LogUtil.w(TAG, "checkFCMHeartbeat: 登录防沉迷界面正在展示中, 无需重复");
                stop();
                return;
            }

            // One query per pass; what follows depends entirely on the callback below.
            SdkApi.queryRecharge(SdkRuntime.getContext(), new Callback3() {

                @Override
                public void onSuccess(Object data) {
                    handleBillData((BillData) data);
                }

                private void handleBillData(BillData data) {
                    LogUtil.d(TAG, "checkFCMHeartbeat onSuccess: data: " + data);
                    // 心跳已取消, 不处理
                    if (cancelled) {
                        LogUtil.w(TAG, "checkFCMHeartbeat onSuccess: 已取消");
                        return;
                    }

                    if (!isLoggedIn()) {
                        LogUtil.w(TAG, "checkFCMHeartbeat onSuccess: 未登录, 不处理");
                        // 当前未登录, 清空保存
                        ChannelManager.getInstance().saveFcmInfo(null);
                        stop();
                        return;
                    }
                    if (isAntiAddictionShown()) {
                        LogUtil.w(TAG, "checkFCMHeartbeat onSuccess: 登录防沉迷界面正在展示中, 无需重复");
                        stop();
                        return;
                    }
                    // A login check in flight will decide the status itself, so the heartbeat
                    // gives way to it.
                    if (isLoginChecking()) {
                        LogUtil.w(TAG, "checkFCMHeartbeat onSuccess: 正在请求登录防沉迷, 无需重复");
                        stop();
                        return;
                    }

                    GlobalData globalData = AppController.getInstance().getGlobalData(SdkRuntime.getContext());
                    boolean needDataSave = false;
                    // Heartbeat and mode are overwritten only when the response carries non-zero
                    // values, and the data is saved once if either of them changed.
                    if (data.getHeartbeat() > 0) {
                        // 获取到配置, 进行覆盖保存
                        globalData.getTimerConfig().setHeartbeat(data.getHeartbeat());
                        needDataSave = true;
                    }
                    if (data.getMode() != 0) {
                        globalData.setMode(data.getMode());
                        needDataSave = true;
                    }
                    if (needDataSave) {
                        AppController.getInstance().saveData(SdkRuntime.getContext());
                    }
                    switch (data.getStatus()) {
                        case 0: {
                            // 清空保存的防沉迷信息
                            ChannelManager.getInstance().saveFcmInfo(null);
                            stop();
                            break;
                        }
                        case 1: {
                            // 清空保存的防沉迷信息
                            ChannelManager.getInstance().saveFcmInfo(null);
                            // 添加弹窗消息定时
                            showPopupCountdown(data);
                            // 添加定时强退提示
                            startExitCountdown(data);
                            // An exit countdown of -1 means no forced exit. Example with an
                            // interval of 300: a countdown of 600 schedules another pass; a
                            // countdown of 120, or 0, stops the heartbeat, because the exit timer
                            // will fire before the next pass would.
                            if (data.getExitCountdown() == -1 ||
                                    (data.getExitCountdown() > 0 && data.getExitCountdown() > getHeartbeatInterval())) {
                                // 未强退 或 距离强退时间 > 心跳时间, 正常请求
                                LogUtil.w(TAG, "checkFCMHeartbeat 无倒计时 或 倒计时 > 心跳间隔, 继续心跳 ");
                                // The next pass is delayed by one heartbeat interval.
                                TaskExecutor.scheduleHeartbeat(getHeartbeatInterval());
                            } else {
                                // 距离强退时间 <= 心跳时间, 停止心跳
                                LogUtil.w(TAG, "checkFCMHeartbeat 倒计时 <= 心跳间隔, 停止心跳");
                                stop();
                            }
                            break;
                        }
                        case 2: {
                            // Alert built from the response's own title and message, with no
                            // retry. showFcmAlert checks the foreground state again and saves the
                            // info instead of showing it if the app is in the background.
                            FCMInfo fcmInfo = new FCMInfo();
                            fcmInfo.setOpenId(AppController.getInstance().getOpenId(SdkRuntime.getContext()));
                            fcmInfo.setTitle(data.getTitle());
                            fcmInfo.setMsg(data.getMsg());
                            fcmInfo.setType(data.getStatus());
                            fcmInfo.setTourist(data.isTourist());
                            // 应用当前状态
                            boolean isOnForeground = ApkUtils.isAppOnForeground(SdkRuntime.getContext());
                            fcmInfo.setBackground(!isOnForeground);
                            fcmInfo.setRetryEnabled(false);
                            showFcmAlert(fcmInfo, false, false);
                            stop();
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void onError(ExError error) {
                    LogUtil.w(TAG, "checkFCMHeartbeat onError: " + error);
                    // 心跳已取消, 不处理
                    if (cancelled) {
                        LogUtil.w(TAG, "checkFCMHeartbeat onError: 已取消");
                        return;
                    }

                    // Mode 1 tolerates request errors and retries after one interval. Any other
                    // mode shows a retryable error alert, which also ends the heartbeat.
                    if (AppController.getInstance().getGlobalData(SdkRuntime.getContext()).getMode() == 1) {
                        // 请求错误, 仅延时心跳
                        TaskExecutor.scheduleHeartbeat(getHeartbeatInterval());
                    } else {
                        FCMInfo fcmInfo = new FCMInfo();
                        fcmInfo.setOpenId(AppController.getInstance().getOpenId(SdkRuntime.getContext()));
                        fcmInfo.setTitle(ResourceUtil.getString(SdkRuntime.getContext(), "super_error"));
                        fcmInfo.setMsg(ResourceUtil.getString(SdkRuntime.getContext(), "super_check_fcm_error", error.getMsg()));
                        fcmInfo.setType(2);
                        fcmInfo.setTourist(false);
                        fcmInfo.setRetryEnabled(true);
                        fcmInfo.setBackground(false);
                        showFcmAlert(fcmInfo, false, true);
                        stop();
                    }
                }
            });
        }
        while (!cancelled);

        LogUtil.w(TAG, "FCMManager: stopped");
    }

    /**
     * 弹窗消息倒计时
     */
    private void showPopupCountdown(BillData data) {
        LogUtil.d(TAG, "checkPopMsgCountdown: data: " + data);
        // Without a popup message there is nothing to show, so no timer is armed.
        if (data == null || data.getPopupInfo() == null || TextUtils.isEmpty(data.getPopupInfo().getMsg())) {
            return;
        }

        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier popup timer is cancelled, so only the latest response's popup can
                // fire.
                if (popupTimer != null) {
                    try {
                        popupTimer.cancel();
                    } catch (Exception e) {
                        // ignore
                    }
                    popupTimer = null;
                }

                // The countdown is in seconds. Example: 30 gives a 30000 ms timer with one tick
                // per second. Negative values are clamped to 0, so the timer finishes at once.
                popupTimer = new CountDownTimer(1000L * Math.max(data.getPopupCountdown(), 0L), 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (LogUtil.isDebug()) {
                            LogUtil.d(TAG, "checkPopMsgCountdown remain: " + (int) millisUntilFinished / 1000);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.w(TAG, "checkPopMsgCountdown: times up");
                        // Login is checked again when the timer fires, because the user may have
                        // logged out during the countdown.
                        if (!isLoggedIn()) {
                            // 当前未登录, 不处理
                            return;
                        }
                        AlertDialogManager.getInstance().show(ChannelManager.getInstance().getMainActivity(), data.getPopupInfo());
                    }
                };
                popupTimer.start();
            }
        });
    }

    /**
     * 开始踢人定时
     */
    private void startExitCountdown(BillData data) {
        LogUtil.d(TAG, "checkExitCountdown: data: " + data);
        // Any value other than -1 arms the timer; 0 or a negative value fires it at once after
        // clamping.
        if (data != null && data.getExitCountdown() != -1) {
            SdkRuntime.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (exitTimer != null) {
                        try {
                            exitTimer.cancel();
                        } catch (Exception ex) {
                            // ignore
                        }
                        exitTimer = null;
                    }

                    // Same conversion as the popup timer: seconds multiplied by 1000, with
                    // negatives clamped to 0.
                    exitTimer = new CountDownTimer(1000L * Math.max(data.getExitCountdown(), 0L), 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (LogUtil.isDebug()) {
                                LogUtil.w(TAG, "checkExitCountdown remain: " + (int) millisUntilFinished / 1000);
                            }
                        }

                        @Override
                        public void onFinish() {
                            LogUtil.w(TAG, "checkExitCountdown: times up");
                            if (!isLoggedIn()) {
                                // 当前未登录, 不处理
                                return;
                            }
                            // Forced-exit alert: type 2 with the response's exit message and no
                            // retry, subject to the same background saving in showFcmAlert.
                            FCMInfo fcmInfo = new FCMInfo();
                            fcmInfo.setOpenId(AppController.getInstance().getOpenId(SdkRuntime.getContext()));
                            fcmInfo.setTitle(data.getTitle());
                            fcmInfo.setMsg(data.getExitMsg());
                            fcmInfo.setType(2);
                            fcmInfo.setTourist(data.isTourist());
                            boolean isOnForeground = ApkUtils.isAppOnForeground(SdkRuntime.getContext());
                            fcmInfo.setBackground(!isOnForeground);
                            fcmInfo.setRetryEnabled(false);
                            showFcmAlert(fcmInfo, false, false);
                        }
                    };
                    exitTimer.start();
                }
            });
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdowns() {
        // Cancels both timers and drops their references; a timer that has already fired has no
        // further effect.
        if (popupTimer != null) {
            try {
                popupTimer.cancel();
            } catch (Exception e) {
                // ignore
            }
            popupTimer = null;
        }
        if (exitTimer != null) {
            try {
                exitTimer.cancel();
            } catch (Exception e) {
                // ignore
            }
            exitTimer = null;
        }
    }

    private boolean isLoggedIn() {
        return AppController.getInstance().isLoggedIn(SdkRuntime.getContext());
    }

    /**
     * 登录时检查防沉迷
     */
    void checkLogin(Context ctx) {
        LogUtil.d(TAG, "checkLogin: ctx: " + ctx);
        // Does nothing when anti-addiction is disabled or no user is logged in.
        if (!isFcmEnabled() || !isLoggedIn()) {
            return;
        }
        // 游戏登录时先禁用心跳
        stop();
        setLoginChecking(true); // 正在处理登录逻辑
        // The response decides whether the heartbeat is restarted, so the heartbeat stays off
        // until it arrives.
        SdkApi.requestRecharge(ctx, 1, 0, new Callback3() {

            @Override
            public void onSuccess(Object data) {
                handleBillData((BillData) data);
            }

            private void handleBillData(BillData data) {
                LogUtil.d(TAG, "checkLogin onSuccess: data: " + data);
                // Cleared first, so that any return path below leaves the heartbeat free to act
                // again.
                setLoginChecking(false); // 请求登录完成

                if (!isLoggedIn()) {
                    // 回调完成时, 用户未登录, 不处理
                    LogUtil.w(TAG, "checkLogin onSuccess: 未登录, 不处理");
                    // 当前未登录, 清空保存
                    ChannelManager.getInstance().saveFcmInfo(null);
                    stop();
                    return;
                }
                GlobalData globalData = AppController.getInstance().getGlobalData(SdkRuntime.getContext());
                if (data.getHeartbeat() > 0) {
                    // 获取到配置, 进行覆盖保存
                    globalData.getTimerConfig().setHeartbeat(data.getHeartbeat());
                }
                if (data.getMode() != 0) {
                    globalData.setMode(data.getMode());
                }
                // Unlike the heartbeat, the login check always stores the status and always saves
                // the data.
                globalData.getStatusConfig().setStatus(data.getStatus());
                AppController.getInstance().saveData(SdkRuntime.getContext());
                switch (data.getStatus()) {
                    case 0: // 清空保存的防沉迷信息
                        ChannelManager.getInstance().saveFcmInfo(null);
                        stop();
                        break;
                    case 1:
                        // 清空保存的防沉迷信息
                        ChannelManager.getInstance().saveFcmInfo(null);
                        // 添加弹窗消息定时
                        showPopupCountdown(data);
                        // 添加定时强退提示
                        startExitCountdown(data);
                        // Same rule as in the heartbeat, but here start() launches the heartbeat
                        // thread instead of scheduling the next pass.
                        if (data.getExitCountdown() == -1 ||
                                (data.getExitCountdown() > 0 && data.getExitCountdown() > getHeartbeatInterval())) {
                            // 未强退 或 距离强退时间 > 心跳时间, 正常请求
                            LogUtil.w(TAG, "checkFcm 无倒计时 或 倒计时 > 心跳间隔, 开始心跳 ");
                            start();
                        } else {
                            // 距离强退时间 <= 心跳时间, 停止心跳
                            LogUtil.w(TAG, "checkFcm 倒计时 <= 心跳间隔, 停止心跳");
                            stop();
                        }
                        break;
                    case 2: {
                        // The heartbeat is stopped before the alert is built; the background flag
                        // is false here, and showFcmAlert still saves the info instead if the app
                        // is in the background.
                        stop();
                        FCMInfo fcmInfo = new FCMInfo();
                        fcmInfo.setOpenId(AppController.getInstance().getOpenId(SdkRuntime.getContext()));
                        fcmInfo.setTitle(data.getTitle());
                        fcmInfo.setMsg(data.getMsg());
                        fcmInfo.setType(data.getStatus());
                        fcmInfo.setTourist(data.isTourist());
                        fcmInfo.setBackground(false);
                        fcmInfo.setRetryEnabled(false);
                        showFcmAlert(fcmInfo, false, false);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onError(ExError error) {
                LogUtil.w(TAG, "checkLogin onError: " + error);
                setLoginChecking(false);
                // In mode 1 an error still starts the heartbeat. Otherwise the user sees a
                // retryable error alert.
                if (AppController.getInstance().getGlobalData(SdkRuntime.getContext()).getMode() == 1) {
                    // 请求错误, 模式一时开启心跳
                    start();
                } else {
                    FCMInfo fcmInfo = new FCMInfo();
                    fcmInfo.setOpenId(AppController.getInstance().getOpenId(SdkRuntime.getContext()));
                    fcmInfo.setTitle(ResourceUtil.getString(SdkRuntime.getContext(), "super_error"));
                    fcmInfo.setMsg(ResourceUtil.getString(SdkRuntime.getContext(), "super_check_fcm_error", error.getMsg()));
                    fcmInfo.setType(2);
                    fcmInfo.setTourist(false);
                    fcmInfo.setRetryEnabled(true);
                    fcmInfo.setBackground(false);
                    showFcmAlert(fcmInfo, false, true);
                    stop();
                }
            }
        });
    }

    /**
     * 支付请求
     */
    void checkPay(Context ctx, float price, final Callback2<Void> callback) {
        LogUtil.d(TAG, "checkPay: ctx: " + ctx + ", price: " + price + ", callback: " + callback);
        // With anti-addiction disabled, a non-null callback succeeds on the UI thread without any
        // request being sent.
        if (!isFcmEnabled() && callback != null) {
            // 防沉迷未开启, 直接处理成功
            SdkRuntime.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onFinished(null);
                }
            });
            return;
        }

        SdkApi.requestRecharge(ctx, 2, price, new Callback3() {
            @Override
            public void onSuccess(Object data) {
                handleBillData((BillData) data);
            }

            private void handleBillData(BillData data) {
                LogUtil.d(TAG, "checkPay onSuccess: data: " + data);
                // Status 3 parks the pay and shows the alert with fromPay set, so it appears even
                // in the background and ignores antiAddictionShown.
                if (data.getStatus() == 3) {
                    // 需要实名认证
                    pendingPrice = price;
                    pendingCallback = callback;
                    FCMInfo fcmInfo = new FCMInfo();
                    fcmInfo.setOpenId(AppController.getInstance().getOpenId(SdkRuntime.getContext()));
                    fcmInfo.setTitle(data.getTitle());
                    fcmInfo.setMsg(data.getMsg());
                    fcmInfo.setType(data.getStatus());
                    fcmInfo.setTourist(data.isTourist());
                    fcmInfo.setBackground(false);
                    fcmInfo.setRetryEnabled(false);
                    showFcmAlert(fcmInfo, true, false);
                } else {
                    // Any status other than 3 lets the payment go ahead.
                    if (callback != null) {
                        SdkRuntime.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onFinished(null);
                            }
                        });
                    }
                    pendingCallback = null;
                }
            }

            @Override
            public void onError(ExError error) {
                LogUtil.w(TAG, "checkPay onError: " + error);
                if (callback != null) {
                    SdkRuntime.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onFail(error.getMsg());
                        }
                    });
                }
                // Dropped so a later verification result cannot replay a pay check that already
                // failed.
                pendingCallback = null;
            }
        });
    }

    /**
     * 处理后台保存的防沉迷信息
     */
    void handleFcmInfo(FCMInfo fcmInfo) {
        LogUtil.d(TAG, "checkFCMInfo: info: " + fcmInfo);
        // With no saved info, the heartbeat is resumed only when anti-addiction is enabled, an
        // openId is present and the auth status is 1.
        if (fcmInfo == null) {
            // 尝试进行恢复心跳
            if (!isFcmEnabled()) {
                LogUtil.d(TAG, "checkFCMInfo: 关闭防沉迷");
                return;
            }

            UserData userData = AppController.getInstance().getUserData(SdkRuntime.getContext());
            if (userData != null &&
                    !TextUtils.isEmpty(userData.getOpenId()) &&
                    userData.getAuthStatus() == 1) {
                // 已登录且受限制, 进行心跳
                LogUtil.d(TAG, "checkFCMInfo: 开始/恢复心跳");
                start();
            } else {
                LogUtil.d(TAG, "checkFCMInfo: 未登录或无限制");
            }
            return;
        }

        // Saved info is replayed by type: 0 stops the heartbeat, 1 restarts it if enabled, and 2
        // shows the saved alert again.
        switch (fcmInfo.getType()) {
            case 0:
                stop();
                break;
            case 1:
                if (isFcmEnabled()) {
                    start();
                }
                break;
            case 2: {
                // The saved retry flag decides whether the replayed alert offers a retry.
                showFcmAlert(fcmInfo, false, fcmInfo.isRetryEnabled());
            }
            break;
            default:
                break;
        }
    }

    /**
     * showRetry is true only for the request-error alerts, whose info has retry enabled, and for
     * such an alert saved in the background and shown again.
     */
    private void showFcmAlert(FCMInfo fcmInfo, boolean fromPay, boolean showRetry) {
        LogUtil.d(TAG, "showFCMAlert: info: " + fcmInfo + ", fromPay: " + fromPay + ", showRetry: " + showRetry);

        if (fcmInfo == null) {
            return;
        }

        boolean isOnForeground = ApkUtils.isAppOnForeground(SdkRuntime.getContext());
        LogUtil.d(TAG, "showFCMAlert: isOnForeground = " + isOnForeground);
        // 非支付发起且应用处于后台时, 仅保存数据
        // 如若当前处于支付界面, 强行弹出界面
        if (!fromPay && !isOnForeground) {
            fcmInfo.setBackground(true);
            // 保存本次防沉迷数据
            ChannelManager.getInstance().saveFcmInfo(fcmInfo);
            LogUtil.d(TAG, "showFCMAlert: 应用当前处于后台,保存数据");
            return;
        }

        // Pay alerts skip the duplicate check and leave the flag untouched, so they never block
        // later game alerts.
        if (!fromPay) {
            // 防沉迷界面是否已经展示
            if (isAntiAddictionShown()) {
                LogUtil.w(TAG, "showFCMAlert: 登录防沉迷界面正在展示中, 无需重复");
                return;
            }

            setAntiAddictionShown(true);
        }

        // 清空保存的防沉迷信息
        ChannelManager.getInstance().saveFcmInfo(null);

        // 界面展示
        AntiAddictionActivity.show(SdkRuntime.getContext(), fcmInfo.getTitle(), fcmInfo.getMsg(),
                fcmInfo.getType(), fcmInfo.isTourist(), fcmInfo.getExtra(), showRetry);
    }

    /**
     * After the configured verify delay, this clears the shown flag, resets the auth status to 0,
     * saves, and runs checkLogin again so a fresh response decides the next state.
     */
    public void onGameLimitedVerified(VerifyResult result) {
        LogUtil.d(TAG, "onGameLimitedVerified: result: " + result);
        // 变更认证状态
        // 延时请求
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAntiAddictionShown(false);
                AppController.getInstance().getUserData(SdkRuntime.getContext()).setAuthStatus(0);
                AppController.getInstance().saveData(SdkRuntime.getContext());
                checkLogin(SdkRuntime.getContext());
            }
        }, ConfigManager.getInstance(SdkRuntime.getContext()).getVerifyDelay());
    }

    public void onPayLimitedVerified(VerifyResult result) {
        LogUtil.d(TAG, "onPayLimitedVerified: result: " + result);
        // A null result is treated as a failed verification, and the parked callback fails with a
        // verification-failure message.
        if (result == null) {
            if (pendingCallback != null) {
                SdkRuntime.runOnUiThread(new Runnable() {
                    public void run() {
                        pendingCallback.onFail(ResourceUtil.getString(SdkRuntime.getContext(), "super_verify_fail"));
                        pendingCallback = null;
                    }
                });
            }
        } else {
            // When payment is blocked by configuration, the parked callback fails with an empty
            // message. Otherwise checkPay runs again with the parked price and callback, and its
            // response either parks them again or completes the payment.
            if (ConfigManager.getInstance(SdkRuntime.getContext()).isPayBlocked()) {
                // 不允许支付
                if (pendingCallback != null) {
                    SdkRuntime.runOnUiThread(new Runnable() {
                        public void run() {
                            pendingCallback.onFail("");
                            pendingCallback = null;
                        }
                    });
                }
            } else {
                // 认证成功, 继续支付逻辑
                checkPay(SdkRuntime.getContext(), pendingPrice, pendingCallback);
            }
        }
    }
}
