/*
 * A dialog for adding or editing one network printer record. It takes a name, an IPv4 host and a
 * paper type, and can mark the printer as the WM printer in the "config.printer.wmPriter" setting,
 * whose value has the form "WEB,<code>". showMode 1 means add and 2 means edit. setData must
 * supply a printer before the dialog is built, because onCreateDialog and initView read its fields
 * without a null check. setCallBack must be called before save or delete, since both call the
 * listener. A test button checks the host on background threads and reports back through a Handler
 * with what codes 0, 1 and 2.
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

import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.web.PrintUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterWebDialog extends DialogFragment {

    /**
     * Reads and writes the printer rows; used by the duplicate check, save and delete.
     */
    private WebPrinterSettingDB printerDB;
    private CashierFunc cashierFunc;
    /**
     * 1 means add, 2 means edit; only edit mode shows the delete button.
     */
    private int showMode = 1;
    /**
     * The record set through setData; it fills the form and, in edit mode, supplies the code that
     * save and delete use.
     */
    private WebPrinterSetting printer;
    private PrinterWebDialogListener callBack;
    private Button btn_cancel, btn_delete;
    private EditText editName, editHost;
    private Button btn_test, paperEight, paperFive;
    private View view;
    /**
     * Created in initView on the thread that builds the dialog, so test results posted from worker
     * threads are handled on that thread.
     */
    Handler handler;
    ProgressDialog pd;
    long prelongTim = 0;

    private CheckBox wmCheckBox;
    /**
     * The setting row for the WM printer; its value names the chosen printer as "WEB,<code>".
     */
    PosConfig wmPriterConfig;
    /**
     * Follows the checkbox; save reads it to decide whether to point the WM setting at this
     * printer.
     */
    private boolean isEnableWM = false;

    /**
     * The three ints travel in the arguments Bundle, so onCreateDialog reads them from
     * getArguments(); the printer itself must still be passed through setData.
     */
    public static PrinterWebDialog newInstance(int title, int r_id, int showMode) {

        PrinterWebDialog frag = new PrinterWebDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        args.putInt("showMode", showMode);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Inflates the layout with the given resource id, sets the WM checkbox from the stored
     * setting, wires the save button and then calls initView. initView reads the fields that the
     * save handler uses later.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        printerDB = new WebPrinterSettingDB(getActivity());
        cashierFunc = new CashierFunc(getActivity());
        wmPriterConfig = new CashierFunc(getActivity()).selectConfigData("config.printer.wmPriter");//获取当前的WM打印机配置值
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        showMode = getArguments().getInt("showMode");
        view = View.inflate(getActivity(), r_id, null);

        final Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);

        wmCheckBox = (CheckBox)view.findViewById(R.id.wmCheckBox);
        // Takes the stored value apart only if it contains "WEB" and has at least one character
        // after its first comma. For example, "WEB,3" gives code "3", but "WEB," and "" are
        // skipped, which leaves the checkbox at its layout default and isEnableWM false.
        if (wmPriterConfig!=null&&wmPriterConfig.getConfig().contains("WEB")&&wmPriterConfig.getConfig().indexOf(",")>-1
                &&(wmPriterConfig.getConfig().indexOf(",") + 1 < wmPriterConfig.getConfig().length())){
            String code = wmPriterConfig.getConfig().substring(wmPriterConfig.getConfig().indexOf(",") + 1, wmPriterConfig.getConfig().length());
            // The box starts checked only when the code in the setting equals this printer's code.
            if (code!=null&&code.equals(printer.getCode())){
                isEnableWM = true;
                wmCheckBox.setChecked(true);
            }else {
                isEnableWM = false;
                wmCheckBox.setChecked(false);
            }
        }

        wmCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isEnableWM = isChecked;
            }
        });

        final Button button_save = (Button) view.findViewById(R.id.button_save);
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int is_name = 0, is_ip = 0;
                List<WebPrinterSetting> webPrinterSettingList;
                // Add mode compares the typed name and host with every stored row. Edit mode takes
                // its list from selectOtherData with the edited printer's code instead. Each match
                // only sets a flag, so several duplicates give the same result as one.
                if (showMode == 1) {
                    webPrinterSettingList = (List) printerDB.selectAllData();
                    for (int i = 0; i < webPrinterSettingList.size(); i++) {
                        if (editHost.getText().toString().trim().equals(webPrinterSettingList.get(i).getHost())) {
                            is_ip = 1;
                        }
                        if (editName.getText().toString().trim().equals(webPrinterSettingList.get(i).getPrinterName())) {
                            is_name = 1;
                        }
                    }
                } else {
                    webPrinterSettingList = printerDB.selectOtherData(printer.getCode());
                    for (int i = 0; i < webPrinterSettingList.size(); i++) {
                        if (editHost.getText().toString().trim().equals(webPrinterSettingList.get(i).getHost())) {
                            is_ip = 1;
                        }
                        if (editName.getText().toString().trim().equals(webPrinterSettingList.get(i).getPrinterName())) {
                            is_name = 1;
                        }
                    }
                }
                // The checks run in a fixed order, and the first one that fails shows its toast
                // and stops the save: empty name, duplicate name, empty host, duplicate host,
                // malformed IP, no paper type.
                if (editName.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(), "打印机名称不能为空！", Toast.LENGTH_SHORT).show();
                }else if (is_name == 1) {
                    Toast.makeText(getActivity(), "打印机名称已存在，请重新输入！", Toast.LENGTH_SHORT).show();
                } else if (editHost.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(), "ip地址不能为空！", Toast.LENGTH_SHORT).show();
                } else if (is_ip == 1) {
                    Toast.makeText(getActivity(), "该ip地址已被添加，请核实后输入！", Toast.LENGTH_SHORT).show();
                } else if (!isIP(editHost.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "IP地址错误，请核实后输入！", Toast.LENGTH_SHORT).show();
                } else if(paperEight.getTag()==null&&paperFive.getTag()==null){
                    Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                } else if(paperEight.getTag().equals("0")&&paperFive.getTag().equals("0")){
                    Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                } else {

                    WebPrinterSetting printerSetting = new WebPrinterSetting();
                    // A new code from autoCode is used in add mode; edit mode replaces it with the
                    // existing code before the update.
                    printerSetting.setCode(printerDB.autoCode());
                    printerSetting.setPrinterName(editName.getText().toString().trim());
                    printerSetting.setHost(editHost.getText().toString().trim());
                    //纸张类型
                    String paperType = "";
                    // The tag on paperEight maps to stored type "1" and the tag on paperFive to
                    // "2", the same values initView reads back.
                    if ("1".equals((String)paperEight.getTag())) {
                        paperType = "1";
                    } else if ("1".equals((String)paperFive.getTag())) {
                        paperType = "2";
                    }
                    printerSetting.setPaperType(paperType);
                    // Fixed defaults for the counts and usage flags; edit mode also sends this new
                    // object, with these values, to updateAData.
                    printerSetting.setBillPrint(1);
                    printerSetting.setChangeWaiterNum(1);
                    printerSetting.setMemMonNum(1);
                    printerSetting.setGetGoodsNum(1);
                    printerSetting.setPrintKind("0");
                    printerSetting.setUseOutSale("true");
                    printerSetting.setUseInSale("true");
                    printerSetting.setUseBillPrint("true");
                    printerSetting.setUseChangeWaiter("true");
                    printerSetting.setUseMemMon("true");
                    printerSetting.setUseGetGoods("true");
                    printerSetting.setIsUse("true");
                    printerSetting.setState("true");
                    // A checked box points the WM config at this printer. In add mode it uses
                    // the new code; in edit mode it uses the existing code, and an unchecked box
                    // clears the config when it points at this printer.
                    if (showMode == 1) {
                        if (isEnableWM){
                            wmPriterConfig.setConfig("WEB,"+printerSetting.getCode());
                            new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);
                        }
                        printerDB.insertAData(printerSetting);
                    } else {
                        if (isEnableWM){
                            wmPriterConfig.setConfig("WEB,"+printer.getCode());
                            new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);
                        }else if (("WEB,"+printer.getCode()).equals(wmPriterConfig.getConfig())){
                            wmPriterConfig.setConfig("");
                            new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);
                        }
                        printerSetting.setCode(printer.getCode());
                        printerDB.updateAData(printerSetting);
                    }
                    // Called only after the printer row and any WM change have been written, and
                    // before the listener is told about the save.
                    cashierFunc.updateConfigPosData();
                    callBack.onPrinterWebDialogOK();
                    onDestroyView();
                }
            }
        });

        initView();
        ContextUtil.hideSystemKeyBoard(getActivity(), view);

        return dlg;
    }
    /**
     * Must be called before the dialog is shown.
     */
    public void setData(WebPrinterSetting printer) {
        this.printer = printer;
    }

    /**
     * Must be set before save or delete is used, because both call it without a null check.
     */
    public void setCallBack(PrinterWebDialogListener listener) {
        callBack = listener;
    }

    /**
     * This dialog calls onPrinterWebDialogOK after a save and onPrinterWebDialogMid after a
     * delete.
     */
    public interface PrinterWebDialogListener {

        void onPrinterWebDialogOK();

        void onPrinterWebDialogCancle();

        void onPrinterWebDialogMid();

    }

    /**
     * Fills the form from the printer, adds the delete action in edit mode, marks the stored paper
     * type, and wires the test button and the Handler that shows the test result.
     */
    private void initView() {
        btn_test = (Button) view.findViewById(R.id.button_test);
        editName = (EditText) view.findViewById(R.id.printer_name);
        editName.setText(printer.getPrinterName());
        editHost = (EditText) view.findViewById(R.id.printer_ip);
        editHost.setText(printer.getHost());
        btn_cancel = (Button) view.findViewById(R.id.button_cancel);
        btn_delete = (Button) view.findViewById(R.id.button_delete);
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
                    boolean is_deleted = false;
                    PrinterSchemeDB psDB = new PrinterSchemeDB(getActivity());
                    // Delete is allowed only if no scheme returned for type 0 has a print code
                    // equal to this printer's code. An empty list allows it. For example, codes
                    // ["2","5"] and printer "5": the scan stops at "5" with is_deleted false.
                    List<PrinterScheme> psList = (List) psDB.selectAllDataForPType(0);
                    if (psList.size()>0){
                        for (int i=0; i < psList.size(); i++){
                            if (psList.get(i).getPrint_code().equals(printer.getCode())){
                                is_deleted = false;
                                break;
                            }else {
                                is_deleted = true;
                            }
                        }
                    }else {
                        is_deleted = true;
                    }
                    // Only when deleting: the row is removed, the dialog closes and then the
                    // listener is notified. Otherwise a notice explains that a print scheme still
                    // uses the printer.
                    if (is_deleted){
                        printerDB.deleteOneData(printer.getCode());
                        dismiss();
                        callBack.onPrinterWebDialogMid();
                    }else {
                        final UIAlertView builder = UIAlertView.newInstance();
                        String title = "提示";
                        String msg = "该打印机正在被打印方案使用，若需删除，请先修改打印方案。";
                        String okBtn = "确定";
                        String cancelBtn = "取消";
                        builder.setContent(title, msg , okBtn, cancelBtn);
                        builder.setCancelable(false);
                        // Both buttons of the notice only close it; the printer is left unchanged.
                        builder.setListener(new View.OnClickListener() {//确定
                            @Override
                            public void onClick(View view) {
                                builder.onStop();
                            }
                        }, new View.OnClickListener() {//取消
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
        paperEight = (Button) view.findViewById(R.id.button29);
        paperFive = (Button) view.findViewById(R.id.button28);

        // A stored type of "1" selects paperEight and "2" selects paperFive. Any other value
        // leaves both tags null, so save will ask for a paper type.
        String typePaper = printer.getPaperType();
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

        // An empty host is rejected before any thread starts. Otherwise a cancelable progress
        // dialog opens, and the Handler closes it when the result arrives.
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editHost.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(), "请填写打印机IP地址", Toast.LENGTH_SHORT).show();
                }else {
                    pd = ProgressDialog.show(getActivity(), "提示", "正在连接打印机，请稍等……");
                    pd.setCancelable(true);
                    testPrinterThread(v);
                }

            }
        });
        // Code 0 means the connection failed, 1 means the IP is malformed and 2 means it
        // connected. Every branch closes the progress dialog first, and nothing runs once the
        // fragment no longer has an activity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() != null){
                    if (msg.what == 0) {//连接失败
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(getActivity(), "连接失败，请检查网络或线路是否通畅", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 1) {//IP填写错误
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(getActivity(), "IP地址错误，请核实后输入！", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 2) {//连接成功

                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(getActivity(), "连接成功", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        };
    }

    /**
     * Selects one button and deselects the other by setting their tags to "1" and "0" and swapping
     * background and text color. Any argument other than "1" or "2" changes nothing.
     */
    private void checkPaperType(String type) {
        if("1".equals(type)){
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(255, 255, 255, 255));

            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));

        }else if("2".equals(type)){
            paperEight.setTag("0");
            paperFive.setTag("1");
            paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
            paperFive.setTextColor(Color.argb(255, 255, 255, 255));

            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(255, 235, 128, 4));

        }else if("3".equals(type)){
        }

    }

    /**
     * 判断是否IP地址
     *
     * @param ip 字符串内容
     * @return true / false
     */
    private boolean isIP(String ip) {
        String ip_format = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern pattern = Pattern.compile(ip_format);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }


    /**
     * Runs on the thread started by testPrinterThread, never on the thread that builds the dialog,
     * because it waits for its result. It sends exactly one message to the Handler.
     */
    private void testConnectWeb(final View v) {

        if (isIP(editHost.getText().toString().trim())) {
            new Thread() {
                @Override
                public void run() {
                    // The connection result is handed back through btn_test's tag, which the
                    // waiting loop below reads.
                    btn_test.setTag(PrintUtil.testConnect(editHost.getText().toString().trim(), getActivity()));
                }
            }.start();

            // Keeps checking until the inner thread has stored a result in the tag.
            while (btn_test.getTag() == null) {
            }
            // Only the exact string "success" counts as connected; any other result is reported as
            // code 0.
            if ("success".equals(btn_test.getTag())) {

                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);

            }

            // Clears the tag so the next test starts waiting again instead of reading this result.
            btn_test.setTag(null);

        } else {
            // A malformed host is reported without any attempt to connect.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Moves testConnectWeb, and the waiting it does, onto a new thread.
     */
    private void testPrinterThread(final View v) {
        new Thread() {
            @Override
            public void run() {
                testConnectWeb(v);
            }
        }.start();
    }

    //修改dialog大小
    @Override
    public void onStart() {
        super.onStart();
        //根据不同设备型号，适配不同尺寸
        if (new CashierFunc(getActivity()).isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")){
            getDialog().getWindow().setLayout(1600, 1100);
        }

    }
}
