/*
 * Carries one online order: who placed it and where it goes, its status codes and payment, amounts
 * and timestamps, plus the order's detail lines in jsonMap. The class only stores values; it
 * derives and checks nothing, so amounts and statuses stay exactly as given. Several fields can be
 * written but not read back through a method, and a few can be read but not written.
 */
package com.obberia.ftrendpos.Entity;

import java.util.List;

/**
 * 线上订单 (表 diet_order_info 的一行, 也由服务器的 JSON 用 Gson 解析).
 */
public class DietOrderInfo {
    /**
     * Date and time fields are Strings stored as given; no format is parsed or enforced here.
     */
    String allocationDate;
    /**
     * amount is an int, while totalAmount, discountAmount and receivedAmount are floats. Nothing
     * ties them together: setting totalAmount to 25.5 leaves amount unchanged.
     */
    int amount;
    String appointmentDate;
    /**
     * Has a getter but no setter, so it stays null unless code in this package assigns the field.
     */
    String arriveDate;
    int branchId;
    String cashier;
    String consignee;
    String createAt;
    String createBy;
    int createScore;
    float discountAmount;
    String dispatchType;
    int eatPeople;
    int eatStatus;
    int id;
    String lastUpdateAt;
    String lastUpdateBy;
    String mobilePhone;
    String orderCode;
    int orderMode;
    /**
     * orderStatus and payStatus are boxed Integers and start as null, unlike the int fields, which
     * start at 0. Assigning getOrderStatus() or getPayStatus() to an int while the value is still
     * null throws NullPointerException on unboxing.
     */
    Integer orderStatus;
    String payAt;
    Integer payStatus;
    /**
     * Like arriveDate, payWay has only a getter and stays 0 unless assigned inside the package.
     */
    int payWay;
    String posCode;
    float receivedAmount;
    String remark;
    String tableOpenAt;
    /**
     * tenantId and branchId are ints defaulting to 0, so an order never given them reads as 0
     * rather than as missing.
     */
    int tenantId;
    float totalAmount;
    int useScore;
    String vipAddressName;
    /**
     * vipOpenid has only a getter, and address below has only a setter, so neither can be both
     * written and read through methods.
     */
    String vipOpenid;
    String address;
    /**
     * Defaults to false and has only setIsDeleted, so it cannot be read through a method.
     */
    boolean isDeleted;
    /**
     * Starts null and has only a setter. setJsonMap stores the caller's list reference itself, so
     * later changes to that list show up here.
     */
    List<DietOrderDetail> jsonMap;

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

    public String getArriveDate() {
        return arriveDate;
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

    public void setCashier(String cashier) {
        this.cashier = cashier;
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

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Returns the boxed value, which may be null; check for null before unboxing.
     */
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

    public int getPayWay() {
        return payWay;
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

    public String getVipOpenid() {
        return vipOpenid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setJsonMap(List<DietOrderDetail> jsonMap) {
        this.jsonMap = jsonMap;
    }
}
