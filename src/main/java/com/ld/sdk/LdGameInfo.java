/*
 * Role data with server, role, level, party, money, VIP level and power fields, all public and
 * unvalidated.
 */
package com.ld.sdk;

public class LdGameInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String level;
    public String roleName;
    public String roleType;
    public String money;
    public String partyName;
    public int vipLevel;
    public long powerNum;
}
