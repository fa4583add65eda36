/*
 * Holds one promotion_much_discount row: the promotion it belongs to (diet_promotion_id), a goods
 * id and a package id, a quantity with its discount, a soft-delete flag and audit fields, each
 * with a getter and setter.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 多买优惠 (表 promotion_much_discount 的一行).
 */
public class PromotionMuchDiscount {
    String create_at;
    String create_by;
    int diet_promotion_id;
    /**
     * A float whose scale, rate or amount, this class does not fix.
     */
    float discount;
    int goods_id;
    /**
     * Integer, not int, so an unsaved row can carry null; getId can then return null, and unboxing
     * that into an int throws NullPointerException.
     */
    Integer id;
    int is_deleted;
    String last_update_at;
    String last_update_by;
    /**
     * goods_id and package_id both default to 0, and the class does not require that only one of
     * them is set.
     */
    int package_id;
    int quantity;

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

    public int getDiet_promotion_id() {
        return diet_promotion_id;
    }

    public void setDiet_promotion_id(int diet_promotion_id) {
        this.diet_promotion_id = diet_promotion_id;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
