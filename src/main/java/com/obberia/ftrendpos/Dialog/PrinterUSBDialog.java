/*
 * Builds the dialog that adds, edits, deletes and test-prints a locally attached USB printer. It
 * handles either a receipt printer (showMode 0 or 1) or a label printer (showMode 2 or 3).
 * newInstance packs the layout id and mode into the arguments. onCreateDialog inflates that
 * layout, wires the save button and calls initView, which lists attached USB printers in the
 * spinner, prefills fields from the record given to setData, and installs the paper, label-field,
 * delete and test handlers. The devs field filled by getUsbList is shared by the spinner and the
 * save handler, so a spinner position is an index into it. Save and delete write through
 * CashierFunc or UsbPortPrintDB and then report through the listener set with setCallBack.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.UsbLabelPrinterCommandFactory;
import com.obberia.ftrendpos.printer.local.UsbPrinter;
import com.obberia.ftrendpos.printer.local.UsbPrinterUtil;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地usb打印机对话框
 */
public class PrinterUSBDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Receives onPrinterUSBDialogOK after a save and onPrinterUSBDialogMid after a delete. It must
     * be set through setCallBack before either button is used, because both handlers call it
     * without a null check.
     */
    private PrinterUSBDialogListener callBack;
    private UsbPortPrintDB printDB;
    private EditText editName;
    /**
     * Record being edited, supplied through setData before the dialog is created. Null means a new
     * printer: the delete button stays hidden and the fields keep their layout defaults.
     */
    private UsbPortPrintTable printer;
    private Button btn_cancel, btn_delete;
    private Button btn_test;
    private View view;
    private CashierFunc cashierFunc;
    /**
     * Label-content checkboxes; their listeners keep the hasStore* flags below in step with the
     * checked state.
     */
    private CheckBox wmCheckBox, hasfirmName, hasfirmTime, hasfirmRemark1, hasfirmRemark2;
    private Button leftMarginSub, leftMarginadd, leftMarginResult;  //标签打印左边界
    PosConfig wmPriterConfig;
    private EditText storeName, storeRemark1, storeRemark2;   //标签打印时店铺信息
    private Button blackline_sub, blackline_add, blackline_result;   //标签打印头部空行
    /**
     * Label content flags, each 0 or 1. When a box is checked, canSelect refuses the new selection
     * once three flags are set. Time starts at 1, so a new label printer includes the time unless
     * its box is cleared.
     */
    private int hasStoreName = 0;
    private int hasStoreTime = 1;
    private int hasStoreRemark1 = 0;
    private int hasStoreRemark2 = 0;
    /**
     * Modes 0 and 3 save by insert, 1 and 2 by update. Modes 0 and 1 produce a receipt printer
     * (print kind "0"); modes 2 and 3 produce a label printer (print kind "1") and show the label
     * settings panel.
     */
    private int showMode = 1;
    long prelongTim = 0L;
    /**
     * Mirrors the checked state of wmCheckBox through its change listener.
     */
    private boolean isEnableWM = false;
    /**
     * Paper-size buttons. The one whose tag is "1" is the current choice, mapped on save to paper
     * type "1" (paperEight), "2" (paperFive) or "3" (paperSix).
     */
    private Button paperEight, paperFive, paperSix;
    private Spinner editHost;    //usb设备
    /**
     * USB printers found by getUsbList. The spinner lists them in the same order, so its selected
     * position indexes this list.
     */
    private List<UsbDevice> devs;

    /**
     * Packs the title, layout resource id and mode into the fragment arguments, where
     * onCreateDialog reads them back. r_id must name a layout that holds every view id looked up
     * in initView.
     */
    public static PrinterUSBDialog newInstance(int title, int r_id, int showMode) {
        PrinterUSBDialog frag = new PrinterUSBDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        args.putInt("showMode", showMode);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Callbacks to the host after the dialog has changed the stored printers.
     */
    public interface PrinterUSBDialogListener {
        void onPrinterUSBDialogOK();

        void onPrinterUSBDialogCancle();

        void onPrinterUSBDialogMid();
    }

    /**
     * Reads the arguments and the printer config before inflating, because initView branches on
     * showMode and the save handler needs printDB. initView runs last, after the save button is
     * wired, and fills the devs list that the save handler checks.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        printDB = new UsbPortPrintDB(getActivity());
        cashierFunc = new CashierFunc(getActivity());
        wmPriterConfig = new CashierFunc(getActivity()).selectConfigData("config.printer.wmPriter");
        getArguments().getInt("title");
        final int r_id = getArguments().getInt("resourceID");
        showMode = getArguments().getInt("showMode");

        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);

        wmCheckBox = (CheckBox) view.findViewById(R.id.wmCheckBox);
        wmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isEnableWM = b;
            }
        });

        // Validates in order: at least one USB printer attached, a printer name, then a paper
        // size. Any failure shows a toast and keeps the dialog open without writing anything.
        Button button_save = (Button) view.findViewById(R.id.button_save);
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // devs is filled once by initView when the dialog is built, so a printer plugged
                // in later is not seen until the dialog is reopened.
                if (devs.size() == 0) {
                    Toast.makeText(getActivity(), "请连接usb打印机", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks the tags in a fixed order, so if more than one tag were "1", eight wins
                // over five and five over six. An empty result means no size was picked.
                String paperType = "";
                if ("1".equals(paperEight.getTag())) {
                    paperType = "1";
                } else if ("1".equals(paperFive.getTag())) {
                    paperType = "2";
                } else if ("1".equals(paperSix.getTag())) {
                    paperType = "3";
                }
                if ((editName.getText().toString().trim()).length() == 0) {
                    Toast.makeText(getActivity(), "请输入打印机名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (paperType.length() == 0) {
                    Toast.makeText(getActivity(), "请选择纸张规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner position indexes devs because both come from the same list in
                // initView. Vendor and product ids are stored so that a later edit can find the
                // device again.
                int position = editHost.getSelectedItemPosition();
                UsbDevice usbDevice = devs.get(position);
                UsbPortPrintTable printerSetting = new UsbPortPrintTable();
                printerSetting.setVendorId(usbDevice.getVendorId());
                printerSetting.setProductId(usbDevice.getProductId());
                printerSetting.setDeviceName(usbDevice.getDeviceName());
                // Inserts get a fresh code from the database. The update branch below replaces it
                // with the edited record's code, so the existing row is the one written.
                printerSetting.setCode(printDB.autoCode());
                printerSetting.setPrinterName(editName.getText().toString().trim());
                if (showMode == 0 || showMode == 1) {
                    printerSetting.setPrintKind("0");
                } else {
                    printerSetting.setPrintKind("1");
                    // Left margin and top blank lines are parsed from the text of the stepper
                    // result buttons, as adjusted by onClick.
                    printerSetting.setLeftMargin(Integer.valueOf(leftMarginResult.getText().toString()));
                    printerSetting.setTopBlank(Integer.valueOf(blackline_result.getText().toString()));
                    printerSetting.setHasShopName(hasStoreName);
                    printerSetting.setHasTime(hasStoreTime);
                    printerSetting.setHasRemark1(hasStoreRemark1);
                    printerSetting.setHasRemark2(hasStoreRemark2);

                    // When the shop name is enabled but its field is blank, the name of the branch
                    // returned by selectAData(0) is used; if that name is null, the shop name
                    // stays unset. Example: a blank field and a branch named "Main" give the shop
                    // name "Main".
                    if (hasStoreName == 1) {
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
                    // Remark texts are stored only when their flag is set; otherwise they stay
                    // unset on the record.
                    if (hasStoreRemark1 == 1) {
                        printerSetting.setRemark1(storeRemark1.getText().toString());
                    }

                    if (hasStoreRemark2 == 1) {
                        printerSetting.setRemark2(storeRemark2.getText().toString());
                    }

                }

                Log.e("parperType_save", paperType);
                printerSetting.setPaperType(paperType);
                // Every saved record gets the same fixed values: one copy for each printout kind,
                // paper format "1", in and out counts 0 and 1, and every use flag enabled.
                printerSetting.setBillPrint(1);    //打印账单打印份数
                printerSetting.setChangeWaiterNum(1);   //更改餐台打印份数
                printerSetting.setMemMonNum(1);    //钱箱打印份数
                printerSetting.setGetGoodsNum(1);  //取菜打印份数
                printerSetting.setPaperFormat("1");
                printerSetting.setInNum(0);
                printerSetting.setOutNum(1);
                printerSetting.setUseOutSale("true");  //启用堂食/外卖销售
                printerSetting.setUseInSale("true");
                printerSetting.setUseBillPrint("true");  //启用账单
                printerSetting.setUseChangeWaiter("true");  //换台
                printerSetting.setUseMemMon("true"); //启用钱箱
                printerSetting.setUseGetGoods("true");  //启用取菜单
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                // Mode 0 or 3 inserts a new row. Modes 1 and 2 update the record passed to
                // setData, so setData must have been given a non-null record in those modes.
                if (showMode == 0 || showMode == 3) {
                    new CashierFunc(getActivity()).insertUsbPrint(printerSetting);
                } else {
                    printerSetting.setCode(printer.getCode());
                    new CashierFunc(getActivity()).updateUsbPrint2(printerSetting);
                }
                callBack.onPrinterUSBDialogOK();
                dismiss();
            }
        });

        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), view);
        return dlg;
    }

    /**
     * Must be called before the dialog is shown, because onCreateDialog reads printer through
     * initView to prefill the form and show the delete button.
     */
    public void setData(UsbPortPrintTable printer) {
        this.printer = printer;
    }


    public void setCallBack(PrinterUSBDialogListener listener) {
        this.callBack = listener;
    }

    /**
     * Lists attached USB printers in the spinner, then shows or hides the label panel by mode. In
     * edit mode it prefills from printer, and it installs every remaining click handler plus the
     * result handler used by the test print.
     */
    private void initView() {
        btn_test = (Button) view.findViewById(R.id.button_test);
        editName = (EditText) view.findViewById(R.id.printer_name);
        editHost = (Spinner) view.findViewById(R.id.printer_ip);
        // Spinner entries are the device names in devs order, one per device; with no device
        // attached the spinner is empty.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter1.setDropDownViewResource(R.layout.spinnerbackground);

        List<UsbDevice> usbList = getUsbList();
        String[] entryValues = new String[usbList.size()];
        for (int i = 0; i < usbList.size(); i++) {
            entryValues[i] = usbList.get(i).getDeviceName();
            adapter1.add(entryValues[i]);
        }
        editHost.setAdapter(adapter1);
        paperEight = (Button) view.findViewById(R.id.button29);
        paperFive = (Button) view.findViewById(R.id.button28);
        paperSix = (Button) view.findViewById(R.id.buttonusb60);
        // Label modes relabel two paper buttons with label sizes and show the third size and the
        // label panel. They also route the margin and blank-line steppers to this fragment's
        // onClick.
        if (showMode == 2 || showMode == 3) {
            paperFive.setText("30*40");
            paperEight.setText("30*50");
            paperSix.setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.usb_lable_layout)).setVisibility(View.VISIBLE);  //显示标签设置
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

            //标签打印时店铺信息
            hasfirmName = (CheckBox) view.findViewById(R.id.cb_name_firm);
            hasfirmTime = (CheckBox) view.findViewById(R.id.cb_time_firm);
            hasfirmRemark1 = (CheckBox) view.findViewById(R.id.cb_remark1_firm);
            hasfirmRemark2 = (CheckBox) view.findViewById(R.id.cb_remark2_firm);
            // Each checkbox listener clears its flag on uncheck. On check, canSelect decides,
            // unless the flag is already 1; that test lets prefill code set the flag first and
            // then call setChecked(true) without the limit check. When canSelect refuses, it
            // unchecks the box, which reenters this listener with false and leaves the flag at 0.
            hasfirmName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        hasStoreName = 0;
                    } else if (hasStoreName != 1) {
                        if (canSelect(hasfirmName)) {
                            hasStoreName = 1;
                        }
                    }

                }
            });

            hasfirmTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        hasStoreTime = 0;
                    } else if (hasStoreTime != 1) {
                        if (canSelect(hasfirmTime)) {
                            hasStoreTime = 1;
                        }
                    }

                }
            });
            hasfirmRemark1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        hasStoreRemark1 = 0;
                    } else if (hasStoreRemark1 != 1) {
                        if (canSelect(hasfirmRemark1)) {
                            hasStoreRemark1 = 1;
                        }
                    }
                }
            });
            hasfirmRemark2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        hasStoreRemark2 = 0;
                    } else if (hasStoreRemark2 != 1) {
                        if (canSelect(hasfirmRemark2)) {
                            hasStoreRemark2 = 1;
                        }
                    }
                }
            });
            storeName = (EditText) view.findViewById(R.id.et_firm_name);
            storeRemark1 = (EditText) view.findViewById(R.id.et_firm_remark1);
            storeRemark2 = (EditText) view.findViewById(R.id.et_firm_remark2);

            // Prefill assigns each flag before calling setChecked, so the listeners find it
            // already 1 and skip canSelect. This restores a stored selection without passing
            // through the three-item limit check.
            if (printer != null) {
                blackline_result.setText(""+printer.getTopBlank());
                leftMarginResult.setText("" + printer.getLeftMargin());
                hasStoreName = printer.getHasShopName();
                if (hasStoreName == 1) {
                    hasfirmName.setChecked(true);
                    if (!printer.getShopName().isEmpty()) {
                        storeName.setText(printer.getShopName());
                    }
                }
                // Time is set explicitly in both directions, because its flag defaults to 1 while
                // the box's initial state comes from the layout.
                hasStoreTime = printer.getHasTime();
                if (hasStoreTime == 1) {
                    hasfirmTime.setChecked(true);
                } else {
                    hasfirmTime.setChecked(false);
                }
                hasStoreRemark1 = printer.getHasRemark1();
                if (hasStoreRemark1 == 1) {
                    hasfirmRemark1.setChecked(true);
                    if (!printer.getRemark1().isEmpty()) {
                        storeRemark1.setText(printer.getRemark1());
                    }
                }
                hasStoreRemark2 = printer.getHasRemark2();
                if (hasStoreRemark2 == 1) {
                    hasfirmRemark2.setChecked(true);
                    if (!printer.getRemark2().isEmpty()) {
                        storeRemark2.setText(printer.getRemark2());
                    }
                }
            }
        }else {
            ((LinearLayout) view.findViewById(R.id.usb_lable_layout)).setVisibility(View.GONE);
        }
        // Edit mode: shows delete and prefills the name, device selection and paper size.
        if (printer != null) {
            editName.setText(printer.getPrinterName());
            btn_delete = (Button) view.findViewById(R.id.button_delete);
            btn_delete.setVisibility(View.VISIBLE);
            // Deletes the row by the record's code, then reports through onPrinterUSBDialogMid and
            // closes.
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(getActivity());
                    usbPortPrintDB.deleteOneData(printer.getCode());
                    callBack.onPrinterUSBDialogMid();
                    dismiss();
                }
            });
            //初始化信息
            int productId = printer.getProductId();
            // Finds the first attached device with the stored product and vendor id; the stored
            // device name is not compared. If none matches, a toast is shown and the spinner keeps
            // its default selection, position 0 when any device is attached, and a save would
            // store that device.
            int vendorId = printer.getVendorId();
            int usbIndex = -1;
            for (int i = 0; i < usbList.size(); i++) {
                if (productId == usbList.get(i).getProductId() && vendorId == usbList.get(i).getVendorId()) {
                    usbIndex = i;
                    break;
                }
            }
            if (usbIndex != -1) {
                editHost.setSelection(usbIndex);
            } else {
                Toast.makeText(getActivity(), "打印机连接断开，请重新连接后重试", Toast.LENGTH_SHORT).show();
            }
            // Restores the paper button tags and styles for a stored type "1", "2" or "3". Any
            // other value leaves the tags as the layout set them.
            String typePaper = printer.getPaperType();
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
                paperEight.setBackgroundResource(R.drawable.packagecountback);
                paperEight.setTextColor(Color.argb(255, 235, 128, 4));
                paperFive.setBackgroundResource(R.drawable.packagecountback);
                paperFive.setTextColor(Color.argb(255, 235, 128, 4));

            }
        }

        btn_cancel = (Button) view.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        paperEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPaperType("1");
            }
        });
        paperFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPaperType("2");
            }
        });
        paperSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPaperType("3");
            }
        });
        // Receipt modes print an ESC/POS test on the UI thread through setUsb. Label modes send a
        // label test from a background thread through testPrinter. Both pass the spinner position,
        // which must still index the device list they re-query.
        btn_test.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int position = editHost.getSelectedItemPosition();
                if (showMode == 0 || showMode == 1) {
                    setUsb(position);
                } else {
                    testPrinter(position);
                }
            }
        });
        // Created here on the UI thread, so messages posted by test threads are handled there.
        // what 0 is a failure: it dismisses pd and shows a toast. what 2 only dismisses pd.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getActivity(), "连接失败，请检查网络或线路是否通畅", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1) {
                    Toast.makeText(getActivity(), "连接成功", Toast.LENGTH_SHORT).show();
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getActivity(), "IP地址错误，请核实后输入！", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 2) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            }
        };
    }

    /**
     * 纸张规格按钮的点击事件
     * @param type  标签类型
     */
    private void checkPaperType(String type) {
        // Exactly one button gets tag "1" and the highlighted background with white text; the
        // other two get tag "0" and the unselected style. An unknown type changes nothing.
        if ("1".equals(type)) {
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperSix.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(255, 255, 255, 255));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));
            paperSix.setBackgroundResource(R.drawable.packagecountback);
            paperSix.setTextColor(Color.argb(255, 235, 128, 4));
        } else if ("2".equals(type)) {
            paperEight.setTag("0");
            paperFive.setTag("1");
            paperSix.setTag("0");
            paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
            paperFive.setTextColor(Color.argb(255, 255, 255, 255));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(255, 235, 128, 4));
            paperSix.setBackgroundResource(R.drawable.packagecountback);
            paperSix.setTextColor(Color.argb(255, 235, 128, 4));
        } else if ("3".equals(type)) {
            paperEight.setTag("0");
            paperFive.setTag("0");
            paperSix.setTag("1");
            paperSix.setBackgroundResource(R.drawable.raduisvalueselected);
            paperSix.setTextColor(Color.argb(255, 255, 255, 255));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(255, 235, 128, 4));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));

        }
    }

    private boolean isIP(String ip) {
        String ip_format = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d"
                + "{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d"
                + "|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern pattern = Pattern.compile(ip_format);
        //传入要验证的IP地址作为参数
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }
    Handler handler;

    private void testConnectWeb(View v) {
    }

    /**
     * Progress dialog dismissed by the handler; it is null-checked so the handler also works when
     * no progress dialog was shown.
     */
    ProgressDialog pd;

    private void testPrinterThread(final View v) {
        new Thread() {
            public void run() {
                testConnectWeb(v);
            }
        }.start();
    }

    /**
     * On the device models checked here, the dialog window is forced to a fixed 1600 by 1100 pixel
     * size; elsewhere it keeps its default size. This is done in onStart because by then
     * getDialog() has its window.
     */
    public void onStart() {
        super.onStart();
        if (new CashierFunc(getActivity()).isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            getDialog().getWindow().setLayout(1600, 1100);
        }
    }

    /**
     * Queries the attached USB printers and stores them in devs, the shared list used by the
     * spinner and the save handler. It logs each vendor and product id and returns the same list.
     */
    private List<UsbDevice> getUsbList() {
        UsbPrinterUtil mUtil = new UsbPrinterUtil(getActivity());
        devs = mUtil.getUsbPrinterList();
        Log.e("UsbDevice", devs.size() + "");
        for (int i = 0; i < devs.size(); i++) {
            Log.e("UsbDevice", devs.get(i).getVendorId() + "***" + devs.get(i).getProductId());
        }
        return devs;
    }

    /**
     * Runs off the UI thread. It re-queries the printer list and picks the entry at posion, which
     * matches the spinner only if the attached devices have not changed. Any throwable becomes a
     * what 0 message, so the handler shows the failure on the UI thread.
     */
    private void testPrinter(final int posion) {
        new Thread() {
            public void run() {
                try {
                    // The sample label is four fixed text entries, none flagged as a command.
                    List<PrintData> printDataList = new ArrayList<PrintData>();
                    PrintData printData = new PrintData();
                    String msg = "单号：001";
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
                    UsbPrinterUtil mUtil = new UsbPrinterUtil(getActivity());
                    List<UsbDevice> devs = mUtil.getUsbPrinterList();
                    if (devs.size() > 0) {
                        UsbDevice dev = mUtil.getUsbPrinterList().get(posion);
                        MenuKitchenData mk = new MenuKitchenData();
                        // Sends the label by product and vendor id with the integer options 0 and
                        // 1 and an empty MenuKitchenData.
                        UsbLabelPrinterCommandFactory.sendText(dev.getProductId(), dev.getVendorId(), getActivity(), printDataList, 0, 1, mk);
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
     * Builds the receipt test list. Entries with isCommand true hold ESC/POS mnemonics that setUsb
     * converts with EscposUtil: first ESC @, which resets the printer, then the print-mode and
     * character-size commands. A single text entry follows.
     */
    private List<PrintData> getTestList() {

        List<PrintData> printDataList = new ArrayList<PrintData>();
        PrintData printData = new PrintData();
        String msg = "ESC @";
        printData.setPrintData(msg);
        printData.setCommand(true);
        printDataList.add(printData);
        PrintData printData1 = new PrintData();
        msg = "ESC ! 40";
        printData1.setPrintData(msg);
        printData1.setCommand(true);
        printDataList.add(printData1);
        PrintData printData2 = new PrintData();
        msg = "GS ! 17";
        printData2.setPrintData(msg);
        printData2.setCommand(true);
        printDataList.add(printData2);
        PrintData printData3 = new PrintData();
        msg = "测试成功";
        printData3.setPrintData(msg);
        printData3.setCommand(false);
        printDataList.add(printData3);
        return printDataList;
    }


    /**
     * Runs on the calling thread. Permission is requested before the printer is opened. Each entry
     * is then written as converted ESC/POS bytes or as text encoded in WebPrinterThread.CharSet,
     * followed by a cut. Exceptions are only printed to the log, so the user sees no message.
     */
    private void setUsb(int posion) {
        List<PrintData> printDataList = getTestList();

        UsbPrinterUtil mUtil = new UsbPrinterUtil(getActivity());
        List<UsbDevice> devs = mUtil.getUsbPrinterList();
        if (devs.size() > 0) {
            // posion comes from the spinner and indexes this fresh list, so it assumes the
            // attached devices are unchanged since the dialog opened.
            UsbDevice dev = mUtil.getUsbPrinterList().get(posion);
            mUtil.requestPermission(dev);
            try {
                UsbPrinter prt = new UsbPrinter(getActivity(), dev);
                for (int i = 0; i < printDataList.size(); i++) {
                    PrintData printData = printDataList.get(i);
                    if (printData.isCommand()) {
                        String command = printData.getPrintData();
                        prt.write(EscposUtil.convertEscposToBinary(command));
                    } else {
                        String data = printData.getPrintData();
                        prt.write(data.getBytes(WebPrinterThread.CharSet));
                    }

                }
                // Two line feeds advance the paper past the last text before cutPaper.
                prt.write("\n\n".getBytes(WebPrinterThread.CharSet));
                prt.cutPaper();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles the stepper buttons registered in initView. Each reads the result button's text as
     * an integer and writes it back one lower or one higher, with no bound, so 0 minus one shows
     * -1. The checkbox ids toggle their flag between 0 and 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lab_printer_leftmargin_subtract:
                Integer integersub = Integer.valueOf(leftMarginResult.getText().toString());
                leftMarginResult.setText("" + (integersub - 1));
                break;
            case R.id.lab_printer_leftmargin_add:
                Integer integeradd = Integer.valueOf(leftMarginResult.getText().toString());
                leftMarginResult.setText("" + (integeradd + 1));
                break;
            case R.id.blackline_subtract:
                Integer blacklinesub = Integer.valueOf(blackline_result.getText().toString());
                blackline_result.setText("" + (blacklinesub - 1));
                break;
            case R.id.blackline_add:
                Integer blacklineadd = Integer.valueOf(blackline_result.getText().toString());
                blackline_result.setText("" + (blacklineadd + 1));
                break;
            case R.id.cb_name_firm:
                if (hasStoreName == 0) {
                    hasStoreName = 1;
                } else {
                    hasStoreName = 0;
                }
                break;
            case R.id.cb_time_firm:
                if (hasStoreTime == 0) {
                    hasStoreTime = 1;
                } else {
                    hasStoreTime = 0;
                }
                break;
            case R.id.cb_remark1_firm:
                if (hasStoreRemark1 == 0) {
                    hasStoreRemark1 = 1;
                } else {
                    hasStoreRemark1 = 0;
                }
                break;
            case R.id.cb_remark2_firm:
                if (hasStoreRemark2 == 0) {
                    hasStoreRemark2 = 1;
                } else {
                    hasStoreRemark2 = 0;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true when fewer than three label fields are set, counted before the new one is
     * added. Example: name and time set (sum 2) allows a third; with three set (sum 3) it unchecks
     * the box, shows the limit toast and returns false. Unchecking reenters the checkbox listener,
     * which leaves the flag at 0.
     */
    private boolean canSelect(CheckBox isChecked) {
        boolean isReturn = false;
        if ((hasStoreName + hasStoreTime + hasStoreRemark1 + hasStoreRemark2) >= 3) {
            isChecked.setChecked(false);
            Toast.makeText(getActivity(), "标签打印可选择项最多只能选择三个", Toast.LENGTH_SHORT).show();
        } else {
            isReturn = true;
        }
        return isReturn;
    }
}
