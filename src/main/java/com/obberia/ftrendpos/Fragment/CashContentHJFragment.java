package com.obberia.ftrendpos.Fragment;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.NetPaymentOper;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.PageGuide.PageGuideManager;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import com.obberia.ftrendpos.Util.MyResManager;
import com.gprinter.command.EscCommand;
import com.gprinter.io.CustomerDisplay;
import com.posin.device.CashDrawer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.ComIO;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.Package;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Looper;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import org.json.JSONArray;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.PackageDB;
import com.obberia.ftrendpos.Dialog.AddNewGoodsDialog;
import com.obberia.ftrendpos.Entity.Branch;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import android.app.Activity;
import com.posin.device.SDK;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import com.obberia.ftrendpos.HardwareOper.LedCustomerDisplay;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.LogOper.LogManager;
import com.obberia.ftrendpos.OnlineInterface.PosConfig;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.MyPagedDragDropGridAdapter;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import android.app.FragmentManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import com.obberia.ftrendpos.ThirdPartyOper.tlinx.TlinxOper;
import com.obberia.ftrendpos.Util.CashUtil;
import com.melmerio.trans.api.DetectLightApi;
import de.greenrobot.event.EventBus;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListHJAdapter;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import java.util.Map;
import android.text.InputType;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Test.DBTest;
import com.obberia.ftrendpos.Util.Util;
import com.obberia.ftrendpos.Adapt.JiajiaSpecGridViewListAdapter;
import com.obberia.ftrendpos.Adapt.SpecGridViewListAdapter;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import com.obberia.ftrendpos.Util.blur.UtilBitmap;
import com.obberia.ftrendpos.Util.blur.UtilScreenCapture;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Entity.HaveBuyAndGive;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.Dialog.UIAlertViewCard;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.google.gson.Gson;
import com.printsdk.cmd.PrintCmd;
import com.melmerio.trans.api.CashBoxApi;
import java.text.DecimalFormat;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Dialog.RetreatReasonDialog;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.PromotionAndCategory;
import android.util.Base64;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListAdapter;
import com.obberia.ftrendpos.DBControl.PromotionTotalReduceDB;
import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Entity.PromotionTotalReduce;
import com.gprinter.command.LabelCommand;
import java.text.ParseException;
import java.util.Vector;
import org.apache.commons.lang.ArrayUtils;

/**
 * Main cashier content screen. It shows goods, big-kind and small-kind grids and a search field,
 * and it receives the results of the cashier dialogs through the callback interfaces listed here.
 * It also handles the result messages of the online payment dialog in applyHandler.
 *
 * 点餐页面的右侧 点菜收银部分
 *
 * Cashier list screen for the current order. It acts as the callback target for every cashier,
 * member and gift dialog it opens.
 *
 * This fragment is the callback target for every dialog it opens. Cart state lives in the
 * MyResManager singleton's theCashingMessage, not in the fragment, so edits here affect all
 * screens.
 *
 * List of the items chosen for the current sale, kept in MyResManager, and the receiver of the
 * results from the cashier, member and package dialogs.
 *
 * Cashier content fragment. It is the callback target of the cashier, member and order dialogs it
 * opens, and it keeps the sale state in MyResManager.
 *
 * Cashier screen fragment for the checkout flow. It receives the callbacks of every cashier,
 * member and table dialog listed below, plus the data-sync, click and touch listeners.
 *
 * Checkout fragment that takes the results of the cashier, member and goods dialogs through the
 * listener interfaces it implements. The bill in progress is held in
 * MyResManager.getInstance().theCashingMessage, not in this fragment.
 *
 * This is the settlement screen of the cashier. mainCash builds a popup with a numeric keypad, a
 * cash button and a grid of payment methods. All sale state lives in MyResManager's
 * theCashingMessage, not in this fragment. The many dialog interfaces let cashier dialogs report
 * their results back here.
 *
 * Payment screen for the current order. The order state (sapList, realPrice, haveReceiveAmount and
 * the discount fields) lives in MyResManager's theCashingMessage and is shared with other screens.
 * This fragment receives the results of many cashier and member dialogs.
 *
 * Cashier content fragment. Starts background threads that call the payment gateway
 * (Alipay, WeChat and LD) to pay, query and cancel orders, post the results to the
 * handler and write log entries.
 *
 * Payment screen of the cashier. It takes callbacks from the many dialogs it opens, while bill
 * state lives in MyResManager.getInstance().theCashingMessage.
 *
 * Cashier order list. It acts as the callback target for the cashier, member and package dialogs
 * and for the keypad buttons. Order lines live in the shared cashing message, not in this
 * fragment.
 *
 * Sale-item fragment that receives the callbacks of the cashier dialogs and handles the keypad and
 * quick-action buttons for the item at nowSelectedHaveChoose.
 *
 * Cashier list fragment that receives callbacks from the cashier, member and promotion dialogs.
 * The chosen lines live in MyResManager.getInstance().theCashingMessage.haveChooseItems, and this
 * fragment edits them in place.
 *
 * Checkout list fragment that also answers the callbacks of the cashier and member dialogs. The
 * order it works on lives in MyResManager.getInstance().theCashingMessage, which those dialogs
 * share.
 *
 * Cashier fragment for the order content. It implements the listener of each cashier dialog it
 * opens so that their results come back here.
 *
 * Cart screen of the cashier. It is the callback target of the listed dialogs and edits the shared
 * cart in MyResManager.getInstance().theCashingMessage.haveChooseItems. Most handlers act on the
 * line at nowSelectedHaveChoose rather than on the position the dialog passes in.
 *
 * 收银主界面
 *
 * This fragment is the callback target for the cashier dialogs it implements. The member code
 * dialog reports back through the method below.
 *
 * Cashier screen fragment. It acts as the callback for the cashier and member dialogs and applies
 * their results to the shared sale held in MyResManager.getInstance().theCashingMessage.
 *
 * List fragment for the cashier screen. It serves as the callback target for the cashier and
 * member dialogs, data sync and touch and click events.
 *
 * A ListFragment that receives the results of the cashier dialogs it implements. addASales writes
 * the current MyResManager cashing message to the database as a sale and prints it.
 *
 * Settles an order from the shared cashing message in MyResManager into the local sale tables, and
 * serves as listener for the cashier dialogs it implements.
 *
 * Cashier list screen. It is the callback target for the cashier, member and authorization dialogs
 * it opens, and for data sync completion.
 *
 * Cashier screen for a table order. It receives the callbacks of every cashier, member and payment
 * dialog, and keeps the current order in MyResManager.getInstance().theCashingMessage, which many
 * of those callbacks read and change.
 *
 * Cashier list fragment: adds a chosen goods item to the current bill, works
 * out its price from member and discount rules, and converts a temporary sale
 * into a stored sale.
 *
 * Cashing screen for one sale. All amounts are read from and written to the shared
 * MyResManager.getInstance().theCashingMessage, so every dialog callback here works on the same
 * sale state.
 */
// Cashier screen fragment: handles the current sale's cashing message,
// the goods grid, lifecycle callbacks and the cash-out flow.
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog, AddNewGoodsDialog.AddNewGoodsDialogSuccess {

    //商品分类变化时刷新大类、小类
    /**
     * 商品分类数据变化时刷新大类和小类表格
     */
    class GoodKindReceiver extends BroadcastReceiver {
        /**
         * This rebuilds both kind grids using the bigKindGridView and smallKindGridView fields as
         * they are when the broadcast is delivered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            CashContentHJFragment.this.setupGridView(CashContentHJFragment.this.bigKindGridView);
            CashContentHJFragment.this.setupGridView(CashContentHJFragment.this.smallKindGridView);
        }
    }

    /**
     * Must be implemented by activities that contain this fragment, so that
     * interactions in this fragment can be passed on to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri p0);
    }

    // These keys are shared by newInstance and onCreate. Renaming only one side silently loses the
    // values.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    // 用来显示基本商品信息的gridview
    // 菜品内容
    private GridView contentItemGridView = null; //右边栏的物品列表

    //大商品类型的页数
    private int bGridMaxPage = 0;    //商品一级分类的页面上限
    // final with a fixed value of 7. Page counts for the first-level kinds depend on this column
    // count.
    private final int BGRIDCOLNUM = 7; //商品一级分类的列数
    // Counted from 0. Valid pages run from 0 up to bGridMaxPage.
    private int bGridNowPage = 0;    //商品一级分类的当前页数

    PopupWindow menuWindow;  //图片点击下的弹出菜单
    PopupWindow singleWindow;  //选择规格的弹出菜单

    //一些控件
    private LinearLayout jiajialayout;
    private TextView youhui;
    Button discount_Button;
    Button give_Button;
    Button change_button;
    TextView count_text;
    // 规格菜单弹出
    // This index into haveChooseItems is set when a row is tapped. The popup handlers read it at
    // click time, not when the popup opens.
    EditText popMenuET;
    Button button_s;
    private static final int SEARCH = 2;


    // 收银类
    //收银
    //数据库查询类
    private CashierFunc cashierFunc;
    CashierSubCountDialog cashierSubCountDialog;
    CashierGiveDialog cashierGiveDialog;
    CashierChangePriceDialog cashierChangePriceDialog;
    CashierMainDiscountDialog cashierMainDiscountDialog;
    CashierBarCodeInputDialog cashierBarCodeInputDialog;
    private CashierBarCodeInputGoodsDialog cashierBarCodeInputGoodsDialog;
    CashierMemberCodeInputDialog cashierMemberCodeInputDialog;
    CashierMemberMoneyAddDialog cashierMemberMoneyAddDialog;
    SpecInputDialog siDialog;
    CashierOutSaleUserPhoneInputDialog outsale_input_dialog1;
    //总优惠按钮
    CashierMainYouhuiDialog cashierMainYouhuiDialog;

    //当前挂单厅台的整单折扣
    // Fallback order rate as a percentage, where 100 means no change. It is used only when
    // mainDiscount is 100 and there is no whole-order deduction.
    private  int have_mainDiscount = 100;
    private  int mainDiscount;

    private GridView specGridView;     //规格GRIDVIEW
    private GridView JiajiaSpacGridview;

    List<GoodsSpec> specList = new ArrayList<GoodsSpec>();      //规格信息
    List<GoodsSpec> jiajiaspecList = new ArrayList<GoodsSpec>();      //加价规格信息

    // Goods shown in the grid. The grid adapter is rebuilt from this list after a sold-out goods
    // item is made sellable again.
    // Goods bound to contentItemGridView; rebound when a sold-out state is cleared.
    // Goods shown in the grid; used to rebuild its adapter.
    private List<Goods> gDList;                   // 根据大类，小类选择出的商品
    // 基本商品信息的适配器
    // 显示商品信息的适配器
    private CGoodsTableAdapter goodsAdapter;         //商品按钮适配器

    //BKind是Big Kind缩写
    private List<GoodsKind> gBKList;                 //一级分类
    private List<GoodsKind> gSKList;                 //二级分类
    private CCashierShowKindTableAdapter gBKAdapter;
    private CCashierShowKindTableAdapter gSKAdapter;
    //要显示的大商品类型列表
    private List<CashierShowKind> showBigKindList;        //显示的一级分类
    //要显示的小商品类型列表
    private List<CashierShowKind> showSmallKindList;        //显示的二级分类
    // 后台查询到的用来显示在gridview上的数据
    private List<Goods> showGoodsList;

    // 应付金额
    // This must be bound to its view before setNowRealPrice runs, or the final setText fails with
    // a NullPointerException.
    TextView totalText;

    private GridView flaAndFabGridView = null;    //小类和大类的GridView
    private PagedDragDropGrid bottomFuncGridView = null;       //最下层几个按钮的GridView
    private GridView leftFuncGridView = null;     //左边的GridView
    // 收银详情面板
    private View cashierDetailView = null;

    // 已选择商品表格
    private ListView haveChooseListView;     //已选列表
    // 已选列表
    private HaveChooseListAdapt simpleAdapter;  //已选列表的适配器
    // 已选列表数据
    private ArrayList<HashMap<String, String>> haveChooseListSer = new ArrayList<HashMap<String, String>>();  //列表的数据

    private List<Goods> haveChooseList;  //已选商品的列表

    // Index 0 is selected by default even when the chosen list is empty, so users of this index
    // must check the list size first.
    // Passed to reLoadList after a saved bill is loaded, to keep the selected cart position.
    //购物车中当前选中的位置
    // Index into haveChooseItems of the line currently selected in the list.
    // Index into theCashingMessage.haveChooseItems for the selected cart row. giveAGoods does
    // nothing when it is at or past the list size.
    // Index into haveChooseItems; every use checks it against the list size first.
    // Index into haveChooseItems of the selected line. countChange reads it without a bounds
    // check, so it must point at an existing line.
    // Index into haveChooseItems of the line being edited. Reloads and quantity changes act on it.
    // Index into haveChooseItems of the line reLoadList should select, set to the merged or newly
    // appended line.
    // 购物车中被选中的位置
    //当前选中的已点菜品
    // Index of the bill line to select when the list reloads.
    private int nowSelectedHaveChoose = 0; //当前选中的ListView的项


    String memberJsonData;
    // This is unboxed in mainCash, so it must be assigned before mainCash runs.
    //是否位于收银页。true：是，false：否。
    Boolean isCashPage = false;    //是否是收银界面

    private static final int RECOMMAND = 0;  //查看推荐列表
    private static final int ADD_TO_PLAYLIST = 1;

    private View myView;
    private ViewGroup myVG;

    LayoutInflater inflater;


    // 已输入支付列表
    ListView havePaymentList;
    // 支付方式列表
    CashPaymentListAdapter cashPaymentListAdapter;
    private List<Goods> allGDList;                   // 所有商品

    // 主界面内容view
    View mainCashview;

    // This is kept as a mutable buffer so digits can be appended and removed as they are typed,
    // without building a new string each time.
    // This holds the keypad text behind the received-amount field. While isFirstInCash is true,
    // the next digit key replaces it. After that, keys append. It must be non-null before any key
    // press, because length() is read before it is reassigned.
    //真实按键输入结果字符串
    StringBuffer realInputStr = new StringBuffer();  //输入框内数字的类型
    List<Payment> paymentList = new ArrayList<Payment>();

    // This starts at 0, the first payment entry, and is meaningful only while paymentList is not
    // empty.
    // 支付方式弹出
    int nowSelectedPaymentIndex = 0; //当前选中的支付list
    // Keypad buffer: digits, the dot and backspace edit it, and confirm clears it.
    StringBuffer strShow = new StringBuffer(""); //name

    private GoodKindReceiver goodKindReceiver;
    // A new record with retry count 0 replaces this one on every Alipay, WeChat or LD pay attempt.
    NetPaymentOper netPaymentOper;

    // Only 0 and 1 are meaningful here. The default of 1 starts the popup menu in discount mode.
    // 弹出输入框的切换标志
    // Confirm mode, holding 0, 1 or 2 as described in the confirm case.
    int popMenuChangeIndex = 1;  //0是改价 1是改折扣

    //大类，小类按钮的GRIDVIEW
    /*----------------------------    以下为大商品类型显示和功能 上下翻页----------------------*/
    //大商品类型显示GridView
    private GridView bigKindGridView;
    //小分类、大分类grid
    /*----------------------------    以下为小商品类型显示和功能----------------------*/
    //小类别
    private GridView smallKindGridView;

    // 0 lets cashProcess add a payment; any other value skips it.
    int nowEditIndex = 0; //正在编辑的

    // Receives online payment results on the UI thread. msg.what selects the case: -100 timeout,
    // -200 failed result query, 0 network error, 1 payment reply, 2 ALIPAY query reply, 4 and 5 WX
    // query replies, 7 failure text. 3 and 6 have no visible effect.
    // Must be set before any apply method runs, because every worker posts to it. Codes sent here:
    // -200 means a call threw; 0 means a cancel call threw; -100 means a WeChat or LD reply was
    // not JSON. 1 is an Alipay pay, LD pay or LD query reply; 2 an Alipay query; 3 an Alipay
    // cancel; 4 a WeChat pay; 5 a WeChat query; 6 a WeChat cancel.
    Handler applyHandler;    //影音娱乐的申请Handler

    Handler memberCashHandler;  //会员充值的Handler

    private Handler memberhandler;  //查询禁用会员的Handler
    // 进度条
    // This is created only on the online query path and is null until the first query.
    // One progress dialog is shared by all member lookups. A new lookup replaces the reference
    // without closing the old one.
    ProgressDialog pd;

    String orderNumberWX;  //微信的'订单'号码
    // 0 means no scan direction is chosen yet. 1 and 2 are the two scan directions.
    int voucherMode = 0;  //默认是0，正扫为1，反扫为2

    // Customer display used only when the model is anypos or contains WTA902.
    DspPos dsp = null;
    // Used only for "anypos" and "WTA902" models.
    // Drawer driver used only for the "anypos" and "WTA902" models, which call it without a guard.
    Drw drw = null;
    // Used only for "rk3188" models.
    CashDrawer mCashDrawer = null;

    private CustomerDisplay customerPort;

    // 1 is the default, meaning the payment count is refreshed.
    // 1 lets startDataSync begin a sync; 0 while one runs or after it ends.
    int isUpdate = 1;   //更新支付数量的flag

    // 支付方式列表
    GridView paymentGridView;  //支付的checkbutton
    Spinner morePaymentSpinner;

    float cz_pay = 0;   //充值金额

    //会员支付相关
    //付款的会员id
    String vipId = "";  //当前会员

    //积分兑换现金比例
    float pointsFactor = 0;

    private PageGuideManager pageGuideManager;//主收银向导管理

    private boolean isFirstInCash = true;//是否是首次进入收银页面

    // Selects the restore branch in setlastData: 2 or 3 reload a saved bill, other values do not.
    int is_first_order = 0; //现在的是否是第一笔订单

    DataSyncHelper dataSyncHelper;  //数据同步的helper

    private AllDateReceiver allDateReceiver;
    private SaleDateReceiver saleDateReceiver;
    ReceiveBroadCast receiveBroadCast;

    ProgressDialog dataSyncDialog;

    // Broadcast after submission when rePlayCash returns 1.
    private Intent branchTableStartIntent = new Intent("BranchTable.SaleDate.Start.RECEIVER");

    //会员管理
    // 会员按钮
    Button btn_member;
    // 切换按钮，用来点击切换收银区和详情区
    Button moreButton;
    // 条码输入
    Button barCodeButton;

    private TextView givetext;
    TemporarySalesTable sale;
    // Detail lines of the current temporary sale.
    private List<TemporarySalesDetialTable> tsdList = new ArrayList<TemporarySalesDetialTable>();

    //落单的销售单号
    //落单流水号；会员姓名，用于标题栏显示会员相关的信息。
    //当前选中的挂单厅台的订单号
    // Sale code whose stored TemporarySalesTable is updated when member prices change.
    // Sale code under which the header, payments and detail rows are written. When a sale row
    // already exists for it, that row is updated and its amounts accumulate instead of a new row
    // being inserted.
    // Sale code used to load the temporary sale for the retreat print.
    // Sale code used to look up the temporary sale that is turned into a stored sale.
    String luodan_sale_code = "";  //当前活动落单的订单号

    // Supplies the table id written onto the sale header, so it must be set before a sale is
    // settled.
    BranchTable branchTable;
    private List<TemporarySalesDetialTable> tsdList_table = new ArrayList<TemporarySalesDetialTable>();

    Button fastCashierButton;   //快速收银
    // 清除按钮
    Button btn_clear;   //清空
    // 外卖按钮
    Button outSaleButton;
    // 堂食按钮
    Button inSaleButton;
    TextView resstMoney;
    //应收金额
    TextView yinshoujine;
    TextView zhaolin;
    //实收金额
    EditText shishouyine;
    private EditText findgoods;
    // 收银按钮
    Button btn_maincashier;
    TextView totalPay;
    // 放单领单按钮
    // Relabelled "取单" after settling when checkWay is 0.
    Button btn_putoff;

    // Amounts already applied to a reloaded saved order (is_first_order 2 or 3). They stay 0 for a
    // new order because float fields start at 0.
    float have_free_price = 0;     //免单金额
    float have_discount_price = 0;  //快速折扣的减免金额
    // Copied into theCashingMessage.mainYouhui only when is_first_order is 3.
    float have_mainYouhui_price = 0;  //快速优惠的减免金额
    float have_trunc_price = 0;  //抹零金额
    float have_change_price = 0;   //改价金额
    //整单折扣优惠的金额
    float have_maindiscount_price = 0;   //整单折扣金额

    // 1 when the fragment is opened for an out-sale order. It then starts with the out-sale prompt
    // and hides the table label.
    // When 1, addASales fetches a fresh bill code and skips the duplicate-code check.
    int is_houjie_out_sale = 0; //现在是否是后结的外卖的订单

    // Every sale starts labelled as a non-member until member data is loaded.
    String member_name = "非会员";

    // This is 0 until the first payment click after opening has recorded the realPrice difference
    // into discountPrice, then 1.
    int nowFlag = 0;

    // Set to 1 when checkout is started from the "more" menu.
    int isCash = 0;  //提供一个不成功之后的按钮code

    // Sum of recorded payment amounts, rebuilt when a stored-value payment is reported as done.
    float totalpay;    //对于线下支付要保存的总价(相当于已经输入的总价)

    EscCommand QBossEscCommand = null;  //qboss的打印

    // Remaining amount as a float: real price minus totalpay.
    float ressstMoney;
    float nowRealPrice;  //当前价格
    float nowDiscountPrice;

    // Press time and position from the last ACTION_DOWN on the goods grid. The grid's touch
    // listener uses them to tell a tap from a move.
    long currentMS;

    float DownX;
    float DownY;

    List<List<Goods>> goodsData;//分页的商品数据集合

    // 用来记录当前台号
    String table_code;   //备用餐台编号
    int table_num;   //备用餐台编号数字

    List<Voucher> voucherList;  //备用不同电子券

    // This stays null unless onCreate ran openDrwD1 on a matching model.
    // Passed to the woyouService drawer call on "t1" models.
    // Passed to the drawer call for models containing "t1".
    private ICallback callback = null;

    // 支付宝弹窗
    AlertDialog zfbAlert;
    AlertDialog.Builder zfbBuilder;
    TextView zfb_string;
    //输入框
    EditText zfb_code;

    String resultWXCancle = "";
    String resultWXCheck = "";
    String resultWX = "";
    // Written by the worker thread in applyCloseWX and read only there.
    String resultWXClose = "";
    String resultCancle = "";
    String resultCheck = "";
    // Raw gateway replies, shared across methods. result is written by applyZFB and applyLDCheck,
    // and resultWX by applyWX and ldApplyWX. Each worker reads its field back right after writing
    // it.
    // Written by the lookup worker threads. It holds the last server reply after the "null" to "0"
    // replacement.
    String result = "";
    // This is the last member balance read from the server. It is shared across calls.
    float wallet_balance = 0;

    int is_one_order = 0; //是否是首单

    // Parameters go through setArguments so they survive the framework recreating the fragment.
    // The framework then uses the empty constructor, and onCreate reads the values back.
    public static CashContentHJFragment newInstance(String param1, String param2) {
        CashContentHJFragment fragment = new CashContentHJFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // The framework instantiates fragments through this no-argument constructor when restoring
    // them, so any start values must travel in the arguments bundle.
    public CashContentHJFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor alone. In that case
        // mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //T1绑定打印服务
        if (MyResManager.getInstance().model.contains("t1")) {
            // Binding happens only when the model string contains lowercase "t1", because contains
            // is case-sensitive. On other models woyouService is never set here and callback stays
            // null.
            openDrwD1();
        }

    }

    //初始化一个打开钱箱（T1）的Callback
    private void openDrwD1() {
        // Every result reported through this callback is ignored, so success or failure codes from
        // the service are not observed here.
        callback = new ICallback.Stub() {
            @Override
            public void onRunResult(final boolean isSuccess, final int code, final String msg) throws RemoteException {
            }
        };
        // connService is a field initializer, so it already exists when onCreate reaches this
        // call.
        Intent intent = new Intent();
        // setPackage makes the intent explicit. Since Android 5.0, bindService throws
        // IllegalArgumentException for an implicit service intent, so removing this line breaks
        // binding on newer devices.
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Starting the service before binding keeps it running after the binding ends. A service
        // that is only bound with BIND_AUTO_CREATE stops once its last client unbinds.
        getActivity().startService(intent);
        // Binding is asynchronous. woyouService stays null until onServiceConnected runs, so code
        // reading it soon after onCreate must expect null.
        getActivity().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }


    //绑定T1服务
    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The shared reference is cleared so that other users of MyResManager see the service
            // as gone instead of calling a dead binder.
            MyResManager.getInstance().woyouService = null;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is stored on the MyResManager singleton rather than in this fragment, so
            // other screens reach the same service instance through it.
            MyResManager.getInstance().woyouService = IWoyouService.Stub.asInterface(service);

        }
    };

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
                            JSONObject tradeData = new JSONObject(obj.getString("data"));
                            if(tradeData != null){
                                JSONObject queryResponse = tradeData.getJSONObject("alipay_trade_query_response");
                                if(queryResponse != null){
                                    String trade_status = queryResponse.getString("trade_status");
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

    /**
     *      展示线上会员信息卡
     * @param code                  会员查询条件
     */
    private void getNowMember(String code){
        // The dialog is shown before the worker thread starts, and message 1 is what dismisses it.
        pd = ProgressDialog.show(getActivity(),"提示","正在获取会员信息");
        // The handler is created on the thread that called getNowMember, so handleMessage, and
        // with it setlastData's view updates, runs there rather than on the worker thread.
        memberhandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                    {
                        // The dialog is dismissed only while the fragment is still attached to an
                        // activity.
                        if(getActivity() != null) {
                            if(pd!=null) {
                                pd.dismiss();
                            }
                        }
                        setlastData();
                        break;
                    }
                }
            }
        };

        Thread thread = new Thread(){
            @Override
            public void run() {
                String result = null;
                try {
                    result = PosApi.qryVipByCondition(code);
                    // Every occurrence of the substring "null" becomes "0" before parsing, so a
                    // JSON null such as {"sex":null} reaches getMyMs as {"sex":0}. Text values
                    // that contain "null" are changed the same way.
                    result = result.replace("null","0");
                    Log.e("result",""+result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(result != null){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Only the first element of "data" is used. An empty array makes get(0)
                        // throw, which lands in the catch below and shows the failure toast.
                        Membership ms = getMyMs((JSONObject) data.get(0));
                        if(ms != null){
                            member_name = ms.getMem_name();
                        }
                        // getMyMs builds its Membership before reading any field, so ms is set
                        // here even when parsing stopped early. If parsing stopped before setMg,
                        // ms.getMg() is null.
                        MyResManager.getInstance().theCashingMessage.ms = ms;
                        MyResManager.getInstance().theCashingMessage.mg = ms.getMg();
                        // Every path, success or failure, sends message 1, so the progress dialog
                        // is dismissed and setlastData still runs to restore the saved bill.
                        memberhandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        memberhandler.sendEmptyMessage(1);
                        // A Toast needs a Looper on the calling thread, and this worker thread has
                        // none until prepare().
                        Looper.prepare();
                        Toast.makeText(getActivity(), "会员获取失败", Toast.LENGTH_LONG).show();
                        Looper.loop();
                        try {
                            LogHandler.getInstance().saveLogInfo2File("qryVipById执行失败" + e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }else{
                    memberhandler.sendEmptyMessage(1);
                    Looper.prepare();
                    Toast.makeText(getActivity(), "网络异常，会员获取失败", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }
        };

        thread.start();
    }

    private void setlastData(){

        if(MyResManager.getInstance().theCashingMessage.ms != null){
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
        }
        // Mode 2 reloads a saved bill by the "sale_code" argument. Mode 3 also restores the
        // whole-order discount and youhui amount and recalculates through cash(). Any other value
        // only updates the member button.
        if(is_first_order == 2) {
            luodan_sale_code = getArguments().getString("sale_code");
            List<HaveChooseItem> list = new ArrayList<>();
            List<HaveChooseItem> l = cashierFunc.getHaveChooseItemBySaleCode(luodan_sale_code);
            for (int x = 0; x < l.size(); x++) {
                HaveChooseItem item = l.get(x);
                // A package header row (good_id 0) has no goods record, so a Goods is built from
                // the Package. Its goods code is "0", sale price is the package total price,
                // member price is the package sale price, and mem_price2 is the takeout price.
                if (item.isPackage == 1 && item.getgood_id() == 0) {
                    com.obberia.ftrendpos.Entity.Package p = cashierFunc.getAPackage(item.packageCode);
                    Goods mg = new Goods();
                    mg.setGoods_code("0");
                    mg.setIsDiscount(p.getIsDsc());
                    mg.setGoods_name(p.getPackage_name());
                    mg.setSale_price(p.getTotal_price());
                    mg.setMem_price(p.getSale_price());
                    mg.setMem_price2(p.getTakeout_price());
                    item.Goods = mg;
                } else if (item.isPackage == 1 && item.getgood_id() != 0) {
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    goods.setSale_price(0);
                    goods.setMem_price(0);
                    goods.setMem_price2(0);
                    item.Goods = goods;
                } else {
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    //通过查询菜单商品表，用当前菜单的价格覆盖商品价格
                    if(MyResManager.getInstance().dishMenu != null) {
                        // When a dish menu is set and has enabled entries, the first entry with
                        // the same goods code overrides the goods table prices.
                        if (cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size() > 0) {
                            List<MenuGoods> eml = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
                            for (int y = 0; y < eml.size(); y++) {
                                if (eml.get(y).getGoodsCode().equals(goods.getGoods_code())) {
                                    goods.setSale_price(eml.get(y).getSalePrice());
                                    goods.setMem_price(eml.get(y).getVipPrice());
                                    goods.setMem_price2(eml.get(y).getVipPrice2());
                                    break;
                                }
                            }
                        }
                    }
                    // This runs after the menu override, so a manually changed price (changeFlag
                    // 1) always wins over the menu price.
                    if (item.changeFlag == 1) {
                        goods.setSale_price(item.realPrice);
                    }
                    item.Goods = goods;
                }
                // Every reloaded item is marked with goodsStatus 1.
                item.goodsStatus = 1;

                String goodSpec = item.getGood_spec();
                if (goodSpec != null && !goodSpec.equals("")) {
                    // good_spec is a comma-separated list of spec ids, for example "3,0,7" adds
                    // specs 3 and 7 and skips 0. Each token must parse as an int, or parseInt
                    // throws.
                    String[] ls = goodSpec.split(",");
                    for (int s = 0; s < ls.length; s++) {
                        int goodspecId = Integer.parseInt(ls[s]);
                        if (goodspecId != 0) {
                            GoodsSpec g = cashierFunc.getSpecByID(goodspecId);
                            // Looked-up specs whose id is 0 are not added to the item.
                            if (g.getId() != 0) {
                                item.goodsSpecList.add(g);
                            }
                        }
                    }
                }
            }

            // Reloaded items are appended to the shared cart, not swapped in, and the bill keeps
            // the original sale code.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.addAll(l);
            MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
            // Any exception from reLoadList is ignored, so the cart data stays loaded even if the
            // list fails to refresh.
            try {
                reLoadList(nowSelectedHaveChoose);
            } catch (Exception e) {
            }

        }else if(is_first_order == 3){

            luodan_sale_code = getArguments().getString("sale_code");
            List<HaveChooseItem> list = new ArrayList<>();
            List<HaveChooseItem> l = cashierFunc.getHaveChooseItemBySaleCode(luodan_sale_code);
            for(int x = 0; x < l.size(); x ++) {
                HaveChooseItem item = l.get(x);
                Log.e("dicount",""+item.dicount);
                if(item.isPackage == 1 && item.getgood_id() == 0){
                    com.obberia.ftrendpos.Entity.Package p = cashierFunc.getAPackage(item.packageCode);
                    Goods mg = new Goods();
                    mg.setGoods_code("0");
                    mg.setIsDiscount(p.getIsDsc());
                    mg.setGoods_name(p.getPackage_name());
                    mg.setSale_price(p.getTotal_price());
                    mg.setMem_price(p.getSale_price());
                    mg.setMem_price2(p.getTakeout_price());
                    item.Goods = mg;
                }else if(item.isPackage == 1 && item.getgood_id() != 0){
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    goods.setSale_price(0);
                    goods.setMem_price(0);
                    goods.setMem_price2(0);
                    item.Goods = goods;
                }else{
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    //通过查询菜单商品表，用当前菜单的价格覆盖商品价格
                    if(MyResManager.getInstance().dishMenu != null) {
                        if(cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size() > 0) {
                            List<MenuGoods> eml = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
                            for (int y = 0; y < eml.size(); y++) {
                                if(eml.get(y).getGoodsCode().equals(goods.getGoods_code())) {
                                    goods.setSale_price(eml.get(y).getSalePrice());
                                    goods.setMem_price(eml.get(y).getVipPrice());
                                    goods.setMem_price2(eml.get(y).getVipPrice2());
                                    break;
                                }
                            }
                        }
                    }
                    if(item.changeFlag == 1){
                        goods.setSale_price(item.realPrice);
                    }
                    item.Goods = goods;
                }
                item.goodsStatus = 1;

                String goodSpec = item.getGood_spec();
                if(goodSpec != null && !goodSpec.equals("")) {
                    String[] ls = goodSpec.split(",");
                    for(int s = 0; s < ls.length; s ++) {
                        int goodspecId = Integer.parseInt(ls[s]);
                        if(goodspecId != 0) {
                            GoodsSpec g = cashierFunc.getSpecByID(goodspecId);
                            if(g.getId() != 0) {
                                item.goodsSpecList.add(g);
                            }
                        }
                    }

                }

            }

            // The saved discount and youhui amount are set before cash() runs, so the recalculated
            // real price includes them.
            MyResManager.getInstance().theCashingMessage.mainDiscount = have_mainDiscount;
            MyResManager.getInstance().theCashingMessage.mainYouhui = have_mainYouhui_price;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.addAll(l);
            MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
            try {
                reLoadList(nowSelectedHaveChoose);
                Log.e("RealPrice()",""+MyResManager.getInstance().theCashingMessage.getRealPrice());
                cash();
                Log.e("RealPrice()111",""+MyResManager.getInstance().theCashingMessage.getRealPrice());
            } catch (Exception e) {
            }
        }

    }

    //手动将服务器数据转化为本地数据  会员信息
    private Membership getMyMs(JSONObject jsonObject){
        // Required keys are id, vipCode, vipName, typeId, status, typeName and typeCode, and a
        // missing one throws JSONException. The catch below then returns the Membership filled
        // only up to that point, and without a MemGrade if the failure came before setMg.
        Membership ms = null;
        try {
            ms = new Membership();
            //服务器ID
            ms.setServer_id(jsonObject.getInt("id"));
            //会员编码
            ms.setMem_code(jsonObject.getString("vipCode"));
            //会员名
            ms.setMem_name(jsonObject.getString("vipName"));
            //性别
            if(jsonObject.has("sex")) {
                // Optional keys are read only when present and not the text "null". getString on a
                // JSON null gives "null", so this check skips null values.
                if(jsonObject.get("sex") != null && !"null".equals(jsonObject.getString("sex")))
                    ms.setSex(jsonObject.getInt("sex"));
            }
            //生日
            if(jsonObject.has("birthday")) {
                ms.setBirthday(jsonObject.getString("birthday"));
            }
            //会员电话
            if(jsonObject.has("phone")) {
                ms.setPhone(jsonObject.getString("phone"));
            }
            //会员等级id
            ms.setMem_grade_id(jsonObject.getInt("typeId"));
            //剩余积分
            if(jsonObject.has("remainingScore")) {
                if(jsonObject.get("remainingScore") != null && !"null".equals(jsonObject.getString("remainingScore"))) {
                    // The value is read as a double and narrowed to float, so very large or very
                    // precise balances lose precision.
                    float remainingScore = (float) jsonObject.getDouble("remainingScore");
                    ms.setRemaining_points(remainingScore);
                }
            }
            //钱包余额
            if(jsonObject.has("vipStore")) {
                if(jsonObject.get("vipStore") != null && !"null".equals(jsonObject.getString("vipStore"))) {
                    float vipStore = (float) jsonObject.getDouble("vipStore");
                    ms.setWallet_balance(vipStore);
                }
            }
            //会员状态
            ms.setMem_status(jsonObject.getInt("status"));
            //创建者
            if(jsonObject.has("createBy")) {
                ms.setCreate_by(jsonObject.getString("createBy"));
            }

            //会员等级
            MemGrade memGrade = new MemGrade();
            // 会员等级ID
            memGrade.setId(jsonObject.getInt("typeId"));
            // 会员等级名称
            memGrade.setMem_grade_name(jsonObject.getString("typeName"));
            //开启会员价
            if(jsonObject.has("memPriceUsed")) {
                if(jsonObject.get("memPriceUsed") != null && !"null".equals(jsonObject.getString("memPriceUsed"))) {
                    // memPriceUsed falls back to 0 when the key is absent or null.
                    memGrade.setMem_price_used(jsonObject.getInt("memPriceUsed"));
                }else{
                    memGrade.setMem_price_used(0);
                }
            }else{
                memGrade.setMem_price_used(0);
            }
            // 会员等级Code
            memGrade.setMem_grade_code(jsonObject.getString("typeCode"));
            //折扣率
            if(jsonObject.has("discountRate")) {
                // The rate is read as text and parsed with Float.valueOf, so both 0.9 and "0.9"
                // are accepted. Text that is not a number throws NumberFormatException, which this
                // catch does not handle.
                if(jsonObject.get("discountRate") != null && !"null".equals(jsonObject.getString("discountRate")))
                    memGrade.setDiscount_rate(Float.valueOf(jsonObject.getString("discountRate")));
            }
            //套餐折扣
            if(jsonObject.has("isPackageDisc")) {
                if(jsonObject.get("isPackageDisc") != null && !"null".equals(jsonObject.getString("isPackageDisc")))
                    memGrade.setIs_package_disc(jsonObject.getInt("isPackageDisc"));
            }
            //促销折扣
            if(jsonObject.has("isPromotionDisc")) {
                if(jsonObject.get("isPromotionDisc") != null && !"null".equals(jsonObject.getString("isPromotionDisc")))
                    memGrade.setIs_promotion_disc(jsonObject.getInt("isPromotionDisc"));
            }
            //积分因子
            if(jsonObject.has("pointsFactor")) {
                if(jsonObject.get("pointsFactor") != null && !"null".equals(jsonObject.getString("pointsFactor")))
                    memGrade.setPoints_factor(Float.valueOf(jsonObject.getString("pointsFactor")));
            }
            //优惠策略
            if(jsonObject.has("preferentialPolicy")) {
                if(jsonObject.get("preferentialPolicy") != null && !"null".equals(jsonObject.getString("preferentialPolicy")))
                    memGrade.setPreferential_policy(jsonObject.getInt("preferentialPolicy"));
            }
            //待存积分
            if(jsonObject.has("toSavePoints")) {
                if(jsonObject.get("toSavePoints") != null && !"null".equals(jsonObject.getString("toSavePoints")))
                    memGrade.setTo_save_points(jsonObject.getInt("toSavePoints"));
            }

            ms.setMg(memGrade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ms;
    }

    // Looks up a typed or scanned code as goods and as a package, each by code and by mnemonic. It
    // then adds a unique hit directly, opens a picker for several hits, or reports that nothing
    // was found.
    private void findGoods(String code) {
        Goods goods;
        List<Goods> goodsResult;
        com.obberia.ftrendpos.Entity.Package packages;
        List<com.obberia.ftrendpos.Entity.Package> packagesList;
        List<Goods> goodsList = new ArrayList<>();
        GoodsDB goodsDB = new GoodsDB(getActivity());

        goodsResult = goodsDB.selectDataByCode("" + code.trim());
        goodsResult.addAll(goodsDB.selectDataByMnemenic("" + code.trim()));
        // Code and mnemonic lookups can return the same goods twice. This removes later duplicates
        // by id and keeps the first occurrence. The j-- re-checks the index that the removal
        // shifted into.
        for (int i = 0; i < goodsResult.size(); i++) {
            for (int j = i + 1; j < goodsResult.size(); j++) {
                if (goodsResult.get(i).getId() == goodsResult.get(j).getId()) {
                    goodsResult.remove(j);
                    j--;
                }
            }
        }
        // Only goods are capped at 10 for the picker; package matches are passed on in full.
        // subList gives a view of the deduplicated list, not a copy.
        if (goodsResult.size() > 10) {
            goodsResult = goodsResult.subList(0, 10);
        }

        List<com.obberia.ftrendpos.Entity.Package> packageResult;
        packagesList = new ArrayList<>();
        PackageDB packageDB = new PackageDB(getActivity());
        packageResult = packageDB.selectAllDataBypackageCode("" + code.trim());
        packageResult.addAll(packageDB.selectAllDataBypackageMn("" + code.trim()));
        for (int i = 0; i < packageResult.size(); i++) {
            for (int j = i + 1; j < packageResult.size(); j++) {
                if (packageResult.get(i).getId() == packageResult.get(j).getId()) {
                    packageResult.remove(j);
                    j--;
                }
            }
        }

        // With no goods and no package match, quick creation is offered only to branch "000" or to
        // branches whose getIsManageGoods() is non-zero. Other branches just get a not-found
        // notice.
        if (goodsResult.size() == 0 && packageResult.size() == 0) {
            CashierFunc cashierFunc = new CashierFunc(getActivity());
            // Assumes getBranchInfo() returns at least one row; an empty result throws here.
            Branch branch = cashierFunc.getBranchInfo().get(0);
            if ("000".equals(branch.getBranch_code()) || branch.getIsManageGoods() != 0) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent(
                        "提示",
                        "该商品不存在,是否快速建档",
                        "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AddNewGoodsDialog addNewGoodsDialog = new AddNewGoodsDialog();
                                            addNewGoodsDialog = AddNewGoodsDialog.newInstance(
                                                    R.string.app_name,
                                                    R.layout.dialog_goods_create_layout, 1);
                                            addNewGoodsDialog.setCallback(CashContentHJFragment.this);
                                            // The trimmed search text is handed to the new-goods
                                            // dialog, so the entered code becomes the new item's
                                            // code.
                                            addNewGoodsDialog.setData(code.trim());
                                            addNewGoodsDialog.show(getFragmentManager(), "AddNewGoodsDialog");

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
            } else {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent(
                        "提示",
                        "该商品不存在,请确认商品编号是否正确",
                        "确定", "取消");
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
            }
        } else if (goodsResult.size() == 1) {
            // One goods match is added straight to the order, even when packages also matched, so
            // packages are ignored in that case.
            goods = goodsResult.get(0);
            //编码直接确认
            OnClickCashierMonicSure(1, goods, 0, null);
        } else if (packageResult.size() == 1) {
            // Reached with zero or several goods matches but exactly one package, and that package
            // is added directly.
            packages = packageResult.get(0);
            OnClickCashierMonicSure(1, null, 1, packages);
        } else if (goodsResult.size() > 1 || packageResult.size() > 1) {
            // The picker opens only when neither single-match rule applied.
            cashierBarCodeInputGoodsDialog = CashierBarCodeInputGoodsDialog.newInstance(
                    R.string.app_name,
                    R.layout.dialog_barcode_goods_layout, 1);
            cashierBarCodeInputGoodsDialog.setCallback(this);
            cashierBarCodeInputGoodsDialog.setData(goodsResult, packageResult);
            cashierBarCodeInputGoodsDialog.show(getFragmentManager(), "CashierBarCodeInputGoodsDialog");
        }
    }

    // Derives the next bill number and stores it in the shared cashing message rather than
    // returning it. Each getMax call below queries again, so the stored record must not change
    // between calls.
    public void getBillCode(){
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd");//设置日期格式
        String yymmdd=df.format(new Date());
        Log.e("getBillCode_yymmdd",yymmdd);
        // checkWay_outSale picks the source of the latest bill code. When it is 0 the code comes
        // from the held-order messages; otherwise it comes from the sales table. Both paths use
        // the same layout and increment rule.
        if (MyResManager.getInstance().checkWay_outSale==0){
        if (cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode()==null){
            //表示本地没有数据
            String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
            MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
            Log.e("getBillCode111",MyResManager.getInstance().theCashingMessage.billCode);
        }else if (cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode()!=null){
            // Bill codes are laid out as a 3-character POS code, then yyMMdd, then a 4-digit
            // serial, so characters 3 to 9 hold the date. A code from an earlier day restarts the
            // serial at 0000 rather than continuing it.
            if (!cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode().substring(3,9).equals(yymmdd)){
                //当前的日期和上一日的日期不同,单号初始
                String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
                MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
            }else {
                // +1
                String tmpPrifx = cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode().substring(0,9);
                // The first 9 characters (POS code plus date) are kept as they are, and the last 4
                // digits are parsed and incremented. For example, a stored serial of 0041 becomes
                // 42 here and is padded back to 0042 below.
                String tmpLastStr = String.valueOf((Long.parseLong(cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode().substring(9,13))+1));
                Log.e("getBillCode333_1",tmpLastStr);
                // The padding covers results of 1 to 3 digits, so the serial stays four characters
                // wide and sorts as text.
                if (tmpLastStr.length() == 1) {
                    tmpLastStr = "000" + tmpLastStr;
                } else if (tmpLastStr.length() == 2) {
                    tmpLastStr = "00" + tmpLastStr;
                } else if (tmpLastStr.length() == 3) {
                    tmpLastStr = "0"+tmpLastStr;
                }

                String serialNumber = tmpPrifx + tmpLastStr;
                MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                Log.e("getBillCode333",MyResManager.getInstance().theCashingMessage.billCode);
            }
        }
    }else{
            if (cashierFunc.getMaxBillCodeSale().getSale_code()==null){
                //表示本地没有数据
                String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
                MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                Log.e("getBillCode111",MyResManager.getInstance().theCashingMessage.billCode);
            }else if (cashierFunc.getMaxBillCodeSale().getSale_code()!=null){
                if (!cashierFunc.getMaxBillCodeSale().getSale_code().substring(3,9).equals(yymmdd)){
                    //当前的日期和上一日的日期不同,单号初始
                    String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
                    MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                }else {
                    // +1
                    String tmpPrifx = cashierFunc.getMaxBillCodeSale().getSale_code().substring(0,9);
                    String tmpLastStr = String.valueOf((Long.parseLong(cashierFunc.getMaxBillCodeSale().getSale_code().substring(9,13))+1));
                    Log.e("getBillCode333_1",tmpLastStr);
                    if (tmpLastStr.length() == 1) {
                        tmpLastStr = "000" + tmpLastStr;
                    } else if (tmpLastStr.length() == 2) {
                        tmpLastStr = "00" + tmpLastStr;
                    } else if (tmpLastStr.length() == 3) {
                        tmpLastStr = "0"+tmpLastStr;
                    }

                    String serialNumber = tmpPrifx + tmpLastStr;
                    MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                    Log.e("getBillCode333",MyResManager.getInstance().theCashingMessage.billCode);
                }
            }
        }
    }

    //region 初始化功能

    void initGuide() {

    }

    // Builds each dialog once and registers this fragment as its callback. The action methods
    // reuse these instances instead of creating new ones.
    void initDialog() {
        cashierSubCountDialog = CashierSubCountDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_spinner,1);
        cashierSubCountDialog.setCallback(this);

        cashierGiveDialog = CashierGiveDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_spinner,1);
        cashierGiveDialog.setCallback(this);

        cashierChangePriceDialog = CashierChangePriceDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_changeprice,1);
        cashierChangePriceDialog.setCallback(this);

        cashierMainDiscountDialog = CashierMainDiscountDialog.newInstance(R.string.str_main_discount,
                R.layout.dialog_cashier_maindiscount,1);
        cashierMainDiscountDialog.setCallback(this);

        cashierSubCountDialog = CashierSubCountDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_spinner,1);
        cashierSubCountDialog.setCallback(this);

        cashierBarCodeInputDialog = CashierBarCodeInputDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_barcodeinput,1);
        cashierBarCodeInputDialog.setCallback(this);

        cashierMainYouhuiDialog=CashierMainYouhuiDialog.newInstance(R.string.str_main_discount,
                R.layout.dialog_cashier_mainyouhui,1);
        cashierMainYouhuiDialog.setCallback(this);
    }

    //endregion

    //region 修改价格
    public void changePriceAGoods() {
        // The selected index can be stale after lines are removed. It is checked against the
        // current list before it is used to fetch a line.
        if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
            cashierChangePriceDialog.setCallback(this);
            cashierChangePriceDialog.setData(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose));
            cashierChangePriceDialog.show(getFragmentManager(), "CashierChangePriceDialog");
            // The dialog's show state is set after show() is requested.
            cashierChangePriceDialog.setShowState(true);
        }
    }

    //endregion

    //region 赠品
    public void giveAGoods(Goods goods) {
        // A gift merges into an existing line with the same goods code only when that line's
        // dicount is 0. Otherwise a separate gift line is appended.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals(goods.getGoods_code())) {
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0) {
                    // This merge path returns before setNowRealPrice and reLoadList run.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + 1;
                    // give_amount is the full sale value of all gifted units. For example, 3 units
                    // at 4.5 give 13.5.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount = goods.getSale_price() * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    return;
                }
            }
        }

        // A new gift line is marked not editable and starts with realPrice 0. Its give_amount
        // equals one unit's sale price.
        HaveChooseItem itemTem = new HaveChooseItem(goods, 1);
        itemTem.editabele = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(itemTem);
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0) {
            // The list is never empty right after the add, so the table open flag is always reset
            // to 0 on this path.
            cashierFunc.updateIsOpenTable(0);
        }
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).give_amount = goods.getSale_price();
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = 0;

        // Price and list refresh are wrapped separately, so a failed price calculation still lets
        // the list reload. Each failure is written to the crash file and shown as a short code.
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:01");
            e.printStackTrace();
        }
        try {
            reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:01");
            e.printStackTrace();
        }
    }

    //endregion

    void showError(String code) {
	// Both buttons only close the alert, and setCancelable(false) blocks dismissal by back press
	// or outside touch.
	final UIAlertView builder = UIAlertView.newInstance();
	    builder.setContent(
                "提示",
                "非常抱歉发生了一个错误：" + code,
                "好的", "取消");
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
    }

	//产品赠送部分的代码
	public void giveAGoods(Button view) throws Exception {
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			//购物车中
			// A dicount of 0 marks the item as given free, shown as "赠" in the list, so this
			// branch cancels the gift.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose).dicount==0) {
				//取消赠送
				view.setText("赠送");
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).giveReason = "";
				if(MyResManager.getInstance().appMode==0){
					SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
					superActivityToast.setText("赠菜原因已去除");
					superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
					superActivityToast.setDuration(2750);
					superActivityToast
							.setBackground(SuperToast.Background.BLUE);
					superActivityToast.setTextSize(16);
					superActivityToast.setIcon(R.drawable.icon30,
							SuperToast.IconPosition.LEFT);
					superActivityToast.show();
				}

				// Full-reduction is recalculated before the price is restored. A failure is logged
				// as "fas:01" and the restore still runs.
				try {
					fullAndSub();
				} catch (Exception e) {
					CrashHandler crashHandler = CrashHandler.getInstance();
					crashHandler.saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
					showError("fas:01");
					e.printStackTrace();
				}
				// 会员价判断
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1)
				{
					// The restored price follows the member's price level: 1 uses mem_price, 2
					// uses mem_price2, and no member or any other level uses sale_price. realPrice
					// below repeats the same choice, so both fields must stay in step.
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).changedPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price();
				}
				else if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2)
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).changedPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}
				else
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).changedPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getSale_price();
				}

				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).give_amount = 0;
				// 100 means no discount, so the row loses its "赠" flag on the next reload.
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).dicount = 100;
				// 会员价判断
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1)
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price();
				}
				else if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2)
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}
				else
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getSale_price();
				}

			} else {
				// 将赠送全减的价格清零
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).fullAndGivePrice = 0;
				// 按钮文字置为"取消赠送"
				view.setText("取消赠送");
				// This branch does not change dicount itself. The dialog cannot be dismissed
				// without answering, and its result comes back to this fragment as
				// GiveReasonDialog's callback. The button text changes before the user answers.
				GiveReasonDialog thePausePop = GiveReasonDialog.newInstance(0,
						R.layout.dialog_givereasoninput, view,
						nowSelectedHaveChoose);
				thePausePop.setCallback(this);
				thePausePop.setCancelable(false);
				thePausePop.show(getFragmentManager(), "");
			}
			// Both branches end with the price and list refresh. Each is wrapped separately so one
			// failing does not skip the other, and the codes "code:02" and "rll:02" tell them
			// apart in the crash file.
			try {
				setNowRealPrice();
			} catch (Exception e) {
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("code:02");
				e.printStackTrace();
			}
			try {
				reLoadList(nowSelectedHaveChoose);
			} catch (Exception e) {
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("rll:02");
				e.printStackTrace();
			}
		}
	}

	// Only sets up the shared popup field. popMenuChangeIndex 0 selects the discount-rate input,
	// expected in 1 to 99.
	public void discountAGoods() {
		popMenuET.setHint("折扣率(1~99)");
		popMenuChangeIndex = 0;
	}

	/**
	 * 重新加载结算时的已选列表
	 */
	void reLoadListForSettle(final ListView listView) {
		// Rows are rebuilt from scratch on every call. Without the clear they would be appended
		// twice.
		haveChooseListSer.clear();
		Log.e("simpleAdapter", MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size() + "dsds");
		//根据项目去设置不同的选择项
		for (int x = 0; x < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); x++) {
			// In this mode every item's goodsStatus is set to 1 in shared state, not only in the
			// display. Each row also gets "已落单".
			if(MyResManager.getInstance().checkWay==1)
			{
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).goodsStatus=1;
			}
			Log.i("simpleAdapter", "simpleAdapter222");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemname", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_name());
			if (cashierFunc.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_unit_id())!=null) {
				map.put("itemunit",cashierFunc.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getGoods_unit_id()).getGoods_unit_name());
			}else{
				map.put("itemunit","");}

			// 加入单品识别
			map.put("is_package", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).isPackage + "");
			map.put("packagecode", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).packageCode + "");
			// A package row has goods code "0", a packageCode other than "0" and isPackage 1. Its
			// unit is replaced by the package's unit, looked up in a fresh package list for each
			// such row.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_code().equals("0")
					&& !MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).packageCode.equals("0")&&MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).isPackage==1) {
				List<com.obberia.ftrendpos.Entity.Package> packageList = new CashierFunc(
						getActivity()).getAllPackage();
				for (int i1 = 0; i1 < packageList.size(); i1++) {
					if (packageList.get(i1).getPackage_code()
							.equals(
									MyResManager.getInstance().theCashingMessage.haveChooseItems
											.get(x).packageCode)) {
						map.put("itemunit",
								new CashierFunc(
										getActivity())
										.getGoodsUnitByCode(packageList
												.get(i1)
												.getGoods_unit_id()
												+ "")
										+ "");
					}
				}
			}

			// 记录调整好之后的价格
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getCountedPrice() != 0) {
				// A non-zero counted price is a promotion price and takes precedence. Only
				// itemprice is filled in this case.
				map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getCountedPrice()
						+ "");
			} else {
				// 如果为称重模式显示单价
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).getIsWeight_pul() == 1) {
					// For weighed items, realPrice goes into itemAllprice without multiplying by
					// amount, and itemprice shows the per-unit sale price.
					map.put("itemAllprice", MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).realPrice
							+ "");
					map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).Goods.getSale_price()+ "");
				}else{
					map.put("itemprice",
							MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(x).realPrice + "");
					// Line total is unit price times amount minus the full-reduction share. For
					// example, 12.5 × 3 − 5 gives 32.5.
					map.put("itemAllprice", (MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).realPrice * MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(x).getAmount() - MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(x).fullAndGivePrice)
							+ "");
				}
			}
			map.put("itemcode", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_code());
			String remarkStr = "";
			String remarkStr2 = "";
			map.put("itemcount", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).amount + "");
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).waySpec != null) {
				// 点单中显示做法
				remarkStr = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).waySpec.getGoods_spec_description();
			}
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).tasteSpec != null) {
				// 点单中显示口味
				remarkStr2 = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).tasteSpec.getGoods_spec_description();
			}

			// Spec surcharges scale with quantity. For example, specs priced 2 and 1.5 with amount
			// 3 give (2 + 1.5) × 3 = 10.5.
			float specprice = 0;
			for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).goodsSpecList.size(); j++) {
				float spec_price = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).goodsSpecList.get(j).getSpec_price();
				specprice += MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).amount
						* spec_price;
			}
			// Way and taste descriptions are joined with no separator, and itemSpec2 carries the
			// taste alone.
			map.put("itemSpec", remarkStr + remarkStr2);
			map.put("itemSpec2", remarkStr2);
			map.put("itemSpecprice", specprice + "");
			boolean discount = false;
			boolean promotion=false;
			boolean give = false;
			// Order matters. dicount 100 without a promotion gets no price flag. A gift (dicount
			// 0) is checked before the promotion price, so a gifted promotion item shows "赠". Any
			// other dicount value counts as a manual discount.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).dicount == 100
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).Goods.getCountedPrice() == 0) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).changedPrice != MyResManager
						.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getSale_price()) {
				}
			}
			// 赠送
			else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).dicount == 0) {
				give = true;
			}
			// 促销折扣
			else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getCountedPrice() != 0) {
				promotion=true;
			}
			else
			{
				discount=true;
			}
			// Any non-zero fullAndGivePrice appends "|满减" to the flag, or shows "满减" alone when
			// there is no other flag.
			boolean isFullSub = false;
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).fullAndGivePrice != 0) {
				isFullSub = true;
			}
			// 可以自行添加优惠标签在这里
			map.put("itemFlaAndFab", "");
			if (discount && !give) {
				map.put("itemFlaAndFab", "折"
						+ (isFullSub ? "|满减" : ""));
			} else if (give && !discount) {
				map.put("itemFlaAndFab", "赠"
						+ (isFullSub ? "|满减" : ""));
			} else if (give && discount) {
				map.put("itemFlaAndFab", "折|赠"
						+ (isFullSub ? "|满减" : ""));
			} else if(promotion){
				map.put("itemFlaAndFab", "折"
						+ (isFullSub ? "|满减" : ""));
			} else if(isFullSub){
				map.put("itemFlaAndFab", "满减");
			}

			if(MyResManager.getInstance().checkWay==1)
			{
				map.put("itemStatus", "已落单");
			}
			haveChooseListSer.add(map);
		}
		// 绑定适配器
		simpleAdapter = new HaveChooseListAdapt(getActivity(),
				haveChooseListSer);
		listView.setAdapter(simpleAdapter);
		// The sale-type button shows the table number only when one has been entered. Its width is
		// set in raw pixels through the layout params.
		if(!MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
			// 显示桌号
			final Button btn_saleType = (Button) this.mainCashview.findViewById(R.id.saleType);
			if (btn_saleType != null) {
				ViewGroup.LayoutParams params = btn_saleType.getLayoutParams();
				params.width = 89;
				btn_saleType.setLayoutParams(params);
				btn_saleType.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
			}

		}
	}

	void reLoadList(int x) throws Exception {
		Log.e("simpleAdapter1111",
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() + ":fdfd");
		// 满减满赠
		fullAndSub();
		Log.e("simpleAdapter2222",
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() + ":fdfd");
		// Rows are rebuilt from haveChooseItems on every call, and a new adapter replaces the old
		// one below.
		haveChooseListSer.clear();
		for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); i++) {
			Log.i("simpleAdapter1111", "simpleAdapter222");
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("itemname",
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getGoods_name());
			// A unit that cannot be found leaves the unit column empty.
			if (cashierFunc
					.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getGoods_unit_id()) != null)
				item.put("itemunit",
						cashierFunc
								.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
										.get(i).Goods.getGoods_unit_id()).getGoods_unit_name());
			else{
				item.put("itemunit", "");
			}
			item.put("is_package", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).isPackage+"");
			try {
				item.put("packagecode", MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).packageCode+"");
				// Package header row: real goods id, goods code "0", a set packageCode and
				// isPackage 1; its unit comes from the matching package instead.
				if(MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).Goods!=null&&
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).Goods.getId()!=-1 && MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).Goods.getGoods_code().equals("0")&&!MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).packageCode.equals("0")&&MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).isPackage==1){
					List<com.obberia.ftrendpos.Entity.Package> packageList=new CashierFunc(getActivity()).getAllPackage();
					for (int h = 0; h < packageList.size(); h++) {
						if (packageList.get(h).getPackage_code().equals(MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).packageCode)) {
							item.put("itemunit", new CashierFunc(getActivity()).getGoodsUnitByCode(packageList.get(h).getGoods_unit_id()+"")+"");
						}
					}
				}
			} catch (Exception e) {
				CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("rll:99");
				e.printStackTrace();
			}
			// Weighed items keep their line total in realPrice, so it is shown as the total and
			// the goods' sale price as the unit price.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).getIsWeight_pul() == 1) {
				item.put("itemAllprice",
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).realPrice + "");
				item.put("itemprice",
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).Goods.getSale_price() + "");
			} else {
				item.put("itemprice",
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).realPrice + "");
				// Total is unit price times amount minus the full-reduction share, e.g. realPrice
				// 12.5, amount 2, fullAndGivePrice 5 gives "20.0".
				item.put("itemAllprice",
						(MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).getAmount() - MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).fullAndGivePrice) + "");
			}
			item.put("itemcode",
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getGoods_code());
			item.put("itemcount",
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).amount + "");
			String itemSpecstr = "";
			float itemSpecprice = 0;
			// Spec surcharge is counted per unit of amount, e.g. amount 2 with specs priced 1.5
			// and 0.5 gives 4.0; descriptions are joined by commas with none after the last.
			for (int p = 0; p < MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).goodsSpecList.size(); p++) {
				float price = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).goodsSpecList.get(p).getSpec_price();
				itemSpecprice += MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).amount
						* price;
				if (p == MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).goodsSpecList.size() - 1) {
					itemSpecstr += MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).goodsSpecList.get(p)
							.getGoods_spec_description();
				} else {
					itemSpecstr += MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).goodsSpecList.get(p)
							.getGoods_spec_description()
							+ ",";
				}
			}
			item.put("itemSpecprice", itemSpecprice + "");

			item.put("itemSpec", itemSpecstr);
			item.put("itemSpec2", "");

			boolean flapromotionDiscount = false;
			boolean fladiscount = false;
			boolean flagive = false;
			// Only one branch can run, so at most one of give, promotion discount or manual
			// discount is set. Discount 100 with no promotion price shows no flag, whether or not
			// the price was changed.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).dicount == 100
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getCountedPrice() == 0) {

				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).changedPrice == MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).Goods.getSale_price()) {// 没改价 不显示标记
				} else {
					// 改价的情况

				}

			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).dicount == 0) {
				flagive = true;// 赠送
			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).Goods.getCountedPrice() != 0) {// 促销折扣
				flapromotionDiscount = true;
			} else {
				// 人工打折
				fladiscount = true;
			}
			// The full-reduction mark is added to whatever flag is set, or shown alone when there
			// is none.
			boolean flaguize = false;
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).fullAndGivePrice != 0) {
				flaguize = true;
			}
			item.put("itemFlaAndFab", "");

			if (fladiscount && !flagive) {
				if (!flaguize) {
					item.put("itemFlaAndFab", "折");
				} else {
					item.put("itemFlaAndFab", "折|满减");
				}
			} else if (flagive && !fladiscount) {
				// 赠送
				if (!flaguize) {
					item.put("itemFlaAndFab", "赠");
				} else {
					item.put("itemFlaAndFab", "赠|满减");
				}
			} else if (flagive && fladiscount) {
				// 折 | 赠
				if (!flaguize) {
					item.put("itemFlaAndFab", "折|赠");
				} else {
					item.put("itemFlaAndFab", "折|赠|满减");
				}
			} else if (flapromotionDiscount) {
				if (!flaguize) {
					item.put("itemFlaAndFab", "折");
				} else {
					item.put("itemFlaAndFab", "折|满减");
				}
			} else if (flaguize) {
				item.put("itemFlaAndFab", "满减");

			}
			// Only the row at index x is marked selected; an x outside the list marks none.
			if (x == i) {
				item.put("selected", "1");
			}
			// Order status is shown only when checkWay is 1; a sent item whose giveReason is "1"
			// shows as paid.
			if (MyResManager.getInstance().checkWay == 1) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).goodsStatus == 1){
					if(MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).giveReason != null
							&& MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).giveReason.equals("1")){
						item.put("itemStatus", "已支付");
					}else{
						item.put("itemStatus", "已落单");
					}
				}
				else
					item.put("itemStatus", "未落单");
			}
			haveChooseListSer.add(item);

		}

		simpleAdapter = new HaveChooseListAdapt(getActivity(),
				haveChooseListSer);
		setListAdapter(simpleAdapter);
		// With is_first_order 2 or 3 the list is not scrolled to the selected row.
		if (is_first_order == 2 || is_first_order == 3) {

		} else {
			getListView().setSelection(x);
		}
	}

	/**
	 * 删除所选套餐的附属商品
	 * **/
	void packageRemove() {
		// Does nothing when the selected index is past the end of the list.
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			HaveChooseItem haveChooseItem = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose);
			List<HaveChooseItem> thePackageItems = new ArrayList<HaveChooseItem>();
			if (haveChooseItem.packageCode != null) {
				// 套餐主品
				int flag = 0;
				// Scans forward from the selected row for goods with a nonzero id whose
				// packageCode matches the selected one; a packageCode of "0" is never matched.
				for (int i = nowSelectedHaveChoose; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size(); i++) {
					if((MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).isPackage==1 && MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).getGoods().getId() == 0)){
						if(flag==1){
							continue;
						}else{
							flag++;
						}
					}
					if (MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).getGoods().getId() != 0) {
						if (!MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).packageCode.equals("0")) {
							if (MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(i).packageCode
									.equals(haveChooseItem.packageCode)) {
								thePackageItems
										.add(MyResManager.getInstance().theCashingMessage.haveChooseItems
												.get(i));
							}
						}
					}

				}
				// 套餐附屬品
				for (int k = 0; k < thePackageItems.size(); k++) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.remove(thePackageItems.get(k));
					// Also drops rows with goods id -1 whose goods code equals the removed item's
					// id as text; m-- re-checks the index that the removal shifted into.
					for (int m = 0; m < MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size(); m++) {
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(m).getGoods().getId() == -1
								&& (thePackageItems.get(k).getGoods().getId() + "")
										.equals(MyResManager.getInstance().theCashingMessage.haveChooseItems
												.get(m).getGoods()
												.getGoods_code())) {
							MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(m);
							m--;
						}
					}
				}
			}
		}
	}

	void goodsCountSub() {
		// Any open popup is closed first, even when the index check below fails.
		if (singleWindow != null)
			singleWindow.dismiss();
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			// Captured before packageRemove, which can delete earlier rows and shift indices; the
			// item is then removed by identity rather than by the stale index.
			HaveChooseItem haveChooseItem = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose);
			// 判断是否是套餐主品
			packageRemove();
			MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(haveChooseItem);
			// 买赠删除
			if (haveChooseItem.muchBuyPosition > -1) {
				// Errors from removing the linked buy-and-give row are printed and otherwise
				// ignored.
				try {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.remove(haveChooseItem.muchBuyPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// 买赠取消
			buyAndGive(haveChooseItem.Goods.getId());
			try {
				// After a removal the first row becomes the selected one.
				reLoadList(0);
			} catch (Exception e) {
				CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("rll:02");
				e.printStackTrace();
			}
			if (MyResManager.getInstance().theCashingMessage.outSaleFlag == 1) {
				// A null dodList returns here, so setNowRealPrice below is not run in that case.
				if (MyResManager.getInstance().theCashingMessage.dodList == null) {
					return;
				}
				if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.dodList
						.size()) {
					// dodList is removed at the same index as the selected item, so the two lists
					// are assumed to stay aligned.
					MyResManager.getInstance().theCashingMessage.dodList
							.remove(nowSelectedHaveChoose);
					Log.i("suborder", MyResManager.getInstance().theCashingMessage.dodList.size()
							+ "");
				}
			}
			try {
                setNowRealPrice();
            } catch (Exception e) {
				CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("code:03");
                e.printStackTrace();
            }
		}
	}

	void mainDiscount() {		
		// Order discount and order-level youhui cannot be combined; the youhui must be cancelled
		// first.
		if(MyResManager.getInstance().theCashingMessage.mainYouhui>0){
			Toast.makeText(getActivity(), "您已录入整单优惠,请取消后再进行整单折扣", Toast.LENGTH_LONG).show();
		}else {
			// The callback is set before showing so the dialog's result comes back to this
			// fragment.
			cashierMainDiscountDialog.setCallback(this);
			cashierMainDiscountDialog.show(getFragmentManager(),
					"CashierMainDiscountDialog");
			cashierMainDiscountDialog.setShowState(true);
		}
	
	}

    // Adds up fullAndGivePrice over every chosen item and moves that sum from realPrice into
    // discountPrice. For example, items with 3.0 and 2.0 and a realPrice of 50 give 5.0, realPrice
    // 45 and discountPrice +5. Calling this twice deducts the sum twice.
    float applyTotalFullAndSub() {
        float fullAndSub = 0;
        float nowSubFull = 0;

        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            nowSubFull = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
            fullAndSub = fullAndSub + nowSubFull;
        }
        MyResManager.getInstance().theCashingMessage.realPrice = MyResManager.getInstance().theCashingMessage.realPrice - fullAndSub;
        MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice + fullAndSub;
        return fullAndSub;
    }

    // Reverses applyTotalFullAndSub by moving the summed fullAndGivePrice back from discountPrice
    // into realPrice. It restores the exact amounts only if no item's fullAndGivePrice changed
    // between the two calls.
    float cancelTotalFullAndSub() {
        float fullAndSub = 0;
        float nowSubFull = 0;

        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            nowSubFull = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
            fullAndSub = fullAndSub + nowSubFull;
        }
        MyResManager.getInstance().theCashingMessage.realPrice = MyResManager.getInstance().theCashingMessage.realPrice + fullAndSub;
        MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice - fullAndSub;
        return fullAndSub;
    }

    void resetCashingMessage(int type) throws Exception {
        for (int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).putupCode.equals(MyResManager.getInstance().theCashingMessage.putupCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                // The current message is replaced as soon as a put-up entry matches, so the
                // billType test below reads the fresh message, not the removed one. Only the first
                // entry with the same putupCode is removed, and the break stops the loop right
                // after remove.
                MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type);
                break;
            }
        }

        if (MyResManager.getInstance().theCashingMessage.billType == 1) {
            // billType is cleared on the old message before a new one replaces it. retreatMode is
            // reset in both branches.
            MyResManager.getInstance().theCashingMessage.billType = 0;
            OrderMainFragment orderMainFragment = new OrderMainFragment();
            // With type 2, the order is left unfinished, but the bill is still cleared and the
            // screen still switches to the order fragment.
            if (type != 2) {
                orderMainFragment.cashFinish(MyResManager.getInstance().theCashingMessage.orderId);
            }

            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type);
            getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, orderMainFragment).commit();
            MyResManager.getInstance().retreatMode = 0;
        } else {
            if (MyResManager.getInstance().checkWay == 0) {
                MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type);

            } else {
                // When checkWay is not 0, the member (ms and mg) is kept only if both are set and
                // at least one chosen item has goodsStatus 1. In every other case the member is
                // dropped, and the items and luodan_sale_code are kept.
                if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.ms != null) {

                    boolean isHave = false;
                    for (int k = 0; k < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); k++) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).goodsStatus == 1) {
                            isHave = true;
                            break;
                        }
                    }
                    if (isHave) {
                        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
                        Membership ms = MyResManager.getInstance().theCashingMessage.ms;
                        // The new message's constructor receives the old message's
                        // haveChooseItems, because the argument is read before theCashingMessage
                        // is reassigned. The chosen items therefore carry over into the new bill
                        // when checkWay is not 0.
                        MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type, MyResManager.getInstance().theCashingMessage.haveChooseItems);
                        MyResManager.getInstance().theCashingMessage.ms = ms;
                        MyResManager.getInstance().theCashingMessage.mg = mg;
                        MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
                    }else{
                        MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type, MyResManager.getInstance().theCashingMessage.haveChooseItems);
                        MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
                    }
                }else{
                    MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),type, MyResManager.getInstance().theCashingMessage.haveChooseItems);
                    MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
                }

            }
            MyResManager.getInstance().retreatMode = 0;

            // Each refresh step is wrapped on its own, so a failing price recalculation still lets
            // the list reload. Each failure is written to the crash file and shown with its own
            // code.
            try {
                setNowRealPrice();
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:04");
                e.printStackTrace();
            }

            try {
                reLoadList(0);
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:02");
                e.printStackTrace();
            }
            // Only type 3 clears the member display. Other types leave it as it was.
            if (type==3){
                resetMemberInfo();
            }

            // Button labels are restored only in checkWay 0.
            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
                btn_putoff.setText("取单");
            }
        }

        // The menu image is reset on both paths.
        MyResManager.getInstance().titleFragment.setMenuImage(0);
    }

    void resetCashingMessage() {

        for (int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            // Unlike the overload with a type, this one matches put-up entries by billCode and
            // does not replace the message inside the loop. So the billType test below reads the
            // message being cleared.
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).billCode.equals(MyResManager.getInstance().theCashingMessage.billCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }

        if (MyResManager.getInstance().theCashingMessage.billType == 1) {
            MyResManager.getInstance().theCashingMessage.billType = 0;
            OrderMainFragment orderMainFragment = new OrderMainFragment();
            // This overload always calls cashFinish in order mode. The new message is built with
            // type 1 here and type 0 in the other branch.
            orderMainFragment.cashFinish(MyResManager.getInstance().theCashingMessage.orderId);


            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),1);
            getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain, orderMainFragment).commit();
            MyResManager.getInstance().retreatMode = 0;
        } else {


            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),0);
            MyResManager.getInstance().retreatMode = 0;

            try {
                reLoadList(0);
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:04");
                e.printStackTrace();
            }
            resetMemberInfo();

            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
                btn_putoff.setText("取单");
            }
        }


        try {
            // The message has already been replaced at this point, so the logged billCode belongs
            // to the new, empty bill.
            LogHandler.getInstance().saveLogInfo2File("清空了当前账单数据，当前流水号为:" + MyResManager.getInstance().theCashingMessage.billCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeGoodsGridViewPage() {
        showGoodsList.clear();
        // With no dish menu, or with a menu that has no enabled entries, every goods item in
        // gDList is shown at its own price.
        if (MyResManager.getInstance().dishMenu == null || cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size() == 0) {
            //使用原始数据
            for (int i = 0; i < gDList.size(); i++) {
                if (i < gDList.size()) {
                    showGoodsList.add(gDList.get(i));
                }
            }

        } else {

            List<MenuGoods> menuGoodsList = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());

            // Goods are matched to menu entries by goods code first, then by bar code, and the
            // first matching menu entry wins. Goods with no match are hidden.
            for(int i = 0; i < gDList.size(); i++) {
                for (int j = 0; j < menuGoodsList.size(); j++) {
                    if(menuGoodsList.get(j).getGoodsCode().equals(gDList.get(i).getGoods_code())) {
                        // Menu prices are written into the gDList objects themselves, so they
                        // remain after the menu is switched off. isEnableMenu is only ever set to
                        // true here, never back to false.
                        gDList.get(i).setSale_price(menuGoodsList.get(j).getSalePrice());
                        gDList.get(i).setMem_price(menuGoodsList.get(j).getVipPrice());
                        gDList.get(i).setMem_price2(menuGoodsList.get(j).getVipPrice2());
                        showGoodsList.add(gDList.get(i));
                        MyResManager.getInstance().isEnableMenu = true;
                        break;
                    } else if (menuGoodsList.get(j).getGoodsCode().equals(gDList.get(i).getBar_code())){
                            gDList.get(i).setSale_price(menuGoodsList.get(j).getSalePrice());
                            gDList.get(i).setMem_price(menuGoodsList.get(j).getVipPrice());
                            gDList.get(i).setMem_price2(menuGoodsList.get(j).getVipPrice2());
                            showGoodsList.add(gDList.get(i));
                            MyResManager.getInstance().isEnableMenu = true;
                            break;
                    }
                }

            }

        }
        // A new adapter is built on every call because showGoodsList was refilled.
        goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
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
        try {
            // The host activity must implement OnFragmentInteractionListener, or attaching fails
            // with ClassCastException.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("Log", "1");
        // The list is reloaded and the price recalculated only when the bill already has items.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            try {
                reLoadList(0);
            }catch (Exception e){
                // If the reload fails, the whole bill is cleared before the error is recorded. The
                // price recalculation below then runs on the cleared bill.
                resetCashingMessage();
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:05");
                e.printStackTrace();
            }

            try {
                setNowRealPrice();
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:06");
                e.printStackTrace();
            }
        }
        // The member button appears with the member's name only when the bill already has a
        // member. It is not hidden here otherwise.
        if (MyResManager.getInstance().theCashingMessage.ms != null) {
            btn_member.setVisibility(View.VISIBLE);
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
        }

        MyResManager.getInstance().titleFragment.setMenuImage(0);

        Log.i("Log", "5");
    }

    void initProperty() {

        showBigKindList = new ArrayList<CashierShowKind>();
        showSmallKindList = new ArrayList<CashierShowKind>();
        showGoodsList = new ArrayList<Goods>();


        cashierFunc = new CashierFunc(getActivity());

        haveChooseList = new ArrayList<Goods>();

        try {
            // Any failure of device SDK setup, including Errors, is only printed, so the fragment
            // still starts without it.
            SDK.init(getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void cash() throws Exception {

        // When outSaleFlag is 0, the sale is cashed at once. Failures from mainCash are recorded
        // and shown rather than thrown to the caller.
        if (MyResManager.getInstance().theCashingMessage.outSaleFlag == 0) {
            try {
                mainCash();
            }catch (Exception e){
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:mc03");
                e.printStackTrace();
            }
        } else {
            if (MyResManager.getInstance().theCashingMessage.outSaleInfo == null) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "您尚未录入外卖顾客的信息, 请问该单是顾客自提不需外送的吗？", "是的, 直接结账", "不是, 去录入信息");
                // The prompt cannot be dismissed, so the cashier must choose either to cash
                // without customer info or to enter it.
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击是 直接结算
                        try {
                            mainCash();
                        }catch (Exception e){
                            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                            showError("code:mc02");
                            e.printStackTrace();
                        }
                        builder.onStop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击否 去录入信息
                        builder.onStop();
                        CashierOutSaleUserPhoneInputDialog dialog = CashierOutSaleUserPhoneInputDialog.newInstance(0,
                                R.layout.dialog_cashier_outsale_userphone_input, 0);
                        // This fragment receives the phone input result, which continues the
                        // take-away flow.
                        dialog.setCallback(CashContentHJFragment.this);
                        dialog.show(getFragmentManager(), "");
                    }
                });
                builder.show(getFragmentManager(), "");
            } else {
                // Once take-away customer info exists, the take-away submit path runs instead of
                // mainCash.
                outSaleSubmit();
            }
        }

    }

    // Looks up and wires the cashier buttons. The sale-mode buttons are set up only in appMode 0,
    // and the out-sale start is decided there from the arguments.
    void initLayout() {
        Log.e("in", "in");
        if (MyResManager.getInstance().appMode == 0) {
            outSaleButton = (Button) myView.findViewById(R.id.btn_outsale);
            outSaleButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // saleMode and theCashingMessage.outSaleFlag are changed together on every
                    // path, so the two values stay in step. The paths are this tap, the dine-in
                    // tap, the out-sale start below and the clear button.
                    MyResManager.getInstance().saleMode = 1;
                    outSaleButton.setSelected(true);
                    outSaleButton.setBackgroundResource(R.drawable.buttondown);
                    outSaleButton.setTextColor(Color.argb(255, 255, 255, 255));
                    inSaleButton.setTextColor(Color.argb(255, 235, 128, 4));
                    inSaleButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    MyResManager.getInstance().theCashingMessage.outSaleFlag = 1;
                    btn_maincashier.setText("提交外卖单");
                    // The adapter is rebuilt after outSaleFlag is set, so the grid is rebound from
                    // showGoodsList once the flag holds its new value.
                    goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
                    contentItemGridView.setAdapter(goodsAdapter);
                    //弹出外卖用户的输入联系人之类的信息
                    CashierOutSaleUserPhoneInputDialog cashierOutSaleUserPhoneInputDialog = CashierOutSaleUserPhoneInputDialog.newInstance(0, R.layout.dialog_cashier_outsale_userphone_input, 0);
                    cashierOutSaleUserPhoneInputDialog.setCallback(CashContentHJFragment.this);
                    cashierOutSaleUserPhoneInputDialog.show(getFragmentManager(), "");
                }
            });
            //默认为非外卖
            inSaleButton = (Button) myView.findViewById(R.id.btn_nooutsale);
            // When checkWay_outSale is 1 the dine-in button is hidden and only the out-sale button
            // remains.
            if(MyResManager.getInstance().checkWay_outSale==1)
            {
                inSaleButton.setVisibility(View.GONE);
                outSaleButton.setText("外卖");
            }
            else
            {
                if (MyResManager.getInstance().appMode == 1) {
                    inSaleButton.setText("店售");
                } else {
                    inSaleButton.setText("堂食");
                }
            }
            inSaleButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // appMode is read again at tap time. Outside mode 0 this button opens the
                    // barcode input instead of switching the sale mode.
                    if (MyResManager.getInstance().appMode == 0) {
                        try {
                            // A failed reset is written to the crash file and shown as "rcm:01",
                            // but the switch to dine-in still goes ahead.
                            resetCashingMessage(3);
                        } catch (Exception e) {
                            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                            showError("rcm:01");
                            e.printStackTrace();
                        }
                        MyResManager.getInstance().saleMode = 0;
                        inSaleButton.setBackgroundResource(R.drawable.buttondown);
                        inSaleButton.setTextColor(Color.argb(255, 255, 255, 255));
                        outSaleButton.setTextColor(Color.argb(255, 235, 128, 4));
                        outSaleButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        if (MyResManager.getInstance().checkWay == 0) {
                            btn_maincashier.setText("结算");
                        }
                        MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
                        goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
                        contentItemGridView.setAdapter(goodsAdapter);
                    }else{
                        //弹出商品条码扫描输入窗口
                        cashierBarCodeInputDialog.setCallback(CashContentHJFragment.this);
                        // This reuses the shared barcode dialog with the same tag as the barcode
                        // button, so both taps show one dialog instance.
                        cashierBarCodeInputDialog.show(getFragmentManager(), CashierChangePriceDialog.class.getSimpleName());
                        cashierBarCodeInputDialog.setShowState(true);
                    }
                }
            });

            // With no arguments the exception is swallowed and is_houjie_out_sale keeps its field
            // value, which is 0 unless set earlier. A missing key also reads as 0.
            try {
                is_houjie_out_sale = getArguments().getInt("is_houjie_out_sale");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is_houjie_out_sale == 1) {
                MyResManager.getInstance().saleMode = 1;
                // btn_maincashier is looked up here because its regular assignment further down in
                // initLayout has not run yet; without it the setText below would hit a null field.
                btn_maincashier = (Button) myView.findViewById(R.id.btn_maincashier);
                outSaleButton.setSelected(true);
                outSaleButton.setBackgroundResource(R.drawable.buttondown);
                outSaleButton.setTextColor(Color.argb(255, 255, 255, 255));
                inSaleButton.setTextColor(Color.argb(255, 235, 128, 4));
                inSaleButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                MyResManager.getInstance().theCashingMessage.outSaleFlag = 1;

                btn_maincashier.setText("提交外卖单");
                //弹出外卖用户的输入联系人之类的信息
                CashierOutSaleUserPhoneInputDialog cashierOutSaleUserPhoneInputDialog = CashierOutSaleUserPhoneInputDialog.newInstance(0, R.layout.dialog_cashier_outsale_userphone_input, 0);
                cashierOutSaleUserPhoneInputDialog.setIsHoujieOutSale(1);
                cashierOutSaleUserPhoneInputDialog.setCallback(CashContentHJFragment.this);
                // On this path the phone dialog cannot be dismissed by back or an outside touch,
                // so the contact details must be answered first.
                cashierOutSaleUserPhoneInputDialog.setCancelable(false);
                cashierOutSaleUserPhoneInputDialog.show(getFragmentManager(), "");
            }
        }
        // is_houjie_out_sale is only read from the arguments in appMode 0, so in other modes it
        // stays at its field value here.
        if (MyResManager.getInstance().checkWay == 1 && is_houjie_out_sale == 0) {
            TextView text_table_number = (TextView) myView.findViewById(R.id.txt_table);
            text_table_number.setText("台号：" + table_code);
        }

        moreButton = (Button) myView.findViewById(R.id.morebutton);
        moreButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreButtonTViewShow();
            }
        });

        barCodeButton = (Button) myView.findViewById(R.id.btn_barcodeinput);
        barCodeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出商品条码扫描输入窗口
                cashierBarCodeInputDialog.setCallback(CashContentHJFragment.this);
                cashierBarCodeInputDialog.show(getFragmentManager(), CashierChangePriceDialog.class.getSimpleName());
                cashierBarCodeInputDialog.setShowState(true);
            }
        });

        // 放单领单功能
        btn_putoff = (Button) myView.findViewById(R.id.btn_putoff);
        btn_putoff.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a check way other than 0, the retreat dialog opens only when at least one
                // chosen item has goodsStatus 1. An empty list, or no such item, gives the hint
                // toast instead.
                if (MyResManager.getInstance().checkWay != 0) {
                    List<HaveChooseItem> chooseItemList = MyResManager.getInstance().theCashingMessage.haveChooseItems;
                    boolean isOK = false;
                    for (int i = 0; i < chooseItemList.size(); i++) {
                        if (chooseItemList.get(i).goodsStatus == 1) {
                            isOK = true;
                            break;
                        }
                    }
                    if (isOK) {
                        RetreatFoodDialog retreatFoodDialog = RetreatFoodDialog.newInstance();
                        retreatFoodDialog.setSaleCode(luodan_sale_code);
                        retreatFoodDialog.setCallback(CashContentHJFragment.this);
                        retreatFoodDialog.show(getFragmentManager(), "RetreatFoodDialog");
                    } else {
                        Toast.makeText(getActivity(), "当前无落单商品，可直接删除", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    putAndTakeCashing((Button) view);
                }
            }
        });
        btn_clear = (Button) myView.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyResManager.getInstance().model.contains("M102L")
                        || MyResManager.getInstance().model.contains("M102")
                        || MyResManager.getInstance().model.contains("G200")) {
                    try {
                        LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                        ledCustomerDisplay.clear();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                try {
                    resetCashingMessage(0);
                } catch (Exception e) {
                    CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                    showError("rcm:02");
                    e.printStackTrace();
                }
                if (MyResManager.getInstance().appMode == 0) {
                    ViewGroup.LayoutParams layoutParams = inSaleButton.getLayoutParams();
                    // LayoutParams width is in pixels, so this is 49 px whatever the screen
                    // density.
                    layoutParams.width = 49;
                    inSaleButton.setLayoutParams(layoutParams);
                    if (MyResManager.getInstance().checkWay == 0) {
                        if (MyResManager.getInstance().appMode == 1) {
                            inSaleButton.setText("店售");
                        } else {
                            inSaleButton.setText("堂食");
                        }
                        inSaleButton.setBackgroundResource(R.drawable.orangebtn_insale_s);
                        outSaleButton.setBackgroundResource(R.drawable.waitebtn_outsale_n);
                    }
                }
                MyResManager.getInstance().saleMode = 0;
                if (MyResManager.getInstance().checkWay == 0) {
                    btn_maincashier.setText("结算");
                }
                MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;

                // The goods grid and the member selection are reset only when is_first_order is 1.
                // updateIsOpenTable(1) below runs on every clear.
                if (is_first_order == 1) {
                    goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
                    contentItemGridView.setAdapter(goodsAdapter);
                    //当前选择会员恢复默认
                    resetMemberInfo();
                }
                cashierFunc.updateIsOpenTable(1);
            }
        });

        btn_maincashier = (Button) myView.findViewById(R.id.btn_maincashier);
        btn_maincashier.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("luodan", "*********************************btn_maincashier");
                // Taps are ignored while the cash view is on screen, so repeated taps do not open
                // a second settlement.
                if (mainCashview != null && mainCashview.isShown()) {
                    return;
                }
                // 点击结算按钮
                // 未添加商品时只给出提示
                if (MyResManager.getInstance().checkWay == 0 &&
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                    if (MyResManager.getInstance().appMode == 0) {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您尚未添加菜品, 请添加菜品后再试");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2750);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                } else if (new CashierFunc(getActivity()).getUserBehaveIsVaild("107") == false) {
                    GiveAuthDialog giveAuthDialog = new GiveAuthDialog();
                    giveAuthDialog.setCallback(CashContentHJFragment.this);
                    giveAuthDialog.setOperationCode("107");
                    giveAuthDialog.show(getFragmentManager(), "");
                } else if (MyResManager.getInstance().checkWay == 0)//正常的结算
                {
                    try {
                        cash();
                    }catch (Exception ex)
                    {

                    }
                } else//餐饮的结算
                {
                    // Submission runs before any fragment is removed. Its result is checked only
                    // in the table branch below.
                    int replayResult=rePlayCash(0);// 提交厨房(调用领单算法)
                    // With checkWay_outSale 1 only this fragment is closed. Otherwise the fragment
                    // under it is closed as well.
                    if(MyResManager.getInstance().checkWay_outSale==1)
                    {
                        MyResManager.getInstance().titleFragment.removeFragment();
                        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                        ft.remove(CashContentHJFragment.this).commit();
                    }else {
                        // 同时移除上一层界面和当前界面
                        List<Fragment> fragmentList = MyResManager.getInstance().titleFragment.getNowUpperFragment();
                        // This is the fragment just below this one in the title stack. The list
                        // must hold at least two entries, and m is taken before removeFragment is
                        // called.
                        Fragment m = fragmentList.get(fragmentList.size() - 2);
                        MyResManager.getInstance().titleFragment.removeFragment();
                        FragmentTransaction ft = m.getActivity().getFragmentManager().beginTransaction();
                        ft.remove(m).commit();
                        MyResManager.getInstance().titleFragment.removeFragment();
                        ft = getActivity().getFragmentManager().beginTransaction();
                        ft.remove(CashContentHJFragment.this).commit();
                        // getActivity() still returns the activity here because commit() only
                        // schedules the removal. The branch-table broadcast is sent only when
                        // rePlayCash returned 1.
                        if(replayResult==1) {
                            getActivity().sendBroadcast(branchTableStartIntent);
                        }
                    }
                    // This is only a hint to the runtime; a collection may not happen.
                    System.gc();
                }


            }
        });


        // 用来显示应付总额的控件
        totalText = (TextView) myView.findViewById(R.id.cashierMessage);
        // 用来点击变更已选择的商品信息
        haveChooseListView = (ListView) myView.findViewById(android.R.id.list);

        //会员按钮
        btn_member = (Button) myView.findViewById(R.id.btn_member);
        btn_member.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMemberCodeDialog();
            }
        });


    }

    //显示会员输入界面
    void showMemberCodeDialog() {
        cashierMemberCodeInputDialog = new CashierMemberCodeInputDialog();
        cashierMemberCodeInputDialog = CashierMemberCodeInputDialog
                .newInstance(R.string.app_name, R.layout.dialog_cashier_membercodeinput, 1);
        //setCallback方法非常重要，把操作回传到用户交互界面类中
        cashierMemberCodeInputDialog.setCallback(this);
        // setShowState is called after show, on the instance just given this fragment as its
        // callback.
        cashierMemberCodeInputDialog.show(getFragmentManager(), CashierChangePriceDialog.class.getSimpleName());
        cashierMemberCodeInputDialog.setShowState(true);
    }

    public void PushCashierBoard() {
        Log.i("pushUserBoard", "pushUserBoard");
        // The view is made fully opaque first, then faded in from 0.1 to 1.0 over 200 ms.
        // fillAfter keeps the last frame.
        cashierDetailView.setAlpha(1.0f);
        TranslateAnimation animation = new TranslateAnimation(0, 100, 200, 200);
        animation.setDuration(200);
        //android.R.anim.cycle_interpolator，对应循环播放的快慢变化
        animation.setInterpolator(getActivity(), android.R.anim.cycle_interpolator);
        animation.setFillAfter(true);//停在最后一帧处
        cashierDetailView.startAnimation(animation);
        AlphaAnimation alp = new AlphaAnimation(0.1f, 1.0f);
        alp.setDuration(200);
        alp.setFillAfter(true);
        cashierDetailView.startAnimation(alp);
    }

    /**
     * 初始化九宫格布局
     *
     * @param pagedDragDropGrid 显示九宫格的控件
     */
    void setupGridView(PagedDragDropGrid pagedDragDropGrid) {
        // Fills the paged grid with 20 identical "功能" placeholder entries.
        ArrayList<String> tmpItems = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            String s = "功能";
            tmpItems.add(s);
        }
        MyPagedDragDropGridAdapter adapter = new MyPagedDragDropGridAdapter(getActivity(), pagedDragDropGrid, tmpItems);
        pagedDragDropGrid.setAdapter(adapter);

        // 翻页事件，目前不做处理
        pagedDragDropGrid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {
            }
        });
    }

    /**
     * 填充九宫格
     *
     * @param gridView，
     */
    void setupGridView(GridView gridView) {
        new ArrayList<>();

        if (gridView == bigKindGridView) {
            //大分类九宫格
            initBigKindGridView();
        } else if (gridView == smallKindGridView) {
            //小分类九宫格
            initSmallKindGridView();

        }
    }

    void updateMemberCash(final SalesAndPayment salesAndPayment) {
        // A cloudStaus of 1 means the service is reachable. Otherwise only a toast is shown and
        // nothing is uploaded, but the result handler below is still assigned.
        if (MyResManager.getInstance().cloudStaus == 1) {
            //和服务在线，上传会员储值数据
            List<SalesAndPayment> salesPayment = new ArrayList<>();
            salesPayment.add(salesAndPayment);
            memberJsonData = JsonUtil.UploadMemberSaleDateToJson(salesPayment, pointsFactor, vipId);
            pd = ProgressDialog.show(getActivity(), "提示", "正在付款,请稍等……");
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Config and login run on this background thread, right before the upload,
                        // because Android does not allow network calls on the main thread.
                        PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                        PosApi.login(new CashierFunc(CashContentHJFragment.this.getActivity()).getPosCode(), new CashierFunc(CashContentHJFragment.this.getActivity()).getPassword(),
                                new CashierFunc(CashContentHJFragment.this.getActivity()).getTenant(), new CashierFunc(CashContentHJFragment.this.getActivity()).getBranch());

                        // The second argument is the bill code plus a random number from 0 to
                        // 9999. For example, Math.random() of 0.4821 gives 4821, which is appended
                        // to billCode.
                        String result = PosApi.uploadVipGlide(memberJsonData, MyResManager.getInstance().theCashingMessage.billCode + (int) (Math.random() * 10000));
                        Log.e("memberJsonData", "" + memberJsonData);
                        Log.e("result", "" + result);
                        try {
                            LogHandler.getInstance().saveLogInfo2File("会员储值或积分消费结果上传的返回结果:" + result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject json_data;
                        try {
                            json_data = new JSONObject(result);
                            // vipId is copied into the response because the field is cleared to ""
                            // right after posting. The handler reads it back from this JSON to
                            // query the member.
                            json_data.put("vipId", new String(vipId));
                            // what = 1 means a JSON response was parsed, whatever its result field
                            // says. If the response is not valid JSON, no message is posted and
                            // only vipId is cleared.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = json_data;
                            memberCashHandler.sendMessage(msg);
                            // Writes the card log entry with the amount prefixed by "-". For
                            // example, 25.0 is logged as "-25.0".
                            LogManager.saveCardInfo2File(vipId, "-" + salesAndPayment.getAmount(), getActivity());
                            vipId = "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            vipId = "";
                        }

                    } catch (Exception e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // what = 0 covers any failure in config, login or upload. The handler then
                        // rolls back the member payment line.
                        Message msg = new Message();
                        msg.what = 0;
                        memberCashHandler.sendMessage(msg);
                        e.printStackTrace();
                        vipId = "";
                    }

                }
            };
            thread.start();
        } else {
            Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }
        // 处理会员支付上传的返回结果
        memberCashHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    final JSONObject json = (JSONObject) msg.obj;
                    try {
                        // Only a result of "SUCCESS" finishes the sale. Any other value shows a
                        // failure toast and leaves the cashing state untouched.
                        if (json.getString("result").equals("SUCCESS")) {
                            try {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String oldResult = PosApi.qryVipById(json.getString("vipId"));
                                            // Every occurrence of the text "null" becomes "0", so
                                            // getDouble("vipStore") gets a number instead of
                                            // throwing. Text fields that contain "null" are
                                            // rewritten too.
                                            String result = oldResult.replace("null", "0");
                                            JSONObject json_data = new JSONObject(result);
                                            if (json_data != null && json_data.getString("result").equals("SUCCESS")) {
                                                JSONObject data = json_data.getJSONObject("data");
                                                MyResManager.getInstance().member_balance = (float) data.getDouble("vipStore");
                                                JSONArray jsonArray = new JSONArray(memberJsonData);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject json1 = (JSONObject) jsonArray.get(i);
                                                    // Only HYQB (stored value) lines are deducted from
                                                    // the local member record. JF (points) lines are
                                                    // skipped here.
                                                    if (json1.getString("paymentCode").contains("HYQB")) {
                                                        // The amount is negated, so a payment of 30 adds -30
                                                        // to the member's local balance.
                                                        new CashierFunc(getActivity()).addMoneyToMember(
                                                                json1.getString("vipId"),
                                                                -Float.parseFloat(json1.getString("amount")), 0.0f,
                                                                data.getString("vipName"), MyResManager.getInstance().theCashingMessage.billCode, 0);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            try {
                                                LogHandler.getInstance().saveLogInfo2File("qryVipById执行失败3" + e.getMessage());
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // Runs right away on the main thread and does not wait for the
                                // member query thread above. That thread reads memberJsonData and
                                // billCode, which trueCashFinish does not change in the code
                                // shown.
                                trueCashFinish();
                            } catch (Exception e) {
                                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                showError("tcf:01");
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "支付失败，请重新支付或使用其他支付方式支付。", Toast.LENGTH_LONG).show();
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
                } else if (msg.what == 0) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getActivity(), "支付失败，请重新支付。", Toast.LENGTH_LONG).show();
                    // Undoes the first HYQB or JF payment line only: its amount is subtracted from
                    // haveReceiveAmount and put back into the amount-received field. The loop
                    // breaks after remove(i) because removing shifts the later indices.
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                        if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("HYQB") ||
                                MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("JF")) {
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount -= MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            shishouyine.setText("" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                            MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                            reloadHavePaymentList();
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * 收到全部付款后保存销售记录，并重置收银状态
     */
    void trueCashFinish() throws Exception {
        // checkWay 0 saves a normal sale. Any other value saves a pay-later (后结) sale and then
        // deletes the local order rows and the table display kept under luodan_sale_code.
        if (MyResManager.getInstance().checkWay == 0) {
            addASales(0);

        } else {

            try {
                // Failures here are only printed, so the local order rows below are deleted even
                // if saving the pay-later sale threw.
                addHouJieASales(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cashierFunc.deleteTSaleslDataBySaleCode(luodan_sale_code);
            cashierFunc.deleteTsaleDetialBySaleCode(luodan_sale_code);
            cashierFunc.delTableShowBySaleCode(1, luodan_sale_code);

        }
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        realInputStr = new StringBuffer();
        // 桌号处理
        MyResManager.getInstance().lastTableCode = MyResManager.getInstance().theCashingMessage.tableCode;
        resetCashingMessage();
        try {
            if (MyResManager.getInstance().appMode == 0) {
                SuperCardToast superActivityToast = new SuperCardToast(this.getActivity(), SuperToast.Type.STANDARD);
                superActivityToast.setText("结账完成");
                superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                superActivityToast.setDuration(2000);
                superActivityToast.setBackground(SuperToast.Background.BLACK);
                superActivityToast.setTextSize(16);
                superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                superActivityToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (MyResManager.getInstance().appMode == 0) {
            ViewGroup.LayoutParams LP = this.inSaleButton.getLayoutParams();
            // LayoutParams width is in pixels, so 49 is not scaled by screen density.
            LP.width = 49;
            this.inSaleButton.setLayoutParams(LP);
            if (MyResManager.getInstance().appMode == 1) {
                this.inSaleButton.setText("店售");
            } else {
                this.inSaleButton.setText("堂食");
            }
        }
        cashierFunc.updateIsOpenTable(1);
        // PL-I107 机型发送副屏切换广播
        if (MyResManager.getInstance().model.equals("PL-I107")) {
            Intent intent = new Intent();
            intent.putExtra("code", 1);
            intent.setAction("Switch.Dual.Receiver");
            getActivity().sendBroadcast(intent);
        }


        //判断结账方式
        if (MyResManager.getInstance().checkWay == 1) {
            if (menuWindow != null) {
                menuWindow.dismiss();
            }
            // Pay-later takeout only closes this fragment. Dine-in also closes the fragment
            // beneath it and tells the table screen that the table is billed.
            if (MyResManager.getInstance().checkWay_outSale == 1) {
                Log.e("checkWay_outSale == 1", "后结外卖");
                MyResManager.getInstance().checkWay_outSale = 0;
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentTransaction transaction = this.getActivity().getFragmentManager().beginTransaction();
                transaction.remove(this).commit();
            } else {
                Log.e("checkWay_outSale == 0", "堂食");
                List<Fragment> fragmentList = MyResManager.getInstance().titleFragment.getNowUpperFragment();
                // Takes the fragment just below this one on the title fragment's stack, so the
                // list must hold at least two entries. removeFragment() is called once for each
                // fragment removed.
                Fragment fragment = fragmentList.get(fragmentList.size() - 2);
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentTransaction transaction1 = fragment.getActivity().getFragmentManager().beginTransaction();
                transaction1.remove(fragment).commit();
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentTransaction transaction = this.getActivity().getFragmentManager().beginTransaction();
                transaction.remove(this).commit();
                // is_bill = 1 and the table code tell the receiver of branchTableStartIntent which
                // table has just been settled.
                branchTableStartIntent.putExtra("is_bill", 1);
                branchTableStartIntent.putExtra("table_receive_code", table_code);
                getActivity().sendBroadcast(branchTableStartIntent);
            }
            System.gc();

        }
    }

    /**
     * 结账完成：QBOSS 机型更新客显，有会员储值或积分支付时先上传，否则直接完成结账
     */
    void cashFinish() {
        if (MyResManager.getInstance().model.equals("86v_rgb_printer") ||
                "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
            String lin1 = "应收" + MyResManager.getInstance().theCashingMessage.realPrice;
            String lin2 = "欢迎再次光临";
            initQBossCustomer(lin1, lin2);
        }
        try {
            LogHandler.getInstance().saveLogInfo2File("结账完成");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        //为可积分的支付方式赋Vip_id
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg.getTo_save_points() == 1) {
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                Payment payment = new CashierFunc(getActivity()).getPaymentById(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPos_payment_id());
                // Only payment types flagged is_score = 1 get the member's server id and the score
                // flag. Lines whose payment id matches no Payment are left unchanged.
                if (payment != null && payment.getIs_score() == 1) {
                    MyResManager.getInstance().theCashingMessage.sapList.get(i).setVipId(MyResManager.getInstance().theCashingMessage.ms.getServer_id());
                    MyResManager.getInstance().theCashingMessage.sapList.get(i).setIs_score(1);
                }
            }
        }

        // Codes are matched with contains, so any payment code holding "HYQB" or "JF" counts as a
        // member payment.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("HYQB") ||
                    MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("JF")) {
                try {
                    LogHandler.getInstance().saveLogInfo2File("支付方式中有会员储值或会员积分");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Only the first member payment line is prepared and uploaded, and the method
                // returns without calling trueCashFinish. The handler in updateMemberCash finishes
                // the sale only on a SUCCESS response.
                final SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                sap.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
                sap.setMemo("0");
                if (MyResManager.getInstance().retreatMode == 1) {
                    // In retreat mode the uploaded amount is negative. For example, a 15.5 payment
                    // becomes -15.5 after the two-decimal conversion.
                    sap.setAmount(0-Float.parseFloat(ContextUtil.toTwoFloat(""+sap.getAmount())));
                } else {
                    sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(""+sap.getAmount())));
                }
                // Sale id 0 and memo "0" are fixed values for the upload record. Creation time
                // comes from the local clock and the update time is a timestamp.
                sap.setSale_id(0L);
                sap.setIs_deleted(0);
                sap.setCashier(MyResManager.getInstance().nowUser.getId());
                sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
                sap.setLast_update_at(NetTimeUtil.getTimeStamp());
                updateMemberCash(sap);
                Log.e("saleAndPayment",""+sap.getAmount());
                return;
            }
        }

        try {
            // Reached only when no member payment line exists. The sale is then saved and reset
            // without any network call.
            trueCashFinish();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("tcf:01");
            e.printStackTrace();
        }
    }

    /**
     * 完成结账退款
     */
    void cashFinishWithRefund() throws Exception {
        // Writes the cart twice through addASales, first as it stands and then in refund mode with
        // received amount 0. It then takes a fresh bill code and leaves normal mode with no
        // payments.
        addASales(0);
        MyResManager.getInstance().retreatMode = 1;
        HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 1);
        MyResManager.getInstance().theCashingMessage.billCode = haveChooseCashingMessage.billCode;
        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;

        // This second record of the same cart is written while retreatMode is 1 and under the bill
        // code taken just above, so retreatMode must be set before this call and cleared only
        // after it.
        addASales(0);
        // This fresh bill code is for the next sale and is taken after both records are written.
        HaveChooseCashingMessage newMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 1);
        MyResManager.getInstance().theCashingMessage.billCode = newMessage.billCode;
        MyResManager.getInstance().retreatMode = 0;
        MyResManager.getInstance().theCashingMessage.sapList.clear();
        menuWindow.dismiss();
        // Clears the running paid total and the typed input so the next bill starts empty.
        totalpay = 0;
        realInputStr = new StringBuffer();
    }

    /**
     * 免单
     */
    void freeBill() throws Exception {
        // The amount field and the unpaid label both show the full real price. The field is
        // disabled so the amount cannot be edited while confirming.
        shishouyine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() + ""));
        resstMoney.setText("未付:" + ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() + "") + "元");
        ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice();
        shishouyine.setEnabled(false);
        final UIAlertView builder = UIAlertView.newInstance();

        builder.setContent("提示", "请确认免单", "确定", "取消");
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setCancelable(false);
        // The first listener carries out the free bill. The second, for cancel, rebuilds the
        // payment grid.
        builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                    Payment mdpayment = null;
                                    // There is no break, so if several payments have code "MD" the
                                    // last one in the list is used.
                                    for (int i = 0; i < paymentList.size(); i++) {
                                        if (paymentList.get(i).getPayment_code().equals("MD")) {
                                            mdpayment = paymentList.get(i);
                                        }

                                    }
                                    // Without an MD payment, confirming only shows a toast, and
                                    // only when appMode is 0. The bill and sapList stay as they
                                    // were.
                                    if (mdpayment == null) {
                                        if (MyResManager.getInstance().appMode == 0) {
                                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                                            superActivityToast.setText("没有免单支付方式, 不能操作");
                                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                                            superActivityToast.setDuration(2000);
                                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                                            superActivityToast.setTextSize(16);
                                            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                                            superActivityToast.show();
                                        }
                                    } else {


                                        // The whole real price counts as received, and sapList is
                                        // replaced by a single MD entry for that same amount. No
                                        // earlier partial payment is kept.
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.realPrice;

                                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                                        SalesAndPayment salesAndPayment = new SalesAndPayment();
                                        salesAndPayment.setPayment_code("MD");
                                        salesAndPayment.setPos_payment_id(mdpayment.getId());
                                        salesAndPayment.setAmount(MyResManager.getInstance().theCashingMessage.realPrice);
                                        MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);

                                        // 未打折商品按所用价格累加
                                        float gongjiaCount = 0;
                                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                                            // Only items whose dicount is 0 add to the sum. With a
                                            // member, mem_price_used 1 takes getMem_price, 2 takes
                                            // getMem_price2, and any other value adds nothing.
                                            // Without a member the sale price is added.
                                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0) {
                                                if (MyResManager.getInstance().theCashingMessage.mg != null) {
                                                    if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                                        gongjiaCount = gongjiaCount + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                                                    } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                                                        gongjiaCount = gongjiaCount + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                                                    }

                                                } else {
                                                    gongjiaCount = gongjiaCount + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                                                }

                                            }
                                        }


                                        // freePrice is the real price plus one unit price per
                                        // undiscounted item, not multiplied by any quantity. For
                                        // example, realPrice 50 with no member and undiscounted
                                        // items priced 10 and 5 gives freePrice 65.
                                        MyResManager.getInstance().theCashingMessage.freePrice = MyResManager.getInstance().theCashingMessage.realPrice + gongjiaCount;
                                        MyResManager.getInstance().theCashingMessage.freeFlag = true;
                                        // A free bill takes nothing in cash and gives no change.
                                        MyResManager.getInstance().theCashingMessage.realGet = Float.parseFloat(0 + "");
                                        MyResManager.getInstance().theCashingMessage.to_change = Float.parseFloat(0 + "");
                                        // A failed addASales is logged and reported as "aas:01",
                                        // but the steps below still run. The window closes, the
                                        // message is reset, the "结账完成" toast shows and
                                        // updateIsOpenTable(1) is called.
                                        try {
                                            addASales(0);
                                        } catch (Exception e) {
                                            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                            showError("aas:01");
                                            e.printStackTrace();
                                        }
                                        menuWindow.dismiss();
                                        realInputStr = new StringBuffer();
                                        resetCashingMessage();
                                        if (MyResManager.getInstance().appMode == 0) {
                                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                                            superActivityToast.setText("结账完成");
                                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                                            superActivityToast.setDuration(2000);
                                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                                            superActivityToast.setTextSize(16);
                                            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                                            superActivityToast.show();

                                        }


                                        cashierFunc.updateIsOpenTable(1);
                                    }
                                }
                            }
                , new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        builder.onStop();
                        // On cancel, only the first payment with code "CKZF" is removed.
                        for (int i = 0; i < paymentList.size(); i++) {
                            if (paymentList.get(i).getPayment_code().equals("CKZF")) {
                                paymentList.remove(i);
                                break;
                            }
                        }
                        Payment otherPayment = new Payment();
                        // Exchange sort into ascending order_number. Entries swap only when
                        // strictly greater.
                        for (int i = 0; i < paymentList.size() - 1; i++) {
                            for (int j = i + 1; j < paymentList.size(); j++) {

                                if (paymentList.get(i).getOrder_number() > paymentList.get(j).getOrder_number()) {      //根据顺序重新排序paymentlist
                                    otherPayment = paymentList.get(i);
                                    paymentList.set(i, paymentList.get(j));
                                    paymentList.set(j, otherPayment);
                                }
                            }
                        }
                        // A new adapter is built so the grid shows the shortened, reordered list.
                        cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, 0);
                        paymentGridView.setAdapter(cashPaymentListAdapter);
                    }
                });

        builder.show(getFragmentManager(), "");

    }

    void showMorePaymentList() {

    }

    //支付界面
    void mainCash() throws Exception {
        if (MyResManager.getInstance().model.contains("W280P")) {
            // greenrobot EventBus throws when the same subscriber registers twice, so the check
            // must stay for repeated payments.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            TlinxOper.getInstance().tlinxCash(getActivity());
        } else {
            if (MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
                try {
                    LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                    ledCustomerDisplay.ledDisplayTotal(MyResManager.getInstance().theCashingMessage.realPrice + "");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!isCashPage) {

                // The popup takes the full display height on some models and 55 less on the rest.
                // Further down, a few models override this with fixed heights.
                int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                inflater = (LayoutInflater) getActivity()
                        .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                //一堆UI上的设置
                if (MyResManager.getInstance().appMode == 1) {
                    //lishou
                    mainCashview = inflater.inflate(R.layout.settlement_interface_fragment_ls, null);
                } else {
                    //餐饮
                    mainCashview = inflater.inflate(R.layout.settlement_interface_fragment_table, null);
                }
                mainCashview.setContentDescription("windows");
                if (MyResManager.getInstance().model.equals("M102")) {
                    //M102单独做适配
                    menuWindow = new PopupWindow(mainCashview, ViewGroup.LayoutParams.FILL_PARENT, h);
                } else {
                    //点开收银页面达到的效果
                    menuWindow = new PopupWindow(mainCashview, ViewGroup.LayoutParams.FILL_PARENT, h - 55);
                }
                // Only the first branch resizes the window built just above. The other two throw
                // that window away and build a new PopupWindow. So this chain must stay ahead of
                // the animation, focus, background and show calls below, because those apply to
                // whichever window menuWindow holds at that point.
                if (MyResManager.getInstance().model.equals("rk3188")) {
                    menuWindow.setHeight(713);
                }
                else if (cashierFunc.isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)") || MyResManager.getInstance().model.contains("SoftwinerEvb") || MyResManager.getInstance().model.contains("WTA902")) {
                    menuWindow = new PopupWindow(mainCashview, ViewGroup.LayoutParams.FILL_PARENT, h);
                } else if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)) {
                    menuWindow = new PopupWindow(mainCashview, ViewGroup.LayoutParams.FILL_PARENT, h - 55);
                    menuWindow.setHeight(670);
                }

                //设置菜单动画
                menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                //设置菜单可获得焦点
                menuWindow.setFocusable(true);
                //菜单获得焦点，点击菜单外的区域，菜单消失
                menuWindow.setOutsideTouchable(true);
                //菜单刷新
                menuWindow.update();
                // The title menu icon is switched before showing. The dismiss listener switches it
                // back according to checkWay.
                MyResManager.getInstance().titleFragment.setMenuImage(1);
                // A non-null background is what lets outside touches and the back key close a
                // PopupWindow on older platform versions. It must stay for setOutsideTouchable to
                // have any effect there.
                menuWindow.setBackgroundDrawable(new BitmapDrawable());

                menuWindow.showAtLocation((View) (getActivity()).findViewById(R.id.cash_main),
                        Gravity.BOTTOM, 0, 0);

                // A touch with y below zero lands above the popup's top edge, which is outside it.
                // Returning true consumes the touch, so the popup stays open once any payment
                // other than CSH is recorded. Returning false lets normal outside-touch dismissal
                // go ahead. An empty sapList never blocks.
                menuWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getY() < 0) {
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                if (!MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
                                    Toast.makeText(getActivity(), "您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                // This runs on every way the popup closes: outside touch, the back key, or an
                // explicit dismiss(). For billType 0, recorded payments are always dropped. For
                // other bill types, the whole cashing message is replaced only while
                // haveReceiveAmount is below realPrice. A fully paid bill keeps its payments.
                menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The next keypad press after reopening replaces the prefilled amount
                        // instead of appending to it.
                        isFirstInCash = true;
                        if (MyResManager.getInstance().theCashingMessage.billType == 0) {
                            MyResManager.getInstance().theCashingMessage.sapList.clear();
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
                            nowEditIndex = 0;

                        } else {
                            if (MyResManager.getInstance().theCashingMessage.haveReceiveAmount < MyResManager.getInstance().theCashingMessage.realPrice) {
                                MyResManager.getInstance().theCashingMessage.sapList.clear();
                                MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
                                nowEditIndex = 0;
                                MyResManager.getInstance().titleFragment.setMenuImage(0);
                                MyResManager.getInstance().theCashingMessage.billType = 0;
                                OrderMainFragment fragment = new OrderMainFragment();
                                //如果在收银页面没有付款的话，清除全部信息
                                MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(),0);
                                FragmentManager orderFM = getActivity().getFragmentManager();
                                FragmentTransaction orderFT = orderFM.beginTransaction();
                                orderFT.replace(R.id.id_fragment_cashmain, fragment).commit();
                                MyResManager.getInstance().retreatMode = 0;
                            }
                        }

                        // The icon ends up in state 1 while checkWay is not 0, even after the
                        // popup closes.
                        if (MyResManager.getInstance().checkWay == 0) {
                            MyResManager.getInstance().titleFragment.setMenuImage(0);
                        } else {
                            MyResManager.getInstance().titleFragment.setMenuImage(1);
                        }
                    }
                });
                Button saleType = (Button) mainCashview.findViewById(R.id.saleType);
                // The sale-type label is set only for checkWay 0. Retreat mode takes priority over
                // billType.
                if (MyResManager.getInstance().checkWay == 0) {
                    if (MyResManager.getInstance().retreatMode == 1) {//退货模式
                        saleType.setText("退菜");
                    } else {
                        if (MyResManager.getInstance().theCashingMessage.billType == 1) {//外卖
                            saleType.setText("外卖");
                        } else {
                            saleType.setText("堂食");
                        }
                    }
                }
                resstMoney = (TextView) mainCashview.findViewById(R.id.restmoney);
                givetext = (TextView) mainCashview.findViewById(R.id.givetext);
                Button btn_member_cash = (Button) mainCashview.findViewById(R.id.btn_member);
                btn_member_cash.setText(member_name);

                // For a saved order, items whose giveReason is "1" are dropped before prices are
                // restored. After a removal, both i and len step back so the element shifted into
                // slot i is checked next. For example, in [a, b(1), c], removing b brings c to
                // index 1, and c is still checked.
                if (MyResManager.getInstance().checkWay == 1) {
                    try {
                        int len = MyResManager.getInstance().theCashingMessage.haveChooseItems.size();
                        for (int i = 0; i < len; i++) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason != null) {
                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("1")) {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(i);
                                    len--;
                                    i--;
                                }
                            }
                        }
                        Log.e("RealPrice()3995", MyResManager.getInstance().theCashingMessage.getRealPrice() + "");
                        // Price fields come back from the stored record for luodan_sale_code, and
                        // getSaleByCode then loads the sale itself. A failure is only printed, and
                        // the page goes on with the prices in memory.
                        HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);
                        if (theMessage != null) {
                            MyResManager.getInstance().theCashingMessage.realPrice = theMessage.realPrice;
                            MyResManager.getInstance().theCashingMessage.discountPrice = theMessage.discountPrice;
                            MyResManager.getInstance().theCashingMessage.mainDiscount = theMessage.mainDiscount;
                            Log.e("RealPrice()4000", MyResManager.getInstance().theCashingMessage.getRealPrice() + "***" + MyResManager.getInstance().theCashingMessage.mainDiscount);
                        }
                        cashierFunc.getSaleByCode(luodan_sale_code);
                        Log.e("RealPrice()4011", MyResManager.getInstance().theCashingMessage.getRealPrice() + "");
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
                // Prices are recomputed before the gift total is read, so the gift amounts reflect
                // the current items.
                setNowRealPrice();
                Log.e("RealPrice()4610", MyResManager.getInstance().theCashingMessage.getRealPrice() + "");

                //赋值“赠”的金额：
                //1、遍历已选商品列表，累加赠送金额
                float givetextf = 0;
                // Each item adds give_amount times amount. For example, 5×2 plus 3×1 gives 13.
                // freePrice is written inside the loop, so with no items it keeps its earlier
                // value.
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                    float give_amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount;
                    givetextf = givetextf + give_amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    MyResManager.getInstance().theCashingMessage.freePrice = givetextf;//2、保存赠的金额到已选物品实体MyResManager.getInstance().theCashingMessage.freePrice中
                }

                Log.e("freePrice2", "" + MyResManager.getInstance().theCashingMessage.freePrice);
                givetext.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.freePrice + ""));

                getRealPriceByMember();

                shishouyine = (EditText) mainCashview.findViewById(R.id.settlement_interface_fragment_shishoujinetext);
                // Returning true swallows every touch on the field, so neither the soft keyboard
                // nor a cursor ever appears. Input comes only from the on-screen keypad.
                shishouyine.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                shishouyine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() + ""));
                resstMoney.setText("还需:" + ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() + "") + "元");

                // This records the amount still owed as shown when the page opens. It is set again
                // after the list reload below.
                ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice();
                //主单优惠
                Button btn_mainyouhui = (Button) mainCashview.findViewById(R.id.btn_mainyouhui);
                btn_mainyouhui.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainYouhui();
                    }
                });

                yinshoujine = (TextView) mainCashview
                        .findViewById(R.id.settlement_interface_fragment_yingshoujinetext);
                youhui = (TextView) mainCashview.findViewById(R.id.youhuitext);
                Log.e("123discountPrice", MyResManager.getInstance().theCashingMessage.discountPrice + "");
                Log.e("123mainYouhui", MyResManager.getInstance().theCashingMessage.mainYouhui + "");
                //优惠金额包含会员优惠
                youhui.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.discountPrice + getMemberDiscount() + ""));
                paymentList = new ConfigFunc(getActivity()).selectAllPayment();

                //排序
                Payment payment = new Payment();
                // This is an in-place exchange sort into ascending order_number. It is not stable,
                // so methods with equal numbers can swap places. For example, 3, 1, 2 becomes 1,
                // 2, 3.
                for (int i = 0; i < paymentList.size() - 1; i++) {
                    for (int j = i + 1; j < paymentList.size(); j++) {
                        if (paymentList.get(i).getOrder_number() > paymentList.get(j).getOrder_number()) {
                            payment = paymentList.get(i);
                            paymentList.set(i, paymentList.get(j));
                            paymentList.set(j, payment);
                        }
                    }
                }
                //先放入 CRD、ZFB、WX、MD 支付方式
                List<Payment> tempList = new ArrayList<>();
                for (int i = 0; i < paymentList.size(); i++) {
                    if (paymentList.get(i).getPayment_code().equals("CRD")) {
                        tempList.add(paymentList.get(i));
                    } else if (paymentList.get(i).getPayment_code().equals("ZFB")) {
                        tempList.add(paymentList.get(i));
                    } else if (paymentList.get(i).getPayment_code().equals("WX")) {
                        tempList.add(paymentList.get(i));
                    } else if (paymentList.get(i).getPayment_code().equals("MD")) {
                        tempList.add(paymentList.get(i));
                    }
                }
                //再放入除 MD、CSH、CRD、ZFB、WX、DJQ 以外的支付方式
                for (int i = 0; i < paymentList.size(); i++) {
                    if (!paymentList.get(i).getPayment_code().equals("MD")
                            && !paymentList.get(i).getPayment_code().equals("CSH")
                            && !paymentList.get(i).getPayment_code().equals("CRD")
                            && !paymentList.get(i).getPayment_code().equals("ZFB")
                            && !paymentList.get(i).getPayment_code().equals("WX")
                            && !paymentList.get(i).getPayment_code().equals("DJQ")) {
                        tempList.add(paymentList.get(i));
                    }
                }
                //最后放入现金
                for (int i = 0; i < paymentList.size(); i++) {
                    if (paymentList.get(i).getPayment_code().equals("CSH")) {
                        tempList.add(paymentList.get(i));
                    }
                }
                paymentList = tempList;
                voucherList = new CashierFunc(getActivity()).getAllVouvher();

                //初始化视图
                havePaymentList = (ListView) mainCashview.findViewById(R.id.paymentlist);
                resstMoney = (TextView) mainCashview.findViewById(R.id.restmoney);
                totalPay = (TextView) mainCashview.findViewById(R.id.cf_havegetprice);

                TextView totalPrice = (TextView) mainCashview.findViewById(R.id.totalprice);
                //输入数字添加点击键
                Button button0 = (Button) mainCashview.findViewById(R.id.Button0);
                button0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In appMode 0 the keypad stops at six characters, and each further key
                        // only shows the toast. Other app modes have no length cap. The same guard
                        // and toast repeat on every digit, quick-amount and dot key.
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            // The first key after opening replaces the prefilled amount, and later
                            // keys append. For example, a prefill of 58.00 followed by 1 and 2
                            // gives "12".
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("0");
                            } else {
                                realInputStr.append(0);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Log.e("simpleAdapter7777", MyResManager.getInstance().theCashingMessage.haveChooseItems.size() + "fdfdf");

                Button button1 = (Button) mainCashview.findViewById(R.id.Button01);
                button1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("1");
                            } else {
                                realInputStr.append(1);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button2 = (Button) mainCashview.findViewById(R.id.Button02);
                button2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("2");
                            } else {
                                realInputStr.append(2);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button3 = (Button) mainCashview.findViewById(R.id.Button03);
                button3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("3");
                            } else {
                                realInputStr.append(3);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button4 = (Button) mainCashview.findViewById(R.id.Button04);
                button4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("4");
                            } else {
                                realInputStr.append(4);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button5 = (Button) mainCashview.findViewById(R.id.Button05);
                button5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("5");
                            } else {
                                realInputStr.append(5);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button6 = (Button) mainCashview.findViewById(R.id.Button06);
                button6.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("6");
                            } else {
                                realInputStr.append(6);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button7 = (Button) mainCashview.findViewById(R.id.Button07);
                button7.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("7");
                            } else {
                                realInputStr.append(7);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button8 = (Button) mainCashview.findViewById(R.id.Button08);
                button8.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("8");
                            } else {
                                realInputStr.append(8);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button9 = (Button) mainCashview.findViewById(R.id.Button09);
                button9.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("9");
                            } else {
                                realInputStr.append(9);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });

                Button button100 = (Button) mainCashview.findViewById(R.id.button100);
                button100.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            float nowFloat = Float.parseFloat(shishouyine.getText().toString());
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("100");
                            } else {
                                nowFloat = nowFloat + 100;
                                realInputStr = new StringBuffer();
                                realInputStr.append(nowFloat);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button50 = (Button) mainCashview.findViewById(R.id.button50);
                button50.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            float nowFloat = Float.parseFloat(shishouyine.getText().toString());
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("50");
                            } else {
                                nowFloat = nowFloat + 50;
                                realInputStr = new StringBuffer();
                                realInputStr.append(nowFloat);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });
                Button button20 = (Button) mainCashview.findViewById(R.id.button20);
                button20.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            float nowFloat = Float.parseFloat(shishouyine.getText().toString());
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("20");
                            } else {
                                nowFloat = nowFloat + 20;
                                realInputStr = new StringBuffer();
                                realInputStr.append(nowFloat);
                            }
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });

                Button button00 = (Button) mainCashview.findViewById(R.id.Button00);
                button00.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            // Unlike the digit keys, this key always appends, even on the first
                            // press, so it does not replace the prefilled amount.
                            realInputStr.append("00");
                            changeRealGet();
                            isFirstInCash = false;
                        }
                    }
                });

                //删除键
                Button buttonDel = (Button) mainCashview.findViewById(R.id.Buttontuige);
                buttonDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting from an empty buffer is skipped. This key has no length cap and
                        // leaves isFirstInCash unchanged.
                        if (realInputStr.length() > 0) {
                            realInputStr.deleteCharAt(realInputStr.length() - 1);
                        }
                        changeRealGet();
                    }
                });
                //小数点
                Button buttonDot = (Button) mainCashview.findViewById(R.id.Buttondian);
                buttonDot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realInputStr.length() >= 6 && MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2000);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30,
                                    SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        } else {
                            // The dot does not clear isFirstInCash, so a digit pressed straight
                            // after it on first entry still replaces the buffer. For example, "."
                            // then "5" gives "5".
                            realInputStr.append('.');
                            changeRealGet();
                        }
                    }
                });

                Log.e("simpleAdapter8888", MyResManager.getInstance().theCashingMessage.haveChooseItems.size() + "fdfdf");
                Button btn_xianjin = (Button) mainCashview.findViewById(R.id.btn_xianjin);
                Log.e("Click_实收金额--11", MyResManager.getInstance().theCashingMessage.realPrice + "");
                // These are snapshots of the price and discount at opening. The payment handlers
                // compare against them to notice price changes made while the page is open.
                nowRealPrice = MyResManager.getInstance().theCashingMessage.realPrice;
                nowFlag = 0;
                nowDiscountPrice = MyResManager.getInstance().theCashingMessage.discountPrice;
                btn_xianjin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止双击
                        if (CashierFunc.isFastClick()) {
                            Log.e("Click_实收金额_xj",  MyResManager.getInstance().theCashingMessage.realPrice + "");
                            // nowRealPrice was snapshotted when the page opened. If realPrice has
                            // moved since, the first click stores the difference in discountPrice,
                            // and every click puts realPrice back to the snapshot. For example, a
                            // snapshot of 100 with a current value of 120 gives discountPrice 20
                            // and realPrice 100. nowFlag makes the discountPrice write happen only
                            // once per opening.
                            if (nowRealPrice != MyResManager.getInstance().theCashingMessage.realPrice) {
                                if (nowFlag == 0) {
                                    nowFlag = 1;
                                    MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.realPrice - nowRealPrice;
                                }
                                MyResManager.getInstance().theCashingMessage.realPrice = nowRealPrice;
                            }
                            int index = -1;
                            // This reloads the full payment list, unsorted and unfiltered, just to
                            // find CSH. It also reassigns the field that the grid click handler
                            // indexes by position, so after this click that handler reads the
                            // freshly loaded list. index is the position of CSH in this list and
                            // is passed on to cashProcess.
                            paymentList = new ConfigFunc(getActivity()).selectAllPayment();
                            for (int i = 0; i < paymentList.size(); i++) {
                                if (paymentList.get(i).getPayment_code().equals("CSH")) {
                                    index = i;
                                    break;
                                }
                            }
                            // Cash is refused when no CSH method is configured, before any amount
                            // is checked.
                            if (index == -1) {
                                ContextUtil.showUIAlertNormal("现金支付方式已被禁用或删除,请检查后再试", getActivity());
                                return;
                            }
                            voucherMode = 0;
                            totalpay = 0;
                            float nowTotalpay;
                            try {
                                // Any amount more than 100 over what is still owed is rejected,
                                // and the input is cleared. For example, realPrice 80 with
                                // haveReceiveAmount 30 allows up to 150, and 151 is refused. An
                                // empty or non-numeric field throws in parseFloat, which is caught
                                // here, so the click does nothing.
                                if (Float.parseFloat(shishouyine.getText().toString()) > (MyResManager.getInstance().theCashingMessage.realPrice - MyResManager.getInstance().theCashingMessage.haveReceiveAmount + 100)) {
                                    Toast.makeText(getActivity(), "数额太大啦, 请修改一下", Toast.LENGTH_SHORT).show();
                                    realInputStr = new StringBuffer();
                                    shishouyine.setText("");
                                    return;
                                }
                                nowTotalpay = 0;
                            } catch (Exception e) {
                                LogHandler.getInstance().saveLogInfo2File("员工表接收到了数据");
                                e.printStackTrace();
                                return;
                            }
                            // The amount already paid is summed from the recorded payment entries
                            // here, not taken from haveReceiveAmount. The comparison below uses
                            // this sum.
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                nowTotalpay = nowTotalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            }
                            Log.e("totalpay4798", shishouyine.getText().toString() + "***" + MyResManager.getInstance().theCashingMessage.realPrice + "***" + nowTotalpay);

                            // Completion needs the entered amount to cover realPrice minus what is
                            // recorded. For example, realPrice 100 with 40 recorded needs an entry
                            // of 60 or more. Anything less is booked as a partial cash payment in
                            // the else branch.
                            if (shishouyine.getText().toString().length() > 0 && Float.parseFloat(shishouyine.getText().toString()) - (MyResManager.getInstance().theCashingMessage.realPrice - nowTotalpay) >= 0) {
                                //实收不小于（应收-已收）
                                //现金提醒配置为0时直接完成付款，否则弹窗确认
                                com.obberia.ftrendpos.Entity.PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("xianjin_remind");
                                // Only the exact string "0" skips the confirmation. Any other
                                // config value shows the dialog first.
                                if (posConfig.getConfig().equals("0")) {
                                    xianjinsure();
                                } else {
                                    // On these models the indicator light is opened before the
                                    // confirmation dialog. Here it is closed only on the cancel
                                    // path.
                                    if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")) {
                                        try {
                                            //打开硬件交易指示灯
                                            DetectLightApi.Open_Api();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    final UIAlertView builder = UIAlertView.newInstance();
                                    builder.setContent("提示", "已收齐账款, 请确认完成交易", "确定", "取消");
                                    builder.setCancelable(false);
                                    builder.setListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.onStop();
                                            xianjinsure();
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.onStop();
                                            if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")) {
                                                try {
                                                    //关闭硬件交易指示灯
                                                    DetectLightApi.Close_Api();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    builder.show(getFragmentManager(), "");
                                }
                            } else {
                                if (paymentList.get(index).getPayment_code().equals("WX") || paymentList.get(index).getPayment_code().equals("ZFB")
                                        || paymentList.get(index).getPayment_code().contains("HYQB") || paymentList.get(index).getPayment_code().contains("JF")) {
                                    //组合的HYQB、JF（积分）的支付code，是前缀加上具体的支付方式。所以不能按去重的方式合并
                                } else {
                                    // Partial cash goes into the single existing CSH entry when
                                    // there is one, so repeated partial payments never create a
                                    // second CSH row. The entry gets the toTwoFloat form of the
                                    // input, while haveReceiveAmount adds the raw parsed value.
                                    int flag = 0;
                                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                        if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
                                            MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                            flag = 1;
                                            break;
                                        }
                                    }
                                    // With no CSH entry yet, a new one is created. It is tied to
                                    // the cash Payment's id so the payment method can be traced
                                    // later.
                                    if (flag == 0) {
                                        Payment payment = null;
                                        for (int i = 0; i < paymentList.size(); i++) {
                                            if (paymentList.get(i).getPayment_code().equals("CSH")) {
                                                payment = paymentList.get(i);
                                            }
                                        }
                                        if (payment == null) {
                                            Toast.makeText(getActivity(), "没有现金支付方式, 不能操作", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        SalesAndPayment sap = new SalesAndPayment();
                                        sap.setPayment_code("CSH");
                                        sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                                        sap.setPos_payment_id(payment.getId());
                                        MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                    }
                                }
                                cashProcess(index);
                            }
                        } else {
                            Log.e("dianji", "fast...");
                        }
                    }
                });

                // These models get a fixed-size list area instead of the layout's own size.
                if (cashierFunc.isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
                    LinearLayout linear_grid = (LinearLayout) (mainCashview.findViewById(R.id.havechooselistlayout));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(680, 950);
                    linear_grid.setLayoutParams(layoutParams);
                }
                ListView listView = (ListView) mainCashview.findViewById(R.id.havechooselist);
                reLoadListForSettle(listView);
                Log.i("Click_实收金额11", ContextUtil.moLing(MyResManager.getInstance().theCashingMessage.getRealPrice()) + "");
                yinshoujine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() + ""));
                shishouyine = (EditText) mainCashview.findViewById(R.id.settlement_interface_fragment_shishoujinetext);

                // The field is filled again after the list reload, so this is the value the
                // cashier sees first.
                shishouyine.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() + ""));
                resstMoney.setText("未付:" + ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() + "") + "元");
                ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice();
                // Every callback refuses the action mode, so no copy, cut or paste menu opens on
                // the received-amount field.
                shishouyine.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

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
                });

                zhaolin = (TextView) mainCashview
                        .findViewById(R.id.settlement_interface_fragment_zhaolinjinetext);
                totalPrice.setText("" + ContextUtil.toTwoFloat(CashUtil.getTotalPrice() + ""));
                // This second sort runs over the grouped list, so the grid follows order_number,
                // and the grouping above only decides the order among equal numbers.
                payment = new Payment();
                for (int i = 0; i < paymentList.size() - 1; i++) {
                    for (int j = i + 1; j < paymentList.size(); j++) {
                        if (paymentList.get(i).getOrder_number() > paymentList.get(j).getOrder_number()) {
                            payment = paymentList.get(i);
                            paymentList.set(i, paymentList.get(j));
                            paymentList.set(j, payment);
                        }
                    }
                }
                // CKZF and CSH are taken out of the grid. Cash has its own button.
                for (int i = 0; i < paymentList.size(); i++) {
                    if (paymentList.get(i).getPayment_code().equals("CKZF")) {
                        paymentList.remove(i);
                        i--;
                    } else if (paymentList.get(i).getPayment_code().equals("CSH")) {
                        paymentList.remove(i);
                        i--;
                    }
                }
                // -1 is passed as the adapter's last argument, as it stands.
                cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
                paymentGridView = (GridView) mainCashview.findViewById(R.id.cashpaymentgridview);
                paymentGridView.setAdapter(cashPaymentListAdapter);

                //点击支付方式
                paymentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //实收金额已变动时，以当前金额为准
                        if (nowRealPrice != MyResManager.getInstance().theCashingMessage.realPrice) {
                            if (nowFlag == 0) {
                                nowFlag = 1;
                                MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.realPrice - nowRealPrice;
                            }
                            MyResManager.getInstance().theCashingMessage.realPrice = nowRealPrice;
                        }
                        // The sixth cell opens the full payment list only when there are more than
                        // six methods. There is no return, so the handling below still runs for
                        // that position.
                        if (position == 5 && paymentList.size() > 6) {
                            showMorePaymentList();
                        }
                        voucherMode = 0;
                        totalpay = 0;
                        // When cloudStaus is anything but 1, ZFB and WX are refused and the click
                        // ends. Every other method still works while offline.
                        if (MyResManager.getInstance().cloudStaus != 1) {
                            if (!(paymentList.get(position).getPayment_code().equals("ZFB")
                                    || paymentList.get(position).getPayment_code().equals("WX"))) {
                            } else {
                                Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或选择现金支付。", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        //免单
                        if (paymentList.get(position).getPayment_code().equals("MD")) {
                            //当前用户是否有免单权限
                            if (!cashierFunc.getUserBehaveIsVaild("404")) {
                                GiveAuthDialog giveDialog = new GiveAuthDialog();
                                giveDialog.setCallback(CashContentHJFragment.this);
                                giveDialog.setOperationCode("404");
                                giveDialog.show(getFragmentManager(), "");
                            } else {
                                try {
                                    freeBill();
                                } catch (Exception e) {
                                    CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                    showError("fb:01");
                                    e.printStackTrace();
                                }
                            }
                        } else if (MyResManager.getInstance().model.equals("C960F") && paymentList.get(position).getPayment_code().equals("CRD")) {//银联刷卡模块
                            try {
                                ComponentName componentName = new ComponentName("com.dralero.lklcpos", "com.dralero.lklcpos.activity.WebViewActivity");
                                Intent intent = new Intent();
                                intent.setComponent(componentName);
                                Bundle b = new Bundle();
                                b.putString("msg_tp", "0200");
                                b.putString("proc_cd", "000000");
                                b.putString("amt", shishouyine.getText().toString());
                                b.putInt("position",position);
                                intent.putExtras(b);
                                // The request is started from the activity, so the result arrives
                                // in the activity's onActivityResult with request code 1, not in
                                // this fragment. The grid position travels in the extras so the
                                // result can be matched back to the payment method. The amount is
                                // sent as the field text, unparsed.
                                getActivity().startActivityForResult(intent,1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            float nowTotalpay;
                            try {
                                // This is the same 100-over limit as the cash button. A parse
                                // failure here is only printed and the click is dropped.
                                if (Float.parseFloat(shishouyine.getText().toString()) > (MyResManager.getInstance().theCashingMessage.realPrice - MyResManager.getInstance().theCashingMessage.haveReceiveAmount + 100)) {
                                    Toast.makeText(getActivity(), "数额太大啦, 请修改一下", Toast.LENGTH_SHORT).show();
                                    realInputStr = new StringBuffer();
                                    shishouyine.setText("");
                                    return;
                                }
                                nowTotalpay = 0;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return;
                            }
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                nowTotalpay = nowTotalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            }
                            // The single-step completion applies only to methods other than ZFB,
                            // WX, HZF and any code containing HYQB or JF. Those always take the
                            // else branch and go through cashProcess, which leaves recording their
                            // amount to that path.
                            if (shishouyine.getText().toString().length() > 0 && Float.parseFloat(shishouyine.getText().toString()) - (MyResManager.getInstance().theCashingMessage.realPrice - nowTotalpay) >= 0
                                    && !(paymentList.get(position).getPayment_code().equals("ZFB") ||
                                    paymentList.get(position).getPayment_code().equals("WX")
                                    //组合的HYQB、JF（积分）的支付code，是前缀加上具体的支付方式。所以不能按去重的方式合并
                                    || paymentList.get(position).getPayment_code().contains("HYQB")
                                    || paymentList.get(position).getPayment_code().contains("JF") || paymentList.get(position).getPayment_code().equals("HZF")
                            )) {
                                //现金提醒配置为0时直接完成付款，否则弹窗确认
                                com.obberia.ftrendpos.Entity.PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("xianjin_remind");
                                if (posConfig.getConfig().equals("0")) {
                                    if (!(paymentList.get(position).getPayment_code().equals("ZFB") || paymentList.get(position).getPayment_code().equals("WX")
                                            || paymentList.get(position).getPayment_code().contains("HYQB") || paymentList.get(position).getPayment_code().contains("JF")
                                    )) {
                                        SalesAndPayment salesAndPayment = new SalesAndPayment();
                                        // The entry records only what is still owed, while
                                        // haveReceiveAmount grows by the full amount entered. For
                                        // example, realPrice 100, received 40, entered 70: the
                                        // entry is 60 and haveReceiveAmount becomes 110.
                                        salesAndPayment.setAmount(MyResManager.getInstance().theCashingMessage.realPrice - MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                        salesAndPayment.setPayment_code(paymentList.get(position).getPayment_code());
                                        salesAndPayment.setPos_payment_id(paymentList.get(position).getId());
                                        MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                    }
                                    cashProcess(position);
                                } else {
                                    final UIAlertView builder = UIAlertView.newInstance();
                                    builder.setContent("提示", "已收齐账款, 请确认完成交易", "确定", "取消");
                                    builder.setCancelable(false);
                                    builder.setListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.onStop();
                                            if (!(paymentList.get(position).getPayment_code().equals("ZFB") || paymentList.get(position).getPayment_code().equals("WX")|| paymentList.get(position).getPayment_code().contains("HYQB") || paymentList.get(position).getPayment_code().contains("JF")
                                            )) {
                                                SalesAndPayment salesAndPayment = new SalesAndPayment();
                                                salesAndPayment.setAmount(MyResManager.getInstance().theCashingMessage.realPrice - MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                                salesAndPayment.setPayment_code(paymentList.get(position).getPayment_code());
                                                salesAndPayment.setPos_payment_id(paymentList.get(position).getId());
                                                MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                                                MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                            }
                                            cashProcess(position);
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.onStop();
                                        }
                                    });
                                    builder.show(getFragmentManager(), "");
                                }
                            } else {
                                // A partial amount for an ordinary method is added to the existing
                                // entry with the same payment code, or becomes a new entry.
                                // Composite codes are never merged, because the same prefix covers
                                // several payment methods.
                                if (!(paymentList.get(position).getPayment_code().equals("WX") || paymentList.get(position).getPayment_code().equals("ZFB")
                                        || paymentList.get(position).getPayment_code().contains("HYQB") || paymentList.get(position).getPayment_code().contains("JF") || paymentList.get(position).getPayment_code().equals("HZF"))
                                ) {
                                    int flag = 0;
                                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                        if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(paymentList.get(position).getPayment_code())) {
                                            MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                            flag = 1;
                                            break;
                                        }
                                    }
                                    if (flag == 0) {
                                        Log.e("MemberChuzhiPaydialog", "addPayment777");
                                        SalesAndPayment sap = new SalesAndPayment();
                                        sap.setPayment_code(paymentList.get(position).getPayment_code());
                                        sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                                        sap.setPos_payment_id(paymentList.get(position).getId());
                                        MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                    }
                                }
                                // cashProcess always receives the grid position, whether or not an
                                // entry was recorded above.
                                cashProcess(position);
                            }
                        }
                    }
                });


                Button counButton = (Button) mainCashview
                        .findViewById(R.id.buttoncount);
                counButton
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                mainDiscount();
                            }
                        });
                Button freebutton = (Button) mainCashview
                        .findViewById(R.id.buttonfree);
                freebutton
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                // flag becomes 1 when a CRD, ZFB or WX payment is already
                                // recorded. Those entries are kept in the else branch, and
                                // everything else is reset.
                                int flag = 0;
                                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                    if ((MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CRD")) ||
                                            (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("ZFB")) ||
                                            (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("WX"))) {

                                        if (!(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH"))) {
                                            flag = 1;
                                        }
                                    }
                                }
                                if (flag == 0) {
                                    // Coupons and full-amount reductions are cancelled before
                                    // payments are cleared and prices recomputed. This makes
                                    // setNowRealPrice work from the undiscounted amounts.
                                    cancelTotalFullAndSub();//取消优惠券包括金额满减
                                    if (MyResManager.getInstance().theCashingMessage.billType == 0) {
                                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
                                        nowEditIndex = 0;
                                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                                        if (MyResManager.getInstance().theCashingMessage.mainYouhui > 0) {
                                            // A positive mainYouhui is turned negative rather than
                                            // set to zero, so the value stays on record while no
                                            // longer counting as applied. The stored record for
                                            // luodan_sale_code then gets the recomputed prices,
                                            // with discountPrice set to 0.
                                            MyResManager.getInstance().theCashingMessage.mainYouhui = -MyResManager.getInstance().theCashingMessage.mainYouhui;
                                            try {
                                                setNowRealPrice();
                                                reLoadList(0);
                                                HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);

                                                if (theMessage != null) {
                                                    theMessage.setRealPrice(MyResManager.getInstance().theCashingMessage.realPrice);
                                                    theMessage.setTotalPrice(MyResManager.getInstance().theCashingMessage.totalPrice);
                                                    theMessage.setDiscountPrice(0f);
                                                    cashierFunc.updateCashingMessage(theMessage);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // mainDiscount is put back to 100 here. In the branch
                                        // where kept payments exist, it is negated instead.
                                        if (MyResManager.getInstance().theCashingMessage.mainDiscount != 100) {
                                            MyResManager.getInstance().theCashingMessage.mainDiscount = 100;
                                            try {
                                                setNowRealPrice();
                                                reLoadList(0);
                                                HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);

                                                if (theMessage != null) {
                                                    theMessage.setRealPrice(MyResManager.getInstance().theCashingMessage.realPrice);
                                                    theMessage.setTotalPrice(MyResManager.getInstance().theCashingMessage.totalPrice);
                                                    theMessage.setDiscountPrice(0f);
                                                    cashierFunc.updateCashingMessage(theMessage);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // After both reductions are undone, allReduce runs and
                                        // prices are recomputed once more. The stored record is
                                        // updated only for checkWay 1, where luodan_sale_code
                                        // refers to a saved order.
                                        allReduce();
                                        try {
                                            setNowRealPrice();
                                            if (MyResManager.getInstance().checkWay == 1) {
                                                HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);
                                                if (theMessage != null) {
                                                    theMessage.setRealPrice(MyResManager.getInstance().theCashingMessage.realPrice);
                                                    theMessage.setDiscountPrice(MyResManager.getInstance().theCashingMessage.discountPrice);
                                                    theMessage.setMainDiscount(MyResManager.getInstance().theCashingMessage.mainDiscount);
                                                    cashierFunc.updateCashingMessage(theMessage);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
                                        nowEditIndex = 0;
                                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                                        try {
                                            resetCashingMessage(0);
                                        } catch (Exception e) {
                                            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                            showError("rcm:04");
                                            e.printStackTrace();
                                        }
                                    }
                                    // Dismissing runs the listener set in mainCash. That listener
                                    // clears payments again for billType 0. For other bill types
                                    // still short of realPrice, it swaps in a fresh
                                    // HaveChooseCashingMessage and returns to OrderMainFragment.
                                    // Every reset above must therefore stay ahead of this call.
                                    menuWindow.dismiss();//关闭收银页
                                    // For checkWay 1 this page was opened on top of a saved order,
                                    // so both the title fragment and this fragment are removed
                                    // after closing.
                                    if (MyResManager.getInstance().checkWay == 1) {
                                        MyResManager.getInstance().titleFragment.removeFragment();
                                        FragmentManager orderFM = getActivity().getFragmentManager();
                                        FragmentTransaction orderFT = orderFM.beginTransaction();
                                        orderFT.remove(CashContentHJFragment.this).commit();
                                    }
                                } else {
                                    cancelTotalFullAndSub();//取消优惠券包括金额满减
                                    float havepaymoney = 0;
                                    // Only HZF, ZFB and WX entries survive. Every other entry is
                                    // removed, and i steps back so the entry shifted into slot i
                                    // is still checked. For example, CSH 20, WX 30, HZF 10 leaves
                                    // WX 30 and HZF 10, and haveReceiveAmount becomes 40.
                                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                        if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HZF") || MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("ZFB") || MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("WX")) {

                                            if (!(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH"))) {
                                                havepaymoney = havepaymoney + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                                            }
                                        } else {
                                            MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                            i--;
                                        }
                                    }
                                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount = havepaymoney;
                                    if (MyResManager.getInstance().theCashingMessage.billType == 0) {
                                        nowEditIndex = 0;
                                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                                        if (MyResManager.getInstance().theCashingMessage.mainYouhui > 0) {
                                            MyResManager.getInstance().theCashingMessage.mainYouhui = -MyResManager.getInstance().theCashingMessage.mainYouhui;
                                            try {
                                                setNowRealPrice();
                                                reLoadList(0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (MyResManager.getInstance().theCashingMessage.mainDiscount != 100) {
                                            // Unlike the branch with no kept payments,
                                            // mainDiscount is negated here rather than reset to
                                            // 100.
                                            MyResManager.getInstance().theCashingMessage.mainDiscount = -MyResManager.getInstance().theCashingMessage.mainDiscount;
                                            try {
                                                setNowRealPrice();
                                                reLoadList(0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        nowEditIndex = 0;
                                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                                        try {
                                            resetCashingMessage(2);
                                        } catch (Exception e) {
                                            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                            showError("rcm:04");
                                            e.printStackTrace();
                                        }
                                    }
                                    // This is set before dismissing, so reopening starts keypad
                                    // entry fresh. The dismiss listener sets it too.
                                    isFirstInCash = true;
                                    menuWindow.dismiss();
                                    allReduce();
                                    // The search runs over the current paymentList. After the grid
                                    // setup that list no longer holds CSH, unless the cash button
                                    // has reloaded it, so the toast branch is the one that shows
                                    // then.
                                    Payment payment = null;
                                    for (int i = 0; i < paymentList.size(); i++) {
                                        if (paymentList.get(i).getPayment_code().equals("CSH")) {
                                            payment = paymentList.get(i);
                                        }
                                    }
                                    if (payment == null) {
                                        Toast.makeText(getActivity(), "没有现金支付方式, 不能操作", Toast.LENGTH_SHORT).show();
                                    } else {

                                        menuWindow.dismiss();
                                        cancelTotalFullAndSub();//取消优惠券包括金额满减
                                        if (MyResManager.getInstance().checkWay == 1) {
                                            MyResManager.getInstance().titleFragment.removeFragment();
                                            FragmentManager orderFM = getActivity().getFragmentManager();
                                            FragmentTransaction orderFT = orderFM.beginTransaction();
                                            orderFT.remove(CashContentHJFragment.this).commit();
                                        }
                                    }
                                }
                            }
                        });
                Log.e("Click_实收金额_end", MyResManager.getInstance().theCashingMessage.getRealPrice() + "");
            }
        }

    }

    // Checks run in this order: a payment method must be selected, then the typed amount is
    // compared with realPrice. Less than realPrice records a partial payment. Equal records one
    // payment and finishes. Anything else, including an empty field, opens the change dialog and
    // finishes.
    public void addPaymentOrCash(){
        // An index of -1 means no method is selected, so the method returns before that index is
        // used on paymentList.
        if(cashPaymentListAdapter.getNowSelectedIndex() == -1){
            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        }else if(shishouyine.getText().toString().length()>0
                && Float.parseFloat(shishouyine.getText().toString()) - MyResManager.getInstance().theCashingMessage.realPrice < 0){
            float sum = 0;
            for(int i = 0; i<MyResManager.getInstance().theCashingMessage.sapList.size(); i++){
                sum = sum+MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
            }
            if(shishouyine.getText().toString().length() >= 1) {
                voucherMode = 0;

                // Partial payments are recorded only while nowEditIndex is 0; otherwise nothing
                // changes.
                if (nowEditIndex == 0) {
                    try {
                        // 同一支付方式已存在时合并金额
                        boolean nowTongHe = false;
                        // Payments are kept as one entry per payment code, and a repeat payment
                        // with the same code is added to that entry. The entry gets the toTwoFloat
                        // form of the input, while haveReceiveAmount gets the parsed raw text.
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code())) {
                                MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                                nowTongHe = true;
                                break;
                            }
                        }
                        if (!nowTongHe) {
                            SalesAndPayment sap = new SalesAndPayment();
                            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
                            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
                            // An empty vipId means no member. Otherwise it must be numeric,
                            // because Integer.valueOf throws and the outer catch below only logs
                            // it.
                            if (vipId.length() > 0){
                                sap.setVipId(Integer.valueOf(vipId));
                                sap.setPayVipId(Integer.valueOf(vipId));
                            }
                            MyResManager.getInstance().theCashingMessage.sapList.add(sap);

                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
                        }

                        // Rebuilds the paid list from sapList and re-totals totalpay. The name is
                        // set only when a paymentList entry has the same code. Money and
                        // deleteFlag are written inside the inner loop, so an empty paymentList
                        // leaves every map without keys.
                        List<Map<String, String>> list1 = new ArrayList<>();
                        totalpay = 0f;
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            for (int j = 0; j < paymentList.size(); j++) {
                                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                                    map.put("name", paymentList.get(j).getPayment_name());
                                }
                                map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());

                                map.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
                            }

                            list1.add(map);
                            totalpay = totalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                        }
                        HaveChoosePaymentListHJAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListHJAdapter(getActivity(), list1,
                    this);
                        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
                        totalPay.setText("" + totalpay);

                        // An exact match finishes at once. An overpayment first shows the change
                        // dialog, then finishes.
                        if (Math.round(totalpay * 100) == Math.round(MyResManager.getInstance().theCashingMessage.getRealPrice() * 100)) {
                            cashFinish();
                        } else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {
                            CashierChangeDisplayDialog cashierChangeDisplayDialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
                            cashierChangeDisplayDialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice());
                            try {
                                cashierChangeDisplayDialog.setCallback(this);
                                // setTotalPrice parses the receivable label, so text that is not a
                                // number lands in the catch below, which asks for the order to be
                                // reopened.
                                cashierChangeDisplayDialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                                cashierChangeDisplayDialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                cashierChangeDisplayDialog.show(getFragmentManager(), "");
                                cashFinish();

                                // M102、M102L和G200屏显找零金额
                                if (MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
                                    try {

                                LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                                ledCustomerDisplay.ledDisplayChange("" + ContextUtil.setupDouble("" + cashierChangeDisplayDialog.getChangePrice()));

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Prefills the field with what is still owed. With realPrice 86.5 and 50
                        // paid, it shows 36.5. The same value is kept in ressstMoney.
                        shishouyine.setText(ContextUtil.toTwoFloat("" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay)));
                        resstMoney.setText("未付:" + ContextUtil.toTwoFloat("" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay)) + "元");
                        ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
                        shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));
                        givetext.setText(ContextUtil.toTwoFloat("" + (MyResManager.getInstance().theCashingMessage.freePrice)));
                        youhui.setText("" + (MyResManager.getInstance().theCashingMessage.discountPrice + getMemberDiscount()));
                        yinshoujine.setText("" + MyResManager.getInstance().theCashingMessage.realPrice);

                        realInputStr = new StringBuffer();
                        // Cash and non-cash totals are kept apart because only cash overpayment
                        // produces change.
                        float allMoneyCSH = 0;//现金支付金额
                        float allMoneyNotCSH = 0;//非现金支付金额
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                            if (sap.getPayment_code().equals("CSH")) {
                                allMoneyCSH = allMoneyCSH + sap.getAmount();
                            } else {
                                allMoneyNotCSH = allMoneyNotCSH + sap.getAmount();
                            }
                        }

                        //判断是否超额支付直接处理找零情况
                        if (allMoneyNotCSH >= MyResManager.getInstance().theCashingMessage.realPrice) {//非现金支付金额已不小于应收金额
                            Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                            //去掉现金支付记录,不找零
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                                SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                                if (sap.getPayment_code().equals("CSH")) {
                                    MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                                }
                            }
                            zhaolin.setText("0");
                        } else if (allMoneyNotCSH + allMoneyCSH > MyResManager.getInstance().theCashingMessage.realPrice) {
                            zhaolin.setText("" + (allMoneyNotCSH + allMoneyCSH - MyResManager.getInstance().theCashingMessage.realPrice));
                            Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
                        } else {
                            zhaolin.setText("0");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new Payment();
                    Payment pay;
                    // Sorts the shared paymentList in place by ascending order_number. The grid
                    // shows methods in this order.
                    for (int i = 0; i < paymentList.size() - 1; i++) {
                        for (int j = i + 1; j < paymentList.size(); j++) {
                            if (paymentList.get(i).getOrder_number() > paymentList.get(j).getOrder_number()) {
                                pay = paymentList.get(i);
                                paymentList.set(i, paymentList.get(j));
                                paymentList.set(j, pay);
                            }
                        }
                    }

                    // Removes the CKZF and CSH entries from the selectable methods before the grid
                    // is rebuilt.
                    for (int i = 0; i < paymentList.size(); i++) {
                        if (paymentList.get(i).getPayment_code().equals("CKZF")) {
                            paymentList.remove(i);
                            i--;
                        } else if (paymentList.get(i).getPayment_code().equals("CSH")) {
                            paymentList.remove(i);
                            i--;
                        }
                    }


                    // Rebuilding with -1 clears the selection, so the cashier must pick a method
                    // again before the next amount is accepted.
                    cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
                    paymentGridView.setAdapter(cashPaymentListAdapter);
                }
            }
        }else if(shishouyine.getText().toString().length()>0
                && Float.parseFloat(shishouyine.getText().toString()) == MyResManager.getInstance().theCashingMessage.realPrice) {
            // Amount equals realPrice: one new entry is appended without merging, and the order is
            // finished.
            SalesAndPayment sap = new SalesAndPayment();
            sap.setPayment_code(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getPayment_code());
            sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
            sap.setPos_payment_id(paymentList.get(cashPaymentListAdapter.getNowSelectedIndex()).getId());
            if (vipId.length() > 0){
                sap.setPayVipId(Integer.valueOf(vipId));
                sap.setVipId(Integer.valueOf(vipId));
            }
            MyResManager.getInstance().theCashingMessage.sapList.add(sap);

            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());

            // Customer display depends on the model. anypos and WTA902 write two lines through
            // DspPos in GBK so the Chinese text shows. eagle models go through the serial LCD. The
            // two named printer models show nothing.
            if(MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")){
                dsp.DSP_DisplayLine(1, "应收" + Float.parseFloat(shishouyine.getText().toString()), "GBK");
                dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
            } else if(MyResManager.getInstance().model.contains("eagle")){
                List<String> showData = new ArrayList<>();
                showData.add("应收" + Float.parseFloat(shishouyine.getText().toString()));
                showData.add("欢迎再次光临！！！");
                SerialPortPrinter.sendTextLCDshow(1, showData);
            } else if(MyResManager.getInstance().model.equals("86v_rgb_printer")){

            } else if("QBOSSI_printer".equals(MyResManager.getInstance().model)){

            }

            // The posin display has four rows, and rows 0 and 3 are blank. Throwable is caught so
            // a terminal without that device still finishes the sale. The finally block closes the
            // display whenever it was opened.
            String[] miniShowGoods = new String[4];
            miniShowGoods[0] = "";
            miniShowGoods[1]="应收" + Float.parseFloat(shishouyine.getText().toString());
            miniShowGoods[2]="欢迎再次光临！！！";
            miniShowGoods[3] = "";

            com.posin.device.CustomerDisplay miniDsp = null;
            try{
                miniDsp = com.posin.device.CustomerDisplay.newInstance();
                miniDsp.clear();
                for (int i = 0; i < 4; i++){
                    miniDsp.setCursorPos(i, 0);
                    miniDsp.write(miniShowGoods[i]);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }finally {
                if (miniDsp != null)
                    miniDsp.close();
            }

            cashFinish();
            // DspPos is closed only on the models that wrote to it above, and only after
            // cashFinish.
            if(MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")){
                dsp.DSP_Close();
            }
        }else{
            // Change is haveReceiveAmount minus realPrice. For example, 100 received on 86.5 gives
            // 13.5. Exceptions here are only logged, so the order stays unfinished.
            try{
                CashierChangeDisplayDialog cashierChangeDisplayDialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
                float changeprice = Float.parseFloat("" + (MyResManager.getInstance().theCashingMessage.haveReceiveAmount-MyResManager.getInstance().theCashingMessage.getRealPrice()));
                cashierChangeDisplayDialog.setChangePrice(changeprice);
                cashierChangeDisplayDialog.setCallback(this);
                cashierChangeDisplayDialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                Log.i("totalPay", "" + totalPay.getText().toString());
                cashierChangeDisplayDialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                cashierChangeDisplayDialog.show(getFragmentManager(), "");
                cashFinish();
                Log.e("zfb_money", "999");
            }catch (Exception e){
                Log.e("zfb_money", "error");
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新加载已选支付列表
     */
    public void reloadHavePaymentList(){
        // Same mapping as after adding a payment. It refreshes the list and the totalpay field
        // only; the total, remaining and change labels are left as they are.
        List<Map<String, String>> list1 = new ArrayList<>();
        totalpay = 0f;
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            for (int j = 0; j < paymentList.size(); j++) {
                if (paymentList.get(j).getPayment_code().equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                    map.put("name", paymentList.get(j).getPayment_name());
                }
                map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                //只有现金支付可删除
                map.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
            }

            list1.add(map);
            totalpay = totalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
        }
        HaveChoosePaymentListHJAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListHJAdapter(getActivity(), list1,
                this);
        havePaymentList.setAdapter(haveChoosePaymentListAdapter);
    }

    // Alipay barcode pay. The amount is passed as text, while WeChat and LD take an int. The work
    // runs on a new thread, so this returns at once. The reply arrives as code 1.
    public void applyZFB(final String orderNumber, final String goodsName, final String zfbRealPrice, final String zfbCode)
    {
        // Runs on the calling thread before the worker starts.
        this.setZfbAlertNoExit(false);
        Thread thread = new Thread() {
            public void run() {
                try {
                            netPaymentOper = new NetPaymentOper();
                            netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.ALIPAY);
                            // String concatenation turns a null order number into the text "null".
                            netPaymentOper.setCode(""+orderNumber);
                            netPaymentOper.setRetryCount(0);

                    Log.e("zfb_thread","支付开启");
                    // Logs in with the cashier's stored credentials before the gateway call. If
                    // this throws, the call is skipped and -200 is posted.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息","订单号："+orderNumber+", 授权码："+zfbCode+", 总金额："+zfbRealPrice+", 主题："+goodsName);
                    result = PosApi.alipayBar(orderNumber, goodsName, zfbRealPrice, zfbCode);
                    Log.e("zfb_thread_result", result);
                }
                catch (final Exception e) {
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                        e.printStackTrace();
                    return;
                }
                try {

                    JSONObject json_data = new JSONObject(result);
                    Message msg    = new Message();
                    msg.what = 1;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    // As with the other replies, non-JSON text is only logged here and nothing is
                    // posted.
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    // LD query for the current cashing. The reply is posted as code 1, the same code as a pay
    // reply, so the handler treats both alike. thirdPaymentCode is read from MyResManager when the
    // thread runs, not when this method is called.
    public void applyLDCheck() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("applyLDCheck_上传信息","订单号："+MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    result = PosApi.ldUmpayQueryy(MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝查询结果:" + result);
                    Log.e("zfb_thread_result", result);
                }
                catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝/微信查询错误:" + e.getMessage() + ",thirdPaymentCode" + MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {
                    JSONObject json_data = new JSONObject(result);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    // A reply that is not JSON is only written to the log file. The handler gets
                    // no message in this case.
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝/微信查询错误1:" + e1.getMessage() + ",thirdPaymentCode" + MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    Log.e("log_tag", "Error JSONObject " + e1.toString());
                }
            }
        };
        thread.start();
    }//applyLDCheck

    // Alipay order query. The reply arrives as code 2.
    public void applyCheckZFB(final String orderNumber)
    {
        Thread thread = new Thread() {
            public void run() {
                try {
                    // The query is sent no sooner than one second after this call.
                    Thread.sleep(1000);
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息","订单号："+orderNumber);
                    resultCheck = PosApi.alipayQuery(orderNumber);
                    Log.e("zfb_thread_resultCheck", resultCheck);

                }
                catch (final Exception e) {
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;

                }
                try {

                    JSONObject json_data = new JSONObject(resultCheck);
                    Message msg    = new Message();
                    msg.what = 2;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }
            }
        };
        thread.start();
    }

    // Alipay cancel. The reply arrives as code 3, and a thrown call is posted as 0.
    public void applyCancelZFB(final String orderNumber) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Log.e("zfb_thread","支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息","订单号："+orderNumber);
                    resultCancle = PosApi.alipayCancel(orderNumber);
                    Log.e("zfb_thread_resultcancle", resultCancle);
                }
                catch (final Exception e) {
                    Message         msg = new Message();
                    // Cancel failures use code 0 instead of -200, so the handler can tell them
                    // apart from pay and query failures.
                    msg.what = 0;
                    msg.obj = String.valueOf(e.getMessage());
                    applyHandler.sendMessage(msg);

                    e.printStackTrace();
                    return;
                }

                try {

                    JSONObject json_data = new JSONObject(resultCancle);
                    Message msg = new Message();
                    msg.what   = 3;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    //微信
    public void applyWX(final String orderNumber, final String goodsName, final int zfbRealPrice, final String zfbCode)
    {
        // WeChat scan pay. A reply posts code 4, a non-JSON reply posts -100, and a thrown call
        // posts -200. This line runs on the calling thread before the worker starts.
        this.setZfbAlertNoExit(false);
        Thread thread = new Thread() {
            public void run() {
                try {
                    Log.e("WX_thread","支付开启");


                    netPaymentOper = new NetPaymentOper();
                    netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.WX);
                    netPaymentOper.setCode(""+orderNumber);
                    netPaymentOper.setRetryCount(0);

                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("WX_thread_上传信息","订单号："+orderNumber+", 授权码："+zfbCode+", 总金额："+zfbRealPrice+", 主题："+goodsName);
                    resultWX = PosApi.wxpayScan(orderNumber, goodsName, zfbRealPrice, zfbCode, "192.168.0.120");

                    LogHandler.getInstance().saveLogInfo2File("微信返回:"+resultWX);
                    Log.e("WX_thread_result", resultWX);
                }
                catch (final Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("微信出现一个错误:"+e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);

                    e.printStackTrace();
                    return;
                }
                try {
                    JSONObject json_data = new JSONObject(resultWX);
                    Message msg    = new Message();
                    msg.what = 4;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);

                } catch (JSONException e1) {
                    Message msg    = new Message();
                    // A non-JSON reply still reaches the handler, carrying the parser's message.
                    msg.what = -100;
                    msg.obj = e1.getMessage();
                    applyHandler.sendMessage(msg);
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    //联动
    public void ldApplyWX(final String orderNumber, final String goodsName, final int zfbRealPrice, final String zfbCode)
    {
        // LD pay over the "WECHAT" channel. The reply posts as code 1, the same code Alipay pay
        // uses, and a non-JSON reply posts -100.
        Thread thread = new Thread() {
            public void run() {
                try {

                    netPaymentOper = new NetPaymentOper();
                    netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.LD);
                    netPaymentOper.setCode(""+orderNumber);
                    netPaymentOper.setRetryCount(0);

                    Log.e("WX_thread","支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("WX_thread_上传信息","订单号："+orderNumber+", 授权码："+zfbCode+", 总金额："+zfbRealPrice+", 主题："+goodsName);
                    resultWX = PosApi.ldPassiveScancodePay(orderNumber, zfbRealPrice, "WECHAT", zfbCode);
                    Log.e("WX_thread_result", resultWX);
                    LogHandler.getInstance().saveLogInfo2File("联动结果:"+resultWX);
                }
                catch (final Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("联动出现一个错误:"+e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {

                    JSONObject json_data = new JSONObject(resultWX);
                    Message msg    = new Message();
                    msg.what = 1;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);

                } catch (JSONException e1) {
                    Message msg    = new Message();
                    msg.what = -100;
                    msg.obj = e1.getMessage();
                    applyHandler.sendMessage(msg);
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    // WeChat order query. It waits one second, then posts code 5, or -200 if the call throws.
    public void applyCheckWX(final String orderNumber) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    Log.e("WX_thread_上传信息","订单号："+orderNumber);
                    resultWXCheck = PosApi.wxpayScanQuery(orderNumber);

                    LogHandler.getInstance().saveLogInfo2File("微信查询返回:"+resultWXCheck);
                    Log.e("WX_thread_resultCheck", resultWXCheck);

                }
                catch (final Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("微信查询错误:"+e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {

                    JSONObject json_data = new JSONObject(resultWXCheck);
                    Message msg    = new Message();
                    msg.what = 5;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject " + e1.toString());
                }

            }
        };
        thread.start();
    }

    // WeChat cancel. The reply arrives as code 6, and a thrown call is posted as 0.
    public void applyCancelWX(final String orderNumber) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Log.e("WX_thread","支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());

                    Log.e("WX_thread_上传信息","订单号："+orderNumber);
                    resultWXCancle = PosApi.wxpayScanReverse(orderNumber);
                    Log.e("WX_thread_resultcancle", resultWXCancle);

                }
                catch (final Exception e) {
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
                    msg.what   = 6;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

	// 微信关闭订单
	public void applyCloseWX(final String orderNumber) {
		Thread thread = new Thread() {
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(),
							new CashierFunc(getActivity()).getBranch());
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

	// 清空已付款列表
	void clearHavepay() {
		MyResManager.getInstance().theCashingMessage.sapList.clear();
		menuWindow.dismiss();
		nowEditIndex = 0;
	}

	// 根据所选支付方式收款
	void cashProcess(final int position) {
		// CKZF and CSH are taken out of paymentList so the grid never offers them as choices.
		for (int i = 0; i < paymentList.size(); i++) {
			if (paymentList.get(i).getPayment_code().equals("CKZF")) {
				paymentList.remove(i);
				i--;
			} else if (paymentList.get(i).getPayment_code().equals("CSH")) {
				paymentList.remove(i);
				i--;
			}
		}
		cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, position);
		paymentGridView = (GridView) mainCashview.findViewById(R.id.cashpaymentgridview);
		paymentGridView.setAdapter(cashPaymentListAdapter);
		// The size check guards get(position); position must still be a valid index after the
		// removals above.
		if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("HZF")) {
			// On model PL-I107 a Switch.Dual.Receiver broadcast with code 2 is sent when the
			// dialog opens. Only the ZFB dialog's cancel sends code 1 back.
			if(MyResManager.getInstance().model.equals("PL-I107")){
				Intent intent = new Intent();
				intent.putExtra("code", 2);
				intent.setAction("Switch.Dual.Receiver");
				getActivity().sendBroadcast(intent);
			}
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View zfbView = inflater.inflate(R.layout.dialog_cashier_zfb_apply,
					(ViewGroup) getActivity().findViewById(R.id.zfb_linear));
			zfb_code = (EditText) zfbView.findViewById(R.id.zfb_code);
			zfb_string = (TextView) zfbView.findViewById(R.id.zfb_string);
			Button button = (Button) zfbView.findViewById(R.id.surebutton);
			zfbBuilder = new AlertDialog.Builder(getActivity());
			zfbBuilder.setTitle("");
			zfbBuilder.setView(zfbView);

			zfbBuilder.setCancelable(false);
			zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			zfbAlert = zfbBuilder.show();

			final SalesTable salesTable = new SalesTable();
			salesTable.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
			Util.checkLocalCode(getActivity(), salesTable);

			final String orderNumber = MyResManager.getInstance().theCashingMessage.billCode;
			final String zfbShouldPrice = ContextUtil.toTwoFloat(shishouyine.getText().toString());

			final String storeName = new LocalPrinterSettingDB(getActivity()).selectAData().getTopFistCol();
			View.OnKeyListener onKey = new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							// Only ACTION_DOWN triggers a request, so one Enter press sends one
							// payment. The matching ACTION_UP returns false.
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								String zfbCode = zfb_code.getText().toString().trim();
								// A fresh number from DBTest.getRandom(0, 999) is appended on
								// every Enter press, so each attempt gets its own third-party
								// order number. It is stored in thirdPaymentCode before the
								// request is sent.
								String thirdOrderNumber = orderNumber + DBTest.getRandom(0, 999);
								MyResManager.getInstance().theCashingMessage.thirdPaymentCode = thirdOrderNumber;
								float price_f = Float.parseFloat(zfbShouldPrice);
								// Rounded to whole cents. Example: 12.3456 becomes 1234.56 and
								// then 1235 cents.
								int price = Math.round(price_f * 100);
								ldApplyWX(thirdOrderNumber, storeName, price, zfbCode);
								zfb_string.setText("付款中...");
								return true;

							}
					}
					return false;
				}
			};

			zfb_code.setOnKeyListener(onKey);

		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("ZFB")) {
			//支付宝支付
			Log.e("zfb_", "zfb");
			if(MyResManager.getInstance().model.equals("PL-I107")){
				Intent intent = new Intent();
				intent.putExtra("code", 2);
				intent.setAction("Switch.Dual.Receiver");
				getActivity().sendBroadcast(intent);
			}
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View zfbView = inflater.inflate(R.layout.dialog_cashier_zfb_apply,
					(ViewGroup) getActivity().findViewById(R.id.zfb_linear));
			zfb_code = (EditText) zfbView.findViewById(R.id.zfb_code);
			// TYPE_NULL keeps the soft keyboard away, but hardware key events still reach the
			// Enter listener. The HZF dialog does not set this.
			zfb_code.setInputType(InputType.TYPE_NULL);
			zfb_string = (TextView) zfbView.findViewById(R.id.zfb_string);
			Button button = (Button) zfbView.findViewById(R.id.surebutton);
			zfbBuilder = new AlertDialog.Builder(getActivity());
			zfbBuilder.setTitle("");
			zfbBuilder.setView(zfbView);

			zfbBuilder.setCancelable(false);
			zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(MyResManager.getInstance().model.equals("PL-I107")){
						Intent intent = new Intent();
						intent.putExtra("code", 1);
						intent.setAction("Switch.Dual.Receiver");
						getActivity().sendBroadcast(intent);
					}
				}
			});
			zfbAlert = zfbBuilder.show();

			// Runs before billCode is read on the next line.
			getBillCode();
			// The random prefix is chosen once, when the dialog opens, so repeated Enter presses
			// in this dialog reuse the same order number.
			final String orderNumber = DBTest.getRandom(0, 999) + MyResManager.getInstance().theCashingMessage.billCode;
			final String zfbShouldPrice = shishouyine.getText().toString();
			final String storeName = new LocalPrinterSettingDB(getActivity()).selectAData().getTopFistCol();
			View.OnKeyListener onKey = new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_ENTER:
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								final String zfbCode = zfb_code.getText().toString().trim();
								applyZFB(orderNumber, storeName, zfbShouldPrice, zfbCode);
								zfb_string.setText("付款中...");
								return true;

							}
					}
					return false;
				}
			};
			zfb_code.setOnKeyListener(onKey);

		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("WX")) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View zfbView = inflater.inflate(R.layout.dialog_cashier_zfb_apply, (ViewGroup) getActivity().findViewById(R.id.zfb_linear));
			zfb_code = (EditText) zfbView.findViewById(R.id.zfb_code);
			zfb_code.setInputType(InputType.TYPE_NULL);
			zfb_string = (TextView) zfbView.findViewById(R.id.zfb_string);
			Button button = (Button) zfbView.findViewById(R.id.surebutton);
			zfbBuilder = new AlertDialog.Builder(getActivity());
			zfbBuilder.setTitle("");
			zfbBuilder.setView(zfbView);

			zfbBuilder.setCancelable(false);
			zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			zfbAlert = zfbBuilder.show();

			final String orderNumber = MyResManager.getInstance().theCashingMessage.billCode;
			// The amount is fixed when the dialog opens; later edits to shishouyine do not change
			// what is sent.
			final float price_f = Float.parseFloat(shishouyine.getText().toString());
			final int price = Math.round(price_f * 100);
			final String storeName = new LocalPrinterSettingDB(getActivity()).selectAData().getTopFistCol();
			View.OnKeyListener onKey = new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_ENTER:
							if (event.getAction() == KeyEvent.ACTION_DOWN) {

								String zfbCode = zfb_code.getText().toString().trim();
								// This orderNumber shadows the outer one, with a new random prefix
								// on each Enter press.
								String orderNumber = DBTest.getRandom(0, 999) + MyResManager.getInstance().theCashingMessage.billCode;
								applyWX(orderNumber, storeName, price, zfbCode);
								zfb_string.setText("付款中...");
								return true;

							}
					}
					return false;
				}
			};
			zfb_code.setOnKeyListener(onKey);

		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().contains("HYQB")) {
			//选择的是会员储值支付
			String zfbShouldPrice = shishouyine.getText().toString();
			try {
				// The member payment is capped at what is still owed. Example: real price 100,
				// already received 30, entered 80 gives "70.0". If parsing fails, the error is
				// only printed and the text passes on unchanged.
				if (Float.parseFloat(zfbShouldPrice) >
						(MyResManager.getInstance().theCashingMessage.realPrice - MyResManager
								.getInstance().theCashingMessage.haveReceiveAmount)) {
					zfbShouldPrice = (MyResManager.getInstance().theCashingMessage.realPrice
							- MyResManager.getInstance().theCashingMessage.haveReceiveAmount) + "";
					shishouyine.setText(zfbShouldPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// cloudStaus 1 opens the stored-value pay dialog; any other value opens the QR code
			// dialog.
			if (MyResManager.getInstance().cloudStaus == 1) {
				MemberChuzhiPayDialog mDialog = new MemberChuzhiPayDialog();
				mDialog = MemberChuzhiPayDialog.newInstance(0, R.layout.dialog_member_chuzhi_pay, zfbShouldPrice);
				mDialog.setPayment(paymentList.get(position));
				mDialog.setYingfumoney(Float.parseFloat(shishouyine.getText().toString().trim()));
				mDialog.setCallback(this);
				mDialog.show(getFragmentManager(), "");
			} else {
				CashierMemberPayQRCodeDialog dialog = CashierMemberPayQRCodeDialog.newInstance(0, R.layout.dialog_member_pay_qrcode, 0);
				dialog.setCallback(this);
				dialog.setPayment(paymentList.get(position));
				dialog.setType(0);
				dialog.setAmount(Float.parseFloat(zfbShouldPrice));
				dialog.show(getFragmentManager(), "");
			}
		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().contains("JF")) {
			//选择的是会员积分支付
			String zfbShouldPrice = shishouyine.getText().toString();
			try {
				if (Float.parseFloat(zfbShouldPrice) >
						(MyResManager.getInstance().theCashingMessage.realPrice - MyResManager
								.getInstance().theCashingMessage.haveReceiveAmount)) {
					zfbShouldPrice = (MyResManager.getInstance().theCashingMessage.realPrice
							- MyResManager.getInstance().theCashingMessage.haveReceiveAmount) + "";
					shishouyine.setText(zfbShouldPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			MemberIntegialPayDialog mDialog = new MemberIntegialPayDialog();
			mDialog = MemberIntegialPayDialog.newInstance(0, R.layout.dialog_member_integral_pay, zfbShouldPrice);
			mDialog.setCallback(this);
			mDialog.show(getFragmentManager(), "");
		} else if (cashPaymentListAdapter.getNowSelectedIndex() == -1) {
			Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
		} else if (shishouyine.getText().toString().length() > 0 && Float.parseFloat(shishouyine.getText().toString()) -
				MyResManager.getInstance().theCashingMessage.realPrice < 0) {//输入实收金额小于应收金额
			float totalPay_temp = 0;
			for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
				totalPay_temp += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
			}
			if (shishouyine.getText().toString().length() >= 1) {
				voucherMode = 0;
				// New payments are added only while nowEditIndex is 0; clearHavepay resets it to
				// 0.
				if (nowEditIndex == 0) {
					try {
						List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
						totalpay = 0.0f;
						List<Voucher> voucherlist = new ArrayList<Voucher>();
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							// deleteFlag "1" marks only CSH rows. A code not found in paymentList
							// leaves the row without a "name".
							if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
								map.put("name", "现金");
								map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
								map.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
							} else {
								for (int j = 0; j < paymentList.size(); j++) {
									if (paymentList.get(j).getPayment_code()
											.equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
										map.put("name", paymentList.get(j).getPayment_name());
									}
									map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
									map.put("deleteFlag",
											MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
								}
							}
							list1.add(map);
							totalpay += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
						}
						HaveChoosePaymentListHJAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListHJAdapter(
								getActivity(), list1, this);
						havePaymentList.setAdapter(haveChoosePaymentListAdapter);
						totalPay.setText(MyResManager.getInstance().theCashingMessage.haveReceiveAmount + "");
						// Exact float equality between haveReceiveAmount and the real price
						// decides "fully paid". Only then does the sale finish here without a
						// change dialog. A difference of even one float ulp sends it to the
						// totalpay branch below.
						if (MyResManager.getInstance().theCashingMessage.haveReceiveAmount == MyResManager.getInstance().theCashingMessage.getRealPrice()) {
							// Only anypos and WTA902 use dsp and only eagle uses the serial LCD.
							// The other listed models write nothing at this step.
							if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
								dsp.DSP_ClearScreen();
								dsp.DSP_DisplayLine(1, "应收" + MyResManager.getInstance().theCashingMessage.getRealPrice(), "GBK");
								dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
							} else if (MyResManager.getInstance().model.contains("eagle")) {
								List<String> showData = new ArrayList<>();
								showData.add("应收应收" + MyResManager.getInstance().theCashingMessage.getRealPrice());
								showData.add("欢迎再次光临！！！");
								SerialPortPrinter.sendTextLCDshow(1, showData);
							} else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
							} else if (MyResManager.getInstance().model.contains("A612")) {
							} else if (MyResManager.getInstance().model.contains("JL005A")) {
							}
							String[] singleGoods = new String[4];
							singleGoods[0] = "";
							singleGoods[1] = "应收" + Float.parseFloat(shishouyine.getText().toString());
							singleGoods[2] = "欢迎再次光临！！！";
							singleGoods[3] = "";
							// Any Throwable from the posin display is swallowed, so a missing
							// display never blocks checkout. close runs in finally once the
							// instance exists.
							com.posin.device.CustomerDisplay miniDsp = null;
							try {
								miniDsp = com.posin.device.CustomerDisplay.newInstance();
								miniDsp.clear();
								for (int i = 0; i < 4; i++) {
									miniDsp.setCursorPos(i, 0);
									miniDsp.write(singleGoods[i]);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							} finally {
								if (miniDsp != null) {
									miniDsp.close();
								}
							}
							// The dsp is closed only after cashFinish, and only on models that
							// opened it above.
							cashFinish();
							if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
								dsp.DSP_Close();
							}
						} else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {
							CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
							dialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount
									- MyResManager.getInstance().theCashingMessage.getRealPrice());
							try {
								dialog.setCallback(this);
								dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
								Log.i("totalPay", "" + totalPay.getText().toString());
								dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
								dialog.show(getFragmentManager(), "");
								cashFinish();

								if (MyResManager.getInstance().model.equals("M102")
										|| MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
									try {
										LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
										ledCustomerDisplay.ledDisplayChange("" + ContextUtil.setupDouble(dialog.getChangePrice() + ""));
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
							}
						}
						// The remaining amount becomes the next suggested input. Example: due 100,
						// paid 30 shows 70.00 and the hint "还需:70.0".
						shishouyine.setText(ContextUtil.toTwoFloat(
								MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + ""));
						resstMoney.setText("未付:" + ContextUtil
								.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + "") + "元");
						ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
						shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));
						realInputStr = new StringBuffer();
						float totalMoney_notCSH = 0;
						float totalMoney_CSH = 0;
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
							SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
							if (sap.getPayment_code().equals("CSH")) {
								totalMoney_CSH += sap.getAmount();
							} else {
								totalMoney_notCSH += sap.getAmount();
							}
						}
						// If the non-CSH payments alone cover the real price, every CSH entry is
						// dropped from sapList and change is 0. Example: due 100, card 100, cash
						// 20 leaves only the card entry.
						if (totalMoney_notCSH >= MyResManager.getInstance().theCashingMessage.realPrice) {
							Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
							for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
								if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
									MyResManager.getInstance().theCashingMessage.sapList.remove(i);
								}
							}
							zhaolin.setText("0");
						} else {
							// Change is the amount by which all payments together exceed the
							// price. Example: due 100, card 60, cash 50 shows 10.
							if (totalMoney_notCSH + totalMoney_CSH > MyResManager.getInstance().theCashingMessage.realPrice) {
								zhaolin.setText(totalMoney_notCSH + totalMoney_CSH
										- MyResManager.getInstance().theCashingMessage.realPrice
										+ "");
								Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
							} else {
								zhaolin.setText("0");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Exchange sort of paymentList by order_number, ascending, before the grid is
					// rebuilt.
					Payment payment = new Payment();
					for (int i = 0; i < paymentList.size() - 1; i++) {
						for (int j = i + 1; j < paymentList.size(); j++) {
							if (paymentList.get(i).getOrder_number() > paymentList.get(j).getOrder_number()) {
								payment = paymentList.get(i);
								paymentList.set(i, paymentList.get(j));
								paymentList.set(j, payment);
							}
						}
					}
					for (int i = 0; i < paymentList.size(); i++) {
						if (paymentList.get(i).getPayment_code().equals("CKZF")) {
							paymentList.remove(i);
							i--;
						} else if (paymentList.get(i).getPayment_code().equals("CSH")) {
							paymentList.remove(i);
							i--;
						}
					}
					// -1 rebuilds the grid with no payment method selected.
					cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList,
							voucherList, -1);
					paymentGridView.setAdapter(cashPaymentListAdapter);
				}
			}
		} else if (shishouyine.getText().toString().length() > 0 &&
				MyResManager.getInstance().theCashingMessage.haveReceiveAmount
						== MyResManager.getInstance().theCashingMessage.realPrice) {
			if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
				dsp.DSP_ClearScreen();
				dsp.DSP_DisplayLine(1, "应收" + MyResManager.getInstance().theCashingMessage.realPrice, "GBK");
				dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
			} else if (MyResManager.getInstance().model.contains("eagle")) {
				List<String> showData = new ArrayList<>();
				showData.add("应收应收" + MyResManager.getInstance().theCashingMessage.realPrice);
				showData.add("欢迎再次光临！！！");
				SerialPortPrinter.sendTextLCDshow(1, showData);
			} else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
			} else if (MyResManager.getInstance().model.contains("A612")) {
			} else if (MyResManager.getInstance().model.contains("JL005A")) {
			}
			String[] singleGoods = new String[4];
			singleGoods[0] = "";
			singleGoods[1] = "应收" + Float.parseFloat(shishouyine.getText().toString());
			singleGoods[2] = "欢迎再次光临！！！";
			singleGoods[3] = "";
			com.posin.device.CustomerDisplay miniDsp = null;
			try {
				miniDsp = com.posin.device.CustomerDisplay.newInstance();
				miniDsp.clear();
				for (int i = 0; i < 4; i++) {
					miniDsp.setCursorPos(i, 0);
					miniDsp.write(singleGoods[i]);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (miniDsp != null) {
					miniDsp.close();
				}
			}
			cashFinish();
			if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
				dsp.DSP_Close();
			}
		} else {
			try {
				CashierChangeDisplayDialog dialog1 = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
				// The float-to-string-to-float round trip leaves the value unchanged.
				float changeprice = Float.parseFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()) + "");
				dialog1.setChangePrice(changeprice);
				dialog1.setCallback(this);
				dialog1.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
				dialog1.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
				dialog1.show(getFragmentManager(), "");
				cashFinish();

				if (MyResManager.getInstance().model.equals("M102")
						|| MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
					try {
						LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
						ledCustomerDisplay.ledDisplayChange("" + ContextUtil.setupDouble(dialog1.getChangePrice() + ""));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    // Toggles the per-item discount of the selected line. A discount of 100 means the item is
    // undiscounted, so it starts a new discount; any other value is cleared back to 100.
    void singleDiscount(View view) throws Exception {
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                .get(nowSelectedHaveChoose).dicount == 100.0f) {
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
            discountAGoods();
        } else {
            MyResManager.getInstance().theCashingMessage.haveChooseItems
                    .get(nowSelectedHaveChoose).dicount = 100;
            // The restored price follows the member's price level: level 1 uses mem_price, level 2
            // uses mem_price2, and any other level or no member uses the sale price.
            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).Goods.getMem_price();
                } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).Goods.getMem_price2();
                } else {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).Goods.getSale_price();
                }
            } else {
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(nowSelectedHaveChoose).Goods.getSale_price();
            }
            // The price recompute and the list reload are wrapped separately so the list is still
            // reloaded when the recompute fails; each error code tells the two apart.
            try {
                setNowRealPrice();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:07");
                e.printStackTrace();
            }
            try {
                reLoadList(nowSelectedHaveChoose);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:04");
                e.printStackTrace();
            }
            popMenuET.setHint("折扣率(1~99)");
            discount_Button.setText("折扣");
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
            // The popup goes back to discount entry, matching the hint and label set above.
            popMenuChangeIndex = 0;
        }

    }

    // Shows the typed amount as the amount actually received, unless the current payment mode is
    // 1, which fixes the amount.
    void changeRealGet() {
        if (voucherMode == 1) {
            Toast.makeText(getActivity(), "当前支付方式不可更改金额", Toast.LENGTH_SHORT).show();
            // The input is discarded so the blocked keystrokes do not carry over into later entry.
            realInputStr = new StringBuffer();
        } else {
            // If parsing fails the value stays 0, so the field shows zero and the typed text is
            // cleared.
            Float payNum = 0.0f;
            try {
                payNum = Float.parseFloat(realInputStr.toString()
                        .trim());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_SHORT)
                        .show();
                if (realInputStr.length() > 0) {
                    realInputStr.delete(0, realInputStr.length());
                }

            }

            shishouyine.setText(ContextUtil.toTwoFloat("" + payNum));
        }
    }

    // Rebuilds both spec grids for one goods item, leaving out every spec described as flavour.
    void setSpecGridViewData(String goods_id) {
        specList.clear();
        List<GoodsSpec> commonspecList = new ArrayList<GoodsSpec>();
        // The specs are copied into a local list so the removals and the clear below change only
        // this copy, never the list returned by getSpecByGoodsId.
        commonspecList.addAll(cashierFunc.getSpecByGoodsId(goods_id));
        jiajiaspecList.clear();
        for (int i = 0; i < commonspecList.size(); i++) {
            // The index steps back after each removal so the entry that shifts into slot i is
            // still checked; without it two adjacent flavour entries would leave the second one
            // in.
            if (commonspecList.get(i).getGoods_spec_description().equals("口味"))//传进来的是口味
            {
                commonspecList.remove(i);
                i--;
                continue;
            }
            // Specs priced above zero become surcharge options in the second grid; zero or
            // negative prices stay in the plain grid. For example, prices 0, 2 and 0 give two
            // plain specs and one surcharge spec.
            if (commonspecList.get(i).getSpec_price() > 0) {
                jiajiaspecList.add(commonspecList.get(i));
            } else {
                specList.add(commonspecList.get(i));
            }
        }
        // The surcharge row is hidden whenever no spec carries an extra price.
        if (jiajiaspecList.size() == 0) {
            jiajialayout.setVisibility(View.GONE);
        } else {
            jiajialayout.setVisibility(View.VISIBLE);
        }
        SpecGridViewListAdapter adapter = new SpecGridViewListAdapter(specList,
                getActivity());
        JiajiaSpecGridViewListAdapter jiajiaadapter = new JiajiaSpecGridViewListAdapter(jiajiaspecList, getActivity());
        specGridView.setAdapter(adapter);
        JiajiaSpacGridview.setAdapter(jiajiaadapter);
        commonspecList.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped so no callback reaches the activity after the fragment is
        // detached.
        mListener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Failures are logged and shown as "rll:07", but the menu still opens for the tapped row.
        try {
            reLoadList(position);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:07");
            e.printStackTrace();
        }
        nowSelectedHaveChoose = position;
        // The status and editable flag are read once, when the menu opens. The click handlers
        // below use these snapshots and are not refreshed if the item changes while the popup is
        // showing.
        final int good_status = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsStatus;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cashier_menu_board, null);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Popup size depends on the device model. For a 1920x1080 screen, P98 gives 1276x970,
        // SoftwinerEvb and WTA902 give 1598x1073, and other models give 1598x1025.
        if (MyResManager.getInstance().model.contains("P98")) {

            singleWindow = new PopupWindow(view, width - 644, height-110);
        }
        else if (!MyResManager.getInstance().model.contains("SoftwinerEvb") && !MyResManager.getInstance().model.contains("WTA902")) {
            singleWindow = new PopupWindow(view, width - 322, height-55);
        }
        else {
            singleWindow = new PopupWindow(view, width - 322, height-7);
        }
        // rk3188 overrides only the height chosen above and keeps the width.
        if (MyResManager.getInstance().model.equals("rk3188")) {

            singleWindow.setHeight(height -5);
        }
        singleWindow.setSplitTouchEnabled(false);
        singleWindow.setFocusable(true);
        singleWindow.setOutsideTouchable(true);
        singleWindow.update();
        // A background drawable lets the outside-touch and focus settings above dismiss the popup
        // when the user taps elsewhere or presses back.
        singleWindow.setBackgroundDrawable(new BitmapDrawable());
        singleWindow.setAnimationStyle(R.style.myleftpopwindow_anim_style);
        int widthI = 322;
        // With only BOTTOM gravity, x is measured from the left edge. At x=322 and width-322, the
        // popup runs from 322 px to the right edge of the screen.
        singleWindow.showAtLocation((View) getActivity().findViewById(R.id.cash_main), Gravity.BOTTOM,widthI,0);
        popMenuChangeIndex = 1;
        myView.setFocusable(true);

        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;

        change_button = (Button) view.findViewById(R.id.button_change);
        change_button.setEnabled(false);
        change_button.setAlpha(0.4f);
        ImageView background = (ImageView) view.findViewById(R.id.background1);
        Bitmap bitmap = UtilScreenCapture.getDrawing(getActivity());
        Log.e("bitmap", "************************" + String.valueOf((bitmap != null)));
        if (bitmap != null) {
            // The crop starts at the capture size minus the popup size, which is its bottom-right
            // corner. The popup must therefore be no larger than the capture in either dimension.
            int rectHeight = bitmap.getHeight();
            int rectWidth = bitmap.getWidth();
            int height1 = singleWindow.getHeight();
            int width1 = singleWindow.getWidth();


            // Blurred crop of the screen area covered by the popup, used as its background
            Bitmap bit = Bitmap.createBitmap(bitmap, rectWidth - width1, rectHeight - height1, width1, height1);
            background.setImageBitmap(bit);
            UtilBitmap.blurImageView(getActivity(), background, 5);
        }
        give_Button = (Button) view.findViewById(R.id.menu_board_give);
        // A dicount of 0 marks a gifted item, so this button becomes "cancel gift".
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 0.0f) {
            give_Button.setText("取消赠送");
        }
        give_Button.setOnClickListener(this);
        // Editable values 0 and 2 only dim the give button. Its click handler still runs.
        if(editable == 0 || editable == 2 ){
            give_Button.setAlpha(0.4f);
        }

        // The change button stays disabled for every editable value. A value of 3 only skips this
        // second dimming.
        if(editable != 3){
            change_button.setAlpha(0.4f);
        }
        Button hidebutton = (Button) view.findViewById(R.id.hidebutton);
        hidebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(singleWindow != null){
                    singleWindow.dismiss();
                }
            }
        });
        discount_Button = (Button) view.findViewById(R.id.menu_board_discount);
        // dicount is a percentage where 100 is full price and 0 is a gift. Any other value, such
        // as 85, means a discount is applied, so the button offers to cancel it.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount != 100f
                && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount != 0f) {
            discount_Button.setText("取消折扣");
        }

        discount_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editable 0 or 2 blocks discounting. The message differs for packages and for
                // gifted items.
                if (editable == 0 || editable == 2) {
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).isPackage == 1)
                        Toast.makeText(getActivity(), "套餐不能编辑", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "赠送菜品不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    // 会员优惠的商品不能再优惠
                    float rate = getMemberDiscountRate();
                    // Any value other than -1 means a member grade discount already applies, and
                    // item discounts do not stack on it.
                    if (rate != -1){
                        Toast.makeText(getActivity(), "该商品已享受会员折扣，无法再次进行优惠，如需调价请点击结账后使用整单优惠", Toast.LENGTH_SHORT).show();
                    }
                    else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getIsDiscount() == 0)
                        Toast.makeText(getActivity(), "该商品不可打折", Toast.LENGTH_SHORT).show();
                    else {
                        // Without permission for operation "401", the authorisation dialog is
                        // shown instead. It receives the clicked view and this fragment as its
                        // callback.
                        if(!cashierFunc.getUserBehaveIsVaild("401")){
                            GiveAuthDialog dialog = new GiveAuthDialog();
                            dialog.setCallback(CashContentHJFragment.this);
                            dialog.setObj1(view);
                            dialog.setOperationCode("401");
                            dialog.show(getFragmentManager(),"");
                        }else {
                            try {
                                singleDiscount(view);
                            } catch (Exception e) {
                                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                showError("sd:01");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        if(editable == 0 || editable == 2 ){
            discount_Button.setAlpha(0.4f);
        }
        Button subcount = (Button) view.findViewById(R.id.countsub);
        subcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only items with status 0 can be reduced. Status 1 means the item has already
                // been sent to the kitchen.
                if(good_status == 0){
                    if(editable == 0){
                        Toast.makeText(getActivity(), "该菜品不能编辑", Toast.LENGTH_SHORT).show();
                    }else{
                        // The popup is dismissed before goodsCountSub runs.
                        singleWindow.dismiss();
                        goodsCountSub();
                    }
                }else {
                    Toast.makeText(getActivity(), "当前菜品已落单，不可删除。", Toast.LENGTH_SHORT).show();
                }


            }
        });
        if(editable == 0){
            subcount.setAlpha(0.4f);
        }
        specGridView = (GridView) view.findViewById(R.id.kouweigridView);
        specGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (good_status == 1) {
                    Toast.makeText(getActivity(), "当前菜品已落单，不可改变口味。", Toast.LENGTH_SHORT).show();
                }else if (position == specList.size()) {
                    siDialog = SpecInputDialog.newInstance(0, R.layout.dialog_spec_input, 0);
                    siDialog.setIndex(nowSelectedHaveChoose);
                    siDialog.setCallBack(CashContentHJFragment.this);
                    siDialog.show(getFragmentManager(), "");
                } else {
                    boolean isHave = false;
                    // This loop runs at most once because of the trailing break, so it acts as an
                    // if. Tapping a spec the item already has removes the first entry with that
                    // id. Otherwise the spec is appended, so each tap toggles it.
                    for (HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose); item.goodsSpecList.size() > 0; ) {
                        for (int i = 0; i < item.goodsSpecList.size(); i++) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.get(i).getId() == specList.get(position).getId()) {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.remove(i);
                                isHave = true;
                                break;
                            }
                        }
                        break;
                    }
                    if (!isHave) {
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.add(
                                specList.get(position));
                    }

                    try {
                        // The list is reloaded so that the row shows the new spec set. The
                        // selection is kept on the same item.
                        reLoadList(nowSelectedHaveChoose);
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                        showError("rll:04");
                        e.printStackTrace();
                    }

                }
            }
        });

        JiajiaSpacGridview = (GridView) view.findViewById(R.id.kouweijiajiagridView);

        jiajialayout = (LinearLayout)view.findViewById(R.id.kouweijiajialayout);
        HaveChooseItem itemGoods = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
        // A package with a nonzero sale price keeps its specs locked. Zero-priced packages and
        // normal goods allow spec changes.
        if (itemGoods.getIsPackage() == 1) {
            if(itemGoods.Goods.getSale_price() == 0.00f) {

                specGridView.setEnabled(true);
                JiajiaSpacGridview.setEnabled(true);
                specGridView.setAlpha(0.9f);
                JiajiaSpacGridview.setAlpha(0.9f);
            } else {
                specGridView.setEnabled(false);
                JiajiaSpacGridview.setEnabled(false);
                specGridView.setAlpha(0.4f);
                JiajiaSpacGridview.setAlpha(0.4f);
            }
        } else{
            specGridView.setEnabled(true);
            JiajiaSpacGridview.setEnabled(true);
            specGridView.setAlpha(0.9f);
            JiajiaSpacGridview.setAlpha(0.9f);
        }


        JiajiaSpacGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (good_status == 1) {
                    Toast.makeText(getActivity(), "当前菜品已落单，不可改变口味。", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isHave = false;
                // This uses the same toggle as the spec grid and writes to the same goodsSpecList.
                // There is no extra input cell here.
                for (HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose); item.goodsSpecList.size() > 0; ) {
                    for (int i = 0; i < item.goodsSpecList.size(); i++) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.get(i).getId() == jiajiaspecList.get(position).getId()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.remove(i);
                            isHave = true;
                            break;
                        }
                    }
                    break;
                }
                if (!isHave) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.add(
                            jiajiaspecList.get(position));
                }

                try {
                    reLoadList(nowSelectedHaveChoose);
                } catch (Exception e) {
                    CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                    showError("rll:04");
                    e.printStackTrace();
                }

            }
        });
        // The goods id is passed as a string.
        setSpecGridViewData("" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getId());
        initKeyBoard(view);
        count_text.setText(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).amount + "");

        if(editable == 0 || editable == 2 ){
            popMenuET.setAlpha(0.7f);
        }

    }

    // Returns the member grade's discount rate when the current member uses preferential policy 3.
    // Otherwise it returns -1, including when no member is attached.
    float getMemberDiscountRate() {
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        if (mg != null && mg.getPreferential_policy() == 3)
            return mg.getDiscount_rate();
        else
            return -1;
    }

    // Binds the pop-up numeric keypad; keys are dimmed when the selected item is not editable
    void initKeyBoard(View myView) {
        HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
        int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;
        popMenuET = (EditText) myView.findViewById(R.id.editText7);
        // Goods status 0 gets the quantity hint. Any other status gets the discount-rate hint,
        // which carries a 1 to 99 range.
        if (item.goodsStatus == 0) {
            popMenuET.setHint("\u8bf7\u8f93\u5165\u6570\u91cf");
        } else {
            popMenuET.setHint("\u6298\u6263\u7387(1~99)");
        }
        // Keypad input starts empty each time the keypad is built.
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
        // The highlighted key shows which field the keypad edits. Status 0 highlights the quantity
        // key. Otherwise the discount key is highlighted and the change index is set to 0.
        if (item.goodsStatus == 0) {
            button_s.setBackgroundResource(R.drawable.raduisvalueselected);
        } else {
            discount_Button.setBackgroundResource(R.drawable.raduisvalueselected);
            popMenuChangeIndex = 0;
        }
        Button btn_cancel = (Button) myView.findViewById(R.id.button_d);
        btn_cancel.setOnClickListener(this);
        Button btn_t = (Button) myView.findViewById(R.id.button_t);
        btn_t.setOnClickListener(this);
        Button btn_sure = (Button) myView.findViewById(R.id.button_c);
        btn_sure.setOnClickListener(this);
        // Package headers (2) and package goods lines (0) get every key dimmed. The dimming is
        // only visual, since listeners are still attached above.
        if (editable == 0 || editable == 2) {
            button0.setAlpha(0.4f);
            button1.setAlpha(0.4f);
            button2.setAlpha(0.4f);
            button3.setAlpha(0.4f);
            button4.setAlpha(0.4f);
            button5.setAlpha(0.4f);
            button6.setAlpha(0.4f);
            button7.setAlpha(0.4f);
            button8.setAlpha(0.4f);
            button9.setAlpha(0.4f);
            button_plus.setAlpha(0.4f);
            button_sub.setAlpha(0.4f);
            button_s.setAlpha(0.4f);
            btn_cancel.setAlpha(0.4f);
            btn_t.setAlpha(0.4f);
            btn_sure.setAlpha(0.4f);
        }
        count_text = (TextView) myView.findViewById(R.id.textView_count);
    }

    // Adds a package as one priced header line followed by one zero-priced line per goods in the
    // set, then reprices and reloads the list.
    public void addAGoodsItem(List<PackageGoods> set, com.obberia.ftrendpos.Entity.Package cch) {
        // The open time is stamped only when the first line goes onto an empty order. Later
        // additions keep the original time.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            MyResManager.getInstance().theCashingMessage.openTime = sdf.format(new Date());// new Date()为获取当前系统时间
        }
        Goods goods = new Goods();
        goods.setGoods_code("0");
        goods.setGoods_name(cch.getPackage_name());
        goods.setIsDiscount(cch.getIsDsc());
        goods.setSale_price(cch.getTotal_price());
        goods.setMem_price(cch.getSale_price());
        goods.setMem_price2(cch.getTakeout_price());
        HaveChooseItem item = new HaveChooseItem(goods, 1);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0)
        {
            cashierFunc.updateIsOpenTable(0);
        }
        // The lines below edit the package header through the last index, so nothing may be
        // appended between the add above and these lines.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = cch.getId();
        // Editable 2 marks the package header. Together with 0, it makes the pop-up keypad dim its
        // keys.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 2;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode = cch.getPackage_code();
        Log.i("packagecode",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode+"");
        // The changed price starts at the full package price, while the real price below depends
        // on the member's price mode.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = cch.getTotal_price();
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getSale_price();
        if (MyResManager.getInstance().theCashingMessage.mg != null) {
            // Member price mode 1 bills the header at the goods member price, which holds the
            // package sale price. Mode 2 uses the second member price, which holds the takeout
            // price. Any other mode keeps the package total.
            if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price();
            } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price2();
            }
        }

        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
        // One line per package goods, each tied to the package by id, code and name.
        for (int s = 0;s<set.size();s++)
        {
            HaveChooseItem itemPackage = new HaveChooseItem(cashierFunc.getGoodsByGoodsCode(set.get(s).getGoods_id()), 1);
            itemPackage.Goods.setSale_price(0f);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.add(itemPackage);
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0)
            {
                cashierFunc.updateIsOpenTable(0);
            }
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = cch.getId();
            // Goods lines are zero-priced and not editable, so the order total carries the package
            // price only once, on the header.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice =  0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setSale_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price2(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageName = cch.getPackage_name();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode = cch.getPackage_code();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
            // The chosen count is normalised by amountCount before it is parsed, so the amount
            // stored on the line follows that formatting.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount =Float.parseFloat(ContextUtil.amountCount(set.get(s).getHad_choose()+""));
        }
        // Each step is guarded on its own. A pricing failure is logged to the crash file and shown
        // as a short code, but the list is still reloaded. The lines already added stay on the
        // order.
        try {
            setNowRealPrice();
        }catch (Exception e)
        {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:08");
            e.printStackTrace();
        }
        try{
            // Reloads with the newly added last line as the selection.
            reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1);
        }catch (Exception e)
        {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:08");
            e.printStackTrace();
        }
    }

    @Override
    public void OnOK(List<PackageGoods> set,final com.obberia.ftrendpos.Entity.Package cch) {
        // Running total of how many of the current package goods are already on the order. It is
        // reset only after that goods passes the stock check, so each goods starts from zero.
        int gs =0;
        for (int i= 0;i<set.size();i++) {
            Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id("" + set.get(i).getGoods_id());
            if (guqing != null) {
                // Goods id 0 is never stock-checked, even when a stock record was found for it.
                if(set.get(i).getGoods_id()!=0) {
                    // Matches order lines by Goods id, so units added earlier, alone or inside
                    // another package, count against the same limit.
                    for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId() == set.get(i).getGoods_id())
                            gs += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getAmount();
                    }
                    if (guqing != null) {
                        // Stock check for a package item: with a stock limit of 5, 3 already on
                        // the order and 3 in the package, 5 - (3 + 3) = -1, so the whole package
                        // is rejected and nothing is added.
                        if (guqing.getAmount() - (set.get(i).getHad_choose() + gs) < 0) {

                            Toast.makeText(getActivity(), "该菜品点选数超过沽清值，不可继续添加", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.e("hasGoods",guqing.getAmount()+"***"+gs+"***"+set.get(i).getHad_choose());
                        gs = 0;
                    }
                }
            }
        }
        // Runs only when every goods in the set passes the stock check; one failure returns above
        // without touching the order.
        addAGoodsItem(set,cch);
        // Runs after the package and its goods are on the list, so it sees the new lines.
        allReduce();
    }

    // Cancelling the package dialog leaves the order unchanged.
    @Override
    public void OnCancle() {

    }

    /**
     * Handles the keypad and the quick-action buttons for the selected item.
     */
    @Override
    public void onClick(View view) {
        // Every button, keypad digits and confirm included, is blocked when the selected item's
        // editabele flag is 0 or 2. nowSelectedHaveChoose must be a valid index into
        // haveChooseItems here, otherwise get throws before any button is handled.
        int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;
        if(editable == 0 || editable == 2){
            Toast.makeText(getActivity(), "该菜品不能修改", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.button_7:
                strShow.append(7);
                changeShowEdit();
                break;
            case R.id.button_4:
                strShow.append(4);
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
            case R.id.button_t:
                // Guards backspace on an empty buffer, where deleteCharAt(-1) would throw.
                if(strShow.length() > 0){
                    strShow.deleteCharAt(strShow.length() - 1);
                }
                changeShowEdit();
                break;
            case R.id.button_0:
                strShow.append(0);
                changeShowEdit();
                break;
            case R.id.button_sub: {
                com.obberia.ftrendpos.Entity.PosConfig continuousweightConfigsub = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                // When continuousweight is "1", the quantity cannot be changed by the minus key,
                // the plus key or a typed count.
                if (continuousweightConfigsub.getConfig().equals("1")) {
                    //连续取重模式
                    Toast.makeText(getActivity(), "连续取重模式下，不允许修改商品重量", Toast.LENGTH_SHORT).show();
                } else {
                    HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                    // Only goodsStatus 0 allows the quantity to change; any other status only
                    // shows the toast.
                    if(item.goodsStatus == 0) {
                        countChange(-1);
                    }else {
                        Toast.makeText(getActivity(), "当前菜品已落单，不可修改数量。", Toast.LENGTH_SHORT).show();
                    }
                }
            }
                break;
            case R.id.button_plus: {
                //按键“+”
                HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                com.obberia.ftrendpos.Entity.PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                if (continuousweightConfig.getConfig().equals("1")) {
                    //连续取重模式
                    Toast.makeText(getActivity(), "连续取重模式下，不允许修改商品重量", Toast.LENGTH_SHORT).show();
                } else {
                    if(item.goodsStatus==0) {
                        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(item.Goods.getId() + "");
                        // A null Guqing means the goods have no stock limit. Otherwise at least
                        // one whole unit must remain after the current amount: stock 5 with 4.5
                        // already chosen leaves 0.5, so the add is refused.
                        if (guqing == null || guqing.getAmount() - item.amount >= 1) {
                            countChange(0);
                        } else {
                            Toast.makeText(getActivity(), "该菜品原料不足，不可继续添加", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(), "当前菜品已落单，不可修改数量。", Toast.LENGTH_SHORT).show();
                    }
                }

            }
                break;
            case R.id.menu_board_give: {
                // Giving needs permission "403". Without it, GiveAuthDialog gets the same code,
                // this fragment as callback, and the pressed view as obj1.
                if(cashierFunc.getUserBehaveIsVaild("403")){
                    // Failures while giving are written to the crash file and shown as "gad:01"
                    // instead of escaping the click handler.
                    try {
                        giveAGoods((Button)view);
                    } catch (Exception e) {
                        CrashHandler.getInstance()
                                .saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                        showError("gad:01");
                        e.printStackTrace();
                    }
                }else {
                    GiveAuthDialog addToDialog = new GiveAuthDialog();
                    addToDialog.setCallback(this);
                    addToDialog.setObj1(view);
                    addToDialog.setOperationCode("403");
                    addToDialog.show(getFragmentManager(),"");
                }
            }
                break;
            case R.id.button_s: {
                HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                // Quantity mode is entered only for goodsStatus 0. Otherwise button_s is set back
                // to the unselected background.
                if(item.goodsStatus == 0) {
                    view.setBackgroundResource(R.drawable.raduisvalueselected);
                    change_button.setBackgroundResource(R.drawable.raduisvalue);
                    discount_Button.setBackgroundResource(R.drawable.raduisvalue);

                    popMenuET.setHint("请输入数量");
                    popMenuChangeIndex = 1;
                }else {
                    button_s.setBackgroundResource(R.drawable.raduisvalue);
                    Toast.makeText(getActivity(), "当前菜品已落单，不可修改数量。", Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case R.id.button_change: {
                // Price changes are allowed only when editabele is 3.
                if(editable == 3){
                    popMenuET.setHint("请输入价格");
                    view.setBackgroundResource(R.drawable.raduisvalueselected);
                    button_s.setBackgroundResource(R.drawable.raduisvalue);
                    discount_Button.setBackgroundResource(R.drawable.raduisvalue);
                    popMenuChangeIndex = 2;
                }else {
                    Toast.makeText(getActivity(), "该菜品不可改价", Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case R.id.button_d:
                // The dot is appended with no check, so repeated presses are left for the parse on
                // confirm to reject.
                strShow.append(".");
                changeShowEdit();
                break;
            case R.id.button_c:
                Log.i("确定", "1确定");
                changeShowEdit();
                // popMenuChangeIndex selects what confirm applies. 0 is a discount, 1 is a
                // quantity set by button_s, and 2 is a price set by button_change.
                if (popMenuChangeIndex == 0) {

                    /**
                     * 此处可能出现的异常wei
                     * 字符串 无法解析为数字。- 因为输入中不能含有字母, 另printStackTrace 可以定位异常!
                     */
                    try {
                        int dicount = Integer.parseInt(popMenuET.getText().toString());
                        // The discount must be a whole number from 1 to 99. Input such as "8.5"
                        // fails parseInt and lands in the catch toast.
                        if (dicount > 99 || dicount < 1) {
                            Toast.makeText(getActivity(), "您输入的折扣有误, 请输入1~99的数字", Toast.LENGTH_SHORT).show();
                        } else {
                            // Values below the current user's discount_rate are refused. With a
                            // rate of 80, an input of 85 is accepted and 70 is rejected.
                            if (dicount < MyResManager.getInstance().nowUser.getDiscount_rate()) {
                                Toast.makeText(getActivity(), "当前用户最多可打折" + MyResManager.getInstance().nowUser.getDiscount_rate() + ",请重新输入", Toast.LENGTH_SHORT).show();
                            } else {
                                discountSure(dicount);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }

                    // Clears the buffer after a discount attempt, whether it succeeded or not.
                    strShow = new StringBuffer("");
                } else if (popMenuChangeIndex == 1) {
                    //取重模式下的不允许修改商品
                    com.obberia.ftrendpos.Entity.PosConfig continuousweightConfignum = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                    if (continuousweightConfignum.getConfig().equals("1")) {
                        //连续取重模式
                        Toast.makeText(getActivity(), "连续取重模式下，不允许修改商品重量", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // parseFloat accepts fractional quantities. Text with two dots, for
                            // example "1..2", throws and shows the toast.
                            float count = Float.parseFloat(popMenuET.getText().toString());
                            // An entered quantity of 0 calls goodsCountSub and closes the popup if
                            // it is open. Any other quantity goes to countChange.
                            if (count == 0) {
                                goodsCountSub();
                                if (singleWindow != null) {
                                    singleWindow.dismiss();
                                }
                            } else {
                                countChange(count);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (popMenuChangeIndex == 2) {
                    Log.i("changePrice", "changePrice");
                    try {
                        float count = Float.parseFloat(popMenuET.getText().toString());
                        // Returning here skips the reset of strShow and the refresh at the end of
                        // this case, so the typed text stays in the buffer.
                        if (nowSelectedHaveChoose >= MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
                            return;
                        }
                        HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                        // The new price goes to both the goods record and realPrice. changeFlag 1
                        // marks the item as repriced.
                        item.getGoods().setSale_price(count);
                        item.realPrice = count;
                        item.changeFlag = 1;
                        setNowRealPrice();
                        this.reLoadList(nowSelectedHaveChoose);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                }
                // The buffer is cleared after every confirm except the early return above, then
                // the display is refreshed from the empty buffer.
                strShow = new StringBuffer("");
                changeShowEdit();
                break;
        }
    }

    // Changes the selected line's amount. A count of -1 steps down, 0 steps up by one, and any
    // other value becomes the new amount. Stepping down from 1 goes to 0.5 first, and the step
    // after that calls goodsCountSub.
    private void countChange(float count){
        int muchBuyFlag=1;
        HaveChooseItem item1=null;
        // The line just above the selection is used only when a gift line is set to a new amount.
        // Index 0 has no line above it, so item1 stays null.
        if(nowSelectedHaveChoose!=0){
            item1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose-1);
        }
        HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
        // Package lines (goods code "0") match their own packageCode, so this branch always
        // returns early. It skips the stock check and the buyAndGive, muchBuy and allReduce
        // passes.
        if(item.Goods.getGoods_code().equals("0")){
            for(int i = 0 ;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
                 if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){
                     if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode.equals(item.packageCode)){
                         // package item: change the amount without stock checks
                         if(count==-1f){
                             if(item.amount==1f){
                                 item.amount =0.5f;
                             }else if(item.amount==0.5){
                                 goodsCountSub();
                             }else{
                                 item.amount=item.amount-1f;
                             }
                         }else if(count==0f){
                              item.amount=item.amount+1f;
                         }else{
                              item.amount=count;
                         }
                                Log.i("amountamount",ContextUtil.amountCount(""+item.amount)+"|"+item.amount);
                         try {
                             setNowRealPrice();
                         } catch (Exception e) {
                             CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                             showError("code:09");
                             e.printStackTrace();
                         }
                         try {
                             reLoadList(nowSelectedHaveChoose);
                         } catch (Exception e) {
                             CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                             showError("rll:09");
                             e.printStackTrace();
                         }
                         return;
                     }
                 }
            }
        }
        // Stock record for the goods. A null record means the amount is not limited.
        Guqing gu = new CashierFunc(getActivity()).getGuqingByGoods_id(""+item.Goods.getId());
        if (count == -1f) {
            // Stepping down never triggers the multi-buy pass below.
            muchBuyFlag=0;
            if(item.amount==1f){
                item.amount =0.5f;
            }else if(item.amount<1f){
                goodsCountSub();
            }else{
                item.amount=item.amount-1f;
            }
        } else if (count == 0f) {
            if (gu != null){
                // An amount of 0 marks the goods as sold out. The prompt returns without adding,
                // so after making the goods sellable the cashier has to add again.
                if(gu.getAmount() == 0){
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The selected line is read again when the button is pressed, because
                            // the selection may have changed since the prompt opened.
                            HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                            new CashierFunc(getActivity()).setGuqingDisenable(""+item.Goods.getId());
                            // Rebuild the grid so it no longer shows the goods as sold out.
                            CGoodsTableAdapter myAdapter = new CGoodsTableAdapter(gDList, getActivity());
                            contentItemGridView.setAdapter(myAdapter);
                            builder.onStop();
                        }
                    });
                    builder.show(getFragmentManager(), "");
                    return;
                }
            }else if(gu != null){
                if (gu.getAmount() <= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedPaymentIndex).amount){
                    Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            item.amount = item.amount+1f;
        } else {
            if (gu != null){
                if(gu.getAmount() == 0){
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                            new CashierFunc(getActivity()).setGuqingDisenable(""+item.Goods.getId());
                            CGoodsTableAdapter myAdapter = new CGoodsTableAdapter(gDList, getActivity());
                            contentItemGridView.setAdapter(myAdapter);
                            builder.onStop();
                        }
                    });
                    builder.show(getFragmentManager(), "");
                    return;
                }else if (gu.getAmount() < count){
                    Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            item.amount = count;
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 100
                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getCountedPrice() == 0){
            }else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 0){
                if (item1 != null) {
                    item1.amount = count;
                }
            }

        }
        buyAndGive(item.Goods.getId());
        // Weighed goods (to_weigh 1) are left out of multi-buy pricing.
        if(muchBuyFlag==1&&item.Goods.getTo_weigh()!=1){
            Log.e("much","much");
            muchBuy(item.Goods);
        }
        // Order matters: the promotions are applied to the new amount before the price is worked
        // out and the list is redrawn. The short codes in the error messages tell apart which step
        // failed.
        allReduce();
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:10");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:10");
            e.printStackTrace();
        }

    }

    // Copies the typed text into the popup field. A failure, such as the field not existing yet,
    // is swallowed.
    private void changeShowEdit() {
        try {
            popMenuET.setText(strShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Applies the "spend X, get Y off" promotions (type 7) to each chosen line. A line qualifies
    // on its own total, not the order total. When several promotions link to one goods, the last
    // one that qualifies wins.
    void fullAndSub() throws Exception {
        for(int i = 0 ;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            // Gift lines always lose any previous reduction before the promotions are checked
            // again.
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0){
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=0f;
            }
            Goods g=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods;
            List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(g.getId());
            if(pags.size()==0){
                continue;
            }
            for(int j=0;j<pags.size();j++){
                PromotionAndGoods pag = pags.get(j);
                Promotion pro= new CashierFunc(getActivity()).getPromotionById(pag.getPromotion_id()+"");
                if(!withinThePrescribedTimePeriod(pro)){
                    // A promotion outside its time window ends the whole pass. Later lines are
                    // left unchanged and the price is not recalculated here.
                    return;
                }
                // Type 1 promotions apply only when a member is attached. Type 2 promotions apply
                // only when no member is attached.
                if(pro.getFor_customer_type()==1&&MyResManager.getInstance().theCashingMessage.ms==null){
                    continue;
                }
                if(pro.getFor_customer_type()==2&&MyResManager.getInstance().theCashingMessage.ms!=null){
                    continue;
                }
                if(pro.getPromotion_type()!=7){
                    continue;
                }
                // For return lines (negative amount), the price is turned back into a positive
                // total for the threshold test. The reduction is then stored negative so the
                // return gives it back. For example, with a price of 12 and an amount of -3, the
                // total is 36; a threshold of 30 is met, and a reduction of 5 is stored as -5.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount<0){

                    float price= -MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    float sub=price-pag.getFull_money();
                    if(sub>=0&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0){

                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=-pag.getFull_money_sub();
                    }

                }else {

                    // For example, with a price of 12 and an amount of 3, the total is 36. With a
                    // threshold of 30 the difference is 6, which is at least 0, so the line gets
                    // full_money_sub.
                    float price= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    float sub=price-pag.getFull_money();
                    if(sub>=0){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0){


                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=pag.getFull_money_sub();
                        }

                    }else{
                        // Below the threshold the reduction is cleared, even on gift lines. Return
                        // lines are not cleared here.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice=0f;
                    }

                }



            }

           }
        // Price errors are logged and shown as a code here. Errors from the promotion lookups
        // above reach the caller instead.
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:11");
            e.printStackTrace();
        }
    }

    @Override
    public void OnClickSpecInputDialogOk() {
        try {
            // Reloads keeping the current selection. Failures go to the crash file and show code
            // "rll:11".
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            this.showError("rll:11");
            e.printStackTrace();
        }
    }

    @Override
    public void OnClickGoodsSpecInputDialogCancel() {

    }

    @Override
    public void OnClickCashierChangeDisplayDialogSure() {
        cashFinish();
    }

    //数据同步相关
    @Override
    public void OnDataSyncSuccess() {
        // A successful sync reloads the dishes. A failed one is reported as already up to date.
        this.refreshDishData();
        // Toast durations 1 and 0 are LENGTH_LONG and LENGTH_SHORT.
        Toast.makeText(getActivity(), "数据已更新", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnDataSyncFail() {
        Toast.makeText(getActivity(), "数据已是最新", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnClickAddOrChangeMemberInfoDialogSure(String memeberCode) {

    }

    @Override
    public void OnClickAddOrChangeMemberInfoDialogSure(Membership membership) {

    }

    @Override
    public void OnClickMemberChuzhiDialogSure(String memeberCode) {

    }

    @Override
    public void OnClickMemberChuzhiPayDialogSure(String id, float remain) {
        OnClickMemberChuzhiPayDialogSure(id, remain, vipId);
    }

    public void OnClickMemberChuzhiPayDialogSure(String memeberCode, float member_surplus, String trueMemberId) {
        // The paying member's id and balance are stored in MyResManager before branching, so every
        // outcome below sees them.
        this.vipId = trueMemberId;
        MyResManager.getInstance().member_balance = member_surplus;
        MyResManager.getInstance().payMoneyMemberId = trueMemberId;
        if (memeberCode.equals("OK")) {


            // memeberCode is a status here. "OK" fills the received field with what is still due,
            // real price minus amount already received, and records it as a payment.
            shishouyine.setText(MyResManager.getInstance().theCashingMessage.getRealPrice() - MyResManager.getInstance().theCashingMessage.haveReceiveAmount + "");
            // Both branches call addPaymentOrCash. The field must hold a number or parseFloat
            // throws.
            if (ressstMoney - Float.parseFloat(shishouyine.getText().toString()) == 0) {

                addPaymentOrCash();

            } else {
                shishouyine.setText(shishouyine.getText().toString());
                addPaymentOrCash();

            }
        } else if (memeberCode.equals("already")) {
            totalpay = 0;
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                totalpay += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
            }
            Log.e("total6019", totalpay + "***" + MyResManager.getInstance().theCashingMessage.getRealPrice());
            // Rounded through setupDouble so the exact equality test below is not upset by a float
            // sum.
            totalpay = Float.parseFloat(ContextUtil.setupDouble(totalpay + ""));
            if (totalpay == MyResManager.getInstance().theCashingMessage.getRealPrice()) {

                cashFinish();

            } else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {

                // Overpayment: the change is amount received minus real price. It is shown in a
                // dialog while the order is finished at once, without waiting for the dialog.
                CashierChangeDisplayDialog dialog1 = CashierChangeDisplayDialog.newInstance(0
                        , R.layout.dialog_cashier_change_display, 0);

                dialog1.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice());
                try {
                    dialog1.setCallback(this);

                    dialog1.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
                    dialog1.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                    dialog1.show(getFragmentManager(), "");
                    cashFinish();
                    // Only these terminal models drive the LED customer display. A display failure
                    // is printed and does not stop checkout.
                    if (MyResManager.getInstance().model.equals("M102")
                            || MyResManager.getInstance().model.equals("M102L")
                            || MyResManager.getInstance().model.equals("G200")) {
                        try {
                            LedCustomerDisplay lcb = new LedCustomerDisplay();
                            lcb.ledDisplayChange("" + ContextUtil.setupDouble(dialog1.getChangePrice() + ""));
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
                }


            }

        } else {
            // Any other code is a payment amount. The member button shows the member's name, the
            // price is recomputed and the list is reloaded at its last line before the amount is
            // entered as a payment.
            try {
                btn_member.setVisibility(TextView.VISIBLE);
                btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
                this.changeGoodsGridViewPage();
                setNowRealPrice();
                // Snapshot of the real price taken after setNowRealPrice has run.
                nowRealPrice = MyResManager.getInstance().theCashingMessage.realPrice;
                this.reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            shishouyine.setText("" + memeberCode);
            addPaymentOrCash();
        }
    }

    @Override
    public void OnClickMemberIntegialPayDialogSure(String sure, float needToPay) {
        OnClickMemberIntegialPayDialogSure(sure, needToPay, 100, vipId, 0); // the dialog counts 100 points to 1 yuan
    }

    public void OnClickMemberIntegialPayDialogSure(String memeberCode, float banlance, float pointsFactor, String vipId, float integarl) {
        Log.e("MemberIntegialPayDialog", memeberCode);
        this.vipId = vipId;
        this.pointsFactor = pointsFactor;
        MyResManager.getInstance().member_integral = banlance;
        if (memeberCode.equals("OK")) {


            // With "OK", the amount already in the received field is paid as it stands.
            if (ressstMoney - Float.parseFloat(shishouyine.getText().toString()) == 0) {

                addPaymentOrCash();

            } else {
                shishouyine.setText(shishouyine.getText().toString());
                addPaymentOrCash();

            }
        } else {

            // memeberCode carries the points redeemed, and dividing by pointsFactor turns them
            // into cash. For example, 500 points at factor 100 gives 5.0.
            shishouyine.setText(Float.parseFloat(memeberCode) / pointsFactor + "");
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
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consuming every touch stops it from reaching the views underneath.
        return true;
    }

    @Override
    public void OnClickCashierWeightGoodsDialogSure(float input, Goods goods) {
        try {
            // The goods is marked as weighed before it is added. The new last line is then
            // selected so countChange sets its quantity to the entered weight, and fullAndSub runs
            // last on the updated order.
            goods.setTo_weigh(1);
            addAGoodsItem(goods);

            nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1;
            countChange(input);

            fullAndSub();

        } catch (Exception e) {
            this.showError("aagl:20");
            e.printStackTrace();
        }
    }

    // Applies buy-and-give promotions (type 4) to the given goods. The list is reloaded first so
    // the selected line is current. Promotions outside their time window or for the wrong customer
    // type are skipped. A missing promotion or missing gift goods ends the whole scan, not just
    // that promotion.
    void buyAndGive(int goods_id) {
        try {
            this.reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<PromotionAndGoods> pags = new CashierFunc(getActivity())
                .getPAGByGoodsCode(goods_id);
        if (pags.size() == 0)
            return;

        for (int i = 0; i < pags.size(); i++) {
            PromotionAndGoods pag = pags.get(i);
            Promotion pro = new CashierFunc(getActivity())
                    .getPromotionById(pag.getPromotion_id() + "");

            if (pro == null) {
                return;
            }

            if (!withinThePrescribedTimePeriod(pro)) {
                continue;
            }

            // Type 1 promotions apply only when a member is attached to the order.
            if (pro.getFor_customer_type() == 1
                    && MyResManager.getInstance().theCashingMessage.ms == null)
                continue;

            if (pro.getFor_customer_type() == 2
                    && MyResManager.getInstance().theCashingMessage.ms != null)
                continue;//散客才用

            Log.e("maizheng", pro.getPromotion_type() + "");

            if (pro.getPromotion_type() == 4) {
                GoodsDB goodsDB = new GoodsDB(getActivity());
                Goods give_goods = new CashierFunc(getActivity())
                        .getGoodsByGoodsCode(pag.getGive_goods_id(),goodsDB.selectReaAll());

                if (give_goods == null) {
                    return;
                }
                float totalCount = 0;
                // Only lines with packageCode "0" and dicount not 0 count toward the purchase.
                // Gift lines have dicount 0, which is how removeBuyAndGiveGoods finds them, so
                // gifts never earn further gifts.
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                    HaveChooseItem item1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j);
                    if (item1.Goods.getId() == goods_id
                            && item1.packageCode.equals("0")&&item1.dicount!=0)
                        totalCount += item1.amount;
                }

                // Gifts earned are whole multiples of the buy quantity times the gift quantity.
                // For example, 5 bought at buy 2 give 1 gives floor(2.5) * 1 = 2.
                Integer give_count = (int) (Math.floor(
                        totalCount / pag.getBuy_quantity()) * pag
                        .getGive_goods_quantity());

                // Zero means no gift has been recorded yet for this buy/gift pair, and the else
                // branch below handles it.
                Float have_give_count = (float) 0;
                HaveBuyAndGive haveBuyAndGive = null;
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                        .size(); j++) {
                    if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                            .get(j).getBuyGoodsId() == pag.getGoods_id()) {
                        if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                .get(j).getGiveGoodsId() == pag
                                .getGive_goods_id()) {
                            haveBuyAndGive = MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                    .get(j);
                            have_give_count = MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                    .get(j).getGiveAmount();
                            break;
                        }
                    }
                }

                if (have_give_count != 0) {
                    // Fewer gifts are now earned than were handed out, for example after the
                    // bought quantity went down. Every record for this bought goods is cut to the
                    // new count, its gift lines are trimmed, and the whole scan ends.
                    if (give_count - have_give_count < 0) {
                        for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                .size(); j++) {
                            if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                    .get(j).getBuyGoodsId() == pag
                                    .getGoods_id()) {
                                MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                        .get(j).setGiveAmount(give_count);
                                removeBuyAndGiveGoods(MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                        .get(j).getGiveGoodsId(), give_count);
                            }
                        }
                        return;
                    }
                    if (give_count - have_give_count > 0) {

                        Guqing guqing = new CashierFunc(getActivity())
                                .getGuqingByGoods_id(give_goods.getId() + "");
                        // Gifts are withheld when the gift goods' remaining stock would drop below
                        // 1. With 3 left, 2 more gifts leave 1 and pass, while 3 more leave 0 and
                        // stop the scan.
                        if (guqing != null && guqing.getAmount() - (give_count - have_give_count) < 1) {
                            Toast.makeText(getActivity(),"该菜品原料不足，赠送商品数量可能不够", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(give_count - have_give_count > 0)
                            Toast.makeText(getActivity(),"赠送"+(int)(give_count - have_give_count)+"个"+give_goods.getGoods_name(), Toast.LENGTH_SHORT).show();
                        // Only the difference is added, so calling again for the same goods does
                        // not hand out gifts twice.
                        for (int k = 0; k < give_count - have_give_count; k++)
                            giveAGoods(give_goods);

                        for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                .size(); j++) {
                            if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                    .get(j).getBuyGoodsId() == pag
                                    .getGoods_id()) {
                                if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                        .get(j).getGiveGoodsId() == pag
                                        .getGive_goods_id()) {
                                    // The record grows by the same difference just added as gift
                                    // lines, so it keeps matching the gifts on the order.
                                    MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                            .get(j)
                                            .setGiveAmount(
                                                    MyResManager.getInstance().theCashingMessage.haveBuyAndGives.get(j).getGiveAmount() + (give_count - have_give_count));
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    Guqing guqing = new CashierFunc(getActivity())
                            .getGuqingByGoods_id(give_goods.getId() + "");
                    if (guqing != null && guqing.getAmount() - give_count < 1) {
                        Toast.makeText(getActivity(), "该菜品原料不足，赠送商品数量可能不够", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (give_count > 0)
                        Toast.makeText(getActivity(), "赠送"+give_count+"个" + give_goods.getGoods_name(), Toast.LENGTH_SHORT).show();
                    for (int k = 0; k < give_count; k++)
                        giveAGoods(give_goods);

                    // haveBuyAndGive is non-null only when a record with zero given was found.
                    // That record is reset to the new count rather than a second record being
                    // added for the pair.
                    if (haveBuyAndGive == null) {
                        HaveBuyAndGive haveBuyAndGive1 = new HaveBuyAndGive(
                                pag.getGoods_id(), pag.getGive_goods_id(),
                                give_count);
                        MyResManager.getInstance().theCashingMessage.haveBuyAndGives.add(haveBuyAndGive1);
                    } else {
                        for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                .size(); j++) {
                            if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                    .get(j).getBuyGoodsId() == pag
                                    .getGoods_id()) {
                                if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                        .get(j).getGiveGoodsId() == pag
                                        .getGive_goods_id()) {
                                    MyResManager.getInstance().theCashingMessage.haveBuyAndGives
                                            .get(j).setGiveAmount(
                                            give_count);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    // Matches gift lines of this goods by dicount 0. A count of 0 removes them, and any other
    // count overwrites their amount.
    void removeBuyAndGiveGoods(int goods_id, int count) {
        for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
            HaveChooseItem item1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j);
            if (item1.Goods.getId() == goods_id
                    && item1.dicount == 0) {
                if (count == 0) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(item1);
                } else {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount = count;
                }
            }
        }
    }

	private void initSmallKindGridView() {
		// With no big kinds the small kind grid is left as it was.
		if (gBKList.size() > 0) {
			changeSmallKindGridViewPage("" + gBKList.get(0).getId());
		}
	}

	// The shown list is cleared and refilled, and a new adapter is built on every call, so old
	// kinds never carry over.
	void changeSmallKindGridViewPage(String cat_code)/*根据code显示小类别*/{
		showSmallKindList.clear();
		gSKList = cashierFunc.getGoodsSmallKindList(cat_code);
		for (int i = 0; i < gSKList.size(); ++i) {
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
		gSKAdapter.setKindType(1);//设置为小分类
		gSKAdapter.setContext(getActivity());
		final int righSize = gSKList.size();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// The grid is made wide enough for every item in one row, at 170 dp each. For example, 4
		// items at density 2.0 give 4 × 170 × 2 = 1360 px.
		int allWidth = (int)(righSize * 170 * density);// 每项的宽度是170
		int allHeight = (int) (150 * density);
		// The LayoutParams type must match each grid's parent layout: RelativeLayout here,
		// LinearLayout for the big kind grid.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		smallKindGridView.setLayoutParams(params);
		smallKindGridView.setAdapter(gSKAdapter);

	}

	/*----------------------------    以下为大商品类型显示和功能----------------------*/
	private void initBigKindGridView() {
		 gBKList = cashierFunc.getGoodsBigKindList();
		changeBigKindGridViewPage();
	}

	private void changeBigKindGridViewPage() {
		showBigKindList.clear();
		for (int i = 0; i < gBKList.size(); ++i) {
			if (i < gBKList.size()) {
				CashierShowKind showKind = new CashierShowKind();
				showKind.setId(gBKList.get(i).getId());
				showKind.setCode(gBKList.get(i).getCat_code());
				showKind.setName(gBKList.get(i).getCat_name());
				showKind.setChecked(false);//具体类别，不是特殊类别
				showBigKindList.add(showKind);
			}
		}
		// The package pseudo-kind (id 0, code "0") is always appended last, after the real kinds.
		CashierShowKind showKind = new CashierShowKind();
		showKind.setId(0);
		showKind.setCode("0");
		showKind.setName("套餐");
		showKind.setChecked(false);//特殊类别，不是具体类别。
		showBigKindList.add(showKind);
		gBKAdapter = new CCashierShowKindTableAdapter(showBigKindList);
		gBKAdapter.setKindType(0);//大类别
		gBKAdapter.setContext(getActivity());
		// The width counts the extra package item. For example, 3 kinds at density 1.5 give 4 ×
		// 170 × 1.5 = 1020 px.
		final int righSize = gBKList.size() + 1;//额外的套餐项
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int allWidth = (int)(righSize * 170 * density);// 每项的宽度是170
		int allHeight = (int) (150 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		bigKindGridView.setLayoutParams(params);
		bigKindGridView.setAdapter(gBKAdapter);
	}

	private void initKindGridView() {//种类展示界面
		Log.i("b1", "b1");
		gBKList = cashierFunc.getGoodsBigKindList();
		Log.i("b1", "b2");
		// This gives the zero-based index of the last 7-item page. 14 kinds gives 14/7 = 2, and
		// the zero remainder lowers it to 1. 15 kinds gives 2. An empty list gives -1.
		bGridMaxPage = gBKList.size() / 7;
		Log.i("b1", "b3");
		if (gBKList.size() % 7 == 0 ) {
			--bGridMaxPage;//此处设置页面
		}
		Log.i("b1", "b4");
		changeBigKindGridViewPage();//产生分类显示窗口
	}

	@Override
	public void OnClickRetreatFoodDialogSure(List<HaveChooseItem> chooseItemList, String SaleCode, HashMap<String, String>NumArr) {//退菜回调，按退菜数量添加负数量的商品项

		List<HaveChooseItem> haveChooseItemList = new ArrayList<>();
		List<HaveChooseItem> haveChoosePackageItemList = new ArrayList<>();
		// NumArr is keyed by row index as a string ("0", "1", ...), and that index also selects
		// the row in chooseItemList. Every index below NumArr.size() must have a key, because a
		// missing key reaches Float.parseFloat as null and throws. Rows with a count of 0 are
		// skipped.
		for (int i = 0; i < NumArr.size(); i++) {
			float number;
			number = Float.parseFloat(NumArr.get(""+i));
			if ( number!= 0 )  {//非 零的话
				HaveChooseItem item = new HaveChooseItem();
				// A row with good_id 0 and isPackage 1 is a package parent row. Every other row,
				// including package children, takes the plain goods branch below.
				if (chooseItemList.get(i).getgood_id() == 0&&chooseItemList.get(i).isPackage == 1) {
					item.packageCode = chooseItemList.get(i).packageCode;
					item.isPackage = 1;
					item.packageId = chooseItemList.get(i).packageId;
					com.obberia.ftrendpos.Entity.Package pac = new CashierFunc(getActivity()).getAPackage(chooseItemList.get(i).packageCode);
					item.setgood_id(0);//item作为套餐的母项
					item.setPackageCode(pac.getPackage_code());
					Goods goods = new Goods();
					//创建一个虚假的商品项,用作套餐的母项,代表整个套餐
					goods.setId(0);
					goods.setGoods_code("0");
					goods.setGoods_name(pac.getPackage_name());
					goods.setSale_price(pac.getSale_price());//此处也要设置会员价
					goods.setMem_price(pac.getSale_price());
					goods.setMem_price2(pac.getSale_price());
					goods.setGoods_unit_id(pac.getGoods_unit_id() + "");
					item.Goods = goods;
					item.setTable_id(branchTable.getId());
					item.setBillCode(luodan_sale_code);//这里现在已经有商品单号了！
					item.setRealPrice(chooseItemList.get(i).getRealPrice());
					item.dicount = chooseItemList.get(i).dicount;
					item.amount = -number;//设置数量，用负号，因为退菜。
					item.goodsStatus = 0;
					MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
					haveChooseItemList.add(item);
					// This scans the whole cart from the start. temp counts parent rows (Goods id
					// 0), and the scan stops at the second parent row. Each child row met before
					// that stop is copied with its amount negated.
					int temp = 0;
					for(int j = 0;j<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();j++){
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getIsPackage() == 1) {
							if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId() == 0) {
								if (temp == 0) {
									temp++;
								}else {
									break;
								}
							}else{
								HaveChooseItem item1= new HaveChooseItem();
								item1.packageCode = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).packageCode;
								item1.isPackage = 1;
								item1.packageId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).packageId;
								item1.setgood_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId());
								item1.setGoods(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods());
								item1.setTable_id(branchTable.getId());
								item1.setBillCode(luodan_sale_code);//这里现在已经有商品单号了！
								// Child rows carry real price 0. The returned package value sits
								// only on the parent row, whose real price comes from the chosen
								// row.
								item1.setRealPrice(0f);
								item1.dicount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).dicount;
								item1.amount = 0-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount;//设置数量，用负号，因为退菜。
								item1.goodsStatus = 0;
								haveChoosePackageItemList.add(item1);
							}
						}
					}
					// The children are appended after the parent row so they follow it in the
					// cart.
					for (int k = 0;k<haveChoosePackageItemList.size();k++){
						MyResManager.getInstance().theCashingMessage.haveChooseItems.add(haveChoosePackageItemList.get(k));
						haveChooseItemList.add(haveChoosePackageItemList.get(k));
					}
					// Marks the order as holding returned items.
					is_one_order = 1;
				} else  {
					item.setgood_id(chooseItemList.get(i).getgood_id());
					Goods goods = cashierFunc.getGoodsByGoodsCode(chooseItemList.get(i).getgood_id());
					// When a dish menu is active and enabled, its sale price and member prices
					// replace the goods prices. The first menu entry whose goods code matches is
					// used.
					if(MyResManager.getInstance().dishMenu!=null&&cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size()>0){
						List<MenuGoods> menuGoodsList=cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
						for(int j=0;j<menuGoodsList.size();j++){
							if(menuGoodsList.get(j).getGoodsCode().equals(goods.getGoods_code())){
								goods.setSale_price(menuGoodsList.get(j).getSalePrice());
								goods.setMem_price(menuGoodsList.get(j).getVipPrice());
								goods.setMem_price2(menuGoodsList.get(j).getVipPrice2());
								break;
							}
						}
					}
					item.Goods = goods;
					item.setPackageCode(chooseItemList.get(i).packageCode);
					item.setTable_id(branchTable.getId());
					item.setBillCode(luodan_sale_code);//这里现在已经有商品单号了！
					item.setIsPackage(chooseItemList.get(i).isPackage);
					item.setRealPrice(chooseItemList.get(i).getRealPrice());
					item.dicount = chooseItemList.get(i).dicount;
					item.amount = -number;//设置数量，用负号，因为退菜。
					item.goodsStatus = 0;
					MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
					haveChooseItemList.add(item);
					is_one_order = 1;//作为退菜存在


				}
			}

		}
		// Any exception from the list refresh is swallowed. The negative rows stay in the cart
		// even if the refresh fails.
		try {
			reLoadList(0);//刷新列表
		} catch (Exception e) {
		}
	}

	//点击BarCodeItem时，添加商品
	@Override
	public void OnClickCashierBarCodeItemClickSure(Goods goods, com.obberia.ftrendpos.Entity.Package pack, int isPack) {
		// A barcode pick always adds a count of 1.
		OnClickCashierMonicSure(1, goods, isPack, pack);
	}

	@Override
	public void OnClickCashierConfirmPriceDialogSure(Goods goods) {
		// This sums the amounts of every cart row with the same goods id, so negative return rows
		// lower the total.
		float hasGoods = 0;
			goods.setHasChangePrice(1);//显示是属于改价的商品
			CashierFunc cashierfunc = new CashierFunc(getActivity());
			Guqing guqinggoods = cashierfunc.getGuqingByGoods_id(goods.getId() + "");
			for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() == goods.getId()) {
					//如果有商品，则一个一个加
					hasGoods += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount();
				}
			}
			// Adding one more unit must not exceed the sold-out limit. With a limit of 5 and 4
			// already in the cart, 5 < 5 is false and the add goes ahead. With 5 already in the
			// cart, the add is blocked.
			if (guqinggoods!=null && guqinggoods.getAmount() < 1+hasGoods) {
				//商品已经没了
				Toast.makeText(getActivity(), "该菜已沽清,无法继续添加", Toast.LENGTH_LONG).show();
			} else if (goods.getTo_weigh() ==1) {
				try{
					try {
						LogHandler.getInstance().saveLogInfo2File(goods.getGoods_name()+"是一个称重商品，开启称重商品dialog");
					}catch (Exception e){
						e.printStackTrace();
					}
					//开启称重商品dialog
					CashierWeightGoodsDialog cashierWeightGoodsDialog = CashierWeightGoodsDialog.newInstance(0,R.layout.dialog_cashier_weightgoods,0,goods);
					cashierWeightGoodsDialog.setCallback(this);
					cashierWeightGoodsDialog.show(getFragmentManager(),"");
				}catch (Exception e){
					LogHandler.getInstance().saveLogInfo2File("error:cash01");
					e.printStackTrace();
				}
			}else{
				try {
					addAGoodsItem(goods);
					fullAndSub();// 满减
					// muchBuy runs about one second after the add and the full-reduction step, and
					// is posted back to the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										muchBuy(goods);
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
					// The last row in the cart is taken as the row just added. This runs before
					// the delayed muchBuy.
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changeFlag = 1;
				} catch (Exception e) {
					showError("aagl:20");
					e.printStackTrace();
				}
			}
	}

	@Override
	public void OnClickCashierMemberPayQRCodeDialogSure() {

	}

    // Adds one tapped goods item to the current order. If a sold-out record with amount 0 exists,
    // the cashier is asked instead and nothing is added. Otherwise the goods is merged into a
    // matching line or appended as a new line, then priced, then run through the promotion passes.
    // Finally the order list is reloaded and the item is shown on the customer display for the
    // device model.
    public void addAgoodsItemSure(Goods goods) throws Exception {
        //首先判断该菜品是否已经售空
        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(""
                + goods.getId());
        if (guqing != null) {
            if (guqing.getAmount() == 0) {
                {
                    // A failure to write the log does not stop the sold-out dialog.
                    try {
                        LogHandler.getInstance().saveLogInfo2File(
                                goods.getGoods_name() + "已售空,弹出对话框提示用户");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 售空状态
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setTitle("提示");
                    builder.setMessage("该菜品已售空，是否使其可售?");
                    // Keeping the item sold out closes the dialog and changes nothing.
                    builder.setPositiveButton("保持已售空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
                    builder.setNegativeButton("使其可售", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Clears the sold-out state, then binds a fresh adapter over gDList so
                            // the grid redraws with the item no longer marked.
                            new CashierFunc(getActivity()).setGuqingDisenable(""
                                    + goods.getId());
                            CGoodsTableAdapter cgta2 = new CGoodsTableAdapter(
                                    gDList, getActivity());
                            contentItemGridView.setAdapter(cgta2);
                            try {
                                LogHandler.getInstance().saveLogInfo2File(
                                        goods.getGoods_name() + "用户已经取消售空状态");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // show() does not block, so the method returns here without adding the goods.
                    // Even after choosing 使其可售, the cashier has to tap the goods again for it to
                    // be added.
                    builder.show();
                }
            } else {
                // 点餐
                {
                    // In checkWay 0, every successful add resets btn_putoff to 挂单.
                    if (MyResManager.getInstance().checkWay == 0) {
                        btn_putoff.setText("挂单");
                    }
                    // A fresh line item is built before the stacking check; it is used only when
                    // no existing line is merged into.
                    HaveChooseItem haveChooseItem2 = new HaveChooseItem(goods,
                            0, getActivity());

                    // Lines with changeFlag 1 are excluded from stacking by the condition below.
                    haveChooseItem2.changeFlag = goods.getHasChangePrice();

                /*
                 * 遍历查询相应的商品id是否出现过 出现过:自动相加
                 */
                    int discount = 100;
                    boolean flag = false;

                    // 用户相同菜品叠加
                    try {
                        // Both settings are read from configuration on every add, so changes take
                        // effect on the next goods tapped.
                        com.obberia.ftrendpos.Entity.PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
                        com.obberia.ftrendpos.Entity.PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                        // Stacking needs all of these: is_superpose_dish is "1", the goods id is
                        // not -1, getHasChangePrice is not 1, getTo_weigh is 1, and
                        // continuousweight is not "1". If any one fails, the loop is skipped and a
                        // new line is always appended below.
                        if (posConfig.getConfig().equals("1") && goods.getId() != -1 && goods.getHasChangePrice() != 1 && goods.getTo_weigh() == 1 && !continuousweightConfig.getConfig().equals("1")) {
                            try {
                                LogHandler.getInstance().saveLogInfo2File("检测到用户相同菜品叠加");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size(); i++) {
                                HaveChooseItem h = MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(i);
                                boolean mergeable = true;
                                // In checkWay 1, a line with goodsStatus 1 is never merged into,
                                // so the same goods gets its own line instead.
                                if (MyResManager.getInstance().checkWay == 1) {
                                    if (h.goodsStatus == 1) {
                                        mergeable = false;
                                    } else {
                                        mergeable = true;
                                    }
                                } else {
                                    mergeable = true;
                                }
                                // Besides the id test, a line qualifies only if it has no taste or
                                // way spec, carries the same dicount, and has packageCode "0".
                                // Lines with specs or a package code always stay separate.
                                if (h.Goods.getId() == goods.getId() && mergeable
                                        && h.tasteSpec == null && h.waySpec == null
                                        && h.dicount == discount && h.packageCode.equals("0")) {
                                    // The merged line becomes the selection that reLoadList
                                    // highlights.
                                    nowSelectedHaveChoose = i;
                                    Guqing guqing1 = new CashierFunc(getActivity())
                                            .getGuqingByGoods_id("" + goods.getId());
                                    // When a sold-out record exists for the goods, stacking is
                                    // refused while its amount is not greater than the line's
                                    // current amount. For example, a record amount of 5 against a
                                    // line amount of 5 shows the toast and returns, while 4 lets
                                    // the merge go on. The return leaves before any promotion,
                                    // reload or customer-display step.
                                    if (guqing1 != null) {
                                        if (guqing.getAmount() > h.amount) {

                                        } else {
                                            Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    flag = true;
                                    // The new item's amount goes through ContextUtil.amountCount
                                    // as text and is parsed back before being added to the matched
                                    // line. haveChooseItem2 itself is then dropped, because flag
                                    // keeps it out of the list.
                                    String singleTotalGoodsPrice1 = ContextUtil.amountCount("" + haveChooseItem2.amount);
                                    h.amount = h.amount +
                                            Float.parseFloat(singleTotalGoodsPrice1);
                                    // Only the first matching line is merged into.
                                    break;
                                }
                            }

                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // 未叠加则新建一个商品项

                    if (!flag) {
                        // The new item is appended last, so every size() - 1 lookup below refers
                        // to this line.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .add(haveChooseItem2);
                        // The list cannot be empty right after the add, so updateIsOpenTable(0)
                        // runs on every new line.
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                            cashierFunc.updateIsOpenTable(0);
                        }
                        // The line is seeded before any price rule runs. dicount takes the current
                        // discount, changedPrice and realPrice both start at the sale price, and
                        // remarksStr starts empty. realPrice is the base the member and discount
                        // rules below scale.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).dicount = discount;
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).Goods.getSale_price();
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).remarksStr = "";
                        // A new line becomes the selection for reLoadList.
                        nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .size() - 1;
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).Goods.getSale_price();
                        // When the member's is_promotion_disc is 1, member price and discount
                        // stack. With mem_price_used 1, the lower of realPrice and mem_price is
                        // multiplied by the discount. For example, a sale price of 30, mem_price
                        // 25 and discount 90 give 25 * 90 * 0.01 = 22.5.
                        if (discount != 100) {
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg
                                    .getIs_promotion_disc() == 1) {
                                {
                                    if (MyResManager.getInstance().theCashingMessage.mg != null
                                            && MyResManager.getInstance()
                                            .theCashingMessage.mg
                                            .getMem_price_used() == 1) {
                                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price()) {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).Goods
                                                    .getMem_price()
                                                    * discount * 0.01f;
                                        } else {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice
                                                    * discount * 0.01f;
                                        }
                                    } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                            && MyResManager.getInstance().theCashingMessage.mg
                                            .getMem_price_used() == 2) {
                                        {
                                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).Goods.getMem_price2()) {
                                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).realPrice = MyResManager
                                                        .getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).Goods.getMem_price2()
                                                        * discount * 0.01f;
                                            } else {
                                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).realPrice = MyResManager
                                                        .getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).realPrice * discount * 0.01f;
                                            }
                                        }
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price2()
                                                * discount * 0.01f;
                                    } else {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice
                                                * discount * 0.01f;
                                    }
                                }
                            } else {
                                // When member price and discount must not stack, only the discount
                                // is applied to the sale price. The toast explaining this appears
                                // only when a member is set with is_promotion_disc 0; without a
                                // member, the price is discounted silently.
                                if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg
                                        .getIs_promotion_disc() == 0) {
                                    Toast.makeText(
                                            getActivity(),
                                            "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价",
                                            Toast.LENGTH_SHORT).show();
                                }
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice * discount
                                        * 0.01f;
                            }
                        } else {
                            // With no discount, only a member whose preferential_policy is 2
                            // changes the price. realPrice drops to mem_price or mem_price2,
                            // chosen by mem_price_used, and only if that is lower. For example, a
                            // sale price of 30 with a member price of 28 gives 28, while a member
                            // price of 32 keeps 30.
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy() == 2) {
                                // 会员
                                if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price()) {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price();
                                    }
                                } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price2()) {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price2();
                                    }
                                }
                            }

                        }
                    }

                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getIs_open_price() == 1) {
                        // 开放价格的商品允许编辑价格
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 3;
                    }
                    // The promotion passes run in this order, after the line is in the list and
                    // priced, so each one sees the realPrice set above. muchBuy is skipped for
                    // goods with getTo_weigh 1.
                    buyAndGive(goods.getId());
                    if (goods.getTo_weigh() == 1)
                        ;
                    else muchBuy(goods);
                    addAndBuy(goods);
                    goodsSpecial(goods);
                    allReduce();

                    // A failed reload is written to the crash file and shown as "rll:12". The add
                    // is not rolled back, and the customer display and log steps still run.
                    try {
                        reLoadList(nowSelectedHaveChoose);
                    } catch (Exception e2) {
                        CrashHandler.getInstance().saveCrashInfo2File(
                                PosinUtils.getErrorInfoFromException(e2));
                        showError("rll:" + 12);
                        e2.printStackTrace();
                    }
                    String goodName = goods.getGoods_name();
                    float goodUnit = goods.getSale_price();
                    // The quantity shown on the displays is read from the last line in the list.
                    float goodNumber = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount;
                    // The customer display is chosen by the device model string. anypos and WTA902
                    // use dsp with GBK text, putting the name on line 1 and the unit price on line
                    // 0.
                    if (MyResManager.getInstance().model.equals("anypos")||MyResManager.getInstance().model.contains("WTA902")) {
                        dsp.DSP_ClearScreen();
                        dsp.DSP_DisplayLine(1, goodName, "GBK");
                        dsp.DSP_DisplayLine(0, "单价"
                                + goodUnit, "GBK");

                    } else if(MyResManager.getInstance().model.contains("eagle")){
                        List<String> showData = new ArrayList<>();
                        showData.add(goodName);
                        showData.add(goodUnit*goodNumber+"");
                        SerialPortPrinter.sendTextLCDshow(0,showData);
                    }else if(MyResManager.getInstance().model.equals("86v_rgb_printer")||
                            "QBOSSI_printer".equals(MyResManager.getInstance().model))
                    {
                        initQBossCustomer(goodName,goodUnit+"");
                    }
                    // 客显
                    String singleGoods[] = {goodName, goodNumber + "", goodUnit + "",
                            ""};
                    // Any Throwable from the rk3188 display is printed so that the add still
                    // completes. The display is closed in finally whenever it was opened.
                    if (MyResManager.getInstance().model.equals("rk3188")) {
                        com.posin.device.CustomerDisplay mini7_display = null;
                        try {
                            mini7_display = com.posin.device.CustomerDisplay.newInstance();
                            mini7_display.clear();
                            for (int i = 0; i < 4; i++) {
                                mini7_display.setCursorPos(i, 0);
                                mini7_display.write(singleGoods[i]);
                            }
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                        } finally {
                            if (mini7_display != null)
                                mini7_display.close();
                        }

                    }else if (MyResManager.getInstance().model.contains("SoftwinerEvb") ) {
                        Log.i("kexian","kexian");
                    }
                    // Failure to write the success log is only printed.
                    try {
                        LogHandler.getInstance().saveLogInfo2File(
                                goodName + "菜品添加成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        } else {
            // 点餐
            {
                // In checkWay 0, every add resets btn_putoff to 挂单.
                if (MyResManager.getInstance().checkWay == 0) {
                    btn_putoff.setText("挂单");
                }
                HaveChooseItem haveChooseItem2 = new HaveChooseItem(goods,
                        0, getActivity());

                haveChooseItem2.changeFlag = goods.getHasChangePrice();

                /*
                 * 遍历查询相应的商品id是否出现过 出现过:自动相加
                 */
                int discount = 100;
                boolean flag = false;

                // 用户相同菜品叠加
                try {
                    com.obberia.ftrendpos.Entity.PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
                    com.obberia.ftrendpos.Entity.PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                    // Same stacking conditions as the in-stock branch. Any exception in this block
                    // is only printed, and the goods is then added as a new line.
                    if (posConfig.getConfig().equals("1") && goods.getId() != -1 && goods.getHasChangePrice() != 1 && goods.getTo_weigh() == 1 && !continuousweightConfig.getConfig().equals("1")) {
                        try {
                            LogHandler.getInstance().saveLogInfo2File("检测到用户相同菜品叠加");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .size(); i++) {
                            HaveChooseItem h = MyResManager
                                    .getInstance().theCashingMessage.haveChooseItems
                                    .get(i);
                            boolean is = true;
                            // In checkWay 1, lines with goodsStatus 1 are never merged into.
                            if (MyResManager.getInstance().checkWay == 1) {
                                if (h.goodsStatus == 1) {
                                    is = false;
                                } else {
                                    is = true;
                                }
                            } else {
                                is = true;
                            }
                            if (h.Goods.getId() == goods.getId() && is
                                    && h.tasteSpec == null && h.waySpec == null
                                    && h.dicount == discount && h.packageCode.equals("0")) {
                                // The merged line becomes the selection for reLoadList.
                                nowSelectedHaveChoose = i;
                                Guqing guqing1 = new CashierFunc(getActivity())
                                        .getGuqingByGoods_id("" + goods.getId());
                                if (guqing1 != null) {
                                    if (guqing.getAmount() > h.amount) {

                                    } else {
                                        Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                flag = true;
                                String singleTotalGoodsPrice1 = ContextUtil.amountCount("" + haveChooseItem2.amount);
                                h.amount = h.amount + Float.parseFloat(singleTotalGoodsPrice1);
                                // Only the first matching line is merged into.
                                break;
                            }
                        }

                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // 未叠加则新建一个商品项

                if (!flag) {
                    // The new item is appended last; the size() - 1 lookups below refer to it.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .add(haveChooseItem2);
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                        cashierFunc.updateIsOpenTable(0);
                    }
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).dicount = discount;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).Goods.getSale_price();
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).remarksStr = "";
                    nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .size() - 1;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).Goods.getSale_price();
                    // Discount pricing follows the same rules as the in-stock branch. For example,
                    // with mem_price 25 and discount 90, a realPrice of 30 becomes 22.5.
                    if (discount != 100) {
                        if (MyResManager.getInstance().theCashingMessage.mg != null
                                && MyResManager.getInstance().theCashingMessage.mg
                                .getIs_promotion_disc() == 1) {
                            {
                                if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance()
                                        .theCashingMessage.mg
                                        .getMem_price_used() == 1) {
                                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price()) {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods
                                                .getMem_price()
                                                * discount * 0.01f;
                                    } else {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice
                                                * discount * 0.01f;
                                    }
                                } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg
                                        .getMem_price_used() == 2) {
                                    {
                                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price2()) {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).Goods.getMem_price2()
                                                    * discount * 0.01f;
                                        } else {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice * discount * 0.01f;
                                        }
                                    }
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager
                                            .getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price2()
                                            * discount * 0.01f;
                                } else {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager
                                            .getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice
                                            * discount * 0.01f;
                                }
                            }
                        } else {
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg
                                    .getIs_promotion_disc() == 0) {
                                Toast.makeText(
                                        getActivity(),
                                        "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价",
                                        Toast.LENGTH_SHORT).show();
                            }
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice = MyResManager
                                    .getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice * discount
                                    * 0.01f;
                        }
                    } else {
                        // Without a discount, a member with preferential_policy 2 gets the lower
                        // of the sale price and the member price.
                        if (MyResManager.getInstance().theCashingMessage.mg != null
                                && MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy() == 2) {
                            // 会员
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods.getMem_price()) {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price();
                                }
                            } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods.getMem_price2()) {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price2();
                                }
                            }
                        }

                    }
                }

                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getIs_open_price() == 1) {
                    // 开放价格的商品允许编辑价格
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 3;
                }
                // The promotion passes run in the same order as above; weighed goods skip muchBuy.
                buyAndGive(goods.getId());
                if (goods.getTo_weigh() == 1)
                    ;
                else muchBuy(goods);
                addAndBuy(goods);
                goodsSpecial(goods);
                allReduce();

                // A reload failure is logged and shown as "rll:12" without undoing the add.
                try {
                    reLoadList(nowSelectedHaveChoose);
                } catch (Exception e2) {
                    CrashHandler.getInstance().saveCrashInfo2File(
                            PosinUtils.getErrorInfoFromException(e2));
                    showError("rll:" + 12);
                    e2.printStackTrace();
                }
                String goodName = goods.getGoods_name();
                float goodUnit = goods.getSale_price();
                float goodNumber = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount;
                // Device-specific customer display, chosen the same way as in the in-stock branch.
                if (MyResManager.getInstance().model.equals("anypos")||MyResManager.getInstance().model.contains("WTA902")) {
                    dsp.DSP_ClearScreen();
                    dsp.DSP_DisplayLine(1, goodName, "GBK");
                    dsp.DSP_DisplayLine(0, "单价"
                            + goodUnit, "GBK");

                } else if(MyResManager.getInstance().model.contains("eagle")){
                    List<String> showData = new ArrayList<>();
                    showData.add(goodName);
                    showData.add(goodUnit*goodNumber+"");
                    SerialPortPrinter.sendTextLCDshow(0,showData);
                }else if(MyResManager.getInstance().model.equals("86v_rgb_printer")||
                        "QBOSSI_printer".equals(MyResManager.getInstance().model))
                {
                    initQBossCustomer(goodName,goodUnit+"");
                }
                // 客显
                String singleGoods[] = {goodName, goodNumber + "", goodUnit + "",
                        ""};
                // For rk3188, a display failure is printed, and the display is closed in finally
                // whenever it was opened.
                if (MyResManager.getInstance().model.equals("rk3188")) {
                    com.posin.device.CustomerDisplay mini7_display = null;
                    try {
                        mini7_display = com.posin.device.CustomerDisplay.newInstance();
                        mini7_display.clear();
                        for (int i = 0; i < 4; i++) {
                            mini7_display.setCursorPos(i, 0);
                            mini7_display.write(singleGoods[i]);
                        }
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    } finally {
                        if (mini7_display != null)
                            mini7_display.close();
                    }

                }else if (MyResManager.getInstance().model.contains("SoftwinerEvb") ) {
                    Log.i("kexian","kexian");
                }
                try {
                    LogHandler.getInstance().saveLogInfo2File(
                            goodName + "菜品添加成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }


    }

    @Override
    public void OnClickSubCountSure(int inGoodsPosition) {

    }

    // 赠送菜
    @Override
    public void OnClickGiveSure(int inGoodsPosition) {
        // Gift: the selected line's changed price and discount both become 0. inGoodsPosition is
        // ignored, so the line must already be selected before the dialog confirms.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 0;

        // The list reload and the total recalculation each have their own try block, so a failure
        // in one still lets the other run. The "rll" code marks a reload failure and the "code"
        // code marks a total failure, and the number identifies the call site.
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:15");
            e.printStackTrace();
        }

        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:15");
            e.printStackTrace();
        }
    }

    @Override
    public void OnClickChangePriceSure(float newPrice, int inGoodsPosition) {
        // A manual price replaces the line's price outright. Discount 100 means the full price, so
        // realPrice equals newPrice. For example, entering 12.5 stores 12.5 in changedPrice and in
        // realPrice.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = newPrice;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 100;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = newPrice;

        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:16");
            e.printStackTrace();
        }

        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:16");
            e.printStackTrace();
        }
    }

    /**
     * 添加一个商品项
     *
     * @param goods 要添加的商品
     */
    public void addAGoodsItem(Goods goods) throws Exception {
        // The open time is stamped only when the first item goes into an empty cart. This happens
        // before the permission check, so it is set even if the add is then refused.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            MyResManager.getInstance().theCashingMessage.openTime = sdf.format(new Date());
        }
        // 查看用户操作是否有权限
        //判断是否菜单有权限
        if (!cashierFunc.getUserBehaveIsVaild("101")) {
            try {
                LogHandler.getInstance().saveLogInfo2File("当前登录用户不具备点餐权限,工号:" + MyResManager.getInstance().nowUser.getUser_code() + "弹出了授权窗口");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without permission "101", the goods ride along in the auth dialog, which is expected
            // to finish the add later. This method returns without touching the cart or the LED.
            final GiveAuthDialog dialog = new GiveAuthDialog();
            dialog.setCallback(this);
            dialog.setObj1(goods);
            dialog.setOperationCode("101");
            dialog.show(getFragmentManager(), "");
            return;
        } else {
            addAgoodsItemSure(goods);
        }

        // 如果是m102、m102L或G200、实时显示金额
        if (MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
            Log.i("diaplay", "diaplay");
            try {
                LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                ledCustomerDisplay.ledDisplayPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice + "");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 添加一个商品项
     *
     * @param goods 要添加的商品
     */
    public int addAGoodsItem(Goods goods, float discount) {
        // Adds one unit at a promotional price. discount is a fraction of the base price, for
        // example 0.8, not a percentage. Returns the index of the new line, which is always the
        // last one.
        HaveChooseItem temp = new HaveChooseItem(goods, 1);
        // Marks the line as created by a promotion, with editabele set to 2.
        temp.editabele = 2;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(temp);
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            cashierFunc.updateIsOpenTable(0);
        }
        // The stored discount is an integer percentage, truncated toward zero. For example, 0.856
        // is stored as 85.
        int discountInt = (int) (discount * 100);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = discountInt;
        int memberPriceIndex = getMemberPriceIndex();
        // The base price is mem_price when getMemberPriceIndex() returns 1. It is mem_price2 when
        // the member's mem_price_used is 2, and otherwise sale_price. The fraction is applied to
        // whichever one is chosen.
        if (memberPriceIndex == 1) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price() * discount;
        } else if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price2() * discount;
        } else {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getSale_price() * discount;
        }
        // changedPrice always holds the plain sale price, whichever base was used for realPrice.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getSale_price();
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:13");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:13");
            e.printStackTrace();
        }

        // 如果是m102、m102L或G200、实时显示金额
        if (MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
            Log.i("diaplay", "diaplay");
            try {
                LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                ledCustomerDisplay.ledDisplayPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice + "");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1;
    }

    /**
     * 多项购买规则
     *
     * @param goods
     */
    public void muchBuy(final Goods goods) {
        // Multi-buy offer, promotion type 6. At most one prompt is shown per call, and the method
        // returns as soon as it is shown.
        List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
        if (pags.size() == 0) {
            return;
        }
        Log.i("pag", "" + pags.size());
        for (int i = 0; i < pags.size(); i++) {
            PromotionAndGoods pag = pags.get(i);
            Promotion pro = new CashierFunc(getActivity()).getPromotionById(pag.getPromotion_id() + "");
            // 是否在时间限制内
            if (!withinThePrescribedTimePeriod(pro)) {
                return;
            }
            // 1为会员，2为散户
            if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
                continue;
            }
            // 为散户，并且已经有会员的那么跳过
            if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
                continue;
            }
            if (pro.getPromotion_type() == 6) {
                Integer minimal_quantity = (int) pag.getMuch_buy_minimal_quantity();
                Float discount = pag.getMuch_buy_discount();
                if (minimal_quantity == null || discount == null) {
                    continue;
                }
                // 查看已经购买该商品有几个，是否达到要求
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code())) {
                        // 达到要求
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount >= minimal_quantity) {
                            Log.e("muchBuy", "muchBuy");
                            final UIAlertView builder = UIAlertView.newInstance();
                            // The much_buy discount is stored as a percentage. Dividing by 10
                            // gives the "折" figure shown, so 80 shows as 8.0.
                            builder.setContent("优惠信息", "可以以" + (discount) / 10.0f + "折再购买一件该菜品, 请询问顾客是否购买.", "购买", "不购买");
                            builder.setCancelable(false);
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                    try {
                                        // The extra unit is a clone linked to the original through
                                        // parentGoodsId. Dividing by 100 turns the percentage into
                                        // the fraction addAGoodsItem expects, so 80 becomes 0.8.
                                        Goods cloneGoods = goods.clone();
                                        cloneGoods.setParentGoodsId(goods.getId());
                                        addAGoodsItem(cloneGoods, (float) discount / 100);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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

    /**
     * 加价换购
     *
     * @param goods
     */
    public void addAndBuy(final Goods goods) {
        // 1.获取优惠和换购中是否有这件的商品
        List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
        // Add-money exchange, promotion type 5. Any cart line with the triggering goods is enough,
        // with no quantity needed. At most one prompt is shown per call.
        if (pags.size() == 0) {
            return;
        }
        Log.i("pag", "" + pags.size());
        for (int i = 0; i < pags.size(); i++) {
            PromotionAndGoods pag = pags.get(i);
            Promotion pro = new CashierFunc(getActivity()).getPromotionById(pag.getPromotion_id() + "");
            if (pro == null) {
                Log.i("promotiondisplay", "null");
            }
            // 是否在时间限制内
            if (!withinThePrescribedTimePeriod(pro)) {
                return;
            }
            // 1为会员，2为散户
            if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
                continue;
            }
            // 为散户，并且已经有会员的那么跳过
            if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
                continue;
            }
            // 这里Promotion_type为5 代表单品指定金额换购
            if (pro.getPromotion_type() == 5) {
                final float amount = pag.getAdd_money_buy_amount();
                // The exchange goods are looked up by the id held in the promotion. If no goods
                // are found, this promotion is skipped.
                final Goods getGoods = cashierFunc.getGoodsByGoodsCode(pag.getAdd_money_buy_goods_id());
                if (getGoods == null) {
                    continue;
                }
                // 查看购物车中是否已有该商品
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code())) {
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("优惠信息", "可以以" + amount + "y元换购一件" + getGoods.getGoods_name() + ", 请询问顾客是否购买.", "购买", "不购买");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.onStop();
                                // The fixed exchange amount becomes a fraction of the sale price.
                                // For example, 5 against a sale price of 20 gives 0.25, which is
                                // stored as discount 25. The line costs exactly the amount only
                                // when the sale price is the base. If a member price applies,
                                // realPrice is that member price times 0.25.
                                float discount = amount / getGoods.getSale_price();
                                addAGoodsItem(getGoods, discount);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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

    /**
     * 点击折扣
     *
     * @param discount
     */
    public void discountSure(int discount) {
        if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = discount;

            // The customer display shows the raw percentage followed by "折", for example "88折".
            HardwareHelper.getInstance().customerDisplay(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getGoods_name(), "菜品折扣为" + discount + "折", "", "");
            // 有会员情况
            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                if (MyResManager.getInstance().theCashingMessage.mg != null
                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price() * discount * 0.01f;
                } else if (MyResManager.getInstance().theCashingMessage.mg != null
                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2() * discount * 0.01f;
                } else {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price() * discount * 0.01f;
                }
            } else {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price() * discount * 0.01f;
            }
            try {
                setNowRealPrice();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:14");
                e.printStackTrace();
            }
            try {
                reLoadList(nowSelectedHaveChoose);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:14");
                e.printStackTrace();
            }
            // After any discount is applied, the button offers to cancel the discount.
            discount_Button.setText("取消折扣");
        }
    }

    //整单折扣确认
    @Override
    public void OnClickCashierMainDiscountDialogSure(int discount) {
        // Logging failures are swallowed so they never block applying the discount.
        try {
            LogHandler.getInstance().saveLogInfo2File("添加整单折扣:折扣额" + discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only 1 to 100 inclusive is accepted. Any other value only shows a toast and leaves every
        // discount field unchanged.
        if (discount <= 100 && discount >= 1) {
            // An entry of exactly 100 resets the whole-order discount to 100 instead of
            // multiplying. Only this reset path calls allReduce below.
            if (discount == 100) {
                MyResManager.getInstance().theCashingMessage.mainDiscount = 100;
                MyResManager.getInstance().mainDiscount = 100;
                have_mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
            } else {
                // The new discount compounds on the current one rather than replacing it. For
                // example, a current 90 with an entered 80 gives 90*80/100 = 72.
                MyResManager.getInstance().theCashingMessage.mainDiscount = (int) (MyResManager.getInstance().theCashingMessage.mainDiscount * discount / 100 + 0.5);
                MyResManager.getInstance().mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
                have_mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
            }

            // Changing the discount empties sapList and sets the received amount back to 0.
            // Anything already received against the old total has to be entered again.
            MyResManager.getInstance().theCashingMessage.sapList.clear();
            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
            // This is the amount taken off by the compounded discount. For example, totalPrice 200
            // with mainDiscount 72 gives 200*28/100 = 56.
            have_maindiscount_price = MyResManager.getInstance().theCashingMessage.totalPrice * (100 - MyResManager.getInstance().theCashingMessage.mainDiscount) / 100.0F;
            if (discount == 100) {
                allReduce();
            }

            // A failure while recalculating the real price is only printed, and the steps below
            // still run.
            try {
                setNowRealPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("zhekou111", MyResManager.getInstance().theCashingMessage.mainDiscount + "");

            // This resets the key-input buffer and edit position. menuWindow must be non-null
            // here, because this call sits outside any try.
            nowEditIndex = 0;
            realInputStr = new StringBuffer();
            menuWindow.dismiss();
            //更新到厅台表
            try {
                // Only when checkWay is 1 is the new price and discount written back to the table
                // order found by luodan_sale_code. If no such order exists, the update is skipped,
                // but mainCash still runs.
                if (MyResManager.getInstance().checkWay == 1) {
                    HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);
                    if (theMessage != null) {
                        theMessage.setRealPrice(MyResManager.getInstance().theCashingMessage.realPrice);
                        theMessage.setDiscountPrice(MyResManager.getInstance().theCashingMessage.discountPrice);
                        theMessage.setMainDiscount(MyResManager.getInstance().theCashingMessage.mainDiscount);
                        cashierFunc.updateCashingMessage(theMessage);
                    }
                }
                mainCash();
            } catch (Exception e) {
                // A failure in the write-back or in mainCash is saved to the crash file and
                // reported as mc04. The discount already applied in memory stays.
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:mc04");
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "折扣输得有问题, 请输入1~100之内的数字", Toast.LENGTH_SHORT).show();
        }
    }

    //输入菜品码确认
    @Override
    public void OnClickCashierBarCodeInputDialogSure(String barCode) {
        try {
            LogHandler.getInstance().saveLogInfo2File("输入了菜品码" + barCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A barcode with no matching goods only shows a toast, and nothing is added.
        Goods goods = cashierFunc.getGoodsByBarCode(barCode);
        //如果所输菜品码不存在
        if (goods == null) {
            //这里是不存在此菜品
            Toast.makeText(getActivity(), "无此菜品", Toast.LENGTH_SHORT).show();
        } else {
            //这里是存在此菜品
            if (goods.getTo_weigh() == 1) {
                //如果是称重商品，则打开称重商品对话框
                try {
                    LogHandler.getInstance().saveLogInfo2File(goods.getGoods_name() + "是一个称重商品，开启称重商品dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Weighed goods go through the weighing dialog, and the return skips the
                    // direct add. If the dialog cannot be shown, control falls through and the
                    // goods are added as an ordinary item.
                    CashierWeightGoodsDialog cashierWeightGoodsDialog = CashierWeightGoodsDialog.newInstance(0, R.layout.dialog_cashier_weightgoods, 0, goods);
                    cashierWeightGoodsDialog.setCallback(this);
                    cashierWeightGoodsDialog.show(getFragmentManager(), "");
                    return;
                } catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("error:cash01");
                    e.printStackTrace();
                }
            }
            try {
                addAGoodsItem(goods);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                // Any failure while adding the item is saved to the crash file, and the user is
                // told to hand over the shift and log in again.
                showError("请交班后再次登录，code:aagi10");
                e.printStackTrace();
            }
        }
    }

    //点选单品或套餐
    public void OnClickCashierMonicSure(float count, Goods goods, int isPack, com.obberia.ftrendpos.Entity.Package cch) {
        //判断是否是普通商品还是套餐
        if (isPack == 0) {
            // Only goods_status 0 may be added; any other status shows the not-for-sale alert.
            if (goods.getGoods_status() == 0) {
                if (goods.getTo_weigh() == 1) {
                    //如果是称重商品，则打开称重商品对话框
                    try {
                        LogHandler.getInstance().saveLogInfo2File(goods.getGoods_name() + "是一个称重商品，开启称重商品dialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // This is the same weighing-dialog path as barcode entry. On success it
                        // returns before nowSelectedHaveChoose is updated.
                        CashierWeightGoodsDialog cashierWeightGoodsDialog = CashierWeightGoodsDialog.newInstance(0, R.layout.dialog_cashier_weightgoods, 0, goods);
                        cashierWeightGoodsDialog.setCallback(this);
                        cashierWeightGoodsDialog.show(getFragmentManager(), "");
                        return;
                    } catch (Exception e) {
                        LogHandler.getInstance().saveLogInfo2File("error:cash01");
                        e.printStackTrace();
                    }
                }
                try {
                    addAGoodsItem(goods);
                } catch (Exception e) {
                    showError("aagl:20");
                    e.printStackTrace();
                }
                // This selects the last line in the list, taken to be the one just added. It is
                // set even if addAGoodsItem threw, and becomes -1 when the list is empty.
                nowSelectedHaveChoose = (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);
            } else {
                ContextUtil.showUIAlertNormal("该菜品已被设定为不可售", getActivity());
                try {
                    LogHandler.getInstance().saveLogInfo2File("点选了一个不可售商品:" + goods.getGoods_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On this branch only cch is read, and goods is not touched. A package with status 0
            // opens its detail dialog; any other status shows the alert.
            if (cch.getPackage_status() == 0) {
                LogHandler.getInstance().saveLogInfo2File("点选了一个套餐:" + cch.getPackage_name());
                PackageDetailDialog dlg = PackageDetailDialog.newInstance(cch.getPackage_name(), R.layout.dialog_cashier_packagedetail);
                dlg.setCashierChoosePackage(cch);
                dlg.setCallBack(this);
                dlg.show(getFragmentManager(), "PackageDetailDialog");
            } else {
                // The alert cannot be dismissed by touching outside. Both buttons only close it.
                UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "该菜品已被设定为不可售", "确定", "取消");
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
                builder.show(getFragmentManager(), "");
                try {
                    LogHandler.getInstance().saveLogInfo2File("点选了一个不可售商品:" + cch.getPackage_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addNewGoodsDialogSuccess(int num) {

    }

    @Override
    public void OnClickCashiermemberCodeInputDialogSure(String barCode) {
        OnClickCashiermemberCodeInputDialogVipPrice(new CashierFunc(getActivity()).getMemberShipByCode(barCode));
    }

    @Override
    public void OnClickCashiermemberCodeInputDialogSure2(String memberCode) {
        Membership ms = new CashierFunc(getActivity()).getMemberShipByCode(memberCode);
        OnClickCashiermemberCodeInputDialogSure2(memberCode, ms == null ? "" : "" + ms.getServer_id(), 0, "");
    }

    public void OnClickCashiermemberCodeInputDialogSure2(final String memberCode, final String vipId, final int type,final String lableId) {

        try {
            LogHandler.getInstance().saveLogInfo2File("获取到会员编码:" + memberCode + ",vipId:" + vipId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The no-argument Handler binds to the looper of the thread that calls this method.
        // Messages sent from the worker thread below are handled there, not on the worker.
        final Handler mainCashHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    final JSONObject json = (JSONObject) msg.obj;
                    // A missing "result", "data", "vipStore" or "error" key throws here. The catch
                    // below only dismisses the progress dialog, so the user sees no alert in that
                    // case.
                    try {
                        if (json.getString("result").equals("SUCCESS")) {
                            //返回的数据中，有会员余额
                            JSONObject data = json.getJSONObject("data");
                            // The balance is kept in a field because the what == 2 branch reads it
                            // without a query. On the type == 1 path it holds whatever the last
                            // successful query stored, or 0 if none has run.
                            wallet_balance = (float) data.getDouble("vipStore");


                            // Right "110" is checked only after the server reply, so the query and
                            // login still run for a user who lacks it.
                            if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("110")) {
                                ContextUtil.showUIAlertNormal("您没有权限进行会员储值操作", getActivity());
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                return;
                            }

                            Log.e("wallet_balance000", "" + wallet_balance + ":dddd");
                            // The full "data" object is passed on as text so the dialog gets every
                            // field the server returned.
                            MemberChuzhiDialog mdialog = MemberChuzhiDialog.newInstance(0, R.layout.dialog_member_chuzhi, memberCode, wallet_balance, 0);
                            mdialog.setMemberId(vipId);
                            mdialog.setCallback(CashContentHJFragment.this);
                            mdialog.setLableId(lableId);
                            mdialog.setJson_data(data.toString());
                            mdialog.show(getFragmentManager(), "MemberChuzhiDialog");


                        } else {
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "操作失败，请稍后重试，原因:" + json.getString("error"), "确定", "取消");
                            builder.setCancelable(false);//控制返回键/点击边空白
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
                            builder.show(getFragmentManager(), "");
                        }

                        // This runs after both the success and the error alert. The
                        // permission-denied case dismisses earlier because it returns.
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

                // This is reached only from the type == 1 path. No progress dialog was shown on
                // that path, so none is dismissed.
                if (msg.what == 2) {
                    if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("110")) {
                        ContextUtil.showUIAlertNormal("您没有权限进行会员储值操作", getActivity());

                    } else {
                        Log.e("wallet_balance000", wallet_balance + ":dddd");
                        // This differs from the query branch in the last argument (1 instead of
                        // 0). The id goes to setCardId instead of setMemberId, and no lable id or
                        // json data is set.
                        MemberChuzhiDialog mdialog = MemberChuzhiDialog.newInstance(0, R.layout.dialog_member_chuzhi, memberCode, wallet_balance, 1);
                        mdialog.setCallback(CashContentHJFragment.this);
                        // msg.obj is the vipId put there by the type == 1 path.
                        mdialog.setCardId("" + msg.obj);
                        mdialog.show(getFragmentManager(), "MemberChuzhiDialog");

                    }

                } else if (msg.what == 0) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "操作失败，请稍后重试，原因:" + msg.obj, "确定", "取消");
                    builder.setCancelable(false);//控制返回键/点击边空白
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
                    builder.show(getFragmentManager(), "");
                }
            }

        };


        if (type == 1) {
            // A null or empty vipId only shows a toast. No dialog opens and the handler gets no
            // message.
            if (vipId != null && !vipId.equals("")) {
                try {
                    LogHandler.getInstance().saveLogInfo2File("获取到会员编码:" + memberCode + ",vipId:" + vipId + ",储值操作");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 2;
                msg.obj = vipId;
                mainCashHandler.sendMessage(msg);
            } else {
                try {
                    LogHandler.getInstance().saveLogInfo2File("vipId为空，会员编码为:" + memberCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
            }

        } else {
            try {
                LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An online query is made only when cloudStaus is 1. Otherwise the failure alert and a
            // toast are both shown, with the same text.
            if (MyResManager.getInstance().cloudStaus == 1) {
                pd = ProgressDialog.show(getActivity(), "提示", "正在查询会员信息,请稍等……");
                // The query runs off the main thread because Android forbids network calls there.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                            //登录POS系统
                            PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                            // vipId is not checked on this path. String.valueOf turns a null vipId
                            // into the text "null", which is then sent as the id.
                            String oldResult = PosApi.qryVipById(String.valueOf(vipId));
                            try {
                                LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "结果:" + oldResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This replaces every occurrence of the text "null" in the raw reply,
                            // not only JSON null literals, so "vipStore":null parses as 0 and a
                            // null value never reaches getDouble. The text also changes wherever
                            // those four letters appear inside a string value.
                            result = oldResult.replace("null", "0");
                            try {
                                JSONObject json_data = new JSONObject(result);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = json_data;
                                mainCashHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                // 错误文本走失败提示分支
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = e.getMessage();
                                mainCashHandler.sendMessage(msg);
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "结果:" + oldResult + ",JSON解析错误");
                                } catch (Exception e1) {
                                    e.printStackTrace();

                                }
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // The progress dialog is dismissed here and again by the what == 0
                            // branch that handles the message sent next.
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = "qryVipById执行失败" + e.getMessage() + "请检查网络连接稍后重试";
                            mainCashHandler.sendMessage(msg);
                            try {
                                LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "qryVipById执行失败" + e.getMessage());
                            } catch (Exception e2) {
                                e.printStackTrace();

                            }
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();

            } else {
                try {
                    LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "qryVipById执行失败网络连接中断");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "当前与服务断开连接，请检查网络。";
                mainCashHandler.sendMessage(msg);
                Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void OnClickCashiermemberCodeInputDialogSure3(String memberCode) {
        OnClickCashiermemberCodeInputDialogSure3(new CashierFunc(getActivity()).getMemberShipByCode(memberCode), "", 0, memberCode);
    }

    public void OnClickCashiermemberCodeInputDialogSure3(Membership ms,
                                                         final String memberId, int type,final String memberCode) {

        final String code = memberCode;
        // This Handler is bound to the looper of the thread calling this method, so the worker
        // threads below hand their result to it and the dialogs are shown on that thread. Every
        // message uses what = 1. obj is either a parsed JSONObject or an error string.
        final Handler mainCashHandler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        // failed queries send an error text instead of a JSON object
                        if (!(msg.obj instanceof JSONObject)) {
                            if (pd != null)
                                pd.dismiss();
                            break;
                        }
                        JSONObject json = (JSONObject) msg.obj;
                        try {
                            if (json.getString("result").equals("SUCCESS")) {
                                JSONObject data=json.getJSONObject("data");


                                // The stored balance is narrowed from double to float and is also
                                // kept in wallet_balance after the dialog closes.
                                wallet_balance = (float) data.getDouble("vipStore");


                                MemberQueryInfoDialog mdialog = MemberQueryInfoDialog.newInstance(0, R.layout.dialog_member_query_info, code
                                                , wallet_balance, (float) data.getDouble("remainingScore"), data);


                                mdialog.setCallback(CashContentHJFragment.this);

                                mdialog.setMembership(ms);
                                mdialog.setShowMode(memberId);
                                mdialog.show(getFragmentManager(), "MemberQueryInfoDialog");

                            } else {
                                UIAlertViewCard builder = UIAlertViewCard.newInstance();
                                builder.setContent("提示",
                                        "操作失败，请稍后重试，原因:" + json.getString("error"), "确定",
                                        "取消");

                                builder.setCardType(3);
                                builder.setCancelable(false);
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
                            }


                            // The progress dialog is closed after either the success dialog or the
                            // error card has been shown.
                            if (pd != null)
                                pd.dismiss();

                        } catch (JSONException e) {
                            if (pd != null)
                                pd.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

            }

        };

        // A non-empty memberId is looked up on the server by that id. Otherwise the server id of
        // the local Membership ms is used. If cloudStaus is not 1, this branch starts no lookup
        // and shows no message.
        if (memberId != null && !memberId.equals("")) {

            if (MyResManager.getInstance().cloudStaus == 1) {


                pd = ProgressDialog.show(getActivity(), "提示",
                        "正在查询会员信息,请稍等……");
                Thread thread = new Thread() {
                    public void run() {
                        try {
                            PosConfig.init(
                                    MyResManager.getInstance().ipconfig,
                                    MyResManager.getInstance().port,
                                    MyResManager.getInstance().pos_service);


                            // Each lookup logs in with the POS credentials before the query, and
                            // PosConfig is re-initialised from the current MyResManager address
                            // each time.
                            PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());


                            String oldResult = PosApi.qryVipById(String.valueOf(memberId));

                            // Every occurrence of the text "null" in the raw reply becomes "0",
                            // including inside string values. This is what lets JSON nulls in
                            // vipStore or remainingScore be read by getDouble below instead of
                            // throwing.
                            result = oldResult.replace(
                                    "null", "0");

                            try {
                                // A reply that is not valid JSON is turned into an error string
                                // message, so the handler only closes the progress dialog.
                                JSONObject json_data = new JSONObject(
                                        result);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = json_data;
                                mainCashHandler.sendMessage(msg);


                            } catch (JSONException e) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "（2）qryVipById执行失败"
                                        + e.getMessage();
                                mainCashHandler.sendMessage(msg);
                                e.printStackTrace();
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("通过vipId:" + memberId + "查询会员信息失败,JSON解析错误" + e.getMessage());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }

                        } catch (Exception e) {
                            if (pd != null)
                                pd.dismiss();

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "（1）qryVipById执行失败" + e.getMessage();
                            mainCashHandler.sendMessage(msg);
                            e.printStackTrace();
                            try {
                                LogHandler.getInstance().saveLogInfo2File("qryVipById执行失败2" + e.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                };
                thread.start();

            }

        } else {


            // Without a memberId, ms must be the member found locally by memberCode. Null means
            // the code is unknown here.
            if (ms != null) {

                try {
                    LogHandler.getInstance().saveLogInfo2File("通过memberCode:" + memberCode + "查询到会员信息:" + ms.getMem_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //优先服务器会员数据库
                if (MyResManager.getInstance().cloudStaus == 1) {
                    pd = ProgressDialog.show(getActivity(), "提示",
                            "正在查询会员信息,请稍等……");
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                PosConfig.init(
                                        MyResManager.getInstance().ipconfig,
                                        MyResManager.getInstance().port,
                                        MyResManager.getInstance().pos_service);
                                PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());

                                // The server lookup uses the member's server id, not the local id
                                // or the typed code.
                                final String oldResult=PosApi.qryVipById(String.valueOf(ms.getServer_id()));
                                result = oldResult.replace(
                                        "null", "0");
                                try {
                                    JSONObject json_data = new JSONObject(result);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = json_data;
                                    mainCashHandler.sendMessage(msg);

                                } catch (JSONException e) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = "（1）qryVipById执行失败"
                                            + e.getMessage();
                                    mainCashHandler.sendMessage(msg);
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("通过vipId:" + ms.getServer_id() + "查询会员信息失败,JSON解析错误" + e.getMessage());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    e.printStackTrace();

                                }

                            } catch (Exception e) {
                                if (pd != null)
                                    pd.dismiss();
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "（1）qryVipById执行失败" + e.getMessage();
                                mainCashHandler.sendMessage(msg);
                                e.printStackTrace();
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("通过vipId:" + ms.getServer_id() + "查询会员信息失败" + e.getMessage());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                    };
                    thread.start();
                } else {
                    // When offline, no local member data is used. The lookup is logged and the
                    // user is told to check the network.
                    try {
                        LogHandler.getInstance().saveLogInfo2File("通过vipId:" + ms.getServer_id() + "查询会员信息失败当前与服务器断开连接");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(),
                            "当前与服务断开连接，请检查网络。",
                            Toast.LENGTH_LONG).show();
                }

            } else {
                try {
                    LogHandler.getInstance().saveLogInfo2File("memberCode:" + memberCode + "本地不存在该Code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(), "会员编号不存在",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void OnClickCashiermemberCodeInputDialogVipPrice(Membership ms) {
        try {
            LogHandler.getInstance().saveLogInfo2File("获取到会员:"+String.valueOf(ms.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //***************以下是会员价格的计算****************//
        if (ms != null) {
            // A member without a grade object goes to the fallback branch below. A member with one
            // gets member prices straight away.
            MemGrade mg = ms.getMg();
            if (mg != null) {
                try {
                    LogHandler.getInstance().saveLogInfo2File("查询到对应的会员等级:"+String.valueOf(ms.getMem_grade_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The button and the shared cashing message are updated before repricing, so
                // getMemberPriceIndex and changeGoodsGridViewPage see the new member and grade.
                btn_member.setVisibility(View.VISIBLE);
                btn_member.setText(ms.getMem_name());
                MyResManager.getInstance().theCashingMessage.ms = ms;
                MyResManager.getInstance().theCashingMessage.mg = mg;
                changeGoodsGridViewPage();


                // Selects the price column: 1 means mem_price, 2 means mem_price2, and any other
                // value means sale_price.
                int index = getMemberPriceIndex();


                // Reprices every chosen item for the member's grade. Items with changeFlag == 1
                // keep their current realPrice. dicount is a percentage, so mem_price 20.0 with
                // dicount 90 gives 20.0 * 90 / 100 = 18.0.
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .size(); i++) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(i).changeFlag != 1) {
                        switch (index) {
                            case 1:
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).Goods.getMem_price()
                                        * (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).dicount) / 100.0f;
                                break;
                            case 2:
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).Goods.getMem_price2()
                                        * (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).dicount) / 100.0f;
                                break;

                            default:
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).Goods.getSale_price()
                                        * (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).dicount) / 100.0f;
                                break;
                        }
                        Log.e("member10667", ""
                                + MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i).dicount);
                    }

                }
                // allReduce runs after the repricing loop and before setNowRealPrice, so the
                // totals are worked out from the new realPrice values.
                allReduce();
                //计算订单项实际商品所有涉及金额
                try {
                    setNowRealPrice();
                    // Reloads the list with the last chosen item as the target index. With an
                    // empty list this passes -1.
                    reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .size() - 1);
                    // The stored sale for luodan_sale_code gets the order discount plus the member
                    // discount, e.g. 5.0 + 3.0 = 8.0. A missing sale or a failed update is only
                    // printed, so the UI can show new prices that were not saved.
                    TemporarySalesTable sale = cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
                    sale.setDiscount_amount(MyResManager.getInstance().theCashingMessage.discountPrice + getMemberDiscount());
                    cashierFunc.updateTSaleslDataBySaleCode(sale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                allReduce();
                try {
                    LogHandler.getInstance().saveLogInfo2File("未查询到对应会员等级:"+ms.getMem_grade_id()+"使用默认会员等级");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the member's grade is not found, the grade with code "0000" is used, as the
                // log line above says. In this path the chosen items are not repriced by the loop
                // above.
                mg = new CashierFunc(getActivity()).getMemberGradeByCode("0000");
                if (mg != null) {
                    try {
                        // A failure in resetCashingMessage is only printed, and the member is
                        // still attached afterwards.
                        resetCashingMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btn_member.setVisibility(View.VISIBLE);
                    btn_member.setText(ms.getMem_name());
                    MyResManager.getInstance().theCashingMessage.ms = ms;
                    MyResManager.getInstance().theCashingMessage.mg = mg;
                    changeGoodsGridViewPage();
                    Toast.makeText(getActivity(), "该会员会员等级不存在，按照默认等级处理",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        LogHandler.getInstance().saveLogInfo2File( "没有默认会员等级");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), "会员等级错误",
                            Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            Toast.makeText(getActivity(), "会员编号不存在",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Removes the current member and grade from the shared cashing message and restores the button
    // label. changeGoodsGridViewPage then redraws for a sale with no member.
    void resetMemberInfo() {
        btn_member.setText("点击录入会员");
        btn_member.setVisibility(View.VISIBLE);
        MyResManager.getInstance().theCashingMessage.ms = null;
        MyResManager.getInstance().theCashingMessage.mg = null;
        changeGoodsGridViewPage();
    }

    @Override
    public void OnClickCashierMemberMoneyAddDialogSure(float money) {


    }

    @Override
    public void OnClickCashierOutSaleUserPhoneInputDialogSure(
            String userPhone,
            CashierOutSaleUserPhoneInputDialog dialog) {

        // The phone dialog is closed before the message dialog opens, so only one input dialog
        // shows at a time.
        if (dialog != null) {
            dialog.dismiss();
        }


        CashierOutSaleUserMessageInputDialog d = CashierOutSaleUserMessageInputDialog
                .newInstance(0,
                        R.layout.dialog_cashier_outsale_usermessage_input, 0);

        d.setCallback(this);


        // The phone typed in the first dialog is carried into the second one.
        d.setUserPhone(userPhone);
        d.show(getFragmentManager(), "outSaleUserMessage");
    }

    @Override
    public void OnClickCashierOutSaleUserMessageInputDialogSure(String userPhone) {


        // Any exception from outSaleSubmit is written to the crash file and shown to the user as
        // error code "oss:01" instead of propagating.
        try {
            outSaleSubmit();
        } catch (Exception e) {

            CrashHandler.getInstance().saveCrashInfo2File(
                    PosinUtils.getErrorInfoFromException(e));
            showError("oss:01");
            e.printStackTrace();

        }
    }

    // Price recalculation and list reload each have their own try, so a failure in pricing still
    // reloads the list. Each failure is written to the crash file and shows a short code.
    @Override
    public void OnClickGiveReasonDialogSure(Button view) {
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:19");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:17");
            e.printStackTrace();
        }

    }

    // Cancelling restores the give button label that was changed before the dialog opened.
    @Override
    public void OnClickGiveReasonDialogCencel(Button view) {
        view.setText("赠送");
    }

    @Override
    public void OnClickCashierPutUpListDialogSure() {
        // The putoff label is reset only when checkWay is 0.
        if(MyResManager.getInstance().checkWay==0){
            btn_putoff.setText("挂单");
        }
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:20");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:18");
            e.printStackTrace();
        }
        // The member button is refreshed only when both ms and mg are set.
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null) {
            MyResManager.getInstance().theCashingMessage.ms
                    .getMem_code();
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
            changeGoodsGridViewPage();
        }
    }

    // Dispatches on the operation code string: 107 runs cash, 102 runs retreat, 108 opens the cash
    // drawer and 404 runs freeBill. Any other code does nothing.
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode) {
        if (operationCode.equals("107")) {
            try {
                cash();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("cash:01");
                e.printStackTrace();
            }
        } else if (operationCode.equals("102")) {
            try {
                retreat();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("retreat:01");
                e.printStackTrace();
            }
        } else if (operationCode.equals("108")) {
            // Only the first payment in sapList whose payment config has the cash box flag set
            // opens the drawer. The break keeps the drawer from opening once per such payment.
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList
                    .size(); i++) {
                int pos_payment_id = MyResManager.getInstance().theCashingMessage.sapList
                        .get(i).getPos_payment_id();
                ConfigFunc cf = new ConfigFunc(getActivity());
                Payment payment = cf.selectAllPaymentById(pos_payment_id);
                if (payment.getIsOpenCashbox() == 1) {
                    // The generic open always runs first. The branches below then add a
                    // model-specific open, and the first model string that matches wins, so the
                    // order of the checks matters.
                    HardwareHelper.getInstance().openCashDraw();
                    if(MyResManager.getInstance().model.contains("rk3288")||
                            MyResManager.getInstance().model.contains("ITEL 3288B")) {
                        byte[] cmd = PrintCmd.SetOpenCashBoxCommand();
                        HardwareHelper.getInstance().defaultPrt(getActivity(),cmd);
                    }else if(MyResManager.getInstance().model.contains("ITEL A2")){
                        HardwareHelper.getInstance().YZOpenDrw(getActivity());
                    }else if(MyResManager.getInstance().model.contains("t1")) {
                        try {
                            MyResManager.getInstance().woyouService.openDrawer(callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }else if(MyResManager.getInstance().model.contains("RuiTuShi")){
                        HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
                    }else if(MyResManager.getInstance().model.equals("anypos")||"WTA902".equals(MyResManager.getInstance().model)){
                        drw.DRW_Open();
                    }else if(MyResManager.getInstance().model.contains("A612")||MyResManager.getInstance().model.contains("JL005A")){
                        try {
                            CashBoxApi.Open_api();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(MyResManager.getInstance().model.contains("rk3188")){
                        try {
                            mCashDrawer.kickOutPin2(100);
                            mCashDrawer.kickOutPin5(100);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        } else if (operationCode.equals("404")) {
            try {
                freeBill();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("fb:02");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, List<Object> objs) {


    }

    // obj1 must be a Goods for 101, a View for 401 and a Button for 403. The casts sit outside the
    // try blocks, so a wrong type throws ClassCastException to the caller.
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, Object obj1) {
        if (operationCode.equals("101")) {
            Goods g = (Goods) obj1;
            try {
                addAgoodsItemSure(g);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("aagis:01");
                e.printStackTrace();
            }
        } else if (operationCode.equals("401")) {
            View v = (View) obj1;
            try {
                singleDiscount(v);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("aagis:02");
                e.printStackTrace();
            }
        } else if (operationCode.equals("403")) {
            Button btn = (Button) obj1;
            try {
                giveAGoods(btn);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("aagis:03");
                e.printStackTrace();
            }
        }
    }

    // The table code is shown on the in-sale button and, when present, on the saleType button, and
    // both widths are fixed to 89 pixels. The code is also stored for the current cashing message.
    @Override
    public void OnClickTableCodeInputDialogSure(String tableCode) {
        inSaleButton.setText("桌台:"+tableCode);
        ViewGroup.LayoutParams lp = inSaleButton.getLayoutParams();
        lp.width=89;
        inSaleButton.setLayoutParams(lp);
        MyResManager.getInstance().theCashingMessage.inputTableCode = tableCode;
        if (mainCashview != null) {
            Button btn_takeOut = (Button) mainCashview.findViewById(R.id.saleType);
            if (btn_takeOut != null) {
                lp = btn_takeOut.getLayoutParams();
                lp.width=89;
                btn_takeOut.setLayoutParams(lp);
                btn_takeOut.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
            }
        }
    }

    @Override
    public String getFragTag() {

        return this.getTag();
    }

    // Posts the takeout order on a new thread and returns at once. The caller gets no result, and
    // every exception in the thread is only printed.
    public void postOutSale(final Map outSaleInfoMap, final List<HaveChooseItem> haveChooseItems, final float money, final Membership membership) {

        Thread webserviceThread = new Thread() {

            @Override
            public void run() {
                try {
                    // The copy of the chosen items is taken when this thread runs, not when
                    // postOutSale is called, so it holds whatever the passed list contains at that
                    // moment.
                    List<HaveChooseItem> tempH = new ArrayList<HaveChooseItem>();
                    tempH.addAll(haveChooseItems);
                    float tempM = money;
                    Membership mem = membership;

                    // The session is logged in again before each takeout save.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(),
                            new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    Log.i("map",""+outSaleInfoMap);
                    String takeoutResult = PosApi.saveTakeoutOrderByTelPOS(outSaleInfoMap);
                    try {
                        LogHandler.getInstance().saveLogInfo2File("saveTakeoutOrderByTelPOS执行结果:" + takeoutResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject takeoutResultJson = new JSONObject(takeoutResult);
                    if (takeoutResultJson != null) {
                        // The WeChat notice is sent only when the server reports success and the
                        // member has a non-empty original id.
                        if (takeoutResultJson.getBoolean("isSuccess")) {
                            if (mem != null && !mem.getOriginalId().equals("")) {
                                BranchDB branchDB = new BranchDB(getActivity());
                                Branch branch = (Branch) branchDB.selectAData(0);
                                String branch_name = "";
                                if (branch != null) {
                                    branch_name = branch.getBranch_name();
                                }
                                SimpleDateFormat s = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                long nowtime = System.currentTimeMillis();
                                String dishes = "";
                                // Goods names are joined with commas, for example "A,B,C", with no
                                // trailing comma.
                                for (int i = 0; i < tempH.size(); i++) {
                                    if (i == 0) {
                                        dishes = tempH.get(i).Goods.getGoods_name();
                                    } else {
                                        dishes = dishes + "," + tempH.get(i).Goods.getGoods_name();
                                    }
                                }
                                String[] temValue = {"外卖下单成功", branch_name, s.format(nowtime), dishes, "" + tempM, ""};
                                PosApi.sendWechat(mem.getOriginalId(), "WLXD", temValue, "");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        webserviceThread.start();


    }

    // With no chosen items this only shows a toast and changes nothing. Otherwise it builds one
    // order detail per item, posts the order in the background and resets the cashing state.
    void outSaleSubmit() throws Exception {
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            Toast.makeText(getActivity(), "尚未点菜，不能提交", Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            float amount = 0;
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                DietOrderDetail dod = new DietOrderDetail();
                if(MyResManager.getInstance().theCashingMessage.outSaleInfo==null){
                    dod.setOrderInfoId(Integer.parseInt("0"));
                }else {
                    dod.setOrderInfoId(Integer.parseInt(MyResManager.getInstance().theCashingMessage.outSaleInfo.getOrderCode()));
                }
                dod.setIsPackage(false);
                dod.setOrderInfoId(MyResManager.getInstance().theCashingMessage.lastFourBillCode);
                dod.setGoodsId(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                dod.setGoodsName(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_name());
                dod.setSalePrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setSalePriceActual(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setQuantity(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                // The line total is quantity times real price, for example 2 × 12.5 = 25.0. The
                // received amount is set the same way, so no discount is applied per line.
                dod.setTotalAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setReceivedAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                dod.setIsRefund(false);
                String specIDs = "";
                // Spec descriptions are concatenated with no separator, for example "hot" and
                // "large" become "hotlarge".
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size(); j++) {
                    specIDs = specIDs
                            + MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(i).goodsSpecList.get(j)
                            .getGoods_spec_description();
                }
                dod.setTasteName(specIDs);
                dod.setSizeName("");

                // dodList is created on first use and appended to. Details from this submit are
                // added after any already in the list.
                if (MyResManager.getInstance().theCashingMessage.dodList == null) {
                    MyResManager.getInstance().theCashingMessage.dodList = new ArrayList();
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                } else {
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                }
                // Quantities are summed as a float and truncated by the int cast below. For
                // example, quantities 1.5 and 2 give 3.5, which is stored as 3.
                amount += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
            }
            // outSaleInfo is used here without a null check, so it must be set before submitting,
            // even though the loop above allows it to be null.
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setAmount((int) amount);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setOrderMode(4);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setPayStatus(0);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setOrderStatus(1);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setJsonMap(
                    MyResManager.getInstance().theCashingMessage.dodList);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setTotalAmount(MyResManager.getInstance().theCashingMessage.realPrice);
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setReceivedAmount(MyResManager.getInstance().theCashingMessage.realPrice);
            // The whole outSaleInfo is serialised with Gson and sent as the single form value
            // under the key "json".
            String json = gson
                    .toJson(MyResManager.getInstance().theCashingMessage.outSaleInfo);
            Map<String, String> totalJson = new HashMap<String, String>();
            totalJson.put("json", json);
            // Money is 0 and the membership is null, so a submit from here never sends the WeChat
            // notice in postOutSale.
            postOutSale(totalJson, MyResManager.getInstance().theCashingMessage.haveChooseItems, 0, null);
            Log.i("totalJson", "" + totalJson);
            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
            }
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            Toast.makeText(getActivity(), "已提交外卖单", Toast.LENGTH_SHORT).show();
            // The reset runs right after the post thread is started, without waiting for the
            // server result.
            resetCashingMessage(0);
            // Marks dine-in as the active sale type: a pressed background with white text for
            // dine-in, and a transparent background with orange text for takeout.
            inSaleButton.setBackgroundResource(R.drawable.buttondown);
            inSaleButton.setTextColor(Color.argb(255, 255, 255, 255));
            outSaleButton.setTextColor(Color.argb(255, 235, 128, 4));
            outSaleButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
            }
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            // A new adapter over showGoodsList restores the goods grid after the reset.
            goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
            contentItemGridView.setAdapter(goodsAdapter);
            resetMemberInfo();
            // When this fragment was opened for a takeout order, it removes the title fragment and
            // then removes itself.
            if (is_houjie_out_sale == 1) {
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this).commit();
            }
        }
    }

	/**
	 * 刷新收银模块中的算价
	 */
	private void setNowRealPrice() throws Exception {
		float totalPrice = 0;// 总价
		float totalRealPrice = 0;// 现价
		float discountPrice = 0;// 折扣价
		float freePrice = 0;// 免单价
		float changePrice = 0 ;// 改价差额
		//会员价类型
		int index = getMemberPriceIndex();
		//满减金额
		float fullSubtraction = 0 ;
		for (int i = 0; i < MyResManager.getInstance().theCashingMessage
				.haveChooseItems.size(); i++) {
			// Every line's fullAndGivePrice is summed, whatever pricing branch the line takes
			// below.
			fullSubtraction += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice ;
			float oldprice = MyResManager.getInstance().theCashingMessage
					.haveChooseItems.get(i).Goods.getSale_price();
			//累计总价
			totalPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
					.haveChooseItems.get(i).amount,getActivity())* oldprice;
			// A line with changeFlag 1 skips all member pricing. Its realPrice is reset to the
			// sale price and summed at that price.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changeFlag == 1){
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
				float sale_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() ;
				totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
						.haveChooseItems.get(i).amount,getActivity())* sale_price;
			}else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsWeight_pul() ==1){
				totalRealPrice += MyResManager.getInstance().theCashingMessage
						.haveChooseItems.get(i).realPrice ;
			}else{
				// The member price type picks the base price. 1 uses mem_price, 2 uses mem_price2,
				// and anything else uses the sale price with the member discount rate.
				if (index == 1) {
					// dicount 0 means the line is free and goes to freePrice. 100 means no
					// discount, where only a changed price is counted. Other values are a
					// percentage, so 85 means 0.85 of the price.
					if (MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 0){
						float mem_price = MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getMem_price();
						freePrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity()) * mem_price;
					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 100){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getMem_price()){
							changePrice += MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price() - MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).changedPrice  ;
						}
					}else{
						// For example, dicount 85 on mem_price 10.00 with amount 2 adds 20.00 -
						// 17.00 = 3.00 to the discount.
						float myalldiscount = (float) (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount * 0.01);
						discountPrice += Float.parseFloat(ContextUtil.toTwoFloat(((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount,getActivity()))
								-(myalldiscount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity())))+""));
					}
					float below = MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).realPrice;
					totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).amount,getActivity()) * below;
					Log.e("zongji", totalRealPrice+"");
				} else if (index == 2) {

					// The base here is the sale price, so the gap between sale price and mem_price
					// is counted as discount, while the free value is taken at mem_price2.
					if (MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 0){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount == 0) {
							float mem_price = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price();
							discountPrice += Float.parseFloat(ContextUtil.toTwoFloat((oldprice*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity())
									- ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * mem_price)+""));
							float mem_price2 = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price2();
							freePrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * mem_price2;
						}
					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 100){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getMem_price2()){
							changePrice += MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price2() - MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).changedPrice  ;
						}
					}else{
						float myalldiscount = (float) (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount * 0.01);
						float weightPrice = myalldiscount  * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity());
						discountPrice += Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity()) - weightPrice)+""));
					}
					float below = MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).realPrice;
					totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).amount,getActivity()) * below;

				} else {
					Log.e("saleprice", MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).Goods.getSale_price()+"");
					float mainDiscount = getMemberDiscountRate() ;
					// -1 from getMemberDiscountRate means there is no member rate, and the branch
					// below the else prices at plain sale price.
					if(mainDiscount !=-1){
						// Items with id -1 ignore the member rate even when one is set.
						if (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getId() == -1){
							if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 100 &&   MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0){
								if(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()){
									changePrice += MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).changedPrice  ;
								}
							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0 ){
								if (MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).dicount == 0) {
									float oldprice1 = MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price();
									freePrice += oldprice1 * ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).amount,getActivity());
								}

							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount != 0){
								// For example, sale 10.00 at dicount 80 gives b 0.80 and a saving
								// of 2.00 per unit, so 6.00 for amount 3. This path does not round
								// the product through toTwoFloat.
								float b = Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).dicount*0.01+"")) ;
								float c = MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()*b ;
								discountPrice += Float.parseFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())*c+"");
							}else {
								// Because any nonzero dicount is caught above, this branch only
								// sees dicount 0 with a nonzero countedPrice. The saving per unit
								// is sale price minus countedPrice.
								float unitSaving =  MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getCountedPrice();
								String discount = unitSaving + "";
								float unitDiscount = Float.parseFloat(ContextUtil.toTwoFloat(discount));
								discountPrice += Float.parseFloat(unitDiscount*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())+"");
							}
							float below = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).realPrice;
							totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * below;
						}
						else {
							if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 100 &&   MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0){
								if(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()){
									changePrice += MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).changedPrice  ;
								}
							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0 ){
								if (MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).dicount == 0) {
									float oldprice1 = MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price();
									// Free lines are valued at the member rate here. For example,
									// 10.00 × 2 at rate 90 adds 18.00.
									freePrice += oldprice1 * ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).amount,getActivity()) * mainDiscount / 100;
								}

							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount != 0){
								float c = MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() ;
								discountPrice += Float.parseFloat(ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())*c+""));
							}else {
								String discount1 = MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()  - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getCountedPrice()+ "" ;
								// The countedPrice saving is scaled by the member rate before
								// being multiplied by amount.
								float unitDiscount = Float.parseFloat(ContextUtil.toTwoFloat(discount1))*mainDiscount/100;
								String s = ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())*unitDiscount+"");
								discountPrice += Float.parseFloat(s);
							}
							if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount != 0){
								if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
									// This overwrites the shared item's realPrice from sale price
									// every time, so repeated refreshes give the same value. For
									// example, 20.00 at mainDiscount 80 gives 16.00.
									MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() * (mainDiscount / 100);
								}
							}

							float below = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).realPrice;
							totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * below;
							Log.e("totalRealPrice11936",
									ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).amount,getActivity())+"***"+totalRealPrice);
					}

				}else{
					if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 100 &&   MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).Goods.getCountedPrice() == 0){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price()){
							changePrice += MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).changedPrice  ;
						}
					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).Goods.getCountedPrice() == 0 ){
						if (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount == 0) {
							float oldprice1 = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getSale_price();
							freePrice += oldprice1 * ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity());
						}

					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount != 0){
						float b = Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount*0.01+"")) ;
						// The discounted unit price is cut to at most two decimals before the
						// subtraction. For example, 9.99 at dicount 85 gives 8.49, so c is 1.50.
						// Parsing the text back assumes the default locale writes '.' as the
						// separator, otherwise Float.valueOf throws NumberFormatException.
						DecimalFormat df = new DecimalFormat("0.##");
						float c = MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price() - Float.valueOf(df.format(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price()*b)) ;
						discountPrice += Float.parseFloat(ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity())*c+""));
					}else {
						float unitSaving =  MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getCountedPrice();
						String discount = unitSaving + "";
						float unitDiscount = Float.parseFloat(ContextUtil.toTwoFloat(discount));
						String s = ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity())*unitDiscount+"");
						discountPrice += Float.parseFloat(s);
					}
					float below = MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).realPrice;
					// In this branch a negative realPrice is counted as positive when added to the
					// total.
					float absBelow = Math.abs(below) ;
					totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).amount,getActivity()) * absBelow;
					Log.e("totalRealPrice11936",
							ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity())+"***"+totalRealPrice);
				}
			}
		}
		}
		Log.e("zongjimain",MyResManager.getInstance().theCashingMessage.mainDiscount+""+MyResManager.getInstance().theCashingMessage.mainYouhui);
		float notDiacountRealPrice = getNotDiacountRealPrice() ;
		Log.e("notDiacountRealPrice",notDiacountRealPrice+"");
		// Only one order-level adjustment runs per refresh. Any positive mainDiscount other than
		// 100 wins over mainYouhui, and mainYouhui is only looked at when mainDiscount is 100 or
		// 0.
		if(MyResManager.getInstance().theCashingMessage.mainDiscount != 100
				&&MyResManager.getInstance().theCashingMessage.mainDiscount >0) {
			Log.e("fullAndSub",totalRealPrice+"***"+fullSubtraction);
			// Only the part left after removing non-discountable items and full-reduction amounts
			// is scaled. For example, 100 total, 20 non-discountable, 10 full-reduction at
			// mainDiscount 90 gives 70 scaled to 63.
			discountPrice += (totalRealPrice -notDiacountRealPrice) - ((totalRealPrice -notDiacountRealPrice - fullSubtraction) * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f);
			totalRealPrice = totalRealPrice - ((totalRealPrice -notDiacountRealPrice - fullSubtraction) * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f) + fullSubtraction;
		}else if(MyResManager.getInstance().theCashingMessage.mainDiscount < 0){
			discountPrice += (totalRealPrice - totalRealPrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f);
			totalRealPrice -= (totalRealPrice - totalRealPrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f);
			// A negative mainDiscount is applied once and then reset to 100, so the next refresh
			// does not apply it again.
			MyResManager.getInstance().theCashingMessage.mainDiscount = 100;
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui > 0 ){
			discountPrice += MyResManager.getInstance().theCashingMessage.mainYouhui;
			totalRealPrice -= MyResManager.getInstance().theCashingMessage.mainYouhui;
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui < 0){
			// A negative mainYouhui raises totalRealPrice and lowers discountPrice, then is
			// cleared to 0 so it is applied only once.
			discountPrice += MyResManager.getInstance().theCashingMessage.mainYouhui;
			totalRealPrice -=  MyResManager.getInstance().theCashingMessage.mainYouhui;
			MyResManager.getInstance().theCashingMessage.mainYouhui = 0.0f ;
		}
		// The takeaway discount is always applied, after and in addition to any order-level
		// adjustment.
		discountPrice+= MyResManager.getInstance().theCashingMessage.outSaleDiscount ;
		totalRealPrice-=MyResManager.getInstance().theCashingMessage.outSaleDiscount ;

		// 抹零金额
		double moling = Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice-fullSubtraction)+""))-
				Float.parseFloat(ContextUtil.toTwoFloat(ContextUtil.moLing(Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice-fullSubtraction)+"")))+""));
		MyResManager.getInstance().theCashingMessage.trunc = Float.parseFloat(ContextUtil.toTwoFloat(moling+""));
		MyResManager.getInstance().theCashingMessage.changePrice = Float.parseFloat(ContextUtil.toTwoFloat(changePrice+""));
		Log.i("molingS", moling+"");
		MyResManager.getInstance().theCashingMessage.freePrice = Float.parseFloat(ContextUtil.toTwoFloat(freePrice+""));

		// The stored real price has both full reductions and the trunc amount removed.
		MyResManager.getInstance().theCashingMessage.realPrice = Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice-fullSubtraction-moling)+""));

		MyResManager.getInstance().theCashingMessage.totalPrice =  Float.parseFloat(ContextUtil.toTwoFloat(totalPrice+""));
		// The stored discount is derived from the stored totals, not from the local discountPrice
		// sum. It is totalPrice minus realPrice, freePrice and getMemberDiscount().
		MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.totalPrice - MyResManager.getInstance().theCashingMessage.realPrice
				- MyResManager.getInstance().theCashingMessage.freePrice - (getMemberDiscount());
		Log.e("totalRealPrice12117",MyResManager.getInstance().theCashingMessage.totalPrice+"***"+MyResManager.getInstance().theCashingMessage.realPrice+"***"+MyResManager.getInstance().theCashingMessage.freePrice+"***"+getMemberDiscount());
		// The customer display is only driven when the device model name contains "Evb".
		if(MyResManager.getInstance().model.contains("Evb")){
			HardwareHelper.getInstance().ivCustomerDisplay(HardwareHelper.IV_DISPLAY_TYPE.ZONGJI,MyResManager.getInstance().theCashingMessage.realPrice+"");
		}
		float calculateGoodsDiscount = 0 ;
		if(MyResManager.getInstance().theCashingMessage.mainDiscount != 100
				&&MyResManager.getInstance().theCashingMessage.mainDiscount > 0){
			// This reads totalRealPrice after the order-level step has already rewritten it, so it
			// has to stay below that step. Moving it above changes the displayed total.
			calculateGoodsDiscount = ((totalRealPrice-notDiacountRealPrice-fullSubtraction) / (MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f) - totalRealPrice + notDiacountRealPrice + fullSubtraction);
		}else if(MyResManager.getInstance().theCashingMessage.mainDiscount < 0){
			calculateGoodsDiscount = (totalRealPrice / (MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f) - totalRealPrice + fullSubtraction);
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui > 0){
			calculateGoodsDiscount = (MyResManager.getInstance().theCashingMessage.mainYouhui);
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui < 0){
			calculateGoodsDiscount = (MyResManager.getInstance().theCashingMessage.mainYouhui);
		}
		Log.e("zongji",totalRealPrice+"***"+fullSubtraction+"***"+calculateGoodsDiscount);
		// The shown total is not the stored realPrice. It adds calculateGoodsDiscount, subtracts
		// fullSubtraction and leaves out the trunc amount.
		totalText.setText("总计:"+ContextUtil.toTwoFloat((totalRealPrice + calculateGoodsDiscount - fullSubtraction) + "") + "元");
	}

    // Sums the lines whose goods have isDiscount 0; an empty cart gives 0.
    private float getNotDiacountRealPrice() {
        float allPrice = 0;
        for (int dishPositionIndex = 0; dishPositionIndex < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); dishPositionIndex++) {
            HaveChooseItem haveChooseItem = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(dishPositionIndex);
            if (haveChooseItem.Goods.getIsDiscount() == 0) {
                // For weighed lines, realPrice is added as it stands, without multiplying by
                // amount.
                if (haveChooseItem.getIsWeight_pul() == 1) {
                    allPrice = allPrice + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(dishPositionIndex).realPrice;
                } else {
                    // For lines with changeFlag 1, the sale price is used instead of realPrice,
                    // times the amount from formatDishAmount: amount 2 at 3.5 adds 7.0.
                    if (haveChooseItem.changeFlag == 1) {
                        float price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(dishPositionIndex).Goods.getSale_price();
                        allPrice = allPrice +
                                ContextUtil.formatDishAmount((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(dishPositionIndex).amount), getActivity()) * price;

                    } else {
                        float price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(dishPositionIndex).realPrice;
                        allPrice = allPrice +
                                ContextUtil.formatDishAmount((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(dishPositionIndex).amount), getActivity()) * price;

                    }

                }
            }
        }
        return allPrice;
    }

    //这里是挂单的地方
    void putAndTakeCashing(final Button btn) {
        // Math.round over random * 10000 gives a code from 0 to 10000 inclusive.
        int putupCode = (int) (Math.round(Math.random() * 10000));
        final String putupCodeText = "" + putupCode;

        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() != 0) {
            // A printing failure is caught and only logged, so the order is still put up without a
            // slip.
            try {
                CashierFunc func = new CashierFunc(getActivity());
                //打印挂单小票
                LocalPrinterSetting printSet = func.selectLocalPrintSettring();
                // Paper type 1 always uses the 80 routine; otherwise the device model picks it,
                // and an unlisted model prints nothing.
                if (printSet.getPaperType() == 1) {
                    PrinterFuncNew.putup80("" + putupCodeText, getActivity());
                } else {
                    if (MyResManager.getInstance().model.equals("rk3188")) {
                        PrinterFuncNew.putup80("" + putupCodeText, getActivity());
                    } else if (MyResManager.getInstance().model.equals("C960F")) {
                        PrinterFuncNew.lklputup57("" + putupCodeText, getActivity());
                    } else if (MyResManager.getInstance().model.equals("PL-I107")){
                        PrinterFuncNew.PLputup57("" + putupCodeText, getActivity());
                    }else {
                        if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                            PrinterFuncNew.arputup80("" + putupCodeText, getActivity());

                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }


            // A cart that was taken back keeps its putupCode, so its existing list entry is
            // overwritten in place instead of a second entry being added.
            for (int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
                if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).putupCode.equals(MyResManager.getInstance().theCashingMessage.putupCode)) {
                    MyResManager.getInstance().nowPutUpCashingMessages.set(i, MyResManager.getInstance().theCashingMessage);
                    // The stored entry and theCashingMessage are the same object, so a fresh
                    // message must replace it; otherwise further edits at the till would change
                    // the put-up order.
                    MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0.0f, 0.0f, getActivity(), 0);
                    OnClickCashierPutUpListDialogSure();
                    Toast.makeText(getActivity(), "已挂单", Toast.LENGTH_SHORT).show();
                    btn.setText("取单");
                    // Returns before resetMemberInfo, so member info is not reset on this path.
                    return;
                }
            }

            // The new code is assigned only on the new-entry path; a replaced entry keeps its
            // earlier code.
            MyResManager.getInstance().theCashingMessage.putupCode = "" + putupCodeText;

            MyResManager.getInstance().nowPutUpCashingMessages.add(MyResManager.getInstance().theCashingMessage);
            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0.0f, 0.0f, getActivity(), 0);
            OnClickCashierPutUpListDialogSure();
            Toast.makeText(getActivity(), "已挂单", Toast.LENGTH_SHORT).show();
            resetMemberInfo();
            btn.setText("取单");
        } else {
            // An empty cart turns the button into "take order": the list dialog opens and reports
            // back to this fragment.
            PutUpListDialog putUpListDialog = PutUpListDialog.newInstance(R.layout.dialog_putuplist);
            putUpListDialog.setCallback(this);
            putUpListDialog.show(getFragmentManager(), "");
        }
    }

    //根据会员优惠策略（mg）得到所用的价格序号：策略2取会员价序号，策略3为3，其余（含无会员）为0
    int getMemberPriceIndex() {
        // Every branch below overwrites this starting value.
        int memPrice = 3;
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        if (mg != null) {
            if (mg.getPreferential_policy() == 2) {
                memPrice = mg.getMem_price_used();
            } else if (mg.getPreferential_policy() == 3) {
                memPrice = 3;
            } else {
                memPrice = 0;
            }
        } else {
            memPrice = 0;
        }

        return memPrice;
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

    // Total member saving on the cart, summed per item as unit saving times amount. Returns 0 with
    // no member grade, for policy 2 with a member price index other than 1 or 2, and for an empty
    // cart.
    float getMemberDiscount() throws Exception {
        float result = 0;
        if (MyResManager.getInstance().theCashingMessage.mg != null) {
            if (MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy() == 2) {
                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                        // Only this member price 1 branch leaves out items with changeFlag 1.
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changeFlag != 1) {
                            // Package items are counted only when their goods code is "0".
                            if (!(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1
                                    && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0"))) {
                                // Skips items with a zero sale price but both member prices set,
                                // since sale minus member price would go negative there.
                                if (!(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() == 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() != 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() != 0)) {
                                    // For example, sale 10, member price 8 and amount 3 add 6.
                                    float itemDiscount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                                    result = result + itemDiscount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                                }
                            }
                        }
                    }
                } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                        if (!(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1
                                && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0"))) {
                            if (!(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() == 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() != 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() != 0)) {
                                // Same rule as above but with the second member price; changeFlag
                                // is not checked here.
                                float itemDiscount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                                result = result + itemDiscount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                            }
                        }
                    }

                }
            } else if (MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy() == 3) {
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                    if (!(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1
                            && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0"))) {
                        // Items with id -1 or a zero sale price add no saving.
                        if (!(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() == -1 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() == 0)) {
                            float saleprice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                            // Discount rate is a percentage kept: sale 20 at rate 85 saves 3 per
                            // unit, so amount 2 adds 6.
                            float itemDiscount = (saleprice * (100 - MyResManager.getInstance().theCashingMessage.mg.getDiscount_rate())) / 100;
                            result = result + itemDiscount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                        }
                    }
                }
            }
        }
        return result;
    }

    // Saves MyResManager's current cashing message as a sale. In order, it drops the message from
    // the put-up list, opens the drawer and writes the header. It then sets the bill and table
    // codes, writes payments and merges add-on rows. Finally it spreads the youhui and package
    // prices over the rows, writes the detail rows and prints. It changes the shared message
    // (items, billCode, tableCode, mainYouhui, payment rows), so it must run once per sale.
    // Exceptions outside the drawer and print blocks propagate to the caller.
    void addASales(int type) throws Exception{
        Log.e("serialchuda","********************************3");
        for(int i = 0;i< MyResManager.getInstance().nowPutUpCashingMessages.size();i++){
            if(MyResManager.getInstance().nowPutUpCashingMessages.get(i).getBillCode()
                    .equals(MyResManager.getInstance().theCashingMessage.billCode)){
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }

        //判断当前模式
        if (MyResManager.getInstance().checkWay == 0){
            btn_putoff.setText("取单");
        }
        //调用开钱箱
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.sapList.size();i++) {
            // The drawer opens once per sale, for the first payment whose payment setting has
            // isOpenCashbox 1. The break below stops later payments from triggering it again.
            int pos_payment_id = MyResManager.getInstance().theCashingMessage.sapList.get(i).getPos_payment_id();
            Payment p = new ConfigFunc(getActivity()).selectAllPaymentById(pos_payment_id);
            if(p.getIsOpenCashbox()==1){
                //开钱箱
                HardwareHelper.getInstance().openCashDraw();
                // openCashDraw always runs first, then the model string picks at most one extra
                // device call. Most branches match by substring, so the first matching branch wins
                // and short texts such as "t1" can match other model strings. Keep more specific
                // names above them.
                if(MyResManager.getInstance().model.contains("rk3288") || MyResManager.getInstance().model.contains("ITEL 3288B")){
                    byte[] cmd = PrintCmd.SetOpenCashBoxCommand();
                    HardwareHelper.getInstance().defaultPrt(getActivity(), cmd);
                }else if(MyResManager.getInstance().model.contains("ITEL A2")
                ){
                    HardwareHelper.getInstance().YZOpenDrw(getActivity());
                }else if(MyResManager.getInstance().model.contains("t1")){
                    try {
                        // A failed remote call is only logged; the sale is still saved.
                        MyResManager.getInstance().woyouService.openDrawer(callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }else if(MyResManager.getInstance().model.contains("RuiTuShi")){
                    HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
                }else if(MyResManager.getInstance().model.equals("anypos") ||"WTA902".equals(MyResManager.getInstance().model)){
                    drw.DRW_Open();
                }
                else if(MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")){
                    try {
                        // Drawer errors are caught here and below, so a device failure never stops
                        // the sale from being recorded.
                        CashBoxApi.Open_api();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(MyResManager.getInstance().model.contains("rk3188")){
                    try {
                        // Pulses both pins; any Throwable is caught so the sale still proceeds.
                        mCashDrawer.kickOutPin2(100);
                        mCashDrawer.kickOutPin5(100);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
        }

        Date d = new Date();

        SalesTable s = new SalesTable();
        /***
         *
         *
         *   订单类型
         *
         *
         */

        s.setId(0);
        s.setSale_mode(type);

        // Calls getBillCode before the code is read, so this mode uses a fresh bill code; this
        // mode also skips the duplicate-code check below.
        if(is_houjie_out_sale==1){
            getBillCode();
        }

        s.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);



        s.setTable_id("");
        s.setPos_code("100");
        // The description is copied into the remark and then cleared on the shared spec. The spec
        // object itself stays set, so the per-row spec records below still run for it.
        if(MyResManager.getInstance().theCashingMessage.mainGoodsSpec!=null){
            s.setRemark(""+ MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            MyResManager.getInstance().theCashingMessage.mainGoodsSpec.setGoods_spec_description(null);
        }



        /***
         * 原价总额    所有商品的 原价总额
         */

        float total_price = 0;
        // Original total over all rows, taken before the -1 add-ons are merged, so add-ons count
        // at their own sale price. Example: 2 × 12.5 plus 1 × 8 gives 33.
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            float getSale_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            float amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
            total_price = total_price + getSale_price*amount;
        }


        /*****
         *
         *
         * 获得会员优惠金额
         *
         *
         */
        float memberDiscount = getMemberDiscount();
        //设置原价总额
        s.setTotal_amount(total_price);
        //实收
        s.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
        //折扣金额
        s.setDiscount_amount(
                Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.discountPrice+memberDiscount+""))
          -MyResManager.getInstance().theCashingMessage.trunc);

        //赠送金额
        s.setGive_amount(MyResManager.getInstance().theCashingMessage.freePrice);
        //抹零金额
        s.setTrunc_amount(MyResManager.getInstance().theCashingMessage.trunc);

        s.setIs_free_of_charge(MyResManager.getInstance().theCashingMessage.freeFlag?1:0);



        /*******
         *
         *
         * 找零金额
         *
         *
         */
        float changing = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount
                -MyResManager.getInstance().theCashingMessage.getRealPrice())+""));

        // Change is the received amount minus the real price, rounded to two places, e.g. 100 −
        // 87.5 = 12.5. Only the first payment is checked: when it is "MD", the change is recorded
        // as 0.
        if(MyResManager.getInstance().theCashingMessage.sapList.size() > 0
                && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals("MD")){
            s.setChange_amount(0);
        }else{
            s.setChange_amount(changing);
        }

        /*******
         *
         *
         * 服务费
         *
         *
         */
        s.setService_fee(0);
        //把readprice进行拦截，有小数点就传小数点几位。
        s.setReceived_amount(
                Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice+"")));
        s.setOrder_attendant("");
        s.setService_attendant("");
        s.setTable_open_at(0);
        s.setOpen_attendant("");
        s.setCashier(MyResManager.getInstance().nowUser.getId()+"");
        SimpleDateFormat  sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The same nowTime is reused for every detail row's pay_at, so the header and the rows
        // share one timestamp.
        long nowTime = System.currentTimeMillis();
        s.setPay_at(sim.format(nowTime));
        s.setPromotion_id("0");
        s.setIs_refund(MyResManager.getInstance().retreatMode);
        s.setLast_sync_at(0);
        s.setPos_salecol("");

        for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++){
            // Member name and phone are stored only when there is an "HYQB" payment and
            // payMoneyMemberId matches the member's server id. Only the first "HYQB" payment is
            // looked at.
            if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")){
                if(MyResManager.getInstance().theCashingMessage.ms!=null){
                    if(MyResManager.getInstance().payMoneyMemberId.equals(""+MyResManager.getInstance().theCashingMessage.ms.getServer_id())){
                        s.setMemberName(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
                        s.setMemberPhone(MyResManager.getInstance().theCashingMessage.ms.getPhone());
                    }
                }
                break;
            }
        }
        s.setLast_update_at(NetTimeUtil.getTimeStamp());

        // For type 1 the order and delivery status start at 0, with an empty sale order code.
        if(type == 1){
            s.setOrder_status(0);
            s.setDelivery_status(0);
            s.setSale_order_code("");
        }

        //设置新的订单code
        if(is_houjie_out_sale==1){

        }else{
            // The code is checked against every stored sale. When loopSaleCode returns a different
            // code, the sale takes it and its last three characters become the saved bill code
            // config. The shared billCode is also updated, so the payment and detail rows written
            // later carry the same code; this step must stay before those writes.
            List<SalesTable> salesTables= new CashierFunc(getActivity()).getAllSaleData();
            String nowCode = loopSaleCode(s.getSale_code(),salesTables);
            Log.i("nowCode",""+nowCode);
            if(!nowCode.equals(s.getSale_code())){
                // nowCode must be at least four characters long here; both substrings throw
                // otherwise.
                Log.i("nowcode",""+nowCode.substring(nowCode.length()-4,nowCode.length()-1));
                s.setSale_code(nowCode);
                com.obberia.ftrendpos.Entity.PosConfig p = new CashierFunc(getActivity()).getNowBillCode();
                p.setConfig(nowCode.substring(nowCode.length()-3,nowCode.length()));
                new CashierFunc(getActivity()).updateBillCode(p);
                //更新(sql)
                MyResManager.getInstance().theCashingMessage.billCode = nowCode;
            }
        }

        //处理桌号的问题
        com.obberia.ftrendpos.Entity.PosConfig pc = new CashierFunc(getActivity()).selectConfigData("autoTableCode");
        // The current autoTableCode becomes this sale's table code, then the counter is saved one
        // higher, e.g. "7" gives table 7 and stores "8". A non-numeric value is still used as the
        // table code, but the parse throws, the exception is only logged, and the counter is not
        // advanced.
        MyResManager.getInstance().theCashingMessage.tableCode = pc.getConfig();

        try {
            pc.setConfig((Integer.parseInt(pc.getConfig())+1)+"");

            String format = "yyyyMMdd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            pc.setLast_update_at(new Date().getTime());
            new CashierFunc(getActivity()).updateBillCode(pc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned row id becomes the sale_id of each payment and the Sale_TableId of each
        // detail, so the header must be inserted first.
        long saleId = cashierFunc.insertASale(s);

        //添加到数据库  退货单
        if(MyResManager.getInstance().retreatMode==1){
            // Refund sales also store the reason under the final sale code.
            RetreatReason rr = new RetreatReason();
            rr.setRetreat_reason(MyResManager.getInstance().theCashingMessage.retreatReason);
            rr.setSale_code(s.getSale_code());
            rr.setOperator(MyResManager.getInstance().nowUser.getUser_name());
            new CashierFunc(getActivity()).addARetret(rr);
        }

        // ifMd becomes 1 when any payment is "MD", unlike the change amount, which looks only at
        // the first payment.
        int ifMd =0;
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.sapList.size();i++) {
            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);

            if(sap.getPayment_code().equals("MD")){
                ifMd =1;
            }

            sap.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            sap.setMemo("0");

            // In refund mode each payment amount is rounded to two places and negated, e.g. 30
            // becomes -30.
            if(MyResManager.getInstance().retreatMode==1){
                sap.setAmount(0-Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount()+"")));
            }else {
                sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount()+"")));
            }

            sap.setSale_id(saleId);
            sap.setIs_deleted(0);
            sap.setCashier(MyResManager.getInstance().nowUser.getId());
            sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
            sap.setLast_update_at(NetTimeUtil.getTimeStamp());
            cashierFunc.addASalesAndPayment(sap);
        }

        Float [] perYouhuiPrice=new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        // Both arrays are sized before the -1 add-on rows are merged away. Slots in
        // perYouhuiPriceMoling can stay null: tail slots left by the merge, and every slot when
        // only a discount percentage applies. That is why the remainder sum below skips nulls.
        Float [] perYouhuiPriceMoling=new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];

        //合并id为-1的附加商品到对应商品并移除
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){

            // Rows with goods id -1 are add-ons that get merged into a host row and then removed.
            // A host is either a row whose id, as text, equals the add-on's goods_code (with id
            // not 0), or a non-SKU row (id 0) whose goods_name equals the add-on's short_name. An
            // add-on with no host stays in the list.
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getId()==-1){
                for(int k=0;k<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();k++){
                    //相同商品
                    if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getId()+"")
                            .equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getGoods_code())
                            &&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getId()!=0){
                        // A zero takeout price is filled with the host's pre-merge sale price;
                        // every member-price branch sets the same value.
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getTakeout_price() == 0){
                            //如果此商品take_price为0则设为原价
                            if(MyResManager.getInstance().theCashingMessage.mg!=null){
                                if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }else{
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }
                            }else{
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                );
                            }

                        }
                        //处理合并
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setSale_price(
                                Float.parseFloat((""+ContextUtil.setupDoubleThree((""+(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()
                                        +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()))))));

                        // As with the sale price above, the add-on price is added once, not
                        // multiplied by any amount, to the member prices and realPrice. spec_price
                        // instead grows by the add-on price × the host amount. Example: a host at
                        // 10 × 2 with an add-on at 3 ends at sale price 13 and spec_price +6.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price());

                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price2(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price2()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price());

                        //处理real_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice
                                +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price();
                        //处理spec_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()* MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).amount;
                        Log.e("packagejiajia",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()+"***"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice);
                        // Removing i and stepping back keeps the loop on the row that slid into
                        // slot i; the break stops after the first host found.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(i);
                        i--;
                        break;
                    }


                    //处理非SKU商品
                    if((""+ MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getGoods_name())
                            .equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getShort_name())
                            &&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getId()==0){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getTakeout_price() == 0){
                            //如果此商品take_price为0则设为原价
                            if(MyResManager.getInstance().theCashingMessage.mg!=null){
                                if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }else{
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                    );
                                }
                            }else{
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setTakeout_price(
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                );
                            }

                        }
                        //处理合并
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setSale_price(
                                Float.parseFloat((""+ ContextUtil.setupDoubleThree((""+(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()
                                        +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount()))))));

                        // For a non-SKU host the add-on price is multiplied by the add-on's own
                        // amount. Example: an add-on at 3 × 2 adds 6 to the sale price, member
                        // prices, realPrice and spec_price.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount());

                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().setMem_price2(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k)
                                .getGoods().getMem_price2()+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount());
                        //处理real_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice
                                +MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                        //处理spec_price
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).spec_price+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price()* MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                        Log.e("packagejiajia1",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).getGoods().getSale_price()+"***"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(k).realPrice);
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(i);
                        i--;
                        break;
                    }

                }
            }

        }


        float mainDiscountSum = 0;
        //本品总价格
        float totalPrice=0;
        //本品算好的小计
        Float[] mainDiscountDetailPerSub = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];


        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){

            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = Float.parseFloat(ContextUtil.setupDouble(""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice));

            Log.i("ss1",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice+","+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);

            //套餐内的子商品不计入总价
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage()==1&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){
                // Package child rows (isPackage 1, goods_code not "0") get a subtotal but stay out
                // of totalPrice and get no youhui share. A goods_code of "0" marks the package
                // base row.
                mainDiscountDetailPerSub[i] = (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                //优惠
                perYouhuiPrice[i] = 0f;
            }
            //处理的时普通商品和普通综合商品 不含套餐
            //包含了规格的处理
            else{
                Log.e("realPrice","*12910**"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);
                mainDiscountDetailPerSub[i] = (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                //优惠
                perYouhuiPrice[i] = 0f;
                // totalPrice is the base for sharing the youhui; each row's subtotal is realPrice
                // × amount after realPrice is rounded above.
                totalPrice = totalPrice+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
            }
            Log.e("Received_amount1",""+mainDiscountDetailPerSub[i]);
        }
        DecimalFormat df = new DecimalFormat("0.##");

        float sumJJ=0;
        float sumperYouhuiPriceMoling=0;
        // Trunc is folded into mainYouhui here, so the rounding-off amount is spread over the rows
        // together with the whole-order youhui. This changes the shared message, so running this
        // step twice on the same message adds trunc again.
        MyResManager.getInstance().theCashingMessage.mainYouhui = MyResManager.getInstance().theCashingMessage.mainYouhui + s.getTrunc_amount();
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            // Exactly one of three cases applies to each row. With discount 100 and no youhui, the
            // subtotal stays as it is. A nonzero youhui is shared out and takes precedence over
            // any discount percentage. Otherwise the discount percentage scales the subtotal.
            if(MyResManager.getInstance().theCashingMessage.mainDiscount==100&&MyResManager.getInstance().theCashingMessage.mainYouhui ==0){
                //说明是原样返回  不要动
                perYouhuiPriceMoling[i] = 0f;
            }
            //有整单优惠
            else if(MyResManager.getInstance().theCashingMessage.mainYouhui !=0){
                //套餐不参与优惠
                if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage()==1&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0"))){
                    perYouhuiPrice[i] = 0f;
                    perYouhuiPriceMoling[i] = 0f;
                }else{
                    //浮点数问题
                    perYouhuiPrice[i] = MyResManager.getInstance().theCashingMessage.mainYouhui *(mainDiscountDetailPerSub[i]/totalPrice);
                    perYouhuiPriceMoling[i] = perYouhuiPrice[i] - Float.valueOf(df.format(perYouhuiPrice[i]));
                    perYouhuiPrice[i] = Float.valueOf(df.format(perYouhuiPrice[i]));

                }
                mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat(((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice-perYouhuiPrice[i])+""));
            }
            //整单折扣
            else if(MyResManager.getInstance().theCashingMessage.mainDiscount!=100){
                if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage()==1&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0"))){
                    mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat("" +((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice)));
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f;
                }else{
                    // Applies the discount percentage to the subtotal, e.g. 2 × 10 at 85 gives 17.
                    // Package children keep their full subtotal, but fullAndGivePrice is scaled on
                    // every row.
                    mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat("" +((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01)));
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f;
                }
            }

            sumJJ = sumJJ+mainDiscountDetailPerSub[i];
            mainDiscountSum = mainDiscountSum+mainDiscountDetailPerSub[i];
            Log.e("Received_amount2",""+mainDiscountDetailPerSub[i]);
        }
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            if(perYouhuiPriceMoling[i]!=null)
                sumperYouhuiPriceMoling+=perYouhuiPriceMoling[i];
        }
        //把用户丢失的钱放在商品id最大的sku中
        int skuMaxId=0;
        // Picks the row that absorbs the youhui rounding remainder. The first row with a nonzero
        // goods id is taken outright. A later row replaces it only when its id is larger and its
        // realPrice exceeds the trunc amount; for package rows, equalling it is enough. For a
        // package row the index recorded is fuId, the last package base row seen, so the remainder
        // lands on the base row rather than the child. If no row has a nonzero id, the index stays
        // 0.
        int fuId=0;
        int skuMaxIdFu=0;
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1&&("0").equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())){
                fuId=i;
            }
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()!=0){
                if(skuMaxId==0){
                    skuMaxId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1){
                        skuMaxIdFu=fuId;
                    }else{
                        skuMaxIdFu=i;
                    }
                }else{
                    if(skuMaxId<MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()){
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1){
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice >= s.getTrunc_amount()){
                                skuMaxId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                                skuMaxIdFu=fuId;
                            }
                        }else{
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice > s.getTrunc_amount()){
                                skuMaxId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                                skuMaxIdFu=i;
                            }
                        }
                    }
                }
            }
        }
        DecimalFormat df1=new DecimalFormat("0.00");
        // Pushes the summed rounding remainders onto the chosen row, so the per-row shares add
        // back up to the whole-order youhui. Example: a youhui of 1 over three rows of 10 gives
        // 0.333 each. Each share is kept as 0.33, leaving 0.00333 per row. The three remainders
        // round to 0.01, so the chosen row takes 0.34 and its subtotal drops to 9.66.
        perYouhuiPrice[skuMaxIdFu] = perYouhuiPrice[skuMaxIdFu]
                + Float.valueOf(df1.format(sumperYouhuiPriceMoling));
        mainDiscountDetailPerSub[skuMaxIdFu] = mainDiscountDetailPerSub[skuMaxIdFu]
                - Float.valueOf(df1.format(sumperYouhuiPriceMoling));

        //记录顾清存货量
        float packageTotal = 0f;
        float packageRealPrice = 0f;
        float packageSalePrice = 0f;
        float packageDiscount=0;
        // list holds one row per item in haveChooseItems order; the later passes index both by the
        // same i.
        List<SalesDetailTable> list = new ArrayList<SalesDetailTable>();
        // Holds each package child's rounding remainders, tagged with its packageId, for the
        // second pass.
        List<Map<String, String>> listMomeyMo = new ArrayList<>();
        for(int i = 0;i< MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
            // Items with a guqing record have its amount reduced by the quantity sold.
            Guqing gg = new CashierFunc(getActivity()).getGuqingByGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() + "");
            if(gg != null){
                //顾清存在
                new CashierFunc(getActivity()).changeGuqingAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()+"",
                        gg.getAmount()-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount );
            }

            SalesDetailTable salesDetailTable = new SalesDetailTable();

            //规格的字符串处理

            String remarkStr = "";
            // Spec descriptions are comma-joined. Empty ones are skipped, except the last, which
            // is always appended. Example: "Hot", "", "Large" gives "Hot,Large".
            for(int j=0;j<MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size();j++){
                if(j==MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size()-1){
                    remarkStr = remarkStr+
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList
                                    .get(j).getGoods_spec_description();
                }else{
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList
                            .get(j)
                            .getGoods_spec_description().length()>0){
                        remarkStr = remarkStr+
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList
                                        .get(j).getGoods_spec_description()+",";
                    }
                }
            }

            salesDetailTable.setSpec_Info(remarkStr);

            salesDetailTable.setQuantity(
                    ContextUtil.formatDishAmount
                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount,getActivity()));
            salesDetailTable.setID(0);
            salesDetailTable.setSale_id(MyResManager.getInstance().theCashingMessage.billCode);
            salesDetailTable.setSale_TableId(saleId);
            salesDetailTable.setPay_at(sim.format(nowTime));

            Log.e("Received_amount",ifMd+"**1*"+mainDiscountDetailPerSub[i]);

            // With any "MD" payment, every row records 0 received and 0 discount. Otherwise
            // received is the row subtotal less fullAndGivePrice.
            if(ifMd==1){
                salesDetailTable.setReceived_amount(0);
            }else{
                float orRealPrice = Float.parseFloat(ContextUtil.toTwoFloat(""+mainDiscountDetailPerSub[i]))
                        -MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
                salesDetailTable.setReceived_amount(orRealPrice);
            }
            if((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount ==0&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice ==0)
                    ||ifMd == 1
                    ||(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount>0
                    &&(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).spec_price ==0))){
                salesDetailTable.setCashier_discount(0);
            }else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){//套餐基商品

                if(MyResManager.getInstance().theCashingMessage.mg!=null){
                    if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1){

                        // Discount is the original line total minus the received amount. If that,
                        // after also taking off the youhui share, would go negative, the whole
                        // original line total is recorded instead. Example: 20 × 1 received as 17
                        // gives 3. The three member-price branches compute the same value.
                        float zhe = (((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)-perYouhuiPrice[i])
                                        - (salesDetailTable.getReceived_amount())) < 0 ?
                                (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                                (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        -(salesDetailTable.getReceived_amount())+"")));
                        salesDetailTable.setCashier_discount(
                                zhe
                        );
                    }else if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2){

                        float zhe = (((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)-perYouhuiPrice[i])
                                        - (salesDetailTable.getReceived_amount())) < 0 ?
                                (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                                (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        -(salesDetailTable.getReceived_amount())+"")));
                        salesDetailTable.setCashier_discount(
                                zhe
                        );
                    }else{
                        float zhe = (((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount)-perYouhuiPrice[i])
                                        - (salesDetailTable.getReceived_amount())) < 0 ?
                                (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                                (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        -(salesDetailTable.getReceived_amount())+"")));
                        salesDetailTable.setCashier_discount(
                                zhe
                        );
                    }

                }else{
                    Log.e("Cashier_discount",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                            +"****"+perYouhuiPrice[i]+"***"+salesDetailTable.getReceived_amount());

                    float zhe = (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                            *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))
                            -perYouhuiPrice[i]-salesDetailTable.getReceived_amount())< 0 ?
                            (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                    *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                            (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                    *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    -(salesDetailTable.getReceived_amount())+"")));

                    salesDetailTable.setCashier_discount(
                            zhe
                    );


                }
            }else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage!=1
                    || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")) {
                //非套餐商品

                Log.i("sssss",(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) +","+salesDetailTable.getReceived_amount()+","+perYouhuiPrice[i]);

                // Same rule for non-package rows. Each term is rounded to two places, and the
                // result is compared with -0.0001 so float noise around zero does not flip it.
                // Package children get no discount here; theirs comes from the package split
                // below.
                float zhe = (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(perYouhuiPrice[i]+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(salesDetailTable.getReceived_amount()+"")))<-0.0001 ?
                        (Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))) : (Float.parseFloat
                        (ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                -(salesDetailTable.getReceived_amount())+"")));

                salesDetailTable.setCashier_discount(
                        zhe
                );
                Log.e("Cashier_discount4",salesDetailTable.getCashier_discount()+"");

                Log.e("Cashier_discount41",(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                        *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(perYouhuiPrice[i]+""))
                        -Float.parseFloat(ContextUtil.toTwoFloat(salesDetailTable.getReceived_amount()+"")))+"");
            }
            //处理套餐id
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage==1){
                salesDetailTable.setPackage_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageId+"");
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals("0")){
                    //套餐基商品
                    salesDetailTable.setGoods_id(0);
                    /**
                     * 一个套餐基品算多少钱
                     */
                    int packageId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getPackageId();
                    //当前是套餐id ,可以算钱了
                    packageRealPrice = salesDetailTable.getReceived_amount()-MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price;
                    // The base row's received amount less its spec_price, plus its cashier
                    // discount, become the pools that the child rows after it split.
                    packageDiscount = salesDetailTable.getCashier_discount();
                    //重置packageTotal为0，因为要重新算
                    packageTotal = 0;
                    // packageTotal sums catalog sale price × amount over the later rows with the
                    // same packageId. Rows of other packages are skipped, and the scan stops at
                    // the next base row of this package. Children must come after their base row,
                    // because packageTotal and the pools carry over until the next base row resets
                    // them.
                    for(int j = i+1;j< MyResManager.getInstance().theCashingMessage.haveChooseItems.size();j++){
                        Log.e("121212121",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId()+"*******"+
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code());
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId()!=packageId){
                            //不是本套餐的商品
                        }else if("0".equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code())){
                            //遇到另一个套餐基品
                            break;
                        }  else{
                            GoodsDB goodsDB = new GoodsDB(getActivity());
                            Goods selectDetailsByGoodsCode = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId());
                            packageTotal+=
                                    selectDetailsByGoodsCode.getSale_price()
                                            *MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount;
                        }
                    }
                    //计算一份
                    //规格价格 要平分
                    float spec_price_per = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price/ salesDetailTable.getQuantity();
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode!=null){
                        salesDetailTable.setSale_price(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()+"")));
                    }else{
                        salesDetailTable.setSale_price(0);
                    }
                    packageSalePrice = salesDetailTable.getSale_price();
                    Log.i("set2","getSale_price:"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                            .getSale_price()+"|amount:"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);

                    // Actual unit price is the received amount over quantity, cut to "0.##".
                    salesDetailTable.setSale_price_actual(Float.valueOf(df.format(salesDetailTable.getReceived_amount()/salesDetailTable.getQuantity())));
                    float unitSalePrice = Float.parseFloat(ContextUtil.setupDoubleThree(""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()));
                    salesDetailTable.setTotal_amount(unitSalePrice*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                }else{
                    salesDetailTable.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                    Log.e("121212121",packageTotal+"***"+packageRealPrice);
                    // A child seen while packageTotal is 0 keeps the values worked out generically
                    // above.
                    if(packageTotal!=0){
                        GoodsDB goodsDB = new GoodsDB(getActivity());
                        Goods selectDetailsByGoodsCode = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                        //占比
                        float partS = (selectDetailsByGoodsCode.getSale_price()*packageRealPrice)*salesDetailTable.getQuantity()/packageTotal ;
                        float partSale_price = (selectDetailsByGoodsCode.getSale_price()*packageSalePrice)*salesDetailTable.getQuantity()/packageTotal ;
                        float packageDiscountParp = (selectDetailsByGoodsCode.getSale_price()*packageDiscount)*salesDetailTable.getQuantity()/packageTotal ;

                        Float xiaoshu = Float.valueOf(df.format(partS));
                        Float xiaoshu_sale = Float.valueOf(df.format(partSale_price));
                        Float packageDiscountParpxiaoshu = Float.valueOf(df.format(packageDiscountParp));

                        Map<String,String> map=new HashMap<>();
                        map.put("packageId",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageId+"");
                        map.put("real_price",""+(partS-xiaoshu));
                        map.put("sale_price",""+(partSale_price-xiaoshu_sale));
                        map.put("packageDiscount",""+(packageDiscountParp-packageDiscountParpxiaoshu));
                        listMomeyMo.add(map);
                        float realPerUnit = partS/salesDetailTable.getQuantity();
                        float salePerUnit = partSale_price/salesDetailTable.getQuantity();
                        Float f = Float.valueOf(df.format(realPerUnit));
                        Float f1 = Float.valueOf(df.format(salePerUnit));
                        salesDetailTable.setPackage_real_price(xiaoshu);
                        salesDetailTable.setSale_price(f1);
                        salesDetailTable.setSale_price_actual(f);
                        salesDetailTable.setTotal_amount(xiaoshu_sale);

                        salesDetailTable.setReceived_amount(xiaoshu);
                        salesDetailTable.setCashier_discount(packageDiscountParpxiaoshu);
                        Log.e("Package_real_price2",packageRealPrice+"***"+xiaoshu);
                    }
                }
                salesDetailTable.setIs_package(1);

            }
            else{
                //非套餐的way
                salesDetailTable.setIs_package(0);

                salesDetailTable.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                //规格价钱
                float spec_price_per = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price / salesDetailTable.getQuantity();
                // With a packageCode, the sale price is spec_price plus the price from
                // getRealPriceGoods, to two places; without one it is 0.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode!=null){

                    Goods g = getRealPriceGoods(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                    salesDetailTable.setSale_price(
                            Float.parseFloat(ContextUtil.toTwoFloat(0+
                                    MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price+g.getSale_price() +""))
                    );
                }else{
                    salesDetailTable.setSale_price(0);
                }
                Log.i("set2","getSale_price:"+
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods
                                .getSale_price()+"|amount:"+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);

                Log.e("Received_amount4",salesDetailTable.getReceived_amount()+"");

                salesDetailTable.setSale_price_actual(Float.valueOf(df.format(salesDetailTable.getReceived_amount()/salesDetailTable.getQuantity())));

                //单品总价格  不含规格
                float unitSalePrice = Float.parseFloat(ContextUtil.setupDoubleThree(""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()));
                // Total leaves out the spec price: the sale price to three places × amount.
                salesDetailTable.setTotal_amount(unitSalePrice*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
            }

            Log.e("Cashier_discount3",salesDetailTable.getCashier_discount()+"");
            salesDetailTable.setAmount(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount,getActivity()));
            List<GoodsSpec> all = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList;
            String specText = "";
            // promotion_id carries the spec text. Priced specs come first as "desc￥price", then
            // unpriced ones, comma-joined with the trailing comma cut, e.g. "Large￥3.0,Less ice".
            for(int j=0;j<all.size();j++){
                if(all.get(j).getSpec_price()>0){
                    specText=specText+all.get(j).getGoods_spec_description()+"￥"+all.get(j).getSpec_price()+",";
                }
            }
            for(int j=0;j<all.size();j++){
                if(all.get(j).getSpec_price()==0){
                    specText=specText+all.get(j).getGoods_spec_description()+",";
                }
            }

            if(specText.length()>0){
                specText = specText.substring(0,specText.length()-1);
            }

            //规格设置
            salesDetailTable.setPromotion_id(specText);

            // Any "MD" payment marks the row free of change; so does a row with no discount whose
            // realPrice equals its spec_price.
            for(int j=0;j< MyResManager.getInstance().theCashingMessage.sapList.size();j++){
                //有免找的方式
                if( MyResManager.getInstance().theCashingMessage.sapList.get(j).getPayment_code().equals("MD")){
                    //没有找零
                    salesDetailTable.setIf_free_of_change(1);
                }
            }
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount ==0
                    &&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).spec_price ==0){
                salesDetailTable.setIf_free_of_change(1);
            }
            float moling = Float.parseFloat(ContextUtil.toTwoFloat(""+mainDiscountDetailPerSub[i]))
                    -MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice
                    -ContextUtil.moLing(Float.parseFloat(ContextUtil.toTwoFloat(mainDiscountDetailPerSub[i]+""))-
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
            Log.e("Received_amount",ifMd+"***"+  salesDetailTable.getReceived_amount());
            salesDetailTable.setIs_refund(MyResManager.getInstance().retreatMode);
            salesDetailTable.setIs_printed(1);
            salesDetailTable.setIs_produced(1);
            salesDetailTable.setLast_sync_at(0);
            salesDetailTable.setChanged_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).changedPrice);
            salesDetailTable.setRemark(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).remarksStr);

            //设置时间戳
            salesDetailTable.setLast_update_at(NetTimeUtil.getTimeStamp());

            salesDetailTable.setSpec_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price);
            salesDetailTable.setStandard_name(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).Goods.getStandardName());
            //设置VIP
            if(MyResManager.getInstance().theCashingMessage.ms!=null){
                salesDetailTable.setVipId(""+MyResManager.getInstance().theCashingMessage.ms.getServer_id());
            }


            salesDetailTable.setCashier(MyResManager.getInstance().nowUser.getId()+"");

            list.add(salesDetailTable);

            Log.e("Cashier_discount2",""+list.get(i).getCashier_discount());
        }
        // Second pass for each package base. The remainders recorded for its packageId are summed,
        // rounded to 0.00, and added to one child. That child is the one with the largest goods id
        // among the package rows directly after the base. If no child row follows, countid stays 0
        // and the sums land on row 0.
        for(int i=0;i<MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size();i++){
            if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).isPackage==1&&("0").equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())){
                int curPackageId=MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).getPackageId();
                float sale_price_sum_df=0;
                float real_price_sum_df=0;
                float sum_df=0;
                //找到套餐 累计本品钱款
                for(int k=0;k<listMomeyMo.size();k++){
                    if(Integer.valueOf(listMomeyMo.get(k).get("packageId"))==curPackageId){
                        sale_price_sum_df+= Float.valueOf(listMomeyMo.get(k).get("sale_price"));
                        real_price_sum_df+=Float.valueOf(listMomeyMo.get(k).get("real_price"));
                        sum_df+= Float.valueOf(listMomeyMo.get(k).get("packageDiscount"));
                    }
                }

                int maxid=0;
                int countid=0;
                for(int l=i+1;l<MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size();l++){
                    if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).isPackage!=1||(("0").equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(l).Goods.getGoods_code()))){
                        break;
                    }
                    if(maxid==0){
                        maxid=MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).Goods.getId();
                        countid=l;
                    }else if(maxid<MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).Goods.getId()){
                        maxid=MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(l).Goods.getId();
                        countid=l;
                    }
                }
                // list.get(countid) relies on list holding one row per item, in the same order as
                // haveChooseItems.
                SalesDetailTable ms = list.get(countid);

                ms.setSale_price(ms.getSale_price()+Float.valueOf(df1.format(sale_price_sum_df)));
                ms.setReceived_amount(ms.getReceived_amount()+Float.valueOf(df1.format(real_price_sum_df)));
                // Actual unit price and total are recomputed from the adjusted amounts, so they
                // agree with the remainder just added.
                ms.setSale_price_actual(Float.valueOf(df1.format(ms.getReceived_amount()/ms.getQuantity())));
                ms.setTotal_amount(ms.getSale_price()*ms.getQuantity());
                ms.setCashier_discount(ms.getCashier_discount()+ Float.valueOf(df1.format(sum_df)));
                Log.e("molingsale",""+sale_price_sum_df+"***"+real_price_sum_df);
            }
        }

        for(int i =0 ;i<list.size();i++){
            Log.e("Cashier_discount",""+list.get(i).getCashier_discount());
            // The inserted row id links the give reason and spec records; a giveReason is written
            // only when it is non-null and non-empty.
            long id = cashierFunc.insertASalesDetailData(list.get(i));
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason!=null){
                //存在赠送原因
                if(!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("")){
                    //插入赠送原因
                    GiveReason gr = new GiveReason();
                    gr.setOperator(MyResManager.getInstance().userName);
                    gr.setGive_reason(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason);
                    gr.setSale_detail_id(id);
                    cashierFunc.addAGiveReason(gr);
                }
            }

            //规格的存储
            {
                // Taste spec is stored with type 0 and way spec with type 1. The whole-order spec
                // is attached to every row, also as type 1 and prefixed "(整单)".
                if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec!=null){
                    cashierFunc.addASalesDetailAndSpec((int)id,0,MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec.getGoods_spec_description());
                }
                if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec!=null){
                    cashierFunc.addASalesDetailAndSpec((int)id,1,MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec.getGoods_spec_description());
                }
                if(MyResManager.getInstance().theCashingMessage.mainGoodsSpec!=null){
                    cashierFunc.addASalesDetailAndSpec((int)id,1,"(整单)"+MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
                }
            }
        }
        /**
         *
         * 打印订单
         */
        if(MyResManager.getInstance().theCashingMessage.billType==0){
            // Printing runs only for billType 0, after everything is saved. Each print has its own
            // try, so a receipt failure does not skip the kitchen print. Failures are written to
            // the crash file and shown, and the sale stays recorded.
            try {
                new PrinterProjectFunc().getCodePrinterToStateAndRow(getActivity(),s,0,0);
            } catch (Exception e) {
                //错误日志
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("票据打印可能存在异常,请检查打印情况同时联系我们!");
                e.printStackTrace();
            }
            try {
                new PrinterProjectFunc().getCodePrinterToKitchen(getActivity(),MyResManager.getInstance().theCashingMessage.getHaveChooseItems(),s, MyResManager.getInstance().checkWay_outSale);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("厨打单打印可能存在异常,请检查打印情况同时联系我们!");
                e.printStackTrace();
            }
        }
        // After an out-sale checkout the mode switches to 1.
        if(MyResManager.getInstance().checkWay_outSale==1){
            MyResManager.getInstance().checkWay = 1;
        }
    }

    /**
     * 收款 记录
     */
    void addHouJieASales(int mode) throws Exception {
        /* 1.从挂单列表中移除当前单 */
        for (int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++) {
            // Settling runs in a fixed order. It removes the bill from the put-up list, opens the
            // drawer and writes or updates the header. It then stores new payments, folds id -1
            // lines into their parents and spreads the order rate and deduction over the lines.
            // Finally it inserts one detail per remaining line and prints. The shared cashing
            // message is changed along the way: lines are removed, payment amounts are signed, and
            // mainYouhui and fullAndGivePrice are rescaled. A second run over the same message
            // would apply these changes again. Only the first entry with the matching bill code is
            // removed, and breaking right after the removal avoids skipping the element that
            // shifts into index i.
            if (MyResManager.getInstance().nowPutUpCashingMessages.get(i).getBillCode()
                    .equals(MyResManager.getInstance().theCashingMessage.billCode)) {
                MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
                break;
            }
        }
        if (MyResManager.getInstance().checkWay == 0) {
            btn_putoff.setText("取单");
        }

        /*打开钱箱*/
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            // The drawer opens at most once. The first payment whose configured payment has
            // isOpenCashbox 1 triggers it. If no payment has it, the drawer stays shut.
            Payment pay = new ConfigFunc(getActivity()).selectAllPaymentById(MyResManager.getInstance().theCashingMessage.sapList.get(i)
                    .getPos_payment_id());
            if (pay.getIsOpenCashbox() != 1) {
                continue;
            }
            // The generic open always runs, and the model test below adds a device-specific open
            // as well. Most model tests use contains, and the first match wins, so a model string
            // holding several of these fragments takes the earliest branch; reordering the tests
            // changes which driver fires. An exception from an unwrapped call here would leave the
            // method before any sale row is written.
            HardwareHelper.getInstance().openCashDraw();
            if (MyResManager.getInstance().model.contains("rk3288") || MyResManager.getInstance().model.contains(
                    "ITEL 3288B")) {
                byte[] state1 = PrintCmd.SetOpenCashBoxCommand();
                HardwareHelper.getInstance().defaultPrt(getActivity(), state1);
            } else if (MyResManager.getInstance().model.contains("ITEL A2")) {
                HardwareHelper.getInstance().YZOpenDrw(getActivity());
            } else if (MyResManager.getInstance().model.contains("t1")) {
                try {
                    MyResManager.getInstance().woyouService.openDrawer(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (MyResManager.getInstance().model.contains("RuiTuShi")) {
                HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
            } else if (MyResManager.getInstance().model.equals("anypos")) {
                drw.DRW_Open();
            } else if ("WTA902".equals(MyResManager.getInstance().model)) {
                drw.DRW_Open();
            } else if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains(
                    "JL005A")) {
                // A failure of this vendor call is logged and settling continues.
                try {
                    CashBoxApi.Open_api();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (MyResManager.getInstance().model.contains("rk3188")) {
                // Any Throwable from the pin kicks, including an unset mCashDrawer, is logged and
                // settling continues.
                try {
                    mCashDrawer.kickOutPin2(100);
                    mCashDrawer.kickOutPin5(100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            // This break sits outside the model chain, so it ends the loop even when no model
            // branch matched.
            break;
        }

        cashierFunc.getAutoSalseCode(); //订单号自增
        Date nowTime = new Date();
        long datetime = nowTime.getTime();
        // 2.生成一张SalesTable
        SalesTable sale;
        // An existing row for luodan_sale_code is reused. setId(0) below does not turn this into
        // an insert, because the write step tests for an existing row again and updates by sale
        // code.
        if (cashierFunc.getSaleByCode(luodan_sale_code) != null) {
            sale = cashierFunc.getSaleByCode(luodan_sale_code);
        } else {
            sale = new SalesTable();
        }
        sale.setId(0);
        sale.setSale_mode(mode);
        sale.setSale_code(luodan_sale_code);
        sale.setTable_id("" + branchTable.getId());
        sale.setPos_code(cashierFunc.getPosCode());
        // The whole-order spec text goes into the header remark and is then cleared on the shared
        // message, so later readers of mainGoodsSpec see no description.
        if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
            sale.setRemark("" + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            MyResManager.getInstance().theCashingMessage.mainGoodsSpec.setGoods_spec_description(null);
        }

        Float price = 0f;
        // The gross total uses each line's Goods sale_price times amount. It is taken before id -1
        // lines are folded in, so those lines still count on their own. Example: 12.5 x 2 plus 8 x
        // 1 gives 33.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            Float nomalPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            price += nomalPrice
                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;

        }
        getMemberDiscount();
        // Totals are added onto the row's current values, so settling a code that already has a
        // sale row accumulates gross, give and trunc amounts.
        sale.setTotal_amount(sale.getTotal_amount() + price);
        sale.setGive_amount(sale.getGive_amount() + MyResManager.getInstance().theCashingMessage.freePrice);
        sale.setTrunc_amount(sale.getTrunc_amount() + MyResManager.getInstance().theCashingMessage.trunc);
        sale.setIs_free_of_charge(MyResManager.getInstance().theCashingMessage.freeFlag ? 1 : 0);
        // Change is the received amount minus the payable amount, passed through
        // ContextUtil.toTwoFloat. Example: 100 received on 87.3 payable gives 12.7.
        Float haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount
                - MyResManager.getInstance().theCashingMessage.getRealPrice();
        haveReceiveAmount = Float.parseFloat(ContextUtil.toTwoFloat("" + haveReceiveAmount));
        // Only the first payment entry is tested for "MD"; the size check keeps an empty payment
        // list from failing here.
        if (MyResManager.getInstance().theCashingMessage.sapList.size() > 0 && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals(
                "MD")) {
            sale.setChange_amount(0f);
        } else {
            sale.setChange_amount(haveReceiveAmount);
        }

        sale.setService_fee(0f);
        sale.setReceived_amount(sale.getReceived_amount() + ContextUtil.moLing(MyResManager.getInstance().theCashingMessage.realPrice));

        // The discount is what the gross total leaves after received, trunc and give amounts, all
        // taken from the accumulated values. Example: 100 gross, 85 received, 0.5 trunc and 10
        // give leave 4.5.
        sale.setDiscount_amount(Float.valueOf(ContextUtil.toTwoFloat("" + (sale.getTotal_amount() - sale.getReceived_amount() - sale.getTrunc_amount() - sale.getGive_amount()))));

        sale.setOrder_attendant("");
        sale.setService_attendant("");
        sale.setTable_open_at(0);
        sale.setOpen_attendant("");
        sale.setCashier(MyResManager.getInstance().nowUser.getId() + "");

        // One timestamp, formatted in the device's default time zone, is kept so the header and
        // every detail row share the same pay_at.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeStampNow = System.currentTimeMillis();
        sale.setPay_at(sdf.format(timeStampNow));
        Log.i("timestamp11", sdf.format(System.currentTimeMillis()));

        sale.setPromotion_id("0");
        sale.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
        sale.setIs_refund(MyResManager.getInstance().retreatMode);
        // Only the first "HYQB" payment is examined. The member name and phone are stored only
        // when payMoneyMemberId matches the current member's server id. payMoneyMemberId must be
        // non-null once such a payment exists.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("HYQB")) {
                if (MyResManager.getInstance().theCashingMessage.ms != null) {
                    if (MyResManager.getInstance().payMoneyMemberId.equals(MyResManager.getInstance().theCashingMessage.ms.getServer_id()
                            + "")) {
                        sale.setMemberName(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
                        sale.setMemberPhone(MyResManager.getInstance().theCashingMessage.ms.getPhone());
                    }
                }
                break;
            }
        }
        sale.setLast_sync_at(0);
        Log.i("cashier", "2");
        sale.setPos_salecol("2");
        sale.setLast_update_at(NetTimeUtil.getTimeStamp());
        // Mode 1 starts with order and delivery status 0 and an empty order code.
        if (mode == 1) {
            sale.setOrder_status(0);
            sale.setDelivery_status(0);
            sale.setSale_order_code("");
        }
        sale.setIs_upload(0);
        long sale_id;
        // For an existing sale, the header is updated by sale code. Its payment, detail and
        // detail-spec rows are flagged is_upload 0 again, so the changed sale counts as not yet
        // uploaded.
        if (cashierFunc.getSaleByCode(luodan_sale_code) != null) {
            sale.setIs_deleted(0);
            cashierFunc.updateSaleBySaleCode(sale);
            sale_id = cashierFunc.getSaleByCode(luodan_sale_code).getId();
            cashierFunc.updateSaleTableDetialIsUpload(0, luodan_sale_code);
            cashierFunc.updateSalePayIsUpload(0, luodan_sale_code);
            for (int i = 0; i < cashierFunc.getSaleDetails(luodan_sale_code).size(); i++) {
                cashierFunc.updateSaleSpecIsUpload(0, cashierFunc.getSaleDetails(luodan_sale_code).get(i).getID());
            }
        } else {
            sale_id = cashierFunc.insertASale(sale);
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                MyResManager.getInstance().theCashingMessage.mainGoodsSpec.setGoods_spec_description(null);
            }

        }
        // =========== 2.1.记录退菜原因
        if (MyResManager.getInstance().retreatMode == 1) {
            RetreatReason rr = new RetreatReason();
            rr.setRetreat_reason(MyResManager.getInstance().theCashingMessage.retreatReason);
            rr.setSale_code(sale.getSale_code());
            rr.setOperator(MyResManager.getInstance().nowUser.getUser_name());
            // This local instance shadows the field for this block only.
            CashierFunc cashierFunc = new CashierFunc(getActivity());
            cashierFunc.addARetret(rr);
        }

        int mdFlag = 0;
        // 3.将SalesAndPayment记录
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
            //已支付过的记录不再插入
            if (sap.getIs_have_pay() != 1) {
                if (sap.getPayment_code().equals("MD")) {
                    mdFlag = 1;
                }
                sap.setSale_code(luodan_sale_code);
                sap.setMemo("0");
                // In refund mode the stored amount is the negated two-decimal value. memo ends up
                // "1" for a negative amount and "0" otherwise, replacing the "0" set above. These
                // changes are made on the shared entries themselves.
                if (MyResManager.getInstance().retreatMode == 1) {
                    sap.setAmount(0 - Float.parseFloat(ContextUtil.toTwoFloat("" + sap.getAmount())));
                } else {
                    sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat("" + sap.getAmount())));
                }

                sap.setSale_id(sale_id);
                sap.setIs_deleted(0);
                sap.setCashier(MyResManager.getInstance().nowUser.getId());
                sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
                sap.setLast_update_at(NetTimeUtil.getTimeStamp());
                if (sap.getAmount() >= 0) {
                    sap.setMemo("0");
                } else {
                    sap.setMemo("1");
                }
                cashierFunc.addASalesAndPayment(sap);
            }

        }
        // The three arrays are sized before id -1 lines are removed, so trailing slots can stay
        // unused. perYouhuiPriceMoling slots that no branch fills stay null, and the summing loop
        // skips them. An order with no lines at all has no slot 0 for the leftover step.
        Float[] Received_amount = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        Float[] perYouhuiPrice = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        Float[] perYouhuiPriceMoling = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];

        Float total_receive_amount = 0.00f;
        Float total_realPrice = 0.0f;
        Float nowTotalRealPrice = 0.0f;

        //编辑菜品(id 为 -1)的售价并入其所属的结账商品
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getId() == -1) {
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                    if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getId() + "").equals(
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getGoods_code()) && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            j).getGoods().getId() != 0) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getTakeout_price() == 0) {
                            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());
                                } else {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());
                                }
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        j).getGoods().getSale_price());
                            }

                        }

                        // When linked by goods_code, only the unit price is added to sale, member
                        // and real prices, while spec_price grows by that price times the parent's
                        // amount. Example: parent 20 x 2 and id -1 line 3 give sale_price 23 and
                        // spec_price +6.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setSale_price(
                                Float.parseFloat(ContextUtil.setupDoubleThree((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        j).getGoods().getSale_price() + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        i).getGoods().getSale_price()) + "")));
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setMem_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).getGoods().getMem_price() + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price());
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setMem_price2(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).getGoods().getMem_price2() + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price());
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).realPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price();
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).spec_price += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).getGoods().getSale_price() * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).amount;
                        Log.e("packagejiajia", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).getGoods().getSale_price() + "***" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                j).realPrice);
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(i);
                        i--;
                        break;
                    } else if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getGoods_name() + "").equals(
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getShort_name()) && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            j).getGoods().getId() == 0) {


                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().getTakeout_price() == 0) {

                            if (MyResManager.getInstance().theCashingMessage.mg != null) {

                                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {

                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());
                                } else {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            j).getGoods().getSale_price());

                                }
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods().setTakeout_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                        j).getGoods().getSale_price());

                            }

                        }

                        // When linked by name, the id -1 line's price times its own amount is
                        // added. Example: parent 20 and id -1 line 3 x 2 give sale_price 26 and
                        // spec_price +6.
                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .getGoods()
                                .setSale_price(

                                        Float.parseFloat(ContextUtil.setupDoubleThree((

                                                MyResManager.getInstance().theCashingMessage

                                                        .haveChooseItems
                                                        .get(j)
                                                        .getGoods()
                                                        .getSale_price()

                                                        +

                                                        MyResManager.getInstance().theCashingMessage

                                                                .haveChooseItems
                                                                .get(i)
                                                                .getGoods()
                                                                .getSale_price()
                                                                * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .get(i)
                                                                .getAmount()) + "")));

                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .getGoods()
                                .setMem_price(

                                        MyResManager.getInstance().theCashingMessage

                                                .haveChooseItems
                                                .get(j)
                                                .getGoods()
                                                .getMem_price()

                                                +

                                                MyResManager.getInstance().theCashingMessage

                                                        .haveChooseItems
                                                        .get(i)
                                                        .getGoods()
                                                        .getSale_price()
                                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(i)
                                                        .getAmount()
                        );

                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .getGoods()
                                .setMem_price2(

                                        MyResManager.getInstance().theCashingMessage

                                                .haveChooseItems
                                                .get(j)
                                                .getGoods()
                                                .getMem_price2()

                                                +

                                                MyResManager.getInstance().theCashingMessage

                                                        .haveChooseItems
                                                        .get(i)
                                                        .getGoods()
                                                        .getSale_price()
                                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(i)
                                                        .getAmount()
                        );

                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(j)
                                .realPrice += MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(i)
                                .getGoods()
                                .getSale_price()
                                * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i)
                                .amount;

                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(j).spec_price
                                += MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i)
                                .getGoods()
                                .getSale_price()
                                * MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i)
                                .amount;

                        Log
                                .e("packagejiajia1", MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(j)
                                        .getGoods()
                                        .getSale_price()
                                        + "***"
                                        + MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(
                                                j)
                                        .realPrice
                        );

                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .remove(i);
                        i--;
                        break;
                    }
                }
            }
        }

        // realPrice is normalised through ContextUtil.setupDouble, and every line starts with
        // Received_amount equal to realPrice times amount. Package child lines are left out of
        // nowTotalRealPrice, so the shares below are spread over the other lines only.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = Float.parseFloat(ContextUtil.setupDouble("" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).realPrice));

            Log.i("ss1", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice + "," + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).amount + "");
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).Goods.getGoods_code().equals("0")) {
                Received_amount[i] =
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).amount;
                perYouhuiPrice[i] = 0f;

                nowTotalRealPrice = nowTotalRealPrice + 0f;
            } else {
                Log.e("realPrice", "*12910**" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).realPrice);
                Received_amount[i] =
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                                .realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).amount;
                perYouhuiPrice[i] = 0f;

                nowTotalRealPrice =
                        nowTotalRealPrice + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).amount;
            }
            Log.e("Received_amount1", "" + Received_amount[i]);
        }
        DecimalFormat df = new DecimalFormat("0.##"); //格式化小数

        //减免后的总金额
        float mainDiscountsum = 0;


        // trunc is added into mainYouhui on the shared message, so one share-out covers both.
        MyResManager.getInstance().theCashingMessage.mainYouhui = MyResManager.getInstance().theCashingMessage.mainYouhui + MyResManager.getInstance().theCashingMessage.trunc;


        // mainDiscount and have_mainDiscount act as percentages, since both are multiplied by 0.01
        // and 100 leaves an amount unchanged. mainYouhui is the combined deduction. With no rate
        // and no deduction, amounts stay as they are and the totals below are skipped. A deduction
        // alone is shared out by amount. A rate alone applies only to lines whose goods have
        // isDiscount 1. A rate and a deduction together apply the rate and then subtract the
        // share. Package child lines (isPackage 1, goods_code other than "0") never take a share.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {

            Log.e("mainDiscount", MyResManager.getInstance().theCashingMessage.mainDiscount + "**12559**");
            if (MyResManager.getInstance().theCashingMessage.mainDiscount == 100 && MyResManager.getInstance().theCashingMessage.mainYouhui == 0f && have_mainDiscount == 100) {
                perYouhuiPriceMoling[i] = 0f;

            } else {
                if (MyResManager.getInstance().theCashingMessage.mainYouhui != 0 && MyResManager.getInstance().theCashingMessage.mainDiscount == 100) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        perYouhuiPrice[i] = 0f;
                        perYouhuiPriceMoling[i] = 0f;
                    } else {
                        // Each line's share is mainYouhui times its own undiscounted amount
                        // divided by nowTotalRealPrice. It is taken before Received_amount[i] is
                        // overwritten, and a zero nowTotalRealPrice would make the ratio
                        // non-finite. The fraction cut off by "0.##" is kept in
                        // perYouhuiPriceMoling. Example: mainYouhui 1 over three lines of 10 gives
                        // shares of 0.33, with about 0.0033 left on each.
                        perYouhuiPrice[i] =
                                (float) (MyResManager.getInstance().theCashingMessage.mainYouhui *
                                        (Received_amount[i] / nowTotalRealPrice));
                        perYouhuiPriceMoling[i] = perYouhuiPrice[i] - Float.valueOf(df.format(perYouhuiPrice[i]));
                        perYouhuiPrice[i] = Float.valueOf(df.format(perYouhuiPrice[i]));
                    }

                    Received_amount[i] =
                            Float.parseFloat(ContextUtil.toTwoFloat("" +
                                    (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                            i).realPrice - perYouhuiPrice[i])));

                } else if (MyResManager.getInstance().theCashingMessage.mainDiscount != 100 && MyResManager.getInstance().theCashingMessage.mainYouhui == 0) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {

                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice)));
                        MyResManager.getInstance().theCashingMessage
                                .haveChooseItems.get(i)
                                .fullAndGivePrice = MyResManager.getInstance().theCashingMessage
                                .haveChooseItems.get(i)
                                .fullAndGivePrice * MyResManager.getInstance().theCashingMessage
                                .mainDiscount * 0.01f;

                    } else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
                        // With a rate only, lines with isDiscount 1 receive amount times realPrice
                        // times mainDiscount/100, and their fullAndGivePrice is scaled the same
                        // way. Other lines receive the full amount. Example: 2 x 15 at 85 gives
                        // 25.5.
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01)));
                        MyResManager.getInstance().theCashingMessage

                                .haveChooseItems
                                .get(i)
                                .fullAndGivePrice = MyResManager.getInstance().theCashingMessage
                                .haveChooseItems.get(i)
                                .fullAndGivePrice * MyResManager.getInstance().theCashingMessage
                                .mainDiscount * 0.01f;
                    } else {
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice)));
                    }

                } else if (have_mainDiscount != 100 && MyResManager.getInstance().theCashingMessage.mainYouhui == 0) {
                    // This branch is reached only when mainDiscount is 100, so have_mainDiscount
                    // stands in as the rate.
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice)));
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * have_mainDiscount * 0.01f;

                    } else {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice * have_mainDiscount * 0.01)));

                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * have_mainDiscount * 0.01f;

                        } else {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice)));

                        }
                        Log.e("12613", Received_amount[i] + "***" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).fullAndGivePrice);
                    }
                } else {
                    if (have_mainDiscount != 100 && MyResManager.getInstance().theCashingMessage.mainDiscount == 100) {
                        MyResManager.getInstance().theCashingMessage.mainDiscount = have_mainDiscount;
                    }
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        perYouhuiPrice[i] = 0f;
                        perYouhuiPriceMoling[i] = 0f;
                    } else {
                        // With both a rate and a deduction, the share comes from the undiscounted
                        // amount. The rate is then applied and the share subtracted: realPrice 20
                        // x 1 at 90 with a share of 2 gives 16. Lines without isDiscount here
                        // still have fullAndGivePrice scaled by the rate.
                        perYouhuiPrice[i] =
                                (float) (MyResManager.getInstance().theCashingMessage.mainYouhui *
                                        (Received_amount[i] / nowTotalRealPrice));
                        perYouhuiPriceMoling[i] = perYouhuiPrice[i] - Float.valueOf(df.format(perYouhuiPrice[i]));
                        perYouhuiPrice[i] = Float.valueOf(df.format(perYouhuiPrice[i]));
                    }
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsPackage() == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getGoods_code().equals("0")) {
                        Received_amount[i] =
                                Float.parseFloat(ContextUtil.toTwoFloat("" +
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                i).realPrice - perYouhuiPrice[i])));
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f;

                    } else {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01 - perYouhuiPrice[i])));
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f;

                        } else {
                            Received_amount[i] =
                                    Float.parseFloat(ContextUtil.toTwoFloat("" +
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                                    i).realPrice - perYouhuiPrice[i])));
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice =
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f;
                        }
                        Log.e("mainDiscount1", Received_amount[i] + "");
                    }
                }


                // These totals grow only for lines that took a rate or deduction branch;
                // mainDiscountsum below counts every line.
                total_receive_amount += Received_amount[i];
                total_realPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            }
            //减免后的总金额
            mainDiscountsum = mainDiscountsum + Received_amount[i];
            Log.e("Received_amount2", "" + Received_amount[i]);
        }
        //抹零累加
        Float sumperYouhuiPriceMoling = 0f;
        // Adds up the rounding leftovers so they can be put back on a single line.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (perYouhuiPriceMoling[i] != null) {
                sumperYouhuiPriceMoling = sumperYouhuiPriceMoling + perYouhuiPriceMoling[i];
            }
        }
        //选出承接抹零差额的明细行
        int position = 0;
        int packagePosition = 0;
        int minGoodsId = 0;
        // Picks the line that absorbs the rounding leftover. Among lines with a non-zero goods id,
        // the first one is taken. After that, a later line replaces it only if its id is larger
        // and its realPrice exceeds the sale's trunc_amount; package lines only need to reach that
        // amount. A package line hands the slot to packagePosition, the last header (isPackage 1,
        // goods_code "0") seen so far. minGoodsId therefore ends up holding the largest qualifying
        // id, and when no line has a non-zero id, line 0 is used.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1 && "0".equals(
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())) {
                packagePosition = i;
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() != 0) {
                if (minGoodsId == 0) {
                    minGoodsId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                        position = packagePosition;
                    } else {
                        position = i;
                    }
                } else if (minGoodsId < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId()) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice >= sale.getTrunc_amount()) {
                            minGoodsId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                            position = packagePosition;
                        }
                    } else {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice > sale.getTrunc_amount()) {
                            minGoodsId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId();
                            position = i;
                        }
                    }
                }
            }
        }
        DecimalFormat df2 = new DecimalFormat("0.00");
        // The summed leftover, rounded to two decimals, moves from received amount to deduction on
        // the chosen line, so the line totals add back to the undivided amount. Three lines of 10
        // with mainYouhui 1 receive 9.67 each; the chosen one drops to 9.66, for a total of 29.00.
        perYouhuiPrice[position] += Float.valueOf(df2.format(sumperYouhuiPriceMoling));
        Received_amount[position] -= Float.valueOf(df2.format(sumperYouhuiPriceMoling));

        float packageRealPriceSum = 0f;
        float combinationRealPrice = 0f;

        float packageDiscountSum = 0f;
        float packageSalePrice = 0f;

        float packageDetailPrice = 0f;
        List<SalesDetailTable> saledetials = new ArrayList<SalesDetailTable>();
        List<Map<String, String>> packageMolings = new ArrayList<Map<String, String>>();
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {

            // The remaining Guqing amount is reduced by the line amount, but only when a record
            // exists for the goods id.
            Guqing g = new CashierFunc(this.getActivity()).getGuqingByGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).Goods.getId() + "");
            if (g != null) {
                new CashierFunc(this.getActivity()).changeGuqingAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getId() + "", g.getAmount() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).amount);
            }
            // Every line gets giveReason "1" before updatePayState. The insert loop at the end
            // reads this field to decide whether to add a GiveReason row.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).setGiveReason("1");
            cashierFunc.updatePayState(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i));
            SalesDetailTable saleDetail = new SalesDetailTable();
            String remarkStr = "";
            int j = 0;

            // Spec descriptions are joined with commas. Empty ones are skipped except the last,
            // which is always appended: "a", "", "b" gives "a,b", while "a", "" gives "a,".
            for (j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).goodsSpecList.size(); j++) {
                if (j == MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).goodsSpecList.size() - 1) {
                    remarkStr = remarkStr + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).goodsSpecList.get(
                            j).getGoods_spec_description();
                } else {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(
                            j).getGoods_spec_description().length() > 0) {
                        remarkStr = remarkStr + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).goodsSpecList.get(
                                j).getGoods_spec_description() + ",";
                    }
                }
            }
            saleDetail.setSpec_Info(remarkStr);
            saleDetail.setQuantity(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).amount, getActivity()));
            saleDetail.setID(0);
            saleDetail.setSale_id(luodan_sale_code);
            saleDetail.setSale_TableId(sale_id);
            saleDetail.setPay_at(sdf.format(timeStampNow));
            Log.e("Received_amount", mdFlag + "**1*" + Received_amount[i]);
            // With an unpaid "MD" payment, every line is recorded as received 0. Otherwise a line
            // receives its rounded Received_amount less fullAndGivePrice, for example 25.5 - 5 =
            // 20.5.
            if (mdFlag == 1) {
                saleDetail.setReceived_amount(0f);
            } else {
                saleDetail.setReceived_amount(
                        Float.parseFloat(ContextUtil.toTwoFloat("" + Received_amount[i]))
                                - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice);
            }

            // && binds tighter than ||, so the third case is a line with give_amount above 0 whose
            // realPrice equals its spec_price. Any of the three cases records a cashier discount
            // of 0.
            if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice == 0) || mdFlag == 1 || MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount > 0f && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).spec_price == 0) {
                saleDetail.setCashier_discount(0f);

            } else {
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getGoods_code().equals("0")) {
                    // Every member-price mode computes the header discount the same way: amount
                    // times sale_price minus the received amount.
                    if (MyResManager.getInstance().theCashingMessage.mg != null) {
                        if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            saleDetail.setCashier_discount(
                                    Float.parseFloat(ContextUtil.toTwoFloat(
                                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                                    - saleDetail.getReceived_amount()) + ""))

                            );

                        } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            saleDetail
                                    .setCashier_discount(Float.parseFloat(ContextUtil
                                            .toTwoFloat(
                                                    (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                                            * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                                            - saleDetail.getReceived_amount()) + "")));
                        } else {
                            saleDetail
                                    .setCashier_discount(Float.parseFloat(ContextUtil
                                            .toTwoFloat(
                                                    (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                                            * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                                            - saleDetail.getReceived_amount()) + "")));
                        }
                    } else {
                        Log.e("Cashier_discount", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).Goods.getSale_price() + "****" + perYouhuiPrice[i] + "***" + saleDetail.getReceived_amount());
                        saleDetail.setCashier_discount(Float.parseFloat(
                                ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                        * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        - saleDetail.getReceived_amount()) + "")));


                    }

                } else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1 && !MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getGoods_code().equals("0")) {
                    // 套餐子菜品在此不计收银折扣
                } else {
                    Log.i("sssss", Float.parseFloat(
                            ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()) + ""))
                            + "," + saleDetail.getReceived_amount() + "," + perYouhuiPrice[i]);
                    // The cashier discount is the gross line amount less what was received, for
                    // example 2 x 15 - 25.5 = 4.5. The Goods sale_price here already includes any
                    // price folded in from id -1 lines.
                    saleDetail.setCashier_discount(Float.parseFloat(
                            ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()

                                    - saleDetail.getReceived_amount()) + "")));
                    Log.e("Cashier_discount4", "" + saleDetail.getCashier_discount());
                    Log.e("Cashier_discount41", (Float.parseFloat(
                            ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                    * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()) + "")
                    )

                            - Float.parseFloat(ContextUtil.toTwoFloat(perYouhuiPrice[i] + ""))
                            - Float.parseFloat(ContextUtil.toTwoFloat(saleDetail.getReceived_amount() + ""))) + "");

                }
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).isPackage == 1) {
                saleDetail
                        .setPackage_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).packageId + "");
                // A package header (goods_code "0") records its own figures and sets up the split
                // for the child lines that follow. packageRealPriceSum is its received amount
                // minus spec_price, and packageDiscountSum is its cashier discount.
                // packageSalePrice is its unit sale price. packageDetailPrice is the stored sale
                // price times amount of later lines with the same packageId, stopping at the next
                // header of that package.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals(
                        "0")) {
                    saleDetail.setGoods_id(0);
                    int packageId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getPackageId();
                    packageRealPriceSum = saleDetail.getReceived_amount() - MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price;
                    packageDiscountSum = saleDetail.getCashier_discount();
                    packageDetailPrice = 0f;
                    for (j = i + 1; j < MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .size(); j++) {

                        Log.e("121212121", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId() + "*******" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code());
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getPackageId() == packageId) {
                            if ("0".equals(
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code())) {
                                break;
                            }
                            GoodsDB goodsDB = new GoodsDB(getActivity());
                            float salePriceRealPrice = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                    j).Goods.getId()).getSale_price();
                            packageDetailPrice += salePriceRealPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                    j).amount;
                        }
                    }
                    combinationRealPrice = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price / saleDetail.getQuantity();
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode != null) {

                        saleDetail.setSale_price(
                                Float.parseFloat(ContextUtil.toTwoFloat(
                                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                        ) + ""))

                        );

                    } else {
                        saleDetail.setSale_price(0);

                    }
                    packageSalePrice = saleDetail.getSale_price();
                    Log.i("set2", "getSale_price:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getSale_price() + "|amount:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).amount);
                    saleDetail.setSale_price_actual(
                            Float.valueOf(df.format((saleDetail.getReceived_amount() / saleDetail.getQuantity()))));

                    float salePriceThree = Float.parseFloat(ContextUtil.setupDoubleThree(
                            (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                                    .Goods.getSale_price() + "")));
                    saleDetail
                            .setTotal_amount((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                                    .amount
                                    * salePriceThree));

                } else {
                    saleDetail.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).Goods.getId());
                    Log.e("121212121", packageDetailPrice + "***" + packageRealPriceSum);
                    // Child lines after a header are re-priced by weight, where weight is the
                    // stored goods price times quantity divided by packageDetailPrice. Received
                    // amount, sale total and discount each take that weight of the header's
                    // figures, rounded with "0.##". The rounding remainders are queued in
                    // packageMolings under the packageId. Children read whatever the latest
                    // processed header left in these variables, so they must follow their own
                    // header in the list. With packageDetailPrice 0 they keep the amounts computed
                    // above. Example: header received 50 and discount 10, children stored at 30
                    // and 40 (x1), give received 21.43 and 28.57 and discount 4.29 and 5.71.
                    if (packageDetailPrice != 0f) {
                        GoodsDB goodsDB = new GoodsDB(getActivity());
                        Goods goods = goodsDB.selectDetailsByGoodsCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).Goods.getId());

                        float package_real_price = (float) (goods.getSale_price() * packageRealPriceSum * saleDetail.getQuantity() / packageDetailPrice);
                        float package_sale_price = (float) (goods.getSale_price() * packageSalePrice * saleDetail.getQuantity() / packageDetailPrice);
                        float package_detail_price = (float) (goods.getSale_price() * packageDiscountSum * saleDetail.getQuantity() / packageDetailPrice);
                        Float packageRealPriceSumF = Float.valueOf(df.format(package_real_price));
                        Float packageSalePriceF = Float.valueOf(df.format(package_sale_price));
                        Float packageDiscountDetailF = Float.valueOf(df.format(package_detail_price));

                        Map<String, String> packageMolingmap = new HashMap<String, String>();
                        packageMolingmap.put("packageId", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                                i).packageId + "");
                        packageMolingmap.put("real_price", (package_real_price - packageRealPriceSumF) + "");
                        packageMolingmap.put("sale_price", (package_sale_price - packageSalePriceF) + "");
                        packageMolingmap.put("packageDiscount", (package_detail_price - packageDiscountDetailF) + "");
                        packageMolings.add(packageMolingmap);
                        Float packageRealPriceSumAloneF = Float.valueOf(df.format(package_real_price / saleDetail.getQuantity()));
                        Float packageSalePriceAloneF = Float.valueOf(df.format(package_sale_price / saleDetail.getQuantity()));

                        saleDetail.setPackage_real_price(packageRealPriceSumF);
                        saleDetail.setSale_price(packageSalePriceAloneF);
                        saleDetail.setSale_price_actual(packageRealPriceSumAloneF);
                        saleDetail.setTotal_amount(packageSalePriceF);
                        saleDetail.setReceived_amount(packageRealPriceSumF);
                        saleDetail.setCashier_discount(packageDiscountDetailF);
                        Log.e("Package_real_price2", packageRealPriceSum + "***" + packageRealPriceSumF);
                    }
                }


                saleDetail.setIs_package(1);
            } else {
                saleDetail.setIs_package(0);
                saleDetail.setGoods_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getId());
                combinationRealPrice = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price / saleDetail.getQuantity();
                // Lines with a packageCode use the sale price from getRealPriceGoods plus
                // spec_price. Lines without a packageCode get sale_price 0.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode != null) {
                    Goods goods = getRealPriceGoods(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                    saleDetail
                            .setSale_price(
                                    Float.parseFloat(ContextUtil
                                            .toTwoFloat((goods.getSale_price() +
                                                    MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price) + "")));

                } else {
                    saleDetail.setSale_price(0);
                }


                Log.i("set2", "getSale_price:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).Goods.getSale_price() + "|amount:" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                        i).amount);
                Log.e("Received_amount4", "" + saleDetail.getReceived_amount());
                // sale_price_actual is the received amount per unit, rounded with "0.##".
                saleDetail.setSale_price_actual(
                        Float.valueOf(df.format(saleDetail.getReceived_amount() / saleDetail.getQuantity())));
                float salePriceThree = Float.parseFloat(ContextUtil.setupDoubleThree(
                        (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                                + "")));
                saleDetail
                        .setTotal_amount((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                                * salePriceThree));

            }
            Log.e("Cashier_discount3", "" + saleDetail.getCashier_discount());
            saleDetail.setAmount(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).amount, getActivity()));
            List<GoodsSpec> gss = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).goodsSpecList;
            String specText = "";
            // Priced specs come first, each as description, "￥" and price, followed by the free
            // ones, and the trailing comma is cut. Example: a spec at 2.0 named x and a free one
            // named y give "x￥2.0,y".
            for (j = 0; j < gss.size(); j++) {
                if (gss.get(j).getSpec_price() > 0f) {
                    specText = specText
                            + gss.get(
                            j).getGoods_spec_description() + "￥"
                            + gss.get(
                            j).getSpec_price() + ",";
                }
            }
            for (j = 0; j < gss.size(); j++) {
                if (gss.get(j).getSpec_price() == 0f) {
                    specText = specText
                            + gss.get(
                            j).getGoods_spec_description() + ",";
                }
            }

            if (specText.length() > 0) {
                specText = specText.substring(0, specText.length() - 1);
            }

            saleDetail.setPromotion_id(specText);

            // Any "MD" payment, paid earlier or not, marks the line free of charge. A line with
            // dicount 0 whose realPrice equals its spec_price is marked the same way.
            for (j = 0; j < MyResManager.getInstance().theCashingMessage.sapList.size(); j++) {
                if (MyResManager.getInstance().theCashingMessage.sapList.get(
                        j).getPayment_code().equals("MD")) {
                    saleDetail.setIf_free_of_change(1);
                }
            }
            if ((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                    i).spec_price == 0)) {
                saleDetail.setIf_free_of_change(1);
            }
            float changeM = Float.parseFloat(ContextUtil.toTwoFloat("" + Received_amount[i]))
                    - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice
                    - ContextUtil.moLing(Float.parseFloat(ContextUtil.toTwoFloat(
                            Received_amount[i] + "")) - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
                            i).fullAndGivePrice);
            Log.e("Received_amount", mdFlag + "***" + saleDetail.getReceived_amount() + "");
            saleDetail.setIs_refund(MyResManager.getInstance().retreatMode);
            saleDetail.setIs_printed(1);
            saleDetail.setIs_produced(1);
            saleDetail.setLast_sync_at(0);
            // A negative amount is marked as a refund even outside refund mode.
            if (saleDetail.getAmount() < 0f) {
                saleDetail.setIs_refund(1);
            }

            saleDetail.setChanged_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).changedPrice);
            saleDetail.setRemark(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).remarksStr);
            saleDetail.setLast_update_at(NetTimeUtil.getTimeStamp());

            saleDetail.setSpec_price(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).spec_price);

            saleDetail.setStandard_name(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).Goods.getStandardName());
            if (MyResManager.getInstance().theCashingMessage.ms != null) {
                saleDetail.setVipId(MyResManager.getInstance().theCashingMessage.ms.getServer_id() + "");

            }

            saleDetail.setCashier(MyResManager.getInstance().nowUser.getId() + "");

            // saledetials keeps the same index as haveChooseItems; the remainder pass and the
            // insert loop both depend on this.
            saledetials.add(saleDetail);

            Log.e("Cashier_discount2", saledetials.get(i).getCashier_discount() + "");


        }

        // For each package header, the queued remainders for its packageId are summed, rounded to
        // two decimals, and added onto one child. That child is the one with the largest goods id
        // in the unbroken run of child lines right after the header. A header with no child lines
        // directly after it sends the remainder to detail row 0. Total amount and per-unit
        // received amount are recomputed after the correction.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).getIsPackage() == 1 && "0".equals(
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code())) {
                int packageId = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).getPackageId();
                int goodsId = 0;
                int posion = 0;
                float molingreal_price_sum = 0f;
                float molingsale_price_sum = 0f;
                float molingpackageDiscountsum = 0f;

                for (int j = 0; j < packageMolings.size(); j++) {
                    // The Integer is compared with an int, so this is a numeric comparison after
                    // unboxing.
                    if (Integer.valueOf(packageMolings.get(j).get("packageId")) == packageId) {
                        molingsale_price_sum += Float.valueOf(packageMolings.get(j).get("sale_price"));
                        molingreal_price_sum += Float.valueOf(packageMolings.get(j).get("real_price"));
                        molingpackageDiscountsum += Float.valueOf(packageMolings.get(j).get("packageDiscount"));
                    }
                }

                for (int j = i + 1; j < MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                        .size(); j++) {
                    if (!(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(j)
                            .getIsPackage() == 1 && !"0".equals(
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code()))) {
                        break;
                    }
                    if (goodsId == 0) {
                        goodsId = MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                                .get(j).Goods.getId();
                        posion = j;
                    } else {
                        if (goodsId < MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                                .get(j).Goods.getId()) {
                            goodsId = MyResManager.getInstance().theCashingMessage.getHaveChooseItems()
                                    .get(j).Goods.getId();
                            posion = j;
                        }
                    }
                }
                SalesDetailTable s = saledetials.get(posion);
                s.setSale_price(s.getSale_price() + Float.valueOf(df2.format(molingsale_price_sum)));
                s.setReceived_amount(s.getReceived_amount() + Float.valueOf(df2.format(molingreal_price_sum)));
                s.setSale_price_actual(Float.valueOf(df2.format(s.getReceived_amount() / s.getQuantity())));
                s.setTotal_amount(s.getSale_price() * s.getQuantity());
                s.setCashier_discount(s.getCashier_discount() + Float.valueOf(df2.format(molingpackageDiscountsum)));
                Log.e("molingsale", "" + molingsale_price_sum + "***" + molingreal_price_sum);
            }
        }
        for (int i = 0; i < saledetials.size(); i++) {
            Log.e("Cashier_discount", saledetials.get(i).getCashier_discount() + "");
            // Rows are inserted in list order, and each returned row id links the GiveReason and
            // spec rows of the same line.
            long rowId = cashierFunc.insertASalesDetailData(saledetials.get(i));
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason != null) {
                if (!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("")) {
                    GiveReason giveReason = new GiveReason();
                    giveReason.setOperator(MyResManager.getInstance().userName);
                    giveReason.setGive_reason(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i)
                            .giveReason);
                    giveReason.setSale_detail_id(rowId);
                    cashierFunc.addAGiveReason(giveReason);
                }
            }
            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).tasteSpec != null) {

                // The taste spec is stored with type 0 and the way spec with type 1. The
                // whole-order spec is attached to every detail with the "(整单)" prefix.
                cashierFunc.addASalesDetailAndSpec((int) rowId, 0, MyResManager.getInstance().theCashingMessage
                        .getHaveChooseItems().get(i).tasteSpec
                        .getGoods_spec_description());
            }

            if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).waySpec != null) {

                cashierFunc.addASalesDetailAndSpec((int) rowId, 1, MyResManager.getInstance().theCashingMessage
                        .getHaveChooseItems().get(i).waySpec
                        .getGoods_spec_description());
            }

            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                cashierFunc.addASalesDetailAndSpec((int) rowId, 1, "(整单)" + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description());
            }


        }
        // Printing runs only for billType 0, after all rows are written.
        if (MyResManager.getInstance().theCashingMessage.billType == 0) {
            new PrinterProjectFunc().getCodePrinterToState(getActivity(), sale, 0, 0);
        }
    }

    //根据已经请求过的订单列表，获取不重复的单据号
    String loopSaleCode(String saleCode, List<SalesTable> salesTable) {
        // Returns saleCode unchanged if the list is empty. On a match, a fresh code is taken from
        // a new HaveChooseCashingMessage and checked against the whole list by recursion, so the
        // result matches no entry. Each collision adds one level of recursion. A null saleCode
        // throws once the list is non-empty.
        for (int i = 0; i < salesTable.size(); i++) {
            if (saleCode.equals(salesTable.get(i).getSale_code())) {
                saleCode = loopSaleCode(new HaveChooseCashingMessage(0.0F, 0.0F, getActivity(),
                        1).billCode, salesTable);
            }
        }
        return saleCode;
    }

    // Same as loopSaleCode, but checks against TemporarySalesTable entries.
    String loopSaleCodeT(String saleCode, List<TemporarySalesTable> salesTable) {
        for (int i = 0; i < salesTable.size(); i++) {
            if (saleCode.equals(salesTable.get(i).getSale_code())) {
                saleCode = loopSaleCodeT(new HaveChooseCashingMessage(0.0F, 0.0F, getActivity(),
                        1).billCode, salesTable);
            }
        }
        return saleCode;
    }

    //根据已经请求过的订单列表，获取不重复的单据号
    String loopSaleCodeItem(String saleCode, List<HaveChooseCashingMessage> salesTable) {
        // Same rule as loopSaleCode, but compares against getBillCode() of the chosen cashing
        // messages.
        for (int i = 0; i < salesTable.size(); i++) {
            if (saleCode.equals(salesTable.get(i).getBillCode())) {
                saleCode = loopSaleCodeItem(new HaveChooseCashingMessage(0.0F, 0.0F, getActivity(),
                        1).billCode, salesTable);
            }
        }
        return saleCode;
    }

    //根据选中的item的商品信息、折扣信息及当前会员信息算出合理的单价。
    float getAGoodsRealPrice(HaveChooseItem item) {
        // Exact float compare: only a discount of exactly 100 counts as no discount. A discount of
        // 0 skips both branches and ends at the final return of 0.
        if (item.dicount == 100.0F) {
            // A manually changed price wins over any member price.
            if (item.changedPrice != item.Goods.getSale_price()) {
                return Float.parseFloat(ContextUtil.toTwoFloat("" + item.changedPrice));//改了某东西的价格
            } else {
                // Member pricing applies only when both ms and mg are set. A mem_price_used value
                // other than 1 or 2, or a member price not below the sale price, falls through to
                // the plain sale price.
                if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null)
                    if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {//允许的会员价格等级1
                        if (item.Goods.getSale_price() > item.Goods.getMem_price()) {//售价大于会员价
                            return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getMem_price()));//选取会员价
                        }
                    } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {//允许的会员价格等级2
                        if (item.Goods.getSale_price() > item.Goods.getMem_price2()) {
                            return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getMem_price2()));
                        }
                    }
                return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getSale_price()));//直接用销售价格
            }

        } else if (item.dicount == 0.0F) {

        } else if (item.dicount != 100.0F) {
            // The discount is a percentage. For example, 85 gives 0.85, so a sale price of 20
            // becomes 17.00.
            float discountDiscount = (float) (item.dicount * 0.01);
            if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null)
                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {//1：选项一
                    // With the 0.85 example and a member price of 15: 17 > 15 returns 15. With a
                    // member price of 18, it returns 18 × 0.85 = 15.30.
                    if (item.Goods.getSale_price() * discountDiscount > item.Goods.getMem_price()) {//只要折扣后的价格 大于 会员价
                        return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getMem_price()));
                    } else {
                        return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getMem_price() * discountDiscount));
                    }
                } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    if (item.Goods.getSale_price() * discountDiscount > item.Goods.getMem_price2()) {
                        return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getMem_price2()));
                    } else {
                        return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getMem_price2() * discountDiscount));
                    }
                }
            // Every price is rounded by formatting to two decimals and parsing the string back to
            // a float.
            return Float.parseFloat(ContextUtil.toTwoFloat("" + item.Goods.getSale_price() * discountDiscount));
        }
        return 0.0F;//折扣为0
    }

    void retreat() {
        // Toggles between the two modes. Any non-zero value, not only 1, becomes 0.
        MyResManager.getInstance().retreatMode = MyResManager.getInstance().retreatMode == 0 ? 1 : 0;
        //退出退菜模式时，重置收银信息并恢复商品列表
        if (MyResManager.getInstance().retreatMode == 0) {
            // A failed reset is logged and shown as "rcm:07", but the rest of the exit still runs.
            try {
                resetCashingMessage(0);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rcm:07");
                e.printStackTrace();
            }

            // The button label is restored only when checkWay is 0. Otherwise the text is left as
            // it is.
            if (MyResManager.getInstance().checkWay == 0) {
                btn_maincashier.setText("结算");
            }

            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            // A new adapter over showGoodsList replaces whatever the grid showed while in retreat
            // mode.
            goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
            contentItemGridView.setAdapter(goodsAdapter);
            resetMemberInfo();
        } else {//进入退菜模式，输入退菜原因
            RetreatReasonDialog retreatReasonDialog = RetreatReasonDialog.newInstance(0, R.layout.dialog_retreatreasoninput, 0);
            retreatReasonDialog.show(getFragmentManager(), "");
            // show() only commits a fragment transaction, so this assignment happens before the
            // dialog builds its views.
            retreatReasonDialog.btn_maincashier = btn_maincashier;
        }
        // The list reload runs in both directions of the toggle. A failure is logged and shown as
        // "rll:19".
        try {
            reLoadList(0);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:19");
            e.printStackTrace();
        }
    }

    // "More" popup menu of the cashier screen
    void moreButtonTViewShow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewFlipper mViewFlipper = new ViewFlipper(getActivity());
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
        View view = inflater.inflate(R.layout.cashmorebutton_table, null);
        mViewFlipper.addView(view);
        mViewFlipper.setFlipInterval(6000);

        // Popup size and position are in pixels and chosen by device. "t1host" is 420x350 at y=930
        // (620+230+80). Non-P98 devices are 270x250 at y=560. P98 is 540x450 at y=1030, where
        // 250*9/5 is 2250/5 = 450 in integer arithmetic.
        if (MyResManager.getInstance().model.equals("t1host")) {
            menuWindow = new PopupWindow(mViewFlipper, 360 + 60, 350);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            // 刷新状态
            menuWindow.update();
            menuWindow.setBackgroundDrawable(new BitmapDrawable());// 设置菜单外其他地方可点击事件
            menuWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果

            menuWindow.showAtLocation((View) getActivity().findViewById(R.id.cash_main),Gravity.NO_GRAVITY, 0, 620 + 230 + 80);
        }else if (!new CashierFunc(getActivity()).isP98()) {
            menuWindow = new PopupWindow(mViewFlipper, 270, 250);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            // 刷新状态
            menuWindow.update();
            menuWindow.setBackgroundDrawable(new BitmapDrawable());// 设置菜单外其他地方可点击事件
            menuWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果

            menuWindow.showAtLocation((View) getActivity().findViewById(R.id.cash_main),Gravity.NO_GRAVITY, 0, 260 + 300);
        } else {

            menuWindow = new PopupWindow(mViewFlipper, 270 * 2, 250 * 9 / 5);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            // 刷新状态
            menuWindow.update();
            menuWindow.setBackgroundDrawable(new BitmapDrawable());// 设置菜单外其他地方可点击事件
            menuWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果

            menuWindow.showAtLocation((View) getActivity().findViewById(R.id.cash_main),Gravity.NO_GRAVITY, 0, 1030);
        }
        Button btn_remark = (Button) view.findViewById(R.id.mainremark);
        btn_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Remarks need at least one item in the cart. Otherwise only a toast is shown and
                // the menu stays open.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                    MyResManager.getInstance().showToast(getActivity(), "您尚未添加菜品");

                } else {
                    siDialog = SpecInputDialog.newInstance(0, R.layout.dialog_spec_input, 0);
                    siDialog.setIndex(-1);
					siDialog.setCallBack(CashContentHJFragment.this);
                    siDialog.show(getFragmentManager(), "");
                    menuWindow.dismiss();
                }
            }

        });
		
		Button btn_retreat = (Button) view.findViewById(R.id.retreatbutton);
		btn_retreat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                    MyResManager.getInstance().showToast(getActivity(), "您尚未添加菜品");

                } else {
                    List<HaveChooseItem> new_haveChooseItem = new ArrayList<HaveChooseItem>();
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                        // Items with goodsStatus 0 count as not yet placed. The retreat print runs
                        // only when none are left.
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsStatus == 0) {
                            new_haveChooseItem.add(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i));
                        }
                    }

                    if (new_haveChooseItem.size() > 0) {

                        Toast.makeText(getActivity(), "当前存在未落单的商品，请核对...", Toast.LENGTH_SHORT).show();
                    } else {
                        // The print is built from the temporary sale found by luodan_sale_code,
                        // with change forced to 0 and the received amount taken unchanged from the
                        // cashing message.
                        TemporarySalesTable tSales = cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
                        SalesTable sales = cashierFunc.changeTsaleTosaleData(tSales);
                        sales.setChange_amount(Float.parseFloat(ContextUtil.toTwoFloat("0")));
                        sales.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                        // A failed print is swallowed, and the menu is dismissed either way.
                        try {
                            PrinterProjectFunc printerProjectFunc = new PrinterProjectFunc();
                            printerProjectFunc.getCodePrinterToStateAndRow(getActivity(), sales, 0, 0);
                        } catch (Exception es) {
                        }
                        menuWindow.dismiss();
                    }
                }
			}
		});
        Button open_draw = (Button) view.findViewById(R.id.btn_openDraw);
        open_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the drawer needs permission "108". Without it, authorization is
                // requested and the drawer is not opened here.
                if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("108")) {
                    GiveAuthDialog dialog = new GiveAuthDialog();
                    dialog.setCallback(CashContentHJFragment.this);
                    dialog.setOperationCode("108");
                    dialog.show(getFragmentManager(), "");
                    menuWindow.dismiss();
                } else {
                    // The drawer is driven per device model. Order matters: a model containing
                    // both "A612" and "t1" uses CashBoxApi. Every name containing "t1", including
                    // "t1host", goes through the woyou service. Failures are only logged, and the
                    // menu is dismissed regardless.
                    if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                        initQBossDraw("欢迎再次光临");
                    } else {
						if(MyResManager.getInstance().model.contains("A612") ||MyResManager.getInstance().model.contains("JL005A") ){
							try{
								CashBoxApi.Open_api();  
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(MyResManager.getInstance().model.contains("t1")){	
						 try {
		                           MyResManager.getInstance().woyouService.openDrawer(callback);
		                       } catch (RemoteException e) {
		                           e.printStackTrace();
		                       }
						}else if(MyResManager.getInstance().model.contains("RuiTuShi")){
							HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
						}else {						
							HardwareHelper.getInstance().openCashDraw();
					
                    }
                    }
                    menuWindow.dismiss();
                }
            }
        });
        Button btn_entercode = (Button) view.findViewById(R.id.btn_entercode);
        btn_entercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashierBarCodeInputDialog.setCallback(CashContentHJFragment.this);
                cashierBarCodeInputDialog.show(getFragmentManager(), "CashierChangePriceDialog");
                cashierBarCodeInputDialog.setShowState(true);
            }
        });
        Button btn_shouquan = (Button) view.findViewById(R.id.btn_shouquan);
        btn_shouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always asks for authorization of operation "115", passing "userid" as the extra
                // object.
                GiveAuthDialog dialog = new GiveAuthDialog();
                dialog.setCallback(CashContentHJFragment.this);
                dialog.setObj1("userid");
                dialog.setOperationCode("115");
                dialog.show(getFragmentManager(), "");
                menuWindow.dismiss();
            }
        });
        Button btn_table = (Button) view.findViewById(R.id.btn_table);
        btn_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 {

                    ConfigFunc configFunc = new ConfigFunc(getActivity());
                    // Payment types are reloaded from configuration each time checkout is opened.
                    paymentList = configFunc.selectAllPayment();

                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                        // The empty-cart toast shows only in appMode 0, but the menu is dismissed
                        // in every mode.
                        if (MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您尚未添加菜品, 请添加菜品后再试");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2750);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        }
                        menuWindow.dismiss();

                    } else {
                        // Checkout needs permission "107". Without it, GiveAuthDialog asks for
                        // authorization, and its result comes back to this fragment through the
                        // callback.
                        if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("107")) {
                            GiveAuthDialog dialog = new GiveAuthDialog();
                            dialog.setCallback(CashContentHJFragment.this);
                            dialog.setOperationCode("107");
                            dialog.show(getFragmentManager(), "");
                            menuWindow.dismiss();
                        } else {
                            newHaveChooseItemList();
                            // If unplaced items exist, ask first. Confirming places them
                            // (luodanData), broadcasts branchTableStartIntent and only then checks
                            // out, so payment always follows placing. Cancelling leaves the order
                            // as it is.
                            if (newHaveChooseItemList().size() > 0) {

                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "存在未落单商品，是否厨打后结算？", "确定", "取消");
							builder.setCancelable(false);
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    List<HaveChooseItem> new_haveChooseItem = luodanOrCash(1);
                                    luodanData(0, (ArrayList<HaveChooseItem>) new_haveChooseItem, 1, 0);

                                    getActivity().sendBroadcast(branchTableStartIntent);

                                        try {
                                            // isCash is set to 1 before cash() on both checkout
                                            // paths from this menu.
                                            isCash = 1;
                                            cash();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    builder.onStop();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                }
                            });

                            builder.show(getFragmentManager(), "");
                        } else {
                            // Dismiss before cash() so the menu closes even if checkout throws.
                            // The catch dismisses again for the same reason.
                            try {
                                menuWindow.dismiss();
                                isCash = 1;
                                cash();
                            } catch (Exception e) {
                                menuWindow.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            }
        });
        Button btn_member = (Button) view.findViewById(R.id.btn_member);
        btn_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberCodeDialog();
                menuWindow.dismiss();

            }
        });
        Button switchWork = (Button) view.findViewById(R.id.btn_jjb);
        switchWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDataSync();
            }
        });
    }

    void startDataSync() {
        // Demo mode (runMode 2) and a lost cloud connection (cloudStaus 0) refuse to sync before
        // any helper or dialog is created.
        if (MyResManager.getInstance().runMode == 2) {
            Toast.makeText(getActivity(), "演示模式不可同步数据", Toast.LENGTH_SHORT).show();
            return;
        } else if (MyResManager.getInstance().cloudStaus == 0) {
            Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或稍后更新", Toast.LENGTH_LONG).show();
            return;
        }
        // The helper is created once and reused, so cancelFlag and downloadData carry over between
        // syncs unless reset below.
        if (dataSyncHelper == null) {
            dataSyncHelper = new DataSyncHelper(getActivity(), this);
        }
        // isUpdate is the gate for this method. Set to 1, a call starts a new sync and drops it
        // back to 0. At 0 (its default), a call only dismisses the progress dialog and reports
        // completion. The getActivity() check keeps a detached fragment from starting a sync it
        // cannot show.
        if (isUpdate == 1 && getActivity() != null) {
            isUpdate = 0;
            dataSyncHelper.dataSyncInit();
            dataSyncHelper.syncAllData();
            // Clear the cancel flag and any earlier download result before the download thread
            // starts, so a cancel left over from a previous run does not stop this one.
            dataSyncHelper.cancelFlag = false;
            dataSyncHelper.downloadData = null;
            dataSyncHelper.StartSimuDownloadThread();

            dataSyncDialog = new ProgressDialog(getActivity());
            // Not cancelable by back or outside touch, so the Cancel button is the only way to
            // stop the sync. Progress runs from 0 to 100.
            dataSyncDialog.setCancelable(false);
            dataSyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dataSyncDialog.setTitle("提示(可在营业参数设置中关闭登录自动更新)");
            dataSyncDialog.setMessage("正在更新数据");
            dataSyncDialog.setMax(100);
            dataSyncDialog.setButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel acts only while a sync is running (isUpdate 0). It raises cancelFlag
                    // for the helper and re-arms isUpdate to 1, so the next call starts a fresh
                    // sync.
                    if (isUpdate == 0) {
                        dataSyncHelper.cancelFlag = true;
                        isUpdate = 1;
                    }
                }
            });
            dataSyncDialog.show();
            dataSyncDialog.setProgress(0);
        } else if (isUpdate == 0) {
            if (dataSyncDialog != null)
                dataSyncDialog.dismiss();
            Toast.makeText(getActivity(), "数据更新完成", Toast.LENGTH_LONG).show();
        }
    }

    void refreshDishData() {

        gBKList.clear();
        gSKList.clear();
        gDList.clear();
        setupGridView(bigKindGridView);
        setupGridView(smallKindGridView);

        //大类下没有商品时取第一个小类的商品
        if (showBigKindList.size()>0) {
            String s = "" + showBigKindList.get(0).getId();
            gDList = getGoodsByKindCode(showBigKindList.get(0).getId());
            // When the first big kind has no goods, the goods of the first small kind are shown
            // instead, so the goods grid is not empty.
            if (gDList.size() == 0 && showSmallKindList.size() > 0) {
                gDList = getGoodsByKindCode(showSmallKindList.get(0).getId());
            }
            changeGoodsGridViewPage();
        }

        // Toast needs a Looper on the calling thread. Looper.prepare throws if this thread already
        // has one, so this method must run only on a thread without a Looper, and at most once per
        // thread.
        Looper.prepare();
        Toast.makeText(getActivity(), "数据已经更新！", Toast.LENGTH_LONG).show();
    }

    //移除广播
    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, so all four receivers
        // and the EventBus registration must already be in place before this fragment is
        // destroyed.
        getActivity().unregisterReceiver( goodKindReceiver );
        getActivity().unregisterReceiver( receiveBroadCast );
        getActivity().unregisterReceiver( saleDateReceiver );
        getActivity().unregisterReceiver( allDateReceiver );
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // This switches on resultCode, not requestCode, so every successful result returned to
        // this fragment is treated as a payment. Success needs a "position" extra that indexes
        // paymentList. Cancel needs a "reason" extra.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                Bundle bundle = data.getExtras();
                int poisition = bundle.getInt("position");
                bundle.getString("amt");

                Toast.makeText(getActivity(), "交易成功", Toast.LENGTH_LONG).show();
                SalesAndPayment sap = new SalesAndPayment();
                Log.e( "MemberChuzhiPaydialog", "addPayment111" );
                sap.setPayment_code(paymentList.get(poisition).getPayment_code());
                // The amount comes from shishouyine, not from the returned "amt". parseFloat
                // throws on empty or non-numeric text, and the same value is used for both the
                // payment record and haveReceiveAmount.
                sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                sap.setPos_payment_id(paymentList.get(poisition).getId());
                MyResManager.getInstance().theCashingMessage.sapList.add(sap);

                MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float.parseFloat(shishouyine.getText().toString());
                // The payment is recorded and the received amount is raised before cashProcess
                // runs, so cashProcess sees this payment.
                cashProcess(poisition);
                break;
            case Activity.RESULT_CANCELED:
                Bundle bundle1 = data.getExtras();
                Toast.makeText(getActivity(), "交易失败" + bundle1.getString("reason"), Toast.LENGTH_LONG).show();

                break;
        }
    }

    @Override
    public void OnClickCashierMainYouhuiDialogSure(float input) {
        if(input == 100) {
            MyResManager.getInstance().theCashingMessage.mainYouhui = -MyResManager.getInstance().theCashingMessage.mainYouhui;
        }
        MyResManager.getInstance().theCashingMessage.mainYouhui = input;

        // Any change to the whole-order discount drops the payments already taken and resets the
        // received amount, because those were made against the old total.
        MyResManager.getInstance().theCashingMessage.sapList.clear();
        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
        try {
            setNowRealPrice();
            SalesTable sale=null;
            sale = cashierFunc.getSaleByCode(luodan_sale_code);
            // For an order that is already stored, its received and discount amounts are added on
            // top of the newly computed prices.
            if (sale!=null) {
                MyResManager.getInstance().theCashingMessage.realPrice += sale.getReceived_amount();
                MyResManager.getInstance().theCashingMessage.discountPrice += sale.getDiscount_amount();
            }
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            // The two error codes tell apart a failure while recomputing prices and a failure
            // while saving and cashing.
            showError("code:21");
            e.printStackTrace();
        }
        nowEditIndex = 0;
        realInputStr = new StringBuffer();
        menuWindow.dismiss();

        try {
            HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage( luodan_sale_code );
            if (theMessage != null) {

                theMessage.setRealPrice(MyResManager.getInstance().theCashingMessage.realPrice);
                theMessage.setTotalPrice(MyResManager.getInstance().theCashingMessage.totalPrice);
                // The stored discount is the rounding amount (trunc) plus discountPrice.
                theMessage.setDiscountPrice(MyResManager.getInstance().theCashingMessage.trunc + MyResManager.getInstance().theCashingMessage.discountPrice);
                cashierFunc.updateCashingMessage( theMessage );
            }
            // mainCash runs even when no stored message exists for luodan_sale_code.
            mainCash();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:mc01");
            e.printStackTrace();
        }
    }

    //整单优惠
    void mainYouhui()
    {
        // 已录入整单折扣时不能再进行整单优惠
        if (!cashierMainYouhuiDialog.isShowState()) {

                // A mainDiscount of 100 means no discount. Any lower value means a whole-order
                // discount has been entered.
                if (MyResManager.getInstance().theCashingMessage.mainDiscount < 100) {
                    Toast.makeText(getActivity(), "您已录入整单折扣,请取消后再进行整单优惠", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    cashierMainYouhuiDialog.setCallback(this);
                    cashierMainYouhuiDialog.show(getFragmentManager(), "CashierMainDiscountDialog");
                    // While isShowState is true, further taps do not show the dialog again.
                    cashierMainYouhuiDialog.setShowState(true);
                }
            }
    }

    //按类型获取商品
    List<Goods> getGoodsByKindCode(int cat_id) {
        List<Goods> goodses = new ArrayList<>();
        for (int i = 0; i < allGDList.size(); i++) {
            // parseInt throws if cat_id is not numeric. Only goods with goods_status 0 are kept.
            // When nothing matches, an empty new list is returned.
            if (Integer.parseInt(allGDList.get(i).getCat_id()) == cat_id) {
                if (allGDList.get(i).getGoods_status() == 0) {
                    goodses.add( allGDList.get( i ) );

                }
            }
        }
        return goodses;
    }

    // Returns 1 only if at least one unsaved item was saved, and 0 otherwise. The order header is
    // still written by luodanOrCash even when it returns no items.
    int rePlayCash(int mode) {
        int mode_=mode;
        int result = 0;
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            List<HaveChooseItem> newHaveChooseItems = luodanOrCash(0);
            if (newHaveChooseItems.size() > 0) {
                luodanData(mode_,(ArrayList) newHaveChooseItems, 0, 0 );
                result = 1;
            }
        }
        return result;
    }

    // Status 0 marks items not yet saved. The list holds the same objects as haveChooseItems, so
    // setting their status to 1 later marks the originals and keeps them from being saved twice.
    public List<HaveChooseItem> newHaveChooseItemList() {
        List<HaveChooseItem> new_haveChooseItem =new ArrayList<>();
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsStatus == 0) {
                new_haveChooseItem.add( MyResManager.getInstance().theCashingMessage.haveChooseItems.get( i ) );
            }
        }
        return new_haveChooseItem;
    }

    public List<HaveChooseItem> luodanOrCash(int isCash) {
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        cashingMessage.setTable_id(branchTable.getId());
        // The member fields are set only when both mg and ms are present. Each call adds the
        // member discount onto the current discountPrice.
        if (MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.ms != null) {
            cashingMessage.setMem_grade_code(MyResManager.getInstance().theCashingMessage.mg.getMem_grade_code());
            cashingMessage.setMember_code(MyResManager.getInstance().theCashingMessage.ms.getMem_code());
            Log.e( "memberphone", "" + MyResManager.getInstance().theCashingMessage.ms.getMem_code() );
            try {
                cashingMessage.setDiscountPrice(cashingMessage.getDiscountPrice() + getMemberDiscount());
            } catch (Exception e) {
                Toast.makeText(getActivity(),"setDiscountPrice出现错误",Toast.LENGTH_SHORT).show();
            }
        }

        List<HaveChooseItem> oldChooseitemList = new ArrayList<>();
        // A non-empty sale code means the table already has an order, so the header is updated.
        // Otherwise a new bill code is generated and saved in luodan_sale_code, which makes the
        // next call take the update branch.
        if (!luodan_sale_code.equals("")&&luodan_sale_code.length() > 0) {//坐下的台更新
            is_one_order = 1;
            cashierFunc.updateCashingMessage(cashingMessage);
            oldChooseitemList = cashierFunc.getHaveChooseItemBySaleCode(cashingMessage.billCode);
        } else {//新来的台
            is_one_order = 0;
            getBillCode();
            cashingMessage.setBillCode(MyResManager.getInstance().theCashingMessage.billCode);
            luodan_sale_code = cashingMessage.getBillCode();
            cashierFunc.insertHaveChooseMessage(cashingMessage);
        }

        List<HaveChooseItem> newHaveChooseItems = new ArrayList<>();
        newHaveChooseItems = newHaveChooseItemList();
        Log.e( "luodand", "oldChooseitemList.size**" + oldChooseitemList.size() );
        // Both branches save each new item the same way. The stored items are only counted here.
        if (oldChooseitemList.size() > 0) {//老的
            for (int d = 0; d < newHaveChooseItems.size(); d++) {
                HaveChooseItem item = newHaveChooseItems.get(d);
                item.setgood_id( item.Goods.getId() );
                item.setTable_id(branchTable.getId());
                item.setBillCode(luodan_sale_code);
                // Spec ids are joined with a trailing comma. For example, ids 3 and 7 give "3,7,",
                // and no specs give "".
                String goodSpec = "";
                for (int j = 0; j < item.goodsSpecList.size(); j++) {
                    goodSpec = goodSpec + item.goodsSpecList.get(j).getId() + ",";
                }
                item.setGood_spec(goodSpec);
                item.setGoodsStatus(1);
                cashierFunc.insertHaveChooseItem(item);
            }
        } else {
            for (int i = 0; i < newHaveChooseItems.size(); i++) {
                HaveChooseItem item = newHaveChooseItems.get(i);
                item.setgood_id( item.Goods.getId() );
                item.setTable_id(branchTable.getId());
                    item.setBillCode(luodan_sale_code);

                String goodSpec = "";
                for (int j = 0; j < item.goodsSpecList.size(); j++) {
                    goodSpec = goodSpec + item.goodsSpecList.get(j).getId() + ",";
                    Log.e("goodsSpecList",item.goodsSpecList.get(j).getId() + ",");
                }
                item.setGood_spec(goodSpec);
                item.setGoodsStatus(1);
                cashierFunc.insertHaveChooseItem(item);
            }
        }
        return newHaveChooseItems;
    }

    // Loads the goods by id. When a dish menu is active, the first menu entry with the same id
    // replaces the sale price and both member prices. With no menu, or no matching entry, the
    // database prices are kept.
    private Goods getRealPriceGoods(int id) {
        GoodsDB goodsDB = new GoodsDB( getActivity() );
        Goods goods = goodsDB.selectDetailsByGoodsCode(id);
        if (MyResManager.getInstance().dishMenu != null) {
            List<MenuGoods> menuGoodsList = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
            for (int j = 0; j < menuGoodsList.size(); j++) {
                if (menuGoodsList.get(j).getId() == id) {
                    goods.setSale_price(menuGoodsList.get(j).getSalePrice());
                    goods.setMem_price(menuGoodsList.get(j).getVipPrice());
                    goods.setMem_price2(menuGoodsList.get(j).getVipPrice2());
                    return goods;
                }
            }
        }
        return goods;
    }

    // Saves the current cashing state as a temporary sale for the table, writes the detail rows
    // for new_haveChooseItem, prints, and records the table's display entry. is_one_order 0
    // creates a new sale under luodan_sale_code; any other value reloads and updates the existing
    // one.
    public void luodanData(int mode, ArrayList<HaveChooseItem> new_haveChooseItem,int is_luodan,int is_retreat){

        float amount = 0;
        float yifuamount = 0;
        // Totals cover the whole cart in theCashingMessage, not just new_haveChooseItem. amount
        // uses the list sale price, while the paid amount only counts items whose giveReason is
        // "1", at their real price.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            //已付金额计算
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason != null &&
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).giveReason.equals("1")) {
                float realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
                yifuamount = yifuamount + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * realPrice;

            }
            float sale_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
            amount = amount + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * sale_price;
        }
        Date date = new Date();
        date.getTime();

        if(is_one_order == 0){
            sale = new TemporarySalesTable();
            sale.setSale_code(luodan_sale_code);
        }else{
            // The existing row must be found by luodan_sale_code; its fields are then overwritten
            // below.
            sale =  cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
            sale.setSale_code(luodan_sale_code);
        }
        // Id is reset to 0 on both paths; the update is keyed by sale code, not id.
        sale.setId(0);
        sale.setSale_mode(mode);
        sale.setTable_id(branchTable.getId()+"");
        sale.setPos_code(cashierFunc.getPos().getPos_code());

        sale.setTotal_amount(Float.parseFloat(ContextUtil.toTwoFloat(amount + "")));
        // The rounded discount excludes the truncation, which is stored on its own in
        // trunc_amount.
        sale.setDiscount_amount(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.discountPrice + ""))-MyResManager.getInstance().theCashingMessage.trunc);
        sale.setGive_amount(MyResManager.getInstance().theCashingMessage.freePrice);
        sale.setTrunc_amount(MyResManager.getInstance().theCashingMessage.trunc);
        sale.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(yifuamount + "")));
        if (MyResManager.getInstance().theCashingMessage.freeFlag) {
            sale.setIs_free_of_charge(1);
        } else {
            sale.setIs_free_of_charge(0);
        }
        // Change is received minus payable, rounded to two places. For example, 100 received on
        // 87.5 gives 12.50.
        float change_amount_real = MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice();
        change_amount_real=Float.parseFloat(ContextUtil.toTwoFloat(change_amount_real+""));
        // When the first payment is "MD", no change is recorded, whatever was received.
        if ((MyResManager.getInstance().theCashingMessage.sapList.size() > 0) && (MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code()).equals("MD")) {
            sale.setChange_amount(0);
        } else {
            sale.setChange_amount(change_amount_real);
        }

        sale.setService_fee(0f);
        sale.setOrder_attendant("");
        sale.setTable_open_at(0);
        sale.setOpen_attendant("");

        sale.setCashier(MyResManager.getInstance().nowUser.getId()+"");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        sale.setPay_at(sdf.format(nowTime));
        Log.i("timestamp11", "" + sdf.format(System.currentTimeMillis()));
        GoodsSpec mainGoodsSpec = MyResManager.getInstance().theCashingMessage.mainGoodsSpec;
        // A description stored as the text "null" counts as empty.
        if (mainGoodsSpec != null && mainGoodsSpec.getGoods_spec_description().length() > 0 &&
                !mainGoodsSpec.getGoods_spec_description().equals("null")) {
            sale.setService_attendant(mainGoodsSpec.getGoods_spec_description());

        } else {
            sale.setService_attendant("");
        }
        sale.setPromotion_id("0");
        sale.setIs_refund(MyResManager.getInstance().retreatMode);
        sale.setLast_sync_at(0);
        Log.i("cashier","2");
        sale.setPos_salecol("2");
        sale.setLast_update_at(NetTimeUtil.getTimeStamp());
        // Only mode 1 resets order and delivery status and clears the order code. Other modes keep
        // what the reloaded row had.
        if(mode == 1){
            sale.setOrder_status(0);
            sale.setDelivery_status(0);
            sale.setSale_order_code("");

        }
        // is_first_order is 0 only when a new sale was inserted. That choice decides below whether
        // the table display row is inserted or updated.
        int is_first_order = 0;
        if(is_one_order == 0){
            cashierFunc.insertATSale(sale);
        }else{
            is_first_order = 1;
            cashierFunc.updateTSaleslDataBySaleCode(sale);
        }
        // Detail rows are written before the sale is converted and sent to the printers.
        addTSaleDetialData(new_haveChooseItem,sale.getSale_code(),is_retreat);
        SalesTable salesTable = cashierFunc.changeTsaleTosaleData(sale);
        // Refunds skip the receipt and only mark the converted sale as refunded.
        if (is_retreat == 1) {
            salesTable.setIs_refund(1);
        } else {
            //打印机打印
            try {
                // A receipt failure is logged and shown but does not stop the kitchen print or the
                // table update.
                PrinterProjectFunc p = new PrinterProjectFunc();
                p.getCodePrinterToRow(getActivity(), salesTable,0,0);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("票据打印可能存在异常,请检查打印情况同时联系我们!");
                e.printStackTrace();
            }

        }
        // 厨房打印
        PrinterProjectFunc p = new PrinterProjectFunc();
        // The kitchen ticket is printed for refunds too, and only for the items passed in. It is
        // not wrapped, so an exception here stops the rest of the method.
        p.getCodePrinterToKitchen(getActivity(), new_haveChooseItem, salesTable,0);
        branchTableStartIntent.putExtra("is_bill", 0);
        branchTableStartIntent.putExtra("table_receive_code", table_code);
        if(is_first_order == 0){  //第一次下单插入新的记录
            Log.e("1111","1111");
            BranchTableShowData bts = new BranchTableShowData();
            bts.setCode(table_code);
            bts.setNum(table_num);
            bts.setTime(NetTimeUtil.getTimeStamp()+"");
            bts.setMoney(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice + "")));
            bts.setSale_code(sale.getSale_code());
            cashierFunc.insertTableShowData(bts);
        }else{  //再次下单修改原来的记录
            Log.e("1111","2222");
            BranchTableShowData bts = cashierFunc.getTableShowDataBySaleCode(luodan_sale_code);
            bts.setCode(table_code);
            // On a refund, the table keeps its original order time; only the amount is refreshed.
            if(is_retreat == 0) {
                bts.setTime(NetTimeUtil.getTimeStamp()+"");
            }
            bts.setMoney(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice + "")));
            bts.setSale_code(sale.getSale_code());
            cashierFunc.updeateTableShowDataBySaleCode(bts);
        }
        // A non-zero is_luodan keeps the cashing state for further use after saving.
        if(is_luodan == 0){
            resetCashingMessage();
        }
    }

    // Writes one temporary detail row per item in new_haveChooseItem, under sale_code. Each row's
    // amounts come from the item at the same index in the full cart.
    public void addTSaleDetialData(List<HaveChooseItem> new_haveChooseItem,String sale_code,int is_retreat){
        Date date = new Date();
        date.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        Log.e("simpleAdapter2323232",MyResManager.getInstance().theCashingMessage.haveChooseItems.size()+"fdfdf");
        // Sized by the full cart but read with indexes from new_haveChooseItem. new_haveChooseItem
        // must not be longer than the cart, and its items are expected at the same positions.
        Float[] mainDiscountDetailPerSub = new Float[MyResManager.getInstance().theCashingMessage.haveChooseItems.size()];
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            float realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            mainDiscountDetailPerSub[i] = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * realPrice;

        }
        float totalMainDiscountDetailPerSub = 0;
        float totalOriginPrice = 0;
        // mainDiscount is a percentage, so 100 means no whole-order discount. Without a discount
        // or youhui, the subtotals stay at quantity times real price.
        if (MyResManager.getInstance().theCashingMessage.mainDiscount != 100 || MyResManager.getInstance().theCashingMessage.mainYouhui != 0) {// 打折或优惠时
            float totalSub = 0;
            float youhuiPere = 0;
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                // The whole-order youhui is split evenly per line, not by line value. An empty
                // cart leaves it at 0 and avoids dividing by zero.
                youhuiPere = MyResManager.getInstance().theCashingMessage.mainYouhui / MyResManager.getInstance().theCashingMessage.haveChooseItems.size();
            }
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {// 统计小计
                float realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
                // Worked example: quantity 2, real price 15, mainDiscount 90, youhui 6 over 3
                // lines. Each line takes 2 off, so 2 × 15 × 0.9 − 2 = 25.00.
                mainDiscountDetailPerSub[i] = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount * realPrice * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01 - youhuiPere) + ""));
                totalSub += mainDiscountDetailPerSub[i];
                totalOriginPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice;
            }
            if (totalSub > 0) {
                totalMainDiscountDetailPerSub = totalOriginPrice - totalSub + 0;
            }

        }
        Log.e("new_haveChooseItem333",new_haveChooseItem.size()+"fdfdf");
        for (int i = 0; i < new_haveChooseItem.size(); i++) {
            //保存销售单详细数据入库
            Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(new_haveChooseItem.get(i).Goods.getId() + "");
            if (guqing != null) {
                new CashierFunc(getActivity()).changeGuqingAmount(new_haveChooseItem.get(i).Goods.getId() + "", guqing.getAmount() - new_haveChooseItem.get(i).amount);
            }

            TemporarySalesDetialTable saleDetail = new TemporarySalesDetialTable();
            saleDetail.setID(0);

            saleDetail.setSale_id(sale_code);
            saleDetail.setSale_TableId(branchTable.getId());
            saleDetail.setPay_at(sdf.format(nowTime));
            if (new_haveChooseItem.get(i).isPackage == 1) {// 套餐表id
                saleDetail.setPackage_id(new_haveChooseItem.get(i).packageId + "");
                // Package lines whose goods code is "0" are saved with goods id 0.
                if (new_haveChooseItem.get(i).Goods.getGoods_code().equals("0")) {
                    saleDetail.setGoods_id(0);
                } else {
                    saleDetail.setGoods_id(new_haveChooseItem.get(i).Goods.getId());
                }
                saleDetail.setIs_package(1);

            } else {
                saleDetail.setIs_package(0);
                saleDetail.setGoods_id(new_haveChooseItem.get(i).Goods.getId());
            }
            saleDetail.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).amount + "")));
            saleDetail.setPromotion_id("0");// 优惠方案表id
            saleDetail.setQuantity(Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).amount + "")));
            saleDetail.setSale_price(Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() + "")));
            Log.e("RetreatFood010", saleDetail.getSale_price()+"");
            saleDetail.setSale_price_actual(getAGoodsRealPrice(new_haveChooseItem.get(i)));

            float sale_price = Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() + ""));
            // The rounded unit price is multiplied by the unrounded quantity, so this total itself
            // is not rounded.
            saleDetail.setTotal_amount(sale_price* new_haveChooseItem.get(i).amount);// 单价*数量

            Log.e("simpleAdapter44444",MyResManager.getInstance().theCashingMessage.haveChooseItems.size()+"fdfdf");
            //免单
            for (int k = 0; k < MyResManager.getInstance().theCashingMessage.sapList.size(); k++) {
                if(MyResManager.getInstance().theCashingMessage.sapList.get(k).getPayment_code().equals("MD")){
                    saleDetail.setIf_free_of_change(1);
                }
            }
            if(new_haveChooseItem.get(i).dicount ==0){
                saleDetail.setIf_free_of_change(1);
            }

            if(i == new_haveChooseItem.size() - 1){
                saleDetail.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(mainDiscountDetailPerSub[i]+"")) - new_haveChooseItem.get(i).fullAndGivePrice);// 实收金额
            }else{
                saleDetail.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(mainDiscountDetailPerSub[i]+"")) - new_haveChooseItem.get(i).fullAndGivePrice);// 实收金额
            }
            // Negative quantities mark the line as a refund; zero counts as a sale.
            if (saleDetail.getQuantity() >= 0) {
                saleDetail.setIs_refund(0);
            } else {
                saleDetail.setIs_refund(1);
            }
            saleDetail.setIs_printed(1);
            saleDetail.setIs_produced(1);
            saleDetail.setLast_sync_at(0);
            // 收银员优惠
            if (new_haveChooseItem.get(i).dicount == 0 && new_haveChooseItem.get(i).realPrice == 0) {
                saleDetail.setCashier_discount(0);

            } else {
                // For package lines with code "0", the discount is the subtotal plus quantity ×
                // (sale price − member price). Member price level 1 or 2 picks the price. With no
                // member, or another level, no cashier discount is set.
                if(new_haveChooseItem.get(i).isPackage == 1 && new_haveChooseItem.get(i).Goods.getGoods_code().equals("0")) {
                    // 会员价优惠：数量*（原价-会员价）+收银员优惠
                    if(MyResManager.getInstance().theCashingMessage.mg!= null) {
                        if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            float discount_price = mainDiscountDetailPerSub[i];
                            float sub = new_haveChooseItem.get(i).Goods.getSale_price() - new_haveChooseItem.get(i).Goods.getMem_price();
                            discount_price = discount_price + new_haveChooseItem.get(i).amount * sub;
                            saleDetail.setCashier_discount(discount_price);


                        } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            float discount_price = mainDiscountDetailPerSub[i];
                            float sub = new_haveChooseItem.get(i).Goods.getSale_price() - new_haveChooseItem.get(i).Goods.getMem_price2();
                            discount_price = discount_price + new_haveChooseItem.get(i).amount * sub;
                            saleDetail.setCashier_discount(discount_price);

                        }
                    }

                }else{
                    float discount_price = 0;
                    // The discount is list amount minus received. For example, price 10 × 3 with
                    // 25 received gives 5.00. If received exceeds the list amount, the full list
                    // amount is used instead.
                    if ((new_haveChooseItem.get(i).Goods.getSale_price() * new_haveChooseItem.get(i).amount - saleDetail.getReceived_amount()) < 0) {// 售卖金额-实收
                        discount_price = Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() * new_haveChooseItem.get(i).amount + ""));

                    } else {
                        discount_price = Float.parseFloat(ContextUtil.toTwoFloat(new_haveChooseItem.get(i).Goods.getSale_price() * new_haveChooseItem.get(i).amount - saleDetail.getReceived_amount() + ""));// 售卖金额-实收
                    }
                    saleDetail.setCashier_discount(discount_price);
                }
            }
            saleDetail.setChanged_price(new_haveChooseItem.get(i).changedPrice);
            saleDetail.setRemark(new_haveChooseItem.get(i).remarksStr);
            saleDetail.setLast_update_at(NetTimeUtil.getTimeStamp());
            saleDetail.setGoods_status(1);
            long id = cashierFunc.insertATSalesDetailData(saleDetail);
            Log.e("simpleAdapter55555",MyResManager.getInstance().theCashingMessage.haveChooseItems.size()+"fdfdf");
            Log.e("TsaleDetail",id+":dddd");
        }
    }

    // Adds goods from a temporary sale detail line to the current bill, either as a new line or by
    // adding to a matching line when dishes may stack.
    public void addAgoodsItemSure_re(final Goods goods, TemporarySalesDetialTable TsaleDetial) {
        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId() + "");
        // A sold-out goods with a zero amount is not added; the cashier may only make it sellable
        // again and must add it once more.
        if (guqing != null && guqing.getAmount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("提示");
            builder.setMessage("该菜品已售空，是否使其可售?");
            builder.setPositiveButton("保持已售空", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("使其可售", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After clearing the sold-out state, the grid is rebuilt from the goods list
                    // so the goods shows as sellable.
                    new CashierFunc(getActivity()).setGuqingDisenable(goods.getId() + "");
                    CGoodsTableAdapter adapter = new CGoodsTableAdapter(gDList, getActivity());
                    contentItemGridView.setAdapter(adapter);
                }
            });
            builder.show();
        } else {
            HaveChooseItem item = new HaveChooseItem(goods, 1, getActivity());
            item.amount = TsaleDetial.getAmount();
            // Recovers the discount percent from the stored amounts: received 8.00 of a total
            // 10.00 gives 80, and a full-price line gives 100.
            item.dicount = TsaleDetial.getReceived_amount() / TsaleDetial.getTotal_amount() * 100;
            // Any value other than 100 keeps the price actually charged on the detail line, which
            // later becomes the starting real price because the counted price is non-zero.
            if (item.dicount != 100) {
                item.Goods.setCountedPrice(TsaleDetial.getSale_price_actual());
            }

            Log.e("discount", TsaleDetial.getReceived_amount() / TsaleDetial.getTotal_amount() * 100 + ":ddd");
            int discount = 100;
            PromotionAndCategory pac = new ConfigFunc(getActivity()).getDisCountRateByCat_id(item.Goods.getCat_id());
            if (pac != null) {
                // A rate of 0.85 gives 85; the cast drops any fraction beyond whole percent.
                discount = (int) (pac.getDiscount_rate() * 100);
            }
            int isSuperpose = 0;
            try {
                // When dishes may be stacked, add the amount to an existing plain line of the same goods
                com.obberia.ftrendpos.Entity.PosConfig ispc = new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
                if (ispc.getConfig().equals("1")) {
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                        HaveChooseItem item2 = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i);
                        // Only a plain line can absorb the new amount: no taste or way spec, the
                        // same discount percent, and a package code of "0".
                        if (item2.Goods.getId() == goods.getId()
                                && item2.tasteSpec == null
                                && item2.waySpec == null
                                && item2.dicount == discount
                                && item2.packageCode.equals("0")) {
                            // The matched line becomes the selected line that the list reloads on.
                            nowSelectedHaveChoose = i;
                            Guqing guqing1 = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId() + "");
                            if (guqing1 != null) {
                                // Stacking is refused once the sold-out stock amount is no higher
                                // than the amount already on the line; the method then returns
                                // without adding anything.
                                if (guqing.getAmount() <= item2.amount) {
                                    Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    isSuperpose = 1;
                                    item2.amount += Float.parseFloat(ContextUtil.amountCount(item.amount + ""));
                                }
                            } else {
                                isSuperpose = 1;
                                item2.amount += Float.parseFloat(ContextUtil.amountCount(item.amount + ""));
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (isSuperpose == 0) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
                // The discount worked out from the detail line above is replaced here by the
                // category discount, so for a new line that value only decides whether the counted
                // price is used.
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = discount;
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                        .getSale_price();


                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
                // The new line is selected so the list reload highlights it.
                nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .size() - 1;

                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                        .getSale_price();

                // A non-zero counted price takes the place of the sale price as the starting real
                // price before member and discount rules run.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                        .getCountedPrice() != 0) {
                    Log.i("countedPrice", "in");
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).Goods
                            .getCountedPrice();
                }
                // A level of 1 selects the first member price and 2 the second; any other value
                // means no member price is applied.
                int lev = getMemberPriceIndex();
                // When a category discount applies, the member price is combined with it only if
                // the member level allows both; otherwise the discount is taken off the current
                // real price.
                if (discount != 100) {

                    if (MyResManager.getInstance().theCashingMessage.mg != null
                            && MyResManager.getInstance().theCashingMessage.mg
                            .getIs_promotion_disc() == 1) {
                        if (lev == 1) {

                            // Takes the lower of the current price and the member price, then
                            // applies the discount: real price 20, member price 18 and discount 90
                            // give 18 × 0.9 = 16.2.
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice > MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).Goods.getMem_price()) {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods
                                        .getMem_price()
                                        * discount * 0.01f;
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice
                                        * discount * 0.01f;
                            }
                        } else if (lev == 2) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice > MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).Goods.getMem_price2()) {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods
                                        .getMem_price2()
                                        * discount * 0.01f;
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance()
                                        .theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice
                                        * discount * 0.01f;
                            }

                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).Goods
                                    .getMem_price2()
                                    * discount * 0.01f;
                        } else {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice
                                    * discount * 0.01f;
                        }
                    } else {

                        // The notice is shown only to a member whose level rules out stacking; a
                        // sale with no member gets the plain discount and no notice.
                        if (MyResManager.getInstance().theCashingMessage.mg != null
                                && MyResManager.getInstance().theCashingMessage.mg
                                .getIs_promotion_disc() == 0) {
                            Toast.makeText(getActivity(),
                                    "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价",
                                    Toast.LENGTH_SHORT).show();
                        }
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager
                                .getInstance()
                                .theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice
                                * discount * 0.01f;
                    }
                } else {
                    if (lev == 1) {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                .getMem_price()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                    .getMem_price();
                        }
                    } else if (lev == 2) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager
                                .getInstance()
                                .theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                .getMem_price2()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager
                                    .getInstance()
                                    .theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                                    .getMem_price2();
                        }
                    }
                }
            }
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods
                    .getIs_open_price() == 1) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 3;
            }
            // These calls come after the line's price is fixed, since they work from the chosen
            // goods once it is on the bill.
            buyAndGive(goods.getId());
            addAndBuy(goods);

            // The total is worked out before the list reloads; a failure in either is ignored, and
            // the line stays on the bill.
            try {
                setNowRealPrice();
                reLoadList(nowSelectedHaveChoose);

            } catch (Exception e4) {

            }

        }

    }

    // Turns the temporary sale found by its sale code into a stored sale, copying its detail lines
    // and linking each payment to the new sale id.
    public SalesTable changeTsaleToSale() {
        Log.e("luodan_sale_code22222", luodan_sale_code + ":ddd");
        TemporarySalesTable sale = cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
        SalesTable salesTable = cashierFunc.changeTsaleTosaleData(sale);

        salesTable.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);


        // The received amount stored is the bill's real price rounded to two places, not the cash
        // handed over, which is kept unchanged above.
        salesTable.setReceived_amount(Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice + "")));

        // Change is cash received minus the real price: 100.00 received on 86.50 gives 13.50.
        float change = Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()) + ""));

        // When the first payment is of code "MD", no change is recorded.
        if (MyResManager.getInstance().theCashingMessage.sapList.size() > 0 && MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code().equals("MD")) {
            salesTable.setChange_amount(0);
        } else {
            salesTable.setChange_amount(change);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        salesTable.setPay_at(sdf.format(nowTime));
        // The returned id is needed below to link every payment row to this sale.
        long saleId = cashierFunc.insertASale(salesTable);
        new ArrayList<Goods>();
        // Detail lines are read by the sale code of the converted sale, so they must already be
        // stored under that code.
        List<TemporarySalesDetialTable> tsdList = cashierFunc.getTSalesDetailDataBySaleCode(salesTable.getSale_code());
        for (int i = 0; i < tsdList.size(); i++) {

            SalesDetailTable sd = new SalesDetailTable();
            sd.setPay_at(sdf.format(nowTime));
            sd = cashierFunc.changeTsaleDetialToSD(tsdList.get(i));
            cashierFunc.insertSaleDetialData(sd);
        }

        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
            if (sap.getPayment_code().equals("MD")) {
            }
            // Payments take the bill code as their sale code, not the code of the temporary sale.
            sap.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            sap.setMemo("0");
            // In retreat mode amounts are stored as negatives, 30.00 becoming -30.00.
            if (MyResManager.getInstance().retreatMode == 1) {
                sap.setAmount(0 - Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount() + "")));
            } else {
                sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(sap.getAmount() + "")));
            }
            sap.setSale_id(saleId);
            sap.setIs_deleted(0);
            sap.setCashier(MyResManager.getInstance().nowUser.getId());
            sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
            sap.setLast_update_at(NetTimeUtil.getTimeStamp());
            cashierFunc.addASalesAndPayment(sap);
        }
        // Printing happens only for bill type 0, and a print failure is ignored so the stored sale
        // is still returned.
        if (MyResManager.getInstance().theCashingMessage.billType == 0) {
            try {
                PrinterProjectFunc ppf = new PrinterProjectFunc();

                ppf.getCodePrinterToState(getActivity(), salesTable, 0, 0);
            } catch (Exception ex) {

            }
        }
        return salesTable;
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventEntity eventEntity) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.TlinxCashFin) {
                final Intent intent = (Intent) eventEntity.getArg();
                // Only paycode "00" counts as success. Any other code shows the msg extra returned
                // with the intent.
                if (intent != null && intent.getStringExtra("paycode").equals("00")) {
                    SalesAndPayment sp = new SalesAndPayment();
                    // Books the whole outstanding balance as one CSH entry, rounded to two
                    // decimals. With realPrice 58.5 and haveReceiveAmount 20, the entry is 38.50.
                    sp.setAmount(Float.parseFloat(ContextUtil
                            .toTwoFloat(""
                                    + (MyResManager.getInstance().theCashingMessage
                                    .realPrice - MyResManager
                                    .getInstance().theCashingMessage
                                    .haveReceiveAmount))));
                    sp.setPayment_code("CSH");
                    MyResManager.getInstance().theCashingMessage.sapList.add(sp);
                    // Must come after the entry above, which reads the old haveReceiveAmount.
                    // Afterwards the balance is zero before cashFinish runs.
                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager
                            .getInstance().theCashingMessage.realPrice;
                    cashFinish();
                } else {
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "Tlinx收银失败:原因:" + intent.getStringExtra("msg"), "确定", "取消");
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
                }
            }
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.TlinxPrintFailNull) {
                final Intent intent = (Intent) eventEntity.getArg();
                getActivity().startActivity(intent);
            }
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.TlinxCashFail) {
                final Intent intent = (Intent) eventEntity.getArg();
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "Tlinx收银失败:原因:" + intent.getStringExtra("msg"), "确定", "取消");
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
            }

            // Refreshes the chosen-payment list and the balance fields. The field text, the "未付"
            // label and ressstMoney all come from realPrice − haveReceiveAmount.
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.CashResultHaveChoosePaymentChange) {
                List<Map<String, String>> list = (List<Map<String, String>>) eventEntity.getArg();
                HaveChoosePaymentListHJAdapter haveAdapter = new HaveChoosePaymentListHJAdapter(
                        getActivity(), list, this);
                havePaymentList.setAdapter(haveAdapter);
                shishouyine.setText(ContextUtil.toTwoFloat(""
                        + (MyResManager.getInstance().theCashingMessage
                        .getRealPrice() - MyResManager.getInstance().theCashingMessage
                        .haveReceiveAmount)));
                resstMoney.setText("未付:"
                        + ContextUtil.toTwoFloat(""
                        + (MyResManager.getInstance().theCashingMessage
                        .getRealPrice() - MyResManager
                        .getInstance().theCashingMessage
                        .haveReceiveAmount)) + "元");
                ressstMoney = MyResManager.getInstance().theCashingMessage
                        .getRealPrice()
                        - MyResManager.getInstance().theCashingMessage
                        .haveReceiveAmount;
                shishouyine.setHint("还需:"
                        + (MyResManager.getInstance().theCashingMessage
                        .getRealPrice() - MyResManager.getInstance().theCashingMessage
                        .haveReceiveAmount));
                // Cleared so the next keypad input starts from an empty string.
                realInputStr = new StringBuffer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            final UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("提示", "收银失败:原因:" + ex.getMessage(), "确定", "取消");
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
        }
    }

    // Settles the remaining balance in cash. On models whose name contains A612 or JL005A,
    // DetectLightApi is closed first, and a failure there does not stop the settlement.
    private void xianjinsure() {
        if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")) {
            try {
                DetectLightApi.Close_Api();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If several payments have code CSH, the last one wins.
        Payment currentPayment = null;
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getPayment_code().equals("CSH")) {
                currentPayment = paymentList.get(i);
            }
        }
        boolean b = false;
        // Keeps at most one CSH entry per sale by adding the outstanding balance to an existing
        // CSH entry.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i)
                    .getPayment_code().equals("CSH")) {
                MyResManager.getInstance().theCashingMessage.sapList
                        .get(i)
                        .setAmount(
                                MyResManager.getInstance().theCashingMessage.sapList
                                        .get(i).getAmount()
                                        + Float.parseFloat(ContextUtil
                                        .toTwoFloat(""
                                                + (MyResManager.getInstance().theCashingMessage
                                                .realPrice - MyResManager
                                                .getInstance().theCashingMessage
                                                .haveReceiveAmount))));
                b = true;
                break;
            }
        }
        // No CSH entry yet, so a new one is created and linked to the CSH payment id.
        if (!b) {
            SalesAndPayment sp = new SalesAndPayment();
            sp.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(""
                    + (MyResManager.getInstance().theCashingMessage
                    .realPrice - MyResManager.getInstance().theCashingMessage
                    .haveReceiveAmount))));
            sp.setPayment_code("CSH");
            sp.setPos_payment_id(currentPayment.getId());
            MyResManager.getInstance().theCashingMessage.sapList.add(sp);
        }

        // Received amount grows by the value in the input field, while the CSH entry grew by the
        // computed balance. The two agree only when the field still holds the balance set by the
        // refresh branch. Empty or non-numeric text makes parseFloat throw NumberFormatException.
        MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float
                .parseFloat(shishouyine.getText().toString());


        // Index of the last CSH payment in paymentList, or 0 if there is none, is passed to
        // cashProcess.
        int selectPosition = 0;
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getPayment_code().equals("CSH")) {
                selectPosition = i;
            }
        }
        cashProcess(selectPosition);
    }

    // True only when now lies strictly between today's date joined with the time-of-day part of
    // the promotion's start and end. A start ending in 10:00:00 and an end ending in 14:00:00
    // match between those times on any day. A window whose end is earlier than its start never
    // matches. Only ParseException is caught; a time string shorter than 11 characters throws
    // StringIndexOutOfBoundsException.
    private boolean withinThePrescribedTimePeriod(Promotion pro) {
        boolean f = false;
        try {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Today's date combined with the promotion's daily start and end times
            String daystring = sdf.format(d).substring(0, 11);
            // substring(11) assumes the stored time uses the same "yyyy-MM-dd HH:mm:ss" layout.
            // The day prefix keeps its trailing space from substring(0, 11).
            String startString = daystring + pro.getStarting_time().substring(11);
            String endString = daystring + pro.getEnd_time().substring(11);
            Date startData = sdf.parse(startString);
            Date endData = sdf.parse(endString);

            if (startData.before(d) && endData.after(d)) {
                Log.e("TimePeriod", startString + "***" + endString);
                f = true;
            } else {
                f = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return f;
    }

    @SuppressWarnings("unchecked")
    public void allReduce() {
        // Rules are loaded from the database once and cached in allTR for later calls.
        if (MyResManager.getInstance().allTR == null) {
            PromotionTotalReduceDB ptrDB = new PromotionTotalReduceDB(
                    getActivity());
            MyResManager.getInstance().allTR = (List<PromotionTotalReduce>) ptrDB
                    .selectAllData();
        }
        PromotionTotalReduce promotionTotalReduce = null;
        for (int i = 0; i < MyResManager.getInstance().allTR.size(); i++) {
            Promotion trPromotion = new CashierFunc(getActivity())
                    .getPromotionById(""
                            + MyResManager.getInstance().allTR.get(i)
                            .getDiet_promotion_id());
            if (ContextUtil.todayIsAbleForPromotion(
                    ContextUtil.getWeek(), trPromotion)
                    && (trPromotion.getFor_customer_type() != 1 || MyResManager
                    .getInstance().theCashingMessage.ms != null)
                    && (trPromotion.getFor_customer_type() != 2 || MyResManager
                    .getInstance().theCashingMessage.ms == null)) {

                promotionTotalReduce = MyResManager.getInstance().allTR.get(i);
                break;
            }
        }
        if (promotionTotalReduce != null) {
            Promotion promotion = new CashierFunc(getActivity()).getPromotionById(""
                    + promotionTotalReduce.getDiet_promotion_id());
            if (withinThePrescribedTimePeriod(promotion)) {
                // Type 1 is for members only, type 2 for non-members only
                if ((promotion.getFor_customer_type() != 1 || MyResManager
                        .getInstance().theCashingMessage.ms != null)
                        && (promotion.getFor_customer_type() != 2 || MyResManager
                        .getInstance().theCashingMessage.ms == null)) {
                    if (promotion.getPromotion_type() == 9) {
                        // Stays 0 here, so it never changes the threshold.
                        float packagePrice = 0f;

                        try {
                            // Recomputes realPrice before the threshold test. A failure is only
                            // logged and the old realPrice is used.
                            setNowRealPrice();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        float fullAndGivePrice = 0f;

                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .size(); i++) {
                            fullAndGivePrice += MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(i).fullAndGivePrice;
                        }
                        if (promotionTotalReduce.getReduce_type() == 1) {
                            Log.i("ssss1",
                                    MyResManager.getInstance().theCashingMessage
                                            .realPrice
                                            + MyResManager.getInstance().theCashingMessage.mainYouhui
                                            - fullAndGivePrice - packagePrice
                                            + ","
                                            + promotionTotalReduce.getSatisfy());
                            // Adding mainYouhui back undoes the reduction already applied, so
                            // rerunning does not compound it. With realPrice 90 after an earlier
                            // reduction of 10 and no full-and-give amount, 100 is compared with
                            // satisfy, and a rule of 100/10 keeps mainYouhui at 10.
                            if ((MyResManager.getInstance().theCashingMessage
                                    .realPrice
                                    + MyResManager.getInstance().theCashingMessage.mainYouhui
                                    - fullAndGivePrice - packagePrice) >= promotionTotalReduce
                                    .getSatisfy()) {
                                MyResManager.getInstance().theCashingMessage.mainYouhui = promotionTotalReduce
                                        .getReduction();
                            } else {
                                MyResManager.getInstance().theCashingMessage.mainYouhui = 0f;
                            }
                        } else if (promotionTotalReduce.getReduce_type() == 2) {
                            Log.i("ssss2",
                                    packagePrice
                                            + ","
                                            + promotionTotalReduce.getSatisfy());
                            float notDiacountRealPrice = getNotDiacountRealPrice();

                            // Dividing by mainDiscount (a percent, 100 meaning none) and
                            // multiplying by 100 recovers the undiscounted amount of the
                            // discountable part. With realPrice 80, no non-discountable goods and
                            // mainDiscount 80, 100 is compared with satisfy.
                            if (((MyResManager.getInstance().theCashingMessage
                                    .realPrice - notDiacountRealPrice) / MyResManager
                                    .getInstance().theCashingMessage.mainDiscount) * 100 - fullAndGivePrice
                                    - packagePrice >= promotionTotalReduce
                                    .getSatisfy()) {

                                // The cast drops any fraction, so a discount of 85.5 becomes 85.
                                MyResManager.getInstance().theCashingMessage.mainDiscount = (int) promotionTotalReduce
                                        .getDiscount();
                            } else {

                                MyResManager.getInstance().theCashingMessage.mainDiscount = 100;
                            }
                            // have_mainDiscount mirrors the discount just chosen, including the
                            // reset to 100.
                            have_mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
                        }

                        try {
                            reLoadList(nowSelectedHaveChoose);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

    }

    // Checks each promotion linked to the goods in turn. The first promotion outside its time
    // window returns at once and skips the rest.
    public void goodsSpecial(Goods goods) {
        List<PromotionAndGoods> pags = new CashierFunc(getActivity())
                .getPAGByGoodsCode(goods.getId());
        if (pags.size() != 0) {
            for (int i = 0; i < pags.size(); i++) {
                PromotionAndGoods pag = pags.get(i);
                Promotion pro = new CashierFunc(getActivity())
                        .getPromotionById(""
                                + pag.getPromotion_id());

                if (withinThePrescribedTimePeriod(pro)) {

                    if ((pro.getFor_customer_type() != 1 || MyResManager
                            .getInstance().theCashingMessage.ms != null)
                            && (pro.getFor_customer_type() != 2 || MyResManager
                            .getInstance().theCashingMessage.ms == null)) {

                        if (pro.getPromotion_type() == 11) {
                            float discount = pag.getDiscount_rate();
                            float price = pag.getSpecial_price();
                            if (nowSelectedHaveChoose < MyResManager
                                    .getInstance().theCashingMessage.haveChooseItems
                                    .size()) {
                                // A rate of 0.9 is stored as 90. The discount goes to the selected
                                // row, while the special price goes to the last row. They reach
                                // the same row only when the selection is the last item. The guard
                                // checks only the selected index.
                                MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(nowSelectedHaveChoose).dicount = discount * 100;

                                MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = price;

                                try {
                                    setNowRealPrice();
                                    reLoadList(nowSelectedHaveChoose);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    private void initQBossCustomer(String line1, String line2) {
        try {
            // The first call only opens the port and shows no text; lines are written on later
            // calls. Any failure, including in the drawer pulse, is only logged.
            if (customerPort == null) {
                customerPort = CustomerDisplay.getInstance(getActivity());
                customerPort.openPort();
            } else {
                if (!customerPort.isPortOpen()) {
                    customerPort.openPort();
                }
                customerPort.clear();
                customerPort.setBacklight(true);
                customerPort.setTextBebindCursor(line1 + "\n" + line2);
            }
            initQBossDraw(line2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initQBossDraw(String line2) {
        // One EscCommand is kept for the fragment and reused on each call.
        if (QBossEscCommand == null) {
            QBossEscCommand = new EscCommand();
        }
        // Sends a drawer pulse to the printer when the farewell line is shown
        if (line2.contains("欢迎再次光临")) {
            QBossEscCommand.addGeneratePluseAtRealtime(
                    LabelCommand.FOOT.F2, (byte) 8);
            Vector<Byte> datas = QBossEscCommand.getCommand();
            Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
            // Flag 0 is Base64.DEFAULT, so the encoded string may contain line breaks.
            String str0 = Base64.encodeToString(
                    ArrayUtils.toPrimitive(Bytes), 0);
            // Always sends to printer index 0.
            int mPrinterIndex = 0;
            try {
                MyResManager.getInstance().gpService.sendEscCommand(
                        mPrinterIndex, str0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Any open progress dialog is always dismissed first. false opens a new one; true only closes
    // it.
    void setZfbAlertNoExit(boolean flag) {
        if (pd != null) {
            pd.dismiss();
        }
        if (!flag) {
            pd = ProgressDialog.show(getActivity(), "提示",
                    "正在支付,请稍后...若长时间不响应请点击空白区域关闭本窗口");
            // Cancelable so the cashier can close the wait dialog if the payment never answers.
            pd.setCancelable(true);
        }
    }

	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A missing TYPE extra reads as 0, so it falls through to the last branch. That
				// branch clears the sale list, resets the edit index and unregisters this
				// receiver.
				if (intent.getIntExtra("TYPE", 0) == 1) {
					mainCash();
				} else if (intent.getIntExtra("TYPE", 0) == 2) {
					refreshDishData();
				} else if (intent.getIntExtra("TYPE", 0) == 3) {
					Looper.prepare();
					Toast.makeText(getActivity(), "数据已是最新", Toast.LENGTH_LONG)
							.show();
				} else {
					MyResManager.getInstance().theCashingMessage.sapList
							.clear();
					if (menuWindow != null) {
						menuWindow.dismiss();
					}
					nowEditIndex = 0;
					// After this the receiver gets no further broadcasts until it is registered
					// again.
					if (receiveBroadCast != null) {
						getActivity().unregisterReceiver(receiveBroadCast);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	class AllDateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (dataSyncDialog != null) {
				// Each table message moves the bar on by 5, so 20 messages add 100.
				dataSyncDialog.setProgress(dataSyncDialog.getProgress() + 5);
			}
			// The data extra is required here, because this receiver has no catch around equals.
			String str = intent.getStringExtra("data");
			if (str.equals("Branch")) {
				str = "门店信息";
			} else if (str.equals("Goods")) {
				str = "菜品信息";
			} else if (str.equals("GoodsSpec")) {
				str = "菜品口味";
			} else if (str.equals("GoodsUnit")) {
				str = "菜品单位";
			} else if (str.equals("GoodsSpecR")) {
				str = "菜品口味关系";
			} else if (str.equals("Category")) {
				str = "菜品分类";
			} else if (str.equals("Package") || str.equals("GroupGoods")
					|| str.equals("PackageGroup")) {
				str = "套餐信息";
			} else if (str.equals("DietPromotion")
					|| str.equals("DietPromotionBuyGive")
					|| str.equals("DietPromotionDiscount")
					|| str.equals("DietPromotionSatisfyReduce")) {
				str = "促销信息";
			} else if (str.equals("PosConfig")) {
				str = "设备基础信息";
			} else if (str.equals("Res") || str.equals("PosAuthority")) {
				str = "员工权限";
			} else if (str.equals("Payment")) {
				str = "支付方式";
			} else if (str.equals("Vip")) {
				str = "会员信息";
			} else if (str.equals("VipType")) {
				str = "会员等级";
			} else if (str.equals("UserLog")) {
				str = "员工登录记录";
			} else if (str.equals("GiveBackReason")) {
				str = "赠送退菜原因信息";
			} else if (str.equals("Employee")) {
				// Table names not listed above are shown as they arrive.
				str = "员工信息";
			}
			if (dataSyncDialog != null) {
				dataSyncDialog.setMessage("数据正在更新,请稍等…当前更新：" + str);
			}
		}

	}

	/*
	 * 数据同步重建对象
	 */

	public class SaleDateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null) {
					String progress = intent.getStringExtra("progress");

					// SUBMIT only replaces a dialog that already exists. The new one cannot be
					// cancelled and is set to full progress while data is written.
					if (progress.equals("SUBMIT")) {
						if (dataSyncDialog != null) {
							dataSyncDialog.dismiss();
							dataSyncDialog = new ProgressDialog(getActivity());
							dataSyncDialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							dataSyncDialog.setTitle("提示");
							dataSyncDialog
									.setMessage("正在写入数据库,请不要退出程序以及断开电源，以免数据异常");
							dataSyncDialog.setMax(100);
							dataSyncDialog.setCanceledOnTouchOutside(false);
							dataSyncDialog.setCancelable(false);
							dataSyncDialog.show();
							dataSyncDialog.setProgress(100);
						}

					} else if (progress.equals("FIN")) {
						// Marks that a sync has finished.
						isUpdate = 1;
						if (dataSyncDialog != null) {
							dataSyncDialog.dismiss();
						}
						// 刷新商品列表
						if (allGDList != null) {
							allGDList.clear();
						}
						// Goods are read again from the local store after the sync.
						allGDList = new CashierFunc(getActivity())
								.getShowGoodsByBigKind("AllGoods");

						if (gBKList != null) {
							gBKList.clear();
						}

						// 清空静态的内存数据
						MyResManager.getInstance().allPro = null;
						MyResManager.getInstance().allSR = null;
						MyResManager.getInstance().allBAG = null;
						MyResManager.getInstance().allMD = null;
						MyResManager.getInstance().allSPEC = null;
						MyResManager.getInstance().allTR = null;

						// The kind list is reloaded before both grids are rebuilt.
						gBKList = cashierFunc.getGoodsBigKindList();

						initBigKindGridView();
						initSmallKindGridView();

						// With no small kinds, the goods of the first big kind are shown. An empty
						// gBKList makes get(0) throw, and that is reported below as an interrupted
						// sync.
						if (showSmallKindList.size() == 0) {
							int cat_id = gBKList.get(0).getId();
							gDList = getGoodsByKindCode(cat_id);
						} else {
							gDList = getGoodsByKindCode(showSmallKindList.get(0)
									.getId());
						}
						changeGoodsGridViewPage();

					} else if (progress.equals("ERROR")) {
						// ERROR shows the info text but leaves the progress dialog open.
						String msg = intent.getStringExtra("info");
						showError(msg);
					}

				} else {
					if (dataSyncDialog != null) {
						dataSyncDialog.dismiss();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failure to write the log is printed, and the dialog is still closed and the
				// error still shown.
				try {
					// 写日志
					LogHandler.getInstance().saveLogInfo2File(
							"数据同步中断,原因:" + ex.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dataSyncDialog != null) {
					dataSyncDialog.dismiss();
				}
				showError("数据同步中断,原因:" + ex.getMessage());
			}
		}
	}

	class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// The package list is fetched again on every click, and the clicked index is used on
			// that fresh list. If the list has shrunk since the choices were built, get(which)
			// throws.
			List<com.obberia.ftrendpos.Entity.Package> packageList = cashierFunc.getAllPackage();
			Log.i("packageList", "" + packageList.size());
			// 打开所选套餐的明细对话框
			PackageDetailDialog dlg = PackageDetailDialog.newInstance(packageList.get(which).getPackage_name(),
					R.layout.dialog_cashier_packagedetail);
			dlg.setCashierChoosePackage(packageList.get(which));
			dlg.setCallBack(CashContentHJFragment.this);
			dlg.show(getFragmentManager(), "PackageDetailDialog");
			// The index is stored only after the detail dialog is shown.
			this.which = which;
		}

		/**
		 * Returns 0 until the first click.
		 */
		public int getWhich() {
			return which;
		}
	}
}
