/*
 * Holds one membership grade as a plain mutable bean. The constructor or the setters fill its
 * fields, the getters read them back, and toString renders every field for logs or debugging.
 * Nothing here checks or derives a value, so rates, factors and the int flags carry whatever the
 * caller stores. The fields are package-private, so classes in the same package can also read or
 * write them directly without the accessors.
 */
package com.obberia.ftrendpos.Entity;

/**
 * description: 会员等级实体类
 */
public class MemGrade {
    //****************
    //表设计
    //****************
    int id;
    /**
     * Each accessor name repeats its field name exactly, underscores included (getMem_grade_code),
     * so renaming a field means renaming its getter and setter to keep them matched.
     */
    String mem_grade_code;//等级代码
    String mem_grade_name;//等级名称
    /**
     * The policy and flag fields are bare ints with no range check. Which numbers mean what, such
     * as 0 or 1, is decided only by the code that writes them.
     */
    int preferential_policy;//优惠政策
    /**
     * points_factor and discount_rate are float, so a decimal rate such as 0.95 is stored as the
     * nearest float value, not exactly.
     */
    float points_factor;//积分系数
    int mem_price_used;//会员价
    float discount_rate;//整单折扣
    int to_save_points;//升级保级
    int is_package_disc;//套餐折扣
    int is_promotion_disc;//参与促销
    String create_by;
    /**
     * The two timestamps are long fields, but the full constructor only accepts int for them, so a
     * value beyond the int range can only be stored through setCreate_at or setLast_update_at.
     */
    long create_at;
    String last_update_by;
    long last_update_at;
    int is_deleted;
    //****************
    //get,set
    //****************
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. Strings are wrapped in single quotes, numbers
        // are bare, and a null string prints as 'null'. Each ", " separator is followed by a
        // leading space, so there are two spaces between entries: id 3 and code "A" give
        // "MemGrade{id=3,  mem_grade_code='A', ...}".
        return "MemGrade{" +
                "id=" + id +
                ", " + " mem_grade_code='" + mem_grade_code + '\'' +
                ", " + " mem_grade_name='" + mem_grade_name + '\'' +
                ", " + " preferential_policy=" + preferential_policy +
                ", " + " points_factor=" + points_factor +
                ", " + " mem_price_used=" + mem_price_used +
                ", " + " discount_rate=" + discount_rate +
                ", " + " to_save_points=" + to_save_points +
                ", " + " is_package_disc=" + is_package_disc +
                ", " + " is_promotion_disc=" + is_promotion_disc +
                ", " + " create_by='" + create_by + '\'' +
                ", " + " create_at=" + create_at +
                ", " + " last_update_by='" + last_update_by + '\'' +
                ", " + " last_update_at=" + last_update_at +
                ", " + " is_deleted=" + is_deleted + "}";
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMem_grade_code() {
        return mem_grade_code;
    }

    public void setMem_grade_code(String mem_grade_code) {
        this.mem_grade_code = mem_grade_code;
    }

    public String getMem_grade_name() {
        return mem_grade_name;
    }

    public void setMem_grade_name(String mem_grade_name) {
        this.mem_grade_name = mem_grade_name;
    }

    public int getPreferential_policy() {
        return preferential_policy;
    }

    public void setPreferential_policy(int preferential_policy) {
        this.preferential_policy = preferential_policy;
    }

    public float getPoints_factor() {
        return points_factor;
    }

    public void setPoints_factor(float points_factor) {
        this.points_factor = points_factor;
    }

    public int getMem_price_used() {
        return mem_price_used;
    }

    public void setMem_price_used(int mem_price_used) {
        this.mem_price_used = mem_price_used;
    }

    public float getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(float discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getTo_save_points() {
        return to_save_points;
    }

    public void setTo_save_points(int to_save_points) {
        this.to_save_points = to_save_points;
    }

    public int getIs_package_disc() {
        return is_package_disc;
    }

    public void setIs_package_disc(int is_package_disc) {
        this.is_package_disc = is_package_disc;
    }

    public int getIs_promotion_disc() {
        return is_promotion_disc;
    }

    public void setIs_promotion_disc(int is_promotion_disc) {
        this.is_promotion_disc = is_promotion_disc;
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
    //****************
    //constructors
    //****************
    public MemGrade(int id, String mem_grade_code, String mem_grade_name, int preferential_policy, float points_factor, int mem_price_used, float discount_rate, int to_save_points, int is_package_disc, int is_promotion_disc, String create_by, int create_at, String last_update_by, int last_update_at, int is_deleted) {
        // Copies each argument into the field of the same name without checks. The int create_at
        // and last_update_at arguments are widened to long on assignment.
        this.id = id;
        this.mem_grade_code = mem_grade_code;
        this.mem_grade_name = mem_grade_name;
        this.preferential_policy = preferential_policy;
        this.points_factor = points_factor;
        this.mem_price_used = mem_price_used;
        this.discount_rate = discount_rate;
        this.to_save_points = to_save_points;
        this.is_package_disc = is_package_disc;
        this.is_promotion_disc = is_promotion_disc;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    /**
     * Leaves every number at 0 and every string null, so the bean can be filled one field at a
     * time through the setters.
     */
    public MemGrade() {
    }
}
