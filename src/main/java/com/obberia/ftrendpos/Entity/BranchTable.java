/*
 * Holds one table row as a plain value object with a getter and setter for every field. Accessors
 * only store and return, so nothing keeps the fields consistent with each other or with the area
 * and branch rows they refer to by id. Unset ints read as 0 and unset Strings as null.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 桌台 (表 branch_table 的一行).
 */
public class BranchTable {
    /**
     * Only an int id. Nothing here checks that an area with this id exists in the same branch.
     */
    int branch_area_id;
    int branch_id;
    String code;
    String create_at;
    String create_by;
    int id;
    int is_deleted;
    String last_update_at;
    String last_update_by;
    String memo;
    String name;
    /**
     * Stored as given. Zero or a negative number is not rejected.
     */
    int num;
    /**
     * status and table_status are separate fields. Setting one never changes the other, so code
     * that updates a table must pick the field it means.
     */
    int status;
    int table_status;
    int tenant_id;
    /**
     * Plain int with no range enforced by this class.
     */
    int type;

    public int getBranch_area_id() {
        return branch_area_id;
    }

    public void setBranch_area_id(int branch_area_id) {
        this.branch_area_id = branch_area_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTable_status() {
        return table_status;
    }

    public void setTable_status(int table_status) {
        this.table_status = table_status;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
