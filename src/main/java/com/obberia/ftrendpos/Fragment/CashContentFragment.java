package com.obberia.ftrendpos.Fragment;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import cn.jaltevex.wtandroidjar.Drw;
import cn.jaltevex.wtandroidjar.DspPos;

import com.obberia.ftrendpos.Adapt.CCashierShowKindTableAdapter;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
import com.obberia.ftrendpos.Adapt.HaveChooseListAdapt;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import com.posin.device.CashDrawer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.ComIO;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import org.json.JSONException;
import org.json.JSONObject;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.posin.device.SDK;
import android.graphics.Color;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.MyPagedDragDropGridAdapter;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import saas.api.pos.PosApi;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListAdapter;
import com.posin.device.CustomerDisplay;
import java.util.Map;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import android.util.DisplayMetrics;
import com.obberia.ftrendpos.Adapt.SpecGridViewListAdapter;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.Guqing;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.obberia.ftrendpos.Entity.HaveBuyAndGive;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.DBControl.AuthAndUserRDB;
import com.obberia.ftrendpos.Entity.PromotionAndCategory;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.google.gson.Gson;
import cn.jaltevex.wtandroidjar.Printer;
import com.obberia.ftrendpos.DBControl.ChudaPrintDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;
import com.obberia.ftrendpos.Dialog.RetreatReasonDialog;

/**
 * Sale screen fragment. It implements every cashier and member dialog callback, so each dialog
 * reports its result back to this single fragment.
 *
 * Cashier screen with big-kind, small-kind and goods grids. It is also the callback target of the
 * cashier and member dialogs it implements, and payment replies arrive through applyHandler.
 *
 * Cashier screen fragment that receives the result callbacks of every cashier and member dialog it
 * opens. The order being rung up lives in MyResManager's theCashingMessage singleton, not in this
 * fragment, so every handler reads and writes that shared state.
 *
 * Cashier screen fragment that is the listener for every cashier and member dialog it opens. Bill
 * state lives in MyResManager.getInstance().theCashingMessage, not in this fragment.
 *
 * Settlement screen shown as a popup at the bottom of the cashier view. It records payment rows in
 * the shared cashing message, enforces the over-tender cap and the rule against leaving with
 * non-cash rows, and implements the callbacks of the dialogs it opens.
 *
 * Cashier payment screen. Payments for the current order are collected in MyResManager's
 * theCashingMessage.sapList, and the many dialog interfaces route their callbacks back here.
 *
 * Lists the chosen items of the current sale, held in MyResManager's
 * theCashingMessage.haveChooseItems, and opens a popup per item for count, discount, give and
 * specs. The many dialog interfaces let each dialog report back to this fragment.
 *
 * Cashier order list. The order itself lives in MyResManager's theCashingMessage.haveChooseItems;
 * this fragment handles the keypad popup through onClick and the callbacks of the dialogs it
 * opens.
 *
 * Cart screen fragment that is the callback target for every cashier and member dialog listed here
 * and for data sync results. Cart state is not kept in the fragment; it lives in
 * MyResManager.getInstance().theCashingMessage.
 *
 * Cashier screen; the results of its dialogs come back through the listener methods below.
 *
 * Cashier content fragment that listens for many cashier and member dialogs. The order lines live
 * in MyResManager's shared theCashingMessage.haveChooseItems rather than in this fragment.
 *
 * Cashier order screen. It implements the dialog callbacks and edits the shared order held in
 * MyResManager's theCashingMessage.
 *
 * Cashier fragment that serves as the callback target for the sale dialogs. The sale in progress
 * is kept in MyResManager's theCashingMessage, not in this fragment.
 *
 * Cash register list screen. It is the callback target for every cashier and member dialog it
 * opens, and for data sync completion.
 */
