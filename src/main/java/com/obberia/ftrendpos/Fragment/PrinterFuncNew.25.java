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
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a receipt as an ordered list of PrintData entries, each either a printer command string
 * or plain text. The list is then sent by local, network or serial printing.
 */
public class PrinterFuncNew {

    /*
    printmode:打印模式   0：本地打印  1：网络打印  2：串口打印  3：本地打印(带波特率)
     */
    public static void jiezhangdanForCD(int printmode, int wide, List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData menuStateData, String host, String COMPATH, int BAUDRATE, int DATABIT, int PARTY, int STOPBIT, int FLOWBIT) {

        // Any exception anywhere below lands in the outer catch, which only prints the stack
        // trace. The caller gets no signal, and no printer call is made if the failure happens
        // before the dispatch at the end.
        try {
            PosConfig posConfig = new CashierFunc(ctx).selectConfigData("printer_textsize");
            int intTextSize = 0;
            // An unrecognised value leaves intTextSize at 0. Only "1" sends size 1 in the later GS
            // ! commands.
            if (posConfig.getConfig().equals("0")) {
                intTextSize = 0;
            } else if (posConfig.getConfig().equals("1")) {
                intTextSize = 1;
            } else if (posConfig.getConfig().equals("2")) {
                intTextSize = 0;
            }
            int is_printer_kouwei = menuStateData.getIs_printer_kouwei();
            int is_printer_remark = menuStateData.getIs_printer_remark();
            //CDKD:每行字符数  kd:纸宽
            int kd = 0, CDKD = 0;
            // wide 0 means 80 mm paper and any other value means 58 mm. With printer_textsize "2"
            // on 80 mm the enlarged glyphs leave room for 24 characters per line instead of 48.
            // CDKD sets every divider and right-aligned column below.
            if (wide == 0) {
                if (posConfig.getConfig().equals("2")) {
                    CDKD = 24;
                    kd = 80;
                } else {
                    CDKD = 48;
                    kd = 80;
                }
            } else {
                CDKD = 32;
                kd = 58;
            }
            //获取相关的salesDetails
            List<SalesDetailTable> saleDetailTableList = new CashierFunc(ctx).getSaleDetails(salesTable.getSale_code());
            //组装HaveChooseCashingMessage
            HaveChooseCashingMessage theCashMessage = new HaveChooseCashingMessage(salesTable.getTotal_amount(), salesTable.getGive_amount(), ctx, 0);
            theCashMessage.setChangePrice(0f);
            theCashMessage.setBillCode(salesTable.getSale_code());
            theCashMessage.setDiscountPrice(salesTable.getDiscount_amount());
            ArrayList<HaveChooseItem> haveChooseItemArrayList = new ArrayList<HaveChooseItem>();
            for (int i = 0; i < saleDetailTableList.size(); i++) {
                Log.i("5", "51");
                Goods goods = null;
                com.obberia.ftrendpos.Entity.Package packageTemp = null;
                // goods_id 0 marks a package line, matched by comparing the package id as a string
                // with package_id. If no package matches, or the goods lookup returns null,
                // packageTemp is null and the else branch throws. The outer catch then stops the
                // whole print.
                if (saleDetailTableList.get(i).getGoods_id() != 0) {
                    goods = new CashierFunc(ctx).getGoodsByGoodsCode(saleDetailTableList.get(i).getGoods_id());
                } else {
                    List<com.obberia.ftrendpos.Entity.Package> packages = new CashierFunc(ctx).getAllPackage();
                    // If several packages share the id, the last one in the list wins.
                    for (int m = 0; m < packages.size(); m++) {
                        if ((packages.get(m).getId()+"").equals(saleDetailTableList.get(i).getPackage_id())) {
                            packageTemp = packages.get(m);
                        }
                    }

                }
                if (goods != null) {
                    HaveChooseItem haveChooseItem = new HaveChooseItem(goods, 1);
                    haveChooseItem.changedPrice = 0f;
                    Log.i("5", "52");
                    haveChooseItem.dicount = saleDetailTableList.get(i).getCashier_discount();
                    haveChooseItem.remarksStr = saleDetailTableList.get(i).getRemark();
                    //优惠后应收
                    haveChooseItem.realPrice = saleDetailTableList.get(i).getReceived_amount();
                    //折后单价
                    haveChooseItem.changedPrice = saleDetailTableList.get(i).getSale_price_actual();
                    //数量
                    haveChooseItem.amount = saleDetailTableList.get(i).getAmount();
                    // Adds the per-unit difference between original and actual price, not
                    // multiplied by amount. Sale price 10, actual 8, amount 3 adds 2.
                    float price = theCashMessage.getChangePrice();
                    //累加原价与折后单价之差
                    price = price + (saleDetailTableList.get(i).getSale_price() - saleDetailTableList.get(i).getSale_price_actual());
                    theCashMessage.setChangePrice(price);
                    haveChooseItemArrayList.add(haveChooseItem);
                    Log.i("5", "3");
                } else {
                    Goods goods2 = new Goods();
                    goods2.setGoods_code(packageTemp.getPackage_code());
                    goods2.setSale_price(packageTemp.getSale_price());
                    goods2.setGoods_name(packageTemp.getPackage_name());

                    HaveChooseItem haveChooseItem = new HaveChooseItem(goods2, 1);
                    // Package lines carry discount 100 and use the received amount as both the
                    // changed and the real price.
                    haveChooseItem.dicount = 100f;
                    haveChooseItem.packageCode = packageTemp.getPackage_code();
                    haveChooseItem.changedPrice = saleDetailTableList.get(i).getReceived_amount();
                    haveChooseItem.realPrice = saleDetailTableList.get(i).getReceived_amount();
                    haveChooseItem.isPackage = 1;
                    haveChooseItem.amount = saleDetailTableList.get(i).getAmount();
                    haveChooseItemArrayList.add(haveChooseItem);
                }
            }
            theCashMessage.setHaveChooseItems(haveChooseItemArrayList);
            Log.i("5", "555");
            theCashMessage.setRealPrice(salesTable.getReceived_amount());
            List<PrintData> printDataList = new ArrayList<>();
            //初始化打印机
            PrintData printData1 = new PrintData();
            // Must come first: resets the printer so the size commands that follow start from
            // defaults.
            printData1.setPrintData("ESC @");
            printData1.setCommand(true);
            printDataList.add(printData1);

            //演示模式提示
            if (MyResManager.getInstance().runMode != 0) {
                printData1 = new PrintData();
                String exampleStr = "演示/练习模式, 单据作废  ";
                int stringLen = ContextUtil.getStringRealLength(exampleStr);
                int temp = 0;
                String tempStr = "";
                for (; temp < (48 - stringLen) / 2; temp++) {
                    tempStr += " ";
                }
                tempStr += (exampleStr + "\n");
                printData1.setPrintData(tempStr);
                printData1.setCommand(false);
                printDataList.add(printData1);


                printData1 = new PrintData();
                printData1.setPrintData("\n");
                printData1.setCommand(false);
                printDataList.add(printData1);
            }

            //门店抬头
            if (menuStateData.getIs_menu_title() == 0) {
                printData1 = new PrintData();
                // The store title is printed in the enlarged mode set by these two commands.
                printData1.setPrintData("ESC ! 40");
                printData1.setCommand(true);
                printDataList.add(printData1);

                printData1 = new PrintData();
                printData1.setPrintData("GS ! 17");
                printData1.setCommand(true);
                printDataList.add(printData1);

                String tempBranch = "";
                BranchDB branchDB = new BranchDB(ctx);
                Branch branch = (Branch) (branchDB.selectAData(0));
                String branchName = branch.getBranch_name();
                printData1 = new PrintData();
                // On 58 mm a name longer than 8 characters is cut into 8-character lines, e.g. 19
                // characters gives 8, 8 and 3. Names of 7 or 8 characters get a trailing newline.
                if (wide == 0) {
                    tempBranch += branchName;
                } else {
                    int strLength = 8;
                    if (branchName.length() > strLength) {
                        for (int i = 0; i < branchName.length(); i++) {
                            //一次截取strLength个字符
                            if (i % strLength == 0) {
                                tempBranch += "";
                                int realAddIndex = 0;
                                if (branchName.length() - (i / strLength) * strLength > strLength) {
                                    realAddIndex = (i / strLength) * strLength + strLength;
                                } else {
                                    realAddIndex = branchName.length();
                                }
                                tempBranch += (branchName.substring(i / strLength * strLength, realAddIndex) + "\n");
                            }
                        }
                        if (branchName.length() % 8 <= 6) {

                            tempBranch = tempBranch.substring(0, tempBranch.length() - 2);
                        }
                    } else if (branchName.length() > 6) {
                        tempBranch += (branchName + "\n");
                    } else {
                        // Names of 6 characters or fewer are padded on the left by 8 minus their
                        // length, e.g. 4 spaces for a 4-character name.
                        int count = 0;
                        while (count < 8 - branchName.length()) {
                            tempBranch += " ";
                            count++;
                        }
                        tempBranch += branchName;
                    }
                }
                printData1.setPrintData(tempBranch);
                printData1.setCommand(false);
                printDataList.add(printData1);
                // Mode "2" keeps the enlarged mode on for the rest of the receipt, which is why
                // that layout uses 24 columns. Every other mode turns bold off with ESC E 0 and
                // sets the size from intTextSize.
                if (!posConfig.getConfig().equals("2")) {
                    printData1 = new PrintData();
                    printData1.setPrintData("ESC E 0");
                    printData1.setCommand(true);
                    printDataList.add(printData1);

                    printData1 = new PrintData();
                    printData1.setPrintData("GS !  "+intTextSize);
                    printData1.setCommand(true);
                    printDataList.add(printData1);
                }
                printData1 = new PrintData();
                printData1.setPrintData("(重打单)\n");
                printData1.setCommand(false);
                printDataList.add(printData1);
            } else {
                printData1 = new PrintData();
                printData1.setPrintData("ESC ! 40");
                printData1.setCommand(true);
                printDataList.add(printData1);

                printData1 = new PrintData();
                printData1.setPrintData("GS ! 17");
                printData1.setCommand(true);
                printDataList.add(printData1);

                printData1 = new PrintData();

                printData1.setPrintData("        重打单\n");
                printData1.setCommand(false);
                printDataList.add(printData1);
                if (!posConfig.getConfig().equals("2")) {
                    printData1 = new PrintData();
                    printData1.setPrintData("ESC E 0");
                    printData1.setCommand(true);
                    printDataList.add(printData1);

                    printData1 = new PrintData();
                    printData1.setPrintData("GS !  "+intTextSize);
                    printData1.setCommand(true);
                    printDataList.add(printData1);
                }
            }
            printData1 = new PrintData();
            printData1.setPrintData("\n");
            printData1.setCommand(false);
            printDataList.add(printData1);

            String orderNo = "";
            UserDB userDB = new UserDB(ctx);
            // If no user is found, building the cashier line throws. Its own catch skips only that
            // line.
            User user = userDB.getUserInfoById(salesTable.getCashier());
            printData1 = new PrintData();
            printData1.setPrintData("ESC ! 40");
            printData1.setCommand(true);
            printDataList.add(printData1);

            printData1 = new PrintData();
            printData1.setPrintData("GS ! 17");
            printData1.setCommand(true);
            printDataList.add(printData1);

            PrintData printData2 = new PrintData();
            //桌台
            if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") && !salesTable.getTable_id().equals("null")) {
                String tableCode = "" + salesTable.getTable_id();
                // One-character table codes are padded to 3 digits and two-character codes gain
                // one zero, so "7" becomes "007" and "12" becomes "012".
                if (tableCode.length() == 1) {
                    tableCode = "00" + tableCode;
                } else if (tableCode.length() == 2) {
                    tableCode = "0" + tableCode;
                } else if (tableCode.length() == 3) {
                    tableCode = "0" + tableCode;
                }
                BranchTable bt = new CashierFunc(ctx).getBranchTableByCode(tableCode);
                // An id of 0 counts as no table found, the same as null.
                if (bt != null && bt.getId() != 0) {
                    orderNo = "桌台：" + bt.getName() + "\n";
                } else {
                    // Falls back to treating the padded code as a numeric id. A non-numeric table
                    // id makes Integer.valueOf throw, and the outer catch then skips the print.
                    bt = new CashierFunc(ctx).getBranchTableByID(Integer.valueOf(tableCode));
                    if (bt != null && bt.getId() != 0) {
                        orderNo = "桌台：" + bt.getName() + "\n";
                    } else {
                        orderNo = "桌号:" + tableCode + "\n";
                    }
                }

            } else if ((salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") && !salesTable.getTable_id().equals("0") && !salesTable.getTable_id().equals("null"))) {//桌台信息

                String tableCode = "" + salesTable.getTable_id();
                if (tableCode.length() == 1) {
                    tableCode = "00" + tableCode;
                } else if (tableCode.length() == 2) {
                    tableCode = "0" + tableCode;
                } else if (tableCode.length() == 3) {
                    tableCode = "0" + tableCode;
                }
                BranchTable bt = new CashierFunc(ctx).getBranchTableByCode(tableCode);
                if (bt != null && bt.getId() != 0) {
                    orderNo = "桌台：" + bt.getName() + "\n";
                } else {
                    bt = new CashierFunc(ctx).getBranchTableByID(Integer.valueOf(tableCode));
                    if (bt != null && bt.getId() != 0) {
                        orderNo = "桌台：" + bt.getName() + "\n";
                    } else {
                        orderNo = "桌号:" + tableCode + "\n";
                    }
                }

            } else {
                // Without a table the receipt shows the last num characters of the sale code after
                // billCodePrefix. With num 4 and a code ending in 0123, "0123" is printed. A num
                // larger than the code length makes substring throw.
                int num = getNumberFlag(ctx);
                orderNo = "序号:" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length() - num, salesTable.getSale_code().length()) + "\n";
            }
            printData2.setPrintData(orderNo);
            printData2.setCommand(false);
            printDataList.add(printData2);

            if (!posConfig.getConfig().equals("2")) {
                PrintData printData3 = new PrintData();
                printData3.setPrintData("ESC E 0");
                printData3.setCommand(true);
                printDataList.add(printData3);

                PrintData printData4 = new PrintData();
                printData4.setPrintData("GS !  "+intTextSize);
                printData4.setCommand(true);
                printDataList.add(printData4);
            }
            try {
                PrintData printData5 = new PrintData();
                // The cashier name is cut to 4 characters.
                printData5.setPrintData("收银员："+(user.getUser_name().length() > 4 ? user.getUser_name().substring(0, 4) : user.getUser_name()) + "\n");
                printData5.setCommand(false);
                printDataList.add(printData5);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            PrintData printData5 = new PrintData();
            String time = ContextUtil.getSystemDateTime();//时间
            printData5.setPrintData("时间:"+time + "\n");
            printData5.setCommand(false);
            printDataList.add(printData5);
            if (menuStateData.getIs__bill() == 0) {
                PrintData printData6 = new PrintData();
                printData6.setPrintData("账单号："+salesTable.getSale_code() + "\n");
                printData6.setCommand(false);
                printDataList.add(printData6);
            }

            PrintData printData6 = new PrintData();
            String temp = "";
            for (int k = 0; k < CDKD; k++) {
                temp += "-";
            }
            temp += "\n";
            printData6.setPrintData(temp);
            printData6.setCommand(false);
            printDataList.add(printData6);


            //强制换行
            int intLengthGoods = 0;//数量列偏移
            int intLengthPrice = 0;//单价列偏移
            // Forced newline "1" puts the name on its own line and shifts the header columns left.
            // On 80 mm the quantity header moves to 28 - 3 = 25 and the price header to 36 - 2 =
            // 34.
            PosConfig configForceLine = new CashierFunc(ctx).selectConfigData("forcing_a_newline");
            if (configForceLine.getConfig().equals("1")) {
                intLengthGoods = 3;
                intLengthPrice = 2;
            } else {
                intLengthGoods = 0;
                intLengthPrice = 0;
            }
            String strDishItem = "";
            PrintData printData7 = new PrintData();
            if (wide == 0) {
                if (posConfig.getConfig().equals("2")) {
                    strDishItem = "品名";//计算所占的位置然后用空格填充
                    // Header column ends are 12/18/24 for 24 columns, 28/36/48 for 48, and
                    // 17/24/31 for 58 mm. Item rows below use the matching start positions.
                    strDishItem = ContextUtil.mergeString(strDishItem, "数量", 12 - intLengthGoods);
                    strDishItem = ContextUtil.mergeString(strDishItem, "单价", 18 - intLengthPrice);
                    strDishItem = ContextUtil.mergeString(strDishItem, "金额", 24);
                } else {
                    strDishItem = "品名";//计算所占的位置然后用空格填充
                    strDishItem = ContextUtil.mergeString(strDishItem, "数量", 28 - intLengthGoods);
                    strDishItem = ContextUtil.mergeString(strDishItem, "单价", 36 - intLengthPrice);
                    strDishItem = ContextUtil.mergeString(strDishItem, "金额", 48);
                }
            } else {
                strDishItem = "品名";//计算所占的位置然后用空格填充
                strDishItem = ContextUtil.mergeString(strDishItem, "数量", 17 - intLengthGoods);
                strDishItem = ContextUtil.mergeString(strDishItem, "单价", 24 - intLengthPrice);
                strDishItem = ContextUtil.mergeString(strDishItem, "金额\n", 31);
            }
            printData7.setPrintData(strDishItem);
            printData7.setCommand(false);
            printDataList.add(printData7);

            PrintData printData8 = new PrintData();

            temp = "";
            for (int k = 0; k < CDKD; k++) {
                temp += "-";
            }
            temp += "\n";
            printData8.setPrintData(temp);
            printData8.setCommand(false);
            printDataList.add(printData8);

            float actualTotalPrice = 0f;
            //输出每一个dishItem
            for (int k = 0; k < haveChooseItems.size(); k++) {

                PrintData printData9 = new PrintData();
                if (wide == 0) {
                    String goodsName1 = haveChooseItems.get(k).Goods.getGoods_name();
                    if (haveChooseItems.get(k).Goods.getStandardName() != null && !"null".equals(haveChooseItems.get(k).Goods.getStandardName()) && haveChooseItems.get(k).Goods.getStandardName().length() > 0 && !"0".equals(haveChooseItems.get(k).Goods.getStandardName())) {
                        goodsName1 += "(" + haveChooseItems.get(k).Goods.getStandardName() + ")";
                    }
                    // The 80 mm name is capped at 11 characters after the spec name is appended,
                    // so the spec part may be cut. 58 mm caps at 6 and pads to column 12.
                    if (goodsName1.length() > 11) {
                        goodsName1 = goodsName1.substring(0, 11);//截取下方便计算
                    }
                    strDishItem = goodsName1;//计算所占的位置然后用空格填充
                    Log.e("newline", "" + configForceLine.getConfig());
                    if (configForceLine.getConfig().equals("1")) {
                        strDishItem = goodsName1;
                        Log.e("newline", "" + strDishItem);
                        PrintData printData10 = new PrintData();
                        printData10.setPrintData(strDishItem+"\n");
                        printData10.setCommand(false);
                        printDataList.add(printData10);
                        strDishItem = "";
                        // With forced newlines the name already sits on its own line, so the
                        // quantity moves left to column 28 - 5 = 23. This overwrites
                        // intLengthGoods for all later rows.
                        intLengthGoods = 5;
                    }
                    PosConfig configAmountCount = new CashierFunc(ctx).selectConfigData("amountCount");
                    if (configAmountCount.getConfig().equals("0")) {
                        // With amountCount "0" in 24-column mode the name and quantity do not fit
                        // on one line. The quantity therefore goes on the next line, placed at
                        // column 3.
                        if (posConfig.getConfig().equals("2")) {
                            //大字体第一行放不下数量直接换行
                            strDishItem = strDishItem + "\n";
                            strDishItem = strDishItem + ContextUtil.mergeString("", "" + ContextUtil.formatDishAmount(haveChooseItems.get(k).amount, ctx), 3);
                        } else {
                            strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.formatDishAmount(haveChooseItems.get(k).amount, ctx), 28 - intLengthGoods);
                        }
                    } else {
                        strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.formatDishAmount(haveChooseItems.get(k).amount, ctx), 28 - intLengthGoods);
                    }
                } else {
                    String goodsName1 = haveChooseItems.get(k).Goods.getGoods_name();
                    if (haveChooseItems.get(k).Goods.getStandardName() != null && !"null".equals(haveChooseItems.get(k).Goods.getStandardName()) && haveChooseItems.get(k).Goods.getStandardName().length() > 0 && !"0".equals(haveChooseItems.get(k).Goods.getStandardName())) {
                        goodsName1 += "(" + haveChooseItems.get(k).Goods.getStandardName() + ")";
                    }
                    //截取下方便计算
                    if (goodsName1.length() > 6) {
                        goodsName1 = goodsName1.substring(0, 6);
                    }

                    strDishItem = goodsName1;//计算所占的位置然后用空格填充
                    strDishItem = ContextUtil.mergeString(strDishItem, "", 12);
                    Log.e("newline", "" + configForceLine.getConfig());
                    if (configForceLine.getConfig().equals("1")) {
                        strDishItem = goodsName1;
                        Log.e("newline", "" + strDishItem);
                        PrintData printData10 = new PrintData();
                        printData10.setPrintData(strDishItem+"\n");
                        printData10.setCommand(false);
                        printDataList.add(printData10);

                        strDishItem = "";
                        intLengthGoods = 2;
                    }

                    PosConfig configAmountCount = new CashierFunc(ctx).selectConfigData("amountCount");
                    if (configAmountCount.getConfig().equals("0")) {
                        strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.formatDishAmount(haveChooseItems.get(k).amount, ctx), 16 - intLengthGoods);
                    } else {
                        strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.formatDishAmount(haveChooseItems.get(k).amount, ctx), 18 - intLengthGoods);
                    }
                }
                //单价与金额
                int startPosition = 0;
                if (wide == 0) {
                    if (posConfig.getConfig().equals("2")) {
                        startPosition = 18;
                    } else {
                        startPosition = 36;
                    }
                } else {
                    startPosition = 25;
                }
                // An item whose goods code is "0" is priced from the takeout price, but only while
                // checkWay is 0. Any other item, including package rows whose code is the package
                // code, uses the sale price.
                if (!haveChooseItems.get(k).Goods.getGoods_code().equals("0") || MyResManager.getInstance().checkWay != 0) {
                    float numTemp = haveChooseItems.get(k).amount;
                    actualTotalPrice += numTemp * haveChooseItems.get(k).Goods.getSale_price();
                    strDishItem = ContextUtil.mergeString(strDishItem, ContextUtil.toTwoFloat("" + haveChooseItems.get(k).Goods.getSale_price()), startPosition);//标记单价
                    float num1 = haveChooseItems.get(k).amount;
                    strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.toTwoFloat("" + haveChooseItems.get(k).Goods.getSale_price() * num1), CDKD);
                } else {
                    //外卖
                    float numTemp = haveChooseItems.get(k).amount;
                    actualTotalPrice += numTemp * haveChooseItems.get(k).Goods.getTakeout_price();
                    strDishItem = ContextUtil.mergeString(strDishItem, ContextUtil.toTwoFloat("" + haveChooseItems.get(k).Goods.getTakeout_price()), startPosition);//标记单价
                    float num1 = haveChooseItems.get(k).amount;
                    strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.toTwoFloat("" + haveChooseItems.get(k).Goods.getTakeout_price() * num1), CDKD);

                }
                strDishItem += "\n";
                printData9.setPrintData(strDishItem);
                printData9.setCommand(false);
                printDataList.add(printData9);

                //口味
                if (is_printer_kouwei == 0) {
                    // Spec text is printed only when the taste flag is 0 and the text is non-empty
                    // and has no "null" in it. It is cut into lines of indexPape characters: 12,
                    // 28 or 18. A 30-character spec on 28 gives lines of 28 and 2.
                    if (haveChooseItems.get(k).getGood_spec() != null && !haveChooseItems.get(k).getGood_spec().contains("null") && haveChooseItems.get(k).getGood_spec().length() > 0) {
                        String goodSpec = haveChooseItems.get(k).getGood_spec();
                        PrintData printData10 = new PrintData();
                        int indexPape = 0;
                        if (wide == 0) {
                            if (posConfig.getConfig().equals("2")) {
                                indexPape = 12;
                            } else {
                                indexPape = 28;
                            }
                        } else {
                            indexPape = 18;
                        }
                        if (goodSpec.length() <= indexPape) {
                            strDishItem = goodSpec + "\n";
                        } else {
                            strDishItem = "";
                            for (int j = 0; j < goodSpec.length(); j++) {
                                //一次截取indexPape个字符
                                if (j % indexPape == 0) {
                                    strDishItem += "";
                                    int realAddIndex = 0;

                                    if ((goodSpec.length() - (j / indexPape) * indexPape) > indexPape) {
                                        realAddIndex = (j / indexPape) * indexPape + indexPape;
                                    } else {
                                        realAddIndex = goodSpec.length();
                                    }

                                    strDishItem += (goodSpec.substring((j / indexPape) * indexPape, realAddIndex) + "\n");
                                }
                            }
                        }
                        printData10.setPrintData(strDishItem);
                        printData10.setCommand(false);
                        printDataList.add(printData10);
                    }
                }

            }

            //整单金额差异调整
            if (is_printer_kouwei != 0) {
                // The adjustment line is added only when taste lines are not printed and the item
                // total differs from both the received and total amounts. It also requires
                // billType 0 on the shared cashing message and checkWay 0.
                if (actualTotalPrice != salesTable.getReceived_amount() && actualTotalPrice != salesTable.getTotal_amount()) {
                    if (MyResManager.getInstance().theCashingMessage.billType == 0) {
                        if (MyResManager.getInstance().checkWay == 0) {
                            PrintData printData10 = specAddMoney(actualTotalPrice, salesTable.getTotal_amount(), kd);
                            printDataList.add(printData10);
                        }
                    }
                }
            }

            PrintData printData9 = new PrintData();
            strDishItem = ContextUtil.mergeString("", "合计：" + ContextUtil.toTwoFloat("" + salesTable.getTotal_amount()), CDKD);
            strDishItem += "\n";
            printData9.setPrintData(strDishItem);
            printData9.setCommand(false);
            printDataList.add(printData9);

            PrintData printData10 = new PrintData();
            temp = "";
            for (int k = 0; k < CDKD; k++) {
                temp += "-";
            }
            temp += "\n";

            printData10.setPrintData(temp);
            printData10.setCommand(false);
            printDataList.add(printData10);

            //折扣与赠送金额
            if (salesTable.getDiscount_amount() + salesTable.getTrunc_amount() > 0 || salesTable.getGive_amount() > 0) {
                PrintData printData11 = new PrintData();
                if (wide == 0) {
                    if (posConfig.getConfig().equals("2")) {
                        strDishItem = ContextUtil.mergeString("折扣金额:", ContextUtil.toTwoFloat("" + (salesTable.getDiscount_amount() + salesTable.getTrunc_amount() + "\n")), 24);

                        String strDishItem2 = ContextUtil.mergeString("赠送金额:", ContextUtil.toTwoFloat("" + salesTable.getGive_amount()), 24);
                        strDishItem = strDishItem + strDishItem2;
                    } else {
                        strDishItem = ContextUtil.mergeString("折扣金额:" + ContextUtil.toTwoFloat("" + (salesTable.getDiscount_amount() + salesTable.getTrunc_amount())), "赠送金额:", 41);
                        strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.toTwoFloat("" + salesTable.getGive_amount()), 48);
                    }
                } else {
                    strDishItem = ContextUtil.mergeString("折扣:" + ContextUtil.toTwoFloat("" + (salesTable.getDiscount_amount() + salesTable.getTrunc_amount())), "", 16);
                    strDishItem = ContextUtil.mergeString(strDishItem, "赠送:" + ContextUtil.toTwoFloat("" + salesTable.getGive_amount()), 32);
                }
                strDishItem += "\n";
                printData11.setPrintData(strDishItem);
                printData11.setCommand(false);
                printDataList.add(printData11);
            }
            //支付方式
            List<SalesAndPayment> salesAndPaymentList = new CashierFunc(ctx).getSaleAndPaymentWithSaleCode(salesTable.getSale_code());
            List<Payment> paymentList = new ConfigFunc(ctx).selectAllPayment();
            float actualNum = 0;//实付金额
            for (int k = 0; k < salesAndPaymentList.size(); k++) {
                for (int m = 0; m < paymentList.size(); m++) {
                    //排除金额不大于0的券类支付
                    if (!paymentList.get(m).getPayment_code().equals(salesAndPaymentList.get(k).getPayment_code()) || (paymentList.get(m).getVoucher_id() == true && salesAndPaymentList.get(k).getAmount() <= 0)) {
                        continue;
                    }
                    actualNum += salesAndPaymentList.get(k).getAmount();
                }
            }
            //实付金额 = 应收金额 + 找零
            PrintData printData11 = new PrintData();
            // Paid amount is received plus change. Received 88.50 with change 11.50 prints 100.00.
            actualNum = salesTable.getReceived_amount() + salesTable.getChange_amount();
            if (wide == 0) {
                if (posConfig.getConfig().equals("2")) {
                    strDishItem = ContextUtil.mergeString("应付金额:", ContextUtil.toTwoFloat("" + (salesTable.getReceived_amount() + "\n")), 24);

                    String strDishItem2 = ContextUtil.mergeString("实付金额:", ContextUtil.toTwoFloat("" + actualNum), 24);
                    strDishItem = strDishItem + strDishItem2;
                } else {
                    strDishItem = ContextUtil.mergeString("应付金额:" + ContextUtil.toTwoFloat("" + salesTable.getReceived_amount()), "实付金额:", 41);
                    strDishItem = ContextUtil.mergeString(strDishItem, "" + ContextUtil.toTwoFloat("" + actualNum), 48);
                }
            } else {
                strDishItem = ContextUtil.mergeString("应付:" + ContextUtil.toTwoFloat("" + salesTable.getReceived_amount()), "", 16);
                strDishItem = ContextUtil.mergeString(strDishItem, "实付:" + ContextUtil.toTwoFloat("" + actualNum), 32);
            }

            strDishItem += "\n";
            printData11.setPrintData(strDishItem);
            printData11.setCommand(false);
            printDataList.add(printData11);

            PrintData printData12 = new PrintData();
            temp = "";
            for (int k = 0; k < CDKD; k++) {
                temp += "-";
            }
            temp += "\n";
            printData12.setPrintData(temp);
            printData12.setCommand(false);
            printDataList.add(printData12);
            //输出各支付方式金额
            for (int k = 0; k < salesAndPaymentList.size(); k++) {
                for (int m = 0; m < paymentList.size(); m++) {
                    //排除金额不大于0的券类支付
                    if (!paymentList.get(m).getPayment_code().equals(salesAndPaymentList.get(k).getPayment_code()) || (paymentList.get(m).getVoucher_id() == true && salesAndPaymentList.get(k).getAmount() <= 0)) {
                        continue;
                    }
                    PrintData printData13 = new PrintData();
                    strDishItem = ContextUtil.mergeString(paymentList.get(m).getPayment_name(), "" + ContextUtil.toTwoFloat("" + salesAndPaymentList.get(k).getAmount()), CDKD);
                    strDishItem += "\n";
                    printData13.setPrintData(strDishItem);
                    printData13.setCommand(false);
                    printDataList.add(printData13);
                }
            }
            //输出找零
            PrintData printData13 = new PrintData();
            strDishItem = ContextUtil.mergeString("找零", "" + ContextUtil.toTwoFloat("" + salesTable.getChange_amount()), CDKD);
            strDishItem += "\n";
            printData13.setPrintData(strDishItem);
            printData13.setCommand(false);
            printDataList.add(printData13);

            PrintData printData14 = new PrintData();
            temp = "";
            for (int k = 0; k < CDKD; k++) {
                temp += "-";
            }
            temp += "\n";
            printData14.setPrintData(temp);
            printData14.setCommand(false);
            printDataList.add(printData14);

            // 判断是否需要打印整单备注
            String remarkTemp = salesTable.getRemark();
            // The remark flag prints on 1, while the title, taste and bill-number flags print on
            // 0.
            if (is_printer_remark == 1) {
                if (remarkTemp != null && remarkTemp.length() > 0 && !"null".equals(remarkTemp)) {
                    remarkTemp = "整单备注：" + remarkTemp;
                    String newWordI = "";
                    //实际长度标记，满一行就换行
                    int remarkActualLen = 0;
                    // Wraps the remark by display width: a Chinese character counts 2 columns and
                    // anything else 1. A break is inserted once the count reaches CDKD or CDKD-1.
                    // No step is larger than 2, so a line never passes CDKD. With CDKD 32, a line
                    // holds 16 Chinese characters or 31 narrow ones.
                    for (int i = 0; i < remarkTemp.length(); i++) {
                        String remarkStr = remarkTemp.substring(i, i + 1);
                        if (ContextUtil.isChineseChar(remarkStr)) {
                            newWordI += remarkStr;
                            remarkActualLen += 2;
                            if (remarkActualLen == CDKD || remarkActualLen + 1 == CDKD) {
                                remarkActualLen = 0;
                                newWordI += "\n";
                            }
                        } else {
                            newWordI += remarkStr;
                            remarkActualLen += 1;
                            if (remarkActualLen == CDKD || remarkActualLen + 1 == CDKD) {
                                remarkActualLen = 0;
                                newWordI += "\n";
                            }
                        }
                    }
                    PrintData printData15 = new PrintData();
                    newWordI += "\n";
                    printData15.setPrintData(newWordI);
                    printData15.setCommand(false);
                    printDataList.add(printData15);

                    printData14 = new PrintData();
                    temp = "";
                    for (int k = 0; k < CDKD; k++) {
                        temp += "-";
                    }
                    temp += "\n";
                    printData14.setPrintData(temp);
                    printData14.setCommand(false);
                    printDataList.add(printData14);
                }
            }

            //会员信息：会员名称、手机号
            if (salesTable.getMemberName() != null && salesTable.getMemberName().length() > 0 && !salesTable.getMemberName().equals("null")) {
                PosConfig posConfigMember = new CashierFunc(ctx).selectConfigData("printer_membermsg");
                // The member name and phone print only when printer_membermsg is "0".
                if (posConfigMember.getConfig().equals("0")) {
                    PrintData printData15 = new PrintData();
                    String memberInfo = ContextUtil.mergeString("会员名称", salesTable.getMemberName(), CDKD);
                    memberInfo += "\n";
                    printData15.setPrintData(memberInfo);
                    printData15.setCommand(false);
                    printDataList.add(printData15);

                    try {
                        PrintData printData16 = new PrintData();
                        String phoneStr;
                        String memberPhone = salesTable.getMemberPhone();
                        // For an 11-digit number this keeps the first three digits, then four
                        // stars, then the digits from index 7 on. Other lengths try the same
                        // masking, and numbers shorter than 7 characters print an empty line.
                        if (memberPhone.length() == 11) {
                            phoneStr = ContextUtil.mergeString("手机号", memberPhone.substring(0, 3) + "****" + memberPhone.substring(7), CDKD);
                        } else {
                            try {
                                phoneStr = ContextUtil.mergeString("手机号", memberPhone.substring(0, 3) + "****" + memberPhone.substring(7), CDKD);
                            } catch (Exception ex) {
                                phoneStr = "";
                            }

                        }
                        phoneStr += "\n";
                        printData16.setPrintData(phoneStr);
                        printData16.setCommand(false);
                        printDataList.add(printData16);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    printData14 = new PrintData();
                    temp = "";
                    for (int k = 0; k < CDKD; k++) {
                        temp += "-";
                    }
                    temp += "\n";
                    printData14.setPrintData(temp);
                    printData14.setCommand(false);
                    printDataList.add(printData14);
                }
            }

            String text0 = menuStateData.getEnd_one();//尾部
            String text1 = menuStateData.getEnd_two();
            String text2 = menuStateData.getEnd_three();
            int length;
            // Footer lines are centred on 48 columns for 80 mm and 34 for 58 mm, whatever CDKD is.
            // A text 20 columns wide on 80 mm gets (48 - 20) / 2 = 14 spaces. Text wider than the
            // line gets none.
            if (wide == 0) {
                length = 48;
            } else {
                length = 34;
            }
            if (text0 != null && !text0.equals("")) {
                PrintData printData15 = new PrintData();


                int itLength = ContextUtil.getStringRealLength(text0);
                String space = "";
                if (wide == 0)
                {
                    for (int i = 0; i < (length - itLength) / 2; i++) {
                        space += " ";
                    }
                    space += (text0 + "\n");
                    printData15.setPrintData(space);
                    printData15.setCommand(false);
                    printDataList.add(printData15);

                    printData14 = new PrintData();
                    space = "";
                } else {
                    for (int i = 0; i < (length - itLength) / 2; i++) {
                        space += " ";
                    }
                    space += (text0 + "\n");
                    printData15.setPrintData(space);
                    printData15.setCommand(false);
                    printDataList.add(printData15);

                    printData14 = new PrintData();
                    space = "";
                }

            }
            if (text1 != null && !text1.equals("")) {
                printData14 = new PrintData();
                int itLength = ContextUtil.getStringRealLength(text1);
                String space = "";
                for (int i = 0; i < (length - itLength) / 2; i++) {
                    space += " ";
                }
                space += (text1 + "\n");
                printData14.setPrintData(space);
                printData14.setCommand(false);
                printDataList.add(printData14);
            }
            if (text2 != null && !text2.equals("")) {
                PrintData printData15 = new PrintData();
                if (wide == 0)
                {
                    int itLength = ContextUtil.getStringRealLength(text2);
                    String space = "";
                    for (int i = 0; i < (length - itLength) / 2; i++) {
                        space += " ";
                    }
                    space += (text2 + "\n");
                    printData15.setPrintData(space);
                    printData15.setCommand(false);
                    printDataList.add(printData15);
                } else {

                    int itLength = ContextUtil.getStringRealLength(text2);
                    String space = "";
                    for (int i = 0; i < (length - itLength) / 2; i++) {
                        space += " ";
                    }
                    space += (text2 + "\n");
                    printData15.setPrintData(space);
                    printData15.setCommand(false);
                    printDataList.add(printData15);
                }
            }

            //尾部留白
            PrintData printData15 = null;
            // Adds end_height blank lines so the last text clears the cutter. A height of 0 or
            // less adds none.
            for (int i = 0; i < menuStateData.getEnd_height(); i++) {
                printData15 = new PrintData();
                printData15.setPrintData("\n");
                printData15.setCommand(false);
                printDataList.add(printData15);
            }
            switch (printmode) {
                case 0: {//本地打印
                    // Models whose name contains "eagle" or "EcolMini", or equals "WTA902" or
                    // "RuiTuShi", print through the serial port at 38400. Only this path appends
                    // the feed and cut commands; the other local models get no cut.
                    if (!MyResManager.getInstance().model.contains("eagle") && !"WTA902".equals(MyResManager.getInstance().model) && !"RuiTuShi".equals(MyResManager.getInstance().model) && !MyResManager.getInstance().model.contains("EcolMini")) {
                        new LocalPrint(ctx, printDataList);
                    } else {
                        //进纸并半切
                        PrintData printData16 = new PrintData();
                        printData16.setPrintData("ESC J 10");
                        printData16.setCommand(true);
                        printDataList.add(printData16);
                        PrintData printData17 = new PrintData();
                        printData17.setPrintData("GS V 65 20");
                        printData17.setCommand(true);
                        printDataList.add(printData17);
                        try {
                            SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 1: {//网络打印
                    //网络打印半切和进纸
                    PrintData printData16 = new PrintData();
                    printData16.setPrintData("\n");
                    printData16.setCommand(false);
                    printDataList.add(printData16);
                    PrintData printData17 = new PrintData();
                    printData17.setPrintData("GS V 65 20");
                    printData17.setCommand(true);
                    printDataList.add(printData17);
                    WebPrinterThread webPrinterThread = new WebPrinterThread();
                    webPrinterThread.setContext(ctx);
                    PrintEntity printEntity = new PrintEntity();
                    printEntity.setPrintData(printDataList);
                    printEntity.setHost(host);
                    // Raw printing on fixed port 9100. The thread is only started here, so errors
                    // while sending are not seen by this method.
                    printEntity.setPort(9100);
                    webPrinterThread.setPrintEntity(printEntity);
                    webPrinterThread.start();
                    break;
                }
                case 2: {//串口打印
                    PrintData printData17 = new PrintData();
                    printData17.setPrintData("GS V 65 20");
                    printData17.setCommand(true);
                    printDataList.add(printData17);
                    // Same model list as local mode minus "RuiTuShi". These models use sendText3
                    // with only the port path and baud rate; the rest pass all line settings to
                    // sendText2.
                    if (!MyResManager.getInstance().model.contains("eagle") && !"WTA902".equals(MyResManager.getInstance().model) && !MyResManager.getInstance().model.contains("EcolMini")) {
                        SerialPortPrinter.sendText2(COMPATH, BAUDRATE, DATABIT, PARTY, STOPBIT, FLOWBIT, printDataList);
                    } else {
                        try {
                            SerialPortPrinter.sendText3(1, COMPATH, BAUDRATE, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 3:
                    // Mode 3 prints locally with the given baud rate and data bits and appends no
                    // cut command.
                    new LocalPrint(ctx, printDataList, BAUDRATE, DATABIT);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
