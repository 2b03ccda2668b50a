/*
 * Builds signed HTTP requests for account, login, messaging, coupon, gift-package and game-data
 * endpoints, and sends them asynchronously through Retrofit services looked up by host key from
 * NetApi. There are two request styles. Query-string calls go through makeUrl and getSign, and
 * their results come back as raw strings via runThread. JSON-body calls go through getRequestBody
 * or mapHandler, which add a timestamp and a signature over the sorted parameters plus appSecret;
 * getRequestBody also merges shared device and channel parameters. setInit should run before any
 * request, because the shared parameters are cached on the first JSON request. Init and login
 * calls are tracked by tag so they can be cancelled, and a connect timeout switches the login
 * service to an IP host and retries.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.changzhi.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.utils.EncryptUtils;
import com.ld.sdk.account.utils.ParamFiller;
import com.ld.sdk.common.http.NetApi;
import com.ld.sdk.common.http.NetApiService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {
    public static final String INIT = "init";
    public static final String LOGIN = "login";
    public static final String LDBILL = "ldbill";
    public static final String QRCODE_LOGIN = "qrcode_login";
    private static final String TAG = "ApiClient";
    /**
     * The single instance is created lazily by getInstance. The Context passed on that first call
     * is kept; contexts passed later are ignored.
     */
    private static ApiClient appClient;
    protected Context mContext;
    /**
     * Holds calls registered by toCallInitData under INIT, LOGIN or QRCODE_LOGIN. A newer call
     * with the same tag replaces the older entry, so clearCall can only cancel the most recent
     * one.
     */
    private Map<String, Call> callMap=new HashMap<>();
    private String gameId;
    private String channelId;
    /**
     * Sent to the server under the key "pchannelid".
     */
    private String sunChannelId;
    /**
     * Used only as signature input: appended as "key=" in getSign and as "appkey" in the sorted
     * maps. It is never added to the parameters that are actually sent.
     */
    private String appSecret;
    /**
     * toCallInitData replaces this on failures: with the "login_ip_host" service after a connect
     * timeout, and back to "login_host" on other failures. Every method that uses it follows
     * whichever host was set last.
     */
    private NetApiService mLoginApiService;
    private NetApiService mDataApiService;
    /**
     * Created on the first qrCodeLogin call and reused after that.
     */
    private NetApiService mQrCodeLoginApiService;
    /**
     * Device, game and channel parameters shared by all getRequestBody requests. It is filled only
     * while it is null or empty, so values passed to setInit after the first JSON request are not
     * picked up.
     */
    private Map<String, String> publicMap;
    /**
     * Reused by every getRequestBody call and cleared at the start of each one, so its contents
     * only ever reflect the latest request.
     */
    private SortedMap<String, String> stringSortedMap=new TreeMap<>();

    /**
     * Only the login and user-data services are resolved here. The data, sync, funnel, welfare and
     * QR hosts are looked up when they are needed.
     */
    protected ApiClient(Context context) {
        mContext = context;
        mLoginApiService = NetApi.getInstance().getApiService("login_host");
        mDataApiService = NetApi.getInstance().getApiService("user_data_host");
    }

    /**
     * 取消对应标签的请求
     */
    public void clearCall(String key) {
        // A key with no registered call is ignored. Cancelling only affects the Call stored under
        // that key.
        Call call = callMap.get(key);
        if(call!=null) {
            call.cancel();
        }
    }

    public static ApiClient getInstance(Context context) {
        if (appClient == null) {
            appClient = new ApiClient(context);
        }
        return appClient;
    }

    /**
     * These values feed the query strings, publicMap and both signature schemes. Null values are
     * skipped by makeUrl and getSign and become "" in the JSON signature input.
     */
    public void setInit(String gameId, String channelId, String sunChannelId, String appSecret) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.sunChannelId = sunChannelId;
        this.appSecret = appSecret;
    }

    /**
     * 获取用户预约
     */
    public void getUserBespeakInfo(String uid, String token, ApiStringCallback callback) {
        // This is a query-string request signed by getSign. If building it throws, the exception
        // is printed and the callback is never invoked.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("action", "app_reser_list_useruid");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", sunChannelId);
            map.put("token", token);
            map.put("useruid", uid);
            map.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            // The "data_host" service is fetched from NetApi on each call rather than cached in a
            // field.
            runThread(NetApi.getInstance().getApiService("data_host").user_data(makeUrl(map)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预约游戏
     */
    public void onBespeak(String gameid, String uid, String token, ApiStringCallback callback) {
        // Uses the gameid passed in rather than the stored one, and sends no channel parameters.
        // Only token, uid and the emulator flag accompany it.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("action", "app_reser_game");
            map.put("token", token);
            map.put("useruid", uid);
            map.put("gameid", gameid);
            map.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            runThread(NetApi.getInstance().getApiService("data_host").user_data(makeUrl(map)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步用户信息
     */
    public void syncUserInfo(String uid, String uname, String nickname, String portraiturl, String token, ApiStringCallback callBack) {
        // Sends the fixed gameid "8888" instead of the value stored by setInit. There is no
        // try/catch here, so any exception reaches the caller.
        Map<String, String> map = new HashMap<>();
        map.put("channelid", channelId);
        map.put("gameid", "8888");
        map.put("pchannelid", sunChannelId);
        map.put("uid", uid);
        map.put("uname", uname);
        map.put("nickname", nickname);
        map.put("portrait", portraiturl);
        map.put("token", token);
        map.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
        runThread(NetApi.getInstance().getApiService("sync_host").sync_user_info(makeUrl(map)), callBack);
    }

    /**
     * 记录关键数据信息
     */
    public void onFunnelData(String mindex, String event, String androidMac, String pkaname, ApiStringCallback callBack) {
        // Gathers device identifiers from DeviceInfo together with fixed values. Entries set to ""
        // (oaid, useragent, androidmac) are dropped by makeUrl and getSign because empty values
        // are skipped.
        String emIEMI = DeviceInfo.getImeiCode(mContext);
        String sv = DeviceInfo.getOsVerEx(mContext);
        String androidid = DeviceInfo.getEmOpenId(mContext);
        String cmid = DeviceInfo.getEmCmid(mContext);
        String mnqindex = DeviceInfo.getPhoneIndex(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("openid", androidid);
        map.put("mac", androidMac);
        map.put("mindex", mindex);
        map.put("version", sv);
        map.put("imei", emIEMI);
        map.put("appversion", "2440");
        map.put("mnqindex", mnqindex);
        map.put("sign", "1010");
        map.put("oaid", "");
        map.put("useragent","");
        map.put("androidmac", "");
        map.put("androidid", cmid);
        map.put("pkaname", pkaname);
        map.put("label", "ldsdk");
        map.put("event", event);
        runThread(NetApi.getInstance().getApiService("funnel_host").funnel(makeUrl(map)), callBack);
    }

    /**
     * 获取助手的版本信息
     */
    public void getLDQVersionInfo(ApiStringCallback callback) {
        // Requests a full URL built from ApiConfig's resource base. It is sent unsigned and with
        // no parameters, and the raw response text goes to the callback.
        String urlPath = ApiConfig.getInstance().getResUrl() + "sdkres/ldphonestore";
        runThread(NetApi.getInstance().getApiService("welfare_host").http_get_data(urlPath), callback);
    }

    /**
     * 获取游戏福利据信息
     */
    public void getGiftData(int gameid, ApiStringCallback callback) {
        // gameid is an int, so it is concatenated without URL encoding. For example, 42 gives
        // "...menu_manager?action=game_info&gameid=42".
        String urlPath = ApiConfig.getInstance().getData_host_url() + "menu_manager?action=game_info&gameid=" + gameid;
        runThread(NetApi.getInstance().getApiService("welfare_host").http_get_data(urlPath), callback);
    }

    /**
     * Builds "k=v&" pairs in HashMap iteration order, which is not fixed, and then appends the
     * signature. getSign sorts the keys itself, so the signature does not depend on that order.
     * Example: {gameid=5, token=a b} gives something like "gameid=5&token=a+b&sign=<digest>".
     */
    private String makeUrl(Map<String, String> map) {
        StringBuilder url = new StringBuilder();
        for (String key : map.keySet()) {
            String value = map.get(key);
            // Null and empty values are skipped both here and in getSign, so the sent parameters
            // and the signed parameters stay the same set.
            if (value == null || value.isEmpty()) {
                continue;
            }
            url.append(key).append("=").append(URLEncoder.encode(value)).append("&");
        }
        String sign = getSign(map);
        return url.toString() + "sign=" + sign;
    }

    /**
     * Converts every outcome into a single string callback: the body text on HTTP 200, and "" on
     * any other status, a body read error or a transport failure. Callers must treat "" as
     * failure, because the error kinds cannot be told apart.
     */
    private void runThread(Call<ResponseBody> call, final ApiStringCallback callBack) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only an exact 200 counts as success. Other 2xx codes also produce "".
                    if (response.code() == 200) {
                        callBack.onFinish(response.body().string());
                    } else {
                        callBack.onFinish("");
                    }
                } catch (IOException e) {
                    callBack.onFinish("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onFinish("");
            }
        });
    }

    /**
     * Sorts the keys, joins the non-empty values as URL-encoded "k=v&" pairs, appends "key=" plus
     * appSecret, and digests the result with EncryptUtils. Example: {token=x, gameid=5} signs
     * "gameid=5&token=x&key=<secret>". Unlike getParamsSign, the digest is not uppercased.
     */
    private String getSign(Map<String, String> map) {
        Set<String> keysetOld = map.keySet();
        List<String> keyList = new ArrayList<>(keysetOld);
        Collections.sort(keyList);
        StringBuilder urlOld = new StringBuilder();
        for (int nCount = 0; nCount < keyList.size(); nCount++) {
            String key = keyList.get(nCount);
            String value = map.get(key);
            if (value == null || value.equals("")) {
                continue;
            }
            urlOld.append(key).append("=").append(URLEncoder.encode(value)).append("&");
        }
        String tmpSigntr = urlOld.toString() + "key=" + appSecret;
        // getBytes() uses the platform default charset, so any non-ASCII characters are signed in
        // that encoding.
        return EncryptUtils.encryptBytes(tmpSigntr.getBytes());
    }

    /**
     * 初始化。
     */
    public void init(RequestCallback<ApiResponse<InitResult>> callback) {
        // An empty map means the body carries only the public parameters, timestamp and sign. The
        // call is tracked under INIT so it can be cancelled or retried on a timeout.
        HashMap<String, String> map = new HashMap<>();
        Call<ApiResponse<InitResult>> call = mLoginApiService.init(getRequestBody(map));
        toCallInitData(call, callback,null,INIT);
    }

    /**
     * 登录。
     */
    public void login(LoginInfo userInfo, final RequestCallback<LoginResultInfo> callback) {
        // Copies every LoginInfo field as given. Null fields are signed as "" by getRequestBody.
        Map<String, String> map = new HashMap<>();
        map.put("appid", userInfo.appid);
        map.put("auth", userInfo.auth);
        map.put("loginmode", userInfo.loginmode);
        map.put("nickname", userInfo.nickname);
        map.put("outopenid", userInfo.outopenid);
        map.put("phone", userInfo.phone);
        map.put("portraiturl", userInfo.portraiturl);
        map.put("token", userInfo.token);
        map.put("uid", userInfo.uid);
        map.put("username", userInfo.username);
        // loginmode must be non-null, because login has no try/catch and a null here throws to the
        // caller. In "username" mode the encrypted password overwrites whatever auth LoginInfo
        // held.
        if (userInfo.loginmode.equals("username"))
            map.put("auth", EncryptUtils.encryptText(userInfo.password));
        // newpwd is encrypted and sent in every login mode, not only in password modes.
        String newpwd = EncryptUtils.encryptText(userInfo.newpwd);
        map.put("newpwd", newpwd);

        RequestBody body = getRequestBody(map);
        Call<LoginResultInfo> call = mLoginApiService.login(body);
        // userInfo is passed along so that a connect-timeout retry in toCallInitData can call
        // login again with the same data.
        toCallInitData(call, callback,userInfo,LOGIN);
    }

    /**
     * 扫码登录。
     */
    public void qrCodeLogin(LoginInfo userInfo, final RequestCallback<LoginResultInfo> callback) {
        // Sends only auth and loginmode plus the public parameters, through a separate QR host
        // service. It is tracked under QRCODE_LOGIN.
        Map<String, String> map = new HashMap<>();
        map.put("auth", userInfo.auth);
        map.put("loginmode", userInfo.loginmode);
        RequestBody body = getRequestBody(map);
        if (mQrCodeLoginApiService == null) {
            mQrCodeLoginApiService = NetApi.getInstance().getApiService("qrcode_login_host");
        }
        Call<LoginResultInfo> call = mQrCodeLoginApiService.login(body);
        toCallInitData(call, callback,userInfo,QRCODE_LOGIN);
    }

    /**
     * 通过账号密码注册登录
     */
    public void accountReg(AccountInfo accountInfo, final RequestCallback<LoginResultInfo> callback) {
        // The password is encrypted into "auth". Because this goes through toCallData, the call is
        // not stored in callMap: clearCall cannot cancel it and no timeout retry happens.
        Map<String, String> map = new HashMap<>();
        map.put("username", accountInfo.userName);
        map.put("auth", EncryptUtils.encryptText(accountInfo.password));
        RequestBody body = getRequestBody(map);
        Call<LoginResultInfo> call = mLoginApiService.accountReg(body);
        toCallData(call, callback);
    }

    /**
     * 忘记密码
     */
    public void find_password(String phone, String newpwd, String auth, final RequestCallback<ApiResponse> callback) {
        // Only the new password is encrypted. phone and auth are sent unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("newpwd", EncryptUtils.encryptText(newpwd));
        map.put("auth", auth);
        RequestBody body = getRequestBody(map);
        Call<ApiResponse> call = mLoginApiService.forgetPwd(body);
        toCallData(call, callback);
    }

    /**
     * 绑定手机号
     */
    public void bind_phone(String uid, String phone, String auth, final RequestCallback<ApiResponse> callback) {
        // Like the methods below it, any exception while building the request is printed, and the
        // callback is then never called.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("phone", phone);
            map.put("auth", auth);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.bindPhone(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改绑定手机号
     */
    public void modifyPhone(String uid, String token, String phone, String newPhone, String auth, final RequestCallback<ApiResponse> callback) {
        // Both the current and the new phone number are sent, together with the token that
        // authorizes the change.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("phone", phone);
            map.put("auth", auth);
            map.put("newphone", newPhone);
            map.put("token", token);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.modifyPhone(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行验证码验证
     */
    public void verifySms(String phone, String auth, String smstype, final RequestCallback<ApiResponse> callback) {
        // smstype is passed through as given and becomes part of the signed JSON body.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("smstype", smstype);
            map.put("phone", phone);
            map.put("auth", auth);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.verifySms(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过旧密码修改密码
     */
    public void byOldPwdModifyPws(String uid, String token, String old_pwd, String newPwd, final RequestCallback<ApiResponse> callback) {
        // Both passwords go through the same EncryptUtils.encryptText used by login and
        // registration.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("newpwd", EncryptUtils.encryptText(newPwd));
            map.put("oldpwd", EncryptUtils.encryptText(old_pwd));
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.modifyPwd(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得验证码
     */
    public void get_verify_code(String phone, String smstype, String uid, final RequestCallback<ApiResponse> callback) {
        // uid may be absent for flows that have no account yet. A null value is signed as "".
        try {
            Map<String, String> map = new HashMap<>();
            map.put("smstype", smstype);
            map.put("phone", phone);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.sendSms(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取VIP信息
     */
    public void getVipInfo(String uid, String token, final RequestCallback<ApiResponse<VipInfo>> callback) {
        // Uses the common uid plus token pattern. VipInfo is parsed from the response by the
        // Retrofit service.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse<VipInfo>> call = mLoginApiService.getVipInfo(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取平台币数量
     */
    public void getLdBitNum(String uid, String token, final RequestCallback<LdBitResultInfo> callback) {
        // Sent to the ldbitInfo endpoint with only uid and token.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<LdBitResultInfo> call = mLoginApiService.ldbitInfo(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取平台币详情列表信息
     */
    public void getLdBitDetails(String uid, String token, final RequestCallback<DetailsResult> callback) {
        // Fetches the detail list from the ldbill endpoint of the login service.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<DetailsResult> call = mLoginApiService.ldbill(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(String portraiturl, String nickname, String uid, String token, final RequestCallback<ApiResponse> callback) {
        // Both portraiturl and nickname are always sent. A null value is signed as "".
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("portraiturl",portraiturl);
            map.put("nickname",nickname);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.modifyUser(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择游戏网关
     */
    public void selectGameNetGateway(String uid, String token, final RequestCallback<ApiResponse<NetGatewayInfo>> callback) {
        // The response is parsed into NetGatewayInfo through the generic ApiResponse wrapper.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse<NetGatewayInfo>> call = mLoginApiService.selectGameNetGateway(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的消息列表
     */
    public void getMsgList(String uid, String token, final RequestCallback<ApiResponse<List<AccountMsgInfo>>> callback) {
        // getMsgList and getNotifyMsg send identical parameters and differ only in the endpoint
        // they call.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse<List<AccountMsgInfo>>> call = mLoginApiService.myMsg(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统公告列表
     */
    public void getNotifyMsg(String uid, String token, final RequestCallback<ApiResponse<List<AccountMsgInfo>>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse<List<AccountMsgInfo>>> call = mLoginApiService.notifyMsg(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取双平台扫码信息
     */
    public void getLoginQRCode(final RequestCallback<ApiResponse> callback){
        // Like init, this sends only the public parameters, timestamp and sign.
        try{
            HashMap<String, String> map = new HashMap<>();
            Call<ApiResponse> call = mLoginApiService.loginQRcode(getRequestBody(map));
            toCallData(call, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 双平台扫描二维码校验
     */
    public void loginQRcodeVerify(String uid, String token, String qrcode, final RequestCallback<ApiResponse> callback){
        // loginQRcodeVerify, loginQRcodeScan and loginQRcodeRefuse send the same token, uid and
        // qrcode and differ only in the endpoint.
        try{
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.loginQRcodeVerify(body);
            toCallData(call, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 双平台扫码回调
     */
    public void loginQRcodeScan(String uid, String token, String qrcode, final RequestCallback<ApiResponse> callback){
        try{
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.loginQRcodeScan(body);
            toCallData(call, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 双平台扫码拒绝登录
     */
    public void loginQRcodeRefuse(String uid, String token, String qrcode, final RequestCallback<ApiResponse> callback){
        try{
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.loginQRcodeRefuse(body);
            toCallData(call, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取我的优惠券列表
     */
    public void getMyCoupon(String uid, String token, final RequestCallback<ApiResponse<CouponResultInfo>> callback) {
        // Coupon calls use mDataApiService, which the timeout fallback in toCallInitData never
        // replaces.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse<CouponResultInfo>> call = mDataApiService.myCoupon(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通知优惠券列表
     */
    public void getNotifyCoupon(String uid, String token, final RequestCallback<ApiResponse<CouponResultInfo>> callback) {
        // Same parameters as getMyCoupon, sent to the notifyCoupon endpoint.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse<CouponResultInfo>> call = mDataApiService.notifyCoupon(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名认证
     */
    public String verifyIdCard(String uid, String cardid, String realname, final RequestCallback<VerifyCardIdResultInfo> callback) {
        // No token is sent, only uid, card number and real name. The result arrives through the
        // callback, and the returned String is always null.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("cardid", cardid);
            map.put("realname", realname);
            RequestBody body = getRequestBody(map);
            Call<VerifyCardIdResultInfo> call = mLoginApiService.verifyIDCard(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 我的礼包
     */
    @SuppressWarnings("UnusedReturnValue")
    public String myPackage(String uid, String token, final RequestCallback<PackageResultInfo> callback) {
        // The response arrives through the callback; the method itself always returns null.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            RequestBody body = getRequestBody(map);
            Call<PackageResultInfo> call = mDataApiService.myPackage(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 领取礼包码
     */
    public void receivePackageCode(String packageId,String gameId,String code, String uid, String token, final RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> callback) {
        // The gameId argument is passed to getRequestBody, where a non-empty value overrides the
        // stored gameid. For example, "123" replaces it, while "" or null keeps the stored value.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("code", code);
            map.put("packageid", packageId);
            RequestBody body = getRequestBody(map, gameId);
            Call<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> call = mLoginApiService.receivePackage(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入游戏
     */
    public void entry_game(String uid, String token, GameInfo gameInfo, final RequestCallback<ApiResponse> callback) {
        try {
            // A raw Map is used so GameInfo fields can be put directly. viplevel and powernum are
            // turned into strings with + "".
            Map map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("level", gameInfo.level);
            map.put("roleid", gameInfo.roleId);
            map.put("rolename", gameInfo.roleName);
            map.put("partyname", gameInfo.partyName);
            map.put("serverid", gameInfo.serverId);
            map.put("money", gameInfo.money);
            map.put("servername", gameInfo.serverName);
            map.put("roletype", gameInfo.roleType);
            map.put("viplevel", gameInfo.vipLevel + "");
            map.put("powernum", gameInfo.powerNum + "");
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.roleinfo(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    @SuppressWarnings("UnusedReturnValue")
    public String loginout(String uid, String token, final RequestCallback<ApiResponse> callback) {
        // loginout, tovoidUser and unBindQQWX follow the same pattern: build the parameters, send
        // them through getRequestBody and toCallData, and return null.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.loginout(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注销用户
     */
    @SuppressWarnings("UnusedReturnValue")
    public String tovoidUser(String uid, String token, final RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.tovoidUser(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * QQ/微信解绑
     */
    @SuppressWarnings("UnusedReturnValue")
    public String unBindQQWX(String uid, String token, String bindtype, final RequestCallback<ApiResponse> callback) {
        // bindtype is passed through as given and selects which binding the server removes.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", bindtype);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.unBindQqWx(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 绑定QQ
     */
    @SuppressWarnings("UnusedReturnValue")
    public String bindQQ(String uid, String token, String outopenid, String nickname, String portraiturl, final RequestCallback<ApiResponse> callback) {
        // Builds its body with mapHandler instead of getRequestBody, so publicMap is not merged.
        // That is why gameid and deviceid are set here explicitly.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("gameid", gameId);
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", "QQ");
            map.put("outopenid",outopenid);
            map.put("nickname", nickname);
            map.put("portraiturl", portraiturl);
            // Uses the same "imei,brand,model,cmid" layout as the deviceid in publicMap.
            map.put("deviceid", DeviceInfo.getImeiCode(mContext) + "," + DeviceInfo.getBrand() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getEmCmid(mContext));

            mapHandler(map);
            // HTML escaping is disabled so that characters such as "=" and "&" in values appear
            // literally in the body. This matches the getParamsSign1 input used for the signature.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String temp = gson.toJson(map);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), temp);

            Call<ApiResponse> call = mLoginApiService.bindWxQq(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 绑定微信
     */
    @SuppressWarnings("UnusedReturnValue")
    public String bindWX(String uid, String token, String auth, String appId, final RequestCallback<ApiResponse> callback) {
        // Shares the bindWxQq endpoint with bindQQ. bindtype "WX" together with auth and appid
        // tells the two apart.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("gameid", gameId);
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", "WX");
            map.put("auth", auth);
            map.put("appid", appId);
            map.put("deviceid", DeviceInfo.getImeiCode(mContext) + "," + DeviceInfo.getBrand() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getEmCmid(mContext));

            mapHandler(map);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String temp = gson.toJson(map);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), temp);

            Call<ApiResponse> call = mLoginApiService.bindWxQq(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends only uid and token with the public parameters.
     */
    public void getBirthday(String uid, String token, final RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.getBirthday(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPlayTime(String uid, String token, final RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            RequestBody body = getRequestBody(map);
            Call<ApiResponse> call = mLoginApiService.getBirthday(body);
            toCallData(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw types let one helper serve every response type. The callback receives response.body(),
     * which Retrofit leaves null for non-2xx statuses, or null on a transport failure, so every
     * callback must handle null.
     */
    private <T> void toCallData(Call call, final RequestCallback requestCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                requestCallback.callback(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                requestCallback.callback(null);
            }
        });
    }

    /**
     * Stores the call under its tag before enqueueing, which replaces any earlier call with the
     * same tag. Unlike toCallData, a connect timeout here triggers a fallback retry.
     */
    private <T> void toCallInitData(Call call, final RequestCallback requestCallback,final LoginInfo info,final String tag) {
        callMap.put(tag,call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response!=null) {
                    // For non-2xx statuses Retrofit's body() is null, so the callback can still
                    // receive null on this path.
                    requestCallback.callback(response.body());
                } else {
                    requestCallback.callback(null);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (t!=null) {
                    String errorText = t.toString();
                    // A timeout is recognised by the exception's text, for example a
                    // SocketTimeoutException reading "connect timed out", combined with a request
                    // URL that contains the configured host URL. Any other failure is treated as a
                    // plain error.
                    if ((errorText.contains("connect time out") || errorText.contains("connect timed out"))
                            && call.request().url().toString().contains(ApiConfig.getInstance().getHostUrl())) {
                        //尝试ip请求
                        mLoginApiService = NetApi.getInstance().getApiService("login_ip_host");
                        if (call.request().url().toString().contains("/login")) {
                            // login rebuilds and re-encrypts the request from the same LoginInfo,
                            // and the new call replaces the LOGIN entry in callMap.
                            login(info , requestCallback);
                        } else {
                            // Any URL without "/login" is retried as init with the same callback.
                            init(requestCallback);
                        }
                    } else {
                        // Other failures restore the normal login host, so later requests stop
                        // using the IP host.
                        mLoginApiService = NetApi.getInstance().getApiService("login_host");
                        requestCallback.callback(null);
                    }
                } else {
                    requestCallback.callback(null);
                }
            }
        });
    }

    /**
     * Passing "" means the gameid from setInit is kept.
     */
    public RequestBody getRequestBody(Map<String, String> map) {
        return getRequestBody(map, "");
    }

    // 合并公共参数并签名，生成 JSON 请求体
    private RequestBody getRequestBody(Map<String, String> map, String gameId) {
        // publicMap is filled on the first call. Its deviceid joins the IMEI, brand, model and
        // cmid with commas.
        if (publicMap == null || publicMap.size() == 0) {
            publicMap = new HashMap<>();
            String deviceid = DeviceInfo.getImeiCode(mContext) + "," + DeviceInfo.getBrand() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getEmCmid(mContext);
            publicMap.put("deviceid", deviceid);
            // ApiClient.this is needed because the gameId parameter shadows the field.
            publicMap.put("gameid", ApiClient.this.gameId);
            publicMap.put("channelid", channelId);
            publicMap.put("pchannelid", sunChannelId);
            publicMap.put("openid", DeviceInfo.getEmOpenId(mContext));
            publicMap.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            publicMap.put("sv", "2440");
            publicMap.put("mnqver", DeviceInfo.getEmVersion());
            publicMap.put("sdkVersion", "2440");
        }
        // putAll overwrites caller keys with the same names. A caller-supplied "gameid" or
        // "deviceid" is replaced, and only the gameId parameter below can override gameid.
        map.putAll(publicMap);
        if (gameId != null && !gameId.equals("")) {
            map.put("gameid", gameId);
        }

        // ParamFiller runs before the timestamp and signature are added, so anything it sets is
        // covered by the sign.
        ParamFiller.fill(map);
        // A millisecond timestamp, so two requests with equal parameters still get different
        // signatures.
        map.put("timestamp", System.currentTimeMillis() + "");
        stringSortedMap.clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            // Nulls become "" only in the signing copy; map itself keeps the null values.
            String v = (entry.getValue() == null) ? "" : entry.getValue().toString();
            stringSortedMap.put(k, v);
        }
        // appkey is added to the signing copy only, so the secret affects the sign but is never
        // sent.
        stringSortedMap.put("appkey", appSecret);
        map.put("sign", getParamsSign(stringSortedMap));

        // The sign is added last, after the signing copy was built, so it is never part of its own
        // input.
        JSONObject jsonObject = new JSONObject(map);
        return RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    /**
     * Applies the same timestamp and sign steps as getRequestBody without merging publicMap. It
     * uses a fresh TreeMap each time and signs through getParamsSign1.
     */
    private void mapHandler(Map<String, String> map) {
        ParamFiller.fill(map);
        map.put("timestamp", System.currentTimeMillis() + "");
        SortedMap<String, String> sortedMap = new TreeMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = (entry.getValue() == null) ? "" : entry.getValue().toString();
            sortedMap.put(k, v);
        }
        sortedMap.put("appkey", appSecret);
        map.put("sign", getParamsSign1(sortedMap));
    }

    private String getParamsSign(SortedMap<String, String> sortedMap) {
        sortedMap.remove("sign");

        Gson gson = new Gson();
        String temp = gson.toJson(sortedMap);
        String sign = EncryptUtils.encryptBytes(temp.getBytes());
        return sign != null ? sign.toUpperCase() : "";
    }

    /**
     * Differs from getParamsSign only in turning off HTML escaping, so characters such as "=", "&"
     * and "<" are signed literally, matching the bodies built in bindQQ and bindWX.
     */
    private String getParamsSign1(SortedMap<String, String> sortedMap) {
        sortedMap.remove("sign");

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String temp = gson.toJson(sortedMap);
        String sign = EncryptUtils.encryptBytes(temp.getBytes());
        return sign != null ? sign.toUpperCase() : "";
    }
}
