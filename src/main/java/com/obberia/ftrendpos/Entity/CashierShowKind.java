/*
 * Holds one displayed category or area with its code, id, name and selection state.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 收银界面上显示的一个分类 (或区域).
 */
public class CashierShowKind {
    String code;
    int id;
    String name;
    /**
     * Writable through setChecked but has no getter, so code outside this package cannot read the
     * selection back from the object.
     */
    boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
