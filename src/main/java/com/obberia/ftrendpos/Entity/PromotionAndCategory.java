/*
 * Links one promotion to one goods category with a discount rate, as a mutable row object built
 * either in one call or through setters. The category key cat_id is carried as text, while the
 * promotion link is an int.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商场促销 与 商品种类 子表对象
 *
 */

public class PromotionAndCategory {

    int promotion_id;//促销活动id
    String cat_id;//商品种类id
    /**
     * The rate is stored exactly as given. Nothing here fixes whether it is a fraction or a
     * percentage, or limits its range.
     */
    float discount_rate;//折扣率
    int is_deleted;//是否删除

    public PromotionAndCategory(){

    }

    public PromotionAndCategory(int promotion_id, String cat_id, float discount_rate, int is_deleted) {
        this.promotion_id = promotion_id;
        this.cat_id = cat_id;
        this.discount_rate = discount_rate;
        this.is_deleted = is_deleted;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public float getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(float discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Example: promotion 3, category "A1", rate 0.8 and is_deleted 0 give
     * PromotionAndCategory{promotion_id=3,  cat_id=A1,  discount_rate=0.8,  is_deleted=0}. cat_id
     * is printed without quotes.
     */
    @Override
    public String toString() {
        return "PromotionAndCategory{" +
                "promotion_id=" + promotion_id +
                ",  cat_id=" + cat_id +
                ",  discount_rate=" + discount_rate +
                ",  is_deleted=" + is_deleted +
                '}';
    }
}
