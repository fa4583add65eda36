/*
 * Holds one buy-and-give rule of a promotion: a bought goods or package with buy_num, and a given
 * goods or package with give_num, plus audit text. Fields are private and reached only through
 * getters and setters. Objects come from the twelve-argument constructor or from the no-argument
 * constructor plus setters.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商场促销 买赠 子表对象
 *
 */

public class PromotionBuyAndGive {
    private int id;
    /**
     * The promotion link in this class is named diet_promotion_id rather than the promotion_id
     * used in PromotionAndGoods and PromotionAndCategory, so mapping code must use this name.
     */
    private int diet_promotion_id;
    /**
     * A goods id and a package id are both present. Nothing here requires that only one of them is
     * set, and an unset one stays 0.
     */
    private int goods_id;
    private int package_id;
    /**
     * The bought and given amounts are floats, so fractional quantities are stored unchanged.
     */
    private float buy_num;
    private int give_goods_id;
    private int give_package_id;
    private float give_num;
    /**
     * The audit fields hold who created and last updated the row, and when, as plain Strings.
     */
    private String create_by;
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    /**
     * The deletion marker is not a parameter of the full constructor. It stays 0 there until
     * setIs_deleted is called.
     */
    private int is_deleted;

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Sets twelve of the thirteen fields in declaration order, leaving is_deleted at 0. Adjacent
     * int parameters (goods_id, package_id) and (give_goods_id, give_package_id) compile even if
     * swapped.
     */
    public PromotionBuyAndGive(int id, int diet_promotion_id, int goods_id, int package_id, float buy_num, int give_goods_id, int give_package_id, float give_num, String create_by, String create_at, String last_update_by, String last_update_at) {
        this.id = id;
        this.diet_promotion_id = diet_promotion_id;
        this.goods_id = goods_id;
        this.package_id = package_id;
        this.buy_num = buy_num;
        this.give_goods_id = give_goods_id;
        this.give_package_id = give_package_id;
        this.give_num = give_num;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
    }

    /**
     * Leaves every int at 0, every float at 0.0 and every String at null.
     */
    public PromotionBuyAndGive() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiet_promotion_id() {
        return diet_promotion_id;
    }

    public void setDiet_promotion_id(int diet_promotion_id) {
        this.diet_promotion_id = diet_promotion_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public float getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(float buy_num) {
        this.buy_num = buy_num;
    }

    public int getGive_goods_id() {
        return give_goods_id;
    }

    public void setGive_goods_id(int give_goods_id) {
        this.give_goods_id = give_goods_id;
    }

    public int getGive_package_id() {
        return give_package_id;
    }

    public void setGive_package_id(int give_package_id) {
        this.give_package_id = give_package_id;
    }

    public float getGive_num() {
        return give_num;
    }

    public void setGive_num(float give_num) {
        this.give_num = give_num;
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
}
