/*
 * Seeds the local database with a fixed set of sample restaurant data through the DB helper
 * classes, each built from the stored Context. AddDishTestData is the entry point, and its call
 * order matters: units, kinds and specs come before goods, and goods before the packages and
 * promotions that name goods ids. Several methods build one entity, insert it, then change some
 * fields on the same object and insert it again, so any field set for one row carries into the
 * next unless it is reset. Some child rows take their parent link from the value insertAData
 * returns, while others use hard-coded ids that match the ids passed in by earlier methods.
 * getBigData and getGoodsData read data back instead of writing it.
 */
package com.obberia.ftrendpos.Test;

import android.content.Context;

import com.obberia.ftrendpos.DBControl.AuthAndUserRDB;
import com.obberia.ftrendpos.DBControl.GoodsAndSpecDB;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.GoodsKindDB;
import com.obberia.ftrendpos.DBControl.GoodsSpecDB;
import com.obberia.ftrendpos.DBControl.GoodsUnitDB;
import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.DBControl.MembershipDB;
import com.obberia.ftrendpos.DBControl.PackageDB;
import com.obberia.ftrendpos.DBControl.PackageGoodsDB;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.PaymentDB;
import com.obberia.ftrendpos.DBControl.PromotionAndCategoryDB;
import com.obberia.ftrendpos.DBControl.PromotionAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PromotionBuyAndGiveDB;
import com.obberia.ftrendpos.DBControl.PromotionDB;
import com.obberia.ftrendpos.DBControl.PromotionMuchDiscountDB;
import com.obberia.ftrendpos.DBControl.PromotionSatisfyReduceDB;
import com.obberia.ftrendpos.DBControl.TimeBucketDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.DBControl.VoucherDB;
import com.obberia.ftrendpos.Entity.AuthAndUserR;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsAndSpec;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.GoodsUnit;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndCategory;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;
import com.obberia.ftrendpos.Entity.TimeBucket;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.Util.shortName.MD5;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库测试初始化
 */
public class DBTest {

    /**
     * Context handed to every DB helper this class creates, so each helper works against the same
     * application database.
     */
    Context cx;

