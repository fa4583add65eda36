package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.jaltevex.wtandroidjar.ComIO;
import cn.jaltevex.wtandroidjar.Printer;
import com.obberia.ftrendpos.DBControl.ChudaPrintDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
		CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
		CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
		CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
		SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
		TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {
	private CashierFunc cashierFunc;

    Button btn_putoff;

    /**
     * 获取优惠了多少钱
     */
    float getMemberDiscount() {
        // Stays 0 when no member is attached or mem_price_used is neither 1 nor 2. Mode 1 uses
        // mem_price and mode 2 uses mem_price2. Example: sale price 10, member price 8, amount 3
        // gives 6.
        float result = 0;
        if (MyResManager.getInstance().theCashingMessage.mg != null) {
            if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                    // An item whose member price is 0 still qualifies here and then adds its whole
                    // sale price times amount to the result.
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() != 0 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() == 0 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() == 0) {
                        float price1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                        result = result + price1 * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    }
                }
            } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                    // && binds tighter than ||, so an item counts when it has both a non-zero sale
                    // price and a non-zero realPrice, or when either member price is 0.
                    if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() != 0) && (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice != 0) || (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() == 0 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() == 0)) {
                        float price1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                        result = result + price1 * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    }
                }
            }
        }
        return result;
    }

	void addASales(int saleMode) {
        int i;
        // Drops the held bill with the same code so it cannot be retrieved again after settlement.
        // The loop breaks after the first match because remove() shifts the later indexes.
        for (i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).getBillCode().equals(MyResManager.getInstance().theCashingMessage.billCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }
        // Resets the button label to "取单" after the held bill is removed.
        btn_putoff.setText("取单");
        if (saleMode == 0) {
            // The cash drawer opens only for sale mode 0.
            HardwareHelper.getInstance().openCashDraw();
        }
        cashierFunc.getAutoSalseCode();
        Date date1 = new Date();
        date1.getTime();
        new SimpleDateFormat("yyyyMMdd");
        SalesTable sale = new SalesTable();
        sale.setId(0);
        sale.setSale_mode(saleMode);
        sale.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
        sale.setTable_id("0");
        sale.setPos_code("100");
        float moneyHap = 0;
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            float saleP = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            // The gross total uses the list sale price times the quantity rounded to two places,
            // before any discount. Example: amount 1.5 at 12 gives 18.
            moneyHap = moneyHap + Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")) * saleP;
        }
        float memberDiscount = getMemberDiscount();
        sale.setTotal_amount(moneyHap);
        Log.i("discountt", MyResManager.getInstance().theCashingMessage.discountPrice + "");
        // The stored discount is the bill discount plus the member price savings. Example: 3.5
        // plus 6 gives 9.50.
        sale.setDiscount_amount(Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.discountPrice + memberDiscount) + "")));
        sale.setGive_amount(MyResManager.getInstance().theCashingMessage.freePrice);
        sale.setTrunc_amount(MyResManager.getInstance().theCashingMessage.trunc);
        sale.setIs_free_of_charge(MyResManager.getInstance().theCashingMessage.freeFlag ? 1 : 0);
        // Change is the amount received minus the real price, rounded. Example: 100 received for
        // 86.5 gives 13.5. It is forced to 0 when the first payment is "MD".
        float change = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()) + ""));
        if (MyResManager.getInstance().theCashingMessage.sapList.size() > 0 && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals("MD")) {
            sale.setChange_amount(0);
        } else {
            sale.setChange_amount(change);
        }
        sale.setService_fee(0);
        // received_amount is taken from theCashingMessage.realPrice rounded to two places, not
        // from haveReceiveAmount.
        sale.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat("" + MyResManager.getInstance().theCashingMessage.realPrice)));
        sale.setOrder_attendant("");
        sale.setService_attendant("");
        sale.setTable_open_at(0);
        sale.setOpen_attendant("");
        sale.setCashier(MyResManager.getInstance().nowUser.getId() + "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        sale.setPay_at(sdf.format(nowTime));
        Log.i("timestamp11", sdf.format(System.currentTimeMillis()) + "");
        sale.setPromotion_id("0");
        sale.setIs_refund(MyResManager.getInstance().retreatMode);
        sale.setLast_sync_at(0);
        Log.i("cashier", "2");
        sale.setPos_salecol("");
        sale.setLast_update_at(NetTimeUtil.getTimeStamp());
        // The order and delivery fields are only initialised for sale mode 1.
        if (saleMode == 1) {
            sale.setOrder_status(0);
            sale.setDelivery_status(0);
            sale.setSale_order_code("");
        }
        List<SalesTable> saleList = new CashierFunc(getActivity()).getAllSaleData();
        String nowCode = loopSaleCode(sale.getSale_code(), saleList);
        Log.i("nowCode", nowCode + "");
        // If loopSaleCode returns a different code, the sale takes it. The stored bill counter and
        // theCashingMessage.billCode are updated too, so the payments written below carry the same
        // code as the sale row.
        if (!nowCode.equals(sale.getSale_code())) {
            Log.i("nowcode", nowCode.substring(nowCode.length() - 4, nowCode.length() - 1));
            sale.setSale_code(nowCode);
            PosConfig config = new CashierFunc(getActivity()).getNowBillCode();
            // Stores three characters, ending one before the last. Example: for "ABC12345" (length
            // 8) this is substring(4, 7), giving "234".
            config.setConfig(nowCode.substring(nowCode.length() - 4, nowCode.length() - 1));
            new CashierFunc(getActivity()).updateBillCode(config);
            MyResManager.getInstance().theCashingMessage.billCode = nowCode;
        }
        // The table code is read from "autoTableCode" before the increment. Example: stored "7"
        // gives the bill table code "7" and saves "8". A non-numeric value is not incremented, but
        // the bill still takes it as its table code.
        PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("autoTableCode");
        MyResManager.getInstance().theCashingMessage.tableCode = posConfig.getConfig();
        try {
            int posCode = Integer.parseInt(posConfig.getConfig());
            posCode = posCode + 1;
            posConfig.setConfig(posCode + "");
            new SimpleDateFormat("yyyyMMdd");
            posConfig.setLast_update_at(new Date().getTime());
            new CashierFunc(getActivity()).updateBillCode(posConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned row id links every payment and detail row below, so the sale must be
        // inserted before them.
        long saleId = cashierFunc.insertASale(sale);
        // A retreat reason row is written only in refund mode, keyed by the final sale code.
        if (MyResManager.getInstance().retreatMode == 1) {
            RetreatReason rr = new RetreatReason();
            rr.setRetreat_reason(MyResManager.getInstance().theCashingMessage.retreatReason);
            rr.setSale_code(sale.getSale_code());
            rr.setOperator(MyResManager.getInstance().nowUser.getUser_name());
            new CashierFunc(getActivity()).addARetret(rr);
        }
        // Becomes 1 if any payment is "MD". Every detail row then gets received_amount 0 and
        // cashier discount 0.
        int ifCharge2 = 0;
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            SalesAndPayment payment = MyResManager.getInstance().theCashingMessage.sapList.get(i);
            if (payment.getPayment_code().equals("MD")) {
                ifCharge2 = 1;
            }
            payment.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            payment.setMemo("0");
            if (MyResManager.getInstance().retreatMode == 1) {
                // In refund mode payments are stored as negative amounts. Example: 25.5 is stored
                // as -25.5.
                payment.setAmount(0 - Float.parseFloat(ContextUtil.toTwoFloat(payment.getAmount() + "")));
            } else {
                payment.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(payment.getAmount() + "")));
            }
            payment.setSale_id(saleId);
            payment.setIs_deleted(0);
            payment.setCashier(MyResManager.getInstance().nowUser.getId());
            payment.setCreate_at(NetTimeUtil.getDateLocalTime2());
            payment.setLast_update_at(NetTimeUtil.getTimeStamp());
            cashierFunc.addASalesAndPayment(payment);
        }
        // Every index is assigned in the loop below, so unboxing these Float values later never
        // meets null. mainDiscount 100 means no whole-bill discount and gives a share of 0.
        // Otherwise the share is realPrice * mainDiscount / 100 rounded. Example: 40 at 90 gives
        // 36.0.
        Float[] mainDiscountDetailPerSub = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        float totalSub = 0;
        float totalOldPrice = 0;
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.mainDiscount == 100) {
                mainDiscountDetailPerSub[i] = 0.0f;
            } else {
                mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil
                        .toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                                * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01 + ""));
                totalSub = totalSub + mainDiscountDetailPerSub[i];
                totalOldPrice = totalOldPrice
                        + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            }
        }
        // finalFix is only logged and does not feed into any stored amount.
        if (totalSub > 0) {
            float finalFix = totalOldPrice - totalSub;
            Log.i("finalFix", finalFix + "");
        }
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() + "");
            // If the goods has a Guqing record, its amount is lowered by the quantity sold. Items
            // without one are not touched.
            if (guqing != null) {
                new CashierFunc(getActivity()).changeGuqingAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() + "", guqing.getAmount() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
            }
            SalesDetailTable sd = new SalesDetailTable();
            sd.setID(0);
            sd.setSale_id(MyResManager.getInstance().theCashingMessage.billCode);
            sd.setSale_TableId(saleId);
            sd.setPay_at(sdf.format(nowTime));
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                sd.setPackage_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageId + "");
                // A package line with goods code "0" is stored with goods id 0. Other package
                // lines keep their real goods id.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")) {
                    sd.setGoods_id(0);
                } else {
                    sd.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                }
                sd.setIs_package(1);
            } else {
                sd.setIs_package(0);
                sd.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
            }
            // Amount and quantity both hold the item amount rounded to two places.
            sd.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")));
            sd.setPromotion_id("0");
            sd.setQuantity(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")));
            // The list sale price is recorded only for lines with a packageCode. Every other line
            // stores 0.
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode != null) {
                sd.setSale_price(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() + "")));
            } else {
                sd.setSale_price(0);
            }
            sd.setSale_price_actual(getAGoodsRealPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)));
            float saleP = Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() + ""));
            // Uses the unrounded amount times the rounded sale price. Example: 2 at 12.5 gives 25.
            sd.setTotal_amount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * saleP);
            // The free flag is set by any "MD" payment on the bill, or by an item whose dicount is
            // 0.
            for (int j1 = 0; j1 < MyResManager.getInstance().theCashingMessage.sapList.size(); j1++) {
                if (MyResManager.getInstance().theCashingMessage.sapList.get(j1).getPayment_code().equals("MD")) {
                    sd.setIf_free_of_change(1);
                }
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0) {
                sd.setIf_free_of_change(1);
            }
            // Both branches compute received_amount the same way: actual price times amount, minus
            // fullAndGivePrice, minus this item's main discount share, rounded to two places and
            // floored at 0. Example: actual 12, amount 2, fullAndGivePrice 4, share 0 gives 20.
            // Any "MD" payment forces 0 instead.
            if (i == MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1) {
                float pri1 = getAGoodsRealPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i))
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        - (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
                if (ifCharge2 == 1) {
                    sd.setReceived_amount(0);
                } else {
                    sd.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(
                            (pri1 - mainDiscountDetailPerSub[i]) + "")) < 0 ? 0 : (Float.parseFloat(
                            ContextUtil.toTwoFloat((pri1 - mainDiscountDetailPerSub[i]) + ""))));
                }
            } else {
                float pri2 = getAGoodsRealPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i))
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        - (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
                if (ifCharge2 == 1) {
                    sd.setReceived_amount(0);
                } else {
                    sd.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(
                            (pri2 - mainDiscountDetailPerSub[i]) + "")) < 0 ? 0 : (Float.parseFloat(
                            ContextUtil.toTwoFloat((pri2 - mainDiscountDetailPerSub[i]) + ""))));
                }
            }
            sd.setIs_refund(MyResManager.getInstance().retreatMode);
            sd.setIs_printed(1);
            sd.setIs_produced(1);
            sd.setLast_sync_at(0);
            // Parsed as (dicount == 0 && realPrice == 0) || ifCharge2 == 1. Either case stores a
            // cashier discount of 0.
            if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0)
                    && (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice == 0)
                    || ifCharge2 == 1) {
                sd.setCashier_discount(0);
            } else {
                // Package lines whose goods code is "0" take the main discount share plus the
                // member price gap times amount. Example: share 0, sale 30, member 25, amount 2
                // gives 10. With no member, or mem_price_used not 1 or 2, no cashier discount is
                // set here.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1
                        && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")) {
                    if (MyResManager.getInstance().theCashingMessage.mg != null) {
                        if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            float pri = mainDiscountDetailPerSub[i];
                            float cha = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                    .getSale_price()
                                    - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                            sd.setCashier_discount(pri + cha * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                        } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            float pri = mainDiscountDetailPerSub[i];
                            float cha = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                    .getSale_price()
                                    - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                            sd.setCashier_discount(pri + cha * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                        }
                    }
                } else {
                    // Reads sd.getReceived_amount(), so received_amount must be set above before
                    // this runs. Example: sale price 15, amount 2, received 24 gives a discount of
                    // 6. If the difference is negative, the gross sale price times amount is
                    // stored instead.
                    float fff = (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                            * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(i).amount) - sd.getReceived_amount();
                    if (fff < 0) {
                        sd.setCashier_discount(Float.parseFloat(ContextUtil.toTwoFloat(
                                (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                        .getSale_price()
                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(i).amount) + "")));
                    } else {
                        sd.setCashier_discount(Float.parseFloat(ContextUtil.toTwoFloat(
                                ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                        .getSale_price()
                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(i).amount) - sd.getReceived_amount()) + "")));
                    }
                }

            }
            sd.setChanged_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).changedPrice);
            sd.setRemark(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).remarksStr);
            sd.setLast_update_at(NetTimeUtil.getTimeStamp());
            // The returned detail id keys the give reason and spec rows below. It is cast to int
            // for the spec rows.
            long num = cashierFunc.insertASalesDetailData(sd);
            // A give reason row is added only when the text is non-null and non-empty.
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason != null
                    && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("")) {
                GiveReason giveReason = new GiveReason();
                giveReason.setOperator(MyResManager.getInstance().userName);
                giveReason.setGive_reason(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason);
                giveReason.setSale_detail_id(num);
                cashierFunc.addAGiveReason(giveReason);
            }
            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec != null) {
                // Taste specs are stored with type 0 and way specs with type 1.
                cashierFunc.addASalesDetailAndSpec((int) num, 0,
                        MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec.getGoods_spec_description());
            }
            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec != null) {
                cashierFunc.addASalesDetailAndSpec((int) num, 1,
                        MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec.getGoods_spec_description());
            }
            // The whole-bill spec is added to every detail row with type 1 and the "(整单)" prefix.
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                cashierFunc.addASalesDetailAndSpec((int) num, 1,
                        "(整单)" + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            }
        }
        // Printing depends on the global saleMode in MyResManager, not on the saleMode argument.
        if (MyResManager.getInstance().saleMode == 0) {
            LocalPrinterSetting localPringSet = cashierFunc.selectLocalPrintSettring();
            // Flags are compared as the string "true", and the count fields give the number of
            // copies. Each copy has its own try, so one failed copy does not stop the rest. Paper
            // type 1 uses the 80 layouts. Otherwise the layout follows the device model string,
            // and an unmatched model prints nothing.
            if (localPringSet.getUseBillPrint().equals("true")) {
                for (i = 0; i < localPringSet.getBillPrint(); i++) {
                    try {
                        if (localPringSet.getPaperType() == 1) {
                            PrinterFunc.jiezhangdan80(sale, getActivity());
                        } else {
                            if (MyResManager.getInstance().model.equals("rk3188")) {
                                PrinterFunc.localjiezhangdan57(sale, getActivity());

                            } else if (MyResManager.getInstance().model.equals("C960F")) {
                                PrinterFunc.lkljiezhangdan57(sale,
                                        getActivity());
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")) {
                                PrinterFunc.arjiezhangdan57(sale, getActivity());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (localPringSet.getUseGetGoods().equals("true")) {
                for (i = 0; i < localPringSet.getGetGoodsNum(); i++) {
                    try {
                        if (localPringSet.getPaperType() == 1) {
                            PrinterFunc.qucaidan80(sale, getActivity());
                        } else {
                            if (MyResManager.getInstance().model.equals("rk3188")) {
                                PrinterFunc.localqucaidan57(sale, getActivity());
                            } else if (MyResManager.getInstance().model.equals("C960F")) {
                                PrinterFunc.lklqucaidan57(sale, getActivity());
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")) {
                                PrinterFunc.arqucaidan57(sale, getActivity());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Slips from ChudaPrintDB are skipped when billType is 1. The same rule applies to the
            // web and serial printers below.
            if (MyResManager.getInstance().theCashingMessage.billType != 1) {
                if (localPringSet.getOutState().equals("true")) {
                    for (i = 0; i < localPringSet.getOutNum(); i++) {
                        try {
                            if (localPringSet.getPaperType() == 1) {
                                ChudaPrint cp = (ChudaPrint) new ChudaPrintDB(getActivity()).selectAllData();
                                // oneGood 0 selects the per-item layout.
                                if (cp.getOneGood() == 0) {
                                    PrinterFunc.chuPinDanOneGood80(sale, getActivity());
                                } else {
                                    PrinterFunc.chuPinDan80(sale, getActivity());
                                }

                            } else {
                                if (MyResManager.getInstance().model.equals("rk3188")) {
                                    PrinterFunc.localchudaDan57(sale,
                                            getActivity());
                                } else if (MyResManager.getInstance().model.equals("C960F")) {
                                    PrinterFunc.lklchudadan57(sale,
                                            getActivity());
                                } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")) {
                                    PrinterFunc.archudadan57(sale,
                                            getActivity());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // webprint
            List<WebPrinterSetting> list = new WebPrinterSettingDB(getActivity())
                    .selectAllListData();
            // hostList runs parallel to list, so hostList[a] is always the host of list.get(a).
            String[] hostList = new String[list.size()];
            int a, c, d;
            for (a = 0; a < list.size(); a++) {
                hostList[a] = list.get(a).getHost();
            }
            for (a = 0; a < list.size(); a++) {
                String useOutSale = list.get(a).getUseOutSale();
                String useInSale = list.get(a).getUseInSale();
                String useBillPrint = list.get(a).getUseBillPrint();
                String useGetGoods = list.get(a).getUseGetGoods();
                String useChangeWaiter = list.get(a).getUseChangeWaiter();
                // Web printers are not wrapped in try. An exception here leaves addASales after
                // the sale, payment and detail rows are already written.
                if (list.get(a).getIsUse().equals("true")) {

                    if (useBillPrint.equals("true")) {
                        // Paper type is a string here, and "1" selects the 80 layouts.
                        if (list.get(a).getPaperType().equals("1")) {
                            for (i = 0; i < list.get(a).getBillPrint(); i++) {
                                PrinterFunc.webjiezhangdan80(sale, hostList[a],
                                        getActivity());
                            }
                        } else {
                            for (i = 0; i < list.get(a).getBillPrint(); i++) {
                                PrinterFunc.webjiezhangdan57(hostList[a], sale,
                                        getActivity());
                            }
                        }
                    }
                    if (useGetGoods.equals("true")) {
                        if (list.get(a).getPaperType().equals("1")) {
                            for (i = 0; i < list.get(a).getGetGoodsNum(); i++) {
                                PrinterFunc.webqucaidan80(sale, hostList[a],
                                        getActivity());
                            }
                        } else {
                            for (i = 0; i < list.get(a).getGetGoodsNum(); i++) {
                                PrinterFunc.webqucaidan57(hostList[a], sale,
                                        getActivity());
                            }
                        }
                    }
                    if (MyResManager.getInstance().theCashingMessage.billType != 1) {
                        if (useOutSale.equals("true")) {
                            ChudaPrint cp = (ChudaPrint) new ChudaPrintDB(getActivity()).selectAllData();
                            if (list.get(a).getPaperType().equals("1")) {
                                for (i = 0; i < list.get(a).getOutNum(); i++) {
                                    if (cp.getOneGood() == 0) {
                                        PrinterFunc.webChuPinDanOneGood80(sale, hostList[a],
                                                getActivity());
                                    } else {
                                        PrinterFunc.webChuPinDan80(sale, hostList[a],
                                                getActivity());
                                    }
                                }
                            } else {
                                for (i = 0; i < list.get(a).getOutNum(); i++) {
                                    if (cp.getOneGood() == 0) {
                                        PrinterFunc.webchudaDanOneGood57(hostList[a], sale,
                                                getActivity());
                                    } else {
                                        PrinterFunc.webchudaDan57(hostList[a], sale,
                                                getActivity());
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // 串口打印
            Activity activity = getActivity();
            List<SerialPortPrintTable> comList = (List<SerialPortPrintTable>) new SerialPortPrintDB(
                    getActivity()).selectAllData();

            // The serial device path and baud rate come from the activity's private preferences.
            // They default to "/dev/ttySAC0" and BAUD_9600.
            SharedPreferences mSharedPreferences = activity.getPreferences(activity.MODE_PRIVATE);

            // One try covers all serial printing. The first exception, such as valueOf on an
            // unknown baud rate name, ends every remaining serial print.
            try {
                for (d = 0; d < comList.size(); d++) {
                    Log.e("comList.length", "COM");
                    if (comList.get(d).getIsUse().equals("true")) {
                        for (c = 0; c < comList.get(d).getBillPrint(); c++) {
                            String devicePath = mSharedPreferences.getString("devicePath",
                                    "/dev/ttySAC0");
                            // Baudrate.valueOf needs the stored string to be an exact enum
                            // constant name.
                            ComIO.Baudrate baudrate = ComIO.Baudrate.valueOf(mSharedPreferences.getString("baudrate",
                                    "BAUD_9600"));
                            Printer printer = new Printer(devicePath, baudrate);
                            ComIO.Param p = new ComIO(devicePath).new Param();
                            p.baudrate = baudrate;
                            new ComIO(devicePath).setSerialBaudrate(p.baudrate);
                            if (comList.get(c).getPaperType().equals("1")) {
                                PrinterFunc.serialjiezhangdan80(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            } else {
                                PrinterFunc.serialjiezhangdan57(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            }
                        }
                        for (c = 0; c < comList.get(d).getGetGoodsNum(); c++) {
                            if (comList.get(c).getPaperType().equals("1")) {
                                PrinterFunc.serialqucaidan80(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            } else {
                                PrinterFunc.serialqucaidan57(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            }
                        }

                        // The ChudaPrint record is loaded once per enabled serial entry and shared
                        // by all of its copies.
                        if (MyResManager.getInstance().theCashingMessage.billType != 1) {
                            ChudaPrint cp = (ChudaPrint) new ChudaPrintDB(
                                    getActivity()).selectAllData();
                            for (c = 0; c < comList.get(d).getOutNum(); c++) {
                                String devicePath = mSharedPreferences.getString(
                                        "devicePath", "/dev/ttySAC0");
                                ComIO.Baudrate baudrate = ComIO.Baudrate.valueOf(mSharedPreferences.getString(
                                        "baudrate", "BAUD_9600"));
                                Printer printer = new Printer(devicePath, baudrate);
                                ComIO.Param p = new ComIO(devicePath).new Param();
                                p.baudrate = baudrate;
                                new ComIO(devicePath).setSerialBaudrate(p.baudrate);
                                // Paper format "1" honours oneGood. Formats "2" and "3" use their
                                // own 57 layouts but share the plain 80 layout. Any other format
                                // prints nothing for that copy.
                                if (comList.get(c).getPaperFormat().equals("1")) {
                                    if (comList.get(c).getPaperType().equals("1")) {
                                        if (cp.getOneGood() == 0) {
                                            PrinterFunc.serialChuPinDanOneGood80(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        } else {
                                            PrinterFunc.serialChuPinDan80(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        }

                                    } else {
                                        if (cp.getOneGood() == 0) {
                                            PrinterFunc.serialchudaDanOneGood57(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        } else {
                                            PrinterFunc.seriachudaDan57(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        }
                                    }
                                } else if (comList.get(c).getPaperFormat().equals("2")) {
                                    if (comList.get(c).getPaperType().equals("1")) {
                                        PrinterFunc.serialChuPinDan80(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    } else {
                                        PrinterFunc.seriachudaDanTwo57(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    }

                                } else if (comList.get(c).getPaperFormat().equals("3")) {
                                    if (comList.get(c).getPaperType().equals("1")) {
                                        PrinterFunc.serialChuPinDan80(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    } else {
                                        PrinterFunc.seriachudaDanThree57(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    }
                                }
                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
	}

}
