/*
 * Bundles the last login tenant, code and type, the last receipt code, and the current operator's
 * id, code and name. It has only a constructor, so its fields can be read only by direct access
 * from the same package.
 */
package com.obberia.ftrendpos.Entity;

public class PosStatus {

    String lastLoginTenantID;

    String lastLoginCode;
    String lastLoginType;//操作员"1"，会员"2"，顾客"3"

    String lastReceiptCode;//密码、经手人、挂单码、单据号……

    String operatorId;
    String operatorCode;
    String OperatorName;

    public PosStatus(String lastLoginTenantID, String lastLoginCode, String lastLoginType, String lastReceiptCode, String operatorId, String operatorCode, String operatorName) {
        this.lastLoginTenantID = lastLoginTenantID;
        this.lastLoginCode = lastLoginCode;
        this.lastLoginType = lastLoginType;
        this.lastReceiptCode = lastReceiptCode;
        this.operatorId = operatorId;
        this.operatorCode = operatorCode;
        OperatorName = operatorName;
    }
}
