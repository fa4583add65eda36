/*
 * Keeps a list of serial-port printer records loaded from SerialPortPrintDB and lets the user add,
 * edit and connection-test them. itemList is the single list instance the adapter displays. It is
 * filled from the database in initView and refilled in place after each of the three dialog
 * callbacks, so the list matches the database whenever a dialog closes. Adding a printer opens
 * PrinterSerialPortDialog in mode 1 with a default record, and tapping a row opens it in mode 2
 * with that row's record. Either way this fragment is the dialog's callback. The test button runs
 * allText for each printer on a background thread, records each result in that printer's connect
 * flag, and then posts a redraw to the UI thread.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.SerialPortPrinterSettingAdapter;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.Dialog.PrinterSerialPortDialog;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.obberia.ftrendpos.printer.web.PrintUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机构设置-串口打印机FragmentPrinter
 */
public class PrinterSerialPortSettingFragment extends Fragment implements PrinterSerialPortDialog.PrinterSerialPortDialogListener, View.OnTouchListener {

    /**
     * Holds the dialog most recently opened; each add or row tap replaces it with a new instance.
     */
    private PrinterSerialPortDialog tpsd;
    private Button btn_add;
    private Button btn_back;
    private List<SerialPortPrintTable> itemList;
    private SerialPortPrinterSettingAdapter adapter;
    private ListView listView_role_fragment;
    private SerialPortPrintDB printerDB;

