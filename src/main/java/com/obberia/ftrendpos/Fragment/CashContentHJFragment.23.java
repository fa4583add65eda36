package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.HardwareOper.LedCustomerDisplay;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Cart screen of the cashier. It is the callback target of the listed dialogs and edits the shared
 * cart in MyResManager.getInstance().theCashingMessage.haveChooseItems. Most handlers act on the
 * line at nowSelectedHaveChoose rather than on the position the dialog passes in.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog, CashierGiveDialog.OnClickCashierGiveDialog,
CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,
AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog,
MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog,
CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

    private CashierFunc cashierFunc;
    Button discount_Button;
    private int nowSelectedHaveChoose; // 购物车中被选中的位置

    @Override
    public void OnClickSubCountSure(int inGoodsPosition) {

    }

    // 赠送菜
    @Override
    public void OnClickGiveSure(int inGoodsPosition) {
        // Gift: the selected line's changed price and discount both become 0. inGoodsPosition is
        // ignored, so the line must already be selected before the dialog confirms.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 0;

        // The list reload and the total recalculation each have their own try block, so a failure
        // in one still lets the other run. The "rll" code marks a reload failure and the "code"
        // code marks a total failure, and the number identifies the call site.
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:15");
            e.printStackTrace();
        }

        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:15");
            e.printStackTrace();
        }
    }


    @Override
    public void OnClickChangePriceSure(float newPrice, int inGoodsPosition) {
        // A manual price replaces the line's price outright. Discount 100 means the full price, so
        // realPrice equals newPrice. For example, entering 12.5 stores 12.5 in changedPrice and in
        // realPrice.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = newPrice;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 100;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = newPrice;

        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:16");
            e.printStackTrace();
        }

        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:16");
            e.printStackTrace();
        }
    }

    /**
     * 添加一个商品项
     *
     * @param goods 要添加的商品
     */
    public void addAGoodsItem(Goods goods) throws Exception {
        // The open time is stamped only when the first item goes into an empty cart. This happens
        // before the permission check, so it is set even if the add is then refused.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            MyResManager.getInstance().theCashingMessage.openTime = sdf.format(new Date());
        }
        // 查看用户操作是否有权限
        //判断是否菜单有权限
        if (!cashierFunc.getUserBehaveIsVaild("101")) {
            try {
                LogHandler.getInstance().saveLogInfo2File("当前登录用户不具备点餐权限,工号:" + MyResManager.getInstance().nowUser.getUser_code() + "弹出了授权窗口");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without permission "101", the goods ride along in the auth dialog, which is expected
            // to finish the add later. This method returns without touching the cart or the LED.
            final GiveAuthDialog dialog = new GiveAuthDialog();
            dialog.setCallback(this);
            dialog.setObj1(goods);
            dialog.setOperationCode("101");
            dialog.show(getFragmentManager(), "");
            return;
        } else {
            addAgoodsItemSure(goods);
        }

        // 如果是m102、m102L或G200、实时显示金额
        if (MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
            Log.i("diaplay", "diaplay");
            try {
                LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                ledCustomerDisplay.ledDisplayPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice + "");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 添加一个商品项
     *
     * @param goods 要添加的商品
     */
    public int addAGoodsItem(Goods goods, float discount) {
        // Adds one unit at a promotional price. discount is a fraction of the base price, for
        // example 0.8, not a percentage. Returns the index of the new line, which is always the
        // last one.
        HaveChooseItem temp = new HaveChooseItem(goods, 1);
        // Marks the line as created by a promotion, with editabele set to 2.
        temp.editabele = 2;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(temp);
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            cashierFunc.updateIsOpenTable(0);
        }
        // The stored discount is an integer percentage, truncated toward zero. For example, 0.856
        // is stored as 85.
        int discountInt = (int) (discount * 100);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = discountInt;
        int memberPriceIndex = getMemberPriceIndex();
        // The base price is mem_price when getMemberPriceIndex() returns 1. It is mem_price2 when
        // the member's mem_price_used is 2, and otherwise sale_price. The fraction is applied to
        // whichever one is chosen.
        if (memberPriceIndex == 1) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price() * discount;
        } else if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getMem_price2() * discount;
        } else {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = goods.getSale_price() * discount;
        }
        // changedPrice always holds the plain sale price, whichever base was used for realPrice.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getSale_price();
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:13");
            e.printStackTrace();
        }
        try {
            reLoadList(nowSelectedHaveChoose);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:13");
            e.printStackTrace();
        }

        // 如果是m102、m102L或G200、实时显示金额
        if (MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
            Log.i("diaplay", "diaplay");
            try {
                LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
                ledCustomerDisplay.ledDisplayPrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice + "");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1;
    }

    /**
     * 多项购买规则
     *
     * @param goods
     */
    public void muchBuy(final Goods goods) {
        // Multi-buy offer, promotion type 6. At most one prompt is shown per call, and the method
        // returns as soon as it is shown.
        List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
        if (pags.size() == 0) {
            return;
        }
        Log.i("pag", "" + pags.size());
        for (int i = 0; i < pags.size(); i++) {
            PromotionAndGoods pag = pags.get(i);
            Promotion pro = new CashierFunc(getActivity()).getPromotionById(pag.getPromotion_id() + "");
            // 是否在时间限制内
            if (!withinThePrescribedTimePeriod(pro)) {
                return;
            }
            // 1为会员，2为散户
            if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
                continue;
            }
            // 为散户，并且已经有会员的那么跳过
            if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
                continue;
            }
            if (pro.getPromotion_type() == 6) {
                Integer minimal_quantity = (int) pag.getMuch_buy_minimal_quantity();
                Float discount = pag.getMuch_buy_discount();
                if (minimal_quantity == null || discount == null) {
                    continue;
                }
                // 查看已经购买该商品有几个，是否达到要求
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code())) {
                        // 达到要求
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount >= minimal_quantity) {
                            Log.e("muchBuy", "muchBuy");
                            final UIAlertView builder = UIAlertView.newInstance();
                            // The much_buy discount is stored as a percentage. Dividing by 10
                            // gives the "折" figure shown, so 80 shows as 8.0.
                            builder.setContent("优惠信息", "可以以" + (discount) / 10.0f + "折再购买一件该菜品, 请询问顾客是否购买.", "购买", "不购买");
                            builder.setCancelable(false);
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                    try {
                                        // The extra unit is a clone linked to the original through
                                        // parentGoodsId. Dividing by 100 turns the percentage into
                                        // the fraction addAGoodsItem expects, so 80 becomes 0.8.
                                        Goods cloneGoods = goods.clone();
                                        cloneGoods.setParentGoodsId(goods.getId());
                                        addAGoodsItem(cloneGoods, (float) discount / 100);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 加价换购
     *
     * @param goods
     */
    public void addAndBuy(final Goods goods) {
        // 1.获取优惠和换购中是否有这件的商品
        List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
        // Add-money exchange, promotion type 5. Any cart line with the triggering goods is enough,
        // with no quantity needed. At most one prompt is shown per call.
        if (pags.size() == 0) {
            return;
        }
        Log.i("pag", "" + pags.size());
        for (int i = 0; i < pags.size(); i++) {
            PromotionAndGoods pag = pags.get(i);
            Promotion pro = new CashierFunc(getActivity()).getPromotionById(pag.getPromotion_id() + "");
            if (pro == null) {
                Log.i("promotiondisplay", "null");
            }
            // 是否在时间限制内
            if (!withinThePrescribedTimePeriod(pro)) {
                return;
            }
            // 1为会员，2为散户
            if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
                continue;
            }
            // 为散户，并且已经有会员的那么跳过
            if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
                continue;
            }
            // 这里Promotion_type为5 代表单品指定金额换购
            if (pro.getPromotion_type() == 5) {
                final float amount = pag.getAdd_money_buy_amount();
                // The exchange goods are looked up by the id held in the promotion. If no goods
                // are found, this promotion is skipped.
                final Goods getGoods = cashierFunc.getGoodsByGoodsCode(pag.getAdd_money_buy_goods_id());
                if (getGoods == null) {
                    continue;
                }
                // 查看购物车中是否已有该商品
                for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code())) {
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("优惠信息", "可以以" + amount + "y元换购一件" + getGoods.getGoods_name() + ", 请询问顾客是否购买.", "购买", "不购买");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.onStop();
                                // The fixed exchange amount becomes a fraction of the sale price.
                                // For example, 5 against a sale price of 20 gives 0.25, which is
                                // stored as discount 25. The line costs exactly the amount only
                                // when the sale price is the base. If a member price applies,
                                // realPrice is that member price times 0.25.
                                float discount = amount / getGoods.getSale_price();
                                addAGoodsItem(getGoods, discount);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                        return;
                    }
                }
            }
        }
    }

    /**
     * 点击折扣
     *
     * @param discount
     */
    public void discountSure(int discount) {
        if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = discount;

            // The customer display shows the raw percentage followed by "折", for example "88折".
            HardwareHelper.getInstance().customerDisplay(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getGoods_name(), "菜品折扣为" + discount + "折", "", "");
            // 有会员情况
            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                if (MyResManager.getInstance().theCashingMessage.mg != null
                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price() * discount * 0.01f;
                } else if (MyResManager.getInstance().theCashingMessage.mg != null
                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2() * discount * 0.01f;
                } else {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price() * discount * 0.01f;
                }
            } else {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price() * discount * 0.01f;
            }
            try {
                setNowRealPrice();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:14");
                e.printStackTrace();
            }
            try {
                reLoadList(nowSelectedHaveChoose);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:14");
                e.printStackTrace();
            }
            // After any discount is applied, the button offers to cancel the discount.
            discount_Button.setText("取消折扣");
        }
    }

}
