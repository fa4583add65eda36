/*
 * Mutable record for one goods' special offer within a numbered schedule: the offer price, an
 * enable flag, start and end dates, and a sync flag. toString joins every field in declaration
 * order.
 */
package com.obberia.ftrendpos.Entity;

public class GoodsSpeOfferTable {
    private int ID;//编号
    private String Code;//档期编号
    private String GoodsCode;//商品编号
    /**
     * The offer price is kept as a String, so any arithmetic on it needs the caller to parse it
     * first.
     */
    private String GSOPrice;//优惠价
    /**
     * An int rather than a boolean, so callers compare it against a number; it is 0 on an instance
     * made with the no-argument constructor.
     */
    private int isUse;//是否启用
    /**
     * Both dates are plain Strings; nothing here checks their format or that the start comes
     * before the end.
     */
    private String GSOStartDate;//开始日期
    private String GSOEndDate;//结束日期
    private boolean State;//同步

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getGSOPrice() {
        return GSOPrice;
    }

    public void setGSOPrice(String GSOPrice) {
        this.GSOPrice = GSOPrice;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getGSOStartDate() {
        return GSOStartDate;
    }

    public void setGSOStartDate(String GSOStartDate) {
        this.GSOStartDate = GSOStartDate;
    }

    public String getGSOEndDate() {
        return GSOEndDate;
    }

    public void setGSOEndDate(String GSOEndDate) {
        this.GSOEndDate = GSOEndDate;
    }

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }



    public GoodsSpeOfferTable(int ID, String code, String goodsCode, String GSOPrice, int isUse, String GSOStartDate, String GSOEndDate, boolean state) {
        this.ID = ID;
        Code = code;
        GoodsCode = goodsCode;
        this.GSOPrice = GSOPrice;
        this.isUse = isUse;
        this.GSOStartDate = GSOStartDate;
        this.GSOEndDate = GSOEndDate;
        State = state;
    }

    public GoodsSpeOfferTable() {

    }

    @Override
    public String toString() {
        // Builds one comma-separated line, e.g. 1, A1, G9, 8.5, 1, start, end, true; String.format
        // prints null Strings as "null".
        return  String .format("%s, %s, %s, %s, %s, %s, %s, %s",ID, Code, GoodsCode, GSOPrice, isUse, GSOStartDate, GSOEndDate, State);
    }
}
