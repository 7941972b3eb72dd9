/*
 * Describes the player's role for sdkRoleInfo: which event it reports, the server id and name, and
 * the role's id, name and level. Only infoType is an int; the rest are unchecked strings that stay
 * null until set.
 */
package com.obmebex.sdkall.entity;

public class RoleInfos {
    /** 0 role created, 1 server entered, 2 level changed */
    private int infoType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text: the example passes "1" and the tests "5".
     */
    private String roleLevel;

    /**
     * Returns 0, the role-created code, until setInfoType is called, since an int field starts at
     * zero.
     */
    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
