/*
 * Pairs one payment method with a money amount for a sales report. Both are held in private fields
 * that are read and written through getters and setters.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 支付方式销售报表封装类（支付方式与对应金额的组合）
 */
public class PaymentReport {

    private Payment payment;
    private float money;

    public PaymentReport(Payment payment, float money) {
        this.payment = payment;
        this.money = money;
    }

    public PaymentReport() {
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
