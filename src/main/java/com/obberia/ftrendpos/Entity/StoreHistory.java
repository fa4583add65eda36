/*
 * Holds one stored-value record, with every money amount kept as a String and the type and payment
 * method kept as ints. No constructor is declared, so strings start null and ints start 0 until
 * setters run.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 储值记录
 */
public class StoreHistory {
    /**
     * As Strings, the amounts need parsing before arithmetic. Nothing here checks that they are
     * numeric or that laterMoney follows from beforeMoney.
     */
    private String beforeMoney;     //储值前金额
    private String laterMoney;      //储值后金额
    private int storeType;          //储值类型
    private String receiveMoney;    //充值金额
    private String storeMoney;      //赠送金额
    /**
     * Free text; no date format is enforced.
     */
    private String storeTime;       //储值时间
    private int paymentId;          //支付方式

    public String getBeforeMoney() {
        return beforeMoney;
    }

    public void setBeforeMoney(String beforeMoney) {
        this.beforeMoney = beforeMoney;
    }

    public String getLaterMoney() {
        return laterMoney;
    }

    public void setLaterMoney(String laterMoney) {
        this.laterMoney = laterMoney;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public String getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(String receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public String getStoreMoney() {
        return storeMoney;
    }

    public void setStoreMoney(String storeMoney) {
        this.storeMoney = storeMoney;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }
}
