/*
 * Pairs a payment name with a sale count and a float received amount, set through the
 * three-argument constructor or through setters.
 */
package com.obberia.ftrendpos.Entity;

public class ReceivedAmount {
    private String paymentName;
    /**
     * Nothing here adds to this or to receivedAmount; totals are whatever the caller stores, and
     * both are 0 after the empty constructor.
     */
    private int saleNumber;
    private float receivedAmount;

    public ReceivedAmount() {
    }

    public ReceivedAmount(String paymentName, int saleNumber, float receivedAmount) {
        this.paymentName = paymentName;
        this.saleNumber = saleNumber;
        this.receivedAmount = receivedAmount;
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
