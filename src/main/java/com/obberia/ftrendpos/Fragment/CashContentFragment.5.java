package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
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
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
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
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.MyPagedDragDropGridAdapter;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import com.obberia.ftrendpos.Util.MyResManager;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.ArrayList;
import java.util.List;

/**
 * Cashier screen fragment that receives the result callbacks of every cashier and member dialog it
 * opens. The order being rung up lives in MyResManager's theCashingMessage singleton, not in this
 * fragment, so every handler reads and writes that shared state.
 */
public class CashContentFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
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
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

    private List<Goods> showGoodsList;
    private CGoodsTableAdapter goodsAdapter;

    private ListView haveChooseListView;

    private GridView contentItemGridView = null;
    private GridView bigKindGridView;
    private GridView smallKindGridView;

    private View cashierDetailView = null;

    private View myView;
    private CashierFunc cashierFunc;

    Button inSaleButton;
    Button outSaleButton;
    Button moreButton;
    Button barCodeButton;
    Button btn_member;

    Button btn_putoff;
    Button btn_clear;
    Button btn_maincashier;

    TextView totalText;

    CashierBarCodeInputDialog cashierBarCodeInputDialog;
    CashierMemberCodeInputDialog cashierMemberCodeInputDialog;

    List<Payment> paymentList;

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


}
