package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.posin.device.SDK;
import java.util.ArrayList;
import java.util.List;

// Cashier screen fragment: handles the current sale's cashing message,
// the goods grid, lifecycle callbacks and the cash-out flow.
public class CashContentHJFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick ,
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
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{

    private OnFragmentInteractionListener mListener;

    private List<CashierShowKind> showBigKindList;
    private List<CashierShowKind> showSmallKindList;
    private List<Goods> gDList;
    private List<Goods> showGoodsList;

    private GridView contentItemGridView = null;

    private CGoodsTableAdapter goodsAdapter;

    private List<Goods> haveChooseList;

    private CashierFunc cashierFunc;

    Button btn_maincashier, btn_member, btn_putoff;

    String luodan_sale_code;

    // Adds up fullAndGivePrice over every chosen item and moves that sum from realPrice into
    // discountPrice. For example, items with 3.0 and 2.0 and a realPrice of 50 give 5.0, realPrice
    // 45 and discountPrice +5. Calling this twice deducts the sum twice.
    float applyTotalFullAndSub() {
        float fullAndSub = 0;
        float nowSubFull = 0;

        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            nowSubFull = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
            fullAndSub = fullAndSub + nowSubFull;
        }
        MyResManager.getInstance().theCashingMessage.realPrice = MyResManager.getInstance().theCashingMessage.realPrice - fullAndSub;
        MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice + fullAndSub;
        return fullAndSub;
    }

    // Reverses applyTotalFullAndSub by moving the summed fullAndGivePrice back from discountPrice
    // into realPrice. It restores the exact amounts only if no item's fullAndGivePrice changed
    // between the two calls.
    float cancelTotalFullAndSub() {
        float fullAndSub = 0;
        float nowSubFull = 0;

        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            nowSubFull = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
            fullAndSub = fullAndSub + nowSubFull;
        }
        MyResManager.getInstance().theCashingMessage.realPrice = MyResManager.getInstance().theCashingMessage.realPrice + fullAndSub;
        MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice - fullAndSub;
        return fullAndSub;
    }

    void resetCashingMessage(int type) throws Exception {
        for (int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).putupCode.equals(MyResManager.getInstance().theCashingMessage.putupCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                // The current message is replaced as soon as a put-up entry matches, so the
                // billType test below reads the fresh message, not the removed one. Only the first
                // entry with the same putupCode is removed, and the break stops the loop right
                // after remove.
                MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type);
                break;
            }
        }

        if (MyResManager.getInstance().theCashingMessage.billType == 1) {
            // billType is cleared on the old message before a new one replaces it. retreatMode is
            // reset in both branches.
            MyResManager.getInstance().theCashingMessage.billType = 0;
            OrderMainFragment orderMainFragment = new OrderMainFragment();
            // With type 2, the order is left unfinished, but the bill is still cleared and the
            // screen still switches to the order fragment.
            if (type != 2) {
                orderMainFragment.cashFinish(MyResManager.getInstance().theCashingMessage.orderId);
            }

            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type);
            getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, orderMainFragment).commit();
            MyResManager.getInstance().retreatMode = 0;
        } else {
            if (MyResManager.getInstance().checkWay == 0) {
                MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type);

            } else {
                // When checkWay is not 0, the member (ms and mg) is kept only if both are set and
                // at least one chosen item has goodsStatus 1. In every other case the member is
                // dropped, and the items and luodan_sale_code are kept.
                if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.ms != null) {

                    boolean isHave = false;
                    for (int k = 0; k < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); k++) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).goodsStatus == 1) {
                            isHave = true;
                            break;
                        }
                    }
                    if (isHave) {
                        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
                        Membership ms = MyResManager.getInstance().theCashingMessage.ms;
                        // The new message's constructor receives the old message's
                        // haveChooseItems, because the argument is read before theCashingMessage
                        // is reassigned. The chosen items therefore carry over into the new bill
                        // when checkWay is not 0.
                        MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type, MyResManager.getInstance().theCashingMessage.haveChooseItems);
                        MyResManager.getInstance().theCashingMessage.ms = ms;
                        MyResManager.getInstance().theCashingMessage.mg = mg;
                        MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
                    }else{
                        MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type, MyResManager.getInstance().theCashingMessage.haveChooseItems);
                        MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
                    }
                }else{
                    MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type, MyResManager.getInstance().theCashingMessage.haveChooseItems);
                    MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
                }

            }
            MyResManager.getInstance().retreatMode = 0;

            // Each refresh step is wrapped on its own, so a failing price recalculation still lets
            // the list reload. Each failure is written to the crash file and shown with its own
            // code.
            try {
                setNowRealPrice();
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:04");
                e.printStackTrace();
            }

            try {
                reLoadList(0);
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:02");
                e.printStackTrace();
            }
            // Only type 3 clears the member display. Other types leave it as it was.
            if (type==3){
                resetMemberInfo();
            }

            // Button labels are restored only in checkWay 0.
            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
                btn_putoff.setText("取单");
            }
        }

        // The menu image is reset on both paths.
        MyResManager.getInstance().titleFragment.setMenuImage(0);
    }
    void resetCashingMessage() {

        for (int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            // Unlike the overload with a type, this one matches put-up entries by billCode and
            // does not replace the message inside the loop. So the billType test below reads the
            // message being cleared.
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).billCode.equals(MyResManager.getInstance().theCashingMessage.billCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }

        if (MyResManager.getInstance().theCashingMessage.billType == 1) {
            MyResManager.getInstance().theCashingMessage.billType = 0;
            OrderMainFragment orderMainFragment = new OrderMainFragment();
            // This overload always calls cashFinish in order mode. The new message is built with
            // type 1 here and type 0 in the other branch.
            orderMainFragment.cashFinish(MyResManager.getInstance().theCashingMessage.orderId);


            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),1);
            getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, orderMainFragment).commit();
            MyResManager.getInstance().retreatMode = 0;
        } else {


            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),0);
            MyResManager.getInstance().retreatMode = 0;

            try {
                reLoadList(0);
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:04");
                e.printStackTrace();
            }
            resetMemberInfo();

            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
                btn_putoff.setText("取单");
            }
        }


        try {
            // The message has already been replaced at this point, so the logged billCode belongs
            // to the new, empty bill.
            LogHandler.getInstance().saveLogInfo2File("清空了当前账单数据，当前流水号为:" + MyResManager.getInstance().theCashingMessage.billCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void changeGoodsGridViewPage() {
        showGoodsList.clear();
        // With no dish menu, or with a menu that has no enabled entries, every goods item in
        // gDList is shown at its own price.
        if (MyResManager.getInstance().dishMenu == null || cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size() == 0) {
            //使用原始数据
            for (int i = 0; i < gDList.size(); i++) {
                if (i < gDList.size()) {
                    showGoodsList.add(gDList.get(i));
                }
            }

        } else {

            List<MenuGoods> menuGoodsList = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());

            // Goods are matched to menu entries by goods code first, then by bar code, and the
            // first matching menu entry wins. Goods with no match are hidden.
            for(int i = 0; i < gDList.size(); i++) {
                for (int j = 0; j < menuGoodsList.size(); j++) {
                    if(menuGoodsList.get(j).getGoodsCode().equals(gDList.get(i).getGoods_code())) {
                        // Menu prices are written into the gDList objects themselves, so they
                        // remain after the menu is switched off. isEnableMenu is only ever set to
                        // true here, never back to false.
                        gDList.get(i).setSale_price(menuGoodsList.get(j).getSalePrice());
                        gDList.get(i).setMem_price(menuGoodsList.get(j).getVipPrice());
                        gDList.get(i).setMem_price2(menuGoodsList.get(j).getVipPrice2());
                        showGoodsList.add(gDList.get(i));
                        MyResManager.getInstance().isEnableMenu = true;
                        break;
                    } else if (menuGoodsList.get(j).getGoodsCode().equals(gDList.get(i).getBar_code())){
                            gDList.get(i).setSale_price(menuGoodsList.get(j).getSalePrice());
                            gDList.get(i).setMem_price(menuGoodsList.get(j).getVipPrice());
                            gDList.get(i).setMem_price2(menuGoodsList.get(j).getVipPrice2());
                            showGoodsList.add(gDList.get(i));
                            MyResManager.getInstance().isEnableMenu = true;
                            break;
                    }
                }

            }

        }
        // A new adapter is built on every call because showGoodsList was refilled.
        goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
        contentItemGridView.setAdapter(goodsAdapter);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener, or attaching fails
            // with ClassCastException.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("Log", "1");
        // The list is reloaded and the price recalculated only when the bill already has items.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            try {
                reLoadList(0);
            }catch (Exception e){
                // If the reload fails, the whole bill is cleared before the error is recorded. The
                // price recalculation below then runs on the cleared bill.
                resetCashingMessage();
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:05");
                e.printStackTrace();
            }

            try {
                setNowRealPrice();
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:06");
                e.printStackTrace();
            }
        }
        // The member button appears with the member's name only when the bill already has a
        // member. It is not hidden here otherwise.
        if (MyResManager.getInstance().theCashingMessage.ms != null) {
            btn_member.setVisibility(View.VISIBLE);
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
        }

        MyResManager.getInstance().titleFragment.setMenuImage(0);

        Log.i("Log", "5");
    }

    /**
     * Must be implemented by activities that contain this fragment, so that
     * interactions in this fragment can be passed on to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    void initProperty() {

        showBigKindList = new ArrayList<CashierShowKind>();
        showSmallKindList = new ArrayList<CashierShowKind>();
        showGoodsList = new ArrayList<Goods>();


        cashierFunc = new CashierFunc(getActivity());

        haveChooseList = new ArrayList<Goods>();

        try {
            // Any failure of device SDK setup, including Errors, is only printed, so the fragment
            // still starts without it.
            SDK.init(getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    void cash() throws Exception {

        // When outSaleFlag is 0, the sale is cashed at once. Failures from mainCash are recorded
        // and shown rather than thrown to the caller.
        if (MyResManager.getInstance().theCashingMessage.outSaleFlag == 0) {
            try {
                mainCash();
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:mc03");
                e.printStackTrace();
            }
        } else {
            if (MyResManager.getInstance().theCashingMessage.outSaleInfo == null) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "您尚未录入外卖顾客的信息, 请问该单是顾客自提不需外送的吗？", "是的, 直接结账", "不是, 去录入信息");
                // The prompt cannot be dismissed, so the cashier must choose either to cash
                // without customer info or to enter it.
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击是 直接结算
                        try {
                            mainCash();
                        }catch (Exception e){
                            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                            showError("code:mc02");
                            e.printStackTrace();
                        }
                        builder.onStop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击否 去录入信息
                        builder.onStop();
                        CashierOutSaleUserPhoneInputDialog dialog = CashierOutSaleUserPhoneInputDialog.newInstance(0,
                                R.layout.dialog_cashier_outsale_userphone_input, 0);
                        // This fragment receives the phone input result, which continues the
                        // take-away flow.
                        dialog.setCallback(CashContentHJFragment.this);
                        dialog.show(getFragmentManager(), "");
                    }
                });
                builder.show(getFragmentManager(), "");
            } else {
                // Once take-away customer info exists, the take-away submit path runs instead of
                // mainCash.
                outSaleSubmit();
            }
        }

    }
}
