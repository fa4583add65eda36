/*
 * Holds one size choice recorded against a sales line. It links the spec row to its sales detail
 * through salesdetail_id and carries the size code, its text label and a last-update timestamp,
 * with no logic beyond accessors and a debug string.
 */
package com.obberia.ftrendpos.Entity;

// 销售流水商品规格
public class SalesAndGoodsSpec {
    int id;
    int salesdetail_id;//流水单id
    int goods_spec_type; //0为大杯，1为中杯，2为小杯
    String goods_spec_description;  //与中杯大杯含义相同
    long last_update_at;

    /**
     * Copies every argument as given with no checks, so a size code outside 0 to 2 or a null
     * description is stored unchanged.
     */
    public SalesAndGoodsSpec(int id, int salesdetail_id, int goods_spec_type, String goods_spec_description, long last_update_at) {
        this.id = id;
        this.salesdetail_id = salesdetail_id;
        this.goods_spec_type = goods_spec_type;
        this.goods_spec_description = goods_spec_description;
        this.last_update_at = last_update_at;
    }

    public SalesAndGoodsSpec() {
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSalesdetail_id() {
        return salesdetail_id;
    }

    public void setSalesdetail_id(int salesdetail_id) {
        this.salesdetail_id = salesdetail_id;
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

    /**
     * Leaves last_update_at out of the text, so two records that differ only in that timestamp
     * print alike.
     */
    @Override
    public String toString() {
        return "SalesAndGoodsSpec{" +
                "id=" + id +
                ",  salesdetail_id=" + salesdetail_id +
                ",  goods_spec_type=" + goods_spec_type +
                ",  goods_spec_description='" + goods_spec_description + '\'' +
                '}';
    }
}
