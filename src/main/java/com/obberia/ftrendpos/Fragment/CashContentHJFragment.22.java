package com.obberia.ftrendpos.Fragment;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.DspPos;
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
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import java.util.ArrayList;
import java.util.List;

/**
 * Cashier fragment for the order content. It implements the listener of each cashier dialog it
 * opens so that their results come back here.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    Button btn_putoff;

    private CashierFunc cashierFunc;

    // Goods bound to contentItemGridView; rebound when a sold-out state is cleared.
    private List<Goods> gDList;

    private GridView contentItemGridView = null;

    // Index into haveChooseItems of the line reLoadList should select, set to the merged or newly
    // appended line.
    private int nowSelectedHaveChoose;

    // Customer display used only when the model is anypos or contains WTA902.
    DspPos dsp;

    // Adds one tapped goods item to the current order. If a sold-out record with amount 0 exists,
    // the cashier is asked instead and nothing is added. Otherwise the goods is merged into a
    // matching line or appended as a new line, then priced, then run through the promotion passes.
    // Finally the order list is reloaded and the item is shown on the customer display for the
    // device model.
    public void addAgoodsItemSure(Goods goods) throws Exception {
        //首先判断该菜品是否已经售空
        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(""
                + goods.getId());
        if (guqing != null) {
            if (guqing.getAmount() == 0) {
                {
                    // A failure to write the log does not stop the sold-out dialog.
                    try {
                        LogHandler.getInstance().saveLogInfo2File(
                                goods.getGoods_name() + "已售空,弹出对话框提示用户");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 售空状态
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setTitle("提示");
                    builder.setMessage("该菜品已售空，是否使其可售?");
                    // Keeping the item sold out closes the dialog and changes nothing.
                    builder.setPositiveButton("保持已售空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
                    builder.setNegativeButton("使其可售", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Clears the sold-out state, then binds a fresh adapter over gDList so
                            // the grid redraws with the item no longer marked.
                            new CashierFunc(getActivity()).setGuqingDisenable(""
                                    + goods.getId());
                            CGoodsTableAdapter cgta2 = new CGoodsTableAdapter(
                                    gDList, getActivity());
                            contentItemGridView.setAdapter(cgta2);
                            try {
                                LogHandler.getInstance().saveLogInfo2File(
                                        goods.getGoods_name() + "用户已经取消售空状态");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // show() does not block, so the method returns here without adding the goods.
                    // Even after choosing 使其可售, the cashier has to tap the goods again for it to
                    // be added.
                    builder.show();
                }
            } else {
                // 点餐
                {
                    // In checkWay 0, every successful add resets btn_putoff to 挂单.
                    if (MyResManager.getInstance().checkWay == 0) {
                        btn_putoff.setText("挂单");
                    }
                    // A fresh line item is built before the stacking check; it is used only when
                    // no existing line is merged into.
                    HaveChooseItem haveChooseItem2 = new HaveChooseItem(goods,
                            0, getActivity());

                    // Lines with changeFlag 1 are excluded from stacking by the condition below.
                    haveChooseItem2.changeFlag = goods.getHasChangePrice();

                /*
                 * 遍历查询相应的商品id是否出现过 出现过:自动相加
                 */
                    int discount = 100;
                    boolean flag = false;

                    // 用户相同菜品叠加
                    try {
                        // Both settings are read from configuration on every add, so changes take
                        // effect on the next goods tapped.
                        com.obberia.ftrendpos.Entity.PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
                        com.obberia.ftrendpos.Entity.PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                        // Stacking needs all of these: is_superpose_dish is "1", the goods id is
                        // not -1, getHasChangePrice is not 1, getTo_weigh is 1, and
                        // continuousweight is not "1". If any one fails, the loop is skipped and a
                        // new line is always appended below.
                        if (posConfig.getConfig().equals("1") && goods.getId() != -1 && goods.getHasChangePrice() != 1 && goods.getTo_weigh() == 1 && !continuousweightConfig.getConfig().equals("1")) {
                            try {
                                LogHandler.getInstance().saveLogInfo2File("检测到用户相同菜品叠加");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size(); i++) {
                                HaveChooseItem h = MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(i);
                                boolean is = true;
                                // In checkWay 1, a line with goodsStatus 1 is never merged into,
                                // so the same goods gets its own line instead.
                                if (MyResManager.getInstance().checkWay == 1) {
                                    if (h.goodsStatus == 1) {
                                        is = false;
                                    } else {
                                        is = true;
                                    }
                                } else {
                                    is = true;
                                }
                                // Besides the id test, a line qualifies only if it has no taste or
                                // way spec, carries the same dicount, and has packageCode "0".
                                // Lines with specs or a package code always stay separate.
                                if (com.obberia.ftrendpos.Entity.Goods.getId() == goods.getId() && is
                                        && h.tasteSpec == null && h.waySpec == null
                                        && h.dicount == discount && h.packageCode.equals("0")) {
                                    // The merged line becomes the selection that reLoadList
                                    // highlights.
                                    nowSelectedHaveChoose = i;
                                    Guqing guqing1 = new CashierFunc(getActivity())
                                            .getGuqingByGoods_id("" + goods.getId());
                                    // When a sold-out record exists for the goods, stacking is
                                    // refused while its amount is not greater than the line's
                                    // current amount. For example, a record amount of 5 against a
                                    // line amount of 5 shows the toast and returns, while 4 lets
                                    // the merge go on. The return leaves before any promotion,
                                    // reload or customer-display step.
                                    if (guqing1 != null) {
                                        if (guqing.getAmount() > h.amount) {

                                        } else {
                                            Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    flag = true;
                                    // The new item's amount goes through ContextUtil.amountCount
                                    // as text and is parsed back before being added to the matched
                                    // line. haveChooseItem2 itself is then dropped, because flag
                                    // keeps it out of the list.
                                    String singleTotalGoodsPrice1 = ContextUtil.amountCount("" + haveChooseItem2.amount);
                                    h.amount = h.amount +
                                            Float.parseFloat(singleTotalGoodsPrice1);
                                    // Only the first matching line is merged into.
                                    break;
                                }
                            }

                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // 未叠加则新建一个商品项

                    if (!flag) {
                        // The new item is appended last, so every size() - 1 lookup below refers
                        // to this line.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .add(haveChooseItem2);
                        // The list cannot be empty right after the add, so updateIsOpenTable(0)
                        // runs on every new line.
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                            cashierFunc.updateIsOpenTable(0);
                        }
                        // The line is seeded before any price rule runs. dicount takes the current
                        // discount, changedPrice and realPrice both start at the sale price, and
                        // remarksStr starts empty. realPrice is the base the member and discount
                        // rules below scale.
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).dicount = discount;
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).Goods.getSale_price();
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).remarksStr = "";
                        // A new line becomes the selection for reLoadList.
                        nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .size() - 1;
                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .size() - 1).Goods.getSale_price();
                        // When the member's is_promotion_disc is 1, member price and discount
                        // stack. With mem_price_used 1, the lower of realPrice and mem_price is
                        // multiplied by the discount. For example, a sale price of 30, mem_price
                        // 25 and discount 90 give 25 * 90 * 0.01 = 22.5.
                        if (discount != 100) {
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg
                                    .getIs_promotion_disc() == 1) {
                                {
                                    if (MyResManager.getInstance().theCashingMessage.mg != null
                                            && MyResManager.getInstance()
                                            .theCashingMessage.mg
                                            .getMem_price_used() == 1) {
                                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price()) {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).Goods
                                                    .getMem_price()
                                                    * discount * 0.01f;
                                        } else {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice
                                                    * discount * 0.01f;
                                        }
                                    } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                            && MyResManager.getInstance().theCashingMessage.mg
                                            .getMem_price_used() == 2) {
                                        {
                                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).Goods.getMem_price2()) {
                                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).realPrice = MyResManager
                                                        .getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).Goods.getMem_price2()
                                                        * discount * 0.01f;
                                            } else {
                                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).realPrice = MyResManager
                                                        .getInstance().theCashingMessage.haveChooseItems
                                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                                .size() - 1).realPrice * discount * 0.01f;
                                            }
                                        }
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price2()
                                                * discount * 0.01f;
                                    } else {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice
                                                * discount * 0.01f;
                                    }
                                }
                            } else {
                                // When member price and discount must not stack, only the discount
                                // is applied to the sale price. The toast explaining this appears
                                // only when a member is set with is_promotion_disc 0; without a
                                // member, the price is discounted silently.
                                if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg
                                        .getIs_promotion_disc() == 0) {
                                    Toast.makeText(
                                            getActivity(),
                                            "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价",
                                            Toast.LENGTH_SHORT).show();
                                }
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice * discount
                                        * 0.01f;
                            }
                        } else {
                            // With no discount, only a member whose preferential_policy is 2
                            // changes the price. realPrice drops to mem_price or mem_price2,
                            // chosen by mem_price_used, and only if that is lower. For example, a
                            // sale price of 30 with a member price of 28 gives 28, while a member
                            // price of 32 keeps 30.
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy() == 2) {
                                // 会员
                                if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price()) {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price();
                                    }
                                } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price2()) {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price2();
                                    }
                                }
                            }

                        }
                    }

                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getIs_open_price() == 1) {
                        // 开放价格的商品允许编辑价格
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 3;
                    }
                    // The promotion passes run in this order, after the line is in the list and
                    // priced, so each one sees the realPrice set above. muchBuy is skipped for
                    // goods with getTo_weigh 1.
                    buyAndGive(goods.getId());
                    if (goods.getTo_weigh() == 1)
                        ;
                    else muchBuy(goods);
                    addAndBuy(goods);
                    goodsSpecial(goods);
                    allReduce();

                    // A failed reload is written to the crash file and shown as "rll:12". The add
                    // is not rolled back, and the customer display and log steps still run.
                    try {
                        reLoadList(nowSelectedHaveChoose);
                    } catch (Exception e2) {
                        CrashHandler.getInstance().saveCrashInfo2File(
                                PosinUtils.getErrorInfoFromException(e2));
                        showError("rll:" + 12);
                        e2.printStackTrace();
                    }
                    String goodName = goods.getGoods_name();
                    float goodUnit = goods.getSale_price();
                    // The quantity shown on the displays is read from the last line in the list.
                    float goodNumber = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount;
                    // The customer display is chosen by the device model string. anypos and WTA902
                    // use dsp with GBK text, putting the name on line 1 and the unit price on line
                    // 0.
                    if (MyResManager.getInstance().model.equals("anypos")||MyResManager.getInstance().model.contains("WTA902")) {
                        dsp.DSP_ClearScreen();
                        dsp.DSP_DisplayLine(1, goodName, "GBK");
                        dsp.DSP_DisplayLine(0, "单价"
                                + goodUnit, "GBK");

                    } else if(MyResManager.getInstance().model.contains("eagle")){
                        List<String> showData = new ArrayList<>();
                        showData.add(goodName);
                        showData.add(goodUnit*goodNumber+"");
                        SerialPortPrinter.sendTextLCDshow(0,showData);
                    }else if(MyResManager.getInstance().model.equals("86v_rgb_printer")||
                            "QBOSSI_printer".equals(MyResManager.getInstance().model))
                    {
                        initQBossCustomer(goodName,goodUnit+"");
                    }
                    // 客显
                    String singleGoods[] = {goodName, goodNumber + "", goodUnit + "",
                            ""};
                    // Any Throwable from the rk3188 display is printed so that the add still
                    // completes. The display is closed in finally whenever it was opened.
                    if (MyResManager.getInstance().model.equals("rk3188")) {
                        com.posin.device.CustomerDisplay mini7_display = null;
                        try {
                            mini7_display = com.posin.device.CustomerDisplay.newInstance();
                            mini7_display.clear();
                            for (int i = 0; i < 4; i++) {
                                mini7_display.setCursorPos(i, 0);
                                mini7_display.write(singleGoods[i]);
                            }
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                        } finally {
                            if (mini7_display != null)
                                mini7_display.close();
                        }

                    }else if (MyResManager.getInstance().model.contains("SoftwinerEvb") ) {
                        Log.i("kexian","kexian");
                    }
                    // Failure to write the success log is only printed.
                    try {
                        LogHandler.getInstance().saveLogInfo2File(
                                goodName + "菜品添加成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        } else {
            // 点餐
            {
                // In checkWay 0, every add resets btn_putoff to 挂单.
                if (MyResManager.getInstance().checkWay == 0) {
                    btn_putoff.setText("挂单");
                }
                HaveChooseItem haveChooseItem2 = new HaveChooseItem(goods,
                        0, getActivity());

                haveChooseItem2.changeFlag = goods.getHasChangePrice();

                /*
                 * 遍历查询相应的商品id是否出现过 出现过:自动相加
                 */
                int discount = 100;
                boolean flag = false;

                // 用户相同菜品叠加
                try {
                    com.obberia.ftrendpos.Entity.PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("is_superpose_dish");
                    com.obberia.ftrendpos.Entity.PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                    // Same stacking conditions as the in-stock branch. Any exception in this block
                    // is only printed, and the goods is then added as a new line.
                    if (posConfig.getConfig().equals("1") && goods.getId() != -1 && goods.getHasChangePrice() != 1 && goods.getTo_weigh() == 1 && !continuousweightConfig.getConfig().equals("1")) {
                        try {
                            LogHandler.getInstance().saveLogInfo2File("检测到用户相同菜品叠加");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .size(); i++) {
                            HaveChooseItem h = MyResManager
                                    .getInstance().theCashingMessage.haveChooseItems
                                    .get(i);
                            boolean is = true;
                            // In checkWay 1, lines with goodsStatus 1 are never merged into.
                            if (MyResManager.getInstance().checkWay == 1) {
                                if (h.goodsStatus == 1) {
                                    is = false;
                                } else {
                                    is = true;
                                }
                            } else {
                                is = true;
                            }
                            if (com.obberia.ftrendpos.Entity.Goods.getId() == goods.getId() && is
                                    && h.tasteSpec == null && h.waySpec == null
                                    && h.dicount == discount && h.packageCode.equals("0")) {
                                // The merged line becomes the selection for reLoadList.
                                nowSelectedHaveChoose = i;
                                Guqing guqing1 = new CashierFunc(getActivity())
                                        .getGuqingByGoods_id("" + goods.getId());
                                if (guqing1 != null) {
                                    if (guqing.getAmount() > h.amount) {

                                    } else {
                                        Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                flag = true;
                                String singleTotalGoodsPrice1 = ContextUtil.amountCount("" + haveChooseItem2.amount);
                                h.amount = h.amount + Float.parseFloat(singleTotalGoodsPrice1);
                                // Only the first matching line is merged into.
                                break;
                            }
                        }

                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // 未叠加则新建一个商品项

                if (!flag) {
                    // The new item is appended last; the size() - 1 lookups below refer to it.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .add(haveChooseItem2);
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                        cashierFunc.updateIsOpenTable(0);
                    }
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).dicount = discount;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).Goods.getSale_price();
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).remarksStr = "";
                    nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .size() - 1;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .size() - 1).Goods.getSale_price();
                    // Discount pricing follows the same rules as the in-stock branch. For example,
                    // with mem_price 25 and discount 90, a realPrice of 30 becomes 22.5.
                    if (discount != 100) {
                        if (MyResManager.getInstance().theCashingMessage.mg != null
                                && MyResManager.getInstance().theCashingMessage.mg
                                .getIs_promotion_disc() == 1) {
                            {
                                if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance()
                                        .theCashingMessage.mg
                                        .getMem_price_used() == 1) {
                                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price()) {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods
                                                .getMem_price()
                                                * discount * 0.01f;
                                    } else {
                                        MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice = MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice
                                                * discount * 0.01f;
                                    }
                                } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                        && MyResManager.getInstance().theCashingMessage.mg
                                        .getMem_price_used() == 2) {
                                    {
                                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                        .size() - 1).Goods.getMem_price2()) {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).Goods.getMem_price2()
                                                    * discount * 0.01f;
                                        } else {
                                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice = MyResManager
                                                    .getInstance().theCashingMessage.haveChooseItems
                                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                            .size() - 1).realPrice * discount * 0.01f;
                                        }
                                    }
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager
                                            .getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price2()
                                            * discount * 0.01f;
                                } else {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager
                                            .getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice
                                            * discount * 0.01f;
                                }
                            }
                        } else {
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg
                                    .getIs_promotion_disc() == 0) {
                                Toast.makeText(
                                        getActivity(),
                                        "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价",
                                        Toast.LENGTH_SHORT).show();
                            }
                            MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice = MyResManager
                                    .getInstance().theCashingMessage.haveChooseItems
                                    .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .size() - 1).realPrice * discount
                                    * 0.01f;
                        }
                    } else {
                        // Without a discount, a member with preferential_policy 2 gets the lower
                        // of the sale price and the member price.
                        if (MyResManager.getInstance().theCashingMessage.mg != null
                                && MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy() == 2) {
                            // 会员
                            if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods.getMem_price()) {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price();
                                }
                            } else if (MyResManager.getInstance().theCashingMessage.mg != null
                                    && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).Goods.getMem_price2()) {
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                            .get(MyResManager.getInstance().theCashingMessage.haveChooseItems
                                                    .size() - 1).Goods.getMem_price2();
                                }
                            }
                        }

                    }
                }

                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getIs_open_price() == 1) {
                    // 开放价格的商品允许编辑价格
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 3;
                }
                // The promotion passes run in the same order as above; weighed goods skip muchBuy.
                buyAndGive(goods.getId());
                if (goods.getTo_weigh() == 1)
                    ;
                else muchBuy(goods);
                addAndBuy(goods);
                goodsSpecial(goods);
                allReduce();

                // A reload failure is logged and shown as "rll:12" without undoing the add.
                try {
                    reLoadList(nowSelectedHaveChoose);
                } catch (Exception e2) {
                    CrashHandler.getInstance().saveCrashInfo2File(
                            PosinUtils.getErrorInfoFromException(e2));
                    showError("rll:" + 12);
                    e2.printStackTrace();
                }
                String goodName = goods.getGoods_name();
                float goodUnit = goods.getSale_price();
                float goodNumber = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount;
                // Device-specific customer display, chosen the same way as in the in-stock branch.
                if (MyResManager.getInstance().model.equals("anypos")||MyResManager.getInstance().model.contains("WTA902")) {
                    dsp.DSP_ClearScreen();
                    dsp.DSP_DisplayLine(1, goodName, "GBK");
                    dsp.DSP_DisplayLine(0, "单价"
                            + goodUnit, "GBK");

                } else if(MyResManager.getInstance().model.contains("eagle")){
                    List<String> showData = new ArrayList<>();
                    showData.add(goodName);
                    showData.add(goodUnit*goodNumber+"");
                    SerialPortPrinter.sendTextLCDshow(0,showData);
                }else if(MyResManager.getInstance().model.equals("86v_rgb_printer")||
                        "QBOSSI_printer".equals(MyResManager.getInstance().model))
                {
                    initQBossCustomer(goodName,goodUnit+"");
                }
                // 客显
                String singleGoods[] = {goodName, goodNumber + "", goodUnit + "",
                        ""};
                // For rk3188, a display failure is printed, and the display is closed in finally
                // whenever it was opened.
                if (MyResManager.getInstance().model.equals("rk3188")) {
                    com.posin.device.CustomerDisplay mini7_display = null;
                    try {
                        mini7_display = com.posin.device.CustomerDisplay.newInstance();
                        mini7_display.clear();
                        for (int i = 0; i < 4; i++) {
                            mini7_display.setCursorPos(i, 0);
                            mini7_display.write(singleGoods[i]);
                        }
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    } finally {
                        if (mini7_display != null)
                            mini7_display.close();
                    }

                }else if (MyResManager.getInstance().model.contains("SoftwinerEvb") ) {
                    Log.i("kexian","kexian");
                }
                try {
                    LogHandler.getInstance().saveLogInfo2File(
                            goodName + "菜品添加成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }


    }

}
