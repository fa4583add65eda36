/*
 * Edits stored receipt-layout settings and shows the effect of each choice on a sample receipt.
 * onActivityCreated loads the config.bill.jiezhang row, creating and storing a default first if it
 * is missing or too short. It parses that row into billData, and initView then restores every
 * control from billData or from its own PosConfig key. Clicks and checkbox changes only update
 * pending fields of this fragment and the sample. The save button writes them all back and removes
 * the fragment. A grid of print schemes, backed by the shared list field, opens
 * PrinterProjectFragment to add or edit a slot, and PrinterProjectIndexReceiver writes the
 * reported names back into that list until onDestroy unregisters it.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 结账小票格式
 */

public class FormatStatementFragment extends Fragment implements View.OnTouchListener, View.OnClickListener{
    /**
     * Bundle keys under which newInstance stores its two string arguments; the receipt settings
     * themselves are read from the database in onActivityCreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Header toggle: checked maps to is_menu_title 0 and shows t_bill in the sample receipt,
     * unchecked maps to 1 and hides it.
     */
    CheckBox btn_bill;
    /**
     * Sample-receipt block that is shown while btn_check is checked (is_bill_number 0) and hidden
     * otherwise.
     */
    LinearLayout linear_check;
    CheckBox btn_check;
    /**
     * Five scheme buttons, each looked up by the id one number above its own suffix, so btn_pro1
     * is button_pro2 and btn_pro5 is button_pro6; scheme picking itself goes through gridView_pro.
     */
    Button btn_pro1;
    Button btn_pro2;
    Button btn_pro3;
    Button btn_pro4;
    Button btn_pro5;
    /**
     * Copy-count stepper: the text of btn_menu_result is the live value, the add and subtract
     * buttons rewrite it, and save parses it into printer_number.
     */
    Button btn_menu_add;
    Button btn_menu_subtract;
    Button btn_menu_result;
    /**
     * End-height stepper, working like the copy-count stepper; the text of btn_end_result is
     * parsed into end_height on save.
     */
    Button btn_end_add;
    Button btn_end_subtract;
    Button btn_end_result;
    /**
     * btn_dayinkouwei selects is_printerkouwei 0 and btn_budayinkouwei selects 1; each click also
     * swaps which of kouweilayout and nokouweilayout is visible.
     */
    Button btn_dayinkouwei;
    Button btn_budayinkouwei;
    /**
     * Footer lines of the sample receipt; the three TextWatchers copy the matching EditText into
     * them on every change.
     */
    TextView txt_phone;
    TextView txt_address;
    TextView txt_ad;
    /**
     * btn_save is where pending choices reach the database; the other buttons on this screen only
     * change fields of this fragment and the sample.
     */
    Button btn_save;
    Button btn_change;
    Button btn_update;
    Button btn_delete;
    Button btn_pro_default;
    Button btn_printer_set;
    /**
     * Pending header and bill flags, seeded from billData in initView, changed by the two checkbox
     * listeners and written back only on save; 0 means shown and 1 hidden.
     */
    int is_menu_title = 0;
    int is_bill_number = 0;

    /**
     * Position in list of the scheme cell clicked last; 0 doubles as "nothing selected" because
     * position 0 is the built-in default scheme, which the update and delete handlers refuse to
     * act on.
     */
    int project_index = 0;
    private int is_add = 0;
    GridView gridView_pro;

    EditText editText_phone;
    EditText editText_address;
    EditText editText_ad;

    /**
     * Grid labels: position 0 is the default scheme, positions 1 onward are stored scheme names,
     * and a trailing "+" cell is kept while there is room. The click handler, the delete handler
     * and the receiver all change this same list, so its positions must stay in step with the slot
     * indexes they pass to and from the scheme editor.
     */
    private  List<String> list;

    TextView t_bill;
        /**
         * Raw stored row for the key config.bill.jiezhang; its JSON text is parsed once into
         * billData.
         */
        private PosConfig posConfig;
    /**
     * Receipt settings parsed at start; save reads the three font values back from this object
     * because this screen has no controls for them.
     */
    private MenuStateData billData;
    private LinearLayout kouweilayout,nokouweilayout;
    /**
     * 0 shows the kouwei block of the sample and 1 shows the alternate block; copied into the
     * saved MenuStateData.
     */
    private int is_printerkouwei;
    /**
     * Registered on the activity in onActivityCreated and unregistered in onDestroy; it refreshes
     * the grid when a scheme result is broadcast.
     */
    private PrinterProjectIndexReceiver printerGoodsDateReceiver;
    private PrinterSchemeAndCategoryAndGoodsDB printerSchemeCGDB;
    /**
     * Scheme table access used to fill the grid and to look up and delete schemes by name.
     */
    private PrinterSchemeDB printerSchemeDB;
    /**
     * 1 when scan-payment printing is selected, 0 otherwise; stored as its decimal string under
     * config.scanacode.printer on save.
     */
    private int isscanacode = 0;
    /**
     * 1 when the order remark is printed; read from billData and saved back into it.
     */
    private int isPrinterRemark = 0;
    private int scanACodePrinter = 0;
    private Button btn_scan_cancle,btn_scan_sure,btn_mainremark_sure,btn_mainremark_cancle,forcing_a_newline,noforcing_a_newline;
    /**
     * Quantity, unit-price and line-total cells of the three sample rows; setChangeNewLine
     * rewrites their text to preview the newline option.
     */
    private TextView goods_num,goods_num2,goods_num3,goods_unit_price,goods_unit_price2,goods_unit_price3,
            goods_all_price,goods_all_price2,goods_all_price3;
    /**
     * Checked is stored as "0" under printer_membermsg and unchecked as "1".
     */
    private CheckBox cb_membermsg;
    private Button printer_textsize_1,printer_textsize_2,printer_textsize_3;
    /**
     * Selected text-size step 0, 1 or 2, saved under printer_textsize; setTextSize turns it into
     * 14, 15 or 16 sp.
     */
    private int nowtextsize;
    /**
     * 1 when numbers are forced onto a new line in the sample, 0 otherwise; saved under
     * forcing_a_newline.
     */
    private int force_a_newline = 0;

