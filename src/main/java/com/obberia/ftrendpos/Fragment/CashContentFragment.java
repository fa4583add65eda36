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

/**
 * Sale screen fragment. It implements every cashier and member dialog callback, so each dialog
 * reports its result back to this single fragment.
 */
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
    private int nowSelectedHaveChoose = 0;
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
    TextView totalPay;
    TextView totalText;
    float totalpay;
    Button button_s;
    TextView yinshoujine;
    EditText shishouyine;
    TextView zhaolin;
    ListView havePaymentList;
    GridView paymentGridView;
    Spinner morePaymentSpinner;
    CashPaymentListAdapter cashPaymentListAdapter;
    StringBuffer realInputStr = new StringBuffer();
    List<Payment> paymentList = new ArrayList<>();
    int nowSelectedPaymentIndex = 0;
    TextView count_text;
    StringBuffer strShow = new StringBuffer("");
    AlertDialog.Builder zfbBuilder;
    AlertDialog zfbAlert;
    EditText zfb_code;
    TextView zfb_string;
    EditText popMenuET;
    int popMenuChangeIndex = 1;
    int nowEditIndex = 0;
    int voucherMode = 0;
    TextView resstMoney;
    float ressstMoney;

    // Stays null until a progress dialog is assigned. SaleDateReceiver checks for null before
    // dismissing it.
    ProgressDialog pd;

    Button give_Button;
    Button discount_Button;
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
    List<Voucher> voucherList;
    private AllDateReceiver allDateReceiver;
    private SaleDateReceiver saleDateReceiver;
    ReceiveBroadCast receiveBroadCast;
    // Starts at 1, the same value SaleDateReceiver writes when sale data arrives.
    int isUpdate = 1;
    DataSyncHelper dataSyncHelper;
	private OnFragmentInteractionListener mListener;

    Handler applyHandler;
    Handler memberCashHandler;
    String memberJsonData;
    float DownX;
    float DownY;
    long currentMS;
    float cz_pay = 0.0F;
    String result = "";
    String resultCheck = "";
    String resultCancle = "";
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
    LayoutInflater inflater;
}
