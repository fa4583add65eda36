/*
 * Provides an editing screen for one stored receipt-format config and for the list of type-1
 * printer schemes. onActivityCreated creates the database helpers, registers a broadcast receiver,
 * loads the "config.bill.qucai" config into a MenuRowData, and then calls initView, which binds
 * the widgets and wires every listener. The title, bill-number and remark flags and the counter
 * buttons hold the edited values until Save builds a new MenuRowData, writes it through
 * CashierFunc and removes the fragment. The scheme grid, the update and delete buttons and the
 * receiver all share the label list and the selected index project_index. onDestroy unregisters
 * the receiver that onActivityCreated registered.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.PrinterSchemeGridViewAdapter;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener only so that onTouch can take every touch that lands on the
 * fragment's root view.
 */
public class FormatRowmenuFragment extends Fragment implements  View.OnTouchListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    CheckBox btn_bill,btn_check;
    Button btn_menu_result,btn_menu_add,btn_menu_subtract,
            btn_end_result,btn_end_add,btn_end_subtract,btn_delete,btn_save,btn_change,btn_printer_set,btn_update;
    EditText editText_phone,editText_address,editText_ad;
    TextView t_bill,txt_phone,txt_address,txt_ad;
    LinearLayout linear_check;
    /**
     * Holds the config as loaded. initView reads the starting widget state from it, but Save
     * writes a separate, newly built instance.
     */
    private MenuRowData billData ;
    private PosConfig posConfig;
    private PrinterSchemeAndCategoryAndGoodsDB printerSchemeCGDB;
    private Button remarkSure , remarkCancle;
    private PrinterSchemeDB printerSchemeDB;
    /**
     * Holds the grid labels in display order. Index 0 is the default-scheme label, indexes 1..n
     * are scheme names, and a trailing "+" appears while there is room, so a list index lines up
     * with project_index.
     */
    private List <String> list;
    GridView gridView_pro;
    Button btn_pro1, btn_pro2, btn_pro3, btn_pro4, btn_pro5 , btn_pro_default;
    private PrinterProjectIndexReceiver printerGoodsDateReceiver;
    /**
     * A value of 0 means the item is shown and its checkbox is checked; 1 means it is hidden.
     * These values are the inverse of the checkbox's boolean.
     */
    int is_menu_title = 0 , is_bill_number = 0;

    /**
     * Set to 1 when the confirm button (remarkSure) is highlighted and to 0 when the cancel button
     * (remarkCancle) is highlighted. Save copies it into setPrinter_remark.
     */
    int isPrinterRemark = 0;

    /**
     * A value of 0 means no scheme is selected. A value of 1 to 5 is the list index of the grid
     * item last tapped. The update and delete buttons read it, and delete and the receiver reset
     * it to 0.
     */
    int project_index = 0;
    private int is_add = 0;


    public FormatRowmenuFragment() {
    }

    /**
     * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static FormatRowmenuFragment newInstance(String param1, String param2) {
        FormatRowmenuFragment fragment = new FormatRowmenuFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_format_rowment, container, false);
        // Returning true from onTouch consumes touches on the root, so they don't reach views
        // layered behind this fragment in the shared container.
        view.setOnTouchListener(this);
        return view;
    }

    /**
     * Runs after onCreateView, so getView() inside initView is non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These helpers are created before initView because the scheme query and the delete
        // handler use them.
        printerSchemeDB = new PrinterSchemeDB(getActivity());
        printerSchemeCGDB = new PrinterSchemeAndCategoryAndGoodsDB(getActivity());
        // The receiver is registered for the scheme-index action string below. onDestroy
        // unregisters the same instance, so this field must not be replaced while the fragment is
        // alive.
        printerGoodsDateReceiver = new PrinterProjectIndexReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("PrinterScheme.upload.projectIndex.RECEIVER");
        getActivity().registerReceiver(printerGoodsDateReceiver, intentFilter1);
        // Fetches the config row by its key and parses its stored text into billData. initView
        // dereferences billData right away, so this parse must succeed before the view is built.
        posConfig = new CashierFunc(getActivity()).selectConfigData("config.bill.qucai");
        billData =  JsonUtil.JsonToQucaiBillDate(posConfig.getConfig());
        initView();
    }

    /**
     * Some views are looked up through the activity and others through the fragment root. The
     * activity lookup finds this fragment's widgets only after the fragment view is attached,
     * which is true when this method runs from onActivityCreated.
     */
    public void initView(){
        t_bill = (TextView) getActivity().findViewById(R.id.textview_bill);
        btn_bill = (CheckBox) getActivity().findViewById(R.id.btn_one_sure);
        linear_check = (LinearLayout) getActivity().findViewById(R.id.linear_check);
        btn_check = (CheckBox) getActivity().findViewById(R.id.btn_one_cancel);
        txt_phone = (TextView) getActivity().findViewById(R.id.txt_phone);
        txt_address = (TextView) getActivity().findViewById(R.id.txt_address);
        txt_ad = (TextView) getActivity().findViewById(R.id.txt_ad);
        editText_phone = (EditText) getActivity().findViewById(R.id.tex_ad_one);
        editText_address = (EditText) getActivity().findViewById(R.id.tex_ad_two);
        editText_ad = (EditText) getActivity().findViewById(R.id.tex_ad_three);
        btn_end_result= (Button) getActivity().findViewById(R.id.end_result);
        btn_end_subtract= (Button) getActivity().findViewById(R.id.end_subtract);
        btn_end_add= (Button) getActivity().findViewById(R.id.end_add);
        btn_menu_result= (Button) getActivity().findViewById(R.id.menu_result);
        btn_menu_subtract= (Button) getActivity().findViewById(R.id.menu_subtract);
        btn_menu_add= (Button) getActivity().findViewById(R.id.menu_add);
        btn_pro1 = (Button) getView().findViewById(R.id.button_pro2);
        btn_pro2 = (Button) getView().findViewById(R.id.button_pro3);
        btn_pro3 = (Button) getView().findViewById(R.id.button_pro4);
        btn_pro4 = (Button) getView().findViewById(R.id.button_pro5);
        btn_pro5 = (Button) getView().findViewById(R.id.button_pro6);
        remarkSure = (Button) getView().findViewById(R.id.printer_qucairemark_sure);
        remarkCancle = (Button) getView().findViewById(R.id.printer_qucairemark_cancle);


        //备注打印设置
        isPrinterRemark  = billData.getPrinter_remark();
        // Highlights whichever remark button matches the stored flag: the selected drawable with
        // white text, and the other button with the plain drawable and orange text. The two click
        // handlers below apply the same style swap.
        if(isPrinterRemark == 1){
            remarkSure.setBackgroundResource(R.drawable.raduisvalueselected);
            remarkSure.setTextColor(Color.argb(255, 255, 255, 255));
            remarkCancle.setBackgroundResource(R.drawable.packagecountback);
            remarkCancle.setTextColor(Color.argb(255, 235, 128, 4));
        }else {
            remarkCancle.setBackgroundResource(R.drawable.raduisvalueselected);
            remarkCancle.setTextColor(Color.argb(255, 255, 255, 255));
            remarkSure.setBackgroundResource(R.drawable.packagecountback);
            remarkSure.setTextColor(Color.argb(255, 235, 128, 4));
        }
        remarkSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkSure.setBackgroundResource(R.drawable.raduisvalueselected);
                remarkSure.setTextColor(Color.argb(255, 255, 255, 255));
                remarkCancle.setBackgroundResource(R.drawable.packagecountback);
                remarkCancle.setTextColor(Color.argb(255, 235, 128, 4));
                // Changes only the field. Nothing is persisted until Save is tapped.
                isPrinterRemark = 1;
            }
        });
        remarkCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkCancle.setBackgroundResource(R.drawable.raduisvalueselected);
                remarkCancle.setTextColor(Color.argb(255, 255, 255, 255));
                remarkSure.setBackgroundResource(R.drawable.packagecountback);
                remarkSure.setTextColor(Color.argb(255, 235, 128, 4));
                isPrinterRemark = 0;
            }
        });

        gridView_pro = (GridView) getView().findViewById(R.id.gridView_pro);
        btn_update = (Button) getView().findViewById(R.id.button_change2);
        btn_delete = (Button) getView().findViewById(R.id.button_delete);
        btn_change = (Button) getView().findViewById(R.id.button_change);
        btn_save = (Button) getView().findViewById(R.id.btn_save);
        btn_printer_set = (Button) getView().findViewById(R.id.button_printer_set);
        // Opens printer settings by adding a new fragment on top of this one in
        // id_fragment_cashmain, without removing this one. It then pushes the new fragment onto
        // the title bar's stack and updates the title and menu image.
        btn_printer_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrinterSettingFragment dishManageFragment=new PrinterSettingFragment();
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain,dishManageFragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                MyResManager.getInstance().titleFragment.setTitle("打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });


        //标题显示设置
        is_menu_title  = billData.getIs_menu_title();
        // A stored value of 0 checks the box and shows the title text. Any other value unchecks it
        // and hides the title.
        if(is_menu_title == 0){
            btn_bill.setChecked(true);
            t_bill.setVisibility(View.VISIBLE);
        }else {
            btn_bill.setChecked(false);
            t_bill.setVisibility(View.GONE);
        }
        btn_bill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the box gives 0 and unchecking gives 1, matching the inverse convention
                // used on load.
                if (b){
                    t_bill.setVisibility(View.VISIBLE);
                    is_menu_title = 0;
                }else {
                    t_bill.setVisibility(View.GONE);
                    is_menu_title = 1;
                }
            }
        });


        //单号显示设置
        is_bill_number = billData.getIs__bill();
        // Follows the same 0-means-visible rule as the title flag, applied to the bill-number row.
        if(is_bill_number == 0){
            btn_check.setChecked(true);
            linear_check.setVisibility(View.VISIBLE);
        }else {
            btn_check.setChecked(false);
            linear_check.setVisibility(View.GONE);
        }
        btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    linear_check.setVisibility(View.VISIBLE);
                    is_bill_number =0;
                }else {
                    linear_check.setVisibility(View.GONE);
                    is_bill_number = 1;
                }
            }
        });


        // Builds a fresh MenuRowData, so any field not set here keeps the class default rather
        // than the loaded value. The numeric fields are parsed from the counter buttons' text. The
        // three end texts are written as empty strings.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuRowData billData= new MenuRowData();
                billData.setPrinter_number(Integer.parseInt(btn_menu_result.getText().toString()));
                billData.setZiti_zhangdantou(Integer.parseInt(btn_menu_result.getText().toString()));
                billData.setZiti_good_detial(Integer.parseInt(btn_menu_result.getText().toString()));
                billData.setZiti_good_spec(Integer.parseInt(btn_menu_result.getText().toString()));
                billData.setIs_menu_title(is_menu_title);
                billData.setIs__bill(is_bill_number);
                billData.setEnd_one("");
                billData.setEnd_two("");
                billData.setEnd_three("");
                billData.setEnd_height(Integer.parseInt(btn_end_result.getText().toString()));
                billData.setPrinter_remark(isPrinterRemark);
                // Saves through CashierFunc and then removes this fragment in a separate
                // transaction.
                new CashierFunc(getActivity()).updateConfigBillQucaiData(billData);
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.remove(FormatRowmenuFragment.this).commit();
            }
        });


        //底部间距的添加减少
        btn_end_result.setText(""+billData.getEnd_height());
        btn_end_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add handler has no upper bound, so each tap adds one.
                int temp=Integer.parseInt(btn_end_result.getText().toString().trim());
                temp++;
                btn_end_result.setText(String.valueOf(temp));
            }
        });
        btn_end_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp=Integer.parseInt(btn_end_result.getText().toString().trim());
                // The subtract handler clamps at zero: from 1 a tap gives 0, and from 0 the text
                // stays 0.
                if(temp>0){
                    temp--;

                }
                btn_end_result.setText(String.valueOf(temp));
            }
        });

        //打印份数的添加减少
        btn_menu_result.setText(""+billData.getPrinter_number());
        btn_menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp=Integer.parseInt(btn_menu_result.getText().toString().trim());
                temp++;
                btn_menu_result.setText(String.valueOf(temp));
            }
        });
        btn_menu_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int temp=Integer.parseInt(btn_menu_result.getText().toString().trim());
                if(temp>0){
                    temp--;
                }
                btn_menu_result.setText(String.valueOf(temp));
            }
        });

        //打印方案查询
        final List<PrinterScheme> printerSchemeList = (List) printerSchemeDB.selectAllDataForSType(1);
        list = new ArrayList<>();
        // Builds the labels. With two schemes A and B the list becomes [default, A, B, "+"]. With
        // five schemes it becomes [default, s1..s5] with no "+", so there are at most six items.
        // With no schemes it is [default, "+"].
        if (printerSchemeList.size() > 0) {
            list.add("默认方案");
            for (int i = 0; i < printerSchemeList.size(); i++) {
                list.add(printerSchemeList.get(i).getScheme_name());
            }
            if (printerSchemeList.size() < 5) {
                list.add("+");
            }
        }else {
            list.add("默认方案");
            list.add("+");
        }
        // Passes -1 here, and again after a delete or a broadcast. A click passes the tapped
        // position instead, so the adapter is rebuilt each time the highlighted item changes.
        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, -1);
        gridView_pro.setAdapter(adapter);
        // A color value of 0 is fully transparent, so the grid draws no press or selection
        // highlight of its own.
        gridView_pro.setSelector(new ColorDrawable(0));
        gridView_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 1 to 5 differ only in the index and the label they send. A position
                // holding "+" opens the editor to create a scheme with is_add 0. A position
                // holding a name only records the selection. Both paths then rebuild the adapter
                // with that position.
                switch (i) {
                    // The default scheme can't be selected. Tapping it shows a notice whose two
                    // buttons both just close it, and any earlier project_index stays as it was.
                    case 0: {
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "默认方案不可更改，若有需求请添加新的打印方案。", "确定", "取消");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.onStop();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.onStop();
                            }
                        });
                        builder.show(FormatRowmenuFragment.this.getFragmentManager(), "");
                    }
                    break;
                    case 1: {
                        // The list always holds at least two items, so index 1 is always present.
                        if (list.get(1).equals("+")) {
                            // project_index is set even on the "+" path. The receiver later resets
                            // it to 0 once the editor reports back.
                            project_index = 1;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            // The editor receives a fixed label for the new scheme, along with
                            // project_index as the list slot that the later broadcast is expected
                            // to fill.
                            bundle.putString("project_name", "方案一");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 1);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 1;
                        }
                        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter);
                    }
                    break;
                    case 2: {
                        if (list.get(2).equals("+")) {
                            project_index = 2;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案二");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 1);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 2;
                        }
                        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter);
                    }
                    break;
                    case 3: {
                        if (list.get(3).equals("+")) {
                            project_index = 3;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案三");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 1);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(3);
                        } else {
                            project_index = 3;
                        }
                        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter);
                    }
                    break;
                    case 4: {
                        if (list.get(4).equals("+")) {
                            project_index = 4;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案四");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 1);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 4;
                        }
                        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter);
                    }
                    break;
                    case 5: {
                        if (list.get(5).equals("+")) {
                            project_index = 5;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案五");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 1);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 5;
                        }
                        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter);
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Opens the same editor for the selected scheme with is_add 1 and its current name taken
        // from list. When nothing is selected, it shows a toast instead.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (project_index != 0) {
                    PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("project_name", list.get(project_index));
                    bundle.putInt("project_index", project_index);
                    bundle.putInt("scheme_type", 1);
                    bundle.putInt("is_add", 1);
                    dishManageFragment.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                    MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                    MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                    MyResManager.getInstance().titleFragment.setMenuImage(1);
                }else if (project_index == 0){
                    Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Delete finds the scheme row by its display name and type 1. When no row matches, it
        // shows the same toast as for no selection and leaves list unchanged.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (project_index != 0) {
                    PrinterScheme ps = (PrinterScheme) printerSchemeDB.selectADataBySchemeName(list.get(project_index), 1);
                    if (ps == null) {
                        Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Runs the steps in this order: updateAData on the scheme id, a printer-scheme
                    // config refresh through CashierFunc, and then the row delete.
                    printerSchemeDB.updateAData(ps.getId());
                    new CashierFunc(getActivity()).updateConfigPrinterSchemeData();
                    printerSchemeDB.deleteADataBySID(ps.getId());
                    // Removing the item shifts every later label down one place, which is why
                    // project_index is reset to 0 afterwards.
                    list.remove(project_index);
                    // Restores the "+" slot when there is room. For example, [default, A, B, C, D,
                    // E] minus B gives five items with no "+", so "+" is appended to give
                    // [default, A, C, D, E, "+"].
                    if (list.size() < 6) {
                        if (!list.contains("+")) {
                            list.add("+");
                        }
                    }
                    PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, -1);
                    gridView_pro.setAdapter(adapter);
                    project_index = 0;
                }else if (project_index == 0){
                    Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Receives the result of the scheme editor. The extras are read as strings, so the sender must
     * put project_index_2 as a String for parseIndex to accept it.
     */
    public class PrinterProjectIndexReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String indexs = intent.getStringExtra("project_index_2");
            String project_name = intent.getStringExtra("project_name_2");
            String is_add = intent.getStringExtra("is_add");
            // For an "add" result, the new name overwrites the slot that held "+". A "+" is
            // appended again if there is room. For example, [default, A, "+"] with index 2 and
            // name B becomes [default, A, B, "+"], while [default, s1..s4, "+"] with index 5 fills
            // to six items and gets no "+".
            if ("add".equals(is_add)) {
                int index = parseIndex(indexs);
                if (index < 0 || project_name == null) {
                    return;
                }
                list.set(index, project_name);
                if (list.size() < 6) {
                    list.add("+");
                }
            }else if ("update".equals(is_add)){
                int index = parseIndex(indexs);
                if (index < 0 || project_name == null) {
                    return;
                }
                list.set(index, project_name);
            }
            // Runs for any action value that was not rejected above, including one that is neither
            // add nor update. It redraws the grid with no highlight and clears the selection.
            PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, -1);
            gridView_pro.setAdapter(adapter);
            project_index = 0;
        }

        /**
         * Returns -1 when the text is null, is not a number, or falls outside 0..list.size()-1, so
         * list.set can't throw on a bad extra.
         */
        private int parseIndex(String indexs) {
            if (indexs == null || list == null) {
                return -1;
            }
            int index;
            try {
                index = Integer.parseInt(indexs);
            } catch (NumberFormatException e) {
                return -1;
            }
            if (index < 0 || index >= list.size()) {
                return -1;
            }
            return index;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onActivityCreated, using the same instance.
        // getActivity() must still be non-null at this point for the call to work.
        getActivity().unregisterReceiver(printerGoodsDateReceiver);
        super.onDestroy();
    }


    /**
     * Always returns true, which consumes the touch event. The fragment itself still receives the
     * touch; it simply stops there.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
