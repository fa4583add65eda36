/*
 * Holds one spec option for a goods item: an id, a type number, a description, an order key, a
 * selected value and an extra price. The four-argument constructor fills the first four; selected
 * and spec_price start at 0 and only their setters change them.
 */
package sytadex.common.orderhelper.Entity;

/**
 * Has no equals or hashCode, so specs are compared by identity.
 */
public class GoodsSpec {

    public GoodsSpec() {

    }

    public GoodsSpec(int id, int goods_spec_type, String goods_spec_description, int orderKey) {
        this.id = id;
        this.goods_spec_type = goods_spec_type;
        this.goods_spec_description = goods_spec_description;
        this.orderKey = orderKey;
    }

    public float getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(float spec_price) {
        this.spec_price = spec_price;
    }

    int id;
    int goods_spec_type;
    String goods_spec_description;
    /**
     * selected is a plain int; setSelected stores any value unchecked, and nothing here toggles
     * it.
     */
    int selected = 0;
    int orderKey;
    float spec_price = 0;

    public int getSelected() {
        return selected;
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
        // Omits selected and spec_price, so two specs differing only in those print the same text.
        return "GoodsSpec{" +
                "id=" + id +
                ", " + " goods_spec_type=" + goods_spec_type +
                ", " + " goods_spec_description='" + goods_spec_description + '\'' +
                ", " + " orderKey=" + orderKey +
                '}';
    }
}