// Fragment that manages the cashier's item list: adding, pricing, gifting and
// discounting goods, and building the list rows.
// Background payment requests (Alipay and WeChat Pay: query, cancel, scan, close) run
// on worker threads and report their results back through the apply handler.
public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog
        ,CashierGiveDialog.OnClickCashierGiveDialog
        ,CashierChangePriceDialog.OnClickCashierChangePriceDialog
        ,CashierMainDiscountDialog.OnClickCashierMainDiscountDialog
        ,CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog
        ,PackageDetailDialog.PackageDetailDialogListener
        ,CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog
        ,CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog
        ,View.OnClickListener
        ,SpecInputDialog.OnClickSpecInputDialog
        ,CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog
        ,CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog
        ,CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog
        ,GiveReasonDialog.OnClickGiveReasonDialog
        ,PutUpListDialog.OnClickPutUpListDialog
        ,DataSyncHelper.OnFinishDataSync
        ,GiveAuthDialog.OnClickGiveAuthDialog
        ,TableCodeInputDialog.OnClickTableCodeInputDialog
        ,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
        ,MemberChuzhiDialog.OnClickMemberChuzhiDialog
        ,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog
        ,MemberIntegialPayDialog.OnClickMemberIntegialPayDialog
        ,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog
        ,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

    // Marks the sale data as updated and closes the progress dialog
    /**
     * On a sale-data broadcast this sets isUpdate to 1 and dismisses pd when it is set.
     */
    public class SaleDateReceiver extends BroadcastReceiver {
        /**
         * onReceive runs on the main thread by default, which is required here because it touches
         * the progress dialog.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every sale-data broadcast sets the flag to 1. This is also its starting value, so
            // the flag only changes if other code writes a different value.
            CashContentFragment.this.isUpdate = 1;
            // The progress dialog may never have been created, so it is only dismissed when
            // present. A broadcast with no dialog showing still sets the flag.
            if (CashContentFragment.this.pd != null) {
                CashContentFragment.this.pd.dismiss();
            }
        }
    }

    // Reloads the big and small goods kind grids
    /**
     * Rebuilds both kind grids when goods kinds change.
     */
    public class GoodKindReceiver extends BroadcastReceiver {
        /**
         * This is a non-static inner class, so it holds a reference to the enclosing fragment and
         * reads its grid fields directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the big and the small kind grids are rebuilt on every broadcast, in that order,
            // whichever kind list actually changed.
            CashContentFragment.this.setupGridView(CashContentFragment.this.bigKindGridView);
            CashContentFragment.this.setupGridView(CashContentFragment.this.smallKindGridView);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    // Hook for the host activity to receive events from this fragment.
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    PopupWindow menuWindow;
    PopupWindow singleWindow;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
    private GoodKindReceiver goodKindReceiver;
	private String mParam1;
	private String mParam2;
    private List<CashierShowKind> showBigKindList;
    private List<CashierShowKind> showSmallKindList;
    private CCashierShowKindTableAdapter gBKAdapter;
    private CCashierShowKindTableAdapter gSKAdapter;
    private CGoodsTableAdapter goodsAdapter;
    // Goods list the grid is rebuilt from after a sold-out flag is cleared.
    private List<Goods> gDList;
    private List<GoodsKind> gBKList;
    private List<GoodsKind> gSKList;
    private List<Goods> showGoodsList;
    private List<Goods> haveChooseList;
    private HaveChooseListAdapt simpleAdapter;
    private CashierFunc cashierFunc;
    private GridView bigKindGridView;
    private GridView smallKindGridView;
    private GridView specGridView;
    private ListView haveChooseListView;
    private int bGridMaxPage = 0;
    // Fixed column count for the big kind grid. The page counters below start at 0.
    private final int BGRIDCOLNUM = 7;
    private int bGridNowPage = 0;

    List<GoodsSpec> specList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> haveChooseListSer = new ArrayList<>();
    /**
     * Index into theCashingMessage.haveChooseItems; callers compare it against the list size
     * before use.
     */
    //现在选择的哪一项（商品）
    // Index into haveChooseItems of the item whose popup is open; set on every list click.
    // Index into haveChooseItems of the row the popup acts on.
    /**
     * 点击的某个商品 在列表中的位置 从0开始
     */
    /**
     * Index of the chosen line, passed to reLoadList after the price is recomputed.
     */
    private int nowSelectedHaveChoose = 0;
    //支付方式图形显示
    View mainCashview;
    Boolean isCashPage = false;
    Button moreButton;
    Button fastCashierButton ;
    Button btn_clear;
    Button btn_member;
    Button btn_maincashier;
    Button btn_putoff;
    Button change_button;
    Button inSaleButton;
    Button outSaleButton;
    Button barCodeButton;
    //已选择支付方式显示
    TextView totalPay;
    TextView totalText;
    //支付总金额
    float totalpay;
    Button button_s;
    //应收金额显示
    TextView yinshoujine;
    //实收金额显示
    EditText shishouyine;
    //找零显示
    TextView zhaolin;
    // 已收款的支付方式列表
    //左上已选择支付方式显示
    ListView havePaymentList;
    // 表格形式的，选择支付方式
    GridView paymentGridView;
    Spinner morePaymentSpinner;
    //列表持有适配器
    CashPaymentListAdapter cashPaymentListAdapter;
    /**
     * Keypad buffer. It must be non-null before the first key tap, since every key reads its
     * length.
     */
    // 现在实际输入的字符串
    StringBuffer realInputStr = new StringBuffer();
    List<Payment> paymentList = new ArrayList<>();
    int nowSelectedPaymentIndex = 0;
    TextView count_text;
    // Digits keyed on the popup keypad; cleared after each confirm that runs to the end.
    StringBuffer strShow = new StringBuffer("");
    //支付宝对话框
    AlertDialog.Builder zfbBuilder;
    AlertDialog zfbAlert;
    //支付宝对话框支付宝二维码输入
    EditText zfb_code;
    TextView zfb_string;
    //*******************************以下为弹出菜单***************************************
    EditText popMenuET;
    //0：折扣，1：数量，2：改价格
    int popMenuChangeIndex = 1;
    /**
     * Reset to 0 whenever the popup closes or payment is abandoned.
     */
    //当前正在编辑的index
    int nowEditIndex = 0;
    /**
     * voucherMode and totalpay are reset to 0 at the start of every payment tap.
     */
    //是否是非修改模式
    int voucherMode = 0;
    //剩余未付款
    TextView resstMoney;
    /**
     * Float copy of the unpaid amount shown in resstMoney, set together with each of its text
     * updates.
     */
    //未付金额
    /**
     * Compared with the received amount in the member payment callbacks.
     */
    float ressstMoney;

    // Stays null until a progress dialog is assigned. SaleDateReceiver checks for null before
    // dismissing it.
    // 数据同步-处理消息提示
    ProgressDialog pd;

    Button give_Button;
    // 点击折扣
    Button discount_Button;
    //客显与钱箱
    // dsp, btn_putoff, cashierFunc, contentItemGridView and gDList are used without null checks
    // when goods are added, so they must be set before any add call.
    DspPos dsp = null;
    Drw drw = null;
    CashDrawer mCashDrawer = null;
    CashierMemberMoneyAddDialog cashierMemberMoneyAddDialog;
    CashierSubCountDialog cashierSubCountDialog;

    CashierMemberCodeInputDialog cashierMemberCodeInputDialog;
    CashierChangePriceDialog cashierChangePriceDialog;
    CashierBarCodeInputDialog cashierBarCodeInputDialog;
    CashierMainDiscountDialog cashierMainDiscountDialog;
    CashierGiveDialog cashierGiveDialog;
    CashierOutSaleUserPhoneInputDialog outsale_input_dialog1;
    SpecInputDialog siDialog;
    //卷支付时候显示内容判断之后使用
    List<Voucher> voucherList;
    private AllDateReceiver allDateReceiver;
    private SaleDateReceiver saleDateReceiver;
    // 数据同步相关广播
    ReceiveBroadCast receiveBroadCast;
    // Starts at 1, the same value SaleDateReceiver writes when sale data arrives.
    int isUpdate = 1;
    DataSyncHelper dataSyncHelper;
	private OnFragmentInteractionListener mListener;

    // Alipay
    /**
     * Receives every result from the worker threads below and must be assigned before any apply
     * method runs. A what of 0 carries an exception message; 2 to 7 carry a parsed JSONObject.
     */
    Handler applyHandler;
    Handler memberCashHandler;
    String memberJsonData;
    float DownX;
    float DownY;
    long currentMS;
    float cz_pay = 0.0F;
    /**
     * Both fields are written by the balance query's worker thread and its handler.
     */
    /**
     * Written by the worker thread in the member query.
     */
    String result = "";
    /**
     * Written by the worker thread of applyCheckZFB and read by that thread right after. A failed
     * call leaves the previous value in place.
     */
    String resultCheck = "";
    String resultCancle = "";
    /**
     * Each result field belongs to one apply method, so the reply of one request type never
     * overwrites another's.
     */
    String resultWX = "";
    String resultWXCheck = "";
    String resultWXCancle = "";
    String resultWXClose = "";
    float wallet_balance = 0.0F;


	// Parameters travel in the arguments Bundle rather than constructor fields, so the framework
	// hands them back when it re-creates the fragment after a configuration change or process
	// restore.
	public static CashContentFragment newInstance(String param1, String param2) {
		CashContentFragment fragment = new CashContentFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	// The framework re-creates fragments through this no-argument constructor, so it must stay
	// public and parameterless. Any input belongs in the arguments Bundle.
	public CashContentFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment is built with the constructor instead of
		// newInstance. In that case mParam1 and mParam2 stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}
	private static final int RECOMMAND = 0;
	private static final int SEARCH = 2;
	private static final int ADD_TO_PLAYLIST = 1;
	/**
	 * 商品列表视图
	 */
	private GridView contentItemGridView = null;
	private GridView flaAndFabGridView = null;
	private PagedDragDropGrid bottomFuncGridView = null;
	private GridView leftFuncGridView = null;
	private View cashierDetailView = null;
	private ViewGroup myVG;
	private View myView;

    //微信
    String orderNumberWX;
    List<List<Goods>> goodsData;
    //填充数据
    LayoutInflater inflater;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view=null;
        // appMode 1 uses the cashmaincontent_ls layout, which adds a key button and a barcode
        // field. Any other mode uses cashmaincontent.
        if(MyResManager.getInstance().appMode==1) {
            view  = inflater.inflate(R.layout.cashmaincontent_ls, container, false);
            Button keybutton = (Button) view.findViewById(R.id.keybutton);
            keybutton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Runs only after onCreateView has returned, so initDialog below has already
                    // run.
                    cashierBarCodeInputDialog.setCallback(CashContentFragment.this);
                    cashierBarCodeInputDialog.show(getFragmentManager(), "CashierChangePriceDialog");
                    cashierBarCodeInputDialog.setShowState(true);
                }
            });

        }
        else {
             view = inflater.inflate(R.layout.cashmaincontent, container, false);
        }

        myView = view;
        myVG = container;
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Registered on the hosting activity, not the fragment. Removing it needs this same
        // receiveBroadCast instance passed to unregisterReceiver.
        filter.addAction("android.intent.action.CashMain");
        getActivity().registerReceiver(receiveBroadCast, filter);
        dataSyncHelper = new DataSyncHelper(getActivity(), this);

        SharedPreferences mSharedPreferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
        // Display and cash drawer share one serial port and baud rate from preferences. The stored
        // baudrate must be a ComIO.Baudrate constant name, or valueOf throws
        // IllegalArgumentException.
        String devicePath = mSharedPreferences.getString("devicePath", "/dev/ttySAC3");
        ComIO.Baudrate baudrate = ComIO.Baudrate.valueOf(mSharedPreferences.getString("baudrate", "BAUD_9600"));
        dsp = new DspPos(devicePath, baudrate);
        drw = new Drw(devicePath,baudrate);
        // A failure to get the drawer is only logged. mCashDrawer then stays null, so every use
        // must check for null.
        try {
            mCashDrawer = CashDrawer.newInstance();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }



        // These run before any grid is set up. The code below reads cashierFunc, showBigKindList
        // and showSmallKindList, and this method never assigns them.
        initLayout();
        initProperty();
        initDialog();
        setupCashierDetail();
        contentItemGridView = (GridView) view.findViewById(R.id.cashiercontentgridview);
        setupGridView(contentItemGridView);
        contentItemGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = ev.getX();
                        DownY = ev.getY();
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = ev.getX() - DownX;
                        float moveY = ev.getY() - DownY;
                        long moveTime = System.currentTimeMillis() - currentMS;
                        // A move within 150 ms of the press is relabelled ACTION_DOWN before the
                        // grid sees it, so a shaky tap counts as a fresh press instead of the
                        // start of a scroll. Returning false lets the grid handle every event
                        // itself.
                        if(moveTime < 150){
                            ev.setAction(MotionEvent.ACTION_DOWN);
                        }
                        Log.i("", "moveX:"+moveX+"moveY"+moveY+"moveTime"+moveTime);
                        break;
                }

                return false;
            }
        });

        //商品点击事件（包装事件）
        contentItemGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning false leaves a long press unconsumed, and nothing is done for it here.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                return false;
            }
        });
        contentItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Goods code "0" marks a package entry built in the big-kind handler. position
                // indexes getAllPackage() directly, so the goods grid must list packages in the
                // same order as that list.
                if (showGoodsList.get(position).getGoods_code().equals("0")) {
                    List<com.obberia.ftrendpos.Entity.Package> selectedPackageList = cashierFunc.getAllPackage();
                    //获得当前所选包装
                    if (selectedPackageList.get(position).getPackage_status() != 0) {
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

                            }
                        });
                        builder.show();
                    } else {
                        PackageDetailDialog dlg = PackageDetailDialog.newInstance(selectedPackageList.get(position).getPackage_name(), R.layout.dialog_cashier_packagedetail);
                        dlg.setCashierChoosePackage(selectedPackageList.get(position));
                        dlg.setCallBack(CashContentFragment.this);
                        dlg.show(getFragmentManager(), "PackageDetailDialog");
                    }
                } else if (showGoodsList.get(position).getGoods_status() != 0) {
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
                        }
                    });
                    builder.show();
                } else {
                        addAGoodsItem(showGoodsList.get(position));
                }
            }
        });
        if(MyResManager.getInstance().appMode==1) {
            final EditText codET = (EditText) view.findViewById(R.id.barcodeET);

            codET.setFocusable(true);
            codET.setFocusableInTouchMode(true);
            codET.requestFocus();
            codET.findFocus();
            // TYPE_NULL keeps the soft keyboard from opening, while the field still takes hardware
            // key events. Focus is requested first so those keys land here.
            codET.setInputType(InputType.TYPE_NULL);
            View.OnKeyListener onKey = new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Only Enter key-down is consumed. Every other key, and Enter key-up, goes on
                    // to the field.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        final EditText codET = (EditText) myView.findViewById(R.id.barcodeET);
                        codET.setText("");
                        List<Goods> list = cashierFunc.getShowGoodsByBigKind(showSmallKindList.get(0).getId() + "");
                        Goods good = list.get(0);
                        addAGoodsItem(good);
                        result = true;
                    }
                    return result;
                }
            };
            codET.setOnKeyListener(onKey);
        }
        bigKindGridView = (GridView) view.findViewById(R.id.cashierbigkindgridview);
        setupGridView(bigKindGridView);
        bigKindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The kind's code is used only for the package entry. Ordinary kinds are looked up
                // by id.
                String cat_code = showBigKindList.get(position).getCode();
                // The entry one past the last goods kind (index gBKList.size()) is the package
                // entry, so showBigKindList holds one more item than gBKList.
                if (position == gBKList.size()) {
                        List<com.obberia.ftrendpos.Entity.Package> list = cashierFunc.getAllPackage();
                        Log.i("packageList", "" + list.size());
                        List<Goods> lslist = new ArrayList<Goods>();
                        for (int i = 0; i < list.size(); i++) {
                            // Packages are shown as Goods: code "0", status from package_status,
                            // sale_price from total_price, mem_price from sale_price and
                            // mem_price2 from takeout_price.
                            Goods ls = new Goods();
                            ls.setId(list.get(i).getId());
                            ls.setGoods_code("0");
                            ls.setGoods_status(list.get(i).getPackage_status());
                            ls.setGoods_name(list.get(i).getPackage_name());
                            ls.setSale_price(list.get(i).getTotal_price());
                            ls.setMem_price(list.get(i).getSale_price());
                            ls.setMem_price2(list.get(i).getTakeout_price());
                            lslist.add(ls);
                        }
                        gDList = lslist;
                        // Choosing a kind always resets the goods page to the first.
                        bGridNowPage = 0;

                        changeSmallKindGridViewPage(cat_code);

                        // Setting the adapter again redraws the grid so the chosen cell shows as
                        // selected.
                        gBKAdapter.setChoose(position);
                        bigKindGridView.setAdapter(gBKAdapter);
                        changeGoodsGridViewPage();
                } else {
                    bGridNowPage = 0;
                    int cat_id = showBigKindList.get(position).getId();
                    changeSmallKindGridViewPage(cat_id + "");

                    //更新gridview
                    gBKAdapter.setChoose(position);
                    bigKindGridView.setAdapter(gBKAdapter);
                    gDList = cashierFunc.getShowGoodsByBigKind(cat_id + "");
                    // A big kind with no goods of its own falls back to the goods of the first
                    // small kind. With no small kinds, the empty list stays.
                    if (gDList.size() == 0 && showSmallKindList.size() > 0)
                        gDList = cashierFunc.getShowGoodsByBigKind(showSmallKindList.get(0).getId() + "");
                    changeGoodsGridViewPage();
                }
            }

        });
        smallKindGridView=(GridView) view.findViewById(R.id.cashiersmallkindgridview);
        smallKindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Small kinds are looked up by id, passed as text to the same query used for big
                // kinds.
                String cat_code = showSmallKindList.get(position).getId()+"";
                Log.i("cat_code",cat_code+"");

                gDList = cashierFunc.getShowGoodsByBigKind(cat_code);

                //更新gridview
                gSKAdapter.setChoose(position);
                smallKindGridView.setAdapter(gSKAdapter);
                changeGoodsGridViewPage();
            }
        });

        setupGridView(smallKindGridView);

        // With no big kinds the goods grid is left unfilled. Otherwise the first big kind is
        // shown, with the same small-kind fallback as a click.
        if (showBigKindList.size() > 0) {
            String cat_code = showBigKindList.get(0).getId() + "";
            gDList = cashierFunc.getShowGoodsByBigKind(cat_code);
            if (gDList.size() == 0 && showSmallKindList.size() > 0)
                gDList = cashierFunc.getShowGoodsByBigKind(showSmallKindList.get(0).getId() + "");
            changeGoodsGridViewPage();
        }

        // Receivers are registered only after the grids are found, since GoodKindReceiver calls
        // setupGridView on bigKindGridView and smallKindGridView.
        goodKindReceiver = new GoodKindReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LocalServiceOper.GoodsKind.RECEIVER");
        Log.i("GoodsKind.RECEIVER44", "注册");
        getActivity().registerReceiver(goodKindReceiver, intentFilter);

        saleDateReceiver = new SaleDateReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("LocalServiceOper.SaleDate.RECEIVER");
        Log.i("SaleDate.RECEIVER","注册");
        getActivity().registerReceiver(saleDateReceiver, intentFilter1);

        allDateReceiver = new AllDateReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("LocalServiceOper.AllUpdateDate.RECEIVER");
        Log.i("AllDate.RECEIVER","注册");
        getActivity().registerReceiver(allDateReceiver, intentFilter2);

        // Built in onCreateView, so on the main thread: handleMessage runs there and may touch
        // views. For what 1 to 7, msg.obj must be a JSONObject. A missing key makes getString
        // throw JSONException, which is caught and skips the rest of that branch.
        applyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "网络错误", "确定", "取消");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            builder.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            builder.onStop();
                        }
                    });
                    builder.show(getFragmentManager(), "");
                } else if (msg.what == 1) {
                    // Reply to a pay order. Only ORDER_SUCCESS_PAY_SUCCESS records the payment and
                    // closes zfbAlert. PAY_INPROCESS calls applyCheckZFB with the current bill
                    // code, and any other data value leaves the dialog open.
                    JSONObject obj = (JSONObject) msg.obj;
                    String result_code = null;
                    try {
                        String result = "";
                        Log.e("zfb_thread_msg","响应信息");
                        result = obj.getString("result");
                        if ("SUCCESS".equals(result)) {
                            result_code = obj.getString("data");
                            if ("ORDER_FAIL".equals(result_code)) {
                                Toast.makeText(getActivity(), "下单失败", Toast.LENGTH_LONG).show();
                               zfb_string.setText("下单失败");
                            } else if ("ORDER_SUCCESS_PAY_SUCCESS".equals(result_code)) {

                                Toast.makeText(getActivity(), "下单成功并且支付成功", Toast.LENGTH_LONG).show();
                                addPaymentOrCash();
                                zfb_code.setText("");
                                zfbAlert.dismiss();

                            } else if ("ORDER_SUCCESS_PAY_FAIL".equals(result_code)) {
                                Toast.makeText(getActivity(), "下单成功支付失败", Toast.LENGTH_LONG).show();
                                zfb_string.setText("下单成功支付失败");
                            } else if ("ORDER_SUCCESS_PAY_INPROCESS".equals(result_code)) {
                                Toast.makeText(getActivity(), "下单成功支付处理中", Toast.LENGTH_LONG).show();
                                zfb_string.setText("下单成功支付处理中");
                                applyCheckZFB(MyResManager.getInstance().theCashingMessage.billCode);
                            } else if ("UNKNOWN".equals(result_code)) {
                                Toast.makeText(getActivity(), "处理结果未知", Toast.LENGTH_LONG).show();
                                zfb_string.setText("处理结果未知");
                            }
                        } else if ("FAILURE".equals(result)) {
                            String error = obj.getString("message");
                            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                            zfb_code.setText("");
                            zfb_string.setText("支付失败，请顾客刷新付款码后重新收款。");
                            // Focus goes back to zfb_code so the next payment code entered lands
                            // there.
                            if(!zfb_code.isFocused())
                                zfb_code.requestFocus();
                        }
                    } catch (JSONException e) {
                        // Only what 1 shows a toast for a malformed reply. The other branches only
                        // log it.
                        Toast.makeText(getActivity(), "业务错误", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                } else if (msg.what == 2) {
                    // Reply to a status check. WAIT_BUYER_PAY calls applyCheckZFB again, and
                    // TRADE_SUCCESS and TRADE_FINISHED both count as paid.
                    JSONObject obj = (JSONObject) msg.obj;
                    String result_code = null;
                    try {
                        String result = obj.getString("result");
                        if ("SUCCESS".equals(result)) {
                            result_code = obj.getString("data");
                            if ("WAIT_BUYER_PAY".equals(result_code)) {
                                applyCheckZFB(MyResManager.getInstance().theCashingMessage.billCode);
                            } else if ("TRADE_SUCCESS".equals(result_code)) {
                                addPaymentOrCash();
                                zfb_code.setText("");
                                zfbAlert.dismiss();
                            } else if ("TRADE_FINISHED".equals(result_code)) {
                                addPaymentOrCash();
                                zfb_code.setText("");
                                zfbAlert.dismiss();
                            }
                        } else if ("FAILURE".equals(result)) {
                            String error = obj.getString("error");
                            zfb_code.setText("");
                            if(!zfb_code.isFocused())
                              zfb_code.requestFocus();
                            zfb_string.setText("支付失败，请顾客刷新付款码后重新收款。");

                            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 3) {
                    // The refund reply is only shown as a toast. No order state changes here.
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        if ("SUCCESS".equals(result)) {
                            Toast.makeText(getActivity(), "退款成功", Toast.LENGTH_LONG).show();
                        } else if ("FAILURE".equals(result)) {
                            String errorMessage = obj.getString("message");
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (msg.what == 4) {
                    // For what 4, SUCCESS records the payment and closes zfbAlert. On FAILURE the
                    // bill is closed and a new bill code is issued, so a retried scan is not sent
                    // under the failed order.
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        if ("SUCCESS".equals(result)) {
                            addPaymentOrCash();
                            zfb_code.setText("");
                            zfbAlert.dismiss();
                        } else if ("FAILURE".equals(result)) {
                            String errorMessage = obj.getString("message");
                            zfb_code.setText("");
                            if(!zfb_code.isFocused())
                              zfb_code.requestFocus();
                            // Closes the failed order while theCashingMessage still holds its bill
                            // code, so this must run before that code is replaced below.
                            applyCloseWX(MyResManager.getInstance().theCashingMessage.billCode);
                            // Only the billCode of this throwaway message is kept. It becomes the
                            // shared order number, so the next scan starts a new order, and
                            // orderNumberWX follows it.
                            HaveChooseCashingMessage theCashingMessage = new HaveChooseCashingMessage(0.0f,0.0f,getActivity(),1);
                            MyResManager.getInstance().theCashingMessage.billCode = theCashingMessage.billCode;
                            Log.e("新的订单号", MyResManager.getInstance().theCashingMessage.billCode);
                            orderNumberWX = MyResManager.getInstance().theCashingMessage.billCode;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 5) {
                    JSONObject obj = (JSONObject) msg.obj;

                } else if (msg.what == 6) {
                    JSONObject obj = (JSONObject) msg.obj;

                } else if (msg.what == 7) {
                    // what 7 updates the prompt only on SUCCESS. Any other result changes nothing.
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String result = obj.getString("result");
                        if ("SUCCESS".equals(result)){
                            zfb_string.setText("付款失败，请重新扫码付款...");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        return view;
    }

	void initDialog() {
		cashierSubCountDialog=CashierSubCountDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_spinner,1);
		cashierSubCountDialog.setCallback(this);

		cashierGiveDialog=CashierGiveDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_spinner,1);
		cashierGiveDialog.setCallback(this);

		cashierChangePriceDialog=CashierChangePriceDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_changeprice, 1);
		cashierChangePriceDialog.setCallback(this);

		cashierMainDiscountDialog = CashierMainDiscountDialog.newInstance(R.string.str_main_discount,
				R.layout.dialog_cashier_maindiscount, 1);
		cashierMainDiscountDialog.setCallback(this);

		cashierSubCountDialog=CashierSubCountDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_spinner,1);
		cashierSubCountDialog.setCallback(this);

		cashierBarCodeInputDialog = CashierBarCodeInputDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_barcodeinput, 1);
		cashierBarCodeInputDialog.setCallback(this);
        
	}

	public void changePriceAGoods() {
		// Only the upper bound is checked; the index must stay valid after lines are removed from
		// haveChooseItems.
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage. haveChooseItems.size()) {
			cashierChangePriceDialog.setCallback(this);
			cashierChangePriceDialog.setData(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose));
			cashierChangePriceDialog.show(getFragmentManager(), "CashierChangePriceDialog");
			cashierChangePriceDialog.setShowState(true);



		}
	}

	public void giveAGoods(Goods goods){
			boolean find =false;
			for (int x = 0; x < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); x++) {
				// A line merges only with an existing gifted line (dicount 0) of the same goods
				// code, so a gift never folds into a paid line of the same goods.
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code().equals(goods.getGoods_code())
						&& MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount == 0) {
					find=true;

					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount + 1;
					// Recomputed from the total amount rather than added to, e.g. sale price 12
					// and amount now 3 gives give_amount 36.
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).give_amount =goods.getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount;
					break;

				}

			}

			if(find){
				return;
			}


			// A new gifted line starts at amount 1 with editabele 0.
			MyResManager.getInstance().theCashingMessage.haveChooseItems.add(new HaveChooseItem(goods, 1));
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).editabele=0;

			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
				cashierFunc.updateIsOpenTable(0);

			}
			// dicount 0 is what marks the line as gifted here and in reLoadListForSettle; 100
			// means no discount.
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).dicount =0.0f;
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).changedPrice =0.0f;
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).remarksStr ="";
			// For a single unit the gifted value equals the sale price, while realPrice is 0 so
			// the line charges nothing.
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).give_amount =goods.getSale_price();
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).realPrice =0.0f;
            setNowRealPrice();
			reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);

	}

	/**
	 * 每个商品的赠送
	 */
	 public void giveAGoods(final Button view) {

		if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
			final HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);

			// dicount 0 means the line is currently gifted, so pressing the button again cancels
			// the gift.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount==0) {//如果以前是赠送
			// 取消赠送
				view.setText("赠送");
	
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).giveReason = "";
			SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
			superActivityToast.setText("赠菜原因已去除");
			superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
			superActivityToast.setDuration(2750);
			superActivityToast.setBackground(SuperToast.Background.BLUE);
			superActivityToast.setTextSize(16);
			superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
			superActivityToast.show();
				fullAndSub();

				// The restored price follows the member's price tier: mem_price_used 1 uses
				// mem_price, 2 uses mem_price2, and no member or any other value uses the sale
				// price.
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==1) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price();
				}else	if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==2) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}else{
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
				}
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).give_amount = 0.0f;
				// Back to 100, meaning a plain undiscounted line, so the row loses its gift flag.
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 100.0f;
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==1) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price();
				}else if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==2) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}else {

					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
				}
			
			
	            
			} else {
				// 点钟赠送
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).fullAndGivePrice=0.0f;
				view.setText("取消赠送");
				GiveReasonDialog dialog = GiveReasonDialog.newInstance(0,
						R.layout.dialog_givereasoninput, view,nowSelectedHaveChoose);
				dialog.setCallback(this);
				// Not cancelable, so the dialog can only be left through its callback.
				dialog.setCancelable(false);
				dialog.show(getFragmentManager(), "");
			}
	            setNowRealPrice();
			reLoadList(nowSelectedHaveChoose);
		}
	}

	 public void discountAGoods() {
		// The hint gives the accepted discount rate range as 1 to 99.
		popMenuET.setHint("折扣率(1~99)");
		popMenuChangeIndex = 0;
			}

    void reLoadListForSettle(ListView listView){
    // The row list is rebuilt from haveChooseItems on every call and a new adapter is set, so rows
    // always mirror the current items.
    haveChooseListSer.clear();
    	for (int x = 0; x < MyResManager.getInstance().theCashingMessage. haveChooseItems.size(); x++) {
    		Log.i("simpleAdapter", "simpleAdapter222");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemname", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_name());
			if (cashierFunc.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()) != null) {
				map.put("itemunit", cashierFunc
						.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()).getGoods_unit_name());
			} else {
				map.put("itemunit", "");
			}
			map.put("is_package", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage + "");
			map.put("packagecode", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode + "");
			// A package row has goods code "0", a package code other than "0" and isPackage 1; its
			// unit comes from the matching package rather than the goods.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code().equals("0")&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode.equals("0")
					&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage==1){

				List<com.obberia.ftrendpos.Entity.Package> packages=new CashierFunc(getActivity()).getAllPackage();
				for(int y=0;y<packages.size();y++){

					if(packages.get(y).getPackage_code().equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode)){

						map.put("itemunit" , new CashierFunc(getActivity()).getGoodsUnitByCode(packages.get(y).getGoods_unit_id()+"")+"");

					}
				}

			}
			// A nonzero counted price (promotion price) takes precedence over realPrice for the
			// shown price.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() != 0) {
				map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice()+ "");
			} else {
				map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).realPrice + "");
			}
			
			map.put("itemcode", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code());
			map.put("itemcount", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount + "");
			// 带规格信息的商品名称拼装
			String specStr1 = "";
			String specStr2 = "";

			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).waySpec != null) {
				specStr1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).waySpec.getGoods_spec_description();
			}

			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).tasteSpec != null) {
				specStr2 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).tasteSpec.getGoods_spec_description();
			}
			// itemSpec joins the way and taste descriptions with no separator; itemSpec2 holds the
			// taste part alone.
			String finalSpecStr = specStr1 + specStr2;

			map.put("itemSpec", finalSpecStr);
			map.put("itemSpec2", specStr2);

			boolean fabulous = false;
			boolean fullAndSub = false;
			boolean giveFood = false;
			boolean discount = false;

			// The flags are exclusive and checked in this order: dicount 100 with no counted price
			// gets no flag, dicount 0 is a gift even with a counted price, a counted price is a
			// promotion, and anything else is a discount.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount == 100
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() ==0) {

				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).changedPrice != MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getSale_price()) {// 改价标记
				}

			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount == 0) {// 赠送标记
				giveFood = true;
			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() !=0) {
				fabulous = true;
			} else {// 折扣 ;
				discount = true;
			}
			// 满减标记
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).fullAndGivePrice != 0) {
				fullAndSub = true;
			}
			// 折扣标记和满减标记
			map.put("itemFlaAndFab", "");
			if (discount && !giveFood) {
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "折" + appendStr);
			} else if (giveFood && !discount) {
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "赠" + appendStr);
			} else if (giveFood && discount) {
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "折|赠" + appendStr);
			} else if (fabulous) {// 微促活动折扣标记为折扣标记
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "折" + appendStr);
			} else if (fullAndSub){
				map.put("itemFlaAndFab", "满减");
			}

			haveChooseListSer.add(map);
		}
        
        simpleAdapter=new HaveChooseListAdapt(getActivity(),haveChooseListSer);
 		listView.setAdapter(simpleAdapter);
 		
 		// When a table code has been entered, the sale type button shows it instead; the width is
 		// set in pixels because LayoutParams takes pixel values.
 		if (!MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
		Button btn_saleType = (Button) mainCashview.findViewById(R.id.saleType);
		if (btn_saleType != null) {
			ViewGroup.LayoutParams params = btn_saleType.getLayoutParams();
			params.width = 89;
			btn_saleType.setLayoutParams(params);
			btn_saleType.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
		}
	}
    }

	/**
	 * 重新加载列表
	 */
	void reLoadList(int selectedPostion){
    	// Rebuilds the row maps from theCashingMessage.haveChooseItems, so row x always describes
    	// item x; fullAndSub() runs first so that fullAndGivePrice is current before the flags are
    	// read.
    	fullAndSub();
		haveChooseListSer.clear();
		for(int x = 0 ; x < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); x++){
			Log.i("simpleAdapter", "simpleAdapter222");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemname",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_name());
			if(cashierFunc.getGoodsUnitByCode(
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()
			)!=null){
			map.put("itemunit",cashierFunc.getGoodsUnitByCode(
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()
			).getGoods_unit_name());
			}else{
				map.put("itemunit","");
			}
			map.put("is_package","" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage);
			map.put("packagecode","" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode);

			// A goods code of "0" with a real package code marks a package row; when isPackage is
			// 1 the unit is taken from the matching package instead of the goods unit.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code().equals("0") &&
					!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode.equals("0")){

				if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage==1){
					List<com.obberia.ftrendpos.Entity.Package> packageList = (new CashierFunc(getActivity())).getAllPackage();
					for(int i = 0;i < packageList.size();i++){
						if(packageList.get(i).getPackage_code().equals(
								MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode)){
							map.put("itemunit",""+new CashierFunc(getActivity()).getGoodsUnitByCode(packageList.get(i).getGoods_unit_id()+""));
						}
					}
				}
			}

			// A nonzero counted price wins over realPrice, so a promotion price is what the row
			// shows.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice()!=0) {
				map.put("itemprice", "" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice());
			}else{
				map.put("itemprice","" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).realPrice);
			}

			map.put("itemcode", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code());

			map.put("itemcount", "" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount);
			String spec = "";
			// Joins the spec descriptions with commas and adds none after the last one, e.g. two
			// specs give "A,B".
			for(int j = 0;j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.size();j++){
				if(j == MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.size()-1){
					spec +=
							MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.get(j).getGoods_spec_description();
				}else{
					spec +=
						MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.get(j).getGoods_spec_description()+",";
				}
			}
			map.put("itemSpec",spec);
			map.put("itemSpec2","");

			boolean giveFlag = false;
			boolean discountFlag = false;
			boolean promotionDiscount = false;

			// Exact float compare: discount 100 with no counted price means an undiscounted line,
			// and it gets no flag.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount==100.0F
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice()==0) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).changedPrice != MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getSale_price()) {
				}
			}else{
				// Discount 0 shows as gift; a counted price shows as promotion; any other discount
				// shows as 折.
				if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount==0){
					// 0 折扣显示为赠
					giveFlag = true;
				}else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() != 0){
					promotionDiscount = true;
				}else{
					discountFlag = true;
				}
			}

			boolean fullFlag = false;
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).fullAndGivePrice!=0){
				fullFlag = true;
			}
			map.put("itemFlaAndFab","");

			// Each label gets "|满减" appended when the line carries a full-and-subtract amount; a
			// line with only that amount shows "满减" alone.
			if(discountFlag&&!giveFlag){

				map.put("itemFlaAndFab","折"+(!fullFlag?"":"|满减"));


			}else if(giveFlag&&!discountFlag){

				map.put("itemFlaAndFab","赠"+(!fullFlag?"":"|满减"));

			}else if(giveFlag&&discountFlag) {
				map.put("itemFlaAndFab","折|赠"+(!fullFlag?"":"|满减"));

			}else if(promotionDiscount){
				map.put("itemFlaAndFab","折"+(!fullFlag?"":"|满减"));

			}else if(fullFlag){
				map.put("itemFlaAndFab","满减");

			}

			// Only the row at selectedPostion is marked; the others have no "selected" key at all.
			if(selectedPostion == x){
				map.put("selected","1");
			}


			haveChooseListSer.add(map);
		}
		simpleAdapter = new HaveChooseListAdapt(getActivity(),haveChooseListSer);
		setListAdapter(simpleAdapter);
		getListView().setSelection(selectedPostion);
	}

	/**
	 * Removes every item that shares the selected item's package code. Items with package code "0"
	 * are never matched, so a plain item removes nothing here.
	 */
	void packageRemove(){
		if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
			HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
			List<HaveChooseItem> hcl = new ArrayList<>();

			if (item.packageCode != null) {
				List<HaveChooseItem> thePackageItems = new ArrayList<>();
				for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
					Log.i("size1", "size" + MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
					if (!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode.equals("0")) {
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode.equals(item.packageCode)) {
							thePackageItems.add(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i));
						}
					}
				}

				// Matches are collected first and removed afterwards, so removing does not shift
				// the indexes the scan is still using.
				for (int i = 0; i < thePackageItems.size(); i++) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(thePackageItems.get(i));
				}
			}

		}
	}

	/**
	 * Removes the selected line, with its package members and its linked buy-more line, then
	 * refreshes the list and the totals.
	 */
	void goodsCountSub(){
		if(singleWindow!=null){
			singleWindow.dismiss();
		}

		if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
			// The item is read before packageRemove, because that call can shift every later
			// index.
			HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
			packageRemove();
			MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(item);
			if(item.muchBuyPosition>-1){
				try{
					// Removes by index, not by object; an index out of range is caught and only
					// printed.
					MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(item.muchBuyPosition);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
	    	buyAndGive(item.Goods.getId());
			// The selection always goes back to the first row after a removal.
			reLoadList(0);
			if(MyResManager.getInstance().theCashingMessage.outSaleFlag==1){
				if(MyResManager.getInstance().theCashingMessage.dodList ==null){
					return;
				}
				// For out-sale orders dodList is trimmed at the same index; when dodList is null
				// the method returns before setNowRealPrice.
				if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.dodList.size()) {
					MyResManager.getInstance().theCashingMessage.dodList.remove(nowSelectedHaveChoose);
					Log.i("suborder", "" + MyResManager.getInstance().theCashingMessage.dodList.size());
				}
			}
			setNowRealPrice();
		}
	}

	void mainDiscount(){
		// The callback is set before show so the dialog can report back.
		cashierMainDiscountDialog.setCallback(this);
		cashierMainDiscountDialog.show(getFragmentManager(),"CashierMainDiscountDialog");
		cashierMainDiscountDialog.setShowState(true);
	}

	void resetCashingMessage(int type){
		// Only the first put-up bill with the current bill code is removed.
		for(int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++){
			if(MyResManager.getInstance().nowPutUpCashingMessages.get(i).billCode.equals(
					MyResManager.getInstance().theCashingMessage.billCode)){
				MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
				// The message is replaced before the billType check below, so that check reads the
				// new message.
				MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0,0,this.getActivity(),type);
				break;
			}
		}
		// billType 1 hands back to OrderMainFragment; cashFinish runs on the new fragment before
		// it is attached.
		if(MyResManager.getInstance().theCashingMessage.billType==1){
			MyResManager.getInstance().theCashingMessage.billType = 0;
			OrderMainFragment orderMainFragment = new OrderMainFragment();
			orderMainFragment.cashFinish(MyResManager.getInstance().theCashingMessage.orderId);
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0,0,this.getActivity(),type);
			getActivity().getFragmentManager().
					beginTransaction().replace(R.id.id_fragment_cashmain,orderMainFragment).commit();
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式

		}else{
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, this.getActivity(), type);
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式
			setNowRealPrice();
			reLoadList(0);
			// Member info is cleared only for type 3.
			if(type==3){
				resetMemberInfo();
			}
			btn_maincashier.setText("结算");
			btn_putoff.setText("取单");
		}
	}

	/**
	 * Same as resetCashingMessage(int) with type 1, except that member info is always cleared and
	 * the message is not replaced inside the loop.
	 */
	void resetCashingMessage(){
		for(int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++){
			if(MyResManager.getInstance().nowPutUpCashingMessages.get(i).billCode.equals(
					MyResManager.getInstance().theCashingMessage.billCode)){
				MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
				break;
			}
		}
		if(MyResManager.getInstance().theCashingMessage.billType==1){
			MyResManager.getInstance().theCashingMessage.billType = 0;
			OrderMainFragment orderMainFragment = new OrderMainFragment();
			orderMainFragment.cashFinish(MyResManager.getInstance().theCashingMessage.orderId);
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0,0,this.getActivity(),1);
			getActivity().getFragmentManager().
					beginTransaction().replace(R.id.id_fragment_cashmain,orderMainFragment).commit();
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式

		}else{
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, this.getActivity(), 1);
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式
			setNowRealPrice();
			reLoadList(0);
			resetMemberInfo();
			btn_maincashier.setText("结算");
			btn_putoff.setText("取单");
		}
	}

	private void changeGoodsGridViewPage() {
        showGoodsList.clear();
        for(int i=0;i<gDList.size();i++){
        	if(i<gDList.size()){
            	showGoodsList.add(gDList.get(i));
        	}
        }
    	goodsAdapter = new CGoodsTableAdapter(showGoodsList,getActivity());
        contentItemGridView.setAdapter(goodsAdapter);
 }

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnFragmentInteractionListener, or attach fails with
		// ClassCastException.
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		Log.i("Log","1");
		// The list and the totals are rebuilt only when the current message already has items.
		if(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0) {
			reLoadList(0);
			setNowRealPrice();
		}
		if(MyResManager.getInstance().theCashingMessage.ms!=null){
			btn_member.setVisibility(View.VISIBLE);
			btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
		}
		Log.i("Log","5");
	}

	void initProperty() {
        showBigKindList = new ArrayList<>();
        showSmallKindList = new ArrayList<>();
        showGoodsList = new ArrayList<>();
        cashierFunc = new CashierFunc(this.getActivity());
        haveChooseList = new ArrayList<>();
		 // Catches Throwable, so Errors from device SDK init are printed as well, and setup goes
		 // on.
		 try {
			SDK.init(this.getActivity());
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
    }

	/**
	 * 应用满减后刷新金额数据
	 */
	float applyTotalFullAndSub(){

		// Subtracts the sum of every line's fullAndGivePrice from realPrice and adds it to
		// discountPrice. With lines of 5 and 3, realPrice goes from 100 to 92 and discountPrice
		// from 10 to 18. A second call subtracts again, so calls must pair with
		// cancelTotalFullAndSub.
		float totalFullAndSub = 0;

		for(int i = 0;i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
			totalFullAndSub = totalFullAndSub
					+ MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
		}
		MyResManager.getInstance().theCashingMessage.realPrice
				= MyResManager.getInstance().theCashingMessage.realPrice - totalFullAndSub;
	    MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice + totalFullAndSub;
		return totalFullAndSub;
	}

	/**
	 * 取消满减后刷新金额数据
	 */
	float cancelTotalFullAndSub(){
		// The exact inverse of applyTotalFullAndSub. It only restores the totals if the line
		// amounts have not changed since then, e.g. 92 goes back to 100 and 18 back to 10.
		float totalFullAndSub = 0;

		for(int i = 0;i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
			totalFullAndSub = totalFullAndSub
					+ MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
		}
		MyResManager.getInstance().theCashingMessage.realPrice
				= MyResManager.getInstance().theCashingMessage.realPrice + totalFullAndSub;
		MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice - totalFullAndSub;
		return totalFullAndSub;
	}

    // Checkout entry point after the empty-order and permission checks. outSaleFlag 0 is dine-in;
    // any other value is a takeaway order.
    void cash() {

        if (MyResManager.getInstance().theCashingMessage.outSaleFlag == 0) {

            PosConfig posConfig1 = new CashierFunc(getActivity()).selectConfigData("autoShowTableDialog");

            // With no "autoShowTableDialog" config row the table dialog is skipped. Only the exact
            // value "1" turns it on.
            if (posConfig1 != null) {
                if (posConfig1.getConfig().equals("1")) {
                    TableCodeInputDialog tableCodeInputDialog = TableCodeInputDialog.newInstance(
                            1,
                            R.layout.dialog_cashier_tablecodeinput,
                            1);
                    tableCodeInputDialog.setCallback(CashContentFragment.this);
                    tableCodeInputDialog.setCancelable(false);
                    tableCodeInputDialog.show(getFragmentManager(), "");
                }
            }

            // mainCash runs right after show() returns, without waiting for the table dialog's
            // result. The dialog is non-cancelable, so it still has to be completed.
            mainCash();
        } else {
            // A takeaway order with no customer info gets a confirm prompt. "Yes" checks out as a
            // self-pickup order; "no" goes to entering the customer phone.
            if (MyResManager.getInstance().theCashingMessage.outSaleInfo == null) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "您尚未录入外卖顾客的信息, 请问该单是顾客自提不需外送的吗？", "是的, 直接结账", "不是, 去录入信息");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // mainCash runs before the prompt is stopped.
                                            mainCash();
                                            builder.onStop();

                                        }
                                    },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The prompt is stopped before the phone dialog opens. That dialog
                                // reports back through this fragment's callback.
                                builder.onStop();
                                CashierOutSaleUserPhoneInputDialog outSalePhoneInputDialog = CashierOutSaleUserPhoneInputDialog.newInstance(0, R.layout.dialog_cashier_outsale_userphone_input, 0);
                                outSalePhoneInputDialog.setCallback(CashContentFragment.this);
                                outSalePhoneInputDialog.show(getFragmentManager(), "");
                            }
                        });
                builder.show(getFragmentManager(), "");

            } else {

                // Takeaway orders that already have customer info go straight to submission; they
                // do not pass through mainCash.
                outSaleSubmit();
            }
        }
    }

    // Binds the buttons and their click handlers. myView must already be inflated. The takeaway
    // and dine-in toggle buttons are only looked up when appMode is 0.
    void initLayout() {
        Log.e("in", "in");
        if (MyResManager.getInstance().appMode == 0) {
            // 外卖
            outSaleButton = (Button) myView.findViewById(R.id.btn_outsale);
            outSaleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // saleMode and outSaleFlag are both set to 1 here. The dine-in handler puts
                    // both back to 0, so the two stay paired.
                    MyResManager.getInstance().saleMode = 1;
                    outSaleButton.setSelected(true);
                    outSaleButton.setBackgroundResource(R.drawable.buttondown);
                    outSaleButton.setTextColor(Color.argb(255, 255, 255, 255));
                    inSaleButton.setTextColor(Color.argb(255, 235, 128, 4));
                    inSaleButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    MyResManager.getInstance().theCashingMessage.outSaleFlag = 1;
                    btn_maincashier.setText("提交外卖单");
                    //刷新界面
                    goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
                    contentItemGridView.setAdapter(goodsAdapter);
                    CashierOutSaleUserPhoneInputDialog outSalePhoneInputDialog = CashierOutSaleUserPhoneInputDialog.newInstance(0, R.layout.dialog_cashier_outsale_userphone_input, 0);
                    outSalePhoneInputDialog.setCallback(CashContentFragment.this);
                    outSalePhoneInputDialog.show(getFragmentManager(), "");

                }
            });

            inSaleButton = (Button) myView.findViewById(R.id.btn_nooutsale);
            inSaleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is reset with mode 3 before switching to dine-in, so no takeaway
                    // state carries over.
                    resetCashingMessage(3);
                    MyResManager.getInstance().saleMode = 0;
                    inSaleButton.setBackgroundResource(R.drawable.buttondown);
                    inSaleButton.setTextColor(Color.argb(255, 255, 255, 255));
                    outSaleButton.setTextColor(Color.argb(255, 235, 128, 4));
                    outSaleButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    btn_maincashier.setText("结算");
                    MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
                    //刷新界面
                    goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
                    contentItemGridView.setAdapter(goodsAdapter);

                }
            });
        }

        moreButton = (Button) myView.findViewById(R.id.morebutton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreButtonViewShow();
            }
        });

        barCodeButton = (Button) myView.findViewById(R.id.btn_barcodeinput);
        barCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog instance is reused on every click. The callback is set again before
                // each show(), and setShowState is called after it.
                cashierBarCodeInputDialog.setCallback(CashContentFragment.this);
                cashierBarCodeInputDialog.show(getFragmentManager(), "CashierChangePriceDialog");
                cashierBarCodeInputDialog.setShowState(true);
            }
        });

        btn_putoff = (Button) myView.findViewById(R.id.btn_putoff);
        btn_putoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putAndTakeCashing((Button) v);
            }
        });

        btn_clear = (Button) myView.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams layoutParams = inSaleButton.getLayoutParams();
                // LayoutParams width is in pixels, so 49 is a raw pixel width and is not scaled by
                // density.
                layoutParams.width = 49;
                inSaleButton.setLayoutParams(layoutParams);
                inSaleButton.setText("堂食");
                // Clearing resets the order (mode 0), the sale mode, the button state, the goods
                // grid and the member. It also calls updateIsOpenTable(1).
                resetCashingMessage(0);
                MyResManager.getInstance().saleMode = 0;
                inSaleButton.setBackgroundResource(R.drawable.orangebtn_insale_s);
                outSaleButton.setBackgroundResource(R.drawable.waitebtn_outsale_n);
                btn_maincashier.setText("结算");
                MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
                //刷新界面
                goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
                contentItemGridView.setAdapter(goodsAdapter);
                resetMemberInfo();
                cashierFunc.updateIsOpenTable(1);
            }
        });


        btn_maincashier = (Button) myView.findViewById(R.id.btn_maincashier);
        btn_maincashier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Payment methods are reloaded from configuration on every checkout, so changes to
                // them apply without restarting the screen.
                paymentList = new ConfigFunc(getActivity()).selectAllPayment();
                // Full-amount discounts are applied before the empty check and before the refund
                // branch reads realPrice.
                applyTotalFullAndSub();

                // An empty order only shows a toast; nothing is charged and nothing is recorded.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                    SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                    superActivityToast.setText("您尚未添加菜品, 请添加菜品后再试");
                    superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                    superActivityToast.setDuration(2750);
                    superActivityToast.setBackground(SuperToast.Background.BLACK);
                    superActivityToast.setTextSize(16);
                    superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                    superActivityToast.show();
                } else {


                    // In refund mode the whole realPrice is booked as one cash entry, with no
                    // payment dialog.
                    if (MyResManager.getInstance().retreatMode == 1) {    //如果是退款模式的话
                        Payment thePayment = null;
                        // If several payments have code "CSH", the last one in the list wins.
                        for (int i = 0; i < paymentList.size(); i++) {
                            if (paymentList.get(i).getPayment_code().equals("CSH")) {
                                thePayment = paymentList.get(i);
                            }
                        }
                        // With no "CSH" payment configured, the refund is refused and the order is
                        // left untouched.
                        if (thePayment == null) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("支付方式为空, 不能操作");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2750);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            // Any payment lines already entered are dropped, so the refund record
                            // holds exactly one line.
                            MyResManager.getInstance().theCashingMessage.sapList.clear();
                            Log.e("MemberChuzhiPaydialog", "addPayment444");
                            SalesAndPayment sap = new SalesAndPayment();
                            sap.setPayment_code("CSH");
                            sap.setPos_payment_id(thePayment.getId());
                            sap.setAmount(MyResManager.getInstance().theCashingMessage.realPrice);
                            MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                            // The received amount is set equal to realPrice, so the refund records
                            // no change due.
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.realPrice;
                            // The sale is written before the order is reset. Reversing these two
                            // calls would record an emptied order.
                            addASales(0);
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("退菜流水生成成功");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2750);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                            resetCashingMessage();
                        }

                    } else {
                        // Checkout needs operation permission "107". Without it, an authorization
                        // dialog for the same code is opened, and its result returns through
                        // onClickGiveAuthDialog instead of calling cash() here.
                        boolean vaild = new CashierFunc(getActivity()).getUserBehaveIsVaild("107");
                        if (!vaild) {
                            GiveAuthDialog giveAuthDialog4 = new GiveAuthDialog();
                            giveAuthDialog4.setCallback(CashContentFragment.this);
                            giveAuthDialog4.setOperationCode("107");
                            giveAuthDialog4.show(getFragmentManager(), "");
                        } else {
                            //执行支付操作
                            cash();
                        }
                    }

                }

            }

        });

        totalText = (TextView) myView.findViewById(R.id.cashierMessage);

        haveChooseListView = (ListView) myView.findViewById(android.R.id.list);

        btn_member = (Button) myView.findViewById(R.id.btn_member);
        btn_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberCodeDialog();
            }
        });
    }

    // A fresh member-code dialog is created from the factory on every call.
    void showMemberCodeDialog() {
        cashierMemberCodeInputDialog = new CashierMemberCodeInputDialog();
        cashierMemberCodeInputDialog = CashierMemberCodeInputDialog.newInstance(R.string.app_name, R.layout.dialog_cashier_membercodeinput, 1);
        cashierMemberCodeInputDialog.setCallback(this);
        cashierMemberCodeInputDialog.show(getFragmentManager(), "CashierChangePriceDialog");
        cashierMemberCodeInputDialog.setShowState(true);
    }

    void showMemberMoneyAddDialog() {


    }

    void setupCashierDetail() {


    }

    // Safe to call before the detail view exists; it then does nothing.
    public void hideCashierBoard() {

        if (cashierDetailView != null) {
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(200);
            // fillAfter keeps the view at alpha 0 once the fade ends. The visibility change below
            // takes effect immediately, without waiting for the animation.
            alpha.setFillAfter(true);
            cashierDetailView.startAnimation(alpha);
            cashierDetailView.setVisibility(View.INVISIBLE);
        }
    }

    // Requires cashierDetailView to be non-null; unlike hideCashierBoard, there is no check here.
    public void PushCashierBoard() {
        Log.i("pushUserBoard", "pushUserBoard");
        // Alpha is reset to 1 because hideCashierBoard may have left it faded out.
        cashierDetailView.setAlpha(1);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 100f, 200f, 200f);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(getActivity(), android.R.anim.cycle_interpolator);

        translateAnimation.setFillAfter(true);
        cashierDetailView.startAnimation(translateAnimation);
        // Starting this animation replaces the translate animation started just above. The view
        // fades from 0.1 to 1 over 200 ms and stays there through fillAfter.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1);
        alpha.setDuration(200);
        alpha.setFillAfter(true);
        cashierDetailView.startAnimation(alpha);
    }

    // Fills the paged drag-and-drop grid with 20 identical "功能" entries. Page changes are ignored.
    void setupGridView(PagedDragDropGrid gridView) {
        ArrayList<String> al = new ArrayList<String>();
        String label;
        for (int i = 0; i < 20; i++) {
            label = "功能";
            al.add(label);
        }
        final MyPagedDragDropGridAdapter adapter = new MyPagedDragDropGridAdapter(getActivity(), gridView, al);
        Log.i("c", "c");
        gridView.setAdapter(adapter);
        Log.i("d", "d");
        Log.i("d", "d");
        Log.i("e", "e");
        gridView.setOnPageChangedListener(new OnPageChangedListener() {

            @Override
            public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {


            }
        });
    }

    // Chooses the setup by reference identity against the category grid fields. Any other grid, or
    // a call made before those fields are assigned, does nothing.
    void setupGridView(GridView gridView) {

        List<Integer> sourceNumber = new ArrayList<Integer>();
        if (gridView == bigKindGridView) {
            initBigKindGridView();
            Log.i("register", "register");

        } else if (gridView == smallKindGridView) {
            initSmallKindGridView();
        }
    }

    //往POS中心登入，并传输会员消费水单
    void updateMemberCash(final SalesAndPayment salesAndPayment){
        // The upload runs only when cloudStaus is 1. Otherwise a toast is shown, nothing is sent,
        // and the bill stays open, because only a SUCCESS reply reaches trueCashFinish.
        if(MyResManager.getInstance().cloudStaus==1){
            // The JSON helper takes a list, so the single member payment is wrapped in a
            // one-element list.
            List<SalesAndPayment> sap_list= new ArrayList<>();
            sap_list.add(salesAndPayment);
            memberJsonData=JsonUtil.UploadMemberSaleDateToJson(sap_list);
            Log.e("memberJsonData",memberJsonData);
            // This dialog is dismissed either by the handler below or by the catch block in the
            // worker thread.
            pd = ProgressDialog.show(getActivity(), "提示", "正在付款,请稍等……");

            Thread thread = new Thread(){
                @Override
                public void run()
                {
                    try
                    {
                        //往POS中心登入
                        saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,MyResManager.getInstance().port,MyResManager.getInstance().pos_service);
                        // The thread logs in to the POS centre before every upload, using the
                        // credentials read from CashierFunc.
                        PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                        String result= PosApi.uploadVipGlide(memberJsonData);
                        Log.e("member_Sale_result",""+result);
                        // A reply that cannot be parsed as JSON is only printed, and no message is
                        // sent to the handler.
                        try {
                            JSONObject json_data=new JSONObject(result);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = json_data;
                            memberCashHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                    catch (Exception e)
                    {
                        if(pd!=null){
                            pd.dismiss();
                        }
                        // A what of 0 makes the handler roll back the member payment so the
                        // cashier can pay again.
                        Message msg = new Message();
                        msg.what = 0;
                        memberCashHandler.sendMessage(msg);
                        e.printStackTrace();
                    }

                }
            };
            thread.start();
        }
        else {
            Toast.makeText(getActivity(),"当前与服务断开连接，请检查网络。",Toast.LENGTH_LONG).show();
        }
        // A what of 1 carries the parsed server reply in obj, and a what of 0 reports a failed
        // call.
        memberCashHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1){
                    JSONObject obj=(JSONObject)msg.obj;
                    try {
                        // Only a result of "SUCCESS" closes the bill. Any other result just
                        // dismisses the progress dialog and leaves the bill and its payments as
                        // they are.
                        if (obj.getString("result").equals("SUCCESS")){
                            trueCashFinish();
                        }

                        if(pd!=null){
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        if(pd!=null){
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                }else if (msg.what==0){
                    if(pd!=null){
                        pd.dismiss();
                    }

                    Toast.makeText(getActivity(),"支付失败，请重新支付。",Toast.LENGTH_LONG).show();

                                // This removes the first HYQB or JF payment, takes its amount off
                                // haveReceiveAmount, puts that amount back into the input box and
                                // stops. It matches cashFinish, which uploads only the first such
                                // payment.
                                for (int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++){
                                    if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")||MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("JF")){
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount-=MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                                        shishouyine.setText(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount()+"");
                                        MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                        reloadHavePaymentList();
                                        return;
                                    }

                                }

                }
            }
        };

    }

    //结账完成后清理收银状态
    void trueCashFinish(){
        // The sale is recorded before resetCashingMessage, while the bill data is still filled in.
        addASales(0);
        menuWindow.dismiss();

        realInputStr=new StringBuffer();

        // The table code has to be copied before resetCashingMessage runs.
        MyResManager.getInstance().lastTableCode=MyResManager.getInstance().theCashingMessage.tableCode;
        resetCashingMessage();
        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
        superActivityToast.setText("结账完成");
        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
        superActivityToast.setDuration(2000);
        superActivityToast.setBackground(SuperToast.Background.BLACK);
        superActivityToast.setTextSize(16);
        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
        superActivityToast.show();
        //清空状态
        ViewGroup.LayoutParams lp=inSaleButton.getLayoutParams();
        // This restores the dine-in button to a width of 49 pixels and the text "堂食".
        lp.width=49;
        inSaleButton.setLayoutParams(lp);
        inSaleButton.setText("堂食");

        cashierFunc.updateIsOpenTable(1);
        // The broadcast with code 1 is sent only on the PL-I107 model.
        if(MyResManager.getInstance().model.equals("PL-I107")){
            Intent intent2 = new Intent();
            intent2.putExtra("code", 1);
            intent2.setAction("Switch.Dual.Receiver");
            getActivity().sendBroadcast(intent2);
        }
    }

    //完成现金结账
    void cashFinish(){

        // If a member wallet (HYQB) or points (JF) payment exists, the first one is uploaded and
        // the bill is closed later by the handler. Without one, the bill closes at once.
        for (int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++){
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")||MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("JF")){
                SalesAndPayment saleAndPayment=MyResManager.getInstance().theCashingMessage.sapList.get(i);
                saleAndPayment.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
                saleAndPayment.setMemo("0");
                // In retreat mode the stored amount is negated after rounding, so 12.5 is saved as
                // -12.5.
                if(MyResManager.getInstance().retreatMode==1){
                    saleAndPayment.setAmount(0-Float.parseFloat(ContextUtil.toTwoFloat(saleAndPayment.getAmount()+"")));
                }else {
                    saleAndPayment.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(saleAndPayment.getAmount()+"")));
                }
                saleAndPayment.setSale_id(0L);
                saleAndPayment.setIs_deleted(0);
                saleAndPayment.setCashier(MyResManager.getInstance().nowUser.getId());
                saleAndPayment.setCreate_at(NetTimeUtil.getDateLocalTime2());
                saleAndPayment.setLast_update_at(NetTimeUtil.getTimeStamp());
                // Every field above must be set before this call, because updateMemberCash
                // serializes the record right away.
                updateMemberCash(saleAndPayment);

                Log.e("saleAndPayment",""+saleAndPayment.getAmount());
             return;
            }

        }


        trueCashFinish();



    }

    //补录
    void cashFinishWithRefund(){
        // The bill is recorded twice. The first time is normal; the second is in retreat mode
        // under a new bill code with nothing received. retreatMode must be 1 around the second
        // addASales and 0 again afterwards.
        addASales(0);
        MyResManager.getInstance().retreatMode=1;
        // This object is built only to get a fresh bill code.
        HaveChooseCashingMessage haveChooseCashingMessage=new HaveChooseCashingMessage(0, 0,getActivity(),1);
        MyResManager.getInstance().theCashingMessage.billCode=haveChooseCashingMessage.billCode;
        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0;
        addASales(0);
        //现金补录结束
        HaveChooseCashingMessage h=new HaveChooseCashingMessage(0, 0,getActivity(),1);
        MyResManager.getInstance().theCashingMessage.billCode=h.billCode;
        MyResManager.getInstance().retreatMode=0;
        MyResManager.getInstance().theCashingMessage.sapList.clear();

        menuWindow.dismiss();
        totalpay=0.0f;
        realInputStr=new StringBuffer();
    }

    //免单结账
    void freeBill(){
        // The input box is filled with the full real price and locked before the confirmation
        // appears.
        shishouyine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice()+""));
        resstMoney.setText("未付:"+ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice()+"")+"元");
        ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();

        shishouyine.setEnabled(false);
            UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("提示", "请确认免单", "确定", "取消");
            builder.setCancelable(false);
        builder.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onStop();
                Payment free_payment_mode=null;
                // The loop has no break, so if several "MD" entries exist the last one is used.
                for(int i=0;i<paymentList.size();i++){
                    if(paymentList.get(i).getPayment_code().equals("MD")){
                        free_payment_mode=paymentList.get(i);
                    }
                }
                if(free_payment_mode==null){
                    SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                    superActivityToast.setText("没有免单支付方式, 不能操作");
                    superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                    superActivityToast.setDuration(2000);
                    superActivityToast.setBackground(SuperToast.Background.BLACK);
                    superActivityToast.setTextSize(16);
                    superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                    superActivityToast.show();
                }else {

                    // A free bill drops all earlier payments and leaves one MD entry for the whole
                    // real price.
                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount=MyResManager.getInstance().theCashingMessage.realPrice;
                    MyResManager.getInstance().theCashingMessage.sapList.clear();
                    Log.e("MemberChuzhiPaydialog", "addPayment101010011");
                    SalesAndPayment saleAndPayment=new SalesAndPayment();
                    saleAndPayment.setPayment_code("MD");
                    saleAndPayment.setPos_payment_id(free_payment_mode.getId());
                    saleAndPayment.setAmount(MyResManager.getInstance().theCashingMessage.realPrice);
                    MyResManager.getInstance().theCashingMessage.sapList.add(saleAndPayment);

                    // For items whose dicount is 0, this adds up mem_price when mem_price_used is
                    // 1, mem_price2 when it is 2, and nothing for any other value. Without mg it
                    // adds up sale_price instead. Example: real price 30 and two such items with
                    // sale prices 10 and 5, no member, gives a freePrice of 45.
                    float free_mem_price=0;
                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0){
                            if(MyResManager.getInstance().theCashingMessage.mg!=null){
                               if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){
                                 free_mem_price+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                               }else if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2){
                                   free_mem_price+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                               }
                            }else {
                                free_mem_price+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                            }
                        }
                    }
                    MyResManager.getInstance().theCashingMessage.freePrice=MyResManager.getInstance().theCashingMessage.realPrice+free_mem_price;
                    MyResManager.getInstance().theCashingMessage.freeFlag=true;

                    // Cash received and change are both zeroed, so the recorded sale shows no
                    // money taken.
                    MyResManager.getInstance().theCashingMessage.realGet=Float.parseFloat("0");
                    MyResManager.getInstance().theCashingMessage.to_change=Float.parseFloat("0");

                    // freePrice, freeFlag and the MD entry must all be set before this call
                    // records the sale.
                    addASales(0);

                    menuWindow.dismiss();
                    realInputStr=new StringBuffer();
                    resetCashingMessage();
                    SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                    superActivityToast.setText("结账完成");
                    superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                    superActivityToast.setDuration(2000);
                    superActivityToast.setBackground(SuperToast.Background.BLACK);
                    superActivityToast.setTextSize(16);
                    superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                    superActivityToast.show();

                    cashierFunc.updateIsOpenTable(1);

                }

            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onStop();
                // Cancel only rebuilds the payment grid. The bill and its payments are left
                // unchanged.
                cashPaymentListAdapter=new CashPaymentListAdapter(getActivity(),paymentList,voucherList,0);
                paymentGridView.setAdapter(cashPaymentListAdapter);
            }
        });
            builder.show(getFragmentManager(), "");
    }

    void showMorePaymentList(){

    }

    void lklCRD(){}

    /**
     * Builds, shows and wires the settlement popup. getRealPriceByMember runs before any amount is
     * read, and the reordered paymentList must be in place before the grid adapter is created.
     */
    void mainCash()
    {
        // isCashPage is a Boolean object. It must be non-null here, because unboxing null throws
        // NullPointerException. When it is true, nothing is built.
        if(!isCashPage)
        {
            int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mainCashview = inflater.inflate(R.layout.settlement_interface_fragment, null);
            menuWindow = new PopupWindow(mainCashview, ViewGroup.LayoutParams.MATCH_PARENT, h-55);
            // The rk3188 height is set before update() and showAtLocation, so it applies on first
            // display.
            if(MyResManager.getInstance().model.equals("rk3188"))
            {
                menuWindow.setHeight(713);
            }
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            menuWindow.update();

            // Set to 1 while the popup is open. Every close path sets it back to 0.
            MyResManager.getInstance().titleFragment.setMenuImage(1);

            // A non-null background is what lets outside touches dismiss a PopupWindow on older
            // platform versions. The outside-touch rule in the interceptor below relies on it.
            menuWindow.setBackgroundDrawable(new BitmapDrawable());
            // R.id.cash_main must exist in the activity's layout. It serves as the parent for
            // placing the popup at the bottom with zero offsets.
            menuWindow.showAtLocation((View) getActivity().findViewById(R.id.cash_main), Gravity.BOTTOM, 0, 0);

            menuWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A negative Y is a touch above the popup, which sits at the bottom of the
                    // screen. Returning true swallows the touch, so the window stays open while
                    // any non-CSH row is recorded. Returning false lets the outside touch dismiss
                    // it, which also happens when no rows exist.
                    if(event.getY()<0.0f)
                    {
                        for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                        {
                            if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")==false)
                            {
                                SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                                superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                                superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                                superActivityToast.setDuration(2000);
                                superActivityToast.setBackground(SuperToast.Background.BLACK);
                                superActivityToast.setTextSize(16);
                                superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                                superActivityToast.show();
                                return  true;
                            }
                        }

                    }

                    return false;
                }
            });
            // Every dismissal, including a plain outside touch, clears the recorded rows, zeroes
            // haveReceiveAmount and nowEditIndex, and restores the menu image. Any billType other
            // than 0 also gets resetCashingMessage(0).
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelTotalFullAndSub();
                    if(MyResManager.getInstance().theCashingMessage.billType==0)
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                    }
                    else
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                        resetCashingMessage(0);
                    }
                }
            });
            
            // Only billType 1 gets the takeaway label. Every other value is labelled dine-in,
            // although the dismiss listener treats every value other than 0 the takeaway way.
            Button button = (Button) mainCashview.findViewById(R.id.saleType);
            if (MyResManager.getInstance().theCashingMessage.billType==1)
            {
                button.setText("外卖");
            }
            else {
                button.setText("堂食");
            }
            resstMoney=(TextView)mainCashview.findViewById(R.id.restmoney);
            TextView givetext=(TextView)mainCashview.findViewById(R.id.givetext);
            float givetextf=0.0f;
            for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++)
            {
                givetextf+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount;
            }
            givetext.setText(""+MyResManager.getInstance().theCashingMessage.freePrice);

            // Runs before every getRealPrice() read below, so all amounts shown come after it.
            getRealPriceByMember();
            
            shishouyine=(EditText)mainCashview.findViewById(R.id.settlement_interface_fragment_shishoujinetext);

            // Consuming every touch keeps the soft keyboard and cursor from appearing. The field
            // changes only through the on-screen keypad and the code in this class.
            shishouyine.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            shishouyine.setText(ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice()));
            resstMoney.setText("还需:"+ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice())+"元");
            ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();
            yinshoujine=(TextView)mainCashview.findViewById(R.id.settlement_interface_fragment_yingshoujinetext);
            TextView youhui=(TextView)mainCashview.findViewById(R.id.youhuitext);
            // The discount shown is the bill discount plus the member discount, formatted to two
            // decimals.
            youhui.setText(ContextUtil.toTwoFloat(""+(MyResManager.getInstance().theCashingMessage.discountPrice+getMemberDiscount())));


            // Reorder for the grid. CRD, ZFB, WX and MD take slots 0 to 3. Every other code except
            // CSH and DJQ follows in source order, and CSH goes last. DJQ is never shown. Example:
            // source [CSH, CRD, ZFB, WX, MD, X] becomes [CRD, ZFB, WX, MD, X, CSH].
            paymentList=new ConfigFunc(getActivity()).selectAllPayment();
            List<Payment> tempList=new ArrayList<Payment>();
            for(int i=0;i<paymentList.size();i++)
            {
                if(paymentList.get(i).getPayment_code().equals("CRD"))
                {
                    // add(index, …) needs the index to be no larger than the current size, so each
                    // fixed slot works only once the lower slots are filled. Any of these four
                    // codes that is present needs every earlier one (CRD, ZFB, WX, MD) present and
                    // earlier in the source list. Otherwise IndexOutOfBoundsException is thrown.
                    tempList.add(0,paymentList.get(i));
                }
                else if(paymentList.get(i).getPayment_code().equals("ZFB"))
                {
                    tempList.add(1,paymentList.get(i));
                }
                else if(paymentList.get(i).getPayment_code().equals("WX"))
                {
                    tempList.add(2,paymentList.get(i));
                }
                else if(paymentList.get(i).getPayment_code().equals("MD"))
                {
                    tempList.add(3,paymentList.get(i));
                }
            }
            for(int i=0;i<paymentList.size();i++)
            {
                if(paymentList.get(i).getPayment_code().equals("MD")==false
                        && paymentList.get(i).getPayment_code().equals("CSH")==false
                        && paymentList.get(i).getPayment_code().equals("CRD")==false
                        && paymentList.get(i).getPayment_code().equals("ZFB")==false
                        && paymentList.get(i).getPayment_code().equals("WX")==false
                        && paymentList.get(i).getPayment_code().equals("DJQ")==false)
                {
                    tempList.add(paymentList.get(i));
                }
            }

            // Cash is appended after everything else. A source holding CSH twice appends both, and
            // the lookups by code below then take the last one.
            for(int i=0;i<paymentList.size();i++)
            {
                if(paymentList.get(i).getPayment_code().equals("CSH"))
                {
                    tempList.add(paymentList.get(i));
                }
            }
            paymentList=tempList;
            voucherList=new CashierFunc(getActivity()).getAllVouvher();

            havePaymentList = (ListView) mainCashview.findViewById(R.id.paymentlist);
            resstMoney=(TextView)mainCashview.findViewById(R.id.restmoney);
            TextView leavemoey=(TextView)mainCashview.findViewById(R.id.leavemoney);
            shishouyine.setHint(""+MyResManager.getInstance().theCashingMessage.getRealPrice());
            resstMoney.setText("未付:" +MyResManager.getInstance().theCashingMessage.getRealPrice()+"元");
            ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();
            TextView ttotalprice=(TextView)mainCashview.findViewById(R.id.totalprice);



            Button Button0=(Button)mainCashview.findViewById(R.id.Button0);
            Button0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digit keys append one character while the buffer holds fewer than six,
                    // counting the decimal point. At six the tap shows a toast and changes
                    // nothing. Every digit key below follows the same rule.
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else
                    {
                        realInputStr.append(0);
                        changeRealGet();
                    }
                }
            });
            Button Button01=(Button)mainCashview.findViewById(R.id.Button01);
            Button01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else
                    {
                        realInputStr.append(1);
                        changeRealGet();
                    }
                }
            });
            Button Button02=(Button)mainCashview.findViewById(R.id.Button02);
            Button02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(2);
                        changeRealGet();
                    }
                }
            });
            Button Button03=(Button)mainCashview.findViewById(R.id.Button03);
            Button03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else
                    {
                        realInputStr.append(3);
                        changeRealGet();
                    }
                }
            });

            Button Button04=(Button)mainCashview.findViewById(R.id.Button04);
            Button04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(4);
                        changeRealGet();
                    }
                }
            });
            Button Button05=(Button)mainCashview.findViewById(R.id.Button05);
            Button05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(5);
                        changeRealGet();
                    }
                }
            });
            Button Button06=(Button)mainCashview.findViewById(R.id.Button06);
            Button06.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(6);
                        changeRealGet();
                    }
                }
            });

            Button Button07=(Button)mainCashview.findViewById(R.id.Button07);
            Button07.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(7);
                        changeRealGet();
                    }
                }
            });
            Button Button08=(Button)mainCashview.findViewById(R.id.Button08);
            Button08.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(8);
                        changeRealGet();
                    }
                }
            });
            Button Button09=(Button)mainCashview.findViewById(R.id.Button09);
            Button09.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(9);
                        changeRealGet();
                    }
                }
            });

            Button button100=(Button)mainCashview.findViewById(R.id.button100);
            button100.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                    else {
                        // Preset notes add to the current field value and replace the buffer with
                        // the float's string form. Example: field "88.5" plus 20 gives 108.5 and
                        // buffer "108.5". The six-character cap is tested on the old buffer, so
                        // the new one can be longer.
                        float nowFloat = Float.parseFloat(shishouyine.getText().toString()) + 100.0f;
                        realInputStr = new StringBuffer();
                        realInputStr.append(nowFloat);
                        changeRealGet();
                    }
                }
            });
            Button button50=(Button)mainCashview.findViewById(R.id.button50);
            button50.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                    else {
                        float nowFloat = Float.parseFloat(shishouyine.getText().toString()) + 50.0f;
                        realInputStr = new StringBuffer();
                        realInputStr.append(nowFloat);
                        changeRealGet();
                    }
                }
            });
            Button button20=(Button)mainCashview.findViewById(R.id.button20);
            button20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                    else {
                        float nowFloat = Float.parseFloat(shishouyine.getText().toString()) + 20.0f;
                        realInputStr = new StringBuffer();
                        realInputStr.append(nowFloat);
                        changeRealGet();
                    }
                }
            });
            Button Button00=(Button)mainCashview.findViewById(R.id.Button00);
            Button00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        // The length check runs before two characters are appended, so at length 5
                        // this leaves seven.
                        realInputStr.append("00");
                        changeRealGet();
                    }
                }
            });

            Button Buttontuige=(Button)mainCashview.findViewById(R.id.Buttontuige);
            Buttontuige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Backspace has no cap. On an empty buffer it removes nothing but still
                    // refreshes through changeRealGet.
                    if(realInputStr.length()>0)
                    {
                        realInputStr.deleteCharAt(realInputStr.length() - 1);
                    }
                    changeRealGet();
                }
            });

            Button Buttondian=(Button)mainCashview.findViewById(R.id.Buttondian);
            Buttondian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append('.');
                        changeRealGet();
                    }
                }
            });

            Button btn_xianjin=(Button)mainCashview.findViewById(R.id.btn_xianjin);
            btn_xianjin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voucherMode=0;
                    totalpay=0.0f;
                    try
                    {
                        // Over-tender cap: the entry may exceed what is still due by at most 100.
                        // Example: realPrice 88.5 with 20 already received leaves 68.5 due, so up
                        // to 168.5 is accepted and 170 clears the field. An empty or non-numeric
                        // field makes parseFloat throw, which is caught and ends the tap with no
                        // change.
                        if(Float.parseFloat(shishouyine.getText().toString())>MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount+100)
                        {
                            Toast.makeText(getActivity(),"数额太大啦, 请修改一下11" , Toast.LENGTH_SHORT).show();
                            realInputStr = new StringBuffer();
                            shishouyine.setText("");
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return;
                    }

                    float nowTotalpay=0.0f;
                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                    {
                        nowTotalpay+=MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                    }


                    // The full-payment test compares the entry with realPrice minus the sum of
                    // recorded row amounts, not with haveReceiveAmount. Example: realPrice 100,
                    // rows totalling 30 and an entry of 80 give 80 - 70 = 10 ≥ 0, so the confirm
                    // dialog opens and 10 is change. An entry of 60 falls to the partial branch.
                    if (shishouyine.getText().toString().length()>0 && Float.parseFloat(shishouyine.getText().toString())-(MyResManager.getInstance().theCashingMessage.realPrice-nowTotalpay)>=0.0f)///收现金且现金有找零
                    {
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "已收齐账款, 请确认完成交易", "确定", "取消");
                        // Not cancelable, so only the confirm or cancel button closes the dialog.
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                                //判断是否有现金支付方式
                                Payment cashPayment=null;
                                // Picks the last CSH entry. If none is found, no cash row can be
                                // recorded and a toast ends the tap.
                                for(int i=0;i<paymentList.size();i++)
                                {
                                    if(paymentList.get(i).getPayment_code().equals("CSH"))
                                    {
                                        cashPayment=paymentList.get(i);
                                    }
                                }
                                if(cashPayment==null)
                                {
                                    Toast.makeText(getActivity(),"没有现金支付方式, 不能操作" , Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                else
                                {
                                    Log.e("MemberChuzhiPaydialog","addPayment000");
                                    SalesAndPayment salesAndPayment = new SalesAndPayment();
                                    // The cash row records only what is still due, rounded to two
                                    // decimals, while haveReceiveAmount grows by the full tendered
                                    // amount. Example: 70 due and 80 tendered adds a row of 70 and
                                    // raises haveReceiveAmount by 80, so haveReceiveAmount
                                    // includes the change.
                                    salesAndPayment.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(""+(MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount))));
                                    salesAndPayment.setPayment_code("CSH");
                                    salesAndPayment.setPos_payment_id(cashPayment.getId());
                                    MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    cashProcess(0);
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                    }
                    else
                    {
                        // This checks the first entry of the reordered list, not the cash entry.
                        // When that entry is WX, ZFB, HYQB or JF, no cash row is recorded and
                        // cashProcess(0) runs on its own. paymentList must be non-empty here.
                        if(paymentList.get(0).getPayment_code().equals("WX")||
                                paymentList.get(0).getPayment_code().equals("ZFB")||
                                paymentList.get(0).getPayment_code().equals("HYQB")||
                                paymentList.get(0).getPayment_code().equals("JF"))
                        {
                            cashProcess(0);
                        }
                        else
                        {
                            boolean flag=false;
                            // Partial cash is merged into the first CSH row found, and the loop
                            // stops there. The row gets the rounded entry and haveReceiveAmount
                            // the unrounded one.
                            for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                            {
                                if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH"))
                                {
                                    MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount
                                            (MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount()+Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    flag=true;
                                    break;
                                }
                            }
                            if(flag==false)
                            {
                                Payment payment=null;
                                for(int i=0;i<paymentList.size();i++)
                                {
                                    if(paymentList.get(i).getPayment_code().equals("CSH"))
                                    {
                                        payment=paymentList.get(i);
                                    }
                                }
                                if(payment==null)
                                {
                                    Toast.makeText(getActivity(),"没有现金支付方式, 不能操作" , Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                else
                                {
                                    Log.e("MemberChuzhiPaydialog","addPayment999");
                                    SalesAndPayment sap = new SalesAndPayment();
                                    sap.setPayment_code("CSH");
                                    sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                                    sap.setPos_payment_id(payment.getId());
                                    MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    cashProcess(0);
                                }
                            }
                            else
                            {
                                cashProcess(0);
                            }

                        }
                    }

                }
            });


            totalPay = (TextView) mainCashview.findViewById(R.id.cf_havegetprice);

            ListView listView = (ListView) mainCashview.findViewById(R.id.havechooselist);
            reLoadListForSettle(listView);
            Log.i("moling",""+ContextUtil.moLing(MyResManager.getInstance().theCashingMessage.getRealPrice()));
            yinshoujine.setText(""+ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice()));

            shishouyine = (EditText) mainCashview.findViewById(R.id.settlement_interface_fragment_shishoujinetext);
            // The field starts at the amount due, so pressing cash without typing tenders exactly
            // that amount.
            shishouyine.setText(ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice()));

            // This overwrites the remaining-amount texts set earlier, so this formatted value is
            // what shows when the popup opens. ressstMoney gets the same figure unformatted.
            resstMoney.setText("未付:" +ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice())+"元");
            ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();
            // 禁止实收金额输入框弹出复制粘贴菜单
            shishouyine.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });

            zhaolin = (TextView) mainCashview.findViewById(R.id.settlement_interface_fragment_zhaolinjinetext);

            // The total shown is getRealPrice() plus trunc.
            ttotalprice.setText(""+ContextUtil.toTwoFloat(""+(MyResManager.getInstance().theCashingMessage.getRealPrice()+MyResManager.getInstance().theCashingMessage.trunc)));


            cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
            paymentGridView = (GridView) mainCashview.findViewById(R.id.cashpaymentgridview);
            paymentGridView.setAdapter(cashPaymentListAdapter);
            paymentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position2, long id) {

                    // When more than six methods exist, the sixth cell opens the extra list. The
                    // tap then still continues below as a payment with the method at index 5.
                    if(position2==5)
                    {
                        if(paymentList.size()>6)
                        {
                            showMorePaymentList();
                        }
                    }

                    voucherMode=0;
                    totalpay=0.0f;
                    // ZFB and WX need cloudStaus equal to 1. Other methods, including cash, go
                    // ahead without it.
                    if (MyResManager.getInstance().cloudStaus != 1 && (paymentList.get(position2).getPayment_code().equals("ZFB") || paymentList.get(position2).getPayment_code().equals("WX"))) {
                        Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或选择现金支付。", Toast.LENGTH_LONG).show();
                    } else {

                        if (paymentList.get(position2).getPayment_code().equals("MD"))//点击免单
                        {
                            // Free bill needs operation "404" to be valid for the current user.
                            // Otherwise GiveAuthDialog is shown for that same code with this
                            // fragment as callback, and freeBill is not called here.
                            if (!cashierFunc.getUserBehaveIsVaild("404")) {
                                GiveAuthDialog gad = new GiveAuthDialog();
                                gad.setCallback(CashContentFragment.this);
                                gad.setOperationCode("404");
                                gad.show(getFragmentManager(), "");
                            } else {
                                freeBill();
                            }
                        } else if (MyResManager.getInstance().model.equals("C960F") && paymentList.get(position2).getPayment_code().equals("CRD")) {

                            try {
                                //调用盒子app
                                ComponentName cn = new ComponentName("com.dralero.lklcpos", "com.dralero.lklcpos.activity.WebViewActivity");
                                Intent intent1 = new Intent();
                                intent1.setComponent(cn);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("msg_tp", "0200");
                                mBundle.putString("proc_cd", "000000");
                                // The amount is passed as the raw field text, without rounding.
                                mBundle.putString("amt", shishouyine.getText().toString());
                                mBundle.putInt("position", position2);
                                intent1.putExtras(mBundle);
                                getActivity().startActivityForResult(intent1, 1);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        } else {
                            try
                            {
                                // Same 100-over-due cap as the cash button. It applies to every
                                // method except MD and the C960F card hand-off.
                                if(Float.parseFloat(shishouyine.getText().toString())>MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount+100)
                                {
                                    Toast.makeText(getActivity(),"数额太大啦, 请修改一下22" , Toast.LENGTH_SHORT).show();
                                    realInputStr = new StringBuffer();
                                    shishouyine.setText("");
                                    return;
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                return;
                            }

                            float nowTotalpay=0.0f;
                            for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                            {
                                nowTotalpay+=MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            }


                            // Same full-payment test as the cash button. Example: realPrice 50, no
                            // rows, entry 50 gives 0, which still counts as paid in full.
                            if (shishouyine.getText().toString().length()>0 && Float.parseFloat(shishouyine.getText().toString())-(MyResManager.getInstance().theCashingMessage.realPrice-nowTotalpay)>=0.0f)///实收金额已足够
                            {
                                final UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示", "已收齐账款, 请确认完成交易", "确定", "取消");
                                builder.setCancelable(false);
                                builder.setListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.onStop();
                                        // ZFB, WX, HYQB and JF add no row here. cashProcess is
                                        // called with the tapped position either way.
                                        if(paymentList.get(position2).getPayment_code().equals("ZFB")||
                                                paymentList.get(position2).getPayment_code().equals("WX")
                                                ||paymentList.get(position2).getPayment_code().equals("HYQB")
                                                ||paymentList.get(position2).getPayment_code().equals("JF"))//微信或者支付宝，等全额支付方式
                                        {
                                        }
                                        else
                                        {
                                            Log.e("MemberChuzhiPaydialog","addPayment888");
                                            SalesAndPayment salesAndPayment = new SalesAndPayment();
                                            // The row amount is the unrounded remaining due, and
                                            // haveReceiveAmount grows by the full entry, as in the
                                            // cash path.
                                            salesAndPayment.setAmount(MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                            salesAndPayment.setPayment_code(paymentList.get(position2).getPayment_code());
                                            salesAndPayment.setPos_payment_id(paymentList.get(position2).getId());
                                            MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                        }
                                        cashProcess(position2);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.onStop();
                                    }
                                });
                                builder.show(getFragmentManager(), "");
                            }
                            else
                            {
                                // The full-amount codes add no row on a partial entry either, and
                                // cashProcess still runs below.
                                if(paymentList.get(position2).getPayment_code().equals("WX")||
                                        paymentList.get(position2).getPayment_code().equals("ZFB")||
                                        paymentList.get(position2).getPayment_code().equals("HYQB")||
                                        paymentList.get(position2).getPayment_code().equals("JF"))///微信或者支付宝，等全额支付方式
                                {
                                }
                                else
                                {
                                    // A second partial entry with the same payment code is added
                                    // to the existing row rather than creating another, so this
                                    // path keeps at most one row per code. The row gets the
                                    // two-decimal rounded entry and haveReceiveAmount the
                                    // unrounded one.
                                    boolean flag=false;
                                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                                    {
                                        if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(paymentList.get(position2).getPayment_code()))
                                        {
                                            MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount
                                                    (MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount()+Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                            flag=true;
                                            break;
                                        }
                                    }
                                    if(flag==false)
                                    {
                                        Log.e("MemberChuzhiPaydialog","addPayment777");
                                        SalesAndPayment sap = new SalesAndPayment();
                                        sap.setPayment_code(paymentList.get(position2).getPayment_code());
                                        sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                                        sap.setPos_payment_id(paymentList.get(position2).getId());
                                        MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    }

                                }
                                cashProcess(position2);
                            }
                        }
                    }
                }
            });


            Button counButton=(Button)mainCashview.findViewById(R.id.buttoncount);
            counButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDiscount();

                }
            });

            Button freebutton=(Button)mainCashview.findViewById(R.id.buttonfree);
            freebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Abandon payment. Any CRD, ZFB or WX row means money was taken
                    // electronically, so the bill is closed with one cash row for the remainder.
                    // With no such rows, the popup just resets and closes.
                    boolean has_pay_electro_money=false;
                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                    {
                        if((MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CRD")
                                ||MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("ZFB")
                                || MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("WX"))
                                && (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")==false)  )
                        {
                            has_pay_electro_money=true;
                        }
                    }
                    if(has_pay_electro_money==true)
                    {
                        // The refund path needs a CSH method. Without one, the toast ends the tap
                        // and nothing is reset.
                        Payment cashPayment=null;
                        for(int i=0;i<paymentList.size();i++)
                        {
                            if(paymentList.get(i).getPayment_code().equals("CSH"))
                            {
                                cashPayment=paymentList.get(i);
                            }
                        }
                        if(cashPayment==null)
                        {
                            Toast.makeText(getActivity(),"没有现金支付方式, 不能操作" , Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            MyResManager.getInstance().theCashingMessage.sapList.clear();
                            // dismiss() runs the dismiss listener at once, which clears sapList
                            // and zeroes haveReceiveAmount, and for any billType other than 0 also
                            // calls resetCashingMessage(0). restMoney below is therefore computed
                            // after that reset, so with haveReceiveAmount at zero it equals the
                            // whole realPrice.
                            menuWindow.dismiss();
                            Toast.makeText(getActivity(),"已生成反结单, 请重新结账" , Toast.LENGTH_LONG).show();
                            float restMoney=MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount;
                            Log.e("MemberChuzhiPaydialog","addPayment666");
                            SalesAndPayment salesAndPayment = new SalesAndPayment();
                            salesAndPayment.setAmount(restMoney);
                            salesAndPayment.setPayment_code("CSH");
                            salesAndPayment.setPos_payment_id(cashPayment.getId());
                            MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                            // restMoney is realPrice minus haveReceiveAmount, so adding it back
                            // makes haveReceiveAmount equal realPrice before cashFinishWithRefund
                            // runs.
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=restMoney;
                            Log.i("haveReceiveAmount2",""+MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                            cashFinishWithRefund();
                            cancelTotalFullAndSub();

                            // Both the ZFB and the WX cancellation are sent whenever any CRD, ZFB
                            // or WX row existed, whichever one was actually used.
                            applyCancelZFB(MyResManager.getInstance().theCashingMessage.billCode);
                            applyCancelWX(MyResManager.getInstance().theCashingMessage.billCode);
                            return;
                        }
                    }


                    // This reset is the same as the dismiss listener's. menuWindow.dismiss() below
                    // runs that listener, so cancelTotalFullAndSub and the clearing happen twice.
                    // Keep the two in step if either changes.
                    cancelTotalFullAndSub();
                    if(MyResManager.getInstance().theCashingMessage.billType==0)
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                    }
                    else
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                        resetCashingMessage(0);
                    }

                    menuWindow.dismiss();
                }
            });
        }
    }

    /**
     * Rebuilds the received-payments list from sapList and recomputes totalpay as the sum of all
     * amounts. An entry whose code matches no payment gets no "name". If paymentList is empty,
     * "money" and "deleteFlag" are never set either.
     */
    public void reloadHavePaymentList() {
        List<Map<String, String>> list = new ArrayList<>();
        totalpay = 0;
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            Map<String, String> true_data = new HashMap<>();
            for (int j = 0; j < paymentList.size(); j++) {
                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                    true_data.put("name", paymentList.get(j).getPayment_name());
                }
                true_data.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                // deleteFlag is "1" only for cash (CSH) entries.
                true_data.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
            }
            list.add(true_data);
            totalpay += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
        }
        HaveChoosePaymentListAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListAdapter(getActivity(), list, this);
        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
    }

    /**
     * 支付宝付款
     */
    public void applyZFB(final String posPaymentId, final String subject, final String amount, final String authCode) {
        Thread trans = new Thread() {
            @Override
            public void run() {

                try {
                    Log.e("zfb_thread", "支付开启");
                    //登录
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    // The auth code is masked so it never reaches the log.
                    Log.e("zfb_thread_上传信息", "订单号：" + posPaymentId + ", 授权码：***" + ", 总金额：" + amount + ", 主题：" + subject);
                    //申请支付宝付款
                    result = PosApi.alipayBar(posPaymentId, subject, amount, authCode);
                    Log.e("zfb_thread_result", result);
                } catch (Exception ex) {
                    Message msg1 = new Message();
                    msg1.what = 0;
                    // String.valueOf turns a null exception message into the text "null", so obj
                    // is never null.
                    msg1.obj = String.valueOf(ex.getMessage());
                    applyHandler.sendMessage(msg1);
                    ex.printStackTrace();
                    return;
                }
                try {
                    JSONObject json_data = new JSONObject(result);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    msg1.obj = json_data;
                    applyHandler.sendMessage(msg1);
                } catch (JSONException e) {

                    Log.e("log_tag", "Error JSONObject " + e.toString());
                }
            }
        };
        trans.start();
    }

    /**
     * Adds the amount typed in shishouyine under the selected payment method, then finishes the
     * sale or shows change. A non-empty input must parse as a float, because the branch conditions
     * call parseFloat outside any try.
     */
    public void addPaymentOrCash() {
        // 可以进行多种操作的
        // 未输入数值：默认确认按钮功能
        // 已输入数值：
        // ① >= 应收金额：判断数值相等：不输出找零，大于输出找零
        // ② < 应收金额：继续收款（判断是否需要输出找零值）
        Log.e("zfb_money", "111");


        // -1 means no payment method is selected in the grid.
        if (cashPaymentListAdapter.getNowSelectedIndex() == -1) {
            // 没有选支付方式的情况下
            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else if (shishouyine.getText().toString().length() > 0 && // 实收金额小于应收金额
                Float.parseFloat(shishouyine.getText().toString()) - MyResManager.getInstance().theCashingMessage.realPrice < 0) {
            Log.e("zfb_money", "222");
            // 已选支付方式的金额合计
            float sapListMoney = 0.0f;
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                sapListMoney += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
            }

            if (shishouyine.getText().toString().length() >= 1) {
                voucherMode = 0;
                // 直接输入金额的支付方式
                if (nowEditIndex == 0) {
                    try {
                        Log.e("zfb_money", "333");

                        SalesAndPayment sap;
                        int dataFlag = 0;
                        // 检查该支付方式（key = payment_code）是否存在于saplist
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            // An entry with the same payment_code as the selected method absorbs
                            // the new amount, so this path keeps at most one sapList entry per
                            // code.
                            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code())) {
                                MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                // 已经收款的金额
                                MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());
                                dataFlag = 1;
                                break;
                            }
                        }
                        if (dataFlag == 0) {
                            // 说明该数据是新增数据
                            Log.e("MemberChuzhiPaydialog", "addPayment5555");
                            sap = new SalesAndPayment();
                            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
                            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
                            MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                            Log.e("haveReceiveAmount3", "" + MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());
                            Log.e("shishouyine3", shishouyine.getText().toString());
                            Log.e("haveReceiveAmount3", "" + MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                        }
                        // 显示已经收款的详细情况
                        List<Map<String, String>> list = new ArrayList<>();
                        // The same rebuild as reloadHavePaymentList, done inline so totalpay is
                        // current before the checks below.
                        totalpay = 0;
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            Log.e("zfb_money", "444");

                            Map<String, String> true_data = new HashMap<>();
                            for (int j = 0; j < paymentList.size(); j++) {
                                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                                    true_data.put("name", paymentList.get(j).getPayment_name());
                                }
                                true_data.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                                // 判断是否为现金支付方式
                                true_data.put("deleteFlag", (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0"));
                            }
                            list.add(true_data);
                            totalpay += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            Log.e("totalpay0000", "" + totalpay);
                        }
                        HaveChoosePaymentListAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListAdapter(getActivity(), list, this);
                        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
                        // 显示当前收款总金额
                        totalPay.setText(totalpay + "");
                        // 判断金额是否正好
                        if (Math.round(totalpay * 100) == Math.round(MyResManager.getInstance().theCashingMessage.getRealPrice() * 100)) {
                            Log.e("zfb_money", "正好");

                            Log.e("MemberChuzhiPaydialog", "addPayment2222");
                            // An exact total finishes the sale with no change dialog.
                            cashFinish();
                        } else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {

                            // 收款已经足够
                            CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(
                                    0, R.layout.dialog_cashier_change_display,
                                    0);
                            // Change is haveReceiveAmount - realPrice, e.g. 100 received on a 86.5
                            // order gives 13.5. The dialog is shown before cashFinish runs.
                            dialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice());
                            try {
                                dialog.setCallback(this);
                                // A non-numeric yinshoujine makes parseFloat throw, which ends in
                                // the "数据错误" toast, and cashFinish is skipped.
                                dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                                Log.i("totalPay", totalPay.getText().toString() + "");
                                dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                dialog.show(getFragmentManager(), "");
                                cashFinish();
                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The input is refilled with what is still owed, e.g. 50 - 30 = 20. After
                        // an overpayment this value is negative.
                        shishouyine.setText(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay) + ""));
                        Log.e("shishouyine2222", shishouyine.getText().toString());
                        resstMoney.setText("未付:" + ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay) + "") + "元");
                        ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
                        shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));


                        // Resets the keypad buffer so the next amount starts from an empty string.
                        realInputStr = new StringBuffer();
                        float cashSum = 0.0f;
                        float noCashSum = 0.0f;
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            SalesAndPayment sap1 = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                            if (sap1.getPayment_code().equals("CSH")) {
                                // 现金
                                cashSum += sap1.getAmount();
                            } else {
                                noCashSum += sap1.getAmount();
                            }
                        }
                        // When non-cash payments alone cover realPrice, every CSH entry is dropped
                        // from sapList and the change shows 0, so cash is never kept beside a full
                        // non-cash payment.
                        if (noCashSum >= MyResManager.getInstance().theCashingMessage.realPrice) {
                            Log.e("zfb_money", "ccc");

                            Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            // 判断是否有现金，需不需要移除现金
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
                                    MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                }
                            }
                            zhaolin.setText("0");
                        } else {
                            // Change covers cash plus non-cash beyond realPrice, e.g. 30 by card
                            // plus 100 cash on a 120 order gives 10.
                            if (noCashSum + cashSum > MyResManager.getInstance().theCashingMessage.realPrice) {
                                // 收款已足够，有现金找零
                                Log.e("zfb_money", "bbb");

                                // 找零
                                zhaolin.setText((noCashSum + cashSum - MyResManager.getInstance().theCashingMessage.realPrice) + "");
                                Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            } else {
                                // 无需找零
                                zhaolin.setText("0");
                                Log.e("zfb_money", "aaa");

                            }
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Recreating the adapter with -1 clears the selection, so the next entry must
                    // pick a method again or hit the toast above.
                    cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
                    paymentGridView.setAdapter(cashPaymentListAdapter);

                } else {
                    Log.e("zfb_money", "888");
                }

            }
        } else if (shishouyine.getText().toString().length() > 0 && // 实收金额等于应收金额
                Float.parseFloat(shishouyine.getText().toString()) == MyResManager.getInstance().theCashingMessage.realPrice) {
            Log.e("zfb_money", "555");

            // Unlike the partial path, this always appends a new entry, even if the same
            // payment_code is already in sapList.
            SalesAndPayment sap;
            sap = new SalesAndPayment();
            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
            MyResManager.getInstance().theCashingMessage.sapList.add(sap);
            // 已经收款的金额
            MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());

            // 客显显示应收金额
            dsp.DSP_ClearScreen();
            // GBK is needed to show the Chinese text on the DspPos display. Row 1 shows the amount
            // due, and row 0 shows the farewell.
            dsp.DSP_DisplayLine(1, "应收" + Float.parseFloat(shishouyine.getText().toString()), "GBK");
            dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
            Log.e("anypos33", "aaaaaa");
            // One string per row, row m at index m. Rows 0 and 3 stay blank.
            String[] displays = {"", "应收" + Float.parseFloat(shishouyine.getText().toString()), "欢迎再次光临！！！", ""};

            // The second customer display is optional. Any Throwable from it is only printed, so
            // checkout still reaches cashFinish, and finally closes the device whenever it was
            // opened.
            CustomerDisplay display = null;
            try {
                display = CustomerDisplay.newInstance();
                display.clear();
                for (int m = 0; m < 4; m++) {
                    // 设置光标为第m行第一列
                    display.setCursorPos(m, 0);
                    // 显示字符串
                    display.write(displays[m]);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (display != null) {
                    display.close();
                }
            }

            cashFinish();

            // dsp is closed only in this branch, after cashFinish.
            dsp.DSP_Close();

        } else {
            // Reached when the input is empty or greater than realPrice. The typed amount is not
            // added to sapList or haveReceiveAmount here, so the change uses haveReceiveAmount
            // alone.
            try {
                CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(
                        0, R.layout.dialog_cashier_change_display,
                        0);
                float changeprice = Float.parseFloat("" + (MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()));

                dialog.setChangePrice(changeprice);
                dialog.setCallback(this);
                dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                Log.i("totalPay", totalPay.getText().toString() + "");
                dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                dialog.show(getFragmentManager(), "");
                cashFinish();
                Log.e("zfb_money", "999");
            } catch (Exception ex) {
                Log.e("zfb_money", "error");
                ex.printStackTrace();

            }
        }

    }

	//支付宝二维码查询用
	public void applyCheckZFB(final String orderNumber) {
		// The network calls run off the calling thread. Results reach the UI only through
		// applyHandler messages.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Logs in again before every request with the stored terminal credentials, so
					// each request follows a fresh login.
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("zfb_thread_上传信息", "订单号：" + orderNumber);
					resultCheck = PosApi.alipayQueryRetry(orderNumber);
					Log.e("zfb_thread_resultCheck", resultCheck);
				} catch (Exception e) {
					// Any failure in the login or the request becomes a what 0 message carrying
					// the exception text.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = String.valueOf(e.getMessage());
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					// Returning here keeps the JSON step from parsing a stale or null result field
					// and posting it as a success.
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultCheck);
					Message msg = new Message();
					// 2 marks an Alipay query reply; 3 to 7 mark Alipay cancel, WeChat scan,
					// query, reverse and close. The handler's cases must keep these same codes.
					msg.what = 2;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged; no message is sent, so the
					// handler hears nothing at all for this request.
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}
			}
		};
		thread.start();
	}

	//支付宝二维码取消用
	public void applyCancelZFB(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("zfb_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("zfb_thread_上传信息", "订单号：" + orderNumber);
					resultCancle = PosApi.alipayCancel(orderNumber);
					Log.e("zfb_thread_resultcancle", resultCancle);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = String.valueOf(e.getMessage());
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultCancle);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}

			}
		};
		thread.start();
	}

	//请求的四个参数：订单号、商品名称、实际付款金额、用户授权码
	public void applyWX(final String orderNumber, final String shopInfo, final int totalPrice, final String zfbCode) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber + ", 授权码：" + zfbCode + ", 总金额：" + totalPrice + ", 主题："
							+ shopInfo);

					resultWX = PosApi.wxpayScan(orderNumber, shopInfo, totalPrice, zfbCode, "192.168.0.120");

					Log.e("WX_thread_result", resultWX);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = String.valueOf(e.getMessage());
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWX);
					Message msg = new Message();
					msg.what = 4;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}

			}
		};
		thread.start();
	}

	//微信二维码查询用
	public void applyCheckWX(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {

					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber);
					resultWXCheck = PosApi.wxpayScanQuery(orderNumber);
					Log.e("WX_thread_resultCheck", resultWXCheck);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = String.valueOf(e.getMessage());
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWXCheck);
					Message msg = new Message();
					msg.what = 5;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}
			}
		};
		thread.start();
	}

	//微信二维码取消用
	public void applyCancelWX(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber);
					resultWXCancle = PosApi.wxpayScanReverse(orderNumber);
					Log.e("WX_thread_resultcancle", resultWXCancle);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = String.valueOf(e.getMessage());
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWXCancle);
					Message msg = new Message();
					msg.what = 6;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}

			}
		};
		thread.start();
	}

	//微信二维码关闭用
	public void applyCloseWX(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber);
					resultWXClose = PosApi.wxpayCloseorder(orderNumber);
					Log.e("WX_thread_resultClose", resultWXClose);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = String.valueOf(e.getMessage());
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWXClose);
					Message msg = new Message();
					msg.what = 7;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}

			}
		};
		thread.start();
	}

	//清除SAP备份订单消息
	void clearHavepay() {
		// Empties the backup order list held in the shared cashing message, so every reader of
		// that singleton sees it empty.
		MyResManager.getInstance().theCashingMessage.sapList.clear();
		// menuWindow must be set before this is called.
		menuWindow.dismiss();
		// Puts the edit position back on the first row.
		nowEditIndex = 0;
	}

     /**
      * Handles a tap on the payment tile at position. Whenever paymentList is non-empty, position
      * must be a valid index, because the code lookups below run before the -1 "nothing selected"
      * check.
      */
     void cashProcess(int position) {

        cashPaymentListAdapter = new  CashPaymentListAdapter(getActivity(), paymentList, voucherList, position);
        paymentGridView = (GridView) mainCashview.findViewById(R.id.cashpaymentgridview);
        paymentGridView.setAdapter(cashPaymentListAdapter);



        // The ZFB, WX, HYQB and JF codes are checked before the selection check, so each of them
        // opens its own dialog instead of settling the bill here.
        if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("ZFB")) {

            Log.e("zfb_","zfb");
            // On the PL-I107 model only, code 2 is broadcast before the dialog opens and code 1
            // when it is cancelled. Keep the two broadcasts paired.
            if(MyResManager.getInstance().model.equals("PL-I107")){

                Intent intent=new Intent();
                intent.putExtra("code",2);
                intent.setAction("Switch.Dual.Receiver");
                getActivity().sendBroadcast(intent);
            }
            //支付宝付款码输入对话框

            LayoutInflater inflater2 = getActivity().getLayoutInflater();
            View view2 = inflater2.inflate(R.layout.dialog_cashier_zfb_apply, (ViewGroup)getActivity().findViewById(R.id.zfb_linear));
            zfb_code = (EditText) view2.findViewById(R.id.zfb_code);
            // TYPE_NULL keeps the soft keyboard from appearing, so the code arrives as key events
            // that end with Enter.
            zfb_code.setInputType(InputType.TYPE_NULL);
            zfb_string = (TextView) view2.findViewById(R.id.zfb_string);
            Button surebutton = (Button) view2.findViewById(R.id.surebutton);
            //显示对话框


            zfbBuilder = new AlertDialog.Builder(getActivity());
            zfbBuilder.setTitle("");
            zfbBuilder.setView(view2);
            //强制用户点击取消或者确定按钮
            zfbBuilder.setCancelable(false);
            zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(MyResManager.getInstance().model.equals("PL-I107")){
                        Intent intent=new Intent();
                        intent.putExtra("code",1);
                        intent.setAction("Switch.Dual.Receiver");
                        getActivity().sendBroadcast(intent);
                    }
                }
            });
            zfbAlert = zfbBuilder.show();




            //支付宝支付所需参数
            final String outordercode = MyResManager.getInstance().theCashingMessage.billCode;
            final  String applyZFB_amount = shishouyine.getText().toString();
            final String title= (new LocalPrinterSettingDB(getActivity())).selectAData().getTopFistCol();


            //接收输入二维码

            zfb_code.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Acting only on ACTION_DOWN stops the matching ACTION_UP of the same Enter
                    // from submitting a second time. Returning true consumes the key.
                    if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //按下键去执行扫描操作
                        final String  applyZFB_code2 = zfb_code.getText().toString().trim();
                        Log.e("zfb_thread_code22",applyZFB_code2+":dddd");

                        //执行扫描方法
                        applyZFB(outordercode,title,applyZFB_amount,applyZFB_code2);



                        zfb_string.setText("付款中...");
                        return true;
                    }
                    return false;
                }
            });

        }
        else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("WX")) {
            Log.e("wx_","wx");
            //微信付款码输入对话框

            LayoutInflater inflater2 = getActivity().getLayoutInflater();
            View view2 = inflater2.inflate(R.layout.dialog_cashier_zfb_apply, (ViewGroup)getActivity().findViewById(R.id.zfb_linear));
            zfb_code = (EditText) view2.findViewById(R.id.zfb_code);
            zfb_code.setInputType(InputType.TYPE_NULL);
            zfb_string = (TextView) view2.findViewById(R.id.zfb_string);
            Button surebutton = (Button) view2.findViewById(R.id.surebutton);
            //显示对话框


            zfbBuilder = new AlertDialog.Builder(getActivity());
            zfbBuilder.setTitle("");
            zfbBuilder.setView(view2);
            //强制用户点击取消或者确定按钮
            zfbBuilder.setCancelable(false);
            // Unlike the ZFB branch, cancelling here sends no broadcast on any model.
            zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            zfbAlert = zfbBuilder.show();




            //微信支付所需参数, 金额以分为单位
            final String outordercode = MyResManager.getInstance().theCashingMessage.billCode;
            // An empty or non-numeric amount throws NumberFormatException here, after the dialog
            // is already showing. Nothing in this method catches it.
            float applyWX_amount2 = Float.parseFloat(shishouyine.getText().toString());
            // Converts to cents by rounding, e.g. 12.50 becomes 1250, so a float product that
            // lands just below a whole number does not lose a cent.
            final int applyWX_amount = Math.round(applyWX_amount2*100);
            final String title= (new LocalPrinterSettingDB(getActivity())).selectAData().getTopFistCol();


            //接收输入二维码

            zfb_code.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //按下键去执行扫描操作
                        final String  applyWX_code2 = zfb_code.getText().toString().trim();
                        Log.e("wx_thread_code22",applyWX_code2+":dddd");
                        //执行扫描方法
                        applyWX(outordercode, title, applyWX_amount,applyWX_code2);
                        zfb_string.setText("付款中...");
                        return true;
                    }
                    return false;
                }
            });

        }
        else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("HYQB")) {
            String zfbShouldPrice = shishouyine.getText().toString();
            MemberChuzhiPayDialog chuzhiPayDialog = new MemberChuzhiPayDialog();
            // The amount is passed as the raw field text, not as a parsed number. The dialog
            // reports back through this fragment's callback.
            MemberChuzhiPayDialog mDialog = MemberChuzhiPayDialog.newInstance(0, R.layout.dialog_member_chuzhi_pay, zfbShouldPrice);
            mDialog.setCallback(this);
            mDialog.show(getFragmentManager(), "");
        } else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("JF")) {
            String zfbShouldPrice = shishouyine.getText().toString();
            //弹出积分支付框
            MemberIntegialPayDialog integialPayDialog = new MemberIntegialPayDialog();
            MemberIntegialPayDialog mDialog = MemberIntegialPayDialog.newInstance(0, R.layout.dialog_member_integral_pay, zfbShouldPrice);
            mDialog.setCallback(this);
            mDialog.show(getFragmentManager(), "");
        }else if (cashPaymentListAdapter.getNowSelectedIndex() == -1) {
            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else {
            //执行支付
            //校验找零与已付金额格式
            Float numberateValue = 0.0f;
            Float zhaolinValue = 0.0f;
            try {
                numberateValue = Float.parseFloat(ContextUtil.toTwoFloat(zhaolin.getText().toString()));
                zhaolinValue = Float.parseFloat(ContextUtil.toTwoFloat(totalPay.getText().toString()));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "找零有误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            //实收金额小于应收金额
            if (shishouyine.getText().toString().length() > 0 && Float.parseFloat(shishouyine.getText().toString()) - MyResManager.getInstance().theCashingMessage.realPrice < 0) {
                    float noCashMoney = 0;
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                        noCashMoney += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                    }
                    if ((shishouyine.getText().toString()).length() < 1) {
                        //需要填写金额
                    } else {
                        // Leaves voucher-count editing and returns to normal payment mode.
                        voucherMode = 0;//收回修改券张数模式而进入普通模式
                        //非券的一般支付
                        if (nowEditIndex == 0) {
                            try {
                            List myListData = new ArrayList();
                            //清除已选择支付方式对应钱数
                            totalpay = 0;
                            //显示已选择支付方式
                            List<Map<String, String>> listHavePaymentItem = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                //判断 sap中的支付方式实体中的支付方式id在payment_model中存在
                                //输出中加入键值对条目
                                Map<String, String> itemMap = new HashMap<String, String>();
                                if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
                                    itemMap.put("name", "现金");
                                    itemMap.put("money", MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + "");
                                    // Only CSH rows get deleteFlag "1".
                                    itemMap.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
                                } else {
                                    // money and deleteFlag are written on every pass, but name
                                    // only on a code match. An unmatched code leaves the row
                                    // without a name, and an empty paymentList leaves the row map
                                    // empty.
                                    for (int j = 0; j < paymentList.size(); j++) {
                                        if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                                            itemMap.put("name", paymentList.get(j).getPayment_name());
                                        }
                                        itemMap.put("money", MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + "");
                                        itemMap.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
                                    }
                                }
                                //将该项加入到总表中
                                listHavePaymentItem.add(itemMap);
                                //全部payment_id对应的money累加起来
                                totalpay = totalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            }
                            //启用适配器
                            HaveChoosePaymentListAdapter haveChoosePaymentList = new HaveChoosePaymentListAdapter(getActivity(), listHavePaymentItem, this);
                            havePaymentList.setAdapter(haveChoosePaymentList);
                            //显示已收金额
                            totalPay.setText(MyResManager.getInstance().theCashingMessage.haveReceiveAmount + "");

                            //已收金额刚好等于应收, 开钱箱并结账
                            if((MyResManager.getInstance().theCashingMessage.haveReceiveAmount == MyResManager.getInstance().theCashingMessage.getRealPrice())){
                                // The Drw and DSP calls are not guarded, so a failure there stops
                                // checkout. The posin calls below catch Throwable, so a missing
                                // device does not block cashFinish.
                                drw.DRW_Open();
                                dsp.DSP_ClearScreen();
                                dsp.DSP_DisplayLine(1, "应收"+MyResManager.getInstance().theCashingMessage.getRealPrice(), "GBK");
                                dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
                                Log.e("anypos66","aaaaaa");

                                try {
                                    mCashDrawer.kickOutPin2(100);
                                    mCashDrawer.kickOutPin5(100);
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                                // Must hold exactly four entries to match the four display rows
                                // written below.
                                String[] str = {
                                        "", "应收"+Float.parseFloat(shishouyine.getText().toString()),
                                        "欢迎再次光临！！！","" };
                                CustomerDisplay cd = null;
                                try {
                                    cd = CustomerDisplay.newInstance();
                                    cd.clear();
                                    for (int i = 0; i < 4; i++) {
                                        cd.setCursorPos(i, 0);
                                        cd.write(str[i]);
                                    }

                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                } finally {
                                    if (cd != null) {
                                        cd.close();
                                    }
                                }
                                // cashFinish runs before DSP_Close, so a throw from cashFinish
                                // leaves the DSP open.
                                cashFinish();


                                dsp.DSP_Close();
                            }
                            else if ((totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice())) {
                                CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display,0);
                                //计算找零
                                dialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice());
                                try {
                                    //设置回调接口
                                    dialog.setCallback(this);
                                    dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                                    Log.i("totalPay", totalPay.getText().toString() + "");
                                    dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                    //显示对话框
                                    dialog.show(getFragmentManager(), "");
                                    // Called straight after show(), so the bill is finished
                                    // without waiting for the change dialog to be confirmed.
                                    cashFinish();
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
                                }
                            }
                            //更新剩余未付金额
                            shishouyine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + ""));

                            resstMoney.setText("未付:" + ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + "") + "元");
                            ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
                            // Unlike the lines above, the hint uses the raw float without
                            // toTwoFloat.
                            shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));
                            // Cleared so that the next input starts empty.
                            realInputStr = new StringBuffer();
                            //遍历sap中所有项, 现金累加到totalMoneyCash, 其余累加到totalMoneyNoCash
                            float totalMoneyNoCash = 0;
                            float totalMoneyCash = 0;
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                SalesAndPayment sap1 = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                                if (sap1.getPayment_code().equals("CSH")) {
                                    totalMoneyCash = totalMoneyCash + sap1.getAmount();
                                } else {
                                    totalMoneyNoCash = totalMoneyNoCash + sap1.getAmount();
                                }
                            }
                            //非现金已足额, 提示结账并删除现金条目
                            if (totalMoneyNoCash >= MyResManager.getInstance().theCashingMessage.realPrice) {
                                Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                                //删除CSH支付方式的条目

                                //设置找零  0
                                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                    String paymentId2 = MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code();
                                    if (paymentId2.equals("CSH")) {
                                        MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                        // Steps back after a removal so the row that shifts into
                                        // slot i is checked too. Without this, adjacent CSH rows
                                        // would be skipped.
                                        i--;
                                    }
                                }
                                zhaolin.setText("0");
                            } else if (totalMoneyNoCash + totalMoneyCash > MyResManager.getInstance().theCashingMessage.realPrice) {
                                //现金与非现金合计超过应收, 设置找零
                                zhaolin.setText(((totalMoneyNoCash + totalMoneyCash) - MyResManager.getInstance().theCashingMessage.realPrice) + "");
                                Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            } else {
                                zhaolin.setText("0");
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //重置支付方式选中状态
                            cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
                            paymentGridView.setAdapter(cashPaymentListAdapter);
                        }
                    }
                } else if (shishouyine.getText().toString().length() > 0 && (MyResManager.getInstance().theCashingMessage.haveReceiveAmount == MyResManager.getInstance().theCashingMessage.realPrice)) {
                    drw.DRW_Open();
                    dsp.DSP_ClearScreen();
                    dsp.DSP_DisplayLine(1, "应收"+MyResManager.getInstance().theCashingMessage.realPrice, "GBK");
                    dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
                    Log.e("anypos88","aaaaaa");
                    try {
                        mCashDrawer.kickOutPin2(100);
                        mCashDrawer.kickOutPin5(100);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    String[] str = {
                            "", "应收"+Float.parseFloat(shishouyine.getText().toString()),
                            "欢迎再次光临！！！","" };
                    CustomerDisplay cd = null;
                    try {
                        cd = CustomerDisplay.newInstance();
                        cd.clear();
                        // Writes rows 0 to 3, one string each. Blank strings clear rows 0 and 3.
                        for (int i = 0; i < 4; i++) {
                            cd.setCursorPos(i, 0);
                            cd.write(str[i]);
                        }

                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    } finally {
                        if (cd != null) {
                            cd.close();
                        }
                    }
                    cashFinish();


                    dsp.DSP_Close();
                }

                else {
                    //计算找零
                    try {
                        CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display,0);
                        // The round trip through a String returns the same float, because
                        // Float.toString yields a string that parses back to the identical value.
                        float changeprice = Float.parseFloat(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice() + "");
                        dialog.setChangePrice(changeprice);
                        //设置回调接口
                        dialog.setCallback(this);
                        dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                        Log.i("totalPay", totalPay.getText().toString() + "");
                        dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                        //显示对话框
                        dialog.show(getFragmentManager(), "");
                        // As above, the bill is finished as soon as the dialog is shown, whatever
                        // the user then picks.
                        cashFinish();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host so no callback reaches a detached activity.
        mListener = null;
    }

    // Writes the typed amount into the paid-amount field. On a parse failure payNum stays 0 and
    // the buffer is emptied, but a value is still written: "12.5" gives toTwoFloat("12.5"), while
    // "1.2.3" gives toTwoFloat("0.0").
    void changeRealGet() {
        if (voucherMode == 1) {//消费券模式不能自己修改实际应收金额
            Toast.makeText(getActivity(), "当前支付方式不可更改金额", Toast.LENGTH_SHORT).show();
            // Discards the typed digits so the next keypad entry starts from empty.
            realInputStr = new StringBuffer();
        } else {

            Log.i("change", "a");
            Float payNum = Float.valueOf(0);

            try {
                payNum = Float.parseFloat(
                        realInputStr.toString().trim());
                Log.i("change", "payNum " + payNum);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_SHORT).show();
                if (realInputStr.length() > 0) {
                    realInputStr.delete(0, realInputStr.length());
                }
            }

            Log.i("change", "payNum1 " + payNum);

            shishouyine.setText(ContextUtil.toTwoFloat(payNum + ""));


        }

    }

    void setSpecGridViewData(String goods_id) {
        // The old list is emptied before the list for this goods id replaces it and gets a fresh
        // adapter.
        specList.clear();
        specList = cashierFunc.getSpecByGoodsId(goods_id);
        SpecGridViewListAdapter adapter = new SpecGridViewListAdapter(specList, getActivity());
        specGridView.setAdapter(adapter);

    }

    // Toggles the discount of the selected item. dicount 100 means full price: highlight this
    // button and start discountAGoods. Any other value is reset to 100 and realPrice restored. The
    // buttons restyled here are the ones found when the popup opened, so the popup must have been
    // opened first.
    void singleDiscount(View view) {
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 100) {
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
            discountAGoods();
        } else {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 100;
            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                // Level 1 takes mem_price, level 2 mem_price2; any other level, or no member at
                // all, takes sale_price.
                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                            = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price();
                } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                            = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2();
                } else {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                            = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
                }
            } else {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                        = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
            }

            setNowRealPrice();
            reLoadList(nowSelectedHaveChoose);
            popMenuET.setHint("折扣率(1~99)");
            discount_Button.setText("折扣");
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Receives position directly, so it does not depend on nowSelectedHaveChoose, which is
        // only set on the next line.
        reLoadList(position);
        nowSelectedHaveChoose = position;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cashier_menu_board, null);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The popup is 322 px narrower than the screen and is shown 322 px from the left edge, so
        // it covers the right-hand part; on a 1280x800 screen it is 958x745 at x=322.
        singleWindow = new PopupWindow(layout, width - 322, height - 55);

        if (MyResManager.getInstance().model.contains("P98")) {
            // P98 models replace the window with one 644 px narrower and full height, still shown
            // at x=322; on 1280x800 that is 636x800.
            singleWindow = new PopupWindow(layout, width - 644, height);
        }


        Log.i("model",""+ MyResManager.getInstance().model);

        if (MyResManager.getInstance().model.equals("rk3188")) {
            // Runs after the P98 check and only changes the height; "rk3188" must match exactly,
            // unlike the substring test for P98.
            singleWindow.setHeight(height -5);
        }


        singleWindow.setSplitTouchEnabled(false);
        singleWindow.setFocusable(true);
        singleWindow.setOutsideTouchable(true);
        singleWindow.update();

        // A non-null background is what lets the outside-touch setting dismiss the popup on older
        // platform versions.
        singleWindow.setBackgroundDrawable(new BitmapDrawable());
        int widthI = 322;
        singleWindow.showAtLocation((View) getActivity().
                findViewById(R.id.cash_main), Gravity.BOTTOM, widthI, 0);


        popMenuChangeIndex = 1;
        myView.setFocusable(true);
        // Captured once when the popup opens, and every listener below uses this snapshot. 0
        // blocks every edit including count decrease, 2 blocks give, discount and keypad but still
        // allows decrease, and only 3 leaves the change button undimmed.
        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;


        change_button = (Button) layout.findViewById(R.id.button_change);
        change_button.setOnClickListener(this);

        give_Button = (Button) layout.findViewById(R.id.menu_board_give);
        // dicount 0 marks a given item, so the button offers to cancel the gift.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 0) {
            give_Button.setText("取消赠送");
        }
        give_Button.setOnClickListener(this);
        // Dimming is visual only; of the listeners shown, only the discount one refuses the click
        // for these values.
        if (editable == 0 || editable == 2
                ) {
            give_Button.setAlpha(0.4F);
        }


        if (editable != 3) {
            change_button.setAlpha(0.4F);
        }
        Button hidebutton = (Button) layout.findViewById(R.id.hidebutton);
        hidebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleWindow != null) singleWindow.dismiss();
            }
        });
        discount_Button = (Button) layout.findViewById(R.id.menu_board_discount);
        // Any value other than 100 or 0 is a live discount, so the button offers to cancel it.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount != 100
                && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount
                != 0) {

            discount_Button.setText("取消折扣");

        }


        discount_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //赠送产品不可以随意修改折扣
                if (editable == 0 || editable == 2) {
                    Toast.makeText(getActivity(), "赠送菜品不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without right 401 a GiveAuthDialog asks for authorisation; the clicked view goes
                // along as obj1 so the result can act on the same button.
                if (!cashierFunc.getUserBehaveIsVaild("401")) {
                    GiveAuthDialog giveAuthDialog = new GiveAuthDialog();
                    giveAuthDialog.setCallback(CashContentFragment.this);
                    giveAuthDialog.setObj1(view);
                    giveAuthDialog.setOperationCode("401");
                    giveAuthDialog.show(getFragmentManager(), "");
                } else {
                    singleDiscount(view);
                }
            }
        });
        if (editable == 0 || editable == 2
                ) {
            discount_Button.setAlpha(0.4F);
        }

        Button subcount = (Button) layout.findViewById(R.id.countsub);
        subcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable == 0) {
                    Toast.makeText(getActivity(), "该菜品不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    singleWindow.dismiss();
                    goodsCountSub();
                }

            }
        });
        if (editable == 0) {
            subcount.setAlpha(0.4F);
        }


        specGridView = (GridView) layout.findViewById(R.id.kouweigridView);
        specGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below specList.size() toggle a spec; the cell one past the end of the
                // list opens the spec input dialog.
                if (position != specList.size()) {
                    //查看此条规格在haveChoose表中是否存在,存在就删除，不存在就添加

                    int flag = 0;
                    HaveChooseItem theItem = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                    // Specs are matched by id and only the first match is removed; with no match
                    // the spec is appended.
                    for (int j = 0; j < theItem.goodsSpecList.size(); j++) {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.get(j).getId()

                                == specList.get(position).getId()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.remove(j);
                            flag = 1;
                            break;
                        }
                    }

                    if (flag == 0) {
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.add(specList.get(position));
                    }

                    reLoadList(nowSelectedHaveChoose);
                } else {

                    //弹出规格对话框
                    siDialog = SpecInputDialog.newInstance(
                            0,
                            R.layout.dialog_spec_input,
                            0
                    );

                    siDialog.setIndex(nowSelectedHaveChoose);
                    siDialog.setCallBack(CashContentFragment.this);
                    siDialog.show(getFragmentManager(), "");
                    //点击最后的按钮打开管理对话框界面
                }
            }
        });

        setSpecGridViewData("" + MyResManager.getInstance().theCashingMessage.
                haveChooseItems.get(nowSelectedHaveChoose).Goods.getId());

        // Must run before count_text and popMenuET are used below, since initKeyBoard is where
        // they are looked up in this layout.
        initKeyBoard(layout);
        count_text.setText("" + MyResManager.getInstance().theCashingMessage.
                haveChooseItems.get(nowSelectedHaveChoose).amount);
        if (editable == 0 || editable == 2
                ) {
            popMenuET.setAlpha(0.7F);
        }
    }

    // Wires the keypad of the layout passed in, which shadows the myView field, and resets strShow
    // for a new entry. button_s starts highlighted with the quantity hint, and for editable 0 or 2
    // every key is dimmed.
    void initKeyBoard(View myView) {
        //第一步，获取到当前选中的字段，
        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;

        //给编辑框设置提示
        popMenuET = (EditText) myView.findViewById(R.id.editText7);
        popMenuET.setHint("请输入数量");

        strShow = new StringBuffer("");
        Log.i("1", "1");
        Button button0 = (Button) myView.findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        Log.i("1", "2");
        Button button1 = (Button) myView.findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        Log.i("1", "3");
        Button button2 = (Button) myView.findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        Log.i("1", "4");
        Button button3 = (Button) myView.findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        Log.i("1", "5");
        Button button4 = (Button) myView.findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        Log.i("1", "6");
        Button button5 = (Button) myView.findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        Button button6 = (Button) myView.findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        Button button7 = (Button) myView.findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        Button button8 = (Button) myView.findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        Button button9 = (Button) myView.findViewById(R.id.button_9);
        button9.setOnClickListener(this);

        Button button_plus = (Button) myView.findViewById(R.id.button_plus);
        button_plus.setOnClickListener(this);
        Button button_sub = (Button) myView.findViewById(R.id.button_sub);
        button_sub.setOnClickListener(this);
        button_s = (Button) myView.findViewById(R.id.button_s);
        button_s.setOnClickListener(this);
        button_s.setBackgroundResource(R.drawable.raduisvalueselected);

        Button btn_cancel = (Button) myView.findViewById(R.id.button_d);
        btn_cancel.setOnClickListener(this);

        Button btn_t = (Button) myView.findViewById(R.id.button_t);
        btn_t.setOnClickListener(this);

        Button btn_sure = (Button) myView.findViewById(R.id.button_c);
        btn_sure.setOnClickListener(this);


        //变灰色的地方
        if (editable == 0
                || editable == 2
                ) {
            button0.setAlpha(0.4F);
            button1.setAlpha(0.4F);
            button2.setAlpha(0.4F);
            button3.setAlpha(0.4F);
            button4.setAlpha(0.4F);
            button5.setAlpha(0.4F);
            button6.setAlpha(0.4F);
            button7.setAlpha(0.4F);
            button8.setAlpha(0.4F);
            button9.setAlpha(0.4F);
            button_plus.setAlpha(0.4F);
            button_sub.setAlpha(0.4F);
            button_s.setAlpha(0.4F);
            btn_cancel.setAlpha(0.4F);
            btn_t.setAlpha(0.4F);
            btn_sure.setAlpha(0.4F);

        }

        count_text = (TextView) myView.findViewById(R.id.textView_count);


    }

    @Override
    public void OnOK(List<PackageGoods> set, com.obberia.ftrendpos.Entity.Package cch) {
        //查看选择的套餐
        addAGoodsItem(set, cch);
    }

    @Override
    public void OnCancle() {

    }

    // Adds a package as one header row followed by one row per package item, then recalculates
    // totals and reselects the last row added.
    public void addAGoodsItem(List<PackageGoods> Packgoodslist,com.obberia.ftrendpos.Entity.Package p){
        // The open time is stamped only when the order is empty, so the first item added marks the
        // table opening and later additions keep it.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            final String dateStr = formatter.format(curDate);
            MyResManager.getInstance().theCashingMessage.openTime = dateStr;// 开台时间

        }
        Goods g=new Goods();
        g.setGoods_code("0");
        g.setGoods_name(p.getPackage_name());
        g.setSale_price(p.getTotal_price());
        g.setMem_price(p.getSale_price());
        g.setMem_price2(p.getTakeout_price());
        float actual_price=0;
        for (int i=0;i<Packgoodslist.size();i++){
            actual_price=actual_price+Packgoodslist.get(i).getSale_price_in_package();
        }
        HaveChooseItem item = new HaveChooseItem(g, 1);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            cashierFunc.updateIsOpenTable(0);
        }
        // Each field is set on the last element, which is the row just added; nothing else may
        // append to haveChooseItems between the add and these writes.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = p.getId();
        // editabele 2 makes onClick refuse every edit on the package header.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 2;
        // 100 lies outside the 1 to 99 range a keyed discount may take.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode=p.getPackage_code();
        Log.i("packagecode",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = p.getTotal_price();
        // Header price defaults to the total price; a member with mem_price_used 1 gets the
        // package sale price, 2 the takeout price, and any other value keeps the total.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = g.getSale_price();
        if (MyResManager.getInstance().theCashingMessage.mg != null){
            if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = g.getMem_price();
            } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2){
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = g.getMem_price2();
            }
        }
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
        for (int i=0;i<Packgoodslist.size();i++){
            Goods goods= cashierFunc.getGoodsByGoodsCode(Packgoodslist.get(i).getGoods_id());
            HaveChooseItem item1 = new HaveChooseItem(goods, 1);
            item1.Goods.setSale_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item1);
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                cashierFunc.updateIsOpenTable(0);
            }
             MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = p.getId();
            // editabele 0 locks package item rows the same way.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
            // Package item rows carry zero prices, so the package price sits on the header row
            // alone.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setSale_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price2(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageName=p.getPackage_name();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode=p.getPackage_code();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr="";
            // Quantity is the amount chosen for this package item, passed through amountCount as a
            // string and parsed back to float.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount= Float.parseFloat(ContextUtil.amountCount(Packgoodslist.get(i).getHad_choose()+""));
        }
        setNowRealPrice();
        // Selects the last row: the final package item, or the header when the package has no
        // items.
        reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);
    }

    // Acts on the row at nowSelectedHaveChoose. The row is read before the switch, so an index
    // outside haveChooseItems throws before any button is handled.
    @Override
    public void onClick(View v) {

        final int posItem = nowSelectedHaveChoose;

        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(posItem).editabele;
        // 0 marks item rows inside a package and 2 marks the package header row (see
        // addAGoodsItem); both block every popup button, keypad keys included.
        if (editable == 0||editable==2) {
            Toast.makeText(getActivity(), "该菜品不能修改", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.button_plus: {

                HaveChooseItem item=  MyResManager.getInstance().theCashingMessage.haveChooseItems.get(posItem);
                // This local shadows the cashierFunc field.
                CashierFunc cashierFunc=new CashierFunc(getActivity());
               // A null guqing means no stock limit for this goods.
               Guqing guqing= cashierFunc.getGuqingByGoods_id(item.Goods.getId()+"");
               if (guqing==null){
                   //没有估清
                   countChange(0);
               }else{
                   // Remaining stock is the guqing amount minus this row's amount and must be at
                   // least 1, e.g. 5 - 4 = 1 is added, 5 - 4.5 = 0.5 is refused. Only this row's
                   // amount is subtracted.
                   if (guqing.getAmount()-item.amount<1){
                       //剩余库存小于1
                       Toast.makeText(getActivity(), "该菜品原料不足，不可继续添加", Toast.LENGTH_SHORT).show();
                   }else{
                       //剩余库存不小于1
                       countChange(0);
                   }
               }


                break;
            }
            case R.id.button_sub:
                countChange(-1);
                break;

            case R.id.menu_board_give:
                // Operation "403" needs a permission; without it GiveAuthDialog asks for one,
                // carrying the pressed view so its callback has it, and return keeps the give from
                // happening now.
                if (!cashierFunc.getUserBehaveIsVaild("403")){
                    GiveAuthDialog giveAuthDialog=new GiveAuthDialog();
                    giveAuthDialog.setCallback(this);
                    giveAuthDialog.setObj1(v);
                    giveAuthDialog.setOperationCode("403");
                    giveAuthDialog.show(getFragmentManager(),"");
                    return;
                }
                giveAGoods((Button) v);
                break;
            case R.id.button_s:
                // Quantity mode: highlight this button and clear the other two.
                v.setBackgroundResource(R.drawable.raduisvalueselected);
                change_button.setBackgroundResource(R.drawable.raduisvalue);
                discount_Button.setBackgroundResource(R.drawable.raduisvalue);
                popMenuET.setHint("请输入数量");
                popMenuChangeIndex = 1;
                break;
            //菜品改价
            case R.id.button_change:
                // Only editable 3 allows a price change.
                if(editable==3 ){

                    popMenuET.setHint("请输入价格");
                    v.setBackgroundResource(R.drawable.raduisvalueselected);
                    button_s.setBackgroundResource(R.drawable.raduisvalue);
                    discount_Button.setBackgroundResource(R.drawable.raduisvalue);
                    popMenuChangeIndex = 2;
                }else{
                    Toast.makeText(getActivity(), "该菜品不可改价", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.button_7:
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
            // A second point is accepted here; the later parse then fails and the error toast
            // shows.
            case R.id.button_d:
                strShow.append(".");
                changeShowEdit();
                break;
            case R.id.button_0:
                strShow.append(0);
                changeShowEdit();
                break;
            case R.id.button_c:
                //确认
                Log.i("确定", "1确定");
                // Refresh the EditText from strShow before it is read below.
                changeShowEdit();
                if (popMenuChangeIndex == 0) {

                    try {
                        // Discount must be a whole number from 1 to 99: "85" passes, "100" is
                        // refused, "8.5" fails to parse and shows the error toast.
                        int per = Integer.parseInt(popMenuET.getText().toString());
                        if (per > 99 || per < 1) {
                            Toast.makeText(getActivity(), "您输入的折扣有误, 请输入1~99的数字", Toast.LENGTH_SHORT).show();
                            // break leaves the switch early, so the reset of strShow below is
                            // skipped and the rejected discount stays in the buffer for
                            // correction.
                            break;
                        } else {
                            discountSure(per);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                    strShow = new StringBuffer("");
                } else if (popMenuChangeIndex == 1) {
                    try {
                        float per = Float.parseFloat(popMenuET.getText().toString());
                        // Zero removes the line and closes the popup; any other value goes to
                        // countChange.
                        if (per == 0) {
                                goodsCountSub();

                            if (singleWindow != null) {
                                singleWindow.dismiss();
                            }
                        } else {
                            countChange(per);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                } else if (popMenuChangeIndex == 2) {
                    Log.i("changePrice", "changePrice");
                    try {
                        float per = Float.parseFloat(popMenuET.getText().toString());
                        // Index guard; this break also skips the buffer reset below.
                        if (nowSelectedHaveChoose >= MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
                            break;
                        }
                        HaveChooseItem h = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                        h.realPrice = per;
                        setNowRealPrice();
                        reLoadList(nowSelectedHaveChoose);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                }

                strShow = new StringBuffer("");
                changeShowEdit();
                break;
            case R.id.button_t:
                // Backspace; does nothing on an empty buffer.
                if (strShow.length() > 0)
                    strShow.deleteCharAt(strShow.length() - 1);
                changeShowEdit();
                break;

        }
    }

	// count: -1 decreases, 0 increases, any other value sets the amount
	private void countChange(float count) {
		HaveChooseItem itemX = MyResManager.getInstance().theCashingMessage.haveChooseItems
				.get(nowSelectedHaveChoose);

		if (itemX.Goods.getGoods_code().equals("0")) {
			for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
					.size(); i++) {
				HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i);
				if (item.Goods.getGoods_code().equals("0")) {
					if (item.packageCode.equals(itemX.packageCode)) {

						// For a package line the decrease rule is stricter: only exactly 0.5
						// removes the line. For example, 2.5 becomes 1.5, then 0.5, then the line
						// is removed.
						if (count == -1) {
							if (itemX.amount == 1) {
								itemX.amount = 0.5f;
							} else if (itemX.amount == 0.5) {
								goodsCountSub();
							} else {
								itemX.amount--;
							}
						} else if (count == 0) {
							itemX.amount++;
						} else {
							itemX.amount = count;
						}

						Log.i("amountamount", ContextUtil.amountCount(""
								+ itemX.amount)
								+ "|" + itemX.amount);
						count_text.setText(ContextUtil.amountCount(""
								+ itemX.amount));
						
						setNowRealPrice();
						// This early return skips the stock check, buyAndGive and muchBuy, so
						// changing a package line never recalculates promotions here.
						reLoadList(nowSelectedHaveChoose);
						return;
					}

				}
			}
		}

		HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
				.get(nowSelectedHaveChoose);
		// A null Guqing means there is no sell-out record for this goods, so neither the increase
		// nor the set branch limits the amount.
		Guqing g = new CashierFunc(getActivity()).getGuqingByGoods_id(""
				+ item.Goods.getId());

		// Decrease steps by whole units down to 1, then to 0.5, and any amount below 1 removes the
		// line through goodsCountSub. For example, 2 becomes 1, then 0.5, then the line is
		// removed.
		if (count == -1) {
			if (item.amount == 1) {
				item.amount = 0.5f;
			} else if (item.amount < 1) {
				goodsCountSub();
			} else {
				item.amount--;
			}

		} else if (count == 0) {
			if (g != null) {
				// A stock of exactly 0 means sold out. The amount is not changed, and the method
				// returns before the display or prices refresh, whichever button is pressed.
				if (g.getAmount() == 0) {

					final UIAlertView builder = UIAlertView.newInstance();
					builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
					builder.setCancelable(false);
					builder.setListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.onStop();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The selected line is read again inside the click handler because the
							// dialog is answered after countChange has returned. Setting a new
							// adapter redraws the goods grid with the changed state.
							HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(nowSelectedHaveChoose);
							new CashierFunc(getActivity())
									.setGuqingDisenable(""
											+ item.Goods.getId());
							CGoodsTableAdapter adapt = new CGoodsTableAdapter(
									gDList, getActivity());
							contentItemGridView.setAdapter(adapt);

							builder.onStop();
						}
					});
					builder.show(getFragmentManager(), "");

					return;

				}
			} else {
				if (g != null) {
					if (g.getAmount() <= MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedPaymentIndex).amount) {
						Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			item.amount++;
		} else {

			HaveChooseItem hci = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose);

			if (g != null) {

				if (g.getAmount() == 0) {

					final UIAlertView builder = UIAlertView.newInstance();
					builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
					builder.setCancelable(false);
					builder.setListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.onStop();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(nowSelectedHaveChoose);
							new CashierFunc(getActivity())
									.setGuqingDisenable(""
											+ item.Goods.getId());

							CGoodsTableAdapter adapt = new CGoodsTableAdapter(
									gDList, getActivity());
							contentItemGridView.setAdapter(adapt);
							builder.onStop();
						}
					});
					builder.show(getFragmentManager(), "");

					return;

				} else if (g.getAmount() < count) {
					Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			item.amount = count;

		}

		// setNowRealPrice and reLoadList run after buyAndGive, which can add or trim gift lines,
		// so totals and the list include those changes.
		count_text.setText(ContextUtil.amountCount("" + item.amount));

		buyAndGive(item.Goods.getId());
		muchBuy(item.Goods);
		
		setNowRealPrice();
		
		
		reLoadList(nowSelectedHaveChoose);
	}

	/**
	 * A failure in setText, for example a null popMenuET, is printed and swallowed, and the field
	 * keeps its old text.
	 */
	private void changeShowEdit() {
		try {
			popMenuET.setText(strShow);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recomputes the full-reduction amount from type 7 promotions for every cart line, then
	 * refreshes prices. Customer type 1 promotions apply only when a member is set (ms non-null),
	 * and type 2 only when none is set.
	 */
	void fullAndSub() {

		for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); i++) {
			// Lines with dicount 0 are reset to no reduction and are never given one below.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).dicount == 0) {
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).fullAndGivePrice = 0;
			}
			Goods goods = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).Goods;

			CashierFunc cashier = new CashierFunc(getActivity());

			List<PromotionAndGoods> pags = cashier.getPAGByGoodsCode(goods
					.getId());

			if (pags.size() != 0) {
				Log.i("pag", "" + pags.size());
			} else {

				continue;
			}
			for (int j = 0; j < pags.size(); j++) {

				PromotionAndGoods pag = pags.get(j);

				Promotion pro = cashier.getPromotionById(""
						+ pag.getPromotion_id());

				if (pro == null) {
					Log.i("promotiondisplay", "null");
					continue;
				}

				if (pro.getFor_customer_type() == 1) {
					if (MyResManager.getInstance().theCashingMessage.ms == null) {
						continue;
					}
				} else if (pro.getFor_customer_type() == 2) {
					if (MyResManager.getInstance().theCashingMessage.ms != null) {
						continue;
					}
				}

				// The threshold uses this line's own total and counts reaching it exactly. For
				// example, realPrice 12 and amount 3 give 36, so full_money 30 applies
				// full_money_sub and 40 does not. If nothing matches, a line with nonzero dicount
				// keeps its previous fullAndGivePrice.
				if (pro.getPromotion_type() == 7) {
					float price = MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).realPrice
							* MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(i).amount;
					float full = pag.getFull_money();
					float pos = price - full;

					if (pos >= 0
							&& MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(i).dicount != 0) {
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).fullAndGivePrice = pag.getFull_money_sub();
					}
				}
			}
		}

		setNowRealPrice();

	}

	/**
	 * For type 4 promotions, gives give_goods_quantity for each complete buy_quantity bought, then
	 * adds or removes gift lines to match. Customer type filtering is the same as in fullAndSub.
	 */
	void buyAndGive(int goods_id) {

		CashierFunc cashier = new CashierFunc(getActivity());

		List<PromotionAndGoods> pags = cashier.getPAGByGoodsCode(goods_id);

		if (pags.size() != 0) {
			Log.i("pag", "" + pags.size());
		} else {
			return;
		}
		for (int j = 0; j < pags.size(); j++) {
			PromotionAndGoods pag = pags.get(j);

			Promotion pro = cashier.getPromotionById(""
					+ pag.getPromotion_id());

			if (pro == null) {
				Log.i("promotiondisplay", "null");
				continue;
			}

			if (pro.getFor_customer_type() == 1) {
				if (MyResManager.getInstance().theCashingMessage.ms == null) {
					continue;
				}
			} else if (pro.getFor_customer_type() == 2) {
				if (MyResManager.getInstance().theCashingMessage.ms != null) {
					continue;
				}
			}

			if (pro.getPromotion_type() == 4) {
				Goods give_goods = new CashierFunc(getActivity())
						.getGoodsByGoodsCode(pag.getGive_goods_id());
				Log.i("give_goods11", "" + give_goods);
				if (give_goods == null)
					return;

				float count = 0.0f;

				for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size(); i++) {
					HaveChooseItem hci = MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i);

					if (hci.Goods.getId() == goods_id && hci.packageCode.equals("0")&&hci.dicount != 0) {
						count += hci.amount;
					}

				}

				// Only complete multiples count. For example, buy_quantity 3, give quantity 1 and
				// 7 bought give floor(7/3) = 2 gifts.
				Integer count1 = (int) (pag.getGive_goods_quantity() * Math
						.floor(count / pag.getBuy_quantity()));

				Float haveCount = 0f;

				// haveBuyAndGives holds one record per (buy goods, gift goods) pair with the
				// number already given. count1 minus that number decides whether gifts are added
				// or trimmed.
				HaveBuyAndGive hbg = null;

				for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
						.size(); i++) {
					if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
							.get(i).getBuyGoodsId() == pag.getGoods_id()
							&& MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getGiveGoodsId() == pag
									.getGive_goods_id()) {
						hbg = MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.get(i);
						haveCount = MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.get(i).getGiveAmount();
						break;
					}
				}

				// A record whose amount is 0 counts as never given. In that case hbg is non-null
				// and is updated in place below, so no duplicate record is added.
				if (haveCount != 0) {
					// 已经赠送过：按新的赠送数量增减

					if (count1 - haveCount < 0) {

						// Lowering the target trims the gift lines to count1. A count1 of 0
						// removes them.
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.size(); i++) {
							if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getBuyGoodsId() == pag
									.getGoods_id()) {
								MyResManager.getInstance().theCashingMessage.haveBuyAndGives
										.get(i).setGiveAmount(count1);
								removeBuyAndGiveGoods(
										MyResManager.getInstance().theCashingMessage.haveBuyAndGives
												.get(i).getGiveGoodsId(),
										count1);
							}
						}
						return;
					} else if (count1 - haveCount > 0) {

						Guqing gg = new CashierFunc(getActivity())
								.getGuqingByGoods_id(give_goods.getId() + "");

						if (gg != null) {
							// At least one unit of the gift goods must remain after giving. For
							// example, stock 5 allows up to 4 more gifts and stock 1 allows none.
							if (gg.getAmount() - (count1 - haveCount) < 1) {
								Toast.makeText(getActivity(),
										"该菜品原料不足，赠送商品数量可能不够", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						}

						if (count1 - haveCount > 0) {
							Toast.makeText(
									getActivity(),
									"赠送"
											+ (int) (count1 - haveCount)
											+ "个"
											+ give_goods.getGoods_name(),
									Toast.LENGTH_SHORT).show();
						}

						// giveAGoods is called once per unit of the difference. For example, a
						// target of 2 with 1 already given adds one line.
						for (int jq = 0; jq < count1 - haveCount; jq++) {
							giveAGoods(give_goods);
						}

						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.size(); i++) {
							if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getBuyGoodsId() == pag
									.getGoods_id()
									&& MyResManager.getInstance().theCashingMessage.haveBuyAndGives
											.get(i).getGiveGoodsId() == pag
											.getGive_goods_id()) {
								MyResManager.getInstance().theCashingMessage.haveBuyAndGives
										.get(i)
										.setGiveAmount(
												MyResManager.getInstance().theCashingMessage.haveBuyAndGives
														.get(i)
														.getGiveAmount()
														+ (count1 - haveCount));
								break;
							}
						}

					}
				} else {

					// 查看原料，不足时提示：该菜品原料不足，赠送商品数量可能不够
					Guqing gg = new CashierFunc(getActivity())
							.getGuqingByGoods_id(give_goods.getId() + "");

					if (gg != null) {
						if (gg.getAmount() - count1 < 1) {
							Toast.makeText(getActivity(), "该菜品原料不足，赠送商品数量可能不够",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// 尚未赠送：赠送并记录赠送数量
					if (count1 > 0) {
						Toast.makeText(getActivity(),
								"赠送" + count1 + "个" + give_goods.getGoods_name(),
								Toast.LENGTH_SHORT).show();
					}

					for (int jq = 0; jq < count1; jq++) {
						giveAGoods(give_goods);
					}
					if (hbg == null) {
						HaveBuyAndGive rep = new HaveBuyAndGive(
								pag.getGoods_id(), pag.getGive_goods_id(),
								count1);

						MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.add(rep);
					} else {
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.size(); i++) {
							if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getBuyGoodsId() == pag
									.getGoods_id()
									&& MyResManager.getInstance().theCashingMessage.haveBuyAndGives
											.get(i).getGiveGoodsId() == pag
											.getGive_goods_id()) {
								MyResManager.getInstance().theCashingMessage.haveBuyAndGives
										.get(i).setGiveAmount(count1);
								break;
							}
						}

					}

				}

			}

		}

	}

	/**
	 * Only gift lines (dicount 0) with the given goods id are affected. A count of 0 removes them,
	 * and any other count sets their amount.
	 */
	void removeBuyAndGiveGoods(int give_goods_id, int count) {
		Log.i("removeCount", "" + count);
		for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); i++) {

			HaveChooseItem hci = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i);

			if (hci.Goods.getId() == give_goods_id && hci.dicount == 0) {
				if (count == 0) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.remove(hci);
				} else {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).amount = count;
				}

			}
		}

	}

	/**
	 * Confirming a spec only redraws the list at the selected line, and cancelling changes
	 * nothing.
	 */
	@Override
	public void OnClickSpecInputDialogOk() {
		reLoadList(nowSelectedHaveChoose);
	}

	@Override
	public void OnClickGoodsSpecInputDialogCancel() {

	}

	@Override
	public void OnClickCashierChangeDisplayDialogSure() {
		cashFinish();

	}

	@Override
	public void OnDataSyncSuccess() {
		// Dish data is reloaded before the notice so the grid already shows the synced goods.
		refreshDishData();
		Toast.makeText(getActivity(), "数据已更新", Toast.LENGTH_LONG).show();
	}

	@Override
	public void OnDataSyncFail() {
		Toast.makeText(getActivity(), "数据已是最新", Toast.LENGTH_LONG).show();
	}

	@Override
	public void OnClickMemberChuzhiDialogSure(String memeberCode) {


	}

	@Override
	public void OnClickMemberChuzhiPayDialogSure(String memeberCode,float member_surplus) {

		Log.e("MemberChuzhiPayDialog", memeberCode);
		Log.e("ressstMoney", ressstMoney+"");
		Log.e("member_surplus", member_surplus+"");
		// The remaining stored-value balance is saved before branching, so every path below sees
		// the new value.
		MyResManager.getInstance().member_balance=member_surplus;
		if (memeberCode.equals("OK")) {
			// Float.parseFloat throws NumberFormatException if the received-amount text is empty
			// or not a number.
			if (ressstMoney - Float.parseFloat(shishouyine.getText().toString()) == 0) {
				addPaymentOrCash();

			} else {
				//  支付不足，还有差价
				shishouyine.setText(shishouyine.getText().toString());
				addPaymentOrCash();
			}
		} else {
			// A code other than "OK" is taken as the amount paid and put straight into the
			// received-amount field.
			shishouyine.setText(memeberCode);
			addPaymentOrCash();
		}
	}

	@Override
	public void OnClickMemberIntegialPayDialogSure(String memeberCode,float banlance) {
		Log.e("MemberIntegialPayDialog", memeberCode);
		// The points balance is saved before branching, so every path below sees it.
		MyResManager.getInstance().member_integral = banlance;
		if (memeberCode.equals("OK")) {
			if (ressstMoney - Float.parseFloat(shishouyine.getText().toString()) == 0) {
				addPaymentOrCash();

			} else {
				//  支付不足，还有差价
				shishouyine.setText(shishouyine.getText().toString());
				addPaymentOrCash();
			}
		} else {
			// A code other than "OK" is read as a number in hundredths: "250" becomes 2.5.
			// Non-numeric text throws NumberFormatException.
			shishouyine.setText(String.valueOf(Float.parseFloat(memeberCode) / 100f));
			Log.e("shishouyine_dialog", shishouyine.getText().toString());
			addPaymentOrCash();
		}

	}

	@Override
	public void OnClickMemberChuzhiRuleDialogSure(String memeberCode) {

	}

	@Override
	public void OnClickMemberQueryInfoDialogSure(String memeberCode) {

	}

	@Override
	public void OnClickAddOrChangeMemberInfoDialogSure(Membership memberShip) {

	}

	@Override
	public void OnClickAddOrChangeMemberInfoDialogSure(String memeberCode) {
		Membership ms = new CashierFunc(getActivity())
				.getMemberShipByCode(memeberCode);
		if (ms != null) {
			// The grade is always looked up by the fixed code "0001", not from the member record.
			MemGrade mg = new CashierFunc(getActivity())
					.getMemberGradeByCode("0001");
			if (mg != null) {
				// The member and grade are attached only when both lookups succeed; otherwise a
				// toast is shown and the current cashing state is left as it was.
				resetCashingMessage(0);
				btn_member.setVisibility(View.VISIBLE);
				btn_member.setText(ms.getMem_name());
				MyResManager.getInstance().theCashingMessage.ms = ms;
				MyResManager.getInstance().theCashingMessage.mg = mg;
				changeGoodsGridViewPage();
			} else {
				Toast.makeText(getActivity(), "会员等级错误", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT)
					.show();
		}
	}

private void initSmallKindGridView() {
	// gBKList must be loaded first; with no big kinds the small-kind grid is not filled. The first
	// big kind's id is passed as a string.
	if (gBKList.size() > 0) {
		changeSmallKindGridViewPage("" + gBKList.get(0).getId());
	}
}

void changeSmallKindGridViewPage(String cat_code) {
	// Cleared before refilling so entries from the previously selected big kind do not remain.
	showSmallKindList.clear();
	gSKList = cashierFunc.getGoodsSmallKindList(cat_code);
	for (int i = 0; i < gSKList.size(); i++) {
		if (i < gSKList.size()) {
			CashierShowKind showKind = new CashierShowKind();
			showKind.setId(gSKList.get(i).getId());
			showKind.setCode(gSKList.get(i).getCat_code());
			showKind.setName(gSKList.get(i).getCat_name());
			showKind.setChecked(false);
			showSmallKindList.add(showKind);
		}
	}

	gSKAdapter = new CCashierShowKindTableAdapter(showSmallKindList);
	// 设置操作类型
	gSKAdapter.setKindType(1);
	gSKAdapter.setContext(getActivity());

	int size = gSKList.size();
	// 取得屏幕分辨率
	DisplayMetrics dm = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	float density = dm.density;
	// Each kind gets 170 dp: 5 kinds at density 2.0 give 5 * 170 * 2 = 1700 px. An empty list
	// gives a width of 0.
	int allWidth = (int) (size * 170 * density);
	int allHeight = (int) (150 * density);
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allWidth, RelativeLayout.LayoutParams.FILL_PARENT);
	smallKindGridView.setLayoutParams(params);
	smallKindGridView.setAdapter(gSKAdapter);
}

