package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.DspPos;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListHJAdapter;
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
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.HardwareOper.LedCustomerDisplay;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment screen for the current order. The order state (sapList, realPrice, haveReceiveAmount and
 * the discount fields) lives in MyResManager's theCashingMessage and is shared with other screens.
 * This fragment receives the results of many cashier and member dialogs.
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
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog
        , DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog
        , TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog
    , MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
    , View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog
        , CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{
    List<Payment> paymentList;
    DspPos dsp;
    StringBuffer realInputStr;
    String vipId;

    CashPaymentListAdapter cashPaymentListAdapter;
    private TextView givetext;
    private TextView youhui;
    TextView resstMoney;
    TextView yinshoujine;
    TextView zhaolin;
    float totalpay;
    float ressstMoney;
    EditText shishouyine;
    ListView havePaymentList;
    TextView totalPay;
    List<Voucher> voucherList;
    GridView paymentGridView;
    int voucherMode;
    int nowEditIndex;

    // Checks run in this order: a payment method must be selected, then the typed amount is
    // compared with realPrice. Less than realPrice records a partial payment. Equal records one
    // payment and finishes. Anything else, including an empty field, opens the change dialog and
    // finishes.
    public void addPaymentOrCash(){
        // An index of -1 means no method is selected, so the method returns before that index is
        // used on paymentList.
        if(cashPaymentListAdapter.getNowSelectedIndex() == -1){
            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        }else if(shishouyine.getText().toString().length()>0
                && Float.parseFloat(shishouyine.getText().toString()) - MyResManager.getInstance().theCashingMessage.realPrice < 0){
            float sum = 0;
            for(int i = 0; i<MyResManager.getInstance().theCashingMessage.sapList.size(); i++){
                sum = sum+MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
            }
            if(shishouyine.getText().toString().length() >= 1) {
                voucherMode = 0;

                // Partial payments are recorded only while nowEditIndex is 0; otherwise nothing
                // changes.
                if (nowEditIndex == 0) {
                    try {
                        // 同一支付方式已存在时合并金额
                        boolean nowTongHe = false;
                        // Payments are kept as one entry per payment code, and a repeat payment
                        // with the same code is added to that entry. The entry gets the toTwoFloat
                        // form of the input, while haveReceiveAmount gets the parsed raw text.
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code())) {
                                MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                nowTongHe = true;
                                break;
                            }
                        }
                        if (!nowTongHe) {
                            SalesAndPayment sap = new SalesAndPayment();
                            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
                            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
                            // An empty vipId means no member. Otherwise it must be numeric,
                            // because Integer.valueOf throws and the outer catch below only logs
                            // it.
                            if (vipId.length() > 0){
                                sap.setVipId(Integer.valueOf(vipId));
                                sap.setPayVipId(Integer.valueOf(vipId));
                            }
                            MyResManager.getInstance().theCashingMessage.sapList.add(sap);

                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                        }

                        // Rebuilds the paid list from sapList and re-totals totalpay. The name is
                        // set only when a paymentList entry has the same code. Money and
                        // deleteFlag are written inside the inner loop, so an empty paymentList
                        // leaves every map without keys.
                        List<Map<String, String>> list1 = new ArrayList<>();
                        totalpay = 0f;
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            for (int j = 0; j < paymentList.size(); j++) {
                                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                                    map.put("name", paymentList.get(j).getPayment_name());
                                }
                                map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());

                                map.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
                            }

                            list1.add(map);
                            totalpay = totalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                        }
                        HaveChoosePaymentListHJAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListHJAdapter(getActivity(), list1,
                    this);
                        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
                        totalPay.setText("" + totalpay);

                        // An exact match finishes at once. An overpayment first shows the change
                        // dialog, then finishes.
                        if (totalpay == MyResManager.getInstance().theCashingMessage.getRealPrice()) {
                            cashFinish();
                        } else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {
                            CashierChangeDisplayDialog cashierChangeDisplayDialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
                            cashierChangeDisplayDialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice());
                            try {
                                cashierChangeDisplayDialog.setCallback(this);
                                // setTotalPrice parses the receivable label, so text that is not a
                                // number lands in the catch below, which asks for the order to be
                                // reopened.
                                cashierChangeDisplayDialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                                cashierChangeDisplayDialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                cashierChangeDisplayDialog.show(getFragmentManager(), "");
                                cashFinish();

                                // M102、M102L和G200屏显找零金额
                                if (MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
                                    try {

                                LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                                ledCustomerDisplay.ledDisplayChange("" + ContextUtil.setupDouble("" + cashierChangeDisplayDialog.getChangePrice()));

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Prefills the field with what is still owed. With realPrice 86.5 and 50
                        // paid, it shows 36.5. The same value is kept in ressstMoney.
                        shishouyine.setText(ContextUtil.toTwoFloat("" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay)));
                        resstMoney.setText("未付:" + ContextUtil.toTwoFloat("" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay)) + "元");
                        ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
                        shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));
                        givetext.setText(ContextUtil.toTwoFloat("" + (MyResManager.getInstance().theCashingMessage.freePrice)));
                        youhui.setText("" + (MyResManager.getInstance().theCashingMessage.discountPrice + getMemberDiscount()));
                        yinshoujine.setText("" + MyResManager.getInstance().theCashingMessage.realPrice);

                        realInputStr = new StringBuffer();
                        // Cash and non-cash totals are kept apart because only cash overpayment
                        // produces change.
                        float allMoneyCSH = 0;//现金支付金额
                        float allMoneyNotCSH = 0;//非现金支付金额
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                            if (sap.getPayment_code().equals("CSH")) {
                                allMoneyCSH = allMoneyCSH + sap.getAmount();
                            } else {
                                allMoneyNotCSH = allMoneyNotCSH + sap.getAmount();
                            }
                        }

                        //判断是否超额支付直接处理找零情况
                        if (allMoneyNotCSH >= MyResManager.getInstance().theCashingMessage.realPrice) {//非现金支付金额已不小于应收金额
                            Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            //去掉现金支付记录,不找零
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                                if (sap.getPayment_code().equals("CSH")) {
                                    MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                }
                            }
                            zhaolin.setText("0");
                        } else if (allMoneyNotCSH + allMoneyCSH > MyResManager.getInstance().theCashingMessage.realPrice) {
                            zhaolin.setText("" + (allMoneyNotCSH + allMoneyCSH - MyResManager.getInstance().theCashingMessage.realPrice));
                            Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                        } else {
                            zhaolin.setText("0");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new Payment();
                    Payment pay;
                    // Sorts the shared paymentList in place by ascending order_number. The grid
                    // shows methods in this order.
                    for (int i = 0; i < paymentList.size() - 1; i++) {
                        for (int j = i + 1; j < paymentList.size(); j++) {
                            if (paymentList.get(i).getOrder_number() > paymentList.get(j).getOrder_number()) {
                                pay = paymentList.get(i);
                                paymentList.set(i, paymentList.get(j));
                                paymentList.set(j, pay);
                            }
                        }
                    }

                    // Removes the CKZF and CSH entries from the selectable methods before the grid
                    // is rebuilt.
                    for (int i = 0; i < paymentList.size(); i++) {
                        if (paymentList.get(i).getPayment_code().equals("CKZF")) {
                            paymentList.remove(i);
                        }
                        if (paymentList.get(i).getPayment_code().equals("CSH")) {
                            paymentList.remove(i);
                        }
                    }


                    // Rebuilding with -1 clears the selection, so the cashier must pick a method
                    // again before the next amount is accepted.
                    cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
                    paymentGridView.setAdapter(cashPaymentListAdapter);
                }
            }
        }else if(shishouyine.getText().toString().length()>0
                && Float.parseFloat(shishouyine.getText().toString()) == MyResManager.getInstance().theCashingMessage.realPrice) {
            // Amount equals realPrice: one new entry is appended without merging, and the order is
            // finished.
            SalesAndPayment sap = new SalesAndPayment();
            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
            if (vipId.length() > 0){
                sap.setPayVipId(Integer.valueOf(vipId));
                sap.setVipId(Integer.valueOf(vipId));
            }
            MyResManager.getInstance().theCashingMessage.sapList.add(sap);

            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());

            // Customer display depends on the model. anypos and WTA902 write two lines through
            // DspPos in GBK so the Chinese text shows. eagle models go through the serial LCD. The
            // two named printer models show nothing.
            if(MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")){
                dsp.DSP_DisplayLine(1, "应收" + Float.parseFloat(shishouyine.getText().toString()), "GBK");
                dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
            } else if(MyResManager.getInstance().model.contains("eagle")){
                List<String> showData = new ArrayList<>();
                showData.add("应收" + Float.parseFloat(shishouyine.getText().toString()));
                showData.add("欢迎再次光临！！！");
                SerialPortPrinter.sendTextLCDshow(1, showData);
            } else if(MyResManager.getInstance().model.equals("86v_rgb_printer")){

            } else if("QBOSSI_printer".equals(MyResManager.getInstance().model)){

            }

            // The posin display has four rows, and rows 0 and 3 are blank. Throwable is caught so
            // a terminal without that device still finishes the sale. The finally block closes the
            // display whenever it was opened.
            String[] miniShowGoods = new String[4];
            miniShowGoods[0] = "";
            miniShowGoods[1]="应收" + Float.parseFloat(shishouyine.getText().toString());
            miniShowGoods[2]="欢迎再次光临！！！";
            miniShowGoods[3] = "";

            com.posin.device.CustomerDisplay miniDsp = null;
            try{
                miniDsp = com.posin.device.CustomerDisplay.newInstance();
                miniDsp.clear();
                for (int i = 0; i < 4; i++){
                    miniDsp.setCursorPos(i, 0);
                    miniDsp.write(miniShowGoods[i]);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }finally {
                if (miniDsp != null)
                    miniDsp.close();
            }

            cashFinish();
            // DspPos is closed only on the models that wrote to it above, and only after
            // cashFinish.
            if(MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")){
                dsp.DSP_Close();
            }
        }else{
            // Change is haveReceiveAmount minus realPrice. For example, 100 received on 86.5 gives
            // 13.5. Exceptions here are only logged, so the order stays unfinished.
            try{
                CashierChangeDisplayDialog cashierChangeDisplayDialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
                float changeprice = Float.parseFloat("" + (MyResManager.getInstance().theCashingMessage.haveReceiveAmount-MyResManager.getInstance().theCashingMessage.getRealPrice()));
                cashierChangeDisplayDialog.setChangePrice(changeprice);
                cashierChangeDisplayDialog.setCallback(this);
                cashierChangeDisplayDialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                Log.i("totalPay", "" + totalPay.getText().toString());
                cashierChangeDisplayDialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                cashierChangeDisplayDialog.show(getFragmentManager(), "");
                cashFinish();
                Log.e("zfb_money", "999");
            }catch (Exception e){
                Log.e("zfb_money", "error");
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新加载已选支付列表
     */
    public void reloadHavePaymentList(){
        // Same mapping as after adding a payment. It refreshes the list and the totalpay field
        // only; the total, remaining and change labels are left as they are.
        List<Map<String, String>> list1 = new ArrayList<>();
        totalpay = 0f;
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            for (int j = 0; j < paymentList.size(); j++) {
                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                    map.put("name", paymentList.get(j).getPayment_name());
                }
                map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                //只有现金支付可删除
                map.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
            }

            list1.add(map);
            totalpay = totalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
        }
        HaveChoosePaymentListHJAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListHJAdapter(getActivity(), list1,
                this);
        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
    }
}
