/*
 * Carries one outside order: times and remark as strings, its list of OutOrderGoodsItem lines,
 * float totals, a pay state and customer contact details. It is filled either by the
 * twelve-argument constructor or by setters, and getters hand the stored values back unchanged.
 * Nothing here derives one field from another, so totalAmount is not summed from the items and may
 * differ from them.
 */
package com.obberia.ftrendpos.Entity;

import java.util.ArrayList;

public class OutOrderDetial {
    /**
     * Any int is accepted; the class gives no meaning to specific values.
     */
    private int orderType;//薄如出单类型
    private String send_at;//外卖单送达时间
    private String place_order_at;//下单时间
    private String remark;//备注
    /**
     * The list reference is stored and returned as is, not copied, so changes made through
     * getHaveOutGoodsItem are seen by this object. It is null after the empty constructor.
     */
    private ArrayList<OutOrderGoodsItem> haveOutGoodsItem;//具体的订单商品信息
    /**
     * Amounts are floats, not a decimal type, so cent values are held as binary approximations.
     */
    private float totalAmount;//合计价格
    private float receivedAmount;//实际收金额
    /**
     * Public, unlike the other fields, so callers may read or write it directly as well as through
     * its getter and setter.
     */
    public float mainYouhui;//优惠价格
    private int pay_state;//支付状态
    private String customer_name;//顾客姓名
    private String customer_phone;//顾客电话
    private String customer_address;//顾客地址

    public OutOrderDetial() {
    }

    /**
     * Assigns every field from the argument of the same name without checks, keeping the list
     * reference that was passed in.
     */
    public OutOrderDetial(int orderType, String send_at, String place_order_at, String remark,
                          ArrayList<OutOrderGoodsItem> haveOutGoodsItem, float totalAmount,
                          float receivedAmount, float mainYouhui, int pay_state, String customer_name,
                          String customer_phone, String customer_address) {
        this.orderType = orderType;
        this.send_at = send_at;
        this.place_order_at = place_order_at;
        this.remark = remark;
        this.haveOutGoodsItem = haveOutGoodsItem;
        this.totalAmount = totalAmount;
        this.receivedAmount = receivedAmount;
        this.mainYouhui = mainYouhui;
        this.pay_state = pay_state;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.customer_address = customer_address;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getSend_at() {
        return send_at;
    }

    public void setSend_at(String send_at) {
        this.send_at = send_at;
    }

    public String getPlace_order_at() {
        return place_order_at;
    }

    public void setPlace_order_at(String place_order_at) {
        this.place_order_at = place_order_at;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(float receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public float getMainYouhui() {
        return mainYouhui;
    }

    public void setMainYouhui(float mainYouhui) {
        this.mainYouhui = mainYouhui;
    }

    public int getPay_state() {
        return pay_state;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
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

    public ArrayList<OutOrderGoodsItem> getHaveOutGoodsItem() {
        return haveOutGoodsItem;
    }

    public void setHaveOutGoodsItem(ArrayList<OutOrderGoodsItem> haveOutGoodsItem) {
        this.haveOutGoodsItem = haveOutGoodsItem;
    }
}
