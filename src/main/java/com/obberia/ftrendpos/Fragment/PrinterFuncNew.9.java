package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.Package;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.gprinter.command.EscCommand;
import java.util.ArrayList;
import java.util.List;

public class PrinterFuncNew {

    /**
     * Rebuilds the bill lines of a stored sale and writes them as a reprint receipt into an
     * EscCommand. Every row is laid out in 32 character columns.
     */
    public static void arjiezhangdan57CD(SalesTable salesTable, Context ctx, MenuStateData menuStateData) {
        int is_printer_kouwei = menuStateData.getIs_printer_kouwei();
        List<SalesDetailTable> saleDetailTableList = new CashierFunc(ctx).getSaleDetails((salesTable.getSale_code()));

        HaveChooseCashingMessage theCashMessage = new HaveChooseCashingMessage(salesTable.getTotal_amount(), salesTable.getGive_amount(), ctx, 0);
        theCashMessage.setChangePrice(0);
        theCashMessage.setBillCode(salesTable.getSale_code());
        theCashMessage.setDiscountPrice(salesTable.getDiscount_amount());
        ArrayList<HaveChooseItem> items = new ArrayList<HaveChooseItem>();
        for (int i = 0; i < saleDetailTableList.size(); i++) {
            Package _package = null;
            if (saleDetailTableList.get(i).getGoods_id() != 0) {
                Goods good = new CashierFunc(ctx).getGoodsByGoodsCode(saleDetailTableList.get(i).getGoods_id());
                if (good != null) {
                    HaveChooseItem item = new HaveChooseItem(good, 1);
                    if (saleDetailTableList.get(i).getIs_package() == 1) {// 套餐
                        // A detail flagged as package content prints at price 0, so its line
                        // amount and its share of totalPoint are also 0.
                        good.setSale_price(0.0f);
                    }
                    item.changedPrice = 0.0f;
                    item.dicount = 0.0f;
                    item.remarksStr = "";
                    item.realPrice = good.getSale_price();
                    item.changedPrice = 0.0f;

                    item.amount = saleDetailTableList.get(i).getAmount();
                    // A promotion_id of "0" means no spec text; any other value is printed as the
                    // item's spec.
                    if (saleDetailTableList.get(i).getPromotion_id().equals("0")) {
                    } else {
                        item.setGood_spec(saleDetailTableList.get(i).getPromotion_id());
                    }
                    Log.e("Good_spec", "*******************555" + saleDetailTableList.get(i).getPromotion_id());
                    float changePoint = theCashMessage.getChangePrice();
                    // Adds each goods line's price cut, sale_price minus sale_price_actual, to the
                    // running change price. For example, 12.00 and 10.00 add 2.00. Package rows
                    // never add to it.
                    theCashMessage.setChangePrice(saleDetailTableList.get(i).getSale_price() - saleDetailTableList.get(i).getSale_price_actual() + changePoint);
                    items.add(item);
                }
            } else {
                List<Package> packageList = new CashierFunc(ctx).getAllPackage();
                for (int j = 0; j < packageList.size(); j++) {
                    // Ids are compared as strings, and the last matching package wins.
                    if ((packageList.get(j).getId() + "").equals(saleDetailTableList.get(i).getPackage_id())) {
                        _package = packageList.get(j);
                    }
                }
                Goods goods = new Goods();
                goods.setGoods_code(_package.getPackage_code());
                goods.setSale_price(_package.getSale_price());
                goods.setGoods_name(_package.getPackage_name());

                HaveChooseItem item = new HaveChooseItem(goods, 1);
                // Package rows carry the received amount as both their changed price and their
                // real price.
                item.dicount = 100.0f;
                item.packageCode = _package.getPackage_code();
                item.changedPrice = saleDetailTableList.get(i).getReceived_amount();
                item.realPrice = saleDetailTableList.get(i).getReceived_amount();
                item.isPackage = 1;
                item.amount = saleDetailTableList.get(i).getAmount();
                if (saleDetailTableList.get(i).getPromotion_id().equals("0")) {
                } else {
                    item.setGood_spec(saleDetailTableList.get(i).getPromotion_id());
                }
                items.add(item);
            }
        }
        theCashMessage.setHaveChooseItems(items);
        theCashMessage.setRealPrice(salesTable.getReceived_amount());

        List<HaveChooseItem> haveChooseItems;
        haveChooseItems = theCashMessage.haveChooseItems; // 本次账单的所有商品项目
        int totalPoint;
        String msg = "";

        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Any runMode other than 0 marks the receipt as a void demo/practice slip.
        if (MyResManager.getInstance().runMode != 0) {
            String demoText = "演示/练习模式, 单据作废  ";
            esc.addText(demoText);
        }

        String ShopName = "";
        BranchDB branchDB=new BranchDB(ctx);
        // The shop name comes from the branch record read with selectAData(0).
        Branch branchs=(Branch) branchDB.selectAData(0);
        ShopName =branchs.getBranch_name();

        // 收款打单
        {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                    EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                    EscCommand.ENABLE.OFF);

            // The shop name is printed only when is_menu_title is 0.
            if (menuStateData.getIs_menu_title() == 0) {
                esc.addText(ShopName + "(重打单)\n");

            } else {
                esc.addText("    重打单" + "\n");
            }

            String ContactName = "";
            // If the cashier lookup fails, ContactName stays "". Otherwise the name is cut to its
            // first 4 characters.
            try {
                UserDB userDB=new UserDB(ctx);
                User user=userDB.getUserInfoById(salesTable.getCashier());
                if (user.getUser_name().length() > 4) {
                    ContactName = user.getUser_name().substring(0, 4);
                } else {
                    ContactName = user.getUser_name();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            if (MyResManager.getInstance().checkWay == 0) {

                // The last two characters of the sale code are used as the sequence number, so the
                // code must be at least 2 characters long. For example, a code ending in "0315"
                // prints "15".
                msg = "序号：" + salesTable.getSale_code().substring(salesTable.getSale_code().length() - 2, salesTable.getSale_code().length()) + "\n";
            } else {
                // If the table id does not parse or the table lookup fails, msg stays "" and an
                // empty line is printed.
                try {
                    int tableID = Integer.parseInt(salesTable.getTable_id());
                    CashierFunc cs=new CashierFunc(ctx);

                    BranchTable branchTable = cs.getBranchTableByID(tableID);
                    msg = "桌台：" + branchTable.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            esc.addText(msg + "\n");

            // 单号： +++++++++++++++++++++++++++
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                    EscCommand.ENABLE.OFF);
            // The bill number line is printed only when is__bill is 0.
            if (menuStateData.getIs__bill() == 0) {
                msg = "账单号：" + salesTable.getSale_code();
                esc.addText(msg + "\n");
            }
            esc.addText("收银员:" + ContactName + "\n");

            // This prints the time of printing, not a time read from the sale.
            esc.addText("时间:" + ContextUtil.getSystemDateTime() + "\n");

            // 单据横线 ++++++++++++++++++++++++++++++++++++++++++++++++++++++
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            esc.addText(msg + "\n");
            // 菜品表头 ++++++++++++++++++++++++++++++++++++++++++++++++++++++
            int numleft = 0;
            int priceleft = 0;
            PosConfig forcingANewLine = new CashierFunc(ctx).selectConfigData("forcing_a_newline");
            // With forcing_a_newline set to "1", the full name goes on its own line. The quantity
            // and price widths then shrink by 3 and 2, so 16/24 become 13/22.
            if (forcingANewLine.getConfig().equals("1")) {
                numleft = 3;
                priceleft = 2;
                msg = "品称     ";
                msg += "数量      ";
                msg += "单价     ";
                msg += "金额";
                esc.addText(msg + "\n");

            } else {
                msg = "品称        ";
                msg += "数量    ";
                msg += "单价    ";
                msg += "金额";
                esc.addText(msg + "\n");
            }

            // 单据横线 ++++++++++++++++++++++++++++++++++++++++++++++++++++++
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            esc.addText(msg + "\n");

            // 菜品列表 -----------------------------------------
            totalPoint = 0;

            for (int i = 0; i < haveChooseItems.size(); i++) {

                String goodName = haveChooseItems.get(i).Goods.getGoods_name();
                int goodNameLength = goodName.length();
                Log.e("goodName.length()", goodNameLength + "");
                // Names are cut to 6 characters before the widths are applied.
                if (goodNameLength < 6) {
                    msg = goodName;
                } else {
                    msg = goodName.substring(0, 6);
                }
                msg = ContextUtil.mergeString(msg, "", 12);

                if (forcingANewLine.getConfig().equals("1")) {
                    msg = goodName;
                    esc.addText(msg + "\n");
                    msg = "";
                }
                // The amountCount setting picks width 16 or 18 for the quantity cell.
                if (new CashierFunc(ctx).selectConfigData("amountCount").getConfig().equals("0")) {
                    msg = ContextUtil.mergeString(msg, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 16 - numleft);
                } else {
                    msg = ContextUtil.mergeString(msg, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 18 - numleft);
                }
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + haveChooseItems.get(i).Goods.getSale_price()), 24 - priceleft);
                float number = haveChooseItems.get(i).amount;
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + haveChooseItems.get(i).Goods.getSale_price() * number), 32);
                esc.addText(msg + "\n");

                // In checkWay 0, items with goods code "0" count their takeout price toward
                // totalPoint instead of their sale price.
                if (haveChooseItems.get(i).Goods.getGoods_code().equals("0") && MyResManager.getInstance().checkWay == 0) {
                    float point = haveChooseItems.get(i).Goods.getTakeout_price() * haveChooseItems.get(i).amount;
                    // The running total is truncated to int after every item. For example, two
                    // items of 2.5 give 2, then 4, not 5.
                    totalPoint = (int) (totalPoint + point);
                } else {
                    float point = haveChooseItems.get(i).Goods.getSale_price() * haveChooseItems.get(i).amount;
                    totalPoint = (int) (totalPoint + point);
                }
                Log.e("arjiezhangdanCD", "*******************************4");
                if (is_printer_kouwei == 0) {
                    String Good_spec = haveChooseItems.get(i).getGood_spec();
                    Log.e("Good_spec", "******************" + Good_spec);

                    // Spec text longer than 18 characters is split into 18-character lines. For
                    // example, 40 characters print as 18, 18 and 4, each ending in a newline.
                    int page = 18;
                    if (Good_spec.length() <= page) {
                        Good_spec = Good_spec + "\n";

                    } else {
                        String newStr = "";
                        for (int m = 0; m < Good_spec.length(); m++) {
                            if (m % page == 0) {
                                newStr += ("" + Good_spec.substring(m / page * page, Good_spec.length() - m / page * page > page ? m / page * page + page : Good_spec.length())) + "\n";
                            }
                        }
                        Good_spec = newStr;
                    }
                    esc.addText(Good_spec);
                }
            }
            Log.e("arjiezhangdanCD", "*******************************3");
            if (is_printer_kouwei != 0) {
                // A taste surcharge row is printed only when totalPoint matches neither the
                // received amount nor the total amount, and only in bill type 0 with checkWay 0.
                // It shows quantity 1.00, with price and amount set to total minus totalPoint. For
                // example, 30 and 28 give 2.00.
                if (totalPoint != salesTable.getReceived_amount() && totalPoint != salesTable.getTotal_amount() && (MyResManager.getInstance()).theCashingMessage.billType == 0 && MyResManager.getInstance().checkWay == 0) {
                    msg = "";

                    msg = ContextUtil.mergeString("口味加价", "", 12);
                    msg = ContextUtil.mergeString(msg, "1" + "." + "00", 18);

                    msg = ContextUtil.mergeString(msg, "" + ContextUtil.toTwoFloat((salesTable.getTotal_amount() - totalPoint) + ""), 25);

                    msg = ContextUtil.mergeString(msg, "" + ContextUtil.toTwoFloat(salesTable.getTotal_amount() - totalPoint + ""), 32);

                    msg = msg + "\n";
                    esc.addText(msg);

                }
            }
            // 合计列表 -----------------------------------------
            msg = "";
            msg = ContextUtil.mergeString("", "合计：" + ContextUtil.toTwoFloat("" + salesTable.getTotal_amount()), 32);
            esc.addText(msg + "\n");
            Log.e("arjiezhangdanCD", "*******************************3");
            // 单据横线 ++++++++++++++++++++++++++++++++++++++++++++++++++++++
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            esc.addText(msg + "\n");

