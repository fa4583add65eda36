/*
 * Represents one member tag (会员标签) with its name, id and a selected flag, through plain accessors
 * only.
 */
package com.obberia.ftrendpos.Entity;

/**
 * @className: MemberLable
 * @description: 会员标签实体类
 */
public class MemberLable {

    /**
     * 标签名称
     */
    private String lableName;
    /**
     * 是否被选中
     */
    private boolean isSelect;
    /**
     * 标签Id
     */
    private int lableId;

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    /**
     * Named isSelect/setSelect, so bean introspection sees a property called select; a new tag
     * starts unselected.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getLableId() {
        return lableId;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }
}
