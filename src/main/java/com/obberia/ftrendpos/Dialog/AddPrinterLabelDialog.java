/*
 * Edits or creates one serial-port label printer row. setData supplies the row that seeds the
 * form, and onCreateDialog inflates the layout and runs initView to bind every control. Choices
 * are kept partly in fields (the four hasStore flags, serial settings, typeDirection, device) and
 * partly in button tags "1"/"0". The save handler reads both back into a new row, inserted when
 * showMode is 1 and otherwise updated under the existing code, then rewrites the takeaway printer
 * entry in PosConfig. The test button prints a sample on a background thread whose result reaches
 * the UI through handler.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import android_serialport_api.SerialPortFinder;

import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.serialPort.SerialPortLabelPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself so that the left-margin and top-blank stepper buttons,
 * registered in initView, share the single onClick switch below.
 */
public class AddPrinterLabelDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Used after a save to call updateConfigPosData; onCreateDialog creates it from the hosting
     * activity.
     */
    private CashierFunc cashierFunc;
    private View view;
    private Button button_save;
    private Button btn_cancel;
    private Button btn_delete;
    private Button btn_test;

    private Button blackline_add;
    private Button blackline_sub;
    private Button blackline_result;

    private Button leftMarginadd;
    private Button leftMarginSub;
    private Button leftMarginResult;

    private Button btn_fx_normal;
    private Button btn_fx_f;

    private Button button_model1;
    private Button paperEight;
    private Button paperFive;
    private Button paperSix;

    /**
     * Print direction passed to the label printer by testPrinter: 1 when btn_fx_normal is chosen
     * and 0 when btn_fx_f is. initView seeds it from the row's getChangeWaiterNum, and the save
     * handler stores the same choice from the button tags.
     */
    int typeDirection;

    SerialPortFinder mSerialPortFinder;
    private EditText editName;
    String[] datas;
    private String[] newDatas;
    String name;
    private SerialPortPrintTable printer;
    /**
     * Serial printer table access: it generates codes and inserts or updates rows on save, and
     * deletes rows from the delete button.
     */
    private SerialPortPrintDB printerDB;
    private Spinner spinner_com;
    private ViewGroup linearLayout;

    /**
     * Device model name written to the row on save. It is assigned only when the stored device
     * name contains the model text or when button_model1 is pressed.
     */
    private String addNewName;
    /**
     * These five serial settings are set together with addNewName by the same two code paths;
     * until then they keep the int default 0. They are saved into the row and passed to the test
     * print.
     */
    int baudrate;
    int databit;
    int parity;
    int stopbit;
    int flowbit;
    /**
     * Current spinner label, which may be a renamed "COM1"/"COM2" entry rather than a device path;
     * testPrinter sends to this value.
     */
    String device;
    /**
     * Built at the end of initView on the UI thread, so messages sent from the test thread are
     * handled there: what 2 means success, what 0 means failure.
     */
    Handler handler;
    /**
     * Must be set before save or delete is pressed, because both handlers call it directly.
     */
    private AddPrinterLabelDialogListener callBack;
    private EditText storeName;
    private EditText storeRemark1;
    private EditText storeRemark2;

    private CheckBox hasfirmName;       //是否有商户名称
    private CheckBox hasfirmTime;       //是否有打印时间
    private CheckBox hasfirmRemark1;    //是否有备注1
    private CheckBox hasfirmRemark2;    //是否有备注2
    /**
     * Each flag is 0 or 1 and is copied into the row on save. Their sum is what canSelect and
     * checkPaperType test against the three-item limit.
     */
    private int hasStoreName = 0;
    private int hasStoreTime = 1; //是否有打印时间
    private int hasStoreRemark1 = 0;
    private int hasStoreRemark2 = 0;
    /**
     * 1 means the save inserts a new row; any other value updates the row given to setData, and 2
     * also shows the delete button.
     */
    private int showMode = 1;
    private CheckBox wmCheckBox;
    /**
     * Mirrors wmCheckBox; when true on save, this printer becomes the takeaway printer in the
     * config.
     */
    private boolean isEnableWM = false;

    /**
     * Must be called before the dialog is created, because initView reads printer's name, host,
     * device name and paper type without a null check, even when showMode is 1. The four flags are
     * copied here so the checkbox seeding in initView finds them already at 1.
     */
    public void setData(SerialPortPrintTable printer){
        this.printer = printer;
        hasStoreName = printer.getHasShopName();
        hasStoreTime = printer.getHasTime();
        hasStoreRemark1 = printer.getHasRemark1();
        hasStoreRemark2 = printer.getHasRemark2();
    }

    public void setCallBack(AddPrinterLabelDialogListener callBack) {
        this.callBack = callBack;
    }

    /**
     * onAddPrinterLabelDialogOK runs after a successful save and onAddPrinterLabelDialogMid after
     * a delete.
     */
    public interface AddPrinterLabelDialogListener {
        void onAddPrinterLabelDialogOK();

        void onAddPrinterLabelDialogCancle();

        void onAddPrinterLabelDialogMid();
    }

    /**
     * Shown by the test button. It is dismissed either by handler when the test thread reports, or
     * by the 4-second timeout in testPrinter if still showing.
     */
    ProgressDialog pd;

    /**
     * PosConfig row read under the key "config.printer.wmPriter". Its config text has the form
     * "SER,<printer code>" when a serial printer is the takeaway printer.
     */
    PosConfig wmPriterConfig;


    /**
     * r_id is the layout that onCreateDialog inflates, and showMode selects insert (1) or edit
     * (2). Both are carried in the fragment arguments so they are available when the dialog is
     * built.
     */
    public static AddPrinterLabelDialog newInstance(int title,int r_id,int showMode) {
        AddPrinterLabelDialog frag = new AddPrinterLabelDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        args.putInt("showMode", showMode);
        frag.setArguments(args);
        return frag;
    }

    /**
     * printerDB, showMode, cashierFunc and wmPriterConfig are all set before initView runs,
     * because initView and the listeners it installs read them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        printerDB = new SerialPortPrintDB(getActivity());

        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        showMode = getArguments().getInt("showMode");
        cashierFunc = new CashierFunc(getActivity());

        wmPriterConfig = new CashierFunc(getActivity()).selectConfigData("config.printer.wmPriter");

        // Inflated without a parent; every findViewById in initView searches this view, so the
        // layout given by r_id must contain all the ids used there.
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black2_dialog);
        dlg.setContentView(view);


        linearLayout = (LinearLayout)view.findViewById(R.id.layout_button);

        initView();

        ContextUtil.hideSystemKeyBoard(getActivity(),view);

        return dlg;
    }



    /**
     * Binds all controls and seeds them from printer. Each checkbox listener is installed before
     * the seeding calls setChecked, so seeding runs those listeners; because setData has already
     * set the matching flag to 1, their "!= 1" guard skips canSelect, whose paper tag is not yet
     * set at that point. The paper and direction tags are assigned here before any save can run.
     */
    private void initView() {
        button_save = (Button) view.findViewById(R.id.button_save);
        editName = (EditText) view.findViewById(R.id.printer_name);
        spinner_com = (Spinner) view.findViewById(R.id.spinner_com);
        btn_test = (Button) view.findViewById(R.id.button_test);
        button_model1 = (Button) view.findViewById(R.id.button32);
        paperEight = (Button) view.findViewById(R.id.button29);
        paperFive = (Button) view.findViewById(R.id.button28);
        paperSix = (Button) view.findViewById(R.id.button60mm);
        btn_fx_normal = (Button) view.findViewById(R.id.button48);
        btn_fx_f = (Button) view.findViewById(R.id.button49);

        leftMarginSub = (Button) view.findViewById(R.id.lab_printer_leftmargin_subtract);
        leftMarginResult = (Button) view.findViewById(R.id.lab_printer_leftmargin_result);
        leftMarginadd = (Button) view.findViewById(R.id.lab_printer_leftmargin_add);
        leftMarginSub.setOnClickListener(this);
        leftMarginadd.setOnClickListener(this);

        blackline_sub = (Button) view.findViewById(R.id.blackline_subtract);
        blackline_result = (Button) view.findViewById(R.id.blackline_result);
        blackline_add = (Button) view.findViewById(R.id.blackline_add);
        blackline_sub.setOnClickListener(this);
        blackline_add.setOnClickListener(this);

        hasfirmName = (CheckBox)view.findViewById(R.id.cb_name_firm);
        hasfirmTime = (CheckBox)view.findViewById(R.id.cb_time_firm);
        hasfirmRemark1 = (CheckBox)view.findViewById(R.id.cb_remark1_firm);
        hasfirmRemark2 = (CheckBox)view.findViewById(R.id.cb_remark2_firm);

        // Unchecking clears the flag. Checking sets it only if canSelect allows it; when refused,
        // canSelect unchecks the box, which re-enters this listener with isChecked false and keeps
        // the flag at 0. Example: name, time and remark1 are set (sum 3) and paper is not "3";
        // checking this box is refused and the flag stays 0.
        hasfirmName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreName = 0;
                }else {
                    if (hasStoreName != 1) {
                        if (canSelect(hasfirmName)) {
                            hasStoreName = 1;
                        }
                    }
                }
            }
        });

        // Same rule as the name box, applied to the time flag.
        hasfirmTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreTime = 0;
                }else {
                    if (hasStoreTime != 1) {
                        if (canSelect(hasfirmTime)) {
                            hasStoreTime = 1;
                        }
                    }
                }
            }
        });

        // Same rule as the name box, applied to the first remark flag.
        hasfirmRemark1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreRemark1 = 0;
                }else {
                    if (hasStoreRemark1 != 1) {
                        if (canSelect(hasfirmRemark1)) {
                            hasStoreRemark1 = 1;
                        }
                    }
                }
            }
        });

        // Same rule as the name box, applied to the second remark flag.
        hasfirmRemark2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreRemark2 = 0;
                }else {
                    if (hasStoreRemark2 != 1) {
                        if (canSelect(hasfirmRemark2)) {
                            hasStoreRemark2 = 1;
                        }
                    }
                }
            }
        });
        storeName = (EditText)view.findViewById(R.id.et_firm_name);
        storeRemark1 = (EditText)view.findViewById(R.id.et_firm_remark1);
        storeRemark2 = (EditText)view.findViewById(R.id.et_firm_remark2);

        // Text fields are filled only for flags that are 1 and values that are non-empty;
        // getShopName, getRemark1 and getRemark2 must return non-null in that case.
        if (printer != null) {
            // The stored ints are written as text, because the stepper buttons and the save
            // handler parse them back with Integer.valueOf.
            blackline_result.setText(printer.getTopBlank()+"");
            leftMarginResult.setText(printer.getLeftMargin() + "");

            if(hasStoreName == 1){
                hasfirmName.setChecked(true);
                if(!printer.getShopName().isEmpty()){
                    storeName.setText(printer.getShopName());
                }
            }
            if(hasStoreTime == 1){
                hasfirmTime.setChecked(true);
            }else{
                hasfirmTime.setChecked(false);
            }
            if(hasStoreRemark1 == 1) {
                hasfirmRemark1.setChecked(true);
                if(!printer.getRemark1().isEmpty()){
                    storeRemark1.setText(printer.getRemark1());
                }
            }
            if(hasStoreRemark2 == 1) {
                hasfirmRemark2.setChecked(true);
                if(!printer.getRemark2().isEmpty()){
                    storeRemark2.setText(printer.getRemark2());
                }
            }
        }



        btn_cancel = (Button) view.findViewById(R.id.button_cancel);
        btn_delete = (Button) view.findViewById(R.id.button_delete);
        wmCheckBox = (CheckBox) view.findViewById(R.id.wmCheckBox);

        // The box is touched only when the config contains "SER", has a comma, and has at least
        // one character after the first comma. The text after that comma is compared with this
        // printer's code; for example "SER,12" checks the box for code "12". If any test fails,
        // the box keeps its layout default.
        if(wmPriterConfig!=null&&wmPriterConfig.getConfig().contains("SER")
                &&wmPriterConfig.getConfig().indexOf(",")>-1
                &&wmPriterConfig.getConfig().indexOf(",")+1<wmPriterConfig.getConfig().length()){
            String code = wmPriterConfig.getConfig().substring(wmPriterConfig.getConfig().indexOf(",")+1,wmPriterConfig.getConfig().length());
            if(code!=null&&code.equals(printer.getCode())){
                wmCheckBox.setChecked(true);
            }else {
                wmCheckBox.setChecked(false);
            }
        }
        // Captures the seeded state, because the listener installed next only reports later
        // changes.
        isEnableWM = wmCheckBox.isChecked();

        wmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isEnableWM = b;
            }
        });

        // Closes without calling back, so nothing is saved.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Checks that the name is not blank and that one paper tag is "1", then builds a fresh row
        // from the form, writes it, updates the takeaway config and notifies callBack.
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editName.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "打印机名称不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // initView gives every paper button a tag, so the null test only matters if
                    // that ever changes. The next test catches a row whose paper type was not "1",
                    // "2" or "3" and a user who never picked a paper; in that case all tags are
                    // "0".
                    if (paperEight.getTag() == null && paperFive.getTag() == null && paperSix.getTag() == null) {
                        Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                    } else if ((paperEight.getTag()).equals("0") && (paperFive.getTag()).equals("0") && (paperSix.getTag()).equals("0")) {
                        Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                    } else {

                        SerialPortPrintTable printerSetting;
                        printerSetting = new SerialPortPrintTable();
                        // A new code is generated even when editing; the edit branch below
                        // replaces it with the existing code before updating.
                        printerSetting.setCode(printerDB.autoCode());
                        printerSetting.setPrinterName(editName.getText().toString().trim());
                        printerSetting.setPrintKind("1");


                        // Maps the selected paper button to the stored code: paperEight gives "1"
                        // (the 50*30 size in checkPaperType's alert), paperFive gives "2" (40*30),
                        // and paperSix gives "3". These are the same codes initView reads back.
                        String paperType = "";

                        if ("1".equals(paperEight.getTag())) {
                            paperType = "1";
                        } else {
                            if ("1".equals(paperFive.getTag())) {
                                paperType = "2";
                            } else {
                                if ("1".equals(paperSix.getTag())) {
                                    paperType = "3";
                                }
                            }
                        }

                        // Defaults to 1 if neither direction tag is "1". The value is stored as
                        // ChangeWaiterNum, which initView reads into typeDirection the next time
                        // the dialog opens.
                        int typeDir = 1;
                        if ("1".equals(btn_fx_normal.getTag())) {
                            typeDir = 1;
                        } else {
                            if ("1".equals(btn_fx_f.getTag())) {
                                typeDir = 0;
                            }
                        }


                        Log.e("parperType_save", paperType);
                        printerSetting.setPaperType(paperType);
                        // Fixed values for settings this dialog does not expose, so every save
                        // overwrites them with these constants.
                        printerSetting.setBillPrint(1);
                        printerSetting.setChangeWaiterNum(typeDir);
                        printerSetting.setMemMonNum(1);
                        printerSetting.setGetGoodsNum(1);
                        printerSetting.setPaperFormat("1");
                        printerSetting.setInNum(0);
                        printerSetting.setOutNum(1);
                        printerSetting.setUseOutSale("true");
                        printerSetting.setUseInSale("true");
                        printerSetting.setUseBillPrint("true");
                        printerSetting.setUseChangeWaiter("true");
                        printerSetting.setUseMemMon("true");
                        printerSetting.setUseGetGoods("true");
                        // Stores the spinner label, such as "COM1", not the device path. initView
                        // matches the stored host against the same labels when it selects a
                        // spinner entry.
                        printerSetting.setHost((String) spinner_com.getSelectedItem());
                        printerSetting.setDeviceName(addNewName);
                        printerSetting.setBaudrate(baudrate);
                        printerSetting.setDatabit(databit);
                        printerSetting.setParity(parity);
                        printerSetting.setStopbit(stopbit);
                        printerSetting.setFlowbit(flowbit);
                        printerSetting.setIsUse("true");
                        printerSetting.setState("true");

                        // The stepper text always comes from ints formatted by this dialog, so it
                        // parses back to the displayed value.
                        printerSetting.setLeftMargin(Integer.valueOf(leftMarginResult.getText().toString()));
                        printerSetting.setTopBlank(Integer.valueOf(blackline_result.getText().toString()));

                        printerSetting.setHasShopName(hasStoreName);
                        printerSetting.setHasTime(hasStoreTime);
                        printerSetting.setHasRemark1(hasStoreRemark1);
                        printerSetting.setHasRemark2(hasStoreRemark2);

                        // A blank shop name falls back to the name of the branch returned by
                        // selectAData(0). If that name is null, the row's shop name is left unset.
                        if(hasStoreName == 1) {
                            if(storeName.getText().toString().trim().isEmpty()){
                                BranchDB branchDB  = new BranchDB(getActivity());
                                Branch branch = (Branch)branchDB.selectAData(0);
                                if (branch.getBranch_name() != null){
                                    printerSetting.setShopName(branch.getBranch_name());
                                }
                            }else {
                                printerSetting.setShopName(storeName.getText().toString());
                            }
                        }
                        // Remarks are saved untrimmed and only when their flag is 1.
                        if(hasStoreRemark1 == 1) {
                            printerSetting.setRemark1(storeRemark1.getText().toString());
                        }
                        if(hasStoreRemark2 == 1) {
                            printerSetting.setRemark2(storeRemark2.getText().toString());
                        }

                        // showMode 1 inserts with the generated code. Otherwise the row is updated
                        // under printer's code, so printer must be the edited row.
                        if (showMode == 1){
                            printerDB.insertAData(printerSetting);
                        }else {
                            printerSetting.setCode(printer.getCode());
                            printerDB.updateAData(printerSetting);
                        }
                        cashierFunc.updateConfigPosData();
                        if(isEnableWM) {
                            // Writes the same "SER,<code>" form parsed in initView, using the code
                            // of the saved row. Unchecking clears the config only when it names
                            // this printer. When no takeaway printer is left, the user is told so.
                            wmPriterConfig.setConfig("SER," + printerSetting.getCode());
                        }else {
                            if (("SER," + printerSetting.getCode()).equals(wmPriterConfig.getConfig())) {
                                wmPriterConfig.setConfig("");
                            }

                            if ("".equals(wmPriterConfig.getConfig())) {
                                MyResManager.getInstance().showToast(getActivity(),"您当前没有设置外卖打印机，外卖接单时将不会打印订单");
                            }

                        }
                        // The config row is written back on every save, even when neither branch
                        // above changed it.
                        new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);

                        callBack.onAddPrinterLabelDialogOK();
                        onDestroyView();
                    }
                }
            }
        });

        // Delete is offered only in edit mode, where printer is the stored row to remove.
        if(showMode == 2){
            btn_delete.setVisibility(View.VISIBLE);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Deletion is allowed only if no printer scheme of type 1 uses this printer's
                    // code. The loop sets the flag true on each non-match and breaks with false on
                    // a match; for example, scheme codes "3" and "7" with printer code "7" end
                    // false and show the alert. An empty list allows deletion.
                    List<PrinterScheme> psList = (List<PrinterScheme>)new PrinterSchemeDB(getActivity()).selectAllDataForPType(1);
                    boolean is_deleted = false;
                    if (psList.size()>0){
                        for (int i=0;i<psList.size();i++){
                            if (psList.get(i).getPrint_code().equals(printer.getCode())) {
                                is_deleted =false;
                                break;
                            }else {
                                is_deleted = true;
                            }
                        }
                    }else {
                        is_deleted = true;
                    }

                    // Removes the row by code and reports through onAddPrinterLabelDialogMid
                    // instead of the save callback.
                    if (is_deleted) {
                        printerDB.deleteOneData(printer.getCode());
                        callBack.onAddPrinterLabelDialogMid();
                        dismiss();
                    } else {

                        // Both buttons just close the alert; the printer stays, and the scheme
                        // must be changed first.
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "该打印机正在被打印方案使用，若需删除，请先修改打印方案。", "确定", "取消");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        },new View.OnClickListener() {
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");

                    }
                }
            });
        }


        // Runs in both modes, so printer must be non-null here; its name is shown in the name
        // field.
        editName.setText(printer.getPrinterName().toString());
        //SPINNER
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter1.setDropDownViewResource(R.layout.spinnerbackground);
        mSerialPortFinder = new SerialPortFinder();//获取所有的串口号  如  ttyS0,ttyS1
        // The array is cloned so the renaming below edits only this copy.
        String[] entryValues = mSerialPortFinder.getAllDevicesPath().clone();
        // Any path containing "ttyS1" is listed as "COM1" and any containing "ttyS3" as "COM2";
        // other paths are listed unchanged. Each label is added in array order, so an index into
        // entryValues is also a spinner position.
        for (int i = 0; i < entryValues.length; i++) {

            if (entryValues[i].contains("ttyS1")) {
                entryValues[i] = "COM1";
            }
            if (entryValues[i].contains("ttyS3")) {
                entryValues[i] = "COM2";
            }
            adapter1.add(entryValues[i]);
        }
        spinner_com.setAdapter(adapter1);
        // Selects the first label equal to the stored host, otherwise position 0. Example: host
        // "COM2" with labels ["/dev/ttyS0", "COM1", "COM2"] gives index 2.
        int selectedIndex = 0;
        for (int i = 0; i < entryValues.length; i++) {
            if (printer.getHost().equals(entryValues[i])) {
                selectedIndex = i;
                break;
            }
        }
        spinner_com.setSelection(selectedIndex, true);
        // device is read immediately, so a test can run without the user touching the spinner.
        device = (String) spinner_com.getSelectedItem();
        Log.e("串口号", device);
        // Keeps device in step with later spinner changes; onNothingSelected leaves the last value
        // in place.
        spinner_com.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                device = (String) spinner_com.getSelectedItem();
                Log.e("串口号", device);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // getDeviceName must be non-null. When the stored name contains the model text, the same
        // preset as the model button is applied, so re-saving keeps the serial settings.
        if(printer.getDeviceName().contains("佳博打印机")){
            addNewName = "佳博打印机";
            baudrate = 9600;
            databit = 8;
            parity = 0;
            stopbit = 1;
            flowbit = 0;
            button_model1.setBackgroundResource(R.drawable.raduisvalueselected);
            button_model1.setTextColor(Color.argb(255,255,255,255));
        }
        // Pressing the model button applies the fixed preset: 9600 baud and the databit, parity,
        // stopbit and flow values shown, and marks the button as selected.
        button_model1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewName = "佳博打印机";
                baudrate = 9600;
                databit = 8;
                parity = 0;
                stopbit = 1;
                flowbit = 0;
                button_model1.setBackgroundResource(R.drawable.raduisvalueselected);
                button_model1.setTextColor(Color.argb(255,255,255,255));
            }
        });
        // Any stored value other than 1 selects btn_fx_f and sets its tag, matching the 0 that the
        // save handler stores for it.
        typeDirection = printer.getChangeWaiterNum();
        if (typeDirection == 1) {
            btn_fx_normal.setTag("1");
            btn_fx_f.setTag("0");
            btn_fx_normal.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_fx_normal.setTextColor(Color.argb(255, 255, 255, 255));
            btn_fx_f.setBackgroundResource(R.drawable.packagecountback);
            btn_fx_f.setTextColor(Color.argb(255, 235, 128, 4));
        } else {
            btn_fx_normal.setTag("0");
            btn_fx_f.setTag("1");
            btn_fx_f.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_fx_f.setTextColor(Color.argb(255, 255, 255, 255));
            btn_fx_normal.setBackgroundResource(R.drawable.packagecountback);
            btn_fx_normal.setTextColor(Color.argb(255, 235, 128, 4));
        }
        // Updates both typeDirection, which testPrinter uses, and the tags, which the save handler
        // reads, so test and save agree.
        btn_fx_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeDirection = 1;
                btn_fx_normal.setTag("1");
                btn_fx_f.setTag("0");
                btn_fx_normal.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_fx_normal.setTextColor(Color.argb(255, 255, 255, 255));
                btn_fx_f.setBackgroundResource(R.drawable.packagecountback);
                btn_fx_f.setTextColor(Color.argb(255, 235, 128, 4));
            }
        });

        btn_fx_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeDirection = 0;
                btn_fx_normal.setTag("0");
                btn_fx_f.setTag("1");
                btn_fx_f.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_fx_f.setTextColor(Color.argb(255, 255, 255, 255));
                btn_fx_normal.setBackgroundResource(R.drawable.packagecountback);
                btn_fx_normal.setTextColor(Color.argb(255, 235, 128, 4));
            }
        });
        // getPaperType must be non-null. Codes "1", "2" and "3" select paperEight, paperFive and
        // paperSix; any other value leaves all three tags at "0", which the save handler rejects
        // until a paper is chosen.
        String typePaper = printer.getPaperType();
        Log.e("typePaper--------", typePaper);
        if (typePaper.equals("1")) {
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperSix.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(255, 255, 255, 255));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));
            paperSix.setBackgroundResource(R.drawable.packagecountback);
            paperSix.setTextColor(Color.argb(255, 235, 128, 4));

        } else {
            if (typePaper.equals("2")) {
                paperFive.setTag("1");
                paperEight.setTag("0");
                paperSix.setTag("0");
                paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
                paperFive.setTextColor(Color.argb(255, 255, 255, 255));
                paperEight.setBackgroundResource(R.drawable.packagecountback);
                paperEight.setTextColor(Color.argb(255, 235, 128, 4));
                paperSix.setBackgroundResource(R.drawable.packagecountback);
                paperSix.setTextColor(Color.argb(255, 235, 128, 4));
            } else {
                if (typePaper.equals("3")) {
                    paperFive.setTag("0");
                    paperEight.setTag("0");
                    paperSix.setTag("1");
                    paperSix.setBackgroundResource(R.drawable.raduisvalueselected);
                    paperSix.setTextColor(Color.argb(255, 255, 255, 255));
                    paperEight.setBackgroundResource(R.drawable.packagecountback);
                    paperEight.setTextColor(Color.argb(255, 235, 128, 4));
                    paperFive.setBackgroundResource(R.drawable.packagecountback);
                    paperFive.setTextColor(Color.argb(255, 235, 128, 4));
                } else {
                    paperFive.setTag("0");
                    paperEight.setTag("0");
                    paperSix.setTag("0");
                }
            }
        }

        // Paper clicks go through checkPaperType, which may refuse "1" or "2" when all four
        // optional items are set.
        paperEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("1");
            }
        });


        paperFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("2");
            }
        });
        paperSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("3");
            }
        });

        // The progress dialog is shown before testPrinter starts, because both the timeout and
        // handler dismiss it; it can also be cancelled by the user.
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd = ProgressDialog.show(getActivity(), "提示", "正在连接打印机，请稍等……");
                pd.setCancelable(true);
                testPrinter();

            }
        });

        // Any other what value only dismisses the progress dialog. Exceptions are printed and
        // swallowed so a message arriving after the dialog has gone does not propagate out of
        // handleMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 0) {
                        Toast.makeText(getActivity(), "连接失败，请检查网络或线路是否通畅", Toast.LENGTH_SHORT).show();
                    }

                    if (msg.what == 2) {
                        Toast.makeText(getActivity(), "连接成功", Toast.LENGTH_SHORT).show();
                    }
                    if (pd != null) {
                        pd.dismiss();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Starts two paths at once: a timeout of 40 * 100 = 4000 ms that alerts only if the progress
     * dialog is still showing, and a thread that sends a sample label. If the print reports after
     * 5 s, the timeout has already shown its alert and the result toast still follows.
     */
    private void testPrinter(){
        //测试打印机连接超时
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the alert if the fragment is no longer attached when the 4000 ms elapse.
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pd.isShowing()) {
                                pd.dismiss();
                                ContextUtil.showUIAlertNormal("请检查打印机打印情况",getActivity());
                            }
                        }
                    });
                }
            }
        }, 40 * 100);//delay 4 seconds

        // Builds four sample text lines, none marked as a command, and sends them over the
        // selected port with the current baud rate and direction.
        new Thread() {
            @Override
            public void run() {
                try {
                    String bq_result = "";
                    List<PrintData> printDataList = new ArrayList<PrintData>();
                    PrintData printData = new PrintData();
                    String msg = "单号：" + "001";
                    printData.setPrintData(msg);
                    printData.setCommand(false);
                    printDataList.add(printData);

                    PrintData printData1 = new PrintData();
                    msg = "连接成功";
                    printData1.setPrintData(msg);
                    printData1.setCommand(false);
                    printDataList.add(printData1);


                    PrintData printData2 = new PrintData();
                    msg = "5.0";
                    printData2.setPrintData(msg);
                    printData2.setCommand(false);
                    printDataList.add(printData2);

                    PrintData printData3 = new PrintData();
                    msg = "2016-01-01 00:00:00";
                    printData3.setPrintData(msg);
                    printData3.setCommand(false);
                    printDataList.add(printData3);

                    MenuKitchenData mk=new MenuKitchenData();

                    Log.i("mm1",""+ MyResManager.getInstance().model);

                    // The device model chooses the sender. Models containing "eagle" or "Ecol", or
                    // equal to "WTA902", use sendText3, which takes no databit, parity, stopbit or
                    // flow values; all others use sendText with the full serial settings.
                    if(MyResManager.getInstance().model.contains("eagle")||"WTA902".equals(MyResManager.getInstance().model)||MyResManager.getInstance().model.contains("Ecol")) {
                        bq_result = SerialPortLabelPrinter.sendText3(device, baudrate, printDataList, 2, typeDirection,mk);
                    }
                    else {
                        bq_result = SerialPortLabelPrinter.sendText(device, baudrate, databit, parity, stopbit, flowbit, printDataList, 2, typeDirection,mk);
                    }

                    Log.e("bq_result", bq_result + ":ddd");

                    while (bq_result.equals("")) {
                    }
                    // Only the exact string "success" counts as a pass. Any other result, or any
                    // Throwable thrown while sending, is reported as what 0.
                    if (bq_result.equals("success")) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } catch (Throwable e) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * i is the number of optional items currently set. Papers "1" and "2" are refused when all
     * four are set. Because canSelect only allows a fourth item while paperSix's tag is "1", four
     * items normally exist only with paper "3", and switching away then requires clearing one item
     * first.
     */
    private void checkPaperType(String type){
        int i = hasStoreName+hasStoreTime+hasStoreRemark1+hasStoreRemark2;
                if("1".equals(type)){
                    if(i == 4){
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示","标签打印选择50*30纸型时，可选项不可超过三项，请调整后重试","确定", "取消");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        },new View.OnClickListener() {
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                    }else {
                        paperEight.setTag("1");
                        paperFive.setTag("0");
                        paperSix.setTag("0");
                        paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
                        paperEight.setTextColor(Color.argb(255, 255, 255, 255));
                        paperFive.setBackgroundResource(R.drawable.packagecountback);
                        paperFive.setTextColor(Color.argb(255, 235, 128, 4));
                        paperSix.setBackgroundResource(R.drawable.packagecountback);
                        paperSix.setTextColor(Color.argb(255, 235, 128, 4));
                    }

                }else if("2".equals(type)){
                    if(i == 4){
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示","标签打印选择40*30纸型时，可选项不可超过三项，请调整后重试","确定", "取消");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        },new View.OnClickListener() {
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                    }else {
                        paperEight.setTag("0");
                        paperFive.setTag("1");
                        paperSix.setTag("0");
                        paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
                        paperFive.setTextColor(Color.argb(255, 255, 255, 255));
                        paperEight.setBackgroundResource(R.drawable.packagecountback);
                        paperEight.setTextColor(Color.argb(255, 235, 128, 4));
                        paperSix.setBackgroundResource(R.drawable.packagecountback);
                        paperSix.setTextColor(Color.argb(255, 235, 128, 4));
                    }

                }else if("3".equals(type)){
                    paperEight.setTag("0");
                    paperFive.setTag("0");
                    paperSix.setTag("1");
                    paperSix.setBackgroundResource(R.drawable.raduisvalueselected);
                    paperSix.setTextColor(Color.argb(255, 255, 255, 255));
                    paperEight.setBackgroundResource(R.drawable.packagecountback);
                    paperEight.setTextColor(Color.argb(255, 235, 128, 4));
                    paperFive.setBackgroundResource(R.drawable.packagecountback);
                    paperFive.setTextColor(Color.argb(255, 235, 128, 4));
                    // Choosing paper "3" shows the second remark checkbox and field; no branch
                    // here hides them again.
                    hasfirmRemark2.setVisibility(View.VISIBLE);
                    storeRemark2.setVisibility(View.VISIBLE);
                }



    }

    /**
     * Only on a P98 or the exactly named model is the window fixed at 1600 by 1100 pixels; other
     * devices keep the size set by the dialog style.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (new CashierFunc(getActivity()).isP98()||
                MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            getDialog().getWindow().setLayout(1600, 1100);
        }
    }

    /**
     * Each stepper parses the displayed number and writes it back plus or minus one, with no bound
     * in either direction: "0" minus one gives "-1".
     */
    @Override
    public void onClick(View v) {
        Integer integersub = 0;
        Integer integeradd = 0;
        switch (v.getId()) {
            case R.id.lab_printer_leftmargin_subtract:
                    integersub = Integer.valueOf(leftMarginResult.getText().toString());
                    leftMarginResult.setText((integersub - 1) + "");
                    break;

            case R.id.lab_printer_leftmargin_add:
                integeradd = Integer.valueOf(leftMarginResult.getText().toString());
                leftMarginResult.setText((integeradd + 1) + "");
                break;

            case R.id.blackline_subtract:
                integersub = Integer.valueOf(blackline_result.getText().toString());
                blackline_result.setText((integersub - 1) + "");
                break;

            case R.id.blackline_add:
                integeradd = Integer.valueOf(blackline_result.getText().toString());
                blackline_result.setText((integeradd + 1) + "");
                break;
            // These cases toggle a flag between 0 and 1 and run only when a click on a view with
            // that id reaches this listener.
            case R.id.cb_name_firm:
                if(hasStoreName == 0){
                    hasStoreName = 1;
                }else {
                    hasStoreName = 0;
                }
                break;
            case R.id.cb_time_firm:
                if(hasStoreTime == 0){
                    hasStoreTime = 1;
                }else {
                    hasStoreTime = 0;
                }
                break;
            case R.id.cb_remark1_firm:
                if(hasStoreRemark1 == 0){
                    hasStoreRemark1 = 1;
                }else {
                    hasStoreRemark1 = 0;
                }
                break;
            case R.id.cb_remark2_firm:
                if(hasStoreRemark2 == 0){
                    hasStoreRemark2 = 1;
                }else {
                    hasStoreRemark2 = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called before the flag is set, so the sum counts the other items already chosen; a sum of 3
     * means this would be the fourth. The limit applies unless paperSix's tag is "1", and a null
     * tag counts as not selected. When refused, the box is unchecked here and a toast is shown.
     */
    private boolean canSelect(final CheckBox box){
        boolean r = true;
        if (paperSix.getTag() == null || !paperSix.getTag().equals("1")) {
            int i = hasStoreName+hasStoreTime+hasStoreRemark1+hasStoreRemark2;
            if(i >= 3){
                box.setChecked(false);
                Toast.makeText(getActivity(), "标签打印可选择项最多只能选择三个", Toast.LENGTH_SHORT).show();
                r = false;
            }
        }
        return r;
    }

}
