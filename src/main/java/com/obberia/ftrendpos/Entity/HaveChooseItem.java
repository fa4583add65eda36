/*
 * One line of an order: a goods, its chosen taste and way specs, a spec list, the quantity and
 * given quantity, discount, changed and real price, and package links, held in public fields
 * alongside getters and setters. The two goods constructors mark the line as a stand-alone item
 * (packageCode "0", packageId 0, isPackage 0) with an empty spec list. The no-argument constructor
 * only creates the list and leaves Goods and packageCode null for the caller to fill. clone gives
 * a second line that shares the same referenced objects.
 */
package com.obberia.ftrendpos.Entity;

import android.content.Context;

import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一整合之后
 * */

public class HaveChooseItem implements Cloneable {
    public Goods Goods;
    public GoodsSpec tasteSpec;//选择的口味
    public GoodsSpec waySpec;//选择的做法
    /**
     * Starts at 100, the same starting value HaveChooseCashingMessage uses for mainDiscount.
     */
    public float dicount = 100;//折扣
    public float changedPrice = 0;//改价金额
    public String giveReason ;//赠送的原因
    public String remarksStr = "";//附加的备注
    /**
     * packageCode is a String and packageId an int under the same sign convention; the goods
     * constructors set them to "0" and 0 together.
     */
    public String packageCode;//套餐的字段   0 主商品  >0 普通做法  <0 商品规格统计
    public int packageId;//套餐的字段 0 主商品  >0 普通做法  <0 商品规格统计
    /**
     * Three values are listed, but any int is accepted and nothing here enforces that range.
     */
    public int isPackage;//0 单点产品  1套餐主商品 2套餐子商品
    public float realPrice = 0;//实际价格 选择口味之后的现阶段金额
    public List<GoodsSpec> goodsSpecList;//选择的商品规则集合
    /**
     * Every new line starts with the quantity returned by ContextUtil.amountCount("1") parsed as a
     * float, whichever constructor is used; a non-numeric result makes construction throw
     * NumberFormatException.
     */
    public float amount = Float.parseFloat(ContextUtil.amountCount("1"));//点菜的数量
    public float give_amount= 0;//赠送的数量
    public int editabele = 1;//该商品能否修改
    public int editableWODelete = 1;//该商品能否修改删除
    public float fullAndGivePrice = 0;//此商品的满减价格
    /**
     * A starting value of -1 cannot be a list index, so it stays apart from any real position.
     */
    public int muchBuyPosition = -1;//多买优惠中第几件优惠
    public int id;
    public int table_id;
    public String billCode;
    public int good_id;//挂单保存时的商品 id, 0 是套餐母项
    public String good_spec;
    public String packageName;
    public String grouptId;
    public int goodsStatus;
    public int changeFlag;
    /**
     * spec_price has no getter or setter, and package_spec_price has only a getter; both start at
     * 0 and change only through the public fields.
     */
    public float spec_price = 0;//规格加价
    public float package_spec_price = 0;
    /**
     * Starts at 0 and has only a getter, so it is set through the public field.
     */
    public int isWeight_pul;

    public HaveChooseItem(Goods Goods, int count) {
        this.Goods = Goods;
        this.packageCode = "0";
        this.packageId = 0;
        this.isPackage = 0;
        this.goodsSpecList = new ArrayList<>();
    }

    public HaveChooseItem(Goods Goods, int count, Context context) {
        // The Context is not stored; this behaves exactly like the two-argument constructor.
        this(Goods, count);
    }

    /**
     * Used when an item is read back from pos_have_choose_item or copied from the order helper's
     * item: Goods stays null until the caller sets it.
     */
    public HaveChooseItem() {
        // Here packageCode stays null while packageId and isPackage keep 0, whereas the goods
        // constructors set packageCode to "0".
        goodsSpecList = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTable_id() {
        return table_id;
    }

    public void setTable_id(int table_id) {
        this.table_id = table_id;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public int getgood_id() {
        return good_id;
    }

    public void setgood_id(int good_id) {
        this.good_id = good_id;
    }

    public Goods getGoods() {
        return Goods;
    }

    public void setGoods(Goods Goods) {
        this.Goods = Goods;
    }

    public float getDicount() {
        return dicount;
    }

    public void setDicount(float dicount) {
        this.dicount = dicount;
    }

    public float getChangedPrice() {
        return changedPrice;
    }

    public void setChangedPrice(float changedPrice) {
        this.changedPrice = changedPrice;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public String getRemarksStr() {
        return remarksStr;
    }

    public void setRemarksStr(String remarksStr) {
        this.remarksStr = remarksStr;
    }

    public String getGood_spec() {
        return good_spec;
    }

    public void setGood_spec(String good_spec) {
        this.good_spec = good_spec;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGrouptId() {
        return grouptId;
    }

    public void setGrouptId(String grouptId) {
        this.grouptId = grouptId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getGive_amount() {
        return give_amount;
    }

    public void setGive_amount(float give_amount) {
        this.give_amount = give_amount;
    }

    public int getEditabele() {
        return editabele;
    }

    public void setEditabele(int editabele) {
        this.editabele = editabele;
    }

    public int getEditableWODelete() {
        return editableWODelete;
    }

    public void setEditableWODelete(int editableWODelete) {
        this.editableWODelete = editableWODelete;
    }

    public String getGiveReason() {
        return giveReason;
    }

    public void setGiveReason(String giveReason) {
        this.giveReason = giveReason;
    }

    public float getFullAndGivePrice() {
        return fullAndGivePrice;
    }

    public void setFullAndGivePrice(float fullAndGivePrice) {
        this.fullAndGivePrice = fullAndGivePrice;
    }

    public int getMuchBuyPosition() {
        return muchBuyPosition;
    }

    public void setMuchBuyPosition(int muchBuyPosition) {
        this.muchBuyPosition = muchBuyPosition;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    public List<GoodsSpec> getGoodsSpecList() {
        return goodsSpecList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up in this item.
     */
    public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    public int getIsWeight_pul() {
        return isWeight_pul;
    }

    public float getPackage_spec_price() {
        return package_spec_price;
    }

    /**
     * A shallow copy: Goods, the specs and goodsSpecList are shared with the original.
     */
    @Override
    public HaveChooseItem clone() throws CloneNotSupportedException {
        // Because the copy shares goodsSpecList, adding or removing a spec on either line changes
        // both unless one of them is first given a new list.
        return (HaveChooseItem) super.clone();
    }
}
