/*
 * Returns a fixed timeout of 5000 milliseconds.
 */
package cn.mibetia.supersdk.util.common;

/**
 * 防沉迷心跳请求的超时时间
 */
public class TimeUtil {

    private static final int HEARTBEAT_TIMEOUT_MS = 5000;

    private TimeUtil() {
    }

    /** 毫秒 */
    public static int getTimeout() {
        return HEARTBEAT_TIMEOUT_MS;
    }
}
