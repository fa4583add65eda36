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
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

    //商品分类变化时刷新大类、小类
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

    private GridView contentItemGridView = null; //右边栏的物品列表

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
    EditText popMenuET;
    Button button_s;
    private static final int SEARCH = 2;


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
    CashierMainYouhuiDialog cashierMainYouhuiDialog;

    private  int have_mainDiscount = 100;
    private  int mainDiscount;

    private GridView specGridView;     //规格GRIDVIEW
    private GridView JiajiaSpacGridview;

    List<GoodsSpec> specList = new ArrayList<GoodsSpec>();      //规格信息
    List<GoodsSpec> jiajiaspecList = new ArrayList<GoodsSpec>();      //加价规格信息

    private List<Goods> gDList;                   // 根据大类，小类选择出的商品
    private CGoodsTableAdapter goodsAdapter;         //商品按钮适配器

    private List<GoodsKind> gBKList;                 //一级分类
    private List<GoodsKind> gSKList;                 //二级分类
    private CCashierShowKindTableAdapter gBKAdapter;
    private CCashierShowKindTableAdapter gSKAdapter;
    private List<CashierShowKind> showBigKindList;        //显示的一级分类
    private List<CashierShowKind> showSmallKindList;        //显示的二级分类
    private List<Goods> showGoodsList;

    TextView totalText;

    private GridView flaAndFabGridView = null;    //小类和大类的GridView
    private PagedDragDropGrid bottomFuncGridView = null;       //最下层几个按钮的GridView
    private GridView leftFuncGridView = null;     //左边的GridView
    private View cashierDetailView = null;

    private ListView haveChooseListView;     //已选列表
    private HaveChooseListAdapt simpleAdapter;  //已选列表的适配器
    private ArrayList<HashMap<String, String>> haveChooseListSer = new ArrayList<HashMap<String, String>>();  //列表的数据

    private List<Goods> haveChooseList;  //已选商品的列表

    // Index 0 is selected by default even when the chosen list is empty, so users of this index
    // must check the list size first.
    private int nowSelectedHaveChoose = 0; //当前选中的ListView的项


    String memberJsonData;
    Boolean isCashPage = false;    //是否是收银界面

    private static final int RECOMMAND = 0;  //查看推荐列表
    private static final int ADD_TO_PLAYLIST = 1;

    private View myView;
    private ViewGroup myVG;

    LayoutInflater inflater;


    ListView havePaymentList;
    CashPaymentListAdapter cashPaymentListAdapter;
    private List<Goods> allGDList;                   // 所有商品

    View mainCashview;

    // This is kept as a mutable buffer so digits can be appended and removed as they are typed,
    // without building a new string each time.
    StringBuffer realInputStr = new StringBuffer();  //输入框内数字的类型
    List<Payment> paymentList = new ArrayList<Payment>();

    // This starts at 0, the first payment entry, and is meaningful only while paymentList is not
    // empty.
    int nowSelectedPaymentIndex = 0; //当前选中的支付list
    StringBuffer strShow = new StringBuffer(""); //name

    private GoodKindReceiver goodKindReceiver;
    NetPaymentOper netPaymentOper;

    // Only 0 and 1 are meaningful here. The default of 1 starts the popup menu in discount mode.
    int popMenuChangeIndex = 1;  //0是改价 1是改折扣

    //大类，小类按钮的GRIDVIEW
    private GridView bigKindGridView;
    private GridView smallKindGridView;

    int nowEditIndex = 0; //正在编辑的

    Handler applyHandler;    //影音娱乐的申请Handler

    Handler memberCashHandler;  //会员充值的Handler

    private Handler memberhandler;  //查询禁用会员的Handler
    ProgressDialog pd;

    String orderNumberWX;  //微信的'订单'号码
    // 0 means no scan direction is chosen yet. 1 and 2 are the two scan directions.
    int voucherMode = 0;  //默认是0，正扫为1，反扫为2

    DspPos dsp = null;
    Drw drw = null;
    CashDrawer mCashDrawer = null;

    private CustomerDisplay customerPort;

    // 1 is the default, meaning the payment count is refreshed.
    int isUpdate = 1;   //更新支付数量的flag

    GridView paymentGridView;  //支付的checkbutton
    Spinner morePaymentSpinner;

    float cz_pay = 0;   //充值金额

    String vipId = "";  //当前会员

    float pointsFactor = 0;

    private PageGuideManager pageGuideManager;//主收银向导管理

    private boolean isFirstInCash = true;//是否是首次进入收银页面

    int is_first_order = 0; //现在的是否是第一笔订单

    DataSyncHelper dataSyncHelper;  //数据同步的helper

    private AllDateReceiver allDateReceiver;
    private SaleDateReceiver saleDateReceiver;
    ReceiveBroadCast receiveBroadCast;

    ProgressDialog dataSyncDialog;

    private Intent branchTableStartIntent = new Intent("BranchTable.SaleDate.Start.RECEIVER");

    Button btn_member;
    Button moreButton;
    Button barCodeButton;

    private TextView givetext;
    TemporarySalesTable sale;
    private List<TemporarySalesDetialTable> tsdList = new ArrayList<TemporarySalesDetialTable>();

    String luodan_sale_code = "";  //当前活动落单的订单号

    BranchTable branchTable;
    private List<TemporarySalesDetialTable> tsdList_table = new ArrayList<TemporarySalesDetialTable>();

    Button fastCashierButton;   //快速收银
    Button btn_clear;   //清空
    Button outSaleButton;
    Button inSaleButton;
    TextView resstMoney;
    TextView yinshoujine;
    TextView zhaolin;
    EditText shishouyine;
    private EditText findgoods;
    Button btn_maincashier;
    TextView totalPay;
    Button btn_putoff;

    float have_free_price = 0;     //免单金额
    float have_discount_price = 0;  //快速折扣的减免金额
    float have_mainYouhui_price = 0;  //快速优惠的减免金额
    float have_trunc_price = 0;  //抹零金额
    float have_change_price = 0;   //改价金额
    float have_maindiscount_price = 0;   //整单折扣金额

    int is_houjie_out_sale = 0; //现在是否是后结的外卖的订单

    // Every sale starts labelled as a non-member until member data is loaded.
    String member_name = "非会员";

    int nowFlag = 0;

    int isCash = 0;  //提供一个不成功之后的按钮code

    float totalpay;    //对于线下支付要保存的总价(相当于已经输入的总价)

    EscCommand QBossEscCommand = null;  //qboss的打印

    float ressstMoney;
    float nowRealPrice;  //当前价格
    float nowDiscountPrice;

    long currentMS;

    float DownX;
    float DownY;

    List<List<Goods>> goodsData;//分页的商品数据集合

    String table_code;   //备用餐台编号
    int table_num;   //备用餐台编号数字

    List<Voucher> voucherList;  //备用不同电子券

    // This stays null unless onCreate ran openDrwD1 on a matching model.
    private ICallback callback = null;

    AlertDialog zfbAlert;
    AlertDialog.Builder zfbBuilder;
    TextView zfb_string;
    EditText zfb_code;

    String resultWXCancle = "";
    String resultWXCheck = "";
    String resultWX = "";
    String resultWXClose = "";
    String resultCancle = "";
    String resultCheck = "";
    String result = "";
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

}
