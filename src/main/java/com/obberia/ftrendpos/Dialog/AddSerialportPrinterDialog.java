/*
 * Presents serial-port settings (baud rate, data bits, parity, stop bits, flow control) as five
 * spinners and hands the chosen values to a callback as strings. newInstance stores the title and
 * layout ids in the arguments and the mode in a field. onCreateDialog inflates that layout and
 * calls initView, which finds the views, fills the spinners through setDeciceData and wires the
 * two buttons. The int fields are the shared state: they seed each spinner's first selection, and
 * item-selected listeners keep them in step with the spinners. Save packs the fields in a fixed
 * order for the callback, and both buttons close the dialog through onStop, which removes the
 * fragment by its tag.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

public class AddSerialportPrinterDialog extends DialogFragment {

    private View view;
    private boolean showState;
    /**
     * Assigned through setCallback with a cast, so an object that does not implement the interface
     * fails there with a ClassCastException. If it is never set, pressing save fails on the null
     * field.
     */
    private OnClickAddSerialportPrinterDialog callback;

    /**
     * Current settings as numbers: baudrate is 0 for the "NONE" label and the parsed label
     * otherwise, parity is 0/1/2 for NONE/ODD/EVEN, and flowbit is 0 for NONE and 3 for RTS/CTS.
     * They start at the int default of 0 unless set before the spinners are filled.
     */
    int baudrate,databit,parity,stopbit,flowbit;
    String name, device;

    private Spinner spinner_com, spinner_device, spinner_baudrate, spinner_data, spinner_parity, spinner_stop, spinner_flow;
    private Button btn_save, btn_cancel;
    /**
     * Kept only in this field and not in the arguments Bundle, so it is not restored when the
     * framework recreates the fragment through the empty constructor.
     */
    private String showMode;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public AddSerialportPrinterDialog() {
        super();
    }

    /**
     * datas always holds five strings in the order baud rate, data bits, parity, stop bits, flow
     * control, with parity and flow control as their numeric codes.
     */
    public interface OnClickAddSerialportPrinterDialog {
        void OnClickAddSerialportPrinterDialogSure(String Mode,String[] datas);
    }

    public void setCallback(Object callback) {
        this.callback = (OnClickAddSerialportPrinterDialog) callback;
    }
    public void setShowMode(String Mode){
        this.showMode=Mode;
    }

    /**
     * Title and layout ids go into the arguments Bundle so onCreateDialog can read them back; r_id
     * must be a layout containing every view id that initView looks up.
     */
    public static AddSerialportPrinterDialog newInstance(int title, int r_id,String Mode) {
        final AddSerialportPrinterDialog frag = new AddSerialportPrinterDialog();
        frag.setShowMode(Mode);
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");

        // The inflated view is kept in a field because initView and setDeciceData find all their
        // widgets in it, so this must run before initView.
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black2_dialog);
        dlg.setContentView(view);

        // Called after setContentView so the spinners and buttons already exist when their
        // adapters and listeners are set.
        initView();
        return dlg;
    }

    private void initView(){
        spinner_baudrate=view.findViewById(R.id.spinner_baudrate);
        spinner_data=view.findViewById(R.id.spinner_data);
        spinner_parity=view.findViewById(R.id.spinner_parity);
        spinner_stop=view.findViewById(R.id.spinner_stop);
        spinner_flow=view.findViewById(R.id.spinner_flow);
        spinner_com=view.findViewById(R.id.spinner_com);
        spinner_device=view.findViewById(R.id.spinner_device);

        btn_save=view.findViewById(R.id.button_save);
        btn_cancel=view.findViewById(R.id.button_cancle);
        
        // Runs before any button can be pressed; besides filling the spinners it copies each
        // initial selection into its field, so saving without touching a spinner sends the shown
        // values rather than the zero defaults.
        setDeciceData();
        
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is sent as decimal text, e.g. baud 9600, 8 data bits, EVEN parity, 1
                // stop bit and RTS/CTS give {"9600","8","2","1","3"}.
                String[] datas={String.valueOf(baudrate),String.valueOf(databit),String.valueOf(parity),String.valueOf(stopbit),String.valueOf(flowbit)};
                callback.OnClickAddSerialportPrinterDialogSure(showMode,datas);
                // Closes by calling onStop directly, which removes this fragment through the
                // fragment manager.
                onStop();
            }
        });
        
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStop();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Window size is in fixed pixels: 1000 by 1100 when isP98 is true or the model string
        // equals " X98 Air II(HG9M)" exactly, leading space included; every other device gets 500
        // by 550. It is set here because the dialog's window exists once super.onStart has run.
        if (new CashierFunc(getActivity()).isP98() ||
                MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            getDialog().getWindow().setLayout( 1000,  1100);
        } else {
            getDialog().getWindow().setLayout(500, 550);
        }
    }

    @Override
    public void onStop() {
        // The framework also calls onStop when the host stops, so the dialog is removed then as
        // well, not only from the buttons.
        showState = false;
        // Looks itself up by its own tag; commitAllowingStateLoss lets the removal proceed even
        // after the activity has saved its state.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }
    
    /**
     * Fills each spinner from its string array, selects the entry for the current field's value
     * (parity and flow control by the number each label maps to), and copies that selection back
     * into the field. If no entry matches, the first entry is selected.
     */
    private void setDeciceData(){
        //波特率界面加载
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        // The closed spinner uses spinneritem and the open list uses spinnerbackground.
        mAdapter.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level = getResources().getStringArray(R.array.baudrate);
        for (int i = 0; i < level.length; i++) {
            mAdapter.add(level[i]);
        }
        spinner_baudrate.setAdapter(mAdapter);
        int baudratePosition=0;
        // Compares the decimal text of the field with each label and takes the first match, e.g.
        // baudrate 9600 selects the "9600" entry; a value that matches no label keeps position 0.
        for(int i=0;i<level.length;i++){
            if (String.valueOf(baudrate).equals(level[i])){
                baudratePosition=i;
                break;
            }
        }

        spinner_baudrate.setSelection(baudratePosition, true);
        // "NONE" maps to 0; every other label is parsed with Integer.parseInt, so each other entry
        // of the baudrate array must be a plain decimal integer or this throws
        // NumberFormatException.
        if (spinner_baudrate.getSelectedItem().equals("NONE")){
            baudrate=0;
        }else {
            baudrate=Integer.parseInt((String) spinner_baudrate.getSelectedItem());
        }
        // Updates the field on every later change, so the save button always reads the latest
        // selection.
        spinner_baudrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (spinner_baudrate.getSelectedItem().equals("NONE")){
                    baudrate=0;
                }else {
                    baudrate=Integer.parseInt((String) spinner_baudrate.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //数据位界面加载
        ArrayAdapter<String> mAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter2.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level2 = getResources().getStringArray(R.array.data_bit);
        for (int i = 0; i < level2.length; i++) {
            mAdapter2.add(level2[i]);
        }
        spinner_data.setAdapter(mAdapter2);
        int databitPosition=0;
        for(int i=0;i<level2.length;i++){
            if (String.valueOf(databit).equals(level2[i])){
                databitPosition=i;
                break;
            }
        }
        spinner_data.setSelection(databitPosition, true);
        // Unlike baud rate there is no "NONE" case, so every entry of the data_bit array must
        // parse as an integer.
        databit=Integer.parseInt((String) spinner_data.getSelectedItem());
        spinner_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                databit=Integer.parseInt((String) spinner_data.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //校验位界面加载
        ArrayAdapter<String> mAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter3.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level3 = getResources().getStringArray(R.array.verify_bit);
        for (int i = 0; i < level3.length; i++) {
            mAdapter3.add(level3[i]);
        }
        spinner_parity.setAdapter(mAdapter3);

        // NONE, ODD and EVEN sit at positions 0, 1 and 2, the numbers the mapping below gives
        // them, so the number is looked up as a position.
        int parityPosition=0;
        for(int i=0;i<level3.length;i++){
            if (parity == i){
                parityPosition=i;
                break;
            }
        }
        spinner_parity.setSelection(parityPosition, true);

        // A label that is none of NONE, ODD or EVEN leaves parity at its previous value.
        if (spinner_parity.getSelectedItem().equals("NONE")){
            parity=0;
        }else if (spinner_parity.getSelectedItem().equals("ODD")){
            parity=1;
        }else if (spinner_parity.getSelectedItem().equals("EVEN")){
            parity=2;
        }
        spinner_parity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (spinner_parity.getSelectedItem().equals("NONE")){
                    parity=0;
                }else if (spinner_parity.getSelectedItem().equals("ODD")){
                    parity=1;
                }else if (spinner_parity.getSelectedItem().equals("EVEN")){
                    parity=2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //停止位加载
        ArrayAdapter<String> mAdapter4 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter4.setDropDownViewResource(R.layout.spinnerbackground);
        // Each stop_bit entry is parsed as an integer below, so a label such as "1.5" would throw
        // NumberFormatException.
        String[] level4 = getResources().getStringArray(R.array.stop_bit);
        for (int i = 0; i < level4.length; i++) {
            mAdapter4.add(level4[i]);
        }
        spinner_stop.setAdapter(mAdapter4);
        int stopbitPosition=0;
        for(int i=0;i<level4.length;i++){
            if (String.valueOf(stopbit).equals(level4[i])){
                stopbitPosition=i;
                break;
            }
        }
        spinner_stop.setSelection(stopbitPosition, true);
        stopbit=Integer.parseInt((String) spinner_stop.getSelectedItem());
        spinner_stop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                stopbit=Integer.parseInt((String) spinner_stop.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //流控加载
        ArrayAdapter<String> mAdapter5 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter5.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level5 = getResources().getStringArray(R.array.flow_control);
        for (int i = 0; i < level5.length; i++) {
            mAdapter5.add(level5[i]);
        }
        spinner_flow.setAdapter(mAdapter5);
        int flowbitPosition=0;
        for(int i=0;i<level5.length;i++){
            // Applies the label-to-code mapping to each entry: "RTS/CTS" counts as 3 and every
            // other label as 0. So flowbit 3 selects the RTS/CTS entry, flowbit 0 selects the
            // first entry that is not RTS/CTS, and any other value keeps position 0.
            if (flowbit == (level5[i].equals("RTS/CTS") ? 3 : 0)){
                flowbitPosition=i;
                break;
            }
        }
        spinner_flow.setSelection(flowbitPosition, true);

        // A label other than NONE or RTS/CTS leaves flowbit at its previous value.
        if (spinner_flow.getSelectedItem().equals("NONE")){
            flowbit=0;
        }else if (spinner_flow.getSelectedItem().equals("RTS/CTS")){
            flowbit=3;
        }
        spinner_flow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (spinner_flow.getSelectedItem().equals("NONE")){
                    flowbit=0;
                }else if (spinner_flow.getSelectedItem().equals("RTS/CTS")){
                    flowbit=3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds the same five spinners, but the first baud rate and data bit positions come from a
     * stored record looked up by the name selected in spinner_device, while parity, stop bits and
     * flow control still come from the fields. Unlike setDeciceData it does not copy the initial
     * selections into the fields; they change only when a listener fires.
     */
    private void setDeciceDataAuto(){
        SerialPortPrintDB serialPortPrintDB=new SerialPortPrintDB(getActivity());
        Log.e("device_name",(String)spinner_device.getSelectedItem());
        // The selected device name is the lookup key, and the result is used without a check
        // below, so the lookup must return a record for that name.
        SerialPortPrintTable sp=(SerialPortPrintTable)serialPortPrintDB.selectAdata((String)spinner_device.getSelectedItem());
        //波特率界面加载
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level = getResources().getStringArray(R.array.baudrate);
        for (int i = 0; i < level.length; i++) {
            mAdapter.add(level[i]);
        }
        spinner_baudrate.setAdapter(mAdapter);
        int baudratePosition=0;
        for(int i=0;i<level.length;i++){
            // The record's baud rate is matched against the labels as decimal text, falling back
            // to position 0 when no label matches.
            if (String.valueOf(sp.getBaudrate()).equals(level[i])){
                baudratePosition=i;
                break;
            }
        }
        spinner_baudrate.setSelection(baudratePosition, true);

        spinner_baudrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (spinner_baudrate.getSelectedItem().equals("NONE")){
                    baudrate=0;
                }else {
                    baudrate=Integer.parseInt((String) spinner_baudrate.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //数据位界面加载
        ArrayAdapter<String> mAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter2.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level2 = getResources().getStringArray(R.array.data_bit);
        for (int i = 0; i < level2.length; i++) {
            mAdapter2.add(level2[i]);
        }
        spinner_data.setAdapter(mAdapter2);
        int databitPosition=0;
        for(int i=0;i<level2.length;i++){
            // Same matching for data bits, using the record's value instead of the databit field.
            if (String.valueOf(sp.getDatabit()).equals(level2[i])){
                databitPosition=i;
                break;
            }
        }
        spinner_data.setSelection(databitPosition, true);
        spinner_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                databit=Integer.parseInt((String) spinner_data.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //校验位界面加载
        ArrayAdapter<String> mAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter3.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level3 = getResources().getStringArray(R.array.verify_bit);
        for (int i = 0; i < level3.length; i++) {
            mAdapter3.add(level3[i]);
        }
        spinner_parity.setAdapter(mAdapter3);

        int parityPosition=0;
        for(int i=0;i<level3.length;i++){
            // Uses the parity field rather than the record, with the position-equals-code rule
            // from setDeciceData; a value outside the list's positions keeps position 0.
            if (parity == i){
                parityPosition=i;
                break;
            }
        }
        spinner_parity.setSelection(parityPosition, true);

        spinner_parity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (spinner_parity.getSelectedItem().equals("NONE")){
                    parity=0;
                }else if (spinner_parity.getSelectedItem().equals("ODD")){
                    parity=1;
                }else if (spinner_parity.getSelectedItem().equals("EVEN")){
                    parity=2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //停止位加载
        ArrayAdapter<String> mAdapter4 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter4.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level4 = getResources().getStringArray(R.array.stop_bit);
        for (int i = 0; i < level4.length; i++) {
            mAdapter4.add(level4[i]);
        }
        spinner_stop.setAdapter(mAdapter4);
        int stopbitPosition=0;
        for(int i=0;i<level4.length;i++){
            // Stop bits are matched from the stopbit field, not from the record.
            if (String.valueOf(stopbit).equals(level4[i])){
                stopbitPosition=i;
                break;
            }
        }
        spinner_stop.setSelection(stopbitPosition, true);
        spinner_stop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                stopbit=Integer.parseInt((String) spinner_stop.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //流控加载
        ArrayAdapter<String> mAdapter5 = new ArrayAdapter<>(getActivity(), R.layout.spinneritem);
        mAdapter5.setDropDownViewResource(R.layout.spinnerbackground);
        String[] level5 = getResources().getStringArray(R.array.flow_control);
        for (int i = 0; i < level5.length; i++) {
            mAdapter5.add(level5[i]);
        }
        spinner_flow.setAdapter(mAdapter5);
        int flowbitPosition=0;
        for(int i=0;i<level5.length;i++){
            // Same RTS/CTS-is-3, otherwise-0 mapping as in setDeciceData, applied to the flowbit
            // field.
            if (flowbit == (level5[i].equals("RTS/CTS") ? 3 : 0)){
                flowbitPosition=i;
                break;
            }
        }
        spinner_flow.setSelection(flowbitPosition, true);

        spinner_flow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (spinner_flow.getSelectedItem().equals("NONE")){
                    flowbit=0;
                }else if (spinner_flow.getSelectedItem().equals("RTS/CTS")){
                    flowbit=3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
