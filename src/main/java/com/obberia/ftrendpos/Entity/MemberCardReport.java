/*
 * Holds one entry of a member card's top-up or spending history. The fields from amount through
 * type have getters and setters and are what the class hands back. The fields from correctFlag
 * through vipStore can only be set, so this class never reads them back. Money values such as
 * amount, giveMoney, reciveMoney and vipStore are floats, so sums of them carry binary rounding.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 会员卡储值/消费记录的一项.
 */
public class MemberCardReport {
    float amount;
    String code;
    /**
     * The id is a String here, unlike the int ids of the table-backed entities, so it cannot be
     * compared to them directly.
     */
    String id;
    String name;
    String person;
    String time;
    int type;
    /**
     * From here down every field has a setter but no getter.
     */
    boolean correctFlag;
    float giveMoney;
    String orderNumber;
    int payType;
    float reciveMoney;
    String storeHistoryId;
    String vipId;
    float vipStore;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCorrectFlag(boolean correctFlag) {
        this.correctFlag = correctFlag;
    }

    public void setGiveMoney(float giveMoney) {
        this.giveMoney = giveMoney;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setReciveMoney(float reciveMoney) {
        this.reciveMoney = reciveMoney;
    }

    public void setStoreHistoryId(String storeHistoryId) {
        this.storeHistoryId = storeHistoryId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setVipStore(float vipStore) {
        this.vipStore = vipStore;
    }
}
