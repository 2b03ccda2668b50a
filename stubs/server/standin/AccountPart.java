/*
 * Stand-in for the channel account server (part of StandInServer, under /account/): answers the
 * JSON POSTs of the channel SDK's account client and keeps accounts, sessions, SMS codes, messages,
 * coupons and gift codes in memory.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The channel account server: JSON POSTs under /account/ (user/*, msg/*, coupon/*, package/*) and
 * the query-string calls of the data, sync and funnel hosts (app_menu_manager, api/rest/user/save,
 * mnqadlog). Accounts, sessions, SMS codes, messages, coupons and gift packages live in memory.
 *
 * Passwords arrive in the form the SDK sends them (EncryptUtils.encryptText) and are stored in that
 * form. No SMS is sent: tests read the codes with {@link #smsCode(String)}.
 */
public class AccountPart implements HttpHandler {
    static final int OK = 200;
    static final int ERR_PARAM = 1001;
    static final int ERR_NO_ACCOUNT = 1002;
    static final int ERR_PASSWORD = 1003;
    static final int ERR_ACCOUNT_EXISTS = 1004;
    static final int ERR_PHONE_UNKNOWN = 1005;
    static final int ERR_SMS_CODE = 1006;
    static final int ERR_ID_CARD = 1007;
    static final int ERR_PHONE_BOUND = 1008;
    static final int ERR_PACKAGE_EMPTY = 1009;
    static final int ERR_PACKAGE_TAKEN = 1010;
    static final int ERR_SIGN = 1011;
    static final int ERR_PHONE_FORMAT = 1012;
    static final int ERR_TOKEN = 1020;
    static final int QR_WAIT_SCAN = 22;
    static final int QR_WAIT_CONFIRM = 24;
    static final int QR_REFUSED = 23;
    static final int QR_EXPIRED = 20;
    static final int NEED_SMS_VERIFY = 12;
    static final int QR_VERIFIED = 21;
    static final int FORCE_ID_VERIFY = 27;
    static final int SHOW_NOTICE = 31;

    private static final long SMS_TTL_MS = 5 * 60 * 1000L;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<Sms>> smsByPhone = new HashMap<>();
    private final Map<String, String> gameSecrets = new HashMap<>();
    private final Map<String, Object> initFields = new HashMap<>();
    private final Map<String, Qr> qrCodes = new HashMap<>();
    private final List<Pack> packages = new ArrayList<>();
    private final Map<String, Map<String, String>> lastBodies = new HashMap<>();
    private final List<String> funnelEvents = new ArrayList<>();
    private boolean forceIdVerify;
    private String helperAppUrl;
    private int helperAppVersion;
    private int failCount;
    private int failStatus;
    private int nextUid;
    private int nextMsgId;
    private int nextCouponNum;
    private int nextPackageId;

    AccountPart(StandInServer server) {
        this.server = server;
        reset();
    }

    synchronized void reset() {
        accounts.clear();
        smsByPhone.clear();
        gameSecrets.clear();
        initFields.clear();
        qrCodes.clear();
        packages.clear();
        lastBodies.clear();
        funnelEvents.clear();
        forceIdVerify = false;
        helperAppUrl = null;
        failCount = 0;
        nextUid = 10001;
        nextMsgId = 1;
        nextCouponNum = 1;
        nextPackageId = 1;
    }

    // ---------------------------------------------------------------- test and launcher hooks

    /** The newest unused SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        List<Sms> list = smsByPhone.get(phone);
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).used) {
                return list.get(i).code;
            }
        }
        return null;
    }

    /** Requests to this game are refused unless signed with the secret. */
    public synchronized void setGameSecret(String gameId, String secret) {
        gameSecrets.put(gameId, secret);
    }

    /** Overrides a field of the user/initGame answer (e.g. "isqrcode", "ispaylimit"). */
    public synchronized void setInitField(String key, Object value) {
        initFields.put(key, value);
    }

    /**
     * Publishes the QQ/WeChat helper app (sdkres/ldphonestore): its APK URL and version code; an
     * installed copy older than the version is asked to update. Until then the info call answers
     * code 0.
     */
    public synchronized void setHelperApp(String downloadUrl, int versionCode) {
        helperAppUrl = downloadUrl;
        helperAppVersion = versionCode;
    }

    /** While on, a login of an account without a verified ID card answers 27. */
    public synchronized void setForceIdVerify(boolean on) {
        forceIdVerify = on;
    }

    /** The next count requests answer this HTTP status before being looked at. */
    public synchronized void failNext(int count, int httpStatus) {
        failCount = count;
        failStatus = httpStatus;
    }

    /** The last JSON body (or decoded strFlag query) received on this path, e.g. "user/login". */
    public synchronized Map<String, String> lastBody(String path) {
        Map<String, String> body = lastBodies.get(path);
        return body == null ? null : new HashMap<>(body);
    }

