/*
 * Edits the statement print format and manages the printer schemes of type 3. onActivityCreated
 * loads the config row "config.bill.duizhang" into billData and then calls initView, which seeds
 * three counters from it and wires their +/- buttons; the save button writes the counters back and
 * removes this fragment. initView also fills a grid with the default scheme, the saved scheme
 * names and a trailing "+" slot. Tapping a slot sets project_index, which the update and delete
 * buttons act on, or opens PrinterProjectFragment to add a scheme. PrinterProjectIndexReceiver
 * applies that editor's add or update results to the same list and resets project_index.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.PrinterSchemeGridViewAdapter;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对账单格式设置
 */

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FormatCheckingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FormatCheckingFragment extends Fragment implements View.OnTouchListener {
    // the fragment initialization parameters

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Consumes every touch on the root view by returning true. Other fragments are added into the
     * same container, so without this the touches would pass to the views stacked underneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    int is_menu_title = 0;

    int is_bill_number = 0;

    TextView txt_address, txt_ad, txt_phone, t_bill;
    EditText editText_ad, editText_address, editText_phone;
    CheckBox btn_bill, btn_check;
    /**
     * The *_result buttons act as counter displays. Their text is always an integer written by
     * this class, and it is parsed back with Integer.parseInt on every +/- click and on save.
     */
    Button btn_printer_set, btn_save, btn_end_add, btn_end_subtract, btn_end_result,
            btn_menu_subtract, btn_menu_result, btn_menu_add,
            btn_detial_subtract, btn_detial_result, btn_detial_add,
            jiaobanmingxiMode2,
            btn_pro1, btn_pro2, btn_pro3, btn_pro4, btn_pro5, btn_pro_default,
            btn_update, btn_delete, btn_change;

    LinearLayout linear_check;

    /**
     * These are the grid labels, and their positions match project_index. Slot 0 is always "默认方案",
     * saved scheme names follow, and a trailing "+" is present while fewer than five schemes
     * exist, so the list never exceeds six entries.
     */
    private List<String> list;
    private PrinterSchemeDB printerSchemeDB;
    GridView gridView_pro;

    private PrinterSchemeAndCategoryAndGoodsDB printerSchemeCGDB;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so it only receives
     * broadcasts while this fragment exists.
     */
    private PrinterProjectIndexReceiver printerGoodsDateReceiver;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FormatCheckingFragment.
     */
    public static FormatCheckingFragment newInstance(String param1, String param2) {
        // Packs both strings into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2 before
        // returning the new fragment.
        FormatCheckingFragment fragment = new FormatCheckingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FormatCheckingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_format_checking, container, false);
        // Attaches the touch-swallowing listener to the inflated root.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters here. The DB helpers, the receiver and billData must all exist before
        // initView, because initView reads billData for the counters and printerSchemeDB for the
        // grid.
        super.onActivityCreated(savedInstanceState);
        printerSchemeDB = new PrinterSchemeDB(getActivity());

        printerSchemeCGDB = new PrinterSchemeAndCategoryAndGoodsDB(getActivity());

        printerGoodsDateReceiver = new PrinterProjectIndexReceiver();

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("PrinterScheme.upload.projectIndex.RECEIVER");
        // Listens for the action broadcast when a scheme is added or edited, so the grid can be
        // refreshed without reloading from the database.
        getActivity().registerReceiver(printerGoodsDateReceiver, intentFilter1);//注册广播

        // The JSON stored in this config row becomes billData. Its end height, copy count and
        // detail copy count are the initial counter values.
        posConfig = new CashierFunc(getActivity()).selectConfigData("config.bill.duizhang");
        billData = JsonUtil.JsonToCheckingBillDate(posConfig.getConfig());

        initView();
    }

    private MenuCheckingData billData;
    /**
     * 控件初始化
     */
    public void initView() {

        // The counter buttons are looked up through the whole activity hierarchy, while the
        // controls below are looked up only in this fragment's own layout via getView().
        btn_end_result = (Button) getActivity().findViewById(R.id.end_result);
        btn_end_subtract = (Button) getActivity().findViewById(R.id.end_subtract);
        btn_end_add = (Button) getActivity().findViewById(R.id.end_add);

        btn_menu_result = (Button) getActivity().findViewById(R.id.menu_result);
        btn_menu_subtract = (Button) getActivity().findViewById(R.id.menu_subtract);
        btn_menu_add = (Button) getActivity().findViewById(R.id.menu_add);

        btn_detial_result = (Button) getActivity().findViewById(R.id.detail_result);
        btn_detial_add = (Button) getActivity().findViewById(R.id.detail_add);
        btn_detial_subtract = (Button) getActivity().findViewById(R.id.detail_subtract);

        btn_pro1 = (Button) getView().findViewById(R.id.button_pro2);
        btn_pro2 = (Button) getView().findViewById(R.id.button_pro3);
        btn_pro3 = (Button) getView().findViewById(R.id.button_pro4);
        btn_pro4 = (Button) getView().findViewById(R.id.button_pro5);
        btn_pro5 = (Button) getView().findViewById(R.id.button_pro6);

        gridView_pro = (GridView)getView().findViewById(R.id.gridView_pro);

        btn_update = (Button) getView().findViewById(R.id.button_change2);
        btn_delete = (Button) getView().findViewById(R.id.button_delete);

        btn_change = (Button) getView().findViewById(R.id.button_change);
        btn_save = (Button) getView().findViewById(R.id.btn_save);
        btn_printer_set = (Button) getView().findViewById(R.id.button_printer_set);

        jiaobanmingxiMode2 = (Button) getView().findViewById(R.id.duizhangmingxiMode2);
        // Stacks PrinterSettingFragment on top using add rather than replace, so this fragment
        // stays underneath. It also registers the new fragment with the shared title fragment and
        // sets its title and menu image.
        btn_printer_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrinterSettingFragment dishManageFragment = new PrinterSettingFragment();
                getActivity().getFragmentManager().beginTransaction()
                        .add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                MyResManager.getInstance().titleFragment.setTitle("打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

        // Builds a fresh MenuCheckingData from the three counter texts, persists it through
        // CashierFunc, and then removes this fragment from the container.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local shadows the billData field, so the loaded object is left untouched.
                MenuCheckingData billData = new MenuCheckingData();
                billData.setPrinter_number(Integer.parseInt(btn_menu_result.getText().toString()));
                billData.setPrinter_detial_number(Integer.parseInt(btn_detial_result.getText().toString()));
                billData.setEnd_height(Integer.parseInt(btn_end_result.getText().toString()));
                new CashierFunc(getActivity()).updateConfigBillCheckingData(billData);

                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.remove(FormatCheckingFragment.this).commit();

            }
        });

        //末尾高度
        btn_end_result.setText(billData.getEnd_height() + "");
        // Has no upper bound: each tap adds one to the displayed end height.
        btn_end_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_end_result.getText().toString().trim());
                temp = temp + 1;
                btn_end_result.setText(String.valueOf(temp));
            }
        });
        // Floors at zero. For example, 3 becomes 2, while 0 stays 0 and is simply rewritten.
        btn_end_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_end_result.getText().toString().trim());
                if (temp > 0) {
                    temp = temp - 1;
                }
                btn_end_result.setText(String.valueOf(temp));
            }
        });

        //打印份数标题
        btn_menu_result.setText(billData.getPrinter_number() + "");
        // The print copies counter behaves the same way as end height: +1 per tap with no cap.
        btn_menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_menu_result.getText().toString().trim());
                temp = temp + 1;
                btn_menu_result.setText(String.valueOf(temp));
            }
        });
        // Decrements copies but never below 0.
        btn_menu_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_menu_result.getText().toString().trim());
                if (temp > 0) {
                    temp = temp - 1;
                }
                btn_menu_result.setText(String.valueOf(temp));
            }
        });

        //明细打印份数
        btn_detial_result.setText(billData.getPrinter_detial_number() + "");
        // The detail copies counter also increments without limit.
        btn_detial_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_detial_result.getText().toString().trim());
                temp = temp + 1;
                btn_detial_result.setText(String.valueOf(temp));
            }
        });
        // Decrements detail copies, stopping at 0.
        btn_detial_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_detial_result.getText().toString().trim());
                if (temp > 0) {
                    temp = temp - 1;
                }
                btn_detial_result.setText(String.valueOf(temp));
            }
        });

        jiaobanmingxiMode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Type 3 is the scheme type this screen owns. The same value is passed to the editor as
        // scheme_type and is used for name lookups on delete.
        List<PrinterScheme> printerSchemeList = printerSchemeDB.selectAllDataForSType(3);

        list = new ArrayList<>();

        // Example lists: two schemes A and B give ["默认方案","A","B","+"]. Five schemes give six
        // entries with no "+". No schemes give ["默认方案","+"], the same result the first branch
        // would build.
        if (printerSchemeList.size()>0){

            list.add("默认方案");
            for (int i = 0; i<printerSchemeList.size();i++){
                list.add(printerSchemeList.get(i).getScheme_name());
            }

            if (printerSchemeList.size()<5){
                list.add("+");
            }


        }else {

            list.add("默认方案");
            list.add("+");
        }
        // The third argument is the grid position to highlight. It is -1 whenever the list is
        // rebuilt with nothing selected, and the tapped position inside the click handler.
        final PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(),list,-1);
        gridView_pro.setAdapter(adapter);

        // A transparent selector suppresses the GridView's built-in press highlight.
        gridView_pro.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView_pro.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
            {
                // The grid holds only list.size() items, so the tapped position is always a valid
                // list index. Positions 1 to 5 share one pattern: a "+" slot opens the scheme
                // editor in add mode, and a named slot just becomes the selection. The grid is
                // then rebuilt with that position highlighted.
                switch (position) {
                    case 0:

                        // Slot 0 is the built-in default scheme and cannot be edited. The dialog
                        // explains this, and both of its buttons only close it; project_index is
                        // left as it was.
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "默认方案不可更改，若有需求请添加新的打印方案。", "确定", "取消");
                        builder.setCancelable(false);
                        //点击的函数
                        builder.setListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {

                                builder.onStop();
                            }
                        }, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");

                        break;
                    case 1:

                        // Example: with list ["默认方案","+"], tapping position 1 opens the editor
                        // with project_index 1, the suggested name "方案一" and is_add 0. The
                        // receiver later writes the saved name into slot 1.
                        if (list.get(1).equals("+")){
                            project_index = 1;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案一");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",3);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            // A named scheme only records the selection, which the update and
                            // delete buttons then use.
                            project_index = 1;
                        }
                        PrinterSchemeGridViewAdapter adapter1 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter1);

                        break;
                    case 2:
                        // Same as position 1, for the second scheme slot, suggesting "方案二".
                        if (list.get(2).equals("+")){
                            project_index = 2;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案二");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",3);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            project_index = 2;
                        }
                        PrinterSchemeGridViewAdapter adapter2 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter2);

                        break;
                    case 3:
                        // Same flow for the third slot, suggesting "方案三".
                        if (list.get(3).equals("+")){
                            project_index = 3;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案三");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",3);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(3);
                        }else {
                            project_index = 3;
                        }
                        PrinterSchemeGridViewAdapter adapter3 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter3);

                        break;
                    case 4:
                        // Same flow for the fourth slot, suggesting "方案四".
                        if (list.get(4).equals("+")){
                            project_index = 4;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案四");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",3);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);

                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            project_index = 4;
                        }
                        PrinterSchemeGridViewAdapter adapter4 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter4);

                        break;
                    case 5:
                        // The fifth slot is the last one, because "+" is only offered while fewer
                        // than five schemes exist.
                        if (list.get(5).equals("+")){
                            project_index = 5;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案五");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",3);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            project_index = 5;
                        }
                        PrinterSchemeGridViewAdapter adapter5 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter5);

                        break;
                }
            }
        });

        //修改选中的打印方案
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // project_index 0 means nothing is selected, since slot 0 cannot be edited.
                // Otherwise the editor opens in edit mode (is_add 1) with the slot's current label
                // as the scheme name.
                if (project_index != 0){
                    PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("project_name",list.get(project_index));
                    bundle.putInt("project_index",project_index);
                    bundle.putInt("scheme_type",3);
                    bundle.putInt("is_add",1);
                    dishManageFragment.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction()
                            .add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                    MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                    MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                    MyResManager.getInstance().titleFragment.setMenuImage(1);
                }else if (project_index==0){
                    Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //删除选中的打印方案
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scheme is found by its label and type 3. A null result, for example when the
                // selected slot is "+", shows the same prompt as having no selection.
                if (project_index != 0){
                    PrinterScheme ps = printerSchemeDB.selectADataBySchemeName(list.get(project_index),3);
                    if (ps == null) {
                        Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // These calls use the scheme id and run before its row is deleted.
                    printerSchemeDB.updateAData(ps.getId());
                    new CashierFunc(getActivity()).updateConfigPrinterSchemeData();

                    printerSchemeDB.deleteADataBySID(ps.getId());

                    // Removing the label shifts every later label down one position. For example,
                    // ["默认方案","A","B","C","D","E"] with B deleted becomes
                    // ["默认方案","A","C","D","E"], and then "+" is appended.
                    list.remove(project_index);

                    // A free slot now exists, so "+" is restored if it was absent; contains()
                    // keeps it from being added twice.
                    if (list.size()<6){
                        if (!list.contains("+")){
                            list.add("+");
                        }
                    }

                    PrinterSchemeGridViewAdapter adapter4 = new PrinterSchemeGridViewAdapter(getActivity(),list,-1);
                    gridView_pro.setAdapter(adapter4);

                    // The selection is reset because the indices have shifted, and the rebuilt
                    // adapter highlights nothing (-1).
                    project_index = 0;

                }else if (project_index==0){
                    Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onActivityCreated. It goes through
        // getActivity(), so it runs before super.onDestroy().
        getActivity().unregisterReceiver(printerGoodsDateReceiver);
        super.onDestroy();
    }

    /**
     * Holds the selected grid slot: 0 when nothing is selected, 1 to 5 for an index into list. It
     * is reset to 0 after every delete and every broadcast.
     */
    int project_index = 0;

    /**
     * Holds the config row loaded in onActivityCreated, from which billData is parsed.
     */
    private PosConfig posConfig;

    private PosConfig duizhangmingxiModeConfig;

    //接收打印方案新增或修改后的结果
    public class PrinterProjectIndexReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String indexs = intent.getStringExtra("project_index_2");
            String project_name = intent.getStringExtra("project_name_2");
            Log.e("project_index_2",indexs+";"+project_name);
            String is_add = intent.getStringExtra("is_add");

            // Example: ["默认方案","A","+"] with index 2 and name "B" becomes ["默认方案","A","B"]. Its
            // size of 3 is below 6, so "+" is appended. When the fifth scheme fills slot 5, the
            // size stays 6 and no "+" is added.
            if ("add".equals(is_add)){

                int index = parseIndex(indexs);
                // Rejects slot 0, out-of-range or unparsable indices, and a missing name.
                // Returning here also skips the grid rebuild, so the current selection survives.
                if (index <= 0 || index >= list.size() || project_name == null) {
                    return;
                }
                list.set(index,project_name);
                if (list.size()<6) {
                    list.add("+");
                }

            }else if ("update".equals(is_add)){

                int index = parseIndex(indexs);
                if (index <= 0 || index >= list.size() || project_name == null) {
                    return;
                }
                // An update only renames the slot in place, so the number of slots and the "+"
                // entry are unchanged.
                list.set(index,project_name);

            }

            PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(),list,-1);
            gridView_pro.setAdapter(adapter);

            // Clears the selection to match the adapter rebuilt with -1.
            project_index = 0;

        }

        /**
         * Turns a null or non-numeric extra into -1, which the range checks in onReceive then
         * reject.
         */
        private int parseIndex(String value) {
            if (value == null) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    private int is_add = 0;

}
