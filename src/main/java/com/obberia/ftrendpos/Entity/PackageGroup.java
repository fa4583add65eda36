/*
 * Describes one group inside a package, linked to it by package_id. It records the group's name, a
 * main-item flag, how many items the group needs and a separate count of how many it has.
 */
package com.obberia.ftrendpos.Entity;

//组合商品
public class PackageGroup {
    /**
     * Set only through setQuantity_had; both constructors leave it 0.
     */
    int quantity_had;
    int id;
    long package_id;//套餐ID
    String Group_name;//组名
    int is_main;//是否为主品
    int quantity_required;//需要数量

    public int getQuantity_had() {
        return quantity_had;
    }

    public void setQuantity_had(int quantity_had) {
        this.quantity_had = quantity_had;
    }

    public PackageGroup() {
    }

    /**
     * Fills every field except quantity_had.
     */
    public PackageGroup(int id, long package_id, String Group_name, int is_main, int quantity_required) {
        this.id = id;
        this.package_id = package_id;
        this.Group_name = Group_name;
        this.is_main = is_main;
        this.quantity_required = quantity_required;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }

    public String getGroup_name() {
        return Group_name;
    }

    /**
     * The parameter is named package_name, but it sets Group_name.
     */
    public void setGroup_name(String package_name) {
        this.Group_name = package_name;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public int getQuantity_required() {
        return quantity_required;
    }

    public void setQuantity_required(int quantity_required) {
        this.quantity_required = quantity_required;
    }

    /**
     * Labels Group_name as package_name in the output and quotes package_id even though it is a
     * number, e.g. package_id='5'. quantity_had is not printed.
     */
    @Override
    public String toString() {
        return "PackageGroup{" +
                "id=" + id +
                ",  package_id='" + package_id + '\'' +
                ",  package_name='" + Group_name + '\'' +
                ",  is_main=" + is_main +
                ",  quantity_required=" + quantity_required +
                '}';
    }
}
