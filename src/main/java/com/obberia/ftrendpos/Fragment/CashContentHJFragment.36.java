package com.obberia.ftrendpos.Fragment;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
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
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PromotionAndCategory;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * Cashier list fragment: adds a chosen goods item to the current bill, works
 * out its price from member and discount rules, and converts a temporary sale
 * into a stored sale.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener,SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog
        ,CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog,DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,MemberChuzhiDialog.OnClickMemberChuzhiDialog,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog
{

    private GridView contentItemGridView = null;
    private CashierFunc cashierFunc;
    // Index of the bill line to select when the list reloads.
    private int nowSelectedHaveChoose;
    // Detail lines of the current temporary sale.
    private List<TemporarySalesDetialTable> tsdList;
    // Sale code used to look up the temporary sale that is turned into a stored sale.
    String luodan_sale_code;
    // Goods shown in the grid; used to rebuild its adapter.
    private List<Goods> gDList;


    // Adds goods from a temporary sale detail line to the current bill, either as a new line or by
    // adding to a matching line when dishes may stack.
    public void addAgoodsItemSure_re(final Goods goods, TemporarySalesDetialTable TsaleDetial) {
        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId() + "");
        // A sold-out goods with a zero amount is not added; the cashier may only make it sellable
        // again and must add it once more.
        if (guqing != null && guqing.getAmount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("提示");
            builder.setMessage("该菜品已售空，是否使其可售?");
            builder.setPositiveButton("保持已售空", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("使其可售", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After clearing the sold-out state, the grid is rebuilt from the goods list
                    // so the goods shows as sellable.
                    new CashierFunc(getActivity()).setGuqingDisenable(goods.getId() + "");
                    CGoodsTableAdapter adapter = new CGoodsTableAdapter(gDList, getActivity());
                    contentItemGridView.setAdapter(adapter);
                }
            });
            builder.show();
        } else {
            HaveChooseItem item = new HaveChooseItem(goods, 1, getActivity());
            item.amount = TsaleDetial.getAmount();
            // Recovers the discount percent from the stored amounts: received 8.00 of a total
            // 10.00 gives 80, and a full-price line gives 100.
            item.dicount = TsaleDetial.getReceived_amount() / TsaleDetial.getTotal_amount() * 100;
            // Any value other than 100 keeps the price actually charged on the detail line, which
            // later becomes the starting real price because the counted price is non-zero.
            if (item.dicount != 100) {
                item.Goods.setCountedPrice(TsaleDetial.getSale_price_actual());
            }

            Log.e("discount", TsaleDetial.getReceived_amount() / TsaleDetial.getTotal_amount() * 100 + ":ddd");
            int discount = 100;
            PromotionAndCategory pac = new ConfigFunc(getActivity()).getDisCountRateByCat_id(item.Goods.getCat_id());
            if (pac != null) {
                // A rate of 0.85 gives 85; the cast drops any fraction beyond whole percent.
                discount = (int) (pac.getDiscount_rate() * 100);
            }
            int isSuperpose = 0;
            try {
                // When dishes may be stacked, add the amount to an existing plain line of the same goods
                com.obberia.ftrendpos.Entity.PosConfig ispc = new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
                if (ispc.getConfig().equals("1")) {
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                        HaveChooseItem item2 = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i);
                        // Only a plain line can absorb the new amount: no taste or way spec, the
                        // same discount percent, and a package code of "0".
                        if (com.obberia.ftrendpos.Entity.Goods.getId() == goods.getId()
                                && item2.tasteSpec == null
                                && item2.waySpec == null
                                && item2.dicount == discount
                                && item2.packageCode.equals("0")) {
                            // The matched line becomes the selected line that the list reloads on.
                            nowSelectedHaveChoose = i;
                            Guqing guqing1 = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId() + "");
                            if (guqing1 != null) {
                                // Stacking is refused once the sold-out stock amount is no higher
                                // than the amount already on the line; the method then returns
                                // without adding anything.
                                if (guqing.getAmount() <= item2.amount) {
                                    Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    isSuperpose = 1;
                                    item2.amount += Float.parseFloat(ContextUtil.amountCount(item.amount + ""));
                                }
                            } else {
                                isSuperpose = 1;
                                item2.amount += Float.parseFloat(ContextUtil.amountCount(item.amount + ""));
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (isSuperpose == 0) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
                // The discount worked out from the detail line above is replaced here by the
                // category discount, so for a new line that value only decides whether the counted
                // price is used.
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = discount;
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                        .getSale_price();


                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
                // The new line is selected so the list reload highlights it.
                nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .size() - 1;

                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                        .getSale_price();

                // A non-zero counted price takes the place of the sale price as the starting real
                // price before member and discount rules run.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                        .getCountedPrice() != 0) {
                    Log.i("countedPrice", "in");
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).Goods
                            .getCountedPrice();
                }
                // A level of 1 selects the first member price and 2 the second; any other value
                // means no member price is applied.
                int lev = getMemberPriceIndex();
                // When a category discount applies, the member price is combined with it only if
                // the member level allows both; otherwise the discount is taken off the current
                // real price.
                if (discount != 100) {

                    if (MyResManager.getInstance().theCashingMessage.mg != null
                            && MyResManager.getInstance().theCashingMessage.mg
                            .getIs_promotion_disc() == 1) {
                        if (lev == 1) {

                            // Takes the lower of the current price and the member price, then
                            // applies the discount: real price 20, member price 18 and discount 90
                            // give 18 × 0.9 = 16.2.
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice > MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).Goods.getMem_price()) {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods
                                        .getMem_price()
                                        * discount * 0.01f;
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice
                                        * discount * 0.01f;
                            }
                        } else if (lev == 2) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice > MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).Goods.getMem_price2()) {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods
                                        .getMem_price2()
                                        * discount * 0.01f;
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice
                                        * discount * 0.01f;
                            }

                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).Goods
                                    .getMem_price2()
                                    * discount * 0.01f;
                        } else {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice
                                    * discount * 0.01f;
                        }
                    } else {

                        // The notice is shown only to a member whose level rules out stacking; a
                        // sale with no member gets the plain discount and no notice.
                        if (MyResManager.getInstance().theCashingMessage.mg != null
                                && MyResManager.getInstance().theCashingMessage.mg
                                .getIs_promotion_disc() == 0) {
                            Toast.makeText(getActivity(),
                                    "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价",
                                    Toast.LENGTH_SHORT).show();
                        }
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager
                                .getInstance()
                                .theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice
                                * discount * 0.01f;
                    }
                } else {
                    if (lev == 1) {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                .getMem_price()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                    .getMem_price();
                        }
                    } else if (lev == 2) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager
                                .getInstance()
                                .theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                .getMem_price2()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                    .getMem_price2();
                        }
                    }
                }
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                    .getIs_open_price() == 1) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 3;
            }
            // These calls come after the line's price is fixed, since they work from the chosen
            // goods once it is on the bill.
            buyAndGive(goods.getId());
            addAndBuy(goods);

            // The total is worked out before the list reloads; a failure in either is ignored, and
            // the line stays on the bill.
            try {
                setNowRealPrice();
                reLoadList(nowSelectedHaveChoose);

            } catch (Exception e4) {

            }

        }

    }


    // Turns the temporary sale found by its sale code into a stored sale, copying its detail lines
    // and linking each payment to the new sale id.
    public SalesTable changeTsaleToSale() {
        Log.e("luodan_sale_code22222", luodan_sale_code + ":ddd");
        TemporarySalesTable sale = cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
        SalesTable salesTable = cashierFunc.changeTsaleTosaleData(sale);

        salesTable.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);


        // The received amount stored is the bill's real price rounded to two places, not the cash
        // handed over, which is kept unchanged above.
        salesTable.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice + "")));

        // Change is cash received minus the real price: 100.00 received on 86.50 gives 13.50.
        float change = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()) + ""));

        // When the first payment is of code "MD", no change is recorded.
        if (MyResManager.getInstance().theCashingMessage.sapList.size() > 0 && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals("MD")) {
            salesTable.setChange_amount(0);
        } else {
            salesTable.setChange_amount(change);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        salesTable.setPay_at(sdf.format(nowTime));
        // The returned id is needed below to link every payment row to this sale.
        long saleId = cashierFunc.insertASale(salesTable);
        new ArrayList<Goods>();
        // Detail lines are read by the sale code of the converted sale, so they must already be
        // stored under that code.
        List<TemporarySalesDetialTable> tsdList = cashierFunc.getTSalesDetailDataBySaleCode(salesTable.getSale_code());
        for (int i = 0; i < tsdList.size(); i++) {

            SalesDetailTable sd = new SalesDetailTable();
            sd.setPay_at(sdf.format(nowTime));
            sd = cashierFunc.changeTsaleDetialToSD(tsdList.get(i));
            cashierFunc.insertSaleDetialData(sd);
        }

        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
            if (sap.getPayment_code().equals("MD")) {
            }
            // Payments take the bill code as their sale code, not the code of the temporary sale.
            sap.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            sap.setMemo("0");
            // In retreat mode amounts are stored as negatives, 30.00 becoming -30.00.
            if (MyResManager.getInstance().retreatMode == 1) {
                sap.setAmount(0 - Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount() + "")));
            } else {
                sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount() + "")));
            }
            sap.setSale_id(saleId);
            sap.setIs_deleted(0);
            sap.setCashier(MyResManager.getInstance().nowUser.getId());
            sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
            sap.setLast_update_at(NetTimeUtil.getTimeStamp());
            cashierFunc.addASalesAndPayment(sap);
        }
        // Printing happens only for bill type 0, and a print failure is ignored so the stored sale
        // is still returned.
        if (MyResManager.getInstance().theCashingMessage.billType == 0) {
            try {
                PrinterProjectFunc ppf = new PrinterProjectFunc();

                ppf.getCodePrinterToState(getActivity(), salesTable, 0, 0);
            } catch (Exception ex) {

            }
        }
        return salesTable;
    }


}
