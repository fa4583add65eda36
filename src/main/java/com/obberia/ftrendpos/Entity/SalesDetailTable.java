/*
 * Represents one line of a sale: a goods item or package component tied to its sale by sale_id,
 * with its quantity, its original, actual and changed prices, line total, received amount, and
 * flags for refund, printing, production and serving. Package membership is carried by package_id
 * (the string "0" on a fresh instance), is_package and parent_package_id. Two long constructors
 * fill the core columns, and setters add the cashier, spec and member details afterwards. Identity
 * for equals and hashCode is the ID column alone.
 */
package com.obberia.ftrendpos.Entity;

//销售分单明细
public class SalesDetailTable {
    /**
     * Neither long constructor sets amount, so it stays 0.0 until setAmount is called.
     */
    private float amount; //金额
    private int ID; //自增表主键
    private String sale_id; //销售单位表外键 （1对多）
    /**
     * Starts as "0" only through the no-arg constructor; both long constructors overwrite it with
     * their argument, so passing null there leaves it null.
     */
    private String package_id = "0"; //套餐外键 套餐单独成一单
    private int goods_id; //普通商品外键 与商品表1对N
    private int is_package; //是否为套装单品
    private String promotion_id; //营销活动外键 与营销活动表1对N
    private float quantity; //商品数量
    private float sale_price; //商品原价
    private float sale_price_actual; //商品实售价
    /**
     * Worked case for the supermarket rule: quantity 2.5 at an actual price of 4.0 gives 10.0,
     * while a catering line keeps just the actual price. Nothing here computes it; the
     * constructors and setTotal_amount store whatever total is passed.
     */
    private float total_amount; //超市 = quantity * actuals_sale_price 餐饮：actuals_sale_price
    private int if_free_of_change; //是否为比例称（是则为1，不是为0）
    private float received_amount; //实收金额
    private int is_refund; //是否已退货 0为未退货 1为已退货
    private int is_printed; //是否已打印小票
    private int is_produced; //是否已生产出餐
    private int is_served; //是否已经上菜
    /**
     * Unlike last_update_at, which is a long, this sync mark is an int, and both constructors and
     * its setter pass it through unchanged.
     */
    private int last_sync_at; //线上同步（线上POS同步使用，使用时间戳）
    private String parent_package_id; //套餐id
    private float cashier_discount; //单品改价（扫码、商品搜索、手动输入调价）
    private float changed_price; //改过之后的价格
    private String remark; //餐品备注/退货原因
    /**
     * A numeric link kept apart from the string sale_id; no constructor sets it, so it stays 0
     * until setSale_TableId is called.
     */
    private long sale_TableId;
    private String pay_at;
    /**上次更改该记录的时间**/
    private long last_update_at;
    private String standard_name;
    private String cashier;
    private float package_real_price;
    private String spec_Info;
    private float spec_price;
    private String vipId;

    public SalesDetailTable() {
    }

    /**
     * Fills the 21 core columns in the order listed; every other field keeps its Java default of 0
     * or null, and package_id takes the argument instead of "0".
     */
    public SalesDetailTable(int ID, String sale_id, String package_id,
                            int goods_id, int is_package, String promotion_id,
                            float quantity, float sale_price, float sale_price_actual,
                            float total_amount, int if_free_of_change, float received_amount,
                            int is_refund, int is_printed, int is_produced,
                            int is_served, int last_sync_at, String parent_package_id,
                            float cashier_discount, float changed_price,
                            String remark) {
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
    }

    /**
     * Takes the same columns plus last_update_at, but changed_price is declared int here and
     * widened to the float field on assignment, so for example 12 is stored as 12.0.
     */
    public SalesDetailTable(int ID, String sale_id, String package_id,
                            int goods_id, int is_package, String promotion_id,
                            float quantity, float sale_price, float sale_price_actual,
                            float total_amount, int if_free_of_change, float received_amount,
                            int is_refund, int is_printed, int is_produced,
                            int is_served, int last_sync_at, String parent_package_id,
                            float cashier_discount, int changed_price,
                            String remark,long last_update_at) {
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
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public long getSale_TableId() {
        return sale_TableId;
    }

    public void setSale_TableId(long sale_TableId) {
        this.sale_TableId = sale_TableId;
    }

    /**
     * Equality is by ID only, so two rows with the same ID but different prices or flags count as
     * equal, and two rows both still at ID 0 are equal as well.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SalesDetailTable)
            return ((SalesDetailTable) obj).getID() == this.getID();
        return false;
    }

    /**
     * Returns the ID itself so the hash agrees with equals: equal IDs give equal hashes, as
     * hash-based collections require.
     */
    @Override
    public int hashCode() {
        return this.getID();
    }

    public int getIs_package() {
        return is_package;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    /**
     * Prints the constructor columns from ID through parent_package_id only; the discount, changed
     * price, remark, amount, timestamps and the setter-only fields are not included.
     */
    @Override
    public String toString() {
        return "SalesDetailTable{" +
                "ID=" + ID +
                ",  sale_id=" + sale_id +
                ",  package_id=" + package_id +
                ",  goods_id=" + goods_id +
                ",  is_package=" + is_package +
                ",  promotion_id=" + promotion_id +
                ",  quantity=" + quantity +
                ",  sale_price=" + sale_price +
                ",  sale_price_actual=" + sale_price_actual +
                ",  total_amount=" + total_amount +
                ",  if_free_of_change=" + if_free_of_change +
                ",  received_amount=" + received_amount +
                ",  is_refund=" + is_refund +
                ",  is_printed=" + is_printed +
                ",  is_produced=" + is_produced +
                ",  is_served=" + is_served +
                ",  last_sync_at=" + last_sync_at +
                ",  parent_package_id=" + parent_package_id +
                '}';
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getID() {
        return ID;
    }

    /**
     * Changing ID also changes equals and hashCode, so an instance already held in a HashSet or
     * used as a HashMap key will not be found again after this call.
     */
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
     * Reads the same field as getIs_package, under a name without the get prefix.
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

    public float getCashier_discount() {
        return cashier_discount;
    }

    public void setCashier_discount(float cashier_discount) {
        this.cashier_discount = cashier_discount;
    }

    /**
     * Stored independently of sale_price_actual and total_amount; setting it recalculates neither
     * of them.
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

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    /**
     * cashier, package_real_price, spec_Info, spec_price and vipId are filled only through these
     * setters, because no constructor takes them.
     */
    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public void setPackage_real_price(float package_real_price) {
        this.package_real_price = package_real_price;
    }

    public void setSpec_Info(String spec_Info) {
        this.spec_Info = spec_Info;
    }

    public void setSpec_price(float spec_price) {
        this.spec_price = spec_price;
    }

    /**
     * vipId is a String here, while SalesAndPayment keeps its vipId as an int.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
