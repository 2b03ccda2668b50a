/*
 * Turns SDK actions such as activation, initialization, login, payment, role data reporting,
 * account changes and real-name checks into numbered protocol requests for the server. Each public
 * method starts from baseParams, which fills a new TreeMap with app, channel and device fields. It
 * then adds the protocol number and its own fields, and some methods add a hash sign. The finished
 * map goes to a request object that is executed with the caller's typed callback. User-bound calls
 * read the current user from AppController or GlobalData, and money given in yuan is converted to
 * whole-fen strings before sending.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.ChannelManager;
import cn.mibetia.supersdk.antiaddiction.ConfigManager;
import cn.mibetia.supersdk.antiaddiction.NoticeManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.antiaddiction.WxQqChecker;
import cn.mibetia.supersdk.bean.AccountInfoData;
import cn.mibetia.supersdk.bean.ActivateData;
import cn.mibetia.supersdk.bean.BillData;
import cn.mibetia.supersdk.bean.CollectData;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.LoginData;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.RealNameData;
import cn.mibetia.supersdk.bean.RechargeData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.DeviceInfo;
import cn.mibetia.supersdk.util.DeviceUtil;
import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.HighlightUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.common.TimeUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds only static constants and static methods, so no state is shared between calls; every call
 * builds its own parameter map and request object.
 */
public class SdkApi {

    // params
    private static final String KEY_APP_ID = "appid";
    /**
     * Parameter names on the wire. The map is a TreeMap, so the order of puts does not change the
     * result, but a later put under the same key silently replaces an earlier one, as pay and
     * reportPay rely on.
     */
    private static final String KEY_PACKET_ID = "packetid";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_COOPERATION_ID = "cooperationid";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_PLAT = "plat";
    private static final String KEY_IOS_FLAG = "iosflag";
    private static final String KEY_DEVICE_CODE = "devicecode";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_MAC = "mac";
    private static final String KEY_SDK_VERSION_ID = "sdkversionid";
    private static final String KEY_SYS_VERSION_CODE = "sysversioncode";
    private static final String KEY_SYS_VERSION = "sysversion";
    private static final String KEY_APP_VERSION = "appversion";
    private static final String KEY_APP_VERSION_CODE = "appversioncode";
    private static final String KEY_APP_NAME = "appname";
    private static final String KEY_PACKET_NAME = "packetname";
    private static final String KEY_TPSDK_VID = "tpsdkvid";
    private static final String KEY_TPSDK_VNAME = "tpsdkvname";
    private static final String KEY_PF = "pf";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CONNECT_TYPE = "connecttype";
    private static final String KEY_MODEL = "model";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_TIME = "time";
    private static final String KEY_EXT_STR = "extstr";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_APP_SERVER_ID = "appserverid";
    private static final String KEY_PAY_BILL = "paybill";
    private static final String KEY_CUSTOM_INFO = "custominfo";
    private static final String KEY_ORDER_NUM = "ordernum";
    private static final String KEY_PAY_TYPE = "paytype";
    private static final String KEY_CHANNEL_INFO = "channelinfo";
    private static final String KEY_DATA_FLAG = "dataflag";
    private static final String KEY_SERVER_ID = "serverid";
    private static final String KEY_ROLE_NAME = "rolename";
    private static final String KEY_ROLE_ID = "roleid";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_EXTEND = "extend";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_PF_KEY = "pfkey";
    private static final String KEY_PAY_TOKEN = "paytoken";
    private static final String KEY_OPEN_KEY = "openkey";
    private static final String KEY_TX_FLAG = "txflag";
    private static final String KEY_ZONE_ID = "zoneid";
    private static final String KEY_WXQQ = "wxqq";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_IAP_DATA = "iapdata";
    private static final String KEY_IAP_SIGN = "iapsign";
    private static final String KEY_PLIST = "plist";
    private static final String KEY_IS_AUTHENTICATED = "isAuthenticated";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_VALIDATE_CODE = "validatecode";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LOGIN_UID = "loginuid";
    private static final String KEY_NET_TYPE = "nettype";
    private static final String KEY_UPDATE_TYPE = "updatetype";
    private static final String KEY_FILE_SIZE = "filesize";
    private static final String KEY_PPT_OPEN = "pptopen";
    private static final String KEY_PPT_VERSION = "pptversion";
    private static final String KEY_API_VER = "apiver";
    private static final String KEY_VISITOR = "visitor";
    private static final String KEY_MODE = "mode";
    private static final String KEY_BILL = "bill";
    private static final String KEY_REAL_NAME = "realname";
    private static final String KEY_ID_CARD = "idcard";
    private static final String KEY_CHANNEL_UID = "channeluid";
    private static final String KEY_TARGET_SDK_VERSION = "targetsdkversion";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_UNI_ID = "uniid";
    private static final String KEY_TP_PACKET_ID = "tppacketid";
    private static final String KEY_PRODUCT_ID = "productid";

