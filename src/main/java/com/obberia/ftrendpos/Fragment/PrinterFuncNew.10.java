package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.gprinter.command.EscCommand;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrinterFuncNew {

    /**
     * Builds a 32-column ESC/POS checkout slip from the sale and the chosen items, then hands it
     * to arPrinterData. isOutSale 0 prints the in-store layout. Any other value prints the takeout
     * layout, and 2 also swaps the order number source.
     */
    public static void arjiezhangdan57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context context, MenuStateData settingBill, int isOutSale) {
        int is_printer_kouwei = settingBill.getIs_printer_kouwei();
        String msg = "";
        List<HaveChooseItem> allGoodList = new ArrayList<>();
        // For in-store sales that are not times-card sales, the list starts with the items of the
        // current cashing message. The passed items are appended only when the two counts differ.
        // The spec remarks below read this list by row index i, so row i takes its specs from
        // whatever sits at position i here.
        if(isOutSale!=1 && isOutSale!=2 && !salesTable.isTimesCard()){
            allGoodList.addAll(MyResManager.getInstance().theCashingMessage.getHaveChooseItems());
            if (haveChooseItems.size()!=allGoodList.size()) {
                allGoodList.addAll(haveChooseItems);
            }
        }else{
            allGoodList.addAll(haveChooseItems);
        }
        List<HaveChooseItem> lastHaveChooseItems = new ArrayList<>();
        // This is an alias of allGoodList, not a copy.
        lastHaveChooseItems = allGoodList;

        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Any non-zero runMode marks the slip as void, so demo or practice prints cannot pass as
        // real bills.
        if (MyResManager.getInstance().runMode != 0) {
            esc.addText("演示/练习模式, 单据作废  ");
        }
        BranchDB branchDB = new BranchDB(context);
        Branch branch = (Branch) branchDB.selectAData(0);
        String branchName = branch.getBranch_name();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The flags set here stay in effect for the title and table lines until line 116 resets
        // them all.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        if(isOutSale == 0){
            // The title prints only when is_menu_title is 0. is_refund picks the title: 0 is
            // checkout, 1 is refund, 2 is pre-print. For refunds, appMode 1 selects the
            // goods-return wording instead of the dish-return wording.
            if (settingBill.getIs_menu_title() == 0) {
                if (salesTable != null && salesTable.getIs_refund()==0) {
                    esc.addText(branchName + "(结账单)\n");
                } else if(salesTable != null && salesTable.getIs_refund()==1) {
                    if(MyResManager.getInstance().appMode == 1){
                        esc.addText(branchName + "(退货单)\n");
                    }else {
                        esc.addText(branchName + "(退菜单)\n");
                    }
                }else if(salesTable != null && salesTable.getIs_refund()==2) {
                    esc.addText(branchName + "(预打单)\n");
                }
            }
        }else{
            //外卖单
            esc.addText(branchName+"(外卖单)\n");
        }
        // The cashier name is cut to 4 characters. Any lookup failure leaves it empty and the slip
        // still prints.
        String cashier = "";
        try {
            UserDB userDB = new UserDB(context);
            // A null cashier is written back to the sale as "" before the lookup.
            if (salesTable.getCashier() == null) {
                salesTable.setCashier("");
            }
            User user = userDB.getUserInfoById(salesTable.getCashier());
            if (user.getUser_name().length() > 4) {
                cashier = user.getUser_name().substring(0, 4);
            } else {
                cashier = user.getUser_name();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isOutSale==0) {
            if (MyResManager.getInstance().checkWay == 0) {
                if (MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                    if (salesTable.getTable_id() == null || salesTable.getTable_id().equals("") || salesTable.getTable_id().equals("null")) {
                        // The sequence number is billCodePrefix plus the last 2 characters of
                        // sale_code, so sale_code needs at least 2 characters. For example,
                        // "A1234567" gives "67".
                        msg = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring((salesTable.getSale_code().length() - 2), salesTable.getSale_code().length()) + "\n";
                    } else {
                        BranchTable branchTable = new CashierFunc(context).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                            msg = "桌台：" + branchTable.getName() + "\n";
                        } else {
                            // Unlike the other branches, this text has no trailing newline. Line
                            // 115 adds the only one.
                            msg = "桌号：" + salesTable.getTable_id();
                        }
                    }
                } else {
                    msg = "";
                    msg = ContextUtil.mergeString(msg, "桌号:"+MyResManager.getInstance().theCashingMessage.inputTableCode,16);
                }
            } else {
                // When checkWay is not 0, a table id that fails to parse or a missing table is
                // caught, and msg stays "".
                try {
                    BranchTable branchTable = new CashierFunc(context).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    msg = "桌台：" + branchTable.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            esc.addText(msg + "\n");
            // Returns to plain print mode for the rest of the slip.
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            if (settingBill.getIs__bill() == 0) {
                msg = "账单号：" + salesTable.getSale_code();
                esc.addText(msg + "\n");
            }

            esc.addText("收银员:" + cashier + "\n");

            esc.addText("时间:" + ContextUtil.getSystemDateTime() + "\n");

        } else {

            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

            if (salesTable.getTable_id() == null || salesTable.getTable_id().equals("") || salesTable.getTable_id().equals("null")) {
                int numberFlag = getNumberFlag(context);
                if (salesTable.getOrder_status() == 100) {
                    msg = "配送序号：" + salesTable.getSale_code() + "\n";
                } else {
                    // Delivery orders (order_status 100) print the whole sale_code. Other orders
                    // print its last getNumberFlag(context) characters, so sale_code must be at
                    // least that long.
                    msg = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring((salesTable.getSale_code().length() - numberFlag), salesTable.getSale_code().length()) + "\n";
                }
                esc.addText(msg);
            }
            if (salesTable.getSale_code() != null && salesTable.getSale_code() != "") {
                if (isOutSale != 2) {
                    msg = "单号：" + salesTable.getSale_code() + "\n";
                } else {
                    msg = "单号：" + salesTable.getOrder_attendant() + "\n";
                }

                esc.addText(msg);
            }
            // orderInfo positions: 0 is order time, 1 is meal, pickup or delivery time, 2 is name,
            // 3 is phone, 4 is address.
            msg = "下单时间:" + (String) salesTable.getOrderInfo().get(0);
            esc.addText(msg + "\n");
            // sale_mode 1 labels position 1 as dining time and 2 labels it as pickup time. Any
            // other value labels it as delivery time.
            if (salesTable.getSale_mode() == 1) {
                msg = "就餐时间:" + (String) salesTable.getOrderInfo().get(1) + "\n";
            } else if (salesTable.getSale_mode() == 2) {
                msg = "自提时间:" + (String) salesTable.getOrderInfo().get(1) + "\n";
            } else {
                msg = "配送时间:" + (String) salesTable.getOrderInfo().get(1) + "\n";
            }
            // msg already ends with a newline, so this leaves a blank line.
            esc.addText(msg + "\n");
        }
        msg = "";
        // The 32 dashes match the 32-column line width used by every layout below.
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        esc.addText(msg + "\n");

        int space3 = 0;
        int space2 = 0;
        // When forcing_a_newline is "1", the full goods name gets its own line. The quantity and
        // price columns then move left by 3 and 2, and the header spacing changes to match.
        PosConfig dataAmountConfigData = new CashierFunc(context).selectConfigData("forcing_a_newline");
        if (dataAmountConfigData.getConfig().equals("1")) {
            space3 = 3;
            space2 = 2;
            msg = "品名     ";
            msg = msg + "数量      ";
            msg = msg + "单价     ";
            msg = msg + "金额";
            esc.addText(msg + "\n");
        } else {
            space3 = 0;
            space2 = 0;
            msg = "品名        ";
            msg = msg + "数量    ";
            msg = msg + "单价    ";
            msg = msg + "金额";
            esc.addText(msg + "\n");
        }


        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        esc.addText(msg + "\n");
        float totalPrice = 0;
        for (int i = 0; i < haveChooseItems.size(); i++) {
            HaveChooseItem currentGoodsItem = haveChooseItems.get(i);
            String goodsName = com.obberia.ftrendpos.Entity.Goods.getGoods_name();
            int nameLength = goodsName.length();
            Log.e("goodName.length()", nameLength + "");
            // Outside newline mode, names are cut to 6 characters so the row fits before the
            // quantity column.
            int subLength = 6;
            if (nameLength < 6) {
                msg = goodsName;
            } else {
                msg = goodsName.substring(0, subLength);
            }
            msg = ContextUtil.mergeString(msg, "", 12);
            // In newline mode, the padded short name is dropped and the row starts empty.
            if (dataAmountConfigData.getConfig().equals("1")) {
                msg = goodsName;
                esc.addText(msg + "\n");
                msg = "";
            }
            PosConfig dataAmountConfigData1 = new CashierFunc(context).selectConfigData("amountCount");
            // When amountCount is "0", the quantity lands at column 16, otherwise at 18, minus
            // space3 in both cases. Price lands at 24 and the line amount at 32.
            if (dataAmountConfigData1.getConfig().equals("0")) {
                msg = ContextUtil.mergeString(msg, ContextUtil.formatDishAmount(currentGoodsItem.amount, context) + "", 16 - space3);
            } else {
                msg = ContextUtil.mergeString(msg, ContextUtil.formatDishAmount(currentGoodsItem.amount, context) + "", 18 - space3);

            }
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(com.obberia.ftrendpos.Entity.Goods.getSale_price() + ""), 24 - space2);
            float num = currentGoodsItem.amount;
            // The line amount is price times quantity. For example, 12.5 × 2 prints 25.00.
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(com.obberia.ftrendpos.Entity.Goods.getSale_price() * num + ""), 32);
            esc.addText(msg + "\n");
            // goods_code "0" with checkWay 0 adds the takeout price to the running total.
            // Everything else adds the sale price.
            if (com.obberia.ftrendpos.Entity.Goods.getGoods_code().equals("0") && MyResManager.getInstance().checkWay == 0) {
                float num1 = currentGoodsItem.amount;
                totalPrice = totalPrice + com.obberia.ftrendpos.Entity.Goods.getTakeout_price() * num1;
            } else {
                float num1 = currentGoodsItem.amount;
                totalPrice = totalPrice + com.obberia.ftrendpos.Entity.Goods.getSale_price() * num1;
            }
            Log.e("salesTable1", currentGoodsItem.amount + "***" + com.obberia.ftrendpos.Entity.Goods.getSale_price());
            // With is_printer_kouwei 0, specs print under each row as a remark. Priced specs come
            // first, each with ￥ and its price, then free ones. The trailing comma is removed. For
            // example, "大份" at 3.0 and "少辣" at 0 give "备注：大份￥3.0,少辣".
            if (is_printer_kouwei == 0) {
                List<GoodsSpec> miscGoods = new ArrayList<>();
                miscGoods.addAll(lastHaveChooseItems.get(i).goodsSpecList);
                if (miscGoods.size() != 0) {
                    String remarkDescr = "";
                    for (int j = 0; j < miscGoods.size(); j++) {
                        if (miscGoods.get(j).getSpec_price() != 0.0F) {
                            String specDescription = miscGoods.get(j).getGoods_spec_description();
                            if (specDescription.trim().length() > 0) {
                                remarkDescr = remarkDescr + specDescription + "￥" + miscGoods.get(j).getSpec_price() + ",";
                            }
                        }
                    }
                    for (int j = 0; j < miscGoods.size(); j++) {
                        if (miscGoods.get(j).getSpec_price() == 0.0F) {
                            String specDescription = miscGoods.get(j).getGoods_spec_description();
                            if (specDescription != null && specDescription.length() > 0 && !specDescription.equals("null")) {
                                remarkDescr = remarkDescr + specDescription + ",";
                            }
                        }
                    }
                    if (remarkDescr.length() > 0) {
                        remarkDescr = "备注：" + remarkDescr.substring(0, remarkDescr.length() - 1);
                    }
                    // wrap the remark into lines of 18 characters
                    int subLength1 = 18;
                    if (remarkDescr.length() == 0) {
                        msg = "";
                    } else if (remarkDescr.length() <= subLength1) {
                        msg = remarkDescr + "\n";
                    } else {

                        msg = "";
                        // Cuts the remark into 18-character lines, each ending in a newline. A
                        // 40-character remark gives pieces 0–18, 18–36 and 36–40.
                        for (int k = 0; k < remarkDescr.length(); k++) {
                            if (k % subLength1 == 0) {
                                msg = msg + "" + remarkDescr.substring((k / subLength1) * subLength1, (remarkDescr.length() - k / subLength1 * subLength1) > subLength1 ? k / subLength1 * subLength1 + subLength1 : remarkDescr.length()) + "\n";
                            }
                        }
                    }

                    esc.addText(msg);
                }
            }
        }

        // When specs are not itemised, any gap between total_amount and the computed item total
        // prints as one flavour surcharge row with quantity 1.00.
        if (is_printer_kouwei != 0) {
            if (!salesTable.isTimesCard()) {
                // Rounding to two decimals first keeps the float comparison with the stored
                // amounts at cent level.
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String num = df.format(totalPrice);//返回的是String类型
                totalPrice = Float.valueOf(num);
                Log.e("salesTable", totalPrice + "***" + salesTable.getReceived_amount() + "***" +
                        salesTable.getTotal_amount() + "***" + salesTable.getReceived_amount() + "***" + salesTable.getReceived_amount());

                if (totalPrice != salesTable.getReceived_amount() && totalPrice != salesTable.getTotal_amount()) {
                    if (MyResManager.getInstance().theCashingMessage.billType == 0 && MyResManager.getInstance().checkWay == 0) {
                        // The surcharge row needs received ≠ item total, and received plus trunc
                        // not below the item total. For example, total 30.00 against items 27.00
                        // prints 3.00.
                        if (Float.parseFloat(ContextUtil.toTwoFloat(salesTable.getReceived_amount() + "")) != Float.parseFloat(ContextUtil.toTwoFloat(totalPrice + "")) && !(salesTable.getReceived_amount() + MyResManager.getInstance().theCashingMessage.trunc - Float.parseFloat(ContextUtil.toTwoFloat(totalPrice + "")) < 0.0F)) {
                            msg = ContextUtil.mergeString("口味加价", "", 12);
                            msg = ContextUtil.mergeString(msg, "1.00", 18);
                            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat((salesTable.getTotal_amount() - totalPrice)+""), 25);
                            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat((salesTable.getTotal_amount() - totalPrice)+""), 32);
                            msg = msg + "\n";
                            esc.addText(msg);
                        }
                    }
                }
            }
        }

        if (isOutSale == 0) {
            msg = ContextUtil.mergeString("", "合计：" + ContextUtil.toTwoFloat(salesTable.getTotal_amount() + ""), 32);
            esc.addText(msg + "\n");
        }
        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        esc.addText(msg + "\n");

        if (isOutSale == 0) {
            // The discount and gift line appears only when either amount is non-zero.
            if (salesTable.getDiscount_amount() != 0.0F || salesTable.getGive_amount() != 0.0F) {
                msg = ContextUtil.mergeString("", "折扣:" + ContextUtil.toTwoFloat(salesTable.getDiscount_amount() + ""), 11);
                msg = ContextUtil.mergeString(msg, "赠送:" + ContextUtil.toTwoFloat(salesTable.getGive_amount() + ""), 32);
                esc.addText(msg + "\n");
            }
            msg = ContextUtil.mergeString("", "应收:" + ContextUtil.toTwoFloat(salesTable.getTotal_amount() + ""), 11);
            msg = ContextUtil.mergeString(msg, "实收:" + ContextUtil.toTwoFloat(salesTable.getReceived_amount() + ""), 32);
            esc.addText(msg + "\n");

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            esc.addText(msg + "\n");

            // Each sale payment is printed under the name of every Payment with the same code. A
            // code with no match prints nothing. The amount is printed unformatted.
            List<SalesAndPayment> sapList = new CashierFunc(context).getSaleAndPaymentWithSaleCode(salesTable.getSale_code());
            List<Payment> payments = new ConfigFunc(context).selectAllPayment();
            for (int i = 0; i < sapList.size(); i++) {
                for (int j = 0; j < payments.size(); j++) {
                    if (payments.get(j).getPayment_code().equals(sapList.get(i).getPayment_code())) {
                        msg = ContextUtil.mergeString(payments.get(j).getPayment_name(), sapList.get(i).getAmount() + "", 32);

                        esc.addText(msg + "\n");
                    }
                }
            }
            msg = ContextUtil.mergeString("找零", ContextUtil.toTwoFloat(salesTable.getChange_amount() + ""), 32);
            esc.addText(msg + "\n");
            for (int i = 0; i < sapList.size(); i++) {
                // Every HYQB payment adds a member wallet balance block.
                if (sapList.get(i).getPayment_code().equals("HYQB")) {
                    msg = "";
                    for (int j = 0; j < 32; j++) {
                        msg += "-";
                    }
                    esc.addText(msg + "\n");

                    msg = ContextUtil.mergeString("会员钱包余额", ContextUtil.toTwoFloat(MyResManager.getInstance().member_balance+""), 29);

                    esc.addText(msg + "\n");

                    // When printer_membermsg is "0", the member name and masked phone are added.
                    if (new CashierFunc(context).selectConfigData("printer_membermsg").getConfig().equals("0")) {
                        msg = ContextUtil.mergeString("会员名称", MyResManager.getInstance().theCashingMessage.ms.getMem_name(), 29);
                        esc.addText(msg + "\n");
                        try {
                            String phone = MyResManager.getInstance().theCashingMessage.ms.getPhone();

                            // The phone keeps its first 3 characters and everything from index 7.
                            // For example, 13812345678 becomes 138****5678. A phone shorter than 7
                            // characters throws, and the error is swallowed.
                            msg = ContextUtil.mergeString("手机号", phone.substring(0, 3) + "****" + phone.substring(7), 29);

                            esc.addText(msg + "\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            msg = ContextUtil.mergeString("", "应收:" + ContextUtil.toTwoFloat(salesTable.getTotal_amount() + ""), 16);
            msg = ContextUtil.mergeString(msg, "已收" + ContextUtil.toTwoFloat(salesTable.getReceived_amount() + ""), 32);
            esc.addText(msg + "\n");

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            esc.addText(msg + "\n");

            if (salesTable.getOrderInfo().get(2) != null) {
                msg = "姓名：" + (String) salesTable.getOrderInfo().get(2);
                esc.addText(msg + "\n");
            }

            msg = "联系电话：" + (String) salesTable.getOrderInfo().get(3);
            esc.addText(msg + "\n");

            msg = "送餐地址：";


            // Addresses up to 13 characters print inline. Longer ones print 12 characters, then
            // each further 12-character piece after 10 spaces with no newline. A 30-character
            // address gives pieces 0–12, 12–24 and 24–30.
            if (((String) salesTable.getOrderInfo().get(4)).length() <= 13) {
                msg = msg + (String) salesTable.getOrderInfo().get(4);
            } else {
                int valueLength = 12;
                msg = msg + ((String) salesTable.getOrderInfo().get(4)).substring(0, valueLength);

                for (int i = 0; i < ((String) salesTable.getOrderInfo().get(4)).length(); i++) {
                    if (i % valueLength == 0 && i != 0) {
                        msg = msg + "          " + ((String) salesTable.getOrderInfo().get(4)).substring((i / valueLength * valueLength), (((String) salesTable.getOrderInfo().get(4)).length() - (i / valueLength * valueLength)) > valueLength ? i / valueLength * valueLength + valueLength : ((String) salesTable.getOrderInfo().get(4)).length());
                    }
                }
            }
            esc.addText(msg + "\n");
        }
        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        esc.addText(msg + "\n");

        String text = salesTable.getRemark();
        // The order remark prints only when is_printer_remark is 1 and the text is non-empty and
        // not "null".
        if (settingBill.getIs_printer_remark() == 1 && (text != null && text.length() > 0 && !"null".equals(text))) {
            int maxLength = 32;
            text = "整单备注：" + text;
            int realLeng = 0;
            msg = "";
            for (int i = 0; i < text.length(); i++) {
                String mField = text.substring(i, i + 1);
                // Chinese characters count as 2 columns and others as 1. A break goes in when the
                // count reaches 32 or 31, so a double-width character never straddles the edge.
                if (ContextUtil.isChineseChar(mField)) {
                    msg = msg + mField;
                    realLeng = realLeng + 2;
                    if (realLeng == maxLength || realLeng + 1 == maxLength) {
                        realLeng = 0;
                        msg = msg + "\n";
                    }
                } else {
                    msg = msg + mField;
                    realLeng = realLeng + 1;
                    if (realLeng == maxLength || realLeng + 1 == maxLength) {
                        realLeng = 0;
                        msg = msg + "\n";
                    }
                }
            }
            msg = msg + "\n";
            esc.addText(msg);
            msg = "";
            for (int i = 0; i < maxLength; i++) {
                msg += "-";
            }
            msg = msg + "\n";

            esc.addText(msg);
        }


        // The times-card message is a JSON array of objects with goodsName and residueNum. A bad
        // element stops the loop, but the lines already added stay.
        if (salesTable.getPerCardMessage() != null && salesTable.getPerCardMessage().length() > 0) {
            try {
                JSONArray arr = new JSONArray(salesTable.getPerCardMessage());
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = (JSONObject) arr.get(i);
                    msg = "次卡余额：" + object.getString("goodsName") + "X" + object.getString("residueNum");
                    msg = msg + "\n";
                    esc.addText(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //打印尾巴

        String end_one = settingBill.getEnd_one();
        String end_two = settingBill.getEnd_two();
        String end_three = settingBill.getEnd_three();


        if (!end_one.equals("") && end_one != null) {
            msg = "";
            int readLength = ContextUtil.getStringRealLength(end_one);
            // Centres the footer by padding (32 − display length) / 2 spaces. A length of 12 gives
            // 10 spaces. Text longer than 32 gets no padding.
            for (int i = 0; i < (32 - readLength) / 2; i++) {
                msg += " ";
            }
            msg = msg + end_one;
            esc.addText(msg + "\n");
        }
        if (!end_two.equals("") && end_two != null) {
            msg = "";

            int readLength = ContextUtil.getStringRealLength(end_two);
            for (int i = 0; i < (32 - readLength) / 2; i++) {
                msg += " ";
            }
            msg = msg + end_two;
            esc.addText(msg + "\n");
        }
        if (!end_three.equals("") && end_three != null) {
            msg = "";
            int readLength = ContextUtil.getStringRealLength(end_three);

            for (int i = 0; i < (32 - readLength) / 2; i++) {
                msg += " ";
            }
            msg = msg + end_three;
            esc.addText(msg + "\n");
        }
        // end_height adds that many blank lines before the fixed welcome line.
        for (int i = 0; i < settingBill.getEnd_height(); i++) {
            esc.addText("\n");
        }
        esc.addText("欢迎光临本店\n");
        // Three feeds after the welcome line give the slip room before it is torn off.
        esc.addText( "\n");
        esc.addText( "\n");
        esc.addText( "\n");
        arPrinterData(esc,context);
        return;
    }
}
