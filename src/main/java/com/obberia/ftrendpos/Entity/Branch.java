/*
 * Holds one branch row as a plain value object with no logic. Every field has a getter, and all
 * but isManageGoods and meituanBusiness have a setter. Accessors pass values straight through
 * without checking or converting: times stay Strings and flags stay ints. Unset ints read as 0 and
 * unset Strings as null.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 门店 (表 branch 的一行).
 */
public class Branch {
    /**
     * Fields are package-private, so other classes in the Entity package can read and write them
     * without the accessors.
     */
    String address;
    String branch_code;
    String branch_name;
    int branch_status;
    String contacts;
    /**
     * Kept as the raw text. No parsing is done here, so its format is whatever the writer stored.
     */
    String create_at;
    String create_by;
    String geolocation;
    int id;
    /**
     * There is no setter. Outside this package the value can only be read; inside it, code can set
     * the field directly.
     */
    int isManageGoods;
    int is_deleted;
    String last_update_at;
    String last_update_by;
    /**
     * Getter only, like isManageGoods.
     */
    String meituanBusiness;
    String memo;
    String phone;
    int takeout_status;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public int getBranch_status() {
        return branch_status;
    }

    public void setBranch_status(int branch_status) {
        this.branch_status = branch_status;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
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

    public String getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsManageGoods() {
        return isManageGoods;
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

    public String getMeituanBusiness() {
        return meituanBusiness;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTakeout_status() {
        return takeout_status;
    }

    public void setTakeout_status(int takeout_status) {
        this.takeout_status = takeout_status;
    }
}
