package com.obberia.ftrendpos.Fragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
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
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.HardwareOper.LedCustomerDisplay;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.List;

/**
 * Cashier content fragment. It is the callback target of the cashier, member and order dialogs it
 * opens, and it keeps the sale state in MyResManager.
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
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener,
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
    private View myView;
    private GridView contentItemGridView = null; // 用来显示基本商品信息的gridview
    private View cashierDetailView = null; // 收银详情面板
    private List<Goods> showGoodsList; // 后台查询到的用来显示在gridview上的数据
    private CGoodsTableAdapter goodsAdapter; // 基本商品信息的适配器
    private ListView haveChooseListView; // 已选择商品表格
    Button moreButton; // 切换按钮，用来点击切换收银区和详情区
    private CashierFunc cashierFunc; // 收银类
    TextView totalText; // 应付金额
    Button barCodeButton; // 条码输入
    Button btn_putoff; // 放单领单按钮
    Button btn_maincashier; // 收银按钮

    Button btn_clear; // 清除按钮
    String table_code; // 用来记录当前台号
    Button btn_member; // 会员按钮
    Button inSaleButton; // 堂食按钮
    Button outSaleButton; // 外卖按钮
    CashierBarCodeInputDialog cashierBarCodeInputDialog;

    // 1 when the fragment is opened for an out-sale order. It then starts with the out-sale prompt
    // and hides the table label.
    int is_houjie_out_sale;
    //落单的销售单号
    String luodan_sale_code;

    int is_first_order;
    CashierMemberCodeInputDialog cashierMemberCodeInputDialog;
    View mainCashview;

    // Broadcast after submission when rePlayCash returns 1.
    private Intent branchTableStartIntent;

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
                    int tempInt=rePlayCash(0);// 提交厨房(调用领单算法)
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
                        if(tempInt==1) {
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

}