private void initBigKindGridView() {
	gBKList = cashierFunc.getGoodsBigKindList();
	changeBigKindGridViewPage();
}

private void changeBigKindGridViewPage() {
	showBigKindList.clear();
	for (int i = 0; i < gBKList.size(); i++) {
		if (i < gBKList.size()) {
			CashierShowKind showKind = new CashierShowKind();
			showKind.setId(gBKList.get(i).getId());
			showKind.setCode(gBKList.get(i).getCat_code());
			showKind.setName(gBKList.get(i).getCat_name());
			showKind.setChecked(false);
			showBigKindList.add(showKind);
		}
	}
	// A fixed package entry with id 0 and code "0" is always appended after the goods kinds.
	CashierShowKind showKind = new CashierShowKind();
	showKind.setId(0);
	showKind.setCode("0");
	showKind.setName("套餐");
	showKind.setChecked(false);
	showBigKindList.add(showKind);

	gBKAdapter = new CCashierShowKindTableAdapter(showBigKindList);

	// 设置操作类型
	gBKAdapter.setKindType(0);
	gBKAdapter.setContext(getActivity());

	// Counts the extra package entry added above, so the width has room for it too.
	int size = gBKList.size()+1;
	// 取得屏幕分辨率
	DisplayMetrics dm = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	float density = dm.density;
	int allWidth = (int) (size * 170 * density);
	int allHeight = (int) (150 * density);
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
	bigKindGridView.setLayoutParams(params);
	bigKindGridView.setAdapter(gBKAdapter);
}

	private void initKindGridView() {
		Log.i("b1","b1");
		gBKList = cashierFunc.getGoodsBigKindList();
		Log.i("b1","b2");
		// Highest zero-based page index at 7 kinds per page: 14 kinds gives 14/7 = 2, then 1 after
		// the exact-multiple decrement (pages 0 and 1); 15 kinds gives 2. An empty list ends at
		// -1.
		bGridMaxPage = gBKList.size() / 7;
		Log.i("b1","b3");
		if (gBKList.size() % 7 == 0)
			bGridMaxPage--;
		Log.i("b1","b4");
		changeBigKindGridViewPage();
	}

    /**
     * 将商品加入到已点商品list中
     * @param goods 商品
     */


        public void addAgoodsItemSure(Goods goods ){
        /*判断是否为估清商品*/

        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId()+"");

            // A guqing amount of 0 means sold out, and a null guqing means the goods are not
            // tracked. In the sold-out case the item is never added: "保持已售空" does nothing, and
            // "使其可售" only clears the flag, so the cashier has to tap the goods again.
            if(guqing!=null&&guqing.getAmount()==0){
                AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity());
                mDialog.setIcon(R.drawable.ic_launcher);
                mDialog.setTitle("提示");
                mDialog.setMessage("该菜品已售空，是否使其可售?");
                mDialog.setPositiveButton("保持已售空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                mDialog.setNegativeButton("使其可售", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    // After the sold-out flag is cleared, the grid is rebuilt from gDList so the
                    // goods show as sellable again.
                    new CashierFunc(getActivity()).setGuqingDisenable(""+goods.getId());


                        CGoodsTableAdapter cGoodsTableAdapter = new CGoodsTableAdapter(gDList, getActivity());
                        contentItemGridView.setAdapter(cGoodsTableAdapter);

                    }
                });
                mDialog.show();
            }else {

                // Any successful add resets the button label to "挂单".
                btn_putoff.setText("挂单");
                HaveChooseItem haveChooseItem = new HaveChooseItem(goods, 1);
                int curDiscount = 100;
                int isFindTheSame = 0;
                PromotionAndCategory promotionAndCategory = new ConfigFunc(getActivity()).getDisCountRateByCat_id(haveChooseItem.Goods.getCat_id());
                //如果不为空，说明这个商品所属类别 打了折扣
                if (promotionAndCategory!=null)
                {
                    // The rate is scaled to a whole percent, e.g. 0.85 becomes 85. The int cast
                    // truncates, and 100 means no category discount.
                    curDiscount = (int) (promotionAndCategory.getDiscount_rate()*100);
                }
                try {
                    //首先确定，是否已经选择的商品列表里面已经有这个，如果有 进行叠加

                    //如果允许叠加

                    if (new CashierFunc(getActivity()).selectConfigData("is_superpose_dish").getConfig().equals("1")) {

                        // Merging into an existing line only runs when config is_superpose_dish
                        // equals "1". A line matches only on the same goods id, no taste or way
                        // spec, the same discount, and packageCode "0". Anything else becomes a
                        // new line.
                        for (int w = 0; w < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); w++) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).Goods.getId() == goods.getId()
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).tasteSpec == null
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).waySpec == null
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).dicount == curDiscount
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).packageCode.equals("0")) {

                                // The selection moves to the matched line before the stock check,
                                // so it stays there even when the check below returns early.
                                nowSelectedHaveChoose = w;
                               /*判断原材料库存*/
                                Guqing guqing1 = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId() + "");
                                if (guqing1 != null) {

                                    if (guqing.getAmount() <= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).amount) {
                                        Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();

                                        // This early return skips pricing, the promotion helpers,
                                        // both displays and the list reload.
                                        return;
                                    }

                                }

                                // Setting the flag drops the freshly built HaveChooseItem, so only
                                // the existing line grows.
                                isFindTheSame = 1;

                                // The new item was built with amount 1, so this adds one unit to
                                // the matched line.
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).amount + Float.parseFloat(ContextUtil.amountCount(haveChooseItem.amount + ""));

                                break;

                            }

                        }
                    }
                } catch (Exception e) {
                    // An exception here is only printed. If it happens before the flag is set, the
                    // goods fall through and are added as a new line.
                    e.printStackTrace();
                }

                if (isFindTheSame == 0) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.add(haveChooseItem);

                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                        cashierFunc.updateIsOpenTable(0);
                    }

                    // A new line starts with changedPrice and realPrice equal to the sale price. A
                    // non-zero countedPrice then replaces realPrice before any discount or member
                    // price is applied.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = curDiscount;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getSale_price();
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
                    nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getSale_price();
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getCountedPrice() != 0) {
                        Log.i("countedPrice", "in");
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getCountedPrice();
                    }

                    // With a category discount, e.g. realPrice 20, member price 18 and curDiscount
                    // 90: when member price and discount stack, 20 > 18 gives 18 * 90 * 0.01 =
                    // 16.2. Otherwise the result is 20 * 0.9 = 18.
                    if (curDiscount != 100) {


                        if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() == 1) {
                            if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price())
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price() * curDiscount * 0.01f;
                                else
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;

                            } else if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {

                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2())
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2() * curDiscount * 0.01f;
                                else
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;

                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2() * curDiscount * 0.01f;
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;
                            }
                        } else {
                            // When mg disallows stacking, only the discount is applied, to
                            // realPrice, and a toast tells the cashier why the member price was
                            // ignored.
                            if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() == 0) {
                                Toast.makeText(getActivity(), "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价", Toast.LENGTH_SHORT).show();
                            }
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;

                        }
                    } else {
                        // With no category discount, the member price replaces realPrice only when
                        // it is lower: 20 becomes 18, but 15 stays 15.
                        if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price())
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price();

                        } else if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2())
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2();

                        }
                    }
                }
                // Open-price goods are marked editabele 3 on the last line in the list.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).Goods.getIs_open_price()==1){
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).editabele=3;
                }
                // These helpers run after the line exists and has its price. setNowRealPrice comes
                // last so it sees their changes.
                buyAndGive(goods.getId());//处理赠品
                muchBuy(goods);//处理多倍升价
                addAndBuy(goods);//处理加价购
                setNowRealPrice();


                /*小屏显示*/
                String goodName = goods.getGoods_name();
                // The small display shows the plain sale price, not the discounted realPrice.
                float goodUnit = goods.getSale_price();
                float goodNumber = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).amount;
                dsp.DSP_ClearScreen();
                // Row 1 gets the name and row 0 the unit price. The text is sent as GBK so Chinese
                // characters reach the device.
                dsp.DSP_DisplayLine(1,goodName,  "GBK");
                dsp.DSP_DisplayLine(0, "单价" + goodUnit, "GBK");
        /*
        顾客显示屏显示
         */
                CustomerDisplay customerDisplay = null;
                // A failure anywhere on the customer display is caught as Throwable, so the item
                // stays added even when the device is missing or faulty. The finally block always
                // closes the handle once it was created.
                try {
                    // Four rows hold name, quantity, unit price, and a blank that overwrites the
                    // fourth row after the clear.
                    String disStr[] = new String[4];
                    disStr[0] = goodName;
                    disStr[1] = goodNumber + "";
                    disStr[2] = goodUnit + "";
                    disStr[3] = "";
                    customerDisplay = CustomerDisplay.newInstance();
                    customerDisplay.clear(); //清屏
                    for (int i = 0; i < 4; i++) {
                        customerDisplay.setCursorPos(i, 0);//设置光标位置，行。列，从0开始
                        customerDisplay.write(disStr[i]);//在光标位置显示文本

                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (customerDisplay != null)
                        customerDisplay.close();
                }
                // The list is reloaded with the merged or newly added line selected.
                reLoadList(nowSelectedHaveChoose);


            }

        }

  /**
     * 检查点菜权限后将商品加入到已点商品list中
     * @param goods 商品
     */
    public void addAGoodsItem(Goods goods){
        // openTime is stamped only when the order is still empty, i.e. on the first goods added,
        // in local time as yyyy-MM-dd HH:mm:ss.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            MyResManager.getInstance().theCashingMessage.openTime = format.format(new Date());
        }
        AuthAndUserRDB authAndUserRDB =  new AuthAndUserRDB(getActivity());
        authAndUserRDB.selectAllData();


        // "101" is the operation code for ordering. The same code is handed to GiveAuthDialog so
        // the authorization asked for matches this check.
        boolean isDishesValid = cashierFunc.getUserBehaveIsVaild("101");

        if(!isDishesValid){
            Log.e ( "GiveAuthDialog" , "点菜权限" );
            // Without permission nothing is added here. The goods are stored on the dialog with
            // setObj1 and this fragment is set as its callback, so the goods can come back after
            // authorization.
            GiveAuthDialog giveAuthDialog=   new GiveAuthDialog();
            giveAuthDialog.setCallback(this);
            giveAuthDialog.setObj1(goods);
            giveAuthDialog.setOperationCode("101");
            giveAuthDialog.show(CashContentFragment.this.getFragmentManager(),"");
        }else {
            addAgoodsItemSure(goods);

        }

    }

	@Override
	public void OnClickSubCountSure(int inGoodsPosition) {
	}

	// 确定送菜
	@Override
	public void OnClickGiveSure(int inGoodsPosition) {
		// Giving the selected line away zeroes its changed price and its discount.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).changedPrice = 0;
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).dicount = 0;
		reLoadList(nowSelectedHaveChoose);
		setNowRealPrice();
	}

	// 确定改价
	@Override
	public void OnClickChangePriceSure(float newPrice, int inGoodsPosition) {
		// This changes the line in nowSelectedHaveChoose. inGoodsPosition is not read.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).changedPrice = newPrice;
		// A discount of 100 keeps the typed price as the final price, with no percentage taken
		// off.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).dicount = 100;
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).realPrice = newPrice;
		reLoadList(nowSelectedHaveChoose);
		setNowRealPrice();
	}

	// 整单折扣对话框
	@Override
	public void OnClickCashierMainDiscountDialogSure(int discount) {
		if (discount > 99 || discount < 1) {
			Toast.makeText(getActivity(), "折扣输得有问题, 请输入1~99之内的数字",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog takes the share to take off, from 1 to 99, while mainDiscount holds the share
		// to pay. For example, an input of 20 is stored as 80.
		MyResManager.getInstance().theCashingMessage.mainDiscount = 100
				- discount;
		// A new order total drops the payments already entered and the received amount, so they
		// are taken again against the new total.
		MyResManager.getInstance().theCashingMessage.sapList.clear();
		MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;

		Log.i("zhekou111",
				"" + MyResManager.getInstance().theCashingMessage.mainDiscount);

		// Closing the menu first takes the full reductions back off, so they are applied again
		// to the new total.
		menuWindow.dismiss();
		setNowRealPrice();
		applyTotalFullAndSub();

		// The typed input is cleared after the discount is applied, before cashing starts.
		nowEditIndex = 0;
		realInputStr = new StringBuffer();
		mainCash();
	}

	// 条码枪输入对话框
	@Override
	public void OnClickCashierBarCodeInputDialogSure(String barCode) {
		Goods goods = cashierFunc.getGoodsByBarCode(barCode);
		if (goods == null) {
			Toast.makeText(getActivity(), "无此菜品", Toast.LENGTH_SHORT).show();
		} else {
			addAGoodsItem(goods);
		}
	}

	// 会员刷卡
	@Override
	public void OnClickCashiermemberCodeInputDialogSure(String barCode) {
		Membership ms = new CashierFunc(getActivity())
				.getMemberShipByCode(barCode);
		if (ms == null) {
			Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
		} else {
			// The grade is always looked up by the fixed code "0001", not taken from the member.
			MemGrade mg = new CashierFunc(getActivity())
					.getMemberGradeByCode("0001");
			if (mg == null) {
				Toast.makeText(getActivity(), "会员等级错误", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The cashing state is reset before the member and grade are stored.
				resetCashingMessage(0);
				btn_member.setVisibility(View.VISIBLE);
				btn_member.setText(ms.getMem_name());
				MyResManager.getInstance().theCashingMessage.ms = ms;
				MyResManager.getInstance().theCashingMessage.mg = mg;
				changeGoodsGridViewPage();
			}
		}
	}

	// 会员刷卡
	@Override
	public void OnClickCashiermemberCodeInputDialogSure2(String memberCode) {
		final String code = memberCode;
		// 查询会员余额信息成功
		final Handler mainCashHandler =
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							JSONObject json =(JSONObject) msg.obj;
							try {
								// The top-up dialog opens only on SUCCESS. The progress dialog is
								// closed either way.
								if (json.getString("result").equals("SUCCESS")) {
									JSONObject data=json.getJSONObject("data");
									wallet_balance=((Double)data.getDouble("vipStore")).floatValue();
									MemberChuzhiDialog mdialog = new MemberChuzhiDialog();
									Log.e("wallet_balance000",wallet_balance+":dddd");
									mdialog = MemberChuzhiDialog.newInstance(0, R.layout.dialog_member_chuzhi, code, wallet_balance);
									mdialog.setCallback(CashContentFragment.this);
									mdialog.show(getFragmentManager(),
											"MemberChuzhiDialog");
								}
								if (pd != null) {
									pd.dismiss();
								}
							} catch (JSONException e) {
								if (pd != null) {
									pd.dismiss();
								}
								e.printStackTrace();
							}
						}
					}
				};
		Membership ms = new CashierFunc(getActivity())
				.getMemberShipByCode(memberCode);
		if (ms != null) {
			final Membership m = new CashierFunc(getActivity())
					.getMemberShipByCode(memberCode);
			// The balance query needs the cloud connection. When cloudStaus is not 1, only a toast
			// is shown.
			if (MyResManager.getInstance().cloudStaus == 1) {
				pd = ProgressDialog.show(getActivity(), "提示", "正在查询会员信息,请稍等……");
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// The POS API is configured and logged in before each query. This runs
							// on the worker thread because both steps are network calls.
							saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,
									MyResManager.getInstance().port,
									MyResManager.getInstance().pos_service);
							PosApi.login(new CashierFunc(getActivity())
											.getPosCode(), new CashierFunc(getActivity()).getPassword(),
									new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
							String old_result = PosApi.qryVipById(String.valueOf(m.getServer_id()));
							// Every "null" substring in the reply becomes "0", including inside
							// string values, so getDouble can read vipStore when the server sends
							// null.
							result = old_result.replace("null", "0");
							Log.e("member_query_result",""+result);
							JSONObject json_data;
							try {
								json_data = new JSONObject(result);
								Message msg=new Message();
								msg.what=1;
								msg.obj=json_data;
								mainCashHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}

					}
				};
				thread.start();
			} else {
				Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
			}

		}else{
			Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies a whole-percent discount to the selected line. For example, 85 gives 85% of the base
	 * price. The base is the member price when mem_price_used is 1, member price 2 when it is 2,
	 * and the sale price otherwise.
	 */
	public void discountSure(int discount) {
		// A selection past the end of the list changes nothing.
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					nowSelectedHaveChoose).dicount = discount;

			HardwareHelper
					.getInstance()
					.customerDisplay(
							MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(nowSelectedHaveChoose).Goods
									.getGoods_name(), "菜品折扣为" + discount + "折", "",
							"");

			if (MyResManager.getInstance().theCashingMessage.mg != null) {

				if (MyResManager.getInstance().theCashingMessage.mg != null
						&& MyResManager.getInstance().theCashingMessage.mg
								.getMem_price_used() == 1) {
					// 用会员价
					MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price()
							* discount * 0.01f;
				} else if (MyResManager.getInstance().theCashingMessage.mg != null
						&& MyResManager.getInstance().theCashingMessage.mg
								.getMem_price_used() == 2) {
					// 用会员价2
					MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price2()
							* discount * 0.01f;
				} else {
					MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getSale_price()
							* discount * 0.01f;
				}
			} else {
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).realPrice = MyResManager
						.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).Goods.getSale_price()
						* discount * 0.01f;
			}

			setNowRealPrice();
			reLoadList(nowSelectedHaveChoose);
			discount_Button.setText("取消折扣");
		}
	}

	/**
	 * Adds one unit of goods as a new line priced at the given fraction and returns the new line's
	 * index.
	 */
	public int addAGoodsItem(Goods goods, float discount) {
		HaveChooseItem haveChooseItem = new HaveChooseItem(goods, 1);
		haveChooseItem.editabele = 2;
		MyResManager.getInstance().theCashingMessage.haveChooseItems
				.add(haveChooseItem);
		if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
			cashierFunc.updateIsOpenTable(0);
		}

		// The caller passes discount as a fraction, but the line stores a whole percent. For
		// example, 0.8 becomes 80. The int cast truncates, so 0.855 becomes 85.
		int discount1 = (int)(100*discount);

		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).dicount = discount1;

		if (MyResManager.getInstance().theCashingMessage.mg != null
				&& MyResManager.getInstance().theCashingMessage.mg
						.getMem_price_used() == 1) {
			// 用会员价
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size() - 1).realPrice = goods.getMem_price()
					* discount;
		} else if (MyResManager.getInstance().theCashingMessage.mg != null
				&& MyResManager.getInstance().theCashingMessage.mg
						.getMem_price_used() == 2) {
			// 用会员价2
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size() - 1).realPrice = goods.getMem_price2()
					* discount;
		} else {
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size() - 1).realPrice = goods.getSale_price()
					* discount;
		}

		// changedPrice always takes the plain sale price, even when realPrice came from a member
		// price.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).changedPrice = MyResManager
				.getInstance().theCashingMessage.haveChooseItems
				.get(MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).Goods.getSale_price();
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).remarksStr = "";
		setNowRealPrice();

		// The reload keeps the current selection rather than selecting the new line, whose index
		// is returned instead.
		reLoadList(nowSelectedHaveChoose);
		return MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size() - 1;
	}

	/**
	 * Offers the type 6 promotion for goods, prompting at most once per call.
	 */
	public void muchBuy(final Goods goods) {
		List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
		if (pags.size() != 0) {
			Log.i("pag", ""+pags.size());
			for (int i = 0; i < pags.size(); i++) {
				PromotionAndGoods pag = pags.get(i);
				Promotion pro = new CashierFunc(getActivity()).getPromotionById(""+pag.getPromotion_id());
				// for_customer_type 1 applies only when a member is on the order, and 2 only when
				// none is.
				if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
					continue;
				}
				if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
					continue;
				}

				if (pro.getPromotion_type() == 6) {

					// 多买优惠: 购物车中该菜品数量等于起购数量时提示再购买一件
					Integer minBuyCount = (int)pag.getMuch_buy_minimal_quantity();
					final Float discount = pag.getMuch_buy_discount();

					if (minBuyCount == null || discount == null) {
						continue;
					}
					for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
						// The offer appears only when a line of this goods code holds exactly the
						// minimum quantity. Lines above or below it get no prompt.
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code()) &&
								MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount == minBuyCount) {
							// 买m送n逻辑
							final UIAlertView builder = UIAlertView.newInstance();
							builder.setContent("优惠信息", "可以以"+discount+"折再购买一件该菜品, 请询问顾客是否购买.", "购买", "不购买");
							builder.setCancelable(false);
							builder.setListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
									// 点击确认以折扣价购买
									try {
										// much_buy_discount is a percent, such as 80, while
										// addAGoodsItem takes a fraction, so 80 is passed as 0.8.
										addAGoodsItem(goods, discount/100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
								}
							});
							builder.show(getFragmentManager(), "");
							// At most one offer is shown per call. Later lines and promotions are
							// not checked.
							return;
						}
					}

				}
			}
		}
	}

	/**
	 * Offers the type 5 trade-up. When goods is already on the order, it asks whether to buy the
	 * linked goods for the set amount.
	 */
	public void addAndBuy(final Goods goods) {
		List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
		if (pags.size() != 0) {
			Log.i("pag", ""+pags.size());
			for (int i = 0; i < pags.size(); i++) {
				PromotionAndGoods pag = pags.get(i);
				Promotion pro = new CashierFunc(getActivity()).getPromotionById(""+pag.getPromotion_id());
				if (pro == null) {
					Log.i("promotiondisplay", "null");
				}
				if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
					continue;
				}
				if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
					continue;
				}

				if (pro.getPromotion_type() == 5) {

					// 加价换购
					final float amount = pag.getAdd_money_buy_amount();
					final Goods getGoods = cashierFunc.getGoodsByGoodsCode(pag.getAdd_money_buy_goods_id());

					if (getGoods == null) {
						continue;
					}

					for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
						// Any line with this goods code triggers the offer, whatever its quantity.
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code())) {
							final UIAlertView builder = UIAlertView.newInstance();
							builder.setContent("优惠信息", "可以以"+amount+"y元换购一件"+getGoods.getGoods_name()+", 请询问顾客是否购买.", "购买", "不购买");
							builder.setCancelable(false);
							builder.setListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
									// 非买赠逻辑
									float discount = amount/getGoods.getSale_price();
									addAGoodsItem(getGoods, discount);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
								}
							});
							builder.show(getFragmentManager(), "");
							return;
						}
					}

				}
			}
		}
	}

    @Override
    public void OnClickCashiermemberCodeInputDialogSure3(final String memberCode) {
        // The handler is built on the calling thread, so the worker thread below can hand it the
        // parsed JSON. The member dialog opens only when "result" is "SUCCESS", but the progress
        // dialog is dismissed either way.
        final Handler mainCashHandler = new Handler(){
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    JSONObject json = (JSONObject)msg.obj;
                    try {
                        if(json.getString("result").equals("SUCCESS")){
                            JSONObject data = json.getJSONObject("data");
                            wallet_balance = (float) data.getDouble("vipStore");
                            final MemberQueryInfoDialog mdialog = MemberQueryInfoDialog.newInstance(0,
                                    R.layout.dialog_member_query_info,
                                    memberCode,wallet_balance,(float)data.getDouble("remainingScore"));
                            mdialog.setCallback(CashContentFragment.this);
                            mdialog.show(getFragmentManager(), "MemberQueryInfoDialog");
                        }
                        if(pd!=null){
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        if(pd!=null){
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }
        };
        // The member must already exist locally, because the remote query uses that local record's
        // server_id rather than the typed code.
        Membership ms = new CashierFunc(getActivity()).getMemberShipByCode(memberCode);

        if (ms != null) {
            final Membership m = new CashierFunc(getActivity()).getMemberShipByCode(memberCode);
            // The server is queried only when cloudStaus is 1; any other state just shows a
            // disconnected toast.
            if(MyResManager.getInstance().cloudStaus == 1){
                pd = ProgressDialog.show(getActivity(), "提示", "正在查询会员信息,请稍等……");
                Thread thread = new Thread() {
                    public void run() {
                        try {
                            // Config and login run again before every query, on the worker thread,
                            // because PosApi calls are network calls.
                            saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,MyResManager.getInstance().port,MyResManager.getInstance().pos_service);
                            PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                                    new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),
                                    new CashierFunc(getActivity()).getBranch());
                            String old_result = PosApi.qryVipById(String.valueOf(m.getServer_id()));
                            // Every "null" substring in the response becomes "0", so a null
                            // vipStore or remainingScore still parses with getDouble below instead
                            // of throwing JSONException.
                            result = old_result.replace("null", "0");
                            Log.e("member_query_result", "" +result);
                            try {
                                JSONObject json_data = new JSONObject(result);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = json_data;
                                mainCashHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }catch(Exception e){
                            if(pd!=null){
                                pd.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }else{
                Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Detaching the member clears both ms and mg from the sale, then refreshes the goods grid.
     */
    void resetMemberInfo() {
        btn_member.setText("非会员");
        btn_member.setVisibility(View.VISIBLE);
        MyResManager.getInstance().theCashingMessage.ms = null;
        MyResManager.getInstance().theCashingMessage.mg = null;
        changeGoodsGridViewPage();
    }

    @Override
    public void OnClickCashierMemberMoneyAddDialogSure(float money) {

        // A top-up only happens when a member is attached to the current sale and has a code.
        // Otherwise the call does nothing.
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.ms.getMem_code() != null) {
            long re = new CashierFunc(getActivity()).addMoneyToMember(
                    MyResManager.getInstance().theCashingMessage.ms.getMem_code(),
                    money
            );
            // A return value of 0 means the top-up failed. On success the member is read again so
            // the alert shows the updated balance and points.
            if (re != 0) {
                Membership ms = new CashierFunc(getActivity()).getMemberShipByCode(
                        MyResManager.getInstance().theCashingMessage.ms.getMem_code());
                if (ms != null) {
                    String message = "会员号:" + ms.getMem_code() + " 姓名: " + ms.getMem_name() + " 当前余额" + ms.getWallet_balance() + " 当前积分 " + ms.getTotal_point();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setTitle("充值成功");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.show();
                } else {
                    String message = "会员号不存在！";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setTitle("充值失败");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.show();
                }

            } else {
                String message = "充值失败";
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("充值失败");
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                builder.show();
            }
        }
    }

    @Override
    public void OnClickCashierOutSaleUserPhoneInputDialogSure(String mgCode,
                                                              CashierOutSaleUserPhoneInputDialog dialog) {
        // The phone dialog is closed before the message dialog opens, and the phone number is
        // passed along to it.
        if (dialog != null) {
            dialog.dismiss();
        }
        CashierOutSaleUserMessageInputDialog dialogCashierOutSaleUserMessageInputDialog = CashierOutSaleUserMessageInputDialog
                .newInstance(0,
                        R.layout.dialog_cashier_outsale_usermessage_input,
                        0);
        dialogCashierOutSaleUserMessageInputDialog.setCallback(this);
        dialogCashierOutSaleUserMessageInputDialog.setUserPhone(mgCode);
        dialogCashierOutSaleUserMessageInputDialog.show(getFragmentManager(), "outSaleUserMessage");
    }

    @Override
    public void OnClickCashierOutSaleUserMessageInputDialogSure(String outSaleUserMessage) {
        outSaleSubmit();
    }

    @Override
    public void OnClickGiveReasonDialogSure(Button view) {
        setNowRealPrice();
        reLoadList(nowSelectedHaveChoose);

    }

    @Override
    public void OnClickGiveReasonDialogCencel(Button view) {
        // Cancelling the give reason puts the button label back to its default.
        view.setText("赠送");
    }

    @Override
    public void OnClickCashierPutUpListDialogSure() {
        // Recovering a held order restores the button label, recomputes the price and redraws the
        // list at the current selection.
        btn_putoff.setText("挂单");

        setNowRealPrice();

        reLoadList(nowSelectedHaveChoose);

        // The member label is restored only when both ms and mg are set after the held order comes
        // back.
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null) {
            MyResManager.getInstance().theCashingMessage.ms.getMem_code();
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
            changeGoodsGridViewPage();
        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode) {
        // Operation codes are matched as strings, and any code not listed here is ignored.
        if (operationCode.equals("107")) {

            cash();
        } else if (operationCode.equals("102")) {

            retreat();

        }else if (operationCode.equals("108")) {

            HardwareHelper.getInstance().openCashDraw();
        }else if (operationCode.equals("404")) {

            freeBill();
        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, List<Object> objs) {

    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, Object obj1) {
        // The caller must pass a Goods for "101", a View for "401" and a Button for "403". Any
        // other type throws ClassCastException.
        if (operationCode.equals("101")) {

            addAgoodsItemSure((Goods) obj1);
        } else if (operationCode.equals("401")) {

            singleDiscount((View) obj1);
        } else if (operationCode.equals("403")) {

            giveAGoods((Button) obj1);
        }

    }

    @Override
    public void OnClickTableCodeInputDialogSure(String tableCode) {
        inSaleButton.setText("桌台:" + tableCode);

        ViewGroup.LayoutParams layoutParams = inSaleButton.getLayoutParams();
        // LayoutParams.width is in pixels, so the same 89 is used for both buttons to keep them
        // the same width.
        layoutParams.width = 89;
        inSaleButton.setLayoutParams(layoutParams);

        // The table code is stored on the shared sale state so later steps can read it.
        MyResManager.getInstance().theCashingMessage.inputTableCode = tableCode;

        // The sale-type label is updated only once the main cash view has been attached.
        if (mainCashview != null) {
            Button saleType = (Button) mainCashview.findViewById(R.id.saleType);
            if (saleType != null) {
                ViewGroup.LayoutParams saleTypeParams = saleType.getLayoutParams();
                saleTypeParams.width = 89;
                saleType.setLayoutParams(saleTypeParams);
                saleType.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
            }
        }
    }

    @Override
    public String getFragTag() {
        return getTag();
    }

    public void postOutSale(final Map map) {
        // This is fire-and-forget: the server reply is only logged, and failures are printed with
        // no retry or user notice.
        Thread webserviceThread = new Thread() {
            public void run() {
                try {
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                            new CashierFunc(getActivity()).getPassword(), new CashierFunc(
                                    getActivity()).getTenant(), new CashierFunc(
                                    getActivity()).getBranch());
                    String result = PosApi.saveTakeoutOrderByTelPOS(map);
                    Log.i("result", "" + result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        webserviceThread.start();
    }

    void outSaleSubmit() {

        // An out-sale order with no items is rejected before anything is built or sent.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            Toast.makeText(getActivity(), "尚未点菜，不能提交", Toast.LENGTH_SHORT)
                    .show();
        } else {

            Gson gs_out = new Gson();


            float amount = 0;
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {

                DietOrderDetail dod = new DietOrderDetail();

                if (MyResManager.getInstance().theCashingMessage.outSaleInfo == null) {
                    dod.setOrderInfoId(0);
                } else {
                    // Integer.parseInt throws NumberFormatException if the order code is not
                    // purely numeric, which aborts the whole submit.
                    dod.setOrderInfoId(
                            Integer.parseInt(
                                    MyResManager.getInstance().theCashingMessage.outSaleInfo
                                            .getOrderCode()));
                }

                dod.setIsPackage(false);
                dod.setOrderInfoId(MyResManager.getInstance().theCashingMessage.lastFourBillCode);

                dod.setGoodsId(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                dod.setGoodsName(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_name());

                dod.setSalePrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);

                dod.setSalePriceActual(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);

                dod.setQuantity(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                // The line total is the unit price times the quantity. For example, 12.5 × 2 gives
                // 25.0, and the received amount gets the same value, so no per-line discount is
                // recorded.
                dod.setTotalAmount(
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice *
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                );
                dod.setReceivedAmount(
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                                * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                );

                dod.setIsRefund(false);
                dod.setTasteName("");
                dod.setSizeName("");

                // dodList is created lazily and only appended to. Entries already in it stay and
                // are serialized with this order.
                if (MyResManager.getInstance().theCashingMessage.dodList == null) {
                    MyResManager.getInstance().theCashingMessage.dodList = new ArrayList<DietOrderDetail>();
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                } else {
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                }

                // Quantities of all lines are summed here and truncated to int below. For example,
                // 1.5 + 2 gives 3.5, which is stored as 3.
                amount += MyResManager.getInstance().theCashingMessage.
                        haveChooseItems.get(i).amount;

            }
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setAmount((int) amount);

            MyResManager.getInstance().theCashingMessage.outSaleInfo
                    .setJsonMap(MyResManager.getInstance().theCashingMessage.dodList);

            // The order totals come from the order-wide realPrice, not from the sum of the line
            // totals built above.
            MyResManager.getInstance().theCashingMessage.outSaleInfo
                    .setTotalAmount(MyResManager.getInstance().theCashingMessage.realPrice);
            MyResManager.getInstance().theCashingMessage.outSaleInfo
                    .setReceivedAmount(MyResManager.getInstance().theCashingMessage.realPrice);


            String jsonStr_out = gs_out.toJson(MyResManager.getInstance().theCashingMessage.outSaleInfo);

            // The serialized order is sent as a single form value under the key "json".
            Map<String, String> totalJson = new HashMap<>();

            totalJson.put("json", jsonStr_out);

            // The post runs on its own thread, so the state reset below happens without waiting
            // for the server's reply.
            postOutSale(totalJson);
            Log.i("totalJson", "" + totalJson);

            // Switch back to dine-in mode and restore the in-sale/out-sale button styling after
            // the order is handed off.
            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            btn_maincashier.setText("结算");
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            Toast.makeText(getActivity(), "已提交外卖单", Toast.LENGTH_SHORT).show();

            resetCashingMessage();
            inSaleButton.setBackgroundResource(R.drawable.buttondown);
            inSaleButton.setTextColor(Color.argb(255,255,255,255));
            outSaleButton.setTextColor(Color.argb(255,235,128,4));
            outSaleButton.setBackgroundColor(Color.argb(0,0,0,0));

            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            btn_maincashier.setText("结算");
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            // A fresh adapter over showGoodsList rebuilds the goods grid for the new sale.
            goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
            contentItemGridView.setAdapter(goodsAdapter);
            resetMemberInfo();
        }

    }

    // Recomputes the cart from haveChooseItems and writes totalPrice, realPrice, discountPrice,
    // freePrice, changePrice and trunc onto theCashingMessage, then updates totalText. An empty
    // cart leaves every sum at 0. Each quantity goes through ContextUtil.amountCount and
    // Float.parseFloat, so text that cannot be parsed throws NumberFormatException.
    private void setNowRealPrice() {
        float totalPrice=0;
        float totalRealPrice=0;
        float discountPrice=0;
        float freePrice=0;
        float changePrice=0;
        // Index 1 or 2 selects a member price column. Any other value, including 0 when no member
        // is chosen, prices lines at sale price.
        int memberPriceIndex = getMemberPriceIndex();
        Log.i("memberPriceIndex",memberPriceIndex+"");
        if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getDiscount_rate()<1){
            for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){

            }
        }
        float fullAndSub=0;

        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++)
        {
            fullAndSub+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
            if (memberPriceIndex == 1 || memberPriceIndex == 2)
            {
                float price;
                switch (memberPriceIndex)
                {
                    // 会员价1
                    case 1:
                        // In tier 1, the gross total uses the member price only when the grade
                        // allows promotion discount and the line is undiscounted (dicount 100).
                        // Otherwise it uses the sale price.
                        if (MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() != 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==100)
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")) * price;
                        }
                        else
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")) * price;
                        }
                        Log.i("Mem_price",""+totalPrice);
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=100)
                        {
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0)
                            {
                                Log.i("j","discount");
                                // dicount is a percentage, and the discount is the full line price
                                // minus the discounted line price. For example, mem price 10,
                                // quantity 2 and dicount 80 give 20 - 16 = 4.
                                float dic = (float) (0.01*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount);
                                // Only value 1 uses the member price as the discount base here,
                                // while the gross-total check above accepts any nonzero
                                // Is_promotion_disc.
                                if(MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc()==1)
                                {
                                    discountPrice +=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * (dic * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price());
                                }
                                else
                                {
                                    discountPrice +=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))* (dic * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price());
                                }
                            }
                            else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0)
                            {
                                // A dicount of 0 marks a free line. Its full price times quantity
                                // goes to freePrice, not discountPrice.
                                freePrice+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                                Log.i("j","free");
                            }
                        }
                        else {
                            // The changePrice gap is added once per line and is not multiplied by
                            // quantity. For example, mem price 10, changed price 8 and quantity 3
                            // add 2.
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice!=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price())
                            {
                                Log.i("j","change");
                                changePrice += (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice);
                            }
                            else
                            {
                                Log.i("j","old");
                            }
                        }
                        // totalRealPrice comes only from each line's realPrice times quantity. The
                        // discount, free and change sums are reported separately and are never
                        // subtracted from it.
                        totalRealPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                        break;
                    // 会员价2
                    case 2:
                        if (MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() != 0)
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + ""))  * price;
                        }
                        else
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * price;
                        }
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount != 100)
                        {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount != 0)
                            {
                                Log.i("j","discount");
                                float dic = (float) (0.01 * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount);
                                if(MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc()==1)
                                {
                                    discountPrice+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))*(dic*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2());
                                }
                                else
                                {
                                    discountPrice+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))*(dic*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price());
                                }
                            }
                            else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0)
                            {
                                discountPrice+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                                freePrice+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                            }

                        }
                        else{
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice!=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2())
                            {
                                changePrice += (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice);
                            }
                        }
                        totalRealPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                        break;
                }
            }
            else
            {
                totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                // Without a member tier, the change and free branches apply only when
                // getCountedPrice is 0. A line with dicount 100 and a nonzero countedPrice falls
                // through to the dicount != 0 branch, where dic is 1.0 and it adds zero discount.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==100 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getCountedPrice()==0)
                {
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice!=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price())
                    {
                        Log.i("j","change");
                        changePrice += (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice);
                    }
                    else
                    {
                        Log.i("j","old");
                    }

                }
                else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getCountedPrice()==0)
                {
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0)
                    {
                        freePrice+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                        Log.i("j111","free"+(Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))));
                    }

                }
                else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0)
                {
                    // For example, sale 10, dicount 90 and quantity 3 add 3 * (10 - 9) = 3.
                    float dic = (float) (0.01 * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount);
                    discountPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*dic);
                }
                else {
                    // Reached only when dicount is 0 and countedPrice is nonzero, so the discount
                    // is the gap to countedPrice. For example, sale 12, counted 9 and quantity 2
                    // add 6.
                    discountPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getCountedPrice());
                }
                totalRealPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                Log.i("j", "totaltoa:" + totalRealPrice);
            }

        }

        // A mainDiscount of 100 means no whole-order adjustment. Otherwise mainDiscount percent of
        // the running total moves from totalRealPrice into discountPrice, so both change by the
        // same amount.
        if (MyResManager.getInstance().theCashingMessage.mainDiscount!=100)
        {
            discountPrice += MyResManager.getInstance().theCashingMessage.mainDiscount*totalRealPrice * 0.01f;
            totalRealPrice -= MyResManager.getInstance().theCashingMessage.mainDiscount*totalRealPrice * 0.01f;
        }
        // trunc is the part of the two-decimal total that ContextUtil.moLing removes. It is added
        // to discountPrice and taken off realPrice so that realPrice plus discountPrice stays
        // matched.
        float moling = (Float.parseFloat(ContextUtil.toTwoFloat(totalRealPrice + "")) - Float.parseFloat(ContextUtil.moLing
                (Float
                        .parseFloat(ContextUtil.toTwoFloat(totalRealPrice + ""))) + ""));
        MyResManager.getInstance().theCashingMessage.trunc =moling;
        MyResManager.getInstance().theCashingMessage.changePrice=Float.parseFloat(ContextUtil.toTwoFloat(changePrice+""));
        MyResManager.getInstance().theCashingMessage.discountPrice= Float.parseFloat(ContextUtil.toTwoFloat(discountPrice+moling+""));
        MyResManager.getInstance().theCashingMessage.freePrice= Float.parseFloat(ContextUtil.toTwoFloat(freePrice+""));
        MyResManager.getInstance().theCashingMessage.realPrice = Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice -
                (moling)) + ""));

        // totalPrice is the gross before any discount, priced by the tier chosen for each line.
        MyResManager.getInstance().theCashingMessage.totalPrice = Float.parseFloat(ContextUtil
                .toTwoFloat((totalPrice) + ""));
        // The on-screen total subtracts the summed fullAndGivePrice and uses the total before
        // moling, while the stored realPrice subtracts moling but not fullAndSub, so the two
        // figures can differ.
        totalText.setText("总计:" + ContextUtil.toTwoFloat((totalRealPrice-fullAndSub) + "") + "元");
    }

    // With an empty cart, this opens the held-bill list so a held bill can be taken. Otherwise it
    // prints a hold slip, stores the current bill in nowPutUpCashingMessages, starts a fresh
    // HaveChooseCashingMessage and relabels the button "取单".
    void putAndTakeCashing(Button putAndTake)
    {

        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0)
        {
            PutUpListDialog putUpListDialog = PutUpListDialog.newInstance(R.layout.dialog_putuplist);
            putUpListDialog.setCallback(this);
            putUpListDialog.show(getFragmentManager(), "");
        }
        else
        {
            // Print errors are caught and only logged, so the bill is held even when printing
            // fails.
            try {
                PrinterFunc.putup80(MyResManager.getInstance().theCashingMessage.billCode,getActivity());
                // The 57 mm slip is printed in addition to the 80 mm one only on model "C960F". A
                // null model throws here and is caught by the same handler.
                if(MyResManager.getInstance().model.equals("C960F")) {
                    PrinterFunc.lklputup57(MyResManager.getInstance().theCashingMessage.billCode, getActivity());
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            // A held bill with the same billCode is replaced in place rather than appended, so
            // taking a bill and holding it again keeps a single entry.
            for (int j = 0; j < MyResManager.getInstance().nowPutUpCashingMessages.size(); j++)
            {
                if (MyResManager.getInstance().nowPutUpCashingMessages.get(j).billCode.equals(MyResManager.getInstance().theCashingMessage.billCode))
                {
                    // The slot must be set before theCashingMessage is reassigned, because the
                    // slot stores the current object.
                    MyResManager.getInstance().nowPutUpCashingMessages.set(j, MyResManager.getInstance().theCashingMessage);
                    MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 1);
                    OnClickCashierPutUpListDialogSure();
                    Toast.makeText(getActivity(), "已挂单", Toast.LENGTH_SHORT).show();
                    putAndTake.setText("取单");
                    // This return skips resetMemberInfo, which only the append path below calls.
                    return;
                }
            }


            // A bill with a new billCode is appended at the end of the held list.
            MyResManager.getInstance().nowPutUpCashingMessages.add(MyResManager.getInstance().theCashingMessage);
            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 1);
            OnClickCashierPutUpListDialogSure();
            Toast.makeText(getActivity(), "已挂单", Toast.LENGTH_SHORT).show();
            resetMemberInfo();
            putAndTake.setText("取单");
        }

    }

    /**
     * 如果选中会员，获取会员价格策略所代表的价格类型
     */
    int getMemberPriceIndex() {
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        int memberPriceIndex = 0;

        if (mg != null &&
                mg.getPreferential_policy() == 2) {
            int priceTypeMode = mg.getMem_price_used();

            // 将所选优惠策略对应的索引记录下来
            memberPriceIndex = priceTypeMode;
        }

        return memberPriceIndex;
    }

    void getRealPriceByMember() {
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        if (mg != null) {
            switch (mg.getPreferential_policy()) {
                default:
                    break;
            }
        }
    }

    /**
     * 获取优惠了多少钱
     */
    float getMemberDiscount() {
        // Stays 0 when no member is attached or mem_price_used is neither 1 nor 2. Mode 1 uses
        // mem_price and mode 2 uses mem_price2. Example: sale price 10, member price 8, amount 3
        // gives 6.
        float result = 0;
        if (MyResManager.getInstance().theCashingMessage.mg != null) {
            if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                    // An item whose member price is 0 still qualifies here and then adds its whole
                    // sale price times amount to the result.
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() != 0 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() == 0 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() == 0) {
                        float unitSaving = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                        result = result + unitSaving * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    }
                }
            } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                    // && binds tighter than ||, so an item counts when it has both a non-zero sale
                    // price and a non-zero realPrice, or when either member price is 0.
                    if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() != 0) && (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice != 0) || (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() == 0 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() == 0)) {
                        float unitSaving = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                        result = result + unitSaving * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    }
                }
            }
        }
        return result;
    }

	void addASales(int saleMode) {
        int i;
        // Drops the held bill with the same code so it cannot be retrieved again after settlement.
        // The loop breaks after the first match because remove() shifts the later indexes.
        for (i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).getBillCode().equals(MyResManager.getInstance().theCashingMessage.billCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }
        // Resets the button label to "取单" after the held bill is removed.
        btn_putoff.setText("取单");
        if (saleMode == 0) {
            // The cash drawer opens only for sale mode 0.
            HardwareHelper.getInstance().openCashDraw();
        }
        cashierFunc.getAutoSalseCode();
        Date date1 = new Date();
        date1.getTime();
        new SimpleDateFormat("yyyyMMdd");
        SalesTable sale = new SalesTable();
        sale.setId(0);
        sale.setSale_mode(saleMode);
        sale.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
        sale.setTable_id("0");
        sale.setPos_code("100");
        float moneyHap = 0;
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            float saleP = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            // The gross total uses the list sale price times the quantity rounded to two places,
            // before any discount. Example: amount 1.5 at 12 gives 18.
            moneyHap = moneyHap + Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")) * saleP;
        }
        float memberDiscount = getMemberDiscount();
        sale.setTotal_amount(moneyHap);
        Log.i("discountt", MyResManager.getInstance().theCashingMessage.discountPrice + "");
        // The stored discount is the bill discount plus the member price savings. Example: 3.5
        // plus 6 gives 9.50.
        sale.setDiscount_amount(Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.discountPrice + memberDiscount) + "")));
        sale.setGive_amount(MyResManager.getInstance().theCashingMessage.freePrice);
        sale.setTrunc_amount(MyResManager.getInstance().theCashingMessage.trunc);
        sale.setIs_free_of_charge(MyResManager.getInstance().theCashingMessage.freeFlag ? 1 : 0);
        // Change is the amount received minus the real price, rounded. Example: 100 received for
        // 86.5 gives 13.5. It is forced to 0 when the first payment is "MD".
        float change = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()) + ""));
        if (MyResManager.getInstance().theCashingMessage.sapList.size() > 0 && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals("MD")) {
            sale.setChange_amount(0);
        } else {
            sale.setChange_amount(change);
        }
        sale.setService_fee(0);
        // received_amount is taken from theCashingMessage.realPrice rounded to two places, not
        // from haveReceiveAmount.
        sale.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat("" + MyResManager.getInstance().theCashingMessage.realPrice)));
        sale.setOrder_attendant("");
        sale.setService_attendant("");
        sale.setTable_open_at(0);
        sale.setOpen_attendant("");
        sale.setCashier(MyResManager.getInstance().nowUser.getId() + "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        sale.setPay_at(sdf.format(nowTime));
        Log.i("timestamp11", sdf.format(System.currentTimeMillis()) + "");
        sale.setPromotion_id("0");
        sale.setIs_refund(MyResManager.getInstance().retreatMode);
        sale.setLast_sync_at(0);
        Log.i("cashier", "2");
        sale.setPos_salecol("");
        sale.setLast_update_at(NetTimeUtil.getTimeStamp());
        // The order and delivery fields are only initialised for sale mode 1.
        if (saleMode == 1) {
            sale.setOrder_status(0);
            sale.setDelivery_status(0);
            sale.setSale_order_code("");
        }
        List<SalesTable> saleList = new CashierFunc(getActivity()).getAllSaleData();
        String nowCode = loopSaleCode(sale.getSale_code(), saleList);
        Log.i("nowCode", nowCode + "");
        // If loopSaleCode returns a different code, the sale takes it. The stored bill counter and
        // theCashingMessage.billCode are updated too, so the payments written below carry the same
        // code as the sale row.
        if (!nowCode.equals(sale.getSale_code())) {
            Log.i("nowcode", nowCode.substring(nowCode.length() - 4, nowCode.length() - 1));
            sale.setSale_code(nowCode);
            PosConfig config = new CashierFunc(getActivity()).getNowBillCode();
            // Stores the number after the one used, as the counter holds the next bill's number.
            // Example: for "ABC12345" this is 2345 + 1, giving "2346".
            config.setConfig((Integer.parseInt(nowCode.substring(nowCode.length() - 4)) + 1) + "");
            new CashierFunc(getActivity()).updateBillCode(config);
            MyResManager.getInstance().theCashingMessage.billCode = nowCode;
        }
        // The table code is read from "autoTableCode" before the increment. Example: stored "7"
        // gives the bill table code "7" and saves "8". A non-numeric value is not incremented, but
        // the bill still takes it as its table code.
        PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("autoTableCode");
        MyResManager.getInstance().theCashingMessage.tableCode = posConfig.getConfig();
        try {
            int posCode = Integer.parseInt(posConfig.getConfig());
            posCode = posCode + 1;
            posConfig.setConfig(posCode + "");
            new SimpleDateFormat("yyyyMMdd");
            posConfig.setLast_update_at(new Date().getTime());
            new CashierFunc(getActivity()).updateBillCode(posConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned row id links every payment and detail row below, so the sale must be
        // inserted before them.
        long saleId = cashierFunc.insertASale(sale);
        // A retreat reason row is written only in refund mode, keyed by the final sale code.
        if (MyResManager.getInstance().retreatMode == 1) {
            RetreatReason rr = new RetreatReason();
            rr.setRetreat_reason(MyResManager.getInstance().theCashingMessage.retreatReason);
            rr.setSale_code(sale.getSale_code());
            rr.setOperator(MyResManager.getInstance().nowUser.getUser_name());
            new CashierFunc(getActivity()).addARetret(rr);
        }
        // Becomes 1 if any payment is "MD". Every detail row then gets received_amount 0 and
        // cashier discount 0.
        int ifCharge2 = 0;
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            SalesAndPayment payment = MyResManager.getInstance().theCashingMessage.sapList.get(i);
            if (payment.getPayment_code().equals("MD")) {
                ifCharge2 = 1;
            }
            payment.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            payment.setMemo("0");
            if (MyResManager.getInstance().retreatMode == 1) {
                // In refund mode payments are stored as negative amounts. Example: 25.5 is stored
                // as -25.5.
                payment.setAmount(0 - Float.parseFloat(ContextUtil.toTwoFloat(payment.getAmount() + "")));
            } else {
                payment.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(payment.getAmount() + "")));
            }
            payment.setSale_id(saleId);
            payment.setIs_deleted(0);
            payment.setCashier(MyResManager.getInstance().nowUser.getId());
            payment.setCreate_at(NetTimeUtil.getDateLocalTime2());
            payment.setLast_update_at(NetTimeUtil.getTimeStamp());
            cashierFunc.addASalesAndPayment(payment);
        }
        // Every index is assigned in the loop below, so unboxing these Float values later never
        // meets null. mainDiscount 100 means no whole-bill discount and gives a share of 0.
        // Otherwise the share is realPrice * mainDiscount / 100 rounded. Example: 40 at 90 gives
        // 36.0.
        Float[] mainDiscountDetailPerSub = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        float totalSub = 0;
        float totalOldPrice = 0;
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.mainDiscount == 100) {
                mainDiscountDetailPerSub[i] = 0.0f;
            } else {
                mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil
                        .toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                                * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01 + ""));
                totalSub = totalSub + mainDiscountDetailPerSub[i];
                totalOldPrice = totalOldPrice
                        + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            }
        }
        // finalFix is only logged and does not feed into any stored amount.
        if (totalSub > 0) {
            float finalFix = totalOldPrice - totalSub;
            Log.i("finalFix", finalFix + "");
        }
        for (i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() + "");
            // If the goods has a Guqing record, its amount is lowered by the quantity sold. Items
            // without one are not touched.
            if (guqing != null) {
                new CashierFunc(getActivity()).changeGuqingAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() + "", guqing.getAmount() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
            }
            SalesDetailTable sd = new SalesDetailTable();
            sd.setID(0);
            sd.setSale_id(MyResManager.getInstance().theCashingMessage.billCode);
            sd.setSale_TableId(saleId);
            sd.setPay_at(sdf.format(nowTime));
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                sd.setPackage_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageId + "");
                // A package line with goods code "0" is stored with goods id 0. Other package
                // lines keep their real goods id.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")) {
                    sd.setGoods_id(0);
                } else {
                    sd.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                }
                sd.setIs_package(1);
            } else {
                sd.setIs_package(0);
                sd.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
            }
            // Amount and quantity both hold the item amount rounded to two places.
            sd.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")));
            sd.setPromotion_id("0");
            sd.setQuantity(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")));
            // The list sale price is recorded only for lines with a packageCode. Every other line
            // stores 0.
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode != null) {
                sd.setSale_price(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() + "")));
            } else {
                sd.setSale_price(0);
            }
            sd.setSale_price_actual(getAGoodsRealPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)));
            float saleP = Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() + ""));
            // Uses the unrounded amount times the rounded sale price. Example: 2 at 12.5 gives 25.
            sd.setTotal_amount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * saleP);
            // The free flag is set by any "MD" payment on the bill, or by an item whose dicount is
            // 0.
            for (int j1 = 0; j1 < MyResManager.getInstance().theCashingMessage.sapList.size(); j1++) {
                if (MyResManager.getInstance().theCashingMessage.sapList.get(j1).getPayment_code().equals("MD")) {
                    sd.setIf_free_of_change(1);
                }
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0) {
                sd.setIf_free_of_change(1);
            }
            // Both branches compute received_amount the same way: actual price times amount, minus
            // fullAndGivePrice, minus this item's main discount share, rounded to two places and
            // floored at 0. Example: actual 12, amount 2, fullAndGivePrice 4, share 0 gives 20.
            // Any "MD" payment forces 0 instead.
            if (i == MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1) {
                float lineAmount = getAGoodsRealPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i))
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        - (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
                if (ifCharge2 == 1) {
                    sd.setReceived_amount(0);
                } else {
                    sd.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(
                            (lineAmount - mainDiscountDetailPerSub[i]) + "")) < 0 ? 0 : (Float.parseFloat(
                            ContextUtil.toTwoFloat((lineAmount - mainDiscountDetailPerSub[i]) + ""))));
                }
            } else {
                float lineAmount = getAGoodsRealPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i))
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        - (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
                if (ifCharge2 == 1) {
                    sd.setReceived_amount(0);
                } else {
                    sd.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(
                            (lineAmount - mainDiscountDetailPerSub[i]) + "")) < 0 ? 0 : (Float.parseFloat(
                            ContextUtil.toTwoFloat((lineAmount - mainDiscountDetailPerSub[i]) + ""))));
                }
            }
            sd.setIs_refund(MyResManager.getInstance().retreatMode);
            sd.setIs_printed(1);
            sd.setIs_produced(1);
            sd.setLast_sync_at(0);
            // Parsed as (dicount == 0 && realPrice == 0) || ifCharge2 == 1. Either case stores a
            // cashier discount of 0.
            if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0)
                    && (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice == 0)
                    || ifCharge2 == 1) {
                sd.setCashier_discount(0);
            } else {
                // Package lines whose goods code is "0" take the main discount share plus the
                // member price gap times amount. Example: share 0, sale 30, member 25, amount 2
                // gives 10. With no member, or mem_price_used not 1 or 2, no cashier discount is
                // set here.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1
                        && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")) {
                    if (MyResManager.getInstance().theCashingMessage.mg != null) {
                        if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            float pri = mainDiscountDetailPerSub[i];
                            float cha = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                    .getSale_price()
                                    - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                            sd.setCashier_discount(pri + cha * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                        } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            float pri = mainDiscountDetailPerSub[i];
                            float cha = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                    .getSale_price()
                                    - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                            sd.setCashier_discount(pri + cha * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                        }
                    }
                } else {
                    // Reads sd.getReceived_amount(), so received_amount must be set above before
                    // this runs. Example: sale price 15, amount 2, received 24 gives a discount of
                    // 6. If the difference is negative, the gross sale price times amount is
                    // stored instead.
                    float cashierDiscount = (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                            * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(i).amount) - sd.getReceived_amount();
                    if (cashierDiscount < 0) {
                        sd.setCashier_discount(Float.parseFloat(ContextUtil.toTwoFloat(
                                (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                        .getSale_price()
                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(i).amount) + "")));
                    } else {
                        sd.setCashier_discount(Float.parseFloat(ContextUtil.toTwoFloat(
                                ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                        .getSale_price()
                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(i).amount) - sd.getReceived_amount()) + "")));
                    }
                }

            }
            sd.setChanged_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).changedPrice);
            sd.setRemark(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).remarksStr);
            sd.setLast_update_at(NetTimeUtil.getTimeStamp());
            // The returned detail id keys the give reason and spec rows below. It is cast to int
            // for the spec rows.
            long num = cashierFunc.insertASalesDetailData(sd);
            // A give reason row is added only when the text is non-null and non-empty.
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason != null
                    && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("")) {
                GiveReason giveReason = new GiveReason();
                giveReason.setOperator(MyResManager.getInstance().userName);
                giveReason.setGive_reason(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason);
                giveReason.setSale_detail_id(num);
                cashierFunc.addAGiveReason(giveReason);
            }
            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec != null) {
                // Taste specs are stored with type 0 and way specs with type 1.
                cashierFunc.addASalesDetailAndSpec((int) num, 0,
                        MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec.getGoods_spec_description());
            }
            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec != null) {
                cashierFunc.addASalesDetailAndSpec((int) num, 1,
                        MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec.getGoods_spec_description());
            }
            // The whole-bill spec is added to every detail row with type 1 and the "(整单)" prefix.
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                cashierFunc.addASalesDetailAndSpec((int) num, 1,
                        "(整单)" + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            }
        }
        // Printing depends on the global saleMode in MyResManager, not on the saleMode argument.
        if (MyResManager.getInstance().saleMode == 0) {
            LocalPrinterSetting localPringSet = cashierFunc.selectLocalPrintSettring();
            // Flags are compared as the string "true", and the count fields give the number of
            // copies. Each copy has its own try, so one failed copy does not stop the rest. Paper
            // type 1 uses the 80 layouts. Otherwise the layout follows the device model string,
            // and an unmatched model prints nothing.
            if (localPringSet.getUseBillPrint().equals("true")) {
                for (i = 0; i < localPringSet.getBillPrint(); i++) {
                    try {
                        if (localPringSet.getPaperType() == 1) {
                            PrinterFunc.jiezhangdan80(sale, getActivity());
                        } else {
                            if (MyResManager.getInstance().model.equals("rk3188")) {
                                PrinterFunc.localjiezhangdan57(sale, getActivity());

                            } else if (MyResManager.getInstance().model.equals("C960F")) {
                                PrinterFunc.lkljiezhangdan57(sale,
                                        getActivity());
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")) {
                                PrinterFunc.arjiezhangdan57(sale, getActivity());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (localPringSet.getUseGetGoods().equals("true")) {
                for (i = 0; i < localPringSet.getGetGoodsNum(); i++) {
                    try {
                        if (localPringSet.getPaperType() == 1) {
                            PrinterFunc.qucaidan80(sale, getActivity());
                        } else {
                            if (MyResManager.getInstance().model.equals("rk3188")) {
                                PrinterFunc.localqucaidan57(sale, getActivity());
                            } else if (MyResManager.getInstance().model.equals("C960F")) {
                                PrinterFunc.lklqucaidan57(sale, getActivity());
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")) {
                                PrinterFunc.arqucaidan57(sale, getActivity());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Slips from ChudaPrintDB are skipped when billType is 1. The same rule applies to the
            // web and serial printers below.
            if (MyResManager.getInstance().theCashingMessage.billType != 1) {
                if (localPringSet.getOutState().equals("true")) {
                    for (i = 0; i < localPringSet.getOutNum(); i++) {
                        try {
                            if (localPringSet.getPaperType() == 1) {
                                ChudaPrint cp = (ChudaPrint) new ChudaPrintDB(getActivity()).selectAllData();
                                // oneGood 0 selects the per-item layout.
                                if (cp.getOneGood() == 0) {
                                    PrinterFunc.chuPinDanOneGood80(sale, getActivity());
                                } else {
                                    PrinterFunc.chuPinDan80(sale, getActivity());
                                }

                            } else {
                                if (MyResManager.getInstance().model.equals("rk3188")) {
                                    PrinterFunc.localchudaDan57(sale,
                                            getActivity());
                                } else if (MyResManager.getInstance().model.equals("C960F")) {
                                    PrinterFunc.lklchudadan57(sale,
                                            getActivity());
                                } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")) {
                                    PrinterFunc.archudadan57(sale,
                                            getActivity());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // webprint
            List<WebPrinterSetting> list = new WebPrinterSettingDB(getActivity())
                    .selectAllListData();
            // hostList runs parallel to list, so hostList[a] is always the host of list.get(a).
            String[] hostList = new String[list.size()];
            int a, c, d;
            for (a = 0; a < list.size(); a++) {
                hostList[a] = list.get(a).getHost();
            }
            for (a = 0; a < list.size(); a++) {
                String useOutSale = list.get(a).getUseOutSale();
                String useInSale = list.get(a).getUseInSale();
                String useBillPrint = list.get(a).getUseBillPrint();
                String useGetGoods = list.get(a).getUseGetGoods();
                String useChangeWaiter = list.get(a).getUseChangeWaiter();
                // Web printers are not wrapped in try. An exception here leaves addASales after
                // the sale, payment and detail rows are already written.
                if (list.get(a).getIsUse().equals("true")) {

                    if (useBillPrint.equals("true")) {
                        // Paper type is a string here, and "1" selects the 80 layouts.
                        if (list.get(a).getPaperType().equals("1")) {
                            for (i = 0; i < list.get(a).getBillPrint(); i++) {
                                PrinterFunc.webjiezhangdan80(sale, hostList[a],
                                        getActivity());
                            }
                        } else {
                            for (i = 0; i < list.get(a).getBillPrint(); i++) {
                                PrinterFunc.webjiezhangdan57(hostList[a], sale,
                                        getActivity());
                            }
                        }
                    }
                    if (useGetGoods.equals("true")) {
                        if (list.get(a).getPaperType().equals("1")) {
                            for (i = 0; i < list.get(a).getGetGoodsNum(); i++) {
                                PrinterFunc.webqucaidan80(sale, hostList[a],
                                        getActivity());
                            }
                        } else {
                            for (i = 0; i < list.get(a).getGetGoodsNum(); i++) {
                                PrinterFunc.webqucaidan57(hostList[a], sale,
                                        getActivity());
                            }
                        }
                    }
                    if (MyResManager.getInstance().theCashingMessage.billType != 1) {
                        if (useOutSale.equals("true")) {
                            ChudaPrint cp = (ChudaPrint) new ChudaPrintDB(getActivity()).selectAllData();
                            if (list.get(a).getPaperType().equals("1")) {
                                for (i = 0; i < list.get(a).getOutNum(); i++) {
                                    if (cp.getOneGood() == 0) {
                                        PrinterFunc.webChuPinDanOneGood80(sale, hostList[a],
                                                getActivity());
                                    } else {
                                        PrinterFunc.webChuPinDan80(sale, hostList[a],
                                                getActivity());
                                    }
                                }
                            } else {
                                for (i = 0; i < list.get(a).getOutNum(); i++) {
                                    if (cp.getOneGood() == 0) {
                                        PrinterFunc.webchudaDanOneGood57(hostList[a], sale,
                                                getActivity());
                                    } else {
                                        PrinterFunc.webchudaDan57(hostList[a], sale,
                                                getActivity());
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // 串口打印
            Activity activity = getActivity();
            List<SerialPortPrintTable> comList = new SerialPortPrintDB(
                    getActivity()).selectAllData();

            // The serial device path and baud rate come from the activity's private preferences.
            // They default to "/dev/ttySAC0" and BAUD_9600.
            SharedPreferences mSharedPreferences = activity.getPreferences(activity.MODE_PRIVATE);

            // One try covers all serial printing. The first exception, such as valueOf on an
            // unknown baud rate name, ends every remaining serial print.
            try {
                for (d = 0; d < comList.size(); d++) {
                    Log.e("comList.length", "COM");
                    if (comList.get(d).getIsUse().equals("true")) {
                        for (c = 0; c < comList.get(d).getBillPrint(); c++) {
                            String devicePath = mSharedPreferences.getString("devicePath",
                                    "/dev/ttySAC0");
                            // Baudrate.valueOf needs the stored string to be an exact enum
                            // constant name.
                            ComIO.Baudrate baudrate = ComIO.Baudrate.valueOf(mSharedPreferences.getString("baudrate",
                                    "BAUD_9600"));
                            Printer printer = new Printer(devicePath, baudrate);
                            ComIO.Param p = new ComIO(devicePath).new Param();
                            p.baudrate = baudrate;
                            new ComIO(devicePath).setSerialBaudrate(p.baudrate);
                            if (comList.get(c).getPaperType().equals("1")) {
                                PrinterFunc.serialjiezhangdan80(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            } else {
                                PrinterFunc.serialjiezhangdan57(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            }
                        }
                        for (c = 0; c < comList.get(d).getGetGoodsNum(); c++) {
                            if (comList.get(c).getPaperType().equals("1")) {
                                PrinterFunc.serialqucaidan80(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            } else {
                                PrinterFunc.serialqucaidan57(comList.get(c).getHost(),
                                        comList.get(c).getBaudrate(), comList.get(c).getDatabit(),
                                        comList.get(c).getParity(), comList.get(c).getStopbit(),
                                        comList.get(c).getFlowbit(), sale, getActivity());
                            }
                        }

                        // The ChudaPrint record is loaded once per enabled serial entry and shared
                        // by all of its copies.
                        if (MyResManager.getInstance().theCashingMessage.billType != 1) {
                            ChudaPrint cp = (ChudaPrint) new ChudaPrintDB(
                                    getActivity()).selectAllData();
                            for (c = 0; c < comList.get(d).getOutNum(); c++) {
                                String devicePath = mSharedPreferences.getString(
                                        "devicePath", "/dev/ttySAC0");
                                ComIO.Baudrate baudrate = ComIO.Baudrate.valueOf(mSharedPreferences.getString(
                                        "baudrate", "BAUD_9600"));
                                Printer printer = new Printer(devicePath, baudrate);
                                ComIO.Param p = new ComIO(devicePath).new Param();
                                p.baudrate = baudrate;
                                new ComIO(devicePath).setSerialBaudrate(p.baudrate);
                                // Paper format "1" honours oneGood. Formats "2" and "3" use their
                                // own 57 layouts but share the plain 80 layout. Any other format
                                // prints nothing for that copy.
                                if (comList.get(c).getPaperFormat().equals("1")) {
                                    if (comList.get(c).getPaperType().equals("1")) {
                                        if (cp.getOneGood() == 0) {
                                            PrinterFunc.serialChuPinDanOneGood80(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        } else {
                                            PrinterFunc.serialChuPinDan80(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        }

                                    } else {
                                        if (cp.getOneGood() == 0) {
                                            PrinterFunc.serialchudaDanOneGood57(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        } else {
                                            PrinterFunc.seriachudaDan57(comList.get(c).getHost(),
                                                    comList.get(c).getBaudrate(),
                                                    comList.get(c).getDatabit(),
                                                    comList.get(c).getParity(),
                                                    comList.get(c).getStopbit(),
                                                    comList.get(c).getFlowbit(), sale,
                                                    getActivity());
                                        }
                                    }
                                } else if (comList.get(c).getPaperFormat().equals("2")) {
                                    if (comList.get(c).getPaperType().equals("1")) {
                                        PrinterFunc.serialChuPinDan80(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    } else {
                                        PrinterFunc.seriachudaDanTwo57(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    }

                                } else if (comList.get(c).getPaperFormat().equals("3")) {
                                    if (comList.get(c).getPaperType().equals("1")) {
                                        PrinterFunc.serialChuPinDan80(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    } else {
                                        PrinterFunc.seriachudaDanThree57(comList.get(c).getHost(),
                                                comList.get(c).getBaudrate(),
                                                comList.get(c).getDatabit(),
                                                comList.get(c).getParity(),
                                                comList.get(c).getStopbit(),
                                                comList.get(c).getFlowbit(), sale,
                                                getActivity());
                                    }
                                }
                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
	}

	/**
	 * Returns saleCode, or a newly generated bill code if saleCode matches any sale in salesTable.
	 * Each collision recurses with the new code, and the outer loop then keeps scanning the rest
	 * of the list with the code that came back. An empty list returns the input unchanged, and a
	 * null saleCode throws.
	 */
	String loopSaleCode(String saleCode, List<SalesTable> salesTable) {
		for(int j = 0 ; j < salesTable.size();j++) {
			if (saleCode.equals(salesTable.get(j).getSale_code())) {
				// Built only for its generated billCode; the amounts passed are zero.
				HaveChooseCashingMessage aMessage = new HaveChooseCashingMessage(0f, 0f, getActivity(), 1);
				saleCode = aMessage.billCode;
				saleCode= loopSaleCode(saleCode,salesTable);
			}
		}
		return saleCode;
	}

	/**
	 * Returns the unit price for a chosen item, rounded to two decimals through toTwoFloat.
	 * dicount is a percentage: 100 means undiscounted, 0 means free, and anything else is scaled,
	 * so 85 becomes 0.85.
	 */
	float getAGoodsRealPrice(HaveChooseItem aItem){
		float returnPrice = 0;
		if (aItem.dicount == 100) {
			// A changed price wins over any member price when it differs from the sale price.
			if (aItem.changedPrice != aItem.Goods.getSale_price()) {
				// changeprice
				returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.changedPrice));
			}else {
				// Member pricing applies only when both ms and mg are set. mem_price_used 1 picks
				// mem_price and 2 picks mem_price2, and the lower of that and the sale price is
				// charged.
				if (MyResManager.getInstance().theCashingMessage.ms!=null && MyResManager.getInstance().theCashingMessage.mg!=null) {
					if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
						if (aItem.Goods.getSale_price() > aItem.Goods.getMem_price()) {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getMem_price()));
						} else {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getSale_price()));
						}
					} else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
						if (aItem.Goods.getSale_price() > aItem.Goods.getMem_price2()) {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getMem_price2()));
						} else {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getSale_price()));
						}
					} else {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getSale_price()));
					}
				} else {
					returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getSale_price()));
				}
			}
		}else if(aItem.dicount == 0){
			returnPrice = 0;
		}else {
			// For example, a sale price of 20 with dicount 80 gives a scaled price of 16.
			float mem_dicount = (float) (aItem.dicount * 0.01);
			if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null) {
				if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
					// If the scaled sale price is above the member price, the member price itself
					// is charged. Otherwise the member price is scaled. With sale 20, member 15
					// and dicount 50, 10 is not above 15, so 7.5 is returned.
					if ((aItem.Goods.getSale_price() * mem_dicount) > aItem.Goods.getMem_price()) {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getMem_price()));
					} else {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getMem_price() * mem_dicount));

					}
					// mem_price_used values 1 and 2 return here. Any other value falls through to
					// the scaled sale price below.
					return returnPrice;
				} else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
					if ((aItem.Goods.getSale_price() * mem_dicount) > aItem.Goods.getMem_price2()) {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getMem_price2()));
					} else {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getMem_price2() * mem_dicount));

					}
					return returnPrice;
				}
			}
			returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.Goods.getSale_price() * mem_dicount));
		}
		return returnPrice;
	}

	void retreat(){
		// Toggles retreatMode between 0 and 1. Leaving retreat mode clears the order and member
		// state; entering it asks for a reason.
		MyResManager.getInstance().retreatMode = MyResManager.getInstance().retreatMode == 0 ? 1 : 0;
		if(MyResManager.getInstance().retreatMode == 0) {
			resetCashingMessage(0);
			btn_maincashier.setText("结算");
			MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
			goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
			contentItemGridView.setAdapter(goodsAdapter);
			resetMemberInfo();
		}else{
			RetreatReasonDialog aRetreatReasonDialog = RetreatReasonDialog.newInstance(0, R.layout.dialog_retreatreasoninput, 0);
			aRetreatReasonDialog.show(getFragmentManager(), "");
			aRetreatReasonDialog.btn_maincashier = btn_maincashier;
		}
		// Runs in both directions so the list matches the new mode.
		reLoadList(0);
	}

	void moreButtonViewShow(){
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewFlipper mViewFlipper = new ViewFlipper(getActivity());
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
		View popView = inflater.inflate(R.layout.cashmorebuttonview, null);
		mViewFlipper.addView(popView);

		mViewFlipper.setFlipInterval(6000);

		// Fixed 270 by 200 size, shown at offset (0, 560) from the cash_main view.
		menuWindow = new PopupWindow(mViewFlipper, 270,
				200);
		menuWindow.setFocusable(true);
		menuWindow.setOutsideTouchable(true);
		menuWindow.update();
		// A background drawable is needed for setOutsideTouchable to dismiss the popup on outside
		// taps.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.setAnimationStyle(R.style.popwin_anim_style);
		menuWindow.showAtLocation((View) getActivity().findViewById(R.id.cash_main),
				Gravity.NO_GRAVITY, 0, 560);
		Button btn_remark = (Button) popView.findViewById(R.id.mainremark);
		btn_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A remark needs at least one chosen item.
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
					Toast.makeText(getActivity(), "您尚未添加菜品", Toast.LENGTH_SHORT).show();
					return;
				}
				siDialog = SpecInputDialog
						.newInstance(0, R.layout.dialog_spec_input, 0);
				// Index -1 is passed instead of an item position.
				siDialog.setIndex(-1);
				siDialog.setCallBack(CashContentFragment.this);
				siDialog.show(getFragmentManager(), "");
			}
		});

		Button btn_retreat = (Button) popView.findViewById(R.id.retreatbutton);
		btn_retreat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retreat requires operation "102". Without it, GiveAuthDialog is shown and this
				// fragment receives its callback.
				if(!cashierFunc.getUserBehaveIsVaild("102")){
					// no permission: ask for authorization first
					GiveAuthDialog aGiveAuthDialog = new GiveAuthDialog();
					aGiveAuthDialog.setCallback(CashContentFragment.this);
					aGiveAuthDialog.setOperationCode("102");
					aGiveAuthDialog.show(getFragmentManager(), "");
					return;
				}else{
					retreat();
				}
			}
		});

		Button open_draw = (Button) popView
				.findViewById(R.id.btn_openDraw);
		open_draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CashierFunc aCashierFunc = new CashierFunc(getActivity());
				// Opening the drawer requires operation "108", checked with a new CashierFunc
				// instead of the field.
				if(!aCashierFunc.getUserBehaveIsVaild("108")){
					GiveAuthDialog aGiveAuthDialog = new GiveAuthDialog();
					aGiveAuthDialog.setCallback(CashContentFragment.this);
					aGiveAuthDialog.setOperationCode("108");
					aGiveAuthDialog.show(getFragmentManager(), "");
					return;
				}else{
					HardwareHelper.getInstance().openCashDraw();
				}

			}
		});

		Button btn_table = (Button) popView.findViewById(R.id.btn_table);
		btn_table.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TableCodeInputDialog aTableCodeInputDialog = TableCodeInputDialog
						.newInstance(1, R.layout.dialog_cashier_tablecodeinput, 1);
				aTableCodeInputDialog.setCallback(CashContentFragment.this);
				aTableCodeInputDialog.show(getFragmentManager(),"");
			}
		});

		Button btn_member = (Button) popView.findViewById(R.id.btn_member);
		btn_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		Button switchWork = (Button) popView.findViewById(R.id.btn_jjb);
		switchWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sync is refused in run mode 2 and when cloudStaus is 0.
				if (MyResManager.getInstance().runMode == 2) {
					Toast.makeText(getActivity(), "演示模式不可同步数据", Toast.LENGTH_SHORT).show();
					return;
				} else if (MyResManager.getInstance().cloudStaus == 0) {
					Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或稍后更新", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if(dataSyncHelper == null) {
					dataSyncHelper = new DataSyncHelper(getActivity(), CashContentFragment.this);
				}
				final UIAlertView builder = UIAlertView.newInstance();

				// isUpdate 1 asks for confirmation before a full sync. isUpdate 0 only dismisses
				// the progress dialog and reports completion. As an int field it starts at 0.
				if(isUpdate == 1) {
					builder.setContent("提示", "数据更新耗时较长，请在空闲时间操作。是否确定数据更新？", "确定", "取消");
					builder.setCancelable(false);
					builder.setListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Cleared before syncing starts, so the next tap of
												// this button reports completion instead of asking
												// again.
												isUpdate = 0;
												dataSyncHelper.syncAllData();
												dataSyncHelper.StartSimuDownloadThread();
												builder.onStop();
												pd = ProgressDialog.show(getActivity(), "提示", "数据正在更新,请稍等……");
											}
										},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									builder.onStop();
								}
							});
					builder.show(getFragmentManager(), "");
				}else if(isUpdate == 0) {
					if(pd != null){
						pd.dismiss();
					}
					Toast.makeText(getActivity(), "数据更新完成",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	void refreshDishData() {
		// The lists are cleared before the grids are rebuilt, so dishes from before the update are
		// not shown.
		gBKList.clear();
		gSKList.clear();
		gDList.clear();
		setupGridView(bigKindGridView);
		setupGridView(smallKindGridView);

		if (showBigKindList.size() > 0) {
			String s = "" + showBigKindList.get(0).getId();
			gDList = cashierFunc.getShowGoodsByBigKind(s);
			// When the first big kind shows no goods, the first small kind's id is tried through
			// the same lookup.
			if (gDList.size() == 0
					&& showSmallKindList.size() > 0) {
				gDList = cashierFunc.getShowGoodsByBigKind(""
						+ showSmallKindList.get(0).getId());

			}
			changeGoodsGridViewPage();

		}
		// Looper.prepare() lets the Toast run on a worker thread. It throws if the calling thread
		// already has a Looper, so this method must not run on the main thread or twice on the
		// same thread.
		Looper.prepare();
		Toast.makeText(getActivity(), "数据已经更新！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		// Each receiver must still be registered at this point; unregisterReceiver throws
		// IllegalArgumentException for one that is not.
		getActivity().unregisterReceiver(goodKindReceiver);
		getActivity().unregisterReceiver(receiveBroadCast);
		getActivity().unregisterReceiver(saleDateReceiver);
		getActivity().unregisterReceiver(allDateReceiver);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only, and requestCode is ignored. Both branches read extras from
		// data, so a null Intent throws.
		switch(resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getExtras();
				int position = bundle.getInt("position");
				bundle.getString("amt");
				Toast.makeText(getActivity(), "交易成功", Toast.LENGTH_LONG).show();
				SalesAndPayment aSalesAndPayment = new SalesAndPayment();
				Log.e("MemberChuzhiPaydialog","addPayment111");
				aSalesAndPayment.setPayment_code(paymentList.get(position).getPayment_code());
				// The paid amount is read again from shishouyine, not from the returned extras.
				// Non-numeric text makes parseFloat throw.
				aSalesAndPayment.setAmount(Float.parseFloat(shishouyine.getText().toString()));
				aSalesAndPayment.setPos_payment_id(paymentList.get(position).getId());
				MyResManager.getInstance().theCashingMessage.sapList.add(aSalesAndPayment);
				MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
				// cashProcess runs only after the payment is added to sapList and
				// haveReceiveAmount is increased.
				cashProcess(position);
				break;
			case Activity.RESULT_CANCELED:
				Bundle b = data.getExtras();
				String reason = b.getString("reason");
				Toast.makeText(getActivity(), "交易失败"+reason, Toast.LENGTH_LONG).show();
				break;

		}
	}

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing TYPE reads as 0, so it goes to the final branch along with any value
                // other than 1, 2 or 3.
                if (intent.getIntExtra("TYPE", 0) == 1)
                    mainCash();
                else if (intent.getIntExtra("TYPE", 0) == 2)
                    refreshDishData();
                else if (intent.getIntExtra("TYPE", 0) == 3) {
                    // Toast.makeText needs a Looper on the calling thread. Looper.prepare gives
                    // this thread one, and throws if the thread already has one.
                    Looper.prepare();
                    Toast.makeText(getActivity(), "数据已是最新", Toast.LENGTH_LONG).show();
                } else {
                    // The final branch clears the pending list, closes the popup menu, resets the
                    // edit index to 0 and unregisters this receiver. Nothing else reaches it until
                    // it is registered again.
                    MyResManager.getInstance().theCashingMessage.sapList.clear();
                    if (menuWindow != null)
                        menuWindow.dismiss();
                    nowEditIndex = 0;
                    if (receiveBroadCast != null)
                        getActivity().unregisterReceiver(receiveBroadCast);
                }
            } catch (Exception e) {
                // Any failure in a branch is only printed; the broadcast is still treated as
                // handled.
                e.printStackTrace();
            }
        }

    }

    public class AllDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra must be present, because equals is called on it directly. Keys not
            // listed below are shown to the user unchanged.
            String strData = intent.getStringExtra("data");
            if (strData.equals("Branch"))
                strData = "门店信息";
            else if (strData.equals("Goods"))
                strData = "菜品信息";
            else if (strData.equals("GoodsSpec"))
                strData = "菜品口味";
            else if (strData.equals("GoodsUnit"))
                strData = "菜品单位";
            else if (strData.equals("GoodsSpecR"))
                strData = "菜品口味关系";
            else if (strData.equals("Category"))
                strData = "菜品分类";
            else if (strData.equals("Package") || strData.equals("GroupGoods")
                    || strData.equals("PackageGroup"))
                strData = "套餐信息";
            else if (strData.equals("DietPromotion")
                    || strData.equals("DietPromotionBuyGive")
                    || strData.equals("DietPromotionDiscount")
                    || strData.equals("DietPromotionSatisfyReduce"))
                strData = "促销信息";
            else if (strData.equals("PosConfig"))
                strData = "设备基础信息";
            else if (strData.equals("Res") || strData.equals("PosAuthority"))
                strData = "员工权限";
            else if (strData.equals("Payment"))
                strData = "支付方式";
            else if (strData.equals("Vip"))
                strData = "会员信息";
            else if (strData.equals("VipType"))
                strData = "会员等级";
            else if (strData.equals("UserLog"))
                strData = "员工登录记录";
            else if (strData.equals("GiveBackReason"))
                strData = "赠送退菜原因信息";
            else if (strData.equals("Employee"))
                strData = "员工信息";

            // pd is set only while a sync progress dialog exists. Without it, the progress message
            // is dropped.
            if (pd != null)
                pd.setMessage("数据正在更新,请稍等…当前更新：" + strData);
        }
    }

    // 套餐选择：打开所选套餐的详情对话框
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        /**
         * Holds the last chosen index, and stays 0 until the first click.
         */
        private int which = 0;

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The list is fetched again on every click. which must index the same order the choice
            // list was built from, or the wrong package opens.
            List<com.obberia.ftrendpos.Entity.Package> packageList = cashierFunc.getAllPackage();
            Log.i("packageList", "" + packageList.size());
            PackageDetailDialog dlg = PackageDetailDialog.newInstance(packageList.get(which).getPackage_name(),
                    R.layout.dialog_cashier_packagedetail);
            dlg.setCashierChoosePackage(packageList.get(which));
            dlg.setCallBack(CashContentFragment.this);
            dlg.show(getFragmentManager(), "PackageDetailDialog");
            // which is recorded only after the dialog is shown, so a failed lookup leaves the
            // previous index in place.
            this.which = which;
        }

        public int getWhich() {
            return which;
        }
    }
}
