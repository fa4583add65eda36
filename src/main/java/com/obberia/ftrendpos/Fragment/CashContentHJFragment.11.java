package com.obberia.ftrendpos.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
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
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.HardwareOper.LedCustomerDisplay;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosConfig;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ThirdPartyOper.tlinx.TlinxOper;
import com.obberia.ftrendpos.Util.CashUtil;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melmerio.trans.api.DetectLightApi;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the settlement screen of the cashier. mainCash builds a popup with a numeric keypad, a
 * cash button and a grid of payment methods. All sale state lives in MyResManager's
 * theCashingMessage, not in this fragment. The many dialog interfaces let cashier dialogs report
 * their results back here.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog
        , CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog
        , CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog
        , PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog
        , CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog
        , View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog
        , CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog
        , GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync
        , GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog
        , TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
        , MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog
        , MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog
        , MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener
        , CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog
        , CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog
{
    // This holds the keypad text behind the received-amount field. While isFirstInCash is true,
    // the next digit key replaces it. After that, keys append. It must be non-null before any key
    // press, because length() is read before it is reassigned.
    StringBuffer realInputStr;
    List<Payment> paymentList;
    int nowEditIndex;
    int voucherMode;
    LayoutInflater inflater;
    GridView paymentGridView;
    CashPaymentListAdapter cashPaymentListAdapter;
    TextView yinshoujine;
    EditText shishouyine;
    TextView zhaolin;
    float totalpay;
    TextView resstMoney;
    float ressstMoney;
    ListView havePaymentList;
    TextView totalPay;
    private CashierFunc cashierFunc;
    List<Voucher> voucherList;
    private boolean isFirstInCash;
    float nowDiscountPrice;
    float nowRealPrice;
    private int mainDiscount;
    private TextView givetext;
    private TextView youhui;
    View mainCashview;
    PopupWindow menuWindow;
    // This is 0 until the first payment click after opening has recorded the realPrice difference
    // into discountPrice, then 1.
    int nowFlag;
    Button btn_member;
    // This is unboxed in mainCash, so it must be assigned before mainCash runs.
    Boolean isCashPage;//是否位于收银页。true：是，false：否。
    String luodan_sale_code, member_name;//落单流水号；会员姓名，用于标题栏显示会员相关的信息。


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

                menuWindow.showAtLocation((getActivity()).findViewById(R.id.cash_main),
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
                            Float.parseFloat(shishouyine.getText().toString());
                            if (isFirstInCash) {
                                realInputStr = new StringBuffer("20");
                            } else {
                                float nowFloat = 20;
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
                    }
                    if (paymentList.get(i).getPayment_code().equals("CSH")) {
                        paymentList.remove(i);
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
}
