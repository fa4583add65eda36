/*
 * Holds one chosen order line: a Goods reference, amount, discount, real price, remarks, package
 * data and a list of chosen specs. Every field is public and also has a getter and setter, so
 * callers may use either route with the same effect. Each constructor creates a fresh empty spec
 * list, so the list is non-null until setGoodsSpecList or a direct assignment replaces it.
 */
package sytadex.common.orderhelper.Entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OHHaveChooseItem {

    public String getGrouptId() {
        return grouptId;
    }

    public void setGrouptId(String grouptId) {
        this.grouptId = grouptId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public Goods getGoods() {
        return Goods;
    }

    public void setGoods(Goods goods) {
        Goods = goods;
    }


    public float getDicount() {
        return dicount;
    }

    public void setDicount(float dicount) {
        this.dicount = dicount;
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

    /**
     * Returns the item's own list, not a copy, so adding a GoodsSpec through it changes this item.
     */
    public List<GoodsSpec> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    public int id;
    public String billCode;
    /**
     * Named like its type: in expressions inside this class, Goods means this field, which is why
     * setGoods can assign Goods = goods without this.
     */
    public Goods Goods;
    public String packageName;
    /**
     * dicount starts at 100 and realPrice at 0; no method here derives realPrice from dicount,
     * amount or the Goods prices, so it stays 0 until set.
     */
    public float dicount = 100;
    public float realPrice = 0;
    public String remarksStr = "";
    public String packageCode;
    public float give_amount = 0;
    public String grouptId;
    public float amount;
    public int packageId;
    public int isPackage;
    public List<GoodsSpec> goodsSpecList;

    /**
     * Unlike the other two constructors, leaves Goods and the package strings null and amount,
     * packageId and isPackage at 0.
     */
    public OHHaveChooseItem() {
        goodsSpecList = new ArrayList<>();
    }


    public OHHaveChooseItem(Goods Goods, int count) {
        // Keeps the caller's Goods object itself, so later setter calls on it show through this
        // item; pass a clone for an independent line.
        this.Goods = Goods;
        this.amount = 1;
        packageCode = "0";
        packageId = 0;
        isPackage = 0;
        goodsSpecList = new ArrayList<>();
    }

    public OHHaveChooseItem(Goods Goods, int count, Context context) {
        this.Goods = Goods;
        this.amount = 1;
        packageCode = "0";
        packageId = 0;
        isPackage = 0;
        goodsSpecList = new ArrayList<>();
    }

}
