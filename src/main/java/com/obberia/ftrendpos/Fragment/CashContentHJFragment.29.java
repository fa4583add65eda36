package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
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
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick
        , CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog
        , CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog
        , CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog
        , DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog
        , TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
        , MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog
        , MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener
        , RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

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
        final String moth = "" + putupCode;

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
                    PrinterFuncNew.putup80("" + moth, getActivity());
                } else {
                    if (MyResManager.getInstance().model.equals("rk3188")) {
                        PrinterFuncNew.putup80("" + moth, getActivity());
                    } else if (MyResManager.getInstance().model.equals("C960F")) {
                        PrinterFuncNew.lklputup57("" + moth, getActivity());
                    } else if (MyResManager.getInstance().model.equals("PL-I107")){
                        PrinterFuncNew.PLputup57("" + moth, getActivity());
                    }else {
                        if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                            PrinterFuncNew.arputup80("" + moth, getActivity());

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
            MyResManager.getInstance().theCashingMessage.putupCode = "" + moth;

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
}
