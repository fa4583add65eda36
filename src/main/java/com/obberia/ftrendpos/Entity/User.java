/*
 * Mutable record of a user account: an id and a separate user_id, code, name, a local password
 * string, an IC code, branch, attendant and status flags, creation and last-update audit strings,
 * a deletion flag, and two discount values. The full constructor fills every field except the
 * discounts; the no-arg one leaves all fields at their defaults for setters. toString prints a
 * fixed mask in place of the password.
 */
package com.obberia.ftrendpos.Entity;

public class User {
    /**
     * id and user_id are separate ints, and toString shows only id.
     */
    private int id;
    private int user_id;
    private String user_code;
    private String user_name;
    private String password_for_local;
    private String ic_code;
    private int branch_id;
    /**
     * Status-like values held as ints; setters accept any int without a range check.
     */
    private int is_attendant;
    private int user_status;
    private String create_by;
    /**
     * Creation and update times are kept as strings; nothing here parses or orders them.
     */
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    private int is_deleted;
    /**
     * Neither constructor assigns the two discount fields and the class has getters but no setters
     * for them, so within this class they keep the float default 0.0.
     */
    private float discount_amount;
    private float discount_rate;

    /**
     * Takes fourteen values in field order, from id to is_deleted; discount_amount and
     * discount_rate are not among them.
     */
    public User(int id, int user_id, String user_code, String user_name, String password_for_local, String ic_code, int branch_id, int is_attendant, int user_status, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        this.id = id;
        this.user_id = user_id;
        this.user_code = user_code;
        this.user_name = user_name;
        this.password_for_local = password_for_local;
        this.ic_code = ic_code;
        this.branch_id = branch_id;
        this.is_attendant = is_attendant;
        this.user_status = user_status;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    /**
     * No-arg form leaves strings null and numbers at 0, to be filled through setters.
     */
    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword_for_local() {
        return password_for_local;
    }

    public void setPassword_for_local(String password_for_local) {
        this.password_for_local = password_for_local;
    }

    public String getIc_code() {
        return ic_code;
    }

    public void setIc_code(String ic_code) {
        this.ic_code = ic_code;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public int getIs_attendant() {
        return is_attendant;
    }

    public void setIs_attendant(int is_attendant) {
        this.is_attendant = is_attendant;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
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

    @Override
    public String toString() {
        // Writes *** where password_for_local would go, so the stored value never enters this
        // string; user_id and both discount fields are also left out.
        return "User{" +
                "id=" + id +
                ",  user_code='" + user_code + '\'' +
                ",  user_name='" + user_name + '\'' +
                ",  password_for_local='***'" +
                ",  ic_code='" + ic_code + '\'' +
                ",  branch_id=" + branch_id +
                ",  is_attendant=" + is_attendant +
                ",  user_status=" + user_status +
                ",  create_by='" + create_by + '\'' +
                ",  create_at='" + create_at + '\'' +
                ",  last_update_by='" + last_update_by + '\'' +
                ",  last_update_at='" + last_update_at + '\'' +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    /**
     * Returns 0.0 unless the field is written from outside the shown constructors.
     */
    public float getDiscount_amount() {
        return discount_amount;
    }

    public float getDiscount_rate() {
        return discount_rate;
    }
}
