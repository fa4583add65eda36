/*
 * Network settings page: the Wi-Fi switch goes through WifiManager, the mobile-data switch reaches
 * hidden ConnectivityManager methods by reflection, the ethernet button shows a status panel, and
 * a static-IP panel collects address fields through input dialogs. Each switch button keeps its
 * on/off state as a "true"/"false" string tag, and that tag is read back on the next click. Calls
 * must come in order: onActivityCreated binds views and builds the receiver and filter before
 * onResume registers it. setStaticIP only runs after the ethernet panel's static link is clicked,
 * and setStaticIP2 only runs when the static switch turns on. The entered static values are
 * written to text views and nowhere else in the shown code.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.NetUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通讯设置页面
 */
public class NetSettingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final String TAG = "[dev]EthUitl";

    /**
     * Copied from the arguments bundle in onCreate; they stay null when no bundle was set.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed checks it for null.
     */
    private OnFragmentInteractionListener mListener;

    private Button btn_back;
    private Button btn_wifi;
    private Button btn_liuliang;
    private Button btn_ethernet;
    private Button btn_bluetooth;
    private Button btn_bohao;

    /**
     * Created in onActivityCreated, registered in onResume and unregistered in onDestroy.
     */
    private TestChange mTestChange;


    /**
     * The only action in mIntentFilter; TestChange compares against the same constant.
     */
    private static final String NETWORK_CHANGE = "android.intent.action.ANY_DATA_STATE";


    private WifiManager wifiManager = null;

    private ConnectivityManager mConnectivityManager;
    private IntentFilter mIntentFilter;

    /**
     * The ethernet status panel and the static-IP panel; the click handlers never set both to
     * visible at once.
     */
    private RelativeLayout ethernet;
    private RelativeLayout ethernet_static;

    /**
     * Filled by the ethernet click: button01 shows the on/off drawable, textView02 the status
     * text, textView04 the IP and textview06 the MAC.
     */
    private Button button01;
    private TextView textView02;
    private TextView textview06;

    private TextView textView04;
    /**
     * Although named like a text view, it is a Button that switches from the ethernet panel to the
     * static-IP panel.
     */
    private Button textview07;


    /**
     * True means the next ethernet click will show the panel; it starts true in onActivityCreated.
     */
    private boolean visibility_Flag;

    /**
     * Use this instead of the constructor so the parameters live in the arguments bundle, which
     * the framework restores when it recreates the fragment.
     */
    public static NetSettingFragment newInstance(String param1, String param2) {
        NetSettingFragment fragment = new NetSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so it must stay public and
     * empty.
     */
    public NetSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this check, a fragment built with the plain constructor would fail here because
        // it has no arguments bundle.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_net_setting, container, false);
        // onTouch always returns true, so touches that land on the root view are consumed and
        // never reach views behind this fragment.
        view.setOnTouchListener(this);//屏蔽滑动
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is only non-null after onCreateView, which is why the views are bound here and
        // not in onCreate.
        btn_wifi = (Button) getView().findViewById(R.id.button_1);
        btn_liuliang = (Button) getView().findViewById(R.id.button_2);
        btn_bluetooth = (Button) getView().findViewById(R.id.button_4);
        btn_ethernet = (Button) getView().findViewById(R.id.button3);
        btn_bohao = (Button) getView().findViewById(R.id.button_5);
        //获取wifi管理器
        wifiManager = (WifiManager) super.getActivity().getSystemService(getActivity().WIFI_SERVICE);
        // The drawable and the tag are seeded from the real Wi-Fi state. If Wi-Fi is on when the
        // page opens, the tag is "true" and the first click turns it off.
        if(wifiManager.isWifiEnabled()){
            btn_wifi.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
            btn_wifi.setTag("true");
        }else {
            btn_wifi.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
            btn_wifi.setTag("false");
        }

        btn_wifi.setOnClickListener(this);

        //获取连接管理器
        mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        //创建广播接收者
        mTestChange = new TestChange();
        //添加的网络变化
        mIntentFilter = new IntentFilter();
        // Only this action is matched, so the receiver fires on data-state broadcasts and nothing
        // else.
        mIntentFilter.addAction(NETWORK_CHANGE);

        btn_liuliang.setOnClickListener(this);

        /*获取以太网GONE VISIBILITY*/
        ethernet = (RelativeLayout) getView().findViewById(R.id.relative_ethernet);
        ethernet_static = (RelativeLayout) getView().findViewById(R.id.relative_ethernet_static);
        button01 = (Button) getView().findViewById(R.id.button01);
        textView02 = (TextView) getView().findViewById(R.id.textview02);
        textView04 = (TextView) getView().findViewById(R.id.textview04);
        textview06 = (TextView) getView().findViewById(R.id.textview06);
        textview07 = (Button) getView().findViewById(R.id.textview07);
        // Ensures the first ethernet click opens the panel rather than hiding it.
        visibility_Flag = true;

        btn_ethernet.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Views are compared by identity, since one listener serves several buttons.
        if(view == btn_wifi){
            // "true".equals also gives false for a missing tag. The drawable and tag flip whatever
            // setWifiEnabled returns, because its result is not checked.
            if ("true".equals(btn_wifi.getTag())) {
                btn_wifi.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                wifiManager.setWifiEnabled(false);
                btn_wifi.setTag("false");
            } else {
                btn_wifi.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                wifiManager.setWifiEnabled(true);
                btn_wifi.setTag("true");
            }
        }
        else if(view == btn_liuliang){
            // Each click queries the live state instead of a tag. If the reflective lookup fails,
            // the status reads false, so the click takes the enabling branch.
            if (getMobileDataStatus()) {
                setMobileDataStatus(false);
                btn_liuliang.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
            } else {
                setMobileDataStatus(true);
                btn_liuliang.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
            }
        }
        else if(view == btn_ethernet){
            // Status fields are refreshed on every ethernet click, before the visibility toggle.
            // Any type other than ethernet gets the placeholder IP and MAC.
            if (NetUtils.getCurrentNetType(getActivity())=="以太网") {
                button01.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                textView02.setText("已连接");
                textView04.setText(NetUtils.getLocalIpAddress());
                textview06.setText(NetUtils.getMacAddress());
            } else {
                button01.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                textView02.setText("未连接");
                textView04.setText("0.0.0.0");
                textview06.setText("00.00.00.00.00.00");
            }

            // Alternates on each click. First click: panel visible, flag false. Second click: both
            // panels gone, flag true. A third click shows the panel again.
            if (visibility_Flag == true){
                ethernet.setVisibility(View.VISIBLE);
                ethernet_static.setVisibility(View.GONE);
                visibility_Flag = false;
            }
            else {
                ethernet.setVisibility(View.GONE);
                ethernet_static.setVisibility(View.GONE);
                visibility_Flag = true;
            }

            /*静态IP地址*/
            textview07.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ethernet.setVisibility(View.GONE);
                    ethernet_static.setVisibility(View.VISIBLE);
                    setStaticIP();

                }
            });

        }
    }


    @Override
    public void onDestroy() {
        // The receiver is removed through the same activity it was registered with in onResume.
        super.onDestroy();
        //注销广播
        getActivity().unregisterReceiver(mTestChange);
    }


    @Override
    public void onResume() {
        // Registration happens each time the fragment resumes.
        super.onResume();
        //广播注册
        getActivity().registerReceiver(mTestChange, mIntentFilter);
    }

    //移动数据开关
    private boolean getMobileDataStatus() {
        // The method is found by name on the runtime ConnectivityManager class. Null argument
        // arrays mean a method with no parameters, called with no arguments.
        String methodName = "getMobileDataEnabled";
        Class cmClass = mConnectivityManager.getClass();
        Class[] argClasses = null;
        Object[] argObject = null;
        Boolean isOpen = null;
        try {
            Method method = cmClass.getMethod(methodName, argClasses);
            isOpen = (Boolean) method.invoke(mConnectivityManager, argObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception leaves isOpen null, and a null result reads as disabled instead of failing
        // on unboxing.
        return isOpen != null && isOpen;
    }

    //设置状态
    private void setMobileDataStatus(boolean enabled) {
        try {
            // Reads the private mService field of the ConnectivityManager, then calls
            // setMobileDataEnabled(boolean) on the object it holds. Both are made accessible
            // first, because the field is private and the method is looked up with
            // getDeclaredMethod.
            Field iConMgrField = Class.forName(mConnectivityManager.getClass().getName()).getDeclaredField("mService");
            iConMgrField.setAccessible(true);
            Object iConMgr = iConMgrField.get(mConnectivityManager);
            Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
            Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConMgr, enabled);
        } catch (ClassNotFoundException e) {
            // -没找到类
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            // -没找到该字段
            e.printStackTrace();
        } catch (SecurityException e) {
            // 安全验证错误
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // 没找到该方法
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            //不合法的参数异常
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            // 没有访问权限
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // 调用对象的方法时，该方法本身抛出了异常
            e.printStackTrace();
        }
    }


    /**
     * Only logs matching broadcasts; it changes no switch drawables or tags.
     */
    private class TestChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (NETWORK_CHANGE.equals(action)) {
                Log.e("移动数据设置", "移动数据设置有改变");
            }
        }
    }

    /**
     * Returning true marks every touch on the root view as handled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }



    /**
     * 静态IP
     */
    private Button btn_static_ip;
    /**
     * Bound in setStaticIP, so they stay null until the static-IP link has been clicked once.
     */
    private Button btn_ip;
    private Button btn_gateway;
    private Button btn_netmask ;
    private Button btn_dns1 ;
    private Button btn_dns2 ;

    private TextView txt_ip;
    private TextView txt_gateway;
    private TextView txt_netmask;
    private TextView txt_dns1;
    private TextView txt_dns2;

    /**
     * Follows the static switch tag on every click and starts false.
     */
    private boolean staticIpEnabled;

    /**
     * Views are looked up again on each call, because the static link runs this every time it is
     * clicked. The switch listener attached here is likewise replaced on each call.
     */
    public void setStaticIP(){
        /*静态IP*/
        btn_static_ip = (Button) getView().findViewById(R.id.button001);
        btn_ip = (Button) getView().findViewById(R.id.button003);
        btn_gateway = (Button) getView().findViewById(R.id.button005);
        btn_netmask = (Button) getView().findViewById(R.id.button007);
        btn_dns1 = (Button) getView().findViewById(R.id.button009);
        btn_dns2 = (Button) getView().findViewById(R.id.button0011);
        txt_ip = (TextView) getView().findViewById(R.id.textview004);
        txt_gateway = (TextView) getView().findViewById(R.id.textview006);
        txt_netmask = (TextView) getView().findViewById(R.id.textview008);
        txt_dns1 = (TextView) getView().findViewById(R.id.textview0010);
        txt_dns2 = (TextView) getView().findViewById(R.id.textview0012);


        btn_static_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first click the tag is not yet set, so the switch turns on: tag "true",
                // staticIpEnabled true, the five fields enabled and their dialogs attached.
                if ("true".equals(btn_static_ip.getTag())) {
                    btn_static_ip.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    btn_static_ip.setTag("false");
                    staticIpEnabled = false;
                } else {
                    btn_static_ip.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    btn_static_ip.setTag("true");
                    staticIpEnabled = true;
                }
                // Turning on calls setStaticIP2 again, which replaces the dialog listeners.
                // Turning off keeps them, but disabled buttons do not deliver clicks.
                if (staticIpEnabled) {
                    btn_ip.setEnabled(true);
                    btn_gateway.setEnabled(true);
                    btn_netmask.setEnabled(true);
                    btn_dns1.setEnabled(true);
                    btn_dns2.setEnabled(true);
                    setStaticIP2();

                } else {
                    btn_ip.setEnabled(false);
                    btn_gateway.setEnabled(false);
                    btn_netmask.setEnabled(false);
                    btn_dns1.setEnabled(false);
                    btn_dns2.setEnabled(false);
                }
            }
        });
    }

    /**
     * Uses the buttons and text views bound in setStaticIP, so it must run after that method. Each
     * of the five buttons opens a dialog that writes its input into the matching text view.
     */
    public void setStaticIP2(){

        /*IP地址*/
        btn_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh EditText is created for each click, because a view can be placed in only
                // one parent and the previous dialog may still hold the old one.
                final EditText edit = new EditText(getActivity());
                AlertDialog.Builder inputDialog =
                        new AlertDialog.Builder(getActivity());
                inputDialog.setTitle("IP地址").setView(edit);
                inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is copied as typed, with no address format check; an empty
                        // input clears the field.
                        txt_ip.setText(edit.getText().toString());
                    }
                }).setNegativeButton("取消",null).show();
            }
        });
        /*网关*/
        btn_gateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edit = new EditText(getActivity());
                AlertDialog.Builder inputDialog =
                        new AlertDialog.Builder(getActivity());
                inputDialog.setTitle("网关").setView(edit);
                inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_gateway.setText(edit.getText().toString());
                    }
                }).setNegativeButton("取消",null).show();
            }
        });
        /*子网掩码*/
        btn_netmask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edit = new EditText(getActivity());
                AlertDialog.Builder inputDialog =
                        new AlertDialog.Builder(getActivity());
                inputDialog.setTitle("子网掩码").setView(edit);
                inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_netmask.setText(edit.getText().toString());
                    }
                }).setNegativeButton("取消",null).show();
            }
        });
        /*dns1 */
        btn_dns1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edit = new EditText(getActivity());
                AlertDialog.Builder inputDialog =
                        new AlertDialog.Builder(getActivity());
                inputDialog.setTitle("DNS1").setView(edit);
                inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_dns1.setText(edit.getText().toString());
                    }
                }).setNegativeButton("取消",null).show();
            }
        });

        /*dns2*/
        btn_dns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edit = new EditText(getActivity());
                AlertDialog.Builder inputDialog =
                        new AlertDialog.Builder(getActivity());
                inputDialog.setTitle("DNS2").setView(edit);
                inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_dns2.setText(edit.getText().toString());
                    }
                }).setNegativeButton("取消",null).show();
            }
        });

    }


    /**
     * Forwards the URI to the host only while one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement the callback interface. A host that does not fails at
     * attach time with a ClassCastException that names the activity.
     */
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
        // Dropping the reference means the fragment holds nothing of the detached activity, and
        // onButtonPressed becomes a no-op.
        mListener = null;
    }

    /**
     * Callback that the host activity implements to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