    // config
    private static final String API_VERSION = "200";

    // tag
    private static final String TAG = LogUtil.makeLogTag("SDKApi");


    /**
     * [120030]激活上报
     */
    public static void activate(final Context context, final Callback3<ActivateData> callback) {
        // An already activated device returns here without invoking the callback, so a caller that
        // waits on the callback to continue gets no reply in this case.
        if (SdkRuntime.isActivated(context)) {
            LogUtil.w(TAG, "activate: 设备已激活,无需再次激活");
            return;
        }
        final int protocol = 120030;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        // The sign is computed from the same protocol argument that is written under KEY_PROTOCOL,
        // so changing one number without the other makes the sign and the protocol field disagree.
        params.put(KEY_SIGN, buildSign(context, protocol));
        final ActivateRequest request = new ActivateRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [120031]初始化数据请求
     */
    public static void init(final Context context, final Callback3<InitData> callback) {
        // init and getConfig differ only in the protocol number; both go through requestInit and
        // deliver InitData.
        final int protocol = 120031;
        requestInit(context, protocol, callback);
    }


    /**
     * [220001]初始化资源请求
     */
    public static void getConfig(final Context context, final Callback3<InitData> callback) {
        final int protocol = 220001;
        requestInit(context, protocol, callback);
    }


    /**
     * Shared body of init and getConfig: it signs the request like activate and adds the ppt open
     * state as "1" or "0" from ConfigManager and the current ppt version from NoticeManager.
     */
    private static void requestInit(final Context context, final int protocol, final Callback3<InitData> callback) {
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_SIGN, buildSign(context, protocol));
        params.put(KEY_PPT_OPEN, ConfigManager.getInstance(context).isPptOpen() ? "1" : "0");
        params.put(KEY_PPT_VERSION, String.valueOf(NoticeManager.getInstance().getPptVersion()));
        final InitRequest request = new InitRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }

    /**
     * 接口签名
     */
    private static String buildSign(final Context context, final int protocol) {
        // Joins protocol, app id, device code and sign key with "|" and hashes the result. For
        // example, protocol 120031 with app id 1001 hashes "120031|1001|<device code>|<sign key>".
        // The device code comes from the same DeviceInfo call that fills devicecode in
        // fillBaseParams, so the sent code and the signed code match.
        final GlobalData data = AppController.getInstance().getGlobalData(context);
        final StringBuilder builder = new StringBuilder();
        builder.append(protocol);
        builder.append("|");
        builder.append(data.getAppId());
        builder.append("|");
        builder.append(DeviceInfo.getDeviceCode(context));
        builder.append("|");
        builder.append(data.getSignKey());
        return HashUtil.hash(builder.toString());
    }


