/*
 * Holds one voucher row: its name, a float face value, a validity window given by start and end
 * datetimes stored as Strings, a soft-delete flag and audit fields, each with a getter and setter.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 代金券 (表 voucher 的一行).
 */
public class Voucher {
    String create_at;
    String create_by;
    /**
     * Plain strings; nothing here parses them or checks that the start comes before the end.
     */
    String end_datetime;
    /**
     * A float, so a value such as 0.1 is held only approximately.
     */
    float face_value;
    int id;
    /**
     * An int flag; the class keeps deleted vouchers like any other.
     */
    int is_deleted;
    String last_update_at;
    String last_update_by;
    String start_datetime;
    String voucher_name;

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

    public String getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public float getFace_value() {
        return face_value;
    }

    public void setFace_value(float face_value) {
        this.face_value = face_value;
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

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public String getVoucher_name() {
        return voucher_name;
    }

    public void setVoucher_name(String voucher_name) {
        this.voucher_name = voucher_name;
    }
}
