/*
 * Holds one sale record with its order, delivery and payment times, the attendant, the customer's
 * contact details and the payment method, plus paid and cancelled flags and a sync time. Values
 * come in through the full constructor or the setters and go out through the getters and toString.
 * The class does no checking or conversion of its own.
 */
package com.obberia.ftrendpos.Entity;

public class OutSale {
    /**
     * Numeric key of the record. The no-argument constructor leaves it 0, and every String field
     * null, until setters fill them in.
     */
    int id;
    String sale_code;//单据编码
    String place_order_at;//下单日期
    String send_at;//送货时间
    String pay_at;//支付日期
    String send_attendant;//服务员
    String customer_name;//客户名称
    String customer_phone;//客户手机号
    String customer_address;//客户地址
    String payment_code;//支付方式
    /**
     * is_pay and is_cancel are ints rather than booleans, so any integer is accepted; no range of
     * values is enforced here.
     */
    int is_pay;
    int is_cancel;
    /**
     * Kept as raw text like the other times. The class never parses or compares these strings, so
     * their format is whatever the caller stores.
     */
    String last_sync_at;


    public OutSale() {
    }

    /**
     * Arguments are taken by position in field order. Several neighbouring parameters share the
     * String type, so swapping two of them, for example send_at and pay_at, still compiles without
     * error.
     */
    public OutSale(int id, String sale_code, String place_order_at, String send_at, String pay_at, String send_attendant, String customer_name, String customer_phone, String customer_address, String payment_code, int is_pay, int is_cancel, String last_sync_at) {
        this.id = id;
        this.sale_code = sale_code;
        this.place_order_at = place_order_at;
        this.send_at = send_at;
        this.pay_at = pay_at;
        this.send_attendant = send_attendant;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.customer_address = customer_address;
        this.payment_code = payment_code;
        this.is_pay = is_pay;
        this.is_cancel = is_cancel;
        this.last_sync_at = last_sync_at;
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

    public String getPlace_order_at() {
        return place_order_at;
    }

    public void setPlace_order_at(String place_order_at) {
        this.place_order_at = place_order_at;
    }

    public String getSend_at() {
        return send_at;
    }

    public void setSend_at(String send_at) {
        this.send_at = send_at;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getSend_attendant() {
        return send_attendant;
    }

    public void setSend_attendant(String send_attendant) {
        this.send_attendant = send_attendant;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(int is_cancel) {
        this.is_cancel = is_cancel;
    }

    public String getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(String last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    /**
     * Builds a one-line dump of every field. String values are wrapped in single quotes and a null
     * prints as 'null', while the int fields print bare, e.g. id=7, is_pay=1.
     */
    @Override
    public String toString() {
        return "OutSale{" +
                "id=" + id +
                ",  sale_code='" + sale_code + '\'' +
                ",  place_order_at='" + place_order_at + '\'' +
                ",  send_at='" + send_at + '\'' +
                ",  pay_at='" + pay_at + '\'' +
                ",  send_attendant='" + send_attendant + '\'' +
                ",  customer_name='" + customer_name + '\'' +
                ",  customer_phone='" + customer_phone + '\'' +
                ",  customer_address='" + customer_address + '\'' +
                ",  payment_code='" + payment_code + '\'' +
                ",  is_pay=" + is_pay +
                ",  is_cancel=" + is_cancel +
                ",  last_sync_at='" + last_sync_at + '\'' +
                '}';
    }
}
