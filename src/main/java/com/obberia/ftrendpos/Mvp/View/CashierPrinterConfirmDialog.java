/*
 * Shows the printers passed to newInstance in a dialog list and marks each one whose port matches
 * a host saved in either the web printer database or the serial port printer database. initView
 * first sets these marks on the shared CommonPrinter objects, then binds them through
 * CashierPrinterConfirmAdapter. Tapping a row opens PrinterWebDialog prefilled from that printer.
 * onStop removes this fragment so it does not stay attached after the screen stops.
 */
package com.obberia.ftrendpos.Mvp.View;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.PrinterWebDialog;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Mvp.Model.CommonPrinter;
import com.obberia.ftrendpos.Mvp.View.Adapter.CashierPrinterConfirmAdapter;
import com.obberia.ftrendpos.R;

import java.util.List;

public class CashierPrinterConfirmDialog extends DialogFragment implements PrinterWebDialog.PrinterWebDialogListener {

    private List<CommonPrinter> commonPrinterList;

    View view;

    /**
     * The list is kept in a plain field, not in the fragment arguments, and initView later changes
     * these same list objects.
     */
    public static CashierPrinterConfirmDialog newInstance(List<CommonPrinter> list) {
        CashierPrinterConfirmDialog frag = new CashierPrinterConfirmDialog();
        frag.commonPrinterList = list;
        return frag;
    }

    /**
     * initView must run after the layout is inflated into view, since it looks up the ListView
     * there.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int r_id = R.layout.dialog_cashier_printer_confirm;

        view = View.inflate(getActivity(), r_id, null);

        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);

        dlg.setContentView(view);

        initView();

        return dlg;
    }

    public void onResume() {
        super.onResume();
    }


    /**
     * The fragment finds itself by its own tag and removes itself on stop; commitAllowingStateLoss
     * lets the removal go through even if the activity state has already been saved.
     */
    public void onStop() {
        Log.i("", "---->tag" + this.getTag());
        android.app.Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(this.getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    private void initView() {
        int i,k;
        WebPrinterSettingDB webPrinterSettingDB = new WebPrinterSettingDB(getActivity());
        List<WebPrinterSetting> settingList = (List) webPrinterSettingDB.selectAllData();
        SerialPortPrintDB serialPortPrintDB = new SerialPortPrintDB(getActivity());
        List<SerialPortPrintTable> serialPrinterList = (List) serialPortPrintDB.selectAllData();
        // For each saved web printer, the first printer in the list whose port equals its host is
        // marked. The break means a second printer with the same port is not marked by that
        // setting. Marks are only ever set to true here.
        for (i = 0; i < settingList.size(); i++) {
            for (k = 0; k < commonPrinterList.size(); k++) {
                if (settingList.get(i).getHost().equals(commonPrinterList.get(k).getPort())) {
                    commonPrinterList.get(k).setPeizhi(true);
                    break;
                }
            }
        }
        // The same matching runs for serial port printers, so a printer counts as configured if
        // either table has its port as a host.
        for (i = 0; i < serialPrinterList.size(); i++) {
            for (k = 0; k < commonPrinterList.size(); k++) {
                if (serialPrinterList.get(i).getHost().equals(commonPrinterList.get(k).getPort())) {
                    commonPrinterList.get(k).setPeizhi(true);
                    break;
                }
            }
        }
        CashierPrinterConfirmAdapter adapter = new CashierPrinterConfirmAdapter(commonPrinterList,getActivity());
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The setting handed to PrinterWebDialog uses the printer's local number as its
                // name and its port as its host, with print kind "000", paper type "0", and both
                // the use and state flags set to "true"; this dialog receives the callbacks.
                PrinterWebDialog pWebDialog = PrinterWebDialog.newInstance(R.string.str_printer_add, R.layout.dialog_printer_setting_web, 1);
                WebPrinterSetting printerSetting = new WebPrinterSetting();
                printerSetting.setPrinterName(commonPrinterList.get(position).getLocalNum());
                printerSetting.setHost(commonPrinterList.get(position).getPort());
                String printKind = "000";
                printerSetting.setPrintKind(printKind);
                String paperType = "0";
                printerSetting.setPaperType(paperType);
                printerSetting.setIsUse("true");
                printerSetting.setState("true");
                pWebDialog.setData(printerSetting);
                pWebDialog.setCallBack(CashierPrinterConfirmDialog.this);
                pWebDialog.show(getFragmentManager(), "PrinterWebDialog");
            }
        });
    }

    /**
     * All three callbacks do nothing, so the marks in the list are not recomputed after
     * PrinterWebDialog closes.
     */
    @Override
    public void onPrinterWebDialogOK() {

    }

    @Override
    public void onPrinterWebDialogMid() {

    }

    @Override
    public void onPrinterWebDialogCancle() {

    }
}
