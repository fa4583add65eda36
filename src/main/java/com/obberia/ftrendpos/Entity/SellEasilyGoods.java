/*
 * One line of a best-seller tally: a goods id, a package id, the sale code, and two float
 * quantities, amount and sellAmount, each with a getter and setter.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 畅销商品统计的一项.
 */
public class SellEasilyGoods {
    float amount;
    /**
     * An int while package_id is a String, so comparing the two ids needs a conversion.
     */
    int goods_id;
    // 单品一项不设 package_id，为 "0"
    String package_id = "0";
    String sale_code;
    float sellAmount;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public float getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(float sellAmount) {
        this.sellAmount = sellAmount;
    }
}
