/*
 * Holds one spend-and-reduce rule of a promotion: the spend threshold satisfy and the amount
 * reduction, tied to a goods or package and to the promotion through diet_promotion_id. Only the
 * implicit no-argument constructor exists, so each object is filled through setters, and unset
 * fields keep 0, 0.0 or null.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商场促销 满减 子表对象
 *
 */

public class PromotionSatisfyReduce {
    private int id;
    private int diet_promotion_id;
    /**
     * The goods id and package id can both be set, and no rule here chooses between them.
     */
    private int goods_id;
    private int package_id;
    /**
     * Example: satisfy 100 and reduction 20 are stored as 100.0f and 20.0f. Whether reduction may
     * exceed satisfy is not checked here.
     */
    private float satisfy;//满足金额
    private float reduction;//减去金额
    private String create_by;
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    /**
     * The deletion marker is an int. It reads 0 until setIs_deleted changes it.
     */
    private int is_deleted;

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

    public float getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(float satisfy) {
        this.satisfy = satisfy;
    }

    public float getReduction() {
        return reduction;
    }

    public void setReduction(float reduction) {
        this.reduction = reduction;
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
