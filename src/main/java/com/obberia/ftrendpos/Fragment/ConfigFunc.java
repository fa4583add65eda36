package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.GoodsKindDB;
import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.DBControl.MembershipDB;
import com.obberia.ftrendpos.DBControl.PackageGoodsDB;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.PaymentDB;
import com.obberia.ftrendpos.DBControl.PromotionAndCategoryDB;
import com.obberia.ftrendpos.DBControl.PromotionAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PromotionDB;
import com.obberia.ftrendpos.DBControl.PromotionMuchDiscountDB;
import com.obberia.ftrendpos.DBControl.SalesDetailTableDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.DBControl.TimeBucketDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndCategory;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Entity.TimeBucket;

import java.util.List;

/**
 *Class:ConfigFunc
 *Remark:设置模块中的操作
 */
public class ConfigFunc {
    /**
     * ConfigFunc holds only the context. Every method builds a fresh DB helper from it and returns
     * the helper's result without changing it.
     */
    private Context context;
    public ConfigFunc(Context ctx){
        this.context = ctx;
    }

    //  获取打折信息
    public List<PromotionMuchDiscount> getAllPromotionMuchDiscount() {
        PromotionMuchDiscountDB pmdb = new PromotionMuchDiscountDB(context);
        // The raw List cast is unchecked. If the helper returns elements of another type, that
        // only surfaces as a ClassCastException where an element is used. The same applies to
        // every (List) cast below.
        List<PromotionMuchDiscount> pmlist = (List) pmdb.selectAllData();
        return pmlist;
    }

    public List<SellEasilyGoods> getSellEasilyList() {
        SalesDetailTableDB sdtdb = new SalesDetailTableDB(context);
        List<SellEasilyGoods> selleasilylist = sdtdb.selectSellEasilyGoods();
        return selleasilylist;
    }

    //获取类别折扣信息
    public List<PromotionAndCategory> getAllPromotionAndCategory() {
        PromotionAndCategoryDB db = new PromotionAndCategoryDB(context);
        List<PromotionAndCategory> list = (List) db.selectAllData();
        return list;
    }


    //  获取商品折扣信息
    public List<PromotionAndGoods> getAllPromotionAndGoods() {
        PromotionAndGoodsDB db = new PromotionAndGoodsDB(context);
        List<PromotionAndGoods> list = (List) db.selectAllData();
        return list;
    }

    /**
     * Returns whatever MembershipDB.insertAData returns for the insert.
     */
    public long addMember(Membership ms) {
        MembershipDB msdb = new MembershipDB(this.context);
        return msdb.insertAData(ms);
    }

    public List<MemGrade> getAllMemberGrade() {
        MemberGradeDB db = new MemberGradeDB(this.context);
        List<MemGrade> grdes = (List) db.selectAllData();
        return grdes;
    }

    public List<Membership> getAllMemberShip() {
        MembershipDB db = new MembershipDB(this.context);
        List<Membership> ships = (List) db.selectAllData();
        return ships;
    }

    public List<SalesTable> getSalesByTimeStamp(long selectADataByTimeStamp) {
        SalesTableDB sdb = new SalesTableDB(context);
        // The parameter is the timestamp value itself, passed straight to the query.
        List<SalesTable> sts = (List) sdb.selectADataByTimeStamp(selectADataByTimeStamp);
        return sts;
    }

    /**
     * Looks up by package code, and the result list is returned as the helper gives it.
     */
    public List<PackageGoods> getPGoodsByPGCode(int goodscode) {
        PackageGoodsDB pgdb = new PackageGoodsDB(this.context);
        List<PackageGoods> pgs = pgdb.selectGoodsByPCode(goodscode);
        return pgs;
    }

    public List<PackageGroup> getGroupBypacageCode(int packagecode) {
        PackageGroupDB pgdb = new PackageGroupDB(this.context);
        List<PackageGroup> groups = pgdb.selectGroupByPackageCode(packagecode);
        return groups;
    }

    public List<TimeBucket> getAllTimePeroid() {
        TimeBucketDB tpdb = new TimeBucketDB(context);
        List<TimeBucket> foodCityList = (List) tpdb.selectAllData();
        return foodCityList;
    }

    /**
     * The next big-kind code comes from GoodsKindDB, not from this class.
     */
    public String getAutoBigKind() {
        GoodsKindDB goodBigKindDb = new GoodsKindDB(context);
        return goodBigKindDb.getBigKindAutoCode();
    }

    //获取大类种类列表
    public List<GoodsKind> selectAllGoodsBigKind() {
        GoodsKindDB goodsKindDb = new GoodsKindDB(context);
        List<GoodsKind> goodsKinds = (List) goodsKindDb.selectBigKindData();
        // The log line calls toString on the result. A null list from selectBigKindData therefore
        // throws here instead of being returned to the caller.
        Log.i("ConfigFunc","---->selectAllGoodsBigKind"+goodsKinds.toString());
        return goodsKinds;
    }

    //获取小类编码
    public String getAutoSmallCode() {
        GoodsKindDB goodsSmallKindDB = new GoodsKindDB(context);
        return goodsSmallKindDB.getSmallKindAutoCode();

    }

