/*
 * Keeps the SDK's runtime state in one serializable object: app parameters, initialization data,
 * the current user and the anti-addiction settings. The setters for InitData and UserData replace
 * null with an empty instance, and the two config objects are final, so getters chained from here
 * never start from a null reference.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * SDK运行时全局数据: 应用参数, 初始化数据, 当前用户与防沉迷配置
 */
public class GlobalData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    /**
     * Kept apart from InitData.getSignKey, which returns the pkey sent by initialization.
     */
    private String signKey;
    private String packetId;
    private String tpPacketId;
    private String uniId;
    private boolean testMode;
    /** 1 横屏, 2 竖屏 */
    private int orientation = 1;
    private boolean initialized;
    private String initUrl;
    /**
     * Starts as an empty InitData, so getInitData returns an object even before initialization.
     */
    private InitData initData = new InitData();
    private UserData user = new UserData();
    /** 防沉迷请求出错时的处理模式, 1 为宽松模式 */
    private int mode;
    /**
     * Both configs are final: each instance lives as long as this object and is changed in place
     * through its setters.
     */
    private final TimerConfig timerConfig = new TimerConfig();
    private final StatusConfig statusConfig = new StatusConfig();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getTpPacketId() {
        return tpPacketId;
    }

    public void setTpPacketId(String tpPacketId) {
        this.tpPacketId = tpPacketId;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        // Null is replaced by a new empty InitData, so earlier values are dropped rather than
        // kept.
        this.initData = initData == null ? new InitData() : initData;
    }

    /** 当前用户, 未登录时为空的 UserData */
    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        // Passing null resets to an empty UserData instead of storing null.
        this.user = user == null ? new UserData() : user;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public TimerConfig getTimerConfig() {
        return timerConfig;
    }

    public StatusConfig getStatusConfig() {
        return statusConfig;
    }

    /**
     * Serializable because GlobalData keeps an instance as a field. Without it, serializing
     * GlobalData would throw NotSerializableException.
     */
    public static class TimerConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 防沉迷心跳间隔(秒), 0 表示使用默认值 */
        private long heartbeat;

        public long getHeartbeat() {
            return heartbeat;
        }

        public void setHeartbeat(long heartbeat) {
            this.heartbeat = heartbeat;
        }
    }

    public static class StatusConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 最近一次登录防沉迷检查的状态 */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
