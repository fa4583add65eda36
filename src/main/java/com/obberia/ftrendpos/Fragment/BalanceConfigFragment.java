/*
 * Builds a settings screen for a serial-port weighing scale: a weight unit, a preset or custom
 * device type, a port path, a baud rate, a weight-command text and two mutually exclusive weighing
 * checkboxes. onCreateView reads each stored value through CashierFunc.selectConfigData, fills the
 * spinners from fixed lists and the device paths found by SerialPortFinder, and restores earlier
 * choices. Spinner listeners record positions in selectIndexs, and the save button joins them into
 * one pipe-separated string. The save button writes that string and both checkbox flags through
 * updatePosConfig, then removes the fragment. The weight unit is the exception and is written to
 * PosConfigDB as soon as it is picked.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.serialport.api.SerialPortFinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the touch listener of its own root view, so touches on the screen background are
 * consumed there.
 */
public class BalanceConfigFragment extends Fragment implements View.OnTouchListener{

    SerialPortFinder mSerialPortFinder;
    Spinner mySpinner;
    Spinner btSpinner;
    private CheckBox autooffweight;
    private CheckBox continuousweight;
    private LinearLayout ll_bottom;
    private EditText et_getW;
    /**
     * Backs the device-type spinner; index 5 is the custom entry that shows the extra input row.
     */
    private List<String> defaultList =new ArrayList<String>();
    /**
     * Backs the port spinner, holding device paths in the order SerialPortFinder reports them.
     */
    private List<String> portList = new ArrayList<String>();
    private List<String> weightunitList = new ArrayList<String>();//"千克","克"
    /**
     * Backs the baud-rate spinner; the saved string stores the value text, not the index.
     */
    private List<String> btList =new ArrayList<String>();

    private Spinner weightUnit;
    /**
     * Slot 0 holds the device-type index, slot 1 the port index and slot 2 the baud index; each
     * stays null until its spinner reports a selection or a stored config is parsed.
     */
    private Integer[] selectIndexs = new Integer[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_balance_config, container, false);
        // Without this, touches on empty parts of the fragment would reach views lying beneath it.
        view.setOnTouchListener(this);

        ll_bottom=(LinearLayout)view.findViewById(R.id.ll_bottom);
        et_getW=(EditText)view.findViewById(R.id.et_getW);
        autooffweight=(CheckBox) view.findViewById(R.id.autooffweight);
        continuousweight=(CheckBox) view.findViewById(R.id.continuousweight);
        // 按上一次保存的内容显示相应的选项
        PosConfig autooffposConfig = new CashierFunc(getActivity()).selectConfigData("autooffweight");

        // The two flags use opposite encodings: "0" means checked here, while continuousweight
        // uses "1" for checked.
        if ( autooffposConfig.getConfig().equals("0")){
            autooffweight.setChecked(true);
        }else{
            autooffweight.setChecked(false);
        }


        PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");

        if ( continuousweightConfig.getConfig().equals("1")){//0不开启  1开启
            continuousweight.setChecked(true);
        }else{
           continuousweight.setChecked(false);
        }

