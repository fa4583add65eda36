/*
 * Lets the user add or edit one network label printer setting and test a connection to it. The
 * caller builds it with newInstance, must pass a setting through setData before the dialog is
 * created (initView reads that setting without a null check), and registers a listener with
 * setCallBack. onCreateDialog inflates the layout and wires the save button, then initView fills
 * the widgets from the setting and wires the other controls. The option fields and button tags
 * hold the current choices until save turns them back into a WebPrinterSetting written through
 * WebPrinterSettingDB. The test button runs testConnectWeb off the main thread, which reports back
 * through the Handler built in initView.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.web.WebLabelPrinterCommandFactory;
import com.obberia.ftrendpos.printer.web.WebTscPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener so the margin and blank-line stepper buttons share one onClick
 * that dispatches on the view id.
 */
public class PrinterWebLabelDialog extends DialogFragment implements View.OnClickListener {

    //实例化控件
    private View view;
    private CheckBox wmCheckBox;
    private EditText editHost;
    private EditText editName;
    private Button btn_test;
    private Button btn_cancel;
    private Button btn_delete;
    private CheckBox hasfirmRemark1;
    private CheckBox hasfirmRemark2;
    private EditText storeRemark1;
    private EditText storeRemark2;
    private Button leftMarginadd;
    private Button blackline_add;
    private Button blackline_sub;
    private Button leftMarginSub;
    private Button paperEight;
    private Button paperFive;
    private Button paperSix;

    private Button leftMarginResult;
    private Button blackline_result;
    private CheckBox hasfirmName;
    private CheckBox hasfirmTime;
    private EditText storeName;
    private Button btn_fx_zx;
    private Button btn_fx_fx;
    /**
     * Gets onPrinterWebLabelDialogOK after a save and onPrinterWebLabelDialogMid after a delete,
     * so setCallBack must have run before either button is used.
     */
    private PrinterWebLabelDialogListener callBack;
    /**
     * Setting being shown. In edit mode its code is kept on save, excluded from the duplicate
     * checks and checked against printer schemes before a delete.
     */
    private WebPrinterSetting printer;
    private WebPrinterSettingDB printerDB;
    private CashierFunc cashierFunc;

    /**
     * Holds 1 while btn_fx_zx is selected and 0 while btn_fx_fx is, starting from the saved value;
     * save writes it through setChangeWaiterNum.
     */
    int typeDirection;

    /**
     * Each option is 0 or 1. Time starts on and the rest off until setData copies the saved
     * values. Their sum drives the three-option limit in canSelect and the four-option refusal in
     * checkPaperType.
     */
    private int hasStoreName = 0;
    private int hasStoreTime = 1;
    private int hasStoreRemark1 = 0;
    private int hasStoreRemark2 = 0;

    /**
     * With 1, save inserts a new row; with any other value it updates the row with printer's code.
     * The delete button is shown only for 2.
     */
    private int showMode = 1;

    long prelongTim = 0;

    private boolean isEnableWM = false;
    PosConfig wmPriterConfig;
    /**
     * Packs the layout resource and the mode into the fragment arguments, so they survive
     * re-creation of the fragment; onCreateDialog reads them back.
     */
    public static PrinterWebLabelDialog newInstance(int title, int r_id, int showMode) {
        PrinterWebLabelDialog frag = new PrinterWebLabelDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        args.putInt("showMode", showMode);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        printerDB = new WebPrinterSettingDB(getActivity());
        cashierFunc = new CashierFunc(getActivity());
        wmPriterConfig = new CashierFunc(getActivity()).selectConfigData("config.printer.wmPriter");


        getArguments().getInt("title");
        // The layout comes from the arguments, so any layout that has the ids looked up in this
        // class can be used.
        int r_id = getArguments().getInt("resourceID");
        showMode = getArguments().getInt("showMode");

        //设置自定义布局,和右上角按钮监听
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black2_dialog);
        dlg.setContentView(view);