    /**
     * [120032]登录上报请求
     */
    public static void login(final Context context, final SuperLogin login, final Callback3<UserData> callback) {
        // Unlike activate and init, login adds no sign. The tourist flag is not sent as a
        // parameter; it goes only to the LoginRequest constructor.
        final int protocol = 120032;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        // The username is cut to at most 1000 characters by getUn.
        params.put(KEY_USERNAME, login.getUn(1000));
        params.put(KEY_NICKNAME, login.getNick());
        params.put(KEY_OPENID, login.getOpenId());
        params.put(KEY_TOKEN, login.getToken());
        // The timestamp is sent as its decimal string; null values such as a missing nickname or
        // birthday are stored as they are, since TreeMap accepts null values.
        params.put(KEY_TIME, String.valueOf(login.getTimestamp()));
        params.put(KEY_EXT_STR, login.getExtendParam());
        params.put(KEY_IS_AUTHENTICATED, login.isAuthenticated() ? "1" : "0");
        params.put(KEY_BIRTHDAY, login.getBirthday());
        final LoginRequest request = new LoginRequest(protocol, login.isTourist());
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [120033]支付请求
     */
    public static void pay(final Context context, final PayInfo payInfo, final String extStr, final String channelInfo,
                           final int payType, final Callback3<RechargeData> callback) {
        // Sends a payment order; the amount, custom order string, server id and user openid are
        // also bound into the sign by buildPaySign.
        final int protocol = 120033;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        // Replaces the cooperationid that baseParams took straight from ChannelManager with
        // channelId, which differs for WeChat/QQ channels; buildPaySign hashes the same channelId
        // value, so the field and the sign agree.
        params.put(KEY_COOPERATION_ID, channelId(context));
        params.put(KEY_OPENID, AppController.getInstance().getCurrentUser(context).getOpenId());
        params.put(KEY_APP_SERVER_ID, payInfo.getServerId());
        params.put(KEY_PRODUCT_ID, payInfo.getProductId());
        // The price is a float in yuan and is sent in fen; see yuanToFen for how binary float
        // error is rounded away.
        params.put(KEY_PAY_BILL, yuanToFen(payInfo.getPrice()));
        params.put(KEY_CUSTOM_INFO, payInfo.getOrder());
        params.put(KEY_EXT_STR, extStr);
        // The order string is used three times: as custominfo, inside the sign, and as the
        // PayRequest constructor argument.
        params.put(KEY_SIGN, buildPaySign(context, protocol, payInfo.getOrder(), payInfo.getServerId()));
        params.put(KEY_PAY_TYPE, String.valueOf(payType));
        params.put(KEY_CHANNEL_INFO, channelInfo);
        final PayRequest request = new PayRequest(protocol, payInfo.getOrder());
        request.setParams(params);
        request.setCallback(callback).execute();
    }

    /**
     * Extends the four fields of buildSign with channel id, openid, custom info and server id,
     * seven fields joined by "|", for example "120033|<app id>|<device code>|<sign key>|<channel
     * id>|<openid>|<order>|<server id>". The openid here is read from the GlobalData user.
     */
    private static String buildPaySign(final Context context, final int protocol, final String customInfo, final String serverId) {
        final GlobalData globalData = AppController.getInstance().getGlobalData(context);
        final StringBuilder builder = new StringBuilder();
        builder.append(protocol);
        builder.append("|");
        builder.append(globalData.getAppId());
        builder.append("|");
        builder.append(DeviceInfo.getDeviceCode(context));
        builder.append("|");
        builder.append(globalData.getSignKey());
        builder.append("|");
        builder.append(channelId(context));
        builder.append("|");
        builder.append(globalData.getUser().getOpenId());
        builder.append("|");
        builder.append(customInfo);
        builder.append("|");
        builder.append(serverId);
        return HashUtil.hash(builder.toString());
    }

    /**
     * The float becomes a BigDecimal through its exact double value, so binary error appears
     * before rounding: 0.1f is about 0.1000000015, times 100 is about 10.00000015, and HALF_UP at
     * scale 0 yields "10". Likewise 6.0f yields "600".
     */
    private static String yuanToFen(final float yuan) {
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Parses the decimal string exactly, so no float error enters: "12.345" becomes 1234.5 and
     * rounds HALF_UP to "1235". A null or non-numeric string makes the BigDecimal constructor
     * throw.
     */
    private static String yuanStringToFen(final String yuan) {
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * WeChat/QQ channels get a fixed literal id in place of ChannelManager's numeric id. Only pay
     * and buildPaySign call this method; baseParams reads ChannelManager directly.
     */
    private static String channelId(final Context context) {
        if (WxQqChecker.isWxQqChannel(context)) {
            return "1246";
        }
        return String.valueOf(ChannelManager.getInstance().getChannelId(context));
    }


    /**
     * [120034]信息上报请求
     */
    public static void collectData(final Context context, final CollectInfo collectInfo, final boolean oldToNew,
                                   final Callback3<CollectData> callback) {
        // The data type is sent as its decimal string, and oldToNew becomes flag "1" or "0".
        final int protocol = 120034;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_OPENID, AppController.getInstance().getCurrentUser(context).getOpenId());
        params.put(KEY_DATA_FLAG, String.valueOf(collectInfo.getDataType()));
        params.put(KEY_SERVER_ID, collectInfo.getServerId());
        params.put(KEY_ROLE_ID, collectInfo.getRoleId());
        params.put(KEY_ROLE_NAME, collectInfo.getRoleName());
        // The role level is sent for every data type.
        params.put(KEY_LEVEL, String.valueOf(collectInfo.getRoleLevel()));
        params.put(KEY_EXTEND, collectInfo.getExtend());
        params.put(KEY_FLAG, oldToNew ? "1" : "0");
        final CollectRequest request = new CollectRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [120040]QQ/微信支付上报请求
     */
    public static void reportPay(final Context context, final float bill, final String billNo, final String openId,
                                 final String pf, final String pfKey, final String payToken, final String openKey, final int txFlag,
                                 final String zoneId, final int wxqq, final String cooperationId, final int payType, final Callback3<Void> callback) {
        // Unlike pay, cooperationid comes from the caller and not from channelId, and no sign is
        // added; the float bill in yuan goes through yuanToFen.
        final int protocol = 120040;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_COOPERATION_ID, cooperationId);
        params.put(KEY_ORDER_NUM, billNo);
        params.put(KEY_OPENID, openId);
        params.put(KEY_PAY_BILL, yuanToFen(bill));
        params.put(KEY_PF_KEY, pfKey);
        params.put(KEY_PAY_TOKEN, payToken);
        params.put(KEY_OPEN_KEY, openKey);
        // Replaces the platform value that baseParams stored under the same "pf" key with the
        // caller's pf.
        params.put(KEY_PF, pf);
        params.put(KEY_TX_FLAG, String.valueOf(txFlag));
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_WXQQ, String.valueOf(wxqq));
        params.put(KEY_PAY_TYPE, String.valueOf(payType));
        final PayReportRequest request = new PayReportRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [120041]QQ/微信余额查询请求
     */
    public static void queryBalance(final Context context, final String openId, final String pf, final String pfKey,
                                    final String payToken, final String openKey, final String zoneId, final int wxqq, final Callback3<TxBalance> callback) {
        // Carries the same WeChat/QQ credential fields as reportPay, but no amount, order or
        // payment type; pf again replaces the platform value from baseParams.
        final int protocol = 120041;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_OPENID, openId);
        params.put(KEY_PF_KEY, pfKey);
        params.put(KEY_PAY_TOKEN, payToken);
        params.put(KEY_OPEN_KEY, openKey);
        params.put(KEY_PF, pf);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_WXQQ, String.valueOf(wxqq));
        final BalanceRequest request = new BalanceRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [120042]支付结果查询
     */
    public static void queryPayResult(final Context context, final String openId, final String orderNo,
                                      final int payType, final long payTime, final Callback3<PayResult> callback) {
        // Only openid and order number are sent. payType and payTime go to the PayResultRequest
        // constructor and do not appear in the parameters.
        final int protocol = 120042;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_OPENID, openId);
        params.put(KEY_ORDER_NUM, orderNo);
        final PayResultRequest request = new PayResultRequest(protocol, orderNo, payType, payTime);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [120044]IOS支付
     */
    public static void verifyIap(final Context context, final String openId, final String billNo, final String bill,
                                 final String base64Data, final String base64Sign, final Callback3<Void> callback) {
        // The bill arrives as a yuan string and is converted by yuanStringToFen, so it avoids the
        // float path used by pay; the base64 receipt data and sign are forwarded unchanged.
        final int protocol = 120044;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_OPENID, openId);
        params.put(KEY_ORDER_NUM, billNo);
        params.put(KEY_PAY_BILL, yuanStringToFen(bill));
        params.put(KEY_IAP_DATA, base64Data);
        params.put(KEY_IAP_SIGN, base64Sign);
        final IapRequest request = new IapRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [120045]查询商品列表
     */
    public static void queryProducts(final Context context, final String plist, final Callback3<List<ProductInfo>> callback) {
        final int protocol = 120045;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        // The plist string is passed through HighlightUtils.format before it is sent, not
        // forwarded as given.
        params.put(KEY_PLIST, HighlightUtils.format(plist));
        final ProductListRequest request = new ProductListRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [200001]密码登录
     */
    public static void accountLogin(final Context context, final String username, final String password, final String openId, final Callback3<LoginData> callback) {
        // Signed with buildAppSign, which covers only app id and sign key, so the same sign value
        // appears for any protocol and device.
        final int protocol = 200001;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_SIGN, buildAppSign(context));
        params.put(KEY_OPENID, openId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, password);
        final PasswordLoginRequest request = new PasswordLoginRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [210001]账号上下线登记
     */
    public static void reportLogin(final Context context, final String openId, final Callback3<Void> callback) {
        // reportLogin and reportLogout share sendLoginState and differ only in flag: 1 for login,
        // 0 for logout.
        sendLoginState(context, 1, openId, callback);
    }

    public static void reportLogout(final Context context, final String openId, final Callback3<Void> callback) {
        sendLoginState(context, 0, openId, callback);
    }

    private static void sendLoginState(final Context context, final int flag, final String openId, final Callback3<Void> callback) {
        // When init data disables login-state reporting, this returns without sending and without
        // invoking the callback; it reads the init data through AppController on every call.
        if (!AppController.getInstance().getInitData(context).isLoginStateReportEnabled()) {
            return;
        }
        final int protocol = 210001;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_OPENID, openId);
        params.put(KEY_FLAG, String.valueOf(flag));
        final LoginStateRequest request = new LoginStateRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }

    /**
     * Hashes "<app id>|<sign key>"; no protocol or device code is included.
     */
    private static String buildAppSign(final Context context) {
        final GlobalData data = AppController.getInstance().getGlobalData(context);
        final StringBuilder builder = new StringBuilder();
        builder.append(data.getAppId());
        builder.append("|");
        builder.append(data.getSignKey());
        return HashUtil.hash(builder.toString());
    }


    /**
     * [230001]获取用户支付列表
     */
    public static void queryPayList(final Context context, final Callback3<PayListData> callback) {
        // Sends only the base device and app fields plus the protocol; no user fields are added.
        final int protocol = 230001;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        final PayListRequest request = new PayListRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [303001]升级行为上报
     */
    public static void reportUpdate(final Context context, final int type, final int netType, final int updateType, final long fileSize, final Callback3<Void> callback) {
        // Gated like sendLoginState: when update reporting is disabled, nothing is sent and the
        // callback is never called. The file size is a long sent as its decimal string.
        if (!AppController.getInstance().getInitData(context).isUpdateReportEnabled()) {
            return;
        }
        final int protocol = 303001;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_TYPE, String.valueOf(type));
        params.put(KEY_NET_TYPE, String.valueOf(netType));
        params.put(KEY_UPDATE_TYPE, String.valueOf(updateType));
        params.put(KEY_FILE_SIZE, String.valueOf(fileSize));
        final UpdateRequest request = new UpdateRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [303002]提交登录用户ID
     */
    public static void reportAuth(final Context context, final int type, final String openid, final String loginUid, final Callback3<Void> callback) {
        // Gated by the auth-report switch of the init data. It uses UpdateRequest, the same
        // request type as reportUpdate, changePassword and bindPhone, all with Void callbacks.
        if (!AppController.getInstance().getInitData(context).isAuthReportEnabled()) {
            return;
        }
        final int protocol = 303002;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_OPENID, openid);
        params.put(KEY_LOGIN_UID, loginUid);
        params.put(KEY_TYPE, String.valueOf(type));
        final UpdateRequest request = new UpdateRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [303003]手机号验证码登录
     */
    public static void verifyPhone(final Context context, final String phone, final String code, final String openId, final Callback3<LoginData> callback) {
        // Uses PasswordLoginRequest like accountLogin and returns LoginData, but unlike
        // accountLogin it adds no sign.
        final int protocol = 303003;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_OPENID, openId);
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, code);
        final PasswordLoginRequest request = new PasswordLoginRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [303004]修改登录密码
     */
    public static void changePassword(final Context context, final String userId, final String username, final String password,
                                      final Callback3<Void> callback) {
        // The account is identified by user id and username given by the caller, not by the
        // GlobalData user; no sign is added.
        final int protocol = 303004;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_USER_ID, userId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, password);
        final UpdateRequest request = new UpdateRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [303005]绑定手机号
     */
    public static void bindPhone(final Context context, final String userId, final String username, final String phone, final String code,
                                 final Callback3<Void> callback) {
        final int protocol = 303005;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_USER_ID, userId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, code);
        // bindPhone always sends type "1", while queryAccountInfo lets the caller choose the type.
        params.put(KEY_TYPE, "1");
        final UpdateRequest request = new UpdateRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [303006]获取密保手机基本信息
     */
    public static void queryAccountInfo(final Context context, final String userId, final String username, final String phone,
                                        final int type, final Callback3<AccountInfoData> callback) {
        final int protocol = 303006;
        final Map<String, Object> params = baseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_USER_ID, userId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PHONE, phone);
        params.put(KEY_TYPE, String.valueOf(type));
        final AccountInfoRequest request = new AccountInfoRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [191209]请求支付订单
     *
     * @param bill 单位元
     */
    public static void requestRecharge(final Context context, final int mode, final float bill, final Callback3<BillData> callback) {
        // fillUserParams fills and returns the same map, adding openid, channel uid and token of
        // the GlobalData user. mode is sent as a string and also decides the boolean
        // RechargeRequest flag, which is true only when mode is 1.
        final int protocol = 191209;
        Map<String, Object> params = baseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_MODE, String.valueOf(mode));
        params.put(KEY_BILL, yuanToFen(bill));
        // The visitor flag is "1" for a tourist user, else "0"; apiver is the fixed API_VERSION
        // string.
        params.put(KEY_VISITOR, AppController.getInstance().getCurrentUser(context).isTourist() ? "1" : "0");
        params.put(KEY_API_VER, API_VERSION);
        final RechargeRequest request = new RechargeRequest(protocol, mode == 1);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * [191210]查询充值订单
     */
    public static void queryRecharge(final Context context, final Callback3<BillData> callback) {
        // Carries the same user, visitor and apiver fields as requestRecharge, but no mode or
        // bill.
        final int protocol = 191210;
        Map<String, Object> params = baseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_VISITOR, AppController.getInstance().getCurrentUser(context).isTourist() ? "1" : "0");
        params.put(KEY_API_VER, API_VERSION);
        final RechargeQueryRequest request = new RechargeQueryRequest(protocol);
        request.setParams(params);
        // This request sets both connect and read timeout to the value from TimeUtil.getTimeout
        // before execute; the other requests keep the request's default timeouts.
        request.setConnectTimeout(TimeUtil.getTimeout());
        request.setReadTimeout(TimeUtil.getTimeout());
        request.setCallback(callback).execute();
    }


