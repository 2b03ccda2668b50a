/*
 * Stand-in for the aggregator server (part of StandInServer, under /agg/): answers the form POSTs
 * that SdkApi sends (protocol=N), checks their signs and keeps users, orders and codes in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The aggregator server: one form POST endpoint (under /agg/, the backup host is /agg/2/) that
 * answers by the protocol number in the body. The body and the answer are AES/ECB/PKCS5 + Base64
 * with the first 16 characters of md5(appId|signKey) as key; the answer is
 * {"code":0,"msg":"","data":{...}}. Users, orders, roles and codes are kept in memory.
 */
public class AggregatorPart implements HttpHandler {

    private static final Charset GBK = Charset.forName("GBK");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The demo app shipped in assets/ewansupersdk. */
    public static final String DEMO_APP_ID = "10001";
    public static final String DEMO_SIGN_KEY = "8b1a9953c4611296a827abf8c47804d7";

    private final StandInServer server;

    /** While true every request is answered with HTTP 503. */
    public volatile boolean refuse;
    /** The next n requests are answered with HTTP 503. */
    public final AtomicInteger refuseNext = new AtomicInteger();

    /** Init answer: 0 no update, 1 optional, 2 forced; the APK URL defaults to /files/update.apk. */
    public volatile int updateFlag;
    public volatile String updateUrl;
    public volatile String updateContent = "1.修复已知问题\n2.优化游戏体验";
    /** Init answer: anti-addiction on. */
    public volatile boolean fcm = true;
    /** Init answer: privacy version and page; no privacy config while the version is 0. */
    public volatile int privacyVersion;
    public volatile String privacyPolicyUrl;
    /** Anti-addiction answers: play time of a verified minor, heartbeat, popup lead, error mode. */
    public volatile long minorPlaySeconds = 5400;
    public volatile long heartbeatSeconds = 300;
    public volatile long popupBeforeExitSeconds = 300;
    public volatile int fcmErrorMode = 1;

    /** Paths (with the query) and decoded params of every request, in order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<String, String> apps = new ConcurrentHashMap<String, String>();
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final AtomicInteger sequence = new AtomicInteger(1000);
    private final Random random = new Random();

    AggregatorPart(StandInServer server) {
        this.server = server;
        reset();
    }

    synchronized void reset() {
        refuse = false;
        refuseNext.set(0);
        updateFlag = 0;
        updateUrl = null;
        fcm = true;
        privacyVersion = 0;
        privacyPolicyUrl = null;
        minorPlaySeconds = 5400;
        heartbeatSeconds = 300;
        popupBeforeExitSeconds = 300;
        fcmErrorMode = 1;
        paths.clear();
        received.clear();
        apps.clear();
        apps.put(DEMO_APP_ID, DEMO_SIGN_KEY);
        users.clear();
        orders.clear();
        smsCodes.clear();
        roles.clear();
    }

    /** Registers another app besides the demo one. */
    public void addApp(String appId, String signKey) {
        apps.put(appId, signKey);
    }

    /** The params of the last request of this protocol, or null. */
    public Map<String, String> last(int protocol) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (String.valueOf(protocol).equals(received.get(i).get("protocol"))) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    /** The order as the server keeps it: ordernum, paybill, custominfo, appserverid, openid, paid. */
    public Map<String, String> order(String orderNum) {
        Order order = orders.get(orderNum);
        return order == null ? null : order.toMap();
    }

    /** Billing stand-in: an order is unpaid until a test marks it paid. */
    public boolean markPaid(String orderNum) {
        Order order = orders.get(orderNum);
        if (order == null) {
            return false;
        }
        order.paid = true;
        return true;
    }

