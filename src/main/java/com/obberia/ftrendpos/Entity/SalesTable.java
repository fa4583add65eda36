/*
 * Represents the header of one sale order. It holds the order's codes, sale mode and table, and
 * the money figures from the total through discount, rounding, service fee, change and received
 * amount. It also holds the staff involved, timestamps, refund, delete and upload flags, and
 * member and order-info details. It is a mutable bean whose money fields are stored as given, with
 * nothing here computing one from another. Identity for equals and hashCode is the id column
 * alone, and id is 0 until a constructor or setId supplies one.
 */
package com.obberia.ftrendpos.Entity;

import java.util.List;
//销售订单头表
public class SalesTable {
    /**
     * The long constructor does not fill these two, so they stay 0 until their setters are called.
     */
    private int order_status, delivery_status;
    private String sale_order_code;
    /**
     * Starts at 0, so every new instance that is never given a key equals every other such
     * instance.
     */
    private int id = 0; //数据主键
    private String sale_code; //销售单号，在界面显示“订单编号”
    /**
     * Stored as any int; setSale_mode does not reject values other than the 0, 1 and 2 in the
     * note.
     */
    private int sale_mode; //销售方式:0堂食，1外卖，2自提
    private String table_id; //桌号
    private String pos_code; //销售终端编号 收银机号
    private float total_amount; //订单总金额（所有商品的总金额）
    private float discount_amount; //优惠金额
    /**
     * Stored apart from total_amount and discount_amount; setting either of those does not update
     * it.
     */
    private float give_amount; //应收金额（扣除折扣后的金额）
    private float trunc_amount; //抹零金额
    private int is_free_of_charge; //是否免单 0为不免单，1为免单
    private float change_amount; //找零金额
    private float service_fee; //服务费
    /**
     * Worked case for the stated formula: give 100, trunc 0.5, discount 10 and service fee 5 give
     * 84.5. The value is only stored, and setReceived_amount accepts any number.
     */
    private float received_amount; //实收金额 = give_amount - trunc_amount - discount_amount -service_fee
    /**
     * Worked case: total 100, discount 10 and service fee 5 give 85. Like received_amount it is
     * not derived here, so whoever changes one of the parts must also set this value to match.
     */
    private float order_amount; //订单金额 = total_amount - discount_amount - service_fee
    private String order_attendant; //订单生成服务员
    private String service_attendant; //出菜服务人员
    /**
     * An int, while last_update_at is a long; the constructor and the setter pass it through
     * unchanged.
     */
    private int table_open_at; //开台时间（毫秒）
    private String open_attendant; //开台人员登录信息
    private String cashier; //收银员
    /**
     * Held as a String, the same form that pay_at takes in SalesDetailTable.
     */
    private String pay_at; //结算时间（毫秒）
    private String promotion_id; //营销活动ID
    /**
     * An int flag like is_free_of_charge; its setter accepts any value, so only 0 and 1 carry the
     * meanings in the note.
     */
    private int is_refund; //是否退单 0为未退 1为退单
    private int last_sync_at; //线上同步
    private String pos_salecol; //销售时段
    /**上次更改该记录的时间**/
    private long last_update_at;
    /**
     * Nothing from here to the end of the field list is in the constructor, so these fields start
     * as 0, false or null.
     */
    private String allocationDate;
    private int isCD;
    private int isDingdan;
    private int isWRest;
    private String memberName;
    private String memberPhone;
    /**
     * The setter stores the caller's list reference and the getter returns it as is, so a change
     * made through either reference shows up in the other.
     */
    private List<String> orderInfo;
    private String perCardMessage;
    private String remark;
    /**
     * A received figure kept apart from received_amount; neither setter touches the other field.
     */
    private float unchangedReceiveAmount;
    private int xudan;
    private int is_deleted;
    private int is_upload;
    /**
     * A boolean flag, unlike the int 0/1 flags elsewhere in this class, and its getter uses the
     * is- prefix.
     */
    private boolean timesCard;

