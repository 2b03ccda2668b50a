/*
 * Holds the pay server base address in one static field.
 */
package com.ld.sdk.charge.net;

/**
 * 支付服务器地址，由 SDK 初始化时按应用配置设置，以 "/" 结尾
 */
public class PayHostConfig {
    private static String host = "";

    /**
     * Null becomes empty, and a non-empty host gets a trailing slash, so pay becomes pay/.
     */
    public static void setHost(String payHost) {
        if (payHost == null) {
            payHost = "";
        }
        if (payHost.length() > 0 && !payHost.endsWith("/")) {
            payHost = payHost + "/";
        }
        host = payHost;
    }

    public static String getHost() {
        return host;
    }

    /**
     * Returns the same value as getHost.
     */
    public static String getBaseUrl() {
        return host;
    }
}
