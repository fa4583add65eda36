/*
 * Gathers the cashier screen's data access in one class. Most methods build a fresh table helper
 * from the stored Context and forward one query, insert or update. A smaller set adds logic:
 * picking which promotion kind applies to a goods item, summing shift handover figures over a time
 * window, seeding per-table sync timestamps, keeping settings as JSON rows in the pos config
 * table, finding a USB printer, and copying between temporary and final sale records. Other state
 * lives in the database, the MyResManager singleton and the static lastClickTime.
 */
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
import com.obberia.ftrendpos.DBControl.BranchAreaDB;
import com.obberia.ftrendpos.DBControl.BranchTableDB;
import com.obberia.ftrendpos.DBControl.BranchTableShowDB;
import com.obberia.ftrendpos.DBControl.BaseDB;
import com.obberia.ftrendpos.DBControl.DietOrderInfoDB;
import com.obberia.ftrendpos.DBControl.GiveBackReasonDB;
import com.obberia.ftrendpos.DBControl.HaveChooseItemDB;
import com.obberia.ftrendpos.DBControl.PackageGoodsDB;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.PaymentDB;
import com.obberia.ftrendpos.DBControl.PosAuthDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.PromotionSpecialDB;
import com.obberia.ftrendpos.DBControl.PromotionTotalReduceDB;
import com.obberia.ftrendpos.DBControl.TemporarySalesDetailTableDB;
import com.obberia.ftrendpos.DBControl.TemporarySalesTableDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.Entity.AuthAndUserR;
import com.obberia.ftrendpos.Entity.BranchArea;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.CallNumberSetting;
import com.obberia.ftrendpos.Entity.CardCancelAndSwitchLog;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Entity.GiveBackReason;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.JiaoBanDiscountAmount;
import com.obberia.ftrendpos.Entity.JiaoBanReceivedAmount;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.PosAuthority;
import com.obberia.ftrendpos.Entity.PromotionSpecial;
import com.obberia.ftrendpos.Entity.PromotionTotalReduce;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import android.database.Cursor;
import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
 * Keeps no rows between calls: each method constructs a new helper for the table it needs. One
 * instance can therefore be created per screen or even per call, as backMoney does.
 */
public class CashierFunc {
    /**
     * The only instance state. It is handed to every table helper and, in getUsbDeviceList, used
     * to reach the USB system service.
     */
    private Context ctx;

    public CashierFunc(Context ctx) {
        this.ctx = ctx;
    }

    //查询当前餐别菜品
    public List<MenuGoods> getEnableDishMenu(int menuId) {
        // The helper's result is cast to a list of MenuGoods; menuId is passed straight through as
        // the selection key.
        return (List<MenuGoods>) new MenuGoodsDB(ctx).selectAData(menuId);
    }

    /**
     * Count of notifications not yet marked read, as the notify helper reports it; setNotifyIsRead
     * is the matching writer.
     */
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

    /**
     * Two overloads share this name. This one writes the bill code through the pos config table;
     * the one taking LocalBillCode writes the separate local bill code table. The argument type
     * alone decides which store changes.
     */
    public Boolean updateBillCode(PosConfig posConfig) {
        return new PosConfigDB(ctx).updateBillCode(posConfig);
    }

    public PosConfig getNowBillCode() {
        // Reads the pos config row stored under the key billcode.
        return new PosConfigDB(ctx).selectAllData("billcode");
    }

    public LocalBillCode getLocalBillCode() {
        // Single-row read of the local bill code table; updateBillCode(LocalBillCode) writes it
        // back.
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
        // Matches on part of the member code, so several members can come back;
        // getMemberShipByCode does the exact single lookup.
        return new MembershipDB(ctx).selectADataByCodeLike(code);
    }

    //根据phone获取会员
    public List<Membership> getMemberShipByPhone(String phone) {
        return new MembershipDB(ctx).selectADataByMemberPhone(phone);
    }

    public boolean updateAMember(Membership membership) {
        // The update is keyed on the member's id, so the Membership passed in must carry the id of
        // an existing row.
        return new MembershipDB(ctx).updateADataById(membership);
    }

    public List<SalesTable> getSaleByLikeCode(String code) {
        return (List<SalesTable>) new SalesTableDB(ctx).selectADataByLikeCode(code);
    }

    public List<GiveReason> getAllGiveReason(long start, long end) {
        return (List<GiveReason>) new GiveReasonDB(ctx).selectSomeData(start, end);
    }

    public SalesDetailTable getSaleDetailById(long saleId) {
        // The numeric id becomes text by string concatenation before the lookup, so 42 is looked
        // up as "42".
        return new SalesDetailTableDB(ctx).selectADataBySaleDetailId("" + saleId);
    }

    public long addAGiveReason(GiveReason gr) {
        return new GiveReasonDB(ctx).insertAData(gr);
    }

    public long addARetret(RetreatReason rr) {
        return new RetreatReasonDB(ctx).insertAData(rr);
    }

