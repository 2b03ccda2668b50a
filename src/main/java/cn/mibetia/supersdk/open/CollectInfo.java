/*
 * Immutable role report that the game builds once and passes to SuperPlatform.collectData. That
 * method sends it to the server and, for data types 1 and 2, also to the channel's enterGame. The
 * single constructor sets every value, and none is validated.
 */
package cn.mibetia.supersdk.open;

import java.util.Map;

/**
 * 角色数据上报: 1 登录角色, 2 创建角色, 3 角色升级, 4 退出角色
 */
public class CollectInfo {

    private final int dataType;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String extend;
    private final Map<String, String> extraPart;

    public CollectInfo(int dataType, String serverId, String serverName, String roleId, String roleName,
                       int roleLevel, String extend, Map<String, String> extraPart) {
        this.dataType = dataType;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extend = extend;
        // The map is stored by reference, not copied, so later changes by the caller show through
        // getExtraPart.
        this.extraPart = extraPart;
    }

    public int getDataType() {
        return dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getExtend() {
        return extend;
    }

    public Map<String, String> getExtraPart() {
        return extraPart;
    }
}
