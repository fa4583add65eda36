/*
 * Holds one goods record as mutable fields. The full constructor fills the column fields up to
 * is_deleted. The fields declared after it, including parentGoodsId, countedPrice and photo, keep
 * their initial values until their setters are called. Accessors only store and return values, and
 * no price is ever derived from another.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商品 (表 goods 的一行). 收银和打印用的商品; 订单助手有自己的 sytadex Goods.
 */
public class Goods implements Cloneable{

    /**
     * cat_id is a String even though id here and in GoodsKind is an int, so any comparison between
     * them needs a conversion.
     */
    int id;
    String cat_id;
    String goods_code;
    String goods_name;
    String bar_code;
    String short_name;
    /**
     * The no-argument constructor keeps these defaults. Both full constructors overwrite them with
     * whatever is passed, null included.
     */
    String mnemonic = "0";
    /**
     * Holds a unit label string rather than a number, as its default shows.
     */
    String goods_unit_id = "盘";
    /**
     * Prices are binary floats: 0.1f is stored as about 0.100000001. Totals built from them need
     * rounding before display or equality checks.
     */
    float sale_price;
    /**
     * mem_price, mem_price2 and takeout_price are independent of sale_price. No setter copies
     * between them or falls back from one to another, so an unset price stays 0.0.
     */
    float mem_price;
    float mem_price2;
    float takeout_price;
    /**
     * These int markers are stored as given with no range check, and each defaults to 0.
     */
    int to_weigh;
    int is_for_points;
    int points_value;
    int is_open_price;
    int is_ranked;
    int is_recommended;
    int goods_status;
    /**
     * An int, unlike the String audit timestamps below, so the two kinds of time cannot be
     * compared directly.
     */
    int last_sync_at;
    /**
     * Stored as given. No other setter changes it, so calling setSale_price, for example, does not
     * mark the object dirty.
     */
    int is_dirty;
    String create_by;
    String create_at;
    String last_update_by;
    String last_update_at;
    int is_deleted;
    /**
     * is_take and is_store are not constructor parameters, so they stay 0 until set; is_store has
     * a setter but no getter.
     */
    int is_take;
    int is_store;

    /**
     * Neither full constructor sets this. Every instance starts at -10 until setParentGoodsId is
     * called.
     */
    int parentGoodsId = -10;

    /**
     * No constructor sets this. It starts at 0 and changes only through setCountedPrice.
     */
    float countedPrice = 0;

    /**
     * Starts as an empty string rather than null, so getPhoto returns non-null until setPhoto is
     * given null.
     */
    String photo = "";

    /**
     * hasChangePrice and isDiscount are int markers with no constructor parameter, so both start
     * at 0.
     */
    int hasChangePrice;
    int isDiscount;
    /**
     * Kept separately from sale_price. setSale_price never copies the previous price here, so
     * callers that want it kept must call setOld_price first.
     */
    float old_price;
    /**
     * standardName and weigh_plu have getters but no setters, so they stay null unless code in
     * this package assigns them directly.
     */
    String standardName;
    String weigh_plu;
    /**
     * A separate field from parentGoodsId that starts at 0 rather than -10, and setting one leaves
     * the other unchanged. It has no getter.
     */
    int parentId;
    /**
     * Has only a setter and no getter, so its value is never read through this class.
     */
    float purchasingPrice;

    /**
     * Leaves every field at its declared initializer: other Strings are null and other numbers are
     * 0.
     */
    public Goods() {
    }

