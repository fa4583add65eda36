/*
 * Settings screen with two on/off button pairs that read and write two POS configuration rows,
 * "config.set.ThirdPartyOpen" and "config.set.ThirdPartyMode", through CashierFunc. onCreateView
 * inflates the layout, wires every button to onClick through initButton, then paints each pair
 * from the stored value. onClick saves the chosen value and repaints the same pair, so stored
 * state and button highlighting change together. The fragment also swallows touches on its root
 * view, passes URIs to the host activity through OnFragmentInteractionListener, and has one button
 * that asks the system to make the device Bluetooth discoverable. The host activity must implement
 * that listener or attaching fails.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberia.ftrendpos.Dialog.UpdatePwDialog;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.R;

import java.util.List;

public class ThirdPatryWMConfigFragment extends Fragment implements View.OnClickListener, UpdatePwDialog.OnClickUpdatePwDialog, View.OnTouchListener {
    /**
     * These are assigned and given this fragment as click listener in initButton, so they are null
     * until onCreateView has run. onClick tells them apart by reference.
     */
    Button config_wm_on,config_wm_off,config_jr_on,config_jr_off,jr_button,kt_button,reset_button;
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    //OnFragmentInteractionListener 用于在 Activity 中实现，以实现 Fragment 与 Activity 之间的交互功能
    private OnFragmentInteractionListener mListener;

    //构造方法
    public ThirdPatryWMConfigFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     */
    // TODO: Rename and change types and number of parameters
    public static ThirdPatryWMConfigFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle instead of constructor parameters because the framework
        // re-creates fragments through the empty constructor and restores the arguments Bundle,
        // which onCreate then reads back.
        ThirdPatryWMConfigFragment fragment = new ThirdPatryWMConfigFragment();
        //动态设置参数,用于传递给fragment
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取当前fragment传递过来的参数
        if (getArguments() != null) {
            // Either value is null when the Bundle lacks that key.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_wm_thirdparty_config, container, false);
        // Buttons must be bound before the styling below, which dereferences them.
        initButton(view);

        PosConfig config;
        //获取是否外卖 数据库字段
        config = new CashierFunc(getActivity()).selectConfigData("config.set.ThirdPartyOpen");
        if(config!=null&&config.getConfig().equals("0"))
        {
            config_wm_on.setBackgroundResource(R.drawable.packagecountback);
            config_wm_on.setTextColor(Color.argb(255,235,128,4));
            config_wm_off.setBackgroundResource(R.drawable.raduisvalueselected);
            config_wm_off.setTextColor(Color.argb(255,255,255,255));
        }
        else if(config!=null&&config.getConfig().equals("1"))
        {
            config_wm_on.setBackgroundResource(R.drawable.raduisvalueselected);
            config_wm_on.setTextColor(Color.argb(255,255,255,255));
            config_wm_off.setBackgroundResource(R.drawable.packagecountback);
            config_wm_off.setTextColor(Color.argb(255,235,128,4));

        }
        // The same two-case styling as above is applied to the config_jr pair for the mode row,
        // reusing config for the second lookup.
        config = new CashierFunc(getActivity()).selectConfigData("config.set.ThirdPartyMode");
        if(config!=null&&config.getConfig().equals("0"))
        {
            config_jr_on.setBackgroundResource(R.drawable.packagecountback);
            config_jr_on.setTextColor(Color.argb(255,235,128,4));
            config_jr_off.setBackgroundResource(R.drawable.raduisvalueselected);
            config_jr_off.setTextColor(Color.argb(255,255,255,255));
        }
        else if(config!=null&&config.getConfig().equals("1"))
        {
            config_jr_on.setBackgroundResource(R.drawable.raduisvalueselected);
            config_jr_on.setTextColor(Color.argb(255,255,255,255));
            config_jr_off.setBackgroundResource(R.drawable.packagecountback);
            config_jr_off.setTextColor(Color.argb(255,235,128,4));
        }
        // Because the listener is on the root, touches that no button takes stop here instead of
        // reaching whatever lies beneath this fragment's view.
        view.setOnTouchListener(this);
        return view;
    }

    /**
     * This must run before any styling or onClick, since every button field is assigned only here.
     * If an id is missing from the layout, findViewById returns null and the following
     * setOnClickListener call throws NullPointerException.
     */
    public void initButton(View view)
    {
        config_wm_on = (Button) view.findViewById(R.id.config_wm_on);
        config_wm_off = (Button) view.findViewById(R.id.config_wm_off);
        jr_button = (Button)view.findViewById(R.id.jr_button);
        config_jr_on = (Button) view.findViewById(R.id.config_jr_on);
        config_jr_off = (Button) view.findViewById(R.id.config_jr_off);
        kt_button = (Button)view.findViewById(R.id.kt_button);
        reset_button = (Button)view.findViewById(R.id.reset_button);

        config_wm_on.setOnClickListener(this);
        config_wm_off.setOnClickListener(this);
        jr_button.setOnClickListener(this);
        config_jr_on.setOnClickListener(this);
        config_jr_off.setOnClickListener(this);
        kt_button.setOnClickListener(this);
        reset_button.setOnClickListener(this);
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        // Calls are forwarded only while attached: mListener is set in onAttach and cleared in
        // onDetach, so calls after detach are dropped silently.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    //确保宿主Activity实现了OnFragmentInteractionListener接口.
    //当Activity和接口都实现后,会给接口类型的变量mListener 赋值
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference releases the activity once detached and turns onButtonPressed
        // into a no-op.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Each toggle branch reads the current row, changes only its value to "1" or "0", saves it
        // with updatePosConfig and then repaints both buttons of its pair. The repaint runs only
        // after the save call returns, and when the row does not exist nothing is written or
        // repainted. Example: tapping config_wm_off stores "0" under config.set.ThirdPartyOpen and
        // highlights config_wm_off.
        if(view==config_wm_on)
        {
            PosConfig config = new CashierFunc(getActivity()).selectConfigData("config.set.ThirdPartyOpen");
            if(config!=null){
                config.setConfig("1");
                new CashierFunc(getActivity()).updatePosConfig(config);
                config_wm_on.setBackgroundResource(R.drawable.raduisvalueselected);
                config_wm_on.setTextColor(Color.argb(255,255,255,255));
                config_wm_off.setBackgroundResource(R.drawable.packagecountback);
                config_wm_off.setTextColor(Color.argb(255,235,128,4));
            }
        }
        else if(view==config_wm_off)
        {
            PosConfig config = new CashierFunc(getActivity()).selectConfigData("config.set.ThirdPartyOpen");
            if(config!=null){
                config.setConfig("0");
                new CashierFunc(getActivity()).updatePosConfig(config);
                config_wm_on.setBackgroundResource(R.drawable.packagecountback);
                config_wm_on.setTextColor(Color.argb(255,235,128,4));
                config_wm_off.setBackgroundResource(R.drawable.raduisvalueselected);
                config_wm_off.setTextColor(Color.argb(255,255,255,255));
            }

        }
        else if(view==config_jr_on)
        {
            // The mode pair follows the same pattern on config.set.ThirdPartyMode. Here the
            // unselected button is restyled first, which does not change the end result.
            PosConfig config = new CashierFunc(getActivity()).selectConfigData("config.set.ThirdPartyMode");
            if(config!=null){
                config.setConfig("1");
                new CashierFunc(getActivity()).updatePosConfig(config);

                config_jr_off.setBackgroundResource(R.drawable.packagecountback);
                config_jr_off.setTextColor(Color.argb(255,235,128,4));
                config_jr_on.setBackgroundResource(R.drawable.raduisvalueselected);
                config_jr_on.setTextColor(Color.argb(255,255,255,255));
            }

        } else if (view==config_jr_off)
        {
            PosConfig config = new CashierFunc(getActivity()).selectConfigData("config.set.ThirdPartyMode");
            if(config!=null){
                config.setConfig("0");
                new CashierFunc(getActivity()).updatePosConfig(config);

                config_jr_on.setBackgroundResource(R.drawable.packagecountback);
                config_jr_on.setTextColor(Color.argb(255,235,128,4));
                config_jr_off.setBackgroundResource(R.drawable.raduisvalueselected);
                config_jr_off.setTextColor(Color.argb(255,255,255,255));
            }
        } else if (view == jr_button) {

        } else if (view == kt_button) {

        }else if (view==reset_button)
        {

            // Asks the system to make this device Bluetooth discoverable for 300 seconds, which
            // the system confirms with the user. FLAG_ACTIVITY_NEW_TASK starts the request in a
            // new task.
            Intent discoverIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            discoverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(discoverIntent);
        }
    }

    //    实现interface OnClickUpdatePwDialog 方法
    @Override
    public void OnClickUpdatePwDialogSure(String operationCode, List<Object> objs) {

    }

    @Override
    public void OnClickUpdatePwDialogSure(String operationCode, Object obj1) {

    }

    @Override
    public String getFragTag() {
        return null;
    }

    @Override
    public void OnClickUpdatePwDialogSure(String operationCode) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消费触摸事件,不向下层传递
        return true;
    }

    /**
     * Hosts implement this to receive URIs passed to onButtonPressed, and onAttach casts the
     * activity to it.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }

}