        Button button_save = (Button) view.findViewById(R.id.button_save);
        // Validation runs in a fixed order and stops at the first failure with a toast: empty
        // name, duplicate name, empty IP, duplicate IP, malformed IP, then no paper chosen. A
        // setting is built and stored only when every check passes.
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each is set to 1 when another stored printer has the same trimmed host or name.
                int is_name=0;
                int is_ip=0;

                    //新增模式下与全部打印机比较，修改模式下与其他打印机比较
                    if(showMode==1) {
                        List<WebPrinterSetting> webPrinterSettingList = (List) printerDB.selectAllData();
                        for (int i = 0; i < webPrinterSettingList.size(); i++) {
                            if (editHost.getText().toString().trim().equals(webPrinterSettingList.get(i).getHost()))
                                is_ip=1;
                            if(editName.getText().toString().trim().equals(webPrinterSettingList.get(i).getPrinterName()))
                                is_name=1;
                        }
                    }else{
                        List<WebPrinterSetting> webPrinterSettingList = printerDB.selectOtherData(printer.getCode());
                        for(int i=0;i<webPrinterSettingList.size();i++){
                            if(editHost.getText().toString().trim().equals(webPrinterSettingList.get(i).getHost()))
                                is_ip=1;
                            if(editName.getText().toString().trim().equals(webPrinterSettingList.get(i).getPrinterName()))
                                is_name=1;
                        }
                    }