    public synchronized List<String> funnelEvents() {
        return new ArrayList<>(funnelEvents);
    }

    /** Creates an account as registration would; password in plain text. Returns the uid. */
    public synchronized String createAccount(String username, String password, String phone) {
        Account a = newAccount(username, encryptPassword(password));
        a.phone = phone;
        return a.uid;
    }

    public synchronized Account account(String usernameOrUid) {
        Account a = accounts.get(usernameOrUid);
        return a != null ? a : byName(usernameOrUid);
    }

    /** The next password login of this account answers 12 (verify by SMS). */
    public synchronized void requireSmsVerify(String username) {
        Account a = byName(username);
        if (a != null) {
            a.needSmsVerify = true;
        }
    }

    /** A message for one account (uid) or, with a null uid, for everyone. Returns its id. */
    public synchronized String addMessage(String uid, int msgType, String title, String content, String displayType,
            boolean notify) {
        Msg m = new Msg();
        m.id = String.valueOf(nextMsgId++);
        m.msgType = msgType;
        m.msgTitle = title;
        m.msgContent = content;
        m.displayType = displayType == null ? "" : displayType;
        m.notify = notify;
        m.createTime = System.currentTimeMillis();
        if (uid == null) {
            for (Account a : accounts.values()) {
                a.messages.add(m);
            }
        } else {
            accounts.get(uid).messages.add(m);
        }
        return m.id;
    }

    /** Gives message msgId an image and a link (linkType as the SDK reads it). */
    public synchronized void setMessageLink(String msgId, String imgUrl, int linkType, String link) {
        for (Account a : accounts.values()) {
            for (Msg m : a.messages) {
                if (m.id.equals(msgId)) {
                    m.msgImgUrl = imgUrl;
                    m.linkType = linkType;
                    m.msgLink = link;
                }
            }
        }
    }

    /** A money-off coupon (spend condition, take right off) for the account. Returns its number. */
    public synchronized String addCoupon(String uid, String name, String condition, String right, boolean expired) {
        Coupon c = newCoupon(name, condition, right);
        c.isexired = expired ? 1 : 0;
        accounts.get(uid).coupons.add(c);
        return c.num;
    }

    /** Raises the VIP level; the next user/getVipInfo carries the level-up notice. */
    public synchronized void setVipLevel(String uid, int level) {
        Account a = accounts.get(uid);
        if (level > a.viplevel) {
            a.vipup.add("恭喜您升级为VIP" + level);
        }
        a.viplevel = level;
    }

