/*
 * Pairs a goods id with the amount still sellable as a float, so fractional quantities fit; id and
 * is_deleted can be set but have no getters.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 沽清: 商品还能卖的数量 (表 guqing 的一行).
 */
public class Guqing {
    float amount;
    int good_id;
    int id;
    int is_deleted;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getGood_id() {
        return good_id;
    }

    public void setGood_id(int good_id) {
        this.good_id = good_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
