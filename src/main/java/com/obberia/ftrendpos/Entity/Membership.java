/*
 * Models one member record. Field initializers give a complete placeholder profile, so a
 * Membership made with the no-arg constructor starts with a default code and name, grade id 1,
 * status 1, and zero counts, points and balances rather than nulls. The class also holds a server
 * id, a selection flag, a card code, a deposit, the member's MemGrade object and an id string,
 * none of which the full constructor sets. Getters and setters pass values straight through with
 * no checks or conversions.
 */
package com.obberia.ftrendpos.Entity;

/**
 * description: 会员实体类
 */
public class Membership {

    //****************
    //表设计(没有包含server_id)
    //****************
    int id;
    /**
     * These initializers run before any constructor body. The full constructor overwrites each of
     * them, while the no-arg constructor keeps them. Fields without an initializer (cardCode,
     * deposit, mg, originalId, server_id) start as null or 0 either way.
     */
    String mem_code = "100000000";
    String mem_name = "默认会员";
    int sex = 0;//性别
    String birthday = "1993-07-23";
    String phone = "13800000000";
    String email = "member@mail.example";
    String credentials_type = "身份证";
    String credentials_code = "000000000000000000";
    /**
     * mem_grade_id is kept apart from the mg object. Setting one never updates the other, so code
     * that changes a member's grade must set both wherever both are read.
     */
    long mem_grade_id=1;
    /**
     * The three date fields are plain long numbers that the class never converts. The full
     * constructor takes them as int, so any larger value has to go through the setters.
     */
    long effective_date = 100000000;//生效日,long转date
    long expired_date = 1000000000;//失效日
    long reg_date = 1000000000;//注册日
    /**
     * Purchase counts, totals, points and balances start at 0, and nothing here adds to them.
     * Callers keep them current themselves through the setters.
     */
    int buy_times = 0;
    float buy_amount = 0;
    float total_point = 0;//总积分
    float remaining_points = 0;//剩余积分
    float recharge_amount = 0;
    float wallet_balance = 0;
    String password_for_query = "0000";//密码相关
    String password_for_trading= "0000";
    int mem_status = 1;//是否启用
    /**
     * selectedFlag is not part of the full constructor. It changes only through setSelectedFlag or
     * direct field access within the package.
     */
    int selectedFlag = 0;//是否为本次使用的会员
    String memo = "";
    String create_by = "";
    long create_at = 1000000;
    String last_update_by = "";
    long last_update_at = 0;
    int is_deleted = 0;
    String cardCode;
    float deposit;
    MemGrade mg;
    String originalId;

    public Membership() {
    }

    /**
     * Copies all 28 arguments in order. mem_grade_id, the three dates, create_at and
     * last_update_at are int parameters widened into long fields. selectedFlag, server_id,
     * cardCode, deposit, mg and originalId keep their initial values.
     */
    public Membership(int id, String mem_code, String mem_name, int sex, String birthday, String phone, String email, String credentials_type, String credentials_code, int mem_grade_id, int effective_date, int expired_date, int reg_date, int buy_times, float buy_amount, float total_point, float remaining_points, float recharge_amount, float wallet_balance, String password_for_query, String password_for_trading, int mem_status, String memo, String create_by, int create_at, String last_update_by, int last_update_at, int is_deleted) {
        this.id = id;
        this.mem_code = mem_code;
        this.mem_name = mem_name;
        this.sex = sex;
        this.birthday = birthday;
        this.phone = phone;
        this.email = email;
        this.credentials_type = credentials_type;
        this.credentials_code = credentials_code;
        this.mem_grade_id = mem_grade_id;
        this.effective_date = effective_date;
        this.expired_date = expired_date;
        this.reg_date = reg_date;
        this.buy_times = buy_times;
        this.buy_amount = buy_amount;
        this.total_point = total_point;
        this.remaining_points = remaining_points;
        this.recharge_amount = recharge_amount;
        this.wallet_balance = wallet_balance;
        this.password_for_query = password_for_query;
        this.password_for_trading = password_for_trading;
        this.mem_status = mem_status;
        this.memo = memo;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    /**
     * server_id is declared after these accessors. Java resolves field names across the whole
     * class body, so the order has no effect.
     */
    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    int server_id;
    public int getSelectedFlag() {
        return selectedFlag;
    }

    public void setSelectedFlag(int selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMem_code() {
        return mem_code;
    }

    public void setMem_code(String mem_code) {
        this.mem_code = mem_code;
    }

    public String getMem_name() {
        return mem_name;
    }

    public void setMem_name(String mem_name) {
        this.mem_name = mem_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCredentials_type() {
        return credentials_type;
    }

    public void setCredentials_type(String credentials_type) {
        this.credentials_type = credentials_type;
    }

    public String getCredentials_code() {
        return credentials_code;
    }

    public void setCredentials_code(String credentials_code) {
        this.credentials_code = credentials_code;
    }

    public long getMem_grade_id() {
        return mem_grade_id;
    }

    public void setMem_grade_id(long mem_grade_id) {
        this.mem_grade_id = mem_grade_id;
    }

    public long getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(long effective_date) {
        this.effective_date = effective_date;
    }

    public long getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(long expired_date) {
        this.expired_date = expired_date;
    }

    public long getReg_date() {
        return reg_date;
    }

    public void setReg_date(long reg_date) {
        this.reg_date = reg_date;
    }

    public int getBuy_times() {
        return buy_times;
    }

    public void setBuy_times(int buy_times) {
        this.buy_times = buy_times;
    }

    public float getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(float buy_amount) {
        this.buy_amount = buy_amount;
    }

    public float getTotal_point() {
        return total_point;
    }

    public void setTotal_point(float total_point) {
        this.total_point = total_point;
    }

    public float getRemaining_points() {
        return remaining_points;
    }

    public void setRemaining_points(float remaining_points) {
        this.remaining_points = remaining_points;
    }

    public float getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(float recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public float getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(float wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getPassword_for_query() {
        return password_for_query;
    }

    public void setPassword_for_query(String password_for_query) {
        this.password_for_query = password_for_query;
    }

    public String getPassword_for_trading() {
        return password_for_trading;
    }

    public void setPassword_for_trading(String password_for_trading) {
        this.password_for_trading = password_for_trading;
    }

    public int getMem_status() {
        return mem_status;
    }

    public void setMem_status(int mem_status) {
        this.mem_status = mem_status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public float getDeposit() {
        return deposit;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }

    /**
     * setMg stores the given reference itself, so later changes to that MemGrade object are also
     * seen through getMg.
     */
    public MemGrade getMg() {
        return mg;
    }

    public void setMg(MemGrade mg) {
        this.mg = mg;
    }

    /**
     * originalId has a getter but no setter and is not a constructor argument, so it is null
     * unless code in the same package assigns the field.
     */
    public String getOriginalId() {
        return originalId;
    }
}
