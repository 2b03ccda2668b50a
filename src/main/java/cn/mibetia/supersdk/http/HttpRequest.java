/*
 * Sends one HTTP or HTTPS request per openUrl call and returns the response body as a string.
 * openUrl first classifies the active network with getNetworkType, throwing when none is available
 * and sending plain-HTTP traffic through the system proxy on WAP access points. buildQueryString
 * joins the parameters into a URL-encoded query and, when encryption is requested, encrypts it
 * with a key chosen by the protocol number taken from the parameters. readResponseBody reads the
 * reply and decrypts it, again choosing the key by that protocol number. getContentLength is a
 * separate helper that opens a connection only to read the declared length.
 */
package cn.mibetia.supersdk.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.mibetia.supersdk.api.ProtocolHelper;
import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.util.CipherUtil;
import cn.mibetia.supersdk.util.CodecUtil;
import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    private static final String TAG = "HttpRequest";

    private static final String DEFAULT_CHARSET = "GBK";
    public static final String APN_CTWAP = "ctwap";// 电信wap接入点
    public static final String APN_CMWAP = "cmwap";// 移动wap接入点
    public static final String APN_3GWAP = "3gwap";// 联通wap接入点
    public static final String APN_UNIWAP = "uniwap";// 联通wap2接入点

    public static final int NET_TYPE_NONE = 0;// 无可用网络
    public static final int TYPE_WIFI = 1;// WIFI网络
    public static final int NET_TYPE_WAP = 4; // cmwap or 3gwap or uniwap
    public static final int NET_TYPE_CTWAP = 5;// ctwap
    public static final int NET_TYPE_OTHER = 6;// 其他网络
    /** 电信APN设置URI */
    public static Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * @param context Context
     * @return 当前可用的网络类型
     */
    public static int getNetworkType(final Context context) {
        // Returns TYPE_WIFI for Wi-Fi and NET_TYPE_NONE when there is no available active network.
        // For mobile it returns NET_TYPE_CTWAP when the preferred APN user starts with ctwap,
        // NET_TYPE_WAP when the lowercased APN name equals one of the other three WAP names, and
        // otherwise NET_TYPE_OTHER. Other connection types and any exception also give
        // NET_TYPE_OTHER.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return TYPE_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    Cursor c = context.getContentResolver().query(
                            PREFERRED_APN_URI, null, null, null, null);
                    try {
                        if (c != null) {
                            // If the cursor has no row or no user column, getString throws; the
                            // catch below then leads to NET_TYPE_OTHER without reaching the APN
                            // name check.
                            c.moveToFirst();
                            String user = c.getString(c
                                    .getColumnIndex("user"));
                            if (!TextUtils.isEmpty(user)) {
                                if (user.startsWith(APN_CTWAP)) {
                                    return NET_TYPE_CTWAP;
                                }
                            }
                        }
                        String apn = info.getExtraInfo();
                        if (apn != null) {
                            // Lowercasing lets an APN reported as CMWAP match the lowercase
                            // constants.
                            apn = apn.toLowerCase();
                            if (apn.equals(APN_CMWAP) || apn.equals(APN_3GWAP)
                                    || apn.equals(APN_UNIWAP)) {
                                return NET_TYPE_WAP;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    return NET_TYPE_OTHER;
                }
            } else {
                return NET_TYPE_NONE;
            }
        } catch (Exception e) {
            return NET_TYPE_OTHER;
        }
        return NET_TYPE_OTHER;
    }

    /**
     * 根据URL发送HTTP请求
     *
     * @param context 上下文
     * @param strUrl URL地址
     * @param reqMethod 请求方式
     * @param params 请求参数
     * @param strPostData 直接作为请求参数
     * @param binPostData 直接作为POST的二进制内容
     * @param charset 字符编码
     * @param encryption 是否加密
     */
    public static String openUrl(Context context, String strUrl,
                                 String reqMethod, Map<String, String> params, String strPostData,
                                 byte[] binPostData, String charset, boolean encryption)
            throws IOException, NetworkErrorException {

        // Starts as the bare URL; for GET it gains the query string below.
        String postContent = strUrl;
        HttpURLConnection conn = null; // URL连接
        String strTemp = "";
        int protocol = 0;

        try {
            // The protocol number comes from the protocol parameter; a missing or non-numeric
            // value, or a null map, leaves 0. The number selects the encryption keys for both the
            // query and the response.
            protocol = Integer.parseInt(params.get("protocol"));
        } catch (Exception e) { }
        int netType = getNetworkType(context);
        if (netType == NET_TYPE_NONE) {// 断网
            // Fails before any connection is opened when getNetworkType reports no network.
            throw new NetworkErrorException("Network is disabled");
        }

        if (reqMethod.equals("GET")) {
            // 构造GET请求URL
            if (params != null) {
                // For GET, params take priority over strPostData; strPostData is appended as is,
                // neither URL-encoded nor encrypted.
                postContent = strUrl + "?" + buildQueryString(context, params, charset, encryption, protocol);
            } else if (!TextUtils.isEmpty(strPostData)) {
                postContent = strUrl + "?" + strPostData;
            }
        }

        // The scheme test uses the original strUrl and is case-sensitive; HTTPS never goes through
        // the WAP proxy.
        if (strUrl.startsWith("https")) {
            // https 方式
            conn = (HttpsURLConnection) new URL(postContent).openConnection();
        } else {
            // http 方式
            if (params != null && binPostData != null) {
                // With both params and a binary body, the params travel in the URL and the binary
                // data becomes the body; this happens only for plain HTTP.
                postContent = postContent + "?" + buildQueryString(context, params, charset, encryption, protocol);
                LogUtil.d(TAG, "url==" + postContent);
            }
            switch (netType) {
                case NET_TYPE_WAP: // cmwap、3gwap、uniwap
                case NET_TYPE_CTWAP: // ctwap
                    try {
                        // The proxy uses the system default host and port; any exception while
                        // building it falls back to a direct connection.
                        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                                android.net.Proxy.getDefaultHost(), android.net.Proxy
                                .getDefaultPort()));
                        conn = (HttpURLConnection) new URL(postContent).openConnection(proxy);
                    } catch (Exception e) {
                        conn = (HttpURLConnection) new URL(postContent).openConnection();
                    }
                    break;
                default:
                    conn = (HttpURLConnection) new URL(postContent).openConnection();
            }
        }
        
        LogUtil.d(TAG, "protocol=" + protocol + ", 请求地址：" + postContent);
        //设置通用的请求属性
        conn.setRequestProperty("User-Agent",
                System.getProperties().getProperty("http.agent") + " CWAndroidSDK");
        // Any method other than GET is sent as POST. The body is chosen as binPostData first, then
        // strPostData encoded in charset, then the encoded params using the platform default
        // charset, and otherwise a single zero byte.
        if (!"GET".equals(reqMethod)) {
            byte[] content = new byte[1];
            if (params != null) {
                content = buildQueryString(context, params, charset, encryption, protocol).getBytes();
            }
            strTemp = strPostData;
            if (!TextUtils.isEmpty(strTemp)) {
                content = strTemp.getBytes(charset);
            }
            if (binPostData != null) {// 如果有直接作为POST的内容，优先使用这个
                content = binPostData;
            }
            // 发送POST请求必须设置如下两行
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Timeouts are set only on this POST path; GET requests keep the connection defaults.
            conn.setConnectTimeout(10000);// 10 second
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            // 设置http请求头
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", charset);
            // The length is taken from the body finally chosen, for example 1 when none of the
            // three sources is given.
            conn.setRequestProperty("Content-Length", String.valueOf(content.length));

            if ("GBK".equalsIgnoreCase(charset)) {
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=GBK");
            } else {
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            }

            // 连接，从上述至此的配置必须要在connect之前完成
            conn.connect();
            // The body is written only after connect, so every header above must already be set.
            BufferedOutputStream os = new BufferedOutputStream(conn
                    .getOutputStream());
            os.write(content);
            os.flush();
            os.close();
        }

        try {
            int code = conn.getResponseCode(); // 网络连接后，获得response响应码
            // Only status 200 reads the body; any other status returns an empty string. A
            // FileNotFoundException instead reads the error stream through the same decoding, and
            // other IOExceptions reach the caller after the disconnect below.
            if (code == HttpsURLConnection.HTTP_OK) { // 操作成功
                InputStream is = conn.getInputStream();
                strTemp = readResponseBody(context, is, encryption, charset, protocol);
            } else
                strTemp = "";
        } catch (FileNotFoundException e) {
            InputStream errst = conn.getErrorStream();
            strTemp = readResponseBody(context, errst, encryption, charset, protocol);
        } finally {
            try {
                // Runs on every path, including when an exception propagates to the caller.
                conn.disconnect();
            } catch (Exception e) {
            }
        }
        return strTemp;
    }

    /**
     * @return 参数字符串，加密
     */
    private static String buildQueryString(Context context, Map<String, String> params,
                                           String charset, boolean encryption, int protocol)
            throws UnsupportedEncodingException {

        if (params == null) {
            return "";
        }

        StringBuilder query = new StringBuilder();
        Iterator<Entry<String, String>> it = params.entrySet().iterator();
        Entry<String, String> entry;
        String name;
        String value;
        // Pairs are joined as name=value& in the map's iteration order; only values are
        // URL-encoded with the given charset, names are appended as they are, and a null or empty
        // value gives name=. Example: a map iterating a="1 2" then b="" gives a=1+2&b=.
        while (it.hasNext()) {
            entry = it.next();
            name = entry.getKey();
            value = entry.getValue();
            query.append(name);
            query.append("=");
            if (TextUtils.isEmpty(value)) {
                query.append("");
            } else {
                query.append(URLEncoder.encode(value, charset));
            }
            query.append("&");
        }
        if (query.length() > 0) {
            // Removes the final '&'.
            query.deleteCharAt(query.length() - 1);
        }

        String postData = query.toString();
        LogUtil.i(TAG, "protocol=" + protocol + ", 请求参数(加密前)：" + postData);
        LogUtil.i(TAG, "protocol=" + protocol + ", encryption：" + encryption);
        if (encryption) {
            try {
                // New protocols encrypt with the app signature hash; older ones use CodecUtil with
                // the init data's codecKey. Any failure, including missing init data, replaces the
                // whole query with an empty string, so the request is sent without parameters.
                if (ProtocolHelper.isNewProtocol(protocol)) {
                    postData = CipherUtil.encrypt(postData, SdkRuntime.getAppSignHash(context));
                } else {
                    postData = CodecUtil.encode(postData, AppController.getInstance().getInitData(context).getCodecKey());
                }
                LogUtil.i(TAG, "protocol=" + protocol + ", 请求参数(加密后)：" + postData);
            } catch (Exception e) {
                Log.e(HttpRequest.TAG, "prot=" + protocol + ", Encode failed:" + e.getMessage());
                postData = "";
            }
        }
        return postData;
    }

    /**
     * 读取请求结果
     *
     * @param encryption 是否使用了加密通讯
     */
    private static String readResponseBody(Context context, InputStream in, boolean encryption,
                                           String charset, int protocol) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(in, charset), 1000);

        // For GBK each line is kept with a trailing newline; for other charsets the lines are
        // joined with no separator, so line breaks are lost.
        if ("GBK".equals(charset)) { // GBK处理
            String line = null;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } else {
            String line = null;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
        }
        in.close();

        String result;
        if (encryption) {
            String resp = null;
            try {
                resp = sb.toString();
                LogUtil.d(TAG, "protocol=" + protocol + ", 响应数据(解密前)=" + resp);
                // New protocols decrypt with the app signature hash, as the request side does;
                // older ones use getEncryptKey, not the codecKey used for their requests. If
                // decryption fails, the raw response text is returned.
                if (ProtocolHelper.isNewProtocol(protocol)) {
                    result = CipherUtil.decrypt(resp, SdkRuntime.getAppSignHash(context));
                } else {
                    result = CipherUtil.decrypt(resp, getEncryptKey(context));
                }
            } catch (Exception e) {
                result = sb.toString();
                e.printStackTrace();
            }
        } else {
            result = sb.toString();
        }
        LogUtil.d(TAG, "protocol=" + protocol + ", 响应数据(解密后)：" + result);
        return result;
    }

    private static String getEncryptKey(Context context) {
        // Takes characters 16 to 31 of the hashed signKey, a 16-character key; a hash shorter than
        // 32 characters throws, and readResponseBody then returns the undecrypted text.
        String encryptKey = HashUtil.hashString(AppController.getInstance().getInitData(context).getSignKey());
        encryptKey = encryptKey.substring(16, 32);
        return encryptKey;
    }

    /**
     * 获取HttpURLConnection的ContentLength
     */
    public static long getContentLength(URL url) {
        // Calling getContentLength makes the connection to read the headers; the result stays -1
        // when the header is absent or anything fails.
        long result = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            result = conn.getContentLength();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
