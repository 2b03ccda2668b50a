/*
 * Exposes the SDK's account operations through one shared object. getInstance lazily builds an
 * AccountApiImpl, whose constructor stores a new AccountApiImpl2 in a static IAccountApi field,
 * and every public method forwards its arguments unchanged to that delegate. Queries such as
 * isLogin or getUserId return the delegate's answer directly, while requests pass their listener
 * or callback through, so results arrive wherever the delegate invokes it. The only logic of its
 * own is a getMyCoupon overload that turns a CouponCallback into a ResultCallback carrying just
 * the available coupon list.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.changzhi.net.service.event.OnlineEventListener;
import com.changzhi.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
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
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.ResultCallback;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;

import java.util.List;

public class AccountApiImpl {
    /**
     * The field is static, so every AccountApiImpl shares it. Each run of the public constructor
     * replaces it with a fresh AccountApiImpl2, and all existing instances then forward to the new
     * one.
     */
    private static IAccountApi iAccountApi;
    /**
     * Cached singleton, set once by getInstance and read only there.
     */
    private static AccountApiImpl instance;

    /**
     * The constructor is public, so code may also call new directly. Doing so still swaps the
     * shared delegate, and later calls through getInstance no longer reach whatever state the
     * previous AccountApiImpl2 held.
     */
    public AccountApiImpl() {
        iAccountApi = new AccountApiImpl2();
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances, which would also build the delegate twice. After the first call it returns the
     * same object every time.
     */
    public synchronized static AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    /**
     * An instance method can only run after the constructor, so the delegate is set here; the
     * login state itself lives in the delegate.
     */
    public boolean isLogin() {
        return iAccountApi.isLogin();
    }

    public boolean isInit() {
        return iAccountApi.isInit();
    }

    public boolean isShowCoupon() {
        return iAccountApi.isShowCoupon();
    }

    public Session getCurSession() {
        return iAccountApi.getCurSession();
    }

    /**
     * Passes the Android context and init settings straight through, and completion is reported
     * only through the listener. isInit and getInitResult are the synchronous checks that go with
     * this call.
     */
    public void init(Context context, InitInfo initInfo, RequestListener listener) {
        iAccountApi.init(context, initInfo, listener);
    }

    /**
     * Both this and the QR-code variant below take a LoginInfo and report through a LoginListener.
     * Which flow runs depends only on which delegate method is called, not on any field checked
     * here.
     */
    public void login(LoginInfo loginInfo, LoginListener loginListener) {
        iAccountApi.login(loginInfo, loginListener);
    }

    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener loginListener) {
        iAccountApi.qrCodeLoginQRCode(loginInfo, loginListener);
    }

    public void logoutPage(int flag) {
        iAccountApi.logoutPage(flag);
    }

    public void accountReg(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.accountReg(accountInfo, requestListener);
    }

    public void findPassword(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.findPassword(accountInfo, requestListener);
    }

    public void bindPhone(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.bindPhone(accountInfo, requestListener);
    }

    public void unBindPhone(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.unBindPhone(accountInfo, requestListener);
    }

    public void modifyPhone(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.modifyPhone(accountInfo, requestListener);
    }

    /**
     * The two overloads differ only in callback type, RequestListener or VerifyCodeCallback. The
     * compiler picks one from the static type of the third argument.
     */
    public void waitCode(String phone, VerifyCodeType verifyCodeType, RequestListener requestListener) {
        iAccountApi.waitCode(phone, verifyCodeType, requestListener);
    }

    public void waitCode(String phone, VerifyCodeType verifyCodeType, VerifyCodeCallback verifyCodeCallback) {
        iAccountApi.waitCode(phone, verifyCodeType, verifyCodeCallback);
    }

    public void updateNickName(AccountInfo accountInfo, RequestListener resultCallback) {
        iAccountApi.updateNickName(accountInfo, resultCallback);

    }

    public void verifyIdCard(AccountInfo accountInfo, RequestListener resultCallback) {
        iAccountApi.verifyIdCard(accountInfo, resultCallback);

    }

    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.modifyPwdByOldPwd(accountInfo, requestListener);

    }

    public void getMsgList(MsgListener msgListener) {
        iAccountApi.getMsgList(msgListener);
    }

    public void getNotifyMsg(MsgListener msgListener) {
        iAccountApi.getNotifyMsg(msgListener);

    }

    public void getMyCoupon(CouponCallback couponCallback) {
        iAccountApi.getMyCoupon(couponCallback);
    }

    /**
     * Serves callers that only want the available coupons, reducing the full CouponResultInfo from
     * the CouponCallback form to its availablelist field.
     */
    public void getMyCoupon(final ResultCallback<List<CouponItem>> resultCallback) {
        iAccountApi.getMyCoupon(new CouponCallback() {
            @Override
            public void callback(CouponResultInfo result) {
                // A null result and a result whose availablelist is null are handled the same way:
                // onError is called with code 1001 and a fixed message. resultCallback is
                // dereferenced without a check, so it must not be null.
                if (result == null || result.availablelist == null) {
                    resultCallback.onError(1001, "获取优惠券失败");
                } else {
                    // An empty but non-null list still counts as success and goes to onFinish, so
                    // callers must handle zero coupons themselves.
                    resultCallback.onFinish(result.availablelist);
                }
            }
        });
    }

    public void getNotifyCoupon(CouponCallback noticeCoupon) {
        iAccountApi.getNotifyCoupon(noticeCoupon);
    }

    public void getVipInfo(VipInfoListener vipInfoListener) {
        iAccountApi.getVipInfo(vipInfoListener);
    }

    /**
     * Synchronous check keyed by the int game id, whereas onBespeak below takes the game id as a
     * String.
     */
    public boolean isBespeak(int gameId) {
        return iAccountApi.isBespeak(gameId);
    }

    public void getLdBitNum(LdBitListener ldBitListener) {
        iAccountApi.getLdBitNum(ldBitListener);
    }

    public boolean isReceivePackage(int packageId) {
        return iAccountApi.isReceivePackage(packageId);
    }

    /**
     * Records a package as received locally; isReceivePackage and querGiftCode read back what this
     * stores, keyed by the package id, though querGiftCode takes the id as a String.
     */
    public void addReceivePackage(int packageId, String gameName, String packageCode, String packageDesc) {
        iAccountApi.addReceivePackage(packageId, gameName, packageCode, packageDesc);
    }

    public String querGiftCode(String packageId) {
        return iAccountApi.querGiftCode(packageId);

    }

    public void getActiveDetails(LdBitDetailsListener ldBitDetailsListener) {
        iAccountApi.getActiveDetails(ldBitDetailsListener);
    }

    public void onBespeak(String gameId, RequestListener requestListener) {
        iAccountApi.onBespeak(gameId, requestListener);
    }

    /**
     * The single-path and list overloads share the width argument and the OSS progress callback.
     * They report through UploadImageListener and UploadImageListListener respectively, and the
     * width is passed on with no range check here.
     */
    public void onArticleImageUpload(String imagePath, int imgwidth, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        iAccountApi.onArticleImageUpload(imagePath, imgwidth, progressCallback, listener);
    }

    public void onArticleImageUpload(List<String> imagePath, int imgwidth, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        iAccountApi.onArticleImageUpload(imagePath, imgwidth, callback, listener);
    }


    public void onAvatarImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onAvatarImageUpload(imagePath, callback, listener);

    }

    public void onFeedbackImageUpload(List<String> imagePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        iAccountApi.onFeedbackImageUpload(imagePath, callback, listener);
    }

    public void onFeedbackImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onFeedbackImageUpload(imagePath, callback, listener);

    }

    public void onFeedbackVideoUpload(String videoPath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onFeedbackVideoUpload(videoPath, callback, listener);

    }

    /**
     * Returns whatever the delegate holds; nothing in this class stops a call before init has
     * reported back.
     */
    public InitResult getInitResult() {
        return iAccountApi.getInitResult();
    }

    public void entry_game(GameInfo gameInfo, RequestListener requestListener) {
        iAccountApi.entry_game(gameInfo, requestListener);
    }

    public void getGiftData(GameInfoListener gameInfoListener) {
        iAccountApi.getGiftData(gameInfoListener);
    }

    public void getGameInfo(int id, GameInfoListener gameInfoListener) {
        iAccountApi.getGameInfo(id, gameInfoListener);
    }

    public String getGameId() {
        return iAccountApi.getGameId();
    }

    public String getChannelId() {
        return iAccountApi.getChannelId();
    }

    public String getSunChannelId() {
        return iAccountApi.getSunChannelId();
    }

    /**
     * Takes the login result as a raw String, not a parsed object; any parsing and the
     * LoginListener callbacks are left to the delegate.
     */
    public void setLoginResult(String loginResult, LoginListener listener) {
        iAccountApi.setLoginResult(loginResult, listener);

    }

    public void getLDQVersionInfo(LDQInfoListener ldqInfoListener) {
        iAccountApi.getLDQVersionInfo(ldqInfoListener);
    }

    public void onFunnel(String id, String name, RequestListener requestListener) {
        iAccountApi.onFunnel(id, name, requestListener);

    }

    public int getRegType() {
        return iAccountApi.getRegType();
    }

    public boolean isCloseBaidu() {

        return iAccountApi.isCloseBaidu();
    }

    public void receiveGift(String giftId, String gameId, String recordId, ReceiveGiftCallback callback) {
        iAccountApi.receiveGift(giftId, gameId, recordId, callback);

    }

    public boolean isPayVerifyCard() {
        return iAccountApi.isPayVerifyCard();
    }

    public void getPackageData(PackageCallback packageCallback) {
        iAccountApi.getPackageData(packageCallback);
    }

    public void getMyPackage(PackageCallback packageCallback) {
        iAccountApi.getMyPackage(packageCallback);

    }

    public void getBespeakData(UploadImageListListener listener) {
        iAccountApi.getBespeakData(listener);
    }

    public void cancelLogin() {
        iAccountApi.cancelLogin();
    }

    /**
     * Unlike login, this answers synchronously with a boolean for the given Session, the same type
     * that getCurSession returns.
     */
    public boolean autoLogin(Session session) {
        return iAccountApi.autoLogin(session);
    }

    /**
     * Hands over both listeners in one call, the push-message listener first and the online-event
     * listener second, matching the delegate's parameter order.
     */
    public void startKeepAlive(PushMsgEventListener eventListener, OnlineEventListener onlineEventListener) {
        iAccountApi.startKeepAlive(eventListener, onlineEventListener);

    }

    public int getRealAuth() {
        return iAccountApi.getRealAuth();
    }

    public void getLoginQRCode(RequestListener requestListener) {
        iAccountApi.getLoginQRCode(requestListener);
    }

    /**
     * The verify, refuse and scan calls each identify the pending QR login by the same machineCode
     * string, and each reports through its own RequestListener.
     */
    public void loginQRcodeVerify(String machineCode, RequestListener verifyListener) {
        iAccountApi.loginQRcodeVerify(machineCode, verifyListener);
    }

    public void loginQRcodeRefuse(String machineCode, RequestListener refuseListener) {
        iAccountApi.loginQRcodeRefuse(machineCode, refuseListener);

    }

    public void loginQRcodeScan(String machineCode, RequestListener scanListener) {
        iAccountApi.loginQRcodeScan(machineCode, scanListener);

    }

    /**
     * The token and user id are fetched from the delegate on every call; this class caches
     * neither.
     */
    public String getUserToken() {
        return iAccountApi.getUserToken();
    }

    public String getUserId() {
        return iAccountApi.getUserId();
    }

    public void tovoidUser(RequestListener requestListener) {
        iAccountApi.tovoidUser(requestListener);
    }

    public void unBindQQWX(String type, RequestListener requestListener) {
        iAccountApi.unBindQQWX(type, requestListener);

    }

    /**
     * bindWX takes an openId and token, while bindQQ also takes a nickName; unBindQQWX selects its
     * target only through the type string.
     */
    public void bindWX(String openId, String token, RequestListener requestListener) {
        iAccountApi.bindWX(openId, token, requestListener);

    }

    public void bindQQ(String openId, String token, String nickName,RequestListener requestListener) {
        iAccountApi.bindQQ(openId, token,nickName, requestListener);

    }

    public void getBirthday(BirthdayCardListener cardListener) {
        iAccountApi.getBirthday(cardListener);

    }

    /**
     * Takes the phone and verification code as separate strings, not an AccountInfo like the other
     * phone-related calls above.
     */
    public void cancelAccountVerify(String phone, String verifyCode,RequestListener listener) {
        iAccountApi.cancelAccountVerify(phone, verifyCode,listener);

    }

    /**
     * Like every forwarder here, it adds no thread switching, so the listener runs on whatever
     * thread the delegate uses.
     */
    public void getPlayTime(PlayTimeListener playTimeListener) {
        iAccountApi.getPlayTime(playTimeListener);
    }
}
