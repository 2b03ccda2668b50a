/*
 * Resolves the aggregation server's root address again on each call, from a system property first
 * and otherwise from the assets properties file. getServer trims the result and strips trailing
 * slashes so that getProtocolUrl can append its path without doubling the separator. isNewProtocol
 * is separate: it only classifies protocol numbers.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.util.StreamUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * 聚合服务器地址. 地址来自 assets/supersdk/server.properties 的 server (测试环境优先 test_server),
 * 系统属性 supersdk.server 可覆盖; 接口路径为 server/agg/, 备用地址为 server/agg/2/
 */
public class ProtocolHelper {

    /**
     * Path relative to the app's assets, opened through context.getAssets().
     */
    private static final String CONFIG_FILE = "supersdk/server.properties";
    private static final String PROPERTY_SERVER = "supersdk.server";

    /**
     * Private constructor: every member is static.
     */
    private ProtocolHelper() {
    }

    /**
     * @param testMode 测试环境
     * @param thirdSdk 使用备用地址
     */
    public static String getProtocolUrl(Context context, boolean testMode, boolean thirdSdk) {
        return getServer(context, testMode) + (thirdSdk ? "/agg/2/" : "/agg/");
    }

    /**
     * 服务器根地址 (不以 / 结尾), 渠道帐号与支付地址也由它拼出
     */
    public static String getServer(Context context, boolean testMode) {
        // The property is read before the file, so when it is set it wins in test mode too.
        String server = System.getProperty(PROPERTY_SERVER);
        if (server == null || server.trim().length() == 0) {
            Properties config = loadConfig(context);
            // In test mode test_server is tried first, and a blank value falls back to server.
            // Outside test mode only server is read, and with neither key present the result is an
            // empty string.
            server = testMode ? config.getProperty("test_server", "") : "";
            if (server.trim().length() == 0) {
                server = config.getProperty("server", "");
            }
        }
        server = server.trim();
        // Every trailing slash is removed, so a root ending in two slashes loses both.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * 六位编号的协议使用应用密钥 md5(appId|signKey) 加密, 其余为旧协议
     */
    public static boolean isNewProtocol(int protocol) {
        // For example, 191209 gives true and 99999 gives false.
        return protocol >= 100000;
    }

    private static Properties loadConfig(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
        } catch (Exception ignored) {
        } finally {
            StreamUtil.closeQuietly(in);
        }
        return properties;
    }
}
