/*
 * Declares the full account contract that AccountApiImpl forwards to, with one method per
 * operation and matching parameters. Methods that return a value are synchronous queries of state
 * such as login, init result, ids and local package records. Void methods start work whose outcome
 * comes back through the listener or callback passed in. AccountApiImpl assigns an AccountApiImpl2
 * to a field of this type, so any signature change must be made in that class too.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.changzhi.net.service.event.OnlineEventListener;
import com.changzhi.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.result.InitResult;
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
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;

import java.util.List;

public interface IAccountApi {
    boolean isLogin();

    boolean isInit();

    boolean isShowCoupon();

    Session getCurSession();

    /**
     * isInit and getInitResult are the synchronous ways to check what this call started.
     */
    void init(Context context, InitInfo initInfo, RequestListener requestListener);

    void login(LoginInfo loginInfo, LoginListener loginListener);

    void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener loginListener);

    void logoutPage(int flag);

    void accountReg(AccountInfo accountInfo, RequestListener requestListener);

    void findPassword(AccountInfo accountInfo, RequestListener requestListener);

    void bindPhone(AccountInfo accountInfo, RequestListener requestListener);

    void unBindPhone(AccountInfo accountInfo, RequestListener requestListener);

    void modifyPhone(AccountInfo accountInfo, RequestListener requestListener);

    void waitCode(String phone, VerifyCodeType verifyCodeType, RequestListener requestListener);

    /**
     * Same request as the overload above but with a VerifyCodeCallback; despite its parameter name
     * it is not a RequestListener. AccountApiImpl passes on whichever type the caller supplied.
     */
    void waitCode(String phone, VerifyCodeType verifyCodeType, VerifyCodeCallback requestListener);


    void updateNickName(AccountInfo info, RequestListener resultCallback);


    void verifyIdCard(AccountInfo accountInfo, RequestListener resultCallback);

    void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener requestListener);

    void getMsgList(MsgListener msgListener);


    void getNotifyMsg(MsgListener msgListener);


    /**
     * AccountApiImpl wraps this method for its ResultCallback overload and reads only
     * availablelist, treating a null result or null list as error 1001. Implementations should
     * therefore fill that field whenever the call succeeds.
     */
    void getMyCoupon(CouponCallback couponCallback);


    void getNotifyCoupon(CouponCallback noticeCoupon);


    void getVipInfo(VipInfoListener vipInfoListener);


    /**
     * Synchronous lookup by int id, while onBespeak takes the game id as a String, so
     * implementations must match the two forms consistently.
     */
    boolean isBespeak(int gameId);

    void getLdBitNum(LdBitListener ldBitListener);


    /**
     * Paired with addReceivePackage; both use the int package id as the key.
     */
    boolean isReceivePackage(int packageId);

    void addReceivePackage(int packageId, String gameName, String packageCode, String packageDesc);


    /**
     * Looks up a gift code by package id as a String, while addReceivePackage stores by int id;
     * implementers must keep the two keys consistent.
     */
    String querGiftCode(String packageId);

    void getActiveDetails(LdBitDetailsListener ldBitDetailsListener);

    void onBespeak(String gameId, RequestListener requestListener);


    /**
     * Every upload comes in single-path or list-of-paths form and reports progress through an
     * OSSProgressCallback typed on PutObjectRequest. Only the article uploads take a width.
     */
    void onArticleImageUpload(String imgPath, int imgwidth, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener);

    void onArticleImageUpload(List<String> imgPath, int imgwidth, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener);

    void onAvatarImageUpload(String avatarImg, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener);

    void onFeedbackImageUpload(List<String> mSelectedImage, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener);

    void onFeedbackImageUpload(String mSelectedImage, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener);

    void onFeedbackVideoUpload(String mSelectedVideo, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener);

    InitResult getInitResult();

    void entry_game(GameInfo gameInfo, RequestListener requestListener);

    void getGiftData(GameInfoListener gameInfoListener);

    void getGameInfo(int id, GameInfoListener gameInfoListener);

    String getGameId();

    String getChannelId();

    String getSunChannelId();

    /**
     * Accepts an already obtained login result as a String and notifies the same LoginListener
     * type that login uses.
     */
    void setLoginResult(String loginResult, LoginListener listener);

    void getLDQVersionInfo(LDQInfoListener ldqInfoListener);

    void onFunnel(String id, String name, RequestListener requestListener);

    int getRegType();

    boolean isCloseBaidu();

    void receiveGift(String giftId, String gameId, String recordId, ReceiveGiftCallback callback);

    boolean isPayVerifyCard();

    void getPackageData(PackageCallback packageCallback);

    void getMyPackage(PackageCallback packageCallback);

    void getBespeakData(UploadImageListListener listener);

    void cancelLogin();

    /**
     * Returns a boolean synchronously, unlike login, which answers through a LoginListener.
     */
    boolean autoLogin(Session session);

    /**
     * Both event listeners arrive together in this one call.
     */
    void startKeepAlive(PushMsgEventListener eventListener, OnlineEventListener onlineEventListener);

    int getRealAuth();

    void getLoginQRCode(RequestListener requestListener);

    /**
     * These three QR-code calls share the machineCode string as the key of the pending login;
     * getLoginQRCode and qrCodeLoginQRCode take no such argument.
     */
    void loginQRcodeVerify(String machineCode, RequestListener verifyListener);

    void loginQRcodeRefuse(String machineCode, RequestListener refuseListener);

    void loginQRcodeScan(String machineCode, RequestListener scanListener);

    /**
     * AccountApiImpl forwards these getters on every call without caching, so the implementation
     * is the only source of these values.
     */
    String getUserToken();

    String getUserId();

    void tovoidUser(RequestListener requestListener);

    void unBindQQWX(String type, RequestListener requestListener);

    void bindWX(String openId, String token, RequestListener requestListener);

    void bindQQ(String openId, String token, String nickName, RequestListener requestListener);

    void getBirthday(BirthdayCardListener cardListener);

    /**
     * Takes the phone and code directly, unlike the AccountInfo-based phone operations earlier in
     * this interface.
     */
    void cancelAccountVerify(String phone, String verifyCode, RequestListener listener);

    /**
     * As with every void method here, the listener is the only channel for the outcome.
     */
    void getPlayTime(PlayTimeListener playTimeListener);
}
