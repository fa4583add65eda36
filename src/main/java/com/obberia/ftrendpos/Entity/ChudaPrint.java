/*
 * Holds one row of print size settings as int fields with getters and setters. No range is
 * enforced, so whatever the caller stores is returned unchanged.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 出单格式: 各项的字号设置 (表 chuda_print 的一行).
 */
public class ChudaPrint {
    /**
     * Every setting defaults to 0 on a new instance, so a row that was never filled reads as zero
     * for every size.
     */
    int goodsHeight;
    int goodsName;
    int goodsNumber;
    int goodsRemark;
    int id;
    int oneGood;

    public int getGoodsHeight() {
        return goodsHeight;
    }

    public void setGoodsHeight(int goodsHeight) {
        this.goodsHeight = goodsHeight;
    }

    public int getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(int goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public int getGoodsRemark() {
        return goodsRemark;
    }

    public void setGoodsRemark(int goodsRemark) {
        this.goodsRemark = goodsRemark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOneGood() {
        return oneGood;
    }

    public void setOneGood(int oneGood) {
        this.oneGood = oneGood;
    }
}
