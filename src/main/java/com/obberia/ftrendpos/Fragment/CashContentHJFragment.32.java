package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import com.obberia.ftrendpos.Dialog.RetreatReasonDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.List;

public class CashContentHJFragment extends ListFragment
        implements CashierSubCountDialog.OnClickCashierSubCountDialog, CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog , DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    // 显示商品信息的适配器
    private CGoodsTableAdapter goodsAdapter;

    private GridView contentItemGridView = null;// 菜品内容
    private List<Goods> showGoodsList;
    Button btn_maincashier;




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


}
