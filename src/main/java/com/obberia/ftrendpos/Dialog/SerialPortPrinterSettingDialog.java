/*
 * Shows a dialog for adding or editing one serial-port printer record. onCreateDialog inflates the
 * layout named in the arguments, and initView wires every control and fills it from the record
 * given to setData, so setData must run before the dialog is created. Choices are kept in view
 * tags: "1"/"0" for print kinds, paper and format, and "true"/"false" for switches. Counters are
 * kept as digit text in TextViews, and serial parameters are kept in the baudrate…flowbit fields
 * and the six-slot datas array. On save these are copied into a new record, which is inserted when
 * showMode is 1 and updated otherwise; then the POS config is refreshed and the listener from
 * setCallBack is notified.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jaltevex.wtandroidjar.ComIO;
import cn.jaltevex.wtandroidjar.Printer;

import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;

import java.util.ArrayList;
import java.util.List;

//串口打印机设置dialog
public class SerialPortPrinterSettingDialog extends DialogFragment {
    /**
     * Root of the inflated layout. Every findViewById in initView searches it, so onCreateDialog
     * must assign it before calling initView.
     */
    private View view;
    private ViewGroup linearLayout;
    /**
     * Copied from the arguments. The value 1 makes save insert a new row; any other value makes
     * save update the row whose code comes from printer.
     */
    private int showMode = 1;
    private int isClick = 0;
    int nowSelectedType = -1;

    /**
     * The three print-kind buttons each carry tag "1" or "0" independently. Save joins them in the
     * order all, kind, single into a three-character string, for example "1","0","1" gives "101".
     */
    private Button allPrint;//全单打印
    private Button kindPrint;//分类打印
    private Button siglePrint;//单品单打
    /**
     * The paper buttons act as a pair: checkPaperType tags one "1" and the other "0". Save maps
     * the eight-centimetre button to "1" and the five-centimetre button to "2".
     */
    private Button paperEight;//八厘米纸
    private Button paperFive;//五厘米纸
    /**
     * Only one format button is tagged "1" after any checkFormat call. Save stores "1", "2" or "3"
     * for it, or "" when none is tagged "1".
     */
    private Button button_format1;//打印格式
    private Button button_format2;
    private Button button_format3;

    /**
     * Set through setCallBack. The save handler calls its OK method directly, so it must be set
     * before the user can press save.
     */
    private SerialPortPrinterSettingDialogListener callBack;

    /**
     * Digit texts for the in and out counters. They are looked up near the end of initView, after
     * their plus/minus listeners are attached; this works because the listeners only read the
     * fields when clicked.
     */
    private TextView in;
    private TextView out;
    private EditText editName;//打印机名称
    private EditText editHost;//打印机IP地址
    private EditText typeName;

    private Button outMore;//出菜单增加
    private Button outLess;//出菜单减少
    private Button outSale;//出菜单销售
    private Button inMore;//错菜单增加
    private Button inLess;//错菜单减少
    private Button inSale;//错菜单销售
    /**
     * Tag "true" or "false". Save copies the tag string into the record unchanged.
     */
    private Button isUse;//是否启用
    private Button button_delete;
    private Button button_ok;
    private Button button_cancle;

    /**
     * Each of the four groups (bill, getGoods, memMon, changeWaiter) has a switch button tagged
     * "true"/"false", plus and minus buttons, and a TextView holding the count as digits. The
     * minus button never takes the count below 0.
     */
    private Button bill;
    private Button billMor;
    private Button billLes;
    private TextView billText;
    private Button getGoods;
    private Button getGoodsMor;
    private Button getGoodsLes;
    private TextView getGoodsText;
    private Button memMon;
    private Button memMonMor;
    private Button memMonLes;
    private TextView memMonText;
    private Button changeWaiter;
    private Button changeWaiterMor;
    private Button changeWaiterLes;
    private TextView changeWaiterText;


    /**
     * Runs the test print, which sends to both serial printer paths.
     */
    private Button testConn;

    /**
     * Opens and closes the parameter panel. Its label switches between "添加打印机型号" (closed) and "保存"
     * (open).
     */
    private Button button_set;
    /**
     * These parameter spinners only get adapters when the panel opens, through setDeciceData or
     * setDeciceDataAuto.
     */
    private Spinner spinner_baudrate;
    private Spinner spinner_data;
    private Spinner spinner_parity;
    private Spinner spinner_stop;
    private Spinner spinner_flow;
    /**
     * Lists port names from R.array.com. Its selection is stored as the host and kept in device.
     */
    private Spinner spinner_com;
    private Spinner spinner_device;
    /**
     * Shown only while the panel is open for one of the two built-in models, whose spinners are
     * then disabled.
     */
    private TextView textview_remark;
    String devicePath;

    private Button button_cancle1;
    /**
     * True while the parameter panel is closed. Each button_set click takes the branch for the
     * current value and flips it.
     */
    private boolean set_flag;

    /**
     * Created in onCreateDialog. It supplies the new code and performs the insert or update on
     * save.
     */
    private SerialPortPrintDB printerDB;
    /**
     * Record passed in by setData. initView reads its host, model name, counts, flags, paper,
     * format and print kind without checking for null, so it must be set. Its print kind must also
     * have at least three characters, because charAt(0..2) is read.
     */
    private SerialPortPrintTable printer;
    private CashierFunc cashierFunc;

    /**
     * Port name currently selected in spinner_com. The test print sends to it.
     */
    String device;
    String name;
    /**
     * Current serial parameters. Choosing a built-in model assigns them directly, and the panel
     * spinners write them through their listeners. The test print reads them, and closing the
     * panel copies them into datas.
     */
    int baudrate; //波特率
    int databit;   //数据位
    int parity;//校验位//0为NONE校验 1为ODD校验 2为EVEN偶校验
    int stopbit;   //停止位
    int flowbit;//流控//0为NONE校验,1为XON/XOFF校验,2为RTS/CTS校验,3为XON/XOFF&RTS/CTS校验

    /**
     * Six strings in the order model name, baud rate, data bits, parity, stop bits, flow; save
     * parses slots 1–5 as ints. For 通用POS58 it is {"通用POS58","9600","8","0","1","0"}. It is null
     * for a custom model until the panel is closed with save.
     */
    private String[] datas;

    //串口2
    String name1;
    int baudrate1; //波特率
    int databit1;   //数据位
    int parity1;//校验位//0为NONE校验 1为ODD校验 2为EVEN偶校验
    int stopbit1;   //停止位
    int flowbit1;//流控//0为NONE校验,1为XON/XOFF校验,2为RTS/CTS校验,3为XON/XOFF&RTS/CTS校验

    /**
     * create a Factory Method
     * 创立一个工厂方法
     */
    public static SerialPortPrinterSettingDialog newInstance(int title, int rid, int showMode) {
        // Packs the title, layout resource and mode into the arguments bundle. onCreateDialog
        // reads them back by the same keys, so the key strings in both places must match.
        SerialPortPrinterSettingDialog frag = new SerialPortPrinterSettingDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", rid);
        args.putInt("showMode", showMode);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new database helper is built for each dialog creation; save and autoCode use it.
        printerDB = new SerialPortPrintDB(getActivity());
        this.getArguments().getInt("title");
        int r_id = this.getArguments().getInt("resourceID");
        showMode = this.getArguments().getInt("showMode");
        // Used only after a successful save, to refresh the POS configuration.
        cashierFunc=new CashierFunc(getActivity());

        Log.i("时间段设置","id:"+r_id);

        // The layout resource comes from the arguments, so the caller chooses which layout is
        // shown. Every id looked up in initView must exist in it.
        view = View.inflate(getActivity(), r_id, null);

        // A plain Dialog with the black_dialog style replaces the default DialogFragment dialog;
        // the inflated view is its whole content.
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);

        linearLayout = (LinearLayout) view.findViewById(R.id.layout_button);
        // initView reads printer, so setData must already have been called at this point.
        initView();

        // Hides the soft keyboard for the new view before the dialog is returned.
        ContextUtil.hideSystemKeyBoard(getActivity(), view);
        return dlg;
    }

    private void initView() {
        // Save checks first that the name is non-empty and then that a paper button is chosen; it
        // stops with a toast at the first failed check. Only when both pass does it build and
        // store the record.
        Button button_save = (Button) view.findViewById(R.id.button_save);
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (editName.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "打印机名称不能为空！", Toast.LENGTH_SHORT).show();
                } else if (paperEight.getTag().equals("0")&&paperFive.getTag().equals("0")) {
                    Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                }    else {
                    SerialPortPrintTable printerSetting = new SerialPortPrintTable();
                    // A fresh code is always taken first. In edit mode it is replaced further down
                    // by the edited record's code.
                    printerSetting.setCode(printerDB.autoCode());
                    printerSetting.setPrinterName(editName.getText().toString().trim());
                    // Appending "" turns each Object tag into a string, so the three tags are
                    // concatenated, not added; for example tags 1, 1, 0 give "110".
                    String printKind=allPrint.getTag()+""+kindPrint.getTag()+""+siglePrint.getTag();
                    printerSetting.setPrintKind(printKind);

                    String paperType="";
                    // The eight-centimetre button is checked first, so it wins if both were tagged
                    // "1". The five-centimetre branch also repaints both buttons to match the
                    // saved choice.
                    if ("1".equals(paperEight.getTag())){
                        paperType="1";
                    }else  if ("1".equals(paperFive.getTag())){
                        paperType="2";paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
                        paperFive.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
                        paperEight.setBackgroundResource(R.drawable.packagecountback);
                        paperEight.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
                    }
                    printerSetting.setPaperType(paperType);
                    String paperFormat="";
                    // The format buttons are checked in order 1, 2, 3. With no button tagged "1"
                    // the stored format is the empty string.
                    if ("1".equals(button_format1.getTag())){
                        paperFormat="1";
                    }else if ("1".equals(button_format2.getTag())){
                        paperFormat="2";
                    }else if ("1".equals(button_format3.getTag())){
                        paperFormat="3";
                    }
                    printerSetting.setPaperFormat(paperFormat);
                    // The in count is saved as 0 and every use flag as its switch shows it, "true" or
                    // "false".
                    printerSetting.setInNum(0);
                    // The counter TextViews are only ever filled from String.valueOf of an int, so
                    // parseInt gets plain digits here.
                    printerSetting.setOutNum(Integer.parseInt(out.getText().toString()));
                    // The comparison turns any tag other than "true", including null, into
                    // "false". The stored flags are therefore always one of the two strings.
                    printerSetting.setUseOutSale("true".equals(outSale.getTag()) ? "true" : "false");
                    printerSetting.setUseInSale("true".equals(inSale.getTag()) ? "true" : "false");
                    printerSetting.setUseBillPrint("true".equals(bill.getTag()) ? "true" : "false");
                    printerSetting.setUseChangeWaiter("true".equals(changeWaiter.getTag()) ? "true" : "false");
                    printerSetting.setUseMemMon("true".equals(memMon.getTag()) ? "true" : "false");
                    printerSetting.setUseGetGoods("true".equals(getGoods.getTag()) ? "true" : "false");
                    // These four counts come from the digit text of their TextViews, which the
                    // minus buttons keep at 0 or above.
                    printerSetting.setBillPrint(Integer.parseInt(billText.getText().toString()));
                    printerSetting.setChangeWaiterNum(Integer.parseInt(changeWaiterText.getText().toString()));
                    printerSetting.setMemMonNum(Integer.parseInt(memMonText.getText().toString()));
                    printerSetting.setGetGoodsNum(Integer.parseInt(getGoodsText.getText().toString()));

                    // The host is taken from the port spinner's selected name, not from editHost.
                    printerSetting.setHost((String) spinner_com.getSelectedItem());
                    // datas is null when a custom model is selected and its parameter panel was
                    // not saved since. In that case the stored row for the
                    // selected model name is read back to fill the same six slots.
                    if (datas==null){
                        SerialPortPrintDB serialPortPrintDB=new SerialPortPrintDB(getActivity());
                        SerialPortPrintTable sp= (SerialPortPrintTable) serialPortPrintDB.selectAdata((String) spinner_device.getSelectedItem());
                        datas=new String[]{(String) spinner_device.getSelectedItem(), String.valueOf(sp.getBaudrate()), String.valueOf(sp.getDatabit()), String.valueOf(sp.getParity()), String.valueOf(sp.getStopbit()), String.valueOf(sp.getFlowbit())};

                    }
                    // Slot 0 is the model name; the other slots must parse as ints, which holds
                    // because they were built from int fields or stored int columns.
                    printerSetting.setDeviceName(datas[0]);
                    printerSetting.setBaudrate(Integer.parseInt(datas[1]));
                    printerSetting.setDatabit(Integer.parseInt(datas[2]));
                    printerSetting.setParity(Integer.parseInt(datas[3]));
                    printerSetting.setStopbit(Integer.parseInt(datas[4]));
                    printerSetting.setFlowbit(Integer.parseInt(datas[5]));
                    // The record is always marked with state "true". isUse keeps its tag string as
                    // it is.
                    printerSetting.setIsUse((String) isUse.getTag());
                    printerSetting.setState("true");

                    // Mode 1 inserts the record under the fresh code; every other mode updates.
                    if (showMode == 1) {
                        printerDB.insertAData(printerSetting);
                    } else {
                        // Reusing the edited record's code makes updateAData address that existing
                        // row and not a new one.
                        printerSetting.setCode(printer.getCode());
                        printerDB.updateAData(printerSetting);
                    }

                    // The config is refreshed before the listener is told, so the listener sees
                    // the new printer data. onDestroyView then runs on this fragment.
                    cashierFunc.updateConfigPosData();
                    callBack.onSerialPortPrinterSettingDialogOK();
                    onDestroyView();

                }
            }
        });

        // The parameter spinners are looked up here but only receive adapters when the panel is
        // opened.
        spinner_baudrate = (Spinner) view.findViewById(R.id.spinner_baudrate);
        spinner_data = (Spinner) view.findViewById(R.id.spinner_data);
        spinner_parity = (Spinner) view.findViewById(R.id.spinner_parity);
        spinner_stop = (Spinner) view.findViewById(R.id.spinner_stop);
        spinner_flow = (Spinner) view.findViewById(R.id.spinner_flow);
        spinner_com = (Spinner) view.findViewById(R.id.spinner_com);
        spinner_device = (Spinner) view.findViewById(R.id.spinner_device);

        // linear3 holds the parameter panel and linear2 holds the other settings. They are final
        // because the button_set and cancel listeners switch between them.
        final LinearLayout linear3 = (LinearLayout) view.findViewById(R.id.linear003);
        final LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.linear002);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_device);
        textview_remark = (TextView) view.findViewById(R.id.textview_remark);
        button_set = (Button) view.findViewById(R.id.button_set);
        button_cancle1 = (Button) view.findViewById(R.id.button_cancle);

        // Each port name from R.array.com becomes one spinner row, in array order.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter1.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level1 = getResources().getStringArray(R.array.com);

        for (int i = 0; i < level1.length; i++) {
            adapter1.add(level1[i]);
        }
        spinner_com.setAdapter(adapter1);

        /***通过内容查找演示*/
        int spinnerPosition = 0;
        // Finds the stored host among the port names; if no name matches, position 0 is kept. For
        // example, a host equal to the third entry selects index 2.
        for (int i = 0; i < level1.length; i++) {
            if (printer.getHost().equals(level1[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_com.setSelection(spinnerPosition, true);
        // device is read from the selection right away, so the test print has a port even if the
        // user never touches this spinner.
        device = (String) spinner_com.getSelectedItem();
        Log.e("串口号", device);

        // Keeps device in step with every later port selection.
        spinner_com.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                device = (String) spinner_com.getSelectedItem();
                Log.e("串口号", device);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Four models: the first two are built-in, with fixed parameters set below. The last two
        // are custom, and their parameters come from the database row stored under that name.
        List<String> level_set = new ArrayList<String>();
        level_set.add("通用POS58");
        level_set.add("佳博");
        level_set.add("自定义一");
        level_set.add("自定义二");
        ArrayAdapter<String> adapter_set = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, level_set);
        adapter_set.setDropDownViewResource(R.layout.spinnerbackground);
        spinner_device.setAdapter(adapter_set);

        /***通过内容查找演示*/
        spinnerPosition = 0;
        // Preselects the record's model name; an unknown name falls back to the first model,
        // 通用POS58.
        for (int i = 0; i < level_set.size(); i++) {
            if (printer.getDeviceName().equals(level_set.get(i))) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_device.setSelection(spinnerPosition, true);
        String data = (String) spinner_device.getSelectedItem();
        name = data;
        // Only the two built-in models fill the fields and datas here. For a custom model the
        // fields keep their int defaults of 0 and datas stays null, so save falls back to the
        // stored row.
        if ("通用POS58".equals(data)) {
            baudrate = 9600; //波特率
            databit = 8;   //数据位
            parity = 0;//校验位//0为NONE校验 1为ODD校验 2为EVEN偶校验
            stopbit = 1;   //停止位
            flowbit = 0;//流控//0为NONE校验,1为XON/XOFF校验,2为RTS/CTS校验,3为XON/XOFF&RTS/CTS校验

            datas = new String[]{(String) spinner_device.getSelectedItem(), String.valueOf(baudrate), String.valueOf(databit), String.valueOf(parity), String.valueOf(stopbit), String.valueOf(flowbit)};

        } else if ("佳博".equals(data)) {
            baudrate = 38400; //波特率
            databit = 8;   //数据位
            parity = 0;//校验位//0为NONE校验 1为ODD校验 2为EVEN偶校验
            stopbit = 1;   //停止位
            flowbit = 0;//流控//0为NONE校验,1为XON/XOFF校验,2为RTS/CTS校验,3为XON/XOFF&RTS/CTS校验

            datas = new String[]{(String) spinner_device.getSelectedItem(), String.valueOf(baudrate), String.valueOf(databit), String.valueOf(parity), String.valueOf(stopbit), String.valueOf(flowbit)};

        }
        // Runs on every model change and sets the same fields and datas as the initial block
        // above, so the two blocks must stay in step.
        spinner_device.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String data = (String) spinner_device.getSelectedItem();
                name = data;

                // Built-in models hide button_set, so their fixed parameters can't be opened for
                // editing from this state.
                if ("通用POS58".equals(data)) {
                    button_set.setVisibility(View.GONE);
                    baudrate = 9600; //波特率
                    databit = 8;   //数据位
                    parity = 0;//校验位//0为NONE校验 1为ODD校验 2为EVEN偶校验
                    stopbit = 1;   //停止位
                    flowbit = 0;//流控//0为NONE校验,1为XON/XOFF校验,2为RTS/CTS校验,3为XON/XOFF&RTS/CTS校验

                    datas = new String[]{(String) spinner_device.getSelectedItem(), String.valueOf(baudrate), String.valueOf(databit), String.valueOf(parity), String.valueOf(stopbit), String.valueOf(flowbit)};

                } else if ("佳博".equals(data)) {
                    button_set.setVisibility(View.GONE);
                    baudrate = 38400; //波特率
                    databit = 8;   //数据位
                    parity = 0;//校验位//0为NONE校验 1为ODD校验 2为EVEN偶校验
                    stopbit = 1;   //停止位
                    flowbit = 0;//流控//0为NONE校验,1为XON/XOFF校验,2为RTS/CTS校验,3为XON/XOFF&RTS/CTS校验

                    datas = new String[]{(String) spinner_device.getSelectedItem(), String.valueOf(baudrate), String.valueOf(databit), String.valueOf(parity), String.valueOf(stopbit), String.valueOf(flowbit)};

                } else {
                    // Custom models show button_set and clear datas. Save then uses either the
                    // values copied when the panel closes or the stored row.
                    button_set.setVisibility(View.VISIBLE);
                    datas = null;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // The panel starts closed, so the first click opens it.
        set_flag = true;
        button_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening branch: swap linear2 for linear3, show the panel's cancel button,
                // relabel this button "保存" and flip set_flag.
                if (set_flag == true) {
                    linear2.setVisibility(View.GONE);
                    linear3.setVisibility(View.VISIBLE);
                    button_cancle1.setVisibility(View.VISIBLE);
                    // The model spinner is disabled while the panel is open, so the model whose
                    // parameters are shown can't change underneath it.
                    spinner_device.setEnabled(false);
                    button_set.setText("保存");
                    set_flag = false;
                    Log.e("button_set", "1111111111");

                    // Built-in models get disabled spinners preset from the current fields, plus
                    // the remark text. setDeciceData also writes each field back from the selected
                    // label.
                    if ("通用POS58".equals(spinner_device.getSelectedItem()) || "佳博".equals(spinner_device.getSelectedItem())) {
                        spinner_baudrate.setEnabled(false);
                        spinner_data.setEnabled(false);
                        spinner_parity.setEnabled(false);
                        spinner_stop.setEnabled(false);
                        spinner_flow.setEnabled(false);

                        textview_remark.setVisibility(View.VISIBLE);
                        setDeciceData();
                    } else {

                        // Custom models get editable spinners. setDeciceDataAuto preselects baud
                        // and data bits from the row stored under the model name.
                        spinner_baudrate.setEnabled(true);
                        spinner_data.setEnabled(true);
                        spinner_parity.setEnabled(true);
                        spinner_stop.setEnabled(true);
                        spinner_flow.setEnabled(true);

                        textview_remark.setVisibility(View.GONE);
                        setDeciceDataAuto();
                    }


                } else {

                    // Closing branch: hide the remark and panel, re-enable the model spinner,
                    // restore the label and mark the panel closed.
                    textview_remark.setVisibility(View.GONE);

                    linear2.setVisibility(View.VISIBLE);
                    linear3.setVisibility(View.GONE);
                    button_cancle1.setVisibility(View.GONE);
                    spinner_device.setEnabled(true);
                    button_set.setText("添加打印机型号");
                    set_flag = true;
                    // Copies the current fields into datas. This is how panel choices for a custom
                    // model reach save; for example 自定义一 at 19200 baud gives
                    // {"自定义一","19200","8",...}. Nothing is written to the database here.
                    datas = new String[]{(String) spinner_device.getSelectedItem(), String.valueOf(baudrate), String.valueOf(databit), String.valueOf(parity), String.valueOf(stopbit), String.valueOf(flowbit)};

                }

            }
        });
        // Cancel only hides the panel and restores the controls. datas and the serial fields are
        // left as they are, so values picked in the panel stay in the fields the test print uses.
        button_cancle1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.GONE);
                button_cancle1.setVisibility(View.GONE);
                spinner_device.setEnabled(true);
                button_set.setText("添加打印机型号");


            }
        });

        // The name field is filled from the record at the end of initView; save requires it to be
        // non-empty after trimming.
        editName = (EditText) view.findViewById(R.id.edittext_name);
        editHost = (EditText) view.findViewById(R.id.edittext_ip);

        // Each print-kind button flips its own tag between "1" (blue) and "0" (light gray). The
        // three are independent, so any combination, including none, can be saved.
        allPrint = (Button) view.findViewById(R.id.button1);
        allPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(allPrint.getTag())) {
                    allPrint.setTag("0");
                    allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
                } else {
                    allPrint.setTag("1");
                    allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                }
            }
        });

        kindPrint = (Button) view.findViewById(R.id.button2);
        kindPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(kindPrint.getTag())) {
                    kindPrint.setTag("0");
                    kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
                } else {
                    kindPrint.setTag("1");
                    kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                }
            }
        });

        siglePrint = (Button) view.findViewById(R.id.button3);
        siglePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(siglePrint.getTag())) {
                    siglePrint.setTag("0");
                    siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
                } else {
                    siglePrint.setTag("1");
                    siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                }
            }
        });

        // Both paper buttons go through checkPaperType, which keeps exactly one of them tagged
        // "1".
        paperEight = (Button) view.findViewById(R.id.button4_1);
        paperEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("1");
            }
        });

        paperFive = (Button) view.findViewById(R.id.button5);
        paperFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("2");
            }
        });

        // All three format buttons go through checkFormat, which tags the clicked one "1" and the
        // other two "0".
        button_format1=(Button) view.findViewById(R.id.button_format1);
        button_format1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 checkFormat("1");
            }
        });

        button_format2=(Button) view.findViewById(R.id.button_format2);
        button_format2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFormat("2");
            }
        });

        button_format3=(Button) view.findViewById(R.id.button_format3);
        button_format3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFormat("3");
            }
        });

        // The bill count starts from the record's stored value.
        billText = (TextView) view.findViewById(R.id.textview12);
        billText.setText(String.valueOf(printer.getBillPrint()));
        // The switch flips its tag between "true" and "false" and swaps the on/off drawable to
        // match.
        bill = (Button) view.findViewById(R.id.button_1);
        bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(bill.getTag())) {
                    bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    bill.setTag("false");
                } else {
                    bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    bill.setTag("true");
                }
            }
        });
        // The tag is set from the record after the listener is attached; the listener reads the
        // tag only when clicked, so this order works.
        bill.setTag(printer.getUseBillPrint());
        if ("true".equals(bill.getTag())) {
            bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        // Plus has no upper limit. Minus only decrements when the count is above 0, so "0" stays
        // "0".
        billMor = (Button) view.findViewById(R.id.button_up1);
        billMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(billText.getText().toString().trim());
                temp++;
                billText.setText(String.valueOf(temp));
            }
        });
        billLes = (Button) view.findViewById(R.id.button_down1);
        billLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(billText.getText().toString().trim());
                if (temp > 0)
                    temp--;
                billText.setText(String.valueOf(temp));
            }
        });

        // Same count, switch and plus/minus pattern as the bill group, stored as the get-goods
        // count and flag.
        getGoodsText = (TextView) view.findViewById(R.id.textview14);
        getGoodsText.setText(String.valueOf(printer.getGetGoodsNum()));
        getGoods = (Button) view.findViewById(R.id.button_2);
        getGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(getGoods.getTag())) {
                    getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    getGoods.setTag("false");
                } else {
                    getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    getGoods.setTag("true");
                }
            }
        });
        getGoods.setTag(printer.getUseGetGoods());
        if ("true".equals(getGoods.getTag())) {
            getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        getGoodsMor = (Button) view.findViewById(R.id.button_up2);
        getGoodsMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(getGoodsText.getText().toString().trim());
                temp++;
                getGoodsText.setText(String.valueOf(temp));
            }
        });
        getGoodsLes = (Button) view.findViewById(R.id.button_down2);
        getGoodsLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(getGoodsText.getText().toString().trim());
                if (temp > 0)
                    temp--;
                getGoodsText.setText(String.valueOf(temp));
            }
        });


        // Same pattern again, stored as the member-money count and flag.
        memMonText = (TextView) view.findViewById(R.id.textview18);
        memMonText.setText(String.valueOf(printer.getMemMonNum()));
        memMon = (Button) view.findViewById(R.id.button_3);
        memMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(memMon.getTag())) {
                    memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    memMon.setTag("false");
                } else {
                    memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    memMon.setTag("true");
                }
            }
        });
        memMon.setTag(printer.getUseMemMon());
        if ("true".equals(memMon.getTag())) {
            memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        memMonMor = (Button) view.findViewById(R.id.button_up3);
        memMonMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(memMonText.getText().toString().trim());
                temp++;
                memMonText.setText(String.valueOf(temp));
            }
        });
        memMonLes = (Button) view.findViewById(R.id.button_down3);
        memMonLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(memMonText.getText().toString().trim());
                if (temp > 0)
                    temp--;
                memMonText.setText(String.valueOf(temp));
            }
        });

        // Same pattern again, stored as the change-waiter count and flag.
        changeWaiterText = (TextView) view.findViewById(R.id.textview16);
        changeWaiterText.setText(String.valueOf(printer.getChangeWaiterNum()));
        changeWaiter = (Button) view.findViewById(R.id.button_4);
        changeWaiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(changeWaiter.getTag())) {
                    changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    changeWaiter.setTag("false");
                } else {
                    changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    changeWaiter.setTag("true");
                }

            }
        });
        changeWaiter.setTag(printer.getUseChangeWaiter());
        if ("true".equals(changeWaiter.getTag())) {
            changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        changeWaiterMor = (Button) view.findViewById(R.id.button_up3);
        changeWaiterMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(changeWaiterText.getText().toString().trim());
                temp++;
                changeWaiterText.setText(String.valueOf(temp));
            }
        });
        changeWaiterLes = (Button) view.findViewById(R.id.button_down3);
        changeWaiterLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(changeWaiterText.getText().toString().trim());
                if (temp > 0)
                    temp--;
                changeWaiterText.setText(String.valueOf(temp));
            }
        });

        testConn = (Button) view.findViewById(R.id.button7);
        testConn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends two test prints. The first goes through SerialPortPrinter on the COM name
                // in device with the current fields. The second goes through the Jaltevex Printer on
                // the path saved in the activity preferences. The second does not run if the first
                // throws. Any Throwable ends in a toast with its message.
                try {


                    // Four entries in order: a command, the test text, a newline and a final
                    // command. setCommand(true) marks the two command strings so the sender
                    // handles them apart from plain text.
                    List<PrintData> printDataList = new ArrayList<>();
                    PrintData  printData =new PrintData();
                    String msg="ESC @";
                    printData.setPrintData(msg);
                    printData.setCommand(true);

                    printDataList.add(printData);
                    PrintData  printData1 =new PrintData();
                    msg="测试成功测试成功测试成功!!!";
                    printData1.setPrintData(msg);
                    printData1.setCommand(false);
                    printDataList.add(printData1);
                    PrintData  printData2 =new PrintData();
                    msg="\n";
                    printData2.setPrintData(msg);
                    printData2.setCommand(false);
                    printDataList.add(printData2);
                    PrintData  printData3 =new PrintData();
                    msg="GS V 65 20";
                    printData3.setPrintData(msg);
                    printData3.setCommand(true);

                    printDataList.add(printData3);

                    // Uses the port from spinner_com and the current fields. For a custom model
                    // these are 0 until the panel has set them.
                    SerialPortPrinter.sendText2(device, baudrate,databit,parity,stopbit,flowbit,printDataList);


                    SharedPreferences mSharedPreferences;   //声明SharedPreferences

                    // Reads the activity's private preferences. When a key is missing, the port
                    // defaults to "/dev/ttySAC0" and the baud name to "BAUD_" plus the current
                    // baud rate.
                    mSharedPreferences = getActivity().
                            getPreferences(Activity.MODE_PRIVATE);//初始化对象
                    String devicePath=mSharedPreferences.getString("devicePath", "/dev/ttySAC0");
                    // The enum constant is looked up by name, for example "BAUD_38400" when
                    // baudrate is 38400 and no value is stored. Enum valueOf throws
                    // IllegalArgumentException for an unknown name, which lands in the catch
                    // below.
                    ComIO.Baudrate baudrate1 = ComIO.Baudrate.valueOf(mSharedPreferences.
                            getString("baudrate", "BAUD_" + baudrate));
                    Printer printer=new Printer(devicePath,baudrate1);

                    // The Param object only carries the baud value into setSerialBaudrate, which
                    // is called on a new ComIO for the same path.
                    ComIO.Param param = new ComIO(devicePath).new Param();
                    param.baudrate = baudrate1;
                    new ComIO(devicePath).setSerialBaudrate(param.baudrate);
                    // The first line prints in double width and height, the second at normal size,
                    // and then a half cut follows; each string is encoded as gbk.
                    printer.PRN_EnableDoubleWidthandHeight();
                    printer.PRN_Print(("测试成功！！！"),"gbk");
                    printer.PRN_DisableDoubleWidthandHeight();
                    printer.PRN_Print(("测试成功2！！！"),"gbk");
                    printer.PRN_HalfCutPaper();
                    Log.e("PRN_CutPaper()","完事");


                } catch (Throwable e) {
                    // Every failure in either path, including enum lookup and device errors, ends
                    // here as a short toast plus a stack trace.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        });

        // The check for "false" comes first, so any other tag value, including null, turns the
        // switch off on click.
        isUse = (Button) view.findViewById(R.id.printleft);
        isUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("false".equals(isUse.getTag())) {
                    isUse.setTag("true");
                    isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                } else {
                    isUse.setTag("false");
                    isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                }
            }
        });

        // Same on/off switch pattern as the other sale flags, stored as useInSale.
        inSale = (Button) view.findViewById(R.id.button_6);
        inSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(inSale.getTag())) {
                    inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    inSale.setTag("false");
                } else {
                    inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    inSale.setTag("true");
                }

            }
        });
        inSale.setTag(printer.getUseInSale());
        if ("true".equals(inSale.getTag())) {
            inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        // The in count never drops below 1 through this button, and plus has no upper limit.
        inLess = (Button) view.findViewById(R.id.button_down22);
        inLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(in.getText().toString().trim());
                if (temp > 1)
                    temp--;
                in.setText(String.valueOf(temp));
            }
        });
        inMore = (Button) view.findViewById(R.id.button_up22);
        inMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(in.getText().toString().trim());
                temp++;
                in.setText(String.valueOf(temp));
            }
        });
        // Same switch pattern, stored as useOutSale.
        outSale = (Button) view.findViewById(R.id.button_5);
        outSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(outSale.getTag())) {
                    outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    outSale.setTag("false");
                } else {
                    outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    outSale.setTag("true");
                }

            }
        });
        outSale.setTag(printer.getUseOutSale());
        if ("true".equals(outSale.getTag())) {
            outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        // The out count never drops below 0 through this button, and plus has no upper limit.
        outLess = (Button) view.findViewById(R.id.button_down22);
        outLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(out.getText().toString().trim());
                if (temp > 0)
                    temp--;
                out.setText(String.valueOf(temp));
            }
        });
        outMore = (Button) view.findViewById(R.id.button_up22);
        outMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(out.getText().toString().trim());
                temp++;
                out.setText(String.valueOf(temp));
            }
        });

        // Looked up after the listeners that use them; both are filled from the record at the end
        // of this method.
        out = (TextView) view.findViewById(R.id.textviewOutNum);
        in = (TextView) view.findViewById(R.id.textviewInNum);

        // From here on, the controls are filled from the stored record so an edit starts from the
        // saved values.
        editName.setText(printer.getPrinterName());
        // Each of the first three characters drives one print-kind button, where "1" means on; for
        // example "011" turns all off, kind on and single on.
        String printKind=printer.getPrintKind();
        String first=String.valueOf(printKind.charAt(0));
        if (first.equals("1")){
            allPrint.setTag("1");
            allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
        }else {
            allPrint.setTag("0");
            allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        }
        String second=String.valueOf(printKind.charAt(1));
        if (second.equals("1")){
            kindPrint.setTag("1");
            kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
        }else {
            kindPrint.setTag("0");
            kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        }
        String third=String.valueOf(printKind.charAt(2));
        if (third.equals("1")){
            siglePrint.setTag("1");
            siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
        }else {
            siglePrint.setTag("0");
            siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        }

        // Stored paper type "0" paints the eight-centimetre button as selected but leaves both
        // tags "0", so save still asks for a paper choice until one is clicked. "1" and "2" select
        // one button in both tag and look.
        String paperType=printer.getPaperType();
        if ("0".equals(paperType)){
            paperEight.setTag("0");
            paperFive.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }else if ("1".equals(paperType)){
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }else if ("2".equals(paperType)){
            paperEight.setTag("0");
            paperFive.setTag("1");
            paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
            paperFive.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }

        // Stored format "0" paints format 1 as selected with all three tags "0", so saving without
        // a click stores "". "1" to "3" select the matching button in both tag and look.
        String format=printer.getPaperFormat();
        if ("0".equals(format)){
            button_format1.setTag("0");
            button_format2.setTag("0");
            button_format3.setTag("0");
            button_format1.setBackgroundResource(R.drawable.raduisvalueselected);
            button_format1.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            button_format2.setBackgroundResource(R.drawable.packagecountback);
            button_format2.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
            button_format3.setBackgroundResource(R.drawable.packagecountback);
            button_format3.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }else if ("1".equals(format)){
            button_format1.setTag("1");
            button_format2.setTag("0");
            button_format3.setTag("0");
            button_format1.setBackgroundResource(R.drawable.raduisvalueselected);
            button_format1.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            button_format2.setBackgroundResource(R.drawable.packagecountback);
            button_format2.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
            button_format3.setBackgroundResource(R.drawable.packagecountback);
            button_format3.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }else if ("2".equals(format)){
            button_format1.setTag("0");
            button_format2.setTag("1");
            button_format3.setTag("0");
            button_format2.setBackgroundResource(R.drawable.raduisvalueselected);
            button_format2.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            button_format1.setBackgroundResource(R.drawable.packagecountback);
            button_format1.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
            button_format3.setBackgroundResource(R.drawable.packagecountback);
            button_format3.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }else if ("3".equals(format)){
            button_format1.setTag("0");
            button_format2.setTag("0");
            button_format3.setTag("1");
            button_format3.setBackgroundResource(R.drawable.raduisvalueselected);
            button_format3.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            button_format2.setBackgroundResource(R.drawable.packagecountback);
            button_format2.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
            button_format1.setBackgroundResource(R.drawable.packagecountback);
            button_format1.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }


        // Any stored value other than "true", including null, shows the printer as not in use.
        if ("true".equals(printer.getIsUse())) {
            isUse.setTag("true");
            isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            isUse.setTag("false");
            isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        // Both counters are filled last; their TextViews were only looked up just above.
        out.setText(String.valueOf(printer.getOutNum()));

        in.setText(String.valueOf(printer.getInNum()));

    }

    /**
     * Must be called before the dialog is created, because onCreateDialog calls initView, which
     * reads this record straight away.
     */
    public void setData(SerialPortPrintTable printer) {
        this.printer = printer;
    }

    /**
     * Must be called before the user saves, because the save handler calls the OK method on this
     * listener.
     */
    public void setCallBack(SerialPortPrinterSettingDialogListener obj) {
        this.callBack = obj;
    }

    /**
     * Of the three callbacks, this class only calls the OK method, after a successful save.
     */
    public interface SerialPortPrinterSettingDialogListener {
        public void onSerialPortPrinterSettingDialogCancle();

        public void onSerialPortPrinterSettingDialogOK();

        public void onSerialPortPrinterSettingDialogMid();
    }

    /**
     * Makes the two paper buttons act like radio buttons. The chosen one gets tag "1", the
     * selected background and white text; the other gets tag "0" and the unselected background and
     * colour. Types other than "1" and "2" change nothing.
     */
    private void checkPaperType(String type){
        if ("1".equals(type)){
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }else  if ("2".equals(type)){
            paperEight.setTag("0");
            paperFive.setTag("1");
            paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
            paperFive.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }
    }

    /**
     * Radio behaviour for the three format buttons: the chosen one gets tag "1" and the selected
     * look, and the other two get "0" and the unselected look. Any type other than "1" to "3"
     * leaves them unchanged.
     */
    private void checkFormat(String type){
        if ("1".equals(type)){
           button_format1.setTag("1");
            button_format2.setTag("0");
            button_format3.setTag("0");
           button_format1.setBackgroundResource(R.drawable.raduisvalueselected);
           button_format1.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            button_format2.setBackgroundResource(R.drawable.packagecountback);
            button_format2.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
            button_format3.setBackgroundResource(R.drawable.packagecountback);
            button_format3.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }else  if ("2".equals(type)){
           button_format1.setTag("0");
            button_format3.setTag("0");
            button_format2.setTag("1");
            button_format2.setBackgroundResource(R.drawable.raduisvalueselected);
            button_format2.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
           button_format1.setBackgroundResource(R.drawable.packagecountback);
           button_format1.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
            button_format3.setBackgroundResource(R.drawable.packagecountback);
            button_format3.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }  else  if ("3".equals(type)){
           button_format1.setTag("0");
            button_format2.setTag("0");
            button_format3.setTag("1");
            button_format3.setBackgroundResource(R.drawable.raduisvalueselected);
            button_format3.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            button_format2.setBackgroundResource(R.drawable.packagecountback);
            button_format2.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
           button_format1.setBackgroundResource(R.drawable.packagecountback);
           button_format1.setTextColor(Color.argb(0xff, 0xeb, 0x80, 0x04));
        }
    }



    /**
     * The window size, in pixels, is set after super.onStart, when the dialog from onCreateDialog
     * already exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(830, 600);
    }

    /**
     * Returns null; no parameters are read from the controls here.
     */
    private ComIO.Param comGUI2Param() {
        ComIO.Param param = null;
        return param;
    }


    /**
     * For the built-in models: fills the five parameter spinners, preselects the label equal to
     * each field, writes each field back from the selected label, and installs listeners that keep
     * the fields in step.
     */
    private void setDeciceData() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level = getResources().getStringArray(R.array.baudrate);

        for (int i = 0; i < level.length; i++) {
            adapter.add(level[i]);
        }
        spinner_baudrate.setAdapter(adapter);


        // Looks for the label equal to the baud rate as a decimal string, for example 9600 gives
        // "9600"; with no match the first label is used.
        int spinnerPosition = 0;
        for (int i = 0; i < level.length; i++) {
            if (String.valueOf(baudrate).equals(level[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_baudrate.setSelection(spinnerPosition, true);
        // The label "NONE" stands for a baud rate of 0. Every other label must be a decimal number
        // for parseInt.
        if (spinner_baudrate.getSelectedItem().equals("NONE")) {
            baudrate = 0;
        } else {
            baudrate = Integer.parseInt((String) spinner_baudrate.getSelectedItem());
        }
        spinner_baudrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (spinner_baudrate.getSelectedItem().equals("NONE")) {
                    baudrate = 0;
                } else {
                    baudrate = Integer.parseInt((String) spinner_baudrate.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter2.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level2 = getResources().getStringArray(R.array.data_bit);

        for (int i = 0; i < level2.length; i++) {
            adapter2.add(level2[i]);
        }
        spinner_data.setAdapter(adapter2);


        // Data bits are matched the same way, so the labels in R.array.data_bit must all be
        // digits.
        spinnerPosition = 0;
        for (int i = 0; i < level2.length; i++) {
            if (String.valueOf(databit).equals(level2[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_data.setSelection(spinnerPosition, true);
        databit = Integer.parseInt((String) spinner_data.getSelectedItem());
        spinner_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                databit = Integer.parseInt((String) spinner_data.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter3.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level3 = getResources().getStringArray(R.array.verify_bit);

        for (int i = 0; i < level3.length; i++) {
            adapter3.add(level3[i]);
        }
        spinner_parity.setAdapter(adapter3);


        // Parity is matched by its digit string against the labels; when no label equals it,
        // position 0 is kept. The mapping right after then sets parity from the chosen label.
        spinnerPosition = 0;
        for (int i = 0; i < level3.length; i++) {
            if (String.valueOf(parity).equals(level3[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_parity.setSelection(spinnerPosition, true);
        // NONE, ODD and EVEN map to 0, 1 and 2. Any other label leaves parity at its previous
        // value.
        if (spinner_parity.getSelectedItem().equals("NONE")) {
            parity = 0;
        } else if (spinner_parity.getSelectedItem().equals("ODD")) {
            parity = 1;
        } else if (spinner_parity.getSelectedItem().equals("EVEN")) {
            parity = 2;
        }
        spinner_parity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (spinner_parity.getSelectedItem().equals("NONE")) {
                    parity = 0;
                } else if (spinner_parity.getSelectedItem().equals("ODD")) {
                    parity = 1;
                } else if (spinner_parity.getSelectedItem().equals("EVEN")) {
                    parity = 2;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter4.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level4 = getResources().getStringArray(R.array.stop_bit);

        for (int i = 0; i < level4.length; i++) {
            adapter4.add(level4[i]);
        }
        spinner_stop.setAdapter(adapter4);


        spinnerPosition = 0;
        for (int i = 0; i < level4.length; i++) {
            if (String.valueOf(stopbit).equals(level4[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_stop.setSelection(spinnerPosition, true);
        // Stop-bit labels are parsed directly, so they must be decimal numbers.
        stopbit = Integer.parseInt((String) spinner_stop.getSelectedItem());
        spinner_stop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                stopbit = Integer.parseInt((String) spinner_stop.getSelectedItem());

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter5.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level5 = getResources().getStringArray(R.array.flow_control);

        for (int i = 0; i < level5.length; i++) {
            adapter5.add(level5[i]);
        }
        spinner_flow.setAdapter(adapter5);


        // Flow is also matched by its digit string against the labels; when nothing matches,
        // position 0 is kept.
        spinnerPosition = 0;
        for (int i = 0; i < level5.length; i++) {
            if (String.valueOf(flowbit).equals(level5[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_flow.setSelection(spinnerPosition, true);
        // Only two labels are mapped: "NONE" to 0 and "RTS/CTS" to 3. Any other label leaves
        // flowbit unchanged.
        if (spinner_flow.getSelectedItem().equals("NONE")) {
            flowbit = 0;
        } else if (spinner_flow.getSelectedItem().equals("RTS/CTS")) {
            flowbit = 3;
        }
        spinner_flow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (spinner_flow.getSelectedItem().equals("NONE")) {
                    flowbit = 0;
                } else if (spinner_flow.getSelectedItem().equals("RTS/CTS")) {
                    flowbit = 3;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }

    /**
     * Like setDeciceData, but baud rate and data bits are preselected from the stored row for the
     * selected model name. Parity, stop and flow are preselected from the current fields (parity
     * and flow by the number each label maps to). Only the
     * listeners write the fields here, so a field changes only when its spinner reports a
     * selection.
     */
    private void setDeciceDataAuto() {
        // Looks up the stored row by the selected custom model name. Its baud rate and data bits
        // drive the first two preselections.
        SerialPortPrintDB serialPortPrintDB = new SerialPortPrintDB(getActivity());
        Log.e("device_name", (String) spinner_device.getSelectedItem());
        SerialPortPrintTable sp = (SerialPortPrintTable) serialPortPrintDB.selectAdata((String) spinner_device.getSelectedItem());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level = getResources().getStringArray(R.array.baudrate);

        for (int i = 0; i < level.length; i++) {
            adapter.add(level[i]);
        }
        spinner_baudrate.setAdapter(adapter);


        // Preselects the stored baud rate by its decimal label, with position 0 when no label
        // matches.
        int spinnerPosition = 0;
        for (int i = 0; i < level.length; i++) {

            if (String.valueOf(sp.getBaudrate()).equals(level[i])) {
                spinnerPosition = i;
                break;
            }
        }
        // Unlike setDeciceData, the field is not written back here; baudrate changes only when the
        // listener reports a selection.
        spinner_baudrate.setSelection(spinnerPosition, true);
        spinner_baudrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (spinner_baudrate.getSelectedItem().equals("NONE")) {
                    baudrate = 0;
                } else {
                    baudrate = Integer.parseInt((String) spinner_baudrate.getSelectedItem());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter2.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level2 = getResources().getStringArray(R.array.data_bit);

        for (int i = 0; i < level2.length; i++) {
            adapter2.add(level2[i]);
        }
        spinner_data.setAdapter(adapter2);


        // Preselects the stored data bits by label, with position 0 when no label matches.
        spinnerPosition = 0;
        for (int i = 0; i < level2.length; i++) {
            if (String.valueOf(sp.getDatabit()).equals(level2[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_data.setSelection(spinnerPosition, true);
        spinner_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                databit = Integer.parseInt((String) spinner_data.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter3.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level3 = getResources().getStringArray(R.array.verify_bit);

        for (int i = 0; i < level3.length; i++) {
            adapter3.add(level3[i]);
        }
        spinner_parity.setAdapter(adapter3);


        // Preselects by index: position equals parity when parity is less than the number of
        // labels, for example parity 2 gives the third label; otherwise 0.
        spinnerPosition = 0;
        for (int i = 0; i < level3.length; i++) {
            if (parity == i) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_parity.setSelection(spinnerPosition, true);

        spinner_parity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (spinner_parity.getSelectedItem().equals("NONE")) {
                    parity = 0;
                } else if (spinner_parity.getSelectedItem().equals("ODD")) {
                    parity = 1;
                } else if (spinner_parity.getSelectedItem().equals("EVEN")) {
                    parity = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter4.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level4 = getResources().getStringArray(R.array.stop_bit);

        for (int i = 0; i < level4.length; i++) {
            adapter4.add(level4[i]);
        }
        spinner_stop.setAdapter(adapter4);


        // Stop bits are preselected from the current field, not from the stored row.
        spinnerPosition = 0;
        for (int i = 0; i < level4.length; i++) {
            if (String.valueOf(stopbit).equals(level4[i])) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_stop.setSelection(spinnerPosition, true);
        spinner_stop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                stopbit = Integer.parseInt((String) spinner_stop.getSelectedItem());

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem);
        adapter5.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level5 = getResources().getStringArray(R.array.flow_control);

        for (int i = 0; i < level5.length; i++) {
            adapter5.add(level5[i]);
        }
        spinner_flow.setAdapter(adapter5);


        // Each label is mapped to 3 for "RTS/CTS" or 0 for anything else, and the first label
        // whose number equals flowbit is chosen. For example, flowbit 3 selects the first
        // "RTS/CTS" label; a value that no label maps to keeps position 0.
        spinnerPosition = 0;
        for (int i = 0; i < level5.length; i++) {
            if (flowbit == (level5[i].equals("RTS/CTS") ? 3 : 0)) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_flow.setSelection(spinnerPosition, true);

        spinner_flow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (spinner_flow.getSelectedItem().equals("NONE")) {
                    flowbit = 0;
                } else if (spinner_flow.getSelectedItem().equals("RTS/CTS")) {
                    flowbit = 3;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }
}