    /** The SMS code last sent to this phone (no SMS is sent). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public List<Map<String, String>> roles() {
        synchronized (roles) {
            return new ArrayList<Map<String, String>>(roles);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        paths.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        if (refuse || takeRefusal()) {
            StandInServer.respond(exchange, 503, "text/plain", "unavailable");
            return;
        }
        String body = new String(StandInServer.readBody(exchange), GBK).trim();
        String appId = null;
        String plain = null;
        for (Map.Entry<String, String> app : apps.entrySet()) {
            String text = decrypt(body, appKey(app.getKey(), app.getValue()));
            if (text != null && text.contains("protocol=")) {
                appId = app.getKey();
                plain = text;
                break;
            }
        }
        boolean encrypted = plain != null;
        if (plain == null) {
            plain = body;
        }
        Map<String, String> params = parseForm(plain);
        received.add(params);
        if (appId == null) {
            appId = params.get("appid");
        }
        String signKey = appId == null ? null : apps.get(appId);
        Map<String, Object> answer;
        if (signKey == null || !appId.equals(params.get("appid"))) {
            answer = error(1002, "应用不存在");
        } else {
            answer = dispatch(exchange, appId, signKey, params);
        }
        String json = Json.write(answer);
        if (encrypted) {
            StandInServer.respond(exchange, 200, "text/plain", encrypt(json, appKey(appId, signKey)).getBytes(GBK));
        } else {
            StandInServer.respond(exchange, 200, "application/json;charset=GBK", json.getBytes(GBK));
        }
    }

    private synchronized boolean takeRefusal() {
        if (refuseNext.get() > 0) {
            refuseNext.decrementAndGet();
            return true;
        }
        return false;
    }

    private Map<String, Object> dispatch(HttpExchange exchange, String appId, String signKey, Map<String, String> p) {
        int protocol;
        try {
            protocol = Integer.parseInt(p.get("protocol"));
        } catch (Exception e) {
            return error(1000, "协议错误");
        }
        String baseSign = protocol + "|" + appId + "|" + p.get("devicecode") + "|" + signKey;
        switch (protocol) {
            case 120030:
            case 120031:
            case 220001:
                if (!md5(baseSign).equals(p.get("sign"))) {
                    return error(1001, "签名错误");
                }
                return protocol == 120030 ? activate(appId, p) : init(exchange, appId, signKey);
            case 120032:
                return login(appId, p);
            case 120033: {
                String sign = md5(baseSign + "|" + p.get("cooperationid") + "|" + p.get("openid") + "|"
                        + p.get("custominfo") + "|" + p.get("appserverid"));
                if (!sign.equals(p.get("sign"))) {
                    return error(1001, "签名错误");
                }
                return pay(appId, p);
            }
            case 120034:
                return collect(appId, p);
            case 120042:
                return payResult(appId, p);
            case 210001:
            case 303002: {
                User user = users.get(key(appId, p.get("openid")));
                if (user == null) {
                    return error(3001, "用户不存在");
                }
                if (protocol == 210001) {
                    user.online = "1".equals(p.get("flag"));
                }
                return ok(new LinkedHashMap<String, Object>());
            }
            case 303001:
                return ok(new LinkedHashMap<String, Object>());
            case 191209:
            case 191210:
                return fcmCheck(appId, p, protocol == 191209 ? p.get("mode") : "0");
            case 230002:
                return realName(appId, p);
            case 200001:
                if (!md5(appId + "|" + signKey).equals(p.get("sign"))) {
                    return error(1001, "签名错误");
                }
                return accountLogin(appId, p);
            case 303003:
                return verifyPhone(appId, p);
            case 303004:
                return changePassword(appId, p);
            case 303005:
                return bindPhone(appId, p);
            case 303006:
                return accountInfo(appId, p);
            default:
                return error(1000, "不支持的协议: " + protocol);
        }
    }

    private Map<String, Object> activate(String appId, Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("activation", md5(appId + "|" + p.get("devicecode")));
        return ok(data);
    }

    private Map<String, Object> init(HttpExchange exchange, String appId, String signKey) {
        String agg = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/agg/";
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", agg);
        data.put("loginurl", agg);
        data.put("payurl", agg);
        data.put("updateflag", updateFlag);
        if (updateFlag > 0) {
            data.put("updateurl", updateUrl != null ? updateUrl : server.url() + "/files/update.apk");
            data.put("content", updateContent);
            data.put("tipinfo", "检测到新版本！");
        }
        data.put("st", 1);
        data.put("validflag", 1);
        data.put("logflag", 1);
        data.put("ruf", 1);
        data.put("ad", 1);
        data.put("fcm", fcm ? 1 : 0);
        data.put("notice", 0);
        data.put("areaid", "1");
        data.put("currency", "CNY");
        data.put("rate", 10);
        data.put("p", "400-000-0000");
        data.put("pkey", md5(appId + "|pkey|" + signKey));
        if (privacyVersion > 0) {
            data.put("pptversion", privacyVersion);
            data.put("pptpolicy", privacyPolicyUrl != null ? privacyPolicyUrl : server.url() + "/files/privacy.html");
            data.put("pptprivacy", server.url() + "/files/privacy.html");
            data.put("pptregist", server.url() + "/files/regist.html");
        }
        return ok(data);
    }

    private Map<String, Object> login(String appId, Map<String, String> p) {
        String channelUid = p.get("openid");
        if (isEmpty(channelUid) || isEmpty(p.get("token"))) {
            return error(2001, "登录参数错误");
        }
        User user = users.get(key(appId, channelUid));
        if (user == null) {
            user = new User();
            user.openId = "SS" + sequence.incrementAndGet();
            user.channelUid = channelUid;
            users.put(key(appId, user.openId), user);
        }
        user.username = p.get("username");
        user.token = md5(user.openId + "|" + p.get("time") + "|" + random.nextLong());
        user.tourist = false;
        if ("1".equals(p.get("isAuthenticated"))) {
            user.auth = true;
            user.adult = isAdult(p.get("birthday"));
        }
        user.sessionStart = System.currentTimeMillis();
        users.put(key(appId, channelUid), user);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("openid", user.openId);
        data.put("channeluid", user.channelUid);
        data.put("token", user.token);
        data.put("username", user.username);
        data.put("authstatus", user.auth && user.adult ? 0 : 1);
        data.put("isauth", user.auth ? 1 : 0);
        data.put("tipmsg", user.auth ? "" : "根据国家规定，游戏用户需要进行实名认证");
        return ok(data);
    }

    private Map<String, Object> pay(String appId, Map<String, String> p) {
        User user = users.get(key(appId, p.get("openid")));
        if (user == null) {
            return error(3001, "用户未登录");
        }
        int bill;
        try {
            bill = Integer.parseInt(p.get("paybill"));
        } catch (Exception e) {
            bill = 0;
        }
        if (bill <= 0) {
            return error(3002, "支付金额错误");
        }
        Order order = new Order();
        order.orderNum = "SO" + System.currentTimeMillis() + sequence.incrementAndGet();
        order.openId = user.openId;
        order.payBill = bill;
        order.customInfo = p.get("custominfo");
        order.serverId = p.get("appserverid");
        order.productId = p.get("productid");
        orders.put(order.orderNum, order);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("ordernum", order.orderNum);
        data.put("paybill", order.payBill);
        data.put("productid", order.productId);
        data.put("custominfo", order.customInfo);
        return ok(data);
    }

    private Map<String, Object> payResult(String appId, Map<String, String> p) {
        Order order = orders.get(p.get("ordernum"));
        if (order == null || !order.openId.equals(p.get("openid"))) {
            return error(3003, "订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("ordernum", order.orderNum);
        data.put("status", order.paid ? 1 : 0);
        return ok(data);
    }

    private Map<String, Object> collect(String appId, Map<String, String> p) {
        if (users.get(key(appId, p.get("openid"))) == null) {
            return error(3001, "用户未登录");
        }
        String type = p.get("dataflag");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            return error(3004, "数据类型错误");
        }
        Map<String, String> role = new HashMap<String, String>();
        for (String k : new String[]{"openid", "dataflag", "serverid", "roleid", "rolename", "level", "extend"}) {
            role.put(k, p.get(k));
        }
        roles.add(role);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("dataflag", Integer.parseInt(type));
        data.put("roleid", p.get("roleid"));
        data.put("serverid", p.get("serverid"));
        return ok(data);
    }

    /** mode 1 login check, 2 pay check, 0 heartbeat. */
    private Map<String, Object> fcmCheck(String appId, Map<String, String> p, String mode) {
        User user = users.get(key(appId, p.get("openid")));
        if (user == null || !user.token.equals(p.get("token"))) {
            return error(4001, "登录已失效,请重新登录");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("heartbeat", heartbeatSeconds);
        data.put("mode", fcmErrorMode);
        data.put("tourist", user.tourist ? 1 : 0);
        data.put("title", "防沉迷提示");
        if ("1".equals(mode)) {
            user.sessionStart = System.currentTimeMillis();
        }
        if (!user.auth) {
            data.put("status", "2".equals(mode) ? 3 : 2);
            data.put("msg", "根据国家规定，游戏用户需要进行实名认证");
        } else if (user.adult || "2".equals(mode)) {
            data.put("status", 0);
            data.put("msg", "");
        } else {
            long left = minorPlaySeconds - (System.currentTimeMillis() - user.sessionStart) / 1000L;
            if (left <= 0) {
                data.put("status", 2);
                data.put("msg", "您今日的游戏时间已用完");
            } else {
                data.put("status", 1);
                data.put("msg", "您为未成年用户,游戏时间受限");
                data.put("exitmsg", "您今日的游戏时间已用完,请注意休息");
                data.put("exitcountdown", left);
                data.put("popupcountdown", Math.max(left - popupBeforeExitSeconds, 0L));
                Map<String, Object> popup = new LinkedHashMap<String, Object>();
                popup.put("msg", "您今日的游戏时间还剩" + Math.min(left, popupBeforeExitSeconds) / 60 + "分钟");
                popup.put("displaymode", 0);
                popup.put("displayseconds", 10);
                popup.put("repeatcount", 1);
                data.put("popup", popup);
            }
        }
        return ok(data);
    }

    private Map<String, Object> realName(String appId, Map<String, String> p) {
        User user = users.get(key(appId, p.get("openid")));
        if (user == null || !user.token.equals(p.get("token"))) {
            return error(4001, "登录已失效,请重新登录");
        }
        String name = p.get("realname");
        String id = p.get("idcard");
        if (isEmpty(name) || name.length() < 2) {
            return error(5001, "请输入正确的姓名");
        }
        if (!isIdCard(id)) {
            return error(5002, "身份证号码格式错误");
        }
        String birthday = id.substring(6, 14);
        user.auth = true;
        user.adult = isAdult(birthday);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("adult", user.adult ? 1 : 0);
        data.put("birthday", birthday);
        return ok(data);
    }

    private Map<String, Object> accountLogin(String appId, Map<String, String> p) {
        User user = findByUsername(appId, p.get("username"));
        if (user == null || user.password == null || !user.password.equals(p.get("password"))) {
            return error(6001, "帐号或密码错误");
        }
        return loginData(user);
    }

    private Map<String, Object> verifyPhone(String appId, Map<String, String> p) {
        String phone = p.get("phone");
        if (isEmpty(phone) || !String.valueOf(p.get("validatecode")).equals(smsCodes.get(phone))) {
            return error(6002, "验证码错误");
        }
        smsCodes.remove(phone);
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return loginData(user);
            }
        }
        return error(6003, "该手机号未绑定帐号");
    }

    private Map<String, Object> changePassword(String appId, Map<String, String> p) {
        User user = users.get(key(appId, p.get("userid")));
        if (user == null || !String.valueOf(user.username).equals(p.get("username"))) {
            return error(3001, "用户不存在");
        }
        String password = p.get("password");
        if (isEmpty(password) || password.length() < 6) {
            return error(6004, "密码长度至少6位");
        }
        user.password = password;
        return ok(new LinkedHashMap<String, Object>());
    }

    private Map<String, Object> bindPhone(String appId, Map<String, String> p) {
        User user = users.get(key(appId, p.get("userid")));
        if (user == null) {
            return error(3001, "用户不存在");
        }
        String phone = p.get("phone");
        if (isEmpty(phone) || !String.valueOf(p.get("validatecode")).equals(smsCodes.get(phone))) {
            return error(6002, "验证码错误");
        }
        smsCodes.remove(phone);
        user.phone = phone;
        return ok(new LinkedHashMap<String, Object>());
    }

    /** type 1 queries the bound phone; type 2 sends a code to the given phone. */
    private Map<String, Object> accountInfo(String appId, Map<String, String> p) {
        User user = users.get(key(appId, p.get("userid")));
        if (user == null) {
            return error(3001, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userid", user.openId);
        data.put("username", user.username);
        if ("2".equals(p.get("type"))) {
            String phone = p.get("phone");
            if (isEmpty(phone) || !phone.matches("1\\d{10}")) {
                return error(6005, "手机号码格式错误");
            }
            smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            data.put("phone", phone);
        } else {
            String phone = user.phone;
            data.put("phone", phone == null ? "" : phone.substring(0, 3) + "****" + phone.substring(7));
        }
        data.put("bound", user.phone == null ? 0 : 1);
        return ok(data);
    }

    private Map<String, Object> loginData(User user) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userid", user.openId);
        data.put("username", user.username);
        data.put("openid", user.openId);
        data.put("token", user.token);
        data.put("phone", user.phone == null ? "" : user.phone);
        return ok(data);
    }

    private User findByUsername(String appId, String username) {
        for (Map.Entry<String, User> entry : users.entrySet()) {
            if (entry.getKey().startsWith(appId + "|") && username != null && username.equals(entry.getValue().username)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static boolean isAdult(String birthday) {
        if (birthday == null || !birthday.replace("-", "").matches("\\d{8}")) {
            return true;
        }
        String b = birthday.replace("-", "");
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4));
        int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        if (md < Integer.parseInt(b.substring(4, 8))) {
            age--;
        }
        return age >= 18;
    }

    /** 18 characters with the ISO 7064 check digit. */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }

    private static String key(String appId, String id) {
        return appId + "|" + id;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", new LinkedHashMap<String, Object>());
        return answer;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "GBK"));
            } catch (Exception e) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String appKey(String appId, String signKey) {
        return md5(appId + "|" + signKey).substring(0, 16);
    }

    private static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class User {
        String openId;
        String channelUid;
        String username;
        String token = "";
        String password;
        String phone;
        boolean auth;
        boolean adult = true;
        boolean tourist;
        boolean online;
        long sessionStart;
    }

    private static class Order {
        String orderNum;
        String openId;
        int payBill;
        String customInfo;
        String serverId;
        String productId;
        boolean paid;

        Map<String, String> toMap() {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("ordernum", orderNum);
            map.put("openid", openId);
            map.put("paybill", String.valueOf(payBill));
            map.put("custominfo", customInfo);
            map.put("appserverid", serverId);
            map.put("productid", productId);
            map.put("paid", String.valueOf(paid));
            return map;
        }
    }

    /** Writes maps, lists, strings, numbers and booleans as JSON. */
    static class Json {
        static String write(Object value) {
            StringBuilder builder = new StringBuilder();
            append(builder, value);
            return builder.toString();
        }

        private static void append(StringBuilder b, Object value) {
            if (value == null) {
                b.append("null");
            } else if (value instanceof Map) {
                b.append('{');
                Iterator<?> it = ((Map<?, ?>) value).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
                    appendString(b, String.valueOf(e.getKey()));
                    b.append(':');
                    append(b, e.getValue());
                    if (it.hasNext()) {
                        b.append(',');
                    }
                }
                b.append('}');
            } else if (value instanceof List) {
                b.append('[');
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0) {
                        b.append(',');
                    }
                    append(b, list.get(i));
                }
                b.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                b.append(value);
            } else {
                appendString(b, String.valueOf(value));
            }
        }

        private static void appendString(StringBuilder b, String s) {
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"':
                        b.append("\\\"");
                        break;
                    case '\\':
                        b.append("\\\\");
                        break;
                    case '\n':
                        b.append("\\n");
                        break;
                    case '\r':
                        b.append("\\r");
                        break;
                    case '\t':
                        b.append("\\t");
                        break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }
}
