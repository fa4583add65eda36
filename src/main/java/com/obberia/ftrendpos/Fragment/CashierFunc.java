package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.AuthAndUserRDB;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.ChudaPrintDB;
import com.obberia.ftrendpos.DBControl.GiveReasonDB;
import com.obberia.ftrendpos.DBControl.GoodsAndSpecDB;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.GoodsKindDB;
import com.obberia.ftrendpos.DBControl.GoodsSpecDB;
import com.obberia.ftrendpos.DBControl.GoodsUnitDB;
import com.obberia.ftrendpos.DBControl.GuqingDB;
import com.obberia.ftrendpos.DBControl.HaveChooseMessageDB;
import com.obberia.ftrendpos.DBControl.LocalBillcodeDB;
import com.obberia.ftrendpos.DBControl.LocalNotifyDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.DBControl.MemberRechargeDB;
import com.obberia.ftrendpos.DBControl.MembershipDB;
import com.obberia.ftrendpos.DBControl.MenuGoodsDB;
import com.obberia.ftrendpos.DBControl.OutSalesDB;
import com.obberia.ftrendpos.DBControl.PackageDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.PromotionAndCategoryDB;
import com.obberia.ftrendpos.DBControl.PromotionAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PromotionBuyAndGiveDB;
import com.obberia.ftrendpos.DBControl.PromotionDB;
import com.obberia.ftrendpos.DBControl.PromotionMuchDiscountDB;
import com.obberia.ftrendpos.DBControl.PromotionSatisfyReduceDB;
import com.obberia.ftrendpos.DBControl.RetreatReasonDB;
import com.obberia.ftrendpos.DBControl.STransferInfoDB;
import com.obberia.ftrendpos.DBControl.SalesAndGoodsSpecDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesDetailTableDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.DBControl.UserLogDB;
import com.obberia.ftrendpos.DBControl.VoucherDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsAndSpec;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.GoodsUnit;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.LocalBillCode;
import com.obberia.ftrendpos.Entity.LocalNotify;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.MemRecharge;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.STransferInfo;
import com.obberia.ftrendpos.Entity.SalesAndGoodsSpec;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.MD5;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * A thin facade over the local database helpers. Every call builds a new DB helper with the stored
 * Context, and the class holds no state besides ctx.
 */
public class CashierFunc {
    private Context ctx;

    public CashierFunc(Context ctx) {
        this.ctx = ctx;
    }

    //查询当前餐别菜品
    public List<MenuGoods> getEnableDishMenu(int menuId) {
        return (List<MenuGoods>) new MenuGoodsDB(ctx).selectAData(menuId);
    }

    public int getUnreadNotify() {
        return new LocalNotifyDB(ctx).selectUnReadCount();
    }

    public void addANotify(LocalNotify localNotify) {
        new LocalNotifyDB(ctx).insertAData(localNotify);
    }

    public void setNotifyIsRead(LocalNotify localNotify) {
        new LocalNotifyDB(ctx).updateIsRead(localNotify);
    }

    public List<LocalNotify> getAllLocalNotify() {
        return (List<LocalNotify>) new LocalNotifyDB(ctx).selectAllData();
    }

    public Boolean updateBillCode(PosConfig posConfig) {
        return new PosConfigDB(ctx).updateBillCode(posConfig);
    }

    public PosConfig getNowBillCode() {
        return new PosConfigDB(ctx).selectAllData("billcode");
    }

    public LocalBillCode getLocalBillCode() {
        return (LocalBillCode) new LocalBillcodeDB(ctx).selectAData();
    }

    public boolean updateBillCode(LocalBillCode lb) {
        return new LocalBillcodeDB(ctx).updateAData(lb);
    }

    //向Membership表中插入一行数据
    public long addMemberShip(Membership membership) {
        return new MembershipDB(ctx).insertAData(membership);
    }

    //根据code获取会员
    public List<Membership> getMemberShipByCodeLike(String code) {
        return new MembershipDB(ctx).selectADataByCodeLike(code);
    }

    //根据phone获取会员
    public List<Membership> getMemberShipByPhone(String phone) {
        return new MembershipDB(ctx).selectADataByMemberPhone(phone);
    }

    public boolean updateAMember(Membership membership) {
        return new MembershipDB(ctx).updateADataById(membership);
    }

    public List<SalesTable> getSaleByLikeCode(String code) {
        return (List<SalesTable>) new SalesTableDB(ctx).selectADataByLikeCode(code);
    }

    public List<GiveReason> getAllGiveReason(long start, long end) {
        return (List<GiveReason>) new GiveReasonDB(ctx).selectSomeData(start, end);
    }

    /**
     * The numeric id is converted to a String because the lookup takes its key as text.
     */
    public SalesDetailTable getSaleDetailById(long saleId) {
        return new SalesDetailTableDB(ctx).selectADataBySaleDetailId("" + saleId);
    }

    public long addAGiveReason(GiveReason gr) {
        return new GiveReasonDB(ctx).insertAData(gr);
    }

    public long addARetret(RetreatReason rr) {
        return new RetreatReasonDB(ctx).insertAData(rr);
    }

    public List<SalesTable> getAllRetreat(long starttime, long endtime) {
        return new SalesTableDB(ctx).selectAllRetreat();
    }

    public RetreatReason getRetreatReasonBySaleCode(String sale_code) {
        return (RetreatReason) new RetreatReasonDB(ctx).selectADataBySaleCode(sale_code);
    }

    public long addRetreatReason(RetreatReason rr) {
        return new RetreatReasonDB(ctx).insertAData(rr);
    }

    public List<SalesTable> getSaleSOrderByTime(long start, long end) {
        return new SalesTableDB(ctx).selectAllDataOrderByTime(start, end);
    }

    public List<SalesTable> getSaleSOrderByTime() {
        return new SalesTableDB(ctx).selectAllDataOrderByTime();
    }

    public List<SalesTable> getSaleSOrderBySaleMoney() {
        return new SalesTableDB(ctx).selectAllDataOrderBySaleMoney();
    }

    public List<SalesAndGoodsSpec> getSAGBySaleDetailId(int sid) {
        return new SalesAndGoodsSpecDB(ctx).selectAData(sid);
    }

    /**
     * The user id comes from MyResManager's userId field. getUserBehaveIsVaild below uses
     * nowUser.getId() instead, so both must refer to the same user for the two checks to agree.
     */
    public float getDiscountIsValidByCodeAndUserid(String code) {
        return new AuthAndUserRDB(ctx).selectADiscountByUserIdAndCode(""+MyResManager.getInstance().userId, code);
    }

    //根据用户id和operationcode检查用户是否有相应的操作权限
    public Boolean getUserBehaveIsVaild(String operationCode) {
        // nowUser must be set before this is called, because its id is read directly.
        return new AuthAndUserRDB(ctx).selectADataByUserIdAndCode("" + MyResManager.getInstance().nowUser.getId(), operationCode);
    }