    /**
     * Test state keyed by printer code; the per-printer thread in allText writes an entry and the
     * waiting thread reads it after join.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    private Button testConnectToNet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serial_port_printer_setting, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The database helper must exist before initView, which reads selectAllData from it to
        // fill the list.
        printerDB = new SerialPortPrintDB(getActivity());
        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), getView());

        initView();
    }

    private void initView() {

        btn_add = (Button) getView().findViewById(R.id.button_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is used with the add title here, while the row-tap handler uses mode 2
                // with the set title.
                tpsd = PrinterSerialPortDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_serialport, 1);
                // A new record starts with an empty name, the given device name, print kind "000"
                // and paper type "0". Its host is first set to "" and then overwritten with
                // comType below, so the record reaches the dialog with host "0".
                SerialPortPrintTable printerSetting = new SerialPortPrintTable();
                printerSetting.setPrinterName("");
                printerSetting.setDeviceName("通用POS58");
                printerSetting.setHost("");
                String printKindDefault = "000";
                printerSetting.setPrintKind(printKindDefault);
                String paperType = "0";
                printerSetting.setPaperType(paperType);

                String comType = "0";
                printerSetting.setHost(comType);

                // All six count settings default to 1.
                printerSetting.setBillPrint(1);
                printerSetting.setChangeWaiterNum(1);
                printerSetting.setGetGoodsNum(1);
                printerSetting.setMemMonNum(1);
                printerSetting.setInNum(1);
                printerSetting.setOutNum(1);

                // isUse and state are stored as the string "true", not as booleans.
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                tpsd.setData(printerSetting);
                tpsd.setCallBack(PrinterSerialPortSettingFragment.this);
                tpsd.show(PrinterSerialPortSettingFragment.this.getFragmentManager(), "PrinterSerialPortDialog");


            }
        });
        listView_role_fragment = (ListView) getView().findViewById(R.id.listView_role_fragment);
        itemList = new ArrayList<>();
        itemList.clear();
        // The adapter is built on this same itemList instance, so refilling it in place and
        // calling notifyDataSetChanged is enough to update the rows later.
        itemList.addAll((List) printerDB.selectAllData());
        adapter = new SerialPortPrinterSettingAdapter(itemList);
        adapter.setContext(getActivity());
        listView_role_fragment.setAdapter(adapter);
        listView_role_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record shown in the tapped row is passed to the dialog in mode 2, the edit
                // mode.
                SerialPortPrintTable printerSetting = (SerialPortPrintTable) adapter.getItem(position);
                tpsd = PrinterSerialPortDialog.newInstance(R.string.str_printer_set, R.layout.dialog_printer_setting_serialport, 2);
                tpsd.setData(printerSetting);
                tpsd.setCallBack(PrinterSerialPortSettingFragment.this);
                tpsd.show(PrinterSerialPortSettingFragment.this.getFragmentManager(), "PrinterSerialPortDialog");
            }
        });
        testConnectToNet = (Button) getView().findViewById(R.id.button1);
        testConnectToNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a toast is shown and no printer is tested.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    String state = "未连接网络";
                    Toast.makeText(getActivity(), state, Toast.LENGTH_SHORT).show();
                } else {

                    // The printers are tested on a worker thread over a copy of the list, and
                    // the redraw is posted back to the UI thread.
                    final List<SerialPortPrintTable> printers = new ArrayList<SerialPortPrintTable>(itemList);
                    new Thread() {
                        @Override
                        public void run() {
                            // Each code is reset to "" before allText, which waits for its test to
                            // finish. Printers are tested one after another, so rows with the same
                            // code reuse one key without clashing.
                            for (SerialPortPrintTable serialPortPrintTable : printers) {
                                hashMap.put(serialPortPrintTable.getCode(), "");
                                // allText blocks this worker until the per-printer thread ends, so
                                // three printers are tested as three separate threads, one after
                                // another.
                                boolean result = allText(serialPortPrintTable.getCode(), hashMap, serialPortPrintTable.getHost());
                                if (result) {
                                    // The copied list holds references to the same record objects
                                    // as itemList, so the flag set here is what the adapter's rows
                                    // display.
                                    serialPortPrintTable.setConnect(true);
                                } else {
                                    serialPortPrintTable.setConnect(false);
                                }
                            }

                            // Re-setting the same adapter makes the ListView rebuild every row, so
                            // the new connect flags appear; post is needed because views may only
                            // be touched on the UI thread.
                            listView_role_fragment.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView_role_fragment.setAdapter(adapter);
                                }
                            });
                        }
                    }.start();
                }
            }
        });

    }

    /**
     * Runs the same per-printer tests directly on the calling thread, so the caller waits for
     * every test before the list is redrawn. The network check here uses ContextUtil.isConnect
     * rather than NetUtils.
     */
    private void testConnect() {
        if (!ContextUtil.isConnect()) {
            String state = "未连接网络";
            Toast.makeText(getActivity(), state, Toast.LENGTH_SHORT).show();
        } else {

            for (SerialPortPrintTable webPrinterSetting : itemList) {
                hashMap.put(webPrinterSetting.getCode(), "");
                boolean result = allText(webPrinterSetting.getCode(), hashMap, webPrinterSetting.getHost());
                if (result) {
                    webPrinterSetting.setConnect(true);
                } else {
                    webPrinterSetting.setConnect(false);
                }
            }

            listView_role_fragment.setAdapter(adapter);
        }
    }


    /**
     * OK, Mid and Cancel all reload identically from the database, so the list reflects the stored
     * records whichever button closed the dialog.
     */
    @Override
    public void onPrinterSerialPortDialogOK() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrinterSerialPortDialogMid() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrinterSerialPortDialogCancle() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Starts a thread that tests the host, then waits for that thread to finish storing its state
     * under hashMapKey. If the state is null the check throws. The result is true only for the
     * exact string "succsece".
     */
    private boolean allText(final String hashMapKey, final HashMap<String, String> printerIsOn, final String host) {
        Thread tester = new Thread() {
            @Override
            public void run() {
                String state = PrintUtil.testConnect(host, getActivity());
                printerIsOn.put(hashMapKey, state);
            }
        };
        tester.start();
        //wait
        try {
            tester.join();
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for code further up the stack.
            Thread.currentThread().interrupt();
        }
        return printerIsOn.get(hashMapKey).equals("succsece");
    }

    /**
     * Consuming every touch keeps taps on this screen from reaching the printer menu added beneath
     * it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
