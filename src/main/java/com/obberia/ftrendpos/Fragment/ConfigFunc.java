/*
 * Wraps database operations behind one object. Each method builds a fresh DB helper from the
 * stored Context, makes one call on it and returns the result, so the Context is the only state.
 * Many list results pass through a raw List cast, which means element types are not checked at
 * that point. Only two methods add logic: selectAllPaymentById searches the full payment list in
 * memory, and selectSomeSalesTable cuts one page out of a day's sales.
 */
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
     * Kept for the object's lifetime and handed to every DB helper constructed below.
     */
    private Context context;
    public ConfigFunc(Context ctx){
        this.context = ctx;
    }

    //  获取打折信息
    public List<PromotionMuchDiscount> getAllPromotionMuchDiscount() {
        PromotionMuchDiscountDB pmdb = new PromotionMuchDiscountDB(context);
        // The raw (List) cast is an unchecked conversion, so a wrong element type would surface
        // only when an element is read.
        return (List) pmdb.selectAllData();
    }

    public List<SellEasilyGoods> getSellEasilyList() {
        SalesDetailTableDB sdtdb = new SalesDetailTableDB(context);
        // Returned directly without a cast, because the call already yields a typed list.
        return sdtdb.selectSellEasilyGoods();
    }

    //获取类别折扣信息
    public List<PromotionAndCategory> getAllPromotionAndCategory() {
        PromotionAndCategoryDB db = new PromotionAndCategoryDB(context);
        return (List) db.selectAllData();
    }


    //  获取商品折扣信息
    public List<PromotionAndGoods> getAllPromotionAndGoods() {
        PromotionAndGoodsDB db = new PromotionAndGoodsDB(context);
        return (List) db.selectAllData();
    }

    public long addMember(Membership ms) {
        MembershipDB msdb = new MembershipDB(this.context);
        // Passes back the long from insertAData unchanged.
        return msdb.insertAData(ms);
    }

    public List<MemGrade> getAllMemberGrade() {
        MemberGradeDB db = new MemberGradeDB(this.context);
        return (List) db.selectAllData();
    }

    public List<Membership> getAllMemberShip() {
        MembershipDB db = new MembershipDB(this.context);
        return (List) db.selectAllData();
    }

    public List<SalesTable> getSalesByTimeStamp(long selectADataByTimeStamp) {
        SalesTableDB sdb = new SalesTableDB(context);
        return (List) sdb.selectADataByTimeStamp(selectADataByTimeStamp);
    }

    public List<PackageGoods> getPGoodsByPGCode(int goodscode) {
        PackageGoodsDB pgdb = new PackageGoodsDB(this.context);
        return pgdb.selectGoodsByPCode(goodscode);
    }

    public List<PackageGroup> getGroupBypacageCode(int packagecode) {
        PackageGroupDB pgdb = new PackageGroupDB(this.context);
        return pgdb.selectGroupByPackageCode(packagecode);
    }

    public List<TimeBucket> getAllTimePeroid() {
        TimeBucketDB tpdb = new TimeBucketDB(context);
        return (List) tpdb.selectAllData();
    }

    public String getAutoBigKind() {
        GoodsKindDB goodBigKindDb = new GoodsKindDB(context);
        return goodBigKindDb.getBigKindAutoCode();
    }

    //获取大类种类列表
    public List<GoodsKind> selectAllGoodsBigKind() {
        GoodsKindDB goodsKindDb = new GoodsKindDB(context);
        List<GoodsKind> goodsKinds = (List) goodsKindDb.selectBigKindData();
        // Builds and logs the whole list's string form on every call, so the cost grows with the
        // number of categories.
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
        return goodKindDb.selectSomeDatas(goodsBigKind);
    }

    //获取小类种类列表
    public List<GoodsKind> selectAllGoodsSmallKind() {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        return (List) goodSmallKindDb.selectAllSmallKindData();
    }

    //获取支付方式列表
    public List<Payment> selectAllPayment() {
        PaymentDB db = new PaymentDB(context);
        return (List) db.selectAllData();
    }

    //根据id获取支付方式(含已删除的)
    public Payment selectAllPaymentById(int id) {
        PaymentDB db = new PaymentDB(context);
        // Reads every payment through selectAll rather than the selectAllData used by
        // selectAllPayment.
        List<Payment> payments = (List) db.selectAll();
        // Linear scan that returns the first match, or null when no id matches. Example: with ids
        // [1, 3, 7], id 3 returns the second element and id 5 returns null.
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
        return (List) db.selectADiscountData();
    }

    //增加小类种类
    public long insertGoodsSmallKind(GoodsKind goodsSmallKind) {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        return goodSmallKindDb.insertAData(goodsSmallKind);
    }

    //修改小类种类
    public boolean updateGoodsSmallKind(GoodsKind goodsSmallKind) {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        return goodSmallKindDb.updateAData(goodsSmallKind);
    }

    //修改商品信息
    public long updateAGoodInfo(Goods goods) {
        GoodsDB goodDb = new GoodsDB(context);
        return goodDb.updateAGoodsData(goods);
    }

    //根据促销id获取类别折扣
    public PromotionAndCategory getDiscountRateByProId(String proId) {
        PromotionAndCategoryDB db = new PromotionAndCategoryDB(context);
        // Casts the single looked-up object to PromotionAndCategory.
        return (PromotionAndCategory) db.selectADataByProId(proId);
    }

    //根据类别id获取类别折扣
    public PromotionAndCategory getDisCountRateByCat_id(String cat_id) {
        PromotionAndCategoryDB db = new PromotionAndCategoryDB(context);
        return (PromotionAndCategory) db.selectADataByCatId(cat_id);
    }

    //删除商品信息
    public boolean deleteSomeData(Goods goodsDetails) {
        GoodsDB gddb = new GoodsDB(context);
        return gddb.deleteSomeData(goodsDetails);
    }

    //根据小类编码获取商品
    public List<Goods> getDetailByCode(String code) {
        GoodsDB gddb = new GoodsDB(context);
        return gddb.selectDetailsBySmall(code);
    }


    //使用Code   获取名称
    public String getSmallNameByCode(String code) {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        return goodSmallKindDb.selectNameByCode(code);
    }

    //使用Id  获取名称
    public String getSmallNameById(String id) {
        GoodsKindDB goodSmallKindDb = new GoodsKindDB(context);
        return goodSmallKindDb.selectNameById(id);
    }

    public List<Goods> selectDataDetailByPY(String py) {
        GoodsDB gddb = new GoodsDB(context);
        return gddb.selectDataByPY(py);
    }

    public List<SalesTable> selectSomeSalesTable(String date1, int loopstart, int len) {
        SalesTableDB stdb = new SalesTableDB(context);
        // The sales paid on the day date1 ("yyyy-MM-dd"), then len of them from loopstart on.
        List<SalesTable> sts = stdb.selectjiaobanData(date1 + " 00:00:00", date1 + " 23:59:59");
        // Both bounds are clamped to the list size. With 5 sales, loopstart 3 and len 4 give
        // subList(3, 5), which is 2 items; loopstart 10 gives subList(5, 5), which is empty. A
        // negative loopstart, or a negative len that puts the end before the start, makes subList
        // throw. The result is a view backed by sts.
        return sts.subList(Math.min(loopstart, sts.size()), Math.min(loopstart + len, sts.size()));
    }

    //使用Code  获取大类实体
    public GoodsKind getBigByCode(String codes) {
        GoodsKindDB goodBigKindDB = new GoodsKindDB(context);
        // Casts the single result of selectABigData to GoodsKind.
        return (GoodsKind) goodBigKindDB.selectABigData(codes);
    }
}
