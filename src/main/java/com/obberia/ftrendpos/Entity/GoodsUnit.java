/*
 * Holds one goods unit row: an id, a code and name, a memo, creator and updater names with their
 * timestamps, and a soft-delete flag. There is no explicit constructor, so a new instance has
 * every String null and every int 0 until the setters fill it.
 */
package com.obberia.ftrendpos.Entity;

/**
 *  商品单位
 */
public class GoodsUnit {
    int id;
    String goods_unit_code;
    String goods_unit_name;
    String memo;
    String create_by;
    /**
     * Creation and update times are kept as Strings; no parsing or format check happens here.
     */
    String create_at;
    String last_update_by;
    String last_update_at;
    /**
     * An int flag rather than a boolean, so a new instance reads as 0 until it is set.
     */
    int is_deleted;

    @Override
    public String toString() {
        // Lists every field; last_update_at is printed without the quotes used for the other
        // Strings, and is_deleted appears as a bare number.
        return "GoodsUnit{" +
                "id=" + id +
                ",  goods_unit_code='" + goods_unit_code + '\'' +
                ",  goods_unit_name='" + goods_unit_name + '\'' +
                ",  memo='" + memo + '\'' +
                ",  create_by='" + create_by + '\'' +
                ",  create_at='" + create_at + '\'' +
                ",  last_update_by='" + last_update_by + '\'' +
                ",  last_update_at=" + last_update_at +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_unit_code() {
        return goods_unit_code;
    }

    public void setGoods_unit_code(String goods_unit_code) {
        this.goods_unit_code = goods_unit_code;
    }

    public String getGoods_unit_name() {
        return goods_unit_name;
    }

    public void setGoods_unit_name(String goods_unit_name) {
        this.goods_unit_name = goods_unit_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
