/*
 * Records why a sale was returned: the operator, the sale_code and the reason text, all as
 * Strings. Since only the implicit no-argument constructor exists, every field starts null and is
 * filled through setters.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 退货原因
 */

public class RetreatReason {

    private String operator;
    private String sale_code;
    private String retreat_reason;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public String getRetreat_reason() {
        return retreat_reason;
    }

    public void setRetreat_reason(String retreat_reason) {
        this.retreat_reason = retreat_reason;
    }
}
