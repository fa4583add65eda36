/*
 * Describes one payment method: its code and name, flags for giving change, opening the cash box
 * and accepting an entered amount, a status, the linked currency with its rate, and a delete flag.
 * The twelve-argument constructor fills those fields. voucher_id is set only by its setter, and
 * is_score and order_number have getters but nothing in this class assigns them.
 */
package com.obberia.ftrendpos.Entity;

public class Payment {

    int voucher_id;//代金券ID
    /**
     * The explicit 0 matches Java's default for int, so a no-argument Payment and one built with
     * currency_id 0 look the same here.
     */
    int currency_id = 0;//币种ID
    int id;

    String payment_code;//支付方式编号
    String payment_name;//支付方式名称

    /**
     * to_change, to_open_cashbox and is_editable are int flags. Any integer is stored, and the
     * class puts no limit on the values.
     */
    int to_change;//可否找零
    int to_open_cashbox;//可否打开钱柜
    int is_editable;//可否接受金额

    int payment_status;//0为无用支付方式，1为有效的支付方式
    /**
     * 币种相关信息
     */
    String currency_code;//币种编号
    String currency_name;//币种名称
    /**
     * The rate is stored as given; this class never multiplies an amount by it.
     */
    float currency_rate;//货币汇率

    int is_delete;//是否删除
    int is_score;
    int order_number;

    public Payment() {
    }

    public Payment(int id, String payment_code, String payment_name, int to_change, int to_open_cashbox, int is_editable, int payment_status, int currency_id, String currency_code, String currency_name, float currency_rate, int is_delete) {
        // Calls Object's constructor, which Java would do anyway, so this line changes nothing.
        super();
        this.id = id;
        this.payment_code = payment_code;
        this.payment_name = payment_name;
        this.to_change = to_change;
        this.to_open_cashbox = to_open_cashbox;
        this.is_editable = is_editable;
        this.payment_status = payment_status;
        this.currency_id = currency_id;
        this.currency_code = currency_code;
        this.currency_name = currency_name;
        this.currency_rate = currency_rate;
        this.is_delete = is_delete;
    }

    public int getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(int voucher_id) {
        this.voucher_id = voucher_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public int getTo_change() {
        return to_change;
    }

    public void setTo_change(int to_change) {
        this.to_change = to_change;
    }

    public int getTo_open_cashbox() {
        return to_open_cashbox;
    }

    public void setTo_open_cashbox(int to_open_cashbox) {
        this.to_open_cashbox = to_open_cashbox;
    }

    public int getIs_editable() {
        return is_editable;
    }

    public void setIs_editable(int is_editable) {
        this.is_editable = is_editable;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public int getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(int currency_id) {
        this.currency_id = currency_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public float getCurrency_rate() {
        return currency_rate;
    }

    public void setCurrency_rate(float currency_rate) {
        this.currency_rate = currency_rate;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * Returns the same field as getTo_open_cashbox, so the two getters always agree and
     * setTo_open_cashbox changes both.
     */
    public int getIsOpenCashbox() {
        return to_open_cashbox;
    }

    /**
     * No setter exists for is_score or order_number, so within this class both stay 0 unless code
     * in the same package writes the fields.
     */
    public int getIs_score() {
        return is_score;
    }

    public int getOrder_number() {
        return order_number;
    }
}
