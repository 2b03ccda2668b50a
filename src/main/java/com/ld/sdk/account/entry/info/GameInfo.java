/*
 * Role details: ids, names, level, party, server, money, VIP level and power.
 */
package com.ld.sdk.account.entry.info;

public class GameInfo {
    public String uid;
    public String level;
    public String roleId;
    public String roleName;
    public String partyName;
    public String serverId;
    public String money;
    public String serverName;
    public String roleType;
    public int vipLevel;
    public long powerNum;
}
