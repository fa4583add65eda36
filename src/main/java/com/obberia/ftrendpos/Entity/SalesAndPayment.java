/*
 * Holds one payment entry of a sale: the terminal payment method and its code, the amount, an
 * optional memo, and links back to the sale both by sale_code and by the numeric sale_id. It is a
 * plain mutable bean in which every value comes from whoever fills it, and nothing here checks or
 * derives an amount.
 */
package com.obberia.ftrendpos.Entity;

//销售流水 支付明细
public class SalesAndPayment {
    int id; //销售明细 id
    String sale_code; //销售单号
    int pos_payment_id; //所属销售终端支付方式ID
    String payment_code; //支付方式编码
    /**
     * Kept as a float, so a decimal amount like 0.10 is held as the nearest binary value, not
     * exactly.
     */
    float amount; //金额
    String memo; //支付说明.线下支付时记录的流水等
    /**
     * An int flag, and its getter and setter pass any int through unchanged.
     */
    int is_deleted;
    /**上次更改该记录的时间**/
    private long last_update_at;
    long cashier;
    private int is_have_pay;
    private int is_score;
    private int vipId;
    private int payVipId;

    /**
     * Returns the numeric sale link, which is kept apart from sale_code; the two are set
     * independently and nothing here keeps them in step.
     */
    public long getSale_id() {
        return sale_id;
    }

    public void setSale_id(long sale_id) {
        this.sale_id = sale_id;
    }

    long sale_id;
    /**
     * Creation time is held as text while last_update_at is a long, so the two are in different
     * forms and cannot be compared directly.
     */
    String create_at;

    /**
     * Prints only the id, sale code, payment method, amount, memo and delete flag; cashier,
     * sale_id, both timestamps and the member fields are left out.
     */
    @Override
    public String toString() {
        return "SalesAndPayment{" +
                "id=" + id +
                ",  sale_code='" + sale_code + '\'' +
                ",  pos_payment_id=" + pos_payment_id +
                ",  payment_code='" + payment_code + '\'' +
                ",  amount=" + amount +
                ",  memo='" + memo + '\'' +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public long getCashier() {
        return cashier;
    }

    public void setCashier(long cashier) {
        this.cashier = cashier;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public int getPos_payment_id() {
        return pos_payment_id;
    }

    public void setPos_payment_id(int pos_payment_id) {
        this.pos_payment_id = pos_payment_id;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIs_have_pay() {
        return is_have_pay;
    }

    public void setIs_score(int is_score) {
        this.is_score = is_score;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public void setPayVipId(int payVipId) {
        this.payVipId = payVipId;
    }
}
