/*
 * Keeps the SDK's account state in one process-wide instance and passes most account, gift,
 * bespeak, message, coupon and QR-code operations to ApiClient. Each asynchronous response becomes
 * a listener callback with an integer code, in most places 1000 for success, 1001 for failure,
 * 1004 for rejected input, 2002 for not initialised and 3000 for not logged in. init must run
 * first: it resolves gameId, channel and sunChannel, hands them to ApiClient and, when the server
 * answers, stores the InitResult and sets isInit, which later methods check. Every login path ends
 * in loginResult, which builds the Session held in mLoginSession; most later requests send its
 * sessionId and loginInfo. Cached lists of messages, gifts and bespeaks are filled from responses
 * and dropped on logout or when a different uid logs in.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.changzhi.TcpManager;
import com.changzhi.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.BespeakResult;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.NetGatewayListener;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.SyncUserInfoResult;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.PlayTimeListener;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.utils.ChannelUtil;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.SpChannelUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Only getInstance is synchronized; all other fields are read and written without locks, both from
 * the public methods and from the ApiClient callbacks they register.
 */
public class AccountMgr {

    private static final String TAG = "AccountMgr";

    /**
     * Default passed to Bundle.getInt, which returns it when a meta-data key is absent or not
     * stored as an int, so init can tell a missing integer id from a real one and fall back to
     * string lookups.
     */
    private static final int INT_INVALID_VALUE = -1;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AccountMgr instance;

    /**
     * Session of the current user, set by autoLogin or loginResult and null until one of them
     * runs. logoutPage only sets its isLogin to false and keeps the object, so getCurSession can
     * still return it afterwards.
     */
    private Session mLoginSession;

    /**
     * Server configuration from the init request, null until that request succeeds; the flags
     * ispaylimit, iscoupon, isrealauth, isonlinenet, quickReg and ldstoregameid are read from it.
     */
    private InitResult mInitResult;

    /**
     * Copied from mInitResult.quickReg when init succeeds; 0 until then.
     */
    private int mRegType;

    /**
     * uid of the last user seen, set by autoLogin, loginResult and registerAccount. loginResult
     * compares it with the incoming uid to drop caches, and the verification-code, bind-phone and
     * ID-card requests send it.
     */
    private String mUserId;

    private Context mContext;

    /**
     * Listener of the latest loginResult call, stored only when gameId is neither "8888" nor "58";
     * logoutPage reports logout codes through it.
     */
    private LoginListener mLoginListener;

    /**
     * gameId, channel and sunChannel start empty and are filled by init from InitInfo or manifest
     * meta-data, then possibly overridden by the APK channel and the SP channel.
     */
    private String gameId = "";
    private String channel = "";
    private String sunChannel = "";
    /**
     * Ids of booked games as strings; replaced by getUserBespeakInfo on code 0, extended by
     * onBespeak, and nulled on logout.
     */
    private List<String> bespeakList;
    /**
     * Cache for getMsgList; nulled by clearData and logoutPage.
     */
    private List<AccountMsgInfo> msgInfos;
    /**
     * Received gifts, with gifts of the current store game moved to the front by getPackageData
     * and new claims inserted at index 0 by addReceivePackage.
     */
    private List<PackageResultInfo.DataBean.ReceivedlistBean> mReceivedListBeans;
    /**
     * Unreceived gifts from the last successful getPackageData; addReceivePackage moves a bean
     * from here into the received list.
     */
    private List<PackageResultInfo.DataBean.ReceivedlistBean> mGiftListBeans;

    /**
     * True once the server init succeeds, or right away when InitInfo.isAutoInit is set.
     */
    private boolean isInit = false;

    /**
     * Callbacks waiting for init. Every init call that is not already initialised adds to it, and
     * initCallback answers and clears them together, so calls made while one request is pending
     * share that request's result.
     */
    private List<RequestListener> mInitListeners = new ArrayList<>();
    /**
     * Listeners waiting for one pending getLdBitDetails request; created on first use.
     */
    private List<LdBitDetailsListener> ldBitDetailsListeners;

    /**
     * True while the init request is pending, so repeated init calls only queue their callback
     * instead of sending another request.
     */
    private boolean isLoadInitData = false;
    /**
     * Read from the LD_CLOSE_BAIDU meta-data with default false; it is set only when gameId is not
     * supplied in InitInfo.
     */
    private boolean isCloseBaidu;

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized AccountMgr getInstance() {
        if (instance == null) {
            instance = new AccountMgr();
        }

        return instance;
    }

