/*
 * Creates and edits printer schemes: it picks a printer for the scheme and, for scheme type 2, the
 * dishes and categories the scheme prints. onActivityCreated reads the arguments, looks up the
 * stored scheme, gathers web, serial and USB printers plus one built-in entry into three parallel
 * lists, and then calls initView to bind the views and handlers. A shared singleton selection list
 * is filled by the dish-selection screen, and a broadcast receiver copies it back here. Saving
 * checks the input, then writes the scheme and its link rows, broadcasts the result, refreshes
 * cashier config, clears the shared lists and removes this fragment. Connection tests run on
 * background threads and report to a Handler on the UI thread.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dralero.mpsdk.bean.PrintDataObject;
import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.GoodsKindDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.Package;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortLabelPrinter;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.PrintUtil;
import com.vellerel.print.service.ICallback;
import com.vellerel.print.service.IPrintService;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link PrinterProjectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
//----------------打印机方案界面
public class PrinterProjectFragment extends Fragment implements View.OnTouchListener{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Starts at 0 for a new scheme. In edit mode it is overwritten from the stored scheme before
     * the two state buttons are styled, and each button click sets it again for the save.
     */
    private int is_active = 0;//0:启用、1:禁用
    private EditText project_name;
    private Button btn_cancel;
    private Button btn_save;
    private String old_project_name;
    private int project_index;
    private int scheme_type;
    /**
     * Comes from the "is_add" argument. A missing key reads as 0, which is add mode.
     */
    private int is_add;//0:添加、1：修改
    /**
     * Null when no scheme with the given name and type exists. Edit-mode code runs inside a try
     * block, so a missing scheme there only logs the exception.
     */
    private PrinterScheme old_printer_scheme;
    private LinearLayout thirdoutsale;
    private CheckBox cb_thrid;
    private PrinterSchemeDB printerSchemeDB;

    /**
     * The same Intent object is reused for each save. Its extras project_index_2, project_name_2
     * and is_add ("add" or "update") are overwritten before every send.
     */
    private Intent projectIndexIntent=new Intent("PrinterScheme.upload.projectIndex.RECEIVER");
    private PrinterSchemeAndCategoryAndGoodsDB printerSchemeAndCGDB;
    private Spinner spinner_printer_kind;
    private Button btn_qiyong;
    private Button btn_jinyong;
    private WebPrinterSettingDB webPrinterDB;
    private SerialPortPrintDB serialPrinterDB;
    private LocalPrinterSettingDB localPrinterDB;
    private UsbPortPrintDB usbPortPrintDB;
    private GoodsKindDB goodsKindDB;
    private Button btn_goods_kind;
    /**
     * printer_names, codes and printer_types are parallel lists that share one index, the spinner
     * position. A name at position p uses codes.get(p) and printer_types.get(p).
     */
    List<String> printer_names;
    List<String> codes;
    List<Integer> printer_types;
    /**
     * The currently chosen printer. The spinner listener sets it, and so does the stored scheme in
     * edit mode. The connection test and the save both read it.
     */
    String code;
    int type;
    private Button btn_test_conn;
    private GoodsDB goodsDB;
    /**
     * ip and the serial fields below are copied from the printer tables on the UI thread just
     * before a test starts. The test threads then read them.
     */
    String ip;
    String serialPort;
    int baudrate;
    int databit;
    int parity;
    int stopbit;
    int flowbit;
    int typeDire;
    /**
     * Built in initView on the thread that runs it, so toasts and dialog dismissal run there while
     * test threads post to it. what 0 means failure, 1 means a bad IP and 2 means success.
     */
    Handler handler;
    ProgressDialog pd;
    /**
     * Duplicate-name flag. Each save click resets it before the add-mode name check.
     */
    boolean is_have = false;
    /**
     * Codes chosen in this session, from the "all dishes" button or from the dish-screen
     * broadcast. Save writes one link row per entry and then clears the list.
     */
    List<String> all_goods_code = new ArrayList<>();
    String goods_name = "";
    private EditText edit_printer_goods;
    private Button btn_goods_all;
    private PrinterGoodsDateReceiver printerGoodsDateReceiver;
    long prelongTim = 0;
    /**
     * Filled in edit mode with the scheme's stored link codes.
     */
    private List<String> old_goods_code = new ArrayList<>();
    private ICallback callback = null;
    private IPrintService iPrintService;

    public PrinterProjectFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PrinterProjectFragment.
     */
    public static PrinterProjectFragment newInstance(String param1, String param2) {
        // Stores only param1 and param2. onActivityCreated reads project_name, project_index,
        // scheme_type and is_add, so a caller must set those keys in the arguments itself.
        PrinterProjectFragment fragment = new PrinterProjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The root view consumes every touch through onTouch. Touches therefore stop here instead of
     * reaching views that lie under this fragment in its container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_printer_project, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    /**
     * The database helpers are created first because both the printer list built below and
     * initView query them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webPrinterDB=new WebPrinterSettingDB(getActivity());
        serialPrinterDB=new SerialPortPrintDB(getActivity());
        localPrinterDB=new LocalPrinterSettingDB(getActivity());
        usbPortPrintDB=new UsbPortPrintDB(getActivity());
        goodsDB=new GoodsDB(getActivity());
        goodsKindDB=new GoodsKindDB(getActivity());
        printerSchemeDB=new PrinterSchemeDB(getActivity());
        printerSchemeAndCGDB=new PrinterSchemeAndCategoryAndGoodsDB(getActivity());
        // A missing string key gives null and a missing int gives 0. For example, with no
        // arguments the fragment runs in add mode for scheme type 0, and the stored-scheme lookup
        // searches by a null name.
        old_project_name=getArguments().getString("project_name");
        project_index=getArguments().getInt("project_index");
        scheme_type=getArguments().getInt("scheme_type");
        is_add=getArguments().getInt("is_add");
        //从数据库获取可操作的方案
        old_printer_scheme= (PrinterScheme) printerSchemeDB.selectADataBySchemeName(old_project_name,scheme_type);

        // Registered against the activity and unregistered in onDestroy. The dish-selection screen
        // broadcasts on this action when its choice changes, and the receiver copies that choice
        // into this screen.
        printerGoodsDateReceiver = new PrinterGoodsDateReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("PrinterScheme.upload.goodsDate.RECEIVER");
        getActivity().registerReceiver(printerGoodsDateReceiver,intentFilter1);

        //打印机名称列表
        printer_names=new ArrayList<>();
        // Printers are added in a fixed order: web (type 0), serial (type 1), USB (type 3), then
        // one built-in entry (type 2) last. For example, 2 web, 1 serial and 0 USB give types
        // [0,0,1,2].
        codes=new ArrayList<>();
        printer_types=new ArrayList<>();

        //打印机设置
        List<WebPrinterSetting> webPrinterList=(List) webPrinterDB.selectAllData();
        List<SerialPortPrintTable> serialPortPrinterList=(List) serialPrinterDB.selectAllData();
        List<UsbPortPrintTable> usbPortPrinterList=(List) usbPortPrintDB.selectAllData();
        LocalPrinterSetting localPrinterSetting=localPrinterDB.selectAData();

        for (int i=0;i<webPrinterList.size();i++){
            printer_names.add(webPrinterList.get(i).getPrinterName());
            printer_types.add(0);//网口打印机
            codes.add(webPrinterList.get(i).getCode());
        }
        for (int i=0;i<serialPortPrinterList.size();i++){
            printer_names.add(serialPortPrinterList.get(i).getPrinterName());
            printer_types.add(1);//串口连接打印机
            codes.add(serialPortPrinterList.get(i).getCode());
        }
        for (int i=0;i<usbPortPrinterList.size();i++){
            printer_names.add(usbPortPrinterList.get(i).getPrinterName());
            printer_types.add(3);//USB打印机
            codes.add(usbPortPrinterList.get(i).getCode());
        }
        printer_names.add("内置打印机");
        printer_types.add(2);//内置打印机
        // The built-in printer has no code column. Its settings row id, turned into a string,
        // serves as its code, and a saved scheme stores that value as print_code.
        codes.add(String.valueOf(localPrinterSetting.getId()));//内置打印机
        // initView runs last because it reads the printer lists, the arguments and the stored
        // scheme set above.
        initView();
    }
    //---初始化view
    public void initView(){
        thirdoutsale=(LinearLayout)getView().findViewById(R.id.layout_thirdoutsale);
        cb_thrid=(CheckBox)getView().findViewById(R.id.cb_third_outsale);
        // The shared selection is cleared on every open. A previous scheme's dishes therefore do
        // not carry over; edit mode for type 2 refills it from the stored links below.
        MyResManager.getInstance().goodsKindCode.clear();
        TextView textView110=(TextView)getView().findViewById(R.id.textView110);
        TextView textView111=(TextView)getView().findViewById(R.id.textView111);
        TextView textView112=(TextView)getView().findViewById(R.id.textView112);
        project_name=(EditText)getView().findViewById(R.id.editText13);
        edit_printer_goods=(EditText)getView().findViewById(R.id.edit_printer_goods);
        spinner_printer_kind=(Spinner)getView().findViewById(R.id.spinner_printer);
        btn_goods_kind=(Button) getView().findViewById(R.id.button28);
        btn_goods_all=(Button) getView().findViewById(R.id.button29);
        btn_test_conn=(Button)getView().findViewById(R.id.button30);
        btn_save=(Button) getView().findViewById(R.id.button45);
        btn_cancel=(Button) getView().findViewById(R.id.button44);
        btn_qiyong=(Button) getView().findViewById(R.id.button46);
        btn_jinyong=(Button) getView().findViewById(R.id.button47);

        // Scheme types 0, 1 and 3 hide the dish field, the category button and the third-party
        // checkbox. Any other type shows them, and the checkbox is ticked when the stored scheme's
        // threadoutsale equals 1.
        if (scheme_type==0||scheme_type==1||scheme_type==3){
            textView110.setVisibility(View.GONE);
            textView112.setVisibility(View.GONE);
            btn_goods_kind.setVisibility(View.GONE);
            thirdoutsale.setVisibility(View.GONE);
            edit_printer_goods.setVisibility(View.GONE);
        }else {
            if (old_printer_scheme != null){
                cb_thrid.setChecked(old_printer_scheme.getThreadoutsale()==1);
            }
            thirdoutsale.setVisibility(View.VISIBLE);
            textView110.setVisibility(View.VISIBLE);
            textView112.setVisibility(View.VISIBLE);
            btn_goods_kind.setVisibility(View.VISIBLE);
            edit_printer_goods.setVisibility(View.VISIBLE);
        }
        project_name.setText(old_project_name);
        //打印机名称列表
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),R.layout.spinneritem,printer_names);
        adapter.setDropDownViewResource(R.layout.spinnerbackground);
        spinner_printer_kind.setAdapter(adapter);
        if (is_add==1){
            try{
                //旧的方案，更新需要赋值
                type=old_printer_scheme.getPrint_type();
                code=old_printer_scheme.getPrint_code();
                //当前选中设置位置
                int position=0;
                for (int i=0;i<printer_types.size();i++){
                    if (type==printer_types.get(i)){
                        for (int j=i;j<codes.size();j++){
                            if (code.equals(codes.get(j))){
                                position=j;
                                Log.e("打印机位置",position+";i"+i+";j"+j);
                                break;
                            }
                        }
                        break;
                    }
                }
                spinner_printer_kind.setSelection(position,true);

                // Read before the state buttons are styled further down, so they show the stored
                // enabled or disabled state.
                is_active=old_printer_scheme.getIs_active();
                // Only scheme type 2 keeps dish and category links, so only it loads the stored
                // codes and their display names.
                if (scheme_type==2){
                    List<PrinterSchemeAndCategoryAndGoods> old_schemeCG= (List) printerSchemeAndCGDB.selectAllDataForSId(old_printer_scheme.getId());
                    Log.e("old_printer_scheme",old_printer_scheme.getId()+"");
                    Log.e("old_printer_scheme",old_printer_scheme.getId()+":id");

                    // Display text joined with a trailing comma. A code that is neither a goods
                    // barcode nor a named package adds nothing to the text, though it is still
                    // added to both lists. Example: "G1" as goods Tea and "P9" as package Set A
                    // give "Tea,Set A,".
                    String name="";
                    for (int i=0;i<old_schemeCG.size();i++){
                        // The stored codes go into the shared list so the dish screen opens with
                        // them already checked. While they stay there, an edit can be saved
                        // without picking dishes again.
                        MyResManager.getInstance().goodsKindCode.add(old_schemeCG.get(i).getCode());
                        old_goods_code.add(old_schemeCG.get(i).getCode());
                        Log.e("old_schemeCG",old_schemeCG.get(i).getCode()+"");
                        Goods good=new CashierFunc(getActivity()).getGoodsByBarCode(old_schemeCG.get(i).getCode());
                        if (good==null){
                            Package aPackage=new CashierFunc(getActivity()).getAPackage(old_schemeCG.get(i).getCode());
                            if (aPackage !=null && aPackage.getPackage_name()!=null && !aPackage.getPackage_name().equals("null") && aPackage.getPackage_name().length()>0){
                                name=name+aPackage.getPackage_name()+",";
                            }
                        }else{
                            name=name+good.getGoods_name()+",";
                        }
                    }

                    // The grey 14-size text is the same styling used by the "all dishes" button
                    // and the receiver for a filled selection.
                    edit_printer_goods.setText(name);
                    edit_printer_goods.setTextColor(Color.parseColor("#8B8386"));
                    edit_printer_goods.setTextSize(14);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        spinner_printer_kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both values come from the spinner's current position in the parallel lists, so a
                // selection updates code and type together.
                code=codes.get(spinner_printer_kind.getSelectedItemPosition());
                type=printer_types.get(spinner_printer_kind.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_test_conn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 is a web printer, 1 serial and 2 built-in. USB (type 3) has no branch, so
                // clicking does nothing for it. The web and serial branches look up settings by
                // code and show a cancelable dialog, which the handler dismisses.
                if (type==0){
                    WebPrinterSetting webSetting= (WebPrinterSetting) webPrinterDB.selectAData(code);
                    ip=webSetting.getHost();
                    pd= ProgressDialog.show(getActivity(), "提示", "正在连接打印机，请稍等……");
                    pd.setCancelable(true);
                    // The clicked view is the test button itself. testConnectWebPrinter stores its
                    // result in this view's tag and reads it back through btn_test_conn.
                    testPrinterThread(view);
                }else if (type==1){
                    SerialPortPrintTable serialTable=(SerialPortPrintTable) serialPrinterDB.selectAData(code);
                    serialPort=serialTable.getHost();
                    baudrate=serialTable.getBaudrate();
                    databit=serialTable.getDatabit();
                    parity=serialTable.getParity();
                    stopbit=serialTable.getStopbit();
                    flowbit=serialTable.getFlowbit();
                    typeDire=serialTable.getChangeWaiterNum();
                    pd= ProgressDialog.show(getActivity(), "提示", "正在连接打印机，请稍等……");
                    pd.setCancelable(true);
                    // printKind "0" selects the receipt-printer test; any other value runs the
                    // label-printer test.
                    if (serialTable.getPrintKind().equals("0")){//小票打印机
                        testSerialPrinterThread();
                    }else {//标签打印机
                        testLablePrinter();
                    }
                }else if(type==2){
                    // The built-in test shows no progress dialog and sends no handler message; its
                    // result shows only on the printer.
                    testConnectLocalPrinter();
                }
            }
        });
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==0){
                    Toast.makeText(getActivity(),"连接失败，请检查网络或线路是否通畅",Toast.LENGTH_SHORT).show();
                }else if (msg.what==1){
                    Toast.makeText(getActivity(),"IP地址错误，请核实后输入！",Toast.LENGTH_SHORT).show();
                }else if (msg.what==2){
                    Toast.makeText(getActivity(),"打印机连接成功",Toast.LENGTH_SHORT).show();
                }
                // Every handled message dismisses the dialog if one was shown. The null check
                // covers a message arriving before any dialog was created.
                if (pd!=null) {
                    pd.dismiss();
                }
            }
        };

        // Initial styling: the selected button gets the filled background and white text, and the
        // other gets the outline background with orange text. The click handlers below apply the
        // same two styles.
        if (is_active==0){//是
            btn_qiyong.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_qiyong.setTextColor(Color.argb(255,255, 255, 255));
            btn_jinyong.setBackgroundResource(R.drawable.packagecountback);
            btn_jinyong.setTextColor(Color.argb(255,235, 128, 4));
        }else {
            btn_jinyong.setBackgroundResource(R.drawable.raduisvalueselected);
            btn_jinyong.setTextColor(Color.argb(255, 255, 255, 255));
            btn_qiyong.setBackgroundResource(R.drawable.packagecountback);
            btn_qiyong.setTextColor(Color.argb(255,235, 128, 4));
        }

        btn_qiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_qiyong.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_qiyong.setTextColor(Color.argb(255,255, 255, 255));
                btn_jinyong.setBackgroundResource(R.drawable.packagecountback);
                btn_jinyong.setTextColor(Color.argb(255,235, 128, 4));
                // Only the in-memory value changes here. It reaches the database only when Save
                // succeeds.
                is_active=0;
            }
        });

        btn_jinyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_jinyong.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_jinyong.setTextColor(Color.argb(255, 255, 255, 255));
                btn_qiyong.setBackgroundResource(R.drawable.packagecountback);
                btn_qiyong.setTextColor(Color.argb(255,235, 128, 4));
                // Marks the scheme as disabled for the next save; the buttons are styled exactly
                // as at load when is_active is 1.
                is_active=1;
            }
        });

        //勾选全部菜品和菜品种类都为全部菜品
        btn_goods_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends every goods-kind category code, then every goods code, to
                // all_goods_code. The list is not cleared first, so clicking twice adds each code
                // twice, and save writes one link row per entry.
                edit_printer_goods.setText("该方案将打印所有菜品");
                edit_printer_goods.setTextColor(Color.parseColor("#8B8386"));
                edit_printer_goods.setTextSize(14);
                List<Goods> goodsList = goodsDB.selectAllSure();
                List<GoodsKind> goodsKindList = goodsKindDB.selectAllSure();
                if (goodsKindList.size() > 0){
                    for(int i=0 ; i<goodsKindList.size() ; i++){
                        all_goods_code.add(goodsKindList.get(i).getCat_code());
                    }
                }
                if (goodsList.size() > 0){
                    for(int i=0 ; i<goodsList.size() ; i++){
                        all_goods_code.add(goodsList.get(i).getGoods_code());
                    }
                }
            }
        });

        //勾选菜品种类
        btn_goods_kind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //记录之前保存的菜品
                MyResManager.getInstance().selectGoodsKindCode.clear();
                // Copies the current shared selection into selectGoodsKindCode before the dish
                // screen opens, as a snapshot of what was checked.
                for (int j=0;j<MyResManager.getInstance().goodsKindCode.size();j++){
                    MyResManager.getInstance().selectGoodsKindCode.add(MyResManager.getInstance().goodsKindCode.get(j));
                }
                //跳转选择菜品界面
                PrinterDishManageFragment dishManageFragment = new PrinterDishManageFragment();
                Bundle bundle = new Bundle();
                // The flag is inverted on the way out. Edit mode (is_add 1) sends is_update 0
                // together with the scheme id, while add mode (is_add 0) sends is_update 1 without
                // an id, since no scheme row exists yet.
                if (is_add == 1){
                    bundle.putInt("is_update",0);
                    bundle.putInt("project_id",old_printer_scheme.getId());
                    bundle.putInt("scheme_type", scheme_type);
                }else if (is_add == 0){
                    bundle.putInt("is_update",1);
                    bundle.putInt("scheme_type", scheme_type);
                }
                dishManageFragment.setArguments(bundle);
                // The dish screen is added over this fragment rather than replacing it. This
                // fragment and its receiver stay alive to get the selection broadcast, and the
                // title stack tracks the new screen.
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, dishManageFragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(dishManageFragment);
                MyResManager.getInstance().titleFragment.setTitle("打印菜品设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });

        //保存//更新
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_have = false;
                // The duplicate-name check runs only when adding, comparing the trimmed name with
                // every scheme of the same type. An edit may keep or take any name without this
                // check.
                if (is_add == 0){//添加
                    List<PrinterScheme> printer_scheme_list = (List) printerSchemeDB.selectAllDataForSType(scheme_type);
                    if (printer_scheme_list.size() > 0){
                        for(int i=0 ; i<printer_scheme_list.size() ; i++){
                            if (project_name.getText().toString().trim().equals(printer_scheme_list.get(i).getScheme_name())){
                                is_have = true;
                                break;
                            }
                        }
                    }
                }
                // A value of 1 blocks the save with the "choose dishes" message. Only scheme type
                // 2 sets it. With a new selection, the save is allowed as soon as one code
                // resolves to a goods item or to a package with a non-zero id. It is blocked only
                // if none resolves. For example, ["K01","G100"] passes when G100 is a goods
                // barcode. With no new selection, the save passes only while the shared
                // selection holds codes, as for an edit whose dishes were not all unchecked.
                int is_check_goods = 0;
                if (scheme_type==2){

                    if (all_goods_code.size() > 0) {
                        for (int j = 0; j < all_goods_code.size(); j++) {
                            Goods good=new CashierFunc(getActivity()).getGoodsByBarCode(all_goods_code.get(j));
                            if (good==null){
                                Package aPackage=new CashierFunc(getActivity()).getAPackage(all_goods_code.get(j));
                                if (aPackage.getId() !=0){
                                    is_check_goods = 0;
                                    break;
                                }
                            }else{
                                is_check_goods = 0;
                                break;
                            }
                            is_check_goods = 1;
                        }
                    }else if (all_goods_code.size() <= 0 && MyResManager.getInstance().goodsKindCode.size() > 0){
                        is_check_goods = 0;
                    }else {
                        is_check_goods = 1;
                    }
                }
                // The name is trimmed before the empty check, so a name of only spaces is
                // rejected.
                if (project_name.getText().toString().trim().equals("")||project_name.getText().toString().trim()==null||project_name.getText().toString().trim().length()<=0){
                    Toast.makeText(getActivity(),"请输入打印方案名称",Toast.LENGTH_SHORT).show();
                }else {
                    if (is_have == true){
                        Toast.makeText(getActivity(),"该打印方案名称已存在，请重新填写",Toast.LENGTH_SHORT).show();
                    }else if (is_check_goods == 1) {
                        Toast.makeText(getActivity(), "请选择需要打印的菜品", Toast.LENGTH_SHORT).show();
                    }else {
                        // One new object is built for both insert and update. Every field is taken
                        // from the current screen state: code, type, is_active and the third-party
                        // checkbox.
                        PrinterScheme ps=new PrinterScheme();
                        ps.setScheme_name(project_name.getText().toString().trim());
                        ps.setScheme_type(scheme_type);
                        Log.e("printer_code",code);
                        ps.setPrint_code(code);
                        ps.setPrint_type(type);
                        ps.setCreate_date(NetTimeUtil.getLocalTime());
                        ps.setIs_active(is_active);
                        ps.setIs_deleted(0);
                        ps.setThreadoutsale(cb_thrid.isChecked()?1:0);
                        if (is_add==0){
                            // insertAData's return value is not used. The new row's id is found
                            // again by name and type, which works for adds because the duplicate
                            // check keeps names unique within a type.
                            printerSchemeDB.insertAData(ps);
                            if (scheme_type==2){
                                PrinterScheme newPS= (PrinterScheme) printerSchemeDB.selectADataBySchemeName(project_name.getText().toString().trim(),scheme_type);
                                Log.e("all_goods_code",all_goods_code.size()+"");
                                // On add, only codes picked in this session are linked. The shared
                                // selection is not merged in here as it is for an update.
                                for (int i=0;i<all_goods_code.size();i++){
                                    PrinterSchemeAndCategoryAndGoods psCG=new PrinterSchemeAndCategoryAndGoods();
                                    psCG.setScheme_id(newPS.getId());
                                    psCG.setFor_type(scheme_type);
                                    psCG.setCode(all_goods_code.get(i));
                                    psCG.setIs_active(0);
                                    printerSchemeAndCGDB.insertAData(psCG);
                                }
                            }
                            // The index is sent as a string, together with the trimmed name and
                            // the "add" marker, to the listener of the projectIndex action.
                            projectIndexIntent.putExtra("project_index_2",""+project_index);
                            projectIndexIntent.putExtra("project_name_2",project_name.getText().toString().trim());
                            projectIndexIntent.putExtra("is_add","add");
                            getActivity().sendBroadcast(projectIndexIntent);
                        }else{
                            // Update replaces the whole link set. All rows for the scheme id are
                            // deleted first, then rebuilt from the current choice, or from the
                            // shared selection if none was made. Inserting before the delete
                            // would lose the new rows as well.
                            printerSchemeDB.updateOneData(ps,old_printer_scheme.getId());
                            if (scheme_type==2){
                                printerSchemeAndCGDB.deleteADataBySID(old_printer_scheme.getId());
                                if (all_goods_code.size() <= 0){
                                    List<String> goods_code_list=MyResManager.getInstance().goodsKindCode;
                                    for (int j=0;j<goods_code_list.size();j++){
                                        all_goods_code.add(goods_code_list.get(j));
                                    }
                                }
                                for (int i=0;i<all_goods_code.size();i++){
                                    PrinterSchemeAndCategoryAndGoods psCG=new PrinterSchemeAndCategoryAndGoods();
                                    psCG.setScheme_id(old_printer_scheme.getId());
                                    psCG.setFor_type(scheme_type);
                                    psCG.setCode(all_goods_code.get(i));
                                    psCG.setIs_active(0);
                                    printerSchemeAndCGDB.insertAData(psCG);
                                }
                            }
                            projectIndexIntent.putExtra("project_index_2",""+project_index);
                            projectIndexIntent.putExtra("project_name_2",project_name.getText().toString().trim());
                            projectIndexIntent.putExtra("is_add","update");
                            getActivity().sendBroadcast(projectIndexIntent);
                        }
                        //更新厨打
                        new CashierFunc(getActivity()).updateConfigPrinterSchemeData();
                        //更新厨打关联
                        new CashierFunc(getActivity()).updateConfigPrinterSchemeCGData();
                        // Runs after the config refresh. The shared lists and the session list are
                        // cleared so the next open starts empty. The title stack is popped and
                        // this fragment is removed, which leads to onDestroy and the receiver's
                        // unregistration.
                        MyResManager.getInstance().selectGoodsKindCode.clear();
                        MyResManager.getInstance().goodsKindCode.clear();
                        all_goods_code.clear();
                        MyResManager.getInstance().titleFragment.removeFragment();
                        FragmentTransaction transaction=getActivity().getFragmentManager().beginTransaction();
                        transaction.remove(PrinterProjectFragment.this).commit();
                    }
                }
            }
        });
    }

    //*****开启线程测试连接*****//
    private void testPrinterThread(final View v) {
        // Runs testConnectWebPrinter off the UI thread, so its wait loop does not block the
        // screen.
        new Thread(){
            @Override
            public void run() {
                testConnectWebPrinter(v);
            }
        }.start();
    }
    //*****开启线程测试连接*****//


    //------测试连接网口打印机
    private void testConnectWebPrinter(final View v) {
        // The tag is cleared first so a previous result is not read. A second thread stores
        // PrintUtil.testConnect's result there, and this thread loops until the tag is set.
        // "success" posts 2 and "false" posts 0. Any other value posts nothing, and the dialog
        // stays until cancelled.
        v.setTag(null);
        new Thread(){
            @Override
            public void run() {
                v.setTag(PrintUtil.testConnect(ip,getActivity()));
            }
        }.start();
        while (true){
            if (btn_test_conn.getTag()!=null){
                break;
            }
        }
        if("success".equals(btn_test_conn.getTag())){
            Message message=new Message();
            message.what=2;
            handler.sendMessage(message);
        }else if("false".equals(btn_test_conn.getTag())){
            Message message=new Message();
            message.what=0;
            handler.sendMessage(message);
        }
    }
    //------测试连接网口打印机

    //*****开启线程测试连接*****//
    private void testSerialPrinterThread() {
        new Thread(){
            @Override
            public void run() {
                testConnectSerialPrinter();
            }
        }.start();
    }
    //*****开启线程测试连接*****//


    //------测试连接串口连接打印机
    private void testConnectSerialPrinter() {
        try{
            // Builds two command entries (setCommand true) and sends them with the stored serial
            // settings. A "success" reply posts 2; any other reply, or any Throwable, posts 0.
            List<PrintData> printDataList=new ArrayList<>();
            PrintData printData=new PrintData();
            printData.setPrintData("ESC @");
            printData.setCommand(true);
            printDataList.add(printData);
            PrintData printData1=new PrintData();
            printData1.setPrintData("GS V 65 20");
            printData1.setCommand(true);
            printDataList.add(printData1);
            String is_result= SerialPortPrinter.sendText2(serialPort,baudrate,databit,parity,stopbit,flowbit,printDataList);
            while (true){
                if (!is_result.equals("")){
                    break;
                }
            }
            if (is_result.equals("success")){
                Message message=new Message();
                message.what=2;
                handler.sendMessage(message);
            }else{
                Message message=new Message();
                message.what=0;
                handler.sendMessage(message);
            }
        }catch (Throwable e){
            Message message=new Message();
            message.what=0;
            handler.sendMessage(message);
            e.printStackTrace();
        }

    }
    //------测试连接串口连接打印机

    private void testConnectLocalPrinter(){
        // Chooses the print path by the device model string in the shared manager. One model
        // prints through the SDK factory's print device, another through the shared remote print
        // service (init, then text), and all others through LocalPrint with an init command and
        // one text line. Failures are only logged.
        if (MyResManager.getInstance().model.equals("C960F")) {
            List<PrintDataObject> list = new ArrayList<PrintDataObject>();
            list.add(new PrintDataObject("测试成功测试成功"));
            try {
                IPrintDev printDev = CtFactory.getPrintDev();
                printDev.print(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(MyResManager.getInstance().model.equals("AECR C10")){
            try {
                MyResManager.getInstance().iPrintService.printerInit();
                MyResManager.getInstance().iPrintService.printText("测试成功测试成功\n",null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            List<PrintData> list1 = new ArrayList<>();
            PrintData printData1 = new PrintData();
            printData1.setPrintData("ESC @");
            list1.add(printData1);
            PrintData printData2 = new PrintData();
            printData2.setPrintData("测试成功测试成功!!!");
            printData2.setCommand(false);
            list1.add(printData2);
            new LocalPrint(getActivity(), list1);
        }
    }



    //*****测试标签打印机**********//
    private void testLablePrinter(){
        // Prints four text rows (order number, message, price, timestamp) with an empty
        // MenuKitchenData on a background thread. The model check picks sendText3, which takes
        // only port and baud, or the full-parameter sendText. "success" posts 2; anything else, or
        // any Throwable, posts 0.
        new Thread(){
            @Override
            public void run() {
                try{
                    List<PrintData> printDataList=new ArrayList<>();
                    PrintData printData=new PrintData();
                    printData.setPrintData("单号：001");
                    printData.setCommand(false);
                    printDataList.add(printData);
                    PrintData printData1=new PrintData();
                    printData1.setPrintData("连接成功");
                    printData1.setCommand(false);
                    printDataList.add(printData1);
                    PrintData printData2=new PrintData();
                    printData2.setPrintData("5.0");//￥
                    printData2.setCommand(false);
                    printDataList.add(printData2);
                    PrintData printData3=new PrintData();
                    printData3.setPrintData("2016-01-01 00:00:00");
                    printData3.setCommand(false);
                    printDataList.add(printData3);
                    MenuKitchenData menuKitchenData=new MenuKitchenData();
                    String bq_result;
                    if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)){
                        bq_result=SerialPortLabelPrinter.sendText3(serialPort, baudrate, printDataList, 2,typeDire,menuKitchenData);
                    }else {
                        bq_result= SerialPortLabelPrinter.sendText(serialPort,baudrate,databit,parity,stopbit,flowbit,printDataList,2,typeDire,menuKitchenData);
                    }

                    Log.e("bq_result",bq_result+":ddd");
                    while (true){
                        if (!bq_result.equals("")){
                            break;
                        }
                    }
                    if (bq_result.equals("success")){
                        Message message=new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }else{
                        Message message=new Message();
                        message.what=0;
                        handler.sendMessage(message);
                    }
                }catch (Throwable e){
                    Message message=new Message();
                    message.what=0;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();

    }
    //*****测试标签打印机**********//


    public class PrinterGoodsDateReceiver extends BroadcastReceiver{
        /**
         * Rebuilds all_goods_code from the shared selection each time the dish screen broadcasts.
         * If that selection is empty, the list stays empty and the field shows a prompt. A type-2
         * save then fails the dish check unless new codes are chosen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first keeps the session list an exact copy of the shared selection rather
            // than adding to an earlier pick.
            all_goods_code.clear();
            List<String> goods_code_list=MyResManager.getInstance().goodsKindCode;
            List<String> selectGoodsKindCode = MyResManager.getInstance().selectGoodsKindCode;
            if (goods_code_list.size() <= 0){
                edit_printer_goods.setText("请选择菜品");
            }else {
                goods_name = "";
                // Each code is added whether or not it resolves. Only goods items and named
                // packages add to the display text, the same rule the edit-mode load uses.
                for (int i=0;i<goods_code_list.size();i++){
                    all_goods_code.add(goods_code_list.get(i));
                    CashierFunc cashierFunc=new CashierFunc(getActivity());
                    Goods good=cashierFunc.getGoodsByBarCode(goods_code_list.get(i));
                    if (good==null){
                        Package aPackage=new CashierFunc(getActivity()).getAPackage(goods_code_list.get(i));
                        if (aPackage !=null && aPackage.getPackage_name()!=null && !aPackage.getPackage_name().equals("null") && aPackage.getPackage_name().length()>0){
                            goods_name = goods_name+aPackage.getPackage_name()+",";
                        }
                    }else{
                        goods_name = goods_name+good.getGoods_name()+",";
                    }
                }
                Log.e("goods_name---------",goods_name+"dd");
                edit_printer_goods.setText(goods_name);
                edit_printer_goods.setTextColor(Color.parseColor("#8B8386"));
                edit_printer_goods.setTextSize(14);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the registerReceiver call in onActivityCreated, and made through the same
        // activity.
        getActivity().unregisterReceiver(printerGoodsDateReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the root view, so no touch passes through to the
        // layout beneath this fragment.
        return true;
    }
}
