/*
 * Holds one open bill on a table as package-private fields with getters and setters. Nothing is
 * computed or checked, so every value stays exactly as the caller or same-package code wrote it.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 桌台上正在进行的账单: 桌台编码, 人数, 开台时间, 金额, 单号.
 */
public class BranchTableShowData {
    String code;
    /**
     * Has a getter but no setter, so it stays 0 unless code in this package writes the field
     * directly.
     */
    int is_deleted;
    float money;
    int num;
    String sale_code;
    String time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
