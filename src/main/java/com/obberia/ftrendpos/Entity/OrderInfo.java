/*
 * Carries one order's header data: amounts, points, status codes, table and time details, cashier
 * and terminal, plus a free-text orderDetailInfo string. The full constructor or the setters fill
 * the fields, and the getters return them. Nothing is computed, checked or kept consistent between
 * related fields. Unlike the member entities, the time fields here are Strings, so their format is
 * set only by whoever writes them.
 */
package com.obberia.ftrendpos.Entity;

public class OrderInfo {
    /**
     * orderDetailInfo is the only field outside the full constructor's argument list. It stays
     * null until setOrderDetailInfo is called or the package-private field is written directly.
     */
    String orderDetailInfo;
    public String getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public void setOrderDetailInfo(String orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
    }
    /**
     * Assigns its 30 arguments to fields declared further down. Java allows this because field
     * declarations are visible across the whole class, whatever their order.
     */
    public OrderInfo(int id, int tenant_id, int branch_id, int order_mode, String order_code, String member_info_id, int order_status, int eat_status, int pay_status, float total_amount, float received_amount, int use_score, int amount, int is_use_privilege, String pay_at, int create_score, int eat_people, String appointment_date, String allocation_date, String remark, int is_free_of_charge, String pos_code, String cashier, String table_open_at, int is_refund, String create_at, String create_by, String last_update_at, String last_update_by, int is_deleted) {
        this.id = id;
        this.tenant_id = tenant_id;
        this.branch_id = branch_id;
        this.order_mode = order_mode;
        this.order_code = order_code;
        this.member_info_id = member_info_id;
        this.order_status = order_status;
        this.eat_status = eat_status;
        this.pay_status = pay_status;
        this.total_amount = total_amount;
        this.received_amount = received_amount;
        this.use_score = use_score;
        this.amount = amount;
        this.is_use_privilege = is_use_privilege;
        this.pay_at = pay_at;
        this.create_score = create_score;
        this.eat_people = eat_people;
        this.appointment_date = appointment_date;
        this.allocation_date = allocation_date;
        this.remark = remark;
        this.is_free_of_charge = is_free_of_charge;
        this.pos_code = pos_code;
        this.cashier = cashier;
        this.table_open_at = table_open_at;
        this.is_refund = is_refund;
        this.create_at = create_at;
        this.create_by = create_by;
        this.last_update_at = last_update_at;
        this.last_update_by = last_update_by;
        this.is_deleted = is_deleted;
    }

    /**
     * Leaves ints and floats at 0 and strings null, so the bean can be filled one field at a time
     * through the setters.
     */
    public OrderInfo() {
    }



    int id;//本地数据库id
    int tenant_id;//租户id
    int branch_id;//机构id
    /**
     * The mode and status fields are bare ints with no list of allowed values here. Only the code
     * that writes them defines which numbers mean what.
     */
    int order_mode;//单据模式
    String order_code;//单据编号
    /**
     * member_info_id is a String, and the class does not link it to any Membership object.
     */
    String member_info_id;//会员id
    int order_status;//单据状态
    int eat_status;//上菜状态
    int pay_status;//结账状态

    /**
     * total_amount and received_amount are stored independently, with no rule between them. An
     * order flagged with is_free_of_charge can still carry any total and any received amount.
     */
    float total_amount;//单据总额
    float received_amount;//实收金额
    /**
     * use_score and create_score are int, while MemLog and Membership keep points as float.
     * Casting a float point value to int for these fields drops its fraction; for example, 12.7
     * becomes 12.
     */
    int use_score;//使用积分
    int amount;//数量
    int is_use_privilege;//是否使用优惠
    /**
     * pay_at and the other time fields through last_update_at are Strings. Comparing or sorting
     * them works only if every writer uses the same text format.
     */
    String pay_at;//完成时间
    int create_score; //获得积分
    int eat_people;//用餐人数
    String appointment_date;//预约日期
    String allocation_date;//下单时间
    String remark;//备注
    int is_free_of_charge;//单据是否全免
    String pos_code;//设备编号
    String cashier;//收银员姓名
    String table_open_at;//开台时间
    int is_refund;//部分退单
    String create_at;
    String create_by;
    String last_update_at;
    String last_update_by;
    /**
     * The class itself removes nothing. Readers decide whether to skip an order whose is_deleted
     * is set.
     */
    int is_deleted;//数据是否被删除
    /**
     * None of the accessors from here on trims, checks or defaults a value, so a null passed to a
     * String setter is returned as null.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public int getOrder_mode() {
        return order_mode;
    }

    public void setOrder_mode(int order_mode) {
        this.order_mode = order_mode;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getMember_info_id() {
        return member_info_id;
    }

    public void setMember_info_id(String member_info_id) {
        this.member_info_id = member_info_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getEat_status() {
        return eat_status;
    }

    public void setEat_status(int eat_status) {
        this.eat_status = eat_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public float getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(float received_amount) {
        this.received_amount = received_amount;
    }

    public int getUse_score() {
        return use_score;
    }

    public void setUse_score(int use_score) {
        this.use_score = use_score;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getIs_use_privilege() {
        return is_use_privilege;
    }

    public void setIs_use_privilege(int is_use_privilege) {
        this.is_use_privilege = is_use_privilege;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public int getCreate_score() {
        return create_score;
    }

    public void setCreate_score(int create_score) {
        this.create_score = create_score;
    }

    public int getEat_people() {
        return eat_people;
    }

    public void setEat_people(int eat_people) {
        this.eat_people = eat_people;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public String getAllocation_date() {
        return allocation_date;
    }

    public void setAllocation_date(String allocation_date) {
        this.allocation_date = allocation_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_free_of_charge() {
        return is_free_of_charge;
    }

    public void setIs_free_of_charge(int is_free_of_charge) {
        this.is_free_of_charge = is_free_of_charge;
    }

    public String getPos_code() {
        return pos_code;
    }

    public void setPos_code(String pos_code) {
        this.pos_code = pos_code;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getTable_open_at() {
        return table_open_at;
    }

    public void setTable_open_at(String table_open_at) {
        this.table_open_at = table_open_at;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    /**
     * Changes only this object's field; nothing in this class writes the value anywhere else.
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