    //沽清相关
    public Guqing getGuqingByGoods_id(String goods_id) {
        GuqingDB guqingDB = new GuqingDB(ctx);
        return (Guqing) guqingDB.selectADataWithGood_id(goods_id);
    }

    public Boolean setGuqingDisenable(String goods_id) {
        GuqingDB guqingDB = new GuqingDB(ctx);
        return guqingDB.updateADataEnable(goods_id);
    }

    public Boolean changeGuqingAmount(String goods_id, float amount) {
        GuqingDB guqingDB = new GuqingDB(ctx);
        return guqingDB.updateADataAmount(goods_id, amount);
    }

    public long addGuqing(Guqing guqing) {
        GuqingDB guqingDB = new GuqingDB(ctx);
        return guqingDB.insertAData(guqing);
    }

    public GoodsUnit getGoodsUnitByCode(String code) {
        GoodsUnitDB goodsUnitDB = new GoodsUnitDB(ctx);
        return goodsUnitDB.getDataByUnit(code);
    }

    public GoodsUnit getGoodsUnitById(String code) {
        GoodsUnitDB goodsUnitDB = new GoodsUnitDB(ctx);
        return goodsUnitDB.getDataById(code);
    }

    //根据id获取卡券信息
    public Voucher getVoucherById(String voucherId) {
        VoucherDB voucherDB = new VoucherDB(ctx);
        return voucherDB.selectVoucherById(voucherId);
    }

    //获取所有卡券
    public List<Voucher> getAllVouvher() {
        VoucherDB voucherDB = new VoucherDB(ctx);
        return (List<Voucher>) voucherDB.selectAllData();
    }

    //根据id获取活动实体类
    public Promotion getPromotionById(String promotionId) {
        PromotionDB proDB = new PromotionDB(ctx);
        return (Promotion) proDB.selectADataById(promotionId);
    }

    public List<PromotionBuyAndGive> getAllBuyAndGive() {
        return (List<PromotionBuyAndGive>) new PromotionBuyAndGiveDB(ctx).selectAllData();
    }

    /**
     * Collects the promotions that apply to one goods id. The sources are checked in a fixed
     * order: buy-and-give, then multi-buy discount, then satisfy-reduce, then the general
     * promotion-goods table. Only the first source that returns any rows is used. If that source
     * has rows but none are active today, the result is empty and the later sources are not
     * consulted. Each query result must be non-null, because size() is called on it directly.
     */
    public List<PromotionAndGoods> getPAGByGoodsCode(int goods_id) {
        List<PromotionAndGoods> promotionAndGoodsList = new ArrayList<PromotionAndGoods>();
        PromotionBuyAndGiveDB promotionBuyAndGiveDB = new PromotionBuyAndGiveDB(ctx);
        List<PromotionBuyAndGive> promotionBuyAndGiveList = (List<PromotionBuyAndGive>) promotionBuyAndGiveDB.selectADataByGoodsId("" + goods_id);
        if (promotionBuyAndGiveList.size() > 0) {
            for (int i = 0; i < promotionBuyAndGiveList.size(); i++) {
                // Each row is kept only if its parent promotion is active on the current weekday.
                // The parent is looked up by diet_promotion_id for every row.
                if (ContextUtil.todayIsAbleForPromotion(ContextUtil.getWeek(), getPromotionById("" + promotionBuyAndGiveList.get(i).getDiet_promotion_id()))) {
                    PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                    promotionAndGoods.setPromotion_id(promotionBuyAndGiveList.get(i).getDiet_promotion_id());
                    // Rows built here are always marked as not deleted.
                    promotionAndGoods.setIs_deleted(0);
                    promotionAndGoods.setBuy_quantity(promotionBuyAndGiveList.get(i).getBuy_num());
                    promotionAndGoods.setGoods_id(goods_id);
                    promotionAndGoods.setGive_goods_id(promotionBuyAndGiveList.get(i).getGive_goods_id());
                    promotionAndGoods.setGive_goods_quantity(promotionBuyAndGiveList.get(i).getGive_num());
                    promotionAndGoodsList.add(promotionAndGoods);
                }
            }
        } else {
            PromotionMuchDiscountDB promotionMuchDiscountDB = new PromotionMuchDiscountDB(ctx);
            List<PromotionMuchDiscount> promotionMuchDiscountList = (List<PromotionMuchDiscount>) promotionMuchDiscountDB.selectADataByGoodsId(goods_id);
            if (promotionMuchDiscountList.size() > 0) {
                for (int i = 0; i < promotionMuchDiscountList.size(); i++) {
                    if (ContextUtil.todayIsAbleForPromotion(ContextUtil.getWeek(), getPromotionById("" + promotionMuchDiscountList.get(i).getDiet_promotion_id()))) {
                        PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                        promotionAndGoods.setPromotion_id(promotionMuchDiscountList.get(i).getDiet_promotion_id());
                        promotionAndGoods.setIs_deleted(0);
                        promotionAndGoods.setMuch_buy_discount(promotionMuchDiscountList.get(i).getDiscount());
                        promotionAndGoods.setGoods_id(goods_id);
                        promotionAndGoods.setMuch_buy_minimal_quantity(promotionMuchDiscountList.get(i).getQuantity());
                        promotionAndGoodsList.add(promotionAndGoods);
                    }
                }
            } else {
                PromotionSatisfyReduceDB promotionSatisfyReduceDB = new PromotionSatisfyReduceDB(ctx);
                List<PromotionSatisfyReduce> promotionSatisfyReduces = (List<PromotionSatisfyReduce>) promotionSatisfyReduceDB.selectADataByGoodsId(goods_id);
                if (promotionSatisfyReduces.size() > 0) {
                    for (int i = 0; i < promotionSatisfyReduces.size(); i++) {
                        if (ContextUtil.todayIsAbleForPromotion(ContextUtil.getWeek(), getPromotionById("" + promotionSatisfyReduces.get(i).getDiet_promotion_id()))) {
                            PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                            promotionAndGoods.setPromotion_id(promotionSatisfyReduces.get(i).getDiet_promotion_id());
                            promotionAndGoods.setIs_deleted(0);
                            promotionAndGoods.setFull_money(promotionSatisfyReduces.get(i).getSatisfy());
                            promotionAndGoods.setGoods_id(goods_id);
                            promotionAndGoods.setFull_money_sub(promotionSatisfyReduces.get(i).getReduction());
                            promotionAndGoodsList.add(promotionAndGoods);
                        }
                    }
                } else {
                    PromotionAndGoodsDB pagDB = new PromotionAndGoodsDB(ctx);
                    // The last fallback returns the table rows as they are, with no weekday
                    // filter. This replaces the empty list created at the top of the method.
                    promotionAndGoodsList = (List<PromotionAndGoods>) pagDB.selectAData(goods_id);
                }
            }
        }
        return promotionAndGoodsList;
    }

