/*
 * Holds a local bill counter as an int together with the time of its last update as a String; both
 * fields are private and reached only through the getters and setters.
 */
package com.obberia.ftrendpos.Entity;

public class LocalBillCode {
    /**
     * 控制本地订单号的实体类
     */
    private int billCode;

    private String lastUpdateTime;

    public int getBillCode() {
        return billCode;
    }

    public void setBillCode(int billCode) {
        this.billCode = billCode;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
