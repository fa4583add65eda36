/*
 * Shows a menu of print-format buttons, each of which opens a settings fragment. Every settings
 * fragment is added on top of id_fragment_cashmain rather than replacing what is there. Each one
 * is then pushed onto the shared title fragment, which gets a title and menu image 1. The 划菜 and
 * 厨打 buttons are hidden depending on appMode, and for 厨打 also on a user-behaviour check. The root
 * view consumes every touch.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

//打印机格式菜单
public class PrinterFormatFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These fields are assigned in initView; the menu's own onClick override is empty, so each
     * button gets its own listener.
     */
    private Button btn_statement, btn_rowmenu, btn_chuda,btn_duizhang,btn_printer;

    public static PrintFragment newInstance(String param1, String param2) {
        PrintFragment fragment = new PrintFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_print_format, container, false);
        // Returning true from onTouch consumes every touch on the root view. Because fragments are
        // added over each other in the same container, this keeps touches from reaching views
        // lying beneath this menu.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here because it needs both getView() and getActivity(), and both are
        // available at this point.
        initView();
    }

    public void initView()
    {
        //结账单菜单
        btn_statement = (Button) getView().findViewById(R.id.button_jiechang);
        btn_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入结账单设置界面
                Fragment statement = new FormatStatementFragment();
                // The add() leaves this menu in place underneath. pushFragment records the new
                // fragment on the title stack, and the title and menu image are then set.
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain,statement).commit();
                MyResManager.getInstance().titleFragment.pushFragment(statement);
                MyResManager.getInstance().titleFragment.setTitle("结账单设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

        //划菜菜单
        btn_rowmenu = (Button) getView().findViewById(R.id.button_qucai);
        // When appMode is 1, the 划菜 button is hidden and never gets a click listener.
        if(MyResManager.getInstance().appMode == 1){
            btn_rowmenu.setVisibility(View.GONE);
        }else{
            btn_rowmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入划菜单设置界面
                    Fragment fragment = new FormatRowmenuFragment();
                    getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain,fragment).commit();
                    MyResManager.getInstance().titleFragment.pushFragment(fragment);
                    MyResManager.getInstance().titleFragment.setTitle("划菜单设置");
                    MyResManager.getInstance().titleFragment.setMenuImage(1);
                }
            });
        }

        //厨打菜单
        btn_chuda = (Button) getView().findViewById(R.id.button_out);
        // The button is hidden only when appMode is 1 and getUserBehaveIsVaild("20704") returns
        // false. Short-circuit evaluation means the check runs only when appMode is 1, and any
        // other mode always shows the button.
        if (MyResManager.getInstance().appMode == 1
                && !(new CashierFunc(getActivity()).getUserBehaveIsVaild("20704"))){
            btn_chuda.setVisibility(View.GONE);
        }
        else {
            btn_chuda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入厨打单设置界面
                    Fragment fragment = new FormatKitchenFratment();
                    getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                    MyResManager.getInstance().titleFragment.pushFragment(fragment);
                    MyResManager.getInstance().titleFragment.setTitle("厨打单设置");
                    MyResManager.getInstance().titleFragment.setMenuImage(1);
                }
            });
        }

        //对账单设置
        btn_duizhang = (Button) getView().findViewById(R.id.button_duizhang);
               btn_duizhang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入对账单设置界面
                    Fragment fragment = new FormatCheckingFragment();
                    getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                    MyResManager.getInstance().titleFragment.pushFragment(fragment);
                    MyResManager.getInstance().titleFragment.setTitle("对账单设置");
                    MyResManager.getInstance().titleFragment.setMenuImage(1);
                }
            });


        //打印机设置
        btn_printer = (Button)getActivity().findViewById(R.id.button_printer);
        btn_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入打印机设置界面
                Fragment fragment = new PrinterSettingFragment();
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Always returns true, so no touch on the root is passed on.
        return true;
    }
}
