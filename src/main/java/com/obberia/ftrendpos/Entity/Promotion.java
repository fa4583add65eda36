/*
 * Holds one promotion header record as a mutable data object: the promotion's name and type, date
 * and time window, per-weekday switches, customer targeting, status, audit trail and on/off
 * markers. It is built either by one constructor call taking all 28 values or by the no-argument
 * constructor followed by setters. Nothing here checks, parses or converts a value. The detail
 * objects PromotionAndCategory, PromotionAndGoods, PromotionBuyAndGive and PromotionSatisfyReduce
 * each carry an int promotion link (promotion_id or diet_promotion_id) that can hold this id.
 * toString renders every field for inspection.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 商场促销对象
 */

public class Promotion {
    /**
     * The record key. The no-argument constructor leaves it at 0, so it stays 0 until setId or the
     * full constructor assigns it.
     */
    int id;
    String promotion_name;//促销名称
    int promotion_type;//促销方式
    /**
     * Dates and times are kept as raw text, in whatever format the caller passes. No parsing or
     * ordering check happens here, so a start_date later than end_date is stored as given.
     */
    String start_date;//开始日期
    String end_date;//结束日期
    String starting_time;//开始时间
    String end_time;//结束时间
    /**
     * The seven weekday switches are ints, not booleans, and any int is accepted. A reader must
     * compare against the same values the writer used.
     */
    int apply_to_mon;//星期一是否参与
    int apply_to_tue;//星期二是否参与
    int apply_to_wed;//星期三是否参与
    int apply_to_thu;//星期四是否参与
    int apply_to_fri;//星期五是否参与
    int apply_to_sat;//星期六是否参与
    int apply_to_sun;//星期日是否参与
    /**
     * The customer type and member grade are stored as ints and default to 0 when the no-argument
     * constructor is used.
     */
    int for_customer_type;//客户类型
    int mem_grade_id;//会员等级
    String memo;//备注
    int promotion_status;//状态
    /**
     * The audit trail is kept as text. The *_by fields hold who created, audited and last updated
     * the record, and the *_at fields hold when, as Strings rather than time types.
     */
    String create_by;
    String create_at;
    String audite_by;
    String audite_at;
    String last_update_by;
    String last_update_at;
    /**
     * Deletion is marked on the record itself as an int, so the object still exists after being
     * marked.
     */
    int is_deleted;//是否删除
    int scope;//作用范围
    int is_use;//是否启用
    int is_superposition;//是否叠加

    /**
     * Assigns all 28 fields in declaration order without checks. Many neighbouring parameters
     * share a type: seven weekday ints in a row, then six audit Strings, then four trailing ints.
     * Swapping two of them still compiles and silently stores the values in the wrong fields, so
     * keep the argument order exactly.
     */
    public Promotion(int id, String promotion_name, int promotion_type, String start_date, String end_date, String starting_time, String end_time, int apply_to_mon, int apply_to_tue, int apply_to_wed, int apply_to_thu, int apply_to_fri, int apply_to_sat, int apply_to_sun, int for_customer_type, int mem_grade_id, String memo, int promotion_status, String create_by, String create_at, String audite_by, String audite_at, String last_update_by, String last_update_at, int is_deleted, int scope, int is_use, int is_superposition) {
        this.id = id;
        this.promotion_name = promotion_name;
        this.promotion_type = promotion_type;
        this.start_date = start_date;
        this.end_date = end_date;
        this.starting_time = starting_time;
        this.end_time = end_time;
        this.apply_to_mon = apply_to_mon;
        this.apply_to_tue = apply_to_tue;
        this.apply_to_wed = apply_to_wed;
        this.apply_to_thu = apply_to_thu;
        this.apply_to_fri = apply_to_fri;
        this.apply_to_sat = apply_to_sat;
        this.apply_to_sun = apply_to_sun;
        this.for_customer_type = for_customer_type;
        this.mem_grade_id = mem_grade_id;
        this.memo = memo;
        this.promotion_status = promotion_status;
        this.create_by = create_by;
        this.create_at = create_at;
        this.audite_by = audite_by;
        this.audite_at = audite_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
        this.scope = scope;
        this.is_use = is_use;
        this.is_superposition = is_superposition;
    }

    /**
     * Leaves every int at 0 and every String at null, ready to be filled field by field through
     * the setters.
     */
    public Promotion() {

    }

