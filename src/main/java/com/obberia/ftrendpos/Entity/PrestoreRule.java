/*
 * Describes one stored-value top-up rule: its key, code, name, start and end days, a paid amount
 * with its state, a bonus amount, point-related amounts and state, a usage flag, and a boolean
 * that marks the record for the next sync upload. Fields are private and reached only through the
 * getters and setters. The class stores values as given and evaluates no rule itself.
 */
package com.obberia.ftrendpos.Entity;

public class PrestoreRule {
    //主键
    private int ID;
    //规则号
    private String preCode;
    //规则名称
    private String name;
    //规则生效时间
    private String startDay;
    //规则结束时间
    private String endDay;
    //实际充值金额
    private float realCost;
    //实际充值金额状态
    private int realState;
    //赠送金额
    private float giveCost;
    //实际充值积分
    private float realToCost;
    //积分赠送金额
    private float toGiveCost;
    //实际是否送积分
    private int realToState;
    //此条规则是否启用
    private int isUse;
    //此条记录是否在下次同步的时候上报
    private boolean State;

    /**
     * Leaves every field at Java's default: numbers 0, Strings null and State false.
     */
    public PrestoreRule() {
    }

    /**
     * Thirteen arguments in field order. The parameter iD is assigned to ID, and state to State,
     * without "this." because the names differ in case.
     */
    public PrestoreRule(int iD, String preCode, String name, String startDay, String endDay, float realCost,
                        int realState, float giveCost, float realToCost, float toGiveCost, int realToState, int isUse,
                        boolean state) {
        // Calls Object's constructor, which Java does anyway, so this line has no further effect.
        super();
        ID = iD;
        this.preCode = preCode;
        this.name = name;
        this.startDay = startDay;
        this.endDay = endDay;
        this.realCost = realCost;
        this.realState = realState;
        this.giveCost = giveCost;
        this.realToCost = realToCost;
        this.toGiveCost = toGiveCost;
        this.realToState = realToState;
        this.isUse = isUse;
        State = state;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getPreCode() {
        return preCode;
    }

    public void setPreCode(String preCode) {
        this.preCode = preCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public float getRealCost() {
        return realCost;
    }

    public void setRealCost(float realCost) {
        this.realCost = realCost;
    }

    public int getRealState() {
        return realState;
    }

    public void setRealState(int realState) {
        this.realState = realState;
    }

    public float getGiveCost() {
        return giveCost;
    }

    public void setGiveCost(float giveCost) {
        this.giveCost = giveCost;
    }

    public float getRealToCost() {
        return realToCost;
    }

    public void setRealToCost(float realToCost) {
        this.realToCost = realToCost;
    }

    public float getToGiveCost() {
        return toGiveCost;
    }

    public void setToGiveCost(float toGiveCost) {
        this.toGiveCost = toGiveCost;
    }

    public int getRealToState() {
        return realToState;
    }

    public void setRealToState(int realToState) {
        this.realToState = realToState;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    /**
     * State is the only boolean here, so its getter uses the isX form, while the other flags such
     * as isUse and realToState are ints read with getX.
     */
    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order inside square brackets with no quotes. A null
        // name prints as name=null, and floats print in default form, e.g. realCost=100.0.
        return "PrestoreRule [ID=" + ID + ",  preCode=" + preCode + ",  name=" + name + ",  startDay=" + startDay +
                ",  endDay=" + endDay + ",  realCost=" + realCost + ",  realState=" + realState + ",  giveCost="
                + giveCost + ",  realToCost=" + realToCost + ",  toGiveCost=" + toGiveCost + ",  realToState=" +
                realToState + ",  isUse=" + isUse + ",  State=" + State + "]";
    }

}
