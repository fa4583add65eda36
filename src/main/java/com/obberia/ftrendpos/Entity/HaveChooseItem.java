package com.obberia.ftrendpos.Entity;

import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一整合之后
 * */

public class HaveChooseItem {
    public Goods Goods;
    public GoodsSpec tasteSpec;//选择的口味
    public GoodsSpec waySpec;//选择的做法
    /**
     * Starts at 100, the same default as HaveChooseCashingMessage.mainDiscount.
     */
    public float dicount = 100;//折扣
    public float changedPrice = 0;//改价金额
    public String giveReason ;//赠送的原因
    public String remarksStr = "";//附加的备注
    /**
     * A new item starts as "0" and 0 here, which marks it as main goods.
     */
    public String packageCode;//套餐的字段   0 主商品  >0 普通做法  <0 商品规格统计
    public int packageId;//套餐的字段 0 主商品  >0 普通做法  <0 商品规格统计
    public int isPackage;//0 单点产品  1套餐主商品 2套餐子商品
    public float realPrice = 0;//实际价格 选择口味之后的现阶段金额
    public List<GoodsSpec> goodsSpecList;//选择的商品规则集合
    /**
     * The initial quantity comes from ContextUtil.amountCount("1"). Float.parseFloat throws if
     * that result is not numeric.
     */
    public float amount = Float.parseFloat(ContextUtil.amountCount("1"));//点菜的数量
    public float give_amount= 0;//赠送的数量
    public int editabele = 1;//该商品能否修改
    public int editableWODelete = 1;//该商品能否修改删除
    public float fullAndGivePrice = 0;//此商品的满减价格
    /**
     * -1 means the item has no position in a multi-buy offer.
     */
    public int muchBuyPosition = -1;//多买优惠中第几件优惠

    /**
     * Sets the item up as a single, non-package item with an empty spec list.
     */
    public HaveChooseItem(Goods Goods, int count) {
        this.Goods = Goods;
        this.packageCode = "0";
        this.packageId = 0;
        this.isPackage = 0;
        this.goodsSpecList = new ArrayList<>();
    }

}
