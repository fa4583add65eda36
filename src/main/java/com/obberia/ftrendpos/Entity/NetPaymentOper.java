/*
 * Tracks one online payment attempt: a code, the channel from PAYMENT_TYPE and a retry count, all
 * plain mutable fields.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 线上支付操作
 */
public class NetPaymentOper {
    public enum PAYMENT_TYPE {ALIPAY, WX, HYQB, LD}
    
    /**
     * Starts as an empty string rather than null, so getCode is non-null unless null is set.
     */
    private String code = "";
    private PAYMENT_TYPE type;
    private int retryCount = 0;    //重试次数

    public NetPaymentOper() {

    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PAYMENT_TYPE getType() {
        return type;
    }

    public void setType(PAYMENT_TYPE type) {
        this.type = type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