            // 优惠折扣列表 ------------------------------------------

            {
                // The discount/gift row appears only when at least one of the two amounts is
                // nonzero.
                if (salesTable.getDiscount_amount() != 0 || salesTable.getGive_amount() != 0) {
                    msg = "";
                    msg = ContextUtil.mergeString("", "折扣:" + ContextUtil.toTwoFloat("" + salesTable.getDiscount_amount()), 11);
                    msg = ContextUtil.mergeString(msg, "赠送:" + ContextUtil.toTwoFloat(salesTable.getGive_amount() + ""), 32);
                    esc.addText(msg + "\n");
                }
            }
            // 应收实收列表 -----------------------------------------

            msg = ContextUtil.mergeString("", "应收:" + ContextUtil.toTwoFloat("" + salesTable.getTotal_amount()), 11);
            msg = ContextUtil.mergeString(msg, "实收:" + ContextUtil.toTwoFloat("" + salesTable.getReceived_amount()), 32);
            esc.addText(msg + "\n");

            // 单据横线 ++++++++++++++++++++++++++++++++++++++++++++++++++++++
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            esc.addText(msg + "\n");

            Log.e("arjiezhangdanCD", "*******************************2");
            //付款方式列表
            {
                List<SalesAndPayment> sapList = new CashierFunc(ctx).getSaleAndPaymentWithSaleCode(salesTable.getSale_code());
                List<Payment> paymentList = new ConfigFunc(ctx).selectAllPayment();
                // Each payment line is printed once per matching payment definition. A payment
                // code with no match in paymentList prints nothing.
                for (int i = 0; i < sapList.size(); i++) {
                    for (int j = 0; j < paymentList.size(); j++) {
                        if (paymentList.get(j).getPayment_code().equals(sapList.get(i).getPayment_code())) {
                            msg = ContextUtil.mergeString(paymentList.get(j).getPayment_name(), ContextUtil.toTwoFloat("" + sapList.get(i).getAmount()), 32);
                            esc.addText(msg + "\n");
                        }
                    }
                }
                // The change line is always printed, even when the change is 0.
                msg = ContextUtil.mergeString("找零", "" + ContextUtil.toTwoFloat(salesTable.getChange_amount() + ""), 32);
                esc.addText(msg + "\n");

            }


