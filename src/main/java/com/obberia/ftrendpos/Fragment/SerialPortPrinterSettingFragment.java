/*
 * Lists the serial-port printers stored in SerialPortPrintDB, lets the user add or edit one
 * through SerialPortPrinterSettingDialog, and can test each printer's connection.
 * onActivityCreated opens the database, and initView wires the add button, the list and the test
 * button to the shared itemList and adapter. The add and edit paths show the same dialog with this
 * fragment as callback, and each of the three dialog callbacks reloads itemList from the database
 * and notifies the adapter. The connection test runs on a background thread, calls allText for
 * each printer to flag it connected or not, then posts a list redraw to the UI thread.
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
import com.obberia.ftrendpos.Dialog.SerialPortPrinterSettingDialog;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.obberia.ftrendpos.printer.web.PrintUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SerialPortPrinterSettingFragment extends Fragment implements SerialPortPrinterSettingDialog.SerialPortPrinterSettingDialogListener, View.OnTouchListener {
    private SerialPortPrintDB printerDB;
    private List<SerialPortPrintTable> itemList;
    private SerialPortPrinterSettingAdapter adapter;
    private Button btn_add;
    private Button btn_back;
    private Button testConnectToNet;

    private ListView listView_role_fragment;
    private SerialPortPrinterSettingDialog tpsd;
    /**
     * Maps a printer code to the latest result string from PrintUtil.testConnect; allText writes
     * each entry and reads it back, and callers reset the entry to an empty string before each
     * test.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();

    public SerialPortPrinterSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serial_port_printer_setting, container, false);
        // Routes every touch that reaches the root view to onTouch.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The database object must exist before initView, which loads the list from it.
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
                // The add path passes 1 as the last argument, while the edit path below passes 2.
                tpsd = SerialPortPrinterSettingDialog.newInstance(R.string.str_printer_add, R.layout.dialog_config_serialport_printer_setting, 1);
                // A new record prefilled with defaults: an empty name, device name "通用POS58",
                // print kind "000", paper type "0", every count field set to 1 and both flags set
                // to "true".
                SerialPortPrintTable webPrinterSetting = new SerialPortPrintTable();
                webPrinterSetting.setPrinterName("");
                webPrinterSetting.setDeviceName("通用POS58");
                webPrinterSetting.setHost("");
                String printKind = "000";
                webPrinterSetting.setPrintKind(printKind);
                String paperType = "0";
                webPrinterSetting.setPaperType(paperType);
                String comType = "0";
                webPrinterSetting.setHost(comType);
                webPrinterSetting.setBillPrint(1);
                webPrinterSetting.setChangeWaiterNum(1);
                webPrinterSetting.setGetGoodsNum(1);
                webPrinterSetting.setMemMonNum(1);
                webPrinterSetting.setInNum(1);
                webPrinterSetting.setOutNum(1);
                webPrinterSetting.setIsUse("true");
                webPrinterSetting.setState("true");
                tpsd.setData(webPrinterSetting);
                tpsd.setCallBack(SerialPortPrinterSettingFragment.this);
                tpsd.show(getFragmentManager(), "SerialPortPrinterSettingDialog");
            }
        });
        listView_role_fragment = (ListView) getView().findViewById(R.id.listView_role_fragment);
        // The dialog callbacks refill this same list in place and call notifyDataSetChanged on the
        // adapter built from it, instead of creating a new adapter.
        itemList = new ArrayList<SerialPortPrintTable>();
        itemList.clear();
        itemList.addAll(printerDB.selectAllData());
        adapter = new SerialPortPrinterSettingAdapter(itemList);
        adapter.setContext(getActivity());
        listView_role_fragment.setAdapter(adapter);

        listView_role_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's stored record is handed to the dialog as it is, so editing
                // starts from the saved values.
                SerialPortPrintTable info = (SerialPortPrintTable) adapter.getItem(position);
                tpsd = SerialPortPrinterSettingDialog.newInstance(R.string.str_printer_set, R.layout.dialog_config_serialport_printer_setting, 2);
                tpsd.setData(info);
                tpsd.setCallBack(SerialPortPrinterSettingFragment.this);
                tpsd.show(getFragmentManager(), "SerialPortPrinterSettingDialog");
            }
        });
        testConnectToNet = (Button) getView().findViewById(R.id.button1);
        testConnectToNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network only a toast is shown and no printer is tested.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    Toast.makeText(getActivity(), "未连接网络", Toast.LENGTH_SHORT).show();
                } else {
                    // The printers are tested on a worker thread over a copy of the list, and
                    // the redraw is posted back to the UI thread.
                    final List<SerialPortPrintTable> printers = new ArrayList<SerialPortPrintTable>(itemList);
                    new Thread() {
                        @Override
                        public void run() {
                            // Printers are tested one after another because allText blocks until
                            // its own worker finishes, so n printers take the sum of their test
                            // times.
                            for (SerialPortPrintTable info : printers) {

                                // Resetting the entry to an empty string first means that if the
                                // test thread ends without storing a result, allText reads the
                                // empty string and reports failure rather than an earlier success.
                                hashMap.put(info.getCode(), "");
                                if (allText(info.getCode(), hashMap, info.getHost())) {

                                    // The copied list holds the same record objects as itemList,
                                    // so the flag set here changes the rows the adapter draws.
                                    info.setConnect(true);
                                } else {
                                    info.setConnect(false);
                                }

                            }
                            // Setting the adapter again makes the ListView rebuild its rows; post
                            // moves that onto the UI thread, since views may not be touched from
                            // this worker thread.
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
     * Runs the same per-printer test as the test button, but on the calling thread, checks the
     * network through ContextUtil.isConnect instead, and redraws by resetting the adapter
     * directly.
     */
    private void testConnect() {
        if (!ContextUtil.isConnect()) {
            Toast.makeText(getActivity(), "未连接网络", Toast.LENGTH_SHORT).show();
        } else {
            for (SerialPortPrintTable info : itemList) {

                hashMap.put(info.getCode(), "");
                if (allText(info.getCode(), hashMap, info.getHost())) {

                    info.setConnect(true);
                } else {
                    info.setConnect(false);
                }

            }
            listView_role_fragment.setAdapter(adapter);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onSerialPortPrinterSettingDialogOK() {
        // All three dialog callbacks do this same reload, so whichever button closes the dialog,
        // the list is rebuilt from the stored rows.
        itemList.clear();
        itemList.addAll(printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSerialPortPrinterSettingDialogMid() {
        itemList.clear();
        itemList.addAll(printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSerialPortPrinterSettingDialogCancle() {
        itemList.clear();
        itemList.addAll(printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }


    // Runs the connection test on a worker thread and waits until it stores a result for the code.
    private boolean allText(final String code, final HashMap<String, String> hashMap, final String host) {
        Thread worker = new Thread() {
            @Override
            public void run() {
                hashMap.put(code, PrintUtil.testConnect(host, getActivity()));
            }
        };
        worker.start();
        try {
            // join blocks the caller until the test ends, making the method synchronous; called on
            // the UI thread it would freeze the screen for the whole test.
            worker.join();
        } catch (InterruptedException e) {
            // After an interrupt the flag is restored and the method goes on to read the map,
            // which may still hold the empty string placed before the test, and that counts as
            // failure.
            Thread.currentThread().interrupt();
        }
        // Returns true only when the stored result is exactly "succsece"; any other value counts
        // as a failed connection.
        if (hashMap.get(code).equals("succsece")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view, so taps on empty areas do not
        // reach views behind this fragment.
        return true;
    }
}
