/*
 * Keeps a list of network printer records loaded from WebPrinterSettingDB and lets the user add,
 * edit and connection-test them. itemList is the one list instance the adapter shows. initView
 * fills it, and each of the three dialog callbacks refills it in place from the database and
 * notifies the adapter. Adding a printer opens PrinterWebDialog in mode 1 with a default record,
 * and tapping a row opens it in mode 2 with that row's record. Testing starts in testConnect,
 * which loops over a copy of the list on a background thread, sets each record's connect flag from
 * allText, and posts the redraw to the UI thread.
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

import com.obberia.ftrendpos.Adapt.ExternalPrinterSettingAdapter;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.PrinterWebDialog;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.obberia.ftrendpos.printer.web.PrintUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机构设置-网口打印机Fragment
 */
public class PrinterWebSettingFragment extends Fragment implements PrinterWebDialog.PrinterWebDialogListener, View.OnTouchListener {

    private PrinterWebDialog tpsd;
    private Button btn_add;
    private Button btn_back;
    private List<WebPrinterSetting> itemList;
    private ExternalPrinterSettingAdapter adapter;
    private ListView listView_role_fragment;
    private WebPrinterSettingDB printerDB;

    /**
     * Test state keyed by printer code; each entry is reset to "" before its test and then filled
     * by the thread started in allText.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    private Button testConnectToNet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_external_printer_setting, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before initView because initView loads the list through selectAllData.
        printerDB = new WebPrinterSettingDB(getActivity());
        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), getView());

        initView();
    }

    private void initView() {

        btn_add = (Button) getView().findViewById(R.id.button_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 1 with the add title opens the dialog for a new printer; row taps use mode
                // 2 with the set title.
                tpsd = PrinterWebDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web, 1);
                WebPrinterSetting printerSetting = new WebPrinterSetting();
                // A new record has an empty name and host, print kind "000", paper type "0", and
                // isUse and state both "true" as strings.
                printerSetting.setPrinterName("");
                printerSetting.setHost("");
                String printKindDefault = "000";
                printerSetting.setPrintKind(printKindDefault);
                String paperType = "0";
                printerSetting.setPaperType(paperType);
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                tpsd.setData(printerSetting);
                tpsd.setCallBack(PrinterWebSettingFragment.this);
                tpsd.show(PrinterWebSettingFragment.this.getFragmentManager(), "PrinterWebDialog");


            }
        });
        listView_role_fragment = (ListView) getView().findViewById(R.id.listView_role_fragment);
        itemList = new ArrayList<>();
        itemList.clear();
        // The adapter holds this same itemList instance, so refilling it in place and calling
        // notifyDataSetChanged updates the rows.
        itemList.addAll((List) printerDB.selectAllData());
        adapter = new ExternalPrinterSettingAdapter(itemList);
        adapter.setContext(getActivity());
        listView_role_fragment.setAdapter(adapter);
        listView_role_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("", "--------------------------------");
                // Hands the tapped row's record to the dialog in mode 2.
                WebPrinterSetting printerSetting = (WebPrinterSetting) adapter.getItem(position);
                tpsd = PrinterWebDialog.newInstance(R.string.str_printer_set, R.layout.dialog_printer_setting_web, 2);
                tpsd.setData(printerSetting);
                tpsd.setCallBack(PrinterWebSettingFragment.this);
                tpsd.show(PrinterWebSettingFragment.this.getFragmentManager(), "PrinterWebDialog");
            }
        });
        testConnectToNet = (Button) getView().findViewById(R.id.button1);
        testConnectToNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // testConnect returns once the tests have started, so this toast appears while
                // they run.
                testConnect();
                Toast.makeText(getActivity(), "正在测试连接，请稍等...", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void testConnect() {
        // With no network only a toast is shown; no thread is started and the flags keep their old
        // values.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            String state = "未连接网络";
            Toast.makeText(getActivity(), state, Toast.LENGTH_SHORT).show();
        } else {

            // The printers are tested on a worker thread over a copy of the list, and the redraw
            // is posted back to the UI thread.
            final List<WebPrinterSetting> printers = new ArrayList<WebPrinterSetting>(itemList);
            new Thread() {
                @Override
                public void run() {
                    // Each allText call waits for its own thread, so the printers are tested
                    // strictly one after another, and a printer whose test hangs delays every
                    // later one.
                    for (WebPrinterSetting webPrinterSetting : printers) {
                        hashMap.put(webPrinterSetting.getCode(), "");
                        boolean result = allText(webPrinterSetting.getCode(), hashMap, webPrinterSetting.getHost());
                        if (result) {
                            // The copy made above shares its record objects with itemList, so this
                            // flag is what the adapter displays.
                            webPrinterSetting.setConnect(true);
                        } else {
                            webPrinterSetting.setConnect(false);
                        }
                    }

                    // Setting the same adapter again forces the ListView to rebuild its rows with
                    // the new flags; post runs this on the UI thread, as view changes require.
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


    /**
     * All three callbacks reload the full list from the database in the same way, so the outcome
     * does not depend on which dialog button was pressed.
     */
    @Override
    public void onPrinterWebDialogOK() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrinterWebDialogMid() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrinterWebDialogCancle() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Waits on the calling thread until the worker has stored its state. A null state throws.
     * Only "succsece" counts as connected.
     */
    private boolean allText(final String hashMapKey, final HashMap<String, String> printerIsOn, final String host) {
        Thread worker = new Thread() {
            @Override
            public void run() {
                String state = PrintUtil.testConnect(host, getActivity());
                printerIsOn.put(hashMapKey, state);
            }
        };
        worker.start();
        //wait
        try {
            worker.join();
        } catch (InterruptedException e) {
            // The interrupt flag, cleared by the catch, is restored for code further up the stack.
            Thread.currentThread().interrupt();
        }
        return printerIsOn.get(hashMapKey).equals("succsece");
    }

    /**
     * Every touch on the root view is consumed so that it does not reach the menu fragment added
     * beneath this one.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
