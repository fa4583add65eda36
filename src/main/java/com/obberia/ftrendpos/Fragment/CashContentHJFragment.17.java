package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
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
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Cashier order list. It acts as the callback target for the cashier, member and package dialogs
 * and for the keypad buttons. Order lines live in the shared cashing message, not in this
 * fragment.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog, CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,View.OnClickListener,SpecInputDialog.OnClickSpecInputDialog,CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,GiveReasonDialog.OnClickGiveReasonDialog,PutUpListDialog.OnClickPutUpListDialog,DataSyncHelper.OnFinishDataSync,GiveAuthDialog.OnClickGiveAuthDialog,CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,TableCodeInputDialog.OnClickTableCodeInputDialog,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,View.OnTouchListener,CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,RetreatFoodDialog.OnClickRetreatFoodDialog,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{
    Button button_s;
    private CashierFunc cashierFunc;
    TextView count_text;
    Button discount_Button;
    EditText popMenuET;
    private int nowSelectedHaveChoose;
    StringBuffer strShow;
    int popMenuChangeIndex;

    // Binds the pop-up numeric keypad; keys are dimmed when the selected item is not editable
    void initKeyBoard(View myView) {
        HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
        int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;
        popMenuET = (EditText) myView.findViewById(R.id.editText7);
        // Goods status 0 gets the quantity hint. Any other status gets the discount-rate hint,
        // which carries a 1 to 99 range.
        if (item.goodsStatus == 0) {
            popMenuET.setHint("\u8bf7\u8f93\u5165\u6570\u91cf");
        } else {
            popMenuET.setHint("\u6298\u6263\u7387(1~99)");
        }
        // Keypad input starts empty each time the keypad is built.
        strShow = new StringBuffer("");
        Log.i("1", "1");
        Button button0 = (Button) myView.findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        Log.i("1", "2");
        Button button1 = (Button) myView.findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        Log.i("1", "3");
        Button button2 = (Button) myView.findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        Log.i("1", "4");
        Button button3 = (Button) myView.findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        Log.i("1", "5");
        Button button4 = (Button) myView.findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        Log.i("1", "6");
        Button button5 = (Button) myView.findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        Button button6 = (Button) myView.findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        Button button7 = (Button) myView.findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        Button button8 = (Button) myView.findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        Button button9 = (Button) myView.findViewById(R.id.button_9);
        button9.setOnClickListener(this);
        Button button_plus = (Button) myView.findViewById(R.id.button_plus);
        button_plus.setOnClickListener(this);
        Button button_sub = (Button) myView.findViewById(R.id.button_sub);
        button_sub.setOnClickListener(this);
        button_s = (Button) myView.findViewById(R.id.button_s);
        button_s.setOnClickListener(this);
        // The highlighted key shows which field the keypad edits. Status 0 highlights the quantity
        // key. Otherwise the discount key is highlighted and the change index is set to 0.
        if (item.goodsStatus == 0) {
            button_s.setBackgroundResource(R.drawable.raduisvalueselected);
        } else {
            discount_Button.setBackgroundResource(R.drawable.raduisvalueselected);
            popMenuChangeIndex = 0;
        }
        Button btn_cancel = (Button) myView.findViewById(R.id.button_d);
        btn_cancel.setOnClickListener(this);
        Button btn_t = (Button) myView.findViewById(R.id.button_t);
        btn_t.setOnClickListener(this);
        Button btn_sure = (Button) myView.findViewById(R.id.button_c);
        btn_sure.setOnClickListener(this);
        // Package headers (2) and package goods lines (0) get every key dimmed. The dimming is
        // only visual, since listeners are still attached above.
        if (editable == 0 || editable == 2) {
            button0.setAlpha(0.4f);
            button1.setAlpha(0.4f);
            button2.setAlpha(0.4f);
            button3.setAlpha(0.4f);
            button4.setAlpha(0.4f);
            button5.setAlpha(0.4f);
            button6.setAlpha(0.4f);
            button7.setAlpha(0.4f);
            button8.setAlpha(0.4f);
            button9.setAlpha(0.4f);
            button_plus.setAlpha(0.4f);
            button_sub.setAlpha(0.4f);
            button_s.setAlpha(0.4f);
            btn_cancel.setAlpha(0.4f);
            btn_t.setAlpha(0.4f);
            btn_sure.setAlpha(0.4f);
        }
        count_text = (TextView) myView.findViewById(R.id.textView_count);
    }

    // Adds a package as one priced header line followed by one zero-priced line per goods in the
    // set, then reprices and reloads the list.
    public void addAGoodsItem(List<PackageGoods> set, com.obberia.ftrendpos.Entity.Package cch) {
        // The open time is stamped only when the first line goes onto an empty order. Later
        // additions keep the original time.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            MyResManager.getInstance().theCashingMessage.openTime = sdf.format(new Date());// new Date()为获取当前系统时间
        }
        Goods goods = new Goods();
        goods.setGoods_code("0");
        goods.setGoods_name(cch.getPackage_name());
        goods.setIsDiscount(cch.getIsDsc());
        goods.setSale_price(cch.getTotal_price());
        goods.setMem_price(cch.getSale_price());
        goods.setMem_price2(cch.getTakeout_price());
        HaveChooseItem item = new HaveChooseItem(goods, 1);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0)
        {
            cashierFunc.updateIsOpenTable(0);
        }
        // The lines below edit the package header through the last index, so nothing may be
        // appended between the add above and these lines.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = cch.getId();
        // Editable 2 marks the package header. Together with 0, it makes the pop-up keypad dim its
        // keys.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 2;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode = cch.getPackage_code();
        Log.i("packagecode",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode+"");
        // The changed price starts at the full package price, while the real price below depends
        // on the member's price mode.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = cch.getTotal_price();
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getSale_price();
        if (MyResManager.getInstance().theCashingMessage.mg != null) {
            // Member price mode 1 bills the header at the goods member price, which holds the
            // package sale price. Mode 2 uses the second member price, which holds the takeout
            // price. Any other mode keeps the package total.
            if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price();
            } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price2();
            }
        }

        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
        // One line per package goods, each tied to the package by id, code and name.
        for (int s = 0;s<set.size();s++)
        {
            HaveChooseItem itemPackage = new HaveChooseItem(cashierFunc.getGoodsByGoodsCode(set.get(s).getGoods_id()), 1);
            com.obberia.ftrendpos.Entity.Goods.setSale_price(0f);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.add(itemPackage);
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0)
            {
                cashierFunc.updateIsOpenTable(0);
            }
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = cch.getId();
            // Goods lines are zero-priced and not editable, so the order total carries the package
            // price only once, on the header.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice =  0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setSale_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price2(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageName = cch.getPackage_name();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode = cch.getPackage_code();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
            // The chosen count is normalised by amountCount before it is parsed, so the amount
            // stored on the line follows that formatting.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount =Float.parseFloat(ContextUtil.amountCount(set.get(s).getHad_choose()+""));
        }
        // Each step is guarded on its own. A pricing failure is logged to the crash file and shown
        // as a short code, but the list is still reloaded. The lines already added stay on the
        // order.
        try {
            setNowRealPrice();
        }catch (Exception e)
        {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:08");
            e.printStackTrace();
        }
        try{
            // Reloads with the newly added last line as the selection.
            reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1);
        }catch (Exception e)
        {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:08");
            e.printStackTrace();
        }
    }

    @Override
    public void OnOK(List<PackageGoods> set,final com.obberia.ftrendpos.Entity.Package cch) {
        // Running total of how many of the current package goods are already on the order. It is
        // reset only after that goods passes the stock check, so each goods starts from zero.
        int gs =0;
        for (int i= 0;i<set.size();i++) {
            Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id("" + set.get(i).getGoods_id());
            if (guqing != null) {
                // Goods id 0 is never stock-checked, even when a stock record was found for it.
                if(set.get(i).getGoods_id()!=0) {
                    // Matches order lines by Goods id, so units added earlier, alone or inside
                    // another package, count against the same limit.
                    for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId() == set.get(i).getGoods_id())
                            gs += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getAmount();
                    }
                    if (guqing != null) {
                        // Stock check for a package item: with a stock limit of 5, 3 already on
                        // the order and 3 in the package, 5 - (3 + 3) = -1, so the whole package
                        // is rejected and nothing is added.
                        if (guqing.getAmount() - (set.get(i).getHad_choose() + gs) < 0) {

                            Toast.makeText(getActivity(), "该菜品点选数超过沽清值，不可继续添加", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.e("hasGoods",guqing.getAmount()+"***"+gs+"***"+set.get(i).getHad_choose());
                        gs = 0;
                    }
                }
            }
        }
        // Runs only when every goods in the set passes the stock check; one failure returns above
        // without touching the order.
        addAGoodsItem(set,cch);
        // Runs after the package and its goods are on the list, so it sees the new lines.
        allReduce();
    }

    // Cancelling the package dialog leaves the order unchanged.
    @Override
    public void OnCancle() {

    }
}