    public SalesTable() {
    }

    /**
     * Fills the 25 listed columns in order, while the status, order-code, member, remark and later
     * flag fields keep their defaults.
     */
    public SalesTable(int id, String sale_code, int sale_mode, String table_id, String pos_code, float total_amount,
                      float discount_amount, float give_amount, float trunc_amount, int is_free_of_charge,
                      float change_amount, float service_fee, float received_amount,
                      float order_amount, String order_attendant, String service_attendant,
                      int table_open_at, String open_attendant, String cashier,
                      String pay_at, String promotion_id, int is_refund,
                      int last_sync_at, String pos_salecol,long last_update_at) {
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
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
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

    public void setLast_sync_at(int last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public String getPos_salecol() {
        return pos_salecol;
    }

    public void setPos_salecol(String pos_salecol) {
        this.pos_salecol = pos_salecol;
    }

    /**
     * Two orders with the same id are equal even if every amount differs, and a null argument
     * fails instanceof and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SalesTable)
            return ((SalesTable) obj).getId() == this.getId();
        return false;
    }

    /**
     * Uses the id directly to stay consistent with equals, so calling setId on an instance held in
     * a hash-based set or used as a map key means it is no longer found.
     */
    @Override
    public int hashCode() {
        return this.getId();
    }

    /**
     * Prints the constructor columns except last_update_at; the status, member, remark and other
     * later fields are not included.
     */
    @Override
    public String toString() {
        return "SalesTable{" +
                "id=" + id +
                ",  sale_code='" + sale_code + '\'' +
                ",  sale_mode=" + sale_mode +
                ",  table_id='" + table_id + '\'' +
                ",  pos_code='" + pos_code + '\'' +
                ",  total_amount=" + total_amount +
                ",  discount_amount=" + discount_amount +
                ",  give_amount=" + give_amount +
                ",  trunc_amount=" + trunc_amount +
                ",  is_free_of_charge=" + is_free_of_charge +
                ",  change_amount=" + change_amount +
                ",  service_fee=" + service_fee +
                ",  received_amount=" + received_amount +
                ",  order_amount=" + order_amount +
                ",  order_attendant='" + order_attendant + '\'' +
                ",  service_attendant='" + service_attendant + '\'' +
                ",  table_open_at=" + table_open_at +
                ",  open_attendant='" + open_attendant + '\'' +
                ",  cashier='" + cashier + '\'' +
                ",  pay_at=" + pay_at +
                ",  promotion_id='" + promotion_id + '\'' +
                ",  is_refund=" + is_refund +
                ",  last_sync_at=" + last_sync_at +
                ",  pos_salecol='" + pos_salecol + '\'' +
                '}';
    }

    /**
     * allocationDate, isCD and isDingdan have getters but no setter or constructor parameter here,
     * so through this class they read as null or 0.
     */
    public String getAllocationDate() {
        return allocationDate;
    }

    public int getIsCD() {
        return isCD;
    }

    public int getIsDingdan() {
        return isDingdan;
    }

    public int getIsWRest() {
        return isWRest;
    }

    public void setIsWRest(int isWRest) {
        this.isWRest = isWRest;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public List<String> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(List<String> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPerCardMessage() {
        return perCardMessage;
    }

    public void setPerCardMessage(String perCardMessage) {
        this.perCardMessage = perCardMessage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getUnchangedReceiveAmount() {
        return unchangedReceiveAmount;
    }

    public void setUnchangedReceiveAmount(float unchangedReceiveAmount) {
        this.unchangedReceiveAmount = unchangedReceiveAmount;
    }

    public int getXudan() {
        return xudan;
    }

    public void setXudan(int xudan) {
        this.xudan = xudan;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    /**
     * Only sets the delete mark without removing anything, so the order stays in memory and equals
     * still matches it by id.
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public boolean isTimesCard() {
        return timesCard;
    }

    public void setTimesCard(boolean timesCard) {
        this.timesCard = timesCard;
    }
}
