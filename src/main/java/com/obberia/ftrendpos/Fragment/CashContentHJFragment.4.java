package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.PackageDB;
import com.obberia.ftrendpos.Dialog.AddNewGoodsDialog;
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
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cashier list screen for the current order. It acts as the callback target for every cashier,
 * member and gift dialog it opens.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        com.obberia.ftrendpos.Dialog.CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog,CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

    // Index into haveChooseItems of the line currently selected in the list.
    private int nowSelectedHaveChoose;
    private CashierFunc cashierFunc;

    CashierSubCountDialog cashierSubCountDialog;
    CashierGiveDialog cashierGiveDialog;
    CashierChangePriceDialog cashierChangePriceDialog;
    CashierMainDiscountDialog cashierMainDiscountDialog;
    CashierBarCodeInputDialog cashierBarCodeInputDialog;
    private CashierBarCodeInputGoodsDialog cashierBarCodeInputGoodsDialog;
    CashierMainYouhuiDialog cashierMainYouhuiDialog;

    // Looks up a typed or scanned code as goods and as a package, each by code and by mnemonic. It
    // then adds a unique hit directly, opens a picker for several hits, or reports that nothing
    // was found.
    private void findGoods(String code) {
        Goods goods;
        List<Goods> goodsResult;
        com.obberia.ftrendpos.Entity.Package packages;
        List<com.obberia.ftrendpos.Entity.Package> packagesList;
        List<Goods> goodsList = new ArrayList<>();
        GoodsDB goodsDB = new GoodsDB(getActivity());

        goodsResult = goodsDB.selectDataByCode("" + code.trim());
        goodsResult.addAll(goodsDB.selectDataByMnemenic("" + code.trim()));
        // Code and mnemonic lookups can return the same goods twice. This removes later duplicates
        // by id and keeps the first occurrence. The j-- re-checks the index that the removal
        // shifted into.
        for (int i = 0; i < goodsResult.size(); i++) {
            for (int j = i + 1; j < goodsResult.size(); j++) {
                if (goodsResult.get(i).getId() == goodsResult.get(j).getId()) {
                    goodsResult.remove(j);
                    j--;
                }
            }
        }
        // Only goods are capped at 10 for the picker; package matches are passed on in full.
        // subList gives a view of the deduplicated list, not a copy.
        if (goodsResult.size() > 10) {
            goodsResult = goodsResult.subList(0, 10);
        }

        List<com.obberia.ftrendpos.Entity.Package> packageResult;
        packagesList = new ArrayList<>();
        PackageDB packageDB = new PackageDB(getActivity());
        packageResult = packageDB.selectAllDataBypackageCode("" + code.trim());
        packageResult.addAll(packageDB.selectAllDataBypackageMn("" + code.trim()));
        for (int i = 0; i < packageResult.size(); i++) {
            for (int j = i + 1; j < packageResult.size(); j++) {
                if (packageResult.get(i).getId() == packageResult.get(j).getId()) {
                    packageResult.remove(j);
                    j--;
                }
            }
        }

        // With no goods and no package match, quick creation is offered only to branch "000" or to
        // branches whose getIsManageGoods() is non-zero. Other branches just get a not-found
        // notice.
        if (goodsResult.size() == 0 && packageResult.size() == 0) {
            CashierFunc cashierFunc = new CashierFunc(getActivity());
            // Assumes getBranchInfo() returns at least one row; an empty result throws here.
            Branch branch = (Branch) cashierFunc.getBranchInfo().get(0);
            if ("000".equals(branch.getBranch_code()) || branch.getIsManageGoods() != 0) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent(
                        "提示",
                        "该商品不存在,是否快速建档",
                        "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AddNewGoodsDialog addNewGoodsDialog = new AddNewGoodsDialog();
                                            addNewGoodsDialog = AddNewGoodsDialog.newInstance(
                                                    R.string.app_name,
                                                    R.layout.dialog_goods_create_layout, 1);
                                            addNewGoodsDialog.setCallback(CashContentHJFragment.this);
                                            // The trimmed search text is handed to the new-goods
                                            // dialog, so the entered code becomes the new item's
                                            // code.
                                            addNewGoodsDialog.setData(code.trim());
                                            addNewGoodsDialog.show(getFragmentManager(), "AddNewGoodsDialog");

                                            builder.onStop();
                                        }
                                    },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                builder.show(getFragmentManager(), "");
            } else {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent(
                        "提示",
                        "该商品不存在,请确认商品编号是否正确",
                        "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.onStop();
                                        }
                                    },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                builder.show(getFragmentManager(), "");
            }
        } else if (goodsResult.size() == 1) {
            // One goods match is added straight to the order, even when packages also matched, so
            // packages are ignored in that case.
            goods = goodsResult.get(0);
            //编码直接确认
            OnClickCashierMonicSure(1, goods, 0, null);
        } else if (packageResult.size() == 1) {
            // Reached with zero or several goods matches but exactly one package, and that package
            // is added directly.
            packages = packageResult.get(0);
            OnClickCashierMonicSure(1, null, 1, packages);
        } else if (goodsResult.size() > 1 || packageResult.size() > 1) {
            // The picker opens only when neither single-match rule applied.
            cashierBarCodeInputGoodsDialog = CashierBarCodeInputGoodsDialog.newInstance(
                    R.string.app_name,
                    R.layout.dialog_barcode_goods_layout, 1);
            cashierBarCodeInputGoodsDialog.setCallback(this);
            cashierBarCodeInputGoodsDialog.setData(goodsResult, packageResult);
            cashierBarCodeInputGoodsDialog.show(getFragmentManager(), "CashierBarCodeInputGoodsDialog");
        }
    }
    // Derives the next bill number and stores it in the shared cashing message rather than
    // returning it. Each getMax call below queries again, so the stored record must not change
    // between calls.
    public void getBillCode(){
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd");//设置日期格式
        String yymmdd=df.format(new Date());
        Log.e("getBillCode_yymmdd",yymmdd);
        // checkWay_outSale picks the source of the latest bill code. When it is 0 the code comes
        // from the held-order messages; otherwise it comes from the sales table. Both paths use
        // the same layout and increment rule.
        if (MyResManager.getInstance().checkWay_outSale==0){
        if (cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode()==null){
            //表示本地没有数据
            String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
            MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
            Log.e("getBillCode111",MyResManager.getInstance().theCashingMessage.billCode);
        }else if (cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode()!=null){
            // Bill codes are laid out as a 3-character POS code, then yyMMdd, then a 4-digit
            // serial, so characters 3 to 9 hold the date. A code from an earlier day restarts the
            // serial at 0000 rather than continuing it.
            if (!cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode().substring(3,9).equals(yymmdd)){
                //当前的日期和上一日的日期不同,单号初始
                String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
                MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
            }else {
                // +1
                String tmpPrifx = cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode().substring(0,9);
                // The first 9 characters (POS code plus date) are kept as they are, and the last 4
                // digits are parsed and incremented. For example, a stored serial of 0041 becomes
                // 42 here and is padded back to 0042 below.
                String tmpLastStr = String.valueOf((Long.parseLong(cashierFunc.getMaxBillCodeHaveChooseMessage().getBillCode().substring(9,13))+1));
                Log.e("getBillCode333_1",tmpLastStr);
                // The padding covers results of 1 to 3 digits, so the serial stays four characters
                // wide and sorts as text.
                if (tmpLastStr.length() == 1) {
                    tmpLastStr = "000" + tmpLastStr;
                } else if (tmpLastStr.length() == 2) {
                    tmpLastStr = "00" + tmpLastStr;
                } else if (tmpLastStr.length() == 3) {
                    tmpLastStr = "0"+tmpLastStr;
                }

                String serialNumber = tmpPrifx + tmpLastStr;
                MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                Log.e("getBillCode333",MyResManager.getInstance().theCashingMessage.billCode);
            }
        }
    }else{
            if (cashierFunc.getMaxBillCodeSale().getSale_code()==null){
                //表示本地没有数据
                String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
                MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                Log.e("getBillCode111",MyResManager.getInstance().theCashingMessage.billCode);
            }else if (cashierFunc.getMaxBillCodeSale().getSale_code()!=null){
                if (!cashierFunc.getMaxBillCodeSale().getSale_code().substring(3,9).equals(yymmdd)){
                    //当前的日期和上一日的日期不同,单号初始
                    String serialNumber = cashierFunc.getPosCode()+yymmdd+"0000";
                    MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                }else {
                    // +1
                    String tmpPrifx = cashierFunc.getMaxBillCodeSale().getSale_code().substring(0,9);
                    String tmpLastStr = String.valueOf((Long.parseLong(cashierFunc.getMaxBillCodeSale().getSale_code().substring(9,13))+1));
                    Log.e("getBillCode333_1",tmpLastStr);
                    if (tmpLastStr.length() == 1) {
                        tmpLastStr = "000" + tmpLastStr;
                    } else if (tmpLastStr.length() == 2) {
                        tmpLastStr = "00" + tmpLastStr;
                    } else if (tmpLastStr.length() == 3) {
                        tmpLastStr = "0"+tmpLastStr;
                    }

                    String serialNumber = tmpPrifx + tmpLastStr;
                    MyResManager.getInstance().theCashingMessage.billCode=serialNumber;
                    Log.e("getBillCode333",MyResManager.getInstance().theCashingMessage.billCode);
                }
            }
        }
    }
    //region 初始化功能

    void initGuide() {

    }

    // Builds each dialog once and registers this fragment as its callback. The action methods
    // reuse these instances instead of creating new ones.
    void initDialog() {
        cashierSubCountDialog = CashierSubCountDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_spinner,1);
        cashierSubCountDialog.setCallback(this);

        cashierGiveDialog = CashierGiveDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_spinner,1);
        cashierGiveDialog.setCallback(this);

        cashierChangePriceDialog = CashierChangePriceDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_changeprice,1);
        cashierChangePriceDialog.setCallback(this);

        cashierMainDiscountDialog = CashierMainDiscountDialog.newInstance(R.string.str_main_discount,
                R.layout.dialog_cashier_maindiscount,1);
        cashierMainDiscountDialog.setCallback(this);

        cashierSubCountDialog = CashierSubCountDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_spinner,1);
        cashierSubCountDialog.setCallback(this);

        cashierBarCodeInputDialog = CashierBarCodeInputDialog.newInstance(R.string.app_name,
                R.layout.dialog_cashier_barcodeinput,1);
        cashierBarCodeInputDialog.setCallback(this);

        cashierMainYouhuiDialog=CashierMainYouhuiDialog.newInstance(R.string.str_main_discount,
                R.layout.dialog_cashier_mainyouhui,1);
        cashierMainYouhuiDialog.setCallback(this);
    }

    //endregion

    //region 修改价格
    public void changePriceAGoods() {
        // The selected index can be stale after lines are removed. It is checked against the
        // current list before it is used to fetch a line.
        if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
            cashierChangePriceDialog.setCallback(this);
            cashierChangePriceDialog.setData(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose));
            cashierChangePriceDialog.show(getFragmentManager(), "CashierChangePriceDialog");
            // The dialog's show state is set after show() is requested.
            cashierChangePriceDialog.setShowState(true);
        }
    }
    //endregion

    //region 赠品
    public void giveAGoods(Goods goods) {
        // A gift merges into an existing line with the same goods code only when that line's
        // dicount is 0. Otherwise a separate gift line is appended.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_code().equals(goods.getGoods_code())) {
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0) {
                    // This merge path returns before setNowRealPrice and reLoadList run.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + 1;
                    // give_amount is the full sale value of all gifted units. For example, 3 units
                    // at 4.5 give 13.5.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount = goods.getSale_price() * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount;
                    return;
                }
            }
        }

        // A new gift line is marked not editable and starts with realPrice 0. Its give_amount
        // equals one unit's sale price.
        HaveChooseItem itemTem = new HaveChooseItem(goods, 1);
        itemTem.editabele = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(itemTem);
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0) {
            // The list is never empty right after the add, so the table open flag is always reset
            // to 0 on this path.
            cashierFunc.updateIsOpenTable(0);
        }
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = 0;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).give_amount = goods.getSale_price();
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = 0;

        // Price and list refresh are wrapped separately, so a failed price calculation still lets
        // the list reload. Each failure is written to the crash file and shown as a short code.
        try {
            setNowRealPrice();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("code:01");
            e.printStackTrace();
        }
        try {
            reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:01");
            e.printStackTrace();
        }
    }
    //endregion

    void showError(String code) {
	// Both buttons only close the alert, and setCancelable(false) blocks dismissal by back press
	// or outside touch.
	final UIAlertView builder = UIAlertView.newInstance();
	    builder.setContent(
                "提示",
                "非常抱歉发生了一个错误：" + code,
                "好的", "取消");
	    builder.setCancelable(false);
	    builder.setListener(new View.OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                builder.onStop();
	                            }
	                        },
	            new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    builder.onStop();
	                }
	            });
	    builder.show(getFragmentManager(), "");
    }

}
