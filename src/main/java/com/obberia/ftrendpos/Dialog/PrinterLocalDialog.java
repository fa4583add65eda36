/*
 * Runs a settings dialog for the device's built-in printer, where the user picks one of two paper
 * types, ticks whether takeaway orders print locally, and can send a test page. onCreateDialog
 * inflates the layout named in the factory arguments, loads the stored printer row and the
 * takeaway printer config, then initView wires the buttons from them. Paper clicks only change the
 * in-memory printer object until Save, which writes the paper type and takeaway config to their
 * databases, refreshes the cashier config and notifies the listener. Cancel closes without writing
 * anything.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dralero.mpsdk.bean.PrintDataObject;
import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.LocalPrint;

import java.util.ArrayList;
import java.util.List;

public class PrinterLocalDialog extends DialogFragment {
    private View view;
    PosConfig wmPriterConfig;
    private Button btn_cancel, btn_test, btn_delete, paperEight, paperFive;
    private CheckBox   wmCheckBox;
    /**
     * Mirrors the checkbox; it starts from the stored config and is the value Save reads.
     */
    private Boolean isEnableWM=false;
    private LocalPrinterSettingDB printerDB;
    private LocalPrinterSetting printer;
    /**
     * Must be set through setCallBack before Save is pressed, because the save handler calls it
     * without checking.
     */
    private PrinterLocalDialogListener callBack;
    /**
     * Of these, only onPrinterLocalDialogOK is called in this class, after a save.
     */
    public interface PrinterLocalDialogListener{
        void onPrinterLocalDialogOK();
        void onPrinterLocalDialogCancle();
        void onPrinterLocalDialogMid();
    }

    /**
     * Puts both resource IDs in the arguments bundle so they survive fragment re-creation;
     * onCreateDialog inflates its layout from "resourceID".
     */
    public static PrinterLocalDialog newInstance(int title, int r_id){
        PrinterLocalDialog frag = new PrinterLocalDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }
    private CashierFunc cashierFunc;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        printerDB = new LocalPrinterSettingDB(getActivity());
        cashierFunc = new CashierFunc(getActivity());
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);


        // Loaded before initView so the checkbox can be set from it.
        wmPriterConfig=new CashierFunc(getActivity()).selectConfigData("config.printer.wmPriter");
        // The single stored local printer row; initView reads its paper type, so it has to be
        // loaded first.
        printer=printerDB.selectAData();
        initView();

        ContextUtil.hideSystemKeyBoard(getActivity(),view);
        return dlg;
    }

    public void setCallBack(PrinterLocalDialogListener callBack) {
        this.callBack=callBack;
    }


    private void initView() {
        Button button_save = (Button) view.findViewById(R.id.button_save);
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes whatever type checkPaperType last put on the in-memory printer, or the
                // stored type if neither paper button was clicked.
                printerDB.updatePaperTypeData(printer.getPaperType());
                // Re-reads the config instead of reusing the field, so the write starts from the
                // row as it is stored now.
                PosConfig wmPriterConfig = new CashierFunc(getActivity()).selectConfigData("config.printer.wmPriter");
                if(isEnableWM){
                    wmPriterConfig.setConfig("LOCAL,0");
                }else{
                    // Only the local value is cleared. For example "LOCAL,0" becomes "", and any
                    // empty result, whether cleared now or already empty, shows the toast warning
                    // that no takeaway printer is set and takeaway orders will not print.
                    if ("LOCAL,0".equals(wmPriterConfig.getConfig())) {
                        wmPriterConfig.setConfig("");
                    }
                    if ("".equals(wmPriterConfig.getConfig())) {
                        MyResManager.getInstance().showToast(getActivity(), "您当前没有设置外卖打印机，外卖接单时将不会打印订单");
                    }
                }
                new PosConfigDB(getActivity()).updateADataP(wmPriterConfig);
                // Called only after the config row has been written above.
                cashierFunc.updateConfigPosData();
                callBack.onPrinterLocalDialogOK();
                onDestroyView();
            }
        });
        wmCheckBox = (CheckBox) view.findViewById(R.id.wmCheckBox);
        // A missing config row or any other value leaves the box unticked; saving then leaves a
        // takeaway printer set elsewhere as it is.
        if (wmPriterConfig != null && wmPriterConfig.getConfig().equals("LOCAL,0")) {
            isEnableWM = true;
            wmCheckBox.setChecked(true);
        } else {
            isEnableWM = false;
            wmCheckBox.setChecked(false);
        }
        // Only tracks the tick; nothing is stored until Save.
        wmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isEnableWM = isChecked;
            }
        });
        btn_test = (Button) view.findViewById(R.id.button_test);
        btn_cancel = (Button) view.findViewById(R.id.button_cancel);
        // Closing here drops paper and checkbox changes, since only Save writes them.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        paperEight = (Button) view.findViewById(R.id.button29);
        paperFive = (Button) view.findViewById(R.id.button28);
        // Type 1 styles paperEight as selected and type 2 styles paperFive; any other stored value
        // leaves both buttons untagged in their layout look.
        int typePaper = printer.getPaperType();
        if (typePaper == 1) {
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(255, 255, 255, 255));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));
        } else if (typePaper == 2) {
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
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testConnectLocalPrinter();
            }
        });
    }

    private int PaperType;

    /**
     * Repeats the styling from initView and records the choice only on the in-memory printer. Tag
     * "1" marks the selected button and "0" the other; "3" or any other string changes nothing.
     */
    private void checkPaperType(String type) {
        if ("1".equals(type)) {
            PaperType = 1;
            printer.setPaperType(1);
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperEight.setBackgroundResource(R.drawable.raduisvalueselected);
            paperEight.setTextColor(Color.argb(255, 255, 255, 255));
            paperFive.setBackgroundResource(R.drawable.packagecountback);
            paperFive.setTextColor(Color.argb(255, 235, 128, 4));
        } else if ("2".equals(type)) {
            PaperType = 2;
            printer.setPaperType(2);
            paperEight.setTag("0");
            paperFive.setTag("1");
            paperFive.setBackgroundResource(R.drawable.raduisvalueselected);
            paperFive.setTextColor(Color.argb(255, 255, 255, 255));
            paperEight.setBackgroundResource(R.drawable.packagecountback);
            paperEight.setTextColor(Color.argb(255, 235, 128, 4));
        } else if ("3".equals(type)) {
        }
    }

    private void testConnectLocalPrinter() {
        // The C960F model prints through the Dralero SDK; any error is only logged, so the user
        // gets no failure message.
        if(MyResManager.getInstance().model.equals("C960F")){
            List<PrintDataObject> list = new ArrayList<PrintDataObject>();
            PrintDataObject printDataObject = new PrintDataObject("测试成功测试成功");
            list.add(printDataObject);
            try {
                IPrintDev printDev = CtFactory.getPrintDev();
                printDev.print(list);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            // Other models get a two-entry list: the ESC/POS "ESC @" printer reset first, then the
            // text entry, which alone is marked as not a command.
            List<PrintData> list = new ArrayList<PrintData>();
            PrintData printData = new PrintData();
            String msg = "ESC @";
            printData.setPrintData(msg);
            list.add(printData);
            PrintData printData1 = new PrintData();
            msg = "测试成功测试成功!!!";
            printData1.setPrintData(msg);
            printData1.setCommand(false);
            list.add(printData1);
            // Constructing LocalPrint with the list is the only step taken here; the instance is
            // not kept.
            new LocalPrint(getActivity(), list);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        try {
            // The model string must match exactly, leading space included; on these devices the
            // window is fixed at 1600 by 1100 pixels, and any exception is only logged.
            if(new CashierFunc(getActivity()).isP98()||MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")){
                getDialog().getWindow().setLayout(1600,1100);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
