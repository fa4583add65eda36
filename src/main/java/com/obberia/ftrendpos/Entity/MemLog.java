/*
 * Records one member purchase as a plain bean: the amount paid, the wallet and points used, the
 * points earned, the cashier, the terminal and the time. The constructor or the setters store
 * these values, and the getters return them unchanged; nothing is computed or checked.
 */
package com.obberia.ftrendpos.Entity;

/**
 * description: 会员消费记录实体类
 */
public class MemLog {

    int id;
    String mem_id;//会员id
    /**
     * The money and point values are float, so points need not be whole numbers and amounts are
     * kept only to float precision.
     */
    float amount_payed;//支付金额
    float wallet_used;//账户余额抵扣金额
    float points_used;//使用的积分
    float points_bonus;//交易赠送的积分数
    String cashier_user_id;//收银员id
    String pos_id;//pos id
    /**
     * event_time is a long whose unit and epoch the class does not define, so the code that writes
     * it and the code that reads it must agree.
     */
    long event_time;//交易时间


    /**
     * Assigns each argument to its field in order, with no validation.
     */
    public MemLog(int id, String mem_id, float amount_payed, float wallet_used, float points_used, float points_bonus, String cashier_user_id, String pos_id, long event_time) {
        this.id = id;
        this.mem_id = mem_id;
        this.amount_payed = amount_payed;
        this.wallet_used = wallet_used;
        this.points_used = points_used;
        this.points_bonus = points_bonus;
        this.cashier_user_id = cashier_user_id;
        this.pos_id = pos_id;
        this.event_time = event_time;
    }

    /**
     * Leaves every number at 0 and every string null until the setters run.
     */
    public MemLog() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public float getAmount_payed() {
        return amount_payed;
    }

    public void setAmount_payed(float amount_payed) {
        this.amount_payed = amount_payed;
    }

    public float getWallet_used() {
        return wallet_used;
    }

    public void setWallet_used(float wallet_used) {
        this.wallet_used = wallet_used;
    }

    public float getPoints_used() {
        return points_used;
    }

    public void setPoints_used(float points_used) {
        this.points_used = points_used;
    }

    public float getPoints_bonus() {
        return points_bonus;
    }

    public void setPoints_bonus(float points_bonus) {
        this.points_bonus = points_bonus;
    }

    public String getCashier_user_id() {
        return cashier_user_id;
    }

    public void setCashier_user_id(String cashier_user_id) {
        this.cashier_user_id = cashier_user_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public long getEvent_time() {
        return event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

}