            // 打印备注：整单备注---------------------------------------
            String remark = salesTable.getRemark();
            // A remark that is null, empty or the literal text "null" is not printed.
            if (menuStateData.getIs_printer_remark() == 1 && remark != null && remark.length() > 0 && (remark.equals("null") == false)) {
                remark = "整单备注：" + remark;
                int realLeng2 = 0;
                int lengthwhole = 32;
                msg = "";
                for (int i = 0; i < remark.length(); i++) {
                    String stemp = remark.substring(i, i + 1);
                    if (ContextUtil.isChineseChar(stemp)) {
                        msg += stemp;
                        realLeng2 += 2;
                        // Chinese characters count as 2 columns and others as 1. A newline is
                        // inserted once the count reaches 31 or 32, so no row goes past 32
                        // columns.
                        if (realLeng2 == lengthwhole || realLeng2 + 1 == lengthwhole) {
                            // 满行了
                            realLeng2 = 0;
                            msg += "\n";
                        }
                    } else {
                        msg += stemp;
                        realLeng2++;
                        if (realLeng2 == lengthwhole || realLeng2 + 1 == lengthwhole) {
                            realLeng2 = 0;
                            msg += "\n";
                        }
                    }
                }
                msg += "\n";
                esc.addText(msg);
                msg = "";
                for (int i = 0; i < lengthwhole; i++) {
                    msg += "-";
                }
                msg += "\n";
                esc.addText(msg);
            }

