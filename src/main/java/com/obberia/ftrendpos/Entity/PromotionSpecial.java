/*
 * Holds one per-goods promotion row that links diet_promotion_id and goods_id to a promotion price
 * and percent, plus int timestamps and a delete flag. No constructor is declared, so every field
 * starts at 0 and gets its value from setters.
 */
package com.obberia.ftrendpos.Entity;

public class PromotionSpecial {
    /**
     * Fields have package access, so classes in this package can also assign them directly without
     * the setters.
     */
    int id;
    int diet_promotion_id;
    int goods_id;
    /**
     * Price and percent are both kept; nothing here picks which one applies.
     */
    float promotion_price;
    float promotion_percent;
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

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public float getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(float promotion_price) {
        this.promotion_price = promotion_price;
    }

    public float getPromotion_percent() {
        return promotion_percent;
    }

    public void setPromotion_percent(float promotion_percent) {
        this.promotion_percent = promotion_percent;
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
