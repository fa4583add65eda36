/*
 * Pairs one role, by RCode, with one function menu entry, by FNCode, plus an RState switch. A role
 * with several menus therefore needs one object per pair. Only the implicit no-argument
 * constructor exists, so all fields come from setters.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 角色与功能菜单的对应关系
 *
 */

public class RoleFunction {
    private int ID;//ID
    private String RCode;//角色代号
    private String FNCode;//功能菜单代号
    private boolean RState;//状态

    /**
     * RState defaults to false until setRState is called.
     */
    public boolean isRState() {
        return RState;
    }

    public void setRState(boolean RState) {
        this.RState = RState;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public String getFNCode() {
        return FNCode;
    }

    public void setFNCode(String FNCode) {
        this.FNCode = FNCode;
    }
}
