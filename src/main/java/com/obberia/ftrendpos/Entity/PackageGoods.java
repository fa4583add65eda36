/*
 * Links one goods to a package with the quantity it adds and the price it carries inside that
 * package. had_choose is an int flag with a getter and setter; groupId can only be set.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 套餐里的商品 (表 package_goods 的一行).
 */
public class PackageGoods {
    int goods_id;
    /**
     * Stored as an int, not a boolean, like the table's other flags.
     */
    int had_choose;
    int id;
    int package_id;
    int quantity;
    /**
     * The goods' price within this package, kept apart from the goods' own sale price, so the same
     * goods can cost differently in two packages.
     */
    float sale_price_in_package;
    int groupId;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getHad_choose() {
        return had_choose;
    }

    public void setHad_choose(int had_choose) {
        this.had_choose = had_choose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getSale_price_in_package() {
        return sale_price_in_package;
    }

    public void setSale_price_in_package(float sale_price_in_package) {
        this.sale_price_in_package = sale_price_in_package;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
