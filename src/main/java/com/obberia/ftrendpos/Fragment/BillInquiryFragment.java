/*
 * Lists stored sales as bills, lets the cashier sort them by amount or time, search them by code,
 * select a row, and then view, print or refund that sale. Each query result goes into the shared
 * salesTables list, and a new BillInquiryAdapter is built over it every time; selectedIndex, set
 * by row clicks, picks the sale the buttons act on. A refund copies the sale, its detail lines and
 * its payments under a new code with negated amounts. For ZFB or WX payments it also starts a
 * PosApi cancel call on a worker thread, whose result reaches applyHandler on the UI thread as a
 * toast or dialog. onCreateView must set view and width before initView runs, because initView and
 * its helpers read both.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.BillInquiryAdapter;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.BillDetailDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * 帐单查询
 */

public class BillInquiryFragment extends Fragment implements BillDetailDialog.OnClickBillDetailDialog
        ,View.OnTouchListener{
    private Button button_choose;
    private Button selectButton;
    private AlertDialog.Builder builder;
    private RelativeLayout layout;
    private Button button_back;
    private View view;
    private ConfigFunc configFunc;
    private CashierFunc cashierFunc;
    private EditText bill_inquiry_fragment_shurutextEdit;
    private String shuru;
    private BillInquiryAdapter billInquiryAdapter;
    private ListView listView;
    private BillDetailDialog billDetailDialog;
    private String shoukuanleixingStr;
    /**
     * Backing rows for the list and the source for the detail, print and refund buttons.
     * setViewData pads it with blank SalesTable objects up to 10 entries, so an in-range index can
     * still point at an empty row.
     */
    private List<SalesTable> salesTables;
    /**
     * Screen width in pixels, measured once in onCreateView and handed to every adapter built
     * later.
     */
    private int width = 0;
    /**
     * Row last clicked, starting at 0. Reloading the list does not reset it, so each button checks
     * it against salesTables.size() before use.
     */
    private int selectedIndex = 0;
    /**
     * Receives worker-thread results: what 0 carries an exception message string, what 3 an Alipay
     * cancel JSON object, what 6 a WeChat reverse JSON object.
     */
    Handler applyHandler;
    /**
     * Raw response text written by the cancel threads and parsed by the same thread right after
     * the call.
     */
    String resultCancle = "";
    String resultWXCancle = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.bill_inquiry_fragment, null);
        configFunc = new ConfigFunc(getActivity());
        cashierFunc = new CashierFunc(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Built with no Looper argument, so it is bound to the thread running onCreateView, the
        // main thread. That is why its dialogs and toasts may be shown from here even though the
        // messages come from worker threads.
        applyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Network or login failure from either cancel thread; msg.obj is the exception
                // message, or "null" when the exception had none.
                if(msg.what == 0)
                {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("网络错误"+msg.obj)
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();

                }
                else if(msg.what==3)
                {
                    // Alipay cancel response: only "SUCCESS" or "FAILURE" in the result field
                    // produce a toast. A missing key throws JSONException, which is only printed,
                    // so the user sees nothing.
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        String result=data.getString("result");
                        if("SUCCESS".equals(result)){
                            //操作成功
                            Toast.makeText(getActivity(),"退款成功",Toast.LENGTH_LONG).show();
                        }else if("FAILURE".equals(result)){
                            //操作失败，获取错误信息
                            String errorMessage = data.getString("message");
                            Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(msg.what==6)
                {
                    // Same handling for the WeChat reverse response, sent with what 6.
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        String result=data.getString("result");
                        if("SUCCESS".equals(result)){
                            //操作成功
                            Toast.makeText(getActivity(),"退款成功",Toast.LENGTH_LONG).show();
                        }else if("FAILURE".equals(result)){
                            //操作失败，获取错误信息
                            String errorMessage = data.getString("message");
                            Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        initView();
        // Returning true from onTouch consumes touches that reach the root view, so they do not
        // fall through to views behind the fragment.
        view.setOnTouchListener(this);
        return view;
    }

    private void initView() {
        // Replaces salesTables with an unpadded query result, so the list shows only real sales.
        // The bill count label is left as it was.
        Button btn_orderby_salemoney = (Button) view.findViewById(R.id.btn_orderby_salemoney);
        btn_orderby_salemoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按交易金额降序排列
                salesTables = new CashierFunc(getActivity()).getSaleSOrderBySaleMoney();
                billInquiryAdapter = new BillInquiryAdapter(salesTables,getActivity());
                billInquiryAdapter.setDeviceWidth(width);
                listView.setAdapter(billInquiryAdapter);
            }
        });
        Button btn_orderby_time = (Button) view.findViewById(R.id.btn_orderby_time);
        btn_orderby_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按交易时间排列
                salesTables = new CashierFunc(getActivity()).getSaleSOrderByTime();
                billInquiryAdapter = new BillInquiryAdapter(salesTables,getActivity());
                billInquiryAdapter.setDeviceWidth(width);
                listView.setAdapter(billInquiryAdapter);
            }
        });
        // Search box whose text is matched as a partial sale code by getSaleByLikeCode.
        final EditText et = (EditText) view.findViewById(R.id.code_search_et);
        Button btn_search = (Button) view.findViewById(R.id.button10);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SalesTable> list;
                CashierFunc cashierFunc = new CashierFunc(getActivity());
                //按单号模糊查询
                list = cashierFunc.getSaleByLikeCode(et.getText().toString());
                // Clears the current list in place and refills it. An empty result leaves zero
                // rows and the label reads "共有信息0条"; both branches rebuild the adapter so the list
                // view always reflects the cleared list.
                salesTables.clear();
                if(list.size() != 0) {
                    salesTables.addAll(list);
                    billInquiryAdapter = new BillInquiryAdapter(salesTables,getActivity());
                    billInquiryAdapter.setDeviceWidth(width);
                    listView.setAdapter(billInquiryAdapter);
                    TextView billCount = (TextView) view.findViewById(R.id.textView59);
                    billCount.setText("共有信息" + (salesTables == null ? "0" : salesTables.size()) + "条");
                } else {
                    TextView billCount = (TextView) view.findViewById(R.id.textView59);
                    billCount.setText("共有信息" + (salesTables == null ? "0" : salesTables.size()) + "条");
                    billInquiryAdapter = new BillInquiryAdapter(salesTables,getActivity());
                    billInquiryAdapter.setDeviceWidth(width);
                    listView.setAdapter(billInquiryAdapter);

                }
            }
        });

        // Must exist before setViewData, which clears and refills it.
        salesTables = new ArrayList<>();
        listView= (ListView) view.findViewById(R.id.listView1);
        // Initial load; setViewData ignores both arguments and always loads sales ordered by time.
        setViewData(null,-1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is rebuilt with the clicked position marked so the row is
                // highlighted; setSelection then scrolls back to that row, since setting a new
                // adapter resets the list position.
                selectedIndex = position;
                billInquiryAdapter = new BillInquiryAdapter(salesTables,getActivity());
                billInquiryAdapter.setDeviceWidth(width);
                billInquiryAdapter.setSelectedIndex(position);
                listView.setAdapter(billInquiryAdapter);
                listView.setSelection(position);

            }
        });
        Button btn_detail = (Button)view.findViewById(R.id.button15);
        btn_detail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Blank padding rows also pass this range check, so the detail dialog can open for
                // an empty SalesTable.
                if(selectedIndex < salesTables.size()){
                    try {
                        billDetailDialog = BillDetailDialog.newInstance(R.string.app_name, R.layout.dialog_billdetailview, 1);
                        billDetailDialog.setCallback(BillInquiryFragment.this);
                        billDetailDialog.setSaleTable(salesTables.get(selectedIndex));
                        billDetailDialog.show(getFragmentManager(), "billDetailDialog");
                        billDetailDialog.setShowState(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
        Button btn_retreat = (Button)view.findViewById(R.id.button13);
        btn_retreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退货,生成一个新的退款订单
                if(selectedIndex < salesTables.size() && !TextUtils.isEmpty(salesTables.get(selectedIndex).getSale_code())){
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "请确认退单,本操作不可逆", "确定", "取消");
                    builder.setCancelable(false);
                    builder.setListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        builder.onStop();
                                        //生成单号
                                        HaveChooseCashingMessage thisCashingMessage = new HaveChooseCashingMessage(0,0,getActivity(),1);
                                        String code = thisCashingMessage.getBillCode();
                                        String nowCode = loopSaleCode(code,new CashierFunc(getActivity()).getAllSaleData());
                                        Log.i("nowCode",""+nowCode);
                                        if(!nowCode.equals(code)){
                                            // The substring needs a code of at least 4 characters;
                                            // a shorter one throws, and the outer catch stops the
                                            // refund before anything is written.
                                            Log.i("nowcode",""+nowCode.substring(nowCode.length()-4,nowCode.length()-1));
                                            code = nowCode;

                                            PosConfig posConfig = new CashierFunc(getActivity()).getNowBillCode();
                                            // The number after the one used is stored; for a code
                                            // ending in "A1234" that is "1235". This runs only when
                                            // loopSaleCode had to replace the code. The shared
                                            // billCode is updated as well, so later sales continue
                                            // from the replacement.
                                            posConfig.setConfig((Integer.parseInt(nowCode.substring(nowCode.length()-4))+1)+"");
                                            new CashierFunc(getActivity()).updateBillCode(posConfig);
                                            MyResManager.getInstance().theCashingMessage.billCode = nowCode;
                                        }
                                        // Mutates the row object in place. The original code is
                                        // kept first because the refund is linked to it through
                                        // sale_order_code, and its details and payments are still
                                        // stored under it.
                                        SalesTable salesTable = salesTables.get(selectedIndex);
                                        String sale_code = salesTable.getSale_code();//原始订单编号
                                        salesTable.setSale_code(code);
                                        salesTable.setIs_refund(1);
                                        salesTable.setSale_order_code(sale_code);

                                        // The row id returned here ties each copied detail line to
                                        // the new refund sale.
                                        long id = new CashierFunc(getActivity()).insertASale(salesTable);
                                        List<SalesDetailTable> s1 = new CashierFunc(getActivity()).getSaleDetails(sale_code);
                                        // Each original detail line is re-keyed to the refund code
                                        // and row id, flagged as refund, and inserted as a new
                                        // row; the original lines stay unchanged.
                                        for(int i=0;i<s1.size();i++){
                                            SalesDetailTable s = s1.get(i);
                                            s.setSale_id(code);
                                            s.setSale_TableId(id);
                                            s.setIs_refund(1);
                                            new CashierFunc(getActivity()).insertASalesDetailData(s);

                                        }
                                        // Reloads the list from the database, which clears
                                        // salesTables, so the mutated salesTable object is no
                                        // longer in the list.
                                        setViewData("",0);
                                        Log.e("billcode",salesTable.getSale_code());
                                        //退款功能
                                        List<SalesAndPayment> list = cashierFunc.getSaleAndPaymentWithSaleCode(sale_code);//单号，单笔订单，多种付款方式处理

                                        Log.e("pay_code222",list.size()+"ddddd");
                                        // Remote cancels run asynchronously, so the local refund
                                        // rows are written whatever the remote outcome. Each
                                        // payment is then stored again under the refund code with
                                        // its amount negated, e.g. 25.5 becomes -25.5.
                                        for(int j = 0 ; j < list.size(); j ++){
                                            Log.e("pay_code111",list.get(j).getPayment_code());
                                            if("ZFB".equals(list.get(j).getPayment_code())){
                                                Log.e("pay_code222",list.get(j).getPayment_code());
                                                applyCancelZFB(sale_code);
                                            }else if("WX".equals(list.get(j).getPayment_code())){
                                                applyCancelWX(sale_code);
                                            }
                                            list.get(j).setAmount(0-list.get(j).getAmount());
                                            list.get(j).setSale_code(code);
                                            cashierFunc.addASalesAndPayment(list.get(j));
                                        }

                                    } catch (Exception e) {
                                        // Any failure stops the remaining steps, and rows already
                                        // inserted stay in the database. The exception is only
                                        // printed.
                                        e.printStackTrace();
                                    }

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            }
                    );
                    // Nothing is written until the user presses 确定 in this confirmation; 取消 only
                    // calls onStop on the alert.
                    builder.show(getFragmentManager(), "");
                }
            }
        });
        Button btn_print = (Button) view.findViewById(R.id.button12);
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex < salesTables.size()) {
                    // The local printer prints getBillPrint copies when its UseBillPrint setting
                    // is the string "true". A value of 2 runs the loop twice.
                    LocalPrinterSetting localPringSet = new CashierFunc(getActivity()).selectLocalPrintSettring();

                    if (localPringSet.getUseBillPrint().equals("true")) {
                        for (int i = 0; i < localPringSet.getBillPrint(); i++) {
                            // Paper type 1 uses jiezhangdan80ForCD. Any other type picks a
                            // function by device model, "rk3188" or "C960F"; other models print
                            // nothing locally.
                            if(localPringSet.getPaperType()==1){

                                PrinterFunc.jiezhangdan80ForCD(salesTables.get(selectedIndex), getActivity());
                            }else{
                                if(MyResManager.getInstance().model.equals("rk3188")){
                                    PrinterFunc.localjiezhangdan57ForCD(salesTables.get(selectedIndex),getActivity());

                                }else if(MyResManager.getInstance().model.equals("C960F")){
                                    PrinterFunc.lklJiezhangdan57ForCD(salesTables.get(selectedIndex),getActivity());
                                }
                            }
                        }
                    }
                    WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(getActivity());
                    List<WebPrinterSetting> webPrinterList = webPrinterDB.selectAllListData();
                    // Built in the same order as webPrinterList, so hostList[i] is the host of
                    // printer i in the loop below.
                    String[] hostList = new String[webPrinterList.size()];//远程打印机列表
                    for (int i = 0; i < webPrinterList.size(); i++) {
                        hostList[i] = webPrinterList.get(i).getHost();
                    }

                    for (int i = 0; i < webPrinterList.size(); i++) {
                        webPrinterList.get(i).getUseOutSale();
                        webPrinterList.get(i).getUseInSale();
                        String useBillPrint = webPrinterList.get(i).getUseBillPrint();
                        webPrinterList.get(i).getUseGetGoods();
                        webPrinterList.get(i).getUseChangeWaiter();
                        // A network printer is used only when both IsUse and UseBillPrint are
                        // "true". Only paper type "1" sends output, once per getBillPrint copy, to
                        // that printer's host.
                        if (webPrinterList.get(i).getIsUse().equals("true")) {
                            if (useBillPrint.equals("true")) {
                                if (webPrinterList.get(i).getPaperType().equals("1")) {
                                    for (int j = 0; j < webPrinterList.get(i).getBillPrint(); j++) {
                                        PrinterFunc.webJiezhangdan80ForCD(salesTables.get(selectedIndex), hostList[i], getActivity());
                                    }
                                } else {
                                    for (int j = 0; j < webPrinterList.get(i).getBillPrint(); j++) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Column header widths depend on the screen width, so they are set after the views are
        // found.
        tableHeaderInit();
    }

    /**
     * Returns the first code that matches no stored sale. On a collision it generates a new code
     * from a fresh HaveChooseCashingMessage and rechecks it against the whole list by recursion.
     * The outer loop then goes on comparing the returned code with the remaining entries.
     * Recursion depth grows by one per collision, and it ends only when the generator yields an
     * unused code.
     */
    String loopSaleCode(String saleCode,List<SalesTable> salesTable) {
        for(int i = 0;i < salesTable.size();i++){
            if(saleCode.equals(salesTable.get(i).getSale_code())){
                saleCode = loopSaleCode(new HaveChooseCashingMessage(0,0,getActivity(),1).billCode,salesTable);
            }
        }
        return saleCode;
    }
    /**
     * Confirm callback from BillDetailDialog; this fragment takes no action on it.
     */
    @Override
    public void OnClickBillDetailDialogSure(String b) {
    }

    @Override
    public String getFragTag() {
        return null;
    }

    public void onclickBillPaymentDialogSure() {
    }

    /**
     * Stored only; the fields shown in this class do not read it back.
     */
    public void setShoukuanleixingStr(String shoukuanleixingStr) {
        this.shoukuanleixingStr = shoukuanleixingStr;
    }



    /**
     * Sets the twelve header columns to fixed fractions of the screen width. The fractions are
     * n/99 with n = 16, 7, 9, 9, 9, 8, 6, 5, 7, 7, 9, 7, which add up to 99/99, so the headers
     * span the full width minus truncation. On a 1280 px screen the first column is (int)(1280 ×
     * 0.16161616) = 206 px.
     */
    void tableHeaderInit() {
        TextView t1 = (TextView) view.findViewById(R.id.config_listview_text);
        TextView t2 = (TextView) view.findViewById(R.id.config_listview_text1);
        TextView t3 = (TextView) view.findViewById(R.id.config_listview_text2);
        TextView t4 = (TextView) view.findViewById(R.id.config_listview_text3);
        TextView t5 = (TextView) view.findViewById(R.id.config_listview_text4);
        TextView t6 = (TextView) view.findViewById(R.id.config_listview_text5);
        TextView t7 = (TextView) view.findViewById(R.id.config_listview_text6);
        TextView t8 = (TextView) view.findViewById(R.id.config_listview_text7);
        TextView t9 = (TextView) view.findViewById(R.id.config_listview_text8);
        TextView t10 = (TextView) view.findViewById(R.id.config_listview_text9);
        TextView t11 = (TextView) view.findViewById(R.id.config_listview_text10);
        TextView t12 = (TextView) view.findViewById(R.id.config_listview_text11);

        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int devW = dm.widthPixels;
        int devH = dm.heightPixels;
        ViewGroup.LayoutParams p;
        p = t1.getLayoutParams();
        p.width = (int) (devW * 0.16161616f);
        t1.setLayoutParams(p);

        p = t2.getLayoutParams();
        p.width = (int) (devW * 0.07070707f);
        t2.setLayoutParams(p);

        p = t3.getLayoutParams();
        p.width = (int) (devW * 0.09090909f);
        t3.setLayoutParams(p);

        p = t4.getLayoutParams();
        p.width = (int) (devW * 0.09090909f);
        t4.setLayoutParams(p);

        p = t5.getLayoutParams();
        p.width = (int) (devW * 0.09090909f);
        t5.setLayoutParams(p);

        p = t6.getLayoutParams();
        p.width = (int) (devW * 0.08080808f);
        t6.setLayoutParams(p);

        p = t7.getLayoutParams();
        p.width = (int) (devW * 0.06060606f);
        t7.setLayoutParams(p);

        p = t8.getLayoutParams();
        p.width = (int) (devW * 0.05050505f);
        t8.setLayoutParams(p);

        p = t9.getLayoutParams();
        p.width = (int) (devW * 0.07070707f);
        t9.setLayoutParams(p);

        p = t10.getLayoutParams();
        p.width = (int) (devW * 0.07070707f);
        t10.setLayoutParams(p);

        p = t11.getLayoutParams();
        p.width = (int) (devW * 0.09090909f);
        t11.setLayoutParams(p);

        p = t12.getLayoutParams();
        p.width = (int) (devW * 0.07070707f);
        t12.setLayoutParams(p);

    }
    /**
     * Handles choices from a three-item list dialog: 0 prints locally, 1 refunds, 2 opens the
     * detail dialog, each for the row at selectedIndex.
     */
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        /**
         * Last chosen index, returned by getWhich.
         */
        private int which = 0;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.which=which;
            switch (which){
                case 0:
                    // Prints only for paper type 1; other paper types produce no output in this
                    // branch.
                    LocalPrinterSetting localPringSet = new CashierFunc(getActivity()).selectLocalPrintSettring();

                    if (localPringSet.getUseBillPrint().equals("true")) {
                        for (int i =0 ;i < localPringSet.getBillPrint(); i ++) {
                            if(localPringSet.getPaperType()==1){

                                PrinterFunc.jiezhangdan80(salesTables.get(selectedIndex), getActivity());
                            }
                        }
                    }
                    break;
                case 1:
                    // 退货,生成一个新的退款订单
                    //生成单号
                    String code = MyResManager.getInstance().theCashingMessage.billCode+new CashierFunc(getActivity()).getAutoSalseCode();
                    SalesTable salesTable = salesTables.get(selectedIndex);
                    salesTable.setSale_code(code);
                    salesTable.setIs_refund(1);
                    new CashierFunc(getActivity()).insertASale(salesTable);
                    List<SalesDetailTable> s1 = new CashierFunc(getActivity()).getSaleDetails(salesTable.getSale_code());
                    for(int i=0;i<s1.size();i++){
                        SalesDetailTable s = s1.get(i);
                        s.setSale_id(code);
                        s.setIs_refund(1);
                        new CashierFunc(getActivity()).insertASalesDetailData(s);

                    }
                    setViewData("",0);
                    break;
                case 2:
                    // Uses the dialog_billdetail layout, unlike the detail button, which uses
                    // dialog_billdetailview.
                    billDetailDialog = BillDetailDialog.newInstance(R.string.app_name, R.layout.dialog_billdetail, 1);
                    Log.i("which1",""+which);
                    billDetailDialog.setCallback(BillInquiryFragment.this);
                    billDetailDialog.setSaleTable(salesTables.get(selectedIndex));
                    billDetailDialog.show(getFragmentManager(), "billDetailDialog");

                    billDetailDialog.setShowState(true);
                    break;
            }

        }

        public int getWhich(){
            return this.which;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes every touch on the fragment root; see the listener set in onCreateView.
        return true;//means not distribute the touch event
    }
    /**
     * Loads all sales ordered by time, whatever the arguments. Fewer than 10 results are padded
     * with blank rows. For example, 3 sales add 7 blanks and the label reads "共有信息3条". With 12
     * sales, 10 - 12 is negative, so no padding is added.
     */
    private void setViewData(String likeName,int type){
        salesTables.clear();
        List<SalesTable> list;
        if(likeName == ""){

        }
        list = new CashierFunc(getActivity()).getSaleSOrderByTime();
        int length = list.size();
        // 不足10条时用空行补齐
        for (int i = 0; i < 10-length; i++) {
            SalesTable salesTable = new SalesTable();
            list.add(salesTable);
        }
        TextView billCount = (TextView) view.findViewById(R.id.textView59);
        billCount.setText("共有信息"+length+"条");
        Log.e("salesTables",list.toString());
        // salesTables gets the same entries as list, including the padding. The adapter, however,
        // holds list itself, so later in-place changes to salesTables are seen only after a new
        // adapter is built.
        salesTables.addAll(list);
        billInquiryAdapter = new BillInquiryAdapter(list,getActivity());
        billInquiryAdapter.setDeviceWidth(width);
        listView.setAdapter(billInquiryAdapter);
    }

    /**
     * Runs on a new thread because PosApi makes network calls. It logs in with the POS code,
     * password, tenant and branch from CashierFunc, then asks Alipay to cancel the order whose
     * out_trade_no is the original sale code.
     */
    public void applyCancelZFB(final String number){
        //支付宝撤销
        final String out_trade_no = number;
        Thread th1 = new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("zfb_thread111","支付开启");

                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                            new CashierFunc(getActivity()).getPassword(),
                            new CashierFunc(getActivity()).getTenant(),
                            new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread111_上传信息","订单号："+out_trade_no);
                    // api调用形式
                    resultCancle = PosApi.alipayCancel( out_trade_no );
                    Log.e("zfb_thread111_resultcancle",resultCancle);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = String.valueOf(e.getMessage());
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }

                try{
                    // A response that is not a JSON object is only logged; no message is sent, so
                    // the user gets no feedback.
                    JSONObject json_data=new JSONObject(resultCancle);
                    Message msg=new Message();
                    msg.what=3;
                    msg.obj=json_data;
                    applyHandler.sendMessage(msg);
                }catch (JSONException e1){
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }
            }
        };
        th1.start();
    }


    /**
     * Same flow as applyCancelZFB, but calls wxpayScanReverse and reports a parsed response with
     * what 6.
     */
    public void applyCancelWX(final String number){
        //微信撤销
        final String out_trade_no = number;
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("WX_thread","支付开启");

                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                            new CashierFunc(getActivity()).getPassword(),
                            new CashierFunc(getActivity()).getTenant(),
                            new CashierFunc(getActivity()).getBranch());
                    Log.e("WX_thread_上传信息","订单号："+out_trade_no);
                    // api调用形式
                    resultWXCancle = PosApi.wxpayScanReverse( out_trade_no );
                    Log.e("WX_thread111_resultcancle",resultWXCancle);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = String.valueOf(e.getMessage());
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }


                try{
                    JSONObject json_data = new JSONObject(resultWXCancle);
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);

                }catch (JSONException e1){
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        th.start();
    }

}
