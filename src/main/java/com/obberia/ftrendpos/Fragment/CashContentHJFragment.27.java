package com.obberia.ftrendpos.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.Drw;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
import com.obberia.ftrendpos.DBControl.BranchDB;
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
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.google.gson.Gson;
import com.posin.device.CashDrawer;
import com.printsdk.cmd.PrintCmd;
import com.melmerio.trans.api.CashBoxApi;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;

public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        android.view.View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog
        , CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, android.view.View.OnTouchListener,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog
        , CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

    private GridView contentItemGridView = null;
    private List<Goods> showGoodsList;
    private int nowSelectedHaveChoose;
    Drw drw;
    CashDrawer mCashDrawer;
    private CGoodsTableAdapter goodsAdapter;
    Button btn_maincashier;
    Button btn_putoff;
    private ICallback callback;
    View mainCashview;
    Button inSaleButton;
    Button outSaleButton;
    int is_houjie_out_sale;

    Button btn_member;
    String result;

    // Price recalculation and list reload each have their own try, so a failure in pricing still
    // reloads the list. Each failure is written to the crash file and shows a short code.
    @Override
    public void OnClickGiveReasonDialogSure(Button view) {
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:19");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:17");
            e.printStackTrace();
        }

    }

    // Cancelling restores the give button label that was changed before the dialog opened.
    @Override
    public void OnClickGiveReasonDialogCencel(Button view) {
        view.setText("赠送");
    }

    @Override
    public void OnClickCashierPutUpListDialogSure() {
        // The putoff label is reset only when checkWay is 0.
        if(MyResManager.getInstance().checkWay==0){
            btn_putoff.setText("挂单");
        }
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:20");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:18");
            e.printStackTrace();
        }
        // The member button is refreshed only when both ms and mg are set.
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null) {
            MyResManager.getInstance().theCashingMessage.ms
                    .getMem_code();
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
            changeGoodsGridViewPage();
        }
    }

    // Dispatches on the operation code string: 107 runs cash, 102 runs retreat, 108 opens the cash
    // drawer and 404 runs freeBill. Any other code does nothing.
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode) {
        if (operationCode.equals("107")) {
            try {
                cash();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("cash:01");
                e.printStackTrace();
            }
        } else if (operationCode.equals("102")) {
            try {
                retreat();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("retreat:01");
                e.printStackTrace();
            }
        } else if (operationCode.equals("108")) {
            // Only the first payment in sapList whose payment config has the cash box flag set
            // opens the drawer. The break keeps the drawer from opening once per such payment.
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList
                    .size(); i++) {
                int pos_payment_id = MyResManager.getInstance().theCashingMessage.sapList
                        .get(i).getPos_payment_id();
                ConfigFunc cf = new ConfigFunc(getActivity());
                Payment payment = cf.selectAllPaymentById(pos_payment_id);
                if (payment.getIsOpenCashbox() == 1) {
                    // The generic open always runs first. The branches below then add a
                    // model-specific open, and the first model string that matches wins, so the
                    // order of the checks matters.
                    HardwareHelper.getInstance().openCashDraw();
                    if(MyResManager.getInstance().model.contains("rk3288")||
                            MyResManager.getInstance().model.contains("ITEL 3288B")) {
                        byte[] cmd = PrintCmd.SetOpenCashBoxCommand();
                        HardwareHelper.getInstance().defaultPrt(getActivity(),cmd);
                    }else if(MyResManager.getInstance().model.contains("ITEL A2")){
                        HardwareHelper.getInstance().YZOpenDrw(getActivity());
                    }else if(MyResManager.getInstance().model.contains("t1")) {
                        try {
                            MyResManager.getInstance().woyouService.openDrawer(callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }else if(MyResManager.getInstance().model.contains("RuiTuShi")){
                        HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
                    }else if(MyResManager.getInstance().model.equals("anypos")||"WTA902".equals(MyResManager.getInstance().model)){
                        drw.DRW_Open();
                    }else if(MyResManager.getInstance().model.contains("A612")||MyResManager.getInstance().model.contains("JL005A")){
                        try {
                            CashBoxApi.Open_api();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(MyResManager.getInstance().model.contains("rk3188")){
                        try {
                            mCashDrawer.kickOutPin2(100);
                            mCashDrawer.kickOutPin5(100);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        } else if (operationCode.equals("404")) {
            try {
                freeBill();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("fb:02");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, List<Object> objs) {


    }

    // obj1 must be a Goods for 101, a View for 401 and a Button for 403. The casts sit outside the
    // try blocks, so a wrong type throws ClassCastException to the caller.
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, Object obj1) {
        if (operationCode.equals("101")) {
            Goods g = (Goods) obj1;
            try {
                addAgoodsItemSure(g);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("aagis:01");
                e.printStackTrace();
            }
        } else if (operationCode.equals("401")) {
            View v = (View) obj1;
            try {
                singleDiscount(v);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("aagis:02");
                e.printStackTrace();
            }
        } else if (operationCode.equals("403")) {
            Button btn = (Button) obj1;
            try {
                giveAGoods(btn);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("aagis:03");
                e.printStackTrace();
            }
        }
    }

    // The table code is shown on the in-sale button and, when present, on the saleType button, and
    // both widths are fixed to 89 pixels. The code is also stored for the current cashing message.
    @Override
    public void OnClickTableCodeInputDialogSure(String tableCode) {
        inSaleButton.setText("桌台:"+tableCode);
        ViewGroup.LayoutParams lp = inSaleButton.getLayoutParams();
        lp.width=89;
        inSaleButton.setLayoutParams(lp);
        MyResManager.getInstance().theCashingMessage.inputTableCode = tableCode;
        if (mainCashview != null) {
            Button btn_takeOut = (Button) mainCashview.findViewById(R.id.saleType);
            if (btn_takeOut != null) {
                lp = btn_takeOut.getLayoutParams();
                lp.width=89;
                btn_takeOut.setLayoutParams(lp);
                btn_takeOut.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
            }
        }
    }

    @Override
    public String getFragTag() {

        return this.getTag();
    }

    // Posts the takeout order on a new thread and returns at once. The caller gets no result, and
    // every exception in the thread is only printed.
    public void postOutSale(final Map outSaleInfoMap, final List<HaveChooseItem> haveChooseItems, final float money, final Membership membership) {

        Thread webserviceThread = new Thread() {

            @Override
            public void run() {
                try {
                    // The copy of the chosen items is taken when this thread runs, not when
                    // postOutSale is called, so it holds whatever the passed list contains at that
                    // moment.
                    List<HaveChooseItem> tempH = new ArrayList<HaveChooseItem>();
                    tempH.addAll(haveChooseItems);
                    float tempM = money;
                    Membership mem = membership;

                    // The session is logged in again before each takeout save.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(),
                            new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    Log.i("map",""+outSaleInfoMap);
                    String result6 = PosApi.saveTakeoutOrderByTelPOS(outSaleInfoMap);
                    try {
                        LogHandler.getInstance().saveLogInfo2File("saveTakeoutOrderByTelPOS执行结果:" + result6);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject result6Json = new JSONObject(result6);
                    if (result6Json != null) {
                        // The WeChat notice is sent only when the server reports success and the
                        // member has a non-empty original id.
                        if (result6Json.getBoolean("isSuccess")) {
                            if (mem != null && !mem.getOriginalId().equals("")) {
                                BranchDB branchDB = new BranchDB(getActivity());
                                Branch branch = (Branch) branchDB.selectAData(0);
                                String branch_name = "";
                                if (branch != null) {
                                    branch_name = branch.getBranch_name();
                                }
                                SimpleDateFormat s = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                long nowtime = System.currentTimeMillis();
                                String dishes = "";
                                // Goods names are joined with commas, for example "A,B,C", with no
                                // trailing comma.
                                for (int i = 0; i < tempH.size(); i++) {
                                    if (i == 0) {
                                        dishes = tempH.get(i).Goods.getGoods_name();
                                    } else {
                                        dishes = dishes + "," + tempH.get(i).Goods.getGoods_name();
                                    }
                                }
                                String[] temValue = {"外卖下单成功", branch_name, s.format(nowtime), dishes, "" + tempM, ""};
                                PosApi.sendWechat(mem.getOriginalId(), "WLXD", temValue, "");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        webserviceThread.start();


    }

    // With no chosen items this only shows a toast and changes nothing. Otherwise it builds one
    // order detail per item, posts the order in the background and resets the cashing state.
    void outSaleSubmit() throws Exception {
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            Toast.makeText(getActivity(), "尚未点菜，不能提交", Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            float amount = 0;
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                DietOrderDetail dod = new DietOrderDetail();
                if(MyResManager.getInstance().theCashingMessage.outSaleInfo==null){
                    dod.setOrderInfoId(Integer.parseInt("0"));
                }else {
                    dod.setOrderInfoId(Integer.parseInt(MyResManager.getInstance().theCashingMessage.outSaleInfo.getOrderCode()));
                }
                dod.setIsPackage(false);
                dod.setOrderInfoId(MyResManager.getInstance().theCashingMessage.lastFourBillCode);
                dod.setGoodsId(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                dod.setGoodsName(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_name());
                dod.setSalePrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setSalePriceActual(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setQuantity(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                // The line total is quantity times real price, for example 2 × 12.5 = 25.0. The
                // received amount is set the same way, so no discount is applied per line.
                dod.setTotalAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setReceivedAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setIsRefund(false);
                String specIDs = "";
                // Spec descriptions are concatenated with no separator, for example "hot" and
                // "large" become "hotlarge".
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size(); j++) {
                    specIDs = specIDs
                            + MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(i).goodsSpecList.get(j)
                            .getGoods_spec_description();
                }
                dod.setTasteName(specIDs);
                dod.setSizeName("");

                // dodList is created on first use and appended to. Details from this submit are
                // added after any already in the list.
                if (MyResManager.getInstance().theCashingMessage.dodList == null) {
                    MyResManager.getInstance().theCashingMessage.dodList = new ArrayList();
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                } else {
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                }
                // Quantities are summed as a float and truncated by the int cast below. For
                // example, quantities 1.5 and 2 give 3.5, which is stored as 3.
                amount += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
            }
            // outSaleInfo is used here without a null check, so it must be set before submitting,
            // even though the loop above allows it to be null.
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setAmount((int) amount);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setOrderMode(4);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setPayStatus(0);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setOrderStatus(1);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setJsonMap(
                    MyResManager.getInstance().theCashingMessage.dodList);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setTotalAmount(MyResManager.getInstance().theCashingMessage.realPrice);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setReceivedAmount(MyResManager.getInstance().theCashingMessage.realPrice);
            // The whole outSaleInfo is serialised with Gson and sent as the single form value
            // under the key "json".
            String json = gson
                    .toJson(MyResManager.getInstance().theCashingMessage.outSaleInfo);
            Map<String, String> totalJson = new HashMap<String, String>();
            totalJson.put("json", json);
            // Money is 0 and the membership is null, so a submit from here never sends the WeChat
            // notice in postOutSale.
            postOutSale(totalJson, MyResManager.getInstance().theCashingMessage.haveChooseItems, 0, null);
            Log.i("totalJson", "" + totalJson);
            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
            }
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            Toast.makeText(getActivity(), "已提交外卖单", Toast.LENGTH_SHORT).show();
            // The reset runs right after the post thread is started, without waiting for the
            // server result.
            resetCashingMessage(0);
            // Marks dine-in as the active sale type: a pressed background with white text for
            // dine-in, and a transparent background with orange text for takeout.
            inSaleButton.setBackgroundResource(R.drawable.buttondown);
            inSaleButton.setTextColor(Color.argb(255, 255, 255, 255));
            outSaleButton.setTextColor(Color.argb(255, 235, 128, 4));
            outSaleButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
            }
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            // A new adapter over showGoodsList restores the goods grid after the reset.
            goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
            contentItemGridView.setAdapter(goodsAdapter);
            resetMemberInfo();
            // When this fragment was opened for a takeout order, it removes the title fragment and
            // then removes itself.
            if (is_houjie_out_sale == 1) {
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this).commit();
            }
        }
    }

}
