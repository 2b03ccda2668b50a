/*
 * Plain holder for the result of a role data report: a data flag plus the role and server ids it
 * refers to. All are set through setters and printed by toString.
 */
package cn.mibetia.supersdk.bean;

/**
 * 角色数据上报结果 (120034)
 */
public class CollectData {

    /**
     * Defaults to 0 until set.
     */
    private int dataFlag;
    private String roleId;
    private String serverId;

    public int getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }


    @Override
    public String toString() {
        return "CollectData{" + "dataFlag=" + dataFlag + ", " + "roleId=" + roleId + ", " + "serverId=" + serverId + "}";
    }
}
