/*
 * Serializable holder for the initialization response, kept inside GlobalData. Besides plain
 * getters and setters it has named accessors that read existing fields: getUpdateState reads
 * updateFlag, getServerType reads st, the three report switches read logFlag, ruf and ad, and both
 * key accessors read pkey. toString prints only six fields.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 初始化数据 (120031 / 220001)
 */
public class InitData implements Serializable {

    /**
     * The fixed id lets serialized copies inside GlobalData stay readable as long as the field
     * types stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private String url;
    /**
     * Read by both getUpdateFlag and getUpdateState, so both always return the same number.
     */
    private int updateFlag;
    private String updateUrl;
    private String tipInfo;
    private String callbackUrl;
    private String unionAppId;
    private String unionAppKey;
    private String merId;
    /**
     * Defaults to 0 when the response sets nothing.
     */
    private int rate;
    /**
     * Also read by isLoginStateReportEnabled.
     */
    private boolean logFlag;
    private boolean itx;
    private String currency;
    private boolean buoyFlag;
    private int noticeFlag;
    /**
     * Also read by getServerType.
     */
    private int st;
    private String knUrl;
    private String nc;
    private String nt;
    private String gpUrl;
    private String ap;
    private String ak;
    /**
     * Also read by isAuthReportEnabled.
     */
    private boolean ad;
    private boolean tu;
    private boolean customAmtFlag;
    private boolean ot;
    private boolean pf;
    private int validFlag;
    private String servicePhone;
    private String gUrl;
    private String upUrl;
    /**
     * Also read by isUpdateReportEnabled.
     */
    private boolean ruf;
    private boolean rmdf;
    /**
     * Returned by getPkey, getSignKey and getCodecKey, so the three can never differ; setPkey
     * changes all of them. It is not printed by toString.
     */
    private String pkey;
    private String loginUrl;
    private String payUrl;
    private boolean fcm;
    private long xt;
    private String anti;
    private String areaId;
    /**
     * No default instance: null until setPrivacyConfig is called, unlike the fields GlobalData
     * starts with.
     */
    private PrivacyConfig privacyConfig;
    /**
     * Null until set, so callers must check before reading the notice text.
     */
    private MessageInfo notice;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getUnionAppId() {
        return unionAppId;
    }

    public void setUnionAppId(String unionAppId) {
        this.unionAppId = unionAppId;
    }

    public String getUnionAppKey() {
        return unionAppKey;
    }

    public void setUnionAppKey(String unionAppKey) {
        this.unionAppKey = unionAppKey;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public boolean isLogFlag() {
        return logFlag;
    }

    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isItx() {
        return itx;
    }

    public void setItx(boolean itx) {
        this.itx = itx;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isBuoyFlag() {
        return buoyFlag;
    }

    public void setBuoyFlag(boolean buoyFlag) {
        this.buoyFlag = buoyFlag;
    }

    public int getNoticeFlag() {
        return noticeFlag;
    }

    public void setNoticeFlag(int noticeFlag) {
        this.noticeFlag = noticeFlag;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getKnUrl() {
        return knUrl;
    }

    public void setKnUrl(String knUrl) {
        this.knUrl = knUrl;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getGpUrl() {
        return gpUrl;
    }

    public void setGpUrl(String gpUrl) {
        this.gpUrl = gpUrl;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isTu() {
        return tu;
    }

    public void setTu(boolean tu) {
        this.tu = tu;
    }

    public boolean isCustomAmtFlag() {
        return customAmtFlag;
    }

    public void setCustomAmtFlag(boolean customAmtFlag) {
        this.customAmtFlag = customAmtFlag;
    }

    public boolean isOt() {
        return ot;
    }

    public void setOt(boolean ot) {
        this.ot = ot;
    }

    public boolean isPf() {
        return pf;
    }

    public void setPf(boolean pf) {
        this.pf = pf;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getGUrl() {
        return gUrl;
    }

    public void setGUrl(String gUrl) {
        this.gUrl = gUrl;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public boolean isRuf() {
        return ruf;
    }

    public void setRuf(boolean ruf) {
        this.ruf = ruf;
    }

    public boolean isRmdf() {
        return rmdf;
    }

    public void setRmdf(boolean rmdf) {
        this.rmdf = rmdf;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public boolean isFcm() {
        return fcm;
    }

    public void setFcm(boolean fcm) {
        this.fcm = fcm;
    }

    public long getXt() {
        return xt;
    }

    public void setXt(long xt) {
        this.xt = xt;
    }

    public String getAnti() {
        return anti;
    }

    public void setAnti(String anti) {
        this.anti = anti;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }

    public MessageInfo getNotice() {
        return notice;
    }

    public void setNotice(MessageInfo notice) {
        this.notice = notice;
    }

    /** 0 无更新, 1 建议更新, 2 强制更新 */
    public int getUpdateState() {
        // Same value as getUpdateFlag. For example, updateFlag 2 reads here as a forced update.
        return updateFlag;
    }

    /** 2 表示下次初始化使用备用地址 */
    public int getServerType() {
        // Same value as getSt.
        return st;
    }

    public boolean isLoginStateReportEnabled() {
        // Same value as isLogFlag.
        return logFlag;
    }

    public boolean isUpdateReportEnabled() {
        // Same value as isRuf.
        return ruf;
    }

    public boolean isAuthReportEnabled() {
        // Same value as isAd.
        return ad;
    }

    /** 应用通讯密钥, 由初始化下发 */
    public String getSignKey() {
        // Returns pkey rather than a field of its own; GlobalData.getSignKey holds a different,
        // separately set value.
        return pkey;
    }

    public String getCodecKey() {
        // Also returns pkey, so this always matches getSignKey and getPkey.
        return pkey;
    }

    @Override
    public String toString() {
        // Only updateFlag, updateUrl, st, fcm, areaId and privacyConfig are printed; pkey and the
        // other keys and URLs are left out.
        return "InitData{updateFlag=" + updateFlag + ", updateUrl='" + updateUrl + "', st=" + st + ", fcm=" + fcm
                + ", areaId='" + areaId + "', privacyConfig=" + privacyConfig + "}";
    }
}
