package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.util.Log;
import android.view.View;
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
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    BranchTable branchTable;
    private CashierFunc cashierFunc;
    TemporarySalesTable sale;
    String table_code;
    int table_num;
    private Intent branchTableStartIntent;
    String luodan_sale_code;
    int is_one_order;
    // Saves the current cashing state as a temporary sale for the table, writes the detail rows
    // for new_haveChooseItem, prints, and records the table's display entry. is_one_order 0
    // creates a new sale under luodan_sale_code; any other value reloads and updates the existing
    // one.
    public void luodanData(int mode, ArrayList<HaveChooseItem> new_haveChooseItem,int is_luodan,int is_retreat){

        float amount = 0;
        float yifuamount = 0;
        // Totals cover the whole cart in theCashingMessage, not just new_haveChooseItem. amount
        // uses the list sale price, while the paid amount only counts items whose giveReason is
        // "1", at their real price.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            //已付金额计算
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason != null &&
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("1")) {
                float realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
                yifuamount = yifuamount + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * realPrice;

            }
            float sale_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            amount = amount + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * sale_price;
        }
        Date date = new Date();
        date.getTime();

        if(is_one_order == 0){
            sale = new TemporarySalesTable();
            sale.setSale_code(luodan_sale_code);
        }else{
            // The existing row must be found by luodan_sale_code; its fields are then overwritten
            // below.
            sale =  cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
            sale.setSale_code(luodan_sale_code);
        }
        // Id is reset to 0 on both paths; the update is keyed by sale code, not id.
        sale.setId(0);
        sale.setSale_mode(mode);
        sale.setTable_id(branchTable.getId()+"");
        sale.setPos_code(cashierFunc.getPos().getPos_code());

        sale.setTotal_amount(Float.parseFloat(ContextUtil.toTwoFloat(amount + "")));
        // The rounded discount excludes the truncation, which is stored on its own in
        // trunc_amount.
        sale.setDiscount_amount(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.discountPrice + ""))-MyResManager.getInstance().theCashingMessage.trunc);
        sale.setGive_amount(MyResManager.getInstance().theCashingMessage.freePrice);
        sale.setTrunc_amount(MyResManager.getInstance().theCashingMessage.trunc);
        sale.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(yifuamount + "")));
        if (MyResManager.getInstance().theCashingMessage.freeFlag) {
            sale.setIs_free_of_charge(1);
        } else {
            sale.setIs_free_of_charge(0);
        }
        // Change is received minus payable, rounded to two places. For example, 100 received on
        // 87.5 gives 12.50.
        float change_amount_real = MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice();
        change_amount_real=Float.parseFloat(ContextUtil.toTwoFloat(change_amount_real+""));
        // When the first payment is "MD", no change is recorded, whatever was received.
        if ((MyResManager.getInstance().theCashingMessage.sapList.size() > 0) && (MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code()).equals("MD")) {
            sale.setChange_amount(0);
        } else {
            sale.setChange_amount(change_amount_real);
        }

        sale.setService_fee(0f);
        sale.setOrder_attendant("");
        sale.setTable_open_at(0);
        sale.setOpen_attendant("");

        sale.setCashier(MyResManager.getInstance().nowUser.getId()+"");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        sale.setPay_at(sdf.format(nowTime));
        Log.i("timestamp11", "" + sdf.format(System.currentTimeMillis()));
        GoodsSpec mainGoodsSpec = MyResManager.getInstance().theCashingMessage.mainGoodsSpec;
        // A description stored as the text "null" counts as empty.
        if (mainGoodsSpec != null && mainGoodsSpec.getGoods_spec_description().length() > 0 &&
                !mainGoodsSpec.getGoods_spec_description().equals("null")) {
            sale.setService_attendant(mainGoodsSpec.getGoods_spec_description());

        } else {
            sale.setService_attendant("");
        }
        sale.setPromotion_id("0");
        sale.setIs_refund(MyResManager.getInstance().retreatMode);
        sale.setLast_sync_at(0);
        Log.i("cashier","2");
        sale.setPos_salecol("2");
        sale.setLast_update_at(NetTimeUtil.getTimeStamp());
        // Only mode 1 resets order and delivery status and clears the order code. Other modes keep
        // what the reloaded row had.
        if(mode == 1){
            sale.setOrder_status(0);
            sale.setDelivery_status(0);
            sale.setSale_order_code("");

        }
        // is_first_order is 0 only when a new sale was inserted. That choice decides below whether
        // the table display row is inserted or updated.
        int is_first_order = 0;
        if(is_one_order == 0){
            cashierFunc.insertATSale(sale);
        }else{
            is_first_order = 1;
            cashierFunc.updateTSaleslDataBySaleCode(sale);
        }
        // Detail rows are written before the sale is converted and sent to the printers.
        addTSaleDetialData(new_haveChooseItem,sale.getSale_code(),is_retreat);
        SalesTable salesTable = cashierFunc.changeTsaleTosaleData(sale);
        // Refunds skip the receipt and only mark the converted sale as refunded.
        if (is_retreat == 1) {
            salesTable.setIs_refund(1);
        } else {
            //打印机打印
            try {
                // A receipt failure is logged and shown but does not stop the kitchen print or the
                // table update.
                PrinterProjectFunc p = new PrinterProjectFunc();
                p.getCodePrinterToRow(getActivity(), salesTable,0,0);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("票据打印可能存在异常,请检查打印情况同时联系我们!");
                e.printStackTrace();
            }

        }
        // 厨房打印
        PrinterProjectFunc p = new PrinterProjectFunc();
        // The kitchen ticket is printed for refunds too, and only for the items passed in. It is
        // not wrapped, so an exception here stops the rest of the method.
        p.getCodePrinterToKitchen(getActivity(), new_haveChooseItem, salesTable,0);
        branchTableStartIntent.putExtra("is_bill", 0);
        branchTableStartIntent.putExtra("table_receive_code", table_code);
        if(is_first_order == 0){  //第一次下单插入新的记录
            Log.e("1111","1111");
            BranchTableShowData bts = new BranchTableShowData();
            bts.setCode(table_code);
            bts.setNum(table_num);
            bts.setTime(NetTimeUtil.getTimeStamp()+"");
            bts.setMoney(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice + "")));
            bts.setSale_code(sale.getSale_code());
            cashierFunc.insertTableShowData(bts);
        }else{  //再次下单修改原来的记录
            Log.e("1111","2222");
            BranchTableShowData bts = cashierFunc.getTableShowDataBySaleCode(luodan_sale_code);
            bts.setCode(table_code);
            // On a refund, the table keeps its original order time; only the amount is refreshed.
            if(is_retreat == 0) {
                bts.setTime(NetTimeUtil.getTimeStamp()+"");
            }
            bts.setMoney(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice + "")));
            bts.setSale_code(sale.getSale_code());
            cashierFunc.updeateTableShowDataBySaleCode(bts);
        }
        // A non-zero is_luodan keeps the cashing state for further use after saving.
        if(is_luodan == 0){
            resetCashingMessage();
        }
    }
    // Writes one temporary detail row per item in new_haveChooseItem, under sale_code. Each row's
    // amounts come from the item at the same index in the full cart.
    public void addTSaleDetialData(List<HaveChooseItem> new_haveChooseItem,String sale_code,int is_retreat){
        Date date = new Date();
        date.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        Log.e("simpleAdapter2323232",MyResManager.getInstance().theCashingMessage.haveChooseItems.size()+"fdfdf");
        // Sized by the full cart but read with indexes from new_haveChooseItem. new_haveChooseItem
        // must not be longer than the cart, and its items are expected at the same positions.
        Float[] mainDiscountDetailPerSub = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            float realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            mainDiscountDetailPerSub[i] = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * realPrice;

        }
        float totalMainDiscountDetailPerSub = 0;
        float totalOriginPrice = 0;
        // mainDiscount is a percentage, so 100 means no whole-order discount. Without a discount
        // or youhui, the subtotals stay at quantity times real price.
        if (MyResManager.getInstance().theCashingMessage.mainDiscount != 100 || MyResManager.getInstance().theCashingMessage.mainYouhui != 0) {// 打折或优惠时
            float totalSub = 0;
            float youhuiPere = 0;
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                // The whole-order youhui is split evenly per line, not by line value. An empty
                // cart leaves it at 0 and avoids dividing by zero.
                youhuiPere = MyResManager.getInstance().theCashingMessage.mainYouhui / MyResManager.getInstance().theCashingMessage.haveChooseItems.size();
            }
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {// 统计小计
                float realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
                // Worked example: quantity 2, real price 15, mainDiscount 90, youhui 6 over 3
                // lines. Each line takes 2 off, so 2 × 15 × 0.9 − 2 = 25.00.
                mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * realPrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01 - youhuiPere) + ""));
                totalSub += mainDiscountDetailPerSub[i];
                totalOriginPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            }
            if (totalSub > 0) {
                totalMainDiscountDetailPerSub = totalOriginPrice - totalSub + 0;
            }

        }
        Log.e("new_haveChooseItem333",new_haveChooseItem.size()+"fdfdf");
        for (int i = 0; i < new_haveChooseItem.size(); i++) {
            //保存销售单详细数据入库
            Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(new_haveChooseItem.get(i).Goods.getId() + "");
            if (guqing != null) {
                new CashierFunc(getActivity()).changeGuqingAmount(new_haveChooseItem.get(i).Goods.getId() + "", guqing.getAmount() - new_haveChooseItem.get(i).amount);
            }

            TemporarySalesDetialTable saleDetail = new TemporarySalesDetialTable();
            saleDetail.setID(0);

            saleDetail.setSale_id(sale_code);
            saleDetail.setSale_TableId(branchTable.getId());
            saleDetail.setPay_at(sdf.format(nowTime));
            if (new_haveChooseItem.get(i).isPackage == 1) {// 套餐表id
                saleDetail.setPackage_id(new_haveChooseItem.get(i).packageId + "");
                // Package lines whose goods code is "0" are saved with goods id 0.
                if (new_haveChooseItem.get(i).Goods.getGoods_code().equals("0")) {
                    saleDetail.setGoods_id(0);
                } else {
                    saleDetail.setGoods_id(new_haveChooseItem.get(i).Goods.getId());
                }
                saleDetail.setIs_package(1);

            } else {
                saleDetail.setIs_package(0);
                saleDetail.setGoods_id(new_haveChooseItem.get(i).Goods.getId());
            }
            saleDetail.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).amount + "")));
            saleDetail.setPromotion_id("0");// 优惠方案表id
            saleDetail.setQuantity(Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).amount + "")));
            saleDetail.setSale_price(Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() + "")));
            Log.e("RetreatFood010", saleDetail.getSale_price()+"");
            saleDetail.setSale_price_actual(getAGoodsRealPrice(new_haveChooseItem.get(i)));

            float sale_price = Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() + ""));
            // The rounded unit price is multiplied by the unrounded quantity, so this total itself
            // is not rounded.
            saleDetail.setTotal_amount(sale_price* new_haveChooseItem.get(i).amount);// 单价*数量

            Log.e("simpleAdapter44444",MyResManager.getInstance().theCashingMessage.haveChooseItems.size()+"fdfdf");
            //免单
            for (int k = 0; k < MyResManager.getInstance().theCashingMessage.sapList.size(); k++) {
                if(MyResManager.getInstance().theCashingMessage.sapList.get(k).getPayment_code().equals("MD")){
                    saleDetail.setIf_free_of_change(1);
                }
            }
            if(new_haveChooseItem.get(i).dicount ==0){
                saleDetail.setIf_free_of_change(1);
            }

            if(i == new_haveChooseItem.size() - 1){
                saleDetail.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(mainDiscountDetailPerSub[i]+"")) - new_haveChooseItem.get(i).fullAndGivePrice);// 实收金额
            }else{
                saleDetail.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(mainDiscountDetailPerSub[i]+"")) - new_haveChooseItem.get(i).fullAndGivePrice);// 实收金额
            }
            // Negative quantities mark the line as a refund; zero counts as a sale.
            if (saleDetail.getQuantity() >= 0) {
                saleDetail.setIs_refund(0);
            } else {
                saleDetail.setIs_refund(1);
            }
            saleDetail.setIs_printed(1);
            saleDetail.setIs_produced(1);
            saleDetail.setLast_sync_at(0);
            // 收银员优惠
            if (new_haveChooseItem.get(i).dicount == 0 && new_haveChooseItem.get(i).realPrice == 0) {
                saleDetail.setCashier_discount(0);

            } else {
                // For package lines with code "0", the discount is the subtotal plus quantity ×
                // (sale price − member price). Member price level 1 or 2 picks the price. With no
                // member, or another level, no cashier discount is set.
                if(new_haveChooseItem.get(i).isPackage == 1 && new_haveChooseItem.get(i).Goods.getGoods_code().equals("0")) {
                    // 会员价优惠：数量*（原价-会员价）+收银员优惠
                    if(MyResManager.getInstance().theCashingMessage.mg!= null) {
                        if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            float discount_price = mainDiscountDetailPerSub[i];
                            float sub = new_haveChooseItem.get(i).Goods.getSale_price() - new_haveChooseItem.get(i).Goods.getMem_price();
                            discount_price = discount_price + new_haveChooseItem.get(i).amount * sub;
                            saleDetail.setCashier_discount(discount_price);


                        } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            float discount_price = mainDiscountDetailPerSub[i];
                            float sub = new_haveChooseItem.get(i).Goods.getSale_price() - new_haveChooseItem.get(i).Goods.getMem_price2();
                            discount_price = discount_price + new_haveChooseItem.get(i).amount * sub;
                            saleDetail.setCashier_discount(discount_price);

                        }
                    }

                }else{
                    float discount_price = 0;
                    // The discount is list amount minus received. For example, price 10 × 3 with
                    // 25 received gives 5.00. If received exceeds the list amount, the full list
                    // amount is used instead.
                    if ((new_haveChooseItem.get(i).Goods.getSale_price() * new_haveChooseItem.get(i).amount - saleDetail.getReceived_amount()) < 0) {// 售卖金额-实收
                        discount_price = Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() * new_haveChooseItem.get(i).amount + ""));

                    } else {
                        discount_price = Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() * new_haveChooseItem.get(i).amount - saleDetail.getReceived_amount() + ""));// 售卖金额-实收
                    }
                    saleDetail.setCashier_discount(discount_price);
                }
            }
            saleDetail.setChanged_price(new_haveChooseItem.get(i).changedPrice);
            saleDetail.setRemark(new_haveChooseItem.get(i).remarksStr);
            saleDetail.setLast_update_at(NetTimeUtil.getTimeStamp());
            saleDetail.setGoods_status(1);
            long id = cashierFunc.insertATSalesDetailData(saleDetail);
            Log.e("simpleAdapter55555",MyResManager.getInstance().theCashingMessage.haveChooseItems.size()+"fdfdf");
            Log.e("TsaleDetail",id+":dddd");
        }
    }
}
