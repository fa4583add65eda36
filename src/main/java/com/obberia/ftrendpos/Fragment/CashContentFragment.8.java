package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.DspPos;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListAdapter;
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
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.posin.device.CustomerDisplay;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * Cashier payment screen. Payments for the current order are collected in MyResManager's
 * theCashingMessage.sapList, and the many dialog interfaces route their callbacks back here.
 */
public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog, CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {
    List<Payment> paymentList;
    int nowEditIndex;
    EditText shishouyine;
    TextView yinshoujine, zhaolin;
    CashPaymentListAdapter cashPaymentListAdapter;
    List<Voucher> voucherList;
    // 已收款的支付方式列表
    ListView havePaymentList;
    TextView totalPay;
    TextView resstMoney;
    // 表格形式的，选择支付方式
    GridView paymentGridView;
    // 现在实际输入的字符串
    StringBuffer realInputStr;
    float ressstMoney;
    float totalpay;
    int voucherMode;
    // Alipay
    Handler applyHandler;
    String result;
    DspPos dsp;

    /**
     * Rebuilds the received-payments list from sapList and recomputes totalpay as the sum of all
     * amounts. An entry whose code matches no payment gets no "name". If paymentList is empty,
     * "money" and "deleteFlag" are never set either.
     */
    public void reloadHavePaymentList() {
        List<Map<String, String>> list = new ArrayList<>();
        totalpay = 0;
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            Map<String, String> true_data = new HashMap<>();
            for (int j = 0; j < paymentList.size(); j++) {
                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                    true_data.put("name", paymentList.get(j).getPayment_name());
                }
                true_data.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                // deleteFlag is "1" only for cash (CSH) entries.
                true_data.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
            }
            list.add(true_data);
            totalpay += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
        }
        HaveChoosePaymentListAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListAdapter(getActivity(), list, this);
        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
    }

    /**
     * 支付宝付款
     */
    public void applyZFB(final String posPaymentId, final String subject, final String amount, final String authCode) {
        Thread trans = new Thread() {
            @Override
            public void run() {

                try {
                    Log.e("zfb_thread", "支付开启");
                    //登录
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    // The auth code is masked so it never reaches the log.
                    Log.e("zfb_thread_上传信息", "订单号：" + posPaymentId + ", 授权码：***" + ", 总金额：" + amount + ", 主题：" + subject);
                    //申请支付宝付款
                    result = PosApi.alipayBar(posPaymentId, subject, amount, authCode);
                    Log.e("zfb_thread_result", result);
                } catch (Exception ex) {
                    Message msg1 = new Message();
                    msg1.what = 0;
                    // String.valueOf turns a null exception message into the text "null", so obj
                    // is never null.
                    msg1.obj = String.valueOf(ex.getMessage());
                    applyHandler.sendMessage(msg1);
                    ex.printStackTrace();
                    return;
                }
                try {
                    JSONObject json_data = new JSONObject(result);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    msg1.obj = json_data;
                    applyHandler.sendMessage(msg1);
                } catch (JSONException e) {

                    Log.e("log_tag", "Error JSONObject " + e.toString());
                }
            }
        };
        trans.start();
    }

    /**
     * Adds the amount typed in shishouyine under the selected payment method, then finishes the
     * sale or shows change. A non-empty input must parse as a float, because the branch conditions
     * call parseFloat outside any try.
     */
    public void addPaymentOrCash() {
        // 可以进行多种操作的
        // 未输入数值：默认确认按钮功能
        // 已输入数值：
        // ① >= 应收金额：判断数值相等：不输出找零，大于输出找零
        // ② < 应收金额：继续收款（判断是否需要输出找零值）
        Log.e("zfb_money", "111");


        // -1 means no payment method is selected in the grid.
        if (cashPaymentListAdapter.getNowSelectedIndex() == -1) {
            // 没有选支付方式的情况下
            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else if (shishouyine.getText().toString().length() > 0 && // 实收金额小于应收金额
                Float.parseFloat(shishouyine.getText().toString()) - MyResManager.getInstance().theCashingMessage.realPrice < 0) {
            Log.e("zfb_money", "222");
            // 已选支付方式的金额合计
            float sapListMoney = 0.0f;
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                sapListMoney += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
            }

            if (shishouyine.getText().toString().length() >= 1) {
                voucherMode = 0;
                // 直接输入金额的支付方式
                if (nowEditIndex == 0) {
                    try {
                        Log.e("zfb_money", "333");

                        SalesAndPayment sap;
                        int dataFlag = 0;
                        // 检查该支付方式（key = payment_code）是否存在于saplist
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            // An entry with the same payment_code as the selected method absorbs
                            // the new amount, so this path keeps at most one sapList entry per
                            // code.
                            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code())) {
                                MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                // 已经收款的金额
                                MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());
                                dataFlag = 1;
                                break;
                            }
                        }
                        if (dataFlag == 0) {
                            // 说明该数据是新增数据
                            Log.e("MemberChuzhiPaydialog", "addPayment5555");
                            sap = new SalesAndPayment();
                            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
                            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
                            MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                            Log.e("haveReceiveAmount3", "" + MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());
                            Log.e("shishouyine3", shishouyine.getText().toString());
                            Log.e("haveReceiveAmount3", "" + MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                        }
                        // 显示已经收款的详细情况
                        List<Map<String, String>> list = new ArrayList<>();
                        // The same rebuild as reloadHavePaymentList, done inline so totalpay is
                        // current before the checks below.
                        totalpay = 0;
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            Log.e("zfb_money", "444");

                            Map<String, String> true_data = new HashMap<>();
                            for (int j = 0; j < paymentList.size(); j++) {
                                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                                    true_data.put("name", paymentList.get(j).getPayment_name());
                                }
                                true_data.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                                // 判断是否为现金支付方式
                                true_data.put("deleteFlag", (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0"));
                            }
                            list.add(true_data);
                            totalpay += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            Log.e("totalpay0000", "" + totalpay);
                        }
                        HaveChoosePaymentListAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListAdapter(getActivity(), list, this);
                        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
                        // 显示当前收款总金额
                        totalPay.setText(totalpay + "");
                        // 判断金额是否正好
                        if (totalpay == MyResManager.getInstance().theCashingMessage.getRealPrice()) {
                            Log.e("zfb_money", "正好");

                            Log.e("MemberChuzhiPaydialog", "addPayment2222");
                            // An exact total finishes the sale with no change dialog.
                            cashFinish();
                        } else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {

                            // 收款已经足够
                            CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(
                                    0, R.layout.dialog_cashier_change_display,
                                    0);
                            // Change is haveReceiveAmount - realPrice, e.g. 100 received on a 86.5
                            // order gives 13.5. The dialog is shown before cashFinish runs.
                            dialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice());
                            try {
                                dialog.setCallback(this);
                                // A non-numeric yinshoujine makes parseFloat throw, which ends in
                                // the "数据错误" toast, and cashFinish is skipped.
                                dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                                Log.i("totalPay", totalPay.getText().toString() + "");
                                dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                dialog.show(getFragmentManager(), "");
                                cashFinish();
                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The input is refilled with what is still owed, e.g. 50 - 30 = 20. After
                        // an overpayment this value is negative.
                        shishouyine.setText(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay) + ""));
                        Log.e("shishouyine2222", shishouyine.getText().toString());
                        resstMoney.setText("未付:" + ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay) + "") + "元");
                        ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
                        shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));


                        // Resets the keypad buffer so the next amount starts from an empty string.
                        realInputStr = new StringBuffer();
                        float cashSum = 0.0f;
                        float noCashSum = 0.0f;
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            SalesAndPayment sap1 = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                            if (sap1.getPayment_code().equals("CSH")) {
                                // 现金
                                cashSum += sap1.getAmount();
                            } else {
                                noCashSum += sap1.getAmount();
                            }
                        }
                        // When non-cash payments alone cover realPrice, every CSH entry is dropped
                        // from sapList and the change shows 0, so cash is never kept beside a full
                        // non-cash payment.
                        if (noCashSum >= MyResManager.getInstance().theCashingMessage.realPrice) {
                            Log.e("zfb_money", "ccc");

                            Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            // 判断是否有现金，需不需要移除现金
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
                                    MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                }
                            }
                            zhaolin.setText("0");
                        } else {
                            // Change covers cash plus non-cash beyond realPrice, e.g. 30 by card
                            // plus 100 cash on a 120 order gives 10.
                            if (noCashSum + cashSum > MyResManager.getInstance().theCashingMessage.realPrice) {
                                // 收款已足够，有现金找零
                                Log.e("zfb_money", "bbb");

                                // 找零
                                zhaolin.setText((noCashSum + cashSum - MyResManager.getInstance().theCashingMessage.realPrice) + "");
                                Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            } else {
                                // 无需找零
                                zhaolin.setText("0");
                                Log.e("zfb_money", "aaa");

                            }
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Recreating the adapter with -1 clears the selection, so the next entry must
                    // pick a method again or hit the toast above.
                    cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
                    paymentGridView.setAdapter(cashPaymentListAdapter);

                } else {
                    Log.e("zfb_money", "888");
                }

            }
        } else if (shishouyine.getText().toString().length() > 0 && // 实收金额等于应收金额
                Float.parseFloat(shishouyine.getText().toString()) == MyResManager.getInstance().theCashingMessage.realPrice) {
            Log.e("zfb_money", "555");

            // Unlike the partial path, this always appends a new entry, even if the same
            // payment_code is already in sapList.
            SalesAndPayment sap;
            sap = new SalesAndPayment();
            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
            MyResManager.getInstance().theCashingMessage.sapList.add(sap);
            // 已经收款的金额
            MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());

            // 客显显示应收金额
            dsp.DSP_ClearScreen();
            // GBK is needed to show the Chinese text on the DspPos display. Row 1 shows the amount
            // due, and row 0 shows the farewell.
            dsp.DSP_DisplayLine(1, "应收" + Float.parseFloat(shishouyine.getText().toString()), "GBK");
            dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
            Log.e("anypos33", "aaaaaa");
            // One string per row, row m at index m. Rows 0 and 3 stay blank.
            String[] displays = {"", "应收" + Float.parseFloat(shishouyine.getText().toString()), "欢迎再次光临！！！", ""};

            // The second customer display is optional. Any Throwable from it is only printed, so
            // checkout still reaches cashFinish, and finally closes the device whenever it was
            // opened.
            CustomerDisplay display = null;
            try {
                display = CustomerDisplay.newInstance();
                display.clear();
                for (int m = 0; m < 4; m++) {
                    // 设置光标为第m行第一列
                    display.setCursorPos(m, 0);
                    // 显示字符串
                    display.write(displays[m]);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (display != null) {
                    display.close();
                }
            }

            cashFinish();

            // dsp is closed only in this branch, after cashFinish.
            dsp.DSP_Close();

        } else {
            // Reached when the input is empty or greater than realPrice. The typed amount is not
            // added to sapList or haveReceiveAmount here, so the change uses haveReceiveAmount
            // alone.
            try {
                CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(
                        0, R.layout.dialog_cashier_change_display,
                        0);
                float changeprice = Float.parseFloat("" + (MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()));

                dialog.setChangePrice(changeprice);
                dialog.setCallback(this);
                dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                Log.i("totalPay", totalPay.getText().toString() + "");
                dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                dialog.show(getFragmentManager(), "");
                cashFinish();
                Log.e("zfb_money", "999");
            } catch (Exception ex) {
                Log.e("zfb_money", "error");
                ex.printStackTrace();

            }
        }

    }

}