    public List<Promotion> getAllPromotion() {
        PromotionDB promotionDB = new PromotionDB(ctx);
        return (List<Promotion>) promotionDB.selectAllData();
    }

    public List<PromotionSatisfyReduce> getAllPromotionSatisfyReduce() {
        PromotionSatisfyReduceDB promotionDB = new PromotionSatisfyReduceDB(ctx);
        return (List<PromotionSatisfyReduce>) promotionDB.selectAllData();
    }

    //根据会员号向会员里充钱,并且添加一条充值记录
    public long addMoneyToMember(String member_code, float received) {
        long rel;
        Membership thememebr = getMemberShipByCode(member_code);
        MembershipDB msBB = new MembershipDB(ctx);
        if (msBB.updateAMemeberRecharge(thememebr, received)) {
            MemRecharge mr = new MemRecharge();
            mr.setMem_id(thememebr.getMem_code());
            mr.setAmount_received(received);
            // The log row records the received amount and fixed values for all other fields: no
            // bonus, no points, type 0, initial balance 0, and cashier id "1000". The actual
            // operator is not recorded.
            mr.setAmount_give(0);
            mr.setCashier_user_id("1000");
            mr.setInitial_balance(0);
            mr.setPoints_bonus(0);
            mr.setRecharge_type(0);
            mr.setRecharge_time(System.currentTimeMillis());
            rel = addMemberRechargeLog(mr);
        } else rel = 0;
        return rel;
    }

    //向会员充值记录表中增加一条数据
    public long addMemberRechargeLog(MemRecharge mr) {
        MemberRechargeDB mrDB = new MemberRechargeDB(ctx);
        return mrDB.insertAData(mr);
    }

    //根据mem_code获取会员对象
    public Membership getMemberShipByCode(String mem_code) {
        MembershipDB msDB = new MembershipDB(ctx);
        return msDB.selectADataByMemberCode(mem_code);
    }

    //根据membership的member_grade_code获取会员等级
    public MemGrade getMemberGradeByCode(String mgcode) {
        MemberGradeDB memberGradeDB = new MemberGradeDB(ctx);
        return memberGradeDB.selectADataByMemGrade(mgcode);
    }

    //向UserLog表中插入日志,记录用户登录退出时间。
    public void addAUserLog(UserLog userLog) {
        UserLogDB userLogDB = new UserLogDB(ctx);
        userLogDB.insertAData(userLog);
    }

