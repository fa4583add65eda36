package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;

import com.dralero.mpsdk.bean.PrintDataObject;
import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.ArrayList;
import java.util.List;

public class PrinterFuncNew {

    //打印结算小票
    public static void lkljiezhangdan57(
            SalesTable salesTable,Context ctx, MenuStateData checkedRadio, int OutSale) {

        int is_printer_kouwei = checkedRadio.getIs_printer_kouwei();

        HaveChooseCashingMessage theCashMessage = new HaveChooseCashingMessage(salesTable.getTotal_amount(), salesTable.getGive_amount(), ctx, 0);
        theCashMessage.setChangePrice(0);
        theCashMessage.setBillCode(salesTable.getSale_code());//单号
        theCashMessage.setDiscountPrice(salesTable.getDiscount_amount());//折扣

        // Item rows come from the shared cashing message, not from salesTable. The receipt lists
        // whatever is in the current cart when this runs.
        List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();

        String msg = "";
        List<PrintDataObject> printInfo = new ArrayList();

        // Any non-zero runMode puts the void notice as the very first line, above the title.
        if (MyResManager.getInstance().runMode != 0) {
            String demoNotice = "演示/练习模式, 单据作废  ";
            printInfo.add(new PrintDataObject(demoNotice, "", "", "center"));
        }
        //获取小票抬头BranchDB
        BranchDB branchDB = new BranchDB(ctx);
        Branch bildTitle = (Branch)branchDB.selectAData(0);
        String title = bildTitle.getBranch_name();
        if (OutSale == 0) {
            // A title is printed only when is_menu_title is 0 and is_refund is 0, 1 or 2. Any
            // other refund value prints no title at all.
            if (checkedRadio.getIs_menu_title() == 0) {
                if ((salesTable != null) &&(salesTable.getIs_refund() == 0)) {
                    printInfo.add(new PrintDataObject(title +"(结账单)", "24", "", "center"));

                } else if ((salesTable != null) &&(salesTable.getIs_refund() == 1)) {
                    if (MyResManager.getInstance().appMode == 1) {
                        printInfo.add(new PrintDataObject(title +"(退货单)", "24", "", "center"));

                    } else {
                        printInfo.add(new PrintDataObject(title +"(退菜单)", "24", "", "center"));

                    }
                } else if ((salesTable != null) &&(salesTable.getIs_refund() == 2)) {
                        printInfo.add(new PrintDataObject(title +"(预打单)", "24", "", "center"));


                }
            }
        } else {
            printInfo.add(new PrintDataObject(title +"(外卖单)", "24", "", "center"));
        }
        String user_name="";
        // If the cashier lookup fails, user_name stays empty and the serial line still prints.
        // Names longer than 4 characters are cut to 4 to fit that line.
        try {
            UserDB userDB = new UserDB(ctx);
            User user = userDB.getUserInfoById(salesTable.getCashier());
            if (user.getUser_name().length()>4){
                user_name=user.getUser_name().substring(0,4);
            }else {
                user_name=user.getUser_name();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(OutSale==0){
            if ((MyResManager.getInstance().checkWay != 0)
                    && (MyResManager.getInstance().theCashingMessage.billType != 1)) {
                try {
                    BranchTable branchTable = (new CashierFunc(ctx)).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    msg = "桌台：" + branchTable.getName() + "\n";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                PosConfig auto = (new CashierFunc(ctx)).selectConfigData("autoShowTableDialog");
                if (auto == null ||auto.getConfig().equals("0")) {
                    Log.e("inputTableCode","未开桌号");
                    int numberFlag = getNumberFlag(ctx);
                    // This takes the last numberFlag characters of the sale code, e.g. code
                    // "2024010500123" with numberFlag 3 gives "123". substring throws if
                    // numberFlag is larger than the code length.
                    msg = "序号：" + MyResManager.getInstance().billCodePrefix+salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag,salesTable.getSale_code().length()) + "\n";
                }else if (auto.getConfig().equals("1")) {
                    Log.e("inputTableCode","开桌号");
                    msg = "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                }
            }
            if ((MyResManager.getInstance().checkWay != 0)
                    && (MyResManager.getInstance().theCashingMessage.billType != 1)) {
                BranchTable branchTable = (new CashierFunc(ctx)).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                msg = "桌台：" + branchTable.getName() + "\n";
                printInfo.add(new PrintDataObject(msg));
            }else {

                PosConfig auto = (new CashierFunc(ctx)).selectConfigData("autoShowTableDialog");
                if (auto == null ||auto.getConfig().equals("0")) {
                    int numberFlag = getNumberFlag(ctx);
                    msg = "序号:" +  salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag,salesTable.getSale_code().length()) + "         收银员:" +user_name ;
                }else if (auto.getConfig().equals("1")) {
                    int numberFlag = getNumberFlag(ctx);
                    msg = "序号:" +  salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag,salesTable.getSale_code().length()) + "    桌号:" +  MyResManager.getInstance().theCashingMessage.inputTableCode+"   收银员:" +user_name ;
                }

                printInfo.add(new PrintDataObject(msg));
            }
            msg = "时间:" + ContextUtil.getSystemDateTime();
            printInfo.add(new PrintDataObject(msg));
        } else {
            // orderInfo is read by position. 0 is the order time, 1 is the meal, pickup or
            // delivery time, 2 is the name, 3 is the phone and 4 is the address. It must hold at
            // least five entries.
            msg = "下单时间：" + (String)salesTable.getOrderInfo().get(0);
            printInfo.add(new PrintDataObject(msg));
            // Sale mode 1 is labelled as dining time and 2 as pickup time. Every other value is
            // labelled as delivery time.
            if (salesTable.getSale_mode() == 1) {
                msg = "就餐时间:" + (String)salesTable.getOrderInfo().get(1) + "\n";
            } else if (salesTable.getSale_mode() == 2){
                msg = "自提时间:" + (String)salesTable.getOrderInfo().get(1) + "\n";
            }else{
                msg = "配送时间:" + (String)salesTable.getOrderInfo().get(1) + "\n";
            }
            printInfo.add(new PrintDataObject(msg));
        }

        if (checkedRadio.getIs__bill() == 0)
        {
            msg = "账单号：" + salesTable.getSale_code();
            printInfo.add(new PrintDataObject(msg));
        }

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        printInfo.add(new PrintDataObject(msg));

        msg = "品称        ";
        msg = msg + "数量    ";
        msg = msg + "单价    ";

        msg = msg + "金额";

        printInfo.add(new PrintDataObject(msg));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        printInfo.add(new PrintDataObject(msg));

        for (int i = 0; i < haveChooseItems.size(); i++) {
            String temp = ((HaveChooseItem)haveChooseItems.get(i)).Goods.getGoods_name();
            int length = temp.length();

            // Names are cut to 6 characters and padded to column 12 so they stay under the header.
            // Later columns end at 16 or 19, then 24 and 32.
            if (length < 6)
                msg = temp;
            else {
                msg = temp.substring(0, 6);
            }

            //补上空格到12位
            msg = ContextUtil.mergeString(msg, "", 12);

            //数量金额计件
            if ((new CashierFunc(ctx)).selectConfigData("amountCount").getConfig().equals("0") ) {
                // The amountCount config row must exist, since its value is read without a null
                // check. "0" ends the quantity column at 16; any other value ends it at 19.
                msg = ContextUtil.mergeString(msg, ContextUtil.formatDishAmount(((HaveChooseItem)haveChooseItems.get(i)).amount,ctx) + "", 16);
            } else {
                msg = ContextUtil.mergeString(msg, ContextUtil.formatDishAmount(((HaveChooseItem)haveChooseItems.get(i)).amount,ctx) + "", 19);
            }
            //单价
            msg = ContextUtil.mergeString(msg, ((HaveChooseItem)haveChooseItems.get(i)).Goods.getSale_price() + "", 24);

            // The line total is a float product printed with its default text, e.g. price 2.5 ×
            // amount 3 prints "7.5".
            float total = ((HaveChooseItem)haveChooseItems.get(i)).Goods.getSale_price() * ((HaveChooseItem)haveChooseItems.get(i)).amount;
            //总额
            msg = ContextUtil.mergeString(msg, total + "",32);

            printInfo.add(new PrintDataObject(msg));
            if (is_printer_kouwei == 0) {
                List<GoodsSpec> goodsSpecList = ((HaveChooseItem)haveChooseItems.get(i)).goodsSpecList;
                // Priced options are listed first with their price, then free ones. Every option
                // is followed by a comma, e.g. "备注：加蛋￥2.0,微辣,".
                if (goodsSpecList.size() != 0) {
                    String spec_info = "备注：";
                    for (int k = 0; k < goodsSpecList.size(); k++) {
                        if (goodsSpecList.get(k).getSpec_price() != 0.0F) {
                            String str = goodsSpecList.get(k).getGoods_spec_description();
                            spec_info = spec_info + str + "￥" + goodsSpecList.get(k).getSpec_price() + ",";
                        }
                    }
                    for (int k = 0; k < goodsSpecList.size(); k++) {
                        if (goodsSpecList.get(k).getSpec_price() == 0.0F) {
                            String str = goodsSpecList.get(k).getGoods_spec_description();
                            spec_info = spec_info + str + ",";
                        }
                    }
                    if (spec_info.length() > 0) {
                        // The list is non-empty, so at least one trailing comma exists, and this
                        // strips it.
                        spec_info = spec_info.substring(0, spec_info.length() - 1);
                    }
                    int def = 18;
                    if (spec_info.length() <= def) {
                        msg = spec_info + "\n";
                    } else {
                        msg = "";
                        // Remarks longer than 18 characters are split into 18-character lines. A
                        // 40-character remark becomes chunks [0,18), [18,36) and [36,40), each
                        // ending in a newline.
                        for (int k = 0; k < spec_info.length(); k++) {
                            if (k % def == 0) {
                                msg = msg + "" + spec_info.substring(k / def * def, spec_info.length() - k / def * def > def ? k / def * def + def : spec_info.length()) + "\n";
                            }
                        }
                    }
                    printInfo.add(new PrintDataObject(msg));
                }
            }
        }
        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        printInfo.add(new PrintDataObject(msg));
        if (OutSale == 0) {
            // The discount and gift labels start at the left within width 8. The receivable and
            // received amounts fill out to column 32.
            msg = ContextUtil.mergeString("", "折扣:" + salesTable.getDiscount_amount(), 8);

            msg = ContextUtil.mergeString(msg, "应收:" + salesTable.getTotal_amount(), 32);
            printInfo.add(new PrintDataObject(msg));

            msg = ContextUtil.mergeString("", "赠送:" + salesTable.getGive_amount(), 8);

            msg = ContextUtil.mergeString(msg, "实收:" + salesTable.getReceived_amount(), 32);
            printInfo.add(new PrintDataObject(msg));

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg = msg + "-";
            }
            printInfo.add(new PrintDataObject(msg));

            CashierFunc cashierFunc = new CashierFunc(ctx);
            List<SalesAndPayment> sapList = cashierFunc
                    .getSaleAndPaymentWithSaleCode(salesTable.getSale_code());

            ConfigFunc configFunc = new ConfigFunc(ctx);
            List<Payment> paymentList = configFunc.selectAllPayment();

            for (int i = 0; i < sapList.size(); i++) {
                // Payment codes containing "ZDY" are matched to the configured payment by id, and
                // all others by code. A payment that is a voucher with a non-positive amount is
                // left out. Each matching configured payment prints its own line, so duplicate
                // matches print duplicate lines.
                if (((SalesAndPayment)sapList.get(i)).getPayment_code()
                        .contains("ZDY")) {
                    for (int j = 0; j < paymentList.size(); j++) {
                        if ((((Payment)paymentList.get(j)).getId() == ((SalesAndPayment)sapList
                                .get(i)).getPos_payment_id() ) && !(paymentList.get(j).getVoucher_id() && sapList.get(i).getAmount() <= 0)) {

                            msg = ContextUtil
                                    .mergeString(((Payment)paymentList.get(j))
                                            .getPayment_name(), ""
                                            + ((SalesAndPayment)sapList.get(i))
                                            .getAmount(), 32);

                            printInfo.add(new PrintDataObject(msg));
                        }
                    }
                } else {
                    for (int j = 0; j < paymentList.size(); j++) {
                        if ((((Payment)paymentList.get(j)).getPayment_code()
                                .equals(((SalesAndPayment)sapList.get(i))
                                        .getPayment_code())) && !(paymentList.get(j).getVoucher_id() && sapList.get(i).getAmount() <= 0)) {
                            msg = ContextUtil
                                    .mergeString(((Payment)paymentList.get(j))
                                            .getPayment_name(), ""
                                            + ((SalesAndPayment)sapList.get(i))
                                            .getAmount(), 32);

                            printInfo.add(new PrintDataObject(msg));
                        }
                    }
                }

            }

            msg = ContextUtil.mergeString("找零", ""
                    + salesTable.getChange_amount(), 32);

            printInfo.add(new PrintDataObject(msg));
            // The wallet balance comes from the shared member_balance, not from this sale. It is
            // printed once for every HYQB payment line.
            for (int i = 0; i < sapList.size(); i++) {
                if (((SalesAndPayment)sapList.get(i)).getPayment_code()
                        .equals("HYQB")) {
                    msg = "";
                    for (int j = 0; j < 32; j++) {
                        msg = msg + "-";
                    }
                    printInfo.add(new PrintDataObject(msg));//画横线
                    msg = ContextUtil
                            .mergeString(
                                    "会员钱包余额",
                                    ContextUtil.toTwoFloat(MyResManager
                                            .getInstance().member_balance + ""),
                                    32);
                    printInfo.add(new PrintDataObject(msg));//金额
                }
            }
        } else {
            msg = ContextUtil.mergeString("", "应收:" + salesTable.getTotal_amount(), 16);

            msg = ContextUtil.mergeString(msg, "已收:" + salesTable.getReceived_amount(), 32);
            printInfo.add(new PrintDataObject(msg));

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg = msg + "-";
            }
            printInfo.add(new PrintDataObject(msg));
            // Only the name is skipped when null. A null phone or address is concatenated and
            // prints as the text "null".
            if (salesTable.getOrderInfo().get(2) != null) {
                msg = "姓名：" + (String)salesTable.getOrderInfo().get(2);
                msg = ContextUtil.mergeString(msg, "", 32);
                printInfo.add(new PrintDataObject(msg));
            }
            msg = "联系电话：" + (String)salesTable.getOrderInfo().get(3);
            msg = ContextUtil.mergeString(msg, "", 32);
            printInfo.add(new PrintDataObject(msg));
            msg = "送餐地址：" + (String)salesTable.getOrderInfo().get(4);
            msg = ContextUtil.mergeString(msg, "", 32);
            printInfo.add(new PrintDataObject(msg));
        }
        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        printInfo.add(new PrintDataObject(msg));

