/*
 * Forwards every IAccountApi call to the AccountMgr instance from AccountMgr.getInstance(), which
 * is looked up again on each call and never stored, so this class keeps no state of its own and
 * each result or callback comes straight from AccountMgr. Most methods pass their arguments
 * through unchanged. A few forward to an AccountMgr method with a different name, or fix an
 * argument, as getGiftData does when it passes 0 as the game id. startKeepAlive is the only method
 * that does not use AccountMgr: it registers two listeners on the TcpManager instance and then
 * calls initTcp.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.changzhi.TcpManager;
import com.changzhi.net.service.event.OnlineEventListener;
import com.changzhi.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;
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

public class AccountApiImpl2 implements IAccountApi {

    /**
     * Reads AccountMgr's login state on every call; nothing is cached here, so the answer reflects
     * the moment of the call.
     */
    @Override
    public boolean isLogin() {
        return AccountMgr.getInstance().isLogin();
    }

    @Override
    public boolean isShowCoupon() {
        return AccountMgr.getInstance().isShowCoupon();
    }

    /**
     * Returns AccountMgr's own init flag; nothing in this class blocks the other calls when it is
     * false.
     */
    @Override
    public boolean isInit() {
        return AccountMgr.getInstance().isInit();
    }

    @Override
    public Session getCurSession() {
        return AccountMgr.getInstance().getCurSession();
    }

    /**
     * Hands the context, init settings and listener to AccountMgr.init unchanged; the outcome
     * arrives through requestListener, not as a return value.
     */
    @Override
    public void init(Context context, InitInfo initInfo, RequestListener requestListener) {
        AccountMgr.getInstance().init(context,initInfo,requestListener);
    }

    @Override
    public void login(LoginInfo loginInfo, LoginListener requestListener) {
        AccountMgr.getInstance().login(loginInfo,requestListener);
    }

    /**
     * Named qrCodeLoginQRCode here, but forwards to AccountMgr.qrCodeLogin with the same login
     * info and listener.
     */
    @Override
    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener loginListener) {
        AccountMgr.getInstance().qrCodeLogin(loginInfo,loginListener);
    }

    /**
     * The logoutState int is passed through as is; its meaning is defined inside AccountMgr.
     */
    @Override
    public void logoutPage(int logoutState) {
        AccountMgr.getInstance().logoutPage(logoutState);
    }

    @Override
    public void accountReg(AccountInfo accountInfo, RequestListener requestListener) {
        AccountMgr.getInstance().registerAccount(accountInfo,requestListener);
    }

    @Override
    public void findPassword(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().findPassword(info,listener);
    }

    @Override
    public void bindPhone(AccountInfo accountInfo, RequestListener requestListener) {
        AccountMgr.getInstance().bindPhone(accountInfo,requestListener);
    }

    @Override
    public void unBindPhone(AccountInfo accountInfo, RequestListener requestListener) {
        AccountMgr.getInstance().unBindPhone(accountInfo,requestListener);
    }

    @Override
    public void modifyPhone(AccountInfo accountInfo, RequestListener requestListener) {
        AccountMgr.getInstance().modifyPhone(accountInfo,requestListener);
    }

    /**
     * The two waitCode overloads differ only in callback type: this one reports through a
     * RequestListener, the next through a VerifyCodeCallback. Both forward the phone and code type
     * to the matching AccountMgr overload.
     */
    @Override
    public void waitCode(String phone, VerifyCodeType type, RequestListener requestListener) {
        AccountMgr.getInstance().waitCode(phone, type, requestListener);
    }

    @Override
    public void waitCode(String phone, VerifyCodeType type, VerifyCodeCallback requestListener) {
        AccountMgr.getInstance().waitCode(phone, type, requestListener);
    }

    @Override
    public void updateNickName(AccountInfo accountInfo, RequestListener requestListener) {
        AccountMgr.getInstance().updateNickName(accountInfo,requestListener);
    }

    @Override
    public void verifyIdCard(AccountInfo accountInfo, RequestListener requestListener) {
        AccountMgr.getInstance().verifyIdCard(accountInfo,requestListener);
    }

    @Override
    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener requestListener) {
        AccountMgr.getInstance().modifyPwdByOldPwd(accountInfo,requestListener);
    }

    @Override
    public void getMsgList(MsgListener requestListener) {
        AccountMgr.getInstance().getMsgList(requestListener);
    }

    @Override
    public void getNotifyMsg(MsgListener requestListener) {
        AccountMgr.getInstance().getNotifyMsg(requestListener);
    }

    @Override
    public void getMyCoupon(CouponCallback couponsListener) {
        AccountMgr.getInstance().getMyCoupon(couponsListener);
    }

    @Override
    public void getNotifyCoupon(CouponCallback couponsListener) {
        AccountMgr.getInstance().getNotifyCoupon(couponsListener);
    }

    @Override
    public void getVipInfo(VipInfoListener vipInfoListener) {
        AccountMgr.getInstance().getVipInfo(vipInfoListener);
    }

    /**
     * Takes the game id as an int, while onBespeak below takes it as a String; each value is
     * forwarded in its own type without conversion.
     */
    @Override
    public boolean isBespeak(int gameId) {
        return AccountMgr.getInstance().isBespeak(gameId);
    }

    @Override
    public void getLdBitNum(LdBitListener ldbitListener) {
        AccountMgr.getInstance().getLdBitNum(ldbitListener);
    }

    /**
     * isReceivePackage and addReceivePackage take the package id as an int, while querGiftCode
     * takes it as a String; none of them converts the value before forwarding.
     */
    @Override
    public boolean isReceivePackage(int packageId) {
        return AccountMgr.getInstance().isReceivePackage(packageId);
    }

    @Override
    public void addReceivePackage(int packageId, String gameName, String packageCode, String packageDesc) {
        AccountMgr.getInstance().addReceivePackage(packageId,gameName,packageCode,packageDesc);
    }

    @Override
    public String querGiftCode(String packageId) {
        return AccountMgr.getInstance().querGiftCode(packageId);
    }

    @Override
    public void getActiveDetails(LdBitDetailsListener detailsListener) {
        AccountMgr.getInstance().getActiveDetails(detailsListener);
    }

    @Override
    public void onBespeak(String gameId, RequestListener listener) {
        AccountMgr.getInstance().onBespeak(gameId,listener);
    }

    @Override
    public void onArticleImageUpload(String path, int type, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadImageListener) {
        AccountMgr.getInstance().onArticleImageUpload(path,type,progressCallback,uploadImageListener);
    }

    /**
     * This list overload forwards to AccountMgr.onAvatarImageListUpload rather than to an article
     * method, passing the paths, type and both callbacks unchanged.
     */
    @Override
    public void onArticleImageUpload(List<String> pathList, int type, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener imageListener) {
        AccountMgr.getInstance().onAvatarImageListUpload(pathList,type,progressCallback,imageListener);
    }

    @Override
    public void onAvatarImageUpload(String avatarPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadImageListener) {
        AccountMgr.getInstance().onAvatarImageUpload(avatarPath,progressCallback,uploadImageListener);
    }

    /**
     * Feedback uploads come in a list form and a single-path form. The list form reports through
     * UploadImageListListener; the single-path form and the video upload report through
     * UploadImageListener.
     */
    @Override
    public void onFeedbackImageUpload(List<String> pathList, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener imageListener) {
        AccountMgr.getInstance().onFeedbackImageUpload(pathList,progressCallback,imageListener);
    }

    @Override
    public void onFeedbackImageUpload(String absolutePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadImageListener) {
        AccountMgr.getInstance().onFeedbackImageUpload(absolutePath,progressCallback,uploadImageListener);
    }

    @Override
    public void onFeedbackVideoUpload(String absolutePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadImageListener) {
        AccountMgr.getInstance().onFeedbackVideoUpload(absolutePath,progressCallback,uploadImageListener);
    }

    @Override
    public InitResult getInitResult() {
        return AccountMgr.getInstance().getInitResult();
    }

    /**
     * Passes the GameInfo and listener unchanged; the outcome arrives only through the listener.
     */
    @Override
    public void entry_game(GameInfo gameInfo, RequestListener listener) {
        AccountMgr.getInstance().entry_game(gameInfo,listener);
    }

    @Override
    public String getGameId() {
        return AccountMgr.getInstance().getGameId();
    }

    @Override
    public String getChannelId() {
        return AccountMgr.getInstance().getChannelId();
    }

    /**
     * getGameId, getChannelId and this method all return the String that AccountMgr holds; none of
     * them is parsed or checked here.
     */
    @Override
    public String getSunChannelId() {
        return AccountMgr.getInstance().getSunChannelId();
    }

    /**
     * Forwards the raw loginResult string and listener to AccountMgr.setLoginResult; any parsing
     * of the string happens there.
     */
    @Override
    public void setLoginResult(String loginResult, LoginListener listener) {
        AccountMgr.getInstance().setLoginResult(loginResult,listener);
    }

    @Override
    public void getLDQVersionInfo(LDQInfoListener infoListener) {
        AccountMgr.getInstance().getLDQVersionInfo(infoListener);
    }

    @Override
    public void onFunnel(String funnelPath, String jsonParams, RequestListener listener) {
        AccountMgr.getInstance().onFunnel(funnelPath,jsonParams,listener);
    }

    @Override
    public int getRegType() {
        return AccountMgr.getInstance().getRegType();
    }

    @Override
    public boolean isCloseBaidu() {
        return AccountMgr.getInstance().isCloseBaidu();
    }

    /**
     * Maps to AccountMgr.receivePackageCode, keeping the argument order giftId, gameId, recordId.
     */
    @Override
    public void receiveGift(String giftId,String gameId,String recordId,ReceiveGiftCallback callback) {
        AccountMgr.getInstance().receivePackageCode(giftId,gameId,recordId,callback);
    }

    @Override
    public boolean isPayVerifyCard() {
        return AccountMgr.getInstance().isPayVerifyCard();
    }

	/**
	 * getGiftData and getGameInfo both call AccountMgr.getGiftData. This one fixes the game id at
	 * 0, so getGameInfo(0, l) makes exactly the same call as getGiftData(l).
	 */
	@Override
    public void getGiftData(GameInfoListener gameinfolistener) {
        AccountMgr.getInstance().getGiftData(0,gameinfolistener);
    }
	
	@Override
    public void getGameInfo(int game_id,GameInfoListener gameinfolistener) {
        AccountMgr.getInstance().getGiftData(game_id, gameinfolistener);
    }
	
	/**
	 * Forwards to AccountMgr.getUserBespeakInfo, which reports through an UploadImageListListener.
	 */
	@Override
    public void getBespeakData(UploadImageListListener mImageListListener) {
        AccountMgr.getInstance().getUserBespeakInfo(mImageListListener);
    }

    @Override
    public void cancelLogin() {
        AccountMgr.getInstance().cancelLogin();
    }

    /**
     * Returns AccountMgr's boolean result for the given session directly, with no extra check
     * here.
     */
    @Override
    public boolean autoLogin(Session session) {
        return AccountMgr.getInstance().autoLogin(session);
    }

	@Override
    public void getPackageData(PackageCallback mPackageCallback) {
        AccountMgr.getInstance().getPackageData(mPackageCallback);
    }
	
	@Override
    public void getMyPackage(PackageCallback mPackageCallback) {
        AccountMgr.getInstance().getMyPackage(mPackageCallback);
    }

    /**
     * Registers the online-state listener first, then the push-message listener, both with the
     * same TcpManager instance. initTcp is called only after that, so both listeners are already
     * attached when TCP setup runs.
     */
    @Override
    public void startKeepAlive(PushMsgEventListener pushMsgEventListener, OnlineEventListener onlineEventListener) {
        TcpManager.getInstance().addListener(onlineEventListener);
        TcpManager.getInstance().addListener(pushMsgEventListener);
        TcpManager.getInstance().initTcp();
    }

    @Override
    public int getRealAuth() {
        return AccountMgr.getInstance().getRealAuth();
    }

    /**
     * getLoginQRCode and the three loginQRcode methods below each pass a RequestListener, plus a
     * token where one is taken, straight to AccountMgr. The scan, verify and refuse steps are
     * separate calls, and this class enforces no order between them.
     */
    @Override
    public void getLoginQRCode(RequestListener requestListener) {
        AccountMgr.getInstance().getLoginQRCode(requestListener);
    }

    @Override
    public void loginQRcodeVerify(String token, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeVerify(token,requestListener);
    }

    @Override
    public void loginQRcodeRefuse(String token, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeRefuse(token,requestListener);
    }

    @Override
    public void loginQRcodeScan(String token, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeScan(token,requestListener);
    }

    /**
     * getUserToken and getUserId return AccountMgr's current strings, read again on each call.
     */
    @Override
    public String getUserToken() {
        return AccountMgr.getInstance().getUserToken();
    }

    @Override
    public String getUserId() {
        return AccountMgr.getInstance().getUserId();
    }

    @Override
    public void tovoidUser(RequestListener listener) {
        AccountMgr.getInstance().tovoidUser(listener);
    }

    /**
     * Unbinding takes a type string, while bindWX takes an openId and token and bindQQ also takes
     * a nickName; every call forwards its arguments unchanged.
     */
    @Override
    public void unBindQQWX(String type, RequestListener requestListener) {
        AccountMgr.getInstance().unBindQQWX(type,requestListener);
    }

    @Override
    public void bindWX(String openId, String token, RequestListener requestListener) {
        AccountMgr.getInstance().bindWX(openId,token,requestListener);
    }

    @Override
    public void bindQQ(String openId, String token, String nickName, RequestListener requestListener) {
        AccountMgr.getInstance().bindQQ(openId,token,nickName,requestListener);
    }

    @Override
    public void getBirthday(BirthdayCardListener birthdayCardListener) {
        AccountMgr.getInstance().getBirthday(birthdayCardListener);
    }

    /**
     * Forwards the phone and verification code, in that order, with the listener.
     */
    @Override
    public void cancelAccountVerify( String phone, String code,RequestListener requestListener) {
        AccountMgr.getInstance().cancelAccountVerify(phone,code,requestListener);
    }

    /**
     * Passes the listener to AccountMgr.getPlayTime; results arrive only through that listener.
     */
    @Override
    public void getPlayTime(PlayTimeListener playTimeListener) {
        AccountMgr.getInstance().getPlayTime(playTimeListener);
    }
}