                    if (editName.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "打印机名称不能为空！", Toast.LENGTH_SHORT).show();
                    } else if(is_name==1){
                        Toast.makeText(getActivity(), "打印机名称已存在，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (editHost.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "ip地址不能为空！", Toast.LENGTH_SHORT).show();
                    } else if(is_ip==1){
                        Toast.makeText(getActivity(), "该ip地址已被添加，请核实后输入！", Toast.LENGTH_SHORT).show();
                    }  else if(!isIP(editHost.getText().toString().trim())){
                        Toast.makeText(getActivity(), "IP地址错误，请核实后输入！", Toast.LENGTH_SHORT).show();
                    } else if (paperEight.getTag() == null && paperFive.getTag() == null && paperSix.getTag() == null) {
                        Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                    } else if (paperEight.getTag().equals("0") && paperFive.getTag().equals("0") && paperSix.getTag().equals("0")) {
                        Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                    }  else {
                        WebPrinterSetting printerSetting = new WebPrinterSetting();
                        // A fresh code is drawn even in edit mode; the update branch below
                        // replaces it with the original code.
                        printerSetting.setCode(printerDB.autoCode());
                        printerSetting.setPrinterName(editName.getText().toString().trim());
                        printerSetting.setHost(editHost.getText().toString().trim());
                        //纸张类型
                        String paperType = "";
                        if ("1".equals((String)paperEight.getTag())) {
                            paperType = "1";
                        } else if ("1".equals((String)paperFive.getTag())) {
                            paperType = "2";
                        } else if ("1".equals((String)paperSix.getTag())) {
                            paperType = "3";
                        }
                        printerSetting.setPaperType(paperType);
                        // These fields get fixed values on every save, so any other values already
                        // stored in them are replaced when this dialog saves.
                        printerSetting.setBillPrint(1);
                        printerSetting.setChangeWaiterNum(typeDirection);
                        printerSetting.setMemMonNum(1);
                        printerSetting.setGetGoodsNum(1);
                        printerSetting.setPrintKind("111");
                        printerSetting.setUseOutSale("true");
                        printerSetting.setUseInSale("true");
                        printerSetting.setUseBillPrint("true");
                        printerSetting.setUseChangeWaiter("true");
                        printerSetting.setUseMemMon("true");
                        printerSetting.setUseGetGoods("true");
                        printerSetting.setIsUse("true");
                        printerSetting.setState("true");
                        // Both values are read from the stepper result buttons, which onClick and
                        // initView fill with plain integers, so Integer.valueOf can parse them.
                        printerSetting.setLeftMargin(Integer.valueOf(leftMarginResult.getText().toString()));
                        printerSetting.setTopBlank(Integer.valueOf(blackline_result.getText().toString()));
                        printerSetting.setHasShopName(hasStoreName);
                        printerSetting.setHasTime(hasStoreTime);
                        printerSetting.setHasRemark1(hasStoreRemark1);
                        printerSetting.setHasRemark2(hasStoreRemark2);
                        // With the name option on and the field left blank, the first branch's
                        // name is stored instead, the same value initView shows as the hint. If
                        // that name is null, no shop name is set.
                        if(hasStoreName==1) {
                            if (storeName.getText().toString().trim().isEmpty()) {
                                BranchDB branchDB = new BranchDB(getActivity());
                                Branch branch = (Branch) branchDB.selectAData(0);
                                if (branch.getBranch_name() != null) {
                                    printerSetting.setShopName(branch.getBranch_name());
                                }
                            } else {
                                printerSetting.setShopName(storeName.getText().toString());
                            }
                        }
                        // Remark text is stored only while its option is on.
                        if(hasStoreRemark1==1){
                            printerSetting.setRemark1(storeRemark1.getText().toString());
                        }
                        if(hasStoreRemark2==1){
                            printerSetting.setRemark2(storeRemark2.getText().toString());
                        }

                        // Add inserts under the new code. Edit keeps the code of the setting
                        // passed to setData, so the existing row is updated in place.
                        if (showMode == 1) {
                            printerDB.insertAData(printerSetting);
                        } else {
                            printerSetting.setCode(printer.getCode());
                            printerDB.updateAData(printerSetting);
                        }
                        // Refreshes the POS config data after the write, then tells the caller,
                        // before the view is torn down.
                        cashierFunc.updateConfigPosData();
                        callBack.onPrinterWebLabelDialogOK();
                        onDestroyView();
                    }

            }
        });
        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), view);
        return dlg;
    }

    //设置Data
    public void setData(WebPrinterSetting p)
    {
        // Keeps the setting itself and copies its four option flags, so the checkbox listeners and
        // limit checks start from the saved choices.
        printer=p;
        hasStoreName=p.getHasShopName();
        hasStoreTime=p.getHasTime();
        hasStoreRemark1=p.getHasRemark1();
        hasStoreRemark2=p.getHasRemark2();
    }
    //设置Listnener
    public void setCallBack(PrinterWebLabelDialogListener obj) {
        callBack = obj;
    }

    /**
     * Looks up every control, fills it from printer and attaches listeners. Order matters here:
     * the option checkboxes get their listeners before their saved state is restored, and the
     * paper buttons are looked up only near the end. Nothing that reads the paper tags may
     * therefore run while the saved options are being restored.
     */
    private void initView() {
        btn_test= (Button)view.findViewById(R.id.button_test);

        //打印机名称
        editName = (EditText) view.findViewById(R.id.printer_name);
        editName.setText(printer.getPrinterName());
        //打印机IP地址
        editHost = (EditText) view.findViewById(R.id.printer_ip);
        editHost.setText(printer.getHost());

        leftMarginSub = (Button) view.findViewById(R.id.lab_printer_leftmargin_subtract);
        leftMarginResult = (Button) view.findViewById(R.id.lab_printer_leftmargin_result);
        leftMarginadd = (Button) view.findViewById(R.id.lab_printer_leftmargin_add);

        //点击设置事件
        leftMarginSub.setOnClickListener(this);
        leftMarginadd.setOnClickListener(this);

        //上下空行
        blackline_sub = (Button) view.findViewById(R.id.blackline_subtract);
        blackline_result = (Button) view.findViewById(R.id.blackline_result);
        blackline_add = (Button) view.findViewById(R.id.blackline_add);

        //点击设置事件
        blackline_sub.setOnClickListener(this);
        blackline_add.setOnClickListener(this);

        hasfirmName=(CheckBox)view.findViewById(R.id.cb_name_firm);
        hasfirmTime=(CheckBox)view.findViewById(R.id.cb_time_firm);
        hasfirmRemark1=(CheckBox)view.findViewById(R.id.cb_remark1_firm);
        hasfirmRemark2=(CheckBox)view.findViewById(R.id.cb_remark2_firm);

        // Unchecking always clears the flag. Checking calls canSelect only while the flag is still
        // 0. When initView restores a saved option the flag is already 1, so canSelect, which
        // reads paperSix's tag, is not reached before the paper buttons exist. If canSelect
        // refuses, it unchecks the box, which enters this listener again with false.
        hasfirmName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreName=0;
                }else{
                    if(hasStoreName!=1){
                        if(canSelect(hasfirmName)){
                            hasStoreName=1;
                        }
                    }
                }
            }
        });

        // Same pattern as the name option, applied to the time flag.
        hasfirmTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreTime=0;
                }else{
                    if(hasStoreTime!=1){
                        if(canSelect(hasfirmTime)){
                            hasStoreTime=1;
                        }
                    }
                }
            }
        });

        // Same pattern as the name option, applied to the first remark flag.
        hasfirmRemark1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreRemark1=0;
                }else{
                    if(hasStoreRemark1!=1){
                        if(canSelect(hasfirmRemark1)){
                            hasStoreRemark1=1;
                        }
                    }
                }
            }
        });

        // Same pattern as the name option, applied to the second remark flag.
        hasfirmRemark2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    hasStoreRemark2=0;
                }else{
                    if(hasStoreRemark2!=1){
                        if(canSelect(hasfirmRemark2)){
                            hasStoreRemark2=1;
                        }
                    }
                }
            }
        });

        //关于小票上的商家姓名/备注1/备注2
        storeName = (EditText)view.findViewById(R.id.et_firm_name);
        storeRemark1 = (EditText)view.findViewById(R.id.et_firm_remark1);
        storeRemark2 = (EditText)view.findViewById(R.id.et_firm_remark2);

        //当修改时
        if (printer != null) {
            // The stepper values come from the saved setting. For example, a left margin of 3
            // shows "3", which onClick and save later parse back.
            blackline_result.setText("" + printer.getTopBlank());
            leftMarginResult.setText("" + printer.getLeftMargin());
            if(hasStoreName==1) {
                hasfirmName.setChecked(true);
                // getShopName is called without a null check, so a setting with the name option on
                // must carry a non-null shop name; the same holds for the remarks below.
                if(!printer.getShopName().isEmpty()) {
                    storeName.setText(printer.getShopName());
                }
            }

            // Time is read again from printer, replacing the value setData copied. Its box is set
            // in both directions, while the other options are only ever turned on here.
            hasStoreTime=printer.getHasTime();
            if(hasStoreTime==1) {
                hasfirmTime.setChecked(true);
            }else{
                hasfirmTime.setChecked(false);
            }
            if(hasStoreRemark1==1) {
                hasfirmRemark1.setChecked(true);
                if(!printer.getRemark1().isEmpty()) {
                    storeRemark1.setText(printer.getRemark1());
                }
            }
            if(hasStoreRemark2==1){
                hasfirmRemark2.setChecked(true);
                if(!printer.getRemark2().isEmpty()) {
                    storeRemark2.setText(printer.getRemark2());
                }
            }
        }

        // Showing the first branch's name as the hint tells the user what save will store when the
        // name option is on and the field is left blank.
        BranchDB branchDB=new BranchDB(getActivity());
        Branch branch=(Branch)branchDB.selectAData(0);
        if (branch.getBranch_name() != null) {
            storeName.setHint(branch.getBranch_name());
        }

        btn_fx_zx = (Button) view.findViewById(R.id.button56);
        btn_fx_fx = (Button) view.findViewById(R.id.button57);
        btn_cancel= (Button) view.findViewById(R.id.button_cancel);
        btn_delete= (Button) view.findViewById(R.id.button_delete);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        if (showMode == 2) {
            btn_delete.setVisibility(View.VISIBLE);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Loads the schemes for print type 0 and refuses the delete if any of them
                    // points at this printer's code.
                    PrinterSchemeDB psDB = new PrinterSchemeDB(getActivity());
                    List<PrinterScheme> psList = (List) psDB.selectAllDataForPType(0);

                    boolean is_deleted = false;

                    // is_deleted ends true when the list is empty or no scheme matches. The first
                    // match sets it false and stops the loop. Example: schemes with codes A and B
                    // and a printer code of B end with false.
                    if (psList.size() > 0) {
                        for (int i = 0; i < psList.size(); i++) {

                            if (psList.get(i).getPrint_code().equals(printer.getCode())) {
                                is_deleted = false;
                                break;
                            } else {
                                is_deleted = true;
                            }
                        }
                    } else {
                        is_deleted = true;
                    }

                    // The dialog closes before the caller is notified through
                    // onPrinterWebLabelDialogMid.
                    if (is_deleted) {
                        printerDB.deleteOneData(printer.getCode());
                        dismiss();
                        callBack.onPrinterWebLabelDialogMid();
                    } else {
                        // Both alert buttons only close the alert, so the printer and this dialog
                        // stay unchanged.
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "该打印机正在被打印方案使用，若需删除，请先修改打印方案。", "确定", "取消");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                builder.onStop();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                    }
                }
            });
        }


        //前后摆
        typeDirection = printer.getChangeWaiterNum();
        if (typeDirection == 1) {
            btn_fx_zx.setTag("1");
            btn_fx_fx.setTag("0");
            // A selected button gets the raduisvalueselected background with white text, and an
            // unselected one gets packagecountback with orange text (235, 128, 4). The same
            // styling is repeated wherever a choice changes.
            btn_fx_zx.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_fx_zx.setTextColor(Color.argb(255, 255, 255, 255));
            btn_fx_fx.setBackgroundResource(R.drawable.packagecountback);
            btn_fx_fx.setTextColor(Color.argb(255, 235, 128, 4));
        } else {
            btn_fx_fx.setTag("1");
            btn_fx_zx.setTag("0");
            btn_fx_fx.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_fx_fx.setTextColor(Color.argb(255, 255, 255, 255));
            btn_fx_zx.setBackgroundResource(R.drawable.packagecountback);
            btn_fx_zx.setTextColor(Color.argb(255, 235, 128, 4));
        }

        btn_fx_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeDirection = 1;
                btn_fx_zx.setTag("1");
                btn_fx_fx.setTag("0");
                btn_fx_zx.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_fx_zx.setTextColor(Color.argb(255, 255, 255, 255));
                btn_fx_fx.setBackgroundResource(R.drawable.packagecountback);
                btn_fx_fx.setTextColor(Color.argb(255, 235, 128, 4));
            }
        });

        btn_fx_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeDirection = 0;
                btn_fx_fx.setTag("1");
                btn_fx_zx.setTag("0");
                btn_fx_fx.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_fx_fx.setTextColor(Color.argb(255, 255, 255, 255));
                btn_fx_zx.setBackgroundResource(R.drawable.packagecountback);
                btn_fx_zx.setTextColor(Color.argb(255, 235, 128, 4));
            }
        });

        paperEight=(Button)view.findViewById(R.id.button29);
        paperSix=(Button)view.findViewById(R.id.buttonMm60);
        paperFive=(Button)view.findViewById(R.id.button28);
        // getPaperType is used with equals on the left, so the saved setting must carry a non-null
        // paper type.
        String typePaper = printer.getPaperType();

        //显示原先纸张界面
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
        } else if (typePaper.equals("2")) {
            paperFive.setTag("1");
            paperEight.setTag("0");
            paperSix.setTag("0");
            paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
            paperFive.setTextColor(Color.argb(255, 255, 255, 255));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(255, 235, 128, 4));
            paperSix.setBackgroundResource(R.drawable.packagecountback);
            paperSix.setTextColor(Color.argb(255, 235, 128, 4));
        } else if (typePaper.equals("3")) {
            paperFive.setTag("0");
            paperEight.setTag("0");
            paperSix.setTag("1");
            paperSix.setBackgroundResource(R.drawable.raduisvalueselected);
            paperSix.setTextColor(Color.argb(255, 255, 255, 255));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(255, 235, 128, 4));
        }else{
            paperFive.setTag("0");
            paperEight.setTag("0");
            paperSix.setTag("0");
        }


        // Paper clicks go through checkPaperType, which may refuse types 1 and 2 when all four
        // options are on.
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

        // Only an empty host is checked here. The IP format is checked inside testConnectWeb on
        // the worker thread, which reports a bad format as message 1.
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editHost.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(),"请填写打印机IP地址",Toast.LENGTH_SHORT).show();
                }else{
                    testPrinterThread(v);
                }
            }
        });


        // Created here on the main thread, so messages sent from the test threads are handled on
        // it. Message 0 means no ready status came back, 1 means a malformed IP, and 2 means
        // success. Message 2 only dismisses pd, because the success alert comes from the worker
        // itself.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what ==0){
                    //主线程中执行相关代码
                    if(pd!=null){
                        pd.dismiss();
                    }
                    Toast.makeText(getActivity() , "连接失败，请检查网络或线路是否通畅", Toast.LENGTH_SHORT).show();
                }else if(msg.what ==1){
                    if(pd!=null){
                        pd.dismiss();
                    }
                    Toast.makeText(getActivity() , "IP地址错误，请核实后输入！", Toast.LENGTH_SHORT).show();
                }else if(msg.what ==2){
                    if(pd!=null){
                        pd.dismiss();
                    }
                }
            }
        };


    }
    /**
     * Selects one of the three paper buttons by type string. For types "1" and "2" the change is
     * refused with an alert when all four option flags are on; the alert texts name the 50*30 and
     * 40*30 sizes and a limit of three options. Type "3" is always accepted and also makes the
     * second remark checkbox and its field visible. Example: flags 1, 1, 1, 1 give a sum of 4, so
     * choosing "1" only shows the alert and the previous paper stays selected.
     */
    private void checkPaperType(String type){

        int sum = hasStoreName+hasStoreTime+hasStoreRemark1+hasStoreRemark2;

        if("1".equals(type)){
            if(sum==4) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示","标签打印选择50*30纸型时，可选项不可超过三项，请调整后重试","确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        builder.onStop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");
            }else{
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
        } else if ("2".equals(type)) {
            if(sum==4) {

                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示","标签打印选择40*30纸型时，可选项不可超过三项，请调整后重试", "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        builder.onStop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");
            }else{
                paperFive.setTag("1");
                paperEight.setTag("0");
                paperSix.setTag("0");
                paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
                paperFive.setTextColor(Color.argb(255, 255, 255, 255));
                paperEight.setBackgroundResource(R.drawable.packagecountback);
                paperEight.setTextColor(Color.argb(255, 235, 128, 4));
                paperSix.setBackgroundResource(R.drawable.packagecountback);
                paperSix.setTextColor(Color.argb(255, 235, 128, 4));
            }
        }else if ("3".equals(type)){
            paperFive.setTag("0");
            paperEight.setTag("0");
            paperSix.setTag("1");
            paperSix.setBackgroundResource(R.drawable.raduisvalueselected);
            paperSix.setTextColor(Color.argb(255, 255, 255, 255));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(255, 235, 128, 4));
            hasfirmRemark2.setVisibility(View.VISIBLE);
            storeRemark2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress dialog that the handler dismisses only when it is set.
     */
    ProgressDialog pd; //进度轮

    /**
     * 校验IP地址
     */
    private boolean isIP(String ip){
        String ip_format = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                + "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern pattern = Pattern.compile(ip_format);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }


    Handler handler ;
    /**
     * Runs on the thread started by testPrinterThread and blocks that thread, not the main one,
     * until the label job reports a status. A nested thread sends four sample lines as one label
     * to port 9100 of the host, reads the printer status, records the outcome in btn_test's tag
     * and counts down the latch. This thread then reads the tag and posts 2 on a ready status, 0
     * otherwise. A malformed IP skips the job and posts 1.
     */
    private void testConnectWeb(final View v){
        if(isIP(editHost.getText().toString().trim())){
            final CountDownLatch done = new CountDownLatch(1);
            // Clears the outcome of any earlier test, so a success marker from a previous run
            // cannot be read after this one.
            btn_test.setTag(null);
            Thread th = new Thread(){
                public void run(){
                    //执行网络耗时操作
                    new Thread(new Runnable() {
                        public void run() {
                            // Four fixed sample lines, each marked as data rather than a command,
                            // make up the test label.
                            List<PrintData> printDataList = new ArrayList<>();
                            PrintData printData = new PrintData();
                            String msg = "单号："+ "0001601010001";
                            printData.setPrintData(msg);
                            printData.setCommand(false);
                            printDataList.add(printData);

                            PrintData printData1 = new PrintData();
                            msg = "连接成功";
                            printData1.setPrintData(msg);
                            printData1.setCommand(false);
                            printDataList.add(printData1);

                            PrintData printData2 = new PrintData();
                            msg = "11.00";
                            printData2.setPrintData(msg);
                            printData2.setCommand(false);
                            printDataList.add(printData2);

                            PrintData printData3 = new PrintData();
                            msg = "2016-01-01 00:00:00";
                            printData3.setPrintData(msg);
                            printData3.setCommand(false);
                            printDataList.add(printData3);

                            MenuKitchenData mk = new MenuKitchenData();
                            WebTscPrinter tscPrinter = new WebTscPrinter();
                            tscPrinter.openport(editHost.getText().toString().trim(),9100);
                            tscPrinter.clearbuffer();
                            // The 40 command set is used only while paperFive is selected.
                            // paperEight, paperSix and no selection all use the 50 command set.
                            if ((paperFive.getTag() != null) && (paperFive.getTag().equals("1"))) {
                                tscPrinter.sendcommand(WebLabelPrinterCommandFactory.sendLabel_40_(printDataList, mk));
                            } else {
                                tscPrinter.sendcommand(WebLabelPrinterCommandFactory.sendLabel_50_(printDataList, mk));
                            }
                            tscPrinter.printlabel(1, 0);
                            // Only a status of exactly "Ready" counts as success. The tag is
                            // written before countDown, so the waiting thread sees it once await
                            // returns.
                            final String status = tscPrinter.status();
                            btn_test.setTag("Ready".equals(status) ? "succsece" : "fail");
                            done.countDown();

                            // The port close, the 500 ms pause and the alert all happen after the
                            // waiting thread has been released, so the handler message and this
                            // alert may arrive in either order.
                            tscPrinter.closeport();

                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // 通知主线程更新UI
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (status.equals("Ready")) {
                                            ContextUtil.showUIAlertNormal("连接成功", getActivity());
                                        } else {
                                            ContextUtil.showUIAlertNormal("连接失败或打印机异常", getActivity());
                                        }

                                    }
                                });
                            }

                        }
                    }).start();
                }
            };
            th.start();
            try {
                // Waits on the latch rather than joining the thread, so the outcome is read as
                // soon as the status is known, without waiting for the port close and the pause.
                done.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if("succsece".equals(btn_test.getTag())){
                Message message=new Message();
                message.what=2;
                handler.sendMessage(message);
            }else{
                Message message =new Message();
                message.what=0;
                handler.sendMessage(message);
            }
        }else{
            Message message=new Message();
            message.what=1;
            handler.sendMessage(message);
        }
    }

    /**
     * Moves the whole test, including the latch wait in testConnectWeb, off the main thread, so
     * the UI stays responsive while the printer answers.
     */
    private void testPrinterThread(final View v){
        Thread th = new Thread(){
            public void run(){
                //执行网络耗时操作
                testConnectWeb(v);
            }
        };
        th.start();
    }
    @Override
    public void onStart() {
        super.onStart();
        if (new CashierFunc(getActivity()).isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            getDialog().getWindow().setLayout(1600, 1100);
        }
    }
    @Override
    public void onClick(View v) {

        // Handles the stepper buttons by id. The left margin moves by one and stops at -10 and 10:
        // from 10, add leaves 10, and from -9, subtract gives -10, after which a further subtract
        // does nothing. The blank-line value moves by one and no limit is applied here.
        switch (v.getId()){
            case R.id.lab_printer_leftmargin_subtract:{
                Integer integersub=Integer.valueOf(leftMarginResult.getText().toString());
                if(integersub!=-10){
                    leftMarginResult.setText(""+(integersub-1));
                }
            }
            break;
            case R.id.lab_printer_leftmargin_add:{
                Integer integeradd=Integer.valueOf(leftMarginResult.getText().toString());
                if (integeradd != 10) {
                    leftMarginResult.setText(""+(integeradd+1));
                }
            }
            break;
            case R.id.blackline_subtract:{
                Integer blacklinesub=Integer.valueOf(blackline_result.getText().toString());
                blackline_result.setText(""+(blacklinesub-1));
            }
            break;
            case R.id.blackline_add:{
                Integer blacklineadd=Integer.valueOf(blackline_result.getText().toString());
                blackline_result.setText(""+(blacklineadd+1));
            }
            break;
            // Toggles the flag between 0 and 1 only when canSelect allows it. The other three
            // option cases work the same way.
            case R.id.cb_name_firm:
                if(canSelect(hasfirmName)){
                    if(hasStoreName == 0){
                        hasStoreName = 1;
                    }else{
                        hasStoreName = 0;
                    }
                }

                break;
            case R.id.cb_time_firm:
                if(canSelect(hasfirmTime)){
                    if(hasStoreTime==0){
                        hasStoreTime=1;
                    }else{
                        hasStoreTime=0;
                    }
                }
                break;
            case R.id.cb_remark1_firm:
                if(canSelect(hasfirmRemark1)){
                    if(hasStoreRemark1==0){
                        hasStoreRemark1=1;
                    }else{
                        hasStoreRemark1=0;
                    }
                }
                break;
            case R.id.cb_remark2_firm:
                if(canSelect(hasfirmRemark2)){
                    if(hasStoreRemark2==0){
                        hasStoreRemark2=1;
                    }else{
                        hasStoreRemark2=0;
                    }
                }
                break;

        }


    }

    /**
     * Allows a new option unless paper type "3" is not selected and three flags are already on. In
     * that case it unchecks the box, shows a toast and returns false. When it is called from a
     * checked listener, the caller's own flag is still 0, so the sum counts only the other
     * options. Example: with name, time and remark 1 on, checking remark 2 gives a sum of 3 and is
     * refused. paperSix must already be looked up and tagged before this runs.
     */
    private boolean canSelect(CheckBox box) {
        boolean result = true;
        if(!(paperSix.getTag().equals("1"))) {
            if (hasStoreName + hasStoreTime + hasStoreRemark1 + hasStoreRemark2 >= 3) {
                box.setChecked(false);
                Toast.makeText(getActivity(), "标签打印可选择项最多只能选择三个", Toast.LENGTH_SHORT).show();
                result = false;
            }
        }

        return result;
    }

    //回调接口
    public interface PrinterWebLabelDialogListener {
        void onPrinterWebLabelDialogOK();
        void onPrinterWebLabelDialogCancle();

        void onPrinterWebLabelDialogMid();
    }
}
