/*
 * Describes one goods specification or option: a type code, a description, a sort key, a selection
 * marker and an extra price. The four-argument constructor fills everything except selected and
 * spec_price, which keep their starting values of 0.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商品的规格和做法
 */
public class GoodsSpec {
    /**
     *  goods_spec_type: 0 普 1价格
     *  2方式 3口味  4备注
     */
    int id;
    /**
     * The type codes listed in the Javadoc above are not enforced; any int is accepted.
     */
    int goods_spec_type;
    String goods_spec_description;
    int orderKey;
    /**
     * Starts at 0 on every constructor path; only setSelected changes it.
     */
    int selected=0;
    float spec_price;

    public GoodsSpec(){}

    public GoodsSpec(int id, int goods_spec_type, String goods_spec_description, int orderKey) {
        this.id = id;
        this.goods_spec_type = goods_spec_type;
        this.goods_spec_description = goods_spec_description;
        this.orderKey = orderKey;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_spec_type() {
        return goods_spec_type;
    }

    public void setGoods_spec_type(int goods_spec_type) {
        this.goods_spec_type = goods_spec_type;
    }

    public String getGoods_spec_description() {
        return goods_spec_description;
    }

    public void setGoods_spec_description(String goods_spec_description) {
        this.goods_spec_description = goods_spec_description;
    }

    public int getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }

    @Override
    public String toString() {
        // Leaves out selected and spec_price, so two specs that differ only in those print the
        // same.
        return "GoodsSpec{" +
                "id=" + id +
                ",  goods_spec_type=" + goods_spec_type +
                ",  goods_spec_description='" + goods_spec_description + '\'' +
                ",  orderKey=" + orderKey +
                '}';
    }

    public float getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(float spec_price) {
        this.spec_price = spec_price;
    }
}