        String end1 = checkedRadio.getEnd_one();
        String end2 = checkedRadio.getEnd_two();
        String end3 = checkedRadio.getEnd_three();

        if ((end1 != null) && (!end1.equals(""))) {
            int end1RealLength = ContextUtil.getStringRealLength(end1);

            msg = "";
            // Footer lines are centred by padding with (32 − real length) / 2 spaces, e.g. real
            // length 10 gives 11 spaces. Text wider than 32 gets no padding.
            for (int i = 0; i < (32 - end1RealLength) / 2; i++) {
                msg = msg + " ";
            }
            msg = msg + end1;
            printInfo.add(new PrintDataObject(msg));
        }
        if ((end2 != null) && (!end2.equals(""))) {
            int end2RealLength = ContextUtil.getStringRealLength(end2);
            msg = "";
            for (int i = 0; i < (32 - end2RealLength) / 2; i++) {
                msg = msg + " ";
            }
            msg = msg + end2;
            printInfo.add(new PrintDataObject(msg));
        }
        if ((end3 != null) && (!end3.equals(""))) {
            int end3RealLength = ContextUtil.getStringRealLength(end3);
            msg = "";
            for (int i = 0; i < (32 - end3RealLength) / 2; i++) {
                msg = msg + " ";
            }
            msg = msg + end3;
            printInfo.add(new PrintDataObject(msg));
        }
        // end_height blank 32-space lines are added as bottom feed so the footer clears the
        // cutter.
        for (int j = 0; j < checkedRadio.getEnd_height(); j++) {
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg = msg + " ";
            }
            printInfo.add(new PrintDataObject(msg));
        }
        // Printer errors are only logged. The caller gets no signal that nothing was printed.
        try {
            //打印
            IPrintDev dev = CtFactory.getPrintDev();

            dev.print(printInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
