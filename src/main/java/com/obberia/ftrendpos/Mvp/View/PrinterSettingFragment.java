/*
 * Shows and tests the POS printer setup: a built-in printer status line with an on/off switch
 * saved through LocalPrinterSettingDB, and three lists of configured network, serial-port and USB
 * printers, each loaded from its own database table. testPrinterThread opens a progress dialog and
 * runs the probes on a worker thread: serial printers first, then the built-in printer chosen by
 * device model, then network printers. The probes report by posting integer codes to handler,
 * which runs on the main thread, updates the status text, rebinds the lists, dismisses the dialog
 * and checks the USB printers. Probe results are written into the list rows through setConnect,
 * and hashMap carries each printer's reply between threads. The add and edit dialogs call back
 * here, and the fragment reloads the matching list from its table and, for network and serial
 * printers, runs the tests again.
 */
package com.obberia.ftrendpos.Mvp.View;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.Adapt.ExternalPrinterSettingAdapter;
import com.obberia.ftrendpos.Adapt.SerialPortPrinterSettingAdapter;
import com.obberia.ftrendpos.Adapt.UsbPortPrinterSettingAdapter;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.AddPrinterLabelDialog;
import com.obberia.ftrendpos.Dialog.AddPrinterTypeDialog;
import com.obberia.ftrendpos.Dialog.PrinterLocalDialog;
import com.obberia.ftrendpos.Dialog.PrinterSerialPortDialog;
import com.obberia.ftrendpos.Dialog.PrinterUSBDialog;
import com.obberia.ftrendpos.Dialog.PrinterWebDialog;
import com.obberia.ftrendpos.Dialog.PrinterWebLabelDialog;
import com.obberia.ftrendpos.Dialog.WebOrSerialAddDialog;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Mvp.Interface.PrinterSettingViewListener;
import com.obberia.ftrendpos.Mvp.Model.CommonPrinter;
import com.obberia.ftrendpos.Mvp.Presenter.PrinterSettingPresenter;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.UsbPrinterUtil;
import com.obberia.ftrendpos.printer.serialPort.SerialPortLabelPrinter;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.PrintUtil;
import com.vellerel.print.service.ICallback;
import com.vellerel.print.service.IPrintService;
import com.posin.device.Printer;
import com.zj.usbsdk.UsbController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrinterSettingFragment extends Fragment implements PrinterWebDialog.PrinterWebDialogListener,
        PrinterSerialPortDialog.PrinterSerialPortDialogListener, PrinterLocalDialog.PrinterLocalDialogListener,
        WebOrSerialAddDialog.OnClickWebOrSerialAddDialog, View.OnTouchListener,
        AddPrinterTypeDialog.OnClickAddPrinterTypeDialog,
        AddPrinterLabelDialog.AddPrinterLabelDialogListener,
        PrinterWebLabelDialog.PrinterWebLabelDialogListener,
        PrinterUSBDialog.PrinterUSBDialogListener, PrinterSettingViewListener {

    /**
     * Request code passed to the status query in testConnectLocalPrinter. The receiver acts only
     * on broadcasts that carry this same code back, so replies to other queries are ignored.
     */
    private static final int MAIN_QUERY_PRINTER_STATUS = 0xFE;
    private Button btn_add;
    private Button btn_back;
    private PrinterWebDialog pWebDialog;
    private PrinterWebLabelDialog pWebDialog1;
    private WebPrinterSettingDB webPrinterDB;
    private UsbPortPrintDB usbPortPrintDB;
    private SerialPortPrintDB serialPrinterDB;
    private LocalPrinterSettingDB localPrinterDB;
    private ExternalPrinterSettingAdapter adapterWeb;
    private SerialPortPrinterSettingAdapter adapter;
    private UsbPortPrinterSettingAdapter usbAdapter;
    private ListView listView_web_printer, listView_role_fragment, listView_usb_printer;
    private List<WebPrinterSetting> itemWebList;
    private List<SerialPortPrintTable> itemList;
    private ArrayList<UsbPortPrintTable> itemUsbList;
    private PrinterLocalDialog printerLocalDialog;
    private PrinterUSBDialog printerUSBDialog;
    private Context context;
    private WebOrSerialAddDialog wosDialog;
    private PrinterSerialPortDialog tpsd;
    TextView textview3_local;
    private AddPrinterLabelDialog printerLabelDialog;
    private Button testConnectToNet, testConnectToSerial;
    Button btn_is_use;
    private LocalPrinterSetting printerSetting;
    /**
     * One progress dialog shared by every test run and by the auto search. Each finishing path
     * dismisses it, and it is replaced each time testPrinterThread or the auto-search button shows
     * a new one.
     */
    ProgressDialog pd;
    long prelongTim = 0;
    private ICallback callback = null;
    /**
     * Maps a printer code to its probe reply, with "" meaning the reply has not arrived yet. put
     * and get are synchronized so that a waiting thread sees the value a probe thread stores. Each
     * probe resets its own key before it starts.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>() {
        @Override
        public synchronized String put(String key, String value) {
            return super.put(key, value);
        }

        @Override
        public synchronized String get(Object key) {
            return super.get(key);
        }
    };
    private IPrintService iPrintService;
    private Object landicallback;

    /**
     * The fragment becomes the root view's touch listener, so onTouch receives the touches that no
     * child view handles.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_printer_setting, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The four database helpers must exist before initView, because initView reads all of them.
     * initView must also run before testPrinterThread, because the worker thread uses handler and
     * the three lists that initView creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webPrinterDB = new WebPrinterSettingDB(getActivity());
        serialPrinterDB = new SerialPortPrintDB(getActivity());
        localPrinterDB = new LocalPrinterSettingDB(getActivity());
        usbPortPrintDB = new UsbPortPrintDB(getActivity());
        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), getView());
        if (itemWebList.size() <= 0 && itemList.size() > 0) {
        }
        testPrinterThread();
    }

    private void initView() {
        //添加按钮
        btn_add = (Button) getView().findViewById(R.id.button_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPrinterTypeDialog dialog = AddPrinterTypeDialog.newInstance(R.string.str_printer_add,
                        R.layout.dialog_check_printer);
                dialog.setCallback(PrinterSettingFragment.this);
                dialog.show(getFragmentManager(), "");
            }
        });
        // 自动搜寻按钮
        Button button_auto = (Button) getView().findViewById(R.id.button_auto);
        button_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrinterSettingPresenter printerSettingPresenter = new PrinterSettingPresenter(PrinterSettingFragment.this);
                printerSettingPresenter.autoTestWebPrinter(getActivity());
                if (pd != null) {
                    pd.dismiss();
                }
                pd = ProgressDialog.show(getActivity(), "提示", "正在搜寻可用打印机,请稍等");
            }
        });
        //本地打印机设置
        LinearLayout linearLayout_local = (LinearLayout) getView().findViewById(R.id.linear_local);
        linearLayout_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printerLocalDialog = PrinterLocalDialog.newInstance(R.string.str_printer_set, R.layout.dialog_printer_setting_local);
                printerLocalDialog.setCallBack(PrinterSettingFragment.this);
                printerLocalDialog.show(getFragmentManager(), "PrinterLocalDialog");
            }
        });
        // The receiver is registered here and unregistered in onDestroy. It only handles status
        // replies for models whose built-in printer answers by broadcast.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.real.status"));
        textview3_local = (TextView) getView().findViewById(R.id.textview3_local);
        btn_is_use = (Button) getView().findViewById(R.id.textview_isuse);
        // The switch state is stored as the string "true" or "false". Each tap flips it, swaps the
        // drawable and writes the whole setting back right away, so no separate save step exists.
        printerSetting = localPrinterDB.selectAData();
        if (printerSetting.getOutState().equals("true")) {
            btn_is_use.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            btn_is_use.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        btn_is_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printerSetting.getOutState().equals("true")) {
                    printerSetting.setOutState("false");
                    btn_is_use.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                } else {
                    printerSetting.setOutState("true");
                    btn_is_use.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                }
                localPrinterDB.updateAData(printerSetting);
            }
        });

        //外置打印机设置  ============ 此为网络打印机查看布局(Web) ===========
        listView_web_printer = (ListView) getView().findViewById(R.id.listView_role_fragment);
        // itemWebList is the list object the adapter holds, so it is always refilled in place
        // rather than replaced. Later clear/addAll calls in the dialog callbacks then reach the
        // adapter.
        itemWebList = new ArrayList<>();
        itemWebList.clear();
        itemWebList.addAll((List) webPrinterDB.selectAllData());
        //初始化适配器
        adapterWeb = new ExternalPrinterSettingAdapter(itemWebList);
        adapterWeb.setContext(getActivity());
        listView_web_printer.setAdapter(adapterWeb);
        listView_web_printer.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // 网络设置连接
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebPrinterSetting printerSetting = (WebPrinterSetting) adapterWeb.getItem(position);
                // A printKind of exactly "0" opens the receipt network dialog. Any other value
                // opens the label network dialog. The third argument is 2 on these list-click
                // paths and 1 on the add paths.
                if (printerSetting.getPrintKind().equals("0")) {
                    pWebDialog = PrinterWebDialog.newInstance(R.string.str_printer_set,
                            R.layout.dialog_printer_setting_web, 2);
                    pWebDialog.setData(printerSetting);
                    pWebDialog.setCallBack(PrinterSettingFragment.this);
                    pWebDialog.show(getFragmentManager(), "PrinterWebDialog");
                } else { //标签打印机设置
                    WebPrinterSetting printerSetting1 = (WebPrinterSetting) adapterWeb.getItem(position);
                    pWebDialog1 = PrinterWebLabelDialog.newInstance(R.string.str_printer_set,
                            R.layout.dialog_printer_setting_web_label, 2);
                    pWebDialog1.setData(printerSetting1);
                    pWebDialog1.setCallBack(PrinterSettingFragment.this);
                    pWebDialog1.show(getFragmentManager(), "PrinterWebDialog");
                }
            }
        });

        //外置打印机连接-串口打印机-（serialPort）
        listView_role_fragment = (ListView) getView().findViewById(R.id.listView_role_fragment2);
        itemList = new ArrayList<>();
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        //初始化适配器
        adapter = new SerialPortPrinterSettingAdapter(itemList);
        adapter.setContext(getActivity());
        listView_role_fragment.setAdapter(adapter);
        listView_role_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // 串口连接
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SerialPortPrintTable printerSetting = (SerialPortPrintTable) adapter.getItem(position);
                // Same split for serial rows: printKind "0" edits the row as a receipt printer,
                // and anything else edits it in the label dialog.
                if (printerSetting.getPrintKind().equals("0")) {
                    tpsd = PrinterSerialPortDialog.newInstance(R.string.str_printer_set,
                            R.layout.dialog_printer_setting_serialport, 2);
                    tpsd.setData(printerSetting);
                    tpsd.setCallBack(PrinterSettingFragment.this);
                    tpsd.show(getFragmentManager(), "PrinterSerialPortDialog");
                } else {
                    printerLabelDialog = AddPrinterLabelDialog.newInstance(R.string.str_printer_set,
                            R.layout.dialog_add_label_printer, 2);
                    printerLabelDialog.setData(printerSetting);
                    printerLabelDialog.setCallBack(PrinterSettingFragment.this);
                    printerLabelDialog.show(getFragmentManager(), "PrinterSerialPortDialog");
                }
            }
        });
        // 外置打印机连接-USB打印机
        listView_usb_printer = (ListView) getView().findViewById(R.id.listView_role_fragment3);
        itemUsbList = new ArrayList<>();
        itemUsbList.clear();
        itemUsbList.addAll((List) usbPortPrintDB.selectAllData());
        //初始化适配器
        usbAdapter = new UsbPortPrinterSettingAdapter(itemUsbList);
        usbAdapter.setContext(getActivity());
        listView_usb_printer.setAdapter(usbAdapter);
        listView_usb_printer.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // USB连接
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UsbPortPrintTable printTable = (UsbPortPrintTable) usbAdapter.getItem(position);
                // Both branches open the same USB dialog. Only the last argument differs: 1 when
                // printKind is "0" and 2 otherwise. The add paths use 0 and 3 instead.
                if (printTable.getPrintKind().equals("0")) {
                    printerUSBDialog = PrinterUSBDialog.newInstance(1,
                            R.layout.dialog_printer_setting_usb, 1);
                    printerUSBDialog.setCallBack(PrinterSettingFragment.this);
                    printerUSBDialog.setData(printTable);
                    printerUSBDialog.show(getFragmentManager(), "PrinterUSBDialog");
                } else {
                    printerUSBDialog = PrinterUSBDialog.newInstance(1,
                            R.layout.dialog_printer_setting_usb, 2);
                    printerUSBDialog.setCallBack(PrinterSettingFragment.this);
                    printerUSBDialog.setData(printTable);
                    printerUSBDialog.show(getFragmentManager(), "PrinterUSBDialog");
                }
            }
        });
        testConnectToNet = (Button) getView().findViewById(R.id.button1);
        testConnectToNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testPrinterThread();
            }
        });
        // Created with no Looper argument while initView runs on the main thread, so this handler
        // processes messages there. Code 0 marks the built-in printer as failed. Code 1 redraws
        // the serial and network rows. Codes 2 and 3 mark the built-in printer as connected. Code
        // 4 dismisses the dialog and tests the built-in and network printers again.
        handler = new Handler() {
            @Override
            @TargetApi(17)
            public void handleMessage(Message msg) {
                // Worker threads can post after the fragment has left its activity. Returning
                // early keeps the UI and Toast calls from running without a Context.
                if (getActivity() == null) return;
                if (msg.what == 0) {
                    if (pd != null) {
                        pd.dismiss();
                    }

                    textview3_local.setText("连接失败");
                    textview3_local.setTextColor(Color.parseColor("#FF0000"));
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "内置打印机连接失败", Toast.LENGTH_SHORT).show();
                    }
                    // Each outcome ends with testConnectUSb, so the USB rows are refreshed after
                    // every reported result and not in their own thread.
                    testConnectUSb();
                } else if (msg.what == 1) {
                    // Setting the adapter again makes the list rebuild its rows, so the connect
                    // flags written by the probes become visible. The serial adapter is recreated
                    // from the same itemList for the same reason.
                    listView_web_printer.setAdapter(adapterWeb);
                    if (itemList != null) {
                        adapter = new SerialPortPrinterSettingAdapter(itemList);
                        adapter.setContext(getActivity());
                        listView_role_fragment.setAdapter(adapter);
                    }
                    Log.e("itemList2", "***");
                    testConnectUSb();
                    Log.e("itemList3", "***");
                    if (pd != null) {
                        pd.dismiss();
                    }
                } else if (msg.what == 2) {
                    textview3_local.setText("连接成功");
                    textview3_local.setTextColor(Color.parseColor("#068E69"));
                    testConnectUSb();
                    if (pd != null) {
                        pd.dismiss();
                    }
                } else if (msg.what == 3) {
                    textview3_local.setText("连接成功");
                    textview3_local.setTextColor(Color.parseColor("#068E69"));
                    listView_web_printer.setAdapter(adapterWeb);
                    listView_role_fragment.setAdapter(adapter);
                    testConnectUSb();
                    if (pd != null) {
                        pd.dismiss();
                    }
                } else if (msg.what == 4) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    testPrinterThread4();
                }
            }
        };
    }

    Handler handler;

    private void testPrinterThread() {
        // Must be called on the main thread because it shows a dialog. All callers here are
        // main-thread callbacks. The probes themselves run on the new thread below.
        pd = ProgressDialog.show(getActivity(), "提示", "正在连接打印机，请稍等……");
        new Thread() {   //网络测试开始
            public void run() {
                if (itemList.size() > 0) {
                    // Posted before the serial probe starts. After 5000 ms, message 4 dismisses
                    // the dialog and starts testPrinterThread4, so with any serial printer
                    // configured, the built-in and network probes run once here and once more from
                    // that message.
                    handler.sendEmptyMessageDelayed(4, 5000);
                    testConnectSerialPrinter();//测试串口打印机
                }
                Log.e("itemList", "***");
                testConnectLocalPrinter();

                if (itemWebList.size() > 0) {
                    testConnectWeb();//测试网络
                }
            }
        }.start();
    }

    /**
     * Repeats the built-in and network probes without the serial probe and without a new progress
     * dialog. It is started only by handler message 4.
     */
    private void testPrinterThread4() {
        new Thread() {   //网络测试开始
            public void run() {

                testConnectLocalPrinter();

                if (itemWebList.size() > 0) {
                    testConnectWeb();//测试网络
                }
            }
        }.start();
    }

    /**
     * 检测连接网络
     */
    private void testConnectWeb() {
        // ispd is true only when network printers exist and serial printers do not, so this method
        // posts a result only in that case. For example, 2 network and 0 serial rows give ispd
        // true, but 2 network and 1 serial rows post nothing here, because the serial probe
        // already posted code 1.
        boolean ispd = false;
        if (itemWebList.size() > 0 && itemList.size() <= 0) {
            ispd = true;
        }
        // With no network, code 0 is posted when ispd is true, and the handler treats it like the
        // failure case, marking the status red and toasting.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            if (ispd) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        } else {
            // Loops over a copy, so dialog callbacks that clear and refill itemWebList on the main
            // thread do not change the collection being walked. The setConnect calls still reach
            // the row objects that were in the list when the copy was made.
            for (WebPrinterSetting webPrinterSetting : new ArrayList<>(itemWebList)) {
                // The key is reset to "" before each probe, because allText waits until the value
                // stops being "" and would otherwise return the previous run's reply at once.
                hashMap.put(webPrinterSetting.getCode(), "");
                if (allText(webPrinterSetting.getCode(), hashMap, webPrinterSetting.getHost())) {
                    webPrinterSetting.setConnect(true);
                } else {
                    webPrinterSetting.setConnect(false);
                }
            }
            if (ispd) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    }

    // 测试串口打印机-------------
    private void testConnectSerialPrinter() {
        try {
            Log.e("SerialPrinter", "1");
            // On the models named in this first condition, every serial row is probed and code 1
            // is posted, whatever the results are. The else branch does the same for all other
            // models except the one excluded string.
            if (MyResManager.getInstance().model.equals("rk3188") || MyResManager.getInstance().model.contains("eagle")
                    || "WTA902".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.equals("G200")) {
                for (SerialPortPrintTable serialPrinterSetting : new ArrayList<>(itemList)) {
                    hashMap.put(serialPrinterSetting.getCode(), "");
                    Log.e("serialPrinter", allTextSerial(serialPrinterSetting.getCode(), hashMap, serialPrinterSetting) + "***" + serialPrinterSetting.getCode());
                    if (allTextSerial(serialPrinterSetting.getCode(), hashMap, serialPrinterSetting)) {
                        serialPrinterSetting.setConnect(true);
                    } else {
                        serialPrinterSetting.setConnect(false);
                    }
                }
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                if (!MyResManager.getInstance().model.equals("ddddddd")) {
                    Log.e("SerialPrinter2", "" + itemList.size());
                    for (SerialPortPrintTable serialPrinterSetting : new ArrayList<>(itemList)) {
                        hashMap.put(serialPrinterSetting.getCode(), "");
                        Log.e("serialPrinter", allTextSerial(serialPrinterSetting.getCode(), hashMap, serialPrinterSetting) + "***" + serialPrinterSetting.getCode());
                        if (allTextSerial(serialPrinterSetting.getCode(), hashMap, serialPrinterSetting)) {
                            serialPrinterSetting.setConnect(true);
                        } else {
                            serialPrinterSetting.setConnect(false);
                        }
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }

        } catch (Throwable e) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    // 测试本地打印机
    private void testConnectLocalPrinter() {
        // Picks the built-in printer check from the device model string. Ready gives code 3 and
        // not ready gives code 0. Two later branches post 3 without probing, and a model matched
        // by no branch gets 0.
        if (MyResManager.getInstance().model.equals("AECR C10")) {
            try {
                MyResManager.getInstance().iPrintService.printerInit();
                MyResManager.getInstance().iPrintService.printerSelfChecking(callback);
                if (landicallback == null) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (MyResManager.getInstance().model.equals("C960F")) {
            // printLKL returns true only when the print device reports state 0 or 2.
            if (printLKL()) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        } else if (MyResManager.getInstance().model.equals("rk3188") || MyResManager.getInstance().model.equals("M101")
                || MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
            Log.e("printMiniPOS", "printMiniPOS");
            if (printMiniPOS()) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        } else if (MyResManager.getInstance().model.contains("Evb")) {
            try {
                // Looks for an attached USB device with the given vendor and product ids. Finding
                // one counts as connected, and any exception counts as failure.
                UsbController usbCtrl = new UsbController(getActivity(), new Handler(Looper.getMainLooper()));
                UsbDevice dev = usbCtrl.getDev(0x4348, 0x5584);
                if (dev != null) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        } else if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model)) {
            // Sends the same two command entries that allTextSerial builds, with the command flag
            // set. Here sendText3 gets 0 and a null host at 38400 baud, while allTextSerial passes
            // 1 with the row's host and baud rate. Only the exact reply "success" counts as
            // connected.
            List<PrintData> printDataList = new ArrayList<>();
            PrintData printData = new PrintData();
            String msg = "ESC @";
            printData.setPrintData(msg);
            printData.setCommand(true);
            printDataList.add(printData);

            PrintData printData1 = new PrintData();
            msg = "GS V 65 20";
            printData1.setPrintData(msg);
            printData1.setCommand(true);
            printDataList.add(printData1);
            try {
                if (SerialPortPrinter.sendText3(0, null, 38400, printDataList).equals("success")) {
                    Message msg2 = new Message();
                    msg2.what = 3;
                    handler.sendMessage(msg2);
                } else {
                    Message msg2 = new Message();
                    msg2.what = 0;
                    handler.sendMessage(msg2);
                }
            } catch (IOException e) {
                Message msg2 = new Message();
                msg2.what = 0;
                handler.sendMessage(msg2);
                e.printStackTrace();
            }
        } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {

            try {
                // For these models no message is posted here. The answer arrives later through
                // mBroadcastReceiver, carrying MAIN_QUERY_PRINTER_STATUS (0xFE = 254) as its
                // request code. A RemoteException reports failure at once.
                MyResManager.getInstance().gpService.queryPrinterStatus(0, 500, MAIN_QUERY_PRINTER_STATUS);
            } catch (RemoteException e) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        } else if (MyResManager.getInstance().model.contains("t1")) {
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        } else if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")) {
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }


    // USB打印机-------------
    private void testConnectUSb() {
        try {
            List<UsbPortPrintTable> usbPortPrintTables = (List) usbPortPrintDB.selectAllData();
            UsbPrinterUtil mUtil = new UsbPrinterUtil(getActivity());
            List<UsbDevice> devs = mUtil.getUsbPrinterList();
            for (int i = 0; i < usbPortPrintTables.size(); i++) {
                for (int j = 0; j < devs.size(); j++) {
                    // Each stored row is compared with every attached device. For example, a row
                    // with vendor 10 and product 20 is marked connected if any device reports 10
                    // and 20, whatever its position in devs.
                    if (usbPortPrintTables.get(i).getVendorId() == devs.get(j).getVendorId() && usbPortPrintTables.get(i).getProductId() == devs.get(j).getProductId()) {
                        usbPortPrintTables.get(i).setConnect(true);
                    }
                }
            }
            // The new rows replace the contents of the adapter's own list before
            // notifyDataSetChanged, so the list redraws with the fresh flags.
            itemUsbList.clear();
            itemUsbList.addAll(usbPortPrintTables);
            usbAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, the progress dialog is still dismissed, because the handler
            // branches that call this method may not reach their own dismiss.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Starts a probe thread that stores the result of PrintUtil.testConnect under this printer's
     * code, then loops until that entry is no longer empty. The caller must have put "" under the
     * code first, because an empty string means "no answer yet". The method returns true only when
     * the stored answer is exactly "succsece", testConnect's reply for a printer that took the
     * test. It is only called from testConnectWeb on a worker thread, so the loop never runs on
     * the UI thread.
     */
    private boolean allText(final String code, final HashMap<String, String> hashMap, final String host) {
        new Thread() {
            @Override
            public void run() {
                hashMap.put(code, PrintUtil.testConnect(host, getActivity()));
            }
        }.start();
        while (true) {
            // Relies on the synchronized get to see the value the probe thread stored. The loop
            // does not sleep or time out.
            if (!hashMap.get(code).equals("")) {
                break;
            }
        }
        return hashMap.get(code).equals("succsece");
    }

    /**
     * Probes one serial row on the calling thread and returns true only when the send returns
     * exactly "success". printKind "0" sends through SerialPortPrinter. Any other kind sends
     * through SerialPortLabelPrinter with an empty MenuKitchenData and the row's
     * getChangeWaiterNum value.
     */
    private boolean allTextSerial(final String code, final HashMap<String, String> hashMap, final SerialPortPrintTable sp) {
        List<PrintData> printDataList = new ArrayList<>();
        MenuKitchenData mk = new MenuKitchenData();
        PrintData printData = new PrintData();
        String msg = "ESC @";
        printData.setPrintData(msg);
        printData.setCommand(true);
        printDataList.add(printData);

        PrintData printData1 = new PrintData();
        msg = "GS V 65 20";
        printData1.setPrintData(msg);
        printData1.setCommand(true);
        printDataList.add(printData1);
        String is_result = "";
        Log.e("PrintKind()", "" + sp.getPrintKind());
        if (sp.getPrintKind().equals("0")) {
            // On the models named in this condition, the sendText3 variants are used with the
            // row's host and baud rate. Other models use the variants that also take data bits,
            // parity, stop bits and flow control from the row. An IOException from sendText3
            // becomes "fail".
            if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)) {
                try {
                    is_result = SerialPortPrinter.sendText3(1, sp.getHost(), sp.getBaudrate(), printDataList);
                } catch (IOException e1) {
                    is_result = "fail";
                    e1.printStackTrace();
                }
            } else {
                is_result = SerialPortPrinter.sendText2(sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(),
                        sp.getStopbit(), sp.getFlowbit(), printDataList);
            }
        } else {
            if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)) {
                try {
                    is_result = SerialPortLabelPrinter.sendText3(sp.getHost(), sp.getBaudrate(), printDataList, 2, sp.getChangeWaiterNum(), mk);
                } catch (IOException e1) {
                    is_result = "fail";
                    e1.printStackTrace();
                }
            } else {
                is_result = SerialPortLabelPrinter.sendText(sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(),
                        sp.getStopbit(), sp.getFlowbit(), printDataList, 2, sp.getChangeWaiterNum(), mk);
            }
        }

        Log.e("PrintKind()", "" + is_result);
        // The reply is computed before it is stored, so the wait below ends on its first check
        // whenever the reply is not an empty string.
        hashMap.put(code, is_result);
        while (true) {
            if (!hashMap.get(code).equals("")) {
                break;
            }
        }
        return hashMap.get(code).equals("success");
    }

    /**
     * 网络打印机的弹窗
     */
    @Override
    public void onPrinterWebDialogOK() {
        itemWebList.clear();
        itemWebList.addAll((List) webPrinterDB.selectAllData());
        adapterWeb.notifyDataSetChanged();
        testPrinterThread();
    }

    @Override
    public void onPrinterWebDialogMid() {
        itemWebList.clear();
        itemWebList.addAll((List) webPrinterDB.selectAllData());
        adapterWeb.notifyDataSetChanged();//动态更新数据
        testPrinterThread();
    }

    @Override
    public void onPrinterWebDialogCancle() {
        itemWebList.clear();
        itemWebList.addAll((List) webPrinterDB.selectAllData());
        adapterWeb.notifyDataSetChanged();
        testPrinterThread();
    }

    /**
     * 串口打印机的弹窗
     */
    @Override
    public void onPrinterSerialPortDialogOK() {
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        adapter.notifyDataSetChanged();
        testPrinterThread();
    }

    @Override
    public void onPrinterSerialPortDialogMid() {
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        adapter.notifyDataSetChanged();//动态更新数据
        testPrinterThread();
    }

    @Override
    public void onPrinterSerialPortDialogCancle() {
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        adapter.notifyDataSetChanged();
        testPrinterThread();
    }

    /**
     * 标签外置增加的弹窗
     */
    @Override
    public void onAddPrinterLabelDialogOK() {
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        adapter.notifyDataSetChanged();
        testPrinterThread();
    }

    @Override
    public void onAddPrinterLabelDialogMid() {
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        adapter.notifyDataSetChanged();//动态更新数据
        testPrinterThread();
    }

    @Override
    public void onAddPrinterLabelDialogCancle() {
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        adapter.notifyDataSetChanged();
        testPrinterThread();
    }

    /**
     * 本地打印机的弹窗
     */
    @Override
    public void onPrinterLocalDialogOK() {
    }

    @Override
    public void onPrinterLocalDialogMid() {
    }

    @Override
    public void onPrinterLocalDialogCancle() {
    }

    @Override
    public void OnClickWebOrSerialAddDialogSure(int type) {
        if (type == 0) {
            pWebDialog = PrinterWebDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web,
                    1);
            WebPrinterSetting printerSetting = new WebPrinterSetting();
            printerSetting.setPrinterName("");
            printerSetting.setHost("");
            String printKind = "000";
            printerSetting.setPrintKind(printKind);
            String paperType = "0";
            printerSetting.setPaperType(paperType);
            printerSetting.setIsUse("true");
            printerSetting.setState("true");
            pWebDialog.setData(printerSetting);
            pWebDialog.setCallBack(PrinterSettingFragment.this);
            pWebDialog.show(getFragmentManager(), "PrinterWebDialog");
        } else {
            tpsd = PrinterSerialPortDialog.newInstance(R.string.str_printer_add,
                    R.layout.dialog_printer_setting_serialport, 1);
            SerialPortPrintTable printerSetting = new SerialPortPrintTable();
            printerSetting.setPrinterName("");
            printerSetting.setDeviceName("通用POS58");
            printerSetting.setHost("");
            String printKind = "000";
            printerSetting.setPrintKind(printKind);
            String paperType = "0";
            printerSetting.setPaperType(paperType);
            String comType = "0";
            printerSetting.setHost(comType);
            printerSetting.setBillPrint(1);
            printerSetting.setChangeWaiterNum(1);
            printerSetting.setGetGoodsNum(1);
            printerSetting.setMemMonNum(1);
            printerSetting.setInNum(1);
            printerSetting.setOutNum(1);
            printerSetting.setIsUse("true");
            printerSetting.setState("true");
            tpsd.setData(printerSetting);
            tpsd.setCallBack(PrinterSettingFragment.this);
            tpsd.show(getFragmentManager(), "PrinterSerialPortDialog");
        }
    }

    // 按打印机类型和端口类型打开添加弹窗
    @Override
    public void OnClickAddPrinterTypeDialogSure(int PrinterType, int PortType) {
        // PrinterType 0 covers receipt printers and 1 covers label printers. PortType 0 is
        // network, 1 is serial and 2 is USB. Any other combination opens nothing. New serial
        // labels get printKind "1" and new network labels get "111", each with hasTime set to 1.
        if (PrinterType == 0) {
            if (PortType == 0) {
                pWebDialog = PrinterWebDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web,
                        1);
                WebPrinterSetting printerSetting = new WebPrinterSetting();
                printerSetting.setPrinterName("");
                printerSetting.setHost("");
                String printKind = "000";
                printerSetting.setPrintKind(printKind);
                String paperType = "0";
                printerSetting.setPaperType(paperType);
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                pWebDialog.setData(printerSetting);
                pWebDialog.setCallBack(PrinterSettingFragment.this);
                pWebDialog.show(getFragmentManager(), "PrinterWebDialog");


            } else if (PortType == 1) {
                tpsd = PrinterSerialPortDialog.newInstance(R.string.str_printer_add,
                        R.layout.dialog_printer_setting_serialport, 1);
                SerialPortPrintTable printerSetting = new SerialPortPrintTable();
                printerSetting.setPrinterName("");
                printerSetting.setDeviceName("通用POS58");
                printerSetting.setHost("");
                String printKind = "000";
                printerSetting.setPrintKind(printKind);
                String paperType = "0";
                printerSetting.setPaperType(paperType);
                String comType = "0";
                printerSetting.setHost(comType);
                printerSetting.setBillPrint(1);
                printerSetting.setChangeWaiterNum(1);
                printerSetting.setGetGoodsNum(1);
                printerSetting.setMemMonNum(1);
                printerSetting.setInNum(1);
                printerSetting.setOutNum(1);
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                tpsd.setData(printerSetting);
                tpsd.setCallBack(PrinterSettingFragment.this);
                tpsd.show(getFragmentManager(), "PrinterSerialPortDialog");


            } else if (PortType == 2) {
                // The USB add dialogs receive no data object and are told apart only by the last
                // argument: 0 for a receipt printer and 3 for a label printer.
                printerUSBDialog = PrinterUSBDialog.newInstance(1, R.layout.dialog_printer_setting_usb, 0);
                printerUSBDialog.setCallBack(this);
                printerUSBDialog.show(getFragmentManager(), "PrinterUSBDialog");
            }
        } else if (PrinterType == 1) {
            // 添加标签打印机
            if (PortType == 1) {
                printerLabelDialog = com.obberia.ftrendpos.Dialog.AddPrinterLabelDialog.
                        newInstance(R.string.str_printer_add, R.layout.dialog_add_label_printer, 1);
                SerialPortPrintTable printerSetting = new SerialPortPrintTable();
                printerSetting.setPrinterName("");
                printerSetting.setDeviceName("");
                printerSetting.setHost("");
                String printKind = "1";
                printerSetting.setPrintKind(printKind);
                String paperType = "0";
                printerSetting.setPaperType(paperType);
                String comType = "0";
                printerSetting.setHost(comType);
                printerSetting.setBillPrint(1);
                printerSetting.setChangeWaiterNum(1);
                printerSetting.setGetGoodsNum(1);
                printerSetting.setMemMonNum(1);
                printerSetting.setInNum(1);
                printerSetting.setOutNum(1);
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                printerSetting.setHasTime(1);
                printerLabelDialog.setData(printerSetting);
                printerLabelDialog.setCallBack(PrinterSettingFragment.this);
                printerLabelDialog.show(getFragmentManager(), "PrinterSerialPortDialog");
            } else if (PortType == 0) {
                pWebDialog1 = PrinterWebLabelDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web_label,
                        1);
                WebPrinterSetting printerSetting = new WebPrinterSetting();
                printerSetting.setPrinterName("");
                printerSetting.setHost("");
                String printKind = "111";
                printerSetting.setPrintKind(printKind);
                String paperType = "0";
                printerSetting.setPaperType(paperType);
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                printerSetting.setChangeWaiterNum(1);
                printerSetting.setHasTime(1);
                pWebDialog1.setData(printerSetting);
                pWebDialog1.setCallBack(PrinterSettingFragment.this);
                pWebDialog1.show(getFragmentManager(), "PrinterWebDialog");
            } else if (PortType == 2) {
                printerUSBDialog = PrinterUSBDialog.newInstance(1, R.layout.dialog_printer_setting_usb, 3);
                printerUSBDialog.setCallBack(this);
                printerUSBDialog.show(getFragmentManager(), "PrinterUSBDialog");
            }
        }
    }

    // 检测内置打印机是否就绪
    public boolean printMiniPOS() {
        // Returns true only when the printer can be created and ready() reports true. The printer
        // is closed on every path where it was created. Any Throwable, including one from
        // newInstance, returns false.
        boolean result = false;
        Printer prt = null;
        boolean ready;
        try {
            prt = Printer.newInstance();
            ready = prt.ready();
        } catch (Throwable e) {
            if (prt != null) {
                prt.close();
            }
            return result;
        }
        if (!ready) {
            if (prt != null) {
                prt.close();
            }
        } else {
            result = true;
            if (prt != null) {
                prt.close();
            }
        }
        return result;
    }

    // 检测 C960F 打印机状态
    public boolean printLKL() {
        // Stays false unless getPrintState reports 0 or 2. An exception from the factory or the
        // device leaves it false.
        boolean isReady = false;
        try {
            IPrintDev prn;
            prn = CtFactory.getPrintDev();
            if (prn.getPrintState() == 0 || prn.getPrintState() == 2)
                isReady = true;
            Log.e("printer_stateLKL", isReady + "ddd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady;
    }

    /**
     * 标签网络打印机的弹窗
     */
    @Override
    public void onPrinterWebLabelDialogOK() {
        itemWebList.clear();
        itemWebList.addAll((List) webPrinterDB.selectAllData());
        adapterWeb.notifyDataSetChanged();
        testPrinterThread();
    }

    @Override
    public void onPrinterWebLabelDialogMid() {
        itemWebList.clear();
        itemWebList.addAll((List) webPrinterDB.selectAllData());
        adapterWeb.notifyDataSetChanged();//动态更新数据
        testPrinterThread();
    }

    @Override
    public void onPrinterWebLabelDialogCancle() {
        testPrinterThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initView. If that registration did not happen,
        // unregisterReceiver throws IllegalArgumentException, which is caught here.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提供广播接口作为与打印服务的通信手段, 想要获得指令的返回信息, 需要注册广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("TAG", action);
            // 实时状态反馈广播
            if (action.equals("action.device.real.status")) {
                int requestCode = intent.getIntExtra("printer.request_code", -1);
                // GP查询的状态返回
                if (requestCode == MAIN_QUERY_PRINTER_STATUS) {
                    int result = intent.getIntExtra("action.printer.real.status", 0x10);
                    if (result == 0) {// 无错误
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }

            }
        }
    };

    @Override
    public void onPrinterUSBDialogOK() {
        itemUsbList.clear();
        itemUsbList.addAll((List) usbPortPrintDB.selectAllData());
        usbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrinterUSBDialogMid() {
        itemUsbList.clear();
        itemUsbList.addAll((List) usbPortPrintDB.selectAllData());
        usbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrinterUSBDialogCancle() {

    }

    @Override
    public void showAutoWebPrinterResult(final List<CommonPrinter> commonPrinters) {
        String _ips = "";
        for (int i = 0; i < commonPrinters.size(); i++) {
            _ips = _ips + commonPrinters.get(i).getPort() + " ";
        }
        final String final_ips = _ips;
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (final_ips.equals("")) {
                    ContextUtil.showUIAlertNormal("未搜索到打印机", getActivity());
                } else {
                    CashierPrinterConfirmDialog dialog = CashierPrinterConfirmDialog.newInstance(commonPrinters);
                    dialog.show(getFragmentManager(), "");
                }
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