    /**
     * 判断用户是否登录状态
     *
     * @return true 登录状态 false 未登录状态
     */
    public boolean isLogin() {
        if (mLoginSession != null && mLoginSession.isLogin) {
            return true;
        }
        return false;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isPayVerifyCard() {
        // True only when init has succeeded and the server's ispaylimit is exactly 1; a missing
        // InitResult or any other value gives false.
        return !(mInitResult == null || mInitResult.ispaylimit != 1);
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channel;
    }

    public String getSunChannelId() {
        return sunChannel;
    }

    public InitResult getInitResult() {
        return mInitResult;
    }

    public void cancelLogin() {
        // Cancels the call ApiClient tracks under the "login" key, the same key that login's
        // callback clears when a response arrives.
        ApiClient.getInstance(mContext).clearCall("login");
    }

    /**
     * 获取当前用户是否实名制
     *
     * @return the int
     */
    public int getRealAuth() {
        // Returns 0 until init has produced an InitResult.
        return mInitResult != null ? mInitResult.isrealauth : 0;
    }

    public boolean isCloseBaidu() {
        return isCloseBaidu;
    }

    /**
     * 获取用户token
     *
     * @return 用户token，未登录时为空字符串
     */
    public String getUserToken() {
        // The token is the session's sign field, set from data.sign in loginResult.
        return (mLoginSession != null && mLoginSession.sign != null) ? mLoginSession.sign : "";
    }

    /**
     * 获取用户id
     *
     * @return 用户id，未登录时为空字符串
     */
    public String getUserId() {
        // The id is the session's sessionId, which loginResult fills with the server uid.
        return (mLoginSession != null && mLoginSession.sessionId != null) ? mLoginSession.sessionId : "";
    }

    /**
     * 获取注册方式
     *
     * @return the int
     */
    public int getRegType() {
        return mRegType;
    }

    /**
     * 判断当前游戏是否显示优惠券信息
     *
     * @return true 显示优惠券 false 不显示优惠券
     */
    public boolean isShowCoupon() {
        // Same rule as isPayVerifyCard, using the iscoupon flag: only exactly 1 gives true.
        return !(mInitResult == null || mInitResult.iscoupon != 1);
    }

    /**
     * 获取当前用户的信息
     *
     * @return 当前用户的基本信息
     */
    public Session getCurSession() {
        // Prefers the in-memory session, even after logout, because logoutPage keeps it. Otherwise
        // it falls back to element 0 of the sessions stored in UserDataBase, or null when the
        // database returns none.
        if (mLoginSession != null) {
            return mLoginSession;
        }

        Session[] sessions = UserDataBase.getInstance(mContext).getAllSessions();
        if (sessions != null && sessions.length >= 1) {
            return sessions[0];
        }
        return null;
    }


    /**
     * Adopts a stored session as the logged-in one with no server call. When a user is already
     * logged in it returns false and changes nothing; session must be non-null, and its sessionId
     * becomes mUserId.
     */
    public boolean autoLogin(Session session) {
        if (isLogin()) {
            return false;
        }
        mLoginSession = session;
        mUserId = mLoginSession.sessionId;
        mLoginSession.isLogin = true;
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化所有数据
     *
     * @param context
     * @param info
     * @param callback
     */
    public void init(final Context context, final InitInfo info, final RequestListener callback) {
        // Already initialised: answers at once with 1000 without queueing the callback or sending
        // a request.
        if (isInit()) {
            callback.callback(1000, "初始化成功");
            return;
        }
        // Queued before any check, so the error paths below also reach this callback through
        // initCallback.
        mInitListeners.add(callback);

        // A request is already pending; the callback just queued is answered when that request
        // completes.
        if (isLoadInitData) {
            return;
        }

        // appSecret is the only required field; a null info or empty secret fails every queued
        // callback with 1004.
        if (info == null || info.appSecret == null || info.appSecret.equals("")) {
            initCallback(1004, "参数错误！");
            return;
        }

        // This context is kept for all later ApiClient, database and broadcast calls.
        mContext = context;
        UserDataBase.getInstance(context);

        ApiConfig.getInstance().setApiConfig(info);

        // An explicit gameId in InitInfo takes priority; channel and sunChannel are then copied
        // from InitInfo as given, and meta-data is not read.
        if (info.gameId != null && !info.gameId.equals("")) {
            gameId = info.gameId;
            channel = info.channel;
            sunChannel = info.sunChannel;
        } else {
            //获取渠道号内容，gameId，pc，spc，在androidmanifest.xml文件中配置
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {

                        // Integer meta-data is tried first, LD_GAME_ID before GAME_ID. All three
                        // ids must be ints for this branch; for example LD_GAME_ID 101, CHANNEL_ID
                        // 5 and SUN_CHANNEL_ID 2 give "101", "5" and "2".
                        int intGameId = applicationInfo.metaData.getInt("LD_GAME_ID", INT_INVALID_VALUE);
                        if (intGameId == INT_INVALID_VALUE) {
                            intGameId = applicationInfo.metaData.getInt("GAME_ID", INT_INVALID_VALUE);
                        }
                        int intChannelId = applicationInfo.metaData.getInt("CHANNEL_ID", INT_INVALID_VALUE);
                        int intSunChannelId = applicationInfo.metaData.getInt("SUN_CHANNEL_ID", INT_INVALID_VALUE);

                        if (intGameId != INT_INVALID_VALUE && intChannelId != INT_INVALID_VALUE && intSunChannelId != INT_INVALID_VALUE) {
                            gameId = String.valueOf(intGameId);
                            channel = String.valueOf(intChannelId);
                            sunChannel = String.valueOf(intSunChannelId);
                        } else {
                            // Otherwise all three are read again as strings. Bundle.getString
                            // returns the default for a value of another type, so an id stored as
                            // an int reads back as "" here.
                            gameId = applicationInfo.metaData.getString("LD_GAME_ID", "");
                            if (gameId.equals("")) {
                                gameId = applicationInfo.metaData.getString("GAME_ID", "");
                            }
                            channel = applicationInfo.metaData.getString("CHANNEL_ID", "");
                            sunChannel = applicationInfo.metaData.getString("SUN_CHANNEL_ID", "");
                        }

                        /**用于设置是否关闭百度导流能力，默认不关闭，false表示不关闭**/
                        isCloseBaidu = applicationInfo.metaData.getBoolean("LD_CLOSE_BAIDU", false);

                        // Any id still empty fails init with 2000 and no request is sent.
                        if (gameId.equals("") || channel.equals("") || sunChannel.equals("")) {
                            initCallback(2000, "游戏渠道配置错误！");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                initCallback(2001, "游戏渠道配置异常！");
                return;
            }
        }

        // A channel embedded in the APK, in "channel-sunChannel" form, overrides both earlier
        // sources. For example "12-3" sets channel "12" and sunChannel "3", parts after the second
        // are ignored, and a value with no dash changes nothing.
        String apkChannel = ChannelUtil.getChannel(context);
        if (apkChannel != null && !apkChannel.equals("")) {
            String[] parts = apkChannel.split("-");
            if (parts.length >= 2) {
                channel = parts[0];
                sunChannel = parts[1];
            }
        }

        // The SP channel is applied after the APK channel, so when both exist this one wins; it
        // uses the same dash format.
        String sp = SpChannelUtil.getSpChannel(mContext, mContext.getPackageName());
        if (sp != null && !sp.equals("")) {
            String[] parts = sp.split("-");
            if (parts.length >= 2) {
                channel = parts[0];
                sunChannel = parts[1];
            }
        }

        Logger.d(TAG, "gameId:" + gameId);
        Logger.d(TAG, "channelId:" + channel);
        Logger.d(TAG, "sunChannelId:" + sunChannel);

        // Hands ApiClient the resolved ids and appSecret before the init request below is sent.
        ApiClient.getInstance(context).setInit(
                gameId, channel, sunChannel, info.appSecret);
        // With isAutoInit the manager reports itself initialised immediately, so login and other
        // isInit checks pass before the server answers, while mInitResult stays null until the
        // response arrives.
        if (info.isAutoInit) {
            isInit = true;
        }
        isLoadInitData = true;
        // The callback first clears ApiClient's "init" call entry, then hands the response to
        // resultInitData.
        ApiClient.getInstance(context).init(new RequestCallback<ApiResponse<InitResult>>() {
            @Override
            public void callback(ApiResponse<InitResult> response) {
                ApiClient.getInstance(mContext).clearCall("init");
                resultInitData(response);
            }
        });
    }

    /**
     * Ends the pending phase first so a failed init can be retried by calling init again. A null
     * response, or one that is not successful, fails all waiters with 1001; success stores the
     * data, copies quickReg into mRegType and reports 1000 with the server message.
     */
    private void resultInitData(ApiResponse<InitResult> response) {
        isLoadInitData = false;
        if (response == null) {
            initCallback(1001, "网络异常！");
            return;
        }

        if (!response.isSuccess()) {
            initCallback(1001, response.message);
            return;
        }

        isInit = true;
        mInitResult = response.data;
        //设置注册方式
        mRegType = mInitResult.quickReg;

        initCallback(1000, response.message);
    }

    /**
     * Answers waiters in the order they called init, then empties the list so each callback fires
     * once.
     */
    private void initCallback(int code, String result) {
        if (mInitListeners != null && mInitListeners.size() > 0) {
            for (RequestListener listener : mInitListeners) {
                listener.callback(code, result);
            }
            mInitListeners.clear();
        }
    }

    /**
     * 用户登录
     *
     * @param loginInfo 登录参数
     * @param callback  登录回调方法
     */
    public void login(final LoginInfo loginInfo, final LoginListener callback) {
        // Requires init and answers 2002 with a null session otherwise.
        if (!isInit()) {
            callback.callback(2002, "用户未初始化！", null);
            return;
        }

        // When VerifyDesc.checkLogin returns false the method stops here without calling callback
        // itself.
        if (!VerifyDesc.checkLogin(loginInfo, callback)) {
            return;
        }

        // loginInfo.username is passed on to loginResult, which uses it to obtain the Session
        // through Session.getSession.
        ApiClient.getInstance(mContext).login(loginInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo result) {
                ApiClient.getInstance(mContext).clearCall("login");
                loginResult(result, loginInfo.username, callback);
            }
        });
    }

    /**
     * Unlike login, this skips the init and input checks and only goes to loginResult when the
     * code is 200 with data. Other codes reach callback unchanged, including 12, 27 and 31, which
     * loginResult would treat specially; a null response becomes 1001.
     */
    public void qrCodeLogin(final LoginInfo loginInfo, final LoginListener callback) {
        ApiClient.getInstance(mContext).qrCodeLogin(loginInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo result) {
                ApiClient.getInstance(mContext).clearCall("qrcode_login");
                if (result != null && result.code == 200 && result.data != null) {
                    loginResult(result, "", callback);
                } else {
                    if (result != null) {
                        callback.callback(result.code, result.message, null);

                    } else {
                        callback.callback(1001, "网络异常", null);
                    }
                }

            }
        });
    }

    /**
     * Parses a login response in JSON with Gson and runs it through loginResult with an empty user
     * name. Gson returns null for empty input, which loginResult reports as 1001.
     */
    public void setLoginResult(String result, LoginListener listener) {
        LoginResultInfo info = new Gson().fromJson(result, LoginResultInfo.class);
        loginResult(info, "", listener);
    }


    /**
     * Shared end point of login, qrCodeLogin and setLoginResult: it fills a Session from the
     * response, stores it as mLoginSession and, on success, persists it and starts follow-up
     * requests.
     */
    public void loginResult(LoginResultInfo info, String userName, LoginListener callback) {
        // Without a callback nothing happens, not even storing the session.
        if (callback == null) {
            return;
        } else if (info == null) {
            callback.callback(1001, "网络错误", null);
            return;
        }

        if (!gameId.equals("8888") && !gameId.equals("58")) {
            mLoginListener = callback;
        }

        // The Session is obtained for userName before the response is examined; it becomes
        // mLoginSession only when the response carries data.
        Session session = Session.getSession(mContext, userName);
        LoginResultInfo.DataBean data = info.data;

        // Switching to a different uid drops the cached message list and received packages of the
        // previous user.
        if (mUserId != null && data != null && !mUserId.equals(data.uid)) {
            clearData();
        }

        // Copies the server fields into the session. Integer flags become booleans only when equal
        // to 1; for example isadult 2 gives isAdult false.
        if (data != null) {
            mUserId = data.uid;
            session.sessionId = data.uid;
            if (data.isbindphone == 1) {
                session.hasPhone = true;
            } else {
                session.hasPhone = false;
            }
            session.sign = data.sign;
            session.userName = data.username;
            session.loginInfo = data.token;
            session.realName = data.realname;
            session.timestamp = data.timestamp;
            session.cardId = data.cardID;
            session.isAdult = data.isadult == 1;
            session.isRegister = data.isreg == 1;
            session.firstlogin = data.firstlogin == 1;

            // The nickname arrives URL-encoded in UTF-8; if decoding throws, the error is logged
            // and the session keeps whatever nickName it had.
            try {
                if (data.nickname != null) {
                    session.nickName = URLDecoder.decode(data.nickname, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            session.avatarUrl = data.portraiturl;
            // ldbit and viplevel are stored as strings by concatenation, so a numeric 35 becomes
            // "35".
            session.ldbit = "" + data.ldbit;
            session.mobile = data.phone;
            session.notice = data.msglist;
            session.isbindwxqq = data.isbindwxqq;
            session.gametimes = data.gametimes;
            mLoginSession = session;
            mLoginSession.vipLevel = "" + data.viplevel;
        }


        // Code 12 asks for SMS verification. The callback gets 3004 with the current session, or
        // with a new empty one whose mobile is "" when no data arrived, and nothing is marked
        // logged in or saved.
        if (info.code == 12) {
            if (mLoginSession == null) {
                Session emptySession = new Session();
                //设置为空
                emptySession.mobile = "";
                callback.callback(3004, "需要验证手机短信", emptySession);
            } else {
                callback.callback(3004, "需要验证手机短信", mLoginSession);
            }
            return;
        } else if (info.code == 27) {
            info.code = 200;
            mLoginSession.isForceVerifyCardId = true;
        } else if (info.code == 31) {
            info.code = 200;
            mLoginSession.isShowNotice = true;
        }

        // Success marks the session logged in with autoLogin 1 and saves it through
        // AccountFileSystem before the follow-up requests start.
        if (info.code == 200) {
            mLoginSession.isLogin = true;
            mLoginSession.autoLogin = 1;
            AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
            // Only for gameId "8888", "58" or "6666" is the profile pushed back to the server
            // through syncUserInfo.
            if (gameId.equals("8888") || gameId.equals("58") || gameId.equals("6666")) {
                syncUserInfo(mLoginSession);
            }

            // For gameId "58" or "12345" a USER_LOGIN broadcast, limited to this app's package,
            // announces the login; logoutPage sends the matching USER_LOGOUT.
            if (gameId != null && (gameId.equals("58") || gameId.equals("12345")) && mContext != null) {
                Intent intent = new Intent("com.ld.sdk.USER_LOGIN");
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }

            // Refreshes the bespeak cache, starts ImageUploadManager for this uid and reloads
            // gifts, all with null listeners, before the caller's callback; their results only
            // fill caches.
            getUserBespeakInfo(null);

            ImageUploadManager.getInstance().init(mContext, mLoginSession.sessionId);

            //登录成功获取我的礼包
            getPackageData(null);

            callback.callback(1000, info.message, mLoginSession);
        } else {
            // Failures always reach the caller as 1001 with a null session. The server message is
            // used when present; otherwise the fallback text depends on whether the code is 0 or
            // some other value.
            String errInfo;
            if (info.code != 0) {
                errInfo = (info.message != null && !info.message.equals("")) ? info.message : "数据解析异常";
            } else {
                errInfo = (info.message != null && !info.message.equals("")) ? info.message : "网络异常！";
            }
            callback.callback(1001, errInfo, null);
        }

    }

    /**
     * 主动请求保活接口
     */
    public void startKeepAlive(final NetGatewayListener listener) {
        // Acts only when logged in, when init data exists and when isonlinenet is 1. A null or
        // unsuccessful response is dropped, so listener fires only with a successful gateway.
        if (isLogin() && mInitResult != null) {
            if (mInitResult.isonlinenet == 1) {
                ApiClient.getInstance(mContext).selectGameNetGateway(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<NetGatewayInfo>>() {
                    @Override
                    public void callback(ApiResponse<NetGatewayInfo> response) {
                        if (response != null && response.isSuccess()) {
                            listener.callback(response.data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing unless logged in. It sends logout to the server without waiting, marks the
     * session logged out, drops all caches, sends USER_LOGOUT for the same game ids as
     * loginResult, closes the TCP connection, and then uses logoutState to decide on saving and
     * notification.
     */
    public void logoutPage(int logoutState) {
        if (isLogin()) {
            try {
                //发送到服务器
                loginOut();

                mLoginSession.isLogin = false;

                msgInfos = null;
                mReceivedListBeans = null;
                mGiftListBeans = null;
                bespeakList = null;

                //游戏包58、12345刷新登录数据
                if (gameId != null && (gameId.equals("58") || gameId.equals("12345")) && mContext != null) {
                    Intent intent = new Intent("com.ld.sdk.USER_LOGOUT");
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
                TcpManager.getInstance().closeTcp();
                clearData();

                // States other than 88 and 89 set autoLogin to 0 and save the session when it has
                // a loginInfo token. 88 is turned into 2 and 89 suppresses the callback. For
                // example, 88 saves nothing and the listener gets 2 with the logout text, while 3
                // saves and the listener gets 3 with the account-cancel text.
                if (logoutState != 88 && logoutState != 89) {
                    //把本地文件改为自动登录失效
                    mLoginSession.autoLogin = 0;
                    if (mLoginSession.loginInfo != null && !mLoginSession.loginInfo.equals("")) {
                        AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
                    }
                } else if (logoutState != 89) {
                    //主动注销登录
                    logoutState = 2;
                }

                if (mLoginListener != null && logoutState != 89) {
                    if (logoutState == 3) {
                        //注销返回
                        mLoginListener.callback(logoutState, "注销账号", mLoginSession);
                    } else {
                        mLoginListener.callback(logoutState, (logoutState == 2 ? "退出登录" : "退出游戏"), mLoginSession);
                    }
                }
            } catch (Exception e) {
                // An exception at any step is logged and the later steps are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行退出登录
     */
    private void loginOut() {
        //发送到服务器
        if (mLoginSession != null) {
            // The response is ignored, so the local logout in logoutPage never waits on the
            // server.
            ApiClient.getInstance(mContext).loginout(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                @Override
                public void callback(ApiResponse response) {

                }
            });
        }
    }

    /**
     * 注销账号
     */
    public void tovoidUser(final RequestListener listener) {
        // Checks only that a session object exists, not isLogin. Success gives 1000, failure 1001
        // through checkResult, and no session gives 1001.
        if (mLoginSession != null) {
            ApiClient.getInstance(mContext).tovoidUser(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                @Override
                public void callback(ApiResponse response) {
                    if (AccountMgr.this.checkResult(response, listener)) {
                        listener.callback(1000, response.message);
                    }
                }
            });
        } else {
            listener.callback(1001, "未登录");
        }
    }

    public void unBindQQWX(final String bindtype, final RequestListener listener) {
        // The four bind methods treat isbindwxqq as two flags: 1 WX only, 2 QQ only, 3 both, 0
        // neither. Unbinding WX from 3 leaves 2, and from any other value leaves 0. A session and
        // a non-null bindtype are required.
        ApiClient.getInstance(mContext).unBindQQWX(mLoginSession.sessionId, mLoginSession.loginInfo, bindtype, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (checkResult(response, listener)) {

                    if (bindtype.equals("WX")) {
                        mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 3 ? 2 : 0;
                    } else if (bindtype.equals("QQ")) {
                        mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 3 ? 1 : 0;
                    }
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    public void bindQQ(String openid, String token, String nickName, final RequestListener listener) {
        ApiClient.getInstance(mContext).bindQQ(mLoginSession.sessionId, mLoginSession.loginInfo, openid, token, nickName, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                // On success QQ is added: 1 becomes 3, and any other value becomes 2.
                if (checkResult(response, listener)) {
                    if (response != null) {
                        if (response.code == 200) {
                            mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 1 ? 3 : 2;
                        }
                    }
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    public void bindWX(String openid, String token, final RequestListener listener) {
        ApiClient.getInstance(mContext).bindWX(mLoginSession.sessionId, mLoginSession.loginInfo, openid, token, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                // On success WX is added: 2 becomes 3, and any other value becomes 1.
                if (checkResult(response, listener)) {
                    if (response != null) {
                        if (response.code == 200) {
                            mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 2 ? 3 : 1;
                        }
                    }
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    public void cancelAccountVerify(String phone, String code, final RequestListener listener) {
        // Verifies an SMS code in the "cancel" scene, the same string getType gives for
        // TYPE_LOGOFF_ACCOUNT; no local state is changed.
        ApiClient.getInstance(mContext).verifySms(
                phone, code, "cancel", new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse result) {
                        if (checkResult(result, listener)) {
                            listener.callback(1000, result.message);
                        }
                    }
                });
    }

    /**
     * Drops only messages and received gifts; logoutPage nulls the unreceived gifts and bespeaks
     * itself.
     */
    private void clearData() {
        msgInfos = null;
        mReceivedListBeans = null;
    }

    /**
     * 注册用户
     *
     * @param accountInfo 注册信息
     * @param listener    回调方法
     */
    public void registerAccount(final AccountInfo accountInfo, final RequestListener listener) {
        // Registration does not log the user in: only mUserId takes the new uid, which bindPhone,
        // waitCode and verifyIdCard then send.
        if (!isInit) {
            listener.callback(2002, "用户未初始化！");
            return;
        }

        // The VerifyDesc validators return "" for valid input and an error message otherwise,
        // which is passed back as 1004.
        String error = VerifyDesc.accountRegister(accountInfo.userName,
                accountInfo.password, accountInfo.confirmNewPwd);
        if (!error.equals("")) {
            listener.callback(1004, error);
            return;
        }

        ApiClient.getInstance(mContext).accountReg(
                accountInfo, new RequestCallback<LoginResultInfo>() {
                    @Override
                    public void callback(LoginResultInfo result) {
                        if (result == null || result.code != 200 || result.data == null) {
                            listener.callback(1001, result == null ? "网络异常！" : result.message);
                            return;
                        }
                        mUserId = result.data.uid;
                        listener.callback(1000, result.message);
                    }
                });
    }

    /**
     * 绑定手机号码
     *
     * @param accountInfo 手机号码信息
     * @param listener    回调方法
     */
    public void bindPhone(final AccountInfo accountInfo, final RequestListener listener) {
        // Sends mUserId rather than the session token; on success dealVerifyResult records the
        // phone on the session if one exists.
        String error = VerifyDesc.phoneAndCodeValidation(accountInfo.phone, accountInfo.verifyCode);
        if (!error.equals("")) {
            listener.callback(1004, error);
            return;
        }
        ApiClient.getInstance(mContext).bind_phone(
                mUserId, accountInfo.phone, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        dealVerifyResult(response, accountInfo.phone, listener);
                    }
                });
    }

    /**
     * 修改绑定手机号
     *
     * @param accountInfo 原手机号、新手机号及短信验证码
     * @param listener    回调方法
     */
    public void modifyPhone(final AccountInfo accountInfo,
                            final RequestListener listener) {
        // Validates the new number and the code, but the request carries both the old and the new
        // number; on success the new one is stored. mLoginSession must be set.
        String error = VerifyDesc.phoneAndCodeValidation(accountInfo.newPhone,
                accountInfo.verifyCode);
        if (!error.equals("")) {
            listener.callback(1004, error);
            return;
        }

        ApiClient.getInstance(mContext).modifyPhone(
                mLoginSession.sessionId,
                mLoginSession.loginInfo,
                accountInfo.phone,
                accountInfo.newPhone,
                accountInfo.verifyCode,
                new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        dealVerifyResult(response, accountInfo.newPhone, listener);
                    }
                });
    }

    /**
     * 解绑手机
     *
     * @param accountInfo 手机号及验证码
     * @param listener    回调方法
     */
    public void unBindPhone(AccountInfo accountInfo, final RequestListener listener) {
        // Requires a login, then sends only an SMS verification in the "modifyphone" scene; on
        // success dealVerifyResult still sets hasPhone and stores accountInfo.phone.
        if (!isLogin()) {
            listener.callback(2002, "用户未登录！");
            return;
        }

        String error = VerifyDesc.phoneAndCodeValidation(
                accountInfo.phone, accountInfo.verifyCode);
        if (!error.equals("")) {
            listener.callback(1004, error);
            return;
        }

        ApiClient.getInstance(mContext).verifySms(
                accountInfo.phone, accountInfo.verifyCode, "modifyphone", new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        dealVerifyResult(response, accountInfo.phone, listener);
                    }
                });
    }


    /**
     * Shared success handler for the three phone flows: it sets hasPhone and mobile when a session
     * exists, then reports 1000. Failures have already been reported by checkResult.
     */
    private void dealVerifyResult(ApiResponse response, String phone, RequestListener listener) {
        if (checkResult(response, listener)) {
            if (mLoginSession != null) {
                mLoginSession.hasPhone = true;
                mLoginSession.mobile = phone;
            }
            listener.callback(1000, response.message);
        }
    }

    /**
     * 获取验证码
     *
     * @param phone           输入的手机号
     * @param type            发送类型
     * @param requestListener 回调方法
     */
    public void waitCode(String phone, VerifyCodeType type, final RequestListener requestListener) {
        // Unlike most methods, the not-initialised case here reports 1001 rather than 2002.
        if (!isInit()) {
            requestListener.callback(1001, "用户未初始化！");
            return;
        }

        String error = VerifyDesc.phoneValidation(phone);
        if (!error.equals("")) {
            requestListener.callback(1004, error);
            return;
        }

        // getType maps the enum to the server's scene string; a constant it does not list gives
        // "".
        String typeInfo = getType(type);

        ApiClient.getInstance(mContext).get_verify_code(phone, typeInfo, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response == null || response.code != 200) {
                    requestListener.callback(1001, response == null ? "网络异常！"
                            : response.message);
                } else {
                    requestListener.callback(1000, response.message);
                }
            }
        });
    }

    /**
     * Same checks and request as the other overload, but it also returns the code from
     * response.data: a String as it is, a Double through String.valueOf, which keeps the decimal
     * part (1234.0 gives "1234.0"), and "" for anything else.
     */
    public void waitCode(String phone, VerifyCodeType type, final VerifyCodeCallback requestListener) {
        if (!isInit()) {
            requestListener.callback(1001, "用户未初始化！", "");
            return;
        }

        String error = VerifyDesc.phoneValidation(phone);
        if (!error.equals("")) {
            requestListener.callback(1004, error, "");
            return;
        }

        String typeInfo = getType(type);

        ApiClient.getInstance(mContext).get_verify_code(phone, typeInfo, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response == null || response.code != 200) {
                    requestListener.callback(1001, response == null ? "网络异常！"
                            : response.message, "");
                } else {
                    String code = "";
                    if (response.data instanceof String) {
                        code = (String) response.data;
                        requestListener.callback(1000, response.message, code);
                    } else if (response.data instanceof Double) {
                        requestListener.callback(1000, response.message, String.valueOf(response.data));
                    } else {
                        requestListener.callback(1000, response.message, "");
                    }
                }
            }
        });
    }

    /**
     * Both SMS-login types share "login"; constants not listed return "". A null type throws
     * NullPointerException from the switch.
     */
    private String getType(VerifyCodeType type) {
        String typeInfo = "";
        switch (type) {
            case TYPE_BANG_PHONE_CODE:
                typeInfo = "bindphone";
                break;
            case TYPE_UNBIND_PHONE_CODE:
                typeInfo = "modifyphone";
                break;
            case TYPE_FIND_PASSWORD_CODE:
                typeInfo = "pwd";
                break;
            case TYPE_LOGOFF_ACCOUNT:
                typeInfo = "cancel";
                break;
            case TYPE_RECEIVE_PACKAGE:
                typeInfo = "package";
                break;
            case TYPE_USER_GET_VERIFY_SMS_PHONE:
            case TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS:
                typeInfo = "login";
                break;
        }
        return typeInfo;
    }

    /**
     * 验证身份证号
     *
     * @param accountInfo
     * @param listener
     */
    public void verifyIdCard(final AccountInfo accountInfo, final RequestListener listener) {
        // Needs init and a non-empty mUserId, which a registration or a login can supply, before
        // the card number and real name are validated.
        if (!isInit()) {
            listener.callback(2002, "用户未初始化！");
            return;
        }

        if (mUserId == null || mUserId.equals("")) {
            listener.callback(3000, "用户未登录！");
            return;
        }

        String error = VerifyDesc.verifyIdCard(accountInfo.card, accountInfo.realName);
        if (!error.equals("")) {
            listener.callback(1004, error);
            return;
        }

        ApiClient.getInstance(mContext).verifyIdCard(mUserId, accountInfo.card, accountInfo.realName, new RequestCallback<VerifyCardIdResultInfo>() {
            @Override
            public void callback(VerifyCardIdResultInfo result) {
                // On a 200 response the code reads result.data directly. The session, when present
                // and result.isSuccess() holds, takes the card, name, adult flag and authstatus,
                // and the listener receives authstatus as its code instead of 1000.
                if (result == null || result.code != 200) {
                    listener.callback(1001, result != null ? result.message : "网络异常！");
                    return;
                }

                if (mLoginSession != null && result.isSuccess()) {
                    mLoginSession.cardId = accountInfo.card;
                    mLoginSession.realName = accountInfo.realName;
                    mLoginSession.isAdult = result.data.isadult == 1;
                    mLoginSession.authstatus = result.data.authstatus;
                }
                listener.callback(result.data.authstatus, result.message);
            }
        });
    }

    /**
     * 修改密码，使用老密码
     *
     * @param accountInfo 旧密码、新密码及确认密码
     * @param listener    请求回调方法
     */
    public void modifyPwdByOldPwd(final AccountInfo accountInfo, final RequestListener listener) {
        // checkLogin reports 2002 or 3000 itself; when VerifyDesc.passwordValidation returns false
        // the listener is not called here.
        if (!checkLogin(listener)) {
            return;
        }

        if (!VerifyDesc.passwordValidation(mContext, accountInfo.oldPassword, accountInfo.password, accountInfo.confirmNewPwd)) {
            return;
        }

        ApiClient.getInstance(mContext).byOldPwdModifyPws(
                mLoginSession.sessionId, mLoginSession.loginInfo,
                accountInfo.oldPassword, accountInfo.password, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        modifyPassword(response, listener);
                    }
                });
    }

    /**
     * 获取短信验证码找回密码
     *
     * @param accountInfo     手机号、新密码及验证码
     * @param requestListener 回调方法
     */
    public void findPassword(final AccountInfo accountInfo, final RequestListener requestListener) {
        // Needs only init: the request carries the phone, the new password and the SMS code, not
        // the session.
        if (!isInit()) {
            requestListener.callback(2002, "用户未初始化！");
            return;
        }

        String error = VerifyDesc.phoneAndCodePasswordValidation(accountInfo.phone, accountInfo.password, accountInfo.verifyCode);
        if (!error.equals("")) {
            requestListener.callback(1004, error);
            return;
        }
        ApiClient.getInstance(mContext).find_password(
                accountInfo.phone, accountInfo.password, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        modifyPassword(response, requestListener);
                    }
                });
    }


    /**
     * Shared by both password flows; nothing is stored locally on success.
     */
    private void modifyPassword(ApiResponse response, RequestListener listener) {
        if (checkResult(response, listener)) {
            listener.callback(1000, response.message);
        }
    }

    /**
     * 上传头像
     *
     * @param path
     * @param listener
     */
    public void uploadPortrait(final String path, final RequestListener listener) {
        // Sends path as the avatar together with the current nickname, so only the portrait
        // changes. On success path becomes avatarUrl and the profile is sent through syncUserInfo,
        // whatever the gameId, unlike loginResult.
        if (!isLogin()) {
            listener.callback(3000, "用户未登录！");
            return;
        }

        ApiClient.getInstance(mContext).updateUserInfo(path, mLoginSession.nickName, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (checkResult(response, listener)) {
                    mLoginSession.avatarUrl = path;
                    syncUserInfo(mLoginSession);
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    /**
     * 设置用户昵称
     *
     * @param accountInfo
     * @param listener
     */
    public void updateNickName(final AccountInfo accountInfo, final RequestListener listener) {
        // Counterpart of uploadPortrait: it keeps avatarUrl and sends the new nickname. When
        // VerifyDesc.nickNameValidation rejects the name the listener is not called here.
        if (!checkLogin(listener)) {
            return;
        }

        if (VerifyDesc.nickNameValidation(mContext, accountInfo.nickName)) {
            ApiClient.getInstance(mContext).updateUserInfo(
                    mLoginSession.avatarUrl, accountInfo.nickName, mLoginSession.sessionId,
                    mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                        @Override
                        public void callback(ApiResponse response) {
                            if (checkResult(response, listener)) {
                                mLoginSession.nickName = accountInfo.nickName;
                                syncUserInfo(mLoginSession);
                                listener.callback(1000, response.message);
                            }
                        }
                    });
        }
    }

    /**
     * 请求游戏vip信息
     *
     * @param listener
     */
    public void getVipInfo(final VipInfoListener listener) {
        //判断用户是否登录
        if (!isInit() || !isLogin()) {
            // A null result covers every failure: not initialised, not logged in, or a null or
            // unsuccessful response. A null listener is checked only inside the callback.
            listener.callback(null);
            return;
        }

        ApiClient.getInstance(mContext).getVipInfo(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<VipInfo>>() {
            @Override
            public void callback(ApiResponse<VipInfo> response) {
                if (listener == null) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    listener.callback(response.data);
                } else {
                    listener.callback(null);
                }
            }
        });
    }


    /**
     * 获取用户自己预约的列表
     *
     * @param listener
     */
    public void getUserBespeakInfo(final UploadImageListListener listener) {
        // Bespeak responses parsed by BespeakResult use code 0 for success, and only then is the
        // cache replaced. loginResult calls this with null to fill the cache; mLoginSession must
        // be set.
        ApiClient.getInstance(mContext).getUserBespeakInfo(
                mLoginSession.sessionId,
                mLoginSession.loginInfo,
                new ApiStringCallback() {
                    @Override
                    public void onFinish(String result) {
                        BespeakResult bespeakResult = BespeakResult.parse(result);
                        if (bespeakResult.code == 0) {
                            bespeakList = bespeakResult.list;
                        }
                        if (listener != null) {
                            listener.callBack(bespeakResult.code, bespeakResult.info, bespeakResult.list);
                        }
                    }
                });
    }

    /**
     * On code 0 the game id is added to the cache once, so isBespeak reflects it without a new
     * fetch; the cache is updated only when a listener is given.
     */
    public void onBespeak(final String gamedid, final RequestListener listener) {
        ApiClient.getInstance(mContext).onBespeak(
                gamedid,
                mLoginSession.sessionId,
                mLoginSession.loginInfo,
                new ApiStringCallback() {
                    @Override
                    public void onFinish(String result) {
                        BespeakResult bespeakResult = BespeakResult.parse(result);
                        if (listener != null) {
                            if (bespeakResult.code == 0) {
                                if (bespeakList == null) {
                                    bespeakList = new ArrayList<>();
                                }
                                if (!bespeakList.contains(gamedid)) {
                                    bespeakList.add(gamedid);
                                }
                            }
                            listener.callback(bespeakResult.code, bespeakResult.info);
                        }
                    }
                });
    }

    /**
     * Compares by turning gameid into a string, so 205 matches "205" but not "0205".
     */
    public boolean isBespeak(int gameid) {
        if (bespeakList != null) {
            for (String gId : bespeakList) {
                if (gId.equals("" + gameid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取用户的乐币数
     *
     * @param ldBitListener
     */
    public void getLdBitNum(final LdBitListener ldBitListener) {
        // Does nothing when logged out. On failure the listener gets 1001 with empty strings and 0
        // for vipdiscount.
        if (isLogin()) {
            ApiClient.getInstance(mContext).getLdBitNum(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<LdBitResultInfo>() {
                @Override
                public void callback(LdBitResultInfo result) {
                    if (ldBitListener != null) {
                        if (result == null || result.code != 200 || result.data == null) {
                            ldBitListener.ldBit(1001, result == null ? "网络异常！" : result.message, "", "", "", 0, "");
                            return;
                        }
                        ldBitListener.ldBit(1000, result.message, result.data.ldbitnum, result.data.ldscore, result.data.order_status, result.data.vipdiscount, result.data.ldbitcharge);
                    }
                }
            });
        }
    }

    /**
     * 获取礼包数据
     *
     * @param sdkGameId
     * @param listener
     */
    public void getGiftData(int sdkGameId, final GameInfoListener listener) {
        // sdkGameId 0 means the init result's ldstoregameid: 0 with ldstoregameid 77 requests 77,
        // while 12 requests 12. It answers null at once when not initialised, or when 0 is given
        // and no init data exists yet.
        if (!isInit() || (sdkGameId == 0 && mInitResult == null)) {
            listener.listener(null);
            return;
        }

        int ldStoreGameId = (sdkGameId == 0 ? mInitResult.ldstoregameid : sdkGameId);

        ApiClient.getInstance(mContext).getGiftData(ldStoreGameId, new ApiStringCallback() {
            @Override
            public void onFinish(String result) {
                GameInfoResult gameInfoResult = GameInfoResult.parseJson(result);
                listener.listener(gameInfoResult);
            }
        });
    }

    /**
     * 获取用户自己领取的礼包数据
     *
     * @param callback
     */
    public void getMyPackage(final PackageCallback callback) {
        // Answers synchronously from the cache, which is null before getPackageData has succeeded
        // or after logout.
        callback.callback(mReceivedListBeans);
    }

    /**
     * 刷新自己的礼包数据
     *
     * @param callback
     */
    public void getPackageData(final PackageCallback callback) {
        // When logged out, callback is called with null at once, so it must be non-null then, even
        // though the response path accepts a null callback.
        if (!isLogin()) {
            callback.callback(null);
            return;
        }

        ApiClient.getInstance(mContext).myPackage(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<PackageResultInfo>() {
            @Override
            public void callback(PackageResultInfo result) {
                if (result == null) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                    return;
                }

                // The callback gets only the unreceived list, as a new copy stored in
                // mGiftListBeans, which addReceivePackage later takes beans from.
                if (result.isSuccess()) {
                    List<PackageResultInfo.DataBean.ReceivedlistBean> listBeans = new ArrayList<>();
                    if (result.data.unreceivedlist != null) {
                        listBeans.addAll(result.data.unreceivedlist);
                    }
                    mGiftListBeans = listBeans;
                    if (callback != null) {
                        callback.callback(mGiftListBeans);
                    }
                } else {
                    if (callback != null) {
                        callback.callback(null);
                    }
                }

                // The received list is cached only on success with a non-null list; otherwise the
                // previous cache stays.
                if (!(result.isSuccess() && result.data.receivedlist != null)) {
                    return;
                }

                // With init data, gifts for the current store game go to the front. Each is
                // inserted at index 0, so later ones come first: [A other, B current, C current]
                // becomes [C, B, A].
                if (mInitResult != null) {
                    List<PackageResultInfo.DataBean.ReceivedlistBean> sortedBeans = new ArrayList<>();
                    for (PackageResultInfo.DataBean.ReceivedlistBean listBean : result.data.receivedlist) {
                        if (listBean.gameid == mInitResult.ldstoregameid) {
                            //如果是当前游戏的礼包则永远放在第一个
                            sortedBeans.add(0, listBean);
                        } else {
                            sortedBeans.add(listBean);
                        }
                    }
                    mReceivedListBeans = sortedBeans;
                } else {
                    mReceivedListBeans = result.data.receivedlist;
                }
            }
        });
    }

    public boolean isReceivePackage(int id) {
        // A linear scan by id over the cached received gifts; false when logged out or before the
        // list is loaded.
        if (isLogin() && mReceivedListBeans != null) {
            for (PackageResultInfo.DataBean.ReceivedlistBean listBean : mReceivedListBeans) {
                if (listBean.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records a newly claimed gift at the front of the received cache, creating the list if
     * needed. A matching bean from the unreceived list is reused when present; otherwise a new
     * bean is built from the arguments. Exceptions are logged and swallowed.
     */
    public void addReceivePackage(int id, String gameName, String code, String desc) {
        try {
            if (mReceivedListBeans == null) {
                mReceivedListBeans = new ArrayList<>();
            }

            if (mGiftListBeans != null && mGiftListBeans.size() > 0) {
                for (PackageResultInfo.DataBean.ReceivedlistBean listBean : mGiftListBeans) {
                    if (listBean.id == id && !mReceivedListBeans.contains(listBean)) {
                        //新领取的礼包放在第一个
                        mReceivedListBeans.add(0, listBean);
                        return;
                    }
                }
            }

            PackageResultInfo.DataBean.ReceivedlistBean listBean = new PackageResultInfo.DataBean.ReceivedlistBean();
            listBean.id = id;
            listBean.gameName = gameName;
            listBean.packageCode = code;
            listBean.packageDesc = desc;
            mReceivedListBeans.add(0, listBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the code of the first cached received gift whose id, as a string, equals packageId,
     * or "" when none matches; packageId must be non-null.
     */
    public String querGiftCode(String packageId) {
        String packageCode = "";
        if (mReceivedListBeans != null) {
            for (PackageResultInfo.DataBean.ReceivedlistBean listBean : mReceivedListBeans) {
                if (packageId.equals("" + listBean.id)) {
                    packageCode = listBean.packageCode;
                    break;
                }
            }
        }
        return packageCode;
    }

    /**
     * gameId here is the parameter, not the field. The server code is passed through unchanged,
     * with the first list entry's packageCode or ""; a null response gives -2, and no cache is
     * updated.
     */
    public void receivePackageCode(String packageId, String gameId, String recordId, final ReceiveGiftCallback requestListener) {
        ApiClient.getInstance(mContext).receivePackageCode(packageId, gameId, recordId, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>>() {
            @Override
            public void callback(ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>> result) {
                if (result != null) {
                    String code = "";
                    if (result.data != null && result.data.size() > 0) {
                        code = result.data.get(0).packageCode;
                    }
                    requestListener.callback(result.code, result.message, code);
                } else {
                    requestListener.callback(-2, "网络错误", "");
                }
            }
        });
    }


    /**
     * 获取活动明细
     *
     * @param listener
     */
    public void getActiveDetails(final LdBitDetailsListener listener) {
        // Merges concurrent requests: while one is pending, new listeners are only queued, and
        // resultDetailsData answers them all with the same result. mLoginSession must be set.
        if (ldBitDetailsListeners == null) {
            ldBitDetailsListeners = new ArrayList<>();
        }

        if (ldBitDetailsListeners.size() > 0) {
            ldBitDetailsListeners.add(listener);
            return;
        }
        ldBitDetailsListeners.add(listener);

        ApiClient.getInstance(mContext).getLdBitDetails(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<DetailsResult>() {
            @Override
            public void callback(DetailsResult result) {
                resultDetailsData(result);
            }
        });
    }

    /**
     * Null entries are skipped, and the list is cleared so the next getActiveDetails call sends a
     * new request.
     */
    private void resultDetailsData(DetailsResult result) {
        if (ldBitDetailsListeners != null) {
            for (LdBitDetailsListener ldBitDetailsListener : ldBitDetailsListeners) {
                if (ldBitDetailsListener != null) {
                    ldBitDetailsListener.detailsInfo(result);
                }
            }
            ldBitDetailsListeners.clear();
        }
    }

    /**
     * 进游戏请求
     *
     * @param gameInfo
     * @param listener
     */
    public void entry_game(GameInfo gameInfo, final RequestListener listener) {
        // Success is reported as 0 rather than 1000, and only to a non-null listener; failures go
        // through checkResult as 1001.
        ApiClient.getInstance(mContext).entry_game(mLoginSession.sessionId, mLoginSession.loginInfo, gameInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse result) {
                if (AccountMgr.this.checkResult(result, listener) && listener != null) {
                    listener.callback(0, result.message);
                }
            }
        });
    }

    //漏斗统计
    public void onFunnel(String mark, String description, final RequestListener listener) {
        // Works before login and init: sessionId and the store game id are sent as "" when absent.
        // The raw response string reaches listener with code 0, so listener must be non-null.
        String sessionId = "";
        String ldGameId = "";
        if (mLoginSession != null) {
            sessionId = mLoginSession.sessionId;
        }
        if (mInitResult != null) {
            ldGameId = mInitResult.ldstoregameid + "";
        }
        ApiClient.getInstance(mContext).onFunnelData(mark,
                description,
                sessionId,
                ldGameId,
                new ApiStringCallback() {
                    @Override
                    public void onFinish(String result) {
                        listener.callback(0, result);
                    }
                });
    }

    /**
     * With a null listener it returns false without any callback. Otherwise 2002 is checked before
     * 3000, so an uninitialised manager never reports not logged in.
     */
    private boolean checkLogin(RequestListener listener) {
        if (listener == null) {
            return false;
        }

        if (!isInit()) {
            listener.callback(2002, "用户未初始化！");
            return false;
        }

        if (!isLogin()) {
            listener.callback(3000, "用户未登录！");
            return false;
        }
        return true;
    }

    /**
     * Only code 200 counts as success. On failure it reports 1001 with the server message, or a
     * network message when response is null, and callers call the listener themselves only when it
     * returns true.
     */
    private boolean checkResult(ApiResponse response, RequestListener listener) {
        if (response != null && response.code == 200) {
            return true;
        }

        if (listener != null) {
            listener.callback(1001, response == null ? "网络异常！" : response.message);
        }
        return false;
    }

    //同步用户数据
    private void syncUserInfo(Session session) {
        // Sends uid, user name, nickname, avatar and sign; callers go on without waiting for the
        // response.
        ApiClient.getInstance(mContext).syncUserInfo(session.sessionId, session.userName,
                session.nickName, session.avatarUrl,
                session.sign, new ApiStringCallback() {
                    @Override
                    public void onFinish(String result) {
                        SyncUserInfoResult syncUserInfoResult = SyncUserInfoResult.parseJson(result);
                    }
                });
    }

    //图片上传 START////////////////////////////////////////////////////////////////////////////////////
    public void onArticleImageUpload(String filePath, int position, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener imageListener) {
        // The upload wrappers pass straight to ImageUploadManager, which loginResult initialises
        // with the current uid.
        ImageUploadManager.getInstance().onArticleImageUpload(filePath, position, progressCallback, imageListener);
    }

    public void onAvatarImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener imageListener) {
        ImageUploadManager.getInstance().onAvatarImageUpload(filePath, progressCallback, imageListener);
    }

    /**
     * Uploads the list under the "appimg/article/" prefix, starting at the given index.
     */
    public void onAvatarImageListUpload(List<String> filePathList, int index, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener imageListListener) {
        ImageUploadManager.getInstance().onArticleImageListUpload(filePathList, index, "appimg/article/", progressCallback, imageListListener);
    }

    public void onFeedbackImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener imageListener) {
        ImageUploadManager.getInstance().onFeedbackImageUpload(filePath, progressCallback, imageListener);
    }

    public void onFeedbackVideoUpload(String filePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener imageListener) {
        ImageUploadManager.getInstance().onFeedbackVideoUpload(filePath, progressCallback, imageListener);
    }

    /**
     * This list overload starts at index 0 under the "appimg/feedback/" prefix.
     */
    public void onFeedbackImageUpload(List<String> filePathList, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener imageListListener) {
        ImageUploadManager.getInstance().onArticleImageListUpload(filePathList, 0, "appimg/feedback/", progressCallback, imageListListener);
    }
    //图片上传 END////////////////////////////////////////////////////////////////////////////////////

    public void getLDQVersionInfo(LDQInfoListener ldqInfoListener) {
        // Needs neither init nor login, and a null listener is tolerated.
        ApiClient.getInstance(mContext).getLDQVersionInfo(new ApiStringCallback() {
            @Override
            public void onFinish(String result) {
                LDQInfoResult ldqInfoResult = LDQInfoResult.parse(result);
                if (ldqInfoListener != null) {
                    ldqInfoListener.callback(ldqInfoResult);
                }
            }
        });
    }

    public void getMsgList(MsgListener msgListener) {
        // Answers null when not initialised or logged out.
        if (!isInit() || !isLogin()) {
            if (msgListener != null) {
                msgListener.callback(null);
            }
            return;
        }

        // A non-empty cache is returned without a request; an empty cached list, or a null
        // listener, leads to a fresh request.
        if (msgInfos != null && msgInfos.size() > 0) {
            if (msgListener != null) {
                msgListener.callback(msgInfos);
                return;
            }
        }

        ApiClient.getInstance(mContext).getMsgList(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
            @Override
            public void callback(ApiResponse<List<AccountMsgInfo>> response) {
                if (response != null && response.isSuccess()) {
                    msgInfos = response.data;
                    if (msgInfos != null && msgInfos.size() > 0) {
                        // Removes only the first message with msgType 4. The break right after the
                        // removal stops the for-each loop before its iterator runs over the
                        // changed list.
                        for (AccountMsgInfo info : msgInfos) {
                            if (info.msgType == 4) {
                                msgInfos.remove(info);
                                break;
                            }
                        }
                    }

                    if (msgListener != null) {
                        msgListener.callback(msgInfos);
                    }
                } else {
                    if (msgListener != null) {
                        msgListener.callback(null);
                    }
                }
            }
        });
    }

    /**
     * 获取通知信息
     *
     * @param msgListener
     */
    public void getNotifyMsg(MsgListener msgListener) {
        // Not cached, unlike getMsgList; msgListener must be non-null when logged out.
        if (!isLogin()) {
            msgListener.callback(null);
            return;
        }

        ApiClient.getInstance(mContext).getNotifyMsg(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
            @Override
            public void callback(ApiResponse<List<AccountMsgInfo>> response) {
                if (response != null && response.isSuccess()) {
                    if (msgListener != null) {
                        msgListener.callback(response.data);
                    }
                } else {
                    if (msgListener != null) {
                        msgListener.callback(null);
                    }
                }
            }
        });
    }

    /**
     * null covers both logout and any failed response; getNotifyCoupon below follows the same
     * pattern for a different request.
     */
    public void getMyCoupon(CouponCallback listener) {
        //判断用户是否登录
        if (!isLogin()) {
            listener.callback(null);
            return;
        }

        ApiClient.getInstance(mContext).getMyCoupon(mLoginSession.sessionId, mLoginSession.loginInfo,
                new RequestCallback<ApiResponse<CouponResultInfo>>() {
                    @Override
                    public void callback(ApiResponse<CouponResultInfo> response) {
                        if (response != null && response.isSuccess()) {
                            if (listener != null) {
                                listener.callback(response.data);
                            }
                        } else {
                            if (listener != null) {
                                listener.callback(null);
                            }
                        }
                    }
                });
    }

    public void getNotifyCoupon(CouponCallback listener) {
        //判断用户是否登录
        if (!isLogin()) {
            listener.callback(null);
            return;
        }

        ApiClient.getInstance(mContext).getNotifyCoupon(mLoginSession.sessionId, mLoginSession.loginInfo,
                new RequestCallback<ApiResponse<CouponResultInfo>>() {
                    @Override
                    public void callback(ApiResponse<CouponResultInfo> response) {
                        if (response != null && response.isSuccess()) {
                            if (listener != null) {
                                listener.callback(response.data);
                            }
                        } else {
                            if (listener != null) {
                                listener.callback(null);
                            }
                        }
                    }
                });
    }


    /**
     * 创建二维码
     */

    public void getLoginQRCode(RequestListener listener) {
        // On success response.data must be a String, which is passed in the message slot with
        // 1000.
        ApiClient.getInstance(mContext).getLoginQRCode(new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response != null && response.isSuccess()) {
                    listener.callback(1000, (String) response.data);
                } else {
                    listener.callback(1001, response == null ? "获取二维码失败" : response.message);
                }
            }
        });
    }

    /**
     * 手机二维码扫码验证
     */

    public void loginQRcodeVerify(String qrcode, RequestListener listener) {
        // Here success is server code 21 rather than 200, reported as 1000.
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }

        ApiClient.getInstance(mContext).loginQRcodeVerify(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response != null && response.code == 21) {
                    listener.callback(1000, response.message);
                } else {
                    listener.callback(1001, response == null ? "网络异常！" : response.message);
                }
            }
        });

    }

    /**
     * 手机二维码扫码后拒绝登陆
     */
    public void loginQRcodeRefuse(String qrcode, RequestListener listener) {
        // Uses checkResult, so only code 200 succeeds; logged out gives 1001.
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeRefuse(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (checkResult(response, listener)) {
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    /**
     * 手机二维码扫码
     */
    public void loginQRcodeScan(String qrcode, RequestListener listener) {
        // Same handling as loginQRcodeRefuse: login is required and only code 200 succeeds.
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeScan(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (checkResult(response, listener)) {
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    /**
     * On success response.data must be a numeric string, and Integer.parseInt turns "3" into 3;
     * the logged-out and failed cases pass 0.
     */
    public void getBirthday(BirthdayCardListener birthdayCardListener) {
        if (!isLogin()) {
            birthdayCardListener.callback("未登录", 0);
            return;
        }

        ApiClient.getInstance(mContext).getBirthday(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response != null && response.isSuccess()) {
                    birthdayCardListener.callback(response.message, Integer.parseInt((String) response.data));
                } else {
                    birthdayCardListener.callback(response == null ? "网络异常！" : response.message, 0);
                }
            }
        });
    }

    /**
     * Parses response.data as an int, as getBirthday does; a parse or cast failure is caught and
     * logged, and then the listener is not called.
     */
    public void getPlayTime(PlayTimeListener playTimeListener) {
        if (!isLogin()) {
            playTimeListener.callback(0);
            return;
        }

        ApiClient.getInstance(mContext).getPlayTime(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                try {
                    if (response != null && response.isSuccess()) {
                        playTimeListener.callback(Integer.parseInt((String) response.data));
                    } else {
                        playTimeListener.callback(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
