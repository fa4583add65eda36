/*
 * Shows one dining table's open bills and settled sales, and routes every action on them to
 * dialogs, order screens, printing and the data layer behind CashierFunc. The table code comes
 * from the "table_code" argument and drives the table lookup, both bill lists and every follow-up
 * screen. Adapter row buttons call back into the onBranchTable... methods. Some of those first
 * store a sale code in a field, then open a dialog whose confirm callback reads that field.
 * Screens are changed by adding fragments to R.id.id_fragment_cashmain and mirroring them on the
 * shared title fragment's stack, and a broadcast receiver registered in onCreateView and
 * unregistered in onDestroy reloads the open-bill list.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.BranchTableFinishBillAdapter;
import com.obberia.ftrendpos.Adapt.BranchTableUnfinishBillAdapter;
import com.obberia.ftrendpos.Dialog.BranchTableChangeNumDialog;
import com.obberia.ftrendpos.Dialog.BranchTableChangeTableDialog;
import com.obberia.ftrendpos.Dialog.BranchTableStartDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//台位收款
public class BranchTableFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, BranchTableStartDialog.OnClickBranchTableStartDialog, BranchTableUnfinishBillAdapter.BranchTableUnfinishBillAdapterListener, BranchTableFinishBillAdapter.BranchTableFinishBillAdapterListener, BranchTableChangeTableDialog.OnClickBranchTableChangeTableDialog, BranchTableChangeNumDialog.OnClickBranchTableChangeNumDialog, GiveAuthDialog.OnClickGiveAuthDialog {

    /**
     * Used only by newInstance below; onCreateView reads "table_code" instead.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View mView;
    CashierFunc cashierFunc;
    TextView code, name;

    Button table_start, table_cancel;
    String table_code;
    ListView Unfinished_list;
    ListView finish_list;
    /**
     * Registered in onCreateView and unregistered in onDestroy; the two calls must stay paired.
     */
    UpdateTableListDateReceiver updateTableDateReceiver;
    BranchTableUnfinishBillAdapter unfinishedadapter;//未完成
    BranchTableFinishBillAdapter finishedAdapter; //已完成
    BranchTable branchTable;
    /**
     * Set only when the start dialog is confirmed in this instance, so it stays 0 when adding to
     * or checking out a bill that was opened elsewhere.
     */
    int tableNum;
    /**
     * Open bills for this table; whether the list is empty decides the start button label and
     * whether a join-table confirmation is shown first.
     */
    List<TemporarySalesTable> temporarySalesTables;
    List<SalesTable> salesTableList;
    /**
     * One intent reused for every refresh broadcast; its extras are overwritten before each send
     * (is_bill 3 after a table change, 1 after reopening a bill).
     */
    private Intent branchTableStartIntent = new Intent("BranchTable.SaleDate.Start.RECEIVER");
    /**
     * Hold the sale code chosen from an adapter row until the matching dialog confirms, because
     * the dialog callbacks receive only the new value, not the sale code.
     */
    String changeTalbe_saleCode = "";
    String changeNum_saleCode = "";


    /**
     * Builds a BranchTableListFragment, not this class, carrying the two strings under the param
     * keys.
     */
    public static BranchTableListFragment newInstance(String param1, String param2) {
        BranchTableListFragment fragment = new BranchTableListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning true from onTouch consumes touches on the root, so they do not fall through to
        // fragments stacked beneath in the same container.
        mView = inflater.inflate(R.layout.fragment_branch_table, container, false);
        mView.setOnTouchListener(this);
        cashierFunc = new CashierFunc(getActivity());
        // The arguments must exist and hold "table_code"; getArguments() is null for a fragment
        // created without them, and the call would throw.
        table_code = getArguments().getString("table_code");
        Log.e("table_code2222", table_code + "ddddd");
        // The lookup must find a table, since init dereferences it for the name and id.
        branchTable = cashierFunc.getBranchTableByCode(table_code);
        updateTableDateReceiver = new UpdateTableListDateReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("BranchTable.Tbill.list.RECEIVER");
        getActivity().registerReceiver(updateTableDateReceiver, intentFilter1);

        // Runs after branchTable is loaded because it reads its name and id.
        init();
        return mView;

    }

    /**
     * Binds the views and fills both lists from the database using the table id. Each adapter is
     * created with -1, gets the CashierFunc and this fragment as its callback, and is redrawn
     * after a row click records the selected position.
     */
    public void init() {
        code = (TextView) mView.findViewById(R.id.table_code);
        name = (TextView) mView.findViewById(R.id.table_name);
        table_start = (Button) mView.findViewById(R.id.button_start);
        table_cancel = (Button) mView.findViewById(R.id.button_cancel);
        table_start.setOnClickListener(this);
        table_cancel.setOnClickListener(this);
        Unfinished_list = (ListView) mView.findViewById(R.id.bill_weijie);
        finish_list = (ListView) mView.findViewById(R.id.bill_yijie);
        code.setText(table_code);
        name.setText(branchTable.getName());
        temporarySalesTables = cashierFunc.selectADataByTableID(branchTable.getId());
        // For example, one open bill gives "拼台" (join table) and none gives "开台" (open table).
        if (temporarySalesTables.size() > 0) {
            table_start.setText("拼台");
        } else {
            table_start.setText("开台");
        }
        unfinishedadapter = new BranchTableUnfinishBillAdapter(getActivity(), temporarySalesTables, -1);
        // The callback makes the row buttons call the onBranchTableUnfinishBillAdapter... methods
        // below.
        unfinishedadapter.setCashierFunc(cashierFunc);
        unfinishedadapter.setCallBack(this);
        Unfinished_list.setAdapter(unfinishedadapter);
        Unfinished_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                unfinishedadapter.getNowSelectedIndex(position);
                unfinishedadapter.notifyDataSetChanged();
            }
        });

        // Settled sales for the same table; their row buttons call the xudan and reprint methods.
        salesTableList = cashierFunc.getAllSaleDataByTableID(branchTable.getId());
        finishedAdapter = new BranchTableFinishBillAdapter(getActivity(), salesTableList, -1);
        finishedAdapter.setCashierFunc(cashierFunc);
        finishedAdapter.setCallBack(this);
        finish_list.setAdapter(finishedAdapter);
        finish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                finishedAdapter.getNowSelectedIndex(position);
                finishedAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * With open bills the start button first asks for confirmation; both paths end in
     * BranchTableStartDialog with this fragment as callback, so confirming reaches
     * OnClickBranchTableStartDialogSure.
     */
    @Override
    public void onClick(View v) {
        if (v == table_start) {
            if (temporarySalesTables.size() > 0) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "当前台位已开台，是否拼台?", "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BranchTableStartDialog branchTableStartDialog = BranchTableStartDialog.newInstance(R.string.branch_table_start, R.layout.dialog_branch_table_start, 0);
                        branchTableStartDialog.setData(branchTable);
                        branchTableStartDialog.setCallback(BranchTableFragment.this);
                        branchTableStartDialog.show(getFragmentManager(), "BranchTableStartDialog");
                        builder.onStop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");

            } else {
                BranchTableStartDialog branchTableStartDialog = BranchTableStartDialog.newInstance(R.string.branch_table_start, R.layout.dialog_branch_table_start, 0);
                branchTableStartDialog.setData(branchTable);
                branchTableStartDialog.setCallback(this);
                branchTableStartDialog.show(getFragmentManager(), "BranchTableStartDialog");
            }

        } else if (v == table_cancel) {


        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, List<Object> objs) {

    }

    /**
     * Only code "116" is handled; it is the same code the permission check in
     * onBranchTableFinishBillAdapterXudan uses, and obj1 must be the sale code string.
     */
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, Object obj1) {
        if (operationCode.equals("116")) {
            String saleCode = (String) obj1;
            xuDan(saleCode);
        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode) {

    }

    @Override
    public String getFragTag() {
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    //开台点餐(sure)
    @Override
    public void OnClickBranchTableStartDialogSure(int table_num) {
        // Kept so the later add-order and checkout screens receive the guest count.
        tableNum = table_num;
        Fragment cashContent = new CashContentHJFragment();
        Bundle arguments = new Bundle();
        // In this class is_first_order is 1 for a new order, 2 for adding to a bill and 3 for
        // checkout. The order screen is added on top of this one and pushed on the title stack.
        arguments.putInt("is_first_order", 1);
        arguments.putString("table_code", branchTable.getCode());
        arguments.putInt("table_num", table_num);
        cashContent.setArguments(arguments);
        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, cashContent).commit();
        MyResManager.getInstance().titleFragment.pushFragment(cashContent);
        MyResManager.getInstance().titleFragment.setTitle("点餐");
        MyResManager.getInstance().titleFragment.setMenuImage(1);//设置标题栏图片

    }

    //换台（sure）
    @Override
    public void OnClickBranchTableChangeTableDialogSure(String input, int isPtable) {
        // Moves one open bill to the table code in input. It updates the show record, then the
        // table ids, then the statuses, broadcasts a refresh, swaps this screen for the
        // destination table's screen, and prints a change-table slip.
        Log.e("new_table_code", input + "::" + isPtable);
        //先把原来的表t_table_show的记录table_code换成新的
        // 把台位数据转移走,删除旧台位
        List<BranchTableShowData> btsList = cashierFunc.getTableShowDataByCode(table_code);
        // The count is read before the record moves, so at most one record means the moved bill
        // was the only one and the old table goes to status 0. With two records the old table
        // keeps its status.
        if (btsList.size() <= 1) {
            cashierFunc.updateTableStatusByCode(0, table_code);
        }
        cashierFunc.updeateTableShowDataByCode(input, changeTalbe_saleCode);

        //修改TsaleData表中的table_id
        BranchTable bt = cashierFunc.getBranchTableByCode(input);
        cashierFunc.updetaTableIdBySaleCode(bt.getId(), changeTalbe_saleCode);
        cashierFunc.updetaDTableIdBySaleCode(bt.getId(), changeTalbe_saleCode);

        //改变新台位状态
        if(isPtable == 0 )
            cashierFunc.updateTableStatusByCode(1, input);
        //发送广播刷新台位列
        branchTableStartIntent.putExtra("is_bill", 3);
        branchTableStartIntent.putExtra("table_receive_code", input);
        getActivity().sendBroadcast(branchTableStartIntent);

        //关闭当前fragment，newfragment
        MyResManager.getInstance().titleFragment.removeFragment();
        FragmentTransaction fragTransaction = getActivity().getFragmentManager().beginTransaction();
        fragTransaction.remove(BranchTableFragment.this).commit();
        Fragment branchTableFragment = new BranchTableFragment();
        Bundle arg = new Bundle();
        arg.putString("table_code", input);
        branchTableFragment.setArguments(arg);
        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, branchTableFragment).commit();

        MyResManager.getInstance().titleFragment.pushFragment(branchTableFragment);
        MyResManager.getInstance().titleFragment.setTitle("台桌操作");
        MyResManager.getInstance().titleFragment.setMenuImage(1);//设置标题栏图片
        Log.e("changeTalbe_saleCode", changeTalbe_saleCode + "fdfdf");
        // table_code still holds the old table's code here, so the slip gets the moved bill plus
        // the table it left.
        TemporarySalesTable salesTable = cashierFunc.getTSaleslDataBySaleCode(changeTalbe_saleCode);
        PrinterProjectFunc printerProjectFunc = new PrinterProjectFunc();
        printerProjectFunc.getCodePrinterToChangeTable(getActivity(), salesTable, table_code, 0);

    }

    //修改人数（sure）
    @Override
    public void OnClickBranchTableChangeNumDialogSure(int input) {
        // Loads the show record of the bill chosen in onBranchTableUnfinishBillAdapterChangeNum,
        // sets its guest count and writes it back. The adapter is then rebuilt over the list
        // already held (not reloaded), which also clears the row selection.
        BranchTableShowData bts = cashierFunc.getTableShowDataBySaleCode(changeNum_saleCode);
        bts.setNum(input);
        cashierFunc.updeateTableShowDataBySaleCode(bts);
        //这里需要更新ui
        unfinishedadapter = new BranchTableUnfinishBillAdapter(getActivity(), temporarySalesTables, -1);
        unfinishedadapter.setCashierFunc(cashierFunc);
        unfinishedadapter.setCallBack(this);
        Unfinished_list.setAdapter(unfinishedadapter);
    }


    /**
     * When received, pops this screen from the title stack and removes it from the container.
     */
    public class CloseBranchTableFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyResManager.getInstance().titleFragment.removeFragment();
            FragmentTransaction fragTransaction = getActivity().getFragmentManager().beginTransaction();
            fragTransaction.remove(BranchTableFragment.this).commit();
        }
    }

    //换台
    @Override
    public void onBranchTableUnfinishBillAdapterChangeTable(String saleCode) {
        // The dialog's confirm arrives in OnClickBranchTableChangeTableDialogSure, which reads
        // this field.
        changeTalbe_saleCode = saleCode;
        BranchTableChangeTableDialog branchTableStartDialog = BranchTableChangeTableDialog.newInstance(R.string.branch_table_change_table, R.layout.dialog_branch_table_chang_table, 0);
        branchTableStartDialog.setData(branchTable);
        branchTableStartDialog.setCallback(this);
        branchTableStartDialog.show(getFragmentManager(), "BranchTableChangeTableDialog");
    }

    //修改人数
    @Override
    public void onBranchTableUnfinishBillAdapterChangeNum(String sale_code) {
        // The dialog's confirm arrives in OnClickBranchTableChangeNumDialogSure, which reads this
        // field.
        changeNum_saleCode = sale_code;
        BranchTableChangeNumDialog branchTableStartDialog = BranchTableChangeNumDialog.newInstance(R.string.branch_table_change_num, R.layout.dialog_branch_table_change_num, 0);
        branchTableStartDialog.setData(branchTable);
        branchTableStartDialog.setCallback(this);
        branchTableStartDialog.show(getFragmentManager(), "BranchTableChangeNumDialog");
    }


    //追点
    @Override
    public void onBranchTableUnfinishBillAdapterOrder(String saleCode) {
        // Opens the order screen in add mode (2) for the given bill, passing tableNum as it
        // currently stands.
        Log.e("adapter_saleCode1111", saleCode + ":order");
        Fragment cashContent = new CashContentHJFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("is_first_order", 2);
        arguments.putString("table_code", branchTable.getCode());
        arguments.putInt("table_num", tableNum);
        arguments.putString("sale_code", saleCode);
        cashContent.setArguments(arguments);
        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, cashContent).commit();
        MyResManager.getInstance().titleFragment.pushFragment(cashContent);
        MyResManager.getInstance().titleFragment.setTitle("点餐");
        MyResManager.getInstance().titleFragment.setMenuImage(1);//设置标题栏图片

    }

    //预打
    @Override
    public void onBranchTableUnfinishBillAdapterYuda(String saleCode) {
        // Builds a SalesTable from the open bill only to print it: change is set to 0 and
        // is_refund to 2 before printing. Printer exceptions are caught and logged so they do not
        // reach the adapter.
        TemporarySalesTable sale = cashierFunc.getTSaleslDataBySaleCode(saleCode);
        SalesTable salesTable = cashierFunc.changeTsaleTosaleData(sale);
        Log.e("salesTable", salesTable.getReceived_amount() + "");
        salesTable.setChange_amount(Float.parseFloat(ContextUtil.toTwoFloat("0")));
        salesTable.setIs_refund(2); //备注预打单子
        PrinterProjectFunc printerProjectFunc = new PrinterProjectFunc();
        try {
            printerProjectFunc.getCodePrinterToStateAndRow(getActivity(), salesTable, 0, 0);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    //结账
    @Override
    public void onBranchTableUnfinishBillAdapterCheck(String saleCode) {
        // Same as adding to a bill, but mode 3 and the title "结账" (checkout).
        Fragment cashContent = new CashContentHJFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("is_first_order", 3);
        arguments.putString("table_code", branchTable.getCode());
        arguments.putInt("table_num", tableNum);
        arguments.putString("sale_code", saleCode);
        cashContent.setArguments(arguments);
        getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, cashContent).commit();
        MyResManager.getInstance().titleFragment.pushFragment(cashContent);
        MyResManager.getInstance().titleFragment.setTitle("结账");
        MyResManager.getInstance().titleFragment.setMenuImage(1);//设置标题栏图片


    }

    //接收更新视图广播事件
    public class UpdateTableListDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //这里需要更新ui
            temporarySalesTables = cashierFunc.selectADataByTableID(branchTable.getId());
            unfinishedadapter = new BranchTableUnfinishBillAdapter(getActivity(), temporarySalesTables, -1);
            unfinishedadapter.setCashierFunc(cashierFunc);
            unfinishedadapter.setCallBack(BranchTableFragment.this);
            Unfinished_list.setAdapter(unfinishedadapter);
        }
    }


    //续单
    @Override
    public void onBranchTableFinishBillAdapterXudan(String saleCode) {
        // Without permission "116" an alert is shown whose two buttons both just close it; with it
        // the bill is reopened at once.
        if (!cashierFunc.getUserBehaveIsVaild("116")) {
            final UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("提示", "无此操作权限，请与管理员联系", "确定", "取消");
            builder.setCancelable(false);
            builder.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.onStop();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.onStop();
                }
            });
            builder.show(getFragmentManager(), "");
        } else {
            xuDan(saleCode);
        }

    }

    /**
     * Reopens a settled sale as an open bill. It is refused if getXudan() is above 0, if an hour
     * or more has passed since payment, or if the last login came after payment. Otherwise the
     * sale and its details are copied into the open-bill tables, the sale is deleted, and this
     * screen is rebuilt for the same table. Any exception reaching the outer catch is logged, and
     * writes made before it stay in place.
     */
    private void xuDan(String saleCode) {
        try {
            SalesTable sale = cashierFunc.getSaleByCode(saleCode);
            if (sale.getXudan() > 0) {
                Toast.makeText(getActivity(), "该账单已续一单，不可续单", Toast.LENGTH_SHORT).show();
            } else {
                cashierFunc.updateASaleXudan(saleCode, 1);
                //超过一小时和交班后无法续单
                String payAt = sale.getPay_at();
                //获取最新的登录时间
                UserLog userLog = cashierFunc.getLastUserLog();
                long loginTime = userLog.getTime_stamp();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // pay_at must match "yyyy-MM-dd HH:mm:ss"; a parse error goes to the outer catch,
                // so the copy below is skipped.
                Date date = sdf.parse(payAt);
                Timestamp ts = new Timestamp(System.currentTimeMillis());
                Date nowdate = new Date();
                nowdate = ts;
                try {
                    // Integer division truncates to whole hours, so one full hour or more is blocked.
                    long between = (nowdate.getTime() - date.getTime()) / (1000 * 60 * 60);// 毫秒转换成小时
                    // Example: paid at 10:00:00; at 10:59:59 the difference is 3,599,999 ms, which
                    // gives 0 and passes, while at 11:00:00 it gives 1 and is refused.
                    if (between >= 1) {
                        Toast.makeText(getActivity(), "该账单结账时间已超过一小时，不可续单", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (loginTime > date.getTime()) {
                        Toast.makeText(getActivity(), "该账单已交班，不可续单", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //根据code查找salesDetials将其转换为t_sale和t_sales_detail
                List<SalesDetailTable> sdList = cashierFunc.getSaleDetails(saleCode);
                TemporarySalesTable Tsale = cashierFunc.changesaleToTsaleData(sale);
                cashierFunc.insertATSale(Tsale);
                for (int i = 0; i < sdList.size(); i++) {
                    TemporarySalesDetialTable tsd = cashierFunc.changesaleDetialToTSD(sdList.get(i));
                    cashierFunc.insertATSalesDetailData(tsd);
                }

                cashierFunc.delSaleBySaleCode(1, saleCode);
                //更新UI
                //关闭当前fragment，newfragment
                MyResManager.getInstance().titleFragment.removeFragment();
                // Rebuilding the screen makes init reload both lists, so the reopened bill moves
                // from the settled list to the open list.
                FragmentTransaction fragTransaction1 = getActivity().getFragmentManager().beginTransaction();
                fragTransaction1.remove(BranchTableFragment.this).commit();
                Fragment branchTableFragment = new BranchTableFragment();
                Bundle arg = new Bundle();
                arg.putString("table_code", table_code);
                branchTableFragment.setArguments(arg);
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, branchTableFragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(branchTableFragment);
                MyResManager.getInstance().titleFragment.setTitle("台桌操作");
                MyResManager.getInstance().titleFragment.setMenuImage(1);//设置标题栏图片
                //如果t_table_show中没有该台位记录，则更新台位状态

                List<BranchTableShowData> ttsList = new ArrayList<>();
                // Runs before the scheduled rebuild executes. With no show record for the table,
                // the table is set to status 1, the show row for this sale is deleted with flag 0,
                // and the table list is told to refresh with is_bill 1.
                ttsList = cashierFunc.getTableShowDataByCode(table_code);
                if (ttsList.size() <= 0) {
                    cashierFunc.updateTableStatusByCode(1, table_code);
                    cashierFunc.delTableShowBySaleCode(0, saleCode);
                    //更新台位列表
                    branchTableStartIntent.putExtra("is_bill", 1);
                    branchTableStartIntent.putExtra("table_receive_code", table_code);
                    getActivity().sendBroadcast(branchTableStartIntent);
                }
            }
        } catch (Exception e) {
            Log.e("xudan_error", "续单出错");
            e.printStackTrace();
        }
    }

    //冲打
    @Override
    public void onBranchTableFinishBillAdapterChongda(String saleCode) {
        // Reprints a settled sale using 1 where pre-printing passes 0; any failure is only logged.
        try {
            SalesTable sale = cashierFunc.getSaleByCode(saleCode);
            PrinterProjectFunc printerProjectFunc = new PrinterProjectFunc();
            printerProjectFunc.getCodePrinterToStateAndRow(getActivity(), sale, 1, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        // Stops delivery to this fragment's receiver; without this call the activity would keep a
        // receiver tied to a destroyed fragment.
        getActivity().unregisterReceiver(updateTableDateReceiver);
        super.onDestroy();
    }
}
