/*
 * Holds one reason row with audit fields. All members are package-private fields with plain
 * getters and setters, so values pass through unchanged.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 退菜/赠送原因 (表 give_back_reason 的一行).
 */
public class GiveBackReason {
    /**
     * Audit timestamps are Strings stored exactly as given, with no parsing or format check.
     */
    String create_at;
    String create_by;
    int id;
    /**
     * An int rather than a boolean, defaulting to 0. Any int can be stored, so code reading it
     * must decide how nonzero values are treated.
     */
    int is_deleted;
    String last_update_at;
    String last_update_by;
    String memo;
    String reason;
    /**
     * An unchecked int defaulting to 0; this class does not tell reason kinds apart itself.
     */
    int type;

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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
