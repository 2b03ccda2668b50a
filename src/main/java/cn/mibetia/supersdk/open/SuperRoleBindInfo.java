/*
 * Immutable holder of a role's name, id, server id and an extra extend string, set once through
 * the constructor and only read back through the getters.
 */
package cn.mibetia.supersdk.open;

public class SuperRoleBindInfo {

    private final String roleName;
    private final String roleId;
    private final String serverId;
    private final String extend;

    /**
     * No argument is checked, so any of the four values may be null.
     */
    public SuperRoleBindInfo(String roleName, String roleId, String serverId, String extend) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.extend = extend;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getExtend() {
        return extend;
    }
}
