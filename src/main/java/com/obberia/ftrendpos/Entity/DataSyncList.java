/*
 * Bundles the record sets carried by one data sync: goods with their specs, units, spec links and
 * kinds, users, packages with their goods and groups, promotions with buy-and-give, multi-discount
 * and spend-and-reduce rules, POS config, authorities and payment methods, branches, members and
 * grades, shift logs, return reasons and operator-authorizer links. Each of the 22 lists starts as
 * an empty ArrayList, so an instance filled only in part yields empty lists rather than null for
 * anything not supplied. Getters hand out the stored list itself and setters store the caller's
 * list, so this holder shares the lists it is given rather than owning copies.
 */
package com.obberia.ftrendpos.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步数据对象列表
 */
public class DataSyncList {
    //商品列表
    private List<Goods> goodsList = new ArrayList<>();
    //用户列表
    private List<User> userList = new ArrayList<>();
    //商品规格列表
    private List<GoodsSpec> goodsSpecList = new ArrayList<>();
    //商品单位列表
    private List<GoodsUnit> goodsUnitList = new ArrayList<>();
    //商品规格中间表列表
    private List<GoodsAndSpec> goodsAndSpecList = new ArrayList<>();
    //商品种类列表
    private List<GoodsKind> goodsKindList = new ArrayList<>();
    //套餐列表
    private List<Package> packageList = new ArrayList<>();
    //套餐商品列表
    private List<PackageGoods> packageGoodsList = new ArrayList<>();
    //套餐分组列表
    private List<PackageGroup> packageGroupList = new ArrayList<>();
    //促销列表
    private List<Promotion> promotionList = new ArrayList<>();
    //买又送具体规则列表
    private List<PromotionBuyAndGive> pbgList = new ArrayList<>();
    //促销打折详细规则列表。
    private List<PromotionMuchDiscount> promotionMuchDiscountList = new ArrayList<>();
    //满减详细规则列表
    private List<PromotionSatisfyReduce> psrList = new ArrayList<>();
    //POS机配置信息列表
    private List<PosConfig> posConfigList = new ArrayList<>();
    //POS收银权限列表
    private List<PosAuthority> posAuthorityList = new ArrayList<>();
    //POS收银方式列表
    private List<Payment> paymentList = new ArrayList<>();
    //分店列表
    private List<Branch> branchList = new ArrayList<>();
    //会员列表
    private List<Membership> membershipList = new ArrayList<>();
    //会员等级列表
    private List<MemGrade> memGradeList = new ArrayList<>();
    //pos交班日志
    private List<UserLog> userLogList = new ArrayList<>();
    //退货原因列表
    private List<GiveBackReason> giveBackReasonList = new ArrayList<>();
    //操作员与授权人关系表
    private List<AuthAndUserR> authAndUserRList = new ArrayList<>();


    /**
     * Returns the stored list, not a copy, so adding goods to the result fills this sync object
     * directly with no setter call.
     */
    public List<Goods> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the reference as given; passing null replaces the empty default, after which
     * getGoodsList callers must handle null.
     */
    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Because the list is shared, clearing the returned list also removes the users this object
     * carries.
     */
    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public List<GoodsSpec> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    public List<GoodsUnit> getGoodsUnitList() {
        return goodsUnitList;
    }

    public void setGoodsUnitList(List<GoodsUnit> goodsUnitList) {
        this.goodsUnitList = goodsUnitList;
    }

    /**
     * Holds the goods-to-spec link rows; nothing here checks that they match entries in the goods
     * or spec lists of the same instance.
     */
    public List<GoodsAndSpec> getGoodsAndSpecList() {
        return goodsAndSpecList;
    }

    public void setGoodsAndSpecList(List<GoodsAndSpec> goodsAndSpecList) {
        this.goodsAndSpecList = goodsAndSpecList;
    }

    public List<GoodsKind> getGoodsKindList() {
        return goodsKindList;
    }

    public void setGoodsKindList(List<GoodsKind> goodsKindList) {
        this.goodsKindList = goodsKindList;
    }

    public List<Package> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<Package> packageList) {
        this.packageList = packageList;
    }

    /**
     * The package, package-goods and package-group lists are set and read independently, and no
     * link between their entries is enforced.
     */
    public List<PackageGoods> getPackageGoodsList() {
        return packageGoodsList;
    }

    public void setPackageGoodsList(List<PackageGoods> packageGoodsList) {
        this.packageGoodsList = packageGoodsList;
    }

    public List<PackageGroup> getPackageGroupList() {
        return packageGroupList;
    }

    public void setPackageGroupList(List<PackageGroup> packageGroupList) {
        this.packageGroupList = packageGroupList;
    }

    public List<Promotion> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<Promotion> promotionList) {
        this.promotionList = promotionList;
    }

    /**
     * Carries the buy-and-give rule rows named in the field comment; like the other rule lists it
     * is not tied to promotionList by any check.
     */
    public List<PromotionBuyAndGive> getPbgList() {
        return pbgList;
    }

    public void setPbgList(List<PromotionBuyAndGive> pbgList) {
        this.pbgList = pbgList;
    }

    public List<PromotionMuchDiscount> getPromotionMuchDiscountList() {
        return promotionMuchDiscountList;
    }

    public void setPromotionMuchDiscountList(List<PromotionMuchDiscount> promotionMuchDiscountList) {
        this.promotionMuchDiscountList = promotionMuchDiscountList;
    }

    public List<PromotionSatisfyReduce> getPsrList() {
        return psrList;
    }

    public void setPsrList(List<PromotionSatisfyReduce> psrList) {
        this.psrList = psrList;
    }

    public List<PosConfig> getPosConfigList() {
        return posConfigList;
    }

    public void setPosConfigList(List<PosConfig> posConfigList) {
        this.posConfigList = posConfigList;
    }

    public List<PosAuthority> getPosAuthorityList() {
        return posAuthorityList;
    }

    public void setPosAuthorityList(List<PosAuthority> posAuthorityList) {
        this.posAuthorityList = posAuthorityList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public List<Branch> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<Branch> branchList) {
        this.branchList = branchList;
    }

    public List<Membership> getMembershipList() {
        return membershipList;
    }

    public void setMembershipList(List<Membership> membershipList) {
        this.membershipList = membershipList;
    }

    public List<MemGrade> getMemGradeList() {
        return memGradeList;
    }

    public void setMemGradeList(List<MemGrade> memGradeList) {
        this.memGradeList = memGradeList;
    }

    /**
     * Shift-log entries travel in the same object as master data, so a sync that carries only logs
     * still exposes empty lists, not nulls, for everything else.
     */
    public List<UserLog> getUserLogList() {
        return userLogList;
    }

    public void setUserLogList(List<UserLog> userLogList) {
        this.userLogList = userLogList;
    }

    public List<GiveBackReason> getGiveBackReasonList() {
        return giveBackReasonList;
    }

    public void setGiveBackReasonList(List<GiveBackReason> giveBackReasonList) {
        this.giveBackReasonList = giveBackReasonList;
    }

    public List<AuthAndUserR> getAuthAndUserRList() {
        return authAndUserRList;
    }

    /**
     * As with every setter in this class, no copy is taken: later changes the caller makes to its
     * own list also show up in this object.
     */
    public void setAuthAndUserRList(List<AuthAndUserR> authAndUserRList) {
        this.authAndUserRList = authAndUserRList;
    }
}
