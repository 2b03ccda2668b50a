/*
 * Flat holder of the integer switches, app update details and support contacts from an init
 * response. SDK update details are nested in SdkUpdateInfo, whose updateType picks between a
 * forced page and a silent download.
 */
package com.ld.sdk.account.api.result;

public class InitResult {
    public int ispaylimit;
    public int isrealauth;
    public int iscoupon;
    public int quickReg;
    public int isonlinenet;
    public int ldstoregameid;
    public int isqrcode;
    public int appcode;
    public int isupdate;
    public String appdownloadurl;
    public String appupdatecontent;
    public String feedbackUrl;
    public String qq;
    public String qqurl;
    public SdkUpdateInfo sdkUpdateInfo;

    public static class SdkUpdateInfo {
        public String downloadUrl;
        public String updateContent;
        /** 0 = forced update page, 1 = silent download. */
        public int updateType;
        public int versionCode;
    }
}
