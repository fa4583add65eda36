/*
 * Holds one category row. The full constructor fills every field except isSelected, and the
 * no-argument constructor leaves every String null and every int 0. The accessors only store and
 * return values.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商品分类 (表 goods_kind 的一行).
 */
public class GoodsKind {
    String cat_code;
    String cat_name;
    String create_at;
    String create_by;
    int id;
    /**
     * Not a constructor parameter, so it is 0 after either constructor until setIsSelected is
     * called. It is an int rather than a boolean, so any value is stored.
     */
    int isSelected;
    int is_deleted;
    String last_update_at;
    String last_update_by;
    String mnemonics;
    /**
     * A String even though id is an int, so any comparison between them needs a conversion such as
     * String.valueOf(id).
     */
    String parent_id;

    /**
     * Leaves all Strings null and all ints 0; callers fill the fields through setters afterwards.
     */
    public GoodsKind() {
    }

    /**
     * Parameters follow a different order from the field declarations: id comes first, and
     * mnemonics and parent_id come before the audit fields. Several parameters are adjacent
     * Strings, so swapping two of them still compiles.
     */
    public GoodsKind(int id, String cat_code, String cat_name, String mnemonics, String parent_id, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        this.id = id;
        this.cat_code = cat_code;
        this.cat_name = cat_name;
        this.mnemonics = mnemonics;
        this.parent_id = parent_id;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    public String getCat_code() {
        return cat_code;
    }

    public void setCat_code(String cat_code) {
        this.cat_code = cat_code;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public void setMnemonics(String mnemonics) {
        this.mnemonics = mnemonics;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