    /**
     * Filters in memory rather than in SQL. Every retreat sale is loaded and its pay_at text
     * parsed with the pattern below in the device's default time zone. A sale is kept when the
     * resulting epoch milliseconds fall inside the inclusive range: with start 1000 and end 5000,
     * a sale at 5000 is kept and one at 5001 is dropped.
     */
    public List<SalesTable> getAllRetreat(long starttime, long endtime) {
        List<SalesTable> all = new SalesTableDB(ctx).selectAllRetreat();
        List<SalesTable> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < all.size(); i++) {
            try {
                long t = sdf.parse(all.get(i).getPay_at()).getTime();
                if (t >= starttime && t <= endtime) {
                    list.add(all.get(i));
                }
            } catch (Exception e) {
                // A pay_at that is null or not in the expected pattern ends up here. That sale is
                // left out and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
        return list;
    }

    public RetreatReason getRetreatReasonBySaleCode(String sale_code) {
        // Looks up the reason recorded for a refunded sale by its sale code; the helper's result
        // is cast to RetreatReason.
        return (RetreatReason) new RetreatReasonDB(ctx).selectADataBySaleCode(sale_code);
    }

    /**
     * Writes the same table through the same insert as addARetret.
     */
    public long addRetreatReason(RetreatReason rr) {
        return new RetreatReasonDB(ctx).insertAData(rr);
    }

    /**
     * Sales inside the given time range, in the helper's time order; the no-argument overload
     * below returns all sales in the same order.
     */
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
     * Discount limit for the current user and an operation code. The user id comes from
     * MyResManager.userId, whereas getUserBehaveIsVaild takes it from nowUser. Both must point to
     * the same user for the two checks to agree.
     */
    public float getDiscountIsValidByCodeAndUserid(String code) {
        return new AuthAndUserRDB(ctx).selectADiscountByUserIdAndCode(""+MyResManager.getInstance().userId, code);
    }

    //根据用户id和operationcode检查用户是否有相应的操作权限
    public Boolean getUserBehaveIsVaild(String operationCode) {
        // nowUser must be set before this is called, because getId() is called on it directly.
        return new AuthAndUserRDB(ctx).selectADataByUserIdAndCode("" + MyResManager.getInstance().nowUser.getId(), operationCode);
    }

    //沽清相关
    public Guqing getGuqingByGoods_id(String goods_id) {
        GuqingDB guqingDB = new GuqingDB(ctx);
        // Guqing rows are looked up by the goods id as text; the three methods below write the
        // same row by the same key.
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
        // getGoodsUnitByCode matches on the unit field and getGoodsUnitById on the id, though both
        // take a String named code.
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
        // The promotion filters below fetch each promotion through this method; allReduce treats a
        // null result as no promotion.
        return (Promotion) proDB.selectADataById(promotionId);
    }

    public List<PromotionBuyAndGive> getAllBuyAndGive() {
        return new PromotionBuyAndGiveDB(ctx).selectAllData();
    }

    /**
     * Builds the promotion entries for one goods id from four sources tried in a fixed order:
     * buy-and-give, then multi-buy discount, then satisfy-reduce, then the plain promotion-goods
     * table. A later source is read only when every earlier one has no rows at all for the goods,
     * not merely none valid today. So a goods whose buy-and-give rows are all inactive today gets
     * an empty list.
     */
    public List<PromotionAndGoods> getPAGByGoodsCode(int goods_id) {
        List<PromotionAndGoods> promotionAndGoodsList = new ArrayList<PromotionAndGoods>();
        PromotionBuyAndGiveDB promotionBuyAndGiveDB = new PromotionBuyAndGiveDB(ctx);
        List<PromotionBuyAndGive> promotionBuyAndGiveList = (List<PromotionBuyAndGive>) promotionBuyAndGiveDB.selectADataByGoodsId("" + goods_id);
        if (promotionBuyAndGiveList.size() > 0) {
            for (int i = 0; i < promotionBuyAndGiveList.size(); i++) {
                // A row is kept only when ContextUtil.todayIsAbleForPromotion accepts its
                // promotion for the current week value. The promotion is fetched by id once per
                // row.
                if (ContextUtil.todayIsAbleForPromotion(ContextUtil.getWeek(), getPromotionById("" + promotionBuyAndGiveList.get(i).getDiet_promotion_id()))) {
                    // These entries are built in memory rather than read. Only the promotion id,
                    // goods id, the buy and give quantities and is_deleted 0 are set; other fields
                    // keep their defaults.
                    PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                    promotionAndGoods.setPromotion_id(promotionBuyAndGiveList.get(i).getDiet_promotion_id());
                    promotionAndGoods.setIs_deleted(0);
                    promotionAndGoods.setBuy_quantity(promotionBuyAndGiveList.get(i).getBuy_num());
                    promotionAndGoods.setGoods_id(goods_id);
                    promotionAndGoods.setGive_goods_id(promotionBuyAndGiveList.get(i).getGive_goods_id());
                    promotionAndGoods.setGive_goods_quantity(promotionBuyAndGiveList.get(i).getGive_num());
                    promotionAndGoodsList.add(promotionAndGoods);
                }
            }
        } else {
            // Reached only when the goods has no buy-and-give rows.
            PromotionMuchDiscountDB promotionMuchDiscountDB = new PromotionMuchDiscountDB(ctx);
            List<PromotionMuchDiscount> promotionMuchDiscountList = (List<PromotionMuchDiscount>) promotionMuchDiscountDB.selectADataByGoodsId(goods_id);
            if (promotionMuchDiscountList.size() > 0) {
                for (int i = 0; i < promotionMuchDiscountList.size(); i++) {
                    if (ContextUtil.todayIsAbleForPromotion(ContextUtil.getWeek(), getPromotionById("" + promotionMuchDiscountList.get(i).getDiet_promotion_id()))) {
                        PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                        promotionAndGoods.setPromotion_id(promotionMuchDiscountList.get(i).getDiet_promotion_id());
                        promotionAndGoods.setIs_deleted(0);
                        // A multi-buy entry carries the discount and the minimal quantity that
                        // triggers it.
                        promotionAndGoods.setMuch_buy_discount(promotionMuchDiscountList.get(i).getDiscount());
                        promotionAndGoods.setGoods_id(goods_id);
                        promotionAndGoods.setMuch_buy_minimal_quantity(promotionMuchDiscountList.get(i).getQuantity());
                        promotionAndGoodsList.add(promotionAndGoods);
                    }
                }
            } else {
                // Reached only when the goods has neither buy-and-give nor multi-buy rows.
                PromotionSatisfyReduceDB promotionSatisfyReduceDB = new PromotionSatisfyReduceDB(ctx);
                List<PromotionSatisfyReduce> promotionSatisfyReduces = (List<PromotionSatisfyReduce>) promotionSatisfyReduceDB.selectADataByGoodsId(goods_id);
                if (promotionSatisfyReduces.size() > 0) {
                    for (int i = 0; i < promotionSatisfyReduces.size(); i++) {
                        if (ContextUtil.todayIsAbleForPromotion(ContextUtil.getWeek(), getPromotionById("" + promotionSatisfyReduces.get(i).getDiet_promotion_id()))) {
                            PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                            promotionAndGoods.setPromotion_id(promotionSatisfyReduces.get(i).getDiet_promotion_id());
                            promotionAndGoods.setIs_deleted(0);
                            // Satisfy-reduce maps satisfy to full_money and reduction to
                            // full_money_sub.
                            promotionAndGoods.setFull_money(promotionSatisfyReduces.get(i).getSatisfy());
                            promotionAndGoods.setGoods_id(goods_id);
                            promotionAndGoods.setFull_money_sub(promotionSatisfyReduces.get(i).getReduction());
                            promotionAndGoodsList.add(promotionAndGoods);
                        }
                    }
                } else {
                    // Fallback: the table's rows are returned as stored. They replace the empty
                    // list and skip the day-of-week check applied to the three sources above.
                    PromotionAndGoodsDB pagDB = new PromotionAndGoodsDB(ctx);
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
        return promotionDB.selectAllData();
    }

    //根据会员号向会员里充钱,并且添加一条充值记录
    public long addMoneyToMember(String member_code, float received) {
        // Tops up the member's balance first and writes the recharge log only when that update
        // reports success. Returns the log row id from addMemberRechargeLog, or 0 when the balance
        // update fails. The log records the received amount with zero bonus, zero initial balance
        // and type 0, stamped with the current time.
        long rel;
        // The member is found by exact code. Its object is passed to the update, and its own
        // mem_code, not the argument, goes into the log.
        Membership thememebr = getMemberShipByCode(member_code);
        MembershipDB msDB = new MembershipDB(ctx);
        if (msDB.updateAMemeberRecharge(thememebr, received)) {
            MemRecharge mr = new MemRecharge();
            mr.setMem_id(thememebr.getMem_code());
            mr.setAmount_received(received);
            mr.setAmount_give(0);
            // A fixed cashier id string is stored here; the overload further down stores the
            // current userName instead.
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
        // Looks up the grade by the member_grade_code value taken from a Membership.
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
        // Three overloads give ranged, unbounded and up-to lookups for one payment code. This one
        // bounds both ends, and receivedDataAll calls it with a shift's start and end.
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
        // The lower bound of 0 makes this every record for the payment code up to endTime.
        return (List<SalesAndPayment>) salesAndPaymentDB.selectADataByPaymentCode(paymentcode, 0L, endTime);
    }

    public List<SalesAndPayment> getSaleAndPaymentWithSaleCode(String saleCode) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return (List<SalesAndPayment>) salesAndPaymentDB.selectADataBySaleCode(saleCode);
    }

    //获取销售订单数量
    public int getSaleNumber() {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        // Count as the sale-payment helper reports it; getSaleNumber(long) further down counts
        // through the sales table instead.
        return salesAndPaymentDB.saleNumber();
    }

    public UserLog getLastUserLog() {
        UserLogDB userLogDB = new UserLogDB(ctx);
        // Most recent user log entry. backMoney() and receivedData() use its time_stamp as the
        // start of the current shift.
        return userLogDB.selectALastData();
    }

    public void updateExitTime(UserLog userLog, long exittime) {
        UserLogDB userLogDB = new UserLogDB(ctx);
        // Writes the exit time onto the given log entry. receivedDataAll and backMoney(UserLog)
        // read it as the end of that shift.
        userLogDB.updateExitTime(userLog, exittime);
    }

    public List<UserLog> getUserLogByUserCode(String user_code) {
        UserLogDB userLogDB = new UserLogDB(ctx);
        return (List<UserLog>) userLogDB.selectAData(user_code);
    }

    //查询所有的套餐
    public List<com.obberia.ftrendpos.Entity.Package> getAllPackage() {
        PackageDB packageDB = new PackageDB(ctx);
        return packageDB.selectAllData();
    }

    //用户登录
    public Boolean userLogin(String user_code, String user_password) {
        UserDB userDB = new UserDB(ctx);
        // Logs the user code, not the password, at error level before checking the credentials.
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
        // Copies into a new list, so callers always get a non-null, modifiable list, which is
        // empty when the helper returns null.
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

    //在已查出的商品列表中按商品ID查找
    public Goods getGoodsByGoodsCode(int good_id, List<Goods> goodsList) {
        // Linear search by id in a list the caller already loaded, which avoids another query.
        // Returns null when no entry matches. Despite the name, it compares getId(), not a goods
        // code.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getId() == good_id) {
                return goodsList.get(i);
            }
        }
        return null;
    }

    //根据商品编码和规格名查询商品(多规格商品共用编码),找不到时返回编码对应的第一个商品
    public Goods getGoodsByGoodsCode(String goods_code, String standard_name) {
        List<Goods> goodsList = new GoodsDB(ctx).selectAll();
        Goods found = null;
        // Deleted rows and rows without a code are skipped. Example: live rows A (code X, standard
        // large) and B (code X, standard small). Asking for X/small returns B at once; asking for
        // X/medium returns A, the first code match kept in found.
        for (int i = 0; i < goodsList.size(); i++) {
            Goods g = goodsList.get(i);
            if (g.getIs_deleted() == 0 && g.getGoods_code() != null && g.getGoods_code().equals(goods_code)) {
                // standard_name must not be null, because equals is called on it.
                if (standard_name.equals(g.getStandardName())) {
                    return g;
                }
                if (found == null) {
                    found = g;
                }
            }
        }
        // When nothing matches, an empty Goods is returned instead of null, so callers must test
        // its fields rather than test for null.
        return found != null ? found : new Goods();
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
        return s.selectADataBySaleId(sale_code);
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
        return (Goods) g.selectADataByBarCode(barCode);
    }

    /*-----------------------查询所有的商品-----------------------*/
    public List<Goods> getAllCashierShowGoods() {
        GoodsDB g = new GoodsDB(ctx);
        return (List<Goods>) g.selectAllData();
    }

    /*-----------------------根据大类找商品,大类==AllGoods显示所有-----------------------*/
    public List<Goods> getShowGoodsByBigKind(String code) {
        // code must not be null, because switching on a null String throws. The sentinel AllGoods
        // loads every goods row; any other value is treated as a big-kind code.
        List<Goods> list = null;
        switch (code) {
            case "AllGoods":
                list = getAllCashierShowGoods();
                // Both branches go through getUsefulGoods, so a filter added there applies to
                // each.
                list = getUsefulGoods(list);
                break;
            default:
                GoodsDB g1 = new GoodsDB(ctx);
                list = g1.selectDetailsByKind(code);
                list = getUsefulGoods(list);
                break;
        }
        return list;
    }

    /*-----------------------添加一个销售记录-----------------------*/
    public long insertASalesDetailData(Object obj) {
        SalesDetailTableDB salesDetailTableDB = new SalesDetailTableDB(ctx);
        // Takes any object and hands it to the helper, which decides how to read it; the insert
        // result is returned unchanged.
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
        return s.selectAllSData();

    }

    public Object selectAllEnableOutSale() {
        OutSalesDB s = new OutSalesDB(ctx);
        // Returned as Object because the helper's selectAllData is untyped, so callers cast it
        // themselves.
        return s.selectAllData();
    }

    public boolean updateASaleWithOutsaleComplete(String code) {
        // The sales table and the out-sale table each have their own complete and cancel writer.
        // The four methods here take the same sale code and nothing links them, so the caller
        // keeps both tables in step.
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

    public void insertAHaveChooseMessage() {
        HaveChooseMessageDB h = new HaveChooseMessageDB(ctx);
        // Persists the cashing message held by MyResManager rather than a parameter, so that
        // message must be filled before this is called.
        h.insertAData(MyResManager.getInstance().theCashingMessage);
    }


    public String getAutoSalseCode() {
        SalesTableDB salesTable = new SalesTableDB(ctx);
        // Next sale code as the sales helper generates it.
        return salesTable.getAutoCode();
    }

    /**
     * Pass-through hook that returns the same list object, so a null input stays null.
     */
    private List<Goods> getUsefulGoods(List<Goods> listOld) {
        //目前不做筛选，原样返回
        return listOld;
    }

    public long getUploadTime(String table_name) {
        STransferInfoDB transferInfoDB = new STransferInfoDB(ctx);
        // Local timestamp of the last upload for a table; selectATime's result is dereferenced
        // without a check.
        return transferInfoDB.selectATime(table_name).getLocal_timestamp();
    }

    public List<SalesTable> getSalesUploadData(long local_timestamp) {
        SalesTableDB salesTableDB = new SalesTableDB(ctx);
        // Sales rows selected by the given local timestamp for an upload. The next four getters do
        // the same for sale details, payments, specs and config.
        return salesTableDB.selectUploadData(local_timestamp);
    }

    public List<SalesDetailTable> getSalesDetailUploadData(long local_timestamp) {
        SalesDetailTableDB salesDetailTableDB = new SalesDetailTableDB(ctx);
        return salesDetailTableDB.selectUploadData(local_timestamp);
    }

    public List<SalesAndPayment> getSalesPaymentUploadData(long local_timestamp) {
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ctx);
        return salesAndPaymentDB.selectUploadData(local_timestamp);
    }

    public List<SalesAndGoodsSpec> getSalesSpecUploadData(long local_timestamp) {
        SalesAndGoodsSpecDB salesAndGoodsSpecDB = new SalesAndGoodsSpecDB(ctx);
        return salesAndGoodsSpecDB.selectUploadData(local_timestamp);
    }

    public List<PosConfig> getPosConfigUploadData(long local_timestamp) {
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        return posConfigDB.selectUploadData(local_timestamp);
    }

    public void updateIsOpenTable(int isOPen) {
        // Stores the open-table flag; isOpenTable reads it back as an int.
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        posConfigDB.updateIsOpenTableData(isOPen);
    }

    public int isOpenTable() {
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        PosConfig posConfig = posConfigDB.selectAllData("is_openTable");
        // The config text is parsed as a decimal int. A non-numeric or null value throws
        // NumberFormatException rather than giving a default.
        return Integer.parseInt(posConfig.getConfig());
    }

    public void insertUploadTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        // Creates the table's upload row with 0 and the current local time and timestamp;
        // updateUploadTime rewrites the times later.
        sd.insertUploadTime(table_name, 0, NetTimeUtil.getLocalTime(), NetTimeUtil.getTimeStamp());
    }

    public void updateUploadTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.updataUploadTime(NetTimeUtil.getLocalTime(), NetTimeUtil.getTimeStamp(), table_name);
    }

    public String getToken() {
        PosDB posDB = new PosDB(ctx);
        // Token from the pos row. This getter and the ones below each read that row again.
        String token = posDB.selectAllData().getToken();
        return token;
    }

    public String getClientId() {
        // Concatenates pos code, branch id and tenant code in that order and passes the text to
        // MD5.get32MD5Str. For pos code P1, branch 7 and tenant T, the input is P17T. A null field
        // adds the text null, and each field costs a separate read of the pos row.
        PosDB posDB = new PosDB(ctx);
        String posCode = posDB.selectAllData().getPos_code();
        String branchId = posDB.selectAllData().getBranch_id();
        String tenantCode = posDB.selectAllData().getTenant_code();
        String data = posCode + branchId + tenantCode;
        return MD5.get32MD5Str(data);
    }

    public String getClientSecret() {
        // Uses the same three fields as getClientId, prefixed with the pos password before
        // hashing: password pw with the example above hashes pwP17T. String.valueOf gives the same
        // text as plain concatenation here, null included.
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

    public void updateToken(String token) {
        PosDB posDB = new PosDB(ctx);
        // Writes the new token with a fixed second argument whose meaning lies in PosDB.
        posDB.updateToken(token,"29");
    }

    public String getDownloadTime(String table_name) {
        STransferInfoDB transferInfoDB = new STransferInfoDB(ctx);
        // Server timestamp text stored for the table. getCheckNewDataTimestamp handles both a null
        // result and an exception from this read as a table not yet recorded.
        return transferInfoDB.selectATime(table_name).getServer_timestamp();
    }

    public void insertDownloadTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        // Seeds a table's download row with 0, the local time and the fixed default date-time
        // text. insertDownloadSaleTime below seeds sale tables with the date-only form.
        sd.insertDownloadTime(table_name, 0, NetTimeUtil.getLocalTime(), "1900-01-01 00:00:00");
    }

    public void insertDownloadSaleTime(String table_name) {
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.insertDownloadSaleTime(table_name, 0, NetTimeUtil.getLocalTime(), "1900-01-01");
    }


    public void updateDownloadTime(String time, String table_name) {
        // Argument order is time first, then table name, the reverse of most methods here.
        STransferInfoDB sd = new STransferInfoDB(ctx);
        sd.updataDownloadTime(time, table_name);
    }

    public void deleteGoodsSpecRData(){
        GoodsAndSpecDB specDB=new GoodsAndSpecDB(ctx);
        // Each delete...RData method passes the Context to its helper's deleteAData, which clears
        // that relation table.
        specDB.deleteAData(ctx);
    }

    public void deleteEmployeePosRData(){
        AuthAndUserRDB authAndUserR=new AuthAndUserRDB(ctx);
        authAndUserR.deleteAData(ctx);
    }

    //校验授权人账号密码及其操作权限
    public Boolean giveAuthIsEnable(String userCode,String uPwd,String operation_code) {
        // Authorises an operation with someone else's credentials. The login check runs first, and
        // only on success is that user's id looked up and tested against the operation code.
        Boolean isEnable;
        UserDB userDB = new UserDB(ctx);
        // A failed login returns false without querying permissions.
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
        // Passes null to selectAData; getPosPrinterDataToJson passes the Context to the same
        // method.
        return (LocalPrinterSetting) lpsDB.selectAData(null);
    }

    //插入posconfig配置信息
    public void insertConfigData(Object obj){
        PosConfigDB posConfigDB=new PosConfigDB(ctx);
        posConfigDB.insertAData(obj);
    }

    //获取posconfig配置信息
    public PosConfig selectConfigData(String package_name){
        PosConfig posConfig=new PosConfig();
        PosConfigDB posConfigDB=new PosConfigDB(ctx);
        // The PosConfig built above is discarded by this assignment, so the returned object is the
        // helper's.
        posConfig=posConfigDB.selectAllData(package_name);
        // an absent setting reads as empty, as its absent name does
        if (posConfig.getConfig() == null) {
            posConfig.setConfig("");
        }
        return posConfig;
    }

    //查询触达表
    public ChudaPrint selectChudaData(){
        ChudaPrintDB chudaPrintDB=new ChudaPrintDB(ctx);
        return (ChudaPrint)chudaPrintDB.selectAllData();
    }

    //更新触达表
    public void updateChudaData(int receipt,int labels,int kitchen,int front_kitchen,int warm,int small_ticket){
        ChudaPrintDB chudaPrintDB=new ChudaPrintDB(ctx);
        // Six int settings written in one call, in this fixed parameter order.
        chudaPrintDB.updateChuda(receipt,labels,kitchen,front_kitchen,warm,small_ticket);
    }

    //更新posconfig配置信息
    public void updatePosConfig(PosConfig posConfig){
        PosConfigDB db=new PosConfigDB(ctx);
        db.updateADataP(posConfig);
    }

    //根据打印机配置信息封装为json字符串
    public String getPosPrinterDataToJson(){
        // Collects the local printer setting, the ChudaPrint row, every web printer and every
        // serial-port printer. JsonUtil.changePosConfigDataToJson then merges them into one JSON
        // string, which updateConfigPosData stores under config.pos.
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
        // Upserts the printer JSON under the key config.pos, with version 1.0 and flag 1, credited
        // to the current userName.
        PosConfig posConfig;
        PosConfigDB posConfigDB=new PosConfigDB(ctx);
        String user_name=MyResManager.getInstance().userName;
        try {
            posConfig=posConfigDB.selectAllData("config.pos");
            // A row whose config text is null counts as absent and is inserted.
            if (posConfig.getConfig()==null){
                Log.e("POSCONFIG","insertDATA:null");
                posConfig=new PosConfig("config.pos","1.0",getPosPrinterDataToJson(),1,
                        user_name, NetTimeUtil.getLocalTime(),user_name,NetTimeUtil.getTimeStamp());
                posConfigDB.insertAData(posConfig);
            }else {
                Log.e("POSCONFIG","UPDATADATA");
                posConfigDB.updatePosConfigData("config.pos",getPosPrinterDataToJson(),user_name,NetTimeUtil.getTimeStamp());
            }
        }catch (Exception e){
            // An exception while reading also falls back to an insert, so a read failure ends in a
            // new row rather than an error.
            Log.e("POSCONFIG","insertDATA");
            posConfig=new PosConfig("config.pos","1.0",getPosPrinterDataToJson(),1,
                    user_name, NetTimeUtil.getLocalTime(),user_name,NetTimeUtil.getTimeStamp());
            posConfigDB.insertAData(posConfig);
        }
    }
    //获取订单数量
    public long getSaleNumber(long time) {
        // Sales count from the sales table for the given time; the no-argument getSaleNumber
        // counts through the sale-payment table instead.
        SalesTableDB s = new SalesTableDB(ctx);
        return s.saleNumber(time);
    }

    //换班退款计算
    public float backMoney(){
        // Sums received_amount over sales that have a retreat reason and were paid at or after the
        // last user log's time_stamp, with no upper bound. Each reason loads its sale by sale
        // code. Example: log time 1000 and refunded sales paid at 900, 1500 and 3000 receiving 10,
        // 20 and 30 give 50.
        RetreatReasonDB r = new RetreatReasonDB(ctx);
        List<RetreatReason> retreatReasons = (List<RetreatReason>) r.selectAllData();
        // A second CashierFunc is built on the same Context only to read the last user log.
        UserLog userLogs = new CashierFunc(ctx).getLastUserLog();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SalesTableDB salesTableDB = new SalesTableDB(ctx);
        float retreat_money = 0.0f;
        for (int i = 0; i < retreatReasons.size(); i++) {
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
        return db.selectAllData();
    }

    //设置门店信息
    public void setBranch(Branch branch) {

        BranchDB db = new BranchDB(ctx);
        // Goes through updateBranch; the updateBranch method further down calls updateAData on the
        // same helper.
        db.updateBranch(branch);
    }

    /**
     * Returns the last download time text for 24 tables. Any table whose read returns null or
     * throws gets a default row first. The array order matches tableNames() index by index, Branch
     * first and Employee last, although Employee is read first here. Menu and MenuGoods are seeded
     * too but left out of the result.
     */
    public String[] getCheckNewDataTimestamp() {
        //不在表里以及表是空的时候，设置为看不见更新：1900-01-01 00:00:00
        //Employee
        String Employee;
        try {
            Employee = getDownloadTime("Employee");
            if (Employee == null) {
                // Employee, Goods and GoodsSpec read the value back after seeding. The later
                // tables skip that read and use the literal default that insertDownloadTime
                // writes.
                insertDownloadTime("Employee");
                Employee = getDownloadTime("Employee");
            }
        } catch (Exception e) {
            // A read that throws is handled like a null result: seed the row, then take its value.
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
        //BranchArea
        String BranchArea;
        try {
            BranchArea = getDownloadTime("BranchArea");
            if (BranchArea == null) {
                insertDownloadTime("BranchArea");
                BranchArea = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("BranchArea");
            BranchArea = "1900-01-01 00:00:00";
        }
        //BranchTable
        String BranchTable;
        try {
            BranchTable = getDownloadTime("BranchTable");
            if (BranchTable == null) {
                insertDownloadTime("BranchTable");
                BranchTable = "1900-01-01 00:00:00";
            }
        } catch (Exception e) {
            insertDownloadTime("BranchTable");
            BranchTable = "1900-01-01 00:00:00";
        }
        // Menu and MenuGoods rows are only made to exist; their values are not collected.
        // tableNames_menu lists these two.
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
        // This order must stay aligned with tableNames(): position 0 is Branch, 13 is PosConfig
        // and 23 is Employee.
        return new String[]{Branch,Goods,GoodsSpec,GoodsUnit,GoodsSpecR,Category,Package,GroupGoods,PackageGroup,
                DietPromotion,DietPromotionBuyGive,DietPromotionDiscount,DietPromotionSatisfyReduce,PosConfig,
                Res,PosAuthority,Payment,Vip,VipType,UserLog,GiveBackReason,BranchArea,BranchTable,Employee};
    }

    //表名集合
    public String[] tableNames(){
        // Table names parallel to getCheckNewDataTimestamp's result, so name i pairs with
        // timestamp i.
        return new String[]{"Branch","Goods","GoodsSpec","GoodsUnit","GoodsSpecR","Category","Package","GroupGoods","PackageGroup",
                "DietPromotion","DietPromotionBuyGive","DietPromotionDiscount","DietPromotionSatisfyReduce","PosConfig",
                "Res","PosAuthority","Payment","Vip","VipType","UserLog","GiveBackReason","BranchArea","BranchTable","Employee"};
    }

    public String[] tableNames_menu(){
        // The two tables getCheckNewDataTimestamp seeds without returning.
        return new String[]{"Menu","MenuGoods"};
    }

    /**
     * Same seed-on-missing pattern for the four sale tables. Here the default is date-only text,
     * seeded by insertDownloadSaleTime. The result order is Sale, SaleDetail, SaleGoodsSpec,
     * SalePayment.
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
     * Moves back by the day of month minus one, keeping the time of day: day 17 moves back 16 days
     * to day 1.
     */
    public Date getMonthStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int i = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, 1 - i);
        return calendar.getTime();
    }
    /**
     * Adds a month, then subtracts the resulting day of month, landing on the last day of the
     * original month with the time kept. Day 17 of a 30-day month becomes day 17 of the next
     * month; minus 17 gives day 30. Day 31 followed by a 28-day month clamps to day 28; minus 28
     * gives day 31.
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
     * Same time of day on the following calendar day.
     */
    public Date getNext(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    // 获取匹配的USB打印设备名
    public String getUsbDeviceList() {
        // Returns the device name of a connected USB device whose vendor and product ids pass
        // checkUsbDevicePidVid, or an empty string when none does. If several match, the last one
        // the iterator yields wins, and HashMap iteration order is not defined.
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
     * True when the device's vendor and product id pair appears in the fixed list below. It is
     * package-private and used here only by getUsbDeviceList.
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
     * Opens the printer port through the service held by MyResManager, naming the matched USB
     * device. A missing service is only logged.
     */
    public void connectOrDisConnectToDevice(int PrinterId) {
        try {
            if (MyResManager.getInstance().gpService == null) {
                Log.e("gpService_connect","null3333");
            } else {
                int rel = MyResManager.getInstance().gpService.openPort(0, 2, getUsbDeviceList(), 0);
                // The returned int becomes an ERROR_CODE by its position in values(), so an int
                // outside that range throws ArrayIndexOutOfBoundsException.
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
     * Opens the port as connectOrDisConnectToDevice does, and after a successful open sends a
     * single line feed as an ESC command.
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
                    // The command vector holds boxed Bytes. ArrayUtils.toPrimitive unboxes them,
                    // and the bytes are Base64-encoded because sendEscCommand takes the command as
                    // text.
                    Byte[] bytes = datas.toArray(new Byte[datas.size()]);
                    String content =Base64.encodeToString(ArrayUtils.toPrimitive(bytes), Base64.DEFAULT);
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

    //获取posconfig配置信息,没有时以默认值新建
    public PosConfig selectConfigData(String package_name, String defaultConfig) {
        // Read-or-create: a null config means no row, so defaultConfig is saved first and read
        // back through the one-argument overload. Example: data.cardCancelLog with default 0
        // returns 0 on first use.
        PosConfig posConfig = new PosConfigDB(ctx).selectAllData(package_name);
        if (posConfig.getConfig() == null) {
            savePosConfig(package_name, defaultConfig);
            posConfig = selectConfigData(package_name);
        }
        return posConfig;
    }

    //插入或更新一个posconfig配置
    private void savePosConfig(String package_name, String config) {
        // Upsert by package name. When the config is null, a new row is inserted with version 1.0
        // and flag 1, credited to the current userName. Otherwise only the config text, the user
        // and the timestamp are updated.
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        String user_name = MyResManager.getInstance().userName;
        if (posConfigDB.selectAllData(package_name).getConfig() == null) {
            posConfigDB.insertAData(new PosConfig(package_name, "1.0", config, 1,
                    user_name, NetTimeUtil.getLocalTime(), user_name, NetTimeUtil.getTimeStamp()));
        } else {
            posConfigDB.updatePosConfigData(package_name, config, user_name, NetTimeUtil.getTimeStamp());
        }
    }

    public void insertAPosConfig(PosConfig posConfig) {
        new PosConfigDB(ctx).insertAData(posConfig);
    }

    //票据格式设置
    public void updateConfigBillCheckingData(MenuCheckingData billData) {
        // Each bill layout is stored as Gson JSON under its own config key; the four methods
        // differ only in type and key.
        savePosConfig("config.bill.duizhang", new Gson().toJson(billData));
    }

    public void updateConfigBillChudaData(MenuKitchenData billData) {
        savePosConfig("config.bill.chuda", new Gson().toJson(billData));
    }

    public void updateConfigBillJiezhangData(MenuStateData billData) {
        savePosConfig("config.bill.jiezhang", new Gson().toJson(billData));
    }

    public void updateConfigBillQucaiData(MenuRowData billData) {
        savePosConfig("config.bill.qucai", new Gson().toJson(billData));
    }

    //打印方案备份到posconfig
    public void updateConfigPrinterSchemeData() {
        // Backs up the printer scheme rows as Gson JSON under config.printer.scheme; the next
        // method does the same for the scheme-category-goods links.
        savePosConfig("config.printer.scheme", new Gson().toJson(new PrinterSchemeDB(ctx).selectAllData()));
    }

    public void updateConfigPrinterSchemeCGData() {
        savePosConfig("config.printer.schemeCG", new Gson().toJson(new PrinterSchemeAndCategoryAndGoodsDB(ctx).selectAllData()));
    }

    //叫号设置
    public String getCallNumberDataToJson(CallNumberSetting callNumber) {
        // Builds the call-number JSON by hand, and the getter getSound_chcek feeds the key
        // sound_check. A JSONException is printed and the object built so far is returned.
        JSONObject object = new JSONObject();
        try {
            object.put("sound_ip", callNumber.getSound_ip());
            object.put("sound_number", callNumber.getSound_number());
            object.put("sound_check", callNumber.getSound_chcek());
            object.put("sound_type", callNumber.getSound_type());
            object.put("sound_show_content", callNumber.getSound_show_content());
            object.put("sound_content", callNumber.getSound_content());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void updateConfigCallNumberData(CallNumberSetting callNumber) {
        savePosConfig("config.set.callNumber", getCallNumberDataToJson(callNumber));
    }

    //会员卡注销/补卡记录,交班时打印
    public void addCardCancelAndSwitchLog(String cardCode, int type, float cardMoney) {
        // Appends one entry to a JSON array kept in the config row data.cardCancelLog, where the
        // text 0 stands for no entries yet. On the first call, 0 becomes a one-element array; a
        // second call adds a second element. If the stored text fails to parse, the catch leaves
        // the array empty and [] is saved.
        PosConfig posConfig = selectConfigData("data.cardCancelLog", "0");
        JSONArray jsonArray = new JSONArray();
        try {
            if (!"0".equals(posConfig.getConfig())) {
                jsonArray = new JSONArray(posConfig.getConfig());
            }
            CardCancelAndSwitchLog log = new CardCancelAndSwitchLog();
            log.setCardCode(cardCode);
            log.setType(type);
            log.setCardMoney(cardMoney);
            // The entry is serialised with Gson and parsed back into a JSONObject so it can go
            // into the org.json array.
            jsonArray.put(new JSONObject(new Gson().toJson(log)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        savePosConfig("data.cardCancelLog", jsonArray.toString());
    }

    //退卡(type -1):记录实退金额(received)和退卡时的卡内余额(cardMoney),交班时打印
    public long addMoneyToMember(String member_code, Float received, Float cardMoney, String member_name, String time, int type) {
        // This overload writes only the log row and never changes a balance. cardMoney is stored
        // in the amount_give column. time must be decimal millisecond text, or Long.parseLong
        // throws NumberFormatException.
        MemRecharge mr = new MemRecharge();
        mr.setMem_id(member_code);
        mr.setAmount_received(received);
        mr.setAmount_give(cardMoney);
        mr.setInitial_balance(0);
        mr.setPoints_bonus(0);
        mr.setRecharge_type(type);
        mr.setRecharge_time(Long.parseLong(time));
        mr.setCashier_user_id(MyResManager.getInstance().userName);
        return addMemberRechargeLog(mr);
    }

    //查询时间段内的会员充值记录
    public List<MemRecharge> getMemRecharge(long start, long end) {
        // Reads the recharge table directly, with the inclusive range bound as text parameters. A
        // failed query gives an empty list, because SqlDB.query returns null.
        List<MemRecharge> list = new ArrayList<>();
        SqlDB db = new SqlDB(ctx);
        Cursor cur = db.query("select * from mem_recharge where recharge_time >= ? and recharge_time <= ?",
                new String[]{"" + start, "" + end});
        if (cur != null) {
            // Walks every row. Columns are found by name, so a missing column throws
            // IllegalArgumentException from getColumnIndexOrThrow.
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                MemRecharge mr = new MemRecharge();
                mr.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                mr.setMem_id(cur.getString(cur.getColumnIndexOrThrow("mem_id")));
                mr.setAmount_received(cur.getFloat(cur.getColumnIndexOrThrow("amount_received")));
                mr.setAmount_give(cur.getFloat(cur.getColumnIndexOrThrow("amount_give")));
                mr.setInitial_balance(cur.getFloat(cur.getColumnIndexOrThrow("initial_balance")));
                mr.setPoints_bonus(cur.getFloat(cur.getColumnIndexOrThrow("points_bonus")));
                mr.setRecharge_time(cur.getLong(cur.getColumnIndexOrThrow("recharge_time")));
                mr.setRecharge_type(cur.getInt(cur.getColumnIndexOrThrow("recharge_type")));
                list.add(mr);
            }
            cur.close();
        }
        return list;
    }

    //换班退款计算(指定班次)
    public float backMoney(UserLog userLog) {
        // Like backMoney(), but bounded by the given log. A sale counts when paid at or after
        // time_stamp, and also at or before exit_time when exit_time is 10 or more. Example:
        // time_stamp 1000 with exit_time 0 counts everything from 1000 on; with exit_time 5000, a
        // sale at 6000 is left out.
        List<RetreatReason> retreatReasons = (List<RetreatReason>) new RetreatReasonDB(ctx).selectAllData();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SalesTableDB salesTableDB = new SalesTableDB(ctx);
        float retreat_money = 0.0f;
        for (int i = 0; i < retreatReasons.size(); i++) {
            SalesTable salesTable = (SalesTable) salesTableDB.selectADataByCode(retreatReasons.get(i).getSale_code());
            try {
                long timeStemp = sdf.parse(salesTable.getPay_at()).getTime();
                if (timeStemp >= userLog.getTime_stamp()
                        && (userLog.getExit_time() < 10 || timeStemp <= userLog.getExit_time())) {
                    retreat_money += salesTable.getReceived_amount();
                }
            } catch (Exception e) {
                // A missing sale or a pay_at that does not parse ends up here, and only that row
                // is skipped.
                e.printStackTrace();
            }
        }
        return retreat_money;
    }

    //交班:折扣、赠送、抹零金额和销售单数
    public JiaoBanDiscountAmount discountMoneyAndSaleNumber(long startTime, long endTime) {
        // Sums discount, give, truncation and total over the non-refunded sales in the range and
        // counts them. Example: totals 100, 50 and 30 with discounts 5, 4 and 2, where the 50 sale
        // is refunded, give totle_dic 7, total 130 and a count of 2.
        JiaoBanDiscountAmount jbda = new JiaoBanDiscountAmount();
        List<SalesTable> sales = new SalesTableDB(ctx).selectAllDataOrderByTime(startTime, endTime);
        for (int i = 0; i < sales.size(); i++) {
            SalesTable s = sales.get(i);
            // Only is_refund 1 is excluded; any other value is counted.
            if (s.getIs_refund() == 1) {
                continue;
            }
            jbda.setTotle_dic(jbda.getTotle_dic() + s.getDiscount_amount());
            jbda.setTotle_give(jbda.getTotle_give() + s.getGive_amount());
            jbda.setTotle_moling(jbda.getTotle_moling() + s.getTrunc_amount());
            jbda.setTotal_amount(jbda.getTotal_amount() + s.getTotal_amount());
            jbda.setSaleAllNumber(jbda.getSaleAllNumber() + 1);
        }
        return jbda;
    }

    //交班:当前班次各支付方式收款
    public List<JiaoBanReceivedAmount> receivedData() {
        // Uses the latest user log as the shift, so the range is taken from that entry.
        return receivedData(getLastUserLog());
    }

    //交班:班次内有收款的支付方式
    public List<JiaoBanReceivedAmount> receivedData(UserLog userLog) {
        // Drops payment methods with no records in the shift; receivedDataAll keeps them with
        // zero.
        List<JiaoBanReceivedAmount> all = receivedDataAll(userLog);
        List<JiaoBanReceivedAmount> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getSaleNumber() > 0) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    //交班:所有支付方式的收款(含为零的)
    public List<JiaoBanReceivedAmount> receivedDataAll(UserLog userLog) {
        // An exit_time below 10 ends the range at the current time; otherwise the stored exit_time
        // is the end.
        long end = userLog.getExit_time() < 10 ? new Date().getTime() : userLog.getExit_time();
        List<Payment> payments = (List<Payment>) new PaymentDB(ctx).selectAllData();
        List<JiaoBanReceivedAmount> list = new ArrayList<>();
        // One entry per payment method, in the payment table's order. Its count is the number of
        // matching records and its amount their summed getAmount: records of 20 and 30.5 give
        // count 2 and 50.5.
        for (int i = 0; i < payments.size(); i++) {
            List<SalesAndPayment> saps = getSaleAndPaymentWithPaymentCode(payments.get(i).getPayment_code(), userLog.getTime_stamp(), end);
            float amount = 0;
            for (int j = 0; j < saps.size(); j++) {
                amount += saps.get(j).getAmount();
            }
            JiaoBanReceivedAmount jbra = new JiaoBanReceivedAmount(payments.get(i).getPayment_name(), saps.size(), amount);
            jbra.setPayment(payments.get(i));
            list.add(jbra);
        }
        return list;
    }

    //时间段内售出的单品
    public List<SellEasilyGoods> sellGoodsData(int type, long startTime, long endTime) {
        // Keeps only rows outside a package, meaning a null package id or the text 0.
        List<SellEasilyGoods> all = sellGoodsDataAll(type, startTime, endTime);
        List<SellEasilyGoods> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            // An empty-string package id does not match either test, so such a row is left out.
            if (all.get(i).getPackage_id() == null || "0".equals(all.get(i).getPackage_id())) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    //时间段内售出的单品和套餐
    public List<SellEasilyGoods> sellGoodsDataAll(int type, long startTime, long endTime) {
        return getSellEasilyGoodsAfterTime(startTime, endTime);
    }

    //支付方式
    public Payment getPaymentById(int id) {
        // Linear search over selectAll; returns null when no payment has the id.
        List<Payment> payments = new PaymentDB(ctx).selectAll();
        for (int i = 0; i < payments.size(); i++) {
            if (payments.get(i).getId() == id) {
                return payments.get(i);
            }
        }
        return null;
    }

    /**
     * The pos row as the pos helper returns it; getTenantId reads tenant_id from it.
     */
    public Pos getPos() {
        return new PosDB(ctx).selectAllData();
    }

    public String getTenantId() {
        return "" + getPos().tenant_id;
    }

    public User getUserInfoByID(int id) {
        return new UserDB(ctx).getUserInfoById("" + id);
    }

    public boolean isP98() {
        // Checks whether the model string held by MyResManager contains the marker. model must be
        // set, because contains is called on it.
        return MyResManager.getInstance().model.contains("P98");
    }

    /**
     * Static, so it is shared by every caller in the process. It starts at 0, so the first call is
     * always allowed.
     */
    private static long lastClickTime;

    //防止重复点击: true when the click may go ahead (none in the second before), as its caller reads it
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click goes ahead when at least 1000 ms have passed since the previous call. The time
        // is stored on every call, refused ones included: calls at T, T+500, T+1200 and T+2300
        // give allowed, refused, refused (700 after the last) and allowed.
        boolean allowed = time - lastClickTime >= 1000;
        lastClickTime = time;
        return allowed;
    }

    /**
     * 如果选中会员，获取会员价格策略所代表的价格类型
     */
    public int getMemberPriceIndex() {
        // No grade gives 0. Policy 2 gives the grade's mem_price_used, policy 3 gives 3, and any
        // other policy gives 0.
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        if (mg == null) {
            return 0;
        }
        if (mg.getPreferential_policy() == 2) {
            return mg.getMem_price_used();
        } else if (mg.getPreferential_policy() == 3) {
            return 3;
        }
        return 0;
    }

    //整单满减:按今天有效的满减活动计算优惠后的金额,没有可用的满减时返回-1
    public float allReduce(Context context, float realPrice, float afterPrice, int otherPrice) {
        // Walks the total-reduce rows in stored order and returns on the first row that passes
        // every check, so row order decides between several candidates. The reduce rows are read
        // through the context argument, but promotions through the stored ctx.
        List<PromotionTotalReduce> totalReduces = (List<PromotionTotalReduce>) new PromotionTotalReduceDB(context).selectAllData();
        for (int i = 0; i < totalReduces.size(); i++) {
            PromotionTotalReduce ptr = totalReduces.get(i);
            Promotion promotion = getPromotionById("" + ptr.getDiet_promotion_id());
            // A row is skipped when its promotion is missing, its type is not 9, or it is not
            // valid for today's week value.
            if (promotion == null || promotion.getPromotion_type() != 9
                    || !ContextUtil.todayIsAbleForPromotion(ContextUtil.getWeek(), promotion)) {
                continue;
            }
            boolean isMember = MyResManager.getInstance().theCashingMessage.ms != null;
            // Customer type 1 applies only when a member is on the cashing message, and type 2
            // only when none is; other values apply to both.
            if ((promotion.getFor_customer_type() == 1 && !isMember) || (promotion.getFor_customer_type() == 2 && isMember)) {
                continue;
            }
            // The threshold is met when afterPrice minus otherPrice reaches satisfy: afterPrice
            // 120, otherPrice 20 and satisfy 100 qualify.
            if (afterPrice - otherPrice < ptr.getSatisfy()) {
                continue;
            }
            // Type 1 subtracts the reduction from afterPrice, so 120 minus 15 gives 105. Type 2
            // takes discount as a percentage of afterPrice, so 90 gives 108.
            if (ptr.getReduce_type() == 1) {
                return afterPrice - ptr.getReduction();
            } else if (ptr.getReduce_type() == 2) {
                return afterPrice * ptr.getDiscount() / 100;
            }
            // A qualifying row of any other reduce type ends the search with -1, so later rows are
            // not tried.
            return -1;
        }
        return -1;
    }

    //商品、规格、分类、套餐
    public Goods getGoodsByGoodsCodeExportIsDelete(int goods_id) {
        // Searches selectAll by id and returns an empty Goods, not null, when the id is absent.
        List<Goods> goodsList = new GoodsDB(ctx).selectAll();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getId() == goods_id) {
                return goodsList.get(i);
            }
        }
        return new Goods();
    }

    public GoodsSpec getSpecByID(int id) {
        GoodsSpecDB db = new GoodsSpecDB(ctx);
        // This path calls open() on the spec helper before the lookup, unlike getSpecByGoodsId.
        db.open();
        return (GoodsSpec) db.selectADataById(id);
    }

    public GoodsKind getGoodsKindByCode(String code) {
        List<GoodsKind> kinds = new GoodsKindDB(ctx).selectAll();
        for (int i = 0; i < kinds.size(); i++) {
            // A null code matches nothing and the method returns null; otherwise the first kind
            // with an equal cat_code wins.
            if (code != null && code.equals(kinds.get(i).getCat_code())) {
                return kinds.get(i);
            }
        }
        return null;
    }

    /**
     * true selects selectAllAData and false selectAllData; the three package lookups below choose
     * their list through this flag.
     */
    private List<com.obberia.ftrendpos.Entity.Package> getPackages(boolean withDeleted) {
        PackageDB packageDB = new PackageDB(ctx);
        packageDB.open();
        return withDeleted ? packageDB.selectAllAData() : packageDB.selectAllData();
    }

    //根据套餐编码获取套餐
    public com.obberia.ftrendpos.Entity.Package getAPackage(String package_code) {
        List<com.obberia.ftrendpos.Entity.Package> packages = getPackages(false);
        for (int i = 0; i < packages.size(); i++) {
            // Each package needs a non-null code, because equals is called on the stored code
            // rather than on the argument.
            if (packages.get(i).getPackage_code().equals(package_code)) {
                return packages.get(i);
            }
        }
        return null;
    }

    public com.obberia.ftrendpos.Entity.Package getAPackageByID(int id) {
        // Searches the list from selectAllData; getPackageById searches the selectAllAData list.
        List<com.obberia.ftrendpos.Entity.Package> packages = getPackages(false);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).getId() == id) {
                return packages.get(i);
            }
        }
        return null;
    }

    //含已删除的套餐(报表用)
    public com.obberia.ftrendpos.Entity.Package getPackageById(int id) {
        List<com.obberia.ftrendpos.Entity.Package> packages = getPackages(true);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).getId() == id) {
                return packages.get(i);
            }
        }
        return null;
    }

    //打印机
    public long insertUsbPrint(UsbPortPrintTable printTable) {
        return new UsbPortPrintDB(ctx).insertAData(printTable);
    }

    public boolean updateUsbPrint2(UsbPortPrintTable printTable) {
        return new UsbPortPrintDB(ctx).updateAData(printTable);
    }

    public List<SerialPortPrintTable> selectAllSerialportPrinter() {
        return new SerialPortPrintDB(ctx).selectAllListData();
    }

    //外卖/自助点餐订单
    public DietOrderInfo getDietInfoById(int id) {
        return (DietOrderInfo) new DietOrderInfoDB(ctx).selectADataById(id);
    }

    public long addDietOrderInfo(DietOrderInfo dietOrderInfo) {
        return new DietOrderInfoDB(ctx).insertAData(dietOrderInfo);
    }

    //订单转换成销售单(打印用)
    public SalesTable OrderInfoToSale(DietOrderInfo orderInfo, DietOrderDetail orderDetail) {
        // Builds a SalesTable for printing without storing it. The received amount is 0 while pay
        // status is 0, and the order's received amount otherwise.
        SalesTable salesTable = new SalesTable();
        salesTable.setTotal_amount(orderInfo.getTotalAmount());
        if (orderInfo.getPayStatus() == 0) {
            salesTable.setReceived_amount(0f);
        } else {
            salesTable.setReceived_amount(orderInfo.getReceivedAmount());
        }
        salesTable.setCashier(orderInfo.getCashier());
        salesTable.setSale_code(orderInfo.getOrderCode());
        // The table-open time goes into sale_order_code, and pay_at comes from the detail's
        // creation time, not the order's.
        salesTable.setSale_order_code(orderInfo.getTableOpenAt());
        salesTable.setPay_at(orderDetail.getCreateAt());
        // Fixed positions: creation time, allocation date, consignee, phone, address name, order
        // mode, remark. Any reader of the list depends on this order, and a null remark becomes
        // the text null.
        List<String> orderInfos = new ArrayList<String>();
        orderInfos.add(orderInfo.getCreateAt());
        orderInfos.add(orderInfo.getAllocationDate());
        orderInfos.add(orderInfo.getConsignee());
        orderInfos.add(orderInfo.getMobilePhone());
        orderInfos.add(orderInfo.getVipAddressName());
        orderInfos.add(orderInfo.getOrderMode() + "");
        orderInfos.add(orderInfo.getRemark() + "");
        salesTable.setOrderInfo(orderInfos);
        return salesTable;
    }

    //订单明细转换成已点商品
    public List<HaveChooseItem> OrderDetailsToHaveChoseItems(List<DietOrderDetail> orderDetails) {
        // Each order line becomes a HaveChooseItem built on the stored goods.
        List<HaveChooseItem> items = new ArrayList<>();
        for (int i = 0; i < orderDetails.size(); i++) {
            DietOrderDetail orderDetail = orderDetails.get(i);
            Goods goods = getGoodsByGoodsCode(orderDetail.getGoodsId());
            // The goods' id, name and sale price are overwritten with the order line's values.
            goods.setId(orderDetail.getGoodsId());
            goods.setGoods_name(orderDetail.getGoodsName());
            goods.setSale_price(orderDetail.getSalePrice());
            HaveChooseItem item = new HaveChooseItem(goods, 0);
            // Quantity and actual price come from the order line, not from the goods.
            item.amount = orderDetail.getQuantity();
            item.realPrice = orderDetail.getSalePriceActual();
            // A non-zero package id marks the item as part of a package, and the package code is
            // that id as text.
            if (orderDetail.getPackageId() != 0) {
                item.packageId = orderDetail.getPackageId();
                item.packageCode = "" + orderDetail.getPackageId();
                item.isPackage = 1;
                item.setPackageName(orderDetail.getPackageName());
            }
            // A non-empty taste name becomes a GoodsSpec built in memory from the taste id and
            // name, not read from the spec table.
            if (orderDetail.getTasteName() != null && orderDetail.getTasteName().length() > 0) {
                GoodsSpec goodsSpec = new GoodsSpec();
                goodsSpec.setId(orderDetail.getTaste());
                goodsSpec.setGoods_spec_description(orderDetail.getTasteName());
                item.goodsSpecList.add(goodsSpec);
            }
            items.add(item);
        }
        return items;
    }

    //资料下载:新增和更新
    public long addUser(User user) {
        return new UserDB(ctx).insertAData(user);
    }

    public boolean updateUser(User user) {
        return new UserDB(ctx).updateAData(user);
    }

    public long addUserAndAuth(AuthAndUserR authAndUserR) {
        return new AuthAndUserRDB(ctx).insertAData(authAndUserR);
    }

    public long addGoods(Goods goods) {
        return new GoodsDB(ctx).insertAData(goods);
    }

    public boolean updateGoods(Goods goods) {
        return new GoodsDB(ctx).updateAllData(goods);
    }

    public long addSpec(GoodsSpec spec) {
        return new GoodsSpecDB(ctx).insertAData(spec);
    }

    public boolean updateSpec(GoodsSpec spec) {
        GoodsSpecDB db = new GoodsSpecDB(ctx);
        db.open();
        // Only the type, description and order key reach the helper, keyed by the spec's id.
        return db.updateAData(spec.getGoods_spec_type(), spec.getGoods_spec_description(), spec.getOrderKey(), spec.getId());
    }

    public long addUnit(GoodsUnit unit) {
        return new GoodsUnitDB(ctx).insertAData(unit);
    }

    public boolean updateUnit(GoodsUnit unit) {
        return new GoodsUnitDB(ctx).updateAllData(unit);
    }

    public long addGoodsAndSpec(GoodsAndSpec goodsAndSpec) {
        return new GoodsAndSpecDB(ctx).insertAData(goodsAndSpec);
    }

    public long addGoodsKind(GoodsKind goodsKind) {
        return new GoodsKindDB(ctx).insertAData(goodsKind);
    }

    public boolean updateGoodsKind(GoodsKind goodsKind) {
        return new GoodsKindDB(ctx).updateAllData(goodsKind);
    }

    public long addPackage(com.obberia.ftrendpos.Entity.Package p) {
        return new PackageDB(ctx).insertAData(p);
    }

    public boolean updatePackage(com.obberia.ftrendpos.Entity.Package p) {
        return new PackageDB(ctx).updateAData(p);
    }

    public long addPackageGroup(PackageGroup packageGroup) {
        return new PackageGroupDB(ctx).insertAData(packageGroup);
    }

    public boolean updatePackageGroup(PackageGroup packageGroup) {
        return new PackageGroupDB(ctx).updateAData(packageGroup);
    }

    public boolean deletePackageGroup(PackageGroup packageGroup) {
        PackageGroupDB db = new PackageGroupDB(ctx);
        db.open();
        // Deletes by the group's id, after opening the helper.
        return db.deleteOneData(packageGroup.getId());
    }

    public long addPackageGoods(PackageGoods packageGoods) {
        return new PackageGoodsDB(ctx).insertAData(packageGoods);
    }

    public boolean updatePackageGoods(PackageGoods packageGoods) {
        return new PackageGoodsDB(ctx).updateAData(packageGoods);
    }

    public long addPromotion(Promotion promotion) {
        return new PromotionDB(ctx).insertAData(promotion);
    }

    public boolean updatePromotion(Promotion promotion) {
        return new PromotionDB(ctx).updateAData(promotion);
    }

    public long addPromotionBuyAndGive(PromotionBuyAndGive p) {
        return new PromotionBuyAndGiveDB(ctx).insertAData(p);
    }

    public boolean updatePromotionBuyAndGive(PromotionBuyAndGive p) {
        return new PromotionBuyAndGiveDB(ctx).updateAData(p);
    }

    public long addPromotionMuchDiscount(PromotionMuchDiscount p) {
        return new PromotionMuchDiscountDB(ctx).insertAData(p);
    }

    public boolean updatePromotionMuchDiscount(PromotionMuchDiscount p) {
        return new PromotionMuchDiscountDB(ctx).updateAData(p);
    }

    public long addPromotionSR(PromotionSatisfyReduce p) {
        return new PromotionSatisfyReduceDB(ctx).insertAData(p);
    }

    public boolean updatePromotionSR(PromotionSatisfyReduce p) {
        return new PromotionSatisfyReduceDB(ctx).updateAData(p);
    }

    public long addPromotionSpecial(PromotionSpecial p) {
        return new PromotionSpecialDB(ctx).insertAData(p);
    }

    public boolean updatePromotionSpecial(PromotionSpecial p) {
        return new PromotionSpecialDB(ctx).updateAData(p);
    }

    public long addPromotionTotalReduce(PromotionTotalReduce p) {
        return new PromotionTotalReduceDB(ctx).insertAData(p);
    }

    public boolean updatePromotionTotalReduce(PromotionTotalReduce p) {
        return new PromotionTotalReduceDB(ctx).updateAData(p);
    }

    public long addPosAuth(PosAuthority posAuthority) {
        return new PosAuthDB(ctx).insertAData(posAuthority);
    }

    public boolean updatePosAuth(PosAuthority posAuthority) {
        return new PosAuthDB(ctx).updateAData(posAuthority);
    }

    public long addPayment(Payment payment) {
        return new PaymentDB(ctx).insertAData(payment);
    }

    public boolean updatePayment(Payment payment) {
        return new PaymentDB(ctx).updateAData(payment);
    }

    public long addBranch(Branch branch) {
        return new BranchDB(ctx).insertAData(branch);
    }

    public boolean updateBranch(Branch branch) {
        return new BranchDB(ctx).updateAData(branch);
    }

    public long addMemGrade(MemGrade memGrade) {
        return new MemberGradeDB(ctx).insertAData(memGrade);
    }

    public boolean updateMemGrade(MemGrade memGrade) {
        return new MemberGradeDB(ctx).updateAData(memGrade);
    }

    public long addGiveBackReason(GiveBackReason giveBackReason) {
        return new GiveBackReasonDB(ctx).insertAData(giveBackReason);
    }

    public boolean updateGiveBackReason(GiveBackReason giveBackReason) {
        return new GiveBackReasonDB(ctx).updateAData(giveBackReason);
    }

    public long addBranchArea(BranchArea branchArea) {
        return new BranchAreaDB(ctx).insertAData(branchArea);
    }

    public boolean updateBranchArea(BranchArea branchArea) {
        return new BranchAreaDB(ctx).updateAData(branchArea);
    }

    public long addBranchTable(BranchTable branchTable) {
        return new BranchTableDB(ctx).insertAData(branchTable);
    }

    public boolean updateBranchTable(BranchTable branchTable) {
        return new BranchTableDB(ctx).updateAData(branchTable);
    }

    //台位
    public List<BranchArea> getAllTrueBranchAreaData() {
        BranchAreaDB db = new BranchAreaDB(ctx);
        db.open();
        return (List<BranchArea>) db.selectAllTrueData();
    }

    public List<BranchTable> getBranchTable() {
        BranchTableDB db = new BranchTableDB(ctx);
        db.open();
        return (List<BranchTable>) db.selectAllTrueData();
    }

    //区域id为0时返回全部区域的台位
    public List<BranchTable> getBranchTableByAreaID(int area_id) {
        if (area_id == 0) {
            return getBranchTable();
        }
        BranchTableDB db = new BranchTableDB(ctx);
        db.open();
        return (List<BranchTable>) db.selectDataByAreaID(area_id);
    }

    public List<BranchTable> getBranchTableByTableStatus(int status) {
        BranchTableDB db = new BranchTableDB(ctx);
        db.open();
        return (List<BranchTable>) db.selectDataByTableStatus(status);
    }

    public BranchTable getBranchTableByCode(String code) {
        BranchTableDB db = new BranchTableDB(ctx);
        db.open();
        return db.selectDataByCode(code);
    }

    public BranchTable getBranchTableByID(int id) {
        BranchTableDB db = new BranchTableDB(ctx);
        db.open();
        return db.selectDataByID(id);
    }

    public boolean updateTableStatusByCode(int table_status, String code) {
        return new BranchTableDB(ctx).updateTableStatusData(table_status, code);
    }

    //台位显示数据(未结账单)
    private BranchTableShowDB openTableShowDB() {
        // Opens a table-show helper for the reads below; the write methods further down create
        // their helper without calling open().
        BranchTableShowDB db = new BranchTableShowDB(ctx);
        db.open();
        return db;
    }

    public List<BranchTableShowData> getTableShowData() {
        return (List<BranchTableShowData>) openTableShowDB().selectAllData();
    }

    public List<BranchTableShowData> getTableShowDataByCode(String code) {
        return openTableShowDB().getTabelShowDataByCode(code);
    }

    public BranchTableShowData getTableShowByCode(String code) {
        return (BranchTableShowData) openTableShowDB().selectADataByCode(code);
    }

    public BranchTableShowData getTableShowDataBySaleCode(String sale_code) {
        return openTableShowDB().getTabelShowDataBySaleCode(sale_code);
    }

    public boolean isNoDataBranchTableShowDB() {
        // Reports no data when the helper's getFlag returns 0.
        return openTableShowDB().getFlag() == 0;
    }

    public List<BranchTableShowData> selectAllByTime(long loginTime) {
        return openTableShowDB().selectAllByTime(loginTime);
    }

    public long insertTableShowData(BranchTableShowData data) {
        return new BranchTableShowDB(ctx).insertAData(data);
    }

    public boolean updeateTableShowDataByCode(String newCode, String sale_code) {
        return new BranchTableShowDB(ctx).updateADataByCode(newCode, sale_code);
    }

    public boolean updeateTableShowDataBySaleCode(BranchTableShowData data) {
        return new BranchTableShowDB(ctx).updateADataBySaleCode(data);
    }

    /**
     * Passes the is_deleted value and the sale code to the helper's two-argument
     * updateADataBySaleCode.
     */
    public boolean delTableShowBySaleCode(int is_deleted, String sale_code) {
        return new BranchTableShowDB(ctx).updateADataBySaleCode(is_deleted, sale_code);
    }

    //台位的未结账单(临时销售单)
    public long insertATSale(TemporarySalesTable sale) {
        // Header rows go to the temporary sales table and line rows to the temporary detail table
        // below. Removing an open bill therefore takes both deleteTSaleslDataBySaleCode and
        // deleteTsaleDetialBySaleCode.
        return new TemporarySalesTableDB(ctx).insertAData(sale);
    }

    public TemporarySalesTable getTSaleslDataBySaleCode(String sale_code) {
        return (TemporarySalesTable) new TemporarySalesTableDB(ctx).selectADataByCode(sale_code);
    }

    public boolean updateTSaleslDataBySaleCode(TemporarySalesTable sale) {
        return new TemporarySalesTableDB(ctx).updateAData(sale);
    }

    public boolean deleteTSaleslDataBySaleCode(String sale_code) {
        return new TemporarySalesTableDB(ctx).deleteAData(sale_code);
    }

    public List<TemporarySalesTable> selectADataByTableID(int table_id) {
        return new TemporarySalesTableDB(ctx).selectADataByTableID(table_id);
    }

    /**
     * Both temporary tables store a table id, so moving a bill also needs updetaDTableIdBySaleCode
     * for its lines.
     */
    public boolean updetaTableIdBySaleCode(int table_id, String sale_code) {
        return new TemporarySalesTableDB(ctx).updateTableIdData(table_id, sale_code);
    }

    public long insertATSalesDetailData(TemporarySalesDetialTable detail) {
        return new TemporarySalesDetailTableDB(ctx).insertAData(detail);
    }

    public List<TemporarySalesDetialTable> getTSalesDetailDataBySaleCode(String sale_code) {
        return new TemporarySalesDetailTableDB(ctx).selectADataBySaleId(sale_code);
    }

    public boolean deleteTsaleDetialBySaleCode(String sale_code) {
        return new TemporarySalesDetailTableDB(ctx).deleteAData(sale_code);
    }

    public boolean updetaDTableIdBySaleCode(int table_id, String sale_code) {
        return new TemporarySalesDetailTableDB(ctx).updateTableIdData(table_id, sale_code);
    }

    //台位已结账单
    public List<SalesTable> getAllSaleDataByTableID(int table_id) {
        // Loads every sale and filters in memory. table_id is compared as text, so id 5 matches
        // only the stored text 5, and deleted sales are dropped.
        List<SalesTable> all = new SalesTableDB(ctx).selectAllSData();
        List<SalesTable> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (("" + table_id).equals(all.get(i).getTable_id()) && all.get(i).getIs_deleted() == 0) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    //临时销售单 -> 销售单
    public SalesTable changeTsaleTosaleData(TemporarySalesTable t) {
        // Copies the listed fields one by one; any SalesTable field not named here keeps its
        // default. Keep this list in step with changesaleToTsaleData so that a round trip carries
        // the same fields.
        SalesTable s = new SalesTable();
        s.setSale_code(t.getSale_code());
        s.setSale_mode(t.getSale_mode());
        s.setTable_id(t.getTable_id());
        s.setPos_code(t.getPos_code());
        s.setTotal_amount(t.getTotal_amount());
        s.setDiscount_amount(t.getDiscount_amount());
        s.setGive_amount(t.getGive_amount());
        s.setTrunc_amount(t.getTrunc_amount());
        s.setIs_free_of_charge(t.getIs_free_of_charge());
        s.setChange_amount(t.getChange_amount());
        s.setService_fee(t.getService_fee());
        s.setReceived_amount(t.getReceived_amount());
        s.setOrder_amount(t.getOrder_amount());
        s.setOrder_attendant(t.getOrder_attendant());
        s.setService_attendant(t.getService_attendant());
        s.setTable_open_at(t.getTable_open_at());
        s.setOpen_attendant(t.getOpen_attendant());
        s.setCashier(t.getCashier());
        s.setPay_at(t.getPay_at());
        s.setPromotion_id(t.getPromotion_id());
        s.setIs_refund(t.getIs_refund());
        s.setLast_sync_at(t.getLast_sync_at());
        s.setPos_salecol(t.getPos_salecol());
        s.setOrder_status(t.getOrder_status());
        s.setDelivery_status(t.getDelivery_status());
        s.setSale_order_code(t.getSale_order_code());
        s.setLast_update_at(t.getLast_update_at());
        return s;
    }

    //销售单 -> 临时销售单(续单)
    public TemporarySalesTable changesaleToTsaleData(SalesTable s) {
        // Mirror of changeTsaleTosaleData; fields not named here are not carried into the
        // temporary row.
        TemporarySalesTable t = new TemporarySalesTable();
        t.setSale_code(s.getSale_code());
        t.setSale_mode(s.getSale_mode());
        t.setTable_id(s.getTable_id());
        t.setPos_code(s.getPos_code());
        t.setTotal_amount(s.getTotal_amount());
        t.setDiscount_amount(s.getDiscount_amount());
        t.setGive_amount(s.getGive_amount());
        t.setTrunc_amount(s.getTrunc_amount());
        t.setIs_free_of_charge(s.getIs_free_of_charge());
        t.setChange_amount(s.getChange_amount());
        t.setService_fee(s.getService_fee());
        t.setReceived_amount(s.getReceived_amount());
        t.setOrder_amount(s.getOrder_amount());
        t.setOrder_attendant(s.getOrder_attendant());
        t.setService_attendant(s.getService_attendant());
        t.setTable_open_at(s.getTable_open_at());
        t.setOpen_attendant(s.getOpen_attendant());
        t.setCashier(s.getCashier());
        t.setPay_at(s.getPay_at());
        t.setPromotion_id(s.getPromotion_id());
        t.setIs_refund(s.getIs_refund());
        t.setLast_sync_at(s.getLast_sync_at());
        t.setPos_salecol(s.getPos_salecol());
        t.setOrder_status(s.getOrder_status());
        t.setDelivery_status(s.getDelivery_status());
        t.setSale_order_code(s.getSale_order_code());
        t.setLast_update_at(s.getLast_update_at());
        return t;
    }

    //临时销售明细 -> 销售明细
    public SalesDetailTable changeTsaleDetialToSD(TemporarySalesDetialTable t) {
        // Field-by-field copy from a temporary line; unlisted fields of the sale detail keep their
        // defaults. Keep it in step with changesaleDetialToTSD.
        SalesDetailTable d = new SalesDetailTable();
        d.setSale_id(t.getSale_id());
        d.setSale_TableId(t.getSale_TableId());
        d.setPackage_id(t.getPackage_id());
        d.setGoods_id(t.getGoods_id());
        d.setIs_package(t.is_package());
        d.setPromotion_id(t.getPromotion_id());
        d.setQuantity(t.getQuantity());
        d.setSale_price(t.getSale_price());
        d.setSale_price_actual(t.getSale_price_actual());
        d.setTotal_amount(t.getTotal_amount());
        d.setIf_free_of_change(t.getIf_free_of_change());
        d.setReceived_amount(t.getReceived_amount());
        d.setIs_refund(t.getIs_refund());
        d.setIs_printed(t.getIs_printed());
        d.setIs_produced(t.getIs_produced());
        d.setIs_served(t.getIs_served());
        d.setLast_sync_at(t.getLast_sync_at());
        d.setParent_package_id(t.getParent_package_id());
        d.setCashier_discount(t.getCashier_discount());
        d.setChanged_price(t.getChanged_price());
        d.setRemark(t.getRemark());
        d.setLast_update_at(t.getLast_update_at());
        d.setAmount(t.getAmount());
        d.setPay_at(t.getPay_at());
        return d;
    }

    //销售明细 -> 临时销售明细(续单)
    public TemporarySalesDetialTable changesaleDetialToTSD(SalesDetailTable d) {
        // Mirror of changeTsaleDetialToSD for turning a finished line back into a temporary one.
        TemporarySalesDetialTable t = new TemporarySalesDetialTable();
        t.setSale_id(d.getSale_id());
        t.setSale_TableId(d.getSale_TableId());
        t.setPackage_id(d.getPackage_id());
        t.setGoods_id(d.getGoods_id());
        t.setIs_package(d.is_package());
        t.setPromotion_id(d.getPromotion_id());
        t.setQuantity(d.getQuantity());
        t.setSale_price(d.getSale_price());
        t.setSale_price_actual(d.getSale_price_actual());
        t.setTotal_amount(d.getTotal_amount());
        t.setIf_free_of_change(d.getIf_free_of_change());
        t.setReceived_amount(d.getReceived_amount());
        t.setIs_refund(d.getIs_refund());
        t.setIs_printed(d.getIs_printed());
        t.setIs_produced(d.getIs_produced());
        t.setIs_served(d.getIs_served());
        t.setLast_sync_at(d.getLast_sync_at());
        t.setParent_package_id(d.getParent_package_id());
        t.setCashier_discount(d.getCashier_discount());
        t.setChanged_price(d.getChanged_price());
        t.setRemark(d.getRemark());
        t.setLast_update_at(d.getLast_update_at());
        t.setAmount(d.getAmount());
        t.setPay_at(d.getPay_at());
        return t;
    }

    //销售单
    public long insertSaleDetialData(SalesDetailTable detail) {
        return new SalesDetailTableDB(ctx).insertAData(detail);
    }

    public boolean updateSaleBySaleCode(SalesTable sale) {
        return new SalesTableDB(ctx).updateAData(sale);
    }

    public SalesTable getSaleLastData() {
        // Scans all sales for the largest id; returns null when the table is empty.
        List<SalesTable> sales = new SalesTableDB(ctx).selectAllSData();
        SalesTable last = null;
        for (int i = 0; i < sales.size(); i++) {
            if (last == null || sales.get(i).getId() > last.getId()) {
                last = sales.get(i);
            }
        }
        return last;
    }

    //单号最大的销售单,没有时返回空的销售单
    public SalesTable getMaxBillCodeSale() {
        // Starts from an empty SalesTable, which is returned unchanged when no sale has a code.
        List<SalesTable> sales = new SalesTableDB(ctx).selectAllSData();
        SalesTable max = new SalesTable();
        for (int i = 0; i < sales.size(); i++) {
            String code = sales.get(i).getSale_code();
            // Codes are compared as strings, so S9 ranks above S10. Codes must share a length for
            // this to match numeric order, and null codes are ignored.
            if (code != null && (max.getSale_code() == null || code.compareTo(max.getSale_code()) > 0)) {
                max = sales.get(i);
            }
        }
        return max;
    }

    //续单标记
    public boolean updateASaleXudan(String sale_code, int xudan) {
        // Raw SQL through SqlDB: returns false when execSQL throws, and true otherwise.
        return new SqlDB(ctx).exec("update pos_sale set xudan=? where sale_code=?", new Object[]{xudan, sale_code});
    }

    public boolean delSaleBySaleCode(int is_deleted, String sale_code) {
        return new SqlDB(ctx).exec("update pos_sale set is_deleted=? where sale_code=?", new Object[]{is_deleted, sale_code});
    }

    //上传标记
    public boolean updateSaleTableDetialIsUpload(int is_upload, String sale_code) {
        // The detail table's sale_id column is matched against the sale code.
        return new SqlDB(ctx).exec("update pos_sale_detail set is_upload=? where sale_id=?", new Object[]{is_upload, sale_code});
    }

    public boolean updateSalePayIsUpload(int is_upload, String sale_code) {
        return new SqlDB(ctx).exec("update pos_sale_payment set is_upload=? where sale_code=?", new Object[]{is_upload, sale_code});
    }

    public boolean updateSaleSpecIsUpload(int is_upload, int sales_detail_id) {
        // Spec rows are flagged per sale detail id, not per sale code.
        return new SqlDB(ctx).exec("update pos_sales_goods_spec set is_upload=? where sale_detail_id=?", new Object[]{is_upload, sales_detail_id});
    }

    //落单:已点商品和收银信息
    public long insertHaveChooseItem(HaveChooseItem item) {
        return new HaveChooseItemDB(ctx).insertAData(item);
    }

    public List<HaveChooseItem> getHaveChooseItemBySaleCode(String sale_code) {
        HaveChooseItemDB db = new HaveChooseItemDB(ctx);
        db.open();
        return db.selectDataBySaleCode(sale_code);
    }

    public boolean updatePayState(HaveChooseItem item) {
        HaveChooseItemDB db = new HaveChooseItemDB(ctx);
        db.open();
        // Writes the item's giveReason through updatePayStateData for the item's id.
        return db.updatePayStateData(item.giveReason, item.getId());
    }

    public long insertHaveChooseMessage(HaveChooseCashingMessage message) {
        return new HaveChooseMessageDB(ctx).insertAData(message);
    }

    /**
     * Shared reader for the two lookups below. It starts from a blank message with billCode forced
     * to null, then fills it from the first row only. A null billCode on return therefore means no
     * row or a failed query.
     */
    private HaveChooseCashingMessage selectHaveChooseMessage(String sql, String[] args) {
        HaveChooseCashingMessage message = new HaveChooseCashingMessage(0, 0, ctx, 0);
        message.setBillCode(null);
        Cursor cur = new SqlDB(ctx).query(sql, args);
        if (cur != null) {
            if (cur.moveToFirst()) {
                message.setBillCode(cur.getString(cur.getColumnIndexOrThrow("bill_code")));
                message.setTotalPrice(cur.getFloat(cur.getColumnIndexOrThrow("total_price")));
                message.setRealPrice(cur.getFloat(cur.getColumnIndexOrThrow("real_price")));
                message.setFreePrice(cur.getFloat(cur.getColumnIndexOrThrow("free_price")));
                message.setDiscountPrice(cur.getFloat(cur.getColumnIndexOrThrow("discount_price")));
                message.setChangePrice(cur.getFloat(cur.getColumnIndexOrThrow("change_price")));
                // Only these seven columns are restored; other message fields keep their
                // constructor values.
                message.setMainDiscount(cur.getInt(cur.getColumnIndexOrThrow("main_discount")));
            }
            cur.close();
        }
        return message;
    }

    public HaveChooseCashingMessage selectAHaveChooseMessage(String bill_code) {
        return selectHaveChooseMessage("select * from have_choose_message where bill_code=?", new String[]{bill_code});
    }

    //单号最大的落单信息,没有时billCode为null
    public HaveChooseCashingMessage getMaxBillCodeHaveChooseMessage() {
        // The argument array is empty because the query has no placeholders. Descending order with
        // limit 1 picks the largest bill_code.
        return selectHaveChooseMessage("select * from have_choose_message order by bill_code desc limit 1", new String[]{});
    }

    public boolean updateCashingMessage(HaveChooseCashingMessage message) {
        // Updates the six amount columns for the message's bill code. Returns false if execSQL
        // throws, and true even when no row matched.
        return new SqlDB(ctx).exec("update have_choose_message set total_price=?, real_price=?, free_price=?, "
                        + "discount_price=?, change_price=?, main_discount=? where bill_code=?",
                new Object[]{message.getTotalPrice(), message.getRealPrice(), message.getFreePrice(),
                        message.getDiscountPrice(), message.getChangePrice(), message.getMainDiscount(), message.getBillCode()});
    }

    /**
     * Runs parameterized SQL on the shared database connection of the DB classes, for the few
     * reads and flag updates that no DB class offers.
     */
    private static class SqlDB extends BaseDB {
        /**
         * The connection is opened at construction, so exec and query can use mDb at once. A new
         * SqlDB is built on each call.
         */
        SqlDB(Context context) {
            super(context);
            open();
        }

        /**
         * Returns true when execSQL completes and false after printing any exception; it does not
         * report how many rows changed.
         */
        boolean exec(String sql, Object[] args) {
            try {
                mDb.execSQL(sql, args);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Returns the raw cursor for the caller to close, or null after printing the exception;
         * each caller here tests for null.
         */
        Cursor query(String sql, String[] args) {
            try {
                return mDb.rawQuery(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
