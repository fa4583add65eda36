/*
 * Holds one point-of-sale device record: its tenant and branch, code, description, a unique code,
 * a password and token, a status, audit fields and a delete flag. Every field is public and also
 * has a getter and setter, so callers may write fields directly without going through the setters.
 */
package com.obberia.ftrendpos.Entity;

public class Pos {

    /**
     * The full constructor does not take an id, so an object built with it keeps id 0 until setId
     * is called or the field is assigned.
     */
    public int id;
    public int tenant_id;
    public String pos_code;
    public String tenant_code;
    /**
     * branch_id is a String whereas tenant_id is an int, so the two identifiers cannot be compared
     * or stored in the same way.
     */
    public String branch_id;
    public String description;

    public String unique_code;
    /**
     * pos_password and token are kept as plain Strings in memory, and this class neither hides nor
     * checks them. There is no toString override, so printing a Pos gives Object's default
     * class-and-hash text rather than these values.
     */
    public String pos_password;
    public String token;

    public int pos_status;//0为无效设备，1为有效设备

    public String create_by;
    public String create_at;

    public String last_update_by;
    public String last_update_at;

    /**
     * An int flag like pos_status. The class does not filter out deleted or invalid devices
     * itself.
     */
    public int is_deleted;

    public Pos() {
    }

    /**
     * Fourteen arguments in field order after id. Most are Strings, so mixing up, for example,
     * create_by and create_at still compiles.
     */
    public Pos(int tenant_id, String pos_code, String tenant_code, String branch_id, String description, String unique_code, String pos_password, String token, int pos_status, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        this.tenant_id = tenant_id;
        this.pos_code = pos_code;
        this.tenant_code = tenant_code;
        this.branch_id = branch_id;
        this.description = description;
        this.unique_code = unique_code;
        this.pos_password = pos_password;
        this.token = token;
        this.pos_status = pos_status;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getPos_code() {
        return pos_code;
    }

    public void setPos_code(String pos_code) {
        this.pos_code = pos_code;
    }

    public String getTenant_code() {
        return tenant_code;
    }

    public void setTenant_code(String tenant_code) {
        this.tenant_code = tenant_code;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    public String getPos_password() {
        return pos_password;
    }

    public void setPos_password(String pos_password) {
        this.pos_password = pos_password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPos_status() {
        return pos_status;
    }

    public void setPos_status(int pos_status) {
        this.pos_status = pos_status;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
