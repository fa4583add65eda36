/*
 * Pairs a payment method's code and name with a money total; the class only stores values and adds
 * nothing up itself.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 储值时按支付方式统计的金额.
 */
public class ChuzhiPayment {
    float money;
    String paymentCode;
    String paymentName;
    /**
     * Only a setter exists, so id can be written but not read through a method.
     */
    int id;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
