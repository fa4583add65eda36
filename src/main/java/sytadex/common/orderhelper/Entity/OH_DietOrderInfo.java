/*
 * Holds one online order header: platform mode, order and payment status, customer contact and
 * address, delivery details, scores, amounts, and creation and update data. ReceiveOrderView reads
 * id, createAt, orderMode, orderCode and mobilePhone from it. There, orderMode 7 is labelled as an
 * Eleme order, and 6 can enter the automatic delivery queue. There are no checks or derived values
 * here; every rule about the contents lives in the code that reads them.
 */
package sytadex.common.orderhelper.Entity;

/**
 * 线上订单 (表 diet_order_info 的一行, 也由服务器的 JSON 用 Gson 解析).
 */
public class OH_DietOrderInfo {
    /**
     * Dates and times are kept as text, in whatever form they arrive.
     */
    String allocationDate;
    /**
     * amount is an int, while totalAmount, receivedAmount and income are floats; nothing here
     * keeps them consistent with each other.
     */
    int amount;
    String appointmentDate;
    int branchId;
    String cashier;
    /**
     * Field names with underscores match keys with underscores exactly, because a name-matching
     * parser does not convert case styles. After a refused order, ReceiveOrderView sets this to 1
     * in the local database.
     */
    int chargeback_print_status;
    String consignee;
    /**
     * ReceiveOrderView shows characters 11 to 15 of this value. For text of the form "yyyy-MM-dd
     * HH:mm:ss", those characters are "HH:mm". Shorter text makes that substring call throw.
     */
    String createAt;
    String createBy;
    int createScore;
    String dispatchType;
    int eatPeople;
    /**
     * Primitive int: a missing value reads as 0.
     */
    int eatStatus;
    int elemeStatus;
    /**
     * The key used to reload the order and its detail lines, and sent as dietOrderInfoId in status
     * and proxy requests.
     */
    int id;
    float income;
    String lastUpdateAt;
    String lastUpdateBy;
    /**
     * Text tied to Meituan refunds and courier info. This class only stores it.
     */
    String meituan_refund_reason;
    String meituan_sender_info;
    String mobilePhone;
    /**
     * Shown after the platform label in the new-order window.
     */
    String orderCode;
    /**
     * In ReceiveOrderView, 7 gets the Eleme label and every other value the Meituan label. Only 6
     * can join the automatic delivery queue.
     */
    int orderMode;
    /**
     * A boxed Integer, unlike the other codes, so it is null when absent. Callers that compare it
     * as an int must check for null first.
     */
    Integer orderStatus;
    String payAt;
    /**
     * Also boxed, so it can be null.
     */
    Integer payStatus;
    String posCode;
    /**
     * A float like totalAmount, so the same rounding applies.
     */
    float receivedAmount;
    String remark;
    String tableOpenAt;
    int tenantId;
    float totalAmount;
    int useScore;
    String vipAddressName;
    String address;
    /**
     * Set only through setIsDeleted.
     */
    boolean isDeleted;

    public String getAllocationDate() {
        return allocationDate;
    }

    public void setAllocationDate(String allocationDate) {
        this.allocationDate = allocationDate;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getCashier() {
        return cashier;
    }

    public int getChargeback_print_status() {
        return chargeback_print_status;
    }

    public void setChargeback_print_status(int chargeback_print_status) {
        this.chargeback_print_status = chargeback_print_status;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getCreateScore() {
        return createScore;
    }

    public void setCreateScore(int createScore) {
        this.createScore = createScore;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public int getEatPeople() {
        return eatPeople;
    }

    public void setEatPeople(int eatPeople) {
        this.eatPeople = eatPeople;
    }

    public int getEatStatus() {
        return eatStatus;
    }

    public void setEatStatus(int eatStatus) {
        this.eatStatus = eatStatus;
    }

    public int getElemeStatus() {
        return elemeStatus;
    }

    public void setElemeStatus(int elemeStatus) {
        this.elemeStatus = elemeStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getMeituan_refund_reason() {
        return meituan_refund_reason;
    }

    public void setMeituan_refund_reason(String meituan_refund_reason) {
        this.meituan_refund_reason = meituan_refund_reason;
    }

    public String getMeituan_sender_info() {
        return meituan_sender_info;
    }

    public void setMeituan_sender_info(String meituan_sender_info) {
        this.meituan_sender_info = meituan_sender_info;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayAt() {
        return payAt;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public float getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(float receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTableOpenAt() {
        return tableOpenAt;
    }

    public void setTableOpenAt(String tableOpenAt) {
        this.tableOpenAt = tableOpenAt;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getUseScore() {
        return useScore;
    }

    public void setUseScore(int useScore) {
        this.useScore = useScore;
    }

    public String getVipAddressName() {
        return vipAddressName;
    }

    public void setVipAddressName(String vipAddressName) {
        this.vipAddressName = vipAddressName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
