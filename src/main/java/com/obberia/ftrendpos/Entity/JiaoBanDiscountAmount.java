/*
 * Holds the discount totals for a shift-handover (交班) log: rounding-off, discount and gift
 * amounts, a total amount and a sale count, with the four amounts initialised to 0.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 交班日志，折扣信息表
 */

public class JiaoBanDiscountAmount {
    /**
     * 抹零金额
     */
    float totle_moling = 0;
    /**
     * 折扣金额
     */
    float totle_dic = 0;
    /**
     * 赠送金额
     */
    float totle_give = 0;
    /**
     * 总金额
     */
    float total_amount = 0;

    /**
     * 售量
     */
    int saleAllNumber;

    /**
     * Leaves all four amounts at their 0 initialisers and the sale count at 0.
     */
    public JiaoBanDiscountAmount() {
    }

    /**
     * Takes the discount first and the rounding-off amount third, an order unlike the field
     * declarations, so positional arguments are easy to swap; total_amount stays 0 until
     * setTotal_amount is called.
     */
    public JiaoBanDiscountAmount(float totle_dic, float totle_give, float totle_moling,int saleAllNumber) {
        this.totle_dic = totle_dic;
        this.totle_give = totle_give;
        this.totle_moling = totle_moling;
        this.saleAllNumber = saleAllNumber;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public float getTotle_moling() {
        return totle_moling;
    }

    public void setTotle_moling(float totle_moling) {
        this.totle_moling = totle_moling;
    }

    public float getTotle_dic() {
        return totle_dic;
    }

    public void setTotle_dic(float totle_dic) {
        this.totle_dic = totle_dic;
    }

    public float getTotle_give() {
        return totle_give;
    }

    public void setTotle_give(float totle_give) {
        this.totle_give = totle_give;
    }

    public int getSaleAllNumber() {
        return saleAllNumber;
    }

    public void setSaleAllNumber(int saleAllNumber) {
        this.saleAllNumber = saleAllNumber;
    }
}
