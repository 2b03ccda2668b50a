/*
 * Initialization settings: app secret, game and channel ids, file paths, service URLs and an
 * auto-init flag.
 */
package com.ld.sdk.account.entry.info;

public class InitInfo {
    public String appSecret;
    public String gameId;
    public String channel;
    public String sunChannel;
    public String rootDir;
    public String channelFile;
    public String newAccountFile;
    public String hostUrl;
    public String welfareUrl;
    public String syncUrl;
    public boolean isAutoInit;
}