    /** A line of the account's bill (user/ldbill): what, how much, when (millis). */
    public synchronized void addBill(String uid, String title, String amount, long time) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("title", title);
        line.put("amount", amount);
        line.put("time", time);
        accounts.get(uid).bill.add(line);
    }

    public synchronized void setCoins(String uid, String ldbit, String ldscore) {
        Account a = accounts.get(uid);
        a.ldbit = ldbit;
        a.ldscore = ldscore;
    }

    /** Plays the channel app: the account scans and confirms the QR code. */
    public synchronized boolean confirmQr(String qrcode, String uid) {
        Qr qr = qrCodes.get(qrcode);
        if (qr == null || !accounts.containsKey(uid)) {
            return false;
        }
        qr.uid = uid;
        qr.state = QR_VERIFIED;
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/account/".length());
        byte[] raw = StandInServer.readBody(exchange);
        String answer;
        synchronized (this) {
            if (failCount > 0) {
                failCount--;
                StandInServer.respond(exchange, failStatus, "text/plain", "unavailable");
                return;
            }
            try {
                answer = answer(path, exchange.getRequestURI().getRawQuery(), new String(raw, UTF8));
            } catch (Exception e) {
                answer = null;
                e.printStackTrace();
            }
        }
        if (answer == null) {
            StandInServer.respond(exchange, 404, "text/plain", "not found");
        } else {
            StandInServer.respond(exchange, 200, "application/json", answer);
        }
    }

    private String answer(String path, String rawQuery, String body) throws Exception {
        if (path.equals("app_menu_manager") || path.equals("api/rest/user/save") || path.equals("mnqadlog")
                || path.equals("package_manager")) {
            Map<String, String> q = strFlag(rawQuery);
            lastBodies.put(path, q);
            return queryCall(path, q);
        }
        if (path.equals("sdkres/ldphonestore")) {
            return helperAppUrl == null ? new Gson().toJson(map("code", 0))
                    : new Gson().toJson(map("code", 1, "data", map("isUpdate", 1,
                            "version_code", helperAppVersion, "download_url", helperAppUrl)));
        }
        Map<String, String> p = json(body);
        if (p == null) {
            return null;
        }
        lastBodies.put(path, p);
        String secret = gameSecrets.get(p.get("gameid"));
        if (secret != null && !signOk(p, secret)) {
            return err(ERR_SIGN, "签名错误");
        }
        switch (path) {
            case "user/initGame":
                return initGame(p);
            case "user/regUser":
                return regUser(p);
            case "user/login":
                return login(p);
            case "user/sendSms":
                return sendSms(p);
            case "user/verifySms":
                return verifySms(p);
            case "user/loginout":
                return authed(p) == null ? tokenErr() : ok(null, "已退出");
            case "user/forgetPwd":
                return forgetPwd(p);
            case "user/bindPhone":
                return bindPhone(p);
            case "user/loginQRcode":
                return loginQRcode();
            case "user/bindWxQq":
                return bindWxQq(p);
            case "user/verifyIDcard":
                // The SDK sends only the uid with this call, no token.
                return accounts.containsKey(p.get("uid")) ? verifyIdCard(accounts.get(p.get("uid")), p) : tokenErr();
            default:
                break;
        }
        Account a = authed(p);
        if (a == null) {
            return isKnownAuthedPath(path) ? tokenErr() : null;
        }
        switch (path) {
            case "user/modifyPwd":
                return modifyPwd(a, p);
            case "user/modifyPhone":
                return modifyPhone(a, p);
            case "user/getVipInfo":
                return vipInfo(a);
            case "user/getBirthday":
                return birthday(a);
            case "user/selectGameNetGateway":
                return gateway();
            case "user/ldbitInfo":
                return ldbitInfo(a);
            case "user/ldbill":
                return ldbill(a);
            case "package/myPackage":
                return myPackage(a, p.get("gameid"));
            case "package/receivePackage":
                return receivePackage(a, p);
            case "coupon/myCoupon":
                return coupons(a, false);
            case "coupon/notifyCoupon":
                return coupons(a, true);
            case "msg/myMsg":
                return messages(a, false);
            case "msg/notifyMsg":
                return messages(a, true);
            case "user/loginQRcodeScan":
                return qrStep(a, p.get("qrcode"), QR_WAIT_CONFIRM);
            case "user/loginQRcodeVerify":
                return qrStep(a, p.get("qrcode"), QR_VERIFIED);
            case "user/loginQRcodeRefuse":
                return qrStep(a, p.get("qrcode"), QR_REFUSED);
            case "user/roleinfo":
                return roleInfo(a, p);
            case "user/tovoidUser":
                return tovoidUser(a);
            case "user/modifyUser":
                return modifyUser(a, p);
            case "user/unBindQqWx":
                return unbindWxQq(a, p);
            default:
                return null;
        }
    }

    private static boolean isKnownAuthedPath(String path) {
        return path.startsWith("user/") || path.startsWith("msg/") || path.startsWith("coupon/")
                || path.startsWith("package/");
    }

    // ---------------------------------------------------------------- endpoints

    private String initGame(Map<String, String> p) {
        if (empty(p.get("gameid")) || empty(p.get("channelid")) || empty(p.get("pchannelid"))) {
            return err(ERR_PARAM, "游戏渠道参数缺失");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ispaylimit", 0);
        d.put("isrealauth", 1);
        d.put("iscoupon", 1);
        d.put("quickReg", 0);
        d.put("isonlinenet", 0);
        d.put("ldstoregameid", 0);
        d.put("isqrcode", 1);
        d.put("appcode", 0);
        d.put("isupdate", 0);
        d.put("appdownloadurl", "");
        d.put("appupdatecontent", "");
        d.put("feedbackUrl", server.url() + "/files/feedback.html");
        d.put("qq", "10000001");
        d.put("qqurl", server.url() + "/files/qqgroup.html");
        d.putAll(initFields);
        return ok(d, "初始化成功");
    }

    private String regUser(Map<String, String> p) {
        String name = p.get("username");
        if (empty(name) || !name.matches("^[A-Za-z0-9_@.!#$%^&*+\\-]{6,20}$") || empty(p.get("auth"))) {
            return err(ERR_PARAM, "账号或密码格式不正确");
        }
        if (byName(name) != null) {
            return err(ERR_ACCOUNT_EXISTS, "该账号已被注册");
        }
        Account a = newAccount(name, p.get("auth"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", a.uid);
        d.put("username", a.username);
        return ok(d, "注册成功");
    }

    private String login(Map<String, String> p) {
        String mode = p.get("loginmode");
        String gameId = p.get("gameid");
        if ("username".equals(mode)) {
            Account a = byName(p.get("username"));
            if (a == null) {
                return err(ERR_NO_ACCOUNT, "账号不存在");
            }
            if (!a.auth.equals(p.get("auth"))) {
                return err(ERR_PASSWORD, "密码错误");
            }
            if (a.needSmsVerify) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("uid", a.uid);
                d.put("username", a.username);
                d.put("phone", a.phone);
                return answer(NEED_SMS_VERIFY, "需要验证手机短信", d);
            }
            return loggedIn(a, gameId, false);
        } else if ("phone".equals(mode)) {
            String phone = p.get("phone");
            if (!validPhone(phone)) {
                return err(ERR_PHONE_FORMAT, "手机号格式不正确");
            }
            if (!useSms(phone, p.get("auth"), "login")) {
                return err(ERR_SMS_CODE, "验证码错误或已过期");
            }
            Account a = byPhone(phone);
            boolean created = false;
            if (a == null) {
                a = newAccount(freeName("ld" + phone), null);
                a.phone = phone;
                created = true;
            }
            a.needSmsVerify = false;
            return loggedIn(a, gameId, created);
        } else if ("auto".equals(mode)) {
            Account a = accounts.get(p.get("uid"));
            if (a == null || empty(p.get("auth")) || !p.get("auth").equals(a.token)) {
                return err(ERR_TOKEN, "登录已失效，请重新登录");
            }
            return loggedIn(a, gameId, false);
        } else if ("qrcode".equals(mode)) {
            Qr qr = qrCodes.get(p.get("auth"));
            if (qr == null || System.currentTimeMillis() - qr.created > 5 * 60 * 1000L) {
                return err(QR_EXPIRED, "二维码已过期");
            }
            if (qr.state == QR_VERIFIED) {
                qrCodes.remove(p.get("auth"));
                return loggedIn(accounts.get(qr.uid), gameId, false);
            }
            return err(qr.state, qr.state == QR_WAIT_SCAN ? "等待扫码" : qr.state == QR_WAIT_CONFIRM
                    ? "已扫码，请在手机上确认" : "已拒绝登录");
        } else if ("qq".equals(mode) || "wx".equals(mode)) {
            String openid = "qq".equals(mode) ? p.get("outopenid") : p.get("auth");
            if (empty(openid)) {
                return err(ERR_PARAM, "授权信息缺失");
            }
            String key = mode + ":" + openid;
            Account a = null;
            for (Account each : accounts.values()) {
                if (key.equals(each.qqOpenId) || key.equals(each.wxOpenId)) {
                    a = each;
                }
            }
            boolean created = false;
            if (a == null) {
                a = newAccount(freeName(mode + "_" + md5(openid).substring(0, 10)), null);
                bindOpenId(a, mode, key);
                if (!empty(p.get("nickname"))) {
                    a.nickname = p.get("nickname");
                }
                created = true;
            }
            return loggedIn(a, gameId, created);
        }
        return err(ERR_PARAM, "不支持的登录方式");
    }

    private String loggedIn(Account a, String gameId, boolean created) {
        if (a.token == null) {
            a.token = newToken();
        }
        boolean first = a.games.add(gameId == null ? "" : gameId);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", a.uid);
        d.put("sign", md5(a.uid + "&" + timestamp + "&" + gameId).toUpperCase(Locale.US));
        d.put("username", a.username);
        d.put("token", a.token);
        d.put("realname", a.realname);
        d.put("timestamp", timestamp);
        d.put("cardID", a.cardId);
        d.put("nickname", a.nickname == null ? null : urlEncode(a.nickname));
        d.put("portraiturl", a.portrait);
        d.put("phone", a.phone);
        d.put("ldbit", a.ldbit);
        d.put("isbindphone", empty(a.phone) ? 0 : 1);
        d.put("isadult", a.isadult);
        d.put("isreg", created ? 1 : 0);
        d.put("firstlogin", first ? 1 : 0);
        d.put("isbindwxqq", a.isbindwxqq);
        d.put("viplevel", a.viplevel);
        d.put("gametimes", a.gametimes);
        List<Map<String, Object>> notices = new ArrayList<>();
        for (Msg m : a.messages) {
            if (m.notify) {
                notices.add(m.toJson());
            }
        }
        d.put("msglist", notices);
        a.online = true;
        if (forceIdVerify && empty(a.cardId)) {
            return answer(FORCE_ID_VERIFY, "请先完成实名认证", d);
        }
        if (!notices.isEmpty()) {
            return answer(SHOW_NOTICE, "登录成功", d);
        }
        return answer(OK, "登录成功", d);
    }

    private String sendSms(Map<String, String> p) {
        String phone = p.get("phone");
        String type = p.get("smstype");
        if (!validPhone(phone)) {
            return err(ERR_PHONE_FORMAT, "手机号格式不正确");
        }
        if (empty(type)) {
            return err(ERR_PARAM, "短信类型缺失");
        }
        Account owner = byPhone(phone);
        if ("bindphone".equals(type) && owner != null) {
            return err(ERR_PHONE_BOUND, "该手机号已绑定其他账号");
        }
        // "modifyphone" codes go to the old phone (bound) and then to the new one (not yet bound).
        if (("pwd".equals(type) || "cancel".equals(type)) && owner == null) {
            return err(ERR_PHONE_UNKNOWN, "该手机号未绑定账号");
        }
        Sms sms = new Sms();
        sms.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sms.type = type;
        sms.sent = System.currentTimeMillis();
        List<Sms> list = smsByPhone.get(phone);
        if (list == null) {
            list = new ArrayList<>();
            smsByPhone.put(phone, list);
        }
        list.add(sms);
        return ok(null, "验证码已发送");
    }

    private String verifySms(Map<String, String> p) {
        if (!useSms(p.get("phone"), p.get("auth"), p.get("smstype"))) {
            return err(ERR_SMS_CODE, "验证码错误或已过期");
        }
        return ok(null, "验证成功");
    }

    private String forgetPwd(Map<String, String> p) {
        Account a = byPhone(p.get("phone"));
        if (a == null) {
            return err(ERR_PHONE_UNKNOWN, "该手机号未绑定账号");
        }
        if (empty(p.get("newpwd"))) {
            return err(ERR_PARAM, "新密码不能为空");
        }
        if (!useSms(p.get("phone"), p.get("auth"), "pwd")) {
            return err(ERR_SMS_CODE, "验证码错误或已过期");
        }
        a.auth = p.get("newpwd");
        a.token = null;
        return ok(null, "密码已重置");
    }

    private String bindPhone(Map<String, String> p) {
        Account a = accounts.get(p.get("uid"));
        if (a == null) {
            return err(ERR_NO_ACCOUNT, "账号不存在");
        }
        String phone = p.get("phone");
        if (!validPhone(phone)) {
            return err(ERR_PHONE_FORMAT, "手机号格式不正确");
        }
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return err(ERR_PHONE_BOUND, "该手机号已绑定其他账号");
        }
        if (!useSms(phone, p.get("auth"), "bindphone")) {
            return err(ERR_SMS_CODE, "验证码错误或已过期");
        }
        a.phone = phone;
        return ok(null, "绑定成功");
    }

    private String modifyPwd(Account a, Map<String, String> p) {
        if (empty(p.get("newpwd")) || empty(p.get("oldpwd"))) {
            return err(ERR_PARAM, "密码不能为空");
        }
        if (a.auth == null || !a.auth.equals(p.get("oldpwd"))) {
            return err(ERR_PASSWORD, "原密码错误");
        }
        a.auth = p.get("newpwd");
        return ok(null, "修改成功");
    }

    private String modifyPhone(Account a, Map<String, String> p) {
        String newPhone = p.get("newphone");
        if (empty(a.phone) || !a.phone.equals(p.get("phone"))) {
            return err(ERR_PARAM, "原手机号不正确");
        }
        if (!validPhone(newPhone)) {
            return err(ERR_PHONE_FORMAT, "手机号格式不正确");
        }
        Account owner = byPhone(newPhone);
        if (owner != null && owner != a) {
            return err(ERR_PHONE_BOUND, "该手机号已绑定其他账号");
        }
        if (!useSms(newPhone, p.get("auth"), "bindphone") && !useSms(newPhone, p.get("auth"), "modifyphone")) {
            return err(ERR_SMS_CODE, "验证码错误或已过期");
        }
        a.phone = newPhone;
        return ok(null, "修改成功");
    }

    private String verifyIdCard(Account a, Map<String, String> p) {
        String card = p.get("cardid");
        String name = p.get("realname");
        Date birth = birthOf(card);
        if (birth == null || empty(name)) {
            return err(ERR_ID_CARD, "身份信息有误，请核对后重试");
        }
        a.cardId = card.toUpperCase(Locale.US);
        a.realname = name;
        a.isadult = ageOf(birth) >= 18 ? 1 : 0;
        a.authstatus = 1;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isadult", a.isadult);
        d.put("authstatus", a.authstatus);
        return ok(d, "认证成功");
    }

    private String vipInfo(Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("vipup", new ArrayList<>(a.vipup));
        a.vipup.clear();
        return ok(d, "");
    }

    private String birthday(Account a) {
        Date birth = birthOf(a.cardId);
        boolean today = false;
        if (birth != null) {
            SimpleDateFormat md = new SimpleDateFormat("MMdd", Locale.US);
            today = md.format(birth).equals(md.format(new Date()));
        }
        return ok(today ? "1" : "0", today ? "生日快乐" : "");
    }

    private String gateway() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("host", "127.0.0.1");
        d.put("ip", "127.0.0.1");
        d.put("port", 0);
        return ok(d, "");
    }

    private String ldbitInfo(Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ldbitnum", a.ldbit);
        d.put("ldscore", a.ldscore);
        d.put("order_status", "0");
        d.put("vipdiscount", a.viplevel > 0 ? 95 : 100);
        d.put("ldbitcharge", "1");
        return ok(d, "");
    }

    private String ldbill(Account a) {
        return ok(new ArrayList<>(a.bill), "");
    }

    private String myPackage(Account a, String gameId) {
        List<Map<String, Object>> received = new ArrayList<>();
        List<Map<String, Object>> unreceived = new ArrayList<>();
        for (Pack pack : packagesOf(gameId)) {
            String code = pack.codes.get(a.uid);
            if (code != null) {
                received.add(pack.toJson(code));
            } else if (pack.stock > 0) {
                unreceived.add(pack.toJson(null));
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("receivedlist", received);
        d.put("unreceivedlist", unreceived);
        return ok(d, "");
    }

    private String receivePackage(Account a, Map<String, String> p) {
        Pack pack = null;
        for (Pack each : packagesOf(p.get("gameid"))) {
            if (String.valueOf(each.id).equals(p.get("packageid"))) {
                pack = each;
            }
        }
        if (pack == null) {
            return err(ERR_PARAM, "礼包不存在");
        }
        List<Map<String, Object>> d = new ArrayList<>();
        String code = pack.codes.get(a.uid);
        if (code != null) {
            d.add(pack.toJson(code));
            return answer(ERR_PACKAGE_TAKEN, "您已领取过该礼包", d);
        }
        if (pack.stock <= 0) {
            return err(ERR_PACKAGE_EMPTY, "礼包已领完");
        }
        code = newCode("LD", 12);
        pack.codes.put(a.uid, code);
        pack.stock--;
        d.add(pack.toJson(code));
        return ok(d, "领取成功");
    }

    private String coupons(Account a, boolean onlyNew) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon c : a.coupons) {
            if (onlyNew && (c.notified || c.isexired == 1)) {
                continue;
            }
            list.add(c.toJson());
            if (onlyNew) {
                c.notified = true;
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("availablelist", list);
        return ok(d, "");
    }

    private String messages(Account a, boolean onlyNotify) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Msg m : a.messages) {
            if (!onlyNotify || m.notify) {
                list.add(m.toJson());
            }
        }
        return ok(list, "");
    }

    private String loginQRcode() {
        Qr qr = new Qr();
        qr.code = "ldqr_" + newCode("", 16).toLowerCase(Locale.US);
        qr.created = System.currentTimeMillis();
        qr.state = QR_WAIT_SCAN;
        qrCodes.put(qr.code, qr);
        return ok(qr.code, "");
    }

    private String qrStep(Account a, String qrcode, int state) {
        Qr qr = qrCodes.get(qrcode);
        if (qr == null) {
            return err(QR_EXPIRED, "二维码已过期");
        }
        qr.uid = a.uid;
        qr.state = state;
        if (state == QR_VERIFIED) {
            return answer(QR_VERIFIED, "已确认登录", null);
        }
        return ok(null, state == QR_REFUSED ? "已拒绝" : "已扫码");
    }

    private String roleInfo(Account a, Map<String, String> p) {
        if (empty(p.get("roleid")) || empty(p.get("serverid"))) {
            return err(ERR_PARAM, "角色信息不完整");
        }
        Map<String, String> role = new LinkedHashMap<>();
        for (String key : new String[]{"roleid", "rolename", "level", "serverid", "servername", "partyname",
                "money", "roletype", "viplevel", "powernum"}) {
            role.put(key, p.get(key));
        }
        Iterator<Map<String, String>> it = a.roles.iterator();
        while (it.hasNext()) {
            Map<String, String> old = it.next();
            if (old.get("roleid").equals(role.get("roleid")) && old.get("serverid").equals(role.get("serverid"))) {
                it.remove();
            }
        }
        a.roles.add(role);
        return ok(null, "上报成功");
    }

    private String tovoidUser(Account a) {
        accounts.remove(a.uid);
        return ok(null, "账号已注销");
    }

    private String modifyUser(Account a, Map<String, String> p) {
        if (!empty(p.get("nickname"))) {
            a.nickname = p.get("nickname");
        }
        if (!empty(p.get("portraiturl"))) {
            a.portrait = p.get("portraiturl");
        }
        return ok(null, "修改成功");
    }

    private String bindWxQq(Map<String, String> p) {
        Account a = authed(p);
        if (a == null) {
            return tokenErr();
        }
        String type = p.get("bindtype");
        String openid = "QQ".equals(type) ? p.get("outopenid") : p.get("auth");
        if (empty(openid) || !("QQ".equals(type) || "WX".equals(type))) {
            return err(ERR_PARAM, "授权信息缺失");
        }
        String key = ("QQ".equals(type) ? "qq:" : "wx:") + openid;
        for (Account each : accounts.values()) {
            if (each != a && (key.equals(each.qqOpenId) || key.equals(each.wxOpenId))) {
                return err(ERR_ACCOUNT_EXISTS, "该" + type + "已绑定其他账号");
            }
        }
        bindOpenId(a, "QQ".equals(type) ? "qq" : "wx", key);
        return ok(null, "绑定成功");
    }

    private String unbindWxQq(Account a, Map<String, String> p) {
        if ("WX".equals(p.get("bindtype"))) {
            a.wxOpenId = null;
            a.isbindwxqq &= ~1;
        } else if ("QQ".equals(p.get("bindtype"))) {
            a.qqOpenId = null;
            a.isbindwxqq &= ~2;
        } else {
            return err(ERR_PARAM, "解绑类型错误");
        }
        return ok(null, "解绑成功");
    }

    private String queryCall(String path, Map<String, String> q) {
        if (path.equals("mnqadlog")) {
            funnelEvents.add(q.get("event"));
            return "ok";
        }
        if (path.equals("api/rest/user/save")) {
            Account a = accounts.get(q.get("uid"));
            if (a != null && !empty(q.get("nickname"))) {
                a.nickname = q.get("nickname");
            }
            return new Gson().toJson(map("code", a == null ? ERR_NO_ACCOUNT : OK, "message", a == null ? "账号不存在" : "ok"));
        }
        if (path.equals("app_menu_manager")) {
            Account a = accounts.get(q.get("useruid"));
            if (a == null || !String.valueOf(a.token).equals(q.get("token"))) {
                return new Gson().toJson(map("code", ERR_TOKEN, "info", "登录已失效", "list", new ArrayList<>()));
            }
            if ("app_reser_game".equals(q.get("action"))) {
                if (!a.bespeaks.contains(q.get("gameid"))) {
                    a.bespeaks.add(q.get("gameid"));
                }
                return new Gson().toJson(map("code", 0, "info", "预约成功", "list", a.bespeaks));
            }
            return new Gson().toJson(map("code", 0, "info", "", "list", a.bespeaks));
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private Account newAccount(String username, String auth) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username;
        a.auth = auth;
        accounts.put(a.uid, a);
        return a;
    }

    private Coupon newCoupon(String name, String condition, String right) {
        Coupon c = new Coupon();
        c.num = "C" + (nextCouponNum++);
        c.name = name;
        c.couponType = 2;
        c.couponCondition = condition;
        c.couponRight = right;
        c.couponDesc = "满" + condition + "元减" + right + "元";
        c.isDate = 1;
        c.minDate = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        return c;
    }

    private List<Pack> packagesOf(String gameId) {
        String game = gameId == null ? "" : gameId;
        List<Pack> list = new ArrayList<>();
        for (Pack pack : packages) {
            if (pack.gameid.equals(game)) {
                list.add(pack);
            }
        }
        if (list.isEmpty()) {
            String[][] seeds = {
                    {"新手礼包", "钻石x100，金币x5000", "新玩家专属福利"},
                    {"每日礼包", "体力x50，金币x2000", "每天都能领取的小福利"},
                    {"畅玩礼包", "高级宝箱x1，经验药水x5", "畅快游戏必备"}};
            for (String[] seed : seeds) {
                Pack pack = new Pack();
                pack.id = nextPackageId++;
                pack.gameid = game;
                pack.packageName = seed[0];
                pack.packageContent = seed[1];
                pack.packageDesc = seed[2];
                pack.stock = 100;
                packages.add(pack);
                list.add(pack);
            }
        }
        return list;
    }

    private Account authed(Map<String, String> p) {
        Account a = accounts.get(p.get("uid"));
        if (a == null || a.token == null || !a.token.equals(p.get("token"))) {
            return null;
        }
        return a;
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.username.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        if (empty(phone)) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private String freeName(String base) {
        String name = base;
        int n = 2;
        while (byName(name) != null) {
            name = base + "_" + n++;
        }
        return name;
    }

    private void bindOpenId(Account a, String mode, String key) {
        if ("qq".equals(mode)) {
            a.qqOpenId = key;
            a.isbindwxqq |= 2;
        } else {
            a.wxOpenId = key;
            a.isbindwxqq |= 1;
        }
    }

    /** Checks and uses up a code; a code of any type is accepted when type is null. */
    private boolean useSms(String phone, String code, String type) {
        List<Sms> list = smsByPhone.get(phone);
        if (list == null || empty(code)) {
            return false;
        }
        for (Sms sms : list) {
            if (!sms.used && sms.code.equals(code) && (type == null || type.equals(sms.type))
                    && System.currentTimeMillis() - sms.sent < SMS_TTL_MS) {
                sms.used = true;
                return true;
            }
        }
        return false;
    }

    private boolean signOk(Map<String, String> p, String secret) {
        String sign = p.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign")) {
                sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        sorted.put("appkey", secret);
        String escaped = md5(new Gson().toJson(sorted)).toUpperCase(Locale.US);
        String plain = md5(new GsonBuilder().disableHtmlEscaping().create().toJson(sorted)).toUpperCase(Locale.US);
        return sign.equals(escaped) || sign.equals(plain);
    }

    private static Map<String, String> json(String body) {
        try {
            JsonElement root = JsonParser.parseString(body.length() == 0 ? "{}" : body);
            if (!root.isJsonObject()) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) root).entrySet()) {
                JsonElement v = e.getValue();
                map.put(e.getKey(), v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** The SDK sends "k=v&...&sign=..." as one strFlag query value, with each v URL-encoded. */
    private static Map<String, String> strFlag(String rawQuery) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        String flag = null;
        for (String part : rawQuery.split("&")) {
            if (part.startsWith("strFlag=")) {
                flag = URLDecoder.decode(part.substring("strFlag=".length()), "UTF-8");
            }
        }
        if (flag == null) {
            return map;
        }
        for (String pair : flag.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static Date birthOf(String card) {
        if (card == null || !card.matches("^\\d{17}[\\dXx]$")) {
            return null;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * w[i];
        }
        if (Character.toUpperCase(card.charAt(17)) != "10X98765432".charAt(sum % 11)) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
            f.setLenient(false);
            Date d = f.parse(card.substring(6, 14));
            return d.after(new Date()) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    private static int ageOf(Date birth) {
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    /** The form EncryptUtils.encryptText gives a password. */
    static String encryptPassword(String plain) {
        return md5("ld" + plain + "sdk");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private String newToken() {
        return newCode("", 32).toLowerCase(Locale.US);
    }

    private String newCode(String prefix, int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String answer(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return new GsonBuilder().serializeNulls().create().toJson(m);
    }

    private static String ok(Object data, String message) {
        return answer(OK, message, data);
    }

    private static String err(int code, String message) {
        return answer(code, message, null);
    }

    private static String tokenErr() {
        return err(ERR_TOKEN, "登录已失效，请重新登录");
    }

    // ---------------------------------------------------------------- state

    public static class Account {
        public String uid;
        public String username;
        /** The password as the SDK sends it (encrypted). */
        public String auth;
        public String token;
        public String phone;
        public String nickname;
        public String portrait;
        public String realname;
        public String cardId;
        public int isadult;
        public int authstatus;
        public int isbindwxqq;
        public int viplevel;
        public int gametimes;
        public String ldbit = "0";
        public String ldscore = "0";
        public boolean online;
        public String qqOpenId;
        public String wxOpenId;
        boolean needSmsVerify;
        final Set<String> games = new HashSet<>();
        public final List<Map<String, String>> roles = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<String> vipup = new ArrayList<>();
        final List<Map<String, Object>> bill = new ArrayList<>();
        final List<String> bespeaks = new ArrayList<>();
    }

    static class Sms {
        String code;
        String type;
        long sent;
        boolean used;
    }

    static class Qr {
        String code;
        String uid;
        int state;
        long created;
    }

    static class Msg {
        String id;
        int msgType;
        String msgTitle;
        String msgContent;
        String msgImgUrl = "";
        String msgLink = "";
        int linkType;
        String displayType;
        String endTime;
        long createTime;
        boolean notify;

        Map<String, Object> toJson() {
            return map("id", id, "msgType", msgType, "msgTitle", msgTitle, "msgContent", msgContent,
                    "msgImgUrl", msgImgUrl, "msgLink", msgLink, "linkType", linkType, "displayType", displayType,
                    "endTime", endTime, "createTime", createTime);
        }
    }

    static class Coupon {
        String num;
        String name;
        String couponDesc;
        String couponRight;
        String couponCondition;
        int couponType;
        int isDate;
        int isexired;
        double maxLimit;
        double remainingAmount;
        long minDate;
        boolean notified;

        Map<String, Object> toJson() {
            return map("num", num, "name", name, "couponDesc", couponDesc, "couponRight", couponRight,
                    "couponCondition", couponCondition, "couponType", couponType, "isDate", isDate,
                    "isexired", isexired, "maxLimit", maxLimit, "remainingAmount", remainingAmount,
                    "minDate", minDate);
        }
    }

    static class Pack {
        int id;
        String gameid;
        String packageName;
        String packageDesc;
        String packageContent;
        int stock;
        final Map<String, String> codes = new HashMap<>();

        Map<String, Object> toJson(String code) {
            return map("id", id, "gameid", gameid.matches("\\d+") ? Integer.parseInt(gameid) : 0,
                    "unusedAmount", stock, "gameName", "本游戏", "packageName", packageName,
                    "packageCode", code, "packageDesc", packageDesc, "packageContent", packageContent,
                    "packageFunction", "进入游戏后在“设置-兑换码”中输入礼包码领取", "packageSltUrl", null);
        }
    }
}
