/*
 * Adds or edits one serial-port printer record in a dialog. It inflates the layout passed in,
 * fills the controls from the printer given through setData, and lets the user pick a device path,
 * a paper type and a model. The model sets the working serial fields (baudrate, databit, parity,
 * stopbit, flowbit) and addNewName. On save these fields and the controls are copied into a new
 * SerialPortPrintTable, which is inserted or updated through SerialPortPrintDB; the
 * config.printer.wmPriter entry may also be rewritten. setData and setCallBack must be called
 * before the dialog is shown, because initView reads printer and the save and delete handlers call
 * callBack. The test button sends a short job on a worker thread and reports back through a
 * Handler that closes the progress dialog.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.serialport.api.SerialPortFinder;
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

import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the custom-model callback so that AddSerialportPrinterDialog can return the serial
 * parameters for a custom slot; they overwrite this dialog's working fields.
 */
public class PrinterSerialPortDialog
                extends DialogFragment
                implements AddSerialportPrinterDialog.OnClickAddSerialportPrinterDialog {
  private View view;
  private ViewGroup linearLayout;
  private EditText editName;
  private Spinner spinner_com;
  private Button button_model_add, button_model_add2, button_model_add3, button_model_add4;
  private Button button_model1, button_model2, button_model3, button_model4, button_model5;
  private Button paperEight;
  private Button paperFive;
  private Button button_save;
  private Button btn_test;
  private Button btn_cancel, btn_delete;
  private String[] datas;
  private String[] newDatas;
  private CashierFunc cashierFunc;
  String name;
  /**
   * Device path currently selected in the spinner, set once in initView and again on each
   * selection; only the test thread reads it, while save reads the spinner directly.
   */
  String device;
  /**
   * baudrate through flowbit are the working serial parameters for the chosen model. initView
   * seeds them from the stored model, each preset click or custom-dialog confirmation replaces
   * them, and save and the test send read them.
   */
  int baudrate;
  int databit;
  int parity;
  int stopbit;
  int flowbit;
  private SerialPortPrintDB printerDB;
  private CheckBox wmCheckBox;
  /**
   * Config row for key config.printer.wmPriter, or null if selectConfigData returns none; a serial
   * default printer is stored in it as "SER," followed by the printer code.
   */
  PosConfig wmPriterConfig;

  /**
   * Must be set through setData before the dialog is created; initView reads its name, host,
   * device name, paper type and code in both launch modes.
   */
  private SerialPortPrintTable printer;     // 要修改的打印机

  /**
   * Launch modes are passed to newInstance: 1 adds a record, 2 edits the record given to setData
   * and shows the delete button.
   */
  private static final int LAUNCHMODE_ADD_DIALOG = 1;
  private static final int LAUNCHMODE_MODIFY_DIALOG = 2;

  /**
   * Replaced by the "showMode" argument in onCreateDialog, so this initial value only matters if
   * the argument is absent (getInt then returns 0, which matches neither mode and is treated as
   * modify on save).
   */
  private int showMode = LAUNCHMODE_ADD_DIALOG;
  /**
   * Changes only through the checkbox listener. A box checked from the saved config therefore
   * leaves this false until the user toggles it, and in that case saving does not rewrite the
   * config.
   */
  private boolean isEnableWM = false;
  /**
   * Model name saved as the record's device name; it is set together with the serial fields, so
   * the two always describe the same model choice.
   */
  private String addNewName;

  /**
   * Implemented by the host to react after the dialog saves, cancels or deletes.
   */
  public interface PrinterSerialPortDialogListener {
    void onPrinterSerialPortDialogOK();     // "保存" 事件
    void onPrinterSerialPortDialogCancle();  // "取消" 事件
    void onPrinterSerialPortDialogMid(); // 删除后的回调函数
  }

  /**
   * Called after a successful save (OK) or delete (Mid); it is never null-checked, so it must be
   * set through setCallBack first.
   */
  private PrinterSerialPortDialogListener callBack;

  public PrinterSerialPortDialog() {
  }

  /**
   * Packs the title resource, the layout resource id and the launch mode into the arguments, so
   * they are read back from the arguments in onCreateDialog.
   */
  public static PrinterSerialPortDialog newInstance(int title, int r_id, int showMode) {
    PrinterSerialPortDialog frag = new PrinterSerialPortDialog();
    Bundle args = new Bundle();
    args.putInt("title", title);
    args.putInt("resourceID", r_id);
    args.putInt("showMode", showMode);
    frag.setArguments(args);
    return frag;
  }

  /**
   * Order matters here: printerDB, showMode, cashierFunc and wmPriterConfig must all be set and
   * the view inflated before initView runs, because initView and its handlers use every one of
   * them.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    printerDB = new SerialPortPrintDB(getActivity());
    // The title is read but its value is discarded; the dialog shows no title from it.
    getArguments().getInt("title");
    int r_id = getArguments().getInt("resourceID");
    showMode = getArguments().getInt("showMode");
    cashierFunc = new CashierFunc(getActivity());

    wmPriterConfig = new CashierFunc(getActivity()).selectConfigData("config.printer.wmPriter");

    // r_id is the layout from newInstance; every findViewById in initView looks inside this view,
    // so the layout must contain all of those ids.
    view = View.inflate(getActivity(), r_id, null);
    // Uses a plain Dialog with the black2_dialog style instead of an AlertDialog, so all buttons
    // and their behaviour come from the inflated layout.
    Dialog dlg = new Dialog(getActivity(), R.style.black2_dialog);
    dlg.setContentView(view);
    linearLayout = (LinearLayout) view.findViewById(R.id.layout_button);

    initView();
    ContextUtil.hideSystemKeyBoard(getActivity(), view);
    return dlg;
  }

  /**
   * Binds every control, seeds its state from printer and wmPriterConfig, and registers all
   * handlers. Every button listener and the test Handler are created here, so this method runs
   * once per dialog creation.
   */
  private void initView() {
    button_save = view.findViewById(R.id.button_save);

    editName = view.findViewById(R.id.printer_name);
    spinner_com = (Spinner) view.findViewById(R.id.spinner_com);
    btn_test = view.findViewById(R.id.button_test);
    paperEight = view.findViewById(R.id.button29);
    paperFive = view.findViewById(R.id.button28);
    button_model1 = view.findViewById(R.id.button32);
    button_model2 = view.findViewById(R.id.button36);
    button_model3 = view.findViewById(R.id.button37);
    button_model4 = view.findViewById(R.id.button38);
    button_model5 = view.findViewById(R.id.button39);
    button_model_add = view.findViewById(R.id.button40);
    button_model_add2 = view.findViewById(R.id.button41);
    button_model_add3 = view.findViewById(R.id.button42);
    button_model_add4 = view.findViewById(R.id.button43);
    btn_cancel = view.findViewById(R.id.button_cancel);
    btn_delete = view.findViewById(R.id.button_delete);
    wmCheckBox = view.findViewById(R.id.wmCheckBox);

    //根据已保存的配置初始化默认打印机的勾选状态
    if (wmPriterConfig != null) {
      // Takes the part after the first comma only when the config contains "SER" and the comma is
      // not the last character. For example, "SER,12" yields code "12", and the box is checked if
      // printer's code is "12". A value such as "SER," leaves the box in its layout state.
      if (wmPriterConfig.getConfig().contains("SER") && wmPriterConfig.getConfig().indexOf(",") > -1
          && wmPriterConfig.getConfig().indexOf(",") + 1 < wmPriterConfig.getConfig().length()) {
        String code = wmPriterConfig.getConfig().substring(wmPriterConfig.getConfig().indexOf(",") + 1,
            wmPriterConfig.getConfig().length());
        //判断是否是当前要设置的打印机
        if (code != null && code.equals(printer.getCode())) {
          wmCheckBox.setChecked(true);
        } else {
          wmCheckBox.setChecked(false);
        }
      }
    }


    // This listener is registered after the setChecked calls above, so seeding the box from config
    // does not fire it.
    wmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The default-printer config is written on save only while this is true. In modify mode
        // an unchecked box clears a config that points at this printer.
        isEnableWM = isChecked;   //设置 "保存" 后,是否默认使用该打印机
      }
    });

    //取消按钮
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Closes without touching the database or calling callBack.
        dismiss();
      }
    });

    //仅在修改模式下才显示 "删除按钮"
    if (showMode == LAUNCHMODE_MODIFY_DIALOG) {

      // In add mode the delete button keeps its visibility from the layout and has no listener.
      btn_delete.setVisibility(View.VISIBLE);

      btn_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          //先检验要删除的打印机, 是否被使用在打印方案里面
          List<PrinterScheme> psList = (List) new PrinterSchemeDB(getActivity()).selectAllDataForPType(1);

          boolean is_deleted = false;

          // is_deleted ends true only if no scheme's print code equals this printer's code; an
          // empty list also allows deletion. Example: codes [A, B] with printer B sets true on A,
          // then false on B and stops.
          if (psList.size() > 0) {
            for (int i=0; i<psList.size(); i++) {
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

          //如果可以删除
          if (is_deleted) {
            // Deletes by code, closes the dialog, then tells the host through the Mid callback so
            // it can refresh.
            printerDB.deleteOneData(printer.getCode());
            dismiss();
            PrinterSerialPortDialog.this.callBack.onPrinterSerialPortDialogMid();
          } else {
            //弹出提示消息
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

    // 根据已有的自定义型号显示对应的按钮
    List<SerialPortPrintTable> serialPortPrintList = cashierFunc.selectAllSerialportPrinter();
    if (serialPortPrintList != null) {
      for (int i=0; i< serialPortPrintList.size(); i++) {
        if (serialPortPrintList.get(i).getDeviceName().equals("自定义一")) {
          button_model_add.setText("自定义一");
          button_model_add2.setVisibility(View.VISIBLE);
        } else if (serialPortPrintList.get(i).getDeviceName().equals("自定义二")) {
          button_model_add.setText("自定义一");
          button_model_add2.setVisibility(View.VISIBLE);
          button_model_add2.setText("自定义二");
          button_model_add3.setVisibility(View.VISIBLE);
        } else if(serialPortPrintList.get(i).getDeviceName().equals("自定义三")) {
          button_model_add.setText("自定义一");
          button_model_add2.setVisibility(View.VISIBLE);
          button_model_add2.setText("自定义二");
          button_model_add3.setVisibility(View.VISIBLE);
          button_model_add3.setText("自定义三");
          button_model_add4.setVisibility(View.VISIBLE);
        }
      }
    }

    //保存按钮
    button_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (editName.getText().toString().trim().equals("")) {
          Toast.makeText(getActivity(), "打印机名称不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Tags are set only by the paper-type seeding below or by checkPaperType; "1" marks
            // the selected button and "0" the other one.
            if (paperEight.getTag() == null && paperFive.getTag() == null) {
              Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
            } else if (paperEight.getTag().equals("0") && paperFive.getTag().equals("0")) {
              Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
            } else {

              SerialPortPrintTable printerSetting = new SerialPortPrintTable();

              // Every save generates a new code; in modify mode it is replaced by the edited
              // printer's code before the update, so only an added record keeps it.
              printerSetting.setCode(printerDB.autoCode());
              printerSetting.setPrinterName(editName.getText().toString().trim());   // 打印机名称
              printerSetting.setPrintKind("0");

              // Eight maps to "1" and five to "2"; the eight button is checked first, so it wins
              // if both tags are "1".
              String paperType = "";
              if ("1".equals((String) paperEight.getTag())) {
                paperType = "1";
              } else if ("1".equals((String) paperFive.getTag())) {
                paperType = "2";
              }

              Log.e("parperType_save", paperType);
              printerSetting.setPaperType(paperType);  // 纸张打印类型
              // Print counts and usage flags get fixed values here; the dialog has no controls for
              // them.
              printerSetting.setBillPrint(1);
              printerSetting.setChangeWaiterNum(1);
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

              // The host is taken from the spinner, not from device, but both follow the same
              // selection.
              printerSetting.setHost((String) spinner_com.getSelectedItem());
              // addNewName still holds the model seeded in initView if the user picked no other
              // model.
              printerSetting.setDeviceName(addNewName);
              printerSetting.setBaudrate(baudrate);
              printerSetting.setDatabit(databit);
              printerSetting.setParity(parity);
              printerSetting.setStopbit(stopbit);
              printerSetting.setFlowbit(flowbit);
              printerSetting.setIsUse("true");
              printerSetting.setState("true");

              if (showMode == LAUNCHMODE_ADD_DIALOG) {    //直接添加打印机

                if (isEnableWM) {   //追加设置, 为默认打印机
                  // Points the default at the code generated above. The config is written before
                  // the record is inserted, so both refer to the same new code.
                  wmPriterConfig.setConfig("SER" + "," + printerSetting.getCode());
                  new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);
                }

                printerDB.insertAData(printerSetting);
              } else {    // 修改打印机

                if (isEnableWM) {   //追加设置, 为默认打印机
                  wmPriterConfig.setConfig("SER" + "," + printer.getCode());
                  new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);
                } else if (!wmCheckBox.isChecked() && ("SER" + "," + printer.getCode()).equals(wmPriterConfig.getConfig())) {
                  wmPriterConfig.setConfig("");
                  new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);
                }

                printerSetting.setCode(printer.getCode());  // 唯一的code不能修改

                printerDB.updateAData(printerSetting);
              }

              // Refreshes the cached POS config after the database writes, then notifies the host,
              // and only then tears down the view.
              cashierFunc.updateConfigPosData();
              PrinterSerialPortDialog.this.callBack.onPrinterSerialPortDialogOK();
              onDestroyView();
          }
        }

      }
    });

    // Fills the name from the edited printer; in add mode the caller's printer object provides the
    // starting values.
    editName.setText(printer.getPrinterName().toString());
    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
    adapter1.setDropDownViewResource(R.layout.spinnerbackground);
    // Lists the serial device paths found on the system, and each path becomes a spinner item in
    // the order returned.
    SerialPortFinder mSerialPortFinder = new SerialPortFinder();
    String[] devicePaths = mSerialPortFinder.getAllDevicesPath();
    for (int i = 0; i < devicePaths.length; i++) {
      adapter1.add(devicePaths[i]);
    }
    spinner_com.setAdapter(adapter1);

    // Selects the stored host by exact string match. If there is no match, the first path stays
    // selected. For example, with paths [/dev/ttyS0, /dev/ttyS1] and host /dev/ttyS1 the index is
    // 1.
    int hostIndex = 0;
    for (int i = 0; i < devicePaths.length; i++) {
      if (printer.getHost().equals(devicePaths[i])) {
          hostIndex = i;
          break;
      }
    }
    spinner_com.setSelection(hostIndex, true);

    // Reads the selection right away so that the test works even if the user never opens the
    // spinner.
    device = (String) spinner_com.getSelectedItem();
    Log.e("串口号", device);
    spinner_com.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        device = (String) spinner_com.getSelectedItem();
        Log.e("串口号", device);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    // The stored device name selects which model button starts highlighted and which serial values
    // are seeded; sp is the row looked up by that name and is read only by the custom-slot
    // branches.
    String printer_model = printer.getDeviceName();
    SerialPortPrintDB serialPortPrintDB = new SerialPortPrintDB(getActivity());
    SerialPortPrintTable sp = (SerialPortPrintTable) serialPortPrintDB.selectAdata(printer_model);
    Log.e("printer_model-----", printer_model);

    //常量型号的数据初始化
    if (printer_model.contains("通用POS")) {
      addNewName = "通用POS";
      baudrate = 9600;
      databit = 8;
      parity = 0;
      stopbit = 1;
      flowbit = 0;
      button_model1.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model1.setTextColor(Color.argb(255, 255, 255, 255));
    } else if (printer_model.equals("佳博")) {
      addNewName = "佳博";
      baudrate = 115200;
      databit = 8;
      parity = 0;
      stopbit = 1;
      flowbit = 0;
      button_model2.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model2.setTextColor(Color.argb(255, 255, 255, 255));
    } else if (printer_model.equals("芯烨")) {
      addNewName = "芯烨";
      baudrate = 57600;
      databit = 8;
      parity = 0;
      stopbit = 1;
      flowbit = 0;
      button_model3.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model3.setTextColor(Color.argb(255, 255, 255, 255));
    } else if (printer_model.equals("爱普生")) {
      addNewName = "爱普生";
      baudrate = 38400;
      databit = 8;
      parity = 0;
      stopbit = 1;
      flowbit = 0;
      button_model4.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model4.setTextColor(Color.argb(255, 255, 255, 255));
    } else if (printer_model.equals("北洋")) {
      addNewName = "北洋";
      baudrate = 19200;
      databit = 8;
      parity = 0;
      stopbit = 1;
      flowbit = 0;
      button_model5.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model5.setTextColor(Color.argb(255, 255, 255, 255));
    } else if (printer_model.equals("自定义一")) {
      button_model_add.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model_add.setTextColor(Color.argb(255, 255, 255, 255));
      addNewName = "自定义一";
      baudrate = sp.getBaudrate();
      databit = sp.getDatabit();
      parity = sp.getParity();
      stopbit = sp.getStopbit();
      flowbit = sp.getFlowbit();
    } else if (printer_model.equals("自定义二")) {
      button_model_add2.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model_add2.setTextColor(Color.argb(255, 255, 255, 255));
      addNewName = "自定义二";
      baudrate = sp.getBaudrate();
      databit = sp.getDatabit();
      parity = sp.getParity();
      stopbit = sp.getStopbit();
      flowbit = sp.getFlowbit();
    } else if (printer_model.equals("自定义三")) {
      button_model_add3.setBackgroundResource(R.drawable.raduisvalueselected);
      button_model_add3.setTextColor(Color.argb(255, 255, 255, 255));
      addNewName = "自定义三";
      baudrate = sp.getBaudrate();
      databit = sp.getDatabit();
      parity = sp.getParity();
      stopbit = sp.getStopbit();
      flowbit = sp.getFlowbit();
    }

    //点击串口打印机型号
    button_model1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        addNewName = button_model1.getText().toString();
        baudrate = 9600;
        databit = 8;
        parity = 0;
        stopbit = 1;
        flowbit = 0;
        // Only this preset handler fills datas.
        datas = new String[]{button_model1.getText().toString(), String.valueOf(baudrate), String.valueOf(databit), String.valueOf(parity), String.valueOf(stopbit), String.valueOf(flowbit)};
        button_model1.setBackgroundResource(R.drawable.raduisvalueselected);
        button_model1.setTextColor(Color.argb(255, 255, 255, 255));
        button_model2.setBackgroundResource(R.drawable.packagecountback);
        button_model2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model3.setBackgroundResource(R.drawable.packagecountback);
        button_model3.setTextColor(Color.argb(255, 235, 128, 4));
        button_model4.setBackgroundResource(R.drawable.packagecountback);
        button_model4.setTextColor(Color.argb(255, 235, 128, 4));
        button_model5.setBackgroundResource(R.drawable.packagecountback);
        button_model5.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add.setBackgroundResource(R.drawable.packagecountback);
        button_model_add.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add2.setBackgroundResource(R.drawable.packagecountback);
        button_model_add2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add3.setBackgroundResource(R.drawable.packagecountback);
        button_model_add3.setTextColor(Color.argb(255, 235, 128, 4));
      }
    });

    // Same pattern as the first preset, with 115200 baud.
    button_model2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        addNewName = button_model2.getText().toString();
        baudrate = 115200;
        databit = 8;
        parity = 0;
        stopbit = 1;
        flowbit = 0;
        button_model2.setBackgroundResource(R.drawable.raduisvalueselected);
        button_model2.setTextColor(Color.argb(255, 255, 255, 255));
        button_model1.setBackgroundResource(R.drawable.packagecountback);
        button_model1.setTextColor(Color.argb(255, 235, 128, 4));
        button_model3.setBackgroundResource(R.drawable.packagecountback);
        button_model3.setTextColor(Color.argb(255, 235, 128, 4));
        button_model4.setBackgroundResource(R.drawable.packagecountback);
        button_model4.setTextColor(Color.argb(255, 235, 128, 4));
        button_model5.setBackgroundResource(R.drawable.packagecountback);
        button_model5.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add.setBackgroundResource(R.drawable.packagecountback);
        button_model_add.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add2.setBackgroundResource(R.drawable.packagecountback);
        button_model_add2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add3.setBackgroundResource(R.drawable.packagecountback);
        button_model_add3.setTextColor(Color.argb(255, 235, 128, 4));
      }
    });

    // Same pattern, with 57600 baud.
    button_model3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        addNewName = button_model3.getText().toString();
        baudrate = 57600;
        databit = 8;
        parity = 0;
        stopbit = 1;
        flowbit = 0;
        button_model3.setBackgroundResource(R.drawable.raduisvalueselected);
        button_model3.setTextColor(Color.argb(255, 255, 255, 255));
        button_model2.setBackgroundResource(R.drawable.packagecountback);
        button_model2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model1.setBackgroundResource(R.drawable.packagecountback);
        button_model1.setTextColor(Color.argb(255, 235, 128, 4));
        button_model4.setBackgroundResource(R.drawable.packagecountback);
        button_model4.setTextColor(Color.argb(255, 235, 128, 4));
        button_model5.setBackgroundResource(R.drawable.packagecountback);
        button_model5.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add.setBackgroundResource(R.drawable.packagecountback);
        button_model_add.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add2.setBackgroundResource(R.drawable.packagecountback);
        button_model_add2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add3.setBackgroundResource(R.drawable.packagecountback);
        button_model_add3.setTextColor(Color.argb(255, 235, 128, 4));
      }
    });

    // Same pattern, with 38400 baud.
    button_model4.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        addNewName = button_model4.getText().toString();
        baudrate = 38400;
        databit = 8;
        parity = 0;
        stopbit = 1;
        flowbit = 0;
        button_model4.setBackgroundResource(R.drawable.raduisvalueselected);
        button_model4.setTextColor(Color.argb(255, 255, 255, 255));
        button_model2.setBackgroundResource(R.drawable.packagecountback);
        button_model2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model3.setBackgroundResource(R.drawable.packagecountback);
        button_model3.setTextColor(Color.argb(255, 235, 128, 4));
        button_model1.setBackgroundResource(R.drawable.packagecountback);
        button_model1.setTextColor(Color.argb(255, 235, 128, 4));
        button_model5.setBackgroundResource(R.drawable.packagecountback);
        button_model5.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add.setBackgroundResource(R.drawable.packagecountback);
        button_model_add.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add2.setBackgroundResource(R.drawable.packagecountback);
        button_model_add2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add3.setBackgroundResource(R.drawable.packagecountback);
        button_model_add3.setTextColor(Color.argb(255, 235, 128, 4));
      }
    });

    // Same pattern, with 19200 baud.
    button_model5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        addNewName = button_model5.getText().toString();
        baudrate = 19200;
        databit = 8;
        parity = 0;
        stopbit = 1;
        flowbit = 0;
        button_model5.setBackgroundResource(R.drawable.raduisvalueselected);
        button_model5.setTextColor(Color.argb(255, 255, 255, 255));
        button_model2.setBackgroundResource(R.drawable.packagecountback);
        button_model2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model3.setBackgroundResource(R.drawable.packagecountback);
        button_model3.setTextColor(Color.argb(255, 235, 128, 4));
        button_model4.setBackgroundResource(R.drawable.packagecountback);
        button_model4.setTextColor(Color.argb(255, 235, 128, 4));
        button_model1.setBackgroundResource(R.drawable.packagecountback);
        button_model1.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add.setBackgroundResource(R.drawable.packagecountback);
        button_model_add.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add2.setBackgroundResource(R.drawable.packagecountback);
        button_model_add2.setTextColor(Color.argb(255, 235, 128, 4));
        button_model_add3.setBackgroundResource(R.drawable.packagecountback);
        button_model_add3.setTextColor(Color.argb(255, 235, 128, 4));
      }
    });

    // A first click on the " + " text only labels this slot and reveals the next button, without
    // selecting it. Later clicks highlight it and open AddSerialportPrinterDialog for this slot.
    // The working fields change only when that dialog confirms through
    // OnClickAddSerialportPrinterDialogSure.
    button_model_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (button_model_add.getText().toString().equals(" + ")) {
          button_model_add.setText("自定义一");
          button_model_add2.setVisibility(View.VISIBLE);
        } else {
          button_model_add.setBackgroundResource(R.drawable.raduisvalueselected);
          button_model_add.setTextColor(Color.argb(255, 255, 255, 255));
          button_model2.setBackgroundResource(R.drawable.packagecountback);
          button_model2.setTextColor(Color.argb(255, 235, 128, 4));
          button_model3.setBackgroundResource(R.drawable.packagecountback);
          button_model3.setTextColor(Color.argb(255, 235, 128, 4));
          button_model4.setBackgroundResource(R.drawable.packagecountback);
          button_model4.setTextColor(Color.argb(255, 235, 128, 4));
          button_model1.setBackgroundResource(R.drawable.packagecountback);
          button_model1.setTextColor(Color.argb(255, 235, 128, 4));
          button_model5.setBackgroundResource(R.drawable.packagecountback);
          button_model5.setTextColor(Color.argb(255, 235, 128, 4));
          button_model_add2.setBackgroundResource(R.drawable.packagecountback);
          button_model_add2.setTextColor(Color.argb(255, 235, 128, 4));
          button_model_add3.setBackgroundResource(R.drawable.packagecountback);
          button_model_add3.setTextColor(Color.argb(255, 235, 128, 4));

          AddSerialportPrinterDialog dialog = AddSerialportPrinterDialog.newInstance(0, R.layout.dialog_printer_add_serialport, "自定义一");
          dialog.setCallback(PrinterSerialPortDialog.this);
          dialog.show(getFragmentManager(), "AddSerialportPrinterDialog");
        }
      }
    });


    // Same flow as the first custom slot: the first click labels this slot and reveals the third,
    // and later clicks open the parameter dialog.
    button_model_add2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (button_model_add2.getText().toString().equals(" + ")) {
          button_model_add2.setText("自定义二");
          button_model_add3.setVisibility(View.VISIBLE);
        } else {
          button_model_add2.setBackgroundResource(R.drawable.raduisvalueselected);
          button_model_add2.setTextColor(Color.argb(255, 255, 255, 255));
          button_model2.setBackgroundResource(R.drawable.packagecountback);
          button_model2.setTextColor(Color.argb(255, 235, 128, 4));
          button_model3.setBackgroundResource(R.drawable.packagecountback);
          button_model3.setTextColor(Color.argb(255, 235, 128, 4));
          button_model4.setBackgroundResource(R.drawable.packagecountback);
          button_model4.setTextColor(Color.argb(255, 235, 128, 4));
          button_model1.setBackgroundResource(R.drawable.packagecountback);
          button_model1.setTextColor(Color.argb(255, 235, 128, 4));
          button_model5.setBackgroundResource(R.drawable.packagecountback);
          button_model5.setTextColor(Color.argb(255, 235, 128, 4));
          button_model_add.setBackgroundResource(R.drawable.packagecountback);
          button_model_add.setTextColor(Color.argb(255, 235, 128, 4));
          button_model_add3.setBackgroundResource(R.drawable.packagecountback);
          button_model_add3.setTextColor(Color.argb(255, 235, 128, 4));

          AddSerialportPrinterDialog dialog = AddSerialportPrinterDialog.newInstance(0, R.layout.dialog_printer_add_serialport, "自定义二");
          dialog.setCallback(PrinterSerialPortDialog.this);
          dialog.show(getFragmentManager(), "AddSerialportPrinterDialog");
        }
      }
    });


    // Same flow for the third slot; its first click reveals the fourth button.
    button_model_add3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (button_model_add3.getText().toString().equals(" + ")) {
          button_model_add3.setText("自定义三");
          button_model_add4.setVisibility(View.VISIBLE);
        } else {
          button_model_add3.setBackgroundResource(R.drawable.raduisvalueselected);
          button_model_add3.setTextColor(Color.argb(255, 255, 255, 255));
          button_model2.setBackgroundResource(R.drawable.packagecountback);
          button_model2.setTextColor(Color.argb(255, 235, 128, 4));
          button_model3.setBackgroundResource(R.drawable.packagecountback);
          button_model3.setTextColor(Color.argb(255, 235, 128, 4));
          button_model4.setBackgroundResource(R.drawable.packagecountback);
          button_model4.setTextColor(Color.argb(255, 235, 128, 4));
          button_model1.setBackgroundResource(R.drawable.packagecountback);
          button_model1.setTextColor(Color.argb(255, 235, 128, 4));
          button_model5.setBackgroundResource(R.drawable.packagecountback);
          button_model5.setTextColor(Color.argb(255, 235, 128, 4));
          button_model_add.setBackgroundResource(R.drawable.packagecountback);
          button_model_add.setTextColor(Color.argb(255, 235, 128, 4));
          button_model_add2.setBackgroundResource(R.drawable.packagecountback);
          button_model_add2.setTextColor(Color.argb(255, 235, 128, 4));

          AddSerialportPrinterDialog dialog = AddSerialportPrinterDialog.newInstance(0, R.layout.dialog_printer_add_serialport, "自定义三");
          dialog.setCallback(PrinterSerialPortDialog.this);
          dialog.show(getFragmentManager(), "AddSerialportPrinterDialog");
        }
      }
    });


    // 取出 "纸张打印类型" , 显示
    String typePaper = printer.getPaperType();
    Log.e("typePaper--------", typePaper);
    if (typePaper.equals("1")) {
      paperEight.setTag("1");
      paperFive.setTag("0");

      paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
      paperEight.setTextColor(Color.argb(255, 255, 255, 255));
      paperFive.setBackgroundResource(R.drawable.packagecountback);
      paperFive.setTextColor(Color.argb(255, 235, 128, 4));
    } else if (typePaper.equals("2")) {
      paperFive.setTag("1");
      paperEight.setTag("0");

      paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
      paperFive.setTextColor(Color.argb(255, 255, 255, 255));
      paperEight.setBackgroundResource(R.drawable.packagecountback);
      paperEight.setTextColor(Color.argb(255, 235, 128, 4));
    }

    // Each paper button just switches the pair's tags and styles through checkPaperType.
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


    // Shows a cancelable progress dialog before the background send starts; the Handler closes it
    // when a result message arrives.
    btn_test.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          pd = ProgressDialog.show(getActivity(), "提示", "正在连接打印机，请稍等……");
          pd.setCancelable(true);

          testPrinter();
        }
      }
    );

    // Created on the UI thread in initView, so handleMessage runs there. what 0 shows the failure
    // toast, what 2 does nothing extra, and both close pd.
    handler = new Handler() {

      public void handleMessage(android.os.Message msg) {
        try {
          if (msg.what == 0) {
            Toast.makeText(getActivity(), "连接失败，请检查网络或线路是否通畅", Toast.LENGTH_SHORT).show();
          } else if (msg.what == 2) {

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
   * Builds four print entries (an opening command, the test text, a newline and a closing
   * command), with setCommand marking which entries are commands for SerialPortPrinter. It sends
   * them on a new thread so the UI stays responsive, and posts what 2 for "success" or what 0 for
   * any other result or throwable.
   */
  private void testPrinter() {
    new Thread() {
      @Override
      public void run() {
        try {
          String is_result;
          List<PrintData> printDataList = new ArrayList<>();
          PrintData printData = new PrintData();
          String msg = "ESC @";
          printData.setPrintData(msg);
          printData.setCommand(true);

          printDataList.add(printData);

          PrintData printData1 = new PrintData();
          msg = "测试成功";
          printData1.setPrintData(msg);
          printData1.setCommand(false);

          printDataList.add(printData1);

          PrintData printData2 = new PrintData();
          msg = "\n";
          printData2.setPrintData(msg);
          printData2.setCommand(false);
          printDataList.add(printData2);

          PrintData printData3 = new PrintData();
          msg = "GS V 65 20";
          printData3.setPrintData(msg);
          printData3.setCommand(true);
          printDataList.add(printData3);

          // On devices whose model string matches one of these checks, sendText3 is used with a
          // fixed 9600 rate and only the device path; the working serial fields are ignored.
          if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
            //如果是eagle机型就用这个测试
            is_result = SerialPortPrinter.sendText3(0, device, 9600, printDataList);
          }
          else {
            is_result = SerialPortPrinter.sendText2(device, baudrate, databit, parity, stopbit, flowbit, printDataList);
          }

          while (is_result.equals("")) {
          }
          // Only the exact string "success" counts as a pass; any other non-empty result is
          // reported as a connection failure.
          if (is_result.equals("success")) {
            android.os.Message message = new android.os.Message();
            message.what = 2;
            handler.sendMessage(message);
          } else {
            android.os.Message message = new android.os.Message();
            message.what = 0;
            handler.sendMessage(message);
          }
          Looper.prepare();//在子线程中显示Toast需要Looper
          Toast.makeText(getActivity(), "请检查打印机打印情况", Toast.LENGTH_LONG).show();
          Looper.loop();//执行并开启消息循环

        } catch (Throwable e) {
          android.os.Message message = new android.os.Message();
          message.what = 0;
          handler.sendMessage(message);
          e.printStackTrace();
        }
      }
    }.

        start();

  }

  // 切换纸张打印类型的选中状态
  private void checkPaperType(String type) {
    // Keeps the two paper buttons exclusive: the selected one gets tag "1" and the highlighted
    // style, and the other gets "0" and the plain style. "3" and any other value change nothing.
    if ("1".equals(type)) {
      paperEight.setTag("1");
      paperFive.setTag("0");
      paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
      paperEight.setTextColor(Color.argb(255, 255, 255, 255));
      paperFive.setBackgroundResource(R.drawable.packagecountback);
      paperFive.setTextColor(Color.argb(255, 235, 128, 4));
    } else if ("2".equals(type)) {
      paperEight.setTag("0");
      paperFive.setTag("1");
      paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
      paperFive.setTextColor(Color.argb(255, 255, 255, 255));
      paperEight.setBackgroundResource(R.drawable.packagecountback);
      paperEight.setTextColor(Color.argb(255, 235, 128, 4));
    } else if ("3".equals(type)) {

    }
  }

  // 设置要编辑的打印机, 由外部调用该函数
  public void setData(SerialPortPrintTable printer) {
    // Stores a reference rather than a copy; the object is only read here, because save builds a
    // new record.
    this.printer = printer;
  }

  public void setCallBack(PrinterSerialPortDialogListener listener) {
    // Must be set before the user can save or delete, because both call the listener without a
    // null check.
    this.callBack = listener;
  }

  // 自定义型号对话框确认后的回调
  @Override
  public void OnClickAddSerialportPrinterDialogSure(String addName, String[] backDatas) {

    // backDatas is read in the order baudrate, databit, parity, stopbit, flowbit; for example
    // ["9600","8","0","1","0"]. Integer.parseInt throws NumberFormatException on a non-numeric
    // entry, and any field parsed before that has already changed.
    this.addNewName = addName;
    baudrate = Integer.parseInt(backDatas[0]);
    databit = Integer.parseInt(backDatas[1]);
    parity = Integer.parseInt(backDatas[2]);
    stopbit = Integer.parseInt(backDatas[3]);
    flowbit = Integer.parseInt(backDatas[4]);

  }

  /**
   * pd is recreated on each test click and closed by the Handler; handler is assigned in initView
   * before any test can start.
   */
  ProgressDialog pd;
  Handler handler;

  //解决部分机型的dailog显示的不全
  @Override
  public void onStart() {
    // On the models matched here, the dialog window is forced to 1600 by 1100 pixels after
    // super.onStart, when getDialog() is available; other devices keep the style's size.
    super.onStart();
    boolean is_P98 = new CashierFunc(getActivity()).isP98();//判断是否是p98机器
    if (is_P98||MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
      getDialog().getWindow().setLayout(1600, 1100);
    }
  }
}