        // Checking either box clears the other, so at most one can be on; unchecking one leaves
        // the other unchanged, so both may be off.
        autooffweight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    continuousweight.setChecked(false);
                }
            }
        });
        continuousweight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    autooffweight.setChecked(false);
                }
            }
        });

        weightUnit = (Spinner) view.findViewById(R.id.default_weigth_unit);
        weightunitList.add("千克");
        weightunitList.add("克");
        //设置适配器
        ArrayAdapter weightadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, weightunitList);
        PosConfig weightposConfig = new CashierFunc(getActivity()).selectConfigData("config.weight.unit");//0 千克  1克
        // The stored unit must be a numeric string, 0 or 1, or Integer.valueOf throws here and the
        // screen is not built.
        final Integer unitCode = Integer.valueOf(weightposConfig.getConfig());
        weightadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightUnit.setAdapter(weightadapter);
        weightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner passes its selected row view, which the simple_spinner_item layout
                // makes a TextView, so the cast holds.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                //设置文字颜色
                Log.e("position",String.valueOf(unitCode)+"*******************************"+position);
                // The unit is written straight to the database on selection, independent of the
                // save button. The comparison is against the value last stored.
                if(Integer.parseInt(weightposConfig.getConfig()) != position){
                    // The in-memory config is updated before the write, so the next comparison
                    // above sees the newly stored position.
                    weightposConfig.setConfig(""+position);
                    PosConfigDB posConfigDB = new PosConfigDB(getActivity());

                    posConfigDB.updateADataP(weightposConfig);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting the stored position fires onItemSelected, but it matches the stored value, so
        // nothing is written.
        weightUnit.setSelection(unitCode);

        mSerialPortFinder = new SerialPortFinder();
        String[] ports= mSerialPortFinder.getAllDevicesPath();
        // An empty result leaves the port spinner empty, and slot 1 then stays null unless a
        // stored config fills it.
        for(int i = 0;i < ports.length; i++){
            portList.add(ports[i]);
        }
            // Eleven rates; index 5 is "9600", the rate the preset device types force.
            btList.add("800");
            btList.add("1600");
            btList.add("2400");
            btList.add("3200");
            btList.add("6400");
            btList.add("9600");
            btList.add("12800");
            btList.add("19200");
            btList.add("25600");
            btList.add("38400");
            btList.add("51200");

        defaultList.add("迪宝");
        defaultList.add("大华");
        defaultList.add("宝盈");
        defaultList.add("顶尖");
        defaultList.add("\u9e9f\u651e");
        defaultList.add("自定义");

        final Button btn_save=(Button)view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("directBalanceConfig");
                // For example, with slots 0, the index of "COM1" and 5, and the text "$", the
                // saved value is "0|COM1|9600|$". A null port slot writes an empty second field.
                String config = selectIndexs[0] + "|" + (selectIndexs[1] == null ? "" : portList.get(selectIndexs[1])) + "|" + btList.get(selectIndexs[2]) + "|" + et_getW.getText().toString();
                // When no row exists, posConfig is passed on unchanged, so the update call
                // receives null.
                if(posConfig != null){
                    Log.e("config",""+config);
                    posConfig.setConfig(config);
                }
                new CashierFunc(getActivity()).updatePosConfig(posConfig);

                PosConfig autooffposConfig = new CashierFunc(getActivity()).selectConfigData("autooffweight");
                PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                // Written with the same inverse encoding that onCreateView reads: checked
                // autooffweight stores "0" and checked continuousweight stores "1".
                autooffposConfig.setConfig(autooffweight.isChecked()==true?"0":"1");
                new CashierFunc(getActivity()).updatePosConfig(autooffposConfig);
                continuousweightConfig.setConfig(continuousweight.isChecked()==true?"1":"0");
                new CashierFunc(getActivity()).updatePosConfig(continuousweightConfig);
                // Removing the fragment only after all three updates means closing the screen
                // never drops a pending write.
                getActivity().getFragmentManager().beginTransaction().remove(BalanceConfigFragment.this).commit();
            }
        });


        final Spinner default_Spinner =(Spinner) view.findViewById(R.id.default_spinner);
        //设置适配器
        ArrayAdapter default_adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, defaultList);
        default_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        default_Spinner.setAdapter(default_adapter);
        default_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView tv = (TextView) arg1;
                tv.setTextColor(getResources().getColor(R.color.black));//设置文字颜色

                // Any preset entry hides the custom row and resets it to 9600 baud with "$" as the
                // weight text, so a preset saves those values whatever was shown before.
                if(arg2==0||arg2==1||arg2==2||arg2==3||arg2==4){//不是自定义，则作为默认加载
                    ll_bottom.setVisibility(View.GONE);
                    btSpinner.setSelection(5);
                    et_getW.setText("$");
                }
                else if (arg2==5){
                    ll_bottom.setVisibility(View.VISIBLE);
                    et_getW.setVisibility(View.VISIBLE);
                }
                else{
                    ll_bottom.setVisibility(View.VISIBLE);
                }

                // Recorded after the visibility change so the save button uses the latest choice.
                selectIndexs[0] = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        default_Spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        default_Spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });



        mySpinner = (Spinner) view.findViewById(R.id.port_spinner);
        //设置适配器
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, portList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView tv = (TextView) arg1;
                tv.setTextColor(getResources().getColor(R.color.black));//设置文字颜色
                // Only the position is kept; the save button turns it back into the path through
                // portList.
                selectIndexs[1] = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        btSpinner = (Spinner) view.findViewById(R.id.bt_spinner);
        //设置适配器
        ArrayAdapter bt_adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, btList);
        bt_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        btSpinner.setAdapter(bt_adapter);
        btSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView tv = (TextView) arg1;
                tv.setTextColor(getResources().getColor(R.color.black));//设置文字颜色
                // Stored as a position; the save button writes btList's value at that position.
                selectIndexs[2] = arg2;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        btSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        btSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

            //按上一次保存的内容显示选项
            PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("directBalanceConfig");
        if(posConfig!=null) {
            // A stored "0" marks a scale that was never configured, which sends control to the
            // default-writing branch below.
            if (!posConfig.getConfig().equals("0")) {
                Log.i("loadconfig", "" + posConfig.getConfig());
                try {
                    // 0 | COM1 | 5 | $
                    String config = posConfig.getConfig();
                    // split takes a regular expression, so the pipe must be escaped; unescaped it
                    // would split between every character.
                    String[] configs = config.split("\\|");
                    selectIndexs[0] = Integer.parseInt(configs[0]);
                    // The port is matched by its path text, and the first equal path wins. If the
                    // stored path is no longer listed, slot 1 keeps its earlier value.
                    for (int i = 0; i < portList.size(); i++) {
                        if (portList.get(i).equals(configs[1])) {
                            selectIndexs[1] = i;
                            break;
                        }
                    }
                    // The baud field is matched against the rate text. Without a break a later
                    // equal entry would win, but the listed rates are all distinct.
                    for (int i = 0; i < btList.size(); i++) {
                        if (btList.get(i).equals(configs[2])) {
                            selectIndexs[2] = i;
                        }
                    }

                    // Setting the device-type selection fires its listener, and a preset index
                    // there resets the baud spinner and weight text. These three calls therefore
                    // run after the parsed values are in place.
                    et_getW.setText(configs[3]);
                    default_Spinner.setSelection(selectIndexs[0]);
                    mySpinner.setSelection(selectIndexs[1]);
                    btSpinner.setSelection(selectIndexs[2]);
                    // Returning here skips the fallback return, so a stored config that parses is
                    // never overwritten on load.
                    return view;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Replaces the unconfigured "0" with a default string in the same four-field
                // layout, so the next load takes the parsing branch.
                posConfig.setConfig("0|COM1|5|$");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
            }
        }
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks every touch on the root view as handled.
        return true;
    }
}
