package com.obberia.ftrendpos.Fragment;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.Drw;
import cn.jaltevex.wtandroidjar.DspPos;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListAdapter;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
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
import com.posin.device.CashDrawer;
import com.posin.device.CustomerDisplay;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog, CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {
    //列表持有适配器
    CashPaymentListAdapter cashPaymentListAdapter;
    //支付总金额
    float totalpay;
    //未付金额
    float ressstMoney;
    //找零显示
    TextView zhaolin;
    TextView yinshoujine;//应收金额显示
    EditText shishouyine;//实收金额显示
    TextView resstMoney;//剩余未付款
    ListView havePaymentList;//左上已选择支付方式显示
    //支付宝对话框
    AlertDialog.Builder zfbBuilder;
    AlertDialog zfbAlert;
    //是否是非修改模式
    int voucherMode;
    //卷支付时候显示内容判断之后使用
    List<Voucher> voucherList;
    //支付方式图形显示
    View mainCashview;
    GridView paymentGridView;
    List<Payment> paymentList;
    //已选择支付方式显示
    TextView totalPay;
    StringBuffer realInputStr;
    //当前正在编辑的index
    int nowEditIndex;
    //填充数据
    LayoutInflater inflater;
    //支付宝对话框支付宝二维码输入
    EditText zfb_code;
    TextView zfb_string;
    //客显与钱箱
    DspPos dsp;
    Drw drw;
    CashDrawer mCashDrawer;

     /**
      * Handles a tap on the payment tile at position. Whenever paymentList is non-empty, position
      * must be a valid index, because the code lookups below run before the -1 "nothing selected"
      * check.
      */
     void cashProcess(int position) {

        cashPaymentListAdapter = new  CashPaymentListAdapter(getActivity(), paymentList, voucherList, position);
        paymentGridView = (GridView) mainCashview.findViewById(R.id.cashpaymentgridview);
        paymentGridView.setAdapter(cashPaymentListAdapter);



        // The ZFB, WX, HYQB and JF codes are checked before the selection check, so each of them
        // opens its own dialog instead of settling the bill here.
        if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("ZFB")) {

            Log.e("zfb_","zfb");
            // On the PL-I107 model only, code 2 is broadcast before the dialog opens and code 1
            // when it is cancelled. Keep the two broadcasts paired.
            if(MyResManager.getInstance().model.equals("PL-I107")){

                Intent intent=new Intent();
                intent.putExtra("code",2);
                intent.setAction("Switch.Dual.Receiver");
                getActivity().sendBroadcast(intent);
            }
            //支付宝付款码输入对话框

            LayoutInflater inflater2 = getActivity().getLayoutInflater();
            View view2 = inflater2.inflate(R.layout.dialog_cashier_zfb_apply, (ViewGroup)getActivity().findViewById(R.id.zfb_linear));
            zfb_code = (EditText) view2.findViewById(R.id.zfb_code);
            // TYPE_NULL keeps the soft keyboard from appearing, so the code arrives as key events
            // that end with Enter.
            zfb_code.setInputType(InputType.TYPE_NULL);
            zfb_string = (TextView) view2.findViewById(R.id.zfb_string);
            Button surebutton = (Button) view2.findViewById(R.id.surebutton);
            //显示对话框


            zfbBuilder = new AlertDialog.Builder(getActivity());
            zfbBuilder.setTitle("");
            zfbBuilder.setView(view2);
            //强制用户点击取消或者确定按钮
            zfbBuilder.setCancelable(false);
            zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(MyResManager.getInstance().model.equals("PL-I107")){
                        Intent intent=new Intent();
                        intent.putExtra("code",1);
                        intent.setAction("Switch.Dual.Receiver");
                        getActivity().sendBroadcast(intent);
                    }
                }
            });
            zfbAlert = zfbBuilder.show();




            //支付宝支付所需参数
            final String outordercode = MyResManager.getInstance().theCashingMessage.billCode;
            final  String applyZFB_amount = shishouyine.getText().toString();
            final String title= (new LocalPrinterSettingDB(getActivity())).selectAData().getTopFistCol();


            //接收输入二维码

            zfb_code.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Acting only on ACTION_DOWN stops the matching ACTION_UP of the same Enter
                    // from submitting a second time. Returning true consumes the key.
                    if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //按下键去执行扫描操作
                        final String  applyZFB_code2 = zfb_code.getText().toString().trim();
                        Log.e("zfb_thread_code22",applyZFB_code2+":dddd");

                        //执行扫描方法
                        applyZFB(outordercode,title,applyZFB_amount,applyZFB_code2);



                        zfb_string.setText("付款中...");
                        return true;
                    }
                    return false;
                }
            });

        }
        else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("WX")) {
            Log.e("wx_","wx");
            //微信付款码输入对话框

            LayoutInflater inflater2 = getActivity().getLayoutInflater();
            View view2 = inflater2.inflate(R.layout.dialog_cashier_zfb_apply, (ViewGroup)getActivity().findViewById(R.id.zfb_linear));
            zfb_code = (EditText) view2.findViewById(R.id.zfb_code);
            zfb_code.setInputType(InputType.TYPE_NULL);
            zfb_string = (TextView) view2.findViewById(R.id.zfb_string);
            Button surebutton = (Button) view2.findViewById(R.id.surebutton);
            //显示对话框


            zfbBuilder = new AlertDialog.Builder(getActivity());
            zfbBuilder.setTitle("");
            zfbBuilder.setView(view2);
            //强制用户点击取消或者确定按钮
            zfbBuilder.setCancelable(false);
            // Unlike the ZFB branch, cancelling here sends no broadcast on any model.
            zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            zfbAlert = zfbBuilder.show();




            //微信支付所需参数, 金额以分为单位
            final String outordercode = MyResManager.getInstance().theCashingMessage.billCode;
            // An empty or non-numeric amount throws NumberFormatException here, after the dialog
            // is already showing. Nothing in this method catches it.
            float applyWX_amount2 = Float.parseFloat(shishouyine.getText().toString());
            // Converts to cents by truncating toward zero, e.g. 12.50 becomes 1250. A float
            // product that lands just below a whole number loses a cent.
            final int applyWX_amount = (int)(applyWX_amount2*100);
            final String title= (new LocalPrinterSettingDB(getActivity())).selectAData().getTopFistCol();


            //接收输入二维码

            zfb_code.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //按下键去执行扫描操作
                        final String  applyWX_code2 = zfb_code.getText().toString().trim();
                        Log.e("wx_thread_code22",applyWX_code2+":dddd");
                        //执行扫描方法
                        applyWX(outordercode, title, applyWX_amount,applyWX_code2);
                        zfb_string.setText("付款中...");
                        return true;
                    }
                    return false;
                }
            });

        }
        else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("HYQB")) {
            String zfbShouldPrice = shishouyine.getText().toString();
            MemberChuzhiPayDialog chuzhiPayDialog = new MemberChuzhiPayDialog();
            // The amount is passed as the raw field text, not as a parsed number. The dialog
            // reports back through this fragment's callback.
            MemberChuzhiPayDialog mDialog = MemberChuzhiPayDialog.newInstance(0, R.layout.dialog_member_chuzhi_pay, zfbShouldPrice);
            mDialog.setCallback(this);
            mDialog.show(getFragmentManager(), "");
        } else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("JF")) {
            String zfbShouldPrice = shishouyine.getText().toString();
            //弹出积分支付框
            MemberIntegialPayDialog integialPayDialog = new MemberIntegialPayDialog();
            MemberIntegialPayDialog mDialog = MemberIntegialPayDialog.newInstance(0, R.layout.dialog_member_integral_pay, zfbShouldPrice);
            mDialog.setCallback(this);
            mDialog.show(getFragmentManager(), "");
        }else if (cashPaymentListAdapter.getNowSelectedIndex() == -1) {
            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else {
            //执行支付
            //校验找零与已付金额格式
            Float numberateValue = 0.0f;
            Float zhaolinValue = 0.0f;
            try {
                numberateValue = Float.parseFloat(ContextUtil.toTwoFloat(zhaolin.getText().toString()));
                zhaolinValue = Float.parseFloat(ContextUtil.toTwoFloat(totalPay.getText().toString()));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "找零有误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            //实收金额小于应收金额
            if (shishouyine.getText().toString().length() > 0 && Float.parseFloat(shishouyine.getText().toString()) - MyResManager.getInstance().theCashingMessage.realPrice < 0) {
                    float noCashMoney = 0;
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                        noCashMoney += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                    }
                    if ((shishouyine.getText().toString()).length() < 1) {
                        //需要填写金额
                    } else {
                        // Leaves voucher-count editing and returns to normal payment mode.
                        voucherMode = 0;//收回修改券张数模式而进入普通模式
                        //非券的一般支付
                        if (nowEditIndex == 0) {
                            try {
                            List myListData = new ArrayList();
                            //清除已选择支付方式对应钱数
                            totalpay = 0;
                            //显示已选择支付方式
                            List<Map<String, String>> listHavePaymentItem = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                //判断 sap中的支付方式实体中的支付方式id在payment_model中存在
                                //输出中加入键值对条目
                                Map<String, String> itemMap = new HashMap<String, String>();
                                if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
                                    itemMap.put("name", "现金");
                                    itemMap.put("money", MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + "");
                                    // Only CSH rows get deleteFlag "1".
                                    itemMap.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
                                } else {
                                    // money and deleteFlag are written on every pass, but name
                                    // only on a code match. An unmatched code leaves the row
                                    // without a name, and an empty paymentList leaves the row map
                                    // empty.
                                    for (int j = 0; j < paymentList.size(); j++) {
                                        if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                                            itemMap.put("name", paymentList.get(j).getPayment_name());
                                        }
                                        itemMap.put("money", MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + "");
                                        itemMap.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
                                    }
                                }
                                //将该项加入到总表中
                                listHavePaymentItem.add(itemMap);
                                //全部payment_id对应的money累加起来
                                totalpay = totalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            }
                            //启用适配器
                            HaveChoosePaymentListAdapter haveChoosePaymentList = new HaveChoosePaymentListAdapter(getActivity(), listHavePaymentItem, this);
                            havePaymentList.setAdapter(haveChoosePaymentList);
                            //显示已收金额
                            totalPay.setText(MyResManager.getInstance().theCashingMessage.haveReceiveAmount + "");

                            //已收金额刚好等于应收, 开钱箱并结账
                            if((MyResManager.getInstance().theCashingMessage.haveReceiveAmount == MyResManager.getInstance().theCashingMessage.getRealPrice())){
                                // The Drw and DSP calls are not guarded, so a failure there stops
                                // checkout. The posin calls below catch Throwable, so a missing
                                // device does not block cashFinish.
                                drw.DRW_Open();
                                dsp.DSP_ClearScreen();
                                dsp.DSP_DisplayLine(1, "应收"+MyResManager.getInstance().theCashingMessage.getRealPrice(), "GBK");
                                dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
                                Log.e("anypos66","aaaaaa");

                                try {
                                    mCashDrawer.kickOutPin2(100);
                                    mCashDrawer.kickOutPin5(100);
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                                // Must hold exactly four entries to match the four display rows
                                // written below.
                                String[] str = {
                                        "", "应收"+Float.parseFloat(shishouyine.getText().toString()),
                                        "欢迎再次光临！！！","" };
                                CustomerDisplay cd = null;
                                try {
                                    cd = CustomerDisplay.newInstance();
                                    cd.clear();
                                    for (int i = 0; i < 4; i++) {
                                        cd.setCursorPos(i, 0);
                                        cd.write(str[i]);
                                    }

                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                } finally {
                                    if (cd != null) {
                                        cd.close();
                                    }
                                }
                                // cashFinish runs before DSP_Close, so a throw from cashFinish
                                // leaves the DSP open.
                                cashFinish();


                                dsp.DSP_Close();
                            }
                            else if ((totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice())) {
                                CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display,0);
                                //计算找零
                                dialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice());
                                try {
                                    //设置回调接口
                                    dialog.setCallback(this);
                                    dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                                    Log.i("totalPay", totalPay.getText().toString() + "");
                                    dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                    //显示对话框
                                    dialog.show(getFragmentManager(), "");
                                    // Called straight after show(), so the bill is finished
                                    // without waiting for the change dialog to be confirmed.
                                    cashFinish();
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
                                }
                            }
                            //更新剩余未付金额
                            shishouyine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + ""));

                            resstMoney.setText("未付:" + ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + "") + "元");
                            ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
                            // Unlike the lines above, the hint uses the raw float without
                            // toTwoFloat.
                            shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));
                            // Cleared so that the next input starts empty.
                            realInputStr = new StringBuffer();
                            //遍历sap中所有项, 现金累加到totalMoneyCash, 其余累加到totalMoneyNoCash
                            float totalMoneyNoCash = 0;
                            float totalMoneyCash = 0;
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                SalesAndPayment sap1 = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                                if (sap1.getPayment_code().equals("CSH")) {
                                    totalMoneyCash = totalMoneyCash + sap1.getAmount();
                                } else {
                                    totalMoneyNoCash = totalMoneyNoCash + sap1.getAmount();
                                }
                            }
                            //非现金已足额, 提示结账并删除现金条目
                            if (totalMoneyNoCash >= MyResManager.getInstance().theCashingMessage.realPrice) {
                                Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                                //删除CSH支付方式的条目

                                //设置找零  0
                                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                    String paymentId2 = MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code();
                                    if (paymentId2.equals("CSH")) {
                                        MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                        // Steps back after a removal so the row that shifts into
                                        // slot i is checked too. Without this, adjacent CSH rows
                                        // would be skipped.
                                        i--;
                                    }
                                }
                                zhaolin.setText("0");
                            } else if (totalMoneyNoCash + totalMoneyCash > MyResManager.getInstance().theCashingMessage.realPrice) {
                                //现金与非现金合计超过应收, 设置找零
                                zhaolin.setText(((totalMoneyNoCash + totalMoneyCash) - MyResManager.getInstance().theCashingMessage.realPrice) + "");
                                Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            } else {
                                zhaolin.setText("0");
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //重置支付方式选中状态
                            cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
                            paymentGridView.setAdapter(cashPaymentListAdapter);
                        }
                    }
                } else if (shishouyine.getText().toString().length() > 0 && (MyResManager.getInstance().theCashingMessage.haveReceiveAmount == MyResManager.getInstance().theCashingMessage.realPrice)) {
                    drw.DRW_Open();
                    dsp.DSP_ClearScreen();
                    dsp.DSP_DisplayLine(1, "应收"+MyResManager.getInstance().theCashingMessage.realPrice, "GBK");
                    dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
                    Log.e("anypos88","aaaaaa");
                    try {
                        mCashDrawer.kickOutPin2(100);
                        mCashDrawer.kickOutPin5(100);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    String[] str = {
                            "", "应收"+Float.parseFloat(shishouyine.getText().toString()),
                            "欢迎再次光临！！！","" };
                    CustomerDisplay cd = null;
                    try {
                        cd = CustomerDisplay.newInstance();
                        cd.clear();
                        // Writes rows 0 to 3, one string each. Blank strings clear rows 0 and 3.
                        for (int i = 0; i < 4; i++) {
                            cd.setCursorPos(i, 0);
                            cd.write(str[i]);
                        }

                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    } finally {
                        if (cd != null) {
                            cd.close();
                        }
                    }
                    cashFinish();


                    dsp.DSP_Close();
                }

                else {
                    //计算找零
                    try {
                        CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display,0);
                        // The round trip through a String returns the same float, because
                        // Float.toString yields a string that parses back to the identical value.
                        float changeprice = Float.parseFloat(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice() + "");
                        dialog.setChangePrice(changeprice);
                        //设置回调接口
                        dialog.setCallback(this);
                        dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                        Log.i("totalPay", totalPay.getText().toString() + "");
                        dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                        //显示对话框
                        dialog.show(getFragmentManager(), "");
                        // As above, the bill is finished as soon as the dialog is shown, whatever
                        // the user then picks.
                        cashFinish();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
        }
    }
}
