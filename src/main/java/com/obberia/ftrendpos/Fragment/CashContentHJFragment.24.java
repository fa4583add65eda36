package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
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
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

/**
 * 收银主界面
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener, CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    int nowEditIndex;

    //收银
    private CashierFunc cashierFunc;

    //真实按键输入结果字符串
    StringBuffer realInputStr;

    PopupWindow menuWindow;

    //当前选中的挂单厅台的订单号
    String luodan_sale_code;

    //当前挂单厅台的整单折扣
    private int have_mainDiscount;

    //当前选中的已点菜品
    private int nowSelectedHaveChoose;

    //整单折扣优惠的金额
    float have_maindiscount_price;

    //整单折扣确认
    @Override
    public void OnClickCashierMainDiscountDialogSure(int discount) {
        // Logging failures are swallowed so they never block applying the discount.
        try {
            LogHandler.getInstance().saveLogInfo2File("添加整单折扣:折扣额" + discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only 1 to 100 inclusive is accepted. Any other value only shows a toast and leaves every
        // discount field unchanged.
        if (discount <= 100 && discount >= 1) {
            // An entry of exactly 100 resets the whole-order discount to 100 instead of
            // multiplying. Only this reset path calls allReduce below.
            if (discount == 100) {
                MyResManager.getInstance().theCashingMessage.mainDiscount = 100;
                MyResManager.getInstance().mainDiscount = 100;
                have_mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
            } else {
                // The new discount compounds on the current one rather than replacing it. For
                // example, a current 90 with an entered 80 gives 90*80/100 = 72.
                MyResManager.getInstance().theCashingMessage.mainDiscount = (int) (MyResManager.getInstance().theCashingMessage.mainDiscount * discount / 100 + 0.5);
                MyResManager.getInstance().mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
                have_mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
            }

            // Changing the discount empties sapList and sets the received amount back to 0.
            // Anything already received against the old total has to be entered again.
            MyResManager.getInstance().theCashingMessage.sapList.clear();
            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;
            // This is the amount taken off by the compounded discount. For example, totalPrice 200
            // with mainDiscount 72 gives 200*28/100 = 56.
            have_maindiscount_price = MyResManager.getInstance().theCashingMessage.totalPrice * (100 - MyResManager.getInstance().theCashingMessage.mainDiscount) / 100.0F;
            if (discount == 100) {
                allReduce();
            }

            // A failure while recalculating the real price is only printed, and the steps below
            // still run.
            try {
                setNowRealPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("zhekou111", MyResManager.getInstance().theCashingMessage.mainDiscount + "");

            // This resets the key-input buffer and edit position. menuWindow must be non-null
            // here, because this call sits outside any try.
            nowEditIndex = 0;
            realInputStr = new StringBuffer();
            menuWindow.dismiss();
            //更新到厅台表
            try {
                // Only when checkWay is 1 is the new price and discount written back to the table
                // order found by luodan_sale_code. If no such order exists, the update is skipped,
                // but mainCash still runs.
                if (MyResManager.getInstance().checkWay == 1) {
                    HaveChooseCashingMessage theMessage = cashierFunc.selectAHaveChooseMessage(luodan_sale_code);
                    if (theMessage != null) {
                        theMessage.setRealPrice(MyResManager.getInstance().theCashingMessage.realPrice);
                        theMessage.setDiscountPrice(MyResManager.getInstance().theCashingMessage.discountPrice);
                        theMessage.setMainDiscount(MyResManager.getInstance().theCashingMessage.mainDiscount);
                        cashierFunc.updateCashingMessage(theMessage);
                    }
                }
                mainCash();
            } catch (Exception e) {
                // A failure in the write-back or in mainCash is saved to the crash file and
                // reported as mc04. The discount already applied in memory stays.
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:mc04");
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "折扣输得有问题, 请输入1~100之内的数字", Toast.LENGTH_SHORT).show();
        }
    }

    //输入菜品码确认
    @Override
    public void OnClickCashierBarCodeInputDialogSure(String barCode) {
        try {
            LogHandler.getInstance().saveLogInfo2File("输入了菜品码" + barCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A barcode with no matching goods only shows a toast, and nothing is added.
        Goods goods = cashierFunc.getGoodsByBarCode(barCode);
        //如果所输菜品码不存在
        if (goods == null) {
            //这里是不存在此菜品
            Toast.makeText(getActivity(), "无此菜品", Toast.LENGTH_SHORT).show();
        } else {
            //这里是存在此菜品
            if (goods.getTo_weigh() == 1) {
                //如果是称重商品，则打开称重商品对话框
                try {
                    LogHandler.getInstance().saveLogInfo2File(goods.getGoods_name() + "是一个称重商品，开启称重商品dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Weighed goods go through the weighing dialog, and the return skips the
                    // direct add. If the dialog cannot be shown, control falls through and the
                    // goods are added as an ordinary item.
                    CashierWeightGoodsDialog cashierWeightGoodsDialog = CashierWeightGoodsDialog.newInstance(0, R.layout.dialog_cashier_weightgoods, 0, goods);
                    cashierWeightGoodsDialog.setCallback(this);
                    cashierWeightGoodsDialog.show(getFragmentManager(), "");
                    return;
                } catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("error:cash01");
                    e.printStackTrace();
                }
            }
            try {
                addAGoodsItem(goods);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                // Any failure while adding the item is saved to the crash file, and the user is
                // told to hand over the shift and log in again.
                showError("请交班后再次登录，code:aagi10");
                e.printStackTrace();
            }
        }
    }

    //点选单品或套餐
    @Override
    public void OnClickCashierMonicSure(float count, Goods goods, int isPack, com.obberia.ftrendpos.Entity.Package cch) {
        //判断是否是普通商品还是套餐
        if (isPack == 0) {
            // Only goods_status 0 may be added; any other status shows the not-for-sale alert.
            if (goods.getGoods_status() == 0) {
                if (goods.getTo_weigh() == 1) {
                    //如果是称重商品，则打开称重商品对话框
                    try {
                        LogHandler.getInstance().saveLogInfo2File(goods.getGoods_name() + "是一个称重商品，开启称重商品dialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // This is the same weighing-dialog path as barcode entry. On success it
                        // returns before nowSelectedHaveChoose is updated.
                        CashierWeightGoodsDialog cashierWeightGoodsDialog = CashierWeightGoodsDialog.newInstance(0, R.layout.dialog_cashier_weightgoods, 0, goods);
                        cashierWeightGoodsDialog.setCallback(this);
                        cashierWeightGoodsDialog.show(getFragmentManager(), "");
                        return;
                    } catch (Exception e) {
                        LogHandler.getInstance().saveLogInfo2File("error:cash01");
                        e.printStackTrace();
                    }
                }
                try {
                    addAGoodsItem(goods);
                } catch (Exception e) {
                    showError("aagl:20");
                    e.printStackTrace();
                }
                // This selects the last line in the list, taken to be the one just added. It is
                // set even if addAGoodsItem threw, and becomes -1 when the list is empty.
                nowSelectedHaveChoose = (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);
            } else {
                ContextUtil.showUIAlertNormal("该菜品已被设定为不可售", getActivity());
                try {
                    LogHandler.getInstance().saveLogInfo2File("点选了一个不可售商品:" + goods.getGoods_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On this branch only cch is read, and goods is not touched. A package with status 0
            // opens its detail dialog; any other status shows the alert.
            if (cch.getPackage_status() == 0) {
                LogHandler.getInstance().saveLogInfo2File("点选了一个套餐:" + cch.getPackage_name());
                PackageDetailDialog dlg = PackageDetailDialog.newInstance(cch.getPackage_name(), R.layout.dialog_cashier_packagedetail);
                dlg.setCashierChoosePackage(cch);
                dlg.setCallBack(this);
                dlg.show(getFragmentManager(), "PackageDetailDialog");
            } else {
                // The alert cannot be dismissed by touching outside. Both buttons only close it.
                UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "该菜品已被设定为不可售", "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");
                try {
                    LogHandler.getInstance().saveLogInfo2File("点选了一个不可售商品:" + cch.getPackage_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addNewGoodsDialogSuccessByBarCode() {

    }

    @Override
    public void OnClickCashiermemberCodeInputDialogSure(String barCode) {
    }

}
