package com.obberia.ftrendpos.Fragment;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jaltevex.wtandroidjar.ComIO;
import cn.jaltevex.wtandroidjar.Drw;
import cn.jaltevex.wtandroidjar.DspPos;

import com.obberia.ftrendpos.Adapt.CCashierShowKindTableAdapter;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputGoodsDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierConfirmPriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMainYouhuiDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberPayQRCodeDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.CashierWeightGoodsDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.RetreatFoodDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.NetPaymentOper;
import com.obberia.ftrendpos.Entity.Package;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.gprinter.command.EscCommand;
import com.gprinter.io.CustomerDisplay;
import com.posin.device.CashDrawer;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main cashier content screen. It shows goods, big-kind and small-kind grids and a search field,
 * and it receives the results of the cashier dialogs through the callback interfaces listed here.
 * It also handles the result messages of the online payment dialog in applyHandler.
 */
public class CashContentHJFragment extends ListFragment implements
		CashierSubCountDialog.OnClickCashierSubCountDialog,
		CashierGiveDialog.OnClickCashierGiveDialog,
		CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
		SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
		GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog,
		DataSyncHelper.OnFinishDataSync,
		GiveAuthDialog.OnClickGiveAuthDialog,
		CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
		TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
		MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
		View.OnTouchListener,
		CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
		RetreatFoodDialog.OnClickRetreatFoodDialog,
		CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

    private GridView contentItemGridView = null;
    private List<Goods> allGDList;

    private CCashierShowKindTableAdapter gSKAdapter;
    private CCashierShowKindTableAdapter gBKAdapter;
    private List<GoodsKind> gBKList;
    private List<Goods> gDList;
    private List<Goods> showGoodsList;
    private List<CashierShowKind> showBigKindList;
    private List<CashierShowKind> showSmallKindList;
    private GridView bigKindGridView;
    private GridView smallKindGridView;
    private CashierFunc cashierFunc;
    private int bGridNowPage;

    private ViewGroup myVG;
    private View myView;
    CashierBarCodeInputDialog cashierBarCodeInputDialog;
    ReceiveBroadCast receiveBroadCast;
    DspPos dsp;
    Drw drw;
    BranchTable branchTable;
    String table_code;
    int table_num;
    int is_first_order;
    CashDrawer mCashDrawer;
    private EditText findgoods;
    String luodan_sale_code;
    // Amounts already applied to a reloaded saved order (is_first_order 2 or 3). They stay 0 for a
    // new order because float fields start at 0.
    float have_free_price,have_discount_price,have_mainYouhui_price,have_trunc_price,have_change_price,have_maindiscount_price;
    private int have_mainDiscount;
    private CustomerDisplay customerPort;
    EscCommand QBossEscCommand;
    // Press time and position from the last ACTION_DOWN on the goods grid. The grid's touch
    // listener uses them to tell a tap from a move.
    long currentMS;
    float DownX;
    float DownY;
    private AllDateReceiver allDateReceiver;
    private GoodKindReceiver goodKindReceiver;
    private SaleDateReceiver saleDateReceiver;
    private int mainDiscount;
    DataSyncHelper dataSyncHelper;
    NetPaymentOper netPaymentOper;
    // Receives online payment results on the UI thread. msg.what selects the case: -100 timeout,
    // -200 failed result query, 0 network error, 1 payment reply, 2 ALIPAY query reply, 4 and 5 WX
    // query replies, 7 failure text. 3 and 6 have no visible effect.
    Handler applyHandler;
    TextView zfb_string;
    EditText zfb_code;//输入框
    AlertDialog zfbAlert;
    String result;

    /**
     * 商品分类数据变化时刷新大类和小类表格
     */
    class GoodKindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupGridView(bigKindGridView);
            setupGridView(smallKindGridView);
        }
    }

    // Builds the screen. The layout depends on appMode. Outside mode 1 the fragment must carry
    // "table_code" and "table_num" arguments, and when checkWay is 1 it must also carry
    // "is_first_order" (and "sale_code" for 2 and 3). Without them getArguments() is null and
    // creation fails.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //获取活动对象
        cashierFunc = new CashierFunc(getActivity());
        /*
        活动主界面
         */
        View view;
        // Mode 1 uses the retail layout with a keyboard button for manual code entry. Every other
        // mode uses the table layout bound to the table from the arguments.
        if (MyResManager.getInstance().appMode == 1)
        {
            view = inflater.inflate(R.layout.cashmaincontent_ls, container, false);
            Button keybutton = (Button) view.findViewById(R.id.keybutton);
            keybutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cashierBarCodeInputDialog must already exist when the button is pressed. It
                    // is not created in this listener.
                    cashierBarCodeInputDialog.setCallback(CashContentHJFragment.this);
                    cashierBarCodeInputDialog.show(getFragmentManager(), "CashierChangePriceDialog");
                    cashierBarCodeInputDialog.setShowState(true);
                }
            });
            findgoods = (EditText) view.findViewById(R.id.hjls_searchgoods);
        }
        else
        {
            view = inflater.inflate(R.layout.cashmaincontent_table, container, false);
            // These reads need fragment arguments. The table layout cannot be opened without them.
            table_code = getArguments().getString("table_code");
            table_num = getArguments().getInt("table_num");
            branchTable = cashierFunc.getBranchTableByCode(table_code);
            findgoods = (EditText) view.findViewById(R.id.hj_searchgoods);
        }
        myView = view;
        // Enter on the search field looks up the typed text once. Only ACTION_DOWN reacts, so the
        // matching ACTION_UP does not start a second lookup.
        View.OnKeyListener onKey = new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("in3103","in" + event.getKeyCode() + "***" + event.getAction());
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER  && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.e("in3104","in");
                    if (findgoods != null){
                        Log.e("in3105","in");
                        Toast.makeText(getActivity(),""+findgoods.getText().toString(),Toast.LENGTH_SHORT).show();
                        // The field is cleared after the lookup, so the next entry starts empty,
                        // and focus is kept on it for the next code.
                        findGoods(findgoods.getText().toString());
                        findgoods.setText("");
                        findgoods.requestFocus();
                    }
                    // Returning true consumes the Enter so it does not move focus or reach the
                    // field as input.
                    return true;
                }
                else
                {
                    if (findgoods != null)
                    {
                        findgoods.requestFocus();
                    }
                    // Other keys are not consumed. Focus is pulled back to the search field so
                    // typed input keeps landing there.
                    return false;
                }
            }
        };
        findgoods.setOnKeyListener(onKey);
        findgoods.requestFocus();
        // Keeps the search field focused. Focus is taken back only when MyResManager.getFocus is
        // 0; any other value lets another view keep it.
        findgoods.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                {
                    if(0 == MyResManager.getInstance().getFocus){
                        // The request is posted with a 500 ms delay rather than made inside the
                        // focus callback, so the focus change in progress finishes first.
                        findgoods.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findgoods.requestFocus();
                            }
                        }, 500);
                    }
                }
            }
        });
        myVG = container;
        // Full goods list loaded with the "AllGoods" key through a separate CashierFunc instance.
        allGDList = new CashierFunc(getActivity()).getShowGoodsByBigKind("AllGoods");//获取所有商品
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CashMain");//自定义接收的广播
        // The receiver is registered on the activity, not the view, so it stays registered until
        // it is unregistered on the activity.
        getActivity().registerReceiver(receiveBroadCast, filter);//注册接收广播

        dataSyncHelper = new DataSyncHelper(getActivity(),this);//数据同步

        // Customer display and drawer drivers are set up only on models whose name contains "win"
        // or "WTA902". Port and baud rate come from the activity preferences with the given
        // fallbacks.
        try {
            if(MyResManager.getInstance().model.contains("win") || MyResManager.getInstance().model.contains("WTA902") ){
                SharedPreferences mSharedPreferences = getActivity()
                        .getPreferences(Context.MODE_PRIVATE);
                String devicePath = mSharedPreferences.getString(
                        "devicePath", "/dev/ttySAC3");
                // Baudrate.valueOf throws IllegalArgumentException for a stored name that is not a
                // constant. The catch below handles that too, leaving the driver fields unset.
                ComIO.Baudrate baudrate = ComIO.Baudrate
                        .valueOf(mSharedPreferences.getString(
                                "baudrate", "BAUD_9600"));
                dsp = new DspPos(devicePath, baudrate);
                devicePath = mSharedPreferences.getString("devicePath",
                        "/dev/ttySAC1");
                baudrate = ComIO.Baudrate.valueOf(mSharedPreferences
                        .getString("baudrate", "BAUD_38400"));
                drw = new Drw(devicePath, baudrate);
                // Published through MyResManager so other screens reach the same drawer driver.
                MyResManager.getInstance().drw = drw;
            }

        } catch (Exception e1) {
            // Driver loading failure is only logged and the screen still opens. dsp and drw may
            // then be null.
            e1.printStackTrace();
            try{
                LogHandler.getInstance().saveLogInfo2File("英泰驱动加载失败," + e1.getMessage());
            }catch (Exception e){e.printStackTrace();}
        }
        //连接钱箱
        try{
            // Throwable is caught, not Exception, so Errors such as a missing native library are
            // also only logged. mCashDrawer then stays null.
            mCashDrawer = CashDrawer.newInstance();
        }catch (Throwable e){
            try{
                LogHandler.getInstance().saveLogInfo2File("钱箱连接失败:" + e.getMessage());
            }catch (Exception e2){e2.printStackTrace();}
        }
        // Customer display and ESC command builder exist only on these two models. customerPort
        // and QBossEscCommand stay null elsewhere.
        if(MyResManager.getInstance().model.equals("86v_rgb_printer")
                || "QBOSSI_printer".equals(MyResManager.getInstance().model)){
            try{
                customerPort = CustomerDisplay.getInstance(getActivity());
                customerPort.openPort();
                QBossEscCommand = new EscCommand();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * 初始化控件
         */
        initLayout();
        /**
         * 初始化参数
         */
        initProperty();
        /**
         * 初始化dialog
         */
        initDialog();
        /*
        设置表格界面
         */
        contentItemGridView = (GridView) view.findViewById(R.id.cashiercontentgridview);
        setupGridView(contentItemGridView);
        // A move reported within 150 ms of the press is rewritten as ACTION_DOWN, so slight finger
        // drift right after touching still counts as a press. Returning false lets the GridView
        // handle every event itself.
        contentItemGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        DownX = motionEvent.getX();
                        DownY = motionEvent.getY();
                        currentMS=System.currentTimeMillis();//记录系统时间
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float moveX = motionEvent.getX() - DownX;
                        float moveY = motionEvent.getY() - DownY;
                        long currentTime= System.currentTimeMillis() - currentMS;
                        // 按下后很快的移动仍当作按下处理
                        if(currentTime<150){
                            motionEvent.setAction(MotionEvent.ACTION_DOWN);
                        }
                        break;
                    }
                }
                return false;
            }
        });
        // Goods with goods_code "0" are packages placed in the grid by the package cell of the
        // big-kind grid. Anything else is a single goods item.
        contentItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (showGoodsList.get(position).getGoods_code().equals("0"))
                {
                    List<Package> packageAllList = new ArrayList<>();
                    List<Package> packageList = new ArrayList<>();
                    // With an active dish menu that has enabled entries, only packages listed in
                    // that menu are kept, and their prices come from the menu. Without a menu, or
                    // when the menu has no enabled entries, all packages are used with their own
                    // prices.
                    if (MyResManager.getInstance().dishMenu != null){
                        if (cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size()!=0) {
                            packageAllList = cashierFunc.getAllPackage();// 获取所有套餐
                            List<MenuGoods> list = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
                            // The first menu entry whose goods code matches the package code sets
                            // the prices. For example, salePrice 30 and vipPrice 25 give
                            // total_price 30 and sale_price and takeout_price 25.
                            for (int t = 0; t < packageAllList.size(); t++) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getGoodsCode().equals(packageAllList.get(t).getPackage_code())) {
                                        packageAllList.get(t).setSale_price(list.get(j).getVipPrice());// 获取套餐商品明细
                                        packageAllList.get(t).setTotal_price(list.get(j).getSalePrice());// 获取套餐商品明细
                                        packageAllList.get(t).setTakeout_price(list.get(j).getVipPrice());// 获取套餐商品明细
                                        packageList.add(packageAllList.get(t));
                                        break;
                                    }
                                }
                            }
                        }else{
                            packageList = cashierFunc.getAllPackage();// 获取所有套餐
                        }
                    }else{
                        packageList = cashierFunc.getAllPackage();// 获取所有套餐
                    }

                    // packageList is indexed with the goods-grid position, so it must list
                    // packages in the same order as showGoodsList. A non-zero package_status means
                    // not for sale; both buttons only close the notice.
                    if (packageList.get(position).getPackage_status() != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("提示");
                        builder.setMessage("该菜品已被设定为不可售");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        builder.show();
                        try {
                            LogHandler.getInstance().saveLogInfo2File("点选了一个不可售商品:" + packageList.get(position).getPackage_name());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Opens the package detail dialog for the chosen package. The result comes
                        // back through the PackageDetailDialogListener callback.
                        LogHandler.getInstance().saveLogInfo2File("点选了一个套餐:" + packageList.get(position).getPackage_name());
                        PackageDetailDialog dlg
                                = PackageDetailDialog.newInstance(packageList.get(position).getPackage_name(), R.layout.dialog_cashier_packagedetail);
                        dlg.setCashierChoosePackage(packageList.get(position));
                        dlg.setCallBack(CashContentHJFragment.this);
                        dlg.show(getFragmentManager(), "PackageDetailDialog");
                    }
                } else {
                    //点选了某个商品
                    if (showGoodsList.get(position).getGoods_status() != 0)
                    {//该商品不可售
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("提示");
                        builder.setMessage("该菜品已被设定为不可售");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        builder.show();
                        try {
                            LogHandler.getInstance().saveLogInfo2File("点选了一个不可售商品:" + showGoodsList.get(position).getGoods_name());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (showGoodsList.get(position).getTo_weigh() == 1) {
                        try {
                            try {
                                LogHandler.getInstance().saveLogInfo2File(showGoodsList.get(position).getGoods_name() + "是一个称重商品，开启称重商品dialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CashierWeightGoodsDialog dialog = CashierWeightGoodsDialog.newInstance(0, R.layout.dialog_cashier_weightgoods, 0, showGoodsList.get(position));
                            dialog.setCallback(CashContentHJFragment.this);
                            dialog.show(getFragmentManager(), "");
                        } catch (Exception e) {
                            LogHandler.getInstance().saveLogInfo2File("error:cash01");
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            // A failure while adding the item is written to the crash file and
                            // shown to the cashier as code aagi01, and the screen keeps running.
                            addAGoodsItem(showGoodsList.get(position));
                        } catch (Exception e) {
                            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                            showError("code:aagi01");
                            e.printStackTrace();
                        }
                    }


                }
            }
        });
        /*
        设置大类界面
         */

        bigKindGridView = (GridView) view.findViewById(R.id.cashierbigkindgridview);
        setupGridView(bigKindGridView);
        bigKindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = showBigKindList.get(position).getCode();
                // The big-kind grid has one extra cell after the gBKList kinds, at position
                // gBKList.size(), for packages. Each package becomes a Goods with goods_code "0",
                // which the goods-grid click uses to open the package dialog.
                if (position == gBKList.size()) {
                    List<Package> packages = cashierFunc.getAllPackage();// 获取所有套餐
                    List<Goods> gs = new ArrayList<Goods>();
                    for (int i = 0; i < packages.size(); i++) {
                        Goods g = new Goods();
                        g.setBar_code(packages.get(i).getPackage_code());
                        g.setId(packages.get(i).getId());
                        g.setIsDiscount(packages.get(i).getIsDsc());
                        g.setGoods_code("0");
                        g.setBar_code(packages.get(i).getPackage_code());
                        g.setGoods_status(packages.get(i).getPackage_status());
                        g.setGoods_name(packages.get(i).getPackage_name());
                        // Price mapping used by the goods grid: package total_price shows as
                        // sale_price, package sale_price as mem_price, and takeout_price as
                        // mem_price2.
                        g.setSale_price(packages.get(i).getTotal_price());//获取套餐商品明细
                        g.setMem_price(packages.get(i).getSale_price());//获取套餐商品明细
                        g.setMem_price2(packages.get(i).getTakeout_price());//获取套餐商品明细

                        gs.add(g);
                    }
                    gDList = gs;
                    changeSmallKindGridViewPage(code);
                    gBKAdapter.setChoose(position);
                    // Setting the adapter again redraws the grid so the new chosen cell is
                    // highlighted.
                    bigKindGridView.setAdapter(gBKAdapter);
                    changeGoodsGridViewPage();
                } else {
                    // A normal kind resets the goods page to 0 and loads the small kinds of this
                    // kind's id.
                    bGridNowPage = 0;
                    int cat_id = showBigKindList.get(position).getId();
                    String cat_code = "" + cat_id;
                    changeSmallKindGridViewPage(cat_code);
                    gBKAdapter.setChoose(position);
                    bigKindGridView.setAdapter(gBKAdapter);
                    gDList = getGoodsByKindCode(cat_id);
                    // When the big kind has no goods of its own, the goods of its first small kind
                    // are shown instead, so the grid is not left empty while small kinds exist.
                    if (gDList.size() == 0 && showSmallKindList.size() > 0) {
                        gDList = getGoodsByKindCode(showSmallKindList.get(0).getId());
                    }
                    changeGoodsGridViewPage();
                }

            }
        });

        smallKindGridView = (GridView) view.findViewById(R.id.cashiersmallkindgridview);
        smallKindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String kindCode = "" + showSmallKindList.get(position).getId();
                gDList = getGoodsByKindCode(showSmallKindList.get(position).getId());
                gSKAdapter.setChoose(position);
                // The adapter is set again so the chosen small kind is redrawn as selected.
                smallKindGridView.setAdapter(gSKAdapter);
                changeGoodsGridViewPage();
            }
        });
        setupGridView(smallKindGridView);


        // Initial selection is the first big kind, with the same fallback to its first small kind.
        // With no kinds the goods grid keeps what setupGridView gave it.
        if (this.showBigKindList.size() > 0) {
            String kindCode = "" + this.showBigKindList.get(0).getId();
            gDList = getGoodsByKindCode(showBigKindList.get(0).getId());
            if (gDList.size() == 0 && this.showSmallKindList.size() > 0) {
                gDList = getGoodsByKindCode(showSmallKindList.get(0).getId());
            }
            changeGoodsGridViewPage();
        }


        //接收数据变化监听
        goodKindReceiver = new GoodKindReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LocalServiceOper.GoodsKind.RECEIVER");
        getActivity().registerReceiver(goodKindReceiver, intentFilter);

        saleDateReceiver = new SaleDateReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("LocalServiceOper.SaleDate.RECEIVER");
        getActivity().registerReceiver(saleDateReceiver, intentFilter2);

        allDateReceiver = new AllDateReceiver();
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("LocalServiceOper.AllUpdateDate.RECEIVER");
        Log.i("AllDate.RECEIVER", "注册");
        getActivity().registerReceiver(allDateReceiver,intentFilter3);

        // Created on the thread running onCreateView, the UI thread. Payment results posted from
        // other threads are therefore handled where the dialog views can be changed.
        applyHandler = new Handler(){
            public void handleMessage(Message msg){
                // Timeout. Text carried in msg.obj is appended unless it is null or the string
                // "null". netPaymentOper is cleared afterwards, so a later -200 shows the
                // network-problem text instead of retrying.
                if(msg.what == -100){
                    zfb_string.setText("付款失败,请点击查询查询支付结果");
                    final UIAlertView builder = UIAlertView.newInstance();
                    String msgs = "支付超时，请重试";
                    if(msg.obj != null && !msg.obj.equals("null")){
                        msgs = msgs + msg.obj;
                    }
                    builder.setContent("提示",msgs,"查询支付结果","取消");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                applyLDCheck();
                                                builder.onStop();
                                            }
                                        },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            });
                    builder.show(getFragmentManager(), "");

                    netPaymentOper = null;
                    zfb_code.setText("");
                    setZfbAlertNoExit(true);
                }
                if(msg.what == -200){
                    if(netPaymentOper != null){
                        // Automatic re-queries run while retryCount is below 5, so at most 5 in a
                        // row. After that the cashier is asked, and choosing "查询" resets the count
                        // to 0 for another 5.
                        if(netPaymentOper.getRetryCount()<5){
                            netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                            if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.ALIPAY){
                                applyCheckZFB(netPaymentOper.getCode());
                            }else if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.LD){
                                Log.i("applyLDCheck","applyLDCheck");
                                applyLDCheck();
                            }else if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.WX){
                                applyCheckWX(netPaymentOper.getCode());
                            }
                        }else{
                            zfb_string.setText("正在查询...");
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示","查询支付结果失败,是否继续查询","查询","取消");
                            builder.setCancelable(false);
                            builder.setListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        zfb_string.setText("正在查询...");
                                                        netPaymentOper.setRetryCount(0);
                                                        if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.ALIPAY){
                                                            applyCheckZFB(netPaymentOper.getCode());
                                                        }else if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.LD){
                                                            Log.i("applyLDCheck","applyLDCheck");
                                                            applyLDCheck();
                                                        }else if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.WX){
                                                            applyCheckWX(netPaymentOper.getCode());
                                                        }
                                                        builder.onStop();
                                                    }
                                                },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.onStop();
                                        }
                                    });
                            builder.show(getFragmentManager(), "");
                            setZfbAlertNoExit(true);
                        }
                    }else {
                        zfb_string.setText("付款失败,您的网络可能有问题,建议使用本地支付方式支付");
                        zfb_code.setText("");
                        setZfbAlertNoExit(true);
                    }
                }
                // Network error. The text and input are reset only if the payment dialog views
                // exist, and the notice is shown either way.
                if (msg.what == 0){
                    if(null != zfb_string){
                        zfb_string.setText("当前网络异常,请稍后再试");
                        setZfbAlertNoExit(true);
                    }
                    if(null != zfb_code){
                        zfb_code.setText("");
                        setZfbAlertNoExit(true);
                    }
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示","网络错误","确定","取消");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setZfbAlertNoExit(true);
                                                builder.onStop();
                                            }
                                        },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            });
                    builder.show(getFragmentManager(), "");
                } else if (msg.what == 1) {
                    // Reply to a payment request. On SUCCESS, "data" is first parsed as JSON. An
                    // empty trade_state or TRADE_SUCCESS counts as paid; any other state is shown
                    // as a failure.
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        String result_code = obj.getString("data");
                        if("SUCCESS".equals(result)){
                            try{
                                JSONObject trade_status_obj = new JSONObject(result_code);
                                String trade_state = trade_status_obj.optString("trade_state","");
                                if(trade_state == null || trade_state.equals("")){
                                    // The payment is recorded before the input is cleared and the
                                    // dialog dismissed.
                                    addPaymentOrCash();
                                    zfb_code.setText("");
                                    zfbAlert.dismiss();
                                    setZfbAlertNoExit(true);
                                }else if(trade_state.equals("TRADE_SUCCESS")){
                                    setZfbAlertNoExit(true);
                                    addPaymentOrCash();
                                    zfb_code.setText("");
                                    zfbAlert.dismiss();
                                }else{
                                    zfb_string.setText("支付失败:"+trade_state+",请重新支付");
                                    setZfbAlertNoExit(true);
                                }
                            }catch (Exception e) {
                                // When "data" is not JSON, it is read as a plain status word.
                                // ORDER_SUCCESS_PAY_INPROCESS starts a result query with the
                                // current bill code instead of ending the payment.
                                if("ORDER_FAIL".equals(result_code)){
                                    zfb_string.setText("下单失败(1)");
                                    setZfbAlertNoExit(true);
                                }else if("ORDER_SUCCESS_PAY_SUCCESS".equals(result_code)){
                                    addPaymentOrCash();
                                    zfb_code.setText("");
                                    zfbAlert.dismiss();
                                    setZfbAlertNoExit(true);
                                }else if("ORDER_SUCCESS_PAY_FAIL".equals(result_code)){
                                    zfb_string.setText("下单成功支付失败(2)");
                                    setZfbAlertNoExit(true);
                                }else if("ORDER_SUCCESS_PAY_INPROCESS".equals(result_code)){
                                    zfb_string.setText("下单成功支付处理中");
                                    applyCheckZFB(MyResManager.getInstance().theCashingMessage.billCode);
                                }else if("UNKNOWN".equals(result_code)){
                                    zfb_string.setText("处理结果未知");
                                    setZfbAlertNoExit(true);
                                }
                            }
                        }else if("FAILURE".equals(result)){
                            // A message equal to the string "null" is shown as empty text. The
                            // error text chooses the notice: balance or bank failures only inform,
                            // anything else offers a result query.
                            String msgs = obj.getString("message");
                            zfb_code.setText("");
                            if(msgs == null || msgs.equals("null")){
                                msgs = "";
                            }
                            zfb_string.setText("支付失败，请顾客刷新付款码后重新收款。" + msgs + obj.optString("error"));
                            if(!zfb_code.isFocused()){
                                zfb_code.requestFocus();
                            }
                            if(obj.optString("error","").contains("余额不足")){
                                UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示","银行卡余额不足,请重试","确定","取消");
                                builder.setCancelable(false);
                                builder.setListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            builder.onStop();
                                                        }
                                                    },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                builder.onStop();
                                            }
                                        });
                                builder.show(getFragmentManager(), "");
                                setZfbAlertNoExit(true);
                            }else if(obj.optString("error","").contains("银行返回失败")){
                                UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示","银行返回失败,请重试","确定","取消");
                                builder.setCancelable(false);
                                builder.setListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            builder.onStop();
                                                        }
                                                    },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                builder.onStop();
                                            }
                                        });
                                builder.show(getFragmentManager(), "");
                                setZfbAlertNoExit(true);
                            }else{
                                UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示","支付结果未取得"+obj.optString("error")+",请点击查询支付结果","查询支付结果","取消");
                                builder.setCancelable(false);
                                builder.setListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            zfb_string.setText("正在查询结果,请等待,请不要关闭本窗口");
                                                            if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.ALIPAY){
                                                                applyCheckZFB(netPaymentOper.getCode());
                                                            }else if(netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.LD){
                                                                Log.i("applyLDCheck","applyLDCheck");
                                                                applyLDCheck();
                                                            }
                                                            builder.onStop();
                                                        }
                                                    },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                builder.onStop();
                                            }
                                        });
                                builder.show(getFragmentManager(), "");
                                setZfbAlertNoExit(true);
                            }
                        }
                    } catch (JSONException e) {
                        setZfbAlertNoExit(true);
                        e.printStackTrace();
                    }
                } else if (msg.what == 2) {
                    // Reply to an ALIPAY result query. WAIT_BUYER_PAY re-queries under the same
                    // 5-retry limit. TRADE_SUCCESS and TRADE_FINISHED record the payment. Other
                    // states change nothing.
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        if("SUCCESS".equals(result)){
                            JSONObject obj_1 = new JSONObject(obj.getString("data"));
                            if(obj_1 != null){
                                JSONObject obj_2 = obj_1.getJSONObject("alipay_trade_query_response");
                                if(obj_2 != null){
                                    String trade_status = obj_2.getString("trade_status");
                                    if(trade_status != null){
                                        if("WAIT_BUYER_PAY".equals(trade_status)){
                                            if(netPaymentOper == null || netPaymentOper.getRetryCount()>=5){
                                                final UIAlertView builder = UIAlertView.newInstance();
                                                builder.setContent("提示","查询支付结果失败,是否继续查询","查询","取消");
                                                builder.setCancelable(false);
                                                builder.setListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            zfb_string.setText("正在查询...");
                                                                            netPaymentOper.setRetryCount(0);
                                                                            applyCheckZFB(netPaymentOper.getCode());
                                                                            builder.onStop();
                                                                        }
                                                                    },
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                builder.onStop();
                                                            }
                                                        });
                                                builder.show(getFragmentManager(), "");
                                                zfb_code.setText("");
                                                setZfbAlertNoExit(true);
                                            }else{
                                                netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                                applyCheckZFB(netPaymentOper == null?MyResManager.getInstance().theCashingMessage.billCode:netPaymentOper.getCode());
                                            }
                                        }else if("TRADE_SUCCESS".equals(trade_status) || "TRADE_FINISHED".equals(trade_status)){
                                            addPaymentOrCash();
                                            zfb_code.setText("");
                                            zfbAlert.dismiss();
                                            setZfbAlertNoExit(true);
                                        }
                                    }else{
                                        if(netPaymentOper==null || netPaymentOper.getRetryCount()>=5){
                                            ContextUtil.showUIAlertNormal("支付宝支付结果为空(3),请重新支付",getActivity());
                                            zfb_code.setText("");
                                            setZfbAlertNoExit(true);
                                        }else{
                                            netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                            applyCheckZFB(netPaymentOper == null?MyResManager.getInstance().theCashingMessage.billCode:netPaymentOper.getCode());
                                        }
                                    }

                                }else{
                                    if(netPaymentOper==null || netPaymentOper.getRetryCount()>=5){
                                        ContextUtil.showUIAlertNormal("支付宝支付结果为空(2),请重新支付",getActivity());
                                        zfb_code.setText("");
                                        setZfbAlertNoExit(true);
                                    }else{
                                        netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                        applyCheckZFB(netPaymentOper == null?MyResManager.getInstance().theCashingMessage.billCode:netPaymentOper.getCode());
                                    }
                                }
                            }else{
                                if(netPaymentOper==null || netPaymentOper.getRetryCount()>=5){
                                    ContextUtil.showUIAlertNormal("支付宝支付结果为空(1)",getActivity());
                                    zfb_code.setText("");
                                    setZfbAlertNoExit(true);
                                }else{
                                    netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                    applyCheckZFB(netPaymentOper == null?MyResManager.getInstance().theCashingMessage.billCode:netPaymentOper.getCode());
                                }
                            }
                        }else if("FAILURE".equals(result)){
                            String msgs = obj.getString("error");
                            zfb_code.setText("");
                            if(!zfb_code.isFocused()){
                                zfb_code.requestFocus();
                            }
                            zfb_string.setText("支付失败，请顾客刷新付款码后重新收款。" + msgs );
                            setZfbAlertNoExit(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 3) {
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        if("SUCCESS".equals(result)){
                        }else if("FAILURE".equals(result)){
                            String msgs = obj.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 4) {
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        Log.i("ldld",""+ obj.toString());
                        if("SUCCESS".equals(result)){

                            // A SUCCESS reply whose data is the string "null" counts as paid with
                            // no further check.
                            if(obj.getString("data").equals("null")){
                                Log.i("ldld","1");
                                addPaymentOrCash();
                                setZfbAlertNoExit(true);
                                zfb_code.setText("");
                                zfbAlert.dismiss();
                            }else{
                                Log.i("ldld","2");
                                JSONObject data = obj.getJSONObject("data");
                                // USERPAYING means the customer has not finished paying yet, so
                                // the query is repeated. REVOKED and any state other than SUCCESS
                                // end with the failure reason from trade_state_desc.
                                if(data.getString("result_code").equals("SUCCESS")&&data.getString("trade_state").contains("USERPAYING")){
                                    setZfbAlertNoExit(true);
                                    netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                    applyCheckWX(netPaymentOper == null?"":netPaymentOper.getCode());
                                } else if(data.getString("result_code").equals("SUCCESS")&&data.getString("trade_state").contains("REVOKED")){
                                    Log.i("ldld","4");
                                    zfb_string.setText("付款失败,原因:" + data.getString("trade_state_desc"));
                                    zfb_code.setText("");
                                    setZfbAlertNoExit(true);
                                } else if(data.getString("result_code").equals("SUCCESS")&&data.getString("trade_state").equals("SUCCESS")){
                                    Log.i("ldld","3");
                                    addPaymentOrCash();
                                    zfb_code.setText("");
                                    setZfbAlertNoExit(true);
                                    zfbAlert.dismiss();
                                }else{
                                    Log.i("ldld","4");
                                    zfb_string.setText("付款失败,原因:" + data.getString("trade_state_desc"));
                                    zfb_code.setText("");
                                    setZfbAlertNoExit(true);
                                }
                            }
                        }else if("FAILURE".equals(result)){
                            // A failed WX query retries under the same 5-retry limit as -200.
                            // Without a pending netPaymentOper, only the network hint is shown.
                            if(netPaymentOper != null){
                                if(netPaymentOper.getRetryCount()<5){
                                    netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                    applyCheckWX(netPaymentOper.getCode());
                                }else{
                                    zfb_string.setText("正在查询...");
                                    final UIAlertView builder = UIAlertView.newInstance();
                                    builder.setContent("提示", "查询支付结果失败,是否继续查询", "查询", "取消");
                                    builder.setCancelable(false);
                                    builder.setListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            zfb_string.setText("正在查询...");
                                                            netPaymentOper.setRetryCount(0);
                                                            applyCheckWX(netPaymentOper.getCode());
                                                            builder.onStop();
                                                        }
                                                    },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    builder.onStop();
                                                }
                                            });
                                    builder.show(getFragmentManager(), "");
                                    setZfbAlertNoExit(true);
                                }
                            }else {
                                zfb_string.setText("付款失败,您的网络可能有问题,建议使用本地支付方式支付");
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 5){
                    JSONObject obj = (JSONObject) msg.obj;

                    try {
                        String result = obj.getString("result");
                        JSONObject data = obj.getJSONObject("data");
                        // Unlike case 4, "data" must be a JSON object with result_code SUCCESS
                        // before the trade state is read. A reply without it ends in the
                        // JSONException catch.
                        if("SUCCESS".equals(result) && data.getString("result_code").equals("SUCCESS")){

                            if(obj.getString("data").equals("null")){
                                Log.i("ldld","1");
                                addPaymentOrCash();
                                setZfbAlertNoExit(true);
                                zfb_code.setText("");
                                zfbAlert.dismiss();
                            }else{
                                Log.i("ldld","2");
                                if(data.getString("result_code").equals("SUCCESS")&&data.getString("trade_state").contains("USERPAYING")){
                                    netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                    applyCheckWX(netPaymentOper == null?"":netPaymentOper.getCode());
                                    setZfbAlertNoExit(true);
                                } else if(data.getString("result_code").equals("SUCCESS")&&data.getString("trade_state").contains("REVOKED")){
                                    Log.i("ldld","4");
                                    zfb_string.setText("付款失败,原因:" + data.getString("trade_state_desc"));
                                    zfb_code.setText("");
                                    setZfbAlertNoExit(true);
                                } else if(data.getString("result_code").equals("SUCCESS")&&data.getString("trade_state").equals("SUCCESS")){
                                    Log.i("ldld","3");
                                    addPaymentOrCash();
                                    setZfbAlertNoExit(true);
                                    zfb_code.setText("");
                                    zfbAlert.dismiss();
                                }else{
                                    Log.i("ldld","4");
                                    zfb_string.setText("付款失败,原因:" + data.getString("trade_state_desc"));
                                    zfb_code.setText("");
                                    setZfbAlertNoExit(true);
                                }
                            }
                        }else if("FAILURE".equals(result)){
                            if(netPaymentOper != null){
                                if(netPaymentOper.getRetryCount()<5){
                                    netPaymentOper.setRetryCount(netPaymentOper.getRetryCount()+1);
                                    applyCheckWX(netPaymentOper.getCode());
                                }else{
                                    zfb_string.setText("正在查询...");
                                    final UIAlertView builder = UIAlertView.newInstance();
                                    builder.setContent("提示", "查询支付结果失败,是否继续查询", "查询", "取消");
                                    builder.setCancelable(false);
                                    builder.setListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            zfb_string.setText("正在查询...");
                                                            netPaymentOper.setRetryCount(0);
                                                            applyCheckWX(netPaymentOper.getCode());
                                                            builder.onStop();
                                                        }
                                                    },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    builder.onStop();
                                                }
                                            });
                                    builder.show(getFragmentManager(), "");
                                    setZfbAlertNoExit(true);
                                }
                            }else {
                                zfb_string.setText("付款失败,您的网络可能有问题,建议使用本地支付方式支付");
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                else if(msg.what == 6){
                    JSONObject obj = (JSONObject) msg.obj;
                }
                else if (msg.what == 7){
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        if("SUCCESS".equals(result)){
                            zfb_string.setText("付款失败，请重新扫码付款...(7)");
                        }else {
                            zfb_string.setText("付款失败，请重新扫码付款...(8)");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // checkWay 1 clears the chosen items first. is_first_order then picks the start: 1 is a
        // new order, 2 reloads a saved order and makes it the current cashing message, and 3 reads
        // the saved order's discounts without replacing the current message.
        if(MyResManager.getInstance().checkWay == 1){
            MyResManager.getInstance().theCashingMessage.haveChooseItems.clear();
            is_first_order = getArguments().getInt("is_first_order");
            if(is_first_order == 1){
                Log.e("is_first_order","第一次开台");
                // A new order starts with no member, and a fresh bill code is requested.
                MyResManager.getInstance().theCashingMessage.ms = null;
                MyResManager.getInstance().theCashingMessage.mg = null;
                MyResManager.getInstance().theCashingMessage.member_code = null;
                MyResManager.getInstance().theCashingMessage.mem_grade_code = null;
                getBillCode();
            }else if(is_first_order == 2){
                luodan_sale_code = getArguments().getString("sale_code");
                HaveChooseCashingMessage message = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);
                // Replaces the shared cashing message, so the clear above no longer applies to
                // this order.
                MyResManager.getInstance().theCashingMessage = message;
                have_free_price = message.freePrice;
                have_discount_price = message.discountPrice;
                have_mainYouhui_price = message.mainYouhui;
                have_trunc_price = message.trunc;
                have_change_price = message.changePrice;
                have_mainDiscount = message.mainDiscount;
                // Whole-order discount is a percentage from 1 to 99; its amount is total times
                // (100 minus the percentage) divided by 100. For example, total 200 at 85 gives
                // 30. A value of 100 or 0 and below leaves have_maindiscount_price unchanged.
                if(message.mainDiscount != 100 && message.mainDiscount > 0){
                    have_maindiscount_price = (message.totalPrice * (100-message.mainDiscount))/100;
                }
                // Without both a member code and a grade code, the saved data is restored
                // directly. Otherwise the member is loaded first.
                if(message.getMember_code() == null || message.getMem_grade_code() == null){
                    setlastData();
                }else{
                    getNowMember(message.getMember_code());
                }
            }else if(is_first_order == 3){
                luodan_sale_code = getArguments().getString("sale_code");
                List<HaveChooseCashingMessage> messages = new ArrayList<>();
                HaveChooseCashingMessage message = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);
                have_free_price = message.freePrice;
                have_discount_price = message.discountPrice;
                have_mainYouhui_price = message.mainYouhui;
                have_trunc_price = message.trunc;
                have_change_price = message.changePrice;
                have_mainDiscount = message.mainDiscount;
                if(message.mainDiscount != 100 && message.mainDiscount > 0){
                    have_maindiscount_price = (message.totalPrice * (100-message.mainDiscount))/100;
                }
                if(message.getMember_code() == null || message.getMem_grade_code() == null){
                    setlastData();
                }else{
                    getNowMember(message.getMember_code());
                }
            }
        }
        // The fragment itself handles touches on the root view through its View.OnTouchListener
        // implementation.
        view.setOnTouchListener(this);
        return view;
    }

}
