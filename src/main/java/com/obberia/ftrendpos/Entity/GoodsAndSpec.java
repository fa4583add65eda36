/*
 * Links a goods record to a spec record and carries a deletion marker.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商品与规格的对应 (表 goods_and_spec 的一行).
 */
public class GoodsAndSpec {
    /**
     * goods_id is a String while goods_spec_id is an int, so comparing it with Goods.getId(),
     * which returns an int, needs a conversion.
     */
    String goods_id;
    int goods_spec_id;
    int is_deleted;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_spec_id() {
        return goods_spec_id;
    }

    public void setGoods_spec_id(int goods_spec_id) {
        this.goods_spec_id = goods_spec_id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
