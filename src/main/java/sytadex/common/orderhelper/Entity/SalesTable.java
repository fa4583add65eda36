/*
 * Holds one sale record: codes, table, amounts, staff names, times, status flags, a list of
 * order-info strings and a stored JSON string, each in a private field reached through a getter
 * and setter that store values unchanged. Identity rests on id alone: equals and hashCode both
 * read getId, so hash sets and maps treat any two records with the same id as one entry, whatever
 * their amounts or codes. A record is built empty or through the 28-argument constructor, and a
 * few status fields are filled only by their setters afterwards.
 */
package sytadex.common.orderhelper.Entity;

import java.util.List;

public class SalesTable {
    /**
     * Leaves id at 0 and table_id at "", the other strings and orderInfo null, and every number at
     * 0.
     */
    public SalesTable() {

    }

    /**
     * Sets every field except order_status, delivery_status, sale_order_code and evviniaJson,
     * which stay 0 or null. orderInfo is stored as the given reference, so later changes to that
     * list show through here.
     */
    public SalesTable(int id, String sale_code, int sale_mode, String table_id, String pos_code, float total_amount, float discount_amount, float give_amount, float trunc_amount, int is_free_of_charge, float change_amount, float service_fee, float received_amount, float order_amount, String order_attendant, String service_attendant, int table_open_at, String open_attendant, String cashier, String pay_at, String promotion_id, int is_refund, int last_sync_at, String pos_salecol, long last_update_at, int is_deleted, int is_upload, List<String> orderInfo) {
        // last_update_at is taken as long while table_open_at and last_sync_at are int, so a long
        // time value passed for either int parameter fails to compile without a cast, and such a
        // cast keeps only the low 32 bits.
        this.id = id;
        this.sale_code = sale_code;
        this.sale_mode = sale_mode;
        this.table_id = table_id;
        this.pos_code = pos_code;
        this.total_amount = total_amount;
        this.discount_amount = discount_amount;
        this.give_amount = give_amount;
        this.trunc_amount = trunc_amount;
        this.is_free_of_charge = is_free_of_charge;
        this.change_amount = change_amount;
        this.service_fee = service_fee;
        this.received_amount = received_amount;
        this.order_amount = order_amount;
        this.order_attendant = order_attendant;
        this.service_attendant = service_attendant;
        this.table_open_at = table_open_at;
        this.open_attendant = open_attendant;
        this.cashier = cashier;
        this.pay_at = pay_at;
        this.promotion_id = promotion_id;
        this.is_refund = is_refund;
        this.last_sync_at = last_sync_at;
        this.pos_salecol = pos_salecol;
        this.last_update_at = last_update_at;
        this.orderInfo = orderInfo;
        this.is_deleted = is_deleted;
        this.is_upload = is_upload;
    }

    /**
     * Returns null until setEvviniaJson is called; this class stores the string and never parses
     * it.
     */
    public String getEvviniaJson() {
        return evviniaJson;
    }

    public void setEvviniaJson(String evviniaJson) {
        this.evviniaJson = evviniaJson;
    }

    /**
     * Stored as given; nothing here limits it to any range or sets it on its own.
     */
    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    /**
     * Holds 0 until setOrder_status runs; no value is checked.
     */
    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getSale_order_code() {
        return sale_order_code;
    }

    public void setSale_order_code(String sale_order_code) {
        this.sale_order_code = sale_order_code;
    }

    /**
     * Defaults to 0, so any two records built with the no-arg constructor and never given setId
     * count as equal and share hash code 0.
     */
    private int id = 0;
    /**
     * Starts as an empty string rather than null, but the full constructor and setTable_id store
     * whatever they get, null included.
     */
    private String table_id = "";
    private String sale_code;

    /**
     * The amount fields below are stored independently; no method here checks that total_amount,
     * discount_amount, received_amount and the others add up.
     */
    private int sale_mode;//销售方式
    private String pos_code;//机器码
    private float total_amount;//总金额
    private float discount_amount;//折扣掉的钱
    private float give_amount;//赠送的钱数
    private float trunc_amount;//去掉的零头
    private int is_free_of_charge;//是否免单
    private float change_amount;//找回
    private float service_fee;//服务费
    private float received_amount;//实收
    private float order_amount;//账单金额
    private String order_attendant;//订餐人
    private String service_attendant;//服务人员
    private int table_open_at;//开台时间
    private String open_attendant;//开台
    private String cashier;//收银人
    private String pay_at;//支付时间
    private String promotion_id;//营销活动id
    private int is_refund;//是否已退款
    private int last_sync_at;//上次同步时间
    private String pos_salecol;//机器名称
    /**
     * Holds whatever list reference was passed in; it is null for a record made with the no-arg
     * constructor until setOrderInfo runs.
     */
    private List<String> orderInfo;
    private int order_status;
    private int delivery_status;
    private String sale_order_code;
    private int is_deleted; //是否删除
    private long last_update_at;//上次更新时间
    private int is_upload;//是否已上传至服务器
    private String evviniaJson;//通联支付返回的json

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        // sale_code plays no part in equals or hashCode, so two records with the same code but
        // different ids are unequal.
        this.sale_code = sale_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSale_mode() {//销售方式
        return sale_mode;
    }

