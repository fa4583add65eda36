/*
 * Runs a point-of-sale login screen: once its activity exists it shows branch and version and, if
 * a terminal registration record is stored, downloads each menu table in turn on background
 * threads that report back through serviceHandler, replacing local tables, then starts the
 * download, upload and notice services. An on-screen keypad writes into the user-code or password
 * field, chosen by newEditedIndex and built up in strShow. Login checks credentials through
 * CashierFunc. After a broadcast marks the last session as not ended normally, only the last
 * logged user may enter and goes straight to CashMainActivity; otherwise a rest-money dialog opens
 * first, and its confirm callback records a user log and opens the main screen.
 */
package com.obberia.ftrendpos.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.DBControl.MenuDB;
import com.obberia.ftrendpos.DBControl.MenuGoodsDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.Dialog.CashierRestMoneyDialog;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.DishMenu;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.LocalNotifyFactory;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.MyApplication;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;
import saas.api.pos.PosConfig;

/**
 * Acts as the click listener for every keypad button and as the callback of
 * CashierRestMoneyDialog, which reports the entered amount and the confirm press back to this
 * fragment.
 */
public class LoginContentFragment extends Fragment implements View.OnClickListener,

        CashierRestMoneyDialog.OnClickCashierRestMoneyDialog {
    /**
     * Action that PrinterStatusBroadcastReceiver filters on once registerBroadcast has run;
     * CONNECT_STATUS below is the int extra read from that broadcast.
     */
    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    /**
     * Keys for the two argument strings written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String CONNECT_STATUS = "connect.status";

    /**
     * Log tag used only by the printer broadcast registration and status logging.
     */
    private static final String DEBUG_TAG = "Ar-9201";


    private static final int INTENT_PORT_SETTINGS = 0x000;

    /**
     * Receives keypad input while newEditedIndex is 0, and carries the Enter-key listener that
     * compares its text against IC codes.
     */
    EditText userNameEditText;
    EditText passwordEditText;
    /**
     * Created in onCreateView, before onActivityCreated can start a download, and read from the
     * download thread for terminal credentials, the table-name list and stored download times.
     */
    private CashierFunc cashierFunc;

    /**
     * Progress dialog created by StartNoticeServiceThread and dismissed when services report
     * started or when the fragment pauses.
     */
    ProgressDialog pd;
    ProgressDialog pd1;

    /**
     * 0 sends keypad digits to the user-code field, 1 to the password field; touching a field or
     * pressing button_n changes it.
     */
    int newEditedIndex = 0;

    private OnFragmentInteractionListener mListener;
    private PosApi posApi;
    private Intent downloadIntent;
    private Intent uploadIntent;
    private Intent noticeIntent;
    /**
     * Built in onCreateView with the no-argument constructor, so it runs on the main thread's
     * looper and lets the background threads hand results to UI and database code there.
     */
    private Handler serviceHandler;
    /**
     * These three are filled from each download response; only the literal string "true" in
     * NewData makes the Data array get applied.
     */
    private String NewData = null;
    private String tableName;
    /**
     * Digits typed on the keypad for the current field; the field text is rewritten from it on
     * every key, so clearing it makes the next digit replace whatever the field showed.
     */
    private StringBuffer strShow;
    /**
     * Index into cashierFunc.tableNames_menu() of the table the next download asks for; it rises
     * by one after every handled response, success or not.
     */
    private int nowPosition = 0;
    private String timestamp;
    /**
     * Amount last reported by the dialog through getRestText, written into the user log on
     * confirm.
     */
    float restMoneyAll;
    /**
     * Set by the login handlers before the rest-money dialog is shown;
     * OnClickCashierRestMoneyDialogSure reads it, so it must be non-null by then.
     */
    User user;
    Button btn_login;
    /**
     * Starts at 1; IsNormalExitReceiver sets it to 0 and every successful login sets it back to 1.
     */
    private int isNormalExit = 1;//0 退出不正常, 1 退出正常
    /**
     * Replaced by a new instance each time isRegist runs.
     */
    public PosDB posDB = new PosDB(getActivity());
    private MyApplication app;
    /**
     * Holds the most recent connection bound to GpPrintService; onDestroy unbinds this one.
     */
    private PrinterServiceConnection conn = null;
    private Handler mainCashHandler;
    private List<Map<String, Object>> mList = null;
    private PortParameters[] mPortParam = new PortParameters[3];
    /**
     * Printer id passed to CashierFunc.connectOrDisConnectToDevice on each login attempt.
     */
    private int mPrinterId = 0;
    /**
     * Registered in onActivityCreated; ReceiveBroadCast unregisters itself after its first
     * broadcast.
     */
    ReceiveBroadCast receiveBroadCast;
    IsNormalExitReceiver isNormalExitReceiver;

    /**
     * connect printer
     */
    private void connection() {
        // A new connection object is made on every call, so only the last one stays reachable for
        // unbinding.
        conn = new PrinterServiceConnection();
        // Only logs when the shared print-service interface has not been set by an earlier
        // connection.
        if (MyResManager.getInstance().gpService == null) {
            Log.e("gpService", "null2222");
        }
        Intent intent = new Intent(getActivity(), GpPrintService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later,
        // asynchronously, in PrinterServiceConnection.onServiceConnected.
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * start service
     */
    private void startService() {
        Intent i = new Intent(getActivity(), GpPrintService.class);
        // Starting the service keeps it running apart from the binding; the one-second sleep
        // blocks the calling thread, which from the login handlers is the UI thread, before
        // connection() binds.
        getActivity().startService(i);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LoginContentFragment.
     */
    public static LoginContentFragment newInstance(String param1, String param2) {
        // Puts the two strings into the arguments bundle so they survive the fragment being
        // recreated by the framework.
        LoginContentFragment fragment = new LoginContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginContentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only stored from the arguments; no other method in this class reads them.
     */
    private String mParam1;
    private String mParam2;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        View rootView = inflater.inflate(R.layout.logincontentfragment, container, false);
        // Must exist before onActivityCreated, which may start the download thread that reads it.
        cashierFunc = new CashierFunc(getActivity());
        // Message codes: 0 means starting services failed, 1 means they started, 10 carries one
        // downloaded table, 20 carries a download exception message.
        serviceHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Retries service start ten seconds later; since each failure posts 0 again,
                    // retries continue until a start succeeds.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartNoticeServiceThread();
                        }
                    }, 10000);

                } else if (msg.what == 1) {
                    // The text is the three service intents joined with commas by
                    // StartNoticeServiceThread; reaching here means all three were started, and
                    // the progress dialog is closed.
                    String message = (String) msg.obj;
                    String[] messages = message.split(",");
                    if (messages[0] != null && messages[1] != null && messages[2] != null) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.i("____login_____" , "跳转");
                    } else {
                        Log.e("--service--", "null");
                    }
                } else if (msg.what == 20) {

                    if (msg.what == 0) {
                        Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
                    }

                } else if (msg.what == 10) {
                    // Response object built by StartSimuDownloadThread; a missing NewData,
                    // TableName or Timestamp key throws into the catch below.
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        NewData = data.getString("NewData");
                        tableName = data.getString("TableName");
                        timestamp = data.getString("Timestamp");
                        if (NewData.equals("true")) {
                            JSONArray jsonArray = data.getJSONArray("Data");
                            // Only the table names "Menu" and "MenuGoods" are applied; any other
                            // name is skipped but still advances the sequence.
                            if (tableName.equals("Menu")) {
                                MenuDB menuDB = new MenuDB(getActivity());
                                Log.i("Menu", "Menu");

                                LocalNotifyFactory.addSyncNotify("菜牌目录数据", jsonArray.length(), getActivity());

                                // Clears the whole local menu table before inserting, so each
                                // response replaces rather than merges; the request always asks
                                // for rows since 1900, so it should cover every row.
                                menuDB.deleteAData(null);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                    DishMenu dishMenu = new DishMenu();
                                    dishMenu.setId(data1.getInt("id"));
                                    dishMenu.setMenuCode(data1.getString("menuCode"));
                                    dishMenu.setMenuName(data1.getString("menuName"));
                                    dishMenu.setMenuType(data1.getInt("menuType"));
                                    dishMenu.setMemo(data1.getString("memo"));
                                    // The boolean flag is stored as 1 or 0.
                                    boolean isActive = data1.getBoolean("isActive");
                                    if (isActive) {
                                        dishMenu.setIsActive(1);
                                    } else {
                                        dishMenu.setIsActive(0);
                                    }
                                    dishMenu.setStatus(data1.getInt("status"));
                                    menuDB.insertAData(dishMenu);
                                    // Each menu is inserted first, then tested against its own
                                    // time window; a date parse failure only skips the window test
                                    // for that row.
                                    Date date = new Date();
                                    String startTime = data1.getString("cronStartAt");
                                    String endTime = data1.getString("cronEndAt");
                                    //判断当前时间所在菜牌时段
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        Date StartDate = sdf.parse(startTime);
                                        Date EndDate = sdf.parse(endTime);
                                        long starttime =  StartDate.getTime();
                                        long endtime = EndDate.getTime();
                                        long nowtime = date.getTime();
                                        // Inclusive on both ends: a window from 10:00:00 to
                                        // 14:00:00 on the current day matches at 12:00:00 and at
                                        // exactly 14:00:00; if several rows match, the last one in
                                        // the array becomes the current menu.
                                        if (nowtime >= starttime && nowtime <= endtime )
                                        {
                                            MyResManager.getInstance().dishMenu = dishMenu;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Logs the download time CashierFunc has stored for this table;
                                // nothing here updates it.
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                            } else if (tableName.equals("MenuGoods")) {


                                MenuGoodsDB menuDB = new MenuGoodsDB(getActivity());

                                LocalNotifyFactory.addSyncNotify("菜牌菜品数据", jsonArray.length(), getActivity());

                                // Clears the local table and replaces the shared in-memory list
                                // together, so both end up holding the same rows from this
                                // response.
                                menuDB.deleteAData(null);
                                MyResManager.getInstance().dishMenuGoodses = new ArrayList<MenuGoods>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                    MenuGoods dishMenu = new MenuGoods();
                                    dishMenu.setGoodsCode(data1.getString("goodsCode"));
                                    dishMenu.setGoodsId(data1.getInt("goodsId"));
                                    dishMenu.setGoodsName(data1.getString("goodsName"));
                                    dishMenu.setMenuId(data1.getInt("menuId"));
                                    // JSON numbers are read as double and narrowed to float for
                                    // all three prices.
                                    dishMenu.setSalePrice((float) data1.getDouble("salePrice"));
                                    dishMenu.setVipPrice((float) data1.getDouble("vipPrice"));
                                    dishMenu.setVipPrice2((float) data1.getDouble("vipPrice2"));
                                    dishMenu.setCreateAt(data1.getString("createAt"));
                                    menuDB.insertAData(dishMenu);
                                    MyResManager.getInstance().dishMenuGoodses.add(dishMenu);
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Advancing even after a failure keeps one bad table from stalling the
                    // sequence.
                    nowPosition++;
                    // With two table names, the first response makes nowPosition 1 and requests
                    // the second table; the second makes it 2, equal to the length, and starts the
                    // services.
                    if (nowPosition == cashierFunc.tableNames_menu().length) {
                        StartNoticeServiceThread();

                    } else {
                        StartSimuDownloadThread();
                    }


                }

            }
        };
        return rootView;
    }
    /**
     * Reassigns the fragment as click listener on all thirteen keypad buttons and gives them the
     * greyed background; the buttons still accept clicks, and onClick blocks them through the
     * runMode check.
     */
    void setButtonUnable() {
        Button button0 =(Button) getView().findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        Button button1 =(Button) getView().findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        Button button2 =(Button) getView().findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        Button button3 =(Button) getView().findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        Button button4 =(Button) getView().findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        Button button5 =(Button) getView().findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        Button button6 =(Button) getView().findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        Button button7 =(Button) getView().findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        Button button8 =(Button) getView().findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        Button button9 =(Button) getView().findViewById(R.id.button_9);
        button9.setOnClickListener(this);
        Button btn_next =(Button) getView().findViewById(R.id.button_n);
        btn_next.setOnClickListener(this);
        Button btn_s =(Button) getView().findViewById(R.id.button_s);
        btn_s.setOnClickListener(this);
        Button btn_t =(Button) getView().findViewById(R.id.button_t);
        btn_t.setOnClickListener(this);

        button0.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button1.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button2.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button3.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button4.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button5.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button6.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button7.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button8.setBackgroundResource(R.drawable.buttonselectorloginunable);
        button9.setBackgroundResource(R.drawable.buttonselectorloginunable);
        btn_next.setBackgroundResource(R.drawable.buttonselectorloginunable);
        btn_s.setBackgroundResource(R.drawable.buttonselectorloginunable);
        btn_t.setBackgroundResource(R.drawable.buttonselectorloginunable);
    }
    /**
     * Same wiring as setButtonUnable but with the normal background; both reassign button_s to
     * this fragment's onClick.
     */
    void setButtonEnable()
    {
        Button button0 =(Button) getView().findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        Button button1 =(Button) getView().findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        Button button2 =(Button) getView().findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        Button button3 =(Button) getView().findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        Button button4 =(Button) getView().findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        Button button5 =(Button) getView().findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        Button button6 =(Button) getView().findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        Button button7 =(Button) getView().findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        Button button8 =(Button) getView().findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        Button button9 =(Button) getView().findViewById(R.id.button_9);
        button9.setOnClickListener(this);
        Button btn_next =(Button) getView().findViewById(R.id.button_n);
        btn_next.setOnClickListener(this);
        Button btn_s =(Button) getView().findViewById(R.id.button_s);
        btn_s.setOnClickListener(this);
        Button btn_t =(Button) getView().findViewById(R.id.button_t);
        btn_t.setOnClickListener(this);

        button0.setBackgroundResource(R.drawable.buttonselectorlogin);
        button1.setBackgroundResource(R.drawable.buttonselectorlogin);
        button2.setBackgroundResource(R.drawable.buttonselectorlogin);
        button3.setBackgroundResource(R.drawable.buttonselectorlogin);
        button4.setBackgroundResource(R.drawable.buttonselectorlogin);
        button5.setBackgroundResource(R.drawable.buttonselectorlogin);
        button6.setBackgroundResource(R.drawable.buttonselectorlogin);
        button7.setBackgroundResource(R.drawable.buttonselectorlogin);
        button8.setBackgroundResource(R.drawable.buttonselectorlogin);
        button9.setBackgroundResource(R.drawable.buttonselectorlogin);
        btn_next.setBackgroundResource(R.drawable.buttonselectorlogin);
        btn_s.setBackgroundResource(R.drawable.buttonselectorlogin);
        btn_t.setBackgroundResource(R.drawable.buttonselectorlogin);
    }



    /**
     * Views are looked up here because getView() is set only after onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {


        super.onActivityCreated(savedInstanceState);
        // Listens for the "android.intent.action.MAIN" action; the receiver removes itself after
        // the first one it gets.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MAIN");
        getActivity().registerReceiver(receiveBroadCast, intentFilter);

        // Flags the last session as not ended normally when the
        // "LocalServiceOper.isNormalExit.RECEIVER" action arrives.
        isNormalExitReceiver = new IsNormalExitReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("LocalServiceOper.isNormalExit.RECEIVER");
        getActivity().registerReceiver(isNormalExitReceiver, intentFilter1);

        TextView textView = (TextView) getView().findViewById(R.id.textView66);
        textView.setText(MyResManager.getInstance().version);

        // Downloads start only on a registered terminal; failures inside the thread come back
        // through serviceHandler, while this catch only covers starting it.
        if (isRegist()) {
            try {
                StartSimuDownloadThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EditText shhET = (EditText) getView().findViewById(R.id.editText6);


        Button de_usr = (Button) getView().findViewById(R.id.btn_userdelete);
        de_usr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear buttons do nothing in runMode 2; otherwise they also reset strShow so
                // the next digit starts a fresh value.
                if (MyResManager.getInstance().runMode != 2) {
                    userNameEditText.setText("");
                    strShow = new StringBuffer();
                }
            }
        });

        Button de_pas = (Button) getView().findViewById(R.id.btn_padelete);
        de_pas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyResManager.getInstance().runMode != 2) {
                    strShow = new StringBuffer();
                    passwordEditText.setText("");
                }
            }
        });

        // Consuming every touch keeps the branch field from taking focus or opening a keyboard.
        shhET.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        EditText editText6 = (EditText) getView().findViewById(R.id.editText6);
        // Shows the first branch name when a branch is stored and the branch list is non-empty;
        // with no branch a fixed placeholder name is shown instead.
        if (new CashierFunc(getActivity()).getBranch() != null) {
            List<Branch> list = new CashierFunc(getActivity()).getBranchInfo();
            if (list.size() > 0) {
                editText6.setText(list.get(0).getBranch_name());
            }
        } else {
            editText6.setText("测试门店");
        }
        userNameEditText = (EditText) getView().findViewById(R.id.usercodeET);
        // Returning true stops the field's own touch handling, so focus is requested here; the
        // keypad target becomes this field and the buffer is emptied so typing replaces its text.
        userNameEditText.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touch!", "");
                userNameEditText.requestFocus();
                newEditedIndex = 0;
                strShow = new StringBuffer("");

                return true;
            }
        });
        passwordEditText = (EditText) getView().findViewById(R.id.passwordET);
        // Same as the user-code field, but points the keypad at the password field.
        passwordEditText.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touch!", "");
                passwordEditText.requestFocus();
                newEditedIndex = 1;
                strShow = new StringBuffer("");
                return true;
            }
        });

        // Runs after both fields are bound, because its runMode 2 branch only changes buttons but
        // later handlers rely on the fields existing.
        initKeyBoard();
        btn_login = (Button) getView().findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unless isForChangeWaiter is "1", each login press builds a one-item print list
                // holding the literal "ESC @" text and a LocalPrint for it, and for the one
                // checked model string also registers the printer status receiver, starts and
                // binds the print service, and connects printer id 0.
                if (!MyResManager.getInstance().isForChangeWaiter.equals("1")) {
                    List<PrintData> list = new ArrayList<PrintData>();
                    PrintData printData = new PrintData();

                    String msg = "ESC @";
                    printData.setPrintData(msg);
                    list.add(printData);
                    LocalPrint localPrint = new LocalPrint(getActivity(), list);
                    if ("86v_rgb_printer".equals(MyResManager.getInstance().model)) {
                        Log.e("startService", "startService");

                        registerBroadcast();
                        startService();
                        connection();
                        CashierFunc cashierFunc = new CashierFunc(getActivity());
                        cashierFunc.connectOrDisConnectToDevice(mPrinterId);
                    }
                }
                /** 判断登录是否正常退出 */
                UserLog userLogs = new CashierFunc(getActivity()).getLastUserLog();
                if (isNormalExit == 0) {

                    // Only the user code from the last log may log in while the flag is 0; anyone
                    // else gets a toast naming that code.
                    if (!userLogs.getUser_code().equals(userNameEditText.getText().toString())) {

                        Toast.makeText(getActivity(),
                                "工号:" + userLogs.getUser_code() + "尚未交班，请登录该工号继续操作", Toast.LENGTH_LONG)
                                .show();

                    } else {
                        // On success the user record is loaded by the logged code, which here
                        // equals the typed code; if the lookup returns null, whatever user was set
                        // earlier is kept.
                        if (new CashierFunc(getActivity()).userLogin(userNameEditText.getText().toString(),
                                passwordEditText.getText().toString())) {
                            User user1 = new CashierFunc(getActivity()).getUserInfo(userLogs
                                    .getUser_code());
                            if (user1 != null)
                                user = user1;

                            // Session state in MyResManager must be set before CashMainActivity
                            // starts, since it is shared through that singleton.
                            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 0);
                            MyResManager.getInstance().userId = user.getId();
                            MyResManager.getInstance().userName = user.getUser_name();
                            MyResManager.getInstance().nowUser = user;

                            Intent intent = new Intent(getActivity(), CashMainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            //设置桌台为默认打开状态
                            new CashierFunc(getActivity()).updateIsOpenTable(1);
                            isNormalExit = 1;

                        } else {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您的工号或密码错误");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2750);
                            superActivityToast.setBackground(SuperToast.Background.BLUE);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        }
                    }

                } else {

                    // Normal path: after a good password check, the user is loaded by the typed
                    // code; only a found user opens the rest-money dialog, and the main screen
                    // then opens from its confirm callback.
                    if (new CashierFunc(getActivity()).userLogin(userNameEditText.getText().toString(),
                            passwordEditText.getText().toString())) {
                        User user1 = new CashierFunc(getActivity()).getUserInfo(userNameEditText.getText().toString());
                        if (user1 != null) {
                            user = user1;
                            CashierRestMoneyDialog cashierRestMoneyDialog = CashierRestMoneyDialog.newInstance(0, R.layout.dialog_cashier_restmoney, 0);
                            cashierRestMoneyDialog.setCallback(LoginContentFragment.this);
                            cashierRestMoneyDialog.show(getFragmentManager(), "");
                            isNormalExit = 1;
                        }
                    } else {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您的工号或密码错误");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2750);
                        superActivityToast.setBackground(SuperToast.Background.BLUE);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                }
            }
        });

        // Loaded once here, so the Enter-key check compares against users present when the screen
        // opened.
        final List<User> userList = new CashierFunc(getActivity()).selectAllData();


        // Enter in the user-code field logs in by matching the field text against users' IC codes
        // rather than user codes, with no password check.
        View.OnKeyListener onKey = new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps the matching ACTION_UP from starting a second
                // login.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && ((event.getAction() == KeyEvent.ACTION_DOWN))) {
                    if (!MyResManager.getInstance().isForChangeWaiter.equals("1")) {
                        List<PrintData> list = new ArrayList<PrintData>();
                        PrintData printData = new PrintData();

                        String msg = "ESC @";
                        printData.setPrintData(msg);
                        list.add(printData);
                        LocalPrint localPrint = new LocalPrint(getActivity(), list);
                        if ("86v_rgb_printer".equals(MyResManager.getInstance().model)) {
                            Log.e("startService", "startService");

                            registerBroadcast();
                            startService();
                            connection();
                            CashierFunc cashierFunc = new CashierFunc(getActivity());
                            cashierFunc.connectOrDisConnectToDevice(mPrinterId);
                        }
                    }
                    // While the flag is 0, the typed text must equal the IC code of the user named
                    // in the last log; otherwise a toast names that user's code.
                    if (isNormalExit == 0) {
                        //*** 验证工号 ***/
                        UserLog userLogs = new CashierFunc(getActivity()).getLastUserLog();
                        User lastUser = new CashierFunc(getActivity()).getUserInfo(userLogs.getUser_code());
                        if (lastUser.getIc_code().equals(userNameEditText.getText().toString())) {
                            // Walks the snapshot list; a toast is shown for each entry that does
                            // not match before the matching one is reached, and the match logs in
                            // and returns true.
                            for (int i = 0; i < userList.size(); i++) {

                                if (userNameEditText.getText().toString().equals(userList.get(i).getIc_code())) {
                                    //*** 存储刷卡人员 ***/
                                    User user1 = new CashierFunc(getActivity()).getUserInfoByIcCode(lastUser.getIc_code());
                                    if (user1 != null)
                                        user = user1;

                                    MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 0);
                                    MyResManager.getInstance().userId = user.getId();
                                    MyResManager.getInstance().userName = user.getUser_name();
                                    MyResManager.getInstance().nowUser = user;

                                    Intent intent = new Intent(getActivity(), CashMainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                    //设置桌台为默认打开状态
                                    new CashierFunc(getActivity()).updateIsOpenTable(1);
                                    isNormalExit = 1;
                                    return true;
                                } else {
                                    SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                                    superActivityToast.setText("您的工号或密码错误");
                                    superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                                    superActivityToast.setDuration(2750);
                                    superActivityToast.setBackground(SuperToast.Background.BLUE);
                                    superActivityToast.setTextSize(16);
                                    superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                                    superActivityToast.show();
                                }

                            }
                            // No entry matched, so the Enter event is left unconsumed.
                            return false;

                        } else {
                            Toast.makeText(getActivity(),
                                    "工号:" + userLogs.getUser_code() + "尚未交班，请登录该工号继续操作", Toast.LENGTH_LONG)
                                    .show();
                        }

                    } else {
                        // Normal path: the first IC-code match opens the rest-money dialog, and
                        // the event counts as consumed even if the user lookup returns null.
                        for (int i = 0; i < userList.size(); i++) {

                            if (userNameEditText.getText().toString().equals(userList.get(i).getIc_code())) {
                                //*** 存储刷卡人员 ***/
                                User user1 = new CashierFunc(getActivity()).getUserInfoByIcCode(userNameEditText.getText().toString());
                                if (user1 != null) {
                                    user = user1;
                                    CashierRestMoneyDialog cashierRestMoneyDialog = CashierRestMoneyDialog.newInstance(0, R.layout.dialog_cashier_restmoney, 0);
                                    cashierRestMoneyDialog.setCallback(LoginContentFragment.this);
                                    cashierRestMoneyDialog.show(getFragmentManager(), "");
                                    isNormalExit = 1;
                                }

                                return true;
                            }
                        }
                        return false;
                    }


                }

                return false;
            }
        };

        // Only the user-code field gets the Enter handling; Enter in the password field does
        // nothing here.
        userNameEditText.setOnKeyListener(onKey);


        // 切换练习模式与正常模式
        final Button yanshi = (Button) getView().findViewById(R.id.button_s);


        // Replaces the fragment listener that initKeyBoard set on button_s, since a view keeps one
        // click listener; a later setButtonUnable or setButtonEnable call hands the button back to
        // onClick.
        yanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // runMode 2 cannot be switched from here.
                if (MyResManager.getInstance().runMode == 2) {
                    SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                    superActivityToast.setText("演示模式不可操作");
                    superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                    superActivityToast.setDuration(2750);
                    superActivityToast.setBackground(SuperToast.Background.BLUE);
                    superActivityToast.setTextSize(16);
                    superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                    superActivityToast.show();
                } else {


                    // Toggles 1 to 0 and any other value to 1; for example 0 becomes 1, and the
                    // label then offers the switch back to normal mode.
                    MyResManager.getInstance().runMode = MyResManager.getInstance().runMode == 1 ? 0 : 1;

                    // The label always names the mode the next press would switch to, and the
                    // toast names the mode now active.
                    if (MyResManager.getInstance().runMode == 1) {
                        yanshi.setText("正常\n模式");
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("已切换到练习模式");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2750);
                        superActivityToast.setBackground(SuperToast.Background.BLUE);

                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    } else {
                        yanshi.setText("练习\n模式");
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("已切换到正常模式");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2750);
                        superActivityToast.setBackground(SuperToast.Background.BLUE);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                }


            }
        });

    }

    /**
     * Assumes the progress dialog has already been created.
     */
    void pdDismiss() {
        pd.dismiss();
    }

    /**
     * Dialog callback; the value is kept until the confirm callback writes it into the user log.
     */
    @Override
    public void getRestText(float s) {
        restMoneyAll = s;
    }

    /**
     * Needs user set by a login handler; the log records the current time in milliseconds, exit
     * time 0 and the rest money, and is added after CashMainActivity is started but before this
     * activity finishes.
     */
    @Override
    public void OnClickCashierRestMoneyDialogSure() {
        UserLog userLog = new UserLog();
        userLog.setUser_code(user.getUser_code());
        userLog.setTime_stamp(System.currentTimeMillis());
        userLog.setExit_time(0);
        userLog.setRest_money(restMoneyAll);

        MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 0);
        MyResManager.getInstance().userId = user.getId();
        MyResManager.getInstance().userName = user.getUser_name();
        MyResManager.getInstance().nowUser = user;


        Intent intent = new Intent(getActivity(), CashMainActivity.class);
        startActivity(intent);

        new CashierFunc(getActivity()).addAUserLog(userLog);
        getActivity().finish();
        //设置桌台为默认打开状态
        new CashierFunc(getActivity()).updateIsOpenTable(1);

    }

    /**
     * Part of the dialog callback interface; this fragment supplies no tag.
     */
    @Override
    public String getFragTag() {
        return null;
    }

    /**
     * Resets the buffer and wires all thirteen keypad buttons to onClick; in runMode 2 it also
     * greys them out.
     */
    void initKeyBoard() {
        strShow = new StringBuffer("");

        Button button0 = (Button) getView().findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        Button button1 = (Button) getView().findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        Button button2 = (Button) getView().findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        Button button3 = (Button) getView().findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        Button button4 = (Button) getView().findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        Button button5 = (Button) getView().findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        Button button6 = (Button) getView().findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        Button button7 = (Button) getView().findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        Button button8 = (Button) getView().findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        Button button9 = (Button) getView().findViewById(R.id.button_9);
        button9.setOnClickListener(this);
        Button btn_next =(Button) getView().findViewById(R.id.button_n);
        btn_next.setOnClickListener(this);

        Button btn_s =(Button) getView().findViewById(R.id.button_s);
        btn_s.setOnClickListener(this);

        Button btn_t =(Button) getView().findViewById(R.id.button_t);
        btn_t.setOnClickListener(this);
        if (MyResManager.getInstance().runMode == 2)
        {
            setButtonUnable();
        }
    }

    /**
     * Forwards to the host activity only while attached, since onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // In runMode 2 every keypad click only shows a toast, which is how the greyed buttons are
        // kept inert.
        if (MyResManager.getInstance().runMode == 2) {
            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
            superActivityToast.setText("演示模式操作不可用，请点击登录");
            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
            superActivityToast.setDuration(2750);
            superActivityToast.setBackground(SuperToast.Background.BLUE);
            superActivityToast.setTextSize(16);
            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
            superActivityToast.show();
        } else {
            switch (view.getId()) {
                case R.id.button_7:
                    // Each digit appends to the buffer and rewrites the whole field: pressing 1
                    // then 2 with the password as target leaves strShow and the field both "12".
                    strShow.append(7);
                    changeShowEdit();
                    break;
                case R.id.button_8:
                    strShow.append(8);
                    changeShowEdit();
                    break;
                case R.id.button_9:
                    strShow.append(9);
                    changeShowEdit();
                    break;
                case R.id.button_4:
                    strShow.append(4);
                    changeShowEdit();
                    break;
                case R.id.button_5:
                    strShow.append(5);
                    changeShowEdit();
                    break;
                case R.id.button_6:
                    strShow.append(6);
                    changeShowEdit();
                    break;
                case R.id.button_1:
                    strShow.append(1);
                    changeShowEdit();
                    break;
                case R.id.button_2:
                    strShow.append(2);
                    changeShowEdit();
                    break;
                case R.id.button_3:
                    strShow.append(3);
                    changeShowEdit();
                    break;
                case R.id.button_0:
                    strShow.append(0);
                    changeShowEdit();
                    break;
                case R.id.button_t:
                    // Removes the last digit if there is one; with an empty buffer, for example
                    // right after touching a field, the field is still rewritten and so becomes
                    // empty.
                    if (strShow.length() > 0)
                        strShow.deleteCharAt(strShow.length() - 1);
                    changeShowEdit();
                    break;
                case R.id.button_n:
                    // Switches the target field and empties the buffer; the new field keeps its
                    // text until the next digit replaces it.
                    strShow = new StringBuffer("");
                    if (newEditedIndex == 0) {
                        newEditedIndex = 1;
                        passwordEditText.requestFocus();
                    } else {
                        newEditedIndex = 0;
                        userNameEditText.requestFocus();
                    }
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Writes the whole buffer into the field chosen by newEditedIndex, replacing its previous
     * text.
     */
    private void changeShowEdit() {

        if (newEditedIndex == 0) {

            userNameEditText.setText(strShow);
        } else {

            passwordEditText.setText(strShow);
        }
    }

    /**
     * Downloads the one table at nowPosition; the handler's what-10 branch then either starts the
     * next call or, after the last table, the services, so the tables are fetched one at a time.
     */
    public void StartSimuDownloadThread() {
        Thread t = new Thread() {
            @Override
            public void run() {

                JSONObject json_data;
                String result = null;
                try {
                    // Connection settings come from MyResManager and credentials from the stored
                    // terminal record via cashierFunc, and login is redone on every table request.
                    PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                    PosApi.login(cashierFunc.getPosCode(), cashierFunc.getPassword(), cashierFunc.getTenant(), cashierFunc.getBranch());


                    //调用模拟增量下载服务
                    String requestParam = JsonUtil.changeCheckDateToJsonOne(cashierFunc.tableNames_menu()[nowPosition], "1900-01-01 00:00:00");
                    // Every "null" substring in the response text becomes "0", so JSON nulls read
                    // as 0 by getInt and getDouble; the same happens to "null" appearing inside
                    // string values.
                    result = PosApi.simuDownloadData(requestParam).replace("null", "0");
                    Log.e("菜牌下载数据result", result);
                    try {
                        json_data = new JSONObject(result);
                        Message message = new Message();
                        message.what = 10;
                        message.obj = json_data;
                        serviceHandler.sendMessage(message);

                    } catch (JSONException e1) {
                        Log.e("log_tag0003", "Error JSONObject " + e1.toString());
                    }
                } catch (Exception e) {
                    Log.e("手动下载数据000", "出错");
                    Message message = new Message();
                    message.what = 20;
                    message.obj = e.getMessage();
                    serviceHandler.sendMessage(message);
                }

            }
        };
        t.start();
    }

    /**
     * 启动后台服务
     */
    private void StartNoticeServiceThread() {

        try {
            // The fragment may have been detached by the time a delayed retry runs, so no dialog
            // is shown then.
            if (getActivity() != null) {
                pd = ProgressDialog.show(getActivity(), "初始化", "正在初始化……");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thread t1 = new Thread() {
            @Override
            public void run() {
                try {


                    downloadIntent = new Intent();
                    downloadIntent.setAction("com.obberia.ftrendpos.DOWNLOAD_ACTION");
                    // Setting the package makes these action intents explicit to this app, which
                    // Android 5.0 and later require for startService.
                    downloadIntent.setPackage("com.obberia.ftrendpos");
                    Log.i("开启下载数据服务", "com.obberia.ftrendpos");
                    getActivity().startService(downloadIntent);

                    uploadIntent = new Intent();
                    uploadIntent.setAction("com.obberia.ftrendpos.UPLOAD_ACTION");
                    uploadIntent.setPackage("com.obberia.ftrendpos");
                    Log.i("开启上传数据服务", "com.obberia.ftrendpos");
                    getActivity().startService(uploadIntent);

                    noticeIntent = new Intent();
                    noticeIntent.setAction("com.obberia.ftrendpos.NOTICE_ACTION");
                    noticeIntent.setPackage("com.obberia.ftrendpos");
                    Log.i("开启消息服务", "com.obberia.ftrendpos");
                    getActivity().startService(noticeIntent);

                    // The three intent strings are joined with commas, which the what-1 branch
                    // splits again.
                    Message message = new Message();
                    message.what = 1;
                    String messageIntent = downloadIntent.toString() + "," + uploadIntent.toString() + "," + noticeIntent.toString();
                    message.obj = messageIntent;


                    serviceHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any failure, including getActivity() returning null in the thread, posts
                    // code 0 so the handler retries after ten seconds.
                    Message message = new Message();
                    message.what = 0;
                    serviceHandler.sendMessage(message);
                }
            }
        };
        t1.start();

    }

    /**
     * 判断是否注册
     */

    public boolean isRegist() {
        // Treats the terminal as registered when a stored record exists and its unique code and
        // password are non-null.
        posDB = new PosDB(getActivity());
        Pos poses = posDB.selectAllData();
        Boolean aBoolean = false;
        if (poses != null) {
            if (poses.unique_code != null && poses.pos_password != null && String.valueOf(poses.branch_id) != null
                    && String.valueOf(poses.tenant_code) != null) {
                aBoolean = true;
            }
        }
        return aBoolean;

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity and potentially other fragments contained in that activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog so it is not left attached to a paused activity.
        if (pd != null) {
            pd.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        // All cleanup shares one try block, so an exception from any step skips the steps after
        // it; unregistering a receiver that is not registered throws IllegalArgumentException.
        try {
            getActivity().unregisterReceiver(receiveBroadCast);
            getActivity().unregisterReceiver(isNormalExitReceiver);
            getActivity().unregisterReceiver(PrinterStatusBroadcastReceiver);
            getActivity().unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();


    }

    /**
     * Publishes the bound print-service interface in the shared MyResManager and clears it when
     * the service disconnects.
     */
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("ServiceConnection", "onServiceDisconnected()");
            MyResManager.getInstance().gpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ServiceConnection", "onServiceConnected()");
            // asInterface wraps the raw binder in the AIDL-generated proxy that other code calls
            // through MyResManager.
            MyResManager.getInstance().gpService = GpService.Stub.asInterface(service);
            if (MyResManager.getInstance().gpService == null) {
                Log.e("gpService", "null0000");
            }
        }
    }

    /**
     * One-shot receiver: in runMode 2 it greys out and disables both fields, fills them with fixed
     * strings and dims the branch field; in every mode it then refreshes the branch name and
     * unregisters itself.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyResManager.getInstance().runMode == 2) {
                setButtonUnable();
                userNameEditText.setAlpha(0.5f);
                passwordEditText.setAlpha(0.5f);
                userNameEditText.setText("9e20u39023qjdk0o9iwj2930");
                passwordEditText.setText("92ri0yt58nvc6598261netop");
                userNameEditText.setEnabled(false);
                passwordEditText.setEnabled(false);
                EditText editText6 = (EditText) getView().findViewById(R.id.editText6);
                editText6.setAlpha(0.5f);
            }
            // Shows the first branch name only when the list is non-empty.
            if (new CashierFunc(getActivity()).getBranchInfo() != null) {
                List<Branch> list = new CashierFunc(getActivity()).getBranchInfo();
                EditText editText6 = (EditText) getView().findViewById(R.id.editText6);
                if (list.size() > 0) {
                    editText6.setText(list.get(0).getBranch_name());
                }
            }


            // Unregistering and nulling the field keeps this receiver from running a second time.
            if (receiveBroadCast != null)
                getActivity().unregisterReceiver(receiveBroadCast);
            receiveBroadCast = null;
        }

    }

    /**
     * Sets the flag both login handlers check, which restricts the next login to the user named in
     * the last user log.
     */
    public class IsNormalExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isNormalExit = 0;
        }
    }

    /**
     * Runs on each login attempt made with the checked model string, adding the status receiver
     * for ACTION_CONNECT_STATUS.
     */
    private void registerBroadcast() {
        Log.e(DEBUG_TAG, "registerBroadcast");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONNECT_STATUS);
        getActivity().registerReceiver(PrinterStatusBroadcastReceiver, filter);
    }

    /**
     * Reads the status and printer id extras, both defaulting to 0, and only logs the status; it
     * changes no fragment state.
     */
    private BroadcastReceiver PrinterStatusBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_CONNECT_STATUS.equals(action)) {
                int type = intent.getIntExtra(CONNECT_STATUS, 0);
                int id = intent.getIntExtra("printer.id", 0);
                Log.e(DEBUG_TAG, "CONNECT status" + type);
            }
        }
    };


}