    /**
     * Arguments are positional and mirror the field order. Swapping two of the same type, such as
     * two float prices, still compiles.
     */
    public Goods(int id, String cat_id, String goods_code, String goods_name, String bar_code, String short_name, String mnemonic, String goods_unit_id, float sale_price, float mem_price, float mem_price2, float takeout_price, int to_weigh, int is_for_points, int points_value, int is_open_price, int is_ranked, int is_recommended, int goods_status, int last_sync_at, int is_dirty, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        // Fields declared after is_deleted, such as is_take, hasChangePrice and weigh_plu, are not
        // assigned here and keep their initial values.
        this.id = id;
        this.cat_id = cat_id;
        this.goods_code = goods_code;
        this.goods_name = goods_name;
        this.bar_code = bar_code;
        this.short_name = short_name;
        this.mnemonic = mnemonic;
        this.goods_unit_id = goods_unit_id;
        this.sale_price = sale_price;
        this.mem_price = mem_price;
        this.mem_price2 = mem_price2;
        this.takeout_price = takeout_price;
        this.to_weigh = to_weigh;
        this.is_for_points = is_for_points;
        this.points_value = points_value;
        this.is_open_price = is_open_price;
        this.is_ranked = is_ranked;
        this.is_recommended = is_recommended;
        this.goods_status = goods_status;
        this.last_sync_at = last_sync_at;
        this.is_dirty = is_dirty;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns 0 for any instance where setCountedPrice was never called, and callers cannot tell
     * that apart from a real 0.
     */
    public float getCountedPrice() {
        return countedPrice;
    }

    /**
     * Stores the value as given; countedPrice is never recomputed from sale_price or any other
     * field in this class.
     */
    public void setCountedPrice(float countedPrice) {
        this.countedPrice = countedPrice;
    }

    /**
     * There is no matching getter, so the value set here cannot be read through a method.
     */
    public void setParentGoodsId(int parentGoodsId) {
        this.parentGoodsId = parentGoodsId;
    }

    public int getHasChangePrice() {
        return hasChangePrice;
    }

    public void setHasChangePrice(int hasChangePrice) {
        this.hasChangePrice = hasChangePrice;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public float getOld_price() {
        return old_price;
    }

    public void setOld_price(float old_price) {
        this.old_price = old_price;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getWeigh_plu() {
        return weigh_plu;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPurchasingPrice(float purchasingPrice) {
        this.purchasingPrice = purchasingPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getGoods_unit_id() {
        return goods_unit_id;
    }

    public void setGoods_unit_id(String goods_unit_id) {
        this.goods_unit_id = goods_unit_id;
    }

    public float getSale_price() {
        return sale_price;
    }

    /**
     * Changes only sale_price; old_price, mem_price and countedPrice are left as they were.
     */
    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public float getMem_price() {
        return mem_price;
    }

    public void setMem_price(float mem_price) {
        this.mem_price = mem_price;
    }

    public float getMem_price2() {
        return mem_price2;
    }

    public void setMem_price2(float mem_price2) {
        this.mem_price2 = mem_price2;
    }

    public float getTakeout_price() {
        return takeout_price;
    }

    public void setTakeout_price(float takeout_price) {
        this.takeout_price = takeout_price;
    }

    public int getTo_weigh() {
        return to_weigh;
    }

    public void setTo_weigh(int to_weigh) {
        this.to_weigh = to_weigh;
    }

    public int getIs_for_points() {
        return is_for_points;
    }

    public void setIs_for_points(int is_for_points) {
        this.is_for_points = is_for_points;
    }

    public int getPoints_value() {
        return points_value;
    }

    public void setPoints_value(int points_value) {
        this.points_value = points_value;
    }

    public int getIs_open_price() {
        return is_open_price;
    }

    public void setIs_open_price(int is_open_price) {
        this.is_open_price = is_open_price;
    }

    public int getIs_ranked() {
        return is_ranked;
    }

    public void setIs_ranked(int is_ranked) {
        this.is_ranked = is_ranked;
    }

    public int getIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(int is_recommended) {
        this.is_recommended = is_recommended;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(int last_sync_at) {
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

    public int getIs_take() {
        return is_take;
    }

    public void setIs_take(int is_take) {
        this.is_take = is_take;
    }

    public void setIs_store(int is_store) {
        this.is_store = is_store;
    }

    /**
     * Output ends at is_deleted. is_take, is_store, parentGoodsId, countedPrice and photo never
     * appear, so a log line built from this cannot show them.
     */
    @Override
    public String toString() {
        // Each segment starts with ", " followed by " field", so the output has a double space
        // after each comma, e.g. "Goods{id=1,  cat_id='a'".
        return "Goods{" +
                "id=" + id +
                ", " + " cat_id='" + cat_id + '\'' +
                ", " + " goods_code='" + goods_code + '\'' +
                ", " + " goods_name='" + goods_name + '\'' +
                ", " + " bar_code='" + bar_code + '\'' +
                ", " + " short_name='" + short_name + '\'' +
                ", " + " mnemonic='" + mnemonic + '\'' +
                ", " + " goods_unit_id='" + goods_unit_id + '\'' +
                ", " + " sale_price=" + sale_price +
                ", " + " mem_price=" + mem_price +
                ", " + " mem_price2=" + mem_price2 +
                ", " + " takeout_price=" + takeout_price +
                ", " + " to_weigh=" + to_weigh +
                ", " + " is_for_points=" + is_for_points +
                ", " + " points_value=" + points_value +
                ", " + " is_open_price=" + is_open_price +
                ", " + " is_ranked=" + is_ranked +
                ", " + " is_recommended=" + is_recommended +
                ", " + " goods_status=" + goods_status +
                ", " + " last_sync_at=" + last_sync_at +
                ", " + " is_dirty=" + is_dirty +
                ", " + " create_by='" + create_by + '\'' +
                ", " + " create_at='" + create_at + '\'' +
                ", " + " last_update_by='" + last_update_by + '\'' +
                ", " + " last_update_at='" + last_update_at + '\'' +
                ", " + " is_deleted=" + is_deleted +
                '}';
    }

    /**
     * Field-by-field copy from Object.clone. Every field is a primitive or a String, so the copy
     * shares no mutable state, and setters called on the copy leave the source unchanged. The
     * checked exception cannot occur because the class implements Cloneable, but callers must
     * still catch or declare it.
     */
    @Override
    public Goods clone() throws CloneNotSupportedException {
        // The override returns Goods rather than Object, so callers need no cast of their own.
        return (Goods) super.clone();
    }
}
