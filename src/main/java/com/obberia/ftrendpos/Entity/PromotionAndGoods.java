/*
 * Holds one goods-level detail row of a promotion, with fields for several discount kinds side by
 * side: special price, discount rate, buy-and-give, buy-more discount, add-money purchase, and a
 * full_money / full_money_sub pair. A single object carries all of them, and nothing in it marks
 * which set applies, so unused fields simply keep their defaults. It is built through the
 * twelve-argument constructor, the no-argument constructor, or setters.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商场促销 与 商品 子表对象
 *
 */

public class PromotionAndGoods {
    /**
     * These two fields are not parameters of the full constructor. They stay at 0.0 unless
     * setFull_money and setFull_money_sub are called after construction.
     */
    float full_money;
    float full_money_sub;
    int promotion_id; // 促销活动id
    int goods_id;// 商品ID
    float special_price;//特价
    float discount_rate;//折扣率
    /**
     * Quantities here are floats, so fractional amounts such as 1.5 are accepted as they are.
     */
    float buy_quantity;//购买数量
    /**
     * The gift goods is referenced by int id only. Its quantity is the float that follows.
     */
    int give_goods_id;//赠送商品id
    float give_goods_quantity;//赠送商品数量
    float much_buy_minimal_quantity;//最低购买数量
    float much_buy_discount;//多买多折
    /**
     * This is the amount of the add-money purchase. The goods it buys is given by
     * add_money_buy_goods_id.
     */
    float add_money_buy_amount;//加钱购 金额
    int add_money_buy_goods_id;//加钱购商品 ID
    /**
     * The deletion marker is an int and defaults to 0.
     */
    int is_deleted;

    /**
     * Leaves all numeric fields at 0 or 0.0, to be filled through setters.
     */
    public PromotionAndGoods() {
    }

    /**
     * Assigns the twelve listed fields in order and leaves full_money and full_money_sub at 0.0.
     * Several float parameters sit next to each other (special_price, discount_rate,
     * buy_quantity), so a swapped argument still compiles.
     */
    public PromotionAndGoods(int promotion_id, int goods_id, float special_price, float discount_rate, float buy_quantity, int give_goods_id, float give_goods_quantity, float much_buy_minimal_quantity, float much_buy_discount, float add_money_buy_amount, int add_money_buy_goods_id, int is_deleted) {
        this.promotion_id = promotion_id;
        this.goods_id = goods_id;
        this.special_price = special_price;
        this.discount_rate = discount_rate;
        this.buy_quantity = buy_quantity;
        this.give_goods_id = give_goods_id;
        this.give_goods_quantity = give_goods_quantity;
        this.much_buy_minimal_quantity = much_buy_minimal_quantity;
        this.much_buy_discount = much_buy_discount;
        this.add_money_buy_amount = add_money_buy_amount;
        this.add_money_buy_goods_id = add_money_buy_goods_id;
        this.is_deleted = is_deleted;
    }

    /**
     * Prints the twelve constructor fields in constructor order.
     */
    @Override
    public String toString() {
        // The int ids goods_id, give_goods_id and add_money_buy_goods_id are printed inside single
        // quotes, for example goods_id='12', while the other numbers print bare.
        return "PromotionAndGoods{" +
                "promotion_id=" + promotion_id +
                ",  goods_id='" + goods_id + '\'' +
                ",  special_price=" + special_price +
                ",  discount_rate=" + discount_rate +
                ",  buy_quantity=" + buy_quantity +
                ",  give_goods_id='" + give_goods_id + '\'' +
                ",  give_goods_quantity=" + give_goods_quantity +
                ",  much_buy_minimal_quantity=" + much_buy_minimal_quantity +
                ",  much_buy_discount=" + much_buy_discount +
                ",  add_money_buy_amount=" + add_money_buy_amount +
                ",  add_money_buy_goods_id='" + add_money_buy_goods_id + '\'' +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    /**
     * Returns 0.0 for an object built only through a constructor, because neither constructor
     * assigns this field.
     */
    public float getFull_money() {
        return full_money;
    }

    public void setFull_money(float full_money) {
        this.full_money = full_money;
    }

    /**
     * Returns 0.0 unless setFull_money_sub has been called, for the same reason.
     */
    public float getFull_money_sub() {
        return full_money_sub;
    }

    public void setFull_money_sub(float full_money_sub) {
        this.full_money_sub = full_money_sub;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public float getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(float special_price) {
        this.special_price = special_price;
    }

    public float getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(float discount_rate) {
        this.discount_rate = discount_rate;
    }

    public float getBuy_quantity() {
        return buy_quantity;
    }

    public void setBuy_quantity(float buy_quantity) {
        this.buy_quantity = buy_quantity;
    }

    public int getGive_goods_id() {
        return give_goods_id;
    }

    public void setGive_goods_id(int give_goods_id) {
        this.give_goods_id = give_goods_id;
    }

    public float getGive_goods_quantity() {
        return give_goods_quantity;
    }

    public void setGive_goods_quantity(float give_goods_quantity) {
        this.give_goods_quantity = give_goods_quantity;
    }

    public float getMuch_buy_minimal_quantity() {
        return much_buy_minimal_quantity;
    }

    public void setMuch_buy_minimal_quantity(float much_buy_minimal_quantity) {
        this.much_buy_minimal_quantity = much_buy_minimal_quantity;
    }

    public float getMuch_buy_discount() {
        return much_buy_discount;
    }

    public void setMuch_buy_discount(float much_buy_discount) {
        this.much_buy_discount = much_buy_discount;
    }

    public float getAdd_money_buy_amount() {
        return add_money_buy_amount;
    }

    public void setAdd_money_buy_amount(float add_money_buy_amount) {
        this.add_money_buy_amount = add_money_buy_amount;
    }

    public int getAdd_money_buy_goods_id() {
        return add_money_buy_goods_id;
    }

    public void setAdd_money_buy_goods_id(int add_money_buy_goods_id) {
        this.add_money_buy_goods_id = add_money_buy_goods_id;
    }


}