            // 单据横线 ++++++++++++++++++++++++++++++++++++++++++++++++++++++
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            esc.addText(msg + "\n");

            String endOne = menuStateData.getEnd_one();
            String endTwo = menuStateData.getEnd_two();
            String endThree = menuStateData.getEnd_three();
            if (endOne != null && !endOne.equals("")) {

                int length = ContextUtil.getStringRealLength(endOne);
                msg = "";
                // Footer lines are centred with (32 - width) / 2 spaces. For example, a width of
                // 20 gives 6 spaces. Text 32 columns wide or more gets no padding.
                for (int i = 0; i < (32 - length) / 2; i++) {
                    msg = msg + " ";
                }
                msg = msg + endOne;
                esc.addText(msg + "\n");
            }
            if (endTwo != null && !endTwo.equals("")) {
                msg = "";
                int length = ContextUtil.getStringRealLength(endTwo);
                for (int i = 0; i < (32 - length) / 2; i++) {
                    msg = msg + " ";
                }
                msg = msg + endTwo;
                esc.addText(msg + "\n");
            }
            if (endThree != null && !endThree.equals("")) {
                msg = "";
                int length = ContextUtil.getStringRealLength(endThree);
                for (int i = 0; i < (32 - length) / 2; i++) {
                    msg = msg + " ";
                }
                msg = msg + endThree;
                esc.addText(msg + "\n");
            }
            // end_height adds that many blank lines before the closing greeting.
            for (int i = 0; i < menuStateData.getEnd_height(); i++) {
                esc.addText("\n");
            }
            esc.addText("欢迎光临本店" + "\n");
            esc.addText("\n");
            Log.e("arjiezhangdanCD", "*******************************1");

            // 进行抬头与尾部打印
            arPrinterData(esc, ctx);
        }
    }
}
