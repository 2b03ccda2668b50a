/*
 * Serializable privacy settings carried in InitData: a version, three page addresses, a browser
 * flag and the permission list for the privacy page. getUrl is an alias for policy.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐私协议配置: policy 为隐私政策页地址, privacy/regist 为隐私协议与用户协议地址
 */
public class PrivacyConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set.
     */
    private int version;
    private String policy;
    private String privacy;
    private String regist;
    private boolean openInBrowser;
    /**
     * Starts as an empty list, but setPermissions stores whatever it is given, null included.
     */
    private List<PermissionItem> permissions = new ArrayList<PermissionItem>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getRegist() {
        return regist;
    }

    public void setRegist(String regist) {
        this.regist = regist;
    }

    /** 隐私页加载的地址 */
    public String getUrl() {
        // Returns policy, not privacy or regist, so setPolicy decides which page is loaded.
        return policy;
    }

    public boolean isOpenInBrowser() {
        return openInBrowser;
    }

    public void setOpenInBrowser(boolean openInBrowser) {
        this.openInBrowser = openInBrowser;
    }

    public List<PermissionItem> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // Leaves out openInBrowser and the permission list.
        return "PrivacyConfig{version=" + version + ", policy='" + policy + "', privacy='" + privacy
                + "', regist='" + regist + "'}";
    }
}
