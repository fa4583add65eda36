/*
 * Describes one role by numeric roleId, roleName, RCode and a boolean RState. It is built either
 * in one constructor call or through setters. RoleFunction has a field of the same name, RCode,
 * and no roleId, so RCode is the value the two objects share.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 角色对象
 */

public class Role {
    private int roleId;//角色ID
    private String roleName;//角色名称
    private String RCode;//角色代号
    private boolean RState;//角色状态

    /**
     * Assigns the four fields in order. roleName and RCode are both Strings, so swapping them
     * still compiles.
     */
    public Role(int roleId, String roleName, String RCode, boolean RState) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.RCode = RCode;
        this.RState = RState;
    }

    public Role() {
    }

    /**
     * The boolean getter uses the is prefix rather than get.
     */
    public boolean isRState() {
        return RState;
    }

    public void setRState(boolean RState) {
        this.RState = RState;
    }

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
