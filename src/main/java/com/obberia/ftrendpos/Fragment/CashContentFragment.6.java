package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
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
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * Cashier screen fragment that is the listener for every cashier and member dialog it opens. Bill
 * state lives in MyResManager.getInstance().theCashingMessage, not in this fragment.
 */
public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog, CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog, TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
        , MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog{
    private  CashierFunc cashierFunc;
    ProgressDialog pd;
    List<Voucher> voucherList;
    StringBuffer realInputStr;
    EditText shishouyine;
   float ressstMoney;
   TextView resstMoney;
    GridView paymentGridView;
    String result;
   float totalpay;
    List<Payment> paymentList;
    CashPaymentListAdapter cashPaymentListAdapter;
    Button inSaleButton;
    String memberJsonData;
    Handler memberCashHandler;
    PopupWindow menuWindow;
    //往POS中心登入，并传输会员消费水单
    void updateMemberCash(final SalesAndPayment salesAndPayment){
        // The upload runs only when cloudStaus is 1. Otherwise a toast is shown, nothing is sent,
        // and the bill stays open, because only a SUCCESS reply reaches trueCashFinish.
        if(MyResManager.getInstance().cloudStaus==1){
            // The JSON helper takes a list, so the single member payment is wrapped in a
            // one-element list.
            List<SalesAndPayment> sap_list= new ArrayList<>();
            sap_list.add(salesAndPayment);
            memberJsonData=JsonUtil.UploadMemberSaleDateToJson(sap_list);
            Log.e("memberJsonData",memberJsonData);
            // This dialog is dismissed either by the handler below or by the catch block in the
            // worker thread.
            pd = ProgressDialog.show(getActivity(), "提示", "正在付款,请稍等……");

            Thread thread = new Thread(){
                @Override
                public void run()
                {
                    try
                    {
                        //往POS中心登入
                        saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,MyResManager.getInstance().port,MyResManager.getInstance().pos_service);
                        // The thread logs in to the POS centre before every upload, using the
                        // credentials read from CashierFunc.
                        PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                        String result= PosApi.uploadVipGlide(memberJsonData);
                        Log.e("member_Sale_result",""+result);
                        // A reply that cannot be parsed as JSON is only printed, and no message is
                        // sent to the handler.
                        try {
                            JSONObject json_data=new JSONObject(result);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = json_data;
                            memberCashHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                    catch (Exception e)
                    {
                        if(pd!=null){
                            pd.dismiss();
                        }
                        // A what of 0 makes the handler roll back the member payment so the
                        // cashier can pay again.
                        Message msg = new Message();
                        msg.what = 0;
                        memberCashHandler.sendMessage(msg);
                        e.printStackTrace();
                    }

                }
            };
            thread.start();
        }
        else {
            Toast.makeText(getActivity(),"当前与服务断开连接，请检查网络。",Toast.LENGTH_LONG).show();
        }
        // A what of 1 carries the parsed server reply in obj, and a what of 0 reports a failed
        // call.
        memberCashHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1){
                    JSONObject obj=(JSONObject)msg.obj;
                    try {
                        // Only a result of "SUCCESS" closes the bill. Any other result just
                        // dismisses the progress dialog and leaves the bill and its payments as
                        // they are.
                        if (obj.getString("result").equals("SUCCESS")){
                            trueCashFinish();
                        }

                        if(pd!=null){
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        if(pd!=null){
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                }else if (msg.what==0){
                    if(pd!=null){
                        pd.dismiss();
                    }

                    Toast.makeText(getActivity(),"支付失败，请重新支付。",Toast.LENGTH_LONG).show();

                                // This removes the first HYQB or JF payment, takes its amount off
                                // haveReceiveAmount, puts that amount back into the input box and
                                // stops. It matches cashFinish, which uploads only the first such
                                // payment.
                                for (int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++){
                                    if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")||MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("JF")){
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount-=MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                                        shishouyine.setText(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount()+"");
                                        MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                        reloadHavePaymentList();
                                        return;
                                    }

                                }

                }
            }
        };

    }
    //结账完成后清理收银状态
    void trueCashFinish(){
        // The sale is recorded before resetCashingMessage, while the bill data is still filled in.
        addASales(0);
        menuWindow.dismiss();

        realInputStr=new StringBuffer();

        // The table code has to be copied before resetCashingMessage runs.
        MyResManager.getInstance().lastTableCode=MyResManager.getInstance().theCashingMessage.tableCode;
        resetCashingMessage();
        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
        superActivityToast.setText("结账完成");
        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
        superActivityToast.setDuration(2000);
        superActivityToast.setBackground(SuperToast.Background.BLACK);
        superActivityToast.setTextSize(16);
        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
        superActivityToast.show();
        //清空状态
        ViewGroup.LayoutParams lp=inSaleButton.getLayoutParams();
        // This restores the dine-in button to a width of 49 pixels and the text "堂食".
        lp.width=49;
        inSaleButton.setLayoutParams(lp);
        inSaleButton.setText("堂食");

        cashierFunc.updateIsOpenTable(1);
        // The broadcast with code 1 is sent only on the PL-I107 model.
        if(MyResManager.getInstance().model.equals("PL-I107")){
            Intent intent2 = new Intent();
            intent2.putExtra("code", 1);
            intent2.setAction("Switch.Dual.Receiver");
            getActivity().sendBroadcast(intent2);
        }
    }
    //完成现金结账
    void cashFinish(){

        // If a member wallet (HYQB) or points (JF) payment exists, the first one is uploaded and
        // the bill is closed later by the handler. Without one, the bill closes at once.
        for (int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++){
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")||MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("JF")){
                SalesAndPayment saleAndPayment=MyResManager.getInstance().theCashingMessage.sapList.get(i);
                saleAndPayment.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
                saleAndPayment.setMemo("0");
                // In retreat mode the stored amount is negated after rounding, so 12.5 is saved as
                // -12.5.
                if(MyResManager.getInstance().retreatMode==1){
                    saleAndPayment.setAmount(0-Float.parseFloat(ContextUtil.toTwoFloat(saleAndPayment.getAmount()+"")));
                }else {
                    saleAndPayment.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(saleAndPayment.getAmount()+"")));
                }
                saleAndPayment.setSale_id(0L);
                saleAndPayment.setIs_deleted(0);
                saleAndPayment.setCashier(MyResManager.getInstance().nowUser.getId());
                saleAndPayment.setCreate_at(NetTimeUtil.getDateLocalTime2());
                saleAndPayment.setLast_update_at(NetTimeUtil.getTimeStamp());
                // Every field above must be set before this call, because updateMemberCash
                // serializes the record right away.
                updateMemberCash(saleAndPayment);

                Log.e("saleAndPayment",""+saleAndPayment.getAmount());
             return;
            }

        }


        trueCashFinish();



    }
    //补录
    void cashFinishWithRefund(){
        // The bill is recorded twice. The first time is normal; the second is in retreat mode
        // under a new bill code with nothing received. retreatMode must be 1 around the second
        // addASales and 0 again afterwards.
        addASales(0);
        MyResManager.getInstance().retreatMode=1;
        // This object is built only to get a fresh bill code.
        HaveChooseCashingMessage haveChooseCashingMessage=new HaveChooseCashingMessage(0, 0,getActivity(),1);
        MyResManager.getInstance().theCashingMessage.billCode=haveChooseCashingMessage.billCode;
        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0;
        addASales(0);
        //现金补录结束
        HaveChooseCashingMessage h=new HaveChooseCashingMessage(0, 0,getActivity(),1);
        MyResManager.getInstance().theCashingMessage.billCode=h.billCode;
        MyResManager.getInstance().retreatMode=0;
        MyResManager.getInstance().theCashingMessage.sapList.clear();

        menuWindow.dismiss();
        totalpay=0.0f;
        realInputStr=new StringBuffer();
    }
    //免单结账
    void freeBill(){
        // The input box is filled with the full real price and locked before the confirmation
        // appears.
        shishouyine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice()+""));
        resstMoney.setText("未付:"+ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice()+"")+"元");
        ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();

        shishouyine.setEnabled(false);
            UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("提示", "请确认免单", "确定", "取消");
            builder.setCancelable(false);
        builder.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onStop();
                Payment free_payment_mode=null;
                // The loop has no break, so if several "MD" entries exist the last one is used.
                for(int i=0;i<paymentList.size();i++){
                    if(paymentList.get(i).getPayment_code().equals("MD")){
                        free_payment_mode=paymentList.get(i);
                    }
                }
                if(free_payment_mode==null){
                    SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                    superActivityToast.setText("没有免单支付方式, 不能操作");
                    superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                    superActivityToast.setDuration(2000);
                    superActivityToast.setBackground(SuperToast.Background.BLACK);
                    superActivityToast.setTextSize(16);
                    superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                    superActivityToast.show();
                }else {

                    // A free bill drops all earlier payments and leaves one MD entry for the whole
                    // real price.
                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount=MyResManager.getInstance().theCashingMessage.realPrice;
                    MyResManager.getInstance().theCashingMessage.sapList.clear();
                    Log.e("MemberChuzhiPaydialog", "addPayment101010011");
                    SalesAndPayment saleAndPayment=new SalesAndPayment();
                    saleAndPayment.setPayment_code("MD");
                    saleAndPayment.setPos_payment_id(free_payment_mode.getId());
                    saleAndPayment.setAmount(MyResManager.getInstance().theCashingMessage.realPrice);
                    MyResManager.getInstance().theCashingMessage.sapList.add(saleAndPayment);

                    // For items whose dicount is 0, this adds up mem_price when mem_price_used is
                    // 1, mem_price2 when it is 2, and nothing for any other value. Without mg it
                    // adds up sale_price instead. Example: real price 30 and two such items with
                    // sale prices 10 and 5, no member, gives a freePrice of 45.
                    float free_mem_price=0;
                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0){
                            if(MyResManager.getInstance().theCashingMessage.mg!=null){
                               if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){
                                 free_mem_price+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                               }else if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2){
                                   free_mem_price+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                               }
                            }else {
                                free_mem_price+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                            }
                        }
                    }
                    MyResManager.getInstance().theCashingMessage.freePrice=MyResManager.getInstance().theCashingMessage.realPrice+free_mem_price;
                    MyResManager.getInstance().theCashingMessage.freeFlag=true;

                    // Cash received and change are both zeroed, so the recorded sale shows no
                    // money taken.
                    MyResManager.getInstance().theCashingMessage.realGet=Float.parseFloat("0");
                    MyResManager.getInstance().theCashingMessage.to_change=Float.parseFloat("0");

                    // freePrice, freeFlag and the MD entry must all be set before this call
                    // records the sale.
                    addASales(0);

                    menuWindow.dismiss();
                    realInputStr=new StringBuffer();
                    resetCashingMessage();
                    SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                    superActivityToast.setText("结账完成");
                    superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                    superActivityToast.setDuration(2000);
                    superActivityToast.setBackground(SuperToast.Background.BLACK);
                    superActivityToast.setTextSize(16);
                    superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                    superActivityToast.show();

                    cashierFunc.updateIsOpenTable(1);

                }

            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onStop();
                // Cancel only rebuilds the payment grid. The bill and its payments are left
                // unchanged.
                cashPaymentListAdapter=new CashPaymentListAdapter(getActivity(),paymentList,voucherList,0);
                paymentGridView.setAdapter(cashPaymentListAdapter);
            }
        });
            builder.show(getFragmentManager(), "");
    }


    void showMorePaymentList(){

    }


    void lklCRD(){}
}