    //根据支付方式用户查询某段时间的销售总量
    public List<SalesAndPayment> getSaleAndPaymentWithPaymentCode(String paymentcode, long startTime, long endTime) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return (List<SalesAndPayment>) salesAndPaymentDB.selectADataByPaymentCode(paymentcode, startTime, endTime);
    }

    //根据支付方式查询销售记录
    public List<SalesAndPayment> getSaleAndPaymentWithPaymentCode(String paymentcode) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return (List<SalesAndPayment>) salesAndPaymentDB.selectADataByPaymentCode(paymentcode);
    }

    public List<SalesAndPayment> getSaleAndPaymentWithPaymentCode(String paymentcode, long endTime) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return (List<SalesAndPayment>) salesAndPaymentDB.selectADataByPaymentCode(paymentcode);
    }

    public List<SalesAndPayment> getSaleAndPaymentWithSaleCode(String saleCode) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return (List<SalesAndPayment>) salesAndPaymentDB.selectADataBySaleCode(saleCode);
    }

    //获取销售订单数量
    public int getSaleNumber() {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return salesAndPaymentDB.saleNumber();
    }

    public UserLog getLastUserLog() {
        UserLogDB userLogDB = new UserLogDB(ctx);
        return userLogDB.selectALastData();
    }

    public void updateExitTime(UserLog userLog, long exittime) {
        UserLogDB userLogDB = new UserLogDB(ctx);
        userLogDB.updateExitTime(userLog, exittime);
    }

    public List<UserLog> getUserLogByUserCode(String user_code) {
        UserLogDB userLogDB = new UserLogDB(ctx);
        return (List<UserLog>) userLogDB.selectAData(user_code);
    }

    //查询所有的套餐
    public List<com.obberia.ftrendpos.Entity.Package> getAllPackage() {
        PackageDB packageDB = new PackageDB(ctx);
        return (List<com.obberia.ftrendpos.Entity.Package>) packageDB.selectAllData();
    }

    //用户登录
    public Boolean userLogin(String user_code, String user_password) {
        UserDB userDB = new UserDB(ctx);
        Log.e("user_login", user_code);
        return userDB.userLogin(user_code, user_password);
    }

    //获取用户信息&返回封装的User
    public User getUserInfo(String user_code) {
        UserDB userDB = new UserDB(ctx);
        return userDB.getUserInfo(user_code);
    }

    //获取用户信息&返回封装的User
    public User getUserInfoByIcCode(String ic_code) {
        UserDB userDB = new UserDB(ctx);
        return userDB.getUserInfoByIcCode(ic_code);
    }

    //获取所有用户
    public List<User> selectAllData() {
        UserDB userDB = new UserDB(ctx);
        return userDB.selectAllData();
    }

    //根据时间查询指定时间的热销商品
    public List<SellEasilyGoods> getSellEasilyGoodsAfterTime(long startTime, long endTime) {
        return new SalesDetailTableDB(ctx).selectSellEasilyGoodsAfterTime(startTime, endTime);
    }

    //获取商品大类列表
    public List<GoodsKind> getGoodsBigKindList() {
        List<GoodsKind> goodsBigKindList = new ArrayList<>();
        GoodsKindDB gBKDB = new GoodsKindDB(ctx);
        List<GoodsKind> goodsBigKindDBList = (List<GoodsKind>) gBKDB.selectBigKindData();
        if (goodsBigKindDBList != null)
            goodsBigKindList.addAll(goodsBigKindDBList);
        Log.i("c1", "c4");//测试
        return goodsBigKindList;
    }

    //根据商品ID查询商品详细信息
    public Goods getGoodsByGoodsCode(int good_code) {
        GoodsDB goodsDB = new GoodsDB(ctx);
        return goodsDB.selectDetailsByGoodsCode(good_code);
    }

    //根据销售单号查询销售信息
    public SalesTable getSaleByCode(String sale_code) {
        SalesTableDB s = new SalesTableDB(ctx);
        return (SalesTable) s.selectADataByCode(sale_code);
    }

    //获取商品小类列表
    public List<GoodsKind> getGoodsSmallKindList(String bigCode) {
        List<GoodsKind> goodsSmallKindList = new ArrayList<>();
        GoodsKindDB gBKDB = new GoodsKindDB(ctx);
        List<GoodsKind> goodsKindDBList = gBKDB.selectSmallKindByBigCode(bigCode);
        if (goodsKindDBList != null)
            goodsSmallKindList.addAll(goodsKindDBList);
        Log.i("c1", "c4");//测试
        return goodsSmallKindList;
    }

    //根据销售id，获取该订单的商品明细
    public List<SalesDetailTable> getSaleDetails(String sale_code) {
        SalesDetailTableDB s = new SalesDetailTableDB(ctx);
        return (List<SalesDetailTable>) s.selectADataBySaleId(sale_code);
    }

    //选择这段时间内退的货
    public List<SalesDetailTable> selectRefundData(long start_time, long end_time) {
        SalesDetailTableDB salesDetailTable = new SalesDetailTableDB(ctx);
        return salesDetailTable.selectRefundData(start_time, end_time);
    }

    //根据商品id获取其规格列表
    public List<GoodsSpec> getSpecByGoodsId(String goods_id) {
        GoodsAndSpecDB gas = new GoodsAndSpecDB(ctx);
        GoodsSpecDB gasDB = new GoodsSpecDB(ctx);
        List<GoodsAndSpec> list1 = (List<GoodsAndSpec>) gas.selectADataByGoodsId(goods_id);
        List<GoodsSpec> resultList = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            GoodsSpec gs = (GoodsSpec) gasDB.selectADataById(list1.get(i).getGoods_spec_id());
            resultList.add(gs);
        }
        return resultList;
    }

    /**
     * The new row's id is passed as 0. Creation and last-update times come from two separate
     * getTimeStamp() calls, so they may differ slightly.
     */
    public Long addASalesDetailAndSpec(int sales_detail_id, int spec_type, String spec_description) {
        SalesAndGoodsSpecDB salesAndGoodsSpecDB = new SalesAndGoodsSpecDB(ctx);
        SalesAndGoodsSpec salesAndGoodsSpec = new SalesAndGoodsSpec(0, sales_detail_id, spec_type, spec_description, NetTimeUtil.getTimeStamp());
        salesAndGoodsSpec.setLast_update_at(NetTimeUtil.getTimeStamp());
        return salesAndGoodsSpecDB.insertAData(salesAndGoodsSpec);
    }

    public long addASalesAndPayment(SalesAndPayment sp) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return salesAndPaymentDB.insertAData(sp);
    }

    /*-----------------------根据条形码查询商品-----------------------*/
    public Goods getGoodsByBarCode(String barCode) {
        GoodsDB g = new GoodsDB(ctx);
        Goods goods = (Goods) g.selectADataByBarCode(barCode);
        return goods;
    }

    /*-----------------------查询所有的商品-----------------------*/
    public List<Goods> getAllCashierShowGoods() {
        GoodsDB g = new GoodsDB(ctx);
        List<Goods> Goods = (List<Goods>) g.selectAllData();
        return Goods;
    }

    /*-----------------------根据大类找商品,大类==AllGoods显示所有-----------------------*/
    public List<Goods> getShowGoodsByBigKind(String code) {
        List<Goods> list = null;
        switch (code) {
            case "AllGoods":
                list = getAllCashierShowGoods();
                list = getUsefulGoods(list);
                break;
            default:
                list = new ArrayList<Goods>();
                GoodsDB g1 = new GoodsDB(ctx);
                list = (List<Goods>) g1.selectDetailsByKind(code);
                list = getUsefulGoods(list);
                break;
        }
        return list;
    }

    /*-----------------------添加一个销售记录-----------------------*/
    public long insertASalesDetailData(Object obj) {
        SalesDetailTableDB salesDetailTableDB = new SalesDetailTableDB(ctx);
        return salesDetailTableDB.insertAData(obj);
    }

    public long insertASale(Object obj) {
        SalesTableDB s = new SalesTableDB(ctx);
        return s.insertAData(obj);
    }

    public long insertAOutSale(Object obj) {
        OutSalesDB s = new OutSalesDB(ctx);
        return s.insertAData(obj);
    }

    public List<SalesTable> getAllSaleData() {
        SalesTableDB s = new SalesTableDB(ctx);
        return (List<SalesTable>) s.selectAllSData();

    }

    public Object selectAllEnableOutSale() {
        OutSalesDB s = new OutSalesDB(ctx);
        return s.selectAllData();
    }

    public boolean updateASaleWithOutsaleComplete(String code) {
        SalesTableDB s = new SalesTableDB(ctx);
        return s.updateASaleWithOutsaleComplete(code);
    }

    public boolean updateAOutsaleWithOutsaleComplete(String code) {
        OutSalesDB s = new OutSalesDB(ctx);
        return s.updateAOutsaleWithOutsaleComplete(code);
    }

    public boolean updateASaleWithOutsaleCancel(String code) {
        SalesTableDB s = new SalesTableDB(ctx);
        return s.updateASaleWithOutsaleCancel(code);
    }

    public boolean updateAOutsaleWithOutsaleCancel(String code) {
        OutSalesDB s = new OutSalesDB(ctx);
        return s.updateAOutsaleWithOutsaleCancel(code);
    }

    /**
     * Saves the current in-progress cashier message held by MyResManager, not a value passed in by
     * the caller.
     */
    public void insertAHaveChooseMessage() {
        HaveChooseMessageDB h = new HaveChooseMessageDB(ctx);
        h.insertAData(MyResManager.getInstance().theCashingMessage);
    }


    public String getAutoSalseCode() {
        SalesTableDB salesTable = new SalesTableDB(ctx);
        return salesTable.getAutoCode();
    }

    /**
     * Every goods list shown at the cashier passes through here, so filtering rules added here
     * apply to all of them.
     */
    private List<Goods> getUsefulGoods(List<Goods> listOld) {
        //目前不做筛选，原样返回
        return listOld;
    }

    /**
     * selectATime must find a row for table_name, because local_timestamp is read from the result
     * directly.
     */
    public long getUploadTime(String table_name) {
        STransferInfoDB transferInfoDB = new STransferInfoDB(ctx);
        STransferInfo sf = new STransferInfo();
        long updateTime = transferInfoDB.selectATime(table_name).getLocal_timestamp();
        return updateTime;
    }

    public List<SalesTable> getSalesUploadData(long local_timestamp) {
        SalesTableDB salesTableDB = new SalesTableDB(ctx);
        List<SalesTable> salesList = new ArrayList<>();
        salesList = salesTableDB.selectUploadData(local_timestamp);
        return salesList;
    }

    public List<SalesDetailTable> getSalesDetailUploadData(long local_timestamp) {
        SalesDetailTableDB salesDetailTableDB = new SalesDetailTableDB(ctx);
        List<SalesDetailTable> salesDetilList = new ArrayList<>();
        salesDetilList = salesDetailTableDB.selectUploadData(local_timestamp);
        return salesDetilList;
    }

    public List<SalesAndPayment> getSalesPaymentUploadData(long local_timestamp) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        List<SalesAndPayment> salesPaymentList = new ArrayList<>();
        salesPaymentList = salesAndPaymentDB.selectUploadData(local_timestamp);
        return salesPaymentList;
    }

    public List<SalesAndGoodsSpec> getSalesSpecUploadData(long local_timestamp) {
        SalesAndGoodsSpecDB salesAndGoodsSpecDB = new SalesAndGoodsSpecDB(ctx);
        List<SalesAndGoodsSpec> salesGoodsSpecList = new ArrayList<>();
        salesGoodsSpecList = salesAndGoodsSpecDB.selectUploadData(local_timestamp);
        return salesGoodsSpecList;
    }

    public List<PosConfig> getPosConfigUploadData(long local_timestamp) {
        PosConfigDB salesTableDB = new PosConfigDB(ctx);
        List<PosConfig> posConfigList = new ArrayList<>();
        posConfigList = salesTableDB.selectUploadData(local_timestamp);
        return posConfigList;
    }

    public void updateIsOpenTable(int isOPen) {
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        posConfigDB.updateIsOpenTableData(isOPen);
    }

    /**
     * The "is_openTable" config value must be a numeric string. Integer.parseInt throws
     * NumberFormatException otherwise, and a missing row fails before parsing.
     */
    public int isOpenTable() {
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        PosConfig posConfig = posConfigDB.selectAllData("is_openTable");
        return Integer.parseInt(posConfig.getConfig());
    }

    /**
     * Stores the current local time and timestamp with 0 in the second field. updateUploadTime
     * later moves both forward for the same table.
     */
    public void insertUploadTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.insertUploadTime(table_name, 0, NetTimeUtil.getLocalTime(), NetTimeUtil.getTimeStamp());
    }

    public void updateUploadTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.updataUploadTime(NetTimeUtil.getLocalTime(), NetTimeUtil.getTimeStamp(), table_name);
    }

    public String getToken() {
        PosDB posDB = new PosDB(ctx);
        // PosDB.selectAllData() must return a row here. The token is read straight from it without
        // a null check.
        String token = posDB.selectAllData().getToken();
        return token;
    }

    /**
     * The client id is the 32-character MD5 of pos_code + branch_id + tenant_code, concatenated in
     * that order. Changing the order or the fields changes the id. A null field contributes the
     * text "null".
     */
    public String getClientId() {
        PosDB posDB = new PosDB(ctx);
        String posCode = posDB.selectAllData().getPos_code();
        String branchId = posDB.selectAllData().getBranch_id();
        String tenantCode = posDB.selectAllData().getTenant_code();
        String data = posCode + branchId + tenantCode;
        return MD5.get32MD5Str(data);
    }

    /**
     * The secret is the MD5 of pos_password followed by the same pos_code + branch_id +
     * tenant_code string used in getClientId. String.valueOf turns a null field into "null",
     * matching the concatenation in getClientId.
     */
    public String getClientSecret() {
        PosDB posDB = new PosDB(ctx);
        String posCode = String.valueOf(posDB.selectAllData().getPos_code());
        String branchId = String.valueOf(posDB.selectAllData().getBranch_id());
        String tenantCode = String.valueOf(posDB.selectAllData().getTenant_code());
        String data = posCode + branchId + tenantCode;
        return MD5.get32MD5Str(posDB.selectAllData().getPos_password() + data);
    }

    public String getPosCode() {
        PosDB posDB = new PosDB(ctx);
        String posCode = posDB.selectAllData().getPos_code();
        return posCode;
    }

    public String getBranch() {
        PosDB posDB = new PosDB(ctx);
        String branchId = posDB.selectAllData().getBranch_id();
        return branchId;
    }

    public String getTenant() {
        PosDB posDB = new PosDB(ctx);
        String tenantCode = posDB.selectAllData().getTenant_code();
        return tenantCode;
    }

    public String getPassword() {
        PosDB posDB = new PosDB(ctx);
        String password = posDB.selectAllData().getPos_password();
        return password;
    }

    public String getUnique_code() {
        PosDB posDB = new PosDB(ctx);
        return posDB.selectAllData().getUnique_code();
    }

    /**
     * The token is written together with the fixed second argument "29".
     */
    public void updateToken(String token) {
        PosDB posDB = new PosDB(ctx);
        posDB.updateToken(token,"29");
    }

    /**
     * Returns the server-side timestamp string for the table. A missing row makes this throw, and
     * callers above use that as the signal to seed a row.
     */
    public String getDownloadTime(String table_name) {
        STransferInfoDB transferInfoDB = new STransferInfoDB(ctx);
        STransferInfo sf = new STransferInfo();
        String downloadTime = transferInfoDB.selectATime(table_name).getServer_timestamp();
        return downloadTime;
    }

    /**
     * New download rows start at "1900-01-01 00:00:00". getCheckNewDataTimestamp uses the same
     * literal when it does not re-read the row.
     */
    public void insertDownloadTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.insertDownloadTime(table_name, 0, NetTimeUtil.getLocalTime(), "1900-01-01 00:00:00");
    }

    /**
     * Sale tables use a date-only default, unlike the date-and-time default in insertDownloadTime.
     */
    public void insertDownloadSaleTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.insertDownloadSaleTime(table_name, 0, NetTimeUtil.getLocalTime(), "1900-01-01");
    }


    public void updateDownloadTime(String time, String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.updataDownloadTime(time, table_name);
    }

    public void deleteGoodsSpecRData(){
        GoodsAndSpecDB specDB=new GoodsAndSpecDB(ctx);
        specDB.deleteAData(ctx);
    }

    public void deleteEmployeePosRData(){
        AuthAndUserRDB authAndUserR=new AuthAndUserRDB(ctx);
        authAndUserR.deleteAData(ctx);
    }

    //校验授权人账号密码及其操作权限
    public Boolean giveAuthIsEnable(String userCode,String uPwd,String operation_code) {
        Boolean isEnable;
        UserDB userDB = new UserDB(ctx);
        if (!userLogin(userCode,uPwd)) {//账号密码错误
            isEnable = false;
        } else {
            User user = userDB.getUserInfo(userCode);
            AuthAndUserRDB authAndUserR = new AuthAndUserRDB(ctx);
            isEnable = authAndUserR.selectADataByUserIdAndCode("" + user.getId(), operation_code);
        }
        return isEnable;
    }

    public void deletePromotionCatRData(){
        PromotionAndCategoryDB p=new PromotionAndCategoryDB(ctx);
        p.deleteAData(ctx);
    }

    public void deletePromotionGoodsRData(){
        PromotionAndGoodsDB p=new PromotionAndGoodsDB(ctx);
        p.deleteAData(ctx);
    }

    public void deleteSaleGoodsSpecRData(){
        SalesAndGoodsSpecDB p=new SalesAndGoodsSpecDB(ctx);
        p.deleteAData(ctx);
    }

    public void deleteSalePaymentRData(){
        SalesAndPaymentDB p=new SalesAndPaymentDB(ctx);
        p.deleteAData(ctx);
    }

    //获取本地打印设置信息
    public LocalPrinterSetting selectLocalPrintSettring(){
        LocalPrinterSettingDB lpsDB=new LocalPrinterSettingDB(ctx);
        LocalPrinterSetting lpst=(LocalPrinterSetting) lpsDB.selectAData(null);
        return lpst;
    }

    //插入posconfig配置信息
    public void insertConfigData(Object obj){
        PosConfig posConfig=new PosConfig();
        PosConfigDB posConfigDB=new PosConfigDB(ctx);
        posConfigDB.insertAData(obj);
    }

    //获取posconfig配置信息
    public PosConfig selectConfigData(String package_name){
        PosConfig posConfig=new PosConfig();
        PosConfigDB posConfigDB=new PosConfigDB(ctx);
        posConfig=posConfigDB.selectAllData(package_name);
        return posConfig;
    }

    //查询触达表
    public ChudaPrint selectChudaData(){
        ChudaPrintDB chudaPrintDB=new ChudaPrintDB(ctx);
        ChudaPrint chudaPrint=(ChudaPrint)chudaPrintDB.selectAllData();
        return chudaPrint;
    }

    //更新触达表
    public void updateChudaData(int receipt,int labels,int kitchen,int front_kitchen,int warm,int small_ticket){
        ChudaPrintDB chudaPrintDB=new ChudaPrintDB(ctx);
        chudaPrintDB.updateChuda(receipt,labels,kitchen,front_kitchen,warm,small_ticket);
    }

    //更新posconfig配置信息
    public void updatePosConfig(PosConfig posConfig){
        PosConfigDB db=new PosConfigDB(ctx);
        db.updateADataP(posConfig);
    }

    //根据打印机配置信息封装为json字符串
    public String getPosPrinterDataToJson(){
        LocalPrinterSettingDB lpsDB=new LocalPrinterSettingDB(ctx);
        LocalPrinterSetting lps=(LocalPrinterSetting)lpsDB.selectAData(ctx);
        ChudaPrintDB chudaPrintDB=new ChudaPrintDB(ctx);
        ChudaPrint chudaPrint=(ChudaPrint)chudaPrintDB.selectAllData();
        WebPrinterSettingDB webPrinterSettingDB=new WebPrinterSettingDB(ctx);
        List<WebPrinterSetting> webPrinterSettings=webPrinterSettingDB.selectAllPData();
        SerialPortPrintDB serialPortPrintDB=new SerialPortPrintDB(ctx);
        List<SerialPortPrintTable> SerialPortPrintTables=serialPortPrintDB.selectAllListData();
        String jsonArray= JsonUtil.changePosConfigDataToJson(lps,chudaPrint,webPrinterSettings,SerialPortPrintTables);
        Log.e("config--打包json数据",jsonArray);
        return jsonArray;
    }

    //插入或更新posconfig表中的打印机配置
    public void updateConfigPosData(){
        PosConfig posConfig;
        PosConfigDB posConfigDB=new PosConfigDB(ctx);
        String user_name=MyResManager.getInstance().userName;
        try {
            posConfig=posConfigDB.selectAllData("config.pos");
            if (posConfig.getConfig()==null){
                Log.e("POSCONFIG","insertDATA:null");
                // New rows are written with version "1.0" and flag 1, with the current user as
                // both creator and updater.
                posConfig=new PosConfig("config.pos","1.0",getPosPrinterDataToJson(),1,
                        user_name, NetTimeUtil.getLocalTime(),user_name,NetTimeUtil.getTimeStamp());
                posConfigDB.insertAData(posConfig);
            }else {
                Log.e("POSCONFIG","UPDATADATA");
                posConfigDB.updatePosConfigData("config.pos",getPosPrinterDataToJson(),user_name,NetTimeUtil.getTimeStamp());
            }
        }catch (Exception e){
            Log.e("POSCONFIG","insertDATA");
            posConfig=new PosConfig("config.pos","1.0",getPosPrinterDataToJson(),1,
                    user_name, NetTimeUtil.getLocalTime(),user_name,NetTimeUtil.getTimeStamp());
            posConfigDB.insertAData(posConfig);
        }
    }
    //获取订单数量
    public long getSaleNumber(long time) {
        SalesTable salesTable = new SalesTable();
        SalesTableDB s = new SalesTableDB(ctx);
        return s.saleNumber(time);
    }

    //换班退款计算
    public float backMoney(){
        RetreatReasonDB r = new RetreatReasonDB(ctx);
        List<RetreatReason> retreatReasons = (List<RetreatReason>) r.selectAllData();
        UserLog userLogs = new CashierFunc(ctx).getLastUserLog();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SalesTableDB salesTableDB = new SalesTableDB(ctx);
        float retreat_money = 0.0f;
        for (int i = 0; i < retreatReasons.size(); i++) {
            // Each refund reason is joined to its sale through sale_code. A matching sale row must
            // exist, because its fields are read without a check.
            SalesTable salesTable =
                    (SalesTable) salesTableDB.selectADataByCode(retreatReasons.get(i).getSale_code());
            Date date1 = null;
            try {
                date1 = sdf.parse(salesTable.getPay_at());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long timeStemp = date1.getTime();
            if (timeStemp >= userLogs.getTime_stamp()) {
                retreat_money += salesTable.getReceived_amount();
            }
        }
        return retreat_money;
    }

    //获取门店信息
    public List<Branch> getBranchInfo() {
        BranchDB db = new BranchDB(ctx);
        return (List<Branch>) db.selectAllData();
    }

    //设置门店信息
    public void setBranch(Branch branch) {

        BranchDB db = new BranchDB(ctx);
        db.updateBranch(branch);
    }

    /**
     * Returns one download timestamp for each table in tableNames(). A table with no stored value
     * gets a fresh row holding "1900-01-01 00:00:00". The same path runs when the lookup returns
     * null and when it throws, for example when no row exists yet. Menu and MenuGoods are only
     * seeded here and are not part of the returned array.
     */
    public String[] getCheckNewDataTimestamp() {
        //不在表里以及表是空的时候，设置为看不见更新：1900-01-01 00:00:00
        //Employee
        String Employee;
        try {
            Employee = getDownloadTime("Employee");
            // For Employee, Goods and GoodsSpec, the value is read back from the table after
            // inserting. The later tables use the literal default instead. Both paths give the
            // same string only if insertDownloadTime stores exactly that default.
            if (Employee == null) {
                insertDownloadTime("Employee");
                Employee = getDownloadTime("Employee");
            }
        } catch (Exception e) {
            insertDownloadTime("Employee");
            Employee = getDownloadTime("Employee");
        }
        //Goods
        String Goods;
        try {
            Goods = getDownloadTime("Goods");
            if (Goods == null) {
                insertDownloadTime("Goods");
                Goods = getDownloadTime("Goods");
            }
        } catch (Exception e) {
            insertDownloadTime("Goods");
            Goods = getDownloadTime("Goods");
        }
        //GoodsSpec
        String GoodsSpec;
        try {
            GoodsSpec = getDownloadTime("GoodsSpec");
            if (GoodsSpec == null) {
                insertDownloadTime("GoodsSpec");
                GoodsSpec = getDownloadTime("GoodsSpec");
            }
        } catch (Exception e) {
            insertDownloadTime("GoodsSpec");
            GoodsSpec = getDownloadTime("GoodsSpec");
        }
        //GoodsUnit
        String GoodsUnit;
        try {
            GoodsUnit = getDownloadTime("GoodsUnit");
            if (GoodsUnit == null) {
                insertDownloadTime("GoodsUnit");
                GoodsUnit = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("GoodsUnit");
            GoodsUnit = "1900-01-01 00:00:00";
        }
        //GoodsSpecR
        String GoodsSpecR;
        try {
            GoodsSpecR = getDownloadTime("GoodsSpecR");
            if (GoodsSpecR == null) {
                insertDownloadTime("GoodsSpecR");
                GoodsSpecR = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("GoodsSpecR");
            GoodsSpecR = "1900-01-01 00:00:00";
        }
        //Category
        String Category;
        try {
            Category = getDownloadTime("Category");
            if (Category == null) {
                insertDownloadTime("Category");
                Category = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("Category");
            Category = "1900-01-01 00:00:00";
        }
        //Package
        String Package;
        try {
            Package = getDownloadTime("Package");
            if (Package == null) {
                insertDownloadTime("Package");
                Package = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("Package");
            Package = "1900-01-01 00:00:00";
        }
        //GroupGoods
        String GroupGoods;
        try {
            GroupGoods = getDownloadTime("GroupGoods");
            if (GroupGoods == null) {
                insertDownloadTime("GroupGoods");
                GroupGoods = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("GroupGoods");
            GroupGoods = "1900-01-01 00:00:00";
        }
        //PackageGroup
        String PackageGroup;
        try {
            PackageGroup = getDownloadTime("PackageGroup");
            if (PackageGroup == null) {
                insertDownloadTime("PackageGroup");
                PackageGroup = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("PackageGroup");
            PackageGroup = "1900-01-01 00:00:00";
        }
        //DietPromotion
        String DietPromotion;
        try {
            DietPromotion = getDownloadTime("DietPromotion");
            if (DietPromotion == null) {
                insertDownloadTime("DietPromotion");
                DietPromotion = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("DietPromotion");
            DietPromotion = "1900-01-01 00:00:00";
        }
        //DietPromotionBuyGive
        String DietPromotionBuyGive;
        try {
            DietPromotionBuyGive = getDownloadTime("DietPromotionBuyGive");
            if (DietPromotionBuyGive == null) {
                insertDownloadTime("DietPromotionBuyGive");
                DietPromotionBuyGive = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("DietPromotionBuyGive");
            DietPromotionBuyGive = "1900-01-01 00:00:00";
        }
        //DietPromotionDiscount
        String DietPromotionDiscount;
        try {
            DietPromotionDiscount = getDownloadTime("DietPromotionDiscount");
            if (DietPromotionDiscount == null) {
                insertDownloadTime("DietPromotionDiscount");
                DietPromotionDiscount = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("DietPromotionDiscount");
            DietPromotionDiscount = "1900-01-01 00:00:00";
        }
        //DietPromotionSatisfyReduce
        String DietPromotionSatisfyReduce;
        try {
            DietPromotionSatisfyReduce = getDownloadTime("DietPromotionSatisfyReduce");
            if (DietPromotionSatisfyReduce == null) {
                insertDownloadTime("DietPromotionSatisfyReduce");
                DietPromotionSatisfyReduce = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("DietPromotionSatisfyReduce");
            DietPromotionSatisfyReduce = "1900-01-01 00:00:00";
        }
        //PosConfig
        String PosConfig;
        try {
            PosConfig = getDownloadTime("PosConfig");
            if (PosConfig == null) {
                insertDownloadTime("PosConfig");
                PosConfig = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("PosConfig");
            PosConfig = "1900-01-01 00:00:00";
        }
        //Res
        String Res;
        try {
            Res = getDownloadTime("Res");
            if (Res == null) {
                insertDownloadTime("Res");
                Res = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("Res");
            Res = "1900-01-01 00:00:00";
        }
        //PosAuthority
        String PosAuthority;
        try {
            PosAuthority = getDownloadTime("PosAuthority");
            if (PosAuthority == null) {
                insertDownloadTime("PosAuthority");
                PosAuthority = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("PosAuthority");
            PosAuthority = "1900-01-01 00:00:00";
        }
        //Payment
        String Payment;
        try {
            Payment = getDownloadTime("Payment");
            if (Payment == null) {
                insertDownloadTime("Payment");
                Payment = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("Payment");
            Payment = "1900-01-01 00:00:00";
        }
        //Branch
        String Branch;
        try {
            Branch = getDownloadTime("Branch");
            if (Branch == null) {
                insertDownloadTime("Branch");
                Branch = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("Branch");
            Branch = "1900-01-01 00:00:00";
        }
        //Vip
        String Vip;
        try {
            Vip = getDownloadTime("Vip");
            if (Vip == null) {
                insertDownloadTime("Vip");
                Vip = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("Vip");
            Vip = "1900-01-01 00:00:00";
        }
        //VipType
        String VipType;
        try {
            VipType = getDownloadTime("VipType");
            if (VipType == null) {
                insertDownloadTime("VipType");
                VipType = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("VipType");
            VipType = "1900-01-01 00:00:00";
        }
        //UserLog
        String UserLog;
        try {
            UserLog = getDownloadTime("UserLog");
            if (UserLog == null) {
                insertDownloadTime("UserLog");
                UserLog = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("UserLog");
            UserLog = "1900-01-01 00:00:00";
        }
        //GiveBackReason
        String GiveBackReason;
        try {
            GiveBackReason = getDownloadTime("GiveBackReason");
            if (GiveBackReason == null) {
                insertDownloadTime("GiveBackReason");
                GiveBackReason = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("GiveBackReason");
            GiveBackReason = "1900-01-01 00:00:00";
        }
        // These two blocks only make sure rows exist for the menu tables named in
        // tableNames_menu(). Their values are discarded here.
        try {
            String Menu;
            Menu = getDownloadTime("Menu");
            if (Menu == null) {
                insertDownloadTime("Menu");
            }
        } catch (Exception e) {
            insertDownloadTime("Menu");
        }
        try {
            String Menu_Goods;
            Menu_Goods = getDownloadTime("MenuGoods");
            if (Menu_Goods == null) {
                insertDownloadTime("MenuGoods");
            }
        } catch (Exception e) {
            insertDownloadTime("MenuGoods");
        }
        // The order of this array must match tableNames() entry for entry, because callers pair
        // the two arrays by index. Employee is read first above but placed last here, and Branch
        // is read late but placed first. Reordering either array without the other would attach
        // timestamps to the wrong tables.
        return new String[]{Branch,Goods,GoodsSpec,GoodsUnit,GoodsSpecR,Category,Package,GroupGoods,PackageGroup,
                DietPromotion,DietPromotionBuyGive,DietPromotionDiscount,DietPromotionSatisfyReduce,PosConfig,
                Res,PosAuthority,Payment,Vip,VipType,UserLog,GiveBackReason,Employee};
    }

    //表名集合
    public String[] tableNames(){
        // The index order here defines the meaning of each slot returned by
        // getCheckNewDataTimestamp.
        return new String[]{"Branch","Goods","GoodsSpec","GoodsUnit","GoodsSpecR","Category","Package","GroupGoods","PackageGroup",
                "DietPromotion","DietPromotionBuyGive","DietPromotionDiscount","DietPromotionSatisfyReduce","PosConfig",
                "Res","PosAuthority","Payment","Vip","VipType","UserLog","GiveBackReason","Employee"};
    }

    /**
     * These names are seeded in getCheckNewDataTimestamp but have no entry in the array it
     * returns.
     */
    public String[] tableNames_menu(){
        return new String[]{"Menu","MenuGoods"};
    }

    /**
     * Same seeding pattern as getCheckNewDataTimestamp, but with a date-only default of
     * "1900-01-01" via insertDownloadSaleTime. The result order is Sale, SaleDetail,
     * SaleGoodsSpec, SalePayment.
     */
    public String[] saleTimestamp() {
        String Sale;
        try {
            Sale = getDownloadTime("Sale");
            if (Sale == null) {
                insertDownloadSaleTime("Sale");
                Sale = "1900-01-01";
            }
        } catch (Exception e) {
            insertDownloadSaleTime("Sale");
            Sale = "1900-01-01";
        }
        String SaleDetail;
        try {
            SaleDetail = getDownloadTime("SaleDetail");
            if (SaleDetail == null) {
                insertDownloadSaleTime("SaleDetail");
                SaleDetail = "1900-01-01";
            }
        } catch (Exception e) {
            insertDownloadSaleTime("SaleDetail");
            SaleDetail = "1900-01-01";
        }
        String SaleGoodsSpec;
        try {
            SaleGoodsSpec = getDownloadTime("SaleGoodsSpec");
            if (SaleGoodsSpec == null) {
                insertDownloadSaleTime("SaleGoodsSpec");
                SaleGoodsSpec = "1900-01-01";
            }
        } catch (Exception e) {
            insertDownloadSaleTime("SaleGoodsSpec");
            SaleGoodsSpec = "1900-01-01";
        }
        String SalePayment;
        try {
            SalePayment = getDownloadTime("SalePayment");
            if (SalePayment == null) {
                insertDownloadSaleTime("SalePayment");
                SalePayment = "1900-01-01";
            }
        } catch (Exception e) {
            insertDownloadSaleTime("SalePayment");
            SalePayment = "1900-01-01";
        }

        return new String[]{Sale,SaleDetail,SaleGoodsSpec,SalePayment};
    }

    /**
     * Moves back by (day-of-month − 1) days. Example: day 17 is shifted by −16 to day 1. The time
     * of day from the input is kept, so the result is not midnight.
     */
    public Date getMonthStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int i = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, 1 - i);
        return calendar.getTime();
    }
    /**
     * Adding one month and then subtracting the new day-of-month lands on the last day of the
     * original month. Example: Mar 15 becomes Apr 15, and subtracting 15 gives Mar 31. Jan 31
     * becomes Feb 28 in a non-leap year, and subtracting 28 gives Jan 31. The time of day from the
     * input is kept.
     */
    public Date getMonthEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        int i = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, -i);
        return calendar.getTime();
    }
    /**
     * Adds exactly one calendar day and keeps the time of day. Month and year rollover are handled
     * by Calendar.
     */
    public Date getNext(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    // 获取匹配的USB打印设备名
    public String getUsbDeviceList() {
        String usbDeviceName="";
        UsbManager usbManager=(UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = devices.values().iterator();
        int count = devices.size();
        if (count > 0) {
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                String devicename = device.getDeviceName();
                if(this.checkUsbDevicePidVid(device)==true){
                    usbDeviceName=devicename;
                }
            }
        }
        return usbDeviceName;
    }

    /**
     * A device matches only if its vendor id and product id form one of the fixed pairs listed
     * below. Matching on the vendor id alone is not enough.
     */
    boolean checkUsbDevicePidVid(UsbDevice dev) {
        int pid=dev.getProductId();
        int vid=dev.getVendorId();
        boolean rel=false;
        if((vid == 34918 && pid == 256)||(vid == 1137 && pid == 85)||
                (vid == 6790 && pid == 30084)||
                (vid == 26728 && pid == 256)||(vid == 26728 && pid == 512)||(vid == 26728 && pid == 256)||
                (vid == 26728 && pid == 768)||(vid == 26728 && pid == 1024 )||(vid == 26728 && pid == 1280 )||
                (vid == 26728 && pid == 1536 )) {
            rel=true;
        }
        return rel;
    }

    /**
     * Opens port 0 through the shared gpService, using the device name from getUsbDeviceList().
     * When gpService is null, it only logs. The outcome of openPort is not acted on in either
     * branch.
     */
    void connectOrDisConnectToDevice(int PrinterId) {
        try {
            if (MyResManager.getInstance().gpService == null) {
                Log.e("gpService_connect","null3333");
            } else {
                int rel = MyResManager.getInstance().gpService.openPort(0, 2, getUsbDeviceList(), 0);
                // The int returned by openPort is used as an index into ERROR_CODE.values(). This
                // relies on the returned code matching the enum's declaration order.
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
                if (r == GpCom.ERROR_CODE.SUCCESS){
                }
                else {
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same port opening as connectOrDisConnectToDevice. On success, it also sends a single newline
     * so the printer receives output right after connecting.
     */
    void connectOrDisConnectToDevice2(int PrinterId) {
        try {
            if (MyResManager.getInstance().gpService == null) {
                Log.e("gpService_connect","null3333");
            } else {
                int rel = MyResManager.getInstance().gpService.openPort(0, 2, getUsbDeviceList(), 0);
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
                if (r == GpCom.ERROR_CODE.SUCCESS) {
                    EscCommand esc = new EscCommand();
                    esc.addText("\n");
                    //发送buff
                    Vector<Byte> datas = esc.getCommand();
                    // sendEscCommand takes a String, so the boxed command bytes are unboxed with
                    // ArrayUtils.toPrimitive and then Base64-encoded. Base64.DEFAULT adds line
                    // breaks to long output, which has no effect on a one-line command.
                    Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
                    String content =Base64.encodeToString(ArrayUtils.toPrimitive(Bytes), Base64.DEFAULT);
                    try {
                        int rel0 = MyResManager.getInstance().gpService.sendEscCommand(0, content);
                        GpCom.ERROR_CODE r1 = GpCom.ERROR_CODE.values()[rel0];
                        if (r1 != GpCom.ERROR_CODE.SUCCESS) {
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
