/*
 * Carries one pos_authority row: an authority code and name, a parentcode, the branch and tenant
 * ids, a soft-delete flag, a memo and who created or last changed it and when. Timestamps are
 * Strings, not parsed dates. Every field has a getter and a setter except orderKey, which can only
 * be set.
 */
package com.obberia.ftrendpos.Entity;

/**
 * POS 权限 (表 pos_authority 的一行).
 */
public class PosAuthority {
    int branchId;
    String code;
    String createAt;
    String createBy;
    int id;
    /**
     * An int flag; nothing in this class filters on it, so deleted rows are only skipped where a
     * caller checks it.
     */
    int isDeleted;
    String lastUpdateAt;
    String lastUpdateBy;
    String memo;
    String name;
    /**
     * Holds a code string that this class never checks against any other entry's code.
     */
    String parentcode;
    int tenantId;
    /**
     * Set-only; with no getter here, any ordering by it has to read the field outside this class.
     */
    int orderKey;

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }
}
