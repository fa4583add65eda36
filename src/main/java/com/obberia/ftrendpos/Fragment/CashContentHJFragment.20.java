package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.obberia.ftrendpos.DBControl.GoodsDB;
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
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveBuyAndGive;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.HardwareOper.LedCustomerDisplay;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.List;

/**
 * Checkout list fragment that also answers the callbacks of the cashier and member dialogs. The
 * order it works on lives in MyResManager.getInstance().theCashingMessage, which those dialogs
 * share.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog
        , CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener
        , SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog, CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog
        , GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog
        , CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

    TextView yinshoujine;
    EditText shishouyine;
    float ressstMoney;
    // Sum of recorded payment amounts, rebuilt when a stored-value payment is reported as done.
    float totalpay;
    float nowRealPrice;

    // Index into haveChooseItems of the line being edited. Reloads and quantity changes act on it.
    private int nowSelectedHaveChoose;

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
        Toast.makeText(getActivity(), "数据已更新", 1).show();
    }

    @Override
    public void OnDataSyncFail() {
        Toast.makeText(getActivity(), "数据已是最新", 1).show();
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

    Button btn_member;


    //付款的会员id
    String vipId;
    //积分兑换现金比例
    float pointsFactor;

    @Override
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
                    Toast.makeText(getActivity(), "数据错误, 请重新开单", 0).show();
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
}
