/*
 * Carries one package entry: codes, name, mnemonic, three float prices, a status, sync and dirty
 * markers, audit fields and a soft-delete flag. The full constructor fills the catalogue fields,
 * while goods_unit_id is filled only through its setter and isDsc has no setter at all. Callers
 * read values back through getters or toString, and nothing here computes or validates a price.
 */
package com.obberia.ftrendpos.Entity;

public class Package {
    /**
     * Not part of the full constructor, so an object built that way has goods_unit_id 0 until
     * setGoods_unit_id is called.
     */
    int goods_unit_id;
    int id;
    String package_code;
    String package_name;
    String mnemonic;
    /**
     * The prices are float, which stores amounts only approximately. 12.5 is held exactly but 0.1
     * is not, so sums of many prices can drift in the last digits.
     */
    float total_price;
    float sale_price;
    float takeout_price;
    int package_status;
    String last_sync_at;
    /**
     * is_dirty and is_deleted are plain int markers. This class stores them only as given and
     * never changes them on its own; for example, a setter call does not raise is_dirty.
     */
    int is_dirty;
    String create_by;
    String create_at;
    String last_update_by;
    String last_update_at;
    int is_deleted;
    /**
     * Package-private with only a getter, so within this class it keeps its default 0. Any other
     * value has to be written directly by code in the same package.
     */
    int isDsc;

    public Package() {
    }

    /**
     * Fifteen arguments in field order, covering every field except goods_unit_id and isDsc. The
     * three float prices sit next to each other, so their order must match exactly.
     */
    public Package(int id, String package_code, String package_name, String mnemonic, float total_price, float sale_price, float takeout_price, int package_status, String last_sync_at, int is_dirty, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        this.id = id;
        this.package_code = package_code;
        this.package_name = package_name;
        this.mnemonic = mnemonic;
        this.total_price = total_price;
        this.sale_price = sale_price;
        this.takeout_price = takeout_price;
        this.package_status = package_status;
        this.last_sync_at = last_sync_at;
        this.is_dirty = is_dirty;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    public int getGoods_unit_id() {
        return goods_unit_id;
    }

    public void setGoods_unit_id(int goods_unit_id) {
        this.goods_unit_id = goods_unit_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackage_code() {
        return package_code;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public float getSale_price() {
        return sale_price;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public float getTakeout_price() {
        return takeout_price;
    }

    public void setTakeout_price(float takeout_price) {
        this.takeout_price = takeout_price;
    }

    public int getPackage_status() {
        return package_status;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public String getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(String last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public int getIs_dirty() {
        return is_dirty;
    }

    public void setIs_dirty(int is_dirty) {
        this.is_dirty = is_dirty;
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

    /**
     * Prints the fifteen constructor fields only, so goods_unit_id and isDsc never appear in this
     * text. Floats print in Java's default form, such as 12.5.
     */
    @Override
    public String toString() {
        return "Package{" +
                "id=" + id +
                ",  package_code='" + package_code + '\'' +
                ",  package_name='" + package_name + '\'' +
                ",  mnemonic='" + mnemonic + '\'' +
                ",  total_price=" + total_price +
                ",  sale_price=" + sale_price +
                ",  takeout_price=" + takeout_price +
                ",  package_status=" + package_status +
                ",  last_sync_at='" + last_sync_at + '\'' +
                ",  is_dirty=" + is_dirty +
                ",  create_by='" + create_by + '\'' +
                ",  create_at='" + create_at + '\'' +
                ",  last_update_by='" + last_update_by + '\'' +
                ",  last_update_at='" + last_update_at + '\'' +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    public int getIsDsc() {
        return isDsc;
    }
}
