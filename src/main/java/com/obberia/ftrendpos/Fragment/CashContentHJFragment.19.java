package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.List;

/**
 * Cashier list fragment that receives callbacks from the cashier, member and promotion dialogs.
 * The chosen lines live in MyResManager.getInstance().theCashingMessage.haveChooseItems, and this
 * fragment edits them in place.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog
        , CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog
        , PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog
        , CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog
        , CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog
        , GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog
        , MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog
        , MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
        , View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog
        , CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    EditText popMenuET;
    // Goods shown in the grid. The grid adapter is rebuilt from this list after a sold-out goods
    // item is made sellable again.
    private List<Goods> gDList;
    int nowSelectedPaymentIndex;
    private GridView contentItemGridView = null;

    StringBuffer strShow;

    // Index into haveChooseItems of the selected line. countChange reads it without a bounds
    // check, so it must point at an existing line.
    private int nowSelectedHaveChoose;

    // Changes the selected line's amount. A count of -1 steps down, 0 steps up by one, and any
    // other value becomes the new amount. Stepping down from 1 goes to 0.5 first, and the step
    // after that calls goodsCountSub.
    private void countChange(float count){
        int muchBuyFlag=1;
        HaveChooseItem item1=null;
        // The line just above the selection is used only when a gift line is set to a new amount.
        // Index 0 has no line above it, so item1 stays null.
        if(nowSelectedHaveChoose!=0){
            item1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose-1);
        }
        HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
        // Package lines (goods code "0") match their own packageCode, so this branch always
        // returns early. It skips the stock check and the buyAndGive, muchBuy and allReduce
        // passes.
        if(item.Goods.getGoods_code().equals("0")){
            for(int i = 0 ;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
                 if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){
                     if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode.equals(item.packageCode)){
                         // package item: change the amount without stock checks
                         if(count==-1f){
                             if(item.amount==1f){
                                 item.amount =0.5f;
                             }else if(item.amount==0.5){
                                 goodsCountSub();
                             }else{
                                 item.amount=item.amount-1f;
                             }
                         }else if(count==0f){
                              item.amount=item.amount+1f;
                         }else{
                              item.amount=count;
                         }
                                 float amt=  item.amount;
                                Log.i("amountamount",ContextUtil.amountCount(""+amt)+"|"+item.amount);
                         try {
                             setNowRealPrice();
                         } catch (Exception e) {
                             CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                             showError("code:09");
                             e.printStackTrace();
                         }
                         try {
                             reLoadList(nowSelectedHaveChoose);
                         } catch (Exception e) {
                             CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                             showError("rll:09");
                             e.printStackTrace();
                         }
                         return;
                     }
                 }
            }
        }
        // Stock record for the goods. A null record means the amount is not limited.
        Guqing gu = new CashierFunc(getActivity()).getGuqingByGoods_id(""+item.Goods.getId());
        if (count == -1f) {
            // Stepping down never triggers the multi-buy pass below.
            muchBuyFlag=0;
            if(item.amount==1f){
                item.amount =0.5f;
            }else if(item.amount<1f){
                goodsCountSub();
            }else{
                item.amount=item.amount-1f;
            }
        } else if (count == 0f) {
            if (gu != null){
                // An amount of 0 marks the goods as sold out. The prompt returns without adding,
                // so after making the goods sellable the cashier has to add again.
                if(gu.getAmount() == 0){
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The selected line is read again when the button is pressed, because
                            // the selection may have changed since the prompt opened.
                            HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                            new CashierFunc(getActivity()).setGuqingDisenable(""+item.Goods.getId());
                            // Rebuild the grid so it no longer shows the goods as sold out.
                            CGoodsTableAdapter myAdapter = new CGoodsTableAdapter(gDList, getActivity());
                            contentItemGridView.setAdapter(myAdapter);
                            builder.onStop();
                        }
                    });
                    builder.show(getFragmentManager(), "");
                    return;
                }
            }else if(gu != null){
                if (gu.getAmount() <= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedPaymentIndex).amount){
                    Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            item.amount = item.amount+1f;
        } else {
            if (gu != null){
                if(gu.getAmount() == 0){
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                            new CashierFunc(getActivity()).setGuqingDisenable(""+item.Goods.getId());
                            CGoodsTableAdapter myAdapter = new CGoodsTableAdapter(gDList, getActivity());
                            contentItemGridView.setAdapter(myAdapter);
                            builder.onStop();
                        }
                    });
                    builder.show(getFragmentManager(), "");
                    return;
                }else if (gu.getAmount() < count){
                    Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            item.amount = count;
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 100
                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getCountedPrice() == 0){
            }else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 0){
                if (item1 != null) {
                    item1.amount = count;
                }
            }

        }
        buyAndGive(item.Goods.getId());
        // Weighed goods (to_weigh 1) are left out of multi-buy pricing.
        if(muchBuyFlag==1&&item.Goods.getTo_weigh()!=1){
            Log.e("much","much");
            muchBuy(item.Goods);
        }
        // Order matters: the promotions are applied to the new amount before the price is worked
        // out and the list is redrawn. The short codes in the error messages tell apart which step
        // failed.
        allReduce();
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:10");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:10");
            e.printStackTrace();
        }

    }
    // Copies the typed text into the popup field. A failure, such as the field not existing yet,
    // is swallowed.
    private void changeShowEdit() {
        try {
            popMenuET.setText(strShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Applies the "spend X, get Y off" promotions (type 7) to each chosen line. A line qualifies
    // on its own total, not the order total. When several promotions link to one goods, the last
    // one that qualifies wins.
    void fullAndSub() throws Exception {
        for(int i = 0 ;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            // Gift lines always lose any previous reduction before the promotions are checked
            // again.
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0){
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=0f;
            }
            Goods g=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods;
            List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(g.getId());
            if(pags.size()==0){
                continue;
            }
            for(int j=0;j<pags.size();j++){
                PromotionAndGoods pag = pags.get(j);
                Promotion pro= new CashierFunc(getActivity()).getPromotionById(pag.getPromotion_id()+"");
                if(!withinThePrescribedTimePeriod(pro)){
                    // A promotion outside its time window ends the whole pass. Later lines are
                    // left unchanged and the price is not recalculated here.
                    return;
                }
                // Type 1 promotions apply only when a member is attached. Type 2 promotions apply
                // only when no member is attached.
                if(pro.getFor_customer_type()==1&&MyResManager.getInstance().theCashingMessage.ms==null){
                    continue;
                }
                if(pro.getFor_customer_type()==2&&MyResManager.getInstance().theCashingMessage.ms!=null){
                    continue;
                }
                if(pro.getPromotion_type()!=7){
                    continue;
                }
                // For return lines (negative amount), the price is turned back into a positive
                // total for the threshold test. The reduction is then stored negative so the
                // return gives it back. For example, with a price of 12 and an amount of -3, the
                // total is 36; a threshold of 30 is met, and a reduction of 5 is stored as -5.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount<0){

                    float price= -MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    float sub=price-pag.getFull_money();
                    if(sub>=0&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0){

                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=-pag.getFull_money_sub();
                    }

                }else {

                    // For example, with a price of 12 and an amount of 3, the total is 36. With a
                    // threshold of 30 the difference is 6, which is at least 0, so the line gets
                    // full_money_sub.
                    float price= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    float sub=price-pag.getFull_money();
                    if(sub>=0){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0){


                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=pag.getFull_money_sub();
                        }

                    }else{
                        // Below the threshold the reduction is cleared, even on gift lines. Return
                        // lines are not cleared here.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=0f;
                    }

                }



            }

           }
        // Price errors are logged and shown as a code here. Errors from the promotion lookups
        // above reach the caller instead.
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:11");
            e.printStackTrace();
        }
    }
}
