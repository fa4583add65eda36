/*
 * Holds one goods entry of a menu: which menu (menuId), which goods (goodsId, code, name) and
 * three prices kept per menu, a sale price and two member prices. Every field has a getter and a
 * setter except createAt, which can only be set.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 菜谱里的商品 (表 menu_goods 的一行).
 */
public class MenuGoods {
    String goodsCode;
    int goodsId;
    String goodsName;
    int id;
    int menuId;
    /**
     * Prices are floats and read 0 when never set, so a zero price cannot be told apart from a
     * missing one.
     */
    float salePrice;
    float vipPrice;
    /**
     * A second member price kept beside vipPrice; the class does not choose between them.
     */
    float vipPrice2;
    /**
     * Kept as a String, not parsed; set-only in this class.
     */
    String createAt;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public float getVipPrice() {
        return vipPrice;
    }

    public float getVipPrice2() {
        return vipPrice2;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setVipPrice(float vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setVipPrice2(float vipPrice2) {
        this.vipPrice2 = vipPrice2;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
