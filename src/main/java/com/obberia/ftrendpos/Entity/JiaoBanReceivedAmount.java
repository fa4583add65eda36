/*
 * Records one payment method's line in a shift-handover log: the payment object, a separate
 * payment name, a sale count and the amount received.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 交班日志，收款信息表
 */

public class JiaoBanReceivedAmount {
    /**
     * 收款方式
     */
    private Payment payment;


    /**
     * Kept apart from payment, and nothing keeps the two in step, so a name can be set while
     * payment is null or refers to something else.
     */
    private String paymentName;
    /**
     * 售量
     */
    private int saleNumber;
    /**
     * 收款金额
     */
    private float receivedAmount;

    public JiaoBanReceivedAmount() {
    }

    /**
     * Sets the name, count and amount only; payment stays null, so code that reads getPayment on
     * instances made this way must handle null.
     */
    public JiaoBanReceivedAmount(String paymentName, int saleNumber, float receivedAmount) {
        this.paymentName = paymentName;
        this.saleNumber = saleNumber;
        this.receivedAmount = receivedAmount;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public float getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(float receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public int getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(int saleNumber) {
        this.saleNumber = saleNumber;
    }
}
