/*
 * Holds one menu row; every field has a getter and setter, and nothing is validated or computed.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 菜谱 (表 menu 的一行).
 */
public class DishMenu {
    int id;
    /**
     * isActive and status are plain ints defaulting to 0. This class attaches no meaning to
     * particular values, so any int is stored as given.
     */
    int isActive;
    String memo;
    String menuCode;
    String menuName;
    /**
     * menuType is likewise an unchecked int.
     */
    int menuType;
    int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
