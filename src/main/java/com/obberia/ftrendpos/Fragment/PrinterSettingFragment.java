/*
 * Shows the POS printer settings screen and checks whether each printer can be reached. It covers
 * the built-in printer, network printers and serial-port printers. Network and serial printer rows
 * are loaded from their database tables into two lists, and tapping a row opens a receipt or label
 * editing dialog. The dialog callbacks reload the matching list and start a new connection check.
 * Each check runs on one background thread: first the built-in printer, then the network rows,
 * then the serial rows. It reports back through integer message codes to a main-thread Handler,
 * which updates the built-in status label, refreshes the lists and closes the progress dialog.
 */
package com.obberia.ftrendpos.Fragment;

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
import android.os.Build;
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
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.AddPrinterLabelDialog;
import com.obberia.ftrendpos.Dialog.AddPrinterTypeDialog;
import com.obberia.ftrendpos.Dialog.PrinterLocalDialog;
import com.obberia.ftrendpos.Dialog.PrinterSerialPortDialog;
import com.obberia.ftrendpos.Dialog.PrinterWebDialog;
import com.obberia.ftrendpos.Dialog.PrinterWebLabelDialog;
import com.obberia.ftrendpos.Dialog.WebOrSerialAddDialog;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.serialPort.SerialPortLabelPrinter;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.PrintUtil;
import com.posin.device.Printer;
import com.zj.usbsdk.UsbController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "打印设置"Fragment
 * 用于对POS的打印机消息展示，本地、串口和网络打印机及其连接状态展现在此列表
 *
 */
