/*
 * Singleton that times network requests and reports their outcome as stat events through a
 * reflective wrapper. startRequest stores a record under an increasing integer id and returns it;
 * endRequest with that id removes the record, appends a success or failure marker to its info,
 * sends the event plus a network-quality event based on elapsed time, and on error reports it on a
 * new thread. Nothing is sent until init has run with enabled true. A static ping helper checks
 * whether a host is reachable.
 */
package com.ld.sdk.stat;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StatManager {
    private static StatManager instance;
    private boolean initialized;
    StatServiceWrapper baiduStat = new StatServiceWrapper();
    /**
     * Starts at -1 so the first id handed out is 0.
     */
    private int requestCounter = -1;
    /**
     * Keyed by request id; endRequest removes a record when it reports it.
     */
    private Map<Integer, RequestRecord> pendingRequests = new HashMap();

    public static synchronized StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public void init(Context context, String defaultChannel, boolean enabled) {
        // Only the first enabled call initializes; later calls, and any call with enabled false,
        // do nothing.
        if (enabled && !this.initialized) {
            this.initialized = enabled;
            this.baiduStat.init(context, defaultChannel);
            this.baiduStat.setChannel(context, defaultChannel);
        }
    }

    /**
     * Stamps the start time now; the returned id must be passed to endRequest to report the
     * request.
     */
    public int startRequest(String eventName, String eventValue) {
        RequestRecord record = new RequestRecord();
        record.name = eventName;
        record.info = eventValue;
        record.startTime = System.currentTimeMillis();
        this.requestCounter++;
        this.pendingRequests.put(Integer.valueOf(this.requestCounter), record);
        return this.requestCounter;
    }

    public void endRequest(Context context, int requestId, String error) {
        if (this.initialized) {
            RequestRecord record = this.pendingRequests.get(Integer.valueOf(requestId));
            // Unknown or already ended ids are ignored, so each id is reported at most once.
            if (record != null) {
                this.pendingRequests.remove(Integer.valueOf(requestId));
                record.info += (error == null ? "成功" : "失败");
                this.baiduStat.onEvent(context, record.name, record.info);
                // Quality comes from time since startRequest; e.g. a request ending 4500 ms later
                // is rated "一般".
                this.baiduStat.onEvent(context, "net_status", "网络" + getNetworkQuality(record.startTime, record.name));
                if (error != null) {
                    reportAsync(context, record.name, error);
                }
            }
        }
    }

    private String getNetworkQuality(long startTime, String requestType) {
        // These two login types skip timing and always rate "较好".
        if (requestType.equals("qq_login") || requestType.equals("wechat_login")) {
            return "较好";
        }
        long duration = System.currentTimeMillis() - startTime;
        // Under 3000 ms is rated good, under 6000 ms fair, under 10000 ms "较差" and anything
        // longer "很差".
        if (duration >= 0 && duration < 3000) {
            return "较好";
        }
        if (duration >= 3000 && duration < 6000) {
            return "一般";
        }
        if (duration < 6000 || duration >= 10000) {
            return "很差";
        }
        return "较差";
    }

    private void reportAsync(Context context, String infoName, String error) {
        new Thread(new ReportTask(this, context, infoName, error)).start();
    }

    public void reportPage(Context context, String pageName) {
        if (this.initialized) {
            this.baiduStat.onEvent(context, "report_page", pageName);
        }
    }

    public void reportMsgClick(Context context, String msgTitle) {
        if (this.initialized) {
            this.baiduStat.onEvent(context, "msg_click", msgTitle);
        }
    }

    /**
     * Runs the system ping with three packets and a 3-second deadline, blocking until the process
     * exits; exit status 0 means reachable, and an IO error or interruption gives false. A null or
     * empty host is replaced by a fixed address.
     */
    public static boolean ping(String host) {
        boolean isReachable;
        if (host == null || host.length() <= 0) {
            host = "223.5.5.5";
        }
        Runtime runtime = Runtime.getRuntime();
        Process ping = null;
        try {
            ping = runtime.exec("ping -c 3 -w 3 " + host);
            int exitStatus = ping.waitFor();
            if (exitStatus == 0) {
                isReachable = true;
            } else {
                isReachable = false;
            }
            return isReachable;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The process is destroyed on every path, including after an exception.
            if (ping != null) {
                ping.destroy();
            }
            runtime.gc();
        }
    }
}
