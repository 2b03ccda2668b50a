/*
 * Mutable init parameters that the game passes to SuperPlatform.init. There, an empty appId,
 * signKey or packetId is replaced by SdkRuntime's stored value, and a debugMode left at its
 * default of 0 means test mode.
 */
package cn.mibetia.supersdk.open;

/**
 * 初始化参数
 */
public class InitInfo {

    private String appId;
    private String signKey;
    private String packetId;
    /** 1 正式环境, 其他为测试环境 */
    private int debugMode;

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

    public int getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }
}
