/*
 * Holds one promotion row for diet_promotion_id: float satisfy, reduction and discount amounts, an
 * int reduce_type, int timestamps and a delete flag. With no declared constructor, all fields
 * start at 0 and are set through setters. No method here uses reduce_type to choose between
 * reduction and discount.
 */
package com.obberia.ftrendpos.Entity;

public class PromotionTotalReduce {
    /**
     * Package-access fields, so same-package code may bypass the setters.
     */
    int id;
    int diet_promotion_id;
    float satisfy;
    float reduction;
    float discount;
    /**
     * Any int is accepted; the class attaches no meaning to particular values.
     */
    int reduce_type;
    int create_at;
    int last_update_at;
    int is_deleted;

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

    public float getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(float satisfy) {
        this.satisfy = satisfy;
    }

    public void setReduce_type(int reduce_type) {
        this.reduce_type = reduce_type;
    }

    public float getReduction() {
        return reduction;
    }

    public void setReduction(float reduction) {
        this.reduction = reduction;
    }

    public int getReduce_type() {
        return reduce_type;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getCreate_at() {
        return create_at;
    }

    public void setCreate_at(int create_at) {
        this.create_at = create_at;
    }

    public int getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(int last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
