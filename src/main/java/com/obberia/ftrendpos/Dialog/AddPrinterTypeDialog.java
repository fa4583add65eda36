/*
 * A dialog where the user picks a printer type and a port type with toggle-style buttons and gets
 * the pair back through a callback on save. Printer type is 0 for the bill button and 1 for the
 * label button; port type is 0 for web, 1 for serial and 2 for USB. Each click updates the two int
 * fields and restyles the buttons so the selected one shows the filled background and white text.
 * Save or cancel sets closeRequested and calls onStop, which then removes the fragment from its
 * manager.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

public class AddPrinterTypeDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Only ever set to false, in onStop.
     */
    private boolean showState;
    private View view;
    Button btn_bill,btn_label,btn_web,btn_usb,btn_serial,btn_cancel,btn_save;
    private OnClickAddPrinterTypeDialog callback;
    /**
     * Both start at 0, matching the initial highlight of bill and web set in initView.
     */
    private int PrinterType=0;
    private int PortType=0;
    /**
     * Separates a close the user asked for from an ordinary lifecycle stop; only the former
     * removes the fragment in onStop.
     */
    private boolean closeRequested;
    /**
     * Both setters write the same field; this one casts and throws ClassCastException for an
     * object without the interface.
     */
    public void setCallback(Object obj){
        callback = (OnClickAddPrinterTypeDialog) obj;
    }
    public interface OnClickAddPrinterTypeDialog {
        void OnClickAddPrinterTypeDialogSure(int printertype,int porttype);

    }
    public static AddPrinterTypeDialog newInstance(int title,int r_id) {
        AddPrinterTypeDialog frag = new AddPrinterTypeDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);

        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the title argument and discards it.
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        // The layout comes from the arguments and must contain every button id that initView looks
        // up, or the setter calls there throw NullPointerException.
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);
        initView();
        return dlg;
    }
    public void setCallBack(OnClickAddPrinterTypeDialog obj) {
        callback = obj;
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The fixed 1200x900 window size applies only to these devices; the model string must
        // match exactly, including its leading space.
        if (new CashierFunc(getActivity()).isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            getDialog().getWindow().setLayout(1200, 900);
        }
    }
    @Override
    public void onStop() {
        showState = false;
        if (closeRequested) {
            // Finds this dialog by its own tag and removes it in a transaction, which closes it;
            // this runs only after save or cancel.
            Fragment prev = getActivity().getFragmentManager().findFragmentByTag(getTag());
            getActivity().getFragmentManager().beginTransaction().remove(prev).commit();
        }
        super.onStop();
    }
    private void initView(){
         btn_bill=(Button) view.findViewById(R.id.button_bill);
        btn_label=(Button) view.findViewById(R.id.button_label);
        btn_web=(Button)view.findViewById(R.id.button_web);
        btn_usb=(Button) view.findViewById(R.id.button_usb);
        btn_serial=(Button) view.findViewById(R.id.button_serial);
        btn_cancel=(Button) view.findViewById(R.id.button_cancel);
        btn_save=(Button) view.findViewById(R.id.button_save);

        // Initial look matches the defaults: bill and web highlighted, label and serial not. USB
        // keeps whatever styling the layout gives it.
        btn_bill.setBackgroundResource(R.drawable.raduisvalueselected);
        btn_bill.setTextColor(Color.argb(255,255,255,255));
        btn_label.setBackgroundResource(R.drawable.packagecountback);
        btn_label.setTextColor(Color.argb(255,235,128,4));

        btn_web.setBackgroundResource(R.drawable.raduisvalueselected);
        btn_web.setTextColor(Color.argb(255,255,255,255));
        btn_serial.setBackgroundResource(R.drawable.packagecountback);
        btn_serial.setTextColor(Color.argb(255,235,128,4));

        btn_bill.setOnClickListener(this);
        btn_label.setOnClickListener(this);
        btn_web.setOnClickListener(this);
        btn_serial.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_usb.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        if (v==btn_bill){
            PrinterType=0;
            PortType=0;
            // Choosing bill resets the port to web (0) and shows the USB option again.
            btn_usb.setVisibility(View.VISIBLE);
            btn_bill.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_bill.setTextColor(Color.argb(255,255,255,255));
            btn_label.setBackgroundResource(R.drawable.packagecountback);
            btn_label.setTextColor(Color.argb(255,235,128,4));

            btn_web.setEnabled(true);
            btn_web.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_web.setTextColor(Color.argb(255,255,255,255));
            btn_serial.setBackgroundResource(R.drawable.packagecountback);
            btn_serial.setTextColor(Color.argb(255,235,128,4));


        }else if (v==btn_label){
            PrinterType=1;
            // Choosing label hides USB and forces serial (1). Web stays clickable, so label
            // followed by web gives the pair (1, 0).
            btn_usb.setVisibility(View.GONE);
            btn_label.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_label.setTextColor(Color.argb(255,255,255,255));
            btn_bill.setBackgroundResource(R.drawable.packagecountback);
            btn_bill.setTextColor(Color.argb(255,235,128,4));

            btn_web.setBackgroundResource(R.drawable.packagecountback);
            btn_web.setTextColor(Color.argb(255,235,128,4));

            PortType=1;
            btn_serial.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_serial.setTextColor(Color.argb(255,255,255,255));
        }else if (v==btn_web){
            PortType=0;
            btn_web.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_web.setTextColor(Color.argb(255,255,255,255));
            btn_serial.setBackgroundResource(R.drawable.packagecountback);
            btn_serial.setTextColor(Color.argb(255,235,128,4));
            // The three port buttons act as one group: selecting one unhighlights the other two.
            btn_usb.setBackgroundResource(R.drawable.packagecountback);
            btn_usb.setTextColor(Color.argb(255,235,128,4));
        }else if (v==btn_serial){
            PortType=1;
            btn_serial.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_serial.setTextColor(Color.argb(255,255,255,255));
            btn_web.setBackgroundResource(R.drawable.packagecountback);
            btn_web.setTextColor(Color.argb(255,235,128,4));
            btn_usb.setBackgroundResource(R.drawable.packagecountback);
            btn_usb.setTextColor(Color.argb(255,235,128,4));
        }else if (v==btn_usb){
            // USB (2) can only be picked while its button is visible, which is after startup or
            // after choosing bill.
            PortType=2;
            btn_usb.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_usb.setTextColor(Color.argb(255,255,255,255));
            btn_serial.setBackgroundResource(R.drawable.packagecountback);
            btn_serial.setTextColor(Color.argb(255,235,128,4));
            btn_web.setBackgroundResource(R.drawable.packagecountback);
            btn_web.setTextColor(Color.argb(255,235,128,4));
        }else if (v==btn_cancel){
            // Cancel closes without calling the callback.
            closeRequested = true;
            onStop();

        }else if (v==btn_save){
            // The callback gets the current pair before the dialog closes; for example, label then
            // save sends (1, 1). It is called without a null check.
            callback.OnClickAddPrinterTypeDialogSure(PrinterType,PortType);
            closeRequested = true;
            onStop();
        }
    }
}
