/*
 * Manages network printer settings: it lists rows from WebPrinterSettingDB, opens
 * ExternalPrinterSettingDialog to add or edit a row, and checks which printers answer a test
 * connection. onActivityCreated creates printerDB before initView, because initView needs both
 * getView() and the database, and then starts a test. Each dialog callback reloads itemList in
 * place from the database and notifies the adapter, which holds that same list. The test runs on a
 * background thread that marks each printer with setConnect and then posts a rebind to the UI
 * thread.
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
import com.obberia.ftrendpos.Dialog.ExternalPrinterSettingDialog;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.obberia.ftrendpos.printer.web.PrintUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//外接打印机
public class ExternalPrinterSettingFragment extends Fragment implements ExternalPrinterSettingDialog.ExternalPrinterSettingDialogListener, View.OnTouchListener {
    private WebPrinterSettingDB printerDB;
    private List<WebPrinterSetting> itemList;
    private ListView listView_role_fragment;
    private Button btn_add;
    private ExternalPrinterSettingDialog tpsd;
    private ExternalPrinterSettingAdapter adapter;
    private Button testConnectToNet;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_printer_setting, container, false);
        // onTouch always returns true, so touches on this view end here and do not reach views
        // behind it.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before initView, which loads the list from it.
        printerDB = new WebPrinterSettingDB(getActivity());
        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), getView());
        initView();
        // testConnect copies itemList, so it runs after initView has filled the list.
        testConnect();
    }

    private void initView() {
        btn_add = (Button) getView().findViewById(R.id.button_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tpsd = ExternalPrinterSettingDialog.newInstance(R.string.str_printer_add, R.layout.dialog_config_external_printer_setting, 1);
                // The add dialog gets a new WebPrinterSetting with blank name and host and set
                // values for kind, paper type, use and state, so it has a complete object to edit.
                WebPrinterSetting wps = new WebPrinterSetting();
                wps.setPrinterName("");
                wps.setHost("");
                wps.setPrintKind("000");
                wps.setPaperType("0");
                wps.setIsUse("true");
                wps.setState("true");
                tpsd.setData(wps);
                // The fragment registers itself as the callback, so the OK, mid and cancel methods
                // below reload the list when the dialog closes.
                tpsd.setCallBack(ExternalPrinterSettingFragment.this);
                tpsd.show(getFragmentManager(), "ExternalPrinterSettingDialog");
            }
        });
        listView_role_fragment = (ListView) getView().findViewById(R.id.listView_role_fragment);
        itemList = new ArrayList<>();
        itemList.clear();
        // selectAllData's result is added through a raw List, so the element type is not checked
        // until the cast in the item click handler.
        itemList.addAll((List) printerDB.selectAllData());
        adapter = new ExternalPrinterSettingAdapter(itemList);
        adapter.setContext(getActivity());
        listView_role_fragment.setAdapter(adapter);
        listView_role_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("", "--------------------------------");
                // The edit dialog receives the row's object exactly as the adapter returns it for
                // that position.
                WebPrinterSetting wps = (WebPrinterSetting) adapter.getItem(position);
                tpsd = ExternalPrinterSettingDialog.newInstance(R.string.str_printer_set, R.layout.dialog_config_external_printer_setting, 2);
                tpsd.setData(wps);
                tpsd.setCallBack(ExternalPrinterSettingFragment.this);
                tpsd.show(getFragmentManager(), "ExternalPrinterSettingDialog");
            }
        });
        testConnectToNet = (Button) getView().findViewById(R.id.button1);
        testConnectToNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testConnect();
                // The toast appears right after the test starts, because testConnect starts its
                // thread and returns without waiting.
                Toast.makeText(getActivity(), "正在测试连接，请稍等...", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void testConnect() {
        // This message is shown only when there is no network connection; otherwise the method
        // starts the worker and returns.
        String state = "未连接网络";
        if (NetUtils.isNetworkConnected(getActivity())) {
            // The printers are tested on a worker thread over a copy of the list, and the redraw
            // is posted back to the UI thread.
            final List<WebPrinterSetting> printers = new ArrayList<WebPrinterSetting>(itemList);
            new Thread() {
                @Override
                public void run() {
                    for (WebPrinterSetting wprinter : printers) {
                        // The entry is reset to "" first. If the wait in allText is interrupted
                        // before the test writes its result, the lookup then reads "" and the
                        // printer is marked as not connected, instead of keeping an older result.
                        hashMap.put(wprinter.getCode(), "");
                        if (allText(wprinter.getCode(), hashMap, wprinter.getHost())) {
                            wprinter.setConnect(true);
                        } else {
                            wprinter.setConnect(false);
                        }
                    }
                    // The list copy is shallow, so setConnect changes the same objects the adapter
                    // shows. Posting the rebind runs it on the UI thread, which is what redraws
                    // the rows with their new states.
                    listView_role_fragment.post(new Runnable() {
                        @Override
                        public void run() {
                            listView_role_fragment.setAdapter(adapter);
                        }
                    });
                }
            }.start();
            return;
        } else {
            Toast.makeText(getActivity(), state, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onExternalPrinterSettingDialogOK() {
        // Like the two callbacks below, this reloads every row from the database into the same
        // list object and notifies the adapter.
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExternalPrinterSettingDialogMid() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExternalPrinterSettingDialogCancle() {
        itemList.clear();
        itemList.addAll((List) printerDB.selectAllData());
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps each printer code to the result string from its latest test; allText and its worker
     * threads write to it.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    /**
     * Runs PrintUtil.testConnect on a new thread and uses join to wait for it, so the caller (the
     * testing thread in testConnect) checks printers one at a time. Returns true only when the
     * stored result equals the literal "succsece". If the wait is interrupted, the interrupt flag
     * is set again and whatever is stored at that moment is read.
     */
    private boolean allText(final String code, final HashMap<String, String> hashMap, final String host) {
        Thread worker = new Thread() {
            @Override
            public void run() {
                hashMap.put(code, PrintUtil.testConnect(host, getActivity()));
            }
        };
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (hashMap.get(code).equals("succsece"))
            return true;
        else
            return false;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
