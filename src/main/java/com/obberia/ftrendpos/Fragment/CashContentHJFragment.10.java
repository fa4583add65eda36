package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.List;

/**
 * Checkout fragment that takes the results of the cashier, member and goods dialogs through the
 * listener interfaces it implements. The bill in progress is held in
 * MyResManager.getInstance().theCashingMessage, not in this fragment.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog, CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    PopupWindow menuWindow;
    private CashierFunc cashierFunc;
    GridView paymentGridView;
    StringBuffer realInputStr;
    float ressstMoney;
    float totalpay;
    TextView resstMoney;
    EditText shishouyine;
    CashPaymentListAdapter cashPaymentListAdapter;
    List<Payment> paymentList;
    List<Voucher> voucherList;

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
        HaveChooseCashingMessage Message2 = new HaveChooseCashingMessage(0, 0, getActivity(), 1);
        MyResManager.getInstance().theCashingMessage.billCode = Message2.billCode;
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

}
