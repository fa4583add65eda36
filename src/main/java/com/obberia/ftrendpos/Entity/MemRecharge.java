/*
 * Describes one member top-up as a plain bean. It holds the cash received, the bonus amount given,
 * the balance at the time of the operation, bonus points, the time, the method code and the
 * cashier. It only stores and returns values; no balance is computed here.
 */
package com.obberia.ftrendpos.Entity;

/**
 * description: 会员充值记录实体类
 */
public class MemRecharge {
    int id;
    String mem_id;//会员ID
    float amount_received;//收银员收到的金额
    float amount_give;//赠送金额
    /**
     * The class never adds amount_received or amount_give to initial_balance, so any balance after
     * the top-up has to be worked out by the code that uses this record.
     */
    float initial_balance;//操作时的余额
    float points_bonus;//赠送的积分数
    long recharge_time;//充值时间
    int recharge_type;//充值方式
    String cashier_user_id;//收银员id
    /**
     * correct_type is not a constructor argument and has only a getter here, so it stays 0 unless
     * code in the same package assigns the package-private field directly.
     */
    int correct_type;

    /**
     * Copies the arguments field by field. recharge_time is taken as a long here, whereas the
     * other entities' full constructors take their timestamps as int.
     */
    public MemRecharge(int id, String mem_id, float amount_received, float amount_give, float initial_balance, float points_bonus, long recharge_time, int recharge_type, String cashier_user_id) {
        this.id = id;
        this.mem_id = mem_id;
        this.amount_received = amount_received;
        this.amount_give = amount_give;
        this.initial_balance = initial_balance;
        this.points_bonus = points_bonus;
        this.recharge_time = recharge_time;
        this.recharge_type = recharge_type;
        this.cashier_user_id = cashier_user_id;
    }

    /**
     * Leaves numbers at 0 and strings null, so the record can be filled through the setters.
     */
    public MemRecharge() {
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

    public float getAmount_received() {
        return amount_received;
    }

    public void setAmount_received(float amount_received) {
        this.amount_received = amount_received;
    }

    public float getAmount_give() {
        return amount_give;
    }

    public void setAmount_give(float amount_give) {
        this.amount_give = amount_give;
    }

    public float getInitial_balance() {
        return initial_balance;
    }

    public void setInitial_balance(float initial_balance) {
        this.initial_balance = initial_balance;
    }

    public float getPoints_bonus() {
        return points_bonus;
    }

    public void setPoints_bonus(float points_bonus) {
        this.points_bonus = points_bonus;
    }

    public long getRecharge_time() {
        return recharge_time;
    }

    public void setRecharge_time(long recharge_time) {
        this.recharge_time = recharge_time;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(int recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getCashier_user_id() {
        return cashier_user_id;
    }

    public void setCashier_user_id(String cashier_user_id) {
        this.cashier_user_id = cashier_user_id;
    }

    public int getCorrect_type() {
        return correct_type;
    }
}
