/*
 * Ties a give reason and an operator to one sale detail record.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 赠送记录: 销售明细 id, 赠送原因, 操作员.
 */
public class GiveReason {
    String give_reason;
    String operator;
    /**
     * A long, unlike the int ids in the other classes here, and it stays 0 until set.
     */
    long sale_detail_id;

    public String getGive_reason() {
        return give_reason;
    }

    public void setGive_reason(String give_reason) {
        this.give_reason = give_reason;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public long getSale_detail_id() {
        return sale_detail_id;
    }

    public void setSale_detail_id(long sale_detail_id) {
        this.sale_detail_id = sale_detail_id;
    }
}
