package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.PackageDB;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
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
 * Builds kitchen tickets for the items of one order and sends each finished ticket straight to the
 * chosen printer route. A ticket is a list of PrintData entries. Entries with setCommand(true)
 * hold ESC/POS command text such as "ESC @" or "GS ! 0", and the others hold text lines. The class
 * keeps no state between calls.
 */
public class PrinterFuncNew {

    /**
     * 逐品单张打印: 每个菜品单独生成一张厨打单并发送到打印机
     */
    public static void chuPinDanOneGood(int printmode, int wide, List<HaveChooseItem> GoodData,
            SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale, String host, String comPath,
            int baudrate, int databit, int party, int stopbit, int flowbit) {
        // Preconditions: salesTable, billData, GoodData and ctx must be non-null. salesTable is
        // null-checked only for the refund marker and is dereferenced unconditionally everywhere
        // else. GoodData is modified in place: package headers may be inserted into it and item
        // amounts are overwritten while splitting, so the caller's list differs after the call.
        // billleft is the left margin, getBillleft() spaces put in front of each text line; for
        // example, 2 gives "  ", and 0 or a negative value gives no margin.
        String billleft = "";
        for (int j = 0; j < billData.getBillleft(); j++) {
            billleft = billleft + " ";
        }
        // 分隔符尺寸
        int divider_width;
        // wide 0 selects the 48-column layout and any other value the 32-column one. The same flag
        // chooses title centring, heading text, name wrap widths, the amount column and remark
        // wrapping below, so a new paper width has to be added to all of them.
        if (wide == 0) {
            divider_width = 48;
        } else {
            divider_width = 32;
        }
        // 初始化指令
        List<PrintData> printDataList = new ArrayList<PrintData>();
        // "ESC @" is the ESC/POS printer reset. It is added once, before the first item. Each of
        // routes 0 to 3 empties printDataList after sending, so only the first ticket begins with
        // the reset. Later tickets carry no reset and depend on the explicit size commands each
        // section sends.
        PrintData printData = new PrintData();
        String content = "ESC @";
        printData.setPrintData(content);
        printData.setCommand(true);
        printDataList.add(printData);
        // 套餐: 在每组套餐配件前插入套餐本身
        int PackageFlag = 0;
        // Package pass, run only when package_kitchen is "0". A package header is an entry with
        // isPackage 1 and Goods id 0, and its components have isPackage 1 and a nonzero Goods id.
        // The printing loops skip components on their own and find them later by scanning forward
        // from a header while packageId stays the same, so every run of components has to start
        // right after its header. PackageFlag holds the packageId of the last header seen or
        // inserted, starting at 0.
        PosConfig config = new CashierFunc(ctx).selectConfigData("package_kitchen");
        if (config.getConfig().equals("0")) {
            for (int i = 0; i < GoodData.size(); i++) {
                if (GoodData.get(i).getIsPackage() == 1) {
                    if (GoodData.get(i).Goods.getId() == 0) {
                        // A header already in the list only moves PackageFlag, so the components
                        // that follow it are left alone. Components whose packageId is 0 never get
                        // a header inserted, because PackageFlag starts at 0.
                        PackageFlag = GoodData.get(i).packageId;
                    } else if (GoodData.get(i).packageId != PackageFlag) {
                        // Reached only when a component's packageId differs from the last header
                        // seen, meaning no header precedes it.
                        Log.e("packageId", GoodData.get(i).packageId + "***" + PackageFlag);
                        PackageFlag = GoodData.get(i).packageId;
                        PackageDB pdb = new PackageDB(ctx);
                        // The package record for this packageId must exist, because its name and
                        // sale price are read straight away.
                        com.obberia.ftrendpos.Entity.Package package1 = pdb.selectAData(GoodData.get(i).packageId);
                        Goods goods = new Goods();
                        goods.setGoods_name(package1.getPackage_name());
                        goods.setSale_price(package1.getSale_price());
                        // The inserted header has quantity 1, the package name, and both sale
                        // price and real price set to the package sale price. No Goods id is set
                        // on it.
                        HaveChooseItem haveChooseItem = new HaveChooseItem(goods, 1);
                        haveChooseItem.setIsPackage(1);
                        haveChooseItem.setPackageId(PackageFlag);
                        haveChooseItem.setRealPrice(package1.getSale_price());
                        // After add(i, ...) the new header is at i and the current component at i
                        // + 1. This increment and the loop's own together step past both, so the
                        // component is not checked a second time. Example: [C7, C7, D] with no
                        // header becomes [H7, C7, C7, D]. i then goes 0, 2, 3, and the second C7
                        // matches PackageFlag 7, so nothing more is inserted for package 7.
                        GoodData.add(i, haveChooseItem);
                        i++;
                    }
                    Log.e("packageId", "" + PackageFlag);
                }
            }
        }
        PosConfig amountConfig;
        // getLines() 0 prints one ticket per order line, with a quantity above 1 listed as rows of
        // one unit on that ticket. Any other value prints a separate ticket per unit for
        // non-weighed items, and one ticket carrying the whole amount for weighed items.
        if (billData.getLines() == 0) {
            // The bound reads GoodData.size() on every pass, so headers added by the package pass
            // get tickets of their own.
            for (int i = 0; i < GoodData.size(); i++) {
                // 套餐配件随套餐一起打印
                if (new CashierFunc(ctx).selectConfigData("package_kitchen").getConfig().equals("0")) {
                    Log.e("package_kitchen", "" + GoodData.get(i).Goods.getId());
                    // With package_kitchen "0", components are skipped here because their header's
                    // ticket prints them. The setting is read from the configuration again for
                    // every item.
                    if (GoodData.get(i).getIsPackage() == 1 && GoodData.get(i).Goods.getId() != 0) {
                        continue;
                    }
                }
                // Any runMode other than 0 prints the demo notice first. It is centred on 48
                // columns with (48 - width) / 2 spaces, width being getStringRealLength's result;
                // for example, a width of 30 gives 9 spaces.
                if (MyResManager.getInstance().runMode != 0) { // 演示/练习模式
                    PrintData printData1 = new PrintData();
                    String demoTip = "\u6f14\u793a/\u7ec3\u4e60\u6a21\u5f0f, \u5355\u636e\u4f5c\u5e9f  ";
                    int num1 = ContextUtil.getStringRealLength(demoTip);
                    content = "";
                    for (int j = 0; j < (48 - num1) / 2; j++) {
                        content = content + " ";
                    }
                    content = content + demoTip + "\n";
                    printData1.setPrintData(billleft + content);
                    printData1.setCommand(false);
                    printDataList.add(printData1);
                    PrintData printData2 = new PrintData();
                    content = "\n";
                    printData2.setPrintData(content);
                    printData2.setCommand(false);
                    printDataList.add(printData2);
                }
                // 单据角标
                String refundString = "";
                // The title is made of the refund marker, the status text when getIs_menu_title()
                // is 0, and the channel tag. When all three are empty, the whole enlarged title
                // block is skipped.
                String specialTitle = "";
                String statusTitle = "";
                if (salesTable != null && salesTable.getIs_refund() == 1) {
                    refundString = "(\u9000) ";
                }
                if (billData.getIs_menu_title() == 0) {
                    // A non-empty open_attendant replaces the standard title. Without it, isCD 0
                    // and nonzero isCD pick between two fixed titles.
                    if (salesTable.getOpen_attendant() != null && salesTable.getOpen_attendant().length() > 0) {
                        statusTitle = salesTable.getOpen_attendant();
                    } else if (salesTable.getIsCD() == 0) {
                        statusTitle = "\u53a8\u6253\u5355";
                    } else {
                        statusTitle = "\u53a8\u6253\u5355-\u91cd\u6253";
                    }
                }
                // OutSale 1 gets the generic channel tag unless getIsWRest() is 1.
                if (OutSale == 1 && salesTable.getIsWRest() != 1) {
                    specialTitle = " (\u5916\u5356)";
                }
                if (OutSale == 2) {
                    // OutSale 2 reads the channel from getOrderInfo(), which must be non-null.
                    // With exactly 7 entries, entry 5 equal to "7" gives one tag and any other
                    // value the second tag. Any other size falls back to the generic tag used for
                    // OutSale 1.
                    if (salesTable.getOrderInfo().size() == 7) {
                        if (salesTable.getOrderInfo().get(5).equals("7")) {
                            specialTitle = " (\u997f\u4e86\u4e48)";
                        } else {
                            specialTitle = " (\u7f8e\u56e2)";
                        }
                    } else {
                        specialTitle = " (\u5916\u5356)";
                    }
                }
                // The order is fixed: refund marker, then status, then channel tag.
                String topTitle = refundString + statusTitle + specialTitle;
                if (!topTitle.equals("")) {
                    PrintData printData1 = new PrintData();
                    content = "ESC ! 40";
                    printData1.setPrintData(content);
                    printData1.setCommand(true);
                    printDataList.add(printData1);
                    PrintData printData2 = new PrintData();
                    content = "GS ! 17";
                    printData2.setPrintData(content);
                    printData2.setCommand(true);
                    printDataList.add(printData2);
                    PrintData printData3 = new PrintData();
                    // The title is printed at GS ! 17 (double width and height), and its real
                    // length is counted three times over: num = length × 3, and the padding is (48
                    // - num) / 4 spaces. Example: real length 8 gives num 24 and 6 spaces. Above
                    // 48 the loop bound is negative and no padding is added. The 32-column layout
                    // indents by a fixed 3 spaces instead.
                    int num = ContextUtil.getStringRealLength(topTitle) * 3;
                    // 居中
                    if (wide == 0) {
                        content = "";
                        for (int j = 0; j < (48 - num) / 4; j++) {
                            content = content + " ";
                        }
                        content = content + topTitle;
                    } else {
                        content = "   " + topTitle;
                    }
                    printData3.setPrintData(billleft + content);
                    printData3.setCommand(false);
                    printDataList.add(printData3);
                    PrintData printData4 = new PrintData();
                    // "ESC E 0" ends emphasis, and the command after it returns the character size
                    // to normal before the spacer line.
                    content = "ESC E 0";
                    printData4.setPrintData(content);
                    printData4.setCommand(true);
                    printDataList.add(printData4);
                    PrintData printData5 = new PrintData();
                    content = "GS !  0";
                    printData5.setPrintData(content);
                    printData5.setCommand(true);
                    printDataList.add(printData5);
                }
                PrintData printData1 = new PrintData();
                // A spacer line, then the table or sequence line is printed enlarged with the same
                // two commands as the title.
                content = " \n";
                printData1.setPrintData(content);
                printData1.setCommand(false);
                printDataList.add(printData1);
                PrintData printData2 = new PrintData();
                content = "ESC ! 40";
                printData2.setPrintData(content);
                printData2.setCommand(true);
                printDataList.add(printData2);
                PrintData printData3 = new PrintData();
                content = "GS ! 17";
                printData3.setPrintData(content);
                printData3.setCommand(true);
                printDataList.add(printData3);
                // 桌台 / 序号
                if (OutSale == 0) {
                    // For OutSale 0, when checkWay is nonzero and billType is not 1, the table
                    // comes from salesTable's table id. Otherwise a non-empty inputTableCode is
                    // used. Failing both, salesTable's table id is used if present, and finally a
                    // sequence number.
                    if (MyResManager.getInstance().checkWay != 0
                            && MyResManager.getInstance().theCashingMessage.billType != 1) {
                        // The lookup sits inside try. A null or non-numeric table id, or any
                        // failure during lookup, drops the table line, and the ticket goes on
                        // without it.
                        try {
                            PrintData printData4 = new PrintData();
                            BranchTable branchTable = new CashierFunc(ctx)
                                    .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                            // A table name that is null, empty or the literal "null" counts as
                            // missing, and the line then shows the raw id.
                            if (branchTable != null && branchTable.getName() != null
                                    && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                                content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                            } else {
                                content = "\u684c\u53f7\uff1a" + salesTable.getTable_id();
                            }
                            printData4.setPrintData(billleft + content);
                            printData4.setCommand(false);
                            printDataList.add(printData4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MyResManager.getInstance().theCashingMessage.inputTableCode != null
                            && !MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                        // Lookup by inputTableCode. When no named table matches, the code itself
                        // is printed.
                        BranchTable branchTable = new CashierFunc(ctx)
                                .getBranchTableByCode(MyResManager.getInstance().theCashingMessage.inputTableCode);
                        PrintData printData4 = new PrintData();
                        if (branchTable != null && branchTable.getName() != null
                                && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                            content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                        } else {
                            content = "\u684c\u53f7\uff1a" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                        }
                        printData4.setPrintData(billleft + content);
                        printData4.setCommand(false);
                        printDataList.add(printData4);
                    } else {
                        Log.e("inputTableCode", "\u672a\u5f00\u684c\u53f7");
                        // Empty and the literal "null" both mean no table. This lookup has no try,
                        // so a non-numeric table id throws NumberFormatException out of the method
                        // and ends all printing.
                        if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")
                                && !salesTable.getTable_id().equals("null")) {
                            PrintData printData4 = new PrintData();
                            BranchTable branchTable = new CashierFunc(ctx)
                                    .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                            if (branchTable != null && branchTable.getName() != null
                                    && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                                content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                            } else {
                                content = "\u684c\u53f7\uff1a" + salesTable.getTable_id();
                            }
                            printData4.setPrintData(billleft + content);
                            printData4.setCommand(false);
                            printDataList.add(printData4);
                        } else {
                            PrintData printData4 = new PrintData();
                            int numberFlag = getNumberFlag(ctx);
                            // order_status 100 prints the whole sale code under its own label.
                            // Otherwise billCodePrefix is followed by the last numberFlag
                            // characters, and sale_code must be at least numberFlag long. Example:
                            // a 12-character sale code with numberFlag 4 gives substring(8, 12).
                            if (salesTable.getOrder_status() == 100) {
                                content = "\u914d\u9001\u5e8f\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                            } else {
                                // 序号取单号末尾 numberFlag 位
                                content = "\u5e8f\u53f7\uff1a" + MyResManager.getInstance().billCodePrefix
                                        + salesTable.getSale_code().substring(
                                                salesTable.getSale_code().length() - numberFlag,
                                                salesTable.getSale_code().length()) + "\n";
                            }
                            printData4.setPrintData(billleft + content);
                            printData4.setCommand(false);
                            printDataList.add(printData4);
                        }
                    }
                } else if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")
                        && !salesTable.getTable_id().equals("null")) {
                    // With OutSale nonzero, the table is shown only when salesTable has one;
                    // otherwise the sequence number is shown as above.
                    PrintData printData4 = new PrintData();
                    BranchTable branchTable = new CashierFunc(ctx)
                            .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null")
                            && branchTable.getName().length() > 0) {
                        content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                    } else {
                        content = "\u684c\u53f7\uff1a" + salesTable.getTable_id() + "\n";
                    }
                    printData4.setPrintData(billleft + content);
                    printData4.setCommand(false);
                    printDataList.add(printData4);
                } else {
                    PrintData printData4 = new PrintData();
                    int numberFlag = getNumberFlag(ctx);
                    if (salesTable.getOrder_status() == 100) {
                        content = "\u914d\u9001\u5e8f\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                    } else {
                        content = "\u5e8f\u53f7\uff1a" + MyResManager.getInstance().billCodePrefix
                                + salesTable.getSale_code().substring(
                                        salesTable.getSale_code().length() - numberFlag,
                                        salesTable.getSale_code().length()) + "\n";
                    }
                    printData4.setPrintData(billleft + content);
                    printData4.setCommand(false);
                    printDataList.add(printData4);
                }
                PrintData printData4 = new PrintData();
                // Both enlargements are cleared before the bill number.
                content = "ESC ! 0";
                printData4.setPrintData(content);
                printData4.setCommand(true);
                printDataList.add(printData4);
                PrintData printData5 = new PrintData();
                content = "GS ! 0";
                printData5.setPrintData(content);
                printData5.setCommand(true);
                printDataList.add(printData5);
                PrintData printData6 = new PrintData();
                content = "\n";
                printData6.setPrintData(content);
                printData6.setCommand(false);
                printDataList.add(printData6);
                // 单号与时间
                if (wide == 0) {
                    // On 48 columns the bill number and the time each pass through mergeString,
                    // with widths 29 and 19. A nonzero getIs__bill() prints the time alone.
                    // OutSale 2 shows order_attendant as the bill number instead of sale_code.
                    if (billData.getIs__bill() == 0) {
                        PrintData printData7 = new PrintData();
                        if (OutSale != 2) {
                            content = "\u5355\u53f7\uff1a" + salesTable.getSale_code();
                        } else {
                            content = "\u5355\u53f7\uff1a" + salesTable.getOrder_attendant();
                        }
                        content = ContextUtil.mergeString(content, "", 29);
                        content = content + "\n";
                        printData7.setPrintData(billleft + content);
                        printData7.setCommand(false);
                        printDataList.add(printData7);
                        PrintData printData8 = new PrintData();
                        content = ContextUtil.getSystemDateTime();
                        content = ContextUtil.mergeString(content, "", 19);
                        content = content + "\n";
                        printData8.setPrintData(billleft + content);
                        printData8.setCommand(false);
                        printDataList.add(printData8);
                    } else {
                        PrintData printData7 = new PrintData();
                        content = ContextUtil.getSystemDateTime() + "\n";
                        printData7.setPrintData(billleft + content);
                        printData7.setCommand(false);
                        printDataList.add(printData7);
                    }
                } else {
                    // On 32 columns the bill number, when printed, and the time each take a line,
                    // without mergeString.
                    if (billData.getIs__bill() == 0) {
                        PrintData printData7 = new PrintData();
                        if (OutSale != 2) {
                            content = "\u5355\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                        } else {
                            content = "\u5355\u53f7\uff1a" + salesTable.getOrder_attendant() + "\n";
                        }
                        printData7.setPrintData(billleft + content);
                        printData7.setCommand(false);
                        printDataList.add(printData7);
                    }
                    PrintData printData7 = new PrintData();
                    content = ContextUtil.getSystemDateTime() + "\n";
                    printData7.setPrintData(billleft + content);
                    printData7.setCommand(false);
                    printDataList.add(printData7);
                }
                PrintData printData7;
                // The headings differ by wide, by whether unit prices are printed and, on 48
                // columns with prices, by whether the detail size is below 17. countIndex below
                // makes the same distinctions for the amount column.
                if (billData.getIsPrintSinglePrice() == 1) { // 打印单价
                    if (wide == 0) {
                        if (billData.getZiti_good_detial() < 17) { // 细体以下
                            content = " \u540d\u79f0                             \u6570\u91cf   \u4ef7\u683c\n";
                        } else {
                            content = " \u540d\u79f0                      \u6570\u91cf       \u4ef7\u683c\n";
                        }
                        PrintData printData8 = new PrintData();
                        printData8.setPrintData(billleft + content);
                        printData8.setCommand(false);
                        printDataList.add(printData8);
                    } else {
                        PrintData printData8 = new PrintData();
                        content = " \u540d\u79f0                \u6570\u91cf   \u4ef7\u683c\n";
                        printData8.setPrintData(billleft + content);
                        printData8.setCommand(false);
                        printDataList.add(printData8);
                    }
                } else if (wide == 0) {
                    PrintData printData8 = new PrintData();
                    content = " \u540d\u79f0                              \u6570\u91cf\n";
                    printData8.setPrintData(billleft + content);
                    printData8.setCommand(false);
                    printDataList.add(printData8);
                } else {
                    printData7 = new PrintData();
                    content = " \u540d\u79f0                     \u6570\u91cf\n";
                    printData7.setPrintData(billleft + content);
                    printData7.setCommand(false);
                    printDataList.add(printData7);
                }
                // The divider is divider_width dashes, 48 or 32.
                printData7 = new PrintData();
                content = "";
                for (int j = 0; j < divider_width; j++) {
                    content = content + "-";
                }
                content = content + "\n";
                printData7.setPrintData(billleft + content);
                printData7.setCommand(false);
                printDataList.add(printData7);
                PrintData printData8 = new PrintData();
                // Detail size: values below 17 are sent as "GS ! 0", so 0 to 16 all print at base
                // size, while 17 and above go through as the GS ! argument. The same test runs
                // before every item row.
                if (billData.getZiti_good_detial() < 17) { // 字体大小
                    content = "GS ! 0";
                } else {
                    content = "GS ! " + billData.getZiti_good_detial();
                }
                printData8.setPrintData(content);
                printData8.setCommand(true);
                printDataList.add(printData8);
                // 名称每行字数(lineWidth)及名称尾行的最大长度(tailWidth)
                int tailWidth = 9;
                int step = tailWidth + 5;
                // lineWidth is the most name characters per line, and tailWidth the longest
                // remainder that may share the amount line. On 48 columns these are 23/18 below
                // size 17 and 11/6 from 17; on 32 columns they are 16/9 and 8/3.
                int lineWidth;
                if (wide == 0) {
                    if (billData.getZiti_good_detial() < 17) {
                        tailWidth = 18;
                        lineWidth = tailWidth + 5;
                    } else {
                        tailWidth = 6;
                        lineWidth = tailWidth + 5;
                    }
                } else if (billData.getZiti_good_detial() < 17) {
                    tailWidth = 9;
                    lineWidth = tailWidth + 7;
                } else {
                    tailWidth = 3;
                    lineWidth = tailWidth + 5;
                }
                // j is shared by the spec loops, the component scan, the divider and the end feed
                // of this ticket.
                int j;
                // Only non-weighed items with an amount above 1 are split into rows. Weighed items
                // and amounts of 1 or less take the else branch and print a single row.
                if (GoodData.get(i).amount > 1.0F && GoodData.get(i).Goods.getTo_weigh() != 1) {
                    // 按份拆分: 整数部分每份数量为1, 小数部分另成一份
                    float totalAmount = GoodData.get(i).amount;
                    int currentMutiGoodsCount = 0;
                    // bigCount rows of 1 are printed, plus one row for the fractional part when
                    // that part is above 0. sampleCount is the text after the "." of
                    // formatDishAmount's result written as a float string; Float.toString always
                    // contains a ".", so index 1 exists. Example, if formatDishAmount returns 2.5
                    // unchanged: bigCount 2, sampleCount "5", printCount 3, giving rows of 1, 1
                    // and 0.5. For 3.0, sampleCount is "0" and printCount is 3.
                    int bigCount = (int) Math.floor(totalAmount);
                    String sampleCount = ("" + ContextUtil.formatDishAmount(totalAmount, ctx)).split("\\.")[1];
                    Log.i("count", "count==" + ContextUtil.formatDishAmount(Float.parseFloat("0." + sampleCount), ctx));
                    int printCount;
                    if (ContextUtil.formatDishAmount(Float.parseFloat("0." + sampleCount), ctx) > 0.0F) {
                        printCount = bigCount + 1;
                    } else {
                        printCount = bigCount;
                    }
                    int countIndex;
                    // GoodData.get(i).amount is overwritten on each pass and not restored. After
                    // the loop it holds the last row's value, and that is what the total line
                    // further down and the caller see; for 2.5 that value is 0.5.
                    for (int unit = 0; unit < printCount; unit++) {
                        // While currentMutiGoodsCount is below bigCount the row amount is 1. The
                        // single pass after that prints the fraction.
                        if (currentMutiGoodsCount != bigCount) {
                            GoodData.get(i).amount = 1.0F;
                            currentMutiGoodsCount++;
                        } else {
                            GoodData.get(i).amount = ContextUtil.formatDishAmount(Float.parseFloat("0." + sampleCount),
                                    ctx);
                        }
                        // The detail size is sent again at the start of every row, because the
                        // previous row ended with "GS ! 0" and the remark size.
                        PrintData printData9 = new PrintData();
                        if (billData.getZiti_good_detial() < 17) {
                            content = "GS ! 0";
                        } else {
                            content = "GS ! " + billData.getZiti_good_detial();
                        }
                        printData9.setPrintData(content);
                        printData9.setCommand(true);
                        printDataList.add(printData9);
                        // 商品名
                        Goods good = GoodData.get(i).Goods;
                        String name;
                        // Package entries with a sale price of 0 or below get a leading marker
                        // character before the name; all other entries print the plain name.
                        if (GoodData.get(i).isPackage == 1) {
                            if (good.getSale_price() > 0.0F) {
                                name = good.getGoods_name();
                            } else {
                                name = "\uff08" + good.getGoods_name();
                            }
                        } else {
                            name = good.getGoods_name();
                        }
                        int length = name.length();
                        // Wrapping. lines is length / lineWidth + 1, and length % lines is always
                        // smaller than lines, so the first branch runs only when lines exceeds
                        // tailWidth. That branch prints every lineWidth chunk on a line of its own
                        // and leaves the amount line with no name text. Example with lineWidth 8
                        // and tailWidth 3: a 34-character name gives lines 5, and 34 % 5 = 4 is
                        // above 3, so characters 0–8, 8–16, 16–24, 24–32 and 32–34 are printed.
                        if (length > lineWidth) {
                            // 需要换行
                            int lines = length / lineWidth + 1;
                            if (length % lines > tailWidth) {
                                PrintData printData10 = new PrintData();
                                content = "";
                                for (int l = 0; l < length; l++) {
                                    if (l % lineWidth == 0) {
                                        content = content + name.substring(l / lineWidth * lineWidth,
                                                name.length() - l / lineWidth * lineWidth > lineWidth
                                                        ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                    }
                                }
                                printData10.setPrintData(billleft + content);
                                printData10.setCommand(false);
                                printDataList.add(printData10);
                                content = "";
                            } else {
                                // Otherwise chunks are printed only while their start lies before
                                // length - tailWidth, and whatever follows the last printed chunk
                                // moves to the amount line. Example with lineWidth 23 and
                                // tailWidth 18: a 30-character name prints characters 0–23 and
                                // carries 23–30. A 50-character name prints 0–23 and 23–46 and
                                // carries 46–50.
                                PrintData printData10 = new PrintData();
                                content = "";
                                int lastLineStart = 0;
                                for (int l = 0; l < length - tailWidth; l++) {
                                    if (l % lineWidth == 0) {
                                        lastLineStart = l;
                                        content = content + name.substring(l / lineWidth * lineWidth,
                                                name.length() - l / lineWidth * lineWidth > lineWidth
                                                        ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                    }
                                }
                                printData10.setPrintData(billleft + content);
                                printData10.setCommand(false);
                                printDataList.add(printData10);
                                // 剩余部分与数量同行
                                if (lastLineStart + lineWidth != length && lastLineStart + lineWidth <= length) {
                                    // The carry is empty when the last printed chunk already
                                    // reached or passed the end of the name.
                                    content = name.substring(lastLineStart + lineWidth, length);
                                } else {
                                    content = "";
                                }
                            }
                        } else if (length <= lineWidth && length > tailWidth) {
                            // A name of at most lineWidth characters but longer than tailWidth
                            // goes on its own line, and the amount line carries no name. A name of
                            // at most tailWidth characters shares the amount line.
                            PrintData printData10 = new PrintData();
                            content = name + "\n";
                            printData10.setPrintData(billleft + content);
                            printData10.setCommand(false);
                            printDataList.add(printData10);
                            content = "";
                        } else {
                            // The short name stays in content, so mergeString places the amount on
                            // the same line.
                            content = name;
                        }
                        // 点餐数量
                        amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                        // countIndex is the column given to mergeString for the amount text. On 48
                        // columns it is 45 below size 17 and 21 from 17; on 32 columns it is 31
                        // and 16.
                        PrintData printData10 = new PrintData();
                        if (wide == 0) {
                            if (billData.getZiti_good_detial() < 17) {
                                countIndex = 45;
                            } else {
                                countIndex = 21;
                            }
                        } else if (billData.getZiti_good_detial() < 17) {
                            countIndex = 31;
                        } else {
                            countIndex = 16;
                        }
                        // amountCount "0" prints the amount alone, and any other value adds two
                        // trailing spaces. With unit prices on, both settings print the amount,
                        // two spaces and toTwoFloat of amount × sale price.
                        if (amountConfig.getConfig().equals("0")) {
                            if (billData.getIsPrintSinglePrice() == 1) {
                                // This split path prints the raw float, so a row of one shows
                                // "1.0". The other paths pass amounts through formatDishAmount
                                // first.
                                float amount = GoodData.get(i).amount;
                                float sale_price = GoodData.get(i).getGoods().getSale_price();
                                content = ContextUtil.mergeString(content, amount + "  "
                                        + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price),
                                        countIndex);
                            } else {
                                content = ContextUtil.mergeString(content, "" + GoodData.get(i).amount, countIndex);
                            }
                        } else if (billData.getIsPrintSinglePrice() == 1) {
                            float amount = GoodData.get(i).amount;
                            float sale_price = GoodData.get(i).getGoods().getSale_price();
                            content = ContextUtil.mergeString(content, amount + "  "
                                    + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price),
                                    countIndex);
                        } else {
                            content = ContextUtil.mergeString(content, GoodData.get(i).amount + "  ", countIndex);
                        }
                        content = content + "\n";
                        printData10.setPrintData(billleft + content);
                        printData10.setCommand(false);
                        printDataList.add(printData10);
                        // A blank line follows the amount row, then the size returns to base
                        // before the remark size is set.
                        PrintData printData11 = new PrintData();
                        content = "\n";
                        printData11.setPrintData(billleft + content);
                        printData11.setCommand(false);
                        printDataList.add(printData11);
                        PrintData printData12 = new PrintData();
                        content = "GS ! 0";
                        printData12.setPrintData(billleft + content);
                        printData12.setCommand(true);
                        printDataList.add(printData12);
                        // 备注: 规格描述用逗号连接
                        String remarkStr = "";
                        // With isCD 0, the remark is the item's non-empty spec descriptions joined
                        // by commas. With isCD nonzero, it is the text from getRemarksStr().
                        // Example: descriptions "A", null and "B" give "A,B".
                        if (salesTable.getIsCD() == 0) {
                            for (j = 0; j < GoodData.get(i).goodsSpecList.size(); j++) {
                                if (j == GoodData.get(i).goodsSpecList.size() - 1) { // 末尾无逗号
                                    if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                            && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description()
                                                    .length() > 0) {
                                        remarkStr = remarkStr
                                                + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description();
                                    }
                                } else if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                        && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description()
                                                .length() > 0) {
                                    remarkStr = remarkStr
                                            + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() + ",";
                                }
                            }
                        } else {
                            remarkStr = GoodData.get(i).getRemarksStr();
                        }
                        // The remark size getZiti_good_spec() is sent as it is, with no below-17
                        // rule as for the detail size.
                        PrintData printData13 = new PrintData();
                        content = "GS ! " + billData.getZiti_good_spec();
                        printData13.setPrintData(billleft + content);
                        printData13.setCommand(true);
                        printDataList.add(printData13);
                        // 整单备注
                        if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                            // The order-wide remark follows the item remark after a comma, or
                            // replaces an item remark that is null, empty or the literal text
                            // "null". Every item ticket therefore repeats the order remark.
                            if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                                remarkStr = remarkStr + "," + salesTable.getRemark();
                            } else {
                                remarkStr = salesTable.getRemark();
                            }
                        }
                        List<GoodsSpec> goodsSpecList = GoodData.get(i).getGoodsSpecList();
                        float price = 0.0F;
                        // price sums the spec surcharges. The gift tag below needs all of these:
                        // order_status not 100, OutSale 0, not a package entry, muchBuyPosition
                        // -1, fullAndGivePrice 0, and getRealPrice() minus price exactly 0 in
                        // float arithmetic. Example: real price 2.0 with one 2.0 surcharge is
                        // tagged, while real price 14.0 with the same surcharge is not.
                        for (j = 0; j < goodsSpecList.size(); j++) {
                            float spec_price = goodsSpecList.get(j).getSpec_price();
                            price += spec_price;
                        }
                        // 实收价仅为规格加价时标注买赠
                        if (salesTable.getOrder_status() != 100 && OutSale == 0 && GoodData.get(i).isPackage != 1
                                && GoodData.get(i).getRealPrice() - price == 0.0F
                                && GoodData.get(i).muchBuyPosition == -1
                                && GoodData.get(i).fullAndGivePrice == 0.0F) {
                            // remarkStr must be non-null whenever the gift condition holds; the
                            // null test comes only in the print condition below.
                            if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                                remarkStr = remarkStr + ",\u4e70\u8d60";
                            } else {
                                remarkStr = "\u4e70\u8d60";
                            }
                        }
                        // The remark is printed after a fixed label. On 48 columns it is one text
                        // entry. On 32 columns the labelled string is cut every 8 characters; for
                        // example, 19 labelled characters print as 8, 8 and 3.
                        if (remarkStr != null && !remarkStr.equals("") && !remarkStr.equals("null")) {
                            PrintData printData14 = new PrintData();
                            if (wide == 0) {
                                content = "\u5907\u6ce8:" + remarkStr + "\n";
                            } else {
                                // 每行8个字
                                remarkStr = "\u5907\u6ce8:" + remarkStr;
                                if (remarkStr.length() <= 8) {
                                    content = remarkStr + "\n";
                                } else {
                                    content = "";
                                    for (int k = 0; k < remarkStr.length(); k++) {
                                        if (k % 8 == 0) {
                                            content = content + remarkStr.substring(k / 8 * 8,
                                                    remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8
                                                            : remarkStr.length()) + "\n";
                                        }
                                    }
                                }
                            }
                            printData14.setPrintData(billleft + content);
                            printData14.setCommand(false);
                            printDataList.add(printData14);
                        }
                        // 套餐: 紧跟其后的配件一并打印
                        if (new CashierFunc(ctx).selectConfigData("package_kitchen").getConfig().equals("0")) {
                            // Components are printed on their header's ticket. For a header
                            // (isPackage 1, Goods id 0), the entries after it are printed while
                            // their packageId matches, and the scan stops at the first one that
                            // differs. This relies on the package pass above, which puts a header
                            // directly before each run of components. A component gets name,
                            // amount and remark rows like the main entry, but no gift tag. Because
                            // this block sits inside the unit loop, a header with amount 2 lists
                            // its components on each of its two rows.
                            Log.e("printeronegood",
                                    GoodData.get(i).getIsPackage() + "***" + GoodData.get(i).Goods.getId());
                            if (GoodData.get(i).getIsPackage() == 1 && GoodData.get(i).Goods.getId() == 0) {
                                // j is the component index here, so the spec loops inside use j1;
                                // reusing j would move the scan itself.
                                for (j = i + 1; j < GoodData.size(); j++) {
                                    Log.e("printeronegood", "000000000");
                                    if (GoodData.get(j).getPackageId() != GoodData.get(i).getPackageId()) {
                                        break;
                                    }
                                    PrintData printData14 = new PrintData();
                                    if (billData.getZiti_good_detial() < 17) {
                                        content = "GS ! 0";
                                    } else {
                                        content = "GS ! " + billData.getZiti_good_detial();
                                    }
                                    printData14.setPrintData(content);
                                    printData14.setCommand(true);
                                    printDataList.add(printData14);
                                    // This is the same width table as for the main entry, so both
                                    // copies need the same values.
                                    tailWidth = 9;
                                    int packageStep = tailWidth + 5;
                                    if (wide == 0) {
                                        if (billData.getZiti_good_detial() < 17) {
                                            tailWidth = 18;
                                            lineWidth = tailWidth + 5;
                                        } else {
                                            tailWidth = 6;
                                            lineWidth = tailWidth + 5;
                                        }
                                    } else if (billData.getZiti_good_detial() < 17) {
                                        tailWidth = 9;
                                        lineWidth = tailWidth + 7;
                                    } else {
                                        tailWidth = 3;
                                        lineWidth = tailWidth + 5;
                                    }
                                    good = GoodData.get(j).Goods;
                                    if (GoodData.get(j).isPackage == 1) {
                                        if (good.getSale_price() > 0.0F) {
                                            name = good.getGoods_name();
                                        } else {
                                            name = "\uff08" + good.getGoods_name();
                                        }
                                    } else {
                                        name = good.getGoods_name();
                                    }
                                    length = name.length();
                                    if (length > lineWidth) {
                                        int lines = length / lineWidth + 1;
                                        if (length % lines > tailWidth) {
                                            PrintData printData15 = new PrintData();
                                            content = "";
                                            for (int l = 0; l < length; l++) {
                                                if (l % lineWidth == 0) {
                                                    content = content + name.substring(l / lineWidth * lineWidth,
                                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                                    ? l / lineWidth * lineWidth + lineWidth
                                                                    : name.length()) + "\n";
                                                }
                                            }
                                            printData15.setPrintData(billleft + content);
                                            printData15.setCommand(false);
                                            printDataList.add(printData15);
                                            content = "";
                                        } else {
                                            PrintData printData15 = new PrintData();
                                            content = "";
                                            int lastLineStart = 0;
                                            for (int l = 0; l < length - tailWidth; l++) {
                                                if (l % lineWidth == 0) {
                                                    lastLineStart = l;
                                                    content = content + name.substring(l / lineWidth * lineWidth,
                                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                                    ? l / lineWidth * lineWidth + lineWidth
                                                                    : name.length()) + "\n";
                                                }
                                            }
                                            printData15.setPrintData(billleft + content);
                                            printData15.setCommand(false);
                                            printDataList.add(printData15);
                                            if (lastLineStart + lineWidth != length
                                                    && lastLineStart + lineWidth <= length) {
                                                content = name.substring(lastLineStart + lineWidth, length);
                                            } else {
                                                content = "";
                                            }
                                        }
                                    } else if (length <= lineWidth && length > tailWidth) {
                                        PrintData printData15 = new PrintData();
                                        content = name + "\n";
                                        printData15.setPrintData(billleft + content);
                                        printData15.setCommand(false);
                                        printDataList.add(printData15);
                                        content = "";
                                    } else {
                                        content = name;
                                    }
                                    amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                                    PrintData printData15 = new PrintData();
                                    if (wide == 0) {
                                        if (billData.getZiti_good_detial() < 17) {
                                            countIndex = 45;
                                        } else {
                                            countIndex = 21;
                                        }
                                    } else if (billData.getZiti_good_detial() < 17) {
                                        countIndex = 31;
                                    } else {
                                        countIndex = 16;
                                    }
                                    if (amountConfig.getConfig().equals("0")) {
                                        if (billData.getIsPrintSinglePrice() == 1) {
                                            // Component amounts go through formatDishAmount and
                                            // are printed as one row each, not split into units.
                                            float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount,
                                                    ctx);
                                            float sale_price = GoodData.get(j).getGoods().getSale_price();
                                            content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                                    + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                                    countIndex);
                                        } else {
                                            content = ContextUtil.mergeString(content,
                                                    "" + ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx),
                                                    countIndex);
                                        }
                                    } else if (billData.getIsPrintSinglePrice() == 1) {
                                        float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx);
                                        float sale_price = GoodData.get(j).getGoods().getSale_price();
                                        content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                                + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                                countIndex);
                                    } else {
                                        content = ContextUtil.mergeString(content,
                                                ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx) + "  ",
                                                countIndex);
                                    }
                                    content = content + "\n";
                                    printData15.setPrintData(billleft + content);
                                    printData15.setCommand(false);
                                    printDataList.add(printData15);
                                    PrintData printData16 = new PrintData();
                                    content = "\n";
                                    printData16.setPrintData(billleft + content);
                                    printData16.setCommand(false);
                                    printDataList.add(printData16);
                                    PrintData printData17 = new PrintData();
                                    content = "GS ! 0";
                                    printData17.setPrintData(billleft + content);
                                    printData17.setCommand(true);
                                    printDataList.add(printData17);
                                    remarkStr = "";
                                    if (salesTable.getIsCD() == 0) {
                                        for (int j1 = 0; j1 < GoodData.get(j).goodsSpecList.size(); j1++) {
                                            if (j1 == GoodData.get(j).goodsSpecList.size() - 1) {
                                                if (GoodData.get(j).goodsSpecList.get(j1).getGoods_spec_description() != null
                                                        && GoodData.get(j).goodsSpecList.get(j1)
                                                                .getGoods_spec_description().length() > 0) {
                                                    remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                            .getGoods_spec_description();
                                                }
                                            } else if (GoodData.get(j).goodsSpecList.get(j1)
                                                    .getGoods_spec_description() != null
                                                    && GoodData.get(j).goodsSpecList.get(j1)
                                                            .getGoods_spec_description().length() > 0) {
                                                remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                        .getGoods_spec_description() + ",";
                                            }
                                        }
                                    } else {
                                        remarkStr = GoodData.get(j).getRemarksStr();
                                    }
                                    PrintData printData18 = new PrintData();
                                    content = "GS ! " + billData.getZiti_good_spec();
                                    printData18.setPrintData(billleft + content);
                                    printData18.setCommand(true);
                                    printDataList.add(printData18);
                                    // The order remark is added to every component's remark as
                                    // well.
                                    if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                                        if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                                            remarkStr = remarkStr + "," + salesTable.getRemark();
                                        } else {
                                            remarkStr = salesTable.getRemark();
                                        }
                                    }
                                    List<GoodsSpec> goodsSpecList1 = GoodData.get(i).getGoodsSpecList();
                                    price = 0.0F;
                                    for (int j1 = 0; j1 < goodsSpecList1.size(); j1++) {
                                        float spec_price = goodsSpecList1.get(j1).getSpec_price();
                                        price += spec_price;
                                    }
                                    // Component remarks use the same label and 8-character cut as
                                    // the main entry.
                                    if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                                        PrintData printData19 = new PrintData();
                                        if (wide == 0) {
                                            content = "\u5907\u6ce8:" + remarkStr + "\n";
                                        } else {
                                            remarkStr = "\u5907\u6ce8:" + remarkStr;
                                            if (remarkStr.length() <= 8) {
                                                content = remarkStr + "\n";
                                            } else {
                                                content = "";
                                                for (int k = 0; k < remarkStr.length(); k++) {
                                                    if (k % 8 == 0) {
                                                        content = content + remarkStr.substring(k / 8 * 8,
                                                                remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8
                                                                        : remarkStr.length()) + "\n";
                                                    }
                                                }
                                            }
                                        }
                                        printData19.setPrintData(billleft + content);
                                        printData19.setCommand(false);
                                        printDataList.add(printData19);
                                    }
                                }
                            }
                        }
                        // 还原行高
                        PrintData printData14 = new PrintData();
                        // The size returns to base after the last row and its components, so the
                        // footer does not keep the remark size.
                        content = "GS ! 0";
                        printData14.setPrintData(content);
                        printData14.setCommand(true);
                        printDataList.add(printData14);
                    }
                    // The footer starts with a blank line and a divider of divider_width dashes.
                    PrintData printData9 = new PrintData();
                    content = "\n";
                    printData9.setPrintData(content);
                    printData9.setCommand(false);
                    printDataList.add(printData9);
                    PrintData printData10 = new PrintData();
                    content = "";
                    for (j = 0; j < divider_width; j++) {
                        content = content + "-";
                    }
                    printData10.setPrintData(billleft + content);
                    printData10.setCommand(false);
                    printDataList.add(printData10);
                    if (billData.getIsPrintSinglePrice() == 1) { // 打印单价
                        content = "";
                        PrintData printData11 = new PrintData();
                        if (wide == 0) {
                            countIndex = 45;
                        } else {
                            countIndex = 31;
                        }
                        // The total is getAmount() × sale price, where getAmount() is whatever
                        // amount the row loop left on the entry.
                        float sale_price = GoodData.get(i).Goods.getSale_price();
                        content = ContextUtil.mergeString(content, "\u70b9\u9910\u5408\u8ba1:"
                                + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                        printData11.setPrintData(billleft + content);
                        printData11.setCommand(false);
                        printDataList.add(printData11);
                    }
                    PrintData printData11 = new PrintData();
                    content = "\n";
                    printData11.setPrintData(content);
                    printData11.setCommand(false);
                    printDataList.add(printData11);
                    // 就餐/自提/配送时间
                    if ((salesTable.getSale_mode() == 1 || salesTable.getSale_mode() == 2
                            || salesTable.getSale_mode() == 3 || salesTable.getSale_mode() == 4)
                            && salesTable.getIsCD() == 0 && salesTable.getAllocationDate() != null) {
                        // Sale modes 1 to 4 with isCD 0 and a non-null allocation date get a time
                        // line, enlarged at getZiti_zhangdantou(). Mode 1, mode 2, and modes 3 and
                        // 4 together each have their own label, and mergeString spans
                        // divider_width. Other modes, or a nonzero isCD, print no time line.
                        PrintData printDataaa3 = new PrintData();
                        content = "ESC ! 40";
                        printDataaa3.setPrintData(content);
                        printDataaa3.setCommand(true);
                        printDataList.add(printDataaa3);
                        PrintData printDataaa4 = new PrintData();
                        content = "GS ! " + billData.getZiti_zhangdantou();
                        printDataaa4.setPrintData(content);
                        printDataaa4.setCommand(true);
                        printDataList.add(printDataaa4);
                        PrintData printDataaa5 = new PrintData();
                        if (salesTable.getSale_mode() == 1) {
                            content = ContextUtil.mergeString("\u5c31\u9910\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        } else if (salesTable.getSale_mode() == 2) {
                            content = ContextUtil.mergeString("\u81ea\u63d0\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        } else if (salesTable.getSale_mode() == 3 || salesTable.getSale_mode() == 4) {
                            content = ContextUtil.mergeString("\u914d\u9001\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        }
                        printDataaa5.setPrintData(billleft + content);
                        printDataaa5.setCommand(false);
                        printDataList.add(printDataaa5);
                        PrintData printDataaa6 = new PrintData();
                        content = "ESC ! 0";
                        printDataaa6.setPrintData(content);
                        printDataaa6.setCommand(true);
                        printDataList.add(printDataaa6);
                        PrintData printDataaa7 = new PrintData();
                        content = "GS ! 0";
                        printDataaa7.setPrintData(content);
                        printDataaa7.setCommand(true);
                        printDataList.add(printDataaa7);
                    }
                    // 走纸
                    for (j = 0; j < billData.getEnd_height(); j++) {
                        // getEnd_height() lines of spaces end every ticket; a value of 0 or less
                        // adds none.
                        PrintData printDataEnd = new PrintData();
                        content = "            \n";
                        printDataEnd.setPrintData(content);
                        printDataEnd.setCommand(false);
                        printDataList.add(printDataEnd);
                    }
                    // Dispatch, once per ticket. Routes 0 to 3 empty printDataList after sending,
                    // so the next ticket starts empty. Any other printmode sends nothing and
                    // leaves the rows in the list, ahead of the next item's rows.
                    switch (printmode) {
                        case 0: {
                            // Route 0, the built-in printer. The three listed models go through
                            // SerialPortPrinter.sendText3 with 0, no port path and a fixed 38400
                            // baud, and get feed and cut appended here. Other models go to
                            // LocalPrint, which receives no feed or cut from this method.
                            // MyResManager's model must be non-null.
                            if (!MyResManager.getInstance().model.contains("eagle")
                                    && !"WTA902".equals(MyResManager.getInstance().model)
                                    && !MyResManager.getInstance().model.contains("EcolMini")) {
                                Log.e("danpindayin1", "" + printDataList.size());
                                // LocalPrint is handed a copy, so the removeAll below cannot empty
                                // the list it received.
                                new LocalPrint(ctx, new ArrayList<PrintData>(printDataList));
                            } else {
                                PrintData printDatafu = new PrintData();
                                // "ESC J 10" feeds paper and "GS V 65 20" is the ESC/POS
                                // feed-and-cut command. Both are always the last two entries of a
                                // ticket.
                                content = "ESC J 10";
                                printDatafu.setPrintData(content);
                                printDatafu.setCommand(true);
                                printDataList.add(printDatafu);
                                PrintData printDatacut = new PrintData();
                                content = "GS V 65 20";
                                printDatacut.setPrintData(content);
                                printDatacut.setCommand(true);
                                printDataList.add(printDatacut);
                                try {
                                    SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // removeAll with the list itself as argument removes every element,
                            // leaving printDataList empty for the next ticket.
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        // Route 1, a network printer at host on port 9100, the common raw TCP
                        // printing port.
                        case 1: { // 网络
                            // Only the first item waits 800 ms before its ticket is sent.
                            if (i == 0) {
                                try {
                                    Thread.sleep(800L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The network route adds one more blank line before feed and cut than
                            // the other routes do.
                            PrintData printDatafeed = new PrintData();
                            content = "\n";
                            printDatafeed.setPrintData(content);
                            printDatafeed.setCommand(false);
                            printDataList.add(printDatafeed);
                            PrintData printDatafu = new PrintData();
                            content = "ESC J 10";
                            printDatafu.setPrintData(content);
                            printDatafu.setCommand(true);
                            printDataList.add(printDatafu);
                            PrintData printDatacut = new PrintData();
                            content = "GS V 65 20";
                            printDatacut.setPrintData(content);
                            printDatacut.setCommand(true);
                            printDataList.add(printDatacut);
                            WebPrinterThread thread = new WebPrinterThread();
                            thread.setContext(ctx);
                            PrintEntity printEntity = new PrintEntity();
                            // The PrintEntity is given printDataList itself, not a copy as on
                            // route 0. Unless setPrintData copies it, the thread reads the same
                            // list that removeAll clears below, and the 800 ms wait after start()
                            // is all that separates the two.
                            printEntity.setPrintData(printDataList);
                            printEntity.setHost(host);
                            printEntity.setPort(9100);
                            thread.setPrintEntity(printEntity);
                            thread.start();
                            try {
                                Thread.sleep(800L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        // Route 2, a serial printer on comPath, with feed and cut appended first.
                        // The three listed models use sendText3 with 1, comPath and baudrate, so
                        // databit, party, stopbit and flowbit are not passed for them. Other
                        // models get every setting through sendText2.
                        case 2: { // 串口
                            PrintData printDatafu = new PrintData();
                            content = "ESC J 10";
                            printDatafu.setPrintData(content);
                            printDatafu.setCommand(true);
                            printDataList.add(printDatafu);
                            PrintData printDatacut = new PrintData();
                            content = "GS V 65 20";
                            printDatacut.setPrintData(content);
                            printDatacut.setCommand(true);
                            printDataList.add(printDatacut);
                            if (!MyResManager.getInstance().model.contains("eagle")
                                    && !"WTA902".equals(MyResManager.getInstance().model)
                                    && !MyResManager.getInstance().model.contains("EcolMini")) {
                                SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit,
                                        printDataList);
                            } else {
                                try {
                                    SerialPortPrinter.sendText3(1, comPath, baudrate, printDataList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        case 3: { // 本地串口
                            // Route 3 hands LocalPrint printDataList itself, with baudrate and
                            // databit and no feed or cut. The list is cleared right after, so
                            // unless LocalPrint copies it during construction, later reads find it
                            // empty.
                            new LocalPrint(ctx, printDataList, baudrate, databit);
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // 商品名
                    Goods good = GoodData.get(i).Goods;
                    // Single-row path for weighed items and amounts of 1 or less. The amount
                    // prints once, and header, remarks, components and footer follow the split
                    // path.
                    String name;
                    if (GoodData.get(i).isPackage == 1) {
                        if (good.getSale_price() > 0.0F) {
                            name = good.getGoods_name();
                        } else {
                            name = "\uff08" + good.getGoods_name();
                        }
                    } else {
                        name = good.getGoods_name();
                    }
                    int length = name.length();
                    // Same wrapping rule as the split path: lines = length / lineWidth + 1, and
                    // the carried tail goes onto the amount line.
                    if (length > lineWidth) {
                        int lines = length / lineWidth + 1;
                        if (length % lines > tailWidth) {
                            PrintData printData9 = new PrintData();
                            content = "";
                            for (int l = 0; l < length; l++) {
                                if (l % lineWidth == 0) {
                                    content = content + name.substring(l / lineWidth * lineWidth,
                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                    ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                }
                            }
                            printData9.setPrintData(billleft + content);
                            printData9.setCommand(false);
                            printDataList.add(printData9);
                            content = "";
                        } else {
                            PrintData printData9 = new PrintData();
                            content = "";
                            int lastLineStart = 0;
                            for (int l = 0; l < length - tailWidth; l++) {
                                if (l % lineWidth == 0) {
                                    lastLineStart = l;
                                    content = content + name.substring(l / lineWidth * lineWidth,
                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                    ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                }
                            }
                            printData9.setPrintData(billleft + content);
                            printData9.setCommand(false);
                            printDataList.add(printData9);
                            if (lastLineStart + lineWidth != length && lastLineStart + lineWidth <= length) {
                                content = name.substring(lastLineStart + lineWidth, length);
                            } else {
                                content = "";
                            }
                        }
                    } else if (length <= lineWidth && length > tailWidth) {
                        PrintData printData9 = new PrintData();
                        content = name + "\n";
                        printData9.setPrintData(billleft + content);
                        printData9.setCommand(false);
                        printDataList.add(printData9);
                        content = "";
                    } else {
                        content = name;
                    }
                    // 点餐数量
                    amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                    PrintData printData9 = new PrintData();
                    // Same amount columns as the split path: 45 or 21 on 48 columns, 31 or 16 on
                    // 32.
                    int countIndex;
                    if (wide == 0) {
                        if (billData.getZiti_good_detial() < 17) {
                            countIndex = 45;
                        } else {
                            countIndex = 21;
                        }
                    } else if (billData.getZiti_good_detial() < 17) {
                        countIndex = 31;
                    } else {
                        countIndex = 16;
                    }
                    if (amountConfig.getConfig().equals("0")) {
                        if (billData.getIsPrintSinglePrice() == 1) {
                            // Here the amount goes through formatDishAmount, unlike the split
                            // path.
                            float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx);
                            float sale_price = GoodData.get(i).getGoods().getSale_price();
                            content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                    + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                        } else {
                            content = ContextUtil.mergeString(content,
                                    "" + ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx), countIndex);
                        }
                    } else if (billData.getIsPrintSinglePrice() == 1) {
                        float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx);
                        float sale_price = GoodData.get(i).getGoods().getSale_price();
                        content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                    } else {
                        content = ContextUtil.mergeString(content,
                                ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx) + "  ", countIndex);
                    }
                    content = content + "\n";
                    printData9.setPrintData(billleft + content);
                    printData9.setCommand(false);
                    printDataList.add(printData9);
                    PrintData printData10 = new PrintData();
                    content = "\n";
                    printData10.setPrintData(billleft + content);
                    printData10.setCommand(false);
                    printDataList.add(printData10);
                    PrintData printData11 = new PrintData();
                    content = "GS ! 0";
                    printData11.setPrintData(billleft + content);
                    printData11.setCommand(true);
                    printDataList.add(printData11);
                    // 备注
                    String remarkStr = "";
                    // Same remark building as the split path; a nonzero isCD uses getRemarksStr().
                    if (salesTable.getIsCD() == 0) {
                        for (j = 0; j < GoodData.get(i).goodsSpecList.size(); j++) {
                            if (j == GoodData.get(i).goodsSpecList.size() - 1) { // 末尾无逗号
                                if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                        && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description()
                                                .length() > 0) {
                                    remarkStr = remarkStr
                                            + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description();
                                }
                            } else if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                    && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description().length() > 0) {
                                remarkStr = remarkStr
                                        + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() + ",";
                            }
                        }
                    } else {
                        remarkStr = GoodData.get(i).getRemarksStr();
                    }
                    PrintData printData12 = new PrintData();
                    content = "GS ! " + billData.getZiti_good_spec();
                    printData12.setPrintData(billleft + content);
                    printData12.setCommand(true);
                    printDataList.add(printData12);
                    // 整单备注
                    if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                        if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                            remarkStr = remarkStr + "," + salesTable.getRemark();
                        } else {
                            remarkStr = salesTable.getRemark();
                        }
                    }
                    List<GoodsSpec> goodsSpecList = GoodData.get(i).getGoodsSpecList();
                    float price = 0.0F;
                    // Same gift test, including exact float equality between real price and
                    // surcharge sum.
                    for (j = 0; j < goodsSpecList.size(); j++) {
                        float spec_price = goodsSpecList.get(j).getSpec_price();
                        price += spec_price;
                    }
                    // 实收价仅为规格加价时标注买赠
                    if (salesTable.getOrder_status() != 100 && OutSale == 0 && GoodData.get(i).isPackage != 1
                            && GoodData.get(i).getRealPrice() - price == 0.0F
                            && GoodData.get(i).muchBuyPosition == -1
                            && GoodData.get(i).fullAndGivePrice == 0.0F) {
                        if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                            remarkStr = remarkStr + ",\u4e70\u8d60";
                        } else {
                            remarkStr = "\u4e70\u8d60";
                        }
                    }
                    // On 32 columns the labelled remark is cut every 8 characters.
                    if (remarkStr != null && !remarkStr.equals("") && !remarkStr.equals("null")) {
                        PrintData printData13 = new PrintData();
                        if (wide == 0) {
                            content = "\u5907\u6ce8:" + remarkStr + "\n";
                        } else {
                            // 每行8个字
                            remarkStr = "\u5907\u6ce8:" + remarkStr;
                            if (remarkStr.length() <= 8) {
                                content = remarkStr + "\n";
                            } else {
                                content = "";
                                for (int k = 0; k < remarkStr.length(); k++) {
                                    if (k % 8 == 0) {
                                        content = content + remarkStr.substring(k / 8 * 8,
                                                remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8 : remarkStr.length())
                                                + "\n";
                                    }
                                }
                            }
                        }
                        printData13.setPrintData(billleft + content);
                        printData13.setCommand(false);
                        printDataList.add(printData13);
                    }
                    PrintData printData13;
                    // 套餐: 紧跟其后的配件一并打印
                    if (new CashierFunc(ctx).selectConfigData("package_kitchen").getConfig().equals("0")) {
                        Log.e("printeronegood",
                                GoodData.get(i).getIsPackage() + "***" + GoodData.get(i).Goods.getId());
                        // Components follow their header on this ticket while packageId matches.
                        if (GoodData.get(i).getIsPackage() == 1 && GoodData.get(i).Goods.getId() == 0) {
                            // The inner spec loops use j1, so j stays the component index.
                            for (j = i + 1; j < GoodData.size(); j++) {
                                Log.e("printeronegood", "000000000");
                                if (GoodData.get(j).getPackageId() != GoodData.get(i).getPackageId()) {
                                    break;
                                }
                                PrintData printData14 = new PrintData();
                                if (billData.getZiti_good_detial() < 17) {
                                    content = "GS ! 0";
                                } else {
                                    content = "GS ! " + billData.getZiti_good_detial();
                                }
                                printData14.setPrintData(content);
                                printData14.setCommand(true);
                                printDataList.add(printData14);
                                tailWidth = 9;
                                int packageStep = tailWidth + 5;
                                if (wide == 0) {
                                    if (billData.getZiti_good_detial() < 17) {
                                        tailWidth = 18;
                                        lineWidth = tailWidth + 5;
                                    } else {
                                        tailWidth = 6;
                                        lineWidth = tailWidth + 5;
                                    }
                                } else if (billData.getZiti_good_detial() < 17) {
                                    tailWidth = 9;
                                    lineWidth = tailWidth + 7;
                                } else {
                                    tailWidth = 3;
                                    lineWidth = tailWidth + 5;
                                }
                                good = GoodData.get(j).Goods;
                                if (GoodData.get(j).isPackage == 1) {
                                    if (good.getSale_price() > 0.0F) {
                                        name = good.getGoods_name();
                                    } else {
                                        name = "\uff08" + good.getGoods_name();
                                    }
                                } else {
                                    name = good.getGoods_name();
                                }
                                length = name.length();
                                if (length > lineWidth) {
                                    int lines = length / lineWidth + 1;
                                    if (length % lines > tailWidth) {
                                        PrintData printData15 = new PrintData();
                                        content = "";
                                        for (int l = 0; l < length; l++) {
                                            if (l % lineWidth == 0) {
                                                content = content + name.substring(l / lineWidth * lineWidth,
                                                        name.length() - l / lineWidth * lineWidth > lineWidth
                                                                ? l / lineWidth * lineWidth + lineWidth
                                                                : name.length()) + "\n";
                                            }
                                        }
                                        printData15.setPrintData(billleft + content);
                                        printData15.setCommand(false);
                                        printDataList.add(printData15);
                                        content = "";
                                    } else {
                                        PrintData printData15 = new PrintData();
                                        content = "";
                                        int lastLineStart = 0;
                                        for (int l = 0; l < length - tailWidth; l++) {
                                            if (l % lineWidth == 0) {
                                                lastLineStart = l;
                                                content = content + name.substring(l / lineWidth * lineWidth,
                                                        name.length() - l / lineWidth * lineWidth > lineWidth
                                                                ? l / lineWidth * lineWidth + lineWidth
                                                                : name.length()) + "\n";
                                            }
                                        }
                                        printData15.setPrintData(billleft + content);
                                        printData15.setCommand(false);
                                        printDataList.add(printData15);
                                        if (lastLineStart + lineWidth != length && lastLineStart + lineWidth <= length) {
                                            content = name.substring(lastLineStart + lineWidth, length);
                                        } else {
                                            content = "";
                                        }
                                    }
                                } else if (length <= lineWidth && length > tailWidth) {
                                    PrintData printData15 = new PrintData();
                                    content = name + "\n";
                                    printData15.setPrintData(billleft + content);
                                    printData15.setCommand(false);
                                    printDataList.add(printData15);
                                    content = "";
                                } else {
                                    content = name;
                                }
                                amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                                PrintData printData15 = new PrintData();
                                if (wide == 0) {
                                    if (billData.getZiti_good_detial() < 17) {
                                        countIndex = 45;
                                    } else {
                                        countIndex = 21;
                                    }
                                } else if (billData.getZiti_good_detial() < 17) {
                                    countIndex = 31;
                                } else {
                                    countIndex = 16;
                                }
                                if (amountConfig.getConfig().equals("0")) {
                                    if (billData.getIsPrintSinglePrice() == 1) {
                                        float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx);
                                        float sale_price = GoodData.get(j).getGoods().getSale_price();
                                        content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                                + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                                countIndex);
                                    } else {
                                        content = ContextUtil.mergeString(content,
                                                "" + ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx), countIndex);
                                    }
                                } else if (billData.getIsPrintSinglePrice() == 1) {
                                    float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx);
                                    float sale_price = GoodData.get(j).getGoods().getSale_price();
                                    content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                            + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                            countIndex);
                                } else {
                                    content = ContextUtil.mergeString(content,
                                            ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx) + "  ", countIndex);
                                }
                                content = content + "\n";
                                printData15.setPrintData(billleft + content);
                                printData15.setCommand(false);
                                printDataList.add(printData15);
                                PrintData printData16 = new PrintData();
                                content = "\n";
                                printData16.setPrintData(billleft + content);
                                printData16.setCommand(false);
                                printDataList.add(printData16);
                                PrintData printData17 = new PrintData();
                                content = "GS ! 0";
                                printData17.setPrintData(billleft + content);
                                printData17.setCommand(true);
                                printDataList.add(printData17);
                                remarkStr = "";
                                if (salesTable.getIsCD() == 0) {
                                    for (int j1 = 0; j1 < GoodData.get(j).goodsSpecList.size(); j1++) {
                                        if (j1 == GoodData.get(j).goodsSpecList.size() - 1) {
                                            if (GoodData.get(j).goodsSpecList.get(j1).getGoods_spec_description() != null
                                                    && GoodData.get(j).goodsSpecList.get(j1)
                                                            .getGoods_spec_description().length() > 0) {
                                                remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                        .getGoods_spec_description();
                                            }
                                        } else if (GoodData.get(j).goodsSpecList.get(j1)
                                                .getGoods_spec_description() != null
                                                && GoodData.get(j).goodsSpecList.get(j1)
                                                        .getGoods_spec_description().length() > 0) {
                                            remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                    .getGoods_spec_description() + ",";
                                        }
                                    }
                                } else {
                                    remarkStr = GoodData.get(j).getRemarksStr();
                                }
                                PrintData printData18 = new PrintData();
                                content = "GS ! " + billData.getZiti_good_spec();
                                printData18.setPrintData(billleft + content);
                                printData18.setCommand(true);
                                printDataList.add(printData18);
                                if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                                    if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                                        remarkStr = remarkStr + "," + salesTable.getRemark();
                                    } else {
                                        remarkStr = salesTable.getRemark();
                                    }
                                }
                                List<GoodsSpec> goodsSpecList1 = GoodData.get(i).getGoodsSpecList();
                                price = 0.0F;
                                for (int j1 = 0; j1 < goodsSpecList1.size(); j1++) {
                                    float spec_price = goodsSpecList1.get(j1).getSpec_price();
                                    price += spec_price;
                                }
                                if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                                    printData13 = new PrintData();
                                    if (wide == 0) {
                                        content = "\u5907\u6ce8:" + remarkStr + "\n";
                                    } else {
                                        remarkStr = "\u5907\u6ce8:" + remarkStr;
                                        if (remarkStr.length() <= 8) {
                                            content = remarkStr + "\n";
                                        } else {
                                            content = "";
                                            for (int k = 0; k < remarkStr.length(); k++) {
                                                if (k % 8 == 0) {
                                                    content = content + remarkStr.substring(k / 8 * 8,
                                                            remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8
                                                                    : remarkStr.length()) + "\n";
                                                }
                                            }
                                        }
                                    }
                                    printData13.setPrintData(billleft + content);
                                    printData13.setCommand(false);
                                    printDataList.add(printData13);
                                }
                            }
                        }
                    }
                    // 还原行高
                    PrintData printData14 = new PrintData();
                    content = "GS ! 0";
                    printData14.setPrintData(content);
                    printData14.setCommand(true);
                    printDataList.add(printData14);
                    PrintData printData15 = new PrintData();
                    content = "\n";
                    printData15.setPrintData(content);
                    printData15.setCommand(false);
                    printDataList.add(printData15);
                    printData13 = new PrintData();
                    content = "";
                    for (j = 0; j < divider_width; j++) {
                        content = content + "-";
                    }
                    printData13.setPrintData(billleft + content);
                    printData13.setCommand(false);
                    printDataList.add(printData13);
                    if (billData.getIsPrintSinglePrice() == 1) { // 打印单价
                        content = "";
                        PrintData printData16 = new PrintData();
                        if (wide == 0) {
                            countIndex = 45;
                        } else {
                            countIndex = 31;
                        }
                        // The entry's amount is unchanged on this path, so the total uses the full
                        // ordered amount.
                        float sale_price = GoodData.get(i).Goods.getSale_price();
                        content = ContextUtil.mergeString(content, "\u70b9\u9910\u5408\u8ba1:"
                                + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                        printData16.setPrintData(billleft + content);
                        printData16.setCommand(false);
                        printDataList.add(printData16);
                    }
                    PrintData printData16 = new PrintData();
                    content = "\n";
                    printData16.setPrintData(content);
                    printData16.setCommand(false);
                    printDataList.add(printData16);
                    // 就餐/自提/配送时间
                    if ((salesTable.getSale_mode() == 1 || salesTable.getSale_mode() == 2
                            || salesTable.getSale_mode() == 3 || salesTable.getSale_mode() == 4)
                            && salesTable.getIsCD() == 0 && salesTable.getAllocationDate() != null) {
                        PrintData printDataaa3 = new PrintData();
                        content = "ESC ! 40";
                        printDataaa3.setPrintData(content);
                        printDataaa3.setCommand(true);
                        printDataList.add(printDataaa3);
                        PrintData printDataaa4 = new PrintData();
                        content = "GS ! " + billData.getZiti_zhangdantou();
                        printDataaa4.setPrintData(content);
                        printDataaa4.setCommand(true);
                        printDataList.add(printDataaa4);
                        PrintData printDataaa5 = new PrintData();
                        if (salesTable.getSale_mode() == 1) {
                            content = ContextUtil.mergeString("\u5c31\u9910\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        } else if (salesTable.getSale_mode() == 2) {
                            content = ContextUtil.mergeString("\u81ea\u63d0\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        } else if (salesTable.getSale_mode() == 3 || salesTable.getSale_mode() == 4) {
                            content = ContextUtil.mergeString("\u914d\u9001\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        }
                        printDataaa5.setPrintData(billleft + content);
                        printDataaa5.setCommand(false);
                        printDataList.add(printDataaa5);
                        PrintData printDataaa6 = new PrintData();
                        content = "ESC ! 0";
                        printDataaa6.setPrintData(content);
                        printDataaa6.setCommand(true);
                        printDataList.add(printDataaa6);
                        PrintData printDataaa7 = new PrintData();
                        content = "GS ! 0";
                        printDataaa7.setPrintData(content);
                        printDataaa7.setCommand(true);
                        printDataList.add(printDataaa7);
                    }
                    // 走纸
                    for (j = 0; j < billData.getEnd_height(); j++) {
                        PrintData printDataEnd = new PrintData();
                        content = "            \n";
                        printDataEnd.setPrintData(content);
                        printDataEnd.setCommand(false);
                        printDataList.add(printDataEnd);
                    }
                    // Same four routes as the split path, with each ticket cleared after sending.
                    switch (printmode) {
                        case 0: {
                            if (!MyResManager.getInstance().model.contains("eagle")
                                    && !"WTA902".equals(MyResManager.getInstance().model)
                                    && !MyResManager.getInstance().model.contains("EcolMini")) {
                                Log.e("danpindayin1", "" + printDataList.size());
                                // A copy is handed over, so the removeAll below cannot empty it.
                                new LocalPrint(ctx, new ArrayList<PrintData>(printDataList));
                            } else {
                                PrintData printDatafu = new PrintData();
                                content = "ESC J 10";
                                printDatafu.setPrintData(content);
                                printDatafu.setCommand(true);
                                printDataList.add(printDatafu);
                                PrintData printDatacut = new PrintData();
                                content = "GS V 65 20";
                                printDatacut.setPrintData(content);
                                printDatacut.setCommand(true);
                                printDataList.add(printDatacut);
                                try {
                                    SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        case 1: { // 网络
                            // Only the first item waits 800 ms before sending.
                            if (i == 0) {
                                try {
                                    Thread.sleep(800L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            PrintData printDatafeed = new PrintData();
                            content = "\n";
                            printDatafeed.setPrintData(content);
                            printDatafeed.setCommand(false);
                            printDataList.add(printDatafeed);
                            PrintData printDatafu = new PrintData();
                            content = "ESC J 10";
                            printDatafu.setPrintData(content);
                            printDatafu.setCommand(true);
                            printDataList.add(printDatafu);
                            PrintData printDatacut = new PrintData();
                            content = "GS V 65 20";
                            printDatacut.setPrintData(content);
                            printDatacut.setCommand(true);
                            printDataList.add(printDatacut);
                            WebPrinterThread thread = new WebPrinterThread();
                            thread.setContext(ctx);
                            PrintEntity printEntity = new PrintEntity();
                            // The thread gets printDataList itself, which is cleared 800 ms after
                            // start().
                            printEntity.setPrintData(printDataList);
                            printEntity.setHost(host);
                            printEntity.setPort(9100);
                            thread.setPrintEntity(printEntity);
                            thread.start();
                            try {
                                Thread.sleep(800L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        case 2: { // 串口
                            PrintData printDatafu = new PrintData();
                            content = "ESC J 10";
                            printDatafu.setPrintData(content);
                            printDatafu.setCommand(true);
                            printDataList.add(printDatafu);
                            PrintData printDatacut = new PrintData();
                            content = "GS V 65 20";
                            printDatacut.setPrintData(content);
                            printDatacut.setCommand(true);
                            printDataList.add(printDatacut);
                            if (!MyResManager.getInstance().model.contains("eagle")
                                    && !"WTA902".equals(MyResManager.getInstance().model)
                                    && !MyResManager.getInstance().model.contains("EcolMini")) {
                                SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit,
                                        printDataList);
                            } else {
                                try {
                                    SerialPortPrinter.sendText3(1, comPath, baudrate, printDataList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        case 3: { // 本地串口
                            new LocalPrint(ctx, printDataList, baudrate, databit);
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } else {
            // Ticket-per-unit branch: each non-weighed entry becomes printCount separate tickets,
            // each with its own header, footer and cut.
            for (int i = 0; i < GoodData.size(); i++) {
                if (GoodData.get(i).Goods.getTo_weigh() != 1) {
                    // 按份拆分: 整数部分每份数量为1, 小数部分另成一份
                    float totalAmount = GoodData.get(i).amount;
                    int currentMutiGoodsCount = 0;
                    // Same split rule as above, but each unit is a whole ticket. Example, if
                    // formatDishAmount keeps the value: 2.5 gives tickets of 1, 1 and 0.5; 0.5
                    // gives bigCount 0 and one ticket of 0.5; an amount of 0 gives printCount 0
                    // and no ticket at all.
                    int bigCount = (int) Math.floor(totalAmount);
                    String sampleCount = ("" + ContextUtil.formatDishAmount(totalAmount, ctx)).split("\\.")[1];
                    Log.i("count", "count==" + ContextUtil.formatDishAmount(Float.parseFloat("0." + sampleCount), ctx));
                    int printCount;
                    if (ContextUtil.formatDishAmount(Float.parseFloat("0." + sampleCount), ctx) > 0.0F) {
                        printCount = bigCount + 1;
                    } else {
                        printCount = bigCount;
                    }
                    Log.i("count", "size==" + printCount);
                    for (int unit = 0; unit < printCount; unit++) {
                        // amount is overwritten for each ticket and left at the last ticket's
                        // value.
                        if (currentMutiGoodsCount != bigCount) {
                            GoodData.get(i).amount = 1.0F;
                            currentMutiGoodsCount++;
                        } else {
                            GoodData.get(i).amount = ContextUtil.formatDishAmount(Float.parseFloat("0." + sampleCount),
                                    ctx);
                        }
                        // 套餐配件随套餐一起打印
                        if (new CashierFunc(ctx).selectConfigData("package_kitchen").getConfig().equals("0")) {
                            Log.e("package_kitchen", "" + GoodData.get(i).Goods.getId());
                            // continue skips only the current unit. A component therefore skips
                            // all its units, after its amount has already been overwritten.
                            if (GoodData.get(i).getIsPackage() == 1 && GoodData.get(i).Goods.getId() != 0) {
                                continue;
                            }
                        }
                        // Every unit ticket repeats the demo notice, titles, table or sequence
                        // line and bill number.
                        if (MyResManager.getInstance().runMode != 0) { // 演示/练习模式
                            PrintData printData1 = new PrintData();
                            String demoTip = "\u6f14\u793a/\u7ec3\u4e60\u6a21\u5f0f, \u5355\u636e\u4f5c\u5e9f  ";
                            int num1 = ContextUtil.getStringRealLength(demoTip);
                            content = "";
                            for (int j = 0; j < (48 - num1) / 2; j++) {
                                content = content + " ";
                            }
                            content = content + demoTip + "\n";
                            printData1.setPrintData(billleft + content);
                            printData1.setCommand(false);
                            printDataList.add(printData1);
                            PrintData printData2 = new PrintData();
                            content = "\n";
                            printData2.setPrintData(content);
                            printData2.setCommand(false);
                            printDataList.add(printData2);
                        }
                        // 单据角标
                        String refundString = "";
                        // Same title rules as the per-line branch.
                        String specialTitle = "";
                        String statusTitle = "";
                        if (salesTable != null && salesTable.getIs_refund() == 1) {
                            refundString = "(\u9000) ";
                        }
                        if (billData.getIs_menu_title() == 0) {
                            if (salesTable.getOpen_attendant() != null && salesTable.getOpen_attendant().length() > 0) {
                                statusTitle = salesTable.getOpen_attendant();
                            } else if (salesTable.getIsCD() == 0) {
                                statusTitle = "\u53a8\u6253\u5355";
                            } else {
                                statusTitle = "\u53a8\u6253\u5355-\u91cd\u6253";
                            }
                        }
                        if (OutSale == 1 && salesTable.getIsWRest() != 1) {
                            specialTitle = " (\u5916\u5356)";
                        }
                        if (OutSale == 2) {
                            if (salesTable.getOrderInfo().size() == 7) {
                                if (salesTable.getOrderInfo().get(5).equals("7")) {
                                    specialTitle = " (\u997f\u4e86\u4e48)";
                                } else {
                                    specialTitle = " (\u7f8e\u56e2)";
                                }
                            } else {
                                specialTitle = " (\u5916\u5356)";
                            }
                        }
                        String topTitle = refundString + statusTitle + specialTitle;
                        if (!topTitle.equals("")) {
                            PrintData printData1 = new PrintData();
                            content = "ESC ! 40";
                            printData1.setPrintData(content);
                            printData1.setCommand(true);
                            printDataList.add(printData1);
                            PrintData printData2 = new PrintData();
                            content = "GS ! 17";
                            printData2.setPrintData(content);
                            printData2.setCommand(true);
                            printDataList.add(printData2);
                            PrintData printData3 = new PrintData();
                            int num = ContextUtil.getStringRealLength(topTitle) * 3;
                            // 居中
                            if (wide == 0) {
                                content = "";
                                for (int j = 0; j < (48 - num) / 4; j++) {
                                    content = content + " ";
                                }
                                content = content + topTitle;
                            } else {
                                content = "   " + topTitle;
                            }
                            printData3.setPrintData(billleft + content);
                            printData3.setCommand(false);
                            printDataList.add(printData3);
                            PrintData printData4 = new PrintData();
                            content = "ESC E 0";
                            printData4.setPrintData(content);
                            printData4.setCommand(true);
                            printDataList.add(printData4);
                            PrintData printData5 = new PrintData();
                            content = "GS !  0";
                            printData5.setPrintData(content);
                            printData5.setCommand(true);
                            printDataList.add(printData5);
                        }
                        PrintData printData1 = new PrintData();
                        content = " \n";
                        printData1.setPrintData(content);
                        printData1.setCommand(false);
                        printDataList.add(printData1);
                        PrintData printData2 = new PrintData();
                        content = "ESC ! 40";
                        printData2.setPrintData(content);
                        printData2.setCommand(true);
                        printDataList.add(printData2);
                        PrintData printData3 = new PrintData();
                        content = "GS ! 17";
                        printData3.setPrintData(content);
                        printData3.setCommand(true);
                        printDataList.add(printData3);
                        // 桌台 / 序号
                        if (OutSale == 0) {
                            // Same table and sequence rules as the per-line branch; the try again
                            // drops the table line on any failure.
                            if (MyResManager.getInstance().checkWay != 0
                                    && MyResManager.getInstance().theCashingMessage.billType != 1) {
                                try {
                                    PrintData printData4 = new PrintData();
                                    BranchTable branchTable = new CashierFunc(ctx)
                                            .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                                    if (branchTable != null && branchTable.getName() != null
                                            && !branchTable.getName().equals("null")
                                            && branchTable.getName().length() > 0) {
                                        content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                                    } else {
                                        content = "\u684c\u53f7\uff1a" + salesTable.getTable_id();
                                    }
                                    printData4.setPrintData(billleft + content);
                                    printData4.setCommand(false);
                                    printDataList.add(printData4);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (MyResManager.getInstance().theCashingMessage.inputTableCode != null
                                    && !MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                                BranchTable branchTable = new CashierFunc(ctx)
                                        .getBranchTableByCode(MyResManager.getInstance().theCashingMessage.inputTableCode);
                                PrintData printData4 = new PrintData();
                                if (branchTable != null && branchTable.getName() != null
                                        && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                                    content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                                } else {
                                    content = "\u684c\u53f7\uff1a"
                                            + MyResManager.getInstance().theCashingMessage.inputTableCode;
                                }
                                printData4.setPrintData(billleft + content);
                                printData4.setCommand(false);
                                printDataList.add(printData4);
                            } else {
                                Log.e("inputTableCode", "\u672a\u5f00\u684c\u53f7");
                                if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")
                                        && !salesTable.getTable_id().equals("null")) {
                                    PrintData printData4 = new PrintData();
                                    BranchTable branchTable = new CashierFunc(ctx)
                                            .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                                    if (branchTable != null && branchTable.getName() != null
                                            && !branchTable.getName().equals("null")
                                            && branchTable.getName().length() > 0) {
                                        content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                                    } else {
                                        content = "\u684c\u53f7\uff1a" + salesTable.getTable_id();
                                    }
                                    printData4.setPrintData(billleft + content);
                                    printData4.setCommand(false);
                                    printDataList.add(printData4);
                                } else {
                                    PrintData printData4 = new PrintData();
                                    // sale_code must be at least numberFlag characters long for
                                    // the substring below.
                                    int numberFlag = getNumberFlag(ctx);
                                    if (salesTable.getOrder_status() == 100) {
                                        content = "\u914d\u9001\u5e8f\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                                    } else {
                                        // 序号取单号末尾 numberFlag 位
                                        content = "\u5e8f\u53f7\uff1a" + MyResManager.getInstance().billCodePrefix
                                                + salesTable.getSale_code().substring(
                                                        salesTable.getSale_code().length() - numberFlag,
                                                        salesTable.getSale_code().length()) + "\n";
                                    }
                                    printData4.setPrintData(billleft + content);
                                    printData4.setCommand(false);
                                    printDataList.add(printData4);
                                }
                            }
                        } else if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")
                                && !salesTable.getTable_id().equals("null")) {
                            PrintData printData4 = new PrintData();
                            BranchTable branchTable = new CashierFunc(ctx)
                                    .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                            if (branchTable != null && branchTable.getName() != null
                                    && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                                content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                            } else {
                                content = "\u684c\u53f7\uff1a" + salesTable.getTable_id() + "\n";
                            }
                            printData4.setPrintData(billleft + content);
                            printData4.setCommand(false);
                            printDataList.add(printData4);
                        } else {
                            PrintData printData4 = new PrintData();
                            int numberFlag = getNumberFlag(ctx);
                            if (salesTable.getOrder_status() == 100) {
                                content = "\u914d\u9001\u5e8f\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                            } else {
                                content = "\u5e8f\u53f7\uff1a" + MyResManager.getInstance().billCodePrefix
                                        + salesTable.getSale_code().substring(
                                                salesTable.getSale_code().length() - numberFlag,
                                                salesTable.getSale_code().length()) + "\n";
                            }
                            printData4.setPrintData(billleft + content);
                            printData4.setCommand(false);
                            printDataList.add(printData4);
                        }
                        PrintData printData4 = new PrintData();
                        content = "ESC ! 0";
                        printData4.setPrintData(content);
                        printData4.setCommand(true);
                        printDataList.add(printData4);
                        PrintData printData5 = new PrintData();
                        content = "GS ! 0";
                        printData5.setPrintData(content);
                        printData5.setCommand(true);
                        printDataList.add(printData5);
                        PrintData printData6 = new PrintData();
                        content = "\n";
                        printData6.setPrintData(content);
                        printData6.setCommand(false);
                        printDataList.add(printData6);
                        // 单号与时间
                        if (wide == 0) {
                            if (billData.getIs__bill() == 0) {
                                PrintData printData7 = new PrintData();
                                if (OutSale != 2) {
                                    content = "\u5355\u53f7\uff1a" + salesTable.getSale_code();
                                } else {
                                    content = "\u5355\u53f7\uff1a" + salesTable.getOrder_attendant();
                                }
                                content = ContextUtil.mergeString(content, "", 29);
                                content = content + "\n";
                                printData7.setPrintData(billleft + content);
                                printData7.setCommand(false);
                                printDataList.add(printData7);
                                PrintData printData8 = new PrintData();
                                content = ContextUtil.getSystemDateTime();
                                content = ContextUtil.mergeString(content, "", 19);
                                content = content + "\n";
                                printData8.setPrintData(billleft + content);
                                printData8.setCommand(false);
                                printDataList.add(printData8);
                            } else {
                                PrintData printData7 = new PrintData();
                                content = ContextUtil.getSystemDateTime() + "\n";
                                printData7.setPrintData(billleft + content);
                                printData7.setCommand(false);
                                printDataList.add(printData7);
                            }
                        } else {
                            if (billData.getIs__bill() == 0) {
                                PrintData printData7 = new PrintData();
                                if (OutSale != 2) {
                                    content = "\u5355\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                                } else {
                                    content = "\u5355\u53f7\uff1a" + salesTable.getOrder_attendant() + "\n";
                                }
                                printData7.setPrintData(billleft + content);
                                printData7.setCommand(false);
                                printDataList.add(printData7);
                            }
                            PrintData printData7 = new PrintData();
                            content = ContextUtil.getSystemDateTime() + "\n";
                            printData7.setPrintData(billleft + content);
                            printData7.setCommand(false);
                            printDataList.add(printData7);
                        }
                        PrintData printData7;
                        if (billData.getIsPrintSinglePrice() == 1) { // 打印单价
                            if (wide == 0) {
                                if (billData.getZiti_good_detial() < 17) { // 细体以下
                                    content = " \u540d\u79f0                             \u6570\u91cf   \u4ef7\u683c\n";
                                } else {
                                    content = " \u540d\u79f0                      \u6570\u91cf       \u4ef7\u683c\n";
                                }
                                PrintData printData8 = new PrintData();
                                printData8.setPrintData(billleft + content);
                                printData8.setCommand(false);
                                printDataList.add(printData8);
                            } else {
                                PrintData printData8 = new PrintData();
                                content = " \u540d\u79f0                \u6570\u91cf   \u4ef7\u683c\n";
                                printData8.setPrintData(billleft + content);
                                printData8.setCommand(false);
                                printDataList.add(printData8);
                            }
                        } else if (wide == 0) {
                            PrintData printData8 = new PrintData();
                            content = " \u540d\u79f0                              \u6570\u91cf\n";
                            printData8.setPrintData(billleft + content);
                            printData8.setCommand(false);
                            printDataList.add(printData8);
                        } else {
                            printData7 = new PrintData();
                            content = " \u540d\u79f0                     \u6570\u91cf\n";
                            printData7.setPrintData(billleft + content);
                            printData7.setCommand(false);
                            printDataList.add(printData7);
                        }
                        printData7 = new PrintData();
                        content = "";
                        for (int j = 0; j < divider_width; j++) {
                            content = content + "-";
                        }
                        content = content + "\n";
                        printData7.setPrintData(billleft + content);
                        printData7.setCommand(false);
                        printDataList.add(printData7);
                        PrintData printData8 = new PrintData();
                        // Detail size: values below 17 print at base size.
                        if (billData.getZiti_good_detial() < 17) { // 字体大小
                            content = "GS ! 0";
                        } else {
                            content = "GS ! " + billData.getZiti_good_detial();
                        }
                        printData8.setPrintData(content);
                        printData8.setCommand(true);
                        printDataList.add(printData8);
                        // 名称每行字数(lineWidth)及名称尾行的最大长度(tailWidth)
                        int tailWidth = 9;
                        int step = tailWidth + 5;
                        // Same width table: 23/18 or 11/6 on 48 columns, 16/9 or 8/3 on 32.
                        int lineWidth;
                        if (wide == 0) {
                            if (billData.getZiti_good_detial() < 17) {
                                tailWidth = 18;
                                lineWidth = tailWidth + 5;
                            } else {
                                tailWidth = 6;
                                lineWidth = tailWidth + 5;
                            }
                        } else if (billData.getZiti_good_detial() < 17) {
                            tailWidth = 9;
                            lineWidth = tailWidth + 7;
                        } else {
                            tailWidth = 3;
                            lineWidth = tailWidth + 5;
                        }
                        // 商品名
                        Goods good = GoodData.get(i).Goods;
                        String name;
                        if (GoodData.get(i).isPackage == 1) {
                            if (good.getSale_price() > 0.0F) {
                                name = good.getGoods_name();
                            } else {
                                name = "\uff08" + good.getGoods_name();
                            }
                        } else {
                            name = good.getGoods_name();
                        }
                        int length = name.length();
                        // Same wrapping rule as the per-line branch.
                        if (length > lineWidth) {
                            int lines = length / lineWidth + 1;
                            if (length % lines > tailWidth) {
                                PrintData printData9 = new PrintData();
                                content = "";
                                for (int l = 0; l < length; l++) {
                                    if (l % lineWidth == 0) {
                                        content = content + name.substring(l / lineWidth * lineWidth,
                                                name.length() - l / lineWidth * lineWidth > lineWidth
                                                        ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                    }
                                }
                                printData9.setPrintData(billleft + content);
                                printData9.setCommand(false);
                                printDataList.add(printData9);
                                content = "";
                            } else {
                                PrintData printData9 = new PrintData();
                                content = "";
                                int lastLineStart = 0;
                                for (int l = 0; l < length - tailWidth; l++) {
                                    if (l % lineWidth == 0) {
                                        lastLineStart = l;
                                        content = content + name.substring(l / lineWidth * lineWidth,
                                                name.length() - l / lineWidth * lineWidth > lineWidth
                                                        ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                    }
                                }
                                printData9.setPrintData(billleft + content);
                                printData9.setCommand(false);
                                printDataList.add(printData9);
                                if (lastLineStart + lineWidth != length && lastLineStart + lineWidth <= length) {
                                    content = name.substring(lastLineStart + lineWidth, length);
                                } else {
                                    content = "";
                                }
                            }
                        } else if (length <= lineWidth && length > tailWidth) {
                            PrintData printData9 = new PrintData();
                            content = name + "\n";
                            printData9.setPrintData(billleft + content);
                            printData9.setCommand(false);
                            printDataList.add(printData9);
                            content = "";
                        } else {
                            content = name;
                        }
                        // 点餐数量
                        amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                        PrintData printData9 = new PrintData();
                        // Same amount columns: 45 or 21 on 48 columns, 31 or 16 on 32.
                        int countIndex;
                        if (wide == 0) {
                            if (billData.getZiti_good_detial() < 17) {
                                countIndex = 45;
                            } else {
                                countIndex = 21;
                            }
                        } else if (billData.getZiti_good_detial() < 17) {
                            countIndex = 31;
                        } else {
                            countIndex = 16;
                        }
                        if (amountConfig.getConfig().equals("0")) {
                            if (billData.getIsPrintSinglePrice() == 1) {
                                // Each unit ticket prints its own amount of 1 or the fraction,
                                // through formatDishAmount.
                                float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx);
                                float sale_price = GoodData.get(i).getGoods().getSale_price();
                                content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                        + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price),
                                        countIndex);
                            } else {
                                content = ContextUtil.mergeString(content,
                                        "" + ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx), countIndex);
                            }
                        } else if (billData.getIsPrintSinglePrice() == 1) {
                            float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx);
                            float sale_price = GoodData.get(i).getGoods().getSale_price();
                            content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                    + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                        } else {
                            content = ContextUtil.mergeString(content,
                                    ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx) + "  ", countIndex);
                        }
                        content = content + "\n";
                        printData9.setPrintData(billleft + content);
                        printData9.setCommand(false);
                        printDataList.add(printData9);
                        PrintData printData10 = new PrintData();
                        content = "\n";
                        printData10.setPrintData(billleft + content);
                        printData10.setCommand(false);
                        printDataList.add(printData10);
                        PrintData printData11 = new PrintData();
                        content = "GS ! 0";
                        printData11.setPrintData(billleft + content);
                        printData11.setCommand(true);
                        printDataList.add(printData11);
                        // 备注
                        String remarkStr = "";
                        // j is the component index in the scan below, and the spec loops inside
                        // that scan use j1.
                        int j;
                        if (salesTable.getIsCD() == 0) {
                            for (j = 0; j < GoodData.get(i).goodsSpecList.size(); j++) {
                                if (j == GoodData.get(i).goodsSpecList.size() - 1) { // 末尾无逗号
                                    if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                            && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description()
                                                    .length() > 0) {
                                        remarkStr = remarkStr
                                                + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description();
                                    }
                                } else if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                        && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description()
                                                .length() > 0) {
                                    remarkStr = remarkStr
                                            + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() + ",";
                                }
                            }
                        } else {
                            remarkStr = GoodData.get(i).getRemarksStr();
                        }
                        PrintData printData12 = new PrintData();
                        content = "GS ! " + billData.getZiti_good_spec();
                        printData12.setPrintData(billleft + content);
                        printData12.setCommand(true);
                        printDataList.add(printData12);
                        // 整单备注
                        if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                            if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                                remarkStr = remarkStr + "," + salesTable.getRemark();
                            } else {
                                remarkStr = salesTable.getRemark();
                            }
                        }
                        // Same gift test as in the per-line branch.
                        List<GoodsSpec> goodsSpecList = GoodData.get(i).getGoodsSpecList();
                        float price = 0.0F;
                        for (j = 0; j < goodsSpecList.size(); j++) {
                            float spec_price = goodsSpecList.get(j).getSpec_price();
                            price += spec_price;
                        }
                        // 实收价仅为规格加价时标注买赠
                        if (salesTable.getOrder_status() != 100 && OutSale == 0 && GoodData.get(i).isPackage != 1
                                && GoodData.get(i).getRealPrice() - price == 0.0F
                                && GoodData.get(i).muchBuyPosition == -1
                                && GoodData.get(i).fullAndGivePrice == 0.0F) {
                            if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                                remarkStr = remarkStr + ",\u4e70\u8d60";
                            } else {
                                remarkStr = "\u4e70\u8d60";
                            }
                        }
                        if (remarkStr != null && !remarkStr.equals("") && !remarkStr.equals("null")) {
                            PrintData printData13 = new PrintData();
                            if (wide == 0) {
                                content = "\u5907\u6ce8:" + remarkStr + "\n";
                            } else {
                                // 每行8个字
                                remarkStr = "\u5907\u6ce8:" + remarkStr;
                                if (remarkStr.length() <= 8) {
                                    content = remarkStr + "\n";
                                } else {
                                    content = "";
                                    for (int k = 0; k < remarkStr.length(); k++) {
                                        if (k % 8 == 0) {
                                            content = content + remarkStr.substring(k / 8 * 8,
                                                    remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8
                                                            : remarkStr.length()) + "\n";
                                        }
                                    }
                                }
                            }
                            printData13.setPrintData(billleft + content);
                            printData13.setCommand(false);
                            printDataList.add(printData13);
                        }
                        PrintData printData13;
                        // 套餐: 紧跟其后的配件一并打印
                        if (new CashierFunc(ctx).selectConfigData("package_kitchen").getConfig().equals("0")) {
                            Log.e("printeronegood",
                                    GoodData.get(i).getIsPackage() + "***" + GoodData.get(i).Goods.getId());
                            // A header with amount above 1 lists all its components on each of its
                            // unit tickets.
                            if (GoodData.get(i).getIsPackage() == 1 && GoodData.get(i).Goods.getId() == 0) {
                                for (j = i + 1; j < GoodData.size(); j++) {
                                    Log.e("printeronegood", "000000000");
                                    if (GoodData.get(j).getPackageId() != GoodData.get(i).getPackageId()) {
                                        break;
                                    }
                                    PrintData printData14 = new PrintData();
                                    if (billData.getZiti_good_detial() < 17) {
                                        content = "GS ! 0";
                                    } else {
                                        content = "GS ! " + billData.getZiti_good_detial();
                                    }
                                    printData14.setPrintData(content);
                                    printData14.setCommand(true);
                                    printDataList.add(printData14);
                                    tailWidth = 9;
                                    int packageStep = tailWidth + 5;
                                    if (wide == 0) {
                                        if (billData.getZiti_good_detial() < 17) {
                                            tailWidth = 18;
                                            lineWidth = tailWidth + 5;
                                        } else {
                                            tailWidth = 6;
                                            lineWidth = tailWidth + 5;
                                        }
                                    } else if (billData.getZiti_good_detial() < 17) {
                                        tailWidth = 9;
                                        lineWidth = tailWidth + 7;
                                    } else {
                                        tailWidth = 3;
                                        lineWidth = tailWidth + 5;
                                    }
                                    good = GoodData.get(j).Goods;
                                    if (GoodData.get(j).isPackage == 1) {
                                        if (good.getSale_price() > 0.0F) {
                                            name = good.getGoods_name();
                                        } else {
                                            name = "\uff08" + good.getGoods_name();
                                        }
                                    } else {
                                        name = good.getGoods_name();
                                    }
                                    length = name.length();
                                    if (length > lineWidth) {
                                        int lines = length / lineWidth + 1;
                                        if (length % lines > tailWidth) {
                                            PrintData printData15 = new PrintData();
                                            content = "";
                                            for (int l = 0; l < length; l++) {
                                                if (l % lineWidth == 0) {
                                                    content = content + name.substring(l / lineWidth * lineWidth,
                                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                                    ? l / lineWidth * lineWidth + lineWidth
                                                                    : name.length()) + "\n";
                                                }
                                            }
                                            printData15.setPrintData(billleft + content);
                                            printData15.setCommand(false);
                                            printDataList.add(printData15);
                                            content = "";
                                        } else {
                                            PrintData printData15 = new PrintData();
                                            content = "";
                                            int lastLineStart = 0;
                                            for (int l = 0; l < length - tailWidth; l++) {
                                                if (l % lineWidth == 0) {
                                                    lastLineStart = l;
                                                    content = content + name.substring(l / lineWidth * lineWidth,
                                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                                    ? l / lineWidth * lineWidth + lineWidth
                                                                    : name.length()) + "\n";
                                                }
                                            }
                                            printData15.setPrintData(billleft + content);
                                            printData15.setCommand(false);
                                            printDataList.add(printData15);
                                            if (lastLineStart + lineWidth != length
                                                    && lastLineStart + lineWidth <= length) {
                                                content = name.substring(lastLineStart + lineWidth, length);
                                            } else {
                                                content = "";
                                            }
                                        }
                                    } else if (length <= lineWidth && length > tailWidth) {
                                        PrintData printData15 = new PrintData();
                                        content = name + "\n";
                                        printData15.setPrintData(billleft + content);
                                        printData15.setCommand(false);
                                        printDataList.add(printData15);
                                        content = "";
                                    } else {
                                        content = name;
                                    }
                                    amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                                    PrintData printData15 = new PrintData();
                                    if (wide == 0) {
                                        if (billData.getZiti_good_detial() < 17) {
                                            countIndex = 45;
                                        } else {
                                            countIndex = 21;
                                        }
                                    } else if (billData.getZiti_good_detial() < 17) {
                                        countIndex = 31;
                                    } else {
                                        countIndex = 16;
                                    }
                                    if (amountConfig.getConfig().equals("0")) {
                                        if (billData.getIsPrintSinglePrice() == 1) {
                                            float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount,
                                                    ctx);
                                            float sale_price = GoodData.get(j).getGoods().getSale_price();
                                            content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                                    + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                                    countIndex);
                                        } else {
                                            content = ContextUtil.mergeString(content,
                                                    "" + ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx),
                                                    countIndex);
                                        }
                                    } else if (billData.getIsPrintSinglePrice() == 1) {
                                        float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx);
                                        float sale_price = GoodData.get(j).getGoods().getSale_price();
                                        content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                                + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                                countIndex);
                                    } else {
                                        content = ContextUtil.mergeString(content,
                                                ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx) + "  ",
                                                countIndex);
                                    }
                                    content = content + "\n";
                                    printData15.setPrintData(billleft + content);
                                    printData15.setCommand(false);
                                    printDataList.add(printData15);
                                    PrintData printData16 = new PrintData();
                                    content = "\n";
                                    printData16.setPrintData(billleft + content);
                                    printData16.setCommand(false);
                                    printDataList.add(printData16);
                                    PrintData printData17 = new PrintData();
                                    content = "GS ! 0";
                                    printData17.setPrintData(billleft + content);
                                    printData17.setCommand(true);
                                    printDataList.add(printData17);
                                    remarkStr = "";
                                    if (salesTable.getIsCD() == 0) {
                                        for (int j1 = 0; j1 < GoodData.get(j).goodsSpecList.size(); j1++) {
                                            if (j1 == GoodData.get(j).goodsSpecList.size() - 1) {
                                                if (GoodData.get(j).goodsSpecList.get(j1).getGoods_spec_description()
                                                        != null && GoodData.get(j).goodsSpecList.get(j1)
                                                                .getGoods_spec_description().length() > 0) {
                                                    remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                            .getGoods_spec_description();
                                                }
                                            } else if (GoodData.get(j).goodsSpecList.get(j1)
                                                    .getGoods_spec_description() != null
                                                    && GoodData.get(j).goodsSpecList.get(j1)
                                                            .getGoods_spec_description().length() > 0) {
                                                remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                        .getGoods_spec_description() + ",";
                                            }
                                        }
                                    } else {
                                        remarkStr = GoodData.get(j).getRemarksStr();
                                    }
                                    PrintData printData18 = new PrintData();
                                    content = "GS ! " + billData.getZiti_good_spec();
                                    printData18.setPrintData(billleft + content);
                                    printData18.setCommand(true);
                                    printDataList.add(printData18);
                                    if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                                        if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                                            remarkStr = remarkStr + "," + salesTable.getRemark();
                                        } else {
                                            remarkStr = salesTable.getRemark();
                                        }
                                    }
                                    List<GoodsSpec> goodsSpecList1 = GoodData.get(i).getGoodsSpecList();
                                    price = 0.0F;
                                    for (int j1 = 0; j1 < goodsSpecList1.size(); j1++) {
                                        float spec_price = goodsSpecList1.get(j1).getSpec_price();
                                        price += spec_price;
                                    }
                                    if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                                        printData13 = new PrintData();
                                        if (wide == 0) {
                                            content = "\u5907\u6ce8:" + remarkStr + "\n";
                                        } else {
                                            remarkStr = "\u5907\u6ce8:" + remarkStr;
                                            if (remarkStr.length() <= 8) {
                                                content = remarkStr + "\n";
                                            } else {
                                                content = "";
                                                for (int k = 0; k < remarkStr.length(); k++) {
                                                    if (k % 8 == 0) {
                                                        content = content + remarkStr.substring(k / 8 * 8,
                                                                remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8
                                                                        : remarkStr.length()) + "\n";
                                                    }
                                                }
                                            }
                                        }
                                        printData13.setPrintData(billleft + content);
                                        printData13.setCommand(false);
                                        printDataList.add(printData13);
                                    }
                                }
                            }
                        }
                        // 还原行高
                        PrintData printData14 = new PrintData();
                        content = "GS ! 0";
                        printData14.setPrintData(content);
                        printData14.setCommand(true);
                        printDataList.add(printData14);
                        PrintData printData15 = new PrintData();
                        content = "\n";
                        printData15.setPrintData(content);
                        printData15.setCommand(false);
                        printDataList.add(printData15);
                        printData13 = new PrintData();
                        content = "";
                        for (j = 0; j < divider_width; j++) {
                            content = content + "-";
                        }
                        printData13.setPrintData(billleft + content);
                        printData13.setCommand(false);
                        printDataList.add(printData13);
                        if (billData.getIsPrintSinglePrice() == 1) { // 打印单价
                            content = "";
                            PrintData printData16 = new PrintData();
                            if (wide == 0) {
                                countIndex = 45;
                            } else {
                                countIndex = 31;
                            }
                            // The total uses this ticket's unit amount, 1 or the fraction.
                            float sale_price = GoodData.get(i).Goods.getSale_price();
                            content = ContextUtil.mergeString(content, "\u70b9\u9910\u5408\u8ba1:"
                                    + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                            printData16.setPrintData(billleft + content);
                            printData16.setCommand(false);
                            printDataList.add(printData16);
                        }
                        PrintData printData16 = new PrintData();
                        content = "\n";
                        printData16.setPrintData(content);
                        printData16.setCommand(false);
                        printDataList.add(printData16);
                        // 就餐/自提/配送时间
                        if ((salesTable.getSale_mode() == 1 || salesTable.getSale_mode() == 2
                                || salesTable.getSale_mode() == 3 || salesTable.getSale_mode() == 4)
                                && salesTable.getIsCD() == 0 && salesTable.getAllocationDate() != null) {
                            PrintData printDataaa3 = new PrintData();
                            content = "ESC ! 40";
                            printDataaa3.setPrintData(content);
                            printDataaa3.setCommand(true);
                            printDataList.add(printDataaa3);
                            PrintData printDataaa4 = new PrintData();
                            content = "GS ! " + billData.getZiti_zhangdantou();
                            printDataaa4.setPrintData(content);
                            printDataaa4.setCommand(true);
                            printDataList.add(printDataaa4);
                            PrintData printDataaa5 = new PrintData();
                            if (salesTable.getSale_mode() == 1) {
                                content = ContextUtil.mergeString("\u5c31\u9910\u65f6\u95f4:",
                                        salesTable.getAllocationDate() + "\n", divider_width);
                            } else if (salesTable.getSale_mode() == 2) {
                                content = ContextUtil.mergeString("\u81ea\u63d0\u65f6\u95f4:",
                                        salesTable.getAllocationDate() + "\n", divider_width);
                            } else if (salesTable.getSale_mode() == 3 || salesTable.getSale_mode() == 4) {
                                content = ContextUtil.mergeString("\u914d\u9001\u65f6\u95f4:",
                                        salesTable.getAllocationDate() + "\n", divider_width);
                            }
                            printDataaa5.setPrintData(billleft + content);
                            printDataaa5.setCommand(false);
                            printDataList.add(printDataaa5);
                            PrintData printDataaa6 = new PrintData();
                            content = "ESC ! 0";
                            printDataaa6.setPrintData(content);
                            printDataaa6.setCommand(true);
                            printDataList.add(printDataaa6);
                            PrintData printDataaa7 = new PrintData();
                            content = "GS ! 0";
                            printDataaa7.setPrintData(content);
                            printDataaa7.setCommand(true);
                            printDataList.add(printDataaa7);
                        }
                        // 走纸
                        for (j = 0; j < billData.getEnd_height(); j++) {
                            PrintData printDataEnd = new PrintData();
                            content = "            \n";
                            printDataEnd.setPrintData(content);
                            printDataEnd.setCommand(false);
                            printDataList.add(printDataEnd);
                        }
                        // One send per unit ticket.
                        switch (printmode) {
                            case 0: {
                                if (!MyResManager.getInstance().model.contains("eagle")
                                        && !"WTA902".equals(MyResManager.getInstance().model)
                                        && !MyResManager.getInstance().model.contains("EcolMini")) {
                                    Log.e("danpindayin1", "" + printDataList.size());
                                    new LocalPrint(ctx, new ArrayList<PrintData>(printDataList));
                                } else {
                                    PrintData printDatafu = new PrintData();
                                    content = "ESC J 10";
                                    printDatafu.setPrintData(content);
                                    printDatafu.setCommand(true);
                                    printDataList.add(printDatafu);
                                    PrintData printDatacut = new PrintData();
                                    content = "GS V 65 20";
                                    printDatacut.setPrintData(content);
                                    printDatacut.setCommand(true);
                                    printDataList.add(printDatacut);
                                    try {
                                        SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                printDataList.removeAll(printDataList);
                                break;
                            }
                            case 1: { // 网络
                                // i stays 0 for every unit of the first entry, so each of those
                                // tickets waits 800 ms before sending.
                                if (i == 0) {
                                    try {
                                        Thread.sleep(800L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                PrintData printDatafeed = new PrintData();
                                content = "\n";
                                printDatafeed.setPrintData(content);
                                printDatafeed.setCommand(false);
                                printDataList.add(printDatafeed);
                                PrintData printDatafu = new PrintData();
                                content = "ESC J 10";
                                printDatafu.setPrintData(content);
                                printDatafu.setCommand(true);
                                printDataList.add(printDatafu);
                                PrintData printDatacut = new PrintData();
                                content = "GS V 65 20";
                                printDatacut.setPrintData(content);
                                printDatacut.setCommand(true);
                                printDataList.add(printDatacut);
                                WebPrinterThread thread = new WebPrinterThread();
                                thread.setContext(ctx);
                                PrintEntity printEntity = new PrintEntity();
                                // As on the other routes, the thread gets printDataList itself,
                                // cleared 800 ms after start().
                                printEntity.setPrintData(printDataList);
                                printEntity.setHost(host);
                                printEntity.setPort(9100);
                                thread.setPrintEntity(printEntity);
                                thread.start();
                                try {
                                    Thread.sleep(800L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                printDataList.removeAll(printDataList);
                                break;
                            }
                            case 2: { // 串口
                                PrintData printDatafu = new PrintData();
                                content = "ESC J 10";
                                printDatafu.setPrintData(content);
                                printDatafu.setCommand(true);
                                printDataList.add(printDatafu);
                                PrintData printDatacut = new PrintData();
                                content = "GS V 65 20";
                                printDatacut.setPrintData(content);
                                printDatacut.setCommand(true);
                                printDataList.add(printDatacut);
                                if (!MyResManager.getInstance().model.contains("eagle")
                                        && !"WTA902".equals(MyResManager.getInstance().model)
                                        && !MyResManager.getInstance().model.contains("EcolMini")) {
                                    SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit,
                                            printDataList);
                                } else {
                                    try {
                                        SerialPortPrinter.sendText3(1, comPath, baudrate, printDataList);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                printDataList.removeAll(printDataList);
                                break;
                            }
                            case 3: { // 本地串口
                                new LocalPrint(ctx, printDataList, baudrate, databit);
                                printDataList.removeAll(printDataList);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else {
                    // 称重商品整体打印一张
                    if (new CashierFunc(ctx).selectConfigData("package_kitchen").getConfig().equals("0")) {
                        // Weighed entries keep their full amount and print as one ticket, like the
                        // single-row path.
                        Log.e("package_kitchen", "" + GoodData.get(i).Goods.getId());
                        // Components are skipped here because their header prints them.
                        if (GoodData.get(i).getIsPackage() == 1 && GoodData.get(i).Goods.getId() != 0) {
                            continue;
                        }
                    }
                    if (MyResManager.getInstance().runMode != 0) { // 演示/练习模式
                        PrintData printData1 = new PrintData();
                        String demoTip = "\u6f14\u793a/\u7ec3\u4e60\u6a21\u5f0f, \u5355\u636e\u4f5c\u5e9f  ";
                        int num1 = ContextUtil.getStringRealLength(demoTip);
                        content = "";
                        for (int j = 0; j < (48 - num1) / 2; j++) {
                            content = content + " ";
                        }
                        content = content + demoTip + "\n";
                        printData1.setPrintData(billleft + content);
                        printData1.setCommand(false);
                        printDataList.add(printData1);
                        PrintData printData2 = new PrintData();
                        content = "\n";
                        printData2.setPrintData(content);
                        printData2.setCommand(false);
                        printDataList.add(printData2);
                    }
                    // 单据角标
                    String refundString = "";
                    String specialTitle = "";
                    String statusTitle = "";
                    if (salesTable != null && salesTable.getIs_refund() == 1) {
                        refundString = "(\u9000) ";
                    }
                    if (billData.getIs_menu_title() == 0) {
                        if (salesTable.getOpen_attendant() != null && salesTable.getOpen_attendant().length() > 0) {
                            statusTitle = salesTable.getOpen_attendant();
                        } else if (salesTable.getIsCD() == 0) {
                            statusTitle = "\u53a8\u6253\u5355";
                        } else {
                            statusTitle = "\u53a8\u6253\u5355-\u91cd\u6253";
                        }
                    }
                    if (OutSale == 1 && salesTable.getIsWRest() != 1) {
                        specialTitle = " (\u5916\u5356)";
                    }
                    if (OutSale == 2) {
                        if (salesTable.getOrderInfo().size() == 7) {
                            if (salesTable.getOrderInfo().get(5).equals("7")) {
                                specialTitle = " (\u997f\u4e86\u4e48)";
                            } else {
                                specialTitle = " (\u7f8e\u56e2)";
                            }
                        } else {
                            specialTitle = " (\u5916\u5356)";
                        }
                    }
                    String topTitle = refundString + statusTitle + specialTitle;
                    if (!topTitle.equals("")) {
                        PrintData printData1 = new PrintData();
                        content = "ESC ! 40";
                        printData1.setPrintData(content);
                        printData1.setCommand(true);
                        printDataList.add(printData1);
                        PrintData printData2 = new PrintData();
                        content = "GS ! 17";
                        printData2.setPrintData(content);
                        printData2.setCommand(true);
                        printDataList.add(printData2);
                        PrintData printData3 = new PrintData();
                        int num = ContextUtil.getStringRealLength(topTitle) * 3;
                        // 居中
                        if (wide == 0) {
                            content = "";
                            for (int j = 0; j < (48 - num) / 4; j++) {
                                content = content + " ";
                            }
                            content = content + topTitle;
                        } else {
                            content = "   " + topTitle;
                        }
                        printData3.setPrintData(billleft + content);
                        printData3.setCommand(false);
                        printDataList.add(printData3);
                        PrintData printData4 = new PrintData();
                        content = "ESC E 0";
                        printData4.setPrintData(content);
                        printData4.setCommand(true);
                        printDataList.add(printData4);
                        PrintData printData5 = new PrintData();
                        content = "GS !  0";
                        printData5.setPrintData(content);
                        printData5.setCommand(true);
                        printDataList.add(printData5);
                    }
                    PrintData printData1 = new PrintData();
                    content = " \n";
                    printData1.setPrintData(content);
                    printData1.setCommand(false);
                    printDataList.add(printData1);
                    PrintData printData2 = new PrintData();
                    content = "ESC ! 40";
                    printData2.setPrintData(content);
                    printData2.setCommand(true);
                    printDataList.add(printData2);
                    PrintData printData3 = new PrintData();
                    content = "GS ! 17";
                    printData3.setPrintData(content);
                    printData3.setCommand(true);
                    printDataList.add(printData3);
                    // 桌台 / 序号
                    if (OutSale == 0) {
                        if (MyResManager.getInstance().checkWay != 0
                                && MyResManager.getInstance().theCashingMessage.billType != 1) {
                            try {
                                PrintData printData4 = new PrintData();
                                BranchTable branchTable = new CashierFunc(ctx)
                                        .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                                if (branchTable != null && branchTable.getName() != null
                                        && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                                    content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                                } else {
                                    content = "\u684c\u53f7\uff1a" + salesTable.getTable_id();
                                }
                                printData4.setPrintData(billleft + content);
                                printData4.setCommand(false);
                                printDataList.add(printData4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (MyResManager.getInstance().theCashingMessage.inputTableCode != null
                                && !MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                            BranchTable branchTable = new CashierFunc(ctx)
                                    .getBranchTableByCode(MyResManager.getInstance().theCashingMessage.inputTableCode);
                            PrintData printData4 = new PrintData();
                            if (branchTable != null && branchTable.getName() != null
                                    && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                                content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                            } else {
                                content = "\u684c\u53f7\uff1a" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                            }
                            printData4.setPrintData(billleft + content);
                            printData4.setCommand(false);
                            printDataList.add(printData4);
                        } else {
                            Log.e("inputTableCode", "\u672a\u5f00\u684c\u53f7");
                            if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")
                                    && !salesTable.getTable_id().equals("null")) {
                                PrintData printData4 = new PrintData();
                                BranchTable branchTable = new CashierFunc(ctx)
                                        .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                                if (branchTable != null && branchTable.getName() != null
                                        && !branchTable.getName().equals("null") && branchTable.getName().length() > 0) {
                                    content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                                } else {
                                    content = "\u684c\u53f7\uff1a" + salesTable.getTable_id();
                                }
                                printData4.setPrintData(billleft + content);
                                printData4.setCommand(false);
                                printDataList.add(printData4);
                            } else {
                                PrintData printData4 = new PrintData();
                                // sale_code must be at least numberFlag characters long for the
                                // substring below.
                                int numberFlag = getNumberFlag(ctx);
                                if (salesTable.getOrder_status() == 100) {
                                    content = "\u914d\u9001\u5e8f\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                                } else {
                                    // 序号取单号末尾 numberFlag 位
                                    content = "\u5e8f\u53f7\uff1a" + MyResManager.getInstance().billCodePrefix
                                            + salesTable.getSale_code().substring(
                                                    salesTable.getSale_code().length() - numberFlag,
                                                    salesTable.getSale_code().length()) + "\n";
                                }
                                printData4.setPrintData(billleft + content);
                                printData4.setCommand(false);
                                printDataList.add(printData4);
                            }
                        }
                    } else if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")
                            && !salesTable.getTable_id().equals("null")) {
                        PrintData printData4 = new PrintData();
                        BranchTable branchTable = new CashierFunc(ctx)
                                .getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null")
                                && branchTable.getName().length() > 0) {
                            content = "\u684c\u53f0\uff1a" + branchTable.getName() + "\n";
                        } else {
                            content = "\u684c\u53f7\uff1a" + salesTable.getTable_id() + "\n";
                        }
                        printData4.setPrintData(billleft + content);
                        printData4.setCommand(false);
                        printDataList.add(printData4);
                    } else {
                        PrintData printData4 = new PrintData();
                        int numberFlag = getNumberFlag(ctx);
                        if (salesTable.getOrder_status() == 100) {
                            content = "\u914d\u9001\u5e8f\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                        } else {
                            content = "\u5e8f\u53f7\uff1a" + MyResManager.getInstance().billCodePrefix
                                    + salesTable.getSale_code().substring(
                                            salesTable.getSale_code().length() - numberFlag,
                                            salesTable.getSale_code().length()) + "\n";
                        }
                        printData4.setPrintData(billleft + content);
                        printData4.setCommand(false);
                        printDataList.add(printData4);
                    }
                    PrintData printData4 = new PrintData();
                    content = "ESC ! 0";
                    printData4.setPrintData(content);
                    printData4.setCommand(true);
                    printDataList.add(printData4);
                    PrintData printData5 = new PrintData();
                    content = "GS ! 0";
                    printData5.setPrintData(content);
                    printData5.setCommand(true);
                    printDataList.add(printData5);
                    PrintData printData6 = new PrintData();
                    content = "\n";
                    printData6.setPrintData(content);
                    printData6.setCommand(false);
                    printDataList.add(printData6);
                    // 单号与时间
                    if (wide == 0) {
                        if (billData.getIs__bill() == 0) {
                            PrintData printData7 = new PrintData();
                            if (OutSale != 2) {
                                content = "\u5355\u53f7\uff1a" + salesTable.getSale_code();
                            } else {
                                content = "\u5355\u53f7\uff1a" + salesTable.getOrder_attendant();
                            }
                            content = ContextUtil.mergeString(content, "", 29);
                            content = content + "\n";
                            printData7.setPrintData(billleft + content);
                            printData7.setCommand(false);
                            printDataList.add(printData7);
                            PrintData printData8 = new PrintData();
                            content = ContextUtil.getSystemDateTime();
                            content = ContextUtil.mergeString(content, "", 19);
                            content = content + "\n";
                            printData8.setPrintData(billleft + content);
                            printData8.setCommand(false);
                            printDataList.add(printData8);
                        } else {
                            PrintData printData7 = new PrintData();
                            content = ContextUtil.getSystemDateTime() + "\n";
                            printData7.setPrintData(billleft + content);
                            printData7.setCommand(false);
                            printDataList.add(printData7);
                        }
                    } else {
                        if (billData.getIs__bill() == 0) {
                            PrintData printData7 = new PrintData();
                            if (OutSale != 2) {
                                content = "\u5355\u53f7\uff1a" + salesTable.getSale_code() + "\n";
                            } else {
                                content = "\u5355\u53f7\uff1a" + salesTable.getOrder_attendant() + "\n";
                            }
                            printData7.setPrintData(billleft + content);
                            printData7.setCommand(false);
                            printDataList.add(printData7);
                        }
                        PrintData printData7 = new PrintData();
                        content = ContextUtil.getSystemDateTime() + "\n";
                        printData7.setPrintData(billleft + content);
                        printData7.setCommand(false);
                        printDataList.add(printData7);
                    }
                    PrintData printData7;
                    if (billData.getIsPrintSinglePrice() == 1) { // 打印单价
                        if (wide == 0) {
                            if (billData.getZiti_good_detial() < 17) { // 细体以下
                                content = " \u540d\u79f0                             \u6570\u91cf   \u4ef7\u683c\n";
                            } else {
                                content = " \u540d\u79f0                      \u6570\u91cf       \u4ef7\u683c\n";
                            }
                            PrintData printData8 = new PrintData();
                            printData8.setPrintData(billleft + content);
                            printData8.setCommand(false);
                            printDataList.add(printData8);
                        } else {
                            PrintData printData8 = new PrintData();
                            content = " \u540d\u79f0                \u6570\u91cf   \u4ef7\u683c\n";
                            printData8.setPrintData(billleft + content);
                            printData8.setCommand(false);
                            printDataList.add(printData8);
                        }
                    } else if (wide == 0) {
                        PrintData printData8 = new PrintData();
                        content = " \u540d\u79f0                              \u6570\u91cf\n";
                        printData8.setPrintData(billleft + content);
                        printData8.setCommand(false);
                        printDataList.add(printData8);
                    } else {
                        printData7 = new PrintData();
                        content = " \u540d\u79f0                     \u6570\u91cf\n";
                        printData7.setPrintData(billleft + content);
                        printData7.setCommand(false);
                        printDataList.add(printData7);
                    }
                    printData7 = new PrintData();
                    content = "";
                    for (int j = 0; j < divider_width; j++) {
                        content = content + "-";
                    }
                    content = content + "\n";
                    printData7.setPrintData(billleft + content);
                    printData7.setCommand(false);
                    printDataList.add(printData7);
                    PrintData printData8 = new PrintData();
                    if (billData.getZiti_good_detial() < 17) { // 字体大小
                        content = "GS ! 0";
                    } else {
                        content = "GS ! " + billData.getZiti_good_detial();
                    }
                    printData8.setPrintData(content);
                    printData8.setCommand(true);
                    printDataList.add(printData8);
                    // 名称每行字数(lineWidth)及名称尾行的最大长度(tailWidth)
                    int tailWidth = 9;
                    int step = tailWidth + 5;
                    int lineWidth;
                    if (wide == 0) {
                        if (billData.getZiti_good_detial() < 17) {
                            tailWidth = 18;
                            lineWidth = tailWidth + 5;
                        } else {
                            tailWidth = 6;
                            lineWidth = tailWidth + 5;
                        }
                    } else if (billData.getZiti_good_detial() < 17) {
                        tailWidth = 9;
                        lineWidth = tailWidth + 7;
                    } else {
                        tailWidth = 3;
                        lineWidth = tailWidth + 5;
                    }
                    // 商品名
                    Goods good = GoodData.get(i).Goods;
                    String name;
                    if (GoodData.get(i).isPackage == 1) {
                        if (good.getSale_price() > 0.0F) {
                            name = good.getGoods_name();
                        } else {
                            name = "\uff08" + good.getGoods_name();
                        }
                    } else {
                        name = good.getGoods_name();
                    }
                    int length = name.length();
                    // Same wrapping rule as the other paths.
                    if (length > lineWidth) {
                        int lines = length / lineWidth + 1;
                        if (length % lines > tailWidth) {
                            PrintData printData9 = new PrintData();
                            content = "";
                            for (int l = 0; l < length; l++) {
                                if (l % lineWidth == 0) {
                                    content = content + name.substring(l / lineWidth * lineWidth,
                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                    ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                }
                            }
                            printData9.setPrintData(billleft + content);
                            printData9.setCommand(false);
                            printDataList.add(printData9);
                            content = "";
                        } else {
                            PrintData printData9 = new PrintData();
                            content = "";
                            int lastLineStart = 0;
                            for (int l = 0; l < length - tailWidth; l++) {
                                if (l % lineWidth == 0) {
                                    lastLineStart = l;
                                    content = content + name.substring(l / lineWidth * lineWidth,
                                            name.length() - l / lineWidth * lineWidth > lineWidth
                                                    ? l / lineWidth * lineWidth + lineWidth : name.length()) + "\n";
                                }
                            }
                            printData9.setPrintData(billleft + content);
                            printData9.setCommand(false);
                            printDataList.add(printData9);
                            if (lastLineStart + lineWidth != length && lastLineStart + lineWidth <= length) {
                                content = name.substring(lastLineStart + lineWidth, length);
                            } else {
                                content = "";
                            }
                        }
                    } else if (length <= lineWidth && length > tailWidth) {
                        PrintData printData9 = new PrintData();
                        content = name + "\n";
                        printData9.setPrintData(billleft + content);
                        printData9.setCommand(false);
                        printDataList.add(printData9);
                        content = "";
                    } else {
                        content = name;
                    }
                    // 点餐数量
                    amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                    PrintData printData9 = new PrintData();
                    int countIndex;
                    if (wide == 0) {
                        if (billData.getZiti_good_detial() < 17) {
                            countIndex = 45;
                        } else {
                            countIndex = 21;
                        }
                    } else if (billData.getZiti_good_detial() < 17) {
                        countIndex = 31;
                    } else {
                        countIndex = 16;
                    }
                    if (amountConfig.getConfig().equals("0")) {
                        if (billData.getIsPrintSinglePrice() == 1) {
                            // The weighed amount is printed once, through formatDishAmount.
                            float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx);
                            float sale_price = GoodData.get(i).getGoods().getSale_price();
                            content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                    + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                        } else {
                            content = ContextUtil.mergeString(content,
                                    "" + ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx), countIndex);
                        }
                    } else if (billData.getIsPrintSinglePrice() == 1) {
                        float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx);
                        float sale_price = GoodData.get(i).getGoods().getSale_price();
                        content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                    } else {
                        content = ContextUtil.mergeString(content,
                                ContextUtil.formatDishAmount(GoodData.get(i).amount, ctx) + "  ", countIndex);
                    }
                    content = content + "\n";
                    printData9.setPrintData(billleft + content);
                    printData9.setCommand(false);
                    printDataList.add(printData9);
                    PrintData printData10 = new PrintData();
                    content = "\n";
                    printData10.setPrintData(billleft + content);
                    printData10.setCommand(false);
                    printDataList.add(printData10);
                    PrintData printData11 = new PrintData();
                    content = "GS ! 0";
                    printData11.setPrintData(billleft + content);
                    printData11.setCommand(true);
                    printDataList.add(printData11);
                    // 备注
                    String remarkStr = "";
                    int j;
                    if (salesTable.getIsCD() == 0) {
                        for (j = 0; j < GoodData.get(i).goodsSpecList.size(); j++) {
                            if (j == GoodData.get(i).goodsSpecList.size() - 1) { // 末尾无逗号
                                if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                        && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description()
                                                .length() > 0) {
                                    remarkStr = remarkStr
                                            + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description();
                                }
                            } else if (GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() != null
                                    && GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description().length() > 0) {
                                remarkStr = remarkStr
                                        + GoodData.get(i).goodsSpecList.get(j).getGoods_spec_description() + ",";
                            }
                        }
                    } else {
                        remarkStr = GoodData.get(i).getRemarksStr();
                    }
                    PrintData printData12 = new PrintData();
                    content = "GS ! " + billData.getZiti_good_spec();
                    printData12.setPrintData(billleft + content);
                    printData12.setCommand(true);
                    printDataList.add(printData12);
                    // 整单备注
                    if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                        if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                            remarkStr = remarkStr + "," + salesTable.getRemark();
                        } else {
                            remarkStr = salesTable.getRemark();
                        }
                    }
                    List<GoodsSpec> goodsSpecList = GoodData.get(i).getGoodsSpecList();
                    float price = 0.0F;
                    for (j = 0; j < goodsSpecList.size(); j++) {
                        float spec_price = goodsSpecList.get(j).getSpec_price();
                        price += spec_price;
                    }
                    // 实收价仅为规格加价时标注买赠
                    if (salesTable.getOrder_status() != 100 && OutSale == 0 && GoodData.get(i).isPackage != 1
                            && GoodData.get(i).getRealPrice() - price == 0.0F
                            && GoodData.get(i).muchBuyPosition == -1
                            && GoodData.get(i).fullAndGivePrice == 0.0F) {
                        if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                            remarkStr = remarkStr + ",\u4e70\u8d60";
                        } else {
                            remarkStr = "\u4e70\u8d60";
                        }
                    }
                    if (remarkStr != null && !remarkStr.equals("") && !remarkStr.equals("null")) {
                        PrintData printData13 = new PrintData();
                        if (wide == 0) {
                            content = "\u5907\u6ce8:" + remarkStr + "\n";
                        } else {
                            // 每行8个字
                            remarkStr = "\u5907\u6ce8:" + remarkStr;
                            if (remarkStr.length() <= 8) {
                                content = remarkStr + "\n";
                            } else {
                                content = "";
                                for (int k = 0; k < remarkStr.length(); k++) {
                                    if (k % 8 == 0) {
                                        content = content + remarkStr.substring(k / 8 * 8,
                                                remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8 : remarkStr.length())
                                                + "\n";
                                    }
                                }
                            }
                        }
                        printData13.setPrintData(billleft + content);
                        printData13.setCommand(false);
                        printDataList.add(printData13);
                    }
                    PrintData printData13;
                    // 套餐: 紧跟其后的配件一并打印
                    if (new CashierFunc(ctx).selectConfigData("package_kitchen").getConfig().equals("0")) {
                        Log.e("printeronegood",
                                GoodData.get(i).getIsPackage() + "***" + GoodData.get(i).Goods.getId());
                        // Components follow their header on this ticket while packageId matches.
                        if (GoodData.get(i).getIsPackage() == 1 && GoodData.get(i).Goods.getId() == 0) {
                            for (j = i + 1; j < GoodData.size(); j++) {
                                Log.e("printeronegood", "000000000");
                                if (GoodData.get(j).getPackageId() != GoodData.get(i).getPackageId()) {
                                    break;
                                }
                                PrintData printData14 = new PrintData();
                                if (billData.getZiti_good_detial() < 17) {
                                    content = "GS ! 0";
                                } else {
                                    content = "GS ! " + billData.getZiti_good_detial();
                                }
                                printData14.setPrintData(content);
                                printData14.setCommand(true);
                                printDataList.add(printData14);
                                tailWidth = 9;
                                int packageStep = tailWidth + 5;
                                if (wide == 0) {
                                    if (billData.getZiti_good_detial() < 17) {
                                        tailWidth = 18;
                                        lineWidth = tailWidth + 5;
                                    } else {
                                        tailWidth = 6;
                                        lineWidth = tailWidth + 5;
                                    }
                                } else if (billData.getZiti_good_detial() < 17) {
                                    tailWidth = 9;
                                    lineWidth = tailWidth + 7;
                                } else {
                                    tailWidth = 3;
                                    lineWidth = tailWidth + 5;
                                }
                                good = GoodData.get(j).Goods;
                                if (GoodData.get(j).isPackage == 1) {
                                    if (good.getSale_price() > 0.0F) {
                                        name = good.getGoods_name();
                                    } else {
                                        name = "\uff08" + good.getGoods_name();
                                    }
                                } else {
                                    name = good.getGoods_name();
                                }
                                length = name.length();
                                if (length > lineWidth) {
                                    int lines = length / lineWidth + 1;
                                    if (length % lines > tailWidth) {
                                        PrintData printData15 = new PrintData();
                                        content = "";
                                        for (int l = 0; l < length; l++) {
                                            if (l % lineWidth == 0) {
                                                content = content + name.substring(l / lineWidth * lineWidth,
                                                        name.length() - l / lineWidth * lineWidth > lineWidth
                                                                ? l / lineWidth * lineWidth + lineWidth
                                                                : name.length()) + "\n";
                                            }
                                        }
                                        printData15.setPrintData(billleft + content);
                                        printData15.setCommand(false);
                                        printDataList.add(printData15);
                                        content = "";
                                    } else {
                                        PrintData printData15 = new PrintData();
                                        content = "";
                                        int lastLineStart = 0;
                                        for (int l = 0; l < length - tailWidth; l++) {
                                            if (l % lineWidth == 0) {
                                                lastLineStart = l;
                                                content = content + name.substring(l / lineWidth * lineWidth,
                                                        name.length() - l / lineWidth * lineWidth > lineWidth
                                                                ? l / lineWidth * lineWidth + lineWidth
                                                                : name.length()) + "\n";
                                            }
                                        }
                                        printData15.setPrintData(billleft + content);
                                        printData15.setCommand(false);
                                        printDataList.add(printData15);
                                        if (lastLineStart + lineWidth != length && lastLineStart + lineWidth <= length) {
                                            content = name.substring(lastLineStart + lineWidth, length);
                                        } else {
                                            content = "";
                                        }
                                    }
                                } else if (length <= lineWidth && length > tailWidth) {
                                    PrintData printData15 = new PrintData();
                                    content = name + "\n";
                                    printData15.setPrintData(billleft + content);
                                    printData15.setCommand(false);
                                    printDataList.add(printData15);
                                    content = "";
                                } else {
                                    content = name;
                                }
                                amountConfig = new CashierFunc(ctx).selectConfigData("amountCount");
                                PrintData printData15 = new PrintData();
                                if (wide == 0) {
                                    if (billData.getZiti_good_detial() < 17) {
                                        countIndex = 45;
                                    } else {
                                        countIndex = 21;
                                    }
                                } else if (billData.getZiti_good_detial() < 17) {
                                    countIndex = 31;
                                } else {
                                    countIndex = 16;
                                }
                                if (amountConfig.getConfig().equals("0")) {
                                    if (billData.getIsPrintSinglePrice() == 1) {
                                        float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx);
                                        float sale_price = GoodData.get(j).getGoods().getSale_price();
                                        content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                                + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                                countIndex);
                                    } else {
                                        content = ContextUtil.mergeString(content,
                                                "" + ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx), countIndex);
                                    }
                                } else if (billData.getIsPrintSinglePrice() == 1) {
                                    float formatDishAmount = ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx);
                                    float sale_price = GoodData.get(j).getGoods().getSale_price();
                                    content = ContextUtil.mergeString(content, formatDishAmount + "  "
                                            + ContextUtil.toTwoFloat("" + GoodData.get(j).getAmount() * sale_price),
                                            countIndex);
                                } else {
                                    content = ContextUtil.mergeString(content,
                                            ContextUtil.formatDishAmount(GoodData.get(j).amount, ctx) + "  ", countIndex);
                                }
                                content = content + "\n";
                                printData15.setPrintData(billleft + content);
                                printData15.setCommand(false);
                                printDataList.add(printData15);
                                PrintData printData16 = new PrintData();
                                content = "\n";
                                printData16.setPrintData(billleft + content);
                                printData16.setCommand(false);
                                printDataList.add(printData16);
                                PrintData printData17 = new PrintData();
                                content = "GS ! 0";
                                printData17.setPrintData(billleft + content);
                                printData17.setCommand(true);
                                printDataList.add(printData17);
                                remarkStr = "";
                                if (salesTable.getIsCD() == 0) {
                                    for (int j1 = 0; j1 < GoodData.get(j).goodsSpecList.size(); j1++) {
                                        if (j1 == GoodData.get(j).goodsSpecList.size() - 1) {
                                            if (GoodData.get(j).goodsSpecList.get(j1).getGoods_spec_description() != null
                                                    && GoodData.get(j).goodsSpecList.get(j1)
                                                            .getGoods_spec_description().length() > 0) {
                                                remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                        .getGoods_spec_description();
                                            }
                                        } else if (GoodData.get(j).goodsSpecList.get(j1).getGoods_spec_description()
                                                != null && GoodData.get(j).goodsSpecList.get(j1)
                                                        .getGoods_spec_description().length() > 0) {
                                            remarkStr = remarkStr + GoodData.get(j).goodsSpecList.get(j1)
                                                    .getGoods_spec_description() + ",";
                                        }
                                    }
                                } else {
                                    remarkStr = GoodData.get(j).getRemarksStr();
                                }
                                PrintData printData18 = new PrintData();
                                content = "GS ! " + billData.getZiti_good_spec();
                                printData18.setPrintData(billleft + content);
                                printData18.setCommand(true);
                                printDataList.add(printData18);
                                if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0) {
                                    if (remarkStr != null && !"null".equals(remarkStr) && !remarkStr.isEmpty()) {
                                        remarkStr = remarkStr + "," + salesTable.getRemark();
                                    } else {
                                        remarkStr = salesTable.getRemark();
                                    }
                                }
                                List<GoodsSpec> goodsSpecList1 = GoodData.get(i).getGoodsSpecList();
                                price = 0.0F;
                                for (int j1 = 0; j1 < goodsSpecList1.size(); j1++) {
                                    float spec_price = goodsSpecList1.get(j1).getSpec_price();
                                    price += spec_price;
                                }
                                if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                                    printData13 = new PrintData();
                                    if (wide == 0) {
                                        content = "\u5907\u6ce8:" + remarkStr + "\n";
                                    } else {
                                        remarkStr = "\u5907\u6ce8:" + remarkStr;
                                        if (remarkStr.length() <= 8) {
                                            content = remarkStr + "\n";
                                        } else {
                                            content = "";
                                            for (int k = 0; k < remarkStr.length(); k++) {
                                                if (k % 8 == 0) {
                                                    content = content + remarkStr.substring(k / 8 * 8,
                                                            remarkStr.length() - k / 8 * 8 > 8 ? k / 8 * 8 + 8
                                                                    : remarkStr.length()) + "\n";
                                                }
                                            }
                                        }
                                    }
                                    printData13.setPrintData(billleft + content);
                                    printData13.setCommand(false);
                                    printDataList.add(printData13);
                                }
                            }
                        }
                    }
                    // 还原行高
                    PrintData printData14 = new PrintData();
                    content = "GS ! 0";
                    printData14.setPrintData(content);
                    printData14.setCommand(true);
                    printDataList.add(printData14);
                    PrintData printData15 = new PrintData();
                    content = "\n";
                    printData15.setPrintData(content);
                    printData15.setCommand(false);
                    printDataList.add(printData15);
                    printData13 = new PrintData();
                    content = "";
                    for (j = 0; j < divider_width; j++) {
                        content = content + "-";
                    }
                    printData13.setPrintData(billleft + content);
                    printData13.setCommand(false);
                    printDataList.add(printData13);
                    if (billData.getIsPrintSinglePrice() == 1) { // 打印单价
                        content = "";
                        PrintData printData16 = new PrintData();
                        if (wide == 0) {
                            countIndex = 45;
                        } else {
                            countIndex = 31;
                        }
                        // The total is the unchanged weighed amount times the sale price.
                        float sale_price = GoodData.get(i).Goods.getSale_price();
                        content = ContextUtil.mergeString(content, "\u70b9\u9910\u5408\u8ba1:"
                                + ContextUtil.toTwoFloat("" + GoodData.get(i).getAmount() * sale_price), countIndex);
                        printData16.setPrintData(billleft + content);
                        printData16.setCommand(false);
                        printDataList.add(printData16);
                    }
                    PrintData printData16 = new PrintData();
                    content = "\n";
                    printData16.setPrintData(content);
                    printData16.setCommand(false);
                    printDataList.add(printData16);
                    // 就餐/自提/配送时间
                    if ((salesTable.getSale_mode() == 1 || salesTable.getSale_mode() == 2 || salesTable.getSale_mode() == 3
                            || salesTable.getSale_mode() == 4) && salesTable.getIsCD() == 0
                            && salesTable.getAllocationDate() != null) {
                        PrintData printDataaa3 = new PrintData();
                        content = "ESC ! 40";
                        printDataaa3.setPrintData(content);
                        printDataaa3.setCommand(true);
                        printDataList.add(printDataaa3);
                        PrintData printDataaa4 = new PrintData();
                        content = "GS ! " + billData.getZiti_zhangdantou();
                        printDataaa4.setPrintData(content);
                        printDataaa4.setCommand(true);
                        printDataList.add(printDataaa4);
                        PrintData printDataaa5 = new PrintData();
                        if (salesTable.getSale_mode() == 1) {
                            content = ContextUtil.mergeString("\u5c31\u9910\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        } else if (salesTable.getSale_mode() == 2) {
                            content = ContextUtil.mergeString("\u81ea\u63d0\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        } else if (salesTable.getSale_mode() == 3 || salesTable.getSale_mode() == 4) {
                            content = ContextUtil.mergeString("\u914d\u9001\u65f6\u95f4:",
                                    salesTable.getAllocationDate() + "\n", divider_width);
                        }
                        printDataaa5.setPrintData(billleft + content);
                        printDataaa5.setCommand(false);
                        printDataList.add(printDataaa5);
                        PrintData printDataaa6 = new PrintData();
                        content = "ESC ! 0";
                        printDataaa6.setPrintData(content);
                        printDataaa6.setCommand(true);
                        printDataList.add(printDataaa6);
                        PrintData printDataaa7 = new PrintData();
                        content = "GS ! 0";
                        printDataaa7.setPrintData(content);
                        printDataaa7.setCommand(true);
                        printDataList.add(printDataaa7);
                    }
                    // 走纸
                    for (j = 0; j < billData.getEnd_height(); j++) {
                        PrintData printDataEnd = new PrintData();
                        content = "            \n";
                        printDataEnd.setPrintData(content);
                        printDataEnd.setCommand(false);
                        printDataList.add(printDataEnd);
                    }
                    // Same four routes, with the list cleared after each handled send.
                    switch (printmode) {
                        case 0: {
                            if (!MyResManager.getInstance().model.contains("eagle")
                                    && !"WTA902".equals(MyResManager.getInstance().model)
                                    && !MyResManager.getInstance().model.contains("EcolMini")) {
                                Log.e("danpindayin1", "" + printDataList.size());
                                new LocalPrint(ctx, new ArrayList<PrintData>(printDataList));
                            } else {
                                PrintData printDatafu = new PrintData();
                                content = "ESC J 10";
                                printDatafu.setPrintData(content);
                                printDatafu.setCommand(true);
                                printDataList.add(printDatafu);
                                PrintData printDatacut = new PrintData();
                                content = "GS V 65 20";
                                printDatacut.setPrintData(content);
                                printDatacut.setCommand(true);
                                printDataList.add(printDatacut);
                                try {
                                    SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        case 1: { // 网络
                            // Only the first entry waits 800 ms before sending.
                            if (i == 0) {
                                try {
                                    Thread.sleep(800L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            PrintData printDatafeed = new PrintData();
                            content = "\n";
                            printDatafeed.setPrintData(content);
                            printDatafeed.setCommand(false);
                            printDataList.add(printDatafeed);
                            PrintData printDatafu = new PrintData();
                            content = "ESC J 10";
                            printDatafu.setPrintData(content);
                            printDatafu.setCommand(true);
                            printDataList.add(printDatafu);
                            PrintData printDatacut = new PrintData();
                            content = "GS V 65 20";
                            printDatacut.setPrintData(content);
                            printDatacut.setCommand(true);
                            printDataList.add(printDatacut);
                            WebPrinterThread thread = new WebPrinterThread();
                            thread.setContext(ctx);
                            PrintEntity printEntity = new PrintEntity();
                            printEntity.setPrintData(printDataList);
                            printEntity.setHost(host);
                            printEntity.setPort(9100);
                            thread.setPrintEntity(printEntity);
                            thread.start();
                            try {
                                Thread.sleep(800L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        case 2: { // 串口
                            PrintData printDatafu = new PrintData();
                            content = "ESC J 10";
                            printDatafu.setPrintData(content);
                            printDatafu.setCommand(true);
                            printDataList.add(printDatafu);
                            PrintData printDatacut = new PrintData();
                            content = "GS V 65 20";
                            printDatacut.setPrintData(content);
                            printDatacut.setCommand(true);
                            printDataList.add(printDatacut);
                            if (!MyResManager.getInstance().model.contains("eagle")
                                    && !"WTA902".equals(MyResManager.getInstance().model)
                                    && !MyResManager.getInstance().model.contains("EcolMini")) {
                                SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit,
                                        printDataList);
                            } else {
                                try {
                                    SerialPortPrinter.sendText3(1, comPath, baudrate, printDataList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        case 3: { // 本地串口
                            new LocalPrint(ctx, printDataList, baudrate, databit);
                            printDataList.removeAll(printDataList);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }
}
