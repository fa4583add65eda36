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
import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.OnlineInterface.PosConfig;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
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
 * A ListFragment that receives the results of the cashier dialogs it implements. addASales writes
 * the current MyResManager cashing message to the database as a sale and prints it.
 */
public class CashContentHJFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog
{
    Button btn_putoff;
    private CashierFunc cashierFunc; //数据库查询类

    // Passed to the woyouService drawer call on "t1" models.
    private ICallback callback;
    // When 1, addASales fetches a fresh bill code and skips the duplicate-code check.
    int is_houjie_out_sale;

    // Used only for "rk3188" models.
    CashDrawer mCashDrawer;
    // Used only for "anypos" and "WTA902" models.
    Drw drw;
    // Saves MyResManager's current cashing message as a sale. In order, it drops the message from
    // the put-up list, opens the drawer and writes the header. It then sets the bill and table
    // codes, writes payments and merges add-on rows. Finally it spreads the youhui and package
    // prices over the rows, writes the detail rows and prints. It changes the shared message
    // (items, billCode, tableCode, mainYouhui, payment rows), so it must run once per sale.
    // Exceptions outside the drawer and print blocks propagate to the caller.
    void addASales(int type) throws Exception{
        Log.e("serialchuda","********************************3");
        for(int i = 0;i< MyResManager.getInstance().nowPutUpCashingMessages.size();i++){
            if(MyResManager.getInstance().nowPutUpCashingMessages.get(i).getBillCode()
                    .equals(MyResManager.getInstance().theCashingMessage.billCode)){
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }

        //判断当前模式
        if (MyResManager.getInstance().checkWay == 0){
            btn_putoff.setText("取单");
        }
        //调用开钱箱
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.sapList.size();i++) {
            // The drawer opens once per sale, for the first payment whose payment setting has
            // isOpenCashbox 1. The break below stops later payments from triggering it again.
            int pos_payment_id = MyResManager.getInstance().theCashingMessage.sapList.get(i).getPos_payment_id();
            Payment p = new ConfigFunc(getActivity()).selectAllPaymentById(pos_payment_id);
            if(p.getIsOpenCashbox()==1){
                //开钱箱
                HardwareHelper.getInstance().openCashDraw();
                // openCashDraw always runs first, then the model string picks at most one extra
                // device call. Most branches match by substring, so the first matching branch wins
                // and short texts such as "t1" can match other model strings. Keep more specific
                // names above them.
                if(MyResManager.getInstance().model.contains("rk3288") || MyResManager.getInstance().model.contains("ITEL 3288B")){
                    byte[] cmd = PrintCmd.SetOpenCashBoxCommand();
                    HardwareHelper.getInstance().defaultPrt(getActivity(), cmd);
                }else if(MyResManager.getInstance().model.contains("ITEL A2")
                ){
                    HardwareHelper.getInstance().YZOpenDrw(getActivity());
                }else if(MyResManager.getInstance().model.contains("t1")){
                    try {
                        // A failed remote call is only logged; the sale is still saved.
                        MyResManager.getInstance().woyouService.openDrawer(callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }else if(MyResManager.getInstance().model.contains("RuiTuShi")){
                    HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
                }else if(MyResManager.getInstance().model.equals("anypos") ||"WTA902".equals(MyResManager.getInstance().model)){
                    drw.DRW_Open();
                }
                else if(MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")){
                    try {
                        // Drawer errors are caught here and below, so a device failure never stops
                        // the sale from being recorded.
                        CashBoxApi.Open_api();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(MyResManager.getInstance().model.contains("rk3188")){
                    try {
                        // Pulses both pins; any Throwable is caught so the sale still proceeds.
                        mCashDrawer.kickOutPin2(100);
                        mCashDrawer.kickOutPin5(100);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
        }

        Date d = new Date();

        SalesTable s = new SalesTable();
        /***
         *
         *
         *   订单类型
         *
         *
         */

        s.setId(0);
        s.setSale_mode(type);

        // Calls getBillCode before the code is read, so this mode uses a fresh bill code; this
        // mode also skips the duplicate-code check below.
        if(is_houjie_out_sale==1){
            getBillCode();
        }

        s.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);



        s.setTable_id("");
        s.setPos_code("100");
        // The description is copied into the remark and then cleared on the shared spec. The spec
        // object itself stays set, so the per-row spec records below still run for it.
        if(MyResManager.getInstance().theCashingMessage.mainGoodsSpec!=null){
            s.setRemark(""+ MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            MyResManager.getInstance().theCashingMessage.mainGoodsSpec.setGoods_spec_description(null);
        }



        /***
         * 原价总额    所有商品的 原价总额
         */

        float total_price = 0;
        // Original total over all rows, taken before the -1 add-ons are merged, so add-ons count
        // at their own sale price. Example: 2 × 12.5 plus 1 × 8 gives 33.
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            float getSale_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            float amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
            total_price = total_price + getSale_price*amount;
        }


        /*****
         *
         *
         * 获得会员优惠金额
         *
         *
         */
        float memberDiscount = getMemberDiscount();
        //设置原价总额
        s.setTotal_amount(total_price);
        //实收
        s.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
        //折扣金额
        s.setDiscount_amount(
                Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.discountPrice+memberDiscount+""))
          -MyResManager.getInstance().theCashingMessage.trunc);

        //赠送金额
        s.setGive_amount(MyResManager.getInstance().theCashingMessage.freePrice);
        //抹零金额
        s.setTrunc_amount(MyResManager.getInstance().theCashingMessage.trunc);

        s.setIs_free_of_charge(MyResManager.getInstance().theCashingMessage.freeFlag?1:0);



        /*******
         *
         *
         * 找零金额
         *
         *
         */
        float changing = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount
                -MyResManager.getInstance().theCashingMessage.getRealPrice())+""));

        // Change is the received amount minus the real price, rounded to two places, e.g. 100 −
        // 87.5 = 12.5. Only the first payment is checked: when it is "MD", the change is recorded
        // as 0.
        if(MyResManager.getInstance().theCashingMessage.sapList.size() > 0
                && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals("MD")){
            s.setChange_amount(0);
        }else{
            s.setChange_amount(changing);
        }

        /*******
         *
         *
         * 服务费
         *
         *
         */
        s.setService_fee(0);
        //把readprice进行拦截，有小数点就传小数点几位。
        s.setReceived_amount(
                Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice+"")));
        s.setOrder_attendant("");
        s.setService_attendant("");
        s.setTable_open_at(0);
        s.setOpen_attendant("");
        s.setCashier(MyResManager.getInstance().nowUser.getId()+"");
        SimpleDateFormat  sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The same nowTime is reused for every detail row's pay_at, so the header and the rows
        // share one timestamp.
        long nowTime = System.currentTimeMillis();
        s.setPay_at(sim.format(nowTime));
        s.setPromotion_id("0");
        s.setIs_refund(MyResManager.getInstance().retreatMode);
        s.setLast_sync_at(0);
        s.setPos_salecol("");