    /**
     * The accessors below read and write each field directly with no validation, so any value a
     * setter receives is stored unchanged.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStarting_time() {
        return starting_time;
    }

    public void setStarting_time(String starting_time) {
        this.starting_time = starting_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Returns the stored weekday int unchanged. Deciding whether the promotion applies on that day
     * is up to the caller's comparison.
     */
    public int getApply_to_mon() {
        return apply_to_mon;
    }

    public void setApply_to_mon(int apply_to_mon) {
        this.apply_to_mon = apply_to_mon;
    }

    public int getApply_to_tue() {
        return apply_to_tue;
    }

    public void setApply_to_tue(int apply_to_tue) {
        this.apply_to_tue = apply_to_tue;
    }

    public int getApply_to_wed() {
        return apply_to_wed;
    }

    public void setApply_to_wed(int apply_to_wed) {
        this.apply_to_wed = apply_to_wed;
    }

    public int getApply_to_thu() {
        return apply_to_thu;
    }

    public void setApply_to_thu(int apply_to_thu) {
        this.apply_to_thu = apply_to_thu;
    }

    public int getApply_to_fri() {
        return apply_to_fri;
    }

    public void setApply_to_fri(int apply_to_fri) {
        this.apply_to_fri = apply_to_fri;
    }

    public int getApply_to_sat() {
        return apply_to_sat;
    }

    public void setApply_to_sat(int apply_to_sat) {
        this.apply_to_sat = apply_to_sat;
    }

    public int getApply_to_sun() {
        return apply_to_sun;
    }

    public void setApply_to_sun(int apply_to_sun) {
        this.apply_to_sun = apply_to_sun;
    }

    public int getFor_customer_type() {
        return for_customer_type;
    }

    public void setFor_customer_type(int for_customer_type) {
        this.for_customer_type = for_customer_type;
    }

    public int getMem_grade_id() {
        return mem_grade_id;
    }

    public void setMem_grade_id(int mem_grade_id) {
        this.mem_grade_id = mem_grade_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getPromotion_status() {
        return promotion_status;
    }

    public void setPromotion_status(int promotion_status) {
        this.promotion_status = promotion_status;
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

    public String getAudite_by() {
        return audite_by;
    }

    public void setAudite_by(String audite_by) {
        this.audite_by = audite_by;
    }

    public String getAudite_at() {
        return audite_at;
    }

    public void setAudite_at(String audite_at) {
        this.audite_at = audite_at;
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

    /**
     * Returns the deletion marker as stored. A caller filtering out deleted promotions has to test
     * this value itself.
     */
    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public int getIs_superposition() {
        return is_superposition;
    }

    public void setIs_superposition(int is_superposition) {
        this.is_superposition = is_superposition;
    }

    /**
     * Builds a one-line text of all 28 fields in declaration order. Separators are a comma
     * followed by two spaces. String fields are wrapped in single quotes, and a null String prints
     * as 'null'; ints print bare.
     */
    @Override
    public String toString() {
        // Example: id 5 with promotion_name null and promotion_type 2 starts as Promotion{id=5,
        // promotion_name='null',  promotion_type=2,  start_date=... and ends with
        // is_superposition=0} when that field is unset.
        return "Promotion{" +
                "id=" + id +
                ",  promotion_name='" + promotion_name + '\'' +
                ",  promotion_type=" + promotion_type +
                ",  start_date='" + start_date + '\'' +
                ",  end_date='" + end_date + '\'' +
                ",  starting_time='" + starting_time + '\'' +
                ",  end_time='" + end_time + '\'' +
                ",  apply_to_mon=" + apply_to_mon +
                ",  apply_to_tue=" + apply_to_tue +
                ",  apply_to_wed=" + apply_to_wed +
                ",  apply_to_thu=" + apply_to_thu +
                ",  apply_to_fri=" + apply_to_fri +
                ",  apply_to_sat=" + apply_to_sat +
                ",  apply_to_sun=" + apply_to_sun +
                ",  for_customer_type=" + for_customer_type +
                ",  mem_grade_id=" + mem_grade_id +
                ",  memo='" + memo + '\'' +
                ",  promotion_status=" + promotion_status +
                ",  create_by='" + create_by + '\'' +
                ",  create_at='" + create_at + '\'' +
                ",  audite_by='" + audite_by + '\'' +
                ",  audite_at='" + audite_at + '\'' +
                ",  last_update_by='" + last_update_by + '\'' +
                ",  last_update_at='" + last_update_at + '\'' +
                ",  is_deleted=" + is_deleted +
                ",  scope=" + scope +
                ",  is_use=" + is_use +
                ",  is_superposition=" + is_superposition +
                '}';
    }
}
