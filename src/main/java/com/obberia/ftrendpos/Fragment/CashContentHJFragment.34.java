package com.obberia.ftrendpos.Fragment;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;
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
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Cashier screen for a table order. It receives the callbacks of every cashier, member and payment
 * dialog, and keeps the current order in MyResManager.getInstance().theCashingMessage, which many
 * of those callbacks read and change.
 */
public class CashContentHJFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
        com.obberia.ftrendpos.Dialog.SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog
        , CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

    private CashierFunc cashierFunc;

    private GridView bigKindGridView, smallKindGridView;
    private List<Goods> allGDList;
    private List<Goods> gDList;
    private GoodKindReceiver goodKindReceiver;
    private AllDateReceiver allDateReceiver;

    private List<CashierShowKind> showBigKindList, showSmallKindList;

    private List<GoodsKind> gBKList, gSKList;
    //总优惠按钮
    CashierMainYouhuiDialog cashierMainYouhuiDialog;



    TemporarySalesTable sale;
    private SaleDateReceiver saleDateReceiver;

    ReceiveBroadCast receiveBroadCast;

    EditText shishouyine;
    PopupWindow menuWindow;




    BranchTable branchTable;
    StringBuffer realInputStr;
    List<Payment> paymentList;
    int nowEditIndex;
    String luodan_sale_code;
    int is_one_order;



    void refreshDishData() {

        gBKList.clear();
        gSKList.clear();
        gDList.clear();
        setupGridView(bigKindGridView);
        setupGridView(smallKindGridView);

        //大类下没有商品时取第一个小类的商品
        if (showBigKindList.size()>0) {
            String s = "" + showBigKindList.get(0).getId();
            gDList = getGoodsByKindCode(showBigKindList.get(0).getId());
            // When the first big kind has no goods, the goods of the first small kind are shown
            // instead, so the goods grid is not empty.
            if (gDList.size() == 0 && showSmallKindList.size() > 0) {
                gDList = getGoodsByKindCode(showSmallKindList.get(0).getId());
            }
            changeGoodsGridViewPage();
        }

        // Toast needs a Looper on the calling thread. Looper.prepare throws if this thread already
        // has one, so this method must run only on a thread without a Looper, and at most once per
        // thread.
        Looper.prepare();
        Toast.makeText(getActivity(), "数据已经更新！", Toast.LENGTH_LONG).show();
    }


    //移除广播
    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, so all four receivers
        // and the EventBus registration must already be in place before this fragment is
        // destroyed.
        getActivity().unregisterReceiver( goodKindReceiver );
        getActivity().unregisterReceiver( receiveBroadCast );
        getActivity().unregisterReceiver( saleDateReceiver );
        getActivity().unregisterReceiver( allDateReceiver );
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // This switches on resultCode, not requestCode, so every successful result returned to
        // this fragment is treated as a payment. Success needs a "position" extra that indexes
        // paymentList. Cancel needs a "reason" extra.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                Bundle bundle = data.getExtras();
                int poisition = bundle.getInt("position");
                bundle.getString("amt");

                Toast.makeText(getActivity(), "交易成功", Toast.LENGTH_LONG).show();
                SalesAndPayment sap = new SalesAndPayment();
                Log.e( "MemberChuzhiPaydialog", "addPayment111" );
                sap.setPayment_code(paymentList.get(poisition).getPayment_code());
                // The amount comes from shishouyine, not from the returned "amt". parseFloat
                // throws on empty or non-numeric text, and the same value is used for both the
                // payment record and haveReceiveAmount.
                sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                sap.setPos_payment_id(paymentList.get(poisition).getId());
                MyResManager.getInstance().theCashingMessage.sapList.add(sap);

                MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());
                // The payment is recorded and the received amount is raised before cashProcess
                // runs, so cashProcess sees this payment.
                cashProcess(poisition);
                break;
            case Activity.RESULT_CANCELED:
                Bundle bundle1 = data.getExtras();
                Toast.makeText(getActivity(), "交易失败" + bundle1.getString("reason"), Toast.LENGTH_LONG).show();

                break;
        }
    }

    @Override
    public void OnClickCashierMainYouhuiDialogSure(float input) {
        if(input == 100) {
            MyResManager.getInstance().theCashingMessage.mainYouhui = -MyResManager.getInstance().theCashingMessage.mainYouhui;
        }
        MyResManager.getInstance().theCashingMessage.mainYouhui = input;

        // Any change to the whole-order discount drops the payments already taken and resets the
        // received amount, because those were made against the old total.
        MyResManager.getInstance().theCashingMessage.sapList.clear();
        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
        try {
            setNowRealPrice();
            SalesTable sale=null;
            sale = cashierFunc.getSaleByCode(luodan_sale_code);
            // For an order that is already stored, its received and discount amounts are added on
            // top of the newly computed prices.
            if (sale!=null) {
                MyResManager.getInstance().theCashingMessage.realPrice += sale.getReceived_amount();
                MyResManager.getInstance().theCashingMessage.discountPrice += sale.getDiscount_amount();
            }
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            // The two error codes tell apart a failure while recomputing prices and a failure
            // while saving and cashing.
            showError("code:21");
            e.printStackTrace();
        }
        nowEditIndex = 0;
        realInputStr = new StringBuffer();
        menuWindow.dismiss();

        try {
            HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage( luodan_sale_code );
            if (theMessage != null) {

                theMessage.setRealPrice(MyResManager.getInstance().theCashingMessage.realPrice);
                theMessage.setTotalPrice(MyResManager.getInstance().theCashingMessage.totalPrice);
                // The stored discount is the rounding amount (trunc) plus discountPrice.
                theMessage.setDiscountPrice(MyResManager.getInstance().theCashingMessage.trunc + MyResManager.getInstance().theCashingMessage.discountPrice);
                cashierFunc.updateCashingMessage( theMessage );
            }
            // mainCash runs even when no stored message exists for luodan_sale_code.
            mainCash();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:mc01");
            e.printStackTrace();
        }
    }

    //整单优惠
    void mainYouhui()
    {
        // 已录入整单折扣时不能再进行整单优惠
        if (!cashierMainYouhuiDialog.isShowState()) {

                // A mainDiscount of 100 means no discount. Any lower value means a whole-order
                // discount has been entered.
                if (MyResManager.getInstance().theCashingMessage.mainDiscount < 100) {
                    Toast.makeText(getActivity(), "您已录入整单折扣,请取消后再进行整单优惠", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    cashierMainYouhuiDialog.setCallback(this);
                    cashierMainYouhuiDialog.show(getFragmentManager(), "CashierMainDiscountDialog");
                    // While isShowState is true, further taps do not show the dialog again.
                    cashierMainYouhuiDialog.setShowState(true);
                }
            }
    }

    //按类型获取商品
    List<Goods> getGoodsByKindCode(int cat_id) {
        List<Goods> goodses = new ArrayList<>();
        for (int i = 0; i < allGDList.size(); i++) {
            // parseInt throws if cat_id is not numeric. Only goods with goods_status 0 are kept.
            // When nothing matches, an empty new list is returned.
            if (Integer.parseInt(allGDList.get(i).getCat_id()) == cat_id) {
                if (allGDList.get(i).getGoods_status() == 0) {
                    goodses.add( allGDList.get( i ) );

                }
            }
        }
        return goodses;
    }

    // Returns 1 only if at least one unsaved item was saved, and 0 otherwise. The order header is
    // still written by luodanOrCash even when it returns no items.
    int rePlayCash(int mode) {
        int mode_=mode;
        int result = 0;
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            List<HaveChooseItem> newHaveChooseItems = luodanOrCash(0);
            if (newHaveChooseItems.size() > 0) {
                luodanData(mode_,(ArrayList) newHaveChooseItems, 0, 0 );
                result = 1;
            }
        }
        return result;
    }
    // Status 0 marks items not yet saved. The list holds the same objects as haveChooseItems, so
    // setting their status to 1 later marks the originals and keeps them from being saved twice.
    public List<HaveChooseItem> newHaveChooseItemList() {
        List<HaveChooseItem> new_haveChooseItem =new ArrayList<>();
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsStatus == 0) {
                new_haveChooseItem.add( MyResManager.getInstance().theCashingMessage.haveChooseItems.get( i ) );
            }
        }
        return new_haveChooseItem;
    }

    public List<HaveChooseItem> luodanOrCash(int isCash) {
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        cashingMessage.setTable_id(branchTable.getId());
        // The member fields are set only when both mg and ms are present. Each call adds the
        // member discount onto the current discountPrice.
        if (MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.ms != null) {
            cashingMessage.setMem_grade_code(MyResManager.getInstance().theCashingMessage.mg.getMem_grade_code());
            cashingMessage.setMember_code(MyResManager.getInstance().theCashingMessage.ms.getMem_code());
            Log.e( "memberphone", "" + MyResManager.getInstance().theCashingMessage.ms.getMem_code() );
            try {
                cashingMessage.setDiscountPrice(cashingMessage.getDiscountPrice() + getMemberDiscount());
            } catch (Exception e) {
                Toast.makeText(getActivity(),"setDiscountPrice出现错误",Toast.LENGTH_SHORT).show();
            }
        }

        List<HaveChooseItem> oldChooseitemList = new ArrayList<>();
        // A non-empty sale code means the table already has an order, so the header is updated.
        // Otherwise a new bill code is generated and saved in luodan_sale_code, which makes the
        // next call take the update branch.
        if (!luodan_sale_code.equals("")&&luodan_sale_code.length() > 0) {//坐下的台更新
            is_one_order = 1;
            cashierFunc.updateCashingMessage(cashingMessage);
            oldChooseitemList = cashierFunc.getHaveChooseItemBySaleCode(cashingMessage.billCode);
        } else {//新来的台
            is_one_order = 0;
            getBillCode();
            cashingMessage.setBillCode(MyResManager.getInstance().theCashingMessage.billCode);
            luodan_sale_code = cashingMessage.getBillCode();
            cashierFunc.insertHaveChooseMessage(cashingMessage);
        }

        List<HaveChooseItem> newHaveChooseItems = new ArrayList<>();
        newHaveChooseItems = newHaveChooseItemList();
        Log.e( "luodand", "oldChooseitemList.size**" + oldChooseitemList.size() );
        // Both branches save each new item the same way. The stored items are only counted here.
        if (oldChooseitemList.size() > 0) {//老的
            for (int d = 0; d < newHaveChooseItems.size(); d++) {
                HaveChooseItem item = newHaveChooseItems.get(d);
                item.setgood_id( item.Goods.getId() );
                item.setTable_id(branchTable.getId());
                item.setBillCode(luodan_sale_code);
                // Spec ids are joined with a trailing comma. For example, ids 3 and 7 give "3,7,",
                // and no specs give "".
                String goodSpec = "";
                for (int j = 0; j < item.goodsSpecList.size(); j++) {
                    goodSpec = goodSpec + item.goodsSpecList.get(j).getId() + ",";
                }
                item.setGood_spec(goodSpec);
                item.setGoodsStatus(1);
                cashierFunc.insertHaveChooseItem(item);
            }
        } else {
            for (int i = 0; i < newHaveChooseItems.size(); i++) {
                HaveChooseItem item = newHaveChooseItems.get(i);
                item.setgood_id( item.Goods.getId() );
                item.setTable_id(branchTable.getId());
                    item.setBillCode(luodan_sale_code);

                String goodSpec = "";
                for (int j = 0; j < item.goodsSpecList.size(); j++) {
                    goodSpec = goodSpec + item.goodsSpecList.get(j).getId() + ",";
                    Log.e("goodsSpecList",item.goodsSpecList.get(j).getId() + ",");
                }
                item.setGood_spec(goodSpec);
                item.setGoodsStatus(1);
                cashierFunc.insertHaveChooseItem(item);
            }
        }
        return newHaveChooseItems;
    }
    // Loads the goods by id. When a dish menu is active, the first menu entry with the same id
    // replaces the sale price and both member prices. With no menu, or no matching entry, the
    // database prices are kept.
    private Goods getRealPriceGoods(int id) {
        GoodsDB goodsDB = new GoodsDB( getActivity() );
        Goods goods = goodsDB.selectDetailsByGoodsCode(id);
        if (MyResManager.getInstance().dishMenu != null) {
            List<MenuGoods> menuGoodsList = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
            for (int j = 0; j < menuGoodsList.size(); j++) {
                if (menuGoodsList.get(j).getId() == id) {
                    goods.setSale_price(menuGoodsList.get(j).getSalePrice());
                    goods.setMem_price(menuGoodsList.get(j).getVipPrice());
                    goods.setMem_price2(menuGoodsList.get(j).getVipPrice2());
                    return goods;
                }
            }
        }
        return goods;
    }
}
