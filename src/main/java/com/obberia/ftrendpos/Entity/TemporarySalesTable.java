/*
 * A mutable record of one sale, holding its codes, mode, table, point-of-sale code, money amounts,
 * flags, staff names, timestamps, statuses and a list of order-info strings, with a getter and a
 * setter per field. The class has no logic of its own: no setter validates, rounds or recomputes
 * anything, so callers must keep related amounts consistent themselves. Objects are built either
 * empty and filled through setters, or through the long constructor. The three status and code
 * fields that constructor does not take must then be set separately.
 */
package com.obberia.ftrendpos.Entity;

import java.util.List;

/**
 * Plain data holder with no behaviour beyond field access; equality and hashing are not
 * overridden, so two instances with the same values are still distinct objects.
 */
public class TemporarySalesTable {
    /**
     * The explicit 0 equals Java's default int value, so an object from the no-argument
     * constructor starts with id 0 just like any unset int field.
     */
    private int id=0;
    private String sale_code;
    private int sale_mode;
    private String table_id;
    private String pos_code;
    /**
     * These float amounts are independent: changing total_amount, discount_amount or service_fee
     * does not change order_amount, received_amount or change_amount. Any arithmetic linking them
     * happens in callers.
     */
    private float total_amount;
    private float discount_amount;
    private float give_amount;
    private float trunc_amount;
    /**
     * Stored as int rather than boolean, and the setters accept any int. No value range is
     * enforced here.
     */
    private int is_free_of_charge;
    private float change_amount;//找零金额
    private float service_fee;//服务费
    private float received_amount;//实收
    private float order_amount;//应收
    private String order_attendant;//点单人
    private String service_attendant;//服务员
    /**
     * The time-like fields use different types: table_open_at and last_sync_at are int,
     * last_update_at is long and pay_at is a String. Copying a long timestamp into one of the int
     * fields needs an explicit narrowing cast.
     */
    private int table_open_at;//订单时间
    private String open_attendant;//开台人
    private String cashier;
    private String pay_at;
    private String promotion_id;
    private int is_refund;

    private int last_sync_at;
    private String pos_salecol;
    /**
     * order_status, delivery_status and sale_order_code are not constructor parameters. After the
     * long constructor they hold 0, 0 and null until their setters are called.
     */
    private int order_status;
    private int delivery_status;
    private String sale_order_code;
    private long last_update_at;
    /**
     * Holds whatever list reference is passed in, possibly null. No copy is made anywhere in this
     * class.
     */
    private List<String> orderInfo;


    /**
     * Leaves every field at its default: ints and longs 0, floats 0.0f, Strings and orderInfo
     * null.
     */
    public TemporarySalesTable(){

    }

    /**
     * Assigns its 26 parameters straight to the fields of the same names. Several float and String
     * parameters sit next to each other, so passing, say, discount_amount and give_amount in
     * swapped order still compiles and silently stores them crosswise.
     */
    public TemporarySalesTable(int id, String sale_code, int sale_mode, String table_id, String pos_code, float total_amount, float discount_amount, float give_amount, float trunc_amount, int is_free_of_charge, float change_amount, float service_fee, float received_amount, float order_amount, String order_attendant, String service_attendant, int table_open_at, String open_attendant, String cashier, String pay_at, String promotion_id, int is_refund, int last_sync_at, String pos_salecol, long last_update_at, List<String> orderInfo) {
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
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public int getSale_mode() {
        return sale_mode;
    }

    public void setSale_mode(int sale_mode) {
        this.sale_mode = sale_mode;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public String getPos_code() {
        return pos_code;
    }

    public void setPos_code(String pos_code) {
        this.pos_code = pos_code;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public float getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(float discount_amount) {
        this.discount_amount = discount_amount;
    }

    public float getGive_amount() {
        return give_amount;
    }

    public void setGive_amount(float give_amount) {
        this.give_amount = give_amount;
    }

    public float getTrunc_amount() {
        return trunc_amount;
    }

    public void setTrunc_amount(float trunc_amount) {
        this.trunc_amount = trunc_amount;
    }

    public int getIs_free_of_charge() {
        return is_free_of_charge;
    }

    public void setIs_free_of_charge(int is_free_of_charge) {
        this.is_free_of_charge = is_free_of_charge;
    }

    public float getChange_amount() {
        return change_amount;
    }

    public void setChange_amount(float change_amount) {
        this.change_amount = change_amount;
    }

    public float getService_fee() {
        return service_fee;
    }

    public void setService_fee(float service_fee) {
        this.service_fee = service_fee;
    }

    public float getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(float received_amount) {
        this.received_amount = received_amount;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(float order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_attendant() {
        return order_attendant;
    }

    public void setOrder_attendant(String order_attendant) {
        this.order_attendant = order_attendant;
    }

    public String getService_attendant() {
        return service_attendant;
    }

    public void setService_attendant(String service_attendant) {
        this.service_attendant = service_attendant;
    }

    public int getTable_open_at() {
        return table_open_at;
    }

    public void setTable_open_at(int table_open_at) {
        this.table_open_at = table_open_at;
    }

    public String getOpen_attendant() {
        return open_attendant;
    }

    public void setOpen_attendant(String open_attendant) {
        this.open_attendant = open_attendant;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public int getLast_sync_at() {
        return last_sync_at;
    }

    /**
     * Takes an int, unlike setLast_update_at, which takes a long.
     */
    public void setLast_sync_at(int last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public String getPos_salecol() {
        return pos_salecol;
    }

    public void setPos_salecol(String pos_salecol) {
        this.pos_salecol = pos_salecol;
    }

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

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's orderInfo as well.
     */
    public List<String> getOrderInfo() {
        return orderInfo;
    }

    /**
     * Stores the given reference as is. Later changes the caller makes to that list show through
     * getOrderInfo, and null is accepted.
     */
    public void setOrderInfo(List<String> orderInfo) {
        this.orderInfo = orderInfo;
    }
}
