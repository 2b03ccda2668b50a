/*
 * Keeps the SDK's endpoint URLs and storage file locations in one lazily created singleton, with
 * fixed defaults that init data can override. setApiConfig copies each non-empty field from an
 * InitInfo onto that singleton, so it must run before any getter whose value should reflect the
 * override. The path getters join the root directory to a relative name on every call, so changing
 * the root later also moves every derived path. getDefaultInitData returns a constant JSON
 * document.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.utils.FileUtil;

public class ApiConfig {

    public final static String TAG = FileUtil.class.getSimpleName();
    /**
     * 标记文件名
     */
    public final static String KKK_UTMA_INF = "UTMA.DAT";
    /**
     * 下载目录
     */
    public final static String DOWNLOAD_DIR = "ld";
    /**
     * 缓存目录
     */
    public final static String CACHE_DIR = "cache";
    /**
     * 当前开发版本的版本号
     */
    public static final String VERSION_CODE = "2440";

    public final static String TYPE_ACTIVE_APP_RESER_LIST_USERUID = "app_reser_list_useruid";
    public final static String TYPE_ACTIVE_APP_RESER_GAME = "app_reser_game";

    private static ApiConfig instance;

    /**
     * Synchronized so that concurrent first calls still create one instance. Later calls return
     * the same object and share its mutable fields.
     */
    public synchronized static ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * 固定域名
     */
    private String data_host_url = "http://appstore.vendor.example/";

    /**
     * 登录验证接口
     */
    private String loginUrl = "https://api.vendor.example/";

    /**
     * 玩家福利接口
     */
    private String welfareUrl = "http://usercenter.vendor.example/";

    /**
     * 同步数据接口
     */
    private String syncUrl = "http://community.vendor.example/";

    /**
     * 漏斗数据上报接口
     */
    private String funnelUrl = "http://log.vendor.example/";

    /**
     * 资源接口
     */
    private String resUrl = "http://res.vendor.example/";

    /**
     * 应用的数据根目录
     */
    private String rootDir = "/ldsdk";

    /**
     * Unlike the other locations, this one is returned as is, without the root directory prefix.
     */
    private String assetsResPath = "plugin/";
    /**
     * Relative names start with a slash because the getters append them straight to rootDir. For
     * example, the default root "/ldsdk" plus "/ld_sp_channel" gives "/ldsdk/ld_sp_channel".
     */
    private String channelFile = "/ld_sp_channel";
    /**
     * 旧的账号信息文件
     */
    private String accountFile = "/ld_user_info.properties";
    /**
     * 新的账号信息文件
     */
    private String newAccountFile = "/ld_new_user_info.properties";
    private String chargeApkDir = "/charge";

    public String getFunnelUrl() {
        return funnelUrl;
    }

    public void setFunnelUrl(String funnelUrl) {
        this.funnelUrl = funnelUrl;
    }

    /**
     * The value needs its own leading slash, because getChannelFile concatenates it to the root
     * without adding a separator.
     */
    public void setChannelFile(String channelFile) {
        this.channelFile = channelFile;
    }

    public String getNewAccountFile() {
        return newAccountFile;
    }

    public void setNewAccountFile(String newAccountFile) {
        this.newAccountFile = newAccountFile;
    }

    public String getRootDir() {
        return rootDir;
    }

    /**
     * A new root affects every later call to the path getters, but not paths already returned.
     */
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public String getData_host_url() {
        return data_host_url;
    }

    public void setData_host_url(String data_host_url) {
        this.data_host_url = data_host_url;
    }

    /**
     * The host URL and loginUrl are the same field, so getHostUrl returns whatever was set here.
     */
    public void setHostUrl(String url) {
        loginUrl = url;
    }

    public String getHostUrl() {
        return loginUrl;
    }

    public void setWelfareUrl(String url) {
        welfareUrl = url;
    }

    public String getWelfareUrl() {
        return welfareUrl;
    }

    public void setSyncUrl(String url) {
        syncUrl = url;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public void setResUrl(String url) {
        resUrl = url;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getChargeApkDir() {
        // Built on each call, so with the default root this yields "/ldsdk/charge".
        return rootDir + chargeApkDir;
    }

    public String getAssetsResPath() {
        return assetsResPath;
    }

    public String getChannelFile() {
        return rootDir + channelFile;
    }

    public String getAccountFilePath() {
        return rootDir + accountFile;
    }

    public String getNewAccountFilePath() {
        return rootDir + newAccountFile;
    }

    /**
     * Each field is applied only when it is non-null and non-empty, so blank values keep the
     * current settings. The funnel, resource and data host URLs are not touched here. The setters
     * are called on getInstance() rather than on this, so the shared instance is the one that gets
     * updated.
     */
    public void setApiConfig(InitInfo initInfo) {
        if (initInfo.rootDir != null && !"".equals(initInfo.rootDir)) {
            ApiConfig.getInstance().setRootDir(initInfo.rootDir);
        }
        if (initInfo.channelFile != null && !"".equals(initInfo.channelFile)) {
            ApiConfig.getInstance().setChannelFile(initInfo.channelFile);
        }

        if (initInfo.newAccountFile != null && !"".equals(initInfo.newAccountFile)) {
            ApiConfig.getInstance().setNewAccountFile(initInfo.newAccountFile);
        }

        if (initInfo.hostUrl != null && !"".equals(initInfo.hostUrl)) {
            ApiConfig.getInstance().setHostUrl(initInfo.hostUrl);
        }

        if (initInfo.welfareUrl != null && !"".equals(initInfo.welfareUrl)) {
            ApiConfig.getInstance().setWelfareUrl(initInfo.welfareUrl);
        }

        if (initInfo.syncUrl != null && !"".equals(initInfo.syncUrl)) {
            ApiConfig.getInstance().setSyncUrl(initInfo.syncUrl);
        }
    }

    /**
     * Returns a JSON object with a single "fast" entry holding contact details, links and string
     * flags. It is built from constants, so every call gives the same content.
     */
    public String getDefaultInitData() {
        return "{\"fast\":{\"type\":\"1\",\"tel\":\"000-00000000\",\"email\":\"support@vendor.example\",\"qq\":\"10000001\",\"wechat\":\"vendor_official\"," +
                "\"bbsUrl\":\"bbs.vendor.example\",\"verifyimgurl\":\"http://res.vendor.example/gw_new/upload/5Kxf4t-1546848071988.jpg\"," +
                "\"ldqdownloadlink_1\":\"http://www.vendor.example/m/weixin_splash.html?url=http://community.vendor.example/download\"," +
                "\"ldqdownloadlink_2\":\"http://www.vendor.example/m/weixin_splash.html?url=http://community.vendor.example/download\",\"ldqimgurl\":\"http://img.vendor.example/sdk/sdk_out_img.jpg\",\"quickReg\":\"0\"" +
                ",\"ldbitPay\":\"0\",\"ispayreport\":\"1\",\"verifyimg\":\"0\",\"authflag\":\"1\"}}";
    }
}
