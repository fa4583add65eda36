/*
 * Plain data holder that links one goods code to one time-period discount code, with an id and a
 * sync flag; it has no logic, so every value goes in and out through the setters, the getters or
 * the all-field constructor.
 */
package com.obberia.ftrendpos.Entity;

public class GoodsAndTimePreTable {

    private int id;//编号
    private String goodsCode;//商品的编号
    private String timePreCode;//时段折扣表的编号
    /**
     * Read through isState() by the boolean getter convention; it is false when the no-argument
     * constructor is used.
     */
    private boolean state;//同步状态

    public GoodsAndTimePreTable(int id, String goodsCode, String timePreCode, boolean state) {
        this.id = id;
        this.goodsCode = goodsCode;
        this.timePreCode = timePreCode;
        this.state = state;
    }

    public GoodsAndTimePreTable() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getTimePreCode() {
        return timePreCode;
    }

    public void setTimePreCode(String timePreCode) {
        this.timePreCode = timePreCode;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