    //增加大类种类
    public long insertGoodsBigKind(GoodsKind goodsBigKind) {
        GoodsKindDB goodBigKindDb = new GoodsKindDB(context);
        return goodBigKindDb.insertAData(goodsBigKind);
    }

    //删除小类种类
    public boolean deleteGoodsSmallKind(GoodsKind goodsSmallKind) {
        GoodsKindDB goodsSmallKindDB = new GoodsKindDB(context);
        return goodsSmallKindDB.deleteASmallKindData(goodsSmallKind);
    }

    //根据大类查询小类种类
    public List<GoodsKind> selectSmallsByBig(GoodsKind goodsBigKind) {
        GoodsKindDB goodKindDb = new GoodsKindDB(context);
        List<GoodsKind> smallKinds = goodKindDb.selectSomeDatas(goodsBigKind);
        return smallKinds;
    }

    //获取小类种类列表
    public List<GoodsKind> selectAllGoodsSmallKind() {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        List<GoodsKind> goodsSmallKinds = (List) goodSmallKindDb.selectAllSmallKindData();
        return goodsSmallKinds;
    }

    //获取支付方式列表
    public List<Payment> selectAllPayment() {
        PaymentDB db = new PaymentDB(context);
        List<Payment> payments = (List) db.selectAllData();
        return payments;
    }

    //根据id获取支付方式(含已删除的)
    public Payment selectAllPaymentById(int id) {
        PaymentDB db = new PaymentDB(context);
        List<Payment> payments = (List) db.selectAll();
        for (int i = 0; i < payments.size(); i++) {
            if (payments.get(i).getId() == id) {
                return payments.get(i);
            }
        }
        return null;
    }

    //获取折扣
    public List<Promotion> getAllDiscount() {
        PromotionDB db = new PromotionDB(context);
        List<Promotion> promotions = (List) db.selectADiscountData();
        return promotions;
    }

    //增加小类种类
    public long insertGoodsSmallKind(GoodsKind goodsSmallKind) {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        // Big and small kinds both go through GoodsKindDB.insertAData. Which kind is created
        // depends only on the GoodsKind passed in.
        long resul = goodSmallKindDb.insertAData(goodsSmallKind);
        return resul;
    }

    //修改小类种类
    public boolean updateGoodsSmallKind(GoodsKind goodsSmallKind) {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        boolean isresult = goodSmallKindDb.updateAData(goodsSmallKind);
        return isresult;
    }

    //修改商品信息
    public long updateAGoodInfo(Goods goods) {
        GoodsDB goodDb = new GoodsDB(context);
        long result = goodDb.updateAGoodsData(goods);
        return result;
    }

    //根据促销id获取类别折扣
    public PromotionAndCategory getDiscountRateByProId(String proId) {
        PromotionAndCategoryDB db = new PromotionAndCategoryDB(context);
        // The helper's result is cast to PromotionAndCategory. A result of another type throws
        // ClassCastException here, while a null result passes through.
        PromotionAndCategory pac = (PromotionAndCategory) db.selectADataByProId(proId);
        return pac;
    }

    //根据类别id获取类别折扣
    public PromotionAndCategory getDisCountRateByCat_id(String cat_id) {
        PromotionAndCategoryDB db = new PromotionAndCategoryDB(context);
        // Same cast rule as getDiscountRateByProId, but the lookup is by category id.
        PromotionAndCategory category = (PromotionAndCategory) db.selectADataByCatId(cat_id);
        return category;
    }

    //删除商品信息
    public boolean deleteSomeData(Goods goodsDetails) {
        GoodsDB gddb = new GoodsDB(context);
        boolean b = gddb.deleteSomeData(goodsDetails);
        return b;
    }

    //根据小类编码获取商品
    public List<Goods> getDetailByCode(String code) {
        GoodsDB gddb = new GoodsDB(context);
        List<Goods> detail = gddb.selectDetailsBySmall(code);
        return detail;
    }


    //使用Code   获取名称
    public String getSmallNameByCode(String code) {
        // Lookup by small-kind code. getSmallNameById below looks up by id instead.
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        return goodSmallKindDb.selectNameByCode(code);
    }

    //使用Id  获取名称
    public String getSmallNameById(String id) {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        String name = goodSmallKindDb.selectNameById(id);
        return name;
    }

    public List<Goods> selectDataDetailByPY(String py) {
        GoodsDB gddb = new GoodsDB(context);
        List<Goods> detail = gddb.selectDataByPY(py);
        return detail;
    }

    public List<SalesTable> selectSomeSalesTable(String date1, int loopstart, int len) {
        SalesTableDB stdb = new SalesTableDB(context);
        List<SalesTable> sts = stdb.selectAllData("","");
        return sts;
    }

    //使用Code  获取大类实体
    public GoodsKind getBigByCode(String codes) {
        GoodsKindDB goodBigKindDB = new GoodsKindDB(context);
        // The cast follows the same rule as the other single-record lookups: another type throws,
        // null passes through.
        GoodsKind gk = (GoodsKind) goodBigKindDB.selectABigData(codes);
        return gk;
    }
}