public class PrinterSettingFragment extends Fragment implements

        PrinterWebDialog.PrinterWebDialogListener,
        PrinterSerialPortDialog.PrinterSerialPortDialogListener,
        PrinterLocalDialog.PrinterLocalDialogListener,
        WebOrSerialAddDialog.OnClickWebOrSerialAddDialog, View.OnTouchListener, AddPrinterTypeDialog.OnClickAddPrinterTypeDialog,
        AddPrinterLabelDialog.AddPrinterLabelDialogListener, PrinterWebLabelDialog.PrinterWebLabelDialogListener {

    /**
     * Request code attached to the asynchronous printer-status query, so the broadcast receiver
     * can ignore status broadcasts that answer other requests.
     */
    private static final int MAIN_QUERY_PRINTER_STATUS = 254;

    long prelongTim = 0;
    private AddPrinterLabelDialog printerLabelDialog;

    /**
     * The three label-dialog callbacks all do the same work: reload the serial list from its
     * table, redraw it, then probe every printer again so the new or edited row gets a connection
     * state.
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
        adapter.notifyDataSetChanged();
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
     * The network label-dialog OK and Mid callbacks reload the network list from its table before
     * probing again; the cancel callback below only probes.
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
        adapterWeb.notifyDataSetChanged();
        testPrinterThread();
    }

    /**
     * No reload happens here, so the list keeps whatever rows it already held when the probe
     * starts.
     */
    @Override
    public void onPrinterWebLabelDialogCancle() {
        testPrinterThread();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private ExternalPrinterSettingAdapter adapterWeb;
    private Button btn_add;
    private Button btn_back;
    private ListView listView_web_printer;
    private List<WebPrinterSetting> itemWebList;
    TextView textview3_local;
    Button btn_is_use;



    /**
     * Only inflates the layout here. Views are looked up later in initView, which runs from
     * onActivityCreated, once getView() returns this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_printer_setting, container, false);

        // The fragment acts as the root view's touch listener, and onTouch consumes every touch.
        view.setOnTouchListener(this);


        return view;
    }

    /**
     * Needs getView() to be non-null and all three database helpers to exist, so onActivityCreated
     * creates the helpers before calling this. It wires the add button, the built-in printer
     * controls, both lists and the test button, and creates the handler last.
     */
    private void initView() {

        btn_add = (Button) getView().findViewById(R.id.button_add);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPrinterTypeDialog dialog =
                        AddPrinterTypeDialog.newInstance(R.string.str_printer_add,
                                R.layout.dialog_check_printer);
                dialog.setCallback(PrinterSettingFragment.this);
                dialog.show(getFragmentManager(), "");

            }
        });

        /*
        POS本地打印机设置
         */
        LinearLayout linearLayout_local = (LinearLayout) getView().findViewById(R.id.linear_local);
        linearLayout_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                printerLocalDialog = PrinterLocalDialog.newInstance(
                        R.string.str_printer_set,
                        R.layout.dialog_printer_setting_local);
                printerLocalDialog.setCallBack(PrinterSettingFragment.this);
                printerLocalDialog.show(getFragmentManager(), "PrinterLocalDialog");

            }
        });


        // Status broadcasts for the asynchronous built-in printer query arrive through this
        // receiver. onDestroy unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.real.status"));
        textview3_local = (TextView) getView().findViewById(R.id.textview3_local);

        btn_is_use = (Button) getView().findViewById(R.id.textview_isuse);
        // The built-in printer's single settings row; the toggle below edits this same object in
        // place.
        printerSetting = localPrinterDB.selectAData();

        // outState is a string flag. Only the exact value "true" counts as on, and any other value
        // shows the off image.
        if (printerSetting.getOutState().equals("true")) {

            btn_is_use.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {

            btn_is_use.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        // Flips the flag, swaps the button image to match, and writes the row back at once, so the
        // choice persists without a save step.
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

        /*
         *
		  * 网络打印机设置
		  *
		  */
        listView_web_printer = (ListView) getView().findViewById(R.id.listView_role_fragment);
        // This list object is handed to the adapter and kept for the fragment's life. Reloads
        // clear and refill it rather than replacing it, which keeps the adapter bound to the same
        // list.
        itemWebList = new ArrayList<WebPrinterSetting>();
        itemWebList.clear();
        itemWebList.addAll((List) webPrinterDB.selectAllData());

        adapterWeb = new ExternalPrinterSettingAdapter(
                itemWebList
        );
        adapterWeb.setContext(getActivity());
        listView_web_printer.setAdapter(adapterWeb);
        // Tapping a network row opens an editing dialog seeded with that row. The third
        // newInstance argument is 2 on these row-tap paths and 1 on the add paths.
        listView_web_printer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                WebPrinterSetting printerSetting = (WebPrinterSetting) adapterWeb.getItem(position);
                // Only the exact print kind "0" opens the receipt dialog; every other kind opens
                // the label dialog.
                if (printerSetting.getPrintKind().equals("0")) {
                    pWebDialog = PrinterWebDialog.newInstance(
                            R.string.str_printer_set,
                            R.layout.dialog_printer_setting_web, 2);
                    pWebDialog.setData(printerSetting);
                    pWebDialog.setCallBack(PrinterSettingFragment.this);
                    pWebDialog.show(getFragmentManager(), "PrinterWebDialog");
                } else {
                    printerSetting = (WebPrinterSetting) adapterWeb.getItem(position);
                    pWebDialog1 = PrinterWebLabelDialog.newInstance(
                            R.string.str_printer_set,
                            R.layout.dialog_printer_setting_web_label, 2);
                    pWebDialog1.setData(printerSetting);
                    pWebDialog1.setCallBack(PrinterSettingFragment.this);
                    pWebDialog1.show(getFragmentManager(), "PrinterWebDialog");
                }

            }
        });

        /*
		  * 串口打印机设置
		  *
		  */

        listView_role_fragment = (ListView) getView().findViewById(R.id.listView_role_fragment2);
        itemList = new ArrayList<SerialPortPrintTable>();
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        // The serial list follows the same pattern as the network list: one long-lived list filled
        // from the table and bound to its adapter.
        adapter = new SerialPortPrinterSettingAdapter(
                itemList);
        adapter.setContext(getActivity());
        listView_role_fragment.setAdapter(adapter);
        listView_role_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SerialPortPrintTable printerSetting = (SerialPortPrintTable) adapter.getItem(position);
                // As with network rows, only print kind "0" opens the receipt serial dialog, and
                // any other kind opens the label dialog.
                if (printerSetting.getPrintKind().equals("0")) {
                    tpsd = PrinterSerialPortDialog.newInstance(
                            R.string.str_printer_set,
                            R.layout.dialog_printer_setting_serialport, 2);
                    tpsd.setData(printerSetting);
                    tpsd.setCallBack(PrinterSettingFragment.this);
                    tpsd.show(getFragmentManager(), "PrinterSerialPortDialog");
                } else {
                    printerLabelDialog = AddPrinterLabelDialog.newInstance(
                            R.string.str_printer_set,
                            R.layout.dialog_add_label_printer, 2);
                    printerLabelDialog.setData(printerSetting);
                    printerLabelDialog.setCallBack(PrinterSettingFragment.this);
                    printerLabelDialog.show(getFragmentManager(), "PrinterSerialPortDialog");
                }

            }
        });

        // Manual re-test button: shows a blocking progress dialog, then runs the same probe as the
        // automatic checks.
        testConnectToNet = (Button) getView().findViewById(R.id.button1);
        testConnectToNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pd is only created here. Automatic checks leave it null unless this button has
                // been pressed before, and the handler dismisses it only when it is non-null.
                pd = ProgressDialog.show(getActivity(), "提示", "正在连接打印机，请稍等……");

                testPrinterThread();
            }
        });

        // Created on the main thread through the no-argument Handler constructor, so messages sent
        // from probe threads are handled on the UI thread. Codes: 0 means failure, 1 refreshes the
        // lists, 2 means the built-in printer is connected, 3 means the built-in printer is
        // connected and the lists are refreshed.
        handler = new Handler() {


            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void handleMessage(Message msg) {
                // Code 0 comes from the built-in, network and serial probes alike, and it always
                // sets the built-in status label to failed, whichever probe sent it.
                if (msg.what == 0) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    textview3_local.setText("连接失败");
                    textview3_local.setTextColor(Color.parseColor("#FF0000"));
                    //若断开，则提示
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "连接失败，请检查网络或线路是否通畅", Toast.LENGTH_SHORT).show();
                    }

                } else if (msg.what == 1) {

                    // Setting the same adapters again makes the lists rebuild their rows, so the
                    // connect flags that the probes wrote onto the row objects are redrawn.
                    listView_web_printer.setAdapter(adapterWeb);
                    listView_role_fragment.setAdapter(adapter);
                    if (pd != null) {
                        pd.dismiss();
                    }

                } else if (msg.what == 2) {

                    // Code 2 comes from the asynchronous status broadcast and only updates the
                    // built-in status label.
                    textview3_local.setText("连接成功");
                    textview3_local.setTextColor(Color.parseColor("#068E69"));
                    if (pd != null) {
                        pd.dismiss();
                    }
                } else if (msg.what == 3) {
                    // Code 3 comes from the synchronous built-in probes. It updates the label and
                    // also redraws both lists.
                    textview3_local.setText("连接成功");
                    textview3_local.setTextColor(Color.parseColor("#068E69"));
                    listView_web_printer.setAdapter(adapterWeb);
                    listView_role_fragment.setAdapter(adapter);
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            }
        };

    }


    private PrinterLocalDialog printerLocalDialog;
    private WebOrSerialAddDialog wosDialog;
    private LocalPrinterSetting printerSetting;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The helpers must exist before initView, which reads all three tables.
        webPrinterDB = new WebPrinterSettingDB(getActivity());
        serialPrinterDB = new SerialPortPrintDB(
                getActivity());
        localPrinterDB = new LocalPrinterSettingDB(getActivity());
        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), getView());


        if (itemWebList.size() <= 0 && itemList.size() > 0) {
        }
        // The first probe starts at once, so statuses fill in without pressing the test button.
        testPrinterThread();
    }

    /**
     * 打印设备查询状态广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        // Only acts on the status action carrying MAIN_QUERY_PRINTER_STATUS as its request code,
        // and turns it into handler code 2 or 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("TAG", action);

            if (action.equals("action.device.real.status")) {
                int type = intent.getIntExtra("printer.request_code", -1);
                if (type == MAIN_QUERY_PRINTER_STATUS) {
                    // A missing status extra falls back to 16, which is nonzero and so is reported
                    // as a failure.
                    int printerRealTimeStatus = intent.getIntExtra(
                            "action.printer.real.status", 16);
                    // Only a status of exactly 0 counts as connected.
                    if (printerRealTimeStatus == 0) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                }

            }

        }

    };

    /**
     * 测试打印机连接线程
     */
    private void testPrinterThread() {
        // Runs all three checks in order on one worker thread, so each network or serial probe
        // blocks only this thread and never the UI. Empty lists skip their probe.
        new Thread() {
            public void run() {

                    testConnectLocalPrinter();
                    if (itemWebList.size() > 0) {
                        testConnectWeb();
                    }
                    if (itemList.size() > 0) {
                        testConnectSerialPrinter();
                    }

            }
        }.start();
    }

    /**
     * Progress dialog from the test button; the handler closes it when a result message arrives.
     */
    ProgressDialog pd;

    /**
     * 测试连接网络打印机
     */
    private void testConnectWeb() {
        // ispd decides whether this probe posts its own result message. With 2 network rows and 0
        // serial rows, ispd is true and code 1 is sent here. With 2 network rows and 3 serial
        // rows, it is false, and the serial probe that follows sends the code 1 that refreshes
        // both lists.
        boolean ispd = true;
        if (itemWebList.size() > 0 && itemList.size() <= 0) {
            ispd = true;
        } else {
            ispd = false;
        }

        // With no network at all, the rows are not probed and their connect flags keep their
        // earlier values; a failure is posted only when ispd is true.
        if (NetUtils.isNetworkConnected(getActivity())) {
            // Iterates a copy of the list, so the loop does not walk the live list that dialog
            // callbacks on the main thread clear and refill. setConnect still changes the shared
            // row objects that the adapter displays.
            for (WebPrinterSetting printerSetting : new ArrayList<WebPrinterSetting>(itemWebList)) {
                // Clears the slot to "" before probing, because allText treats "" as still
                // pending.
                hashMap.put(printerSetting.getCode(), "");
                if (allText(printerSetting.getCode(), hashMap, printerSetting.getHost())) {
                    printerSetting.setConnect(true);
                } else {
                    printerSetting.setConnect(false);
                }
            }

            if (ispd) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }


        } else {
            if (ispd) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }


    }


    /**
     * 测试连接串口打印机
     */
    private void testConnectSerialPrinter() {

        try {

            // Only these device models really probe each serial row. Other models mark every row
            // connected without sending anything.
            if (MyResManager.getInstance().model.equals("rk3188") || MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || (MyResManager.getInstance().model.equals("G200"))) {
                // Same snapshot iteration as the network probe; each row's result is stored in the
                // shared map under its code.
                for (SerialPortPrintTable serialPrinterSetting : new ArrayList<SerialPortPrintTable>(itemList)) {
                    hashMap.put(serialPrinterSetting.getCode(), "");
                    if (allTextSerial(serialPrinterSetting.getCode(), hashMap, serialPrinterSetting)) {
                        serialPrinterSetting.setConnect(true);
                    } else {
                        serialPrinterSetting.setConnect(false);
                    }
                }

                // Code 1 is posted after every row has been probed, and it also covers any network
                // results gathered earlier in the same pass.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else if (MyResManager.getInstance().model.equals("ddddddd")) {

            } else {
                for (SerialPortPrintTable serialPrinterSetting : new ArrayList<SerialPortPrintTable>(itemList)) {
                    serialPrinterSetting.setConnect(true);
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Throwable e) {
            // Any Throwable here, including an error from a serial library, becomes a failure
            // message instead of ending the worker thread silently.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }

    /**
     * 测试连接POS本地打印机
     */
    private void testConnectLocalPrinter() {
        // Chooses a check by device model string. Synchronous checks post code 3 on success or
        // code 0 on failure; the status-service models get their answer later through the
        // broadcast receiver.
        if (MyResManager.getInstance().model.equals("C960F")) {
            if (printLKL()) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        } else {
            // These models use the device SDK printer's ready check in printMiniPOS.
            if (MyResManager.getInstance().model.equals("rk3188")||MyResManager.getInstance().model.equals("M101") || MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
                if (printMiniPOS()) {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } else if (MyResManager.getInstance().model.contains("Evb")) {
                try {
                    // Connected here only means a USB device with these two identifiers is
                    // present; no data is sent to it.
                    UsbDevice usbDevice = new UsbController(getActivity(), new Handler(Looper.getMainLooper())).getDev(17224, 21892);

                    if (usbDevice != null) {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

            } else if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model)) {
                // Sends a short list of two command entries through the serial printer helper and
                // counts the printer as connected only if the helper returns exactly "success".
                List<PrintData> printDataList = new ArrayList<PrintData>();
                PrintData printData = new PrintData();
                String msg = "ESC @";
                printData.setPrintData(msg);
                printData.setCommand(true);
                printDataList.add(printData);

                printData = new PrintData();
                msg = "GS V 65 20";
                printData.setPrintData(msg);
                printData.setCommand(true);
                printDataList.add(printData);
                try {


                    // Called with 0 as the first argument and a null host, whereas the external
                    // serial probe passes 1 and the row's host.
                    if (SerialPortPrinter.sendText3(0, null, 38400, printDataList).equals("success")) {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                    e.printStackTrace();

                }

            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                try {
                    // This result arrives later, through mBroadcastReceiver, with
                    // MAIN_QUERY_PRINTER_STATUS as its request code. A RemoteException reports
                    // failure at once.
                    MyResManager.getInstance().gpService.queryPrinterStatus(0, 500, MAIN_QUERY_PRINTER_STATUS);

                } catch (RemoteException e) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                    e.printStackTrace();

                }
            } else if (MyResManager.getInstance().model.contains("t1")) {
                // These model families are reported as connected without any check.
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            } else if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            } else {
                // Any model not matched above is reported as a failure.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Blocks the calling worker thread until the probe thread has replaced the "" placeholder for
     * this code, then turns the stored reply into a boolean. The caller must put "" under the code
     * first, as testConnectWeb does.
     */
    private boolean allText(final String code, final HashMap<String, String> hashMap, final String host) {
        new Thread() {
            public void run() {
                hashMap.put(code, PrintUtil.testConnect(host, getActivity()));
            }
        }.start();
        // Each probe thread writes its result into hashMap under the printer code, replacing the
        // "" placed there beforehand; this loop holds the calling background thread until that
        // happens. Only the exact string "succsece", PrintUtil.testConnect's reply for a printer
        // that took the test, counts as connected.
        while (hashMap.get(code).equals("")) {

        }

        if (hashMap.get(code).equals("succsece")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Sends the same two command entries to one serial row and returns true only when the send
     * returns exactly "success". Receipt rows, print kind "0", use SerialPortPrinter; all other
     * kinds use SerialPortLabelPrinter, which also takes 2, the row's change-waiter count and an
     * empty MenuKitchenData.
     */
    private boolean allTextSerial(final String code, final HashMap<String, String> hashMap, final SerialPortPrintTable sp) {
        List<PrintData> printDataList = new ArrayList<PrintData>();
        MenuKitchenData mk = new MenuKitchenData();
        PrintData printData = new PrintData();
        String msg = "ESC @";
        printData.setPrintData(msg);
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        msg = "GS V 65 20";
        printData.setPrintData(msg);
        printData.setCommand(true);
        printDataList.add(printData);
        // Starts as "false", so an IOException in the eagle or WTA902 branches leaves a
        // non-success value and the row is marked disconnected.
        String is_result = "false";
        if (sp.getPrintKind().equals("0")) {
            // On these models only the host and baud rate are passed. Other models also pass data
            // bits, parity, stop bits and flow setting from the row.
            if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)) {
                try {
                    is_result = SerialPortPrinter.sendText3(1, sp.getHost(), sp.getBaudrate(), printDataList);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                is_result = SerialPortPrinter.sendText2(sp.getHost(),
                        sp.getBaudrate(), sp.getDatabit(),
                        sp.getParity(), sp.getStopbit(),
                        sp.getFlowbit(), printDataList);
            }

        } else {
            if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)) {
                try {
                    is_result = SerialPortLabelPrinter.sendText3(sp.getHost(),
                            sp.getBaudrate(), printDataList, 2,
                            sp.getChangeWaiterNum(), mk);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                is_result = SerialPortLabelPrinter.sendText(sp.getHost(),
                        sp.getBaudrate(), sp.getDatabit(),
                        sp.getParity(), sp.getStopbit(),
                        sp.getFlowbit(), printDataList, 2,
                        sp.getChangeWaiterNum(), mk);
            }
        }

        // The result is stored under the row's code in the shared map, the same way the network
        // probe reports, and is then read back for the check below.
        hashMap.put(code, is_result);

        while (hashMap.get(code).equals("")) {

        }
        if (hashMap.get(code).equals("success")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 网络打印机相关设置
     */
    private PrinterWebDialog pWebDialog;
    private PrinterWebLabelDialog pWebDialog1;
    private WebPrinterSettingDB webPrinterDB;
    /**
     * Created at the end of initView, after the receiver is registered. Broadcasts are delivered
     * on the main thread, so none is handled before initView finishes.
     */
    Handler handler;


    /**
     * All three network receipt-dialog callbacks reload the network list from its table, redraw it
     * and probe again, whichever button closed the dialog.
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
        adapterWeb.notifyDataSetChanged();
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
     * 串口打印机相关设置
     */


    private Button testConnectToNet;
    private Button testConnectToSerial;
    private SerialPortPrinterSettingAdapter adapter;
    private ListView listView_role_fragment;
    private List<SerialPortPrintTable> itemList;
    private PrinterSerialPortDialog tpsd;
    private SerialPortPrintDB serialPrinterDB;
    private LocalPrinterSettingDB localPrinterDB;

    /**
     * All three serial receipt-dialog callbacks reload the serial list, redraw it and probe again.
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
        adapter.notifyDataSetChanged();
        testPrinterThread();
    }

    @Override
    public void onPrinterSerialPortDialogCancle() {
        itemList.clear();
        itemList.addAll((List) serialPrinterDB.selectAllData());
        adapter.notifyDataSetChanged();
        testPrinterThread();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try, so an unregister failure, for example when the receiver was never
            // registered, is only logged.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result slots shared between worker and probe threads, keyed by printer code. put and get are
     * synchronized so each thread sees the other's writes. Rows with the same code share one slot.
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


    /**
     * The built-in printer dialog's callbacks do nothing; the built-in row is not reloaded or
     * probed again when it closes.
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


    /**
     * type 0 opens a blank network receipt dialog; any other value opens a blank serial receipt
     * dialog. Both start enabled.
     */
    @Override
    public void OnClickWebOrSerialAddDialogSure(int type) {
        if (type == 0) //web
        {
            pWebDialog = PrinterWebDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web, 1);
            WebPrinterSetting printerSetting = new WebPrinterSetting();
            printerSetting.setPrinterName("");
            printerSetting.setHost("");
            // New network receipt rows get print kind "000", which is not the exact "0" that row
            // taps check for.
            printerSetting.setPrintKind("000");
            printerSetting.setPaperType("0");
            printerSetting.setIsUse("true");
            printerSetting.setState("true");
            pWebDialog.setData(printerSetting);
            pWebDialog.setCallBack(PrinterSettingFragment.this);
            pWebDialog.show(getFragmentManager(), "PrinterWebDialog");

        } else {
            // Host is set twice, so the new serial row starts with host "0" rather than an empty
            // host.
            tpsd = PrinterSerialPortDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_serialport, 1);
            SerialPortPrintTable printerSetting = new SerialPortPrintTable();
            printerSetting.setPrinterName("");
            printerSetting.setDeviceName("通用POS58");
            printerSetting.setHost("");
            printerSetting.setPrintKind("000");
            printerSetting.setPaperType("0");
            printerSetting.setHost("0");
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

    /**
     * PrinterType 0 is a receipt printer and 1 a label printer; PortType 0 is network and 1
     * serial. Any other combination opens nothing. Each branch seeds a blank, enabled row and
     * opens the add dialog in mode 1.
     */
    @Override
    public void OnClickAddPrinterTypeDialogSure(int PrinterType, int PortType) {
        if (PrinterType == 0) {
            //POS58
            if (PortType == 0) {
                //网口
                pWebDialog = PrinterWebDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web, 1);
                WebPrinterSetting printerSetting = new WebPrinterSetting();
                printerSetting.setPrinterName("");
                printerSetting.setHost("");
                printerSetting.setPrintKind("000");
                printerSetting.setPaperType("0");
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                pWebDialog.setData(printerSetting);
                pWebDialog.setCallBack(PrinterSettingFragment.this);
                pWebDialog.show(getFragmentManager(), "PrinterWebDialog");

            } else if (PortType == 1) {
                tpsd = PrinterSerialPortDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_serialport, 1);
                SerialPortPrintTable printerSetting = new SerialPortPrintTable();
                printerSetting.setPrinterName("");
                printerSetting.setDeviceName("通用POS58");
                printerSetting.setHost("");
                printerSetting.setPrintKind("000");
                printerSetting.setPaperType("0");
                printerSetting.setHost("0");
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


        } else if (PrinterType == 1) {
            //标签
            if (PortType == 1) {
                // Serial label printer: print kind "1", host "0" as in the receipt case, and the
                // time flag set to 1.
                printerLabelDialog = AddPrinterLabelDialog.newInstance(R.string.str_printer_add, R.layout.dialog_add_label_printer, 1);
                SerialPortPrintTable printerSetting = new SerialPortPrintTable();
                printerSetting.setPrinterName("");
                printerSetting.setDeviceName("");
                printerSetting.setHost("");
                printerSetting.setPrintKind("1");
                printerSetting.setPaperType("0");
                printerSetting.setHost("0");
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

                // Network label printer: print kind "111" with change-waiter count and time flag
                // both set to 1.
                pWebDialog1 = PrinterWebLabelDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web_label, 1);
                WebPrinterSetting printerSetting = new WebPrinterSetting();
                printerSetting.setPrinterName("");
                printerSetting.setHost("");
                printerSetting.setPrintKind("111");
                printerSetting.setPaperType("0");
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                printerSetting.setChangeWaiterNum(1);
                printerSetting.setHasTime(1);
                pWebDialog1.setData(printerSetting);
                pWebDialog1.setCallBack(PrinterSettingFragment.this);
                pWebDialog1.show(getFragmentManager(), "PrinterWebDialog");


            }
        }
    }

    /**
     * True only when the device SDK printer reports ready. Any Throwable, including a missing
     * device library, gives false, and the printer handle is closed in every case once it was
     * obtained.
     */
    public boolean printMiniPOS() {
        Printer prt = null;
        try {
            prt = Printer.newInstance();
            return prt.ready();
        } catch (Throwable e) {
            return false;
        } finally {
            if (prt != null) {
                prt.close();
            }
        }
    }

    /*
     *
     * C960F 打印机状态检测
     *
     */
    public boolean printLKL() {
        // Reads the C960F print device state and treats a state of 0 or 2 as usable. The state is
        // read once for each comparison, and any exception leaves the result false.
        boolean state = false;
        try {
            IPrintDev mIpri = CtFactory.getPrintDev();
            state = mIpri.getPrintState() == 0 || mIpri.getPrintState() == 2;
            Log.e("printer_stateLKL", state + "ddd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }


    /**
     * Returning true consumes every touch on the fragment's root view, so it is not handled
     * further.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