    /**
     * [230002]实名接口
     */
    public static void verifyRealName(String name, final String idCard, final Callback3<RealNameData> callback) {
        // There is no Context parameter; the context comes from SdkRuntime. If it is null,
        // fillBaseParams fails at context.getPackageName with a NullPointerException.
        final Context context = SdkRuntime.getContext();
        final int protocol = 230002;
        Map<String, Object> params = baseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_REAL_NAME, name);
        params.put(KEY_ID_CARD, idCard);
        final RealNameRequest request = new RealNameRequest(protocol);
        request.setParams(params);
        request.setCallback(callback).execute();
    }


    /**
     * Always starts a new map by passing null, so parameters never carry over between requests.
     */
    private static Map<String, Object> baseParams(final Context context) {
        return fillBaseParams(context, null);
    }

    private static Map<String, Object> fillBaseParams(final Context context, Map<String, Object> params) {
        // A null map is replaced by a new TreeMap; a given map is filled in place and returned,
        // and any earlier values under these keys are overwritten.
        if (params == null) {
            params = new TreeMap<>();
        }
        final GlobalData global = AppController.getInstance().getGlobalData(context);
        // Reads the raw ChannelManager id without the WeChat/QQ substitution done by channelId;
        // pay replaces this value afterwards.
        params.put(KEY_COOPERATION_ID, String.valueOf(ChannelManager.getInstance().getChannelId(context)));
        params.put(KEY_TPSDK_VID, ChannelManager.getInstance().getTpSdkVersionId());
        params.put(KEY_TPSDK_VNAME, ChannelManager.getInstance().getTpSdkVersionName());
        params.put(KEY_APP_ID, global.getAppId());
        params.put(KEY_PACKET_ID, global.getPacketId());
        params.put(KEY_TP_PACKET_ID, global.getTpPacketId());
        params.put(KEY_DEVICE_CODE, DeviceInfo.getDeviceCode(context));
        params.put(KEY_IMEI, DeviceInfo.getImei(context));
        params.put(KEY_IMSI, DeviceInfo.getImsi(context));
        params.put(KEY_MAC, DeviceInfo.getMac(context));
        // The SDK version id is a fixed literal sent as a string.
        params.put(KEY_SDK_VERSION_ID, String.valueOf(483));
        params.put(KEY_SYS_VERSION_CODE, String.valueOf(DeviceUtil.getSysVersionCode()));
        params.put(KEY_SYS_VERSION, DeviceUtil.getSysVersion());
        params.put(KEY_APP_VERSION, ApkUtils.getAppVersionName(context));
        params.put(KEY_APP_VERSION_CODE, String.valueOf(ApkUtils.getAppVersionCode(context)));
        params.put(KEY_APP_NAME, ApkUtils.getAppName(context));
        // context is used directly here, so a null context throws NullPointerException.
        params.put(KEY_PACKET_NAME, context.getPackageName());
        params.put(KEY_PF, DeviceInfo.getPlatform());
        params.put(KEY_LANGUAGE, DeviceInfo.getLanguage());
        params.put(KEY_CONNECT_TYPE, DeviceInfo.getConnectType(context));
        params.put(KEY_MODEL, DeviceInfo.getModel());
        params.put(KEY_RESOLUTION, DeviceInfo.getResolution(context));
        // "plat" gets the same DeviceInfo.getPlatform value as "pf"; only "pf" is later replaced
        // by reportPay and queryBalance.
        params.put(KEY_PLAT, DeviceInfo.getPlatform());
        params.put(KEY_IOS_FLAG, "0");
        params.put(KEY_TARGET_SDK_VERSION, String.valueOf(DeviceUtil.getTargetSdkVersion(context)));
        params.put(KEY_OAID, SdkRuntime.getOAID(context));
        params.put(KEY_UNI_ID, global.getUniId());
        return params;
    }


    /**
     * Expects a non-null map, because it does not create one: it adds the GlobalData user's
     * openid, channel uid and token to the map it receives and returns that same map.
     */
    private static Map<String, Object> fillUserParams(final Context context, Map<String, Object> params) {
        final GlobalData global = AppController.getInstance().getGlobalData(context);
        params.put(KEY_OPENID, global.getUser().getOpenId());
        params.put(KEY_CHANNEL_UID, global.getUser().getChannelUid());
        params.put(KEY_TOKEN, global.getUser().getToken());
        return params;
    }


}
