/*
 * Describes one stored-value (储值) top-up rule: the top-up amount and bonus amount, switches for
 * unconditional giving and WeChat-only use, a start and end date, an effective-times count, a
 * deleted mark, after-store bonus type, value and name, a rule id and a targeted card type. Every
 * field is reached through a plain getter and setter and nothing is checked or derived here, so
 * code that applies the rule must compare its dates, amounts and switches itself.
 */
package com.obberia.ftrendpos.Entity;

/**
 * @className: ChuzhiRule
 * @description: 储值规则
 */
public class ChuzhiRule {

    /**
     * id
     */
    private int id;
    /**
     * 充值金额
     */
    private float payLimit;

    /**
     * 储值后赠送的金额
     */
    private float presentLimit;
    /**
     * 是否无条件赠送
     */
    private int isForce;

    /**
     * 是否只在微信上使用
     */
    private int forWechat;

    /**
     * 开始日期
     */
    private String startTime;

    /**
     * 结束日期
     */
    private String endTime;

    /**
     * 最新更新时间
     */
    private String lastUpdateAt;

    /**
     * 有效次数
     */
    private int effectTimes;

    /**
     * 是否已删除
     */
    private boolean isDeleted = false;
    /**
     * 当赠送数值对于储值之后的数值时，赠送比率或者数值
     */
    private int afterStoreType;


    /**
     * 赠送数值
     */
    private int afterStoreData;
    /**
     * 赠送的名称
     */
    private String afterStoreDataName;

    /**
     * 规则id
     */
    private int ruleId;

    /**
     * 指定的卡类型id
     */
    private int pointedVipType;

    /**
     * 指定的卡类型name
     */
    private String pointedVipTypeName;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Amounts are floats, so a value such as 0.1 is not held exactly; round or compare with a
     * tolerance rather than testing equality against a paid amount.
     */
    public float getPayLimit() {
        return payLimit;
    }

    public void setPayLimit(float payLimit) {
        this.payLimit = payLimit;
    }

    public float getPresentLimit() {
        return presentLimit;
    }

    public void setPresentLimit(float presentLimit) {
        this.presentLimit = presentLimit;
    }

    /**
     * Kept as a raw int rather than a boolean; this class does not fix which values mean yes, and
     * forWechat works the same way.
     */
    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getForWechat() {
        return forWechat;
    }

    public void setForWechat(int forWechat) {
        this.forWechat = forWechat;
    }

    /**
     * Dates are unparsed strings with no enforced format, so range or ordering checks need parsing
     * by the caller; a null start or end is stored as is.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public int getEffectTimes() {
        return effectTimes;
    }

    public void setEffectTimes(int effectTimes) {
        this.effectTimes = effectTimes;
    }

    /**
     * Starts false for a new rule; because the pair is named isDeleted/setDeleted, bean
     * introspection sees a property called deleted.
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }


    /**
     * Per the field comment, this chooses whether afterStoreData is read as a ratio or as a fixed
     * value; the codes for each are not defined in this class.
     */
    public int getAfterStoreType() {
        return afterStoreType;
    }

    public void setAfterStoreType(int afterStoreType) {
        this.afterStoreType = afterStoreType;
    }


    /**
     * Held as an int, unlike the float payLimit and presentLimit, so a fractional bonus cannot be
     * stored here.
     */
    public int getAfterStoreData() {
        return afterStoreData;
    }

    public void setAfterStoreData(int afterStoreData) {
        this.afterStoreData = afterStoreData;
    }

    public String getAfterStoreDataName() {
        return afterStoreDataName;
    }

    public void setAfterStoreDataName(String afterStoreDataName) {
        this.afterStoreDataName = afterStoreDataName;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getPointedVipType() {
        return pointedVipType;
    }

    public void setPointedVipType(int pointedVipType) {
        this.pointedVipType = pointedVipType;
    }

    public String getPointedVipTypeName() {
        return pointedVipTypeName;
    }

    public void setPointedVipTypeName(String pointedVipTypeName) {
        this.pointedVipTypeName = pointedVipTypeName;
    }
}
