/*
 * One account message with a title, body, image, link, display type, end time and type codes;
 * displayType starts empty, not null.
 */
package com.ld.sdk.account.entry.info;

public class AccountMsgInfo {
    public String id;
    public String msgTitle;
    public String msgContent;
    public String msgImgUrl;
    public String msgLink;
    public String displayType = "";
    public String endTime;
    public int linkType;
    public int msgType;
    /** Milliseconds. */
    public long createTime;
}
