package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import cn.jaltevex.wtandroidjar.Drw;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputGoodsDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierConfirmPriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMainYouhuiDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberPayQRCodeDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.CashierWeightGoodsDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.RetreatFoodDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.posin.device.CashDrawer;
import com.printsdk.cmd.PrintCmd;
import com.melmerio.trans.api.CashBoxApi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * Settles an order from the shared cashing message in MyResManager into the local sale tables, and
 * serves as listener for the cashier dialogs it implements.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    // Supplies the table id written onto the sale header, so it must be set before a sale is
    // settled.
    BranchTable branchTable;
    // Relabelled "取单" after settling when checkWay is 0.
    Button btn_putoff;
    private CashierFunc cashierFunc;
    // Fallback order rate as a percentage, where 100 means no change. It is used only when
    // mainDiscount is 100 and there is no whole-order deduction.
    private int have_mainDiscount;

    // Drawer driver used only for the "anypos" and "WTA902" models, which call it without a guard.
    Drw drw;
    CashDrawer mCashDrawer;

    // Passed to the drawer call for models containing "t1".
    private ICallback callback;

    // Sale code under which the header, payments and detail rows are written. When a sale row
    // already exists for it, that row is updated and its amounts accumulate instead of a new row
    // being inserted.
    String luodan_sale_code;

    /**
     * 收款 记录
     */
    void addHouJieASales(int mode) throws Exception {
        /* 1.从挂单列表中移除当前单 */
        for (int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            // Settling runs in a fixed order. It removes the bill from the put-up list, opens the
            // drawer and writes or updates the header. It then stores new payments, folds id -1
            // lines into their parents and spreads the order rate and deduction over the lines.
            // Finally it inserts one detail per remaining line and prints. The shared cashing
            // message is changed along the way: lines are removed, payment amounts are signed, and
            // mainYouhui and fullAndGivePrice are rescaled. A second run over the same message
            // would apply these changes again. Only the first entry with the matching bill code is
            // removed, and breaking right after the removal avoids skipping the element that
            // shifts into index i.
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).getBillCode()
                    .equals(MyResManager.getInstance().theCashingMessage.billCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }
        if (MyResManager.getInstance().checkWay == 0) {
            btn_putoff.setText("取单");
        }

        /*打开钱箱*/
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            // The drawer opens at most once. The first payment whose configured payment has
            // isOpenCashbox 1 triggers it. If no payment has it, the drawer stays shut.
            Payment pay = new ConfigFunc(getActivity()).selectAllPaymentById(MyResManager.getInstance().theCashingMessage.sapList.get(i)
                    .getPos_payment_id());
            if (pay.getIsOpenCashbox() != 1) {
                continue;
            }
            // The generic open always runs, and the model test below adds a device-specific open
            // as well. Most model tests use contains, and the first match wins, so a model string
            // holding several of these fragments takes the earliest branch; reordering the tests
            // changes which driver fires. An exception from an unwrapped call here would leave the
            // method before any sale row is written.
            HardwareHelper.getInstance().openCashDraw();
            if (MyResManager.getInstance().model.contains("rk3288") || MyResManager.getInstance().model.contains(
                    "ITEL 3288B")) {
                byte[] state1 = PrintCmd.SetOpenCashBoxCommand();
                HardwareHelper.getInstance().defaultPrt(getActivity(), state1);
            } else if (MyResManager.getInstance().model.contains("ITEL A2")) {
                HardwareHelper.getInstance().YZOpenDrw(getActivity());
            } else if (MyResManager.getInstance().model.contains("t1")) {
                try {
                    MyResManager.getInstance().woyouService.openDrawer(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (MyResManager.getInstance().model.contains("RuiTuShi")) {
                HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
            } else if (MyResManager.getInstance().model.equals("anypos")) {
                drw.DRW_Open();
            } else if ("WTA902".equals(MyResManager.getInstance().model)) {
                drw.DRW_Open();
            } else if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains(
                    "JL005A")) {
                // A failure of this vendor call is logged and settling continues.
                try {
                    CashBoxApi.Open_api();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (MyResManager.getInstance().model.contains("rk3188")) {
                // Any Throwable from the pin kicks, including an unset mCashDrawer, is logged and
                // settling continues.
                try {
                    mCashDrawer.kickOutPin2(100);
                    mCashDrawer.kickOutPin5(100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            // This break sits outside the model chain, so it ends the loop even when no model
            // branch matched.
            break;
        }

        cashierFunc.getAutoSalseCode(); //订单号自增
        Date nowTime = new Date();
        long datetime = nowTime.getTime();
        // 2.生成一张SalesTable
        SalesTable sale;
        // An existing row for luodan_sale_code is reused. setId(0) below does not turn this into
        // an insert, because the write step tests for an existing row again and updates by sale
        // code.
        if (cashierFunc.getSaleByCode(luodan_sale_code) != null) {
            sale = cashierFunc.getSaleByCode(luodan_sale_code);
        } else {
            sale = new SalesTable();
        }
        sale.setId(0);
        sale.setSale_mode(mode);
        sale.setSale_code(luodan_sale_code);
        sale.setTable_id("" + branchTable.getId());
        sale.setPos_code(cashierFunc.getPosCode());
        // The whole-order spec text goes into the header remark and is then cleared on the shared
        // message, so later readers of mainGoodsSpec see no description.
        if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
            sale.setRemark("" + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            MyResManager.getInstance().theCashingMessage.mainGoodsSpec.setGoods_spec_description(null);
        }

        Float price = 0f;
        // The gross total uses each line's Goods sale_price times amount. It is taken before id -1
        // lines are folded in, so those lines still count on their own. Example: 12.5 x 2 plus 8 x
        // 1 gives 33.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            Float nomalPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            price += nomalPrice
                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;

        }
        getMemberDiscount();
        // Totals are added onto the row's current values, so settling a code that already has a
        // sale row accumulates gross, give and trunc amounts.
        sale.setTotal_amount(sale.getTotal_amount() + price);
        sale.setGive_amount(sale.getGive_amount() + MyResManager.getInstance().theCashingMessage.freePrice);
        sale.setTrunc_amount(sale.getTrunc_amount() + MyResManager.getInstance().theCashingMessage.trunc);
        sale.setIs_free_of_charge(MyResManager.getInstance().theCashingMessage.freeFlag ? 1 : 0);
        // Change is the received amount minus the payable amount, passed through
        // ContextUtil.toTwoFloat. Example: 100 received on 87.3 payable gives 12.7.
        Float haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount
                - MyResManager.getInstance().theCashingMessage.getRealPrice();
        haveReceiveAmount = Float.parseFloat(ContextUtil.toTwoFloat("" + haveReceiveAmount));
        // Only the first payment entry is tested for "MD"; the size check keeps an empty payment
        // list from failing here.
        if (MyResManager.getInstance().theCashingMessage.sapList.size() > 0 && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals(
                "MD")) {
            sale.setChange_amount(0f);
        } else {
            sale.setChange_amount(haveReceiveAmount);
        }

        sale.setService_fee(0f);
        sale.setReceived_amount(sale.getReceived_amount() + ContextUtil.moLing(MyResManager.getInstance().theCashingMessage.realPrice));

        // The discount is what the gross total leaves after received, trunc and give amounts, all
        // taken from the accumulated values. Example: 100 gross, 85 received, 0.5 trunc and 10
        // give leave 4.5.
        sale.setDiscount_amount(Float.valueOf(ContextUtil.toTwoFloat("" + (sale.getTotal_amount() - sale.getReceived_amount() - sale.getTrunc_amount() - sale.getGive_amount()))));

        sale.setOrder_attendant("");
        sale.setService_attendant("");
        sale.setTable_open_at(0);
        sale.setOpen_attendant("");
        sale.setCashier(MyResManager.getInstance().nowUser.getId() + "");

        // One timestamp, formatted in the device's default time zone, is kept so the header and
        // every detail row share the same pay_at.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeStampNow = System.currentTimeMillis();
        sale.setPay_at(sdf.format(timeStampNow));
        Log.i("timestamp11", sdf.format(System.currentTimeMillis()));

        sale.setPromotion_id("0");
        sale.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
        sale.setIs_refund(MyResManager.getInstance().retreatMode);
        // Only the first "HYQB" payment is examined. The member name and phone are stored only
        // when payMoneyMemberId matches the current member's server id. payMoneyMemberId must be
        // non-null once such a payment exists.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")) {
                if (MyResManager.getInstance().theCashingMessage.ms != null) {
                    if (MyResManager.getInstance().payMoneyMemberId.equals(MyResManager.getInstance().theCashingMessage.ms.getServer_id()
                            + "")) {
                        sale.setMemberName(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
                        sale.setMemberPhone(MyResManager.getInstance().theCashingMessage.ms.getPhone());
                    }
                }
                break;
            }
        }
        sale.setLast_sync_at(0);
        Log.i("cashier", "2");
        sale.setPos_salecol("2");
        sale.setLast_update_at(NetTimeUtil.getTimeStamp());
        // Mode 1 starts with order and delivery status 0 and an empty order code.
        if (mode == 1) {
            sale.setOrder_status(0);
            sale.setDelivery_status(0);
            sale.setSale_order_code("");
        }
        sale.setIs_upload(0);
        long sale_id;
        // For an existing sale, the header is updated by sale code. Its payment, detail and
        // detail-spec rows are flagged is_upload 0 again, so the changed sale counts as not yet
        // uploaded.
        if (cashierFunc.getSaleByCode(luodan_sale_code) != null) {
            sale.setIs_deleted(0);
            cashierFunc.updateSaleBySaleCode(sale);
            sale_id = cashierFunc.getSaleByCode(luodan_sale_code).getId();
            cashierFunc.updateSaleTableDetialIsUpload(0, luodan_sale_code);
            cashierFunc.updateSalePayIsUpload(0, luodan_sale_code);
            for (int i = 0; i < cashierFunc.getSaleDetails(luodan_sale_code).size(); i++) {
                cashierFunc.updateSaleSpecIsUpload(0, ((SalesDetailTable) cashierFunc.getSaleDetails(luodan_sale_code).get(i)).getID());
            }
        } else {
            sale_id = cashierFunc.insertASale(sale);
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                MyResManager.getInstance().theCashingMessage.mainGoodsSpec.setGoods_spec_description(null);
            }

        }
        // =========== 2.1.记录退菜原因
        if (MyResManager.getInstance().retreatMode == 1) {
            RetreatReason rr = new RetreatReason();
            rr.setRetreat_reason(MyResManager.getInstance().theCashingMessage.retreatReason);
            rr.setSale_code(sale.getSale_code());
            rr.setOperator(MyResManager.getInstance().nowUser.getUser_name());
            // This local instance shadows the field for this block only.
            CashierFunc cashierFunc = new CashierFunc(getActivity());
            cashierFunc.addARetret(rr);
        }

        int mdFlag = 0;
        // 3.将SalesAndPayment记录
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
            //已支付过的记录不再插入
            if (sap.getIs_have_pay() != 1) {
                if (sap.getPayment_code().equals("MD")) {
                    mdFlag = 1;
                }
                sap.setSale_code(luodan_sale_code);
                sap.setMemo("0");
                // In refund mode the stored amount is the negated two-decimal value. memo ends up
                // "1" for a negative amount and "0" otherwise, replacing the "0" set above. These
                // changes are made on the shared entries themselves.
                if (MyResManager.getInstance().retreatMode == 1) {
                    sap.setAmount(0 - Float.parseFloat(ContextUtil.toTwoFloat("" + sap.getAmount())));
                } else {
                    sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat("" + sap.getAmount())));
                }

                sap.setSale_id(sale_id);
                sap.setIs_deleted(0);
                sap.setCashier(MyResManager.getInstance().nowUser.getId());
                sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
                sap.setLast_update_at(NetTimeUtil.getTimeStamp());
                if (sap.getAmount() >= 0) {
                    sap.setMemo("0");
                } else {
                    sap.setMemo("1");
                }
                cashierFunc.addASalesAndPayment(sap);
            }

        }
        // The three arrays are sized before id -1 lines are removed, so trailing slots can stay
        // unused. perYouhuiPriceMoling slots that no branch fills stay null, and the summing loop
        // skips them. An order with no lines at all has no slot 0 for the leftover step.
        Float[] Received_amount = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        Float[] perYouhuiPrice = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        Float[] perYouhuiPriceMoling = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];

        Float total_receive_amount = 0.00f;
        Float total_realPrice = 0.0f;
        Float nowTotalRealPrice = 0.0f;

        //编辑菜品(id 为 -1)的售价并入其所属的结账商品
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getId() == -1) {
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                    if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getId() + "").equals(
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getGoods_code()) && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            j).getGoods().getId() != 0) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getTakeout_price() == 0) {
                            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());
                                } else {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());
                                }
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        j).getGoods().getSale_price());
                            }

                        }

                        // When linked by goods_code, only the unit price is added to sale, member
                        // and real prices, while spec_price grows by that price times the parent's
                        // amount. Example: parent 20 x 2 and id -1 line 3 give sale_price 23 and
                        // spec_price +6.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setSale_price(
                                Float.parseFloat(ContextUtil.setupDoubleThree((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        j).getGoods().getSale_price() + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        i).getGoods().getSale_price()) + "")));
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setMem_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).getGoods().getMem_price() + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price());
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setMem_price2(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).getGoods().getMem_price2() + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price());
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).realPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price();
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).spec_price += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price() * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).amount;
                        Log.e("packagejiajia", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).getGoods().getSale_price() + "***" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).realPrice);
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(i);
                        i--;
                        break;
                    } else if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getGoods_name() + "").equals(
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getShort_name()) && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            j).getGoods().getId() == 0) {


                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getTakeout_price() == 0) {

                            if (MyResManager.getInstance().theCashingMessage.mg != null) {

                                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {

                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());
                                } else {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());

                                }
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        j).getGoods().getSale_price());

                            }

                        }

                        // When linked by name, the id -1 line's price times its own amount is
                        // added. Example: parent 20 and id -1 line 3 x 2 give sale_price 26 and
                        // spec_price +6.
                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .getGoods()
                                .setSale_price(

                                        Float.parseFloat(ContextUtil.setupDoubleThree((

                                                MyResManager.getInstance().theCashingMessage

                                                        .haveChooseItems
                                                        .get(j)
                                                        .getGoods()
                                                        .getSale_price()

                                                        +

                                                        MyResManager.getInstance().theCashingMessage

                                                                .haveChooseItems
                                                                .get(i)
                                                                .getGoods()
                                                                .getSale_price()
                                                                * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .get(i)
                                                                .getAmount()) + "")));

                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .getGoods()
                                .setMem_price(

                                        MyResManager.getInstance().theCashingMessage

                                                .haveChooseItems
                                                .get(j)
                                                .getGoods()
                                                .getMem_price()

                                                +

                                                MyResManager.getInstance().theCashingMessage

                                                        .haveChooseItems
                                                        .get(i)
                                                        .getGoods()
                                                        .getSale_price()
                                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(i)
                                                        .getAmount()
                        );

                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .getGoods()
                                .setMem_price2(

                                        MyResManager.getInstance().theCashingMessage

                                                .haveChooseItems
                                                .get(j)
                                                .getGoods()
                                                .getMem_price2()

                                                +

                                                MyResManager.getInstance().theCashingMessage

                                                        .haveChooseItems
                                                        .get(i)
                                                        .getGoods()
                                                        .getSale_price()
                                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(i)
                                                        .getAmount()
                        );

                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .realPrice += MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(i)
                                .getGoods()
                                .getSale_price()
                                * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i)
                                .amount;

                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(j).spec_price
                                += MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i)
                                .getGoods()
                                .getSale_price()
                                * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i)
                                .amount;

                        Log
                                .e("packagejiajia1", MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(j)
                                        .getGoods()
                                        .getSale_price()
                                        + "***"
                                        + MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(
                                                j)
                                        .realPrice
                        );

                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .remove(i);
                        i--;
                        break;
                    }
                }
            }
        }

        // realPrice is normalised through ContextUtil.setupDouble, and every line starts with
        // Received_amount equal to realPrice times amount. Package child lines are left out of
        // nowTotalRealPrice, so the shares below are spread over the other lines only.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = Float.parseFloat(ContextUtil.setupDouble("" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).realPrice));

            Log.i("ss1", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice + "," + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).amount + "");
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).Goods.getGoods_code().equals("0")) {
                Received_amount[i] =
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).amount;
                perYouhuiPrice[i] = 0f;

                nowTotalRealPrice = nowTotalRealPrice + 0f;
            } else {
                Log.e("realPrice", "*12910**" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).realPrice);
                Received_amount[i] =
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                                .realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).amount;
                perYouhuiPrice[i] = 0f;

                nowTotalRealPrice =
                        nowTotalRealPrice + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).amount;
            }
            Log.e("Received_amount1", "" + Received_amount[i]);
        }
        DecimalFormat df = new DecimalFormat("0.##"); //格式化小数

        //减免后的总金额
        float mainDiscountsum = 0;


        // trunc is added into mainYouhui on the shared message, so one share-out covers both.
        MyResManager.getInstance().theCashingMessage.mainYouhui = MyResManager.getInstance().theCashingMessage.mainYouhui + MyResManager.getInstance().theCashingMessage.trunc;


        // mainDiscount and have_mainDiscount act as percentages, since both are multiplied by 0.01
        // and 100 leaves an amount unchanged. mainYouhui is the combined deduction. With no rate
        // and no deduction, amounts stay as they are and the totals below are skipped. A deduction
        // alone is shared out by amount. A rate alone applies only to lines whose goods have
        // isDiscount 1. A rate and a deduction together apply the rate and then subtract the
        // share. Package child lines (isPackage 1, goods_code other than "0") never take a share.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {

            Log.e("mainDiscount", MyResManager.getInstance().theCashingMessage.mainDiscount + "**12559**");
            if (MyResManager.getInstance().theCashingMessage.mainDiscount == 100 && MyResManager.getInstance().theCashingMessage.mainYouhui == 0f && have_mainDiscount == 100) {
                perYouhuiPriceMoling[i] = 0f;

            } else {
                if (MyResManager.getInstance().theCashingMessage.mainYouhui != 0 && MyResManager.getInstance().theCashingMessage.mainDiscount == 100) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        perYouhuiPrice[i] = 0f;
                        perYouhuiPriceMoling[i] = 0f;
                    } else {
                        // Each line's share is mainYouhui times its own undiscounted amount
                        // divided by nowTotalRealPrice. It is taken before Received_amount[i] is
                        // overwritten, and a zero nowTotalRealPrice would make the ratio
                        // non-finite. The fraction cut off by "0.##" is kept in
                        // perYouhuiPriceMoling. Example: mainYouhui 1 over three lines of 10 gives
                        // shares of 0.33, with about 0.0033 left on each.
                        perYouhuiPrice[i] =
                                (float) (MyResManager.getInstance().theCashingMessage.mainYouhui *
                                        (Received_amount[i] / nowTotalRealPrice));
                        perYouhuiPriceMoling[i] = perYouhuiPrice[i] - Float.valueOf(df.format(perYouhuiPrice[i]));
                        perYouhuiPrice[i] = Float.valueOf(df.format(perYouhuiPrice[i]));
                    }

                    Received_amount[i] =
                            Float.parseFloat(ContextUtil.toTwoFloat("" +
                                    (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            i).realPrice - perYouhuiPrice[i])));

                } else if (MyResManager.getInstance().theCashingMessage.mainDiscount != 100 && MyResManager.getInstance().theCashingMessage.mainYouhui == 0) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {

                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice)));
                        MyResManager.getInstance().theCashingMessage
                                .haveChooseItems.get(i)
                                .fullAndGivePrice = MyResManager.getInstance().theCashingMessage
                                .haveChooseItems.get(i)
                                .fullAndGivePrice * MyResManager.getInstance().theCashingMessage
                                .mainDiscount * 0.01f;

                    } else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
                        // With a rate only, lines with isDiscount 1 receive amount times realPrice
                        // times mainDiscount/100, and their fullAndGivePrice is scaled the same
                        // way. Other lines receive the full amount. Example: 2 x 15 at 85 gives
                        // 25.5.
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01)));
                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(i)
                                .fullAndGivePrice = MyResManager.getInstance().theCashingMessage
                                .haveChooseItems.get(i)
                                .fullAndGivePrice * MyResManager.getInstance().theCashingMessage
                                .mainDiscount * 0.01f;
                    } else {
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice)));
                    }

                } else if (have_mainDiscount != 100 && MyResManager.getInstance().theCashingMessage.mainYouhui == 0) {
                    // This branch is reached only when mainDiscount is 100, so have_mainDiscount
                    // stands in as the rate.
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice)));
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * have_mainDiscount * 0.01f;

                    } else {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice * have_mainDiscount * 0.01)));

                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * have_mainDiscount * 0.01f;

                        } else {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice)));

                        }
                        Log.e("12613", Received_amount[i] + "***" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).fullAndGivePrice);
                    }
                } else {
                    if (have_mainDiscount != 100 && MyResManager.getInstance().theCashingMessage.mainDiscount == 100) {
                        MyResManager.getInstance().theCashingMessage.mainDiscount = have_mainDiscount;
                    }
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        perYouhuiPrice[i] = 0f;
                        perYouhuiPriceMoling[i] = 0f;
                    } else {
                        // With both a rate and a deduction, the share comes from the undiscounted
                        // amount. The rate is then applied and the share subtracted: realPrice 20
                        // x 1 at 90 with a share of 2 gives 16. Lines without isDiscount here
                        // still have fullAndGivePrice scaled by the rate.
                        perYouhuiPrice[i] =
                                (float) (MyResManager.getInstance().theCashingMessage.mainYouhui *
                                        (Received_amount[i] / nowTotalRealPrice));
                        perYouhuiPriceMoling[i] = perYouhuiPrice[i] - Float.valueOf(df.format(perYouhuiPrice[i]));
                        perYouhuiPrice[i] = Float.valueOf(df.format(perYouhuiPrice[i]));
                    }
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice - perYouhuiPrice[i])));
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f;

                    } else {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01 - perYouhuiPrice[i])));
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f;

                        } else {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice - perYouhuiPrice[i])));
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f;
                        }
                        Log.e("mainDiscount1", Received_amount[i] + "");
                    }
                }


                // These totals grow only for lines that took a rate or deduction branch;
                // mainDiscountsum below counts every line.
                total_receive_amount += Received_amount[i];
                total_realPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            }
            //减免后的总金额
            mainDiscountsum = mainDiscountsum + Received_amount[i];
            Log.e("Received_amount2", "" + Received_amount[i]);
        }
        //抹零累加
        Float sumperYouhuiPriceMoling = 0f;
        // Adds up the rounding leftovers so they can be put back on a single line.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (perYouhuiPriceMoling[i] != null) {
                sumperYouhuiPriceMoling = sumperYouhuiPriceMoling + perYouhuiPriceMoling[i];
            }
        }
        //选出承接抹零差额的明细行
        int position = 0;
        int packagePosition = 0;
        int minGoodsId = 0;
        // Picks the line that absorbs the rounding leftover. Among lines with a non-zero goods id,
        // the first one is taken. After that, a later line replaces it only if its id is larger
        // and its realPrice exceeds the sale's trunc_amount; package lines only need to reach that
        // amount. A package line hands the slot to packagePosition, the last header (isPackage 1,
        // goods_code "0") seen so far. minGoodsId therefore ends up holding the largest qualifying
        // id, and when no line has a non-zero id, line 0 is used.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1 && "0".equals(
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())) {
                packagePosition = i;
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() != 0) {
                if (minGoodsId == 0) {
                    minGoodsId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                        position = packagePosition;
                    } else {
                        position = i;
                    }
                } else if (minGoodsId < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice >= sale.getTrunc_amount()) {
                            minGoodsId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                            position = packagePosition;
                        }
                    } else {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice > sale.getTrunc_amount()) {
                            minGoodsId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                            position = i;
                        }
                    }
                }
            }
        }
        DecimalFormat df2 = new DecimalFormat("0.00");
        // The summed leftover, rounded to two decimals, moves from received amount to deduction on
        // the chosen line, so the line totals add back to the undivided amount. Three lines of 10
        // with mainYouhui 1 receive 9.67 each; the chosen one drops to 9.66, for a total of 29.00.
        perYouhuiPrice[position] += Float.valueOf(df2.format(sumperYouhuiPriceMoling));
        Received_amount[position] -= Float.valueOf(df2.format(sumperYouhuiPriceMoling));

        float packageRealPriceSum = 0f;
        float combinationRealPrice = 0f;

        float packageDiscountSum = 0f;
        float packageSalePrice = 0f;

        float packageDetailPrice = 0f;
        List<SalesDetailTable> saledetials = new ArrayList<SalesDetailTable>();
        List<Map<String, String>> packageMolings = new ArrayList<Map<String, String>>();
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {

            // The remaining Guqing amount is reduced by the line amount, but only when a record
            // exists for the goods id.
            Guqing g = new CashierFunc(this.getActivity()).getGuqingByGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).Goods.getId() + "");
            if (g != null) {
                new CashierFunc(this.getActivity()).changeGuqingAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getId() + "", g.getAmount() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).amount);
            }
            // Every line gets giveReason "1" before updatePayState. The insert loop at the end
            // reads this field to decide whether to add a GiveReason row.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).setGiveReason("1");
            cashierFunc.updatePayState(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i));
            SalesDetailTable saleDetail = new SalesDetailTable();
            String remarkStr = "";
            int j = 0;

            // Spec descriptions are joined with commas. Empty ones are skipped except the last,
            // which is always appended: "a", "", "b" gives "a,b", while "a", "" gives "a,".
            for (j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).goodsSpecList.size(); j++) {
                if (j == MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).goodsSpecList.size() - 1) {
                    remarkStr = remarkStr + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).goodsSpecList.get(
                            j).getGoods_spec_description();
                } else {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(
                            j).getGoods_spec_description().length() > 0) {
                        remarkStr = remarkStr + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).goodsSpecList.get(
                                j).getGoods_spec_description() + ",";
                    }
                }
            }
            saleDetail.setSpec_Info(remarkStr);
            saleDetail.setQuantity(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).amount, getActivity()));
            saleDetail.setID(0);
            saleDetail.setSale_id(luodan_sale_code);
            saleDetail.setSale_TableId(sale_id);
            saleDetail.setPay_at(sdf.format(timeStampNow));
            Log.e("Received_amount", mdFlag + "**1*" + Received_amount[i]);
            // With an unpaid "MD" payment, every line is recorded as received 0. Otherwise a line
            // receives its rounded Received_amount less fullAndGivePrice, for example 25.5 - 5 =
            // 20.5.
            if (mdFlag == 1) {
                saleDetail.setReceived_amount(0f);
            } else {
                saleDetail.setReceived_amount(
                        Float.parseFloat(ContextUtil.toTwoFloat("" + Received_amount[i]))
                                - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
            }

            // && binds tighter than ||, so the third case is a line with give_amount above 0 whose
            // realPrice equals its spec_price. Any of the three cases records a cashier discount
            // of 0.
            if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice == 0) || mdFlag == 1 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount > 0f && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).spec_price == 0) {
                saleDetail.setCashier_discount(0f);

            } else {
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getGoods_code().equals("0")) {
                    // Every member-price mode computes the header discount the same way: amount
                    // times sale_price minus the received amount.
                    if (MyResManager.getInstance().theCashingMessage.mg != null) {
                        if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            saleDetail.setCashier_discount(
                                    Float.parseFloat(ContextUtil.toTwoFloat(
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                                    - saleDetail.getReceived_amount()) + ""))

                            );

                        } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            saleDetail
                                    .setCashier_discount(Float.parseFloat(ContextUtil
                                            .toTwoFloat(
                                                    (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                                            * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                                            - saleDetail.getReceived_amount()) + "")));
                        } else {
                            saleDetail
                                    .setCashier_discount(Float.parseFloat(ContextUtil
                                            .toTwoFloat(
                                                    (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                                            * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                                            - saleDetail.getReceived_amount()) + "")));
                        }
                    } else {
                        Log.e("Cashier_discount", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).Goods.getSale_price() + "****" + perYouhuiPrice[i] + "***" + saleDetail.getReceived_amount());
                        saleDetail.setCashier_discount(Float.parseFloat(
                                ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        - saleDetail.getReceived_amount()) + "")));


                    }

                } else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getGoods_code().equals("0")) {
                    // 套餐子菜品在此不计收银折扣
                } else {
                    Log.i("sssss", Float.parseFloat(
                            ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()) + ""))
                            + "," + saleDetail.getReceived_amount() + "," + perYouhuiPrice[i]);
                    // The cashier discount is the gross line amount less what was received, for
                    // example 2 x 15 - 25.5 = 4.5. The Goods sale_price here already includes any
                    // price folded in from id -1 lines.
                    saleDetail.setCashier_discount(Float.parseFloat(
                            ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()

                                    - saleDetail.getReceived_amount()) + "")));
                    Log.e("Cashier_discount4", "" + saleDetail.getCashier_discount());
                    Log.e("Cashier_discount41", (Float.parseFloat(
                            ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()) + "")
                    )

                            - Float.parseFloat(ContextUtil.toTwoFloat(perYouhuiPrice[i] + ""))
                            - Float.parseFloat(ContextUtil.toTwoFloat(saleDetail.getReceived_amount() + ""))) + "");

                }
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                saleDetail
                        .setPackage_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).packageId + "");
                // A package header (goods_code "0") records its own figures and sets up the split
                // for the child lines that follow. packageRealPriceSum is its received amount
                // minus spec_price, and packageDiscountSum is its cashier discount.
                // packageSalePrice is its unit sale price. packageDetailPrice is the stored sale
                // price times amount of later lines with the same packageId, stopping at the next
                // header of that package.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals(
                        "0")) {
                    saleDetail.setGoods_id(0);
                    int packageId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getPackageId();
                    packageRealPriceSum = saleDetail.getReceived_amount() - ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).spec_price;
                    packageDiscountSum = saleDetail.getCashier_discount();
                    packageDetailPrice = 0f;
                    for (j = i + 1; j < MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .size(); j++) {

                        Log.e("121212121", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId() + "*******" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code());
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId() == packageId) {
                            if ("0".equals(
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code())) {
                                break;
                            }
                            GoodsDB goodsDB = new GoodsDB(getActivity());
                            float salePriceRealPrice = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                    j).Goods.getId()).getSale_price();
                            packageDetailPrice += salePriceRealPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                    j).amount;
                        }
                    }
                    combinationRealPrice = ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).spec_price / saleDetail.getQuantity();
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode != null) {

                        saleDetail.setSale_price(
                                Float.parseFloat(ContextUtil.toTwoFloat(
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        ) + ""))

                        );

                    } else {
                        saleDetail.setSale_price(0);

                    }
                    packageSalePrice = saleDetail.getSale_price();
                    Log.i("set2", "getSale_price:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getSale_price() + "|amount:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).amount);
                    saleDetail.setSale_price_actual(
                            Float.valueOf(df.format((saleDetail.getReceived_amount() / saleDetail.getQuantity()))));

                    float salePriceThree = Float.parseFloat(ContextUtil.setupDoubleThree(
                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                                    .Goods.getSale_price() + "")));
                    saleDetail
                            .setTotal_amount((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                                    .amount
                                    * salePriceThree));

                } else {
                    saleDetail.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getId());
                    Log.e("121212121", packageDetailPrice + "***" + packageRealPriceSum);
                    // Child lines after a header are re-priced by weight, where weight is the
                    // stored goods price times quantity divided by packageDetailPrice. Received
                    // amount, sale total and discount each take that weight of the header's
                    // figures, rounded with "0.##". The rounding remainders are queued in
                    // packageMolings under the packageId. Children read whatever the latest
                    // processed header left in these variables, so they must follow their own
                    // header in the list. With packageDetailPrice 0 they keep the amounts computed
                    // above. Example: header received 50 and discount 10, children stored at 30
                    // and 40 (x1), give received 21.43 and 28.57 and discount 4.29 and 5.71.
                    if (packageDetailPrice != 0f) {
                        GoodsDB goodsDB = new GoodsDB(getActivity());
                        Goods goods = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).Goods.getId());

                        float package_real_price = (float) (goods.getSale_price() * packageRealPriceSum * saleDetail.getQuantity() / packageDetailPrice);
                        float package_sale_price = (float) (goods.getSale_price() * packageSalePrice * saleDetail.getQuantity() / packageDetailPrice);
                        float package_detail_price = (float) (goods.getSale_price() * packageDiscountSum * saleDetail.getQuantity() / packageDetailPrice);
                        Float packageRealPriceSumF = Float.valueOf(df.format(package_real_price));
                        Float packageSalePriceF = Float.valueOf(df.format(package_sale_price));
                        Float packageDiscountDetailF = Float.valueOf(df.format(package_detail_price));

                        Map<String, String> packageMolingmap = new HashMap<String, String>();
                        packageMolingmap.put("packageId", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).packageId + "");
                        packageMolingmap.put("real_price", (package_real_price - packageRealPriceSumF) + "");
                        packageMolingmap.put("sale_price", (package_sale_price - packageSalePriceF) + "");
                        packageMolingmap.put("packageDiscount", (package_detail_price - packageDiscountDetailF) + "");
                        packageMolings.add(packageMolingmap);
                        Float packageRealPriceSumAloneF = Float.valueOf(df.format(package_real_price / saleDetail.getQuantity()));
                        Float packageSalePriceAloneF = Float.valueOf(df.format(package_sale_price / saleDetail.getQuantity()));

                        saleDetail.setPackage_real_price(packageRealPriceSumF);
                        saleDetail.setSale_price(packageSalePriceAloneF);
                        saleDetail.setSale_price_actual(packageRealPriceSumAloneF);
                        saleDetail.setTotal_amount(packageSalePriceF);
                        saleDetail.setReceived_amount(packageRealPriceSumF);
                        saleDetail.setCashier_discount(packageDiscountDetailF);
                        Log.e("Package_real_price2", packageRealPriceSum + "***" + packageRealPriceSumF);
                    }
                }


                saleDetail.setIs_package(1);
            } else {
                saleDetail.setIs_package(0);
                saleDetail.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getId());
                combinationRealPrice = ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).spec_price / saleDetail.getQuantity();
                // Lines with a packageCode use the sale price from getRealPriceGoods plus
                // spec_price. Lines without a packageCode get sale_price 0.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode != null) {
                    Goods goods = getRealPriceGoods(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                    saleDetail
                            .setSale_price(
                                    Float.parseFloat(ContextUtil
                                            .toTwoFloat((goods.getSale_price() +
                                                    ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).spec_price) + "")));

                } else {
                    saleDetail.setSale_price(0);
                }


                Log.i("set2", "getSale_price:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getSale_price() + "|amount:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).amount);
                Log.e("Received_amount4", "" + saleDetail.getReceived_amount());
                // sale_price_actual is the received amount per unit, rounded with "0.##".
                saleDetail.setSale_price_actual(
                        Float.valueOf(df.format(saleDetail.getReceived_amount() / saleDetail.getQuantity())));
                float salePriceThree = Float.parseFloat(ContextUtil.setupDoubleThree(
                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                + "")));
                saleDetail
                        .setTotal_amount((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                * salePriceThree));

            }
            Log.e("Cashier_discount3", "" + saleDetail.getCashier_discount());
            saleDetail.setAmount(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).amount, getActivity()));
            List<GoodsSpec> gss = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).goodsSpecList;
            String tempS = "";
            // Priced specs come first, each as description, "￥" and price, followed by the free
            // ones, and the trailing comma is cut. Example: a spec at 2.0 named x and a free one
            // named y give "x￥2.0,y".
            for (j = 0; j < gss.size(); j++) {
                if (gss.get(j).getSpec_price() > 0f) {
                    tempS = tempS
                            + gss.get(
                            j).getGoods_spec_description() + "￥"
                            + gss.get(
                            j).getSpec_price() + ",";
                }
            }
            for (j = 0; j < gss.size(); j++) {
                if (gss.get(j).getSpec_price() == 0f) {
                    tempS = tempS
                            + gss.get(
                            j).getGoods_spec_description() + ",";
                }
            }

            if (tempS.length() > 0) {
                tempS = tempS.substring(0, tempS.length() - 1);
            }

            saleDetail.setPromotion_id(tempS);

            // Any "MD" payment, paid earlier or not, marks the line free of charge. A line with
            // dicount 0 whose realPrice equals its spec_price is marked the same way.
            for (j = 0; j < MyResManager.getInstance().theCashingMessage.sapList.size(); j++) {
                if (MyResManager.getInstance().theCashingMessage.sapList.get(
                        j).getPayment_code().equals("MD")) {
                    saleDetail.setIf_free_of_change(1);
                }
            }
            if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).spec_price == 0)) {
                saleDetail.setIf_free_of_change(1);
            }
            float changeM = Float.parseFloat(ContextUtil.toTwoFloat("" + Received_amount[i]))
                    - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice
                    - ContextUtil.moLing(Float.parseFloat(ContextUtil.toTwoFloat(
                            Received_amount[i] + "")) - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).fullAndGivePrice);
            Log.e("Received_amount", mdFlag + "***" + saleDetail.getReceived_amount() + "");
            saleDetail.setIs_refund(MyResManager.getInstance().retreatMode);
            saleDetail.setIs_printed(1);
            saleDetail.setIs_produced(1);
            saleDetail.setLast_sync_at(0);
            // A negative amount is marked as a refund even outside refund mode.
            if (saleDetail.getAmount() < 0f) {
                saleDetail.setIs_refund(1);
            }

            saleDetail.setChanged_price(((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).changedPrice);
            saleDetail.setRemark(((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).remarksStr);
            saleDetail.setLast_update_at(NetTimeUtil.getTimeStamp());

            saleDetail.setSpec_price(((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).spec_price);

            saleDetail.setStandard_name(((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).Goods.getStandardName());
            if (MyResManager.getInstance().theCashingMessage.ms != null) {
                saleDetail.setVipId(MyResManager.getInstance().theCashingMessage.ms.getServer_id() + "");

            }

            saleDetail.setCashier(MyResManager.getInstance().nowUser.getId() + "");

            // saledetials keeps the same index as haveChooseItems; the remainder pass and the
            // insert loop both depend on this.
            saledetials.add(saleDetail);

            Log.e("Cashier_discount2", saledetials.get(i).getCashier_discount() + "");


        }

        // For each package header, the queued remainders for its packageId are summed, rounded to
        // two decimals, and added onto one child. That child is the one with the largest goods id
        // in the unbroken run of child lines right after the header. A header with no child lines
        // directly after it sends the remainder to detail row 0. Total amount and per-unit
        // received amount are recomputed after the correction.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size(); i++) {
            if (((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).getIsPackage() == 1 && "0".equals(
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())) {
                int packageId = ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).getPackageId();
                int goodsId = 0;
                int posion = 0;
                float molingreal_price_sum = 0f;
                float molingsale_price_sum = 0f;
                float molingpackageDiscountsum = 0f;

                for (int j = 0; j < packageMolings.size(); j++) {
                    // The Integer is compared with an int, so this is a numeric comparison after
                    // unboxing.
                    if (Integer.valueOf(packageMolings.get(j).get("packageId")) == packageId) {
                        molingsale_price_sum += Float.valueOf(packageMolings.get(j).get("sale_price"));
                        molingreal_price_sum += Float.valueOf(packageMolings.get(j).get("real_price"));
                        molingpackageDiscountsum += Float.valueOf(packageMolings.get(j).get("packageDiscount"));
                    }
                }

                for (int j = i + 1; j < MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                        .size(); j++) {
                    if (!(((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(j))
                            .getIsPackage() == 1 && !"0".equals(
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code()))) {
                        break;
                    }
                    if (goodsId == 0) {
                        goodsId = ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                                .get(j)).Goods.getId();
                        posion = j;
                    } else {
                        if (goodsId < ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                                .get(j)).Goods.getId()) {
                            goodsId = ((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                                    .get(j)).Goods.getId();
                            posion = j;
                        }
                    }
                }
                SalesDetailTable s = saledetials.get(posion);
                s.setSale_price(s.getSale_price() + Float.valueOf(df2.format(molingsale_price_sum)));
                s.setReceived_amount(s.getReceived_amount() + Float.valueOf(df2.format(molingreal_price_sum)));
                s.setSale_price_actual(Float.valueOf(df2.format(s.getReceived_amount() / s.getQuantity())));
                s.setTotal_amount(s.getSale_price() * s.getQuantity());
                s.setCashier_discount(s.getCashier_discount() + Float.valueOf(df2.format(molingpackageDiscountsum)));
                Log.e("molingsale", "" + molingsale_price_sum + "***" + molingreal_price_sum);
            }
        }
        for (int i = 0; i < saledetials.size(); i++) {
            Log.e("Cashier_discount", saledetials.get(i).getCashier_discount() + "");
            // Rows are inserted in list order, and each returned row id links the GiveReason and
            // spec rows of the same line.
            long rowId = cashierFunc.insertASalesDetailData(saledetials.get(i));
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason != null) {
                if (!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("")) {
                    GiveReason giveReason = new GiveReason();
                    giveReason.setOperator(MyResManager.getInstance().userName);
                    giveReason.setGive_reason(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                            .giveReason);
                    giveReason.setSale_detail_id(rowId);
                    cashierFunc.addAGiveReason(giveReason);
                }
            }
            if (((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).tasteSpec != null) {

                // The taste spec is stored with type 0 and the way spec with type 1. The
                // whole-order spec is attached to every detail with the "(整单)" prefix.
                cashierFunc.addASalesDetailAndSpec((int) rowId, 0, ((HaveChooseItem) MyResManager.getInstance().theCashingMessage
                        .getHaveChooseItems().get(i)).tasteSpec
                        .getGoods_spec_description());
            }

            if (((HaveChooseItem) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i)).waySpec != null) {

                cashierFunc.addASalesDetailAndSpec((int) rowId, 1, ((HaveChooseItem) MyResManager.getInstance().theCashingMessage
                        .getHaveChooseItems().get(i)).waySpec
                        .getGoods_spec_description());
            }

            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                cashierFunc.addASalesDetailAndSpec((int) rowId, 1, "(整单)" + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            }


        }
        // Printing runs only for billType 0, after all rows are written.
        if (MyResManager.getInstance().theCashingMessage.billType == 0) {
            new PrinterProjectFunc().getCodePrinterToState(getActivity(), sale, 0, 0);
        }
    }

}
