/*
 * A settings screen for the kitchen-order printout and its print schemes. onActivityCreated reads
 * the "config.bill.chuda" configuration into a MenuKitchenData and then calls initView, which
 * binds every control, seeds it from that data and wires the listeners. Until the user presses
 * save, steppers and toggles change only button text, preview views and a few int fields. Save
 * reads them back and writes a new MenuKitchenData through CashierFunc. The scheme grid is driven
 * by the shared list and project_index, which grid clicks, the update and delete buttons and a
 * broadcast receiver all read and change.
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
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener so the root view can swallow touches, and OnClickListener for the
 * kitchen-left, label-margin and line-type buttons, which are sent to the shared onClick switch
 * rather than to anonymous listeners.
 */
public class FormatKitchenFratment extends Fragment implements View.OnTouchListener, View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView t_bill;
    TextView txt_good_name1;
    TextView txt_good_number1;
    TextView txt_goods_remark;
    TextView txt_ad;
    TextView txt_address;
    TextView txt_phone;
    CheckBox btn_bill;
    CheckBox btn_check;
    CheckBox cb_singlePrintPrice;
    CheckBox cb_isprintschemename;
    EditText editText_ad, editText_address, editText_phone;
    Button btn_spec_result, btn_detial_result, btn_bill_result, btn_end_result, btn_menu_result, btn_spec_add, btn_spec_subtract,
            btn_bill_add, btn_bill_subtract, btn_detial_add, btn_detial_subtract, btn_menu_add, btn_menu_subtract,btn_end_add, btn_end_subtract;
    Button btn_printer_type_all,btn_printer_type_one, btn_printer_set;
    Button btn_update,btn_save,btn_change,btn_delete;
    private PrinterSchemeDB printerSchemeDB;
    private PrinterSchemeAndCategoryAndGoodsDB printerSchemeCGDB;
    private TextView tv_labletime;
    GridView gridView_pro;
    /**
     * Settings loaded from the stored JSON config, used only to seed the controls in initView;
     * save builds a fresh MenuKitchenData instead of changing this one.
     */
    private MenuKitchenData billData;
    private CheckBox third_outsale;
    Button leftmargin_result, leftmargin_add, leftmargin_subtract;
    /**
     * Labels for the scheme grid: index 0 is always the default scheme, then stored scheme names,
     * then an optional "+" add slot, so a grid position is also an index into this list.
     */
    private List<String> list;
    private Button kitchen_left_result,kitchen_left_sub,kitchen_left_add;
    private Button printer_numtype_1, printer_numtype_2;
    TextView textview_bqbill,bqgoods_name,bqgoods_remark;
    /**
     * Config record read at start-up; the line-type buttons hand this same object to
     * updatePosConfig each time either one is pressed.
     */
    private PosConfig posConfig;
    /**
     * Created and registered in onActivityCreated and unregistered in onDestroy; it reaches list,
     * gridView_pro and project_index through the enclosing instance.
     */
    private PrinterProjectIndexReceiver printerGoodsDateReceiver;

    Button btn_pro1, btn_pro2, btn_pro3, btn_pro4, btn_pro5, btn_pro_default;
    /**
     * 0 means the title checkbox is ticked and t_bill is shown, 1 means it is hidden; saved as
     * is_menu_title.
     */
    int is_menu_title = 0;
    /**
     * 0 means btn_check is ticked and linear_check is shown, 1 means it is hidden; saved through
     * setIs__bill.
     */
    int is_bill_number = 0;
    /**
     * Line-type choice: 0 selects printer_numtype_1 and 1 selects printer_numtype_2; loaded from
     * billData and written back on save.
     */
    private int lines;
    /**
     * 0 highlights btn_printer_type_one; any other loaded value highlights btn_printer_type_all,
     * whose click stores 1.
     */
    int printer_type =1;

    /**
     * Index into list of the selected scheme; 0 means nothing is selected, because position 0 is
     * the default scheme and cannot be edited or deleted.
     */
    int project_index = 0;
    private int is_add = 0;

    LinearLayout linear_check;

    public FormatKitchenFratment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FormatKitchenFratment.
     */
    public static FormatKitchenFratment newInstance(String param1, String param2) {
        // Packs the two strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
        FormatKitchenFratment fragment = new FormatKitchenFratment();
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
        View view = inflater.inflate(R.layout.fragment_format_kitchen, container, false);
        // Registers the onTouch handler, which returns true and so consumes touches that reach the
        // root view.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both database helpers are built before initView runs, because the scheme grid and the
        // delete button use them.
        printerSchemeDB = new PrinterSchemeDB(getActivity());
        printerSchemeCGDB = new PrinterSchemeAndCategoryAndGoodsDB(getActivity());
        /**注册设置打印方案index*/
        printerGoodsDateReceiver = new PrinterProjectIndexReceiver();
        // The receiver listens for this action string; it must match the action of whatever sends
        // the scheme add or update result.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("PrinterScheme.upload.projectIndex.RECEIVER");
        getActivity().registerReceiver(printerGoodsDateReceiver, intentFilter1);
        // The layout must be attached before initView runs, because initView looks many views up
        // through the activity.
        posConfig = new CashierFunc(getActivity()).selectConfigData("config.bill.chuda");
        posConfig.getConfig();
        // The JSON config is turned into MenuKitchenData; the fields read from billData below all
        // come from this parse.
        billData = JsonUtil.JsonToChudaBillDate(posConfig.getConfig());
        lines = billData.getLines();
        initView();
    }

    /**
     * Must run after the fragment's view is in the activity hierarchy, since
     * getActivity().findViewById only finds these views once it is attached. Each stepper keeps
     * its current value only as its result button's text and parses that text back on every click
     * and on save, so those texts must stay plain integers.
     */
    public void initView() {
        t_bill = (TextView) getActivity().findViewById(R.id.textview_bill);
        btn_bill = (CheckBox) getActivity().findViewById(R.id.btn_one_sure);
        linear_check = (LinearLayout) getActivity().findViewById(R.id.linear_check);
        btn_check = (CheckBox) getActivity().findViewById(R.id.btn_one_cancel);
        cb_singlePrintPrice= (CheckBox)getActivity().findViewById(R.id.cb_single);
        cb_isprintschemename = (CheckBox)getActivity().findViewById(R.id.cb_isprintschemename);
        txt_phone = (TextView) getActivity().findViewById(R.id.txt_phone);
        txt_address = (TextView) getActivity().findViewById(R.id.txt_address);
        txt_ad = (TextView) getActivity().findViewById(R.id.txt_ad);
        editText_phone = (EditText) getActivity().findViewById(R.id.tex_ad_one);
        editText_address= (EditText) getActivity().findViewById(R.id.tex_ad_two);
        editText_ad = (EditText) getActivity().findViewById(R.id.tex_ad_three);
        /**底部*/
        btn_end_result = (Button) getActivity().findViewById(R.id.end_result);
        btn_end_subtract = (Button) getActivity().findViewById(R.id.end_subtract);
        btn_end_add = (Button) getActivity().findViewById(R.id.end_add);
        kitchen_left_result = (Button) getActivity().findViewById(R.id.kitchen_left_result);
        kitchen_left_sub = (Button) getActivity().findViewById(R.id.kitchen_left_sub);
        kitchen_left_add = (Button) getActivity().findViewById(R.id.kitchen_left_add);
        // The kitchen-left value starts from the stored config; onClick keeps it between 0 and 5.
        kitchen_left_result.setText("" + billData.getBillleft());
        kitchen_left_sub.setOnClickListener(this);
        kitchen_left_add.setOnClickListener(this);
        /**厨打页数*/
        btn_menu_result = (Button) getActivity().findViewById(R.id.menu_result);
        btn_menu_subtract = (Button) getActivity().findViewById(R.id.menu_subtract);
        btn_menu_add = (Button) getActivity().findViewById(R.id.menu_add);
        printer_numtype_1 = (Button) getActivity().findViewById(R.id.printer_numtype_1);
        printer_numtype_2 = (Button) getActivity().findViewById(R.id.printer_numtype_2);
        printer_numtype_1.setOnClickListener(this);
        printer_numtype_2.setOnClickListener(this);
        lines = billData.getLines();
        // A stored lines of 0 highlights the first line-type button; any other value highlights
        // the second, and the white-on-selected and orange-on-unselected colours follow the same
        // rule.
        if (lines == 0) {
            printer_numtype_1.setBackgroundResource(R.drawable.raduisvalueselected);
            printer_numtype_1.setTextColor(Color.argb(255, 255, 255, 255));
            printer_numtype_2.setBackgroundResource(R.drawable.packagecountback);
            printer_numtype_2.setTextColor(Color.argb(255, 235, 128, 4));
        } else {
            printer_numtype_2.setBackgroundResource(R.drawable.raduisvalueselected);
            printer_numtype_2.setTextColor(Color.argb(255, 255, 255, 255));
            printer_numtype_1.setBackgroundResource(R.drawable.packagecountback);
            printer_numtype_1.setTextColor(Color.argb(255, 235, 128, 4));
        }

        btn_printer_type_one = (Button) getActivity().findViewById(R.id.printer_type_one);
        btn_printer_type_all = (Button) getActivity().findViewById(R.id.printer_type_all);
        /**字体设置*/
        btn_bill_result = (Button) getActivity().findViewById(R.id.name_result);
        btn_bill_add = (Button) getActivity().findViewById(R.id.name_add);
        btn_bill_subtract = (Button) getActivity().findViewById(R.id.name_subtract);
        /**商品名称、数量*/
        btn_detial_result = (Button) getActivity().findViewById(R.id.remark_result);
        btn_detial_add = (Button) getActivity().findViewById(R.id.remark_add);
        btn_detial_subtract = (Button) getActivity().findViewById(R.id.remark_subtract);
         /**商品备注*/
        btn_spec_result = (Button) getActivity().findViewById(R.id.number_result);
        btn_spec_add = (Button) getActivity().findViewById(R.id.number_add);
        btn_spec_subtract = (Button) getActivity().findViewById(R.id.number_subtract);
        /**标签左边距*/
        leftmargin_result = (Button) getActivity().findViewById(R.id.leftmargin_result);
        leftmargin_result.setText("" + billData.getBq_leftmargin());
        leftmargin_result.setOnClickListener(this);
        leftmargin_add = (Button) getActivity().findViewById(R.id.leftmargin_add);
        leftmargin_add.setOnClickListener(this);
        leftmargin_subtract = (Button) getActivity().findViewById(R.id.leftmargin_subtract);
        leftmargin_subtract.setOnClickListener(this);



        txt_good_name1 = (TextView) getActivity().findViewById(R.id.goods_name);
        txt_good_number1 = (TextView) getActivity().findViewById(R.id.goods_num);
        txt_goods_remark = (TextView) getActivity().findViewById(R.id.goods_remark);
        textview_bqbill = (TextView) getActivity().findViewById(R.id.textview_bqbill);
        bqgoods_name = (TextView) getActivity().findViewById(R.id.bqgoods_name);
        bqgoods_remark = (TextView) getActivity().findViewById(R.id.bqgoods_remark);
        tv_labletime = (TextView) getActivity().findViewById(R.id.tv_labletime);

        // These views are looked up in the fragment's own view instead of the activity.
        btn_pro1 = (Button) getView().findViewById(R.id.button_pro2);
        btn_pro2 = (Button) getView().findViewById(R.id.button_pro3);
        btn_pro3 = (Button) getView().findViewById(R.id.button_pro4);
        btn_pro4 = (Button) getView().findViewById(R.id.button_pro5);
        btn_pro5 = (Button) getView().findViewById(R.id.button_pro6);
        gridView_pro = (GridView) getView().findViewById(R.id.gridView_pro);
        btn_update = (Button) getView().findViewById(R.id.button_change2);
        btn_delete = (Button) getView().findViewById(R.id.button_delete);
        btn_change = (Button) getView().findViewById(R.id.button_change);
        btn_save = (Button) getView().findViewById(R.id.btn_save);
        btn_printer_set = (Button) getView().findViewById(R.id.button_printer_set);
        // Opens printer settings by adding a PrinterSettingFragment into id_fragment_cashmain over
        // this one, then registers it with the shared title fragment and sets the title text and
        // menu image.
        btn_printer_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrinterSettingFragment dishManageFragment = new PrinterSettingFragment();
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                MyResManager.getInstance().titleFragment.setTitle("打印机设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });
        // Font sizes are stored 5 below the number shown, so a stored 17 is shown as 22; save
        // subtracts the 5 again.
        btn_bill_result.setText(String.valueOf(billData.getZiti_zhangdantou() + 5));
        btn_detial_result.setText(String.valueOf(billData.getZiti_good_detial() + 5));
        btn_spec_result.setText(String.valueOf(billData.getZiti_good_spec() + 5));
        // Steps the header font up by 1 to at most 24 and resizes t_bill to match. At 24 the value
        // is rewritten unchanged.
        btn_bill_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_bill_result.getText().toString().trim());
                if (temp < 24) {
                    temp++;
                }
                btn_bill_result.setText(String.valueOf(temp));
                t_bill.setTextSize(temp);
            }
        });
        // Steps down only while the value is above 22, so the lowest value this button reaches is
        // 22. A smaller loaded value, such as 15 from a stored 10, is left as it is.
        btn_bill_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_bill_result.getText().toString().trim());
                if (temp > 22) {
                    temp -= 1;
                }
                btn_bill_result.setText(String.valueOf(temp));
                t_bill.setTextSize(temp);
            }
        });
        // Goods name and quantity share one size: up to 24, and both preview views are resized
        // together.
        btn_detial_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_detial_result.getText().toString().trim());
                if (temp < 24) {
                    temp++;
                }
                btn_detial_result.setText(String.valueOf(temp));
                txt_good_name1.setTextSize(temp);
                txt_good_number1.setTextSize(temp);
            }
        });
        // This stepper goes down while the value is above 21, so its floor is 21, one lower than
        // the header and remark steppers.
        btn_detial_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_detial_result.getText().toString().trim());
                if (temp > 21) {
                    temp -= 1;
                }
                btn_detial_result.setText(String.valueOf(temp));
                txt_good_name1.setTextSize(temp);
                txt_good_number1.setTextSize(temp);
            }
        });
        btn_spec_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_spec_result.getText().toString().trim());
                if (temp < 24) {
                    temp++;
                }
                btn_spec_result.setText(String.valueOf(temp));
                txt_goods_remark.setTextSize(temp);
            }
        });
        btn_spec_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_spec_result.getText().toString().trim());
                if (temp > 22) {
                    temp -= 1;
                }
                btn_spec_result.setText(String.valueOf(temp));
                txt_goods_remark.setTextSize(temp);
            }
        });
        // Highlights the stored printer type, then lets the two buttons swap the highlight and set
        // printer_type to 0 or 1.
        printer_type = billData.getPrinter_type();
        if(printer_type == 0){
            btn_printer_type_one.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_printer_type_one.setTextColor(Color.argb(255, 255, 255, 255));
            btn_printer_type_all.setBackgroundResource(R.drawable.packagecountback);
            btn_printer_type_all.setTextColor(Color.argb(255, 235, 128, 4));
        }else {
            btn_printer_type_all.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_printer_type_all.setTextColor(Color.argb(255, 255, 255, 255));
            btn_printer_type_one.setBackgroundResource(R.drawable.packagecountback);
            btn_printer_type_one.setTextColor(Color.argb(255, 235, 128, 4));
        }
        btn_printer_type_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_printer_type_one.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_printer_type_one.setTextColor(Color.argb(255, 255, 255, 255));
                btn_printer_type_all.setBackgroundResource(R.drawable.packagecountback);
                btn_printer_type_all.setTextColor(Color.argb(255, 235, 128, 4));
                printer_type = 0;
            }
        });
        btn_printer_type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_printer_type_all.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_printer_type_all.setTextColor(Color.argb(255, 255, 255, 255));
                btn_printer_type_one.setBackgroundResource(R.drawable.packagecountback);
                btn_printer_type_one.setTextColor(Color.argb(255, 235, 128, 4));
                printer_type = 1;
            }
        });
        // The checkbox is ticked when the stored flag is 0, so the stored value is the inverse of
        // isChecked.
        is_menu_title = billData.getIs_menu_title();
        if(is_menu_title == 0) {
            btn_bill.setChecked(true);
            t_bill.setVisibility(View.VISIBLE);
        }else {
            btn_bill.setChecked(false);
            t_bill.setVisibility(View.GONE);
        }
        // Keeps is_menu_title in step with the checkbox: ticked stores 0 and shows the title
        // preview, unticked stores 1 and hides it.
        btn_bill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    t_bill.setVisibility(View.VISIBLE);
                    is_menu_title = 0;
                } else {
                    t_bill.setVisibility(View.GONE);
                    is_menu_title = 1;
                }
            }
        });

        // Single-price and scheme-name flags load as any non-zero value meaning ticked, and save
        // writes them back as exactly 1 or 0.
        cb_singlePrintPrice.setChecked(billData.getIsPrintSinglePrice()== 0 ? false:true);
        cb_isprintschemename.setChecked(billData.getIsPrintSchemaName()== 0 ? false:true);
        // Same inverted pattern as the title: 0 ticks btn_check and shows linear_check.
        is_bill_number = billData.getIs__bill();
        if(is_bill_number == 0) {
            btn_check.setChecked(true);
            linear_check.setVisibility(View.VISIBLE);
        }else {
            btn_check.setChecked(false);
            linear_check.setVisibility(View.GONE);
        }
        btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    linear_check.setVisibility(View.VISIBLE);
                    is_bill_number = 0;
                } else {
                    linear_check.setVisibility(View.GONE);
                    is_bill_number = 1;
                }
            }
        });

        // Builds a new MenuKitchenData only from the controls and fields listed below, saves it,
        // then removes this fragment.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuKitchenData billData = new MenuKitchenData();
                // Each button text is parsed as an integer. The texts are only ever set from
                // integers in this class.
                billData.setPrinter_number(Integer.parseInt(btn_menu_result.getText().toString()));
                // Subtracts the display offset of 5 added when loading, so a shown 22 is stored as
                // 17.
                billData.setZiti_zhangdantou( Integer.parseInt(btn_bill_result.getText().toString()) - 5);
                billData.setZiti_good_detial(Integer.parseInt(btn_detial_result.getText().toString()) - 5);
                billData.setZiti_good_spec(Integer.parseInt(btn_spec_result.getText().toString()) - 5);
                billData.setBq_leftmargin(Integer.parseInt(leftmargin_result.getText().toString()));
                Log.e("**","----------------------------------------");
                billData.setPrinter_type(printer_type);
                billData.setIs_menu_title(is_menu_title);
                billData.setIs__bill(is_bill_number);
                // The three end texts are always saved as empty strings, whatever the EditTexts
                // hold.
                billData.setEnd_one("");
                billData.setEnd_two("");
                billData.setEnd_three("");
                billData.setEnd_height(Integer.parseInt(btn_end_result.getText().toString()));
                billData.setBillleft(Integer.parseInt(kitchen_left_result.getText().toString()));
                billData.setIsPrintSinglePrice(cb_singlePrintPrice.isChecked() ? 1:0);
                billData.setIsPrintSchemaName(cb_isprintschemename.isChecked() ? 1 : 0);
                // lines is the value last picked with the line-type buttons, or the loaded value
                // if neither was pressed.
                billData.setLines(lines);
                // The config is written before the fragment is removed, so getActivity() is still
                // available for this call.
                new CashierFunc(getActivity()).updateConfigBillChudaData(billData);
                // Closes this screen by removing this fragment; the save happens only here.
                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                ft.remove(FormatKitchenFratment.this).commit();
            }
        });

        // End height: the add button has no upper limit and the subtract button stops at 0.
        btn_end_result.setText("" + billData.getEnd_height());
        // Increments the end height by 1 with no upper bound.
        btn_end_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_end_result.getText().toString().trim());
                temp++;
                btn_end_result.setText(String.valueOf(temp));
            }
        });
        // Decrements the end height by 1 only when it is above 0, so it never goes negative.
        btn_end_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_end_result.getText().toString().trim());
                if (temp > 0) {
                    temp -= 1;
                }
                btn_end_result.setText(String.valueOf(temp));
            }
        });
        /**厨打页数*/
        btn_menu_result.setText("" + billData.getPrinter_number());
        btn_menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_menu_result.getText().toString().trim());
                temp++;
                btn_menu_result.setText(String.valueOf(temp));
            }
        });
        // Stops at 0 like the end-height stepper; the add button above has no upper limit.
        btn_menu_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_menu_result.getText().toString().trim());
                if (temp > 0) {
                    temp -= 1;
                }
                btn_menu_result.setText(String.valueOf(temp));
            }
        });

        // Only schemes of type 2 are listed. A "+" slot is appended only while fewer than 5 exist,
        // so five schemes give six entries and no "+". With none stored the list is the default
        // entry plus "+".
        List<PrinterScheme> printerSchemeList = printerSchemeDB.selectAllDataForSType(2);
        list = new ArrayList<>();
        if(printerSchemeList.size() > 0) {
            list.add("默认方案");
            for (int i = 0; i < printerSchemeList.size(); i++) {
                list.add(printerSchemeList.get(i).getScheme_name());
            }
            // For example, 3 stored schemes give [default, A, B, C, "+"], 5 entries.
            if(printerSchemeList.size() < 5) {
                list.add("+");
            }
        }else {
            list.add("默认方案");
            list.add("+");
        }

        // The third argument is -1 when the grid is rebuilt without a click, and the clicked
        // position when it is rebuilt after a click.
        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(), list, -1);
        gridView_pro.setAdapter(adapter);
        /**去除gridview自带的点击背景*/
        gridView_pro.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Position 0 only shows a notice that the default scheme can't be changed. Positions 1 to
        // 5 either open the scheme editor, when that slot is "+", or just select the existing
        // scheme by setting project_index. Either way the grid is rebuilt with the clicked
        // position.
        gridView_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    // Both dialog buttons just call onStop on the dialog, and project_index is
                    // left unchanged.
                    case 0:
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "默认方案不可更改，若有需求请添加新的打印方案。", "确定", "取消");
                        builder.setCancelable(false);
                        builder.setListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.onStop();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.onStop();
                                    }
                                });
                        builder.show(getFragmentManager(), "");
                        break;
                    // Cases 1 to 5 repeat this block with only the index and the default name
                    // passed in project_name changing.
                    case 1:
                        // The "+" slot opens PrinterProjectFragment with is_add 0 and scheme_type
                        // 2. project_index is set to this slot even though no scheme exists there
                        // yet; the receiver resets it to 0 after the add is reported.
                        if (list.get(1).equals("+")) {
                            // Set before the bundle is built, because the bundle passes this index
                            // on to the editor.
                            project_index = 1;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案一");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 2);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 1;
                        }
                        // Rebuilt on both branches, so the clicked position is passed to the
                        // adapter whether or not the editor opened.
                        PrinterSchemeGridViewAdapter adapter1 = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter1);
                        break;
                    case 2:
                        if (list.get(2).equals("+")) {
                            project_index = 2;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案二");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 2);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 2;
                        }
                        PrinterSchemeGridViewAdapter adapter2 = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter2);
                        break;
                    case 3:
                        if (list.get(3).equals("+")) {
                            project_index = 3;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案三");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 2);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(3);
                        } else {
                            project_index = 3;
                        }
                        PrinterSchemeGridViewAdapter adapter3 = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter3);
                        break;
                    case 4:
                        if (list.get(4).equals("+")) {
                            project_index = 4;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案四");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 2);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 4;
                        }
                        PrinterSchemeGridViewAdapter adapter4 = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter4);
                        break;
                    case 5:
                        if (list.get(5).equals("+")) {
                            project_index = 5;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name", "方案五");
                            bundle.putInt("project_index", project_index);
                            bundle.putInt("scheme_type", 2);
                            bundle.putInt("is_add", 0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                            MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        } else {
                            project_index = 5;
                        }
                        PrinterSchemeGridViewAdapter adapter5 = new PrinterSchemeGridViewAdapter(getActivity(), list, i);
                        gridView_pro.setAdapter(adapter5);
                        break;
                    default:
                        break;
                }
            }
        });

        // Edits the selected scheme. With project_index 0 it only shows a toast, which also covers
        // clicks on the default entry.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (project_index != 0) {
                    PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                    Bundle bundle = new Bundle();
                    // The scheme's current name comes from list at project_index, so list and
                    // project_index must agree.
                    bundle.putString("project_name", list.get(project_index));
                    bundle.putInt("project_index", project_index);
                    bundle.putInt("scheme_type", 2);
                    // Opening for an existing scheme passes is_add 1, while the "+" path passes 0.
                    bundle.putInt("is_add", 1);
                    dishManageFragment.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                    MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                    MyResManager.getInstance().titleFragment.setTitle("打印方案设置");
                    MyResManager.getInstance().titleFragment.setMenuImage(1);
                } else if (project_index == 0) {
                    Toast.makeText(getActivity(), "请先选择打印方案", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Deletes the selected scheme. It looks the scheme up by its displayed name and type 2; if
        // that finds nothing it shows the toast and nothing else changes.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (project_index != 0) {
                    // A lookup by name means two type-2 schemes sharing a name resolve to
                    // whichever row selectADataBySchemeName returns.
                    PrinterScheme ps = printerSchemeDB.selectADataBySchemeName(list.get(project_index),2);
                    if (ps == null) {
                        Toast.makeText(getActivity(), "请先选择打印方案", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The category and goods rows linked to the scheme id are handled, with the
                    // config refreshed, before the scheme row itself gets the same three steps.
                    printerSchemeCGDB.updateAData(ps.getId());
                    new CashierFunc(getActivity()).updateConfigPrinterSchemeCGData();
                    printerSchemeCGDB.deleteADataBySID(ps.getId());
                    printerSchemeDB.updateAData(ps.getId());
                    new CashierFunc(getActivity()).updateConfigPrinterSchemeData();
                    printerSchemeDB.deleteADataBySID(ps.getId());


                    // Removes the entry at the selected position, which shifts every later scheme
                    // one place left.
                    list.remove(project_index);
                    // If five schemes filled the list with no "+", deleting one leaves 5 entries,
                    // so "+" is added back to make 6. If "+" is already there it is not added
                    // again.
                    if (list.size() < 6 && !list.contains("+")) {
                        list.add("+");
                    }
                    PrinterSchemeGridViewAdapter adapter4 = new PrinterSchemeGridViewAdapter(getActivity(), list, -1);
                    gridView_pro.setAdapter(adapter4);
                    // The selection is cleared because the removed index may now point to another
                    // scheme or to "+".
                    project_index = 0;
                } else if (project_index == 0) {
                    Toast.makeText(getActivity(), "请先选择打印方案", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Applies the stored label margin to the preview at start-up. The preview offset is the
        // value plus 10, so a stored 0 gives a left margin of 10.
        int temp = Integer.parseInt(leftmargin_result.getText().toString().trim());
        setMargins(textview_bqbill, temp + 10, 20, 0, 0);
        setMargins(bqgoods_name, temp + 10, 5, 0, 0);
        setMargins(bqgoods_remark, temp+ 10, 0, 0, 0);
        setMargins(tv_labletime, temp + 10, 0, 0, 0);
    }

    /**
     * Handles the buttons registered with this fragment as their listener. Each case reads the
     * current value from the result button text, applies a bounded step and writes it back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kitchen_left_sub:
                // Kitchen left margin stays within 0 to 5 in steps of 1, and does not change the
                // preview.
                int kitchen_leftsub = Integer.parseInt(kitchen_left_result.getText().toString().trim());
                if (kitchen_leftsub > 0)
                    kitchen_left_result.setText("" + (kitchen_leftsub - 1));
                break;
            case R.id.kitchen_left_add:
                int kitchen_leftadd = Integer.parseInt(kitchen_left_result.getText().toString().trim());
                if (kitchen_leftadd < 5)
                    kitchen_left_result.setText("" + (kitchen_leftadd + 1));
                break;
            // Label margin moves in steps of 5 and can't drop below -50. For example -45 becomes
            // -50, and -50 stays. The four preview views are then moved by the value plus 10.
            case R.id.leftmargin_subtract:
                int tempsub = Integer.parseInt(leftmargin_result.getText().toString().trim());
                if (tempsub > -50) {
                    tempsub -= 5;
                }
                leftmargin_result.setText("" + tempsub);
                setMargins(textview_bqbill, tempsub + 10, 20, 0, 0);
                setMargins(bqgoods_name, tempsub + 10, 5, 0, 0);
                setMargins(bqgoods_remark, tempsub + 10, 0, 0, 0);
                setMargins(tv_labletime, tempsub + 10, 0, 0, 0);
                break;
            case R.id.leftmargin_add:
                int tempadd = Integer.parseInt(leftmargin_result.getText().toString().trim());
                if (tempadd < 40) {
                    tempadd += 5;
                }
                leftmargin_result.setText("" + tempadd);
                setMargins(textview_bqbill, tempadd + 10, 20, 0, 0);
                setMargins(bqgoods_name, tempadd + 10, 5, 0, 0);
                setMargins(bqgoods_remark, tempadd + 10, 0, 0, 0);
                setMargins(tv_labletime, tempadd + 10, 0, 0, 0);
                break;
            // Both line-type buttons call updatePosConfig with the posConfig read at start-up
            // before switching the highlight; the new lines value itself is saved only by the save
            // button.
            case R.id.printer_numtype_1:
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                printer_numtype_1.setBackgroundResource(R.drawable.raduisvalueselected);
                printer_numtype_1.setTextColor(Color.argb(255, 255, 255, 255));
                printer_numtype_2.setBackgroundResource(R.drawable.packagecountback);
                printer_numtype_2.setTextColor(Color.argb(255, 235, 128, 4));
                // Selecting the first line type stores 0, matching the loading rule that 0
                // highlights this button.
                lines = 0;
                break;
            case R.id.printer_numtype_2:
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                printer_numtype_2.setBackgroundResource(R.drawable.raduisvalueselected);
                printer_numtype_2.setTextColor(Color.argb(255, 255, 255, 255));
                printer_numtype_1.setBackgroundResource(R.drawable.packagecountback);
                printer_numtype_1.setTextColor(Color.argb(255, 235, 128, 4));
                lines = 1;
                break;
        }
    }

    //偏移
    public static void setMargins(View v, int l, int t, int r, int b) {
        // The cast requires the view's parent to be a LinearLayout; any other layout params type
        // throws ClassCastException. The params are set back on the view so the new margins are
        // applied.
        android.widget.LinearLayout.LayoutParams p = (android.widget.LinearLayout.LayoutParams) v.getLayoutParams();
        p.setMargins(l, t, r, b);
        v.setLayoutParams(p);
    }


    @Override
    public void onDestroy() {
        // Paired with the registration in onActivityCreated; without it the activity would keep a
        // receiver pointing at a destroyed fragment.
        getActivity().unregisterReceiver(printerGoodsDateReceiver);
        super.onDestroy();
    }

    /**
     * Returning true consumes every touch delivered to the root view, so the touch stops here and
     * is not passed on for other handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Updates the scheme grid after the scheme editor reports a result by broadcast. The extras
     * "project_index_2", "project_name_2" and "is_add" are all read as strings.
     */
    public class PrinterProjectIndexReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The index arrives as a string and is parsed by parseListIndex, not read as an int
            // extra.
            String indexs = intent.getStringExtra("project_index_2");
            String project_name = intent.getStringExtra("project_name_2");
            String is_add = intent.getStringExtra("is_add");
            // Without an action type or a name the broadcast is ignored, and list, the grid and
            // project_index stay as they were.
            if (is_add == null || project_name == null) {
                return;
            }
            // "add" puts the new name into the slot at index, normally the "+" slot, then appends
            // a fresh "+" while there are fewer than 6 entries.
            if(is_add.equals("add")) {
                int index = parseListIndex(indexs);
                if (index < 0) {
                    return;
                }
                // An index that fails to parse or is out of range returns before this line, so
                // list.set can't throw.
                list.set(index, project_name);
                // For example [default, A, "+"] with index 2 becomes [default, A, B] and then
                // [default, A, B, "+"]. Filling the fifth scheme leaves 6 entries and no new "+".
                if(list.size() < 6) {
                    list.add("+");
                }
            }else if(is_add.equals("update")) {
                int index = parseListIndex(indexs);
                if (index < 0) {
                    return;
                }
                list.set(index, project_name);
            }
            // Any other is_add value skips both branches but still reaches this point, so the grid
            // is rebuilt with no selection.
            PrinterSchemeGridViewAdapter adapter1 = new PrinterSchemeGridViewAdapter(getActivity(), list, -1);
            gridView_pro.setAdapter(adapter1);
            // The selection is cleared after every handled broadcast, so update and delete need a
            // new grid click first.
            project_index = 0;
        }

        /**
         * Turns the index extra into a usable position in list, or -1 when the value is null, not
         * a number or out of range. For example " 3 " gives 3 if list has at least 4 entries.
         */
        private int parseListIndex(String value) {
            if (value == null || list == null) {
                return -1;
            }
            try {
                int index = Integer.parseInt(value.trim());
                // Valid positions are 0 to list.size() - 1, so with 4 entries "4" returns -1 and
                // the receiver does nothing.
                return (index >= 0 && index < list.size()) ? index : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

}