        for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++){
            // Member name and phone are stored only when there is an "HYQB" payment and
            // payMoneyMemberId matches the member's server id. Only the first "HYQB" payment is
            // looked at.
            if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")){
                if(MyResManager.getInstance().theCashingMessage.ms!=null){
                    if(MyResManager.getInstance().payMoneyMemberId.equals(""+MyResManager.getInstance().theCashingMessage.ms.getServer_id())){
                        s.setMemberName(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
                        s.setMemberPhone(MyResManager.getInstance().theCashingMessage.ms.getPhone());
                    }
                }
                break;
            }
        }
        s.setLast_update_at(NetTimeUtil.getTimeStamp());

        // For type 1 the order and delivery status start at 0, with an empty sale order code.
        if(type == 1){
            s.setOrder_status(0);
            s.setDelivery_status(0);
            s.setSale_order_code("");
        }

        //设置新的订单code
        if(is_houjie_out_sale==1){

        }else{
            // The code is checked against every stored sale. When loopSaleCode returns a different
            // code, the sale takes it and its last three characters become the saved bill code
            // config. The shared billCode is also updated, so the payment and detail rows written
            // later carry the same code; this step must stay before those writes.
            List<SalesTable> salesTables= new CashierFunc(getActivity()).getAllSaleData();
            String nowCode = loopSaleCode(s.getSale_code(),salesTables);
            Log.i("nowCode",""+nowCode);
            if(!nowCode.equals(s.getSale_code())){
                // nowCode must be at least four characters long here; both substrings throw
                // otherwise.
                Log.i("nowcode",""+nowCode.substring(nowCode.length()-4,nowCode.length()-1));
                s.setSale_code(nowCode);
                com.obberia.ftrendpos.Entity.PosConfig p = new CashierFunc(getActivity()).getNowBillCode();
                p.setConfig(nowCode.substring(nowCode.length()-3,nowCode.length()));
                new CashierFunc(getActivity()).updateBillCode(p);
                //更新(sql)
                MyResManager.getInstance().theCashingMessage.billCode = nowCode;
            }
        }

        //处理桌号的问题
        com.obberia.ftrendpos.Entity.PosConfig pc = new CashierFunc(getActivity()).selectConfigData("autoTableCode");
        // The current autoTableCode becomes this sale's table code, then the counter is saved one
        // higher, e.g. "7" gives table 7 and stores "8". A non-numeric value is still used as the
        // table code, but the parse throws, the exception is only logged, and the counter is not
        // advanced.
        MyResManager.getInstance().theCashingMessage.tableCode = pc.getConfig();

        try {
            pc.setConfig((Integer.parseInt(pc.getConfig())+1)+"");

            String format = "yyyyMMdd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            pc.setLast_update_at(new Date().getTime());
            new CashierFunc(getActivity()).updateBillCode(pc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned row id becomes the sale_id of each payment and the Sale_TableId of each
        // detail, so the header must be inserted first.
        long saleId = cashierFunc.insertASale(s);

        //添加到数据库  退货单
        if(MyResManager.getInstance().retreatMode==1){
            // Refund sales also store the reason under the final sale code.
            RetreatReason rr = new RetreatReason();
            rr.setRetreat_reason(MyResManager.getInstance().theCashingMessage.retreatReason);
            rr.setSale_code(s.getSale_code());
            rr.setOperator(MyResManager.getInstance().nowUser.getUser_name());
            new CashierFunc(getActivity()).addARetret(rr);
        }

        // ifMd becomes 1 when any payment is "MD", unlike the change amount, which looks only at
        // the first payment.
        int ifMd =0;
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.sapList.size();i++) {
            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);

            if(sap.getPayment_code().equals("MD")){
                ifMd =1;
            }

            sap.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            sap.setMemo("0");

            // In refund mode each payment amount is rounded to two places and negated, e.g. 30
            // becomes -30.
            if(MyResManager.getInstance().retreatMode==1){
                sap.setAmount(0-Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount()+"")));
            }else {
                sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount()+"")));
            }

            sap.setSale_id(saleId);
            sap.setIs_deleted(0);
            sap.setCashier(MyResManager.getInstance().nowUser.getId());
            sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
            sap.setLast_update_at(NetTimeUtil.getTimeStamp());
            cashierFunc.addASalesAndPayment(sap);
        }

        Float [] perYouhuiPrice=new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        // Both arrays are sized before the -1 add-on rows are merged away. Slots in
        // perYouhuiPriceMoling can stay null: tail slots left by the merge, and every slot when
        // only a discount percentage applies. That is why the remainder sum below skips nulls.
        Float [] perYouhuiPriceMoling=new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];

        //合并id为-1的附加商品到对应商品并移除
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){

            // Rows with goods id -1 are add-ons that get merged into a host row and then removed.
            // A host is either a row whose id, as text, equals the add-on's goods_code (with id
            // not 0), or a non-SKU row (id 0) whose goods_name equals the add-on's short_name. An
            // add-on with no host stays in the list.
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getId()==-1){
                for(int k=0;k<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();k++){
                    //相同商品
                    if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getId()+"")
                            .equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getGoods_code())
                            &&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getId()!=0){
                        // A zero takeout price is filled with the host's pre-merge sale price;
                        // every member-price branch sets the same value.
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getTakeout_price() == 0){
                            //如果此商品take_price为0则设为原价
                            if(MyResManager.getInstance().theCashingMessage.mg!=null){
                                if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }else{
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }
                            }else{
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                );
                            }

                        }
                        //处理合并
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setSale_price(
                                Float.parseFloat((""+ContextUtil.setupDoubleThree((""+(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()
                                        +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()))))));

                        // As with the sale price above, the add-on price is added once, not
                        // multiplied by any amount, to the member prices and realPrice. spec_price
                        // instead grows by the add-on price × the host amount. Example: a host at
                        // 10 × 2 with an add-on at 3 ends at sale price 13 and spec_price +6.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price());

                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price2(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price2()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price());

                        //处理real_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice
                                +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price();
                        //处理spec_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()* MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).amount;
                        Log.e("packagejiajia",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()+"***"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice);
                        // Removing i and stepping back keeps the loop on the row that slid into
                        // slot i; the break stops after the first host found.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(i);
                        i--;
                        break;
                    }


                    //处理非SKU商品
                    if((""+ MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getGoods_name())
                            .equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getShort_name())
                            &&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getId()==0){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getTakeout_price() == 0){
                            //如果此商品take_price为0则设为原价
                            if(MyResManager.getInstance().theCashingMessage.mg!=null){
                                if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }else{
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }
                            }else{
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                );
                            }

                        }
                        //处理合并
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setSale_price(
                                Float.parseFloat((""+ ContextUtil.setupDoubleThree((""+(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                        +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount()))))));

                        // For a non-SKU host the add-on price is multiplied by the add-on's own
                        // amount. Example: an add-on at 3 × 2 adds 6 to the sale price, member
                        // prices, realPrice and spec_price.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount());

                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price2(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price2()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount());
                        //处理real_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice
                                +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                        //处理spec_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()* MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                        Log.e("packagejiajia1",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()+"***"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice);
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(i);
                        i--;
                        break;
                    }

                }
            }

        }


        float mainDiscountSum = 0;
        //本品总价格
        float totalPrice=0;
        //本品算好的小计
        Float[] mainDiscountDetailPerSub = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];


        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){

            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = Float.parseFloat(ContextUtil.setupDouble(""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice));

            Log.i("ss1",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice+","+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);

            //套餐内的子商品不计入总价
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage()==1&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){
                // Package child rows (isPackage 1, goods_code not "0") get a subtotal but stay out
                // of totalPrice and get no youhui share. A goods_code of "0" marks the package
                // base row.
                mainDiscountDetailPerSub[i] = (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                //优惠
                perYouhuiPrice[i] = 0f;
            }
            //处理的时普通商品和普通综合商品 不含套餐
            //包含了规格的处理
            else{
                Log.e("realPrice","*12910**"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                mainDiscountDetailPerSub[i] = (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                //优惠
                perYouhuiPrice[i] = 0f;
                // totalPrice is the base for sharing the youhui; each row's subtotal is realPrice
                // × amount after realPrice is rounded above.
                totalPrice = totalPrice+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
            }
            Log.e("Received_amount1",""+mainDiscountDetailPerSub[i]);
        }
        DecimalFormat df = new DecimalFormat("0.##");

        float sumJJ=0;
        float sumperYouhuiPriceMoling=0;
        // Trunc is folded into mainYouhui here, so the rounding-off amount is spread over the rows
        // together with the whole-order youhui. This changes the shared message, so running this
        // step twice on the same message adds trunc again.
        MyResManager.getInstance().theCashingMessage.mainYouhui = MyResManager.getInstance().theCashingMessage.mainYouhui + s.getTrunc_amount();
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            // Exactly one of three cases applies to each row. With discount 100 and no youhui, the
            // subtotal stays as it is. A nonzero youhui is shared out and takes precedence over
            // any discount percentage. Otherwise the discount percentage scales the subtotal.
            if(MyResManager.getInstance().theCashingMessage.mainDiscount==100&&MyResManager.getInstance().theCashingMessage.mainYouhui ==0){
                //说明是原样返回  不要动
                perYouhuiPriceMoling[i] = 0f;
            }
            //有整单优惠
            else if(MyResManager.getInstance().theCashingMessage.mainYouhui !=0){
                //套餐不参与优惠
                if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage()==1&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0"))){
                    perYouhuiPrice[i] = 0f;
                    perYouhuiPriceMoling[i] = 0f;
                }else{
                    //浮点数问题
                    perYouhuiPrice[i] = MyResManager.getInstance().theCashingMessage.mainYouhui *(mainDiscountDetailPerSub[i]/totalPrice);
                    perYouhuiPriceMoling[i] = perYouhuiPrice[i] - Float.valueOf(df.format(perYouhuiPrice[i]));
                    perYouhuiPrice[i] = Float.valueOf(df.format(perYouhuiPrice[i]));

                }
                mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat(((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice-perYouhuiPrice[i])+""));
            }
            //整单折扣
            else if(MyResManager.getInstance().theCashingMessage.mainDiscount!=100){
                if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage()==1&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0"))){
                    mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat("" +((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice)));
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f;
                }else{
                    // Applies the discount percentage to the subtotal, e.g. 2 × 10 at 85 gives 17.
                    // Package children keep their full subtotal, but fullAndGivePrice is scaled on
                    // every row.
                    mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat("" +((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01)));
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f;
                }
            }

            sumJJ = sumJJ+mainDiscountDetailPerSub[i];
            mainDiscountSum = mainDiscountSum+mainDiscountDetailPerSub[i];
            Log.e("Received_amount2",""+mainDiscountDetailPerSub[i]);
        }
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            if(perYouhuiPriceMoling[i]!=null)
                sumperYouhuiPriceMoling+=perYouhuiPriceMoling[i];
        }
        //把用户丢失的钱放在商品id最大的sku中
        int skuMaxId=0;
        // Picks the row that absorbs the youhui rounding remainder. The first row with a nonzero
        // goods id is taken outright. A later row replaces it only when its id is larger and its
        // realPrice exceeds the trunc amount; for package rows, equalling it is enough. For a
        // package row the index recorded is fuId, the last package base row seen, so the remainder
        // lands on the base row rather than the child. If no row has a nonzero id, the index stays
        // 0.
        int fuId=0;
        int skuMaxIdFu=0;
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1&&("0").equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())){
                fuId=i;
            }
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()!=0){
                if(skuMaxId==0){
                    skuMaxId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1){
                        skuMaxIdFu=fuId;
                    }else{
                        skuMaxIdFu=i;
                    }
                }else{
                    if(skuMaxId<MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1){
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice >= s.getTrunc_amount()){
                                skuMaxId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                                skuMaxIdFu=fuId;
                            }
                        }else{
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice > s.getTrunc_amount()){
                                skuMaxId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                                skuMaxIdFu=i;
                            }
                        }
                    }
                }
            }
        }
        DecimalFormat df1=new DecimalFormat("0.00");
        // Pushes the summed rounding remainders onto the chosen row, so the per-row shares add
        // back up to the whole-order youhui. Example: a youhui of 1 over three rows of 10 gives
        // 0.333 each. Each share is kept as 0.33, leaving 0.00333 per row. The three remainders
        // round to 0.01, so the chosen row takes 0.34 and its subtotal drops to 9.66.
        perYouhuiPrice[skuMaxIdFu] = perYouhuiPrice[skuMaxIdFu]
                + Float.valueOf(df1.format(sumperYouhuiPriceMoling));
        mainDiscountDetailPerSub[skuMaxIdFu] = mainDiscountDetailPerSub[skuMaxIdFu]
                - Float.valueOf(df1.format(sumperYouhuiPriceMoling));

        //记录顾清存货量
        float packageTotal = 0f;
        float packageRealPrice = 0f;
        float packageSalePrice = 0f;
        float packageDiscount=0;
        // list holds one row per item in haveChooseItems order; the later passes index both by the
        // same i.
        List<SalesDetailTable> list = new ArrayList<SalesDetailTable>();
        // Holds each package child's rounding remainders, tagged with its packageId, for the
        // second pass.
        List<Map<String, String>> listMomeyMo = new ArrayList<>();
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            // Items with a guqing record have its amount reduced by the quantity sold.
            Guqing gg = new CashierFunc(getActivity()).getGuqingByGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() + "");
            if(gg != null){
                //顾清存在
                new CashierFunc(getActivity()).changeGuqingAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()+"",
                        gg.getAmount()-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount );
            }

            SalesDetailTable salesDetailTable = new SalesDetailTable();

            //规格的字符串处理

            String remarkStr = "";
            // Spec descriptions are comma-joined. Empty ones are skipped, except the last, which
            // is always appended. Example: "Hot", "", "Large" gives "Hot,Large".
            for(int j=0;j<MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size();j++){
                if(j==MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size()-1){
                    remarkStr = remarkStr+
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList
                                    .get(j).getGoods_spec_description();
                }else{
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList
                            .get(j)
                            .getGoods_spec_description().length()>0){
                        remarkStr = remarkStr+
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList
                                        .get(j).getGoods_spec_description()+",";
                    }
                }
            }

            salesDetailTable.setSpec_Info(remarkStr);

            salesDetailTable.setQuantity(
                    ContextUtil.formatDishAmount
                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount,getActivity()));
            salesDetailTable.setID(0);
            salesDetailTable.setSale_id(MyResManager.getInstance().theCashingMessage.billCode);
            salesDetailTable.setSale_TableId(saleId);
            salesDetailTable.setPay_at(sim.format(nowTime));

            Log.e("Received_amount",ifMd+"**1*"+mainDiscountDetailPerSub[i]);

            // With any "MD" payment, every row records 0 received and 0 discount. Otherwise
            // received is the row subtotal less fullAndGivePrice.
            if(ifMd==1){
                salesDetailTable.setReceived_amount(0);
            }else{
                float orRealPrice = Float.parseFloat(ContextUtil.toTwoFloat(""+mainDiscountDetailPerSub[i]))
                        -MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
                salesDetailTable.setReceived_amount(orRealPrice);
            }
            if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount ==0&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice ==0)
                    ||ifMd == 1
                    ||(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount>0
                    &&(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).spec_price ==0))){
                salesDetailTable.setCashier_discount(0);
            }else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){//套餐基商品

                if(MyResManager.getInstance().theCashingMessage.mg!=null){
                    if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){

                        // Discount is the original line total minus the received amount. If that,
                        // after also taking off the youhui share, would go negative, the whole
                        // original line total is recorded instead. Example: 20 × 1 received as 17
                        // gives 3. The three member-price branches compute the same value.
                        float zhe = (((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)-perYouhuiPrice[i])
                                        - (salesDetailTable.getReceived_amount())) < 0 ?
                                (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                                (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        -(salesDetailTable.getReceived_amount())+"")));
                        salesDetailTable.setCashier_discount(
                                zhe
                        );
                    }else if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2){

                        float zhe = (((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)-perYouhuiPrice[i])
                                        - (salesDetailTable.getReceived_amount())) < 0 ?
                                (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                                (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        -(salesDetailTable.getReceived_amount())+"")));
                        salesDetailTable.setCashier_discount(
                                zhe
                        );
                    }else{
                        float zhe = (((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)-perYouhuiPrice[i])
                                        - (salesDetailTable.getReceived_amount())) < 0 ?
                                (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                                (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        -(salesDetailTable.getReceived_amount())+"")));
                        salesDetailTable.setCashier_discount(
                                zhe
                        );
                    }

                }else{
                    Log.e("Cashier_discount",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                            +"****"+perYouhuiPrice[i]+"***"+salesDetailTable.getReceived_amount());

                    float zhe = (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                            *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))
                            -perYouhuiPrice[i]-salesDetailTable.getReceived_amount())< 0 ?
                            (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                    *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                            (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                    *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    -(salesDetailTable.getReceived_amount())+"")));

                    salesDetailTable.setCashier_discount(
                            zhe
                    );


                }
            }else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage!=1
                    || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")) {
                //非套餐商品

                Log.i("sssss",(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) +","+salesDetailTable.getReceived_amount()+","+perYouhuiPrice[i]);

                // Same rule for non-package rows. Each term is rounded to two places, and the
                // result is compared with -0.0001 so float noise around zero does not flip it.
                // Package children get no discount here; theirs comes from the package split
                // below.
                float zhe = (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(perYouhuiPrice[i]+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(salesDetailTable.getReceived_amount()+"")))<-0.0001 ?
                        (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                        (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                -(salesDetailTable.getReceived_amount())+"")));

                salesDetailTable.setCashier_discount(
                        zhe
                );
                Log.e("Cashier_discount4",salesDetailTable.getCashier_discount()+"");

                Log.e("Cashier_discount41",(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(perYouhuiPrice[i]+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(salesDetailTable.getReceived_amount()+"")))+"");
            }
            //处理套餐id
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1){
                salesDetailTable.setPackage_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageId+"");
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){
                    //套餐基商品
                    salesDetailTable.setGoods_id(0);
                    /**
                     * 一个套餐基品算多少钱
                     */
                    int packageId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getPackageId();
                    //当前是套餐id ,可以算钱了
                    packageRealPrice = salesDetailTable.getReceived_amount()-MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price;
                    // The base row's received amount less its spec_price, plus its cashier
                    // discount, become the pools that the child rows after it split.
                    packageDiscount = salesDetailTable.getCashier_discount();
                    //重置packageTotal为0，因为要重新算
                    packageTotal = 0;
                    // packageTotal sums catalog sale price × amount over the later rows with the
                    // same packageId. Rows of other packages are skipped, and the scan stops at
                    // the next base row of this package. Children must come after their base row,
                    // because packageTotal and the pools carry over until the next base row resets
                    // them.
                    for(int j = i+1;j< MyResManager.getInstance().theCashingMessage.haveChooseItems.size();j++){
                        Log.e("121212121",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId()+"*******"+
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code());
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId()!=packageId){
                            //不是本套餐的商品
                        }else if("0".equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code())){
                            //遇到另一个套餐基品
                            break;
                        }  else{
                            GoodsDB goodsDB = new GoodsDB(getActivity());
                            Goods selectDetailsByGoodsCode = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId());
                            packageTotal+=
                                    selectDetailsByGoodsCode.getSale_price()
                                            *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount;
                        }
                    }
                    //计算一份
                    //规格价格 要平分
                    float spec_price_per = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price/ salesDetailTable.getQuantity();
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode!=null){
                        salesDetailTable.setSale_price(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()+"")));
                    }else{
                        salesDetailTable.setSale_price(0);
                    }
                    packageSalePrice = salesDetailTable.getSale_price();
                    Log.i("set2","getSale_price:"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                            .getSale_price()+"|amount:"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);

                    // Actual unit price is the received amount over quantity, cut to "0.##".
                    salesDetailTable.setSale_price_actual(Float.valueOf(df.format(salesDetailTable.getReceived_amount()/salesDetailTable.getQuantity())));
                    float unitSalePrice = Float.parseFloat(ContextUtil.setupDoubleThree(""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()));
                    salesDetailTable.setTotal_amount(unitSalePrice*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                }else{
                    salesDetailTable.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                    Log.e("121212121",packageTotal+"***"+packageRealPrice);
                    // A child seen while packageTotal is 0 keeps the values worked out generically
                    // above.
                    if(packageTotal!=0){
                        GoodsDB goodsDB = new GoodsDB(getActivity());
                        Goods selectDetailsByGoodsCode = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                        //占比
                        float partS = (selectDetailsByGoodsCode.getSale_price()*packageRealPrice)*salesDetailTable.getQuantity()/packageTotal ;
                        float partSale_price = (selectDetailsByGoodsCode.getSale_price()*packageSalePrice)*salesDetailTable.getQuantity()/packageTotal ;
                        float packageDiscountParp = (selectDetailsByGoodsCode.getSale_price()*packageDiscount)*salesDetailTable.getQuantity()/packageTotal ;

                        Float xiaoshu = Float.valueOf(df.format(partS));
                        Float xiaoshu_sale = Float.valueOf(df.format(partSale_price));
                        Float packageDiscountParpxiaoshu = Float.valueOf(df.format(packageDiscountParp));

                        Map<String,String> map=new HashMap<>();
                        map.put("packageId",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageId+"");
                        map.put("real_price",""+(partS-xiaoshu));
                        map.put("sale_price",""+(partSale_price-xiaoshu_sale));
                        map.put("packageDiscount",""+(packageDiscountParp-packageDiscountParpxiaoshu));
                        listMomeyMo.add(map);
                        float fff = partS/salesDetailTable.getQuantity();
                        float fff1 = partSale_price/salesDetailTable.getQuantity();
                        Float f = Float.valueOf(df.format(fff));
                        Float f1 = Float.valueOf(df.format(fff1));
                        salesDetailTable.setPackage_real_price(xiaoshu);
                        salesDetailTable.setSale_price(f1);
                        salesDetailTable.setSale_price_actual(f);
                        salesDetailTable.setTotal_amount(xiaoshu_sale);

                        salesDetailTable.setReceived_amount(xiaoshu);
                        salesDetailTable.setCashier_discount(packageDiscountParpxiaoshu);
                        Log.e("Package_real_price2",packageRealPrice+"***"+xiaoshu);
                    }
                }
                salesDetailTable.setIs_package(1);

            }
            else{
                //非套餐的way
                salesDetailTable.setIs_package(0);

                salesDetailTable.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                //规格价钱
                float spec_price_per = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price / salesDetailTable.getQuantity();
                // With a packageCode, the sale price is spec_price plus the price from
                // getRealPriceGoods, to two places; without one it is 0.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode!=null){

                    Goods g = getRealPriceGoods(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                    salesDetailTable.setSale_price(
                            Float.parseFloat(ContextUtil.toTwoFloat(0+
                                    MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price+g.getSale_price() +""))
                    );
                }else{
                    salesDetailTable.setSale_price(0);
                }
                Log.i("set2","getSale_price:"+
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                .getSale_price()+"|amount:"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);

                Log.e("Received_amount4",salesDetailTable.getReceived_amount()+"");

                salesDetailTable.setSale_price_actual(Float.valueOf(df.format(salesDetailTable.getReceived_amount()/salesDetailTable.getQuantity())));

                //单品总价格  不含规格
                float unitSalePrice = Float.parseFloat(ContextUtil.setupDoubleThree(""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()));
                // Total leaves out the spec price: the sale price to three places × amount.
                salesDetailTable.setTotal_amount(unitSalePrice*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
            }

            Log.e("Cashier_discount3",salesDetailTable.getCashier_discount()+"");
            salesDetailTable.setAmount(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount,getActivity()));
            List<GoodsSpec> all = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList;
            String kk = "";
            // promotion_id carries the spec text. Priced specs come first as "desc￥price", then
            // unpriced ones, comma-joined with the trailing comma cut, e.g. "Large￥3.0,Less ice".
            for(int j=0;j<all.size();j++){
                if(all.get(j).getSpec_price()>0){
                    kk=kk+all.get(j).getGoods_spec_description()+"￥"+all.get(j).getSpec_price()+",";
                }
            }
            for(int j=0;j<all.size();j++){
                if(all.get(j).getSpec_price()==0){
                    kk=kk+all.get(j).getGoods_spec_description()+",";
                }
            }

            if(kk.length()>0){
                kk = kk.substring(0,kk.length()-1);
            }

            //规格设置
            salesDetailTable.setPromotion_id(kk);

            // Any "MD" payment marks the row free of change; so does a row with no discount whose
            // realPrice equals its spec_price.
            for(int j=0;j< MyResManager.getInstance().theCashingMessage.sapList.size();j++){
                //有免找的方式
                if( MyResManager.getInstance().theCashingMessage.sapList.get(j).getPayment_code().equals("MD")){
                    //没有找零
                    salesDetailTable.setIf_free_of_change(1);
                }
            }
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount ==0
                    &&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).spec_price ==0){
                salesDetailTable.setIf_free_of_change(1);
            }
            float moling = Float.parseFloat(ContextUtil.toTwoFloat(""+mainDiscountDetailPerSub[i]))
                    -MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice
                    -ContextUtil.moLing(Float.parseFloat(ContextUtil.toTwoFloat(mainDiscountDetailPerSub[i]+""))-
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
            Log.e("Received_amount",ifMd+"***"+  salesDetailTable.getReceived_amount());
            salesDetailTable.setIs_refund(MyResManager.getInstance().retreatMode);
            salesDetailTable.setIs_printed(1);
            salesDetailTable.setIs_produced(1);
            salesDetailTable.setLast_sync_at(0);
            salesDetailTable.setChanged_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).changedPrice);
            salesDetailTable.setRemark(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).remarksStr);

            //设置时间戳
            salesDetailTable.setLast_update_at(NetTimeUtil.getTimeStamp());

            salesDetailTable.setSpec_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price);
            salesDetailTable.setStandard_name(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).Goods.getStandardName());
            //设置VIP
            if(MyResManager.getInstance().theCashingMessage.ms!=null){
                salesDetailTable.setVipId(""+MyResManager.getInstance().theCashingMessage.ms.getServer_id());
            }


            salesDetailTable.setCashier(MyResManager.getInstance().nowUser.getId()+"");

            list.add(salesDetailTable);

            Log.e("Cashier_discount2",""+list.get(i).getCashier_discount());
        }
        // Second pass for each package base. The remainders recorded for its packageId are summed,
        // rounded to 0.00, and added to one child. That child is the one with the largest goods id
        // among the package rows directly after the base. If no child row follows, countid stays 0
        // and the sums land on row 0.
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size();i++){
            if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).isPackage==1&&("0").equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())){
                int curPackageId=MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).getPackageId();
                float sale_price_sum_df=0;
                float real_price_sum_df=0;
                float sum_df=0;
                //找到套餐 累计本品钱款
                for(int k=0;k<listMomeyMo.size();k++){
                    if(Integer.valueOf(listMomeyMo.get(k).get("packageId"))==curPackageId){
                        sale_price_sum_df+= Float.valueOf(listMomeyMo.get(k).get("sale_price"));
                        real_price_sum_df+=Float.valueOf(listMomeyMo.get(k).get("real_price"));
                        sum_df+= Float.valueOf(listMomeyMo.get(k).get("packageDiscount"));
                    }
                }

                int maxid=0;
                int countid=0;
                for(int l=i+1;l<MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size();l++){
                    if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).isPackage!=1||(("0").equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(l).Goods.getGoods_code()))){
                        break;
                    }
                    if(maxid==0){
                        maxid=MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).Goods.getId();
                        countid=l;
                    }else if(maxid<MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).Goods.getId()){
                        maxid=MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).Goods.getId();
                        countid=l;
                    }
                }
                // list.get(countid) relies on list holding one row per item, in the same order as
                // haveChooseItems.
                SalesDetailTable ms = list.get(countid);

                ms.setSale_price(ms.getSale_price()+Float.valueOf(df1.format(sale_price_sum_df)));
                ms.setReceived_amount(ms.getReceived_amount()+Float.valueOf(df1.format(real_price_sum_df)));
                // Actual unit price and total are recomputed from the adjusted amounts, so they
                // agree with the remainder just added.
                ms.setSale_price_actual(Float.valueOf(df1.format(ms.getReceived_amount()/ms.getQuantity())));
                ms.setTotal_amount(ms.getSale_price()*ms.getQuantity());
                ms.setCashier_discount(ms.getCashier_discount()+ Float.valueOf(df1.format(sum_df)));
                Log.e("molingsale",""+sale_price_sum_df+"***"+real_price_sum_df);
            }
        }

        for(int i =0 ;i<list.size();i++){
            Log.e("Cashier_discount",""+list.get(i).getCashier_discount());
            // The inserted row id links the give reason and spec records; a giveReason is written
            // only when it is non-null and non-empty.
            long id = cashierFunc.insertASalesDetailData(list.get(i));
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason!=null){
                //存在赠送原因
                if(!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("")){
                    //插入赠送原因
                    GiveReason gr = new GiveReason();
                    gr.setOperator(MyResManager.getInstance().userName);
                    gr.setGive_reason(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason);
                    gr.setSale_detail_id(id);
                    cashierFunc.addAGiveReason(gr);
                }
            }

            //规格的存储
            {
                // Taste spec is stored with type 0 and way spec with type 1. The whole-order spec
                // is attached to every row, also as type 1 and prefixed "(整单)".
                if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec!=null){
                    cashierFunc.addASalesDetailAndSpec((int)id,0,MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec.getGoods_spec_description());
                }
                if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec!=null){
                    cashierFunc.addASalesDetailAndSpec((int)id,1,MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec.getGoods_spec_description());
                }
                if(MyResManager.getInstance().theCashingMessage.mainGoodsSpec!=null){
                    cashierFunc.addASalesDetailAndSpec((int)id,1,"(整单)"+MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
                }
            }
        }
        /**
         *
         * 打印订单
         */
        if(MyResManager.getInstance().theCashingMessage.billType==0){
            // Printing runs only for billType 0, after everything is saved. Each print has its own
            // try, so a receipt failure does not skip the kitchen print. Failures are written to
            // the crash file and shown, and the sale stays recorded.
            try {
                new PrinterProjectFunc().getCodePrinterToStateAndRow(getActivity(),s,0,0);
            } catch (Exception e) {
                //错误日志
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("票据打印可能存在异常,请检查打印情况同时联系我们!");
                e.printStackTrace();
            }
            try {
                new PrinterProjectFunc().getCodePrinterToKitchen(getActivity(),MyResManager.getInstance().theCashingMessage.getHaveChooseItems(),s, MyResManager.getInstance().checkWay_outSale);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("厨打单打印可能存在异常,请检查打印情况同时联系我们!");
                e.printStackTrace();
            }
        }
        // After an out-sale checkout the mode switches to 1.
        if(MyResManager.getInstance().checkWay_outSale==1){
            MyResManager.getInstance().checkWay = 1;
        }
    }


}
