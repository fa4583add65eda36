/*
 * One product line of an outside order: a name, a float quantity and a float line total, as held
 * in OutOrderDetial's list.
 */
package com.obberia.ftrendpos.Entity;

public class OutOrderGoodsItem {
    private String good_name;//产品名字
    private float good_number;//产品数量
    private float good_sum;//产品总金额

    public OutOrderGoodsItem() {
    }

    public OutOrderGoodsItem(String good_name, float good_number, float good_sum) {
        this.good_name = good_name;
        // The quantity is a float, so fractional amounts fit; good_sum is stored separately and
        // never recomputed from it.
        this.good_number = good_number;
        this.good_sum = good_sum;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public float getGood_number() {
        return good_number;
    }

    public void setGood_number(float good_number) {
        this.good_number = good_number;
    }

    public float getGood_sum() {
        return good_sum;
    }

    public void setGood_sum(float good_sum) {
        this.good_sum = good_sum;
    }
}
