/*
 * Records, for a buy-and-give promotion, which bought goods id yields which given goods id and how
 * many are given.
 */
package com.obberia.ftrendpos.Entity;

public class HaveBuyAndGive {
    private int buyGoodsId;
    private int giveGoodsId;
    private float giveAmount;

    /**
     * The only constructor, so every instance must be built with all three values.
     */
    public HaveBuyAndGive(int buyGoodsId, int giveGoodsId, float giveAmount) {
        this.buyGoodsId = buyGoodsId;
        this.giveGoodsId = giveGoodsId;
        this.giveAmount = giveAmount;
    }

    public int getBuyGoodsId() {
        return buyGoodsId;
    }

    public void setBuyGoodsId(int buyGoodsId) {
        this.buyGoodsId = buyGoodsId;
    }

    public int getGiveGoodsId() {
        return giveGoodsId;
    }

    public void setGiveGoodsId(int giveGoodsId) {
        this.giveGoodsId = giveGoodsId;
    }

    public float getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(float giveAmount) {
        this.giveAmount = giveAmount;
    }
}