    public FormatStatementFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FormatStatementFragment.
     */
    public static FormatStatementFragment newInstance(String param1, String param2) {
        // Only the argument bundle is set up here; every receipt setting is loaded later in
        // onActivityCreated.
        FormatStatementFragment fragment = new FormatStatementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No state is prepared here; views exist only after onCreateView and data is loaded in
     * onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_format_statement, container, false);
        // Because onTouch returns true, the root view consumes every touch that no child handles,
        // so taps do not reach fragments beneath; screens in this flow are added on top of one
        // another in id_fragment_cashmain rather than replaced.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both database helpers are created before initView, which reads printerSchemeDB to fill
        // the scheme grid.
        printerSchemeDB = new PrinterSchemeDB(getActivity());
        printerSchemeCGDB = new PrinterSchemeAndCategoryAndGoodsDB(getActivity());
        // The receiver is registered on the activity for the scheme-result action, and the same
        // instance is handed to unregisterReceiver in onDestroy, so this field must not be
        // replaced in between.
        printerGoodsDateReceiver = new FormatStatementFragment.PrinterProjectIndexReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("PrinterScheme.upload.projectIndex.RECEIVER");
        getActivity().registerReceiver(printerGoodsDateReceiver,intentFilter1);
        // Loads the receipt settings row; a new CashierFunc is built for each config call
        // throughout this class.
        posConfig = new CashierFunc(getActivity()).selectConfigData("config.bill.jiezhang");
        // A config that is null, empty or a single character is treated as absent and replaced by
        // a default row whose JSON sets the flags and end height to 0, the three font values to 17
        // and the copy count to 1.
        if(posConfig.getConfig()==null||posConfig.getConfig().length() <2 ){
            //默认值
            posConfig =new PosConfig("config.bill.jiezhang", "1.0", "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":0,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}\"", 1, "", NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp());
            // Storing the default right away means later opens parse the stored row instead of
            // building the default again.
            new CashierFunc(getActivity()).updatePosConfig(posConfig);
        }
        // billData must be set before initView, which reads most controls' start state from it.
        billData = JsonUtil.JsonTojiezhangBillDate(posConfig.getConfig());
        initView();
    }

    /**
     * Wires the whole screen in one pass: looks up views, restores each control from billData or
     * from its own PosConfig key, draws the matching sample and attaches listeners. Views found
     * through getActivity().findViewById are searched in the whole activity window, those found
     * through getView() only inside this fragment's layout; both need this fragment's view to
     * exist, which holds from onActivityCreated on.
     */
    public void  initView(){
        t_bill =(TextView)getActivity().findViewById(R.id.textview_bill);
        btn_bill =(CheckBox)getActivity().findViewById(R.id.btn_one_sure);
        linear_check = (LinearLayout)getActivity().findViewById(R.id.linear_check);
        btn_check =(CheckBox)getActivity().findViewById(R.id.btn_one_cancel);
        cb_membermsg = (CheckBox) getActivity().findViewById(R.id.cb_membermsg);
        btn_dayinkouwei = (Button)getActivity().findViewById(R.id.printer_kouwei_sure);
        btn_budayinkouwei = (Button)getActivity().findViewById(R.id.printer_kouwei_unable);

        //字体
        printer_textsize_1 = (Button)getActivity().findViewById(R.id.printer_textsize_1);
        printer_textsize_2 = (Button)getActivity().findViewById(R.id.printer_textsize_2);
        printer_textsize_3 = (Button)getActivity().findViewById(R.id.printer_textsize_3);
        printer_textsize_1.setOnClickListener(this);
        printer_textsize_2.setOnClickListener(this);
        printer_textsize_3.setOnClickListener(this);
        // The size step is stored as "0", "1" or "2". The matching button gets the selected
        // background with white text and the others the plain background with orange text, the
        // same pattern every two- or three-way choice on this screen uses. Any other stored text
        // matches no branch, so no button is highlighted, setTextSize is not called and
        // nowtextsize stays 0.
        PosConfig textsize =  new CashierFunc(getActivity()).selectConfigData("printer_textsize");
        if(textsize.getConfig().equals("0")){
            nowtextsize = 0;
            printer_textsize_1.setBackgroundResource(R.drawable.raduisvalueselected);
            printer_textsize_1.setTextColor(Color.argb(255,255, 255, 255));
            printer_textsize_2.setBackgroundResource(R.drawable.packagecountback);
            printer_textsize_2.setTextColor(Color.argb(255, 235, 128, 4));
            printer_textsize_3.setBackgroundResource(R.drawable.packagecountback);
            printer_textsize_3.setTextColor(Color.argb(255, 235, 128, 4));
            setTextSize(0);
        }else if(textsize.getConfig().equals("1")){
            nowtextsize = 1;
            printer_textsize_2.setBackgroundResource(R.drawable.raduisvalueselected);
            printer_textsize_2.setTextColor(Color.argb(255,255, 255, 255));
            printer_textsize_1.setBackgroundResource(R.drawable.packagecountback);
            printer_textsize_1.setTextColor(Color.argb(255, 235, 128, 4));
            printer_textsize_3.setBackgroundResource(R.drawable.packagecountback);
            printer_textsize_3.setTextColor(Color.argb(255, 235, 128, 4));
            setTextSize(1);
        }else if(textsize.getConfig().equals("2")){
            nowtextsize = 2;
            printer_textsize_3.setBackgroundResource(R.drawable.raduisvalueselected);
            printer_textsize_3.setTextColor(Color.argb(255,255, 255, 255));
            printer_textsize_2.setBackgroundResource(R.drawable.packagecountback);
            printer_textsize_2.setTextColor(Color.argb(255, 235, 128, 4));
            printer_textsize_1.setBackgroundResource(R.drawable.packagecountback);
            printer_textsize_1.setTextColor(Color.argb(255, 235, 128, 4));
            setTextSize(2);
        }

        //扫码付款
        btn_scan_sure = (Button)getActivity().findViewById(R.id.printer_scan_sure);
        btn_scan_cancle= (Button)getActivity().findViewById(R.id.printer_scan_cancle);
        //整单备注
        btn_mainremark_sure = (Button)getActivity().findViewById(R.id.printer_mainremark_sure);
        btn_mainremark_cancle= (Button)getActivity().findViewById(R.id.printer_mainremark_cancle);
        // These four buttons share this fragment's onClick, which tells them apart by view id.
        btn_scan_sure.setOnClickListener(this);
        btn_scan_cancle.setOnClickListener(this);
        btn_mainremark_sure.setOnClickListener(this);
        btn_mainremark_cancle.setOnClickListener(this);
        // Remark printing counts as on only when billData holds exactly 1; any other value
        // highlights the off button and leaves isPrinterRemark at 0.
        if(billData.getIs_printer_remark()==1){
            isPrinterRemark = 1;
            btn_mainremark_sure.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_mainremark_sure.setTextColor(Color.argb(255,255, 255, 255));
            btn_mainremark_cancle.setBackgroundResource(R.drawable.packagecountback);
            btn_mainremark_cancle.setTextColor(Color.argb(255, 235, 128, 4));
        }else{
            btn_mainremark_cancle.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_mainremark_cancle.setTextColor(Color.argb(255,255, 255, 255));
            btn_mainremark_sure.setBackgroundResource(R.drawable.packagecountback);
            btn_mainremark_sure.setTextColor(Color.argb(255, 235, 128, 4));
            isPrinterRemark = 0;
        }

        //扫码付款
        PosConfig posConfig =new CashierFunc(getActivity()).selectConfigData("config.scanacode.printer");
        //是否扫码
        if("0".equals(posConfig.getConfig())){
            // Reached only when config.scanacode.printer holds exactly "0"; because the test is
            // written as "0".equals(...), a null value does not throw and lands in the scan-on
            // branch below, as does any other text.
            btn_scan_cancle.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_scan_cancle.setTextColor(Color.argb(255,255, 255, 255));
            btn_scan_sure.setBackgroundResource(R.drawable.packagecountback);
            btn_scan_sure.setTextColor(Color.argb(255, 235, 128, 4));
            isscanacode = 0;
        }else{
            btn_scan_sure.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_scan_sure.setTextColor(Color.argb(255,255, 255, 255));
            btn_scan_cancle.setBackgroundResource(R.drawable.packagecountback);
            btn_scan_cancle.setTextColor(Color.argb(255, 235, 128, 4));
            isscanacode = 1;
        }

        // Alternate sample blocks switched by the kouwei choice; the restore below and both kouwei
        // clicks make one visible and the other gone.
        kouweilayout = (LinearLayout)getActivity().findViewById(R.id.kouwei_layout);
        nokouweilayout= (LinearLayout)getActivity().findViewById(R.id.nokouwei_layout);
        // These are the same footer views that setTextSize finds again through getView() under its
        // own local names.
        txt_phone =(TextView)getActivity().findViewById(R.id.txt_phone);
        txt_address =(TextView)getActivity().findViewById(R.id.txt_address);
        txt_ad =(TextView)getActivity().findViewById(R.id.txt_ad);
        editText_phone =(EditText)getActivity().findViewById(R.id.tex_ad_one);
        editText_address =(EditText)getActivity().findViewById(R.id.tex_ad_two);
        editText_ad =(EditText)getActivity().findViewById(R.id.tex_ad_three);

        btn_end_result = (Button)getActivity().findViewById(R.id.end_result);
        btn_end_subtract =(Button)getActivity().findViewById(R.id.end_subtract);
        btn_end_add =(Button)getActivity().findViewById(R.id.end_add);

        btn_menu_result = (Button)getActivity().findViewById(R.id.menu_result);
        btn_menu_subtract =(Button)getActivity().findViewById(R.id.menu_subtract);
        btn_menu_add =(Button)getActivity().findViewById(R.id.menu_add);

        //选择打印方案
        btn_pro1 = (Button)getView().findViewById(R.id.button_pro2);
        btn_pro2 = (Button)getView().findViewById(R.id.button_pro3);
        btn_pro3 = (Button)getView().findViewById(R.id.button_pro4);
        btn_pro4 = (Button)getView().findViewById(R.id.button_pro5);
        btn_pro5 = (Button)getView().findViewById(R.id.button_pro6);
        gridView_pro = (GridView)getView().findViewById(R.id.gridView_pro);
        btn_update = (Button)getView().findViewById(R.id.button_change2);
        btn_delete = (Button)getView().findViewById(R.id.button_delete);

        //设置打印示例
        goods_num = (TextView) getView().findViewById(R.id.goods_num);
        goods_num2= (TextView) getView().findViewById(R.id.goods_num2);
        goods_num3= (TextView) getView().findViewById(R.id.goods_num3);
        goods_unit_price = (TextView) getView().findViewById(R.id.goods_unit_price);
        goods_unit_price2= (TextView) getView().findViewById(R.id.goods_unit_price2);
        goods_unit_price3= (TextView) getView().findViewById(R.id.goods_unit_price3);
        goods_all_price = (TextView) getView().findViewById(R.id.goods_all_price);
        goods_all_price2= (TextView) getView().findViewById(R.id.goods_all_price2);
        goods_all_price3= (TextView) getView().findViewById(R.id.goods_all_price3);

        btn_change = (Button)getView().findViewById(R.id.button_change);
        btn_save = (Button)getView().findViewById(R.id.btn_save);
        btn_printer_set = (Button)getView().findViewById(R.id.button_printer_set);

        forcing_a_newline = (Button)getView().findViewById(R.id.forcing_a_newline);
        noforcing_a_newline =  (Button)getView().findViewById(R.id.noforcing_a_newline);

        forcing_a_newline.setOnClickListener(this);
        noforcing_a_newline.setOnClickListener(this);

        // The newline option has its own key, where "0" keeps numbers on the goods-name line and
        // "1" moves them to the next line. A missing row or any other text leaves both buttons
        // unstyled, force_a_newline at 0 and the sample rows as laid out.
        PosConfig newline =  new CashierFunc(getActivity()).selectConfigData("forcing_a_newline");
        if(newline!=null&&newline.getConfig().equals("0")){
            force_a_newline = 0;
            forcing_a_newline.setBackgroundResource(R.drawable.packagecountback);
            forcing_a_newline.setTextColor(Color.argb(255, 235, 128, 4));
            noforcing_a_newline.setBackgroundResource(R.drawable.raduisvalueselected);
            noforcing_a_newline.setTextColor(Color.argb(255,255, 255, 255));
            setChangeNewLine(0);
        }else if(newline!=null&&newline.getConfig().equals("1")){
            force_a_newline=1;
            setChangeNewLine(1);
            forcing_a_newline.setBackgroundResource(R.drawable.raduisvalueselected);
            forcing_a_newline.setTextColor(Color.argb(255,255, 255, 255));
            noforcing_a_newline.setBackgroundResource(R.drawable.packagecountback);
            noforcing_a_newline.setTextColor(Color.argb(255, 235, 128, 4));
        }
        //修改打印机设置
        btn_printer_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the printer settings screen on top of this one in id_fragment_cashmain and
                // registers it with the shared title fragment, which also gets its title and menu
                // image; this fragment stays in place underneath.
                PrinterSettingFragment dishManageFragment = new PrinterSettingFragment();
                getActivity().getFragmentManager().beginTransaction()
                        .add(R.id.id_fragment_cashmain, dishManageFragment)
                        .commit();
                MyResManager.getInstance().titleFragment
                        .pushFragment(dishManageFragment);
                MyResManager.getInstance().titleFragment
                        .setTitle("打印机设置");

                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

        //0表示打印，1表示不打印
        is_menu_title = billData.getIs_menu_title();
        // Setting the checked state before setOnCheckedChangeListener is attached below keeps the
        // listener from running during restore, so the sample header is set here by hand.
        if(is_menu_title == 0){
            btn_bill.setChecked(true);
            t_bill.setVisibility(View.VISIBLE);
        }else{
            btn_bill.setChecked(false);
            t_bill.setVisibility(View.GONE);
        }
        // 0 highlights btn_dayinkouwei and shows the kouwei sample block; any other value
        // highlights the other button and shows the alternate block.
        is_printerkouwei = billData.getIs_printer_kouwei();
        if(is_printerkouwei==0){
            btn_dayinkouwei.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_dayinkouwei.setTextColor(Color.argb(255,255, 255, 255));
            btn_budayinkouwei.setBackgroundResource(R.drawable.packagecountback);
            btn_budayinkouwei.setTextColor(Color.argb(255, 235, 128, 4));
            kouweilayout.setVisibility(View.VISIBLE);
            nokouweilayout.setVisibility(View.GONE);
        }else{
            btn_budayinkouwei.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_budayinkouwei.setTextColor(Color.argb(255,255, 255, 255));
            btn_dayinkouwei.setBackgroundResource(R.drawable.packagecountback);
            btn_dayinkouwei.setTextColor(Color.argb(255, 235, 128, 4));
            nokouweilayout.setVisibility(View.VISIBLE);
            kouweilayout.setVisibility(View.GONE);
        }

        btn_dayinkouwei.setOnClickListener(this);
        btn_budayinkouwei.setOnClickListener(this);

        // Each toggle updates the pending flag and the sample header together; nothing is stored
        // until save.
        btn_bill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if(arg1==true){
                    t_bill.setVisibility(View.VISIBLE);
                    is_menu_title = 0;
                }else{
                    t_bill.setVisibility(View.GONE);
                    is_menu_title = 1;
                }
            }

        });
        // Same pattern as the header toggle: 0 checks btn_check and shows linear_check, anything
        // else unchecks and hides it.
        is_bill_number = billData.getIs__bill();
        if(is_bill_number==0){
            btn_check.setChecked(true);
            linear_check.setVisibility(View.VISIBLE);
        }else{
            btn_check.setChecked(false);
            linear_check.setVisibility(View.GONE);
        }
        // Member info is checked only when printer_membermsg holds exactly "0".
        PosConfig membermsg_posConfig = new  CashierFunc(getActivity()).selectConfigData("printer_membermsg");
        if(membermsg_posConfig.getConfig().equals("0")){
            cb_membermsg.setChecked(true);
        }else{
            cb_membermsg.setChecked(false);
        }
        btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if(arg1==true){
                    linear_check.setVisibility(View.VISIBLE);
                    is_bill_number = 0;
                }else{
                    linear_check.setVisibility(View.GONE);
                    is_bill_number = 1;
                }
            }
        });

        // The footer is restored only when end_one is non-empty, so saved end_two and end_three
        // text stays out of the edit fields and sample whenever end_one was saved blank.
        if(billData.getEnd_one()!=null&&billData.getEnd_one().length()>0){
                editText_phone.setText(billData.getEnd_one()+"");
                editText_address.setText(billData.getEnd_two()+"");
                editText_ad.setText(billData.getEnd_three()+"");

                txt_phone.setText(billData.getEnd_one()+"");
                txt_address.setText(billData.getEnd_two()+"");
                txt_ad.setText(billData.getEnd_three()+"");
        }

        // Watchers are attached after the restore above, which fills the sample footer directly;
        // from here on every edit is mirrored into it.
        editText_phone.addTextChangedListener(textWatcher);
        editText_address.addTextChangedListener(textWatcher2);
        editText_ad.addTextChangedListener(textWatcher3);

        // Builds a fresh MenuStateData from the pending fields and the current control text,
        // stores it, schedules removal of this fragment, then updates the four separate PosConfig
        // keys for scan payment, member info, newline and text size.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuStateData billData = new MenuStateData();
                // The stepper label is the only record of the copy count, so it is parsed here; a
                // label of "2" saves printer_number 2.
                billData.setPrinter_number(Integer.parseInt(btn_menu_result.getText().toString()));
                // Font sizes have no control on this screen and are carried over unchanged from
                // the settings loaded at start.
                billData.setZiti_zhangdantou(FormatStatementFragment.this.billData.getZiti_zhangdantou());
                billData.setZiti_good_detial(FormatStatementFragment.this.billData.getZiti_good_detial());
                billData.setZiti_good_spec(FormatStatementFragment.this.billData.getZiti_good_spec());
                billData.setIs_menu_title(is_menu_title);
                billData.setIs__bill(is_bill_number);
                // Footer lines are trimmed before saving, while the sample shows the untrimmed
                // text while typing.
                billData.setEnd_one(editText_phone.getText().toString().trim());
                billData.setEnd_two(editText_address.getText().toString().trim());
                billData.setEnd_three(editText_ad.getText().toString().trim());
                billData.setEnd_height(Integer.parseInt(btn_end_result.getText().toString()));
                billData.setIs_printer_kouwei(is_printerkouwei);
                billData.setIs_printer_remark(isPrinterRemark);
                new CashierFunc(getActivity()).updateConfigBillJiezhangData(billData);
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                // commit() only schedules the removal, so the config writes below still run while
                // this fragment is attached and getActivity() is available.
                transaction.remove(FormatStatementFragment.this).commit();

                //更新扫码付款
                PosConfig posConfig =new CashierFunc(getActivity()).selectConfigData("config.scanacode.printer");
                // Each separate key is read, changed and written back; the pending int becomes its
                // decimal string, so isscanacode 1 is stored as "1".
                posConfig.setConfig(isscanacode+"");
                new CashierFunc(getActivity()).updatePosConfig(posConfig);
                // 会员信息
                PosConfig membermsg_posConfig = new CashierFunc(getActivity()).selectConfigData("printer_membermsg");
                // Checked stores "0" and unchecked "1", matching how initView reads this key.
                membermsg_posConfig.setConfig(cb_membermsg.isChecked() ? "0" : "1" + "");
                new CashierFunc(getActivity()).updatePosConfig(membermsg_posConfig);

                PosConfig posConfig1 = new CashierFunc(getActivity()).selectConfigData("forcing_a_newline");
                posConfig1.setConfig(force_a_newline+"");
                new CashierFunc(getActivity()).updatePosConfig(posConfig1);
                //保存字体大小
                PosConfig textsize =  new CashierFunc(getActivity()).selectConfigData("printer_textsize");
                // Stored as "0", "1" or "2", the exact strings initView compares against when
                // restoring the size buttons.
                textsize.setConfig(nowtextsize+"");
                new CashierFunc(getActivity()).updatePosConfig(textsize);
            }
        });

        // Both steppers start from the loaded values and keep their count only in the label of the
        // result button.
        btn_end_result.setText(billData.getEnd_height()+"");
        // Adds one with no upper limit; the label is parsed back on each click, so it has to stay
        // a plain integer.
        btn_end_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_end_result.getText().toString().trim());
                temp+=1;
                btn_end_result.setText(String.valueOf(temp));
            }
        });
        // Subtracts one but never goes below 0: a label of "0" stays "0" and a label of "3"
        // becomes "2".
        btn_end_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_end_result.getText().toString().trim());
                if (temp>0){
                    temp-=1;
                }
                btn_end_result.setText(String.valueOf(temp));
            }
        });
        // Copy-count stepper with the same rules as the end-height stepper: no limit upward,
        // floored at 0.
        btn_menu_result.setText(billData.getPrinter_number()+"");
        btn_menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_menu_result.getText().toString().trim());
                temp+=1;
                btn_menu_result.setText(String.valueOf(temp));
            }
        });
        btn_menu_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.parseInt(btn_menu_result.getText().toString().trim());
                if (temp>0){
                    temp-=1;
                }
                btn_menu_result.setText(String.valueOf(temp));
            }
        });
        // Fills the grid from the schemes of type 0. With two schemes named A and B the list
        // becomes default, A, B, "+"; with five schemes it is the default plus five names and no
        // "+", so the grid has at most six cells and positions 1 to 5 match scheme slots.
        List<PrinterScheme> printerSchemeList = (List<PrinterScheme>) printerSchemeDB.selectAllDataForSType(0);
        list  = new ArrayList<String>();
        if (printerSchemeList.size()>0){
            list.add("默认方案");
            for (int i=0;i<printerSchemeList.size();i++){
                list.add(printerSchemeList.get(i).getScheme_name());
            }
            if (printerSchemeList.size()<5){
                list.add("+");
            }
        }else {
            list.add("默认方案");
            list.add("+");
        }
        // The third adapter argument is the highlighted position; -1 is passed here and after
        // every refresh, when nothing is selected.
        PrinterSchemeGridViewAdapter adapter = new PrinterSchemeGridViewAdapter(getActivity(),list,-1);
        gridView_pro.setAdapter(adapter);
        // A transparent ColorDrawable replaces the grid's default press highlight.
        gridView_pro.setSelector(new ColorDrawable(0));
        // Position 0 only shows a notice that the default scheme is fixed. For positions 1 to 5, a
        // "+" cell opens PrinterProjectFragment in add mode (is_add 0) for that slot and a named
        // cell just becomes the selection for update and delete. Either way project_index takes
        // the position and the grid is rebuilt with that cell highlighted.
        gridView_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
                switch (position){
                    case 0:
                        // Notice dialog set as not cancelable; both of its buttons call onStop on
                        // it and project_index is left unchanged.
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "默认方案不可更改，若有需求请添加新的打印方案。", "确定", "取消");
                        builder.setCancelable(false);
                        //确定事件的处理
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                        break;
                    // Position 5 exists only when the list has six entries, the default plus five
                    // slots.
                    case 5:
                        if (list.get(5).equals("+")){
                            project_index=5;
                            // The editor gets a fixed name for the slot, the slot index, scheme
                            // type 0 and is_add 0 for adding; the grid only changes again when
                            // PrinterProjectIndexReceiver gets a result.
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案五");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",0);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment)
                                    .commit();
                            MyResManager.getInstance().titleFragment
                                    .pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment
                                    .setTitle("打印方案设置");

                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            project_index=5;
                        }
                        // Rebuilding the adapter with the clicked position is how the highlight
                        // moves; the previous adapter is dropped.
                        PrinterSchemeGridViewAdapter adapter5 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter5);
                        break;
                    // Same flow for slot four.
                    case 4:
                        if (list.get(4).equals("+")){
                            project_index=4;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案四");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",0);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment)
                                    .commit();
                            MyResManager.getInstance().titleFragment
                                    .pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment
                                    .setTitle("打印方案设置");

                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            project_index=4;
                        }
                        PrinterSchemeGridViewAdapter adapter4 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter4);
                        break;
                    // Same flow for slot three.
                    case 3:
                        if (list.get(3).equals("+")){
                            project_index=3;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案三");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",0);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment)
                                    .commit();
                            MyResManager.getInstance().titleFragment
                                    .pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment
                                    .setTitle("打印方案设置");

                            MyResManager.getInstance().titleFragment.setMenuImage(3);
                        }else {
                            project_index=3;
                        }
                        PrinterSchemeGridViewAdapter adapter3 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter3);
                        break;
                    // Same flow for slot two.
                    case 2:
                        if (list.get(2).equals("+")){
                            project_index=2;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案二");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",0);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment)
                                    .commit();
                            MyResManager.getInstance().titleFragment
                                    .pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment
                                    .setTitle("打印方案设置");

                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            project_index=2;
                        }
                        PrinterSchemeGridViewAdapter adapter2 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter2);
                        break;
                    // Same flow for slot one, the first cell after the default scheme.
                    case 1:
                        if (list.get(1).equals("+")){
                            project_index=1;
                            PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("project_name","方案一");
                            bundle.putInt("project_index",project_index);
                            bundle.putInt("scheme_type",0);
                            bundle.putInt("is_add",0);
                            dishManageFragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.id_fragment_cashmain, dishManageFragment)
                                    .commit();
                            MyResManager.getInstance().titleFragment
                                    .pushFragment(dishManageFragment);
                            MyResManager.getInstance().titleFragment
                                    .setTitle("打印方案设置");

                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }else {
                            project_index=1;
                        }
                        PrinterSchemeGridViewAdapter adapter1 = new PrinterSchemeGridViewAdapter(getActivity(),list,position);
                        gridView_pro.setAdapter(adapter1);
                        break;
                    default:
                        break;
                }
            }
        });

        // Opens the editor for the selected slot in edit mode, passing the slot's current label as
        // the name, is_add 1 and scheme type 0.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means nothing is selected or only the default cell was clicked, which the
                // toast below reports.
                if (project_index != 0){
                    PrinterProjectFragment dishManageFragment = new PrinterProjectFragment();
                    Bundle bundle = new Bundle();
                    // After clicking position 2 labelled B, for example, the editor receives
                    // project_name B and project_index 2.
                    bundle.putString("project_name",list.get(project_index));
                    bundle.putInt("project_index",project_index);
                    bundle.putInt("scheme_type",0);
                    bundle.putInt("is_add",1);
                    dishManageFragment.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction()
                            .add(R.id.id_fragment_cashmain, dishManageFragment)
                            .commit();
                    MyResManager.getInstance().titleFragment
                            .pushFragment(dishManageFragment);
                    MyResManager.getInstance().titleFragment
                            .setTitle("打印方案设置");

                    MyResManager.getInstance().titleFragment.setMenuImage(1);
                } else if (project_index== 0) {
                    Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Deletes the selected scheme by looking up its label with scheme type 0; a label with no
        // matching row gets the same toast as no selection and nothing changes.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (project_index != 0){
                    PrinterScheme ps = (PrinterScheme) printerSchemeDB.selectADataBySchemeName(list.get(project_index),0);
                    if (ps == null) {
                        Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The scheme row is updated and the printer scheme config refreshed while the
                    // row still exists; the delete by id comes last.
                    printerSchemeDB.updateAData(ps.getId());
                    new CashierFunc(getActivity()).updateConfigPrinterSchemeData();
                    printerSchemeDB.deleteADataBySID(ps.getId());

                    // Removing the label shifts every later scheme one cell left. With five
                    // schemes the list has six entries and no "+"; deleting one leaves five
                    // entries, so a "+" is appended and the grid again has six cells.
                    list.remove(project_index);
                    if (list.size()<6&&!list.contains("+")){
                        list.add("+");
                    }
                    PrinterSchemeGridViewAdapter adapter4 = new PrinterSchemeGridViewAdapter(getActivity(),list,-1);
                    gridView_pro.setAdapter(adapter4);
                    // The selection is cleared because the old index now points at a different
                    // label or past the end.
                    project_index = 0;
                } else if (project_index== 0) {
                    Toast.makeText(getActivity(),"请先选择打印方案",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Draws the sample rows for the newline option: flag 0 keeps quantity, unit price and total on
     * the goods-name line, and any other flag puts a line break before each so they appear one
     * line lower. The sample numbers are fixed and consistent, for example 2.00 × 48.00 = 96.00 in
     * the first row and 1.00 × 36.00 = 36.00 in the second.
     */
    private void setChangeNewLine(int flag) {
        if (flag==0){
            goods_num.setText("2.00");
            goods_num2.setText("1.00");
            goods_num3.setText("1.00");
            goods_unit_price.setText("48.00");
            goods_unit_price2.setText("36.00");
            goods_unit_price3.setText("16.00");
            goods_all_price.setText("96.00");
            goods_all_price2.setText("36.00");
            goods_all_price3.setText("16.00");
        }else {
            goods_num.setText("\n2.00");
            goods_num2.setText("\n1.00");
            goods_num3.setText("\n1.00");
            goods_unit_price.setText("\n48.00");
            goods_unit_price2.setText("\n36.00");
            goods_unit_price3.setText("\n16.00");
            goods_all_price.setText("\n96.00");
            goods_all_price2.setText("\n36.00");
            goods_all_price3.setText("\n16.00");
        }
    }

    /**
     * Resizes the text views of the sample receipt to 14 sp plus the step, so steps 0, 1 and 2
     * give 14, 15 and 16 sp. The views are looked up through getView() into locals on every call,
     * which is what lets initView call this before it has assigned the same-named fields such as
     * goods_num and txt_phone.
     */
    private void setTextSize(int textsize) {
        TextView text_zhangdanhao , text_shouyinyuan , s_textview3, s_textview4,
                    s_textviewpos ,t_textview1,  t_textview2,  t_textview3,  t_textview4;
        TextView goods_name , goods_name2, goods_name3, goods_num , goods_num2, goods_num3, goods_unit_price
                , goods_unit_price2, goods_unit_price3, goods_all_price, goods_all_price2, goods_all_price3 ;
        TextView text_remark,text_kouweijiajia,text_kouweijiajiac,
                txt_discount,txt_receivable,txt_give,txt_all,txt_payment,txt_money1,txt_money2,txt_ling,
                txt_address,txt_phone,txt_ad;
        text_zhangdanhao = (TextView)getView().findViewById(R.id.text_zhangdanhao);
        text_shouyinyuan = (TextView)getView().findViewById(R.id.text_shouyinyuan);
        s_textview3 = (TextView)getView().findViewById(R.id.s_textview3);
        s_textview4 = (TextView)getView().findViewById(R.id.s_textview4);

        s_textviewpos = (TextView)getView().findViewById(R.id.s_textviewpos);
        t_textview1 = (TextView)getView().findViewById(R.id.t_textview1);
        t_textview2 = (TextView)getView().findViewById(R.id.t_textview2);
        t_textview3 = (TextView)getView().findViewById(R.id.t_textview3);
        t_textview4 = (TextView)getView().findViewById(R.id.t_textview4);

        goods_name = (TextView) getView().findViewById(R.id.goods_name);
        goods_name2 = (TextView) getView().findViewById(R.id.goods_name2);
        goods_name3 = (TextView) getView().findViewById(R.id.goods_name3);
        goods_num = (TextView) getView().findViewById(R.id.goods_num);
        goods_num2 = (TextView) getView().findViewById(R.id.goods_num2);
        goods_num3 = (TextView) getView().findViewById(R.id.goods_num3);
        goods_unit_price = (TextView) getView().findViewById(R.id.goods_unit_price);
        goods_unit_price2 = (TextView) getView().findViewById(R.id.goods_unit_price2);
        goods_unit_price3 = (TextView) getView().findViewById(R.id.goods_unit_price3);
        goods_all_price = (TextView) getView().findViewById(R.id.goods_all_price);
        goods_all_price2 = (TextView) getView().findViewById(R.id.goods_all_price2);
        goods_all_price3 = (TextView) getView().findViewById(R.id.goods_all_price3);

        text_remark = (TextView) getView().findViewById(R.id.text_remark);
        text_kouweijiajia = (TextView) getView().findViewById(R.id.text_kouweijiajia);
        text_kouweijiajiac = (TextView) getView().findViewById(R.id.text_kouweijiajiac);
        txt_discount = (TextView) getView().findViewById(R.id.txt_discount);
        txt_receivable= (TextView) getView().findViewById(R.id.txt_receivable);
        txt_give = (TextView) getView().findViewById(R.id.txt_give);
        txt_all= (TextView) getView().findViewById(R.id.txt_all);
        txt_payment = (TextView) getView().findViewById(R.id.txt_payment);

        txt_money1= (TextView) getView().findViewById(R.id.txt_money1);
        txt_ling = (TextView) getView().findViewById(R.id.txt_ling);
        txt_money2= (TextView) getView().findViewById(R.id.txt_money2);
        txt_address = (TextView) getView().findViewById(R.id.txt_address);
        txt_phone = (TextView) getView().findViewById(R.id.txt_phone);
        txt_ad = (TextView) getView().findViewById(R.id.txt_ad);

        text_zhangdanhao.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        text_shouyinyuan.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        s_textview3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        s_textview4.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        s_textviewpos.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        t_textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        t_textview2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        t_textview3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        t_textview4.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_name2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_name3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_num.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_num2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_num3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_unit_price .setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_unit_price2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_unit_price3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_all_price.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_all_price2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        goods_all_price3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        text_remark.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        text_kouweijiajia.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        text_kouweijiajiac.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_discount.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_receivable.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_give.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_all.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_payment.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_money1.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_money2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_ling.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_address.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        txt_ad.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+14);
        // Steps 0 and 1 show s_textview4, step 2 shows s_textviewpos in its place; any other value
        // still resizes every view to textsize + 14 sp but leaves both visibilities as they were.
        if(textsize == 0){
            s_textviewpos.setVisibility(View.GONE);
            s_textview4.setVisibility(View.VISIBLE);
        }else if(textsize == 1){
            s_textviewpos.setVisibility(View.GONE);
            s_textview4.setVisibility(View.VISIBLE);
        }else if(textsize == 2){
            s_textviewpos.setVisibility(View.VISIBLE);
            s_textview4.setVisibility(View.GONE);
        }
    }

    /**
     * Shared click handler for the eleven buttons of the two- and three-way choices, matched by
     * view id. Each case sets the pending field, highlights the picked button and plain-styles its
     * partners, and updates the sample where there is a preview; nothing is stored until save.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The field, the highlight and the sample size change together, so a later save stores
            // the size the preview shows.
            case R.id.printer_textsize_1:
                nowtextsize = 0;
                printer_textsize_1.setBackgroundResource(R.drawable.raduisvalueselected);
                printer_textsize_1.setTextColor(Color.argb(255,255, 255, 255));
                printer_textsize_2.setBackgroundResource(R.drawable.packagecountback);
                printer_textsize_2.setTextColor(Color.argb(255, 235, 128, 4));
                printer_textsize_3.setBackgroundResource(R.drawable.packagecountback);
                printer_textsize_3.setTextColor(Color.argb(255, 235, 128, 4));
                setTextSize(0);
                break;
            case R.id.printer_textsize_2:
                nowtextsize = 1;
                printer_textsize_2.setBackgroundResource(R.drawable.raduisvalueselected);
                printer_textsize_2.setTextColor(Color.argb(255,255, 255, 255));
                printer_textsize_3.setBackgroundResource(R.drawable.packagecountback);
                printer_textsize_3.setTextColor(Color.argb(255, 235, 128, 4));
                printer_textsize_1.setBackgroundResource(R.drawable.packagecountback);
                printer_textsize_1.setTextColor(Color.argb(255, 235, 128, 4));
                setTextSize(1);
                break;
            case R.id.printer_textsize_3:
                nowtextsize = 2;
                printer_textsize_3.setBackgroundResource(R.drawable.raduisvalueselected);
                printer_textsize_3.setTextColor(Color.argb(255,255, 255, 255));
                printer_textsize_2.setBackgroundResource(R.drawable.packagecountback);
                printer_textsize_2.setTextColor(Color.argb(255, 235, 128, 4));
                printer_textsize_1.setBackgroundResource(R.drawable.packagecountback);
                printer_textsize_1.setTextColor(Color.argb(255, 235, 128, 4));
                setTextSize(2);
                break;
            // The kouwei choice also swaps which sample block is visible.
            case R.id.printer_kouwei_sure:
                btn_dayinkouwei.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_dayinkouwei.setTextColor(Color.argb(255,255, 255, 255));
                btn_budayinkouwei.setBackgroundResource(R.drawable.packagecountback);
                btn_budayinkouwei.setTextColor(Color.argb(255, 235, 128, 4));
                is_printerkouwei = 0;
                kouweilayout.setVisibility(View.VISIBLE);
                nokouweilayout.setVisibility(View.GONE);
                break;
            case R.id.printer_kouwei_unable:
                is_printerkouwei = 1;
                btn_budayinkouwei.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_budayinkouwei.setTextColor(Color.argb(255,255, 255, 255));
                btn_dayinkouwei.setBackgroundResource(R.drawable.packagecountback);
                btn_dayinkouwei.setTextColor(Color.argb(255, 235, 128, 4));
                nokouweilayout.setVisibility(View.VISIBLE);
                kouweilayout.setVisibility(View.GONE);
                break;
            // The newline choice redraws the sample rows through setChangeNewLine.
            case R.id.forcing_a_newline:
                force_a_newline = 1;
                setChangeNewLine(1);
                forcing_a_newline.setBackgroundResource(R.drawable.raduisvalueselected);
                forcing_a_newline.setTextColor(Color.argb(255,255, 255, 255));
                noforcing_a_newline.setBackgroundResource(R.drawable.packagecountback);
                noforcing_a_newline.setTextColor(Color.argb(255, 235, 128, 4));
                break;
            case R.id.noforcing_a_newline:
                force_a_newline = 0;
                setChangeNewLine(0);
                noforcing_a_newline.setBackgroundResource(R.drawable.raduisvalueselected);
                noforcing_a_newline.setTextColor(Color.argb(255,255, 255, 255));
                forcing_a_newline.setBackgroundResource(R.drawable.packagecountback);
                forcing_a_newline.setTextColor(Color.argb(255, 235, 128, 4));
                break;
            // Scan-payment and remark choices have no preview; they only set the pending flag and
            // the highlight.
            case R.id.printer_scan_sure:
                btn_scan_sure.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_scan_sure.setTextColor(Color.argb(255,255, 255, 255));
                btn_scan_cancle.setBackgroundResource(R.drawable.packagecountback);
                btn_scan_cancle.setTextColor(Color.argb(255, 235, 128, 4));
                isscanacode = 1;
                break;
            case R.id.printer_scan_cancle:
                btn_scan_cancle.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_scan_cancle.setTextColor(Color.argb(255,255, 255, 255));
                btn_scan_sure.setBackgroundResource(R.drawable.packagecountback);
                btn_scan_sure.setTextColor(Color.argb(255, 235, 128, 4));
                isscanacode = 0;
                break;
            case R.id.printer_mainremark_sure:
                btn_mainremark_sure.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_mainremark_sure.setTextColor(Color.argb(255,255, 255, 255));
                btn_mainremark_cancle.setBackgroundResource(R.drawable.packagecountback);
                btn_mainremark_cancle.setTextColor(Color.argb(255, 235, 128, 4));
                isPrinterRemark = 1;
                break;
            case R.id.printer_mainremark_cancle:
                btn_mainremark_cancle.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_mainremark_cancle.setTextColor(Color.argb(255,255, 255, 255));
                btn_mainremark_sure.setBackgroundResource(R.drawable.packagecountback);
                btn_mainremark_sure.setTextColor(Color.argb(255, 235, 128, 4));
                isPrinterRemark = 0;
                break;
            default:
                break;
        }
    }

    //刷新打印方案
    public class PrinterProjectIndexReceiver extends BroadcastReceiver {
        /**
         * Refreshes the scheme grid from a broadcast carrying the slot index and scheme name as
         * strings plus a mode. In "add" mode the slot's label is replaced by the new name and a
         * "+" is appended while the list has fewer than six entries; in "update" mode only the
         * label changes. With default, A, "+" and an add at index 2 named B, the list becomes
         * default, A, B and then gets "+" because three is below six.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String indexs = intent.getStringExtra("project_index_2");
            String project_name = intent.getStringExtra("project_name_2");
            String is_add = intent.getStringExtra("is_add");
            // The index arrives as a string and is parsed; a mode other than "add" or "update"
            // skips both branches but still rebuilds the grid below.
            if(is_add.equals("add")){
                int index = Integer.parseInt(indexs);
                list.set(index, project_name);
                if (list.size()<6){
                    list.add("+");
                }
            }else if(is_add.equals("update")){
                int index = Integer.parseInt(indexs);
                list.set(index,project_name);
            }
            // The grid is rebuilt with no highlight and the selection is reset, so update and
            // delete need a fresh click afterwards.
            PrinterSchemeGridViewAdapter adapter1 = new PrinterSchemeGridViewAdapter(getActivity(),list,-1);
            gridView_pro.setAdapter(adapter1);
            project_index = 0;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity used in onActivityCreated, before the superclass
        // runs, so no further scheme broadcasts reach this fragment.
        getActivity().unregisterReceiver(printerGoodsDateReceiver);

        super.onDestroy();
    }

    /**
     * Mirrors the first footer field into txt_phone on every change, copying the whole EditText
     * rather than only the changed range; the other two callbacks do nothing. The watcher is
     * created with the fragment but only touches views after initView has assigned them and
     * attached it.
     */
    private TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txt_phone.setText(editText_phone.getText().toString());
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same mirroring for the second footer field into txt_address.
     */
    private TextWatcher textWatcher2 =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txt_address.setText(editText_address.getText().toString());
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same mirroring for the third footer field into txt_ad.
     */
    private TextWatcher textWatcher3 =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txt_ad.setText(editText_ad.getText().toString());
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch delivered to the root view registered in
        // onCreateView, so the event goes no further.
        return true;
    }
}
