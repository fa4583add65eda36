package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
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
import android.text.InputType;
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
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.posin.device.CashDrawer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier screen with big-kind, small-kind and goods grids. It is also the callback target of the
 * cashier and member dialogs it implements, and payment replies arrive through applyHandler.
 */
public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

    private CashierFunc cashierFunc;

    private GridView bigKindGridView;
    private GridView smallKindGridView;
    private GridView contentItemGridView = null;

    private CCashierShowKindTableAdapter gBKAdapter;
    private CCashierShowKindTableAdapter gSKAdapter;
    private int bGridNowPage;


    private List<CashierShowKind> showBigKindList;
    private List<GoodsKind> gBKList;
    private List<CashierShowKind> showSmallKindList;
    private List<Goods> gDList;

    float DownX;
    float DownY;
    long currentMS;

    private View myView;
    private ViewGroup myVG;

    private List<Goods> showGoodsList;

    ReceiveBroadCast receiveBroadCast;
    DataSyncHelper dataSyncHelper;
    Handler applyHandler;
    CashDrawer mCashDrawer;
    DspPos dsp;
    Drw drw;
    CashierBarCodeInputDialog cashierBarCodeInputDialog;

    AlertDialog zfbAlert;
    EditText zfb_code;
    TextView zfb_string;
    String orderNumberWX;
    String result;

    private AllDateReceiver allDateReceiver;

    private SaleDateReceiver saleDateReceiver;

    /**
     * On a sale-data broadcast this sets isUpdate to 1 and dismisses pd when it is set.
     */
    public class SaleDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            isUpdate = 1;

            if(pd!=null)
                pd.dismiss();
        }

    }



    private GoodKindReceiver goodKindReceiver;

    /**
     * Rebuilds both kind grids when goods kinds change.
     */
    public class GoodKindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            setupGridView(bigKindGridView);
            setupGridView(smallKindGridView);
        }

    }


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
                        String result11 = "";
                        Log.e("zfb_thread_msg","响应信息");
                        result11 = obj.getString("result");
                        if ("SUCCESS".equals(result11)) {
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
                        } else if ("FAILURE".equals(result11)) {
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

}