    public void setSale_mode(int sale_mode) {//销售方式
        this.sale_mode = sale_mode;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public String getPos_code() {//机器码
        return pos_code;
    }

    public void setPos_code(String pos_code) {//机器码
        this.pos_code = pos_code;
    }

    public float getTotal_amount() {//总金额
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {//总金额
        this.total_amount = total_amount;
    }

    public float getDiscount_amount() {//折扣掉的钱
        return discount_amount;
    }

    public void setDiscount_amount(float discount_amount) {//折扣掉的钱
        this.discount_amount = discount_amount;
    }

    public float getGive_amount() {//赠送的钱数
        return give_amount;
    }

    public void setGive_amount(float give_amount) {//赠送的钱数
        this.give_amount = give_amount;
    }

    public float getTrunc_amount() {//去掉的零头
        return trunc_amount;
    }

    public void setTrunc_amount(float trunc_amount) {//去掉的零头
        this.trunc_amount = trunc_amount;
    }

    public int getIs_free_of_charge() { //是否免单
        return is_free_of_charge;
    }

    public void setIs_free_of_charge(int is_free_of_charge) {//是否免单
        this.is_free_of_charge = is_free_of_charge;
    }

    public float getChange_amount() {//找回
        return change_amount;
    }

    public void setChange_amount(float change_amount) {//找回
        this.change_amount = change_amount;
    }

    public float getService_fee() {//服务费
        return service_fee;
    }

    public void setService_fee(float service_fee) {//服务费
        this.service_fee = service_fee;
    }

    public float getReceived_amount() {//实收
        return received_amount;
    }

    public void setReceived_amount(float received_amount) {//实收
        this.received_amount = received_amount;
    }

    public float getOrder_amount() {//账单金额
        return order_amount;
    }

    public void setOrder_amount(float order_amount) {//账单金额
        this.order_amount = order_amount;
    }

    public String getOrder_attendant() {//订餐人
        return order_attendant;
    }

    public void setOrder_attendant(String order_attendant) {//订餐人
        this.order_attendant = order_attendant;
    }

    public String getService_attendant() {//服务人员
        return service_attendant;
    }

    public void setService_attendant(String service_attendant) {//服务人员
        this.service_attendant = service_attendant;
    }

    public int getTable_open_at() {//开台时间
        return table_open_at;
    }

    public void setTable_open_at(int table_open_at) {//开台时间
        this.table_open_at = table_open_at;
    }

    public String getOpen_attendant() {//开台
        return open_attendant;
    }

    public void setOpen_attendant(String open_attendant) {//开台
        this.open_attendant = open_attendant;
    }

    public String getCashier() {//收银人
        return cashier;
    }

    public void setCashier(String cashier) {//收银人
        this.cashier = cashier;
    }

    public String getPay_at() {//支付时间
        return pay_at;
    }

    public void setPay_at(String pay_at) {//支付时间
        this.pay_at = pay_at;
    }

    public String getPromotion_id() {//营销活动id
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {//营销活动id
        this.promotion_id = promotion_id;
    }

    public int getIs_refund() {//是否已退款
        return is_refund;
    }

    public void setIs_refund(int is_refund) {//是否已退款
        this.is_refund = is_refund;
    }

    public int getLast_sync_at() {//上次同步时间
        return last_sync_at;
    }

    public void setLast_sync_at(int last_sync_at) {//上次同步时间
        this.last_sync_at = last_sync_at;
    }

    public String getPos_salecol() {//机器名称
        return pos_salecol;
    }

    public void setPos_salecol(String pos_salecol) {//机器名称
        this.pos_salecol = pos_salecol;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * record's orderInfo.
     */
    public List<String> getOrderInfo() {
        return orderInfo;
    }

    /**
     * Stores the reference, not a copy; changes the caller later makes to that list show through
     * getOrderInfo.
     */
    public void setOrderInfo(List<String> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    /**
     * Stores the value unchanged; a record with is_deleted set still compares equal to others by
     * id alone.
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only: two records both with id 5 but different totals are equal. instanceof
        // is false for null, so equals(null) returns false, and an object of any subclass with the
        // same id also counts as equal.
        return obj instanceof SalesTable && ((SalesTable) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Returns the id itself, matching equals so equal records share a hash; id 5 hashes to 5.
        // Changing id while the record sits in a HashSet or serves as a HashMap key leaves it
        // under its old hash, so lookups by the new id miss it.
        return getId();
    }

    /**
     * Leaves out orderInfo, order_status, delivery_status, sale_order_code, is_deleted,
     * last_update_at, is_upload and evviniaJson. pay_at is printed without quotes, unlike the
     * other strings.
     */
    @Override
    public String toString() {
        // Parts after id are joined as ", " then " name", so two spaces follow each comma: id 7
        // with sale_code "S1" starts SalesTable{id=7,  sale_code='S1', and a null string field
        // prints as the word null.
        return "SalesTable{" +
                "id=" + id +
                ", " + " sale_code='" + sale_code + '\'' +
                ", " + " sale_mode=" + sale_mode +
                ", " + " table_id='" + table_id + '\'' +
                ", " + " pos_code='" + pos_code + '\'' +
                ", " + " total_amount=" + total_amount +
                ", " + " discount_amount=" + discount_amount +
                ", " + " give_amount=" + give_amount +
                ", " + " trunc_amount=" + trunc_amount +
                ", " + " is_free_of_charge=" + is_free_of_charge +
                ", " + " change_amount=" + change_amount +
                ", " + " service_fee=" + service_fee +
                ", " + " received_amount=" + received_amount +
                ", " + " order_amount=" + order_amount +
                ", " + " order_attendant='" + order_attendant + '\'' +
                ", " + " service_attendant='" + service_attendant + '\'' +
                ", " + " table_open_at=" + table_open_at +
                ", " + " open_attendant='" + open_attendant + '\'' +
                ", " + " cashier='" + cashier + '\'' +
                ", " + " pay_at=" + pay_at +
                ", " + " promotion_id='" + promotion_id + '\'' +
                ", " + " is_refund=" + is_refund +
                ", " + " last_sync_at=" + last_sync_at +
                ", " + " pos_salecol='" + pos_salecol + '\'' +
                '}';
    }
}