    public DBTest(Context _cx)
    {
        this.cx=_cx;
    }
    //添加类别的测试数据
    public void AddBigKindForTest()
    {
        // Creates three first-level kinds with ids 1..3 and codes "1".."3", all with parent "-1",
        // then twelve second-level kinds.
        GoodsKindDB db=new GoodsKindDB(cx);

        //一级类别
        int id=1;
        //中文热菜


        for (int i = 1; i <4; i++) {
            GoodsKind bigKind=new GoodsKind(id++, "" + i, "热菜", "rc", "-1", "admin", "2015", "admin", "2015", 0);

            db.insertAData(bigKind);
        }

        //二级类别
        int last_id=4;
        // The nested loops run 3 × 4 = 12 times and give ids 4..15. Ids 4–7 get parent "1", 8–11
        // get parent "2" and 12–15 get parent "3", because the parent is the outer index i turned
        // into a string.
        for(int i=1;i<4;i++)
        for (int j=0;j<4;j++) {
            // A new ConfigFunc is built on each pass, and getAutoSmallCode supplies the code for
            // each second-level kind.
            GoodsKind smallKind=new GoodsKind(last_id,new ConfigFunc(cx).getAutoSmallCode(), "小类", "xl", i + "", "admin", "2015", "admin", "2015", 0);
            last_id++;

            db.insertAData(smallKind);
        }
    }
    public void AddUnit()
    {
        // One GoodsUnit object is used for both rows. The second insert changes only the id, code
        // and name, so it keeps the first row's timestamp and empty audit fields.
        GoodsUnit unit=new GoodsUnit();
        unit.setId(1);
        unit.setGoods_unit_code("1");
        unit.setGoods_unit_name("盘");
        unit.setIs_deleted(0);
        unit.setLast_update_at(NetTimeUtil.getLocalTime());
        unit.setLast_update_by("");
        unit.setCreate_at("");
        unit.setCreate_by("");
        unit.setMemo("");
        GoodsUnitDB db=new GoodsUnitDB(cx);
        db.insertAData(unit);
        unit.setId(2);
        unit.setGoods_unit_code("2");
        unit.setGoods_unit_name("个");
        db.insertAData(unit);
    }
    //获取大类的测试数据
    public void getBigData()
    {
        // Reads back the first-level kinds; the result is cast to ArrayList, so selectBigKindData
        // must return one.
        GoodsKindDB db=new GoodsKindDB(cx);
       try {
           db.open();
       }catch (Exception e)
       {
           e.printStackTrace();
       }finally {
           if(db!=null)
           {
               db.closeclose();
           }
       }
        //取所有的大类
        ArrayList<GoodsKind> GBK= (ArrayList<GoodsKind>) db.selectBigKindData();
        for(int i=0;i<GBK.size();i++)
        {

        }
    }
    //取类别1到3中的商品
    public void getGoodsData()
    {
        // Queries goods for kinds "1", "2" and "3" in turn. Each result replaces the last one in
        // the same variable.
        GoodsDB db=new GoodsDB(cx);

        try {
            db.open();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null)
            {
                db.closeclose();
            }
        }
        ArrayList<Goods> goods;
        for(int i=1;i<4;i++) {
            goods = (ArrayList<Goods>) db.selectDetailsByKind(i + "");
        }
    }
    //创建测试优惠券
    public void AddVoucher()
    {
        // Inserts a voucher with face value 10, then a payment method with code "DJQ" that points
        // at it. The voucher's row id returned by insertAData is narrowed to int for that link.
        Voucher voucher=new Voucher();
        voucher.setVoucher_name("10元代金券");
        voucher.setFace_value(10);
        voucher.setStart_datetime("2015-07-09 00:00:00");
        voucher.setEnd_datetime("2017-07-08 00:00:00");
        voucher.setLast_update_by("");
        voucher.setLast_update_at("");
        voucher.setCreate_at("");
        voucher.setCreate_by("");
        VoucherDB db=new VoucherDB(cx);
        long v_id=db.insertAData(voucher);
        PaymentDB db1=new PaymentDB(cx);
        // The first constructor argument is 0 here, while AddPayment uses 1..5 for its methods.
        Payment pt=new Payment(0,"DJQ","代金券",1,1,0,1,1,"0","本币",1,0);
        pt.setVoucher_id((int) v_id);
        db1.insertAData(pt);
    }
    //创建测试数据
    public void AddDishTestData()
    {
        // Order of seeding: AddSpec must run before AddGoodsDetailTest, because every good is
        // linked to spec ids 1 and 2. AddGoodsDetailTest also adds the packages and promotions
        // itself.
        AddUnit();
        AddBigKindForTest();
        //添加规格表
        AddSpec();
        AddGoodsDetailTest();

        AddTimeBuckut();
        AddPayment();
        AddDiscount();
        AddUser();
        AddMember();
        AddMemberGrade();
        AddVoucher();
    }


    /**
     * Inserts five promotions by reusing one Promotion object, plus the detail rows for each.
     * Every detail row takes its parent id from the value returned by insertAData, not from the
     * setId value. The code parameter is not read here.
     */
    public void addPromotion(List<String> code) {
        //添加优惠活动
        //添加单品特价
        Promotion promotion=new Promotion();
        promotion.setId(1);
        promotion.setIs_deleted(0);
        promotion.setLast_update_at("");
        promotion.setLast_update_by("");
        promotion.setApply_to_fri(1);   promotion.setApply_to_mon(1);
        promotion.setApply_to_sat(1);   promotion.setApply_to_sun(1);
        promotion.setApply_to_thu(1);   promotion.setApply_to_tue(1);
        promotion.setApply_to_wed(1);
        promotion.setAudite_at("");
        promotion.setAudite_by("");
        promotion.setCreate_by("");
        promotion.setCreate_at("");

        promotion.setStart_date("2015-07-09 00:00:00");
        promotion.setEnd_date("2017-07-09 00:00:00");
        //设置阶段的开始时间和结束时间
        promotion.setStarting_time("");
        promotion.setEnd_time("");

        promotion.setFor_customer_type(2);
        promotion.setMem_grade_id(1);
        promotion.setMemo("");
        promotion.setPromotion_name("单品特价");
        promotion.setPromotion_status(1);
        promotion.setPromotion_type(2);
        PromotionDB db=new PromotionDB(cx);
        // The returned row id is turned into a string and parsed back to int to link the
        // special-price row.
        long id=db.insertAData(promotion);
        PromotionAndGoods pag=new PromotionAndGoods();

        //直接插入活动的商品
        pag.setPromotion_id(Integer.parseInt(id+""));
        pag.setIs_deleted(0);
        // Goods 15 gets rate 0.7. Goods ids here and below fall within 1..30, the ids
        // AddGoodsDetailTest passes to the Goods constructor.
        pag.setGoods_id(15);
        pag.setDiscount_rate(0.7f);
        PromotionAndGoodsDB db1=new PromotionAndGoodsDB(cx);
        db1.insertAData(pag);

        //买赠

        promotion.setId(2);
        promotion.setIs_deleted(0);
        promotion.setLast_update_at("");
        promotion.setLast_update_by("");
        promotion.setApply_to_fri(1);   promotion.setApply_to_mon(1);
        promotion.setApply_to_sat(1);   promotion.setApply_to_sun(1);
        promotion.setApply_to_thu(1);   promotion.setApply_to_tue(1);
        promotion.setApply_to_wed(1);
        // is_use is set only in this block, but because the object is reused, the later promotions
        // of types 6, 5 and 7 are also inserted with is_use 1.
        promotion.setIs_use(1);
        promotion.setAudite_at("");
        promotion.setAudite_by("");
        promotion.setCreate_by("");
        promotion.setCreate_at("");
        promotion.setStarting_time("");
        promotion.setStart_date("2015-07-09 00:00:00");
        promotion.setEnd_date("2017-07-09 00:00:00");
        promotion.setEnd_time("");
        promotion.setFor_customer_type(2);
        promotion.setMem_grade_id(1);
        promotion.setMemo("");
        promotion.setPromotion_name("买赠");
        promotion.setPromotion_status(1);
        promotion.setPromotion_type(4);
        PromotionDB db2=new PromotionDB(cx);
        long id1=db2.insertAData(promotion);
        // Three buy-and-give rules hang off the same promotion, all for goods 6: buy 2 get 1 of
        // goods 6, buy 2 get 1 of goods 7, and buy 3 get 1 of goods 8.
        PromotionBuyAndGive promotionBuyAndGive=new PromotionBuyAndGive();
        promotionBuyAndGive.setId(1);
        promotionBuyAndGive.setDiet_promotion_id((int) id1);
        promotionBuyAndGive.setGive_goods_id(6);
        promotionBuyAndGive.setGive_num(1);
        promotionBuyAndGive.setBuy_num(2);
        promotionBuyAndGive.setGoods_id(6);
        promotionBuyAndGive.setIs_deleted(0);
        PromotionBuyAndGiveDB dbp=new PromotionBuyAndGiveDB(cx);
        dbp.insertAData(promotionBuyAndGive);
         promotionBuyAndGive=new PromotionBuyAndGive();
        promotionBuyAndGive.setDiet_promotion_id((int) id1);
        promotionBuyAndGive.setId(2);
        promotionBuyAndGive.setGive_goods_id(7);
        promotionBuyAndGive.setGive_num(1);
        promotionBuyAndGive.setBuy_num(2);
        promotionBuyAndGive.setGoods_id(6);
        promotionBuyAndGive.setIs_deleted(0);
        dbp.insertAData(promotionBuyAndGive);
        promotionBuyAndGive=new PromotionBuyAndGive();
        promotionBuyAndGive.setDiet_promotion_id((int) id1);
        promotionBuyAndGive.setId(3);
        promotionBuyAndGive.setGive_goods_id(8);
        promotionBuyAndGive.setGive_num(1);
        promotionBuyAndGive.setBuy_num(3);
        promotionBuyAndGive.setGoods_id(6);
        promotionBuyAndGive.setIs_deleted(0);
        dbp.insertAData(promotionBuyAndGive);

        //再买优惠
        promotion.setId(3);
        promotion.setIs_deleted(0);
        promotion.setLast_update_at("");
        promotion.setLast_update_by("");
        promotion.setApply_to_fri(1);   promotion.setApply_to_mon(1);
        promotion.setApply_to_sat(1);   promotion.setApply_to_sun(1);
        promotion.setApply_to_thu(1);   promotion.setApply_to_tue(1);
        promotion.setApply_to_wed(1);
        promotion.setAudite_at("");
        promotion.setAudite_by("");
        promotion.setCreate_by("");
        promotion.setCreate_at("");

        promotion.setStarting_time("");
        promotion.setStart_date("2015-07-09 00:00:00");
        promotion.setEnd_date("2017-07-09 00:00:00");
        promotion.setEnd_time("");
        promotion.setFor_customer_type(2);
        promotion.setMem_grade_id(1);
        promotion.setMemo("");
        promotion.setPromotion_name("再买优惠");
        promotion.setPromotion_status(1);
        promotion.setPromotion_type(6);
        PromotionDB db3=new PromotionDB(cx);
        long id2=db3.insertAData(promotion);
        // pag3 is created here but filled and inserted only after the type 5 promotion, whose id
        // it carries.
        PromotionAndGoods pag3 =new PromotionAndGoods();
        // For goods 5, a quantity of 3 is paired with a discount value of 5.5.
        PromotionMuchDiscount promotionMuchDiscount=new PromotionMuchDiscount();
        promotionMuchDiscount.setDiet_promotion_id((int) id2);
        promotionMuchDiscount.setIs_deleted(0);
        promotionMuchDiscount.setDiscount((float) 5.5);
        promotionMuchDiscount.setQuantity(3);
        promotionMuchDiscount.setGoods_id(5);
        PromotionMuchDiscountDB db4p=new PromotionMuchDiscountDB(cx);
        db4p.insertAData(promotionMuchDiscount);

        promotion.setId(4);
        promotion.setIs_deleted(0);
        promotion.setLast_update_at("");
        promotion.setLast_update_by("");
        promotion.setApply_to_fri(1);   promotion.setApply_to_mon(1);
        promotion.setApply_to_sat(1);   promotion.setApply_to_sun(1);
        promotion.setApply_to_thu(1);   promotion.setApply_to_tue(1);
        promotion.setApply_to_wed(1);
        promotion.setAudite_at("");
        promotion.setAudite_by("");
        promotion.setCreate_by("");
        promotion.setCreate_at("");
        promotion.setStarting_time("");
        promotion.setStart_date("2015-07-09 00:00:00");
        promotion.setEnd_date("2017-07-09 00:00:00");
        promotion.setEnd_time("");
        promotion.setFor_customer_type(2);
        promotion.setMem_grade_id(1);
        promotion.setMemo("");
        promotion.setPromotion_name("再买优惠优惠");
        promotion.setPromotion_status(1);
        promotion.setPromotion_type(5);
        // The helper db3 from the previous block is reused for this and the next promotion insert.
        long id3=db3.insertAData(promotion);

        pag3.setPromotion_id((int) id3);
        pag3.setIs_deleted(0);
        // Goods 4 can be added for an amount of 15 alongside goods 3. The row is saved through
        // db1, the PromotionAndGoodsDB helper from the first block.
        pag3.setAdd_money_buy_goods_id(4);
        pag3.setAdd_money_buy_amount(15);
        //商品优惠
        pag3.setGoods_id(3);
        db1.insertAData(pag3);
        //满减优惠
        promotion.setId(5);
        promotion.setIs_deleted(0);
        promotion.setLast_update_at("");
        promotion.setLast_update_by("");
        promotion.setApply_to_fri(1);   promotion.setApply_to_mon(1);
        promotion.setApply_to_sat(1);   promotion.setApply_to_sun(1);
        promotion.setApply_to_thu(1);   promotion.setApply_to_tue(1);
        promotion.setApply_to_wed(1);
        promotion.setAudite_at("");
        promotion.setAudite_by("");
        promotion.setCreate_by("");
        promotion.setCreate_at("");
        promotion.setStarting_time("");
        promotion.setStart_date("2015-07-09 00:00:00");
        promotion.setEnd_date("2017-07-09 00:00:00");
        promotion.setEnd_time("");
        promotion.setFor_customer_type(2);
        promotion.setMem_grade_id(1);
        promotion.setMemo("");
        promotion.setPromotion_name("满减优惠");
        promotion.setPromotion_status(1);
        promotion.setPromotion_type(7);
       long  id11=db3.insertAData(promotion);
        // For goods 9, a satisfy threshold of 20 is paired with a reduction of 10.
        PromotionSatisfyReduce promotionSatisfyReduce=new PromotionSatisfyReduce();
        promotionSatisfyReduce.setId(1);
        promotionSatisfyReduce.setDiet_promotion_id((int) id11);
        promotionSatisfyReduce.setSatisfy(20);
        promotionSatisfyReduce.setReduction(10);
        promotionSatisfyReduce.setGoods_id(9);
        promotionSatisfyReduce.setIs_deleted(0);
        PromotionSatisfyReduceDB dbpe=new PromotionSatisfyReduceDB(cx);
        dbpe.insertAData(promotionSatisfyReduce);

    }
    //添加顾客信息
    public void AddMember()
    {
        // Member fields use sample values. The grade id 1 matches the grade that AddMemberGrade
        // inserts later in AddDishTestData.
        Membership ms=new Membership();
        ms.setMem_code("10150811000032");
        ms.setMem_name("张三");
        ms.setSex(0);
        ms.setBirthday("1983-09-09");
        ms.setPhone("13800000000");
        ms.setEmail("member@mail.example");
        ms.setCredentials_type("身份证");
        ms.setCredentials_code("000000000000000000");
        ms.setMem_grade_id(1);
        //时间保存为时间戳格式
        //有效期开始
        ms.setEffective_date(System.currentTimeMillis());
        //有效期结束
        ms.setExpired_date(System.currentTimeMillis()+1000000);
        //注册日期
        ms.setReg_date(System.currentTimeMillis());

        ms.setBuy_times(0);
        ms.setBuy_amount(0);
        //总积分
        ms.setTotal_point(0);
        //剩余积分
        ms.setRemaining_points(0);
        //充值金额
        ms.setRecharge_amount(0);
        //钱包余额
        ms.setWallet_balance(0);
        //查询密码
        ms.setPassword_for_query("123456");
        //交易密码
        ms.setPassword_for_trading("123456");
        ms.setMem_status(0);
        ms.setMemo("");
        ms.setCreate_by("");
        ms.setCreate_at(System.currentTimeMillis());
        ms.setLast_update_at(System.currentTimeMillis());
        ms.setLast_update_by("");
        ms.setIs_deleted(0);
        MembershipDB db=new MembershipDB(cx);
        db.insertAData(ms);
    }
    //添加测试会员等级
    public void AddMemberGrade()
    {
        // Builds a member grade with a points factor of 1.4 and a discount rate of 0.9. Its audit
        // times are epoch milliseconds, while other entities in this class use strings.
        MemGrade mg=new MemGrade();
        mg.setMem_grade_code("0001");
        mg.setMem_grade_name("银会员");
        //优惠积分优惠模式
        mg.setPreferential_policy(2);

        mg.setPoints_factor((float) 1.4);
        //会员价
        mg.setMem_price_used(1);
        //折扣
        mg.setDiscount_rate((float) 0.9);
        //是否参与积分生成
        mg.setTo_save_points(1);
        //套餐是否打折
        mg.setIs_package_disc(0);
        //是否可以参与优惠
        mg.setIs_promotion_disc(0);
        mg.setCreate_by("");
        mg.setCreate_at(System.currentTimeMillis());
        mg.setLast_update_by("");
        mg.setLast_update_at(System.currentTimeMillis());
        mg.setIs_deleted(0);
        MemberGradeDB db=new MemberGradeDB(cx);
        db.insertAData(mg);
    }

    //录入用户信息
    public void AddUser()
    {
        // Inserts one user, then grants authority rows by way of AddPosAuthAndUserR.
        User user=new User();
        //演示帐号
        user.setUser_code("9e20u39023qjdk0o9iwj2930");
        user.setUser_name("演示帐号");
        user.setUser_status(0);
        // The local password goes through MD5.get32MD5Str before it is stored.
        user.setPassword_for_local(MD5.get32MD5Str("DEMO_PASSWORD_PLACEHOLDER"));
        user.setBranch_id(0);
        user.setCreate_at("");
        user.setCreate_by("");
        user.setLast_update_by("");
        user.setLast_update_at("");
        user.setIs_deleted(0);
        user.setIc_code("1000");
        user.setIs_attendant(0);
        UserDB db=new UserDB(cx);
        // The returned row id is narrowed to int and passed on to AddPosAuthAndUserR.
        long id=db.insertAData(user);
        AddPosAuthAndUserR((int) id);
    }

    /**
     * Inserts package 1 with a total price of 30, a sale price of 28 and a takeout price of 25. It
     * then adds three groups for that package and eleven package-goods rows. The codes parameter
     * is not read.
     */
    public void AddPackage(ArrayList<String> codes)
    {
        com.obberia.ftrendpos.Entity.Package package1=new com.obberia.ftrendpos.Entity.Package();
        PackageDB db=new PackageDB(cx);
        package1.setId(1);
        package1.setPackage_name("肯德基豪华午餐");
        package1.setPackage_code("100");
        package1.setMnemonic("kdjhhwc");
        package1.setTotal_price(30);
        package1.setSale_price(28);
        package1.setTakeout_price(25);
        package1.setPackage_status(0);
        package1.setLast_sync_at("");
        package1.setLast_update_at("");
        package1.setLast_update_by("");
        package1.setIs_dirty(0);
        package1.setCreate_at("");
        package1.setCreate_by("");
        package1.setIs_deleted(0);
        db.insertAData(package1);
        PackageGroupDB db1=new PackageGroupDB(cx);
        PackageGroup pg=new PackageGroup();
        PackageGroup pg1=new PackageGroup();
        PackageGroup pgg=new PackageGroup();

        //唯一菜组
        pg.setId(1);
        pg.setPackage_id(1);
        pg.setGroup_name("热菜组");
        pg.setIs_main(1);
        pg.setQuantity_required(0);
        pg1.setId(2);
        pg1.setPackage_id(1);
        pg1.setGroup_name("凉菜组");
        pg1.setIs_main(0);
        pg1.setQuantity_required(2);
        pgg.setId(3);
        pgg.setPackage_id(1);
        pgg.setGroup_name("饮料");
        pgg.setIs_main(0);
        pgg.setQuantity_required(3);
        //多菜组

        db1.insertAData(pgg);

        db1.insertAData(pg);
        db1.insertAData(pg1);
        PackageGoodsDB db3=new PackageGoodsDB(cx);
        // Rows 1–4 place goods 1–4 in package 1. The first two are priced 15 each and the next two
        // 20 each.
        PackageGoods pg2=new PackageGoods();
        pg2.setId(1);
        pg2.setPackage_id(1);
        pg2.setGoods_id(1);
        pg2.setQuantity(2);
        pg2.setSale_price_in_package(15);
        db3.insertAData(pg2);
        PackageGoods pg3=new PackageGoods();
        pg3.setId(2);
        pg3.setPackage_id(1);
        pg3.setGoods_id(2);
        pg3.setQuantity(1);
        pg3.setSale_price_in_package(15);
        db3.insertAData(pg3);
        // pg3 is reused for rows 3 and 4, so each insert must come before its fields are
        // overwritten.
        pg3.setId(3);
        pg3.setPackage_id(1);
        pg3.setGoods_id(3);
        pg3.setQuantity(2);
        pg3.setSale_price_in_package(20);
        db3.insertAData(pg3);
        pg3.setId(4);
        pg3.setPackage_id(1);
        pg3.setGoods_id(4);
        pg3.setQuantity(1);
        pg3.setSale_price_in_package(20);
        db3.insertAData(pg3);
        // Rows 5–8 use package id 2 and rows 9–11 use package id 3; this method inserts a Package
        // row only for id 1.
        PackageGoods pg4=new PackageGoods();

        pg4.setId(5);
        pg4.setPackage_id(2);
        pg4.setGoods_id(5);
        pg4.setQuantity(1);
        pg4.setSale_price_in_package(15);
        db3.insertAData(pg4);

        PackageGoods pg5=new PackageGoods();
        pg5.setId(6);
        pg5.setPackage_id(2);
        pg5.setGoods_id(6);
        pg5.setQuantity(1);
        pg5.setSale_price_in_package(15);
        db3.insertAData(pg5);
        // pg5 is reused for rows 6 through 11. Only the id, package id, goods id and price change
        // between inserts.
        pg5.setId(7);
        pg5.setPackage_id(2);
        pg5.setGoods_id(7);
        pg5.setQuantity(1);
        pg5.setSale_price_in_package(25);
        db3.insertAData(pg5);
        pg5.setId(8);
        pg5.setPackage_id(2);
        pg5.setGoods_id(8);
        pg5.setQuantity(1);
        pg5.setSale_price_in_package(25);
        db3.insertAData(pg5);


        pg5.setId(9);
        pg5.setPackage_id(3);
        pg5.setGoods_id(9);
        pg5.setQuantity(1);
        pg5.setSale_price_in_package(25);
        db3.insertAData(pg5);


        pg5.setId(10);
        pg5.setPackage_id(3);
        pg5.setGoods_id(10);
        pg5.setQuantity(1);
        pg5.setSale_price_in_package(25);
        db3.insertAData(pg5);

        pg5.setId(11);
        pg5.setPackage_id(3);
        pg5.setGoods_id(11);
        pg5.setQuantity(1);
        pg5.setSale_price_in_package(25);
        db3.insertAData(pg5);
    }

    //添加规格
    public void AddSpec()
    {
        // Spec ids 1 and 2 are linked to every good in AddGoodsDetailTest.
        GoodsSpec g=new GoodsSpec();
        g.setId(1);
        g.setGoods_spec_description("微辣");
        g.setGoods_spec_type(0);
        g.setOrderKey(0);
        GoodsSpec g1=new GoodsSpec();
        g1.setId(2);
        g1.setGoods_spec_description("特辣");
        g1.setGoods_spec_type(0);
        g1.setOrderKey(0);
        GoodsSpecDB db=new GoodsSpecDB(cx);
        db.insertAData(g);
        db.insertAData(g1);

    }

    //商品数据
    public void AddGoodsDetailTest()
    {
        new GoodsDB(cx);
        // Creates 30 goods, 10 for each kind id 1..3, and links each one to spec ids 1 and 2. The
        // random codes are collected for AddPackage and addPromotion. The helper is closed in the
        // finally block before those two calls run.
        GoodsDB db=new GoodsDB(cx);
        ArrayList<String> codeS =new ArrayList<>();
        try {
            db.open();
            int id=1;
            //菜名测试
            String[] dishs={"熘南贝","炒南贝","烩鸭丝","烩散丹","清蒸鸡","黄焖鸡","大炒鸡","熘碎鸡","香酥鸡","炒鸡丁","熘鸡块","三鲜丁","八宝丁","清蒸鱼"};
            // Ids run from 1 to 30 in insertion order. The first 20 goods get "1" as their eighth
            // constructor argument and the last 10 get "2", because of the i < 3 test.
            for (int i = 1; i <4; i++) {
                for(int m=0;m<10;m++) {
                    // Codes are drawn from 1..1000 independently, so two goods can share a code.
                    String code=""+getRandom(1, 1000);
                    // Name fields pick an index from 0 to dishs.length - 2, which is 0..12, so
                    // only the first 13 of the 14 names can appear. The numeric fields come from
                    // the ranges 50..200, 30..50, 20..30 and 10..100.
                    Goods GD = new Goods(id++, "" + getRandom5(12), code, dishs[getRandom(0, dishs.length - 2)], "" + getRandom(1, 10000), dishs[getRandom(0, dishs.length - 2)], dishs[getRandom(0, dishs.length - 2)], i < 3 ? "1" : "2", getRandom(50, 200), getRandom(30, 50), getRandom(20, 30), getRandom(10, 100), 0, 0, 0, 0, 0, 0, 1, 0, 0, "admin", "2015", "admin", "2015", 0);
                    GD.setGoods_status(0);
                    GD.setIs_open_price(1);
                    codeS.add(code);
                    // The returned row id is converted to a string for the goods_id of both spec
                    // links.
                    Long num= db.insertAData(GD);
                    GoodsAndSpecDB db1=new GoodsAndSpecDB(cx);
                    //创建2个规格
                    GoodsAndSpec gas=new GoodsAndSpec();
                    gas.setGoods_spec_id(1);
                    gas.setGoods_id(num+"");
                    gas.setIs_deleted(0);
                    db1.insertAData(gas);
                    GoodsAndSpec gas1=new GoodsAndSpec();
                    gas1.setGoods_spec_id(2);
                    gas1.setGoods_id(num+"");
                    gas1.setIs_deleted(0);
                    db1.insertAData(gas1);
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            if(db!=null)
            {
                db.closeclose();
            }
        }
        //添加套餐
        AddPackage(codeS);
        //添加优惠活动
        addPromotion(codeS);


    }
    /**
     * 获取随机数
     * @param min
     * @param max
     * @return
     */
    public static int getRandom(int min, int max){
        // Math.random() returns a value in [0, 1). Multiplied by (max-min+1) and shifted by min,
        // it lies in [min, max+1), and the int cast truncates it to a whole number from min to max
        // inclusive. For example, getRandom(1, 10) with a random value of 0.999 gives 1 + 9.99 =
        // 10.99, which truncates to 10.
        int random=(int)( min + Math.random()*(max-min+1));
        return random;
    }
    public int getRandom5(int max) {
        // The result is 4 plus a value in [0, max), truncated. getRandom5(12) therefore returns 4
        // through 15.
        return (int) ( 4 + Math.random()*max);
    }
    //重置商品的表
    public void resetGoodsDetailTable()
    {

    }
    //添加时段数据
    public void AddTimeBuckut()
    {
        // Adds two time buckets, 06:00–10:00 and 17:00–19:00, both built with 0 as the first
        // argument.
        TimeBucketDB db=new TimeBucketDB(cx);
        TimeBucket tb=new TimeBucket(0,"早市","06:00:00","10:00:00",0);
        db.insertAData(tb);
        TimeBucket tb1=new TimeBucket(0,"晚市","17:00:00","19:00:00",0);
        db.insertAData(tb1);
    }
    //添加支付方式
    public void AddPayment()
    {
        // Five payment methods with ids 1..5 and codes CSH, CRD, ZFB, WX and MD. All the other
        // constructor arguments are the same.
        PaymentDB db=new PaymentDB(cx);
        Payment pt=new Payment(1,"CSH","现金支付",1,1,0,1,1,"0","本币",1,0);
        db.insertAData(pt);
        Payment pt1=new Payment(2,"CRD","银行卡",1,1,0,1,1,"0","本币",1,0);
        db.insertAData(pt1);
        Payment pt2=new Payment(3,"ZFB","支付宝",1,1,0,1,1,"0","本币",1,0);

        db.insertAData(pt2);
        Payment pt4=new Payment(4,"WX","微信",1,1,0,1,1,"0","本币",1,0);
        db.insertAData(pt4);
        Payment pt3=new Payment(5,"MD","免单",1,1,0,1,1,"0","本币",1,0);
        db.insertAData(pt3);

    }
    //创建测试优惠
    public void AddDiscount()
    {
        PromotionDB db=new PromotionDB(cx);
        // Builds one promotion through the all-fields constructor, using slash-style date strings
        // and an 08:00–12:00 window.
        Promotion pro=new Promotion(0,"开业促销",1,"2015/05/26",
                "2015/05/28","08:00:00","12:00:00",1,
                1,1,1,1,1,1,2,0,"备注",1,"Admin",
                "2015/05/26 08:00:00","Admin",
                "2015/05/26 08:00:00","","",0,0,0,1);
        db.insertAData(pro);
        //增加对应的类明细
        PromotionAndCategoryDB db1=new PromotionAndCategoryDB(cx);
        PromotionAndCategory pac=new PromotionAndCategory();
        pac.setIs_deleted(0);
        pac.setDiscount_rate((float) 0.45);
        // The promotion id is fixed at 1 here rather than taken from the insert result. Category
        // "6" is within the second-level ids 4..15 that AddBigKindForTest assigns.
        pac.setPromotion_id(1);
        pac.setCat_id("6");
        db1.insertAData(pac);

    }

    /**
     * The id parameter is not read. Instead, every user currently stored gets the same thirteen
     * authority rows, so each call inserts rows again for users that already have them.
     */
    public void AddPosAuthAndUserR(int id)
    {
        //给所有用户添加相同的权限
        ArrayList<User> users= (ArrayList<User>) new UserDB(cx).selectAllData();
        for (int i=0;i<users.size();i++)
        {
           int id1=users.get(i).getId();
            // One AuthAndUserR object is reused for every insert. Keys 1 and 101–108 are inserted
            // first, then 401–404.
            AuthAndUserRDB db=new AuthAndUserRDB(cx);
            AuthAndUserR r=new AuthAndUserR();
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(1);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(101);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(102);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(103);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(104);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(105);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(106);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(107);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(108);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(401);
            // The value stays set once assigned. Key 402 overwrites it with "100", and keys 403
            // and 404 are inserted still carrying "100".
            r.setPosAuthorityValue("0.8");
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(402);
            r.setPosAuthorityValue("100");
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(403);
            db.insertAData(r);
            r.setEmployeeId(id1);
            r.setPosAuthorityKey(404);
            db.insertAData(r);

        }
    }
}
