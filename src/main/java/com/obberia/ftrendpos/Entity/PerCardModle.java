/*
 * Describes one member count card: the goods it covers, its price, the count it started with and
 * what is left, its valid period as start and end strings, and an interval with its type.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 会员次卡.
 */
public class PerCardModle {
    /**
     * chooseNum and state are the only fields with setters; every other field can only be read
     * here, so it is filled from outside this class's methods.
     */
    int chooseNum;
    String creatTime;
    String endTime;
    int goodsId;
    String goodsName;
    String id;
    String name;
    /**
     * number is a float while residueNum is an int, so the two counts are kept in different types.
     */
    float number;
    float price;
    int residueNum;
    String startTime;
    int tmInterval;
    int tmIntervalType;
    boolean state;

    public int getChooseNum() {
        return chooseNum;
    }

    public void setChooseNum(int chooseNum) {
        this.chooseNum = chooseNum;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getNumber() {
        return number;
    }

    public float getPrice() {
        return price;
    }

    public int getResidueNum() {
        return residueNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTmInterval() {
        return tmInterval;
    }

    public int getTmIntervalType() {
        return tmIntervalType;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
