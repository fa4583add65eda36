/*
 * Holds one dish line of a sale with its quantity, prices, package links and status flags, filled
 * by the 23-argument constructor or by setters. Identity rests on ID alone: equals accepts this
 * class or SalesDetailTable with the same ID, and hashCode returns ID, so hash sets and maps keep
 * one entry per ID. Prices, totals and flags are stored as given and never derived from one
 * another here.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 临时菜品列表
 */
public class TemporarySalesDetialTable {
    private String sale_id;                     //销售单id
    /**
     * Starts as the string "0" instead of null; the full constructor overwrites it with whatever
     * is passed, null included.
     */
    private String package_id = "0";            //套餐组id
    /**
     * Sole input to equals and hashCode. Changing it while the object sits in a HashSet or as a
     * HashMap key leaves it under its old hash, so set it before inserting.
     */
    private int ID;
    private int goods_id;                       //菜品ID
    private int is_package;                     //是否套餐 0：不是1：是
    /**
     * A String, unlike goods_id; null unless it is set.
     */
    private String promotion_id;                     //促销明细
    private int goods_status;                   //菜品状态 0：普通菜 1：赠菜 2：称重
    /**
     * A float, so weighed dishes can hold fractional quantities such as 0.75.
     */
    private float quantity;                     //菜品数量，称重的为计量单位
    private float sale_price;
    private float sale_price_actual;            //菜品单价
    /**
     * Stored, not computed; nothing here multiplies quantity by sale_price_actual, so updating one
     * without the other leaves them out of step.
     */
    private float total_amount;                 //小计金额
    private int if_free_of_change;              //是否可免找零
    private float received_amount;              //实收
    private int is_refund;                      //是否退单
    private int is_printed;                     //是否打印
    private int is_produced;                    //是否制作完成，0：未完成；1：已完成
    private int is_served;                      //是否上菜完成
    /**
     * An int, unlike last_update_at, which is a long; they are separate fields and are not kept
     * equal.
     */
    private int last_sync_at;                   //最后同步时间
    private String parent_package_id;           //父级套餐id，按照parent_package_id=package_id查询某个套餐组里的信息即可，主套餐的为0
    private float cashier_discount;             //人工优惠,原值
    private float changed_price;                //菜品单价修改
    private String remark;                      //备注
    private long last_update_at;
    /**
     * This field, pay_at and sale_TableId are not constructor parameters, so after the full
     * constructor they hold 0, null and 0 until their setters run.
     */
    private float amount;                       //消费底金
    private String pay_at;    //支付方式id
    private long sale_TableId;                  //桌号ID

    public TemporarySalesDetialTable() {

    }

    /**
     * Assigns 23 fields from arguments with no checks. changed_price arrives as an int and widens
     * to float, so passing 12 stores 12.0, and a fractional price must go through
     * setChanged_price.
     */
    public TemporarySalesDetialTable(int ID, String sale_id, String package_id, int goods_id,
                                     int is_package, String promotion_id, float quantity, float sale_price, float sale_price_actual,
                                     float total_amount, int if_free_of_change, float received_amount,
                                     int is_refund, int is_printed, int is_produced, int is_served, int last_sync_at,
                                     String parent_package_id, float cashier_discount, int changed_price,
                                     String remark, long last_update_at, int goods_status) {
        this.ID = ID;
        this.sale_id = sale_id;
        this.package_id = package_id;
        this.goods_id = goods_id;
        this.is_package = is_package;
        this.promotion_id = promotion_id;
        this.quantity = quantity;
        this.sale_price = sale_price;
        this.sale_price_actual = sale_price_actual;
        this.total_amount = total_amount;
        this.if_free_of_change = if_free_of_change;
        this.received_amount = received_amount;
        this.is_refund = is_refund;
        this.is_printed = is_printed;
        this.is_produced = is_produced;
        this.is_served = is_served;
        this.last_sync_at = last_sync_at;
        this.parent_package_id = parent_package_id;
        this.cashier_discount = cashier_discount;
        this.changed_price = changed_price;
        this.remark = remark;
        this.last_update_at = last_update_at;
        this.goods_status = goods_status;
    }

    /**
     * Looks only at the ID of a TemporarySalesDetialTable or SalesDetailTable argument and ignores every other field, so rows
     * with equal IDs count as the same dish.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument fails both instanceof tests, so equals(null) is false. Two rows with ID
        // 7 but different quantities compare equal.
        if ((obj instanceof TemporarySalesDetialTable && ((TemporarySalesDetialTable) obj).getID() == this.getID())
                || (obj instanceof SalesDetailTable && ((SalesDetailTable) obj).getID() == this.getID())) {  //同一菜品
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns ID unchanged, matching equals: rows with equal IDs share a hash, e.g. ID 42 hashes
     * to 42, and negative IDs come back as they are.
     */
    @Override
    public int hashCode() {
        return this.getID();
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSale_id() {
        return sale_id;
    }

    public void setSale_id(String sale_id) {
        this.sale_id = sale_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Read accessor for is_package; it has no get prefix, so callers use this exact name.
     */
    public int is_package() {
        return is_package;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getSale_price() {
        return sale_price;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public float getSale_price_actual() {
        return sale_price_actual;
    }

    public void setSale_price_actual(float sale_price_actual) {
        this.sale_price_actual = sale_price_actual;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public int getIf_free_of_change() {
        return if_free_of_change;
    }

    public void setIf_free_of_change(int if_free_of_change) {
        this.if_free_of_change = if_free_of_change;
    }

    public float getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(float received_amount) {
        this.received_amount = received_amount;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public int getIs_printed() {
        return is_printed;
    }

    public void setIs_printed(int is_printed) {
        this.is_printed = is_printed;
    }

    public int getIs_produced() {
        return is_produced;
    }

    public void setIs_produced(int is_produced) {
        this.is_produced = is_produced;
    }

    public int getIs_served() {
        return is_served;
    }

    public void setIs_served(int is_served) {
        this.is_served = is_served;
    }

    public int getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(int last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public String getParent_package_id() {
        return parent_package_id;
    }

    public void setParent_package_id(String parent_package_id) {
        this.parent_package_id = parent_package_id;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getCashier_discount() {
        return cashier_discount;
    }

    public void setCashier_discount(float cashier_discount) {
        this.cashier_discount = cashier_discount;
    }

    /**
     * Returns the stored float; it holds a fraction only if it was set through setChanged_price.
     */
    public float getChanged_price() {
        return changed_price;
    }

    public void setChanged_price(float changed_price) {
        this.changed_price = changed_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    /**
     * A long, unlike the int ID; 0 after either constructor until setSale_TableId is called.
     */
    public long getSale_TableId() {
        return sale_TableId;
    }

    public void setSale_TableId(long sale_TableId) {
        this.sale_TableId = sale_TableId;
    }

    /**
     * Read as a plain int; any value set is returned, with no check against the three states
     * listed on the field.
     */
    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }
}
