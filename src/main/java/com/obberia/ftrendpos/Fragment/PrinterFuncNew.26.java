package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.PosConfig;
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

public class PrinterFuncNew {
    /**
     * Builds the ticket as an ordered list of PrintData entries and sends it by printmode. Command
     * entries hold printer command strings and the rest hold text. Nothing is printed when the
     * sale's refund status is 2. wide 0 selects a 48-column layout and any other value a 32-column
     * one. The caller's haveChooseItems list is changed in place.
     */
    public static void qucaidan(int printmode, final int wide, List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx,MenuRowData menuRowData, String print_address, final String com, final int baudrate, int databit, int day, int stopbit, int kouliu) {
        //取菜单
        if (salesTable != null && salesTable.getIs_refund() == 2) {
        } else {
            for (int i = 0; i < haveChooseItems.size(); i++) {
                // Prices are copied by position from the cashing message, only for indices that
                // list also has, so the item rows below print those prices.
                if (i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
                    haveChooseItems.get(i).getGoods().setSale_price(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getGoods().getSale_price());
                }
                // If any item has no goods name, the whole list is replaced by the cashing
                // message's items, and the loop carries on over the replaced list.
                if (haveChooseItems.get(i).Goods.getGoods_name() == null) {
                    haveChooseItems.clear();
                    haveChooseItems.addAll(MyResManager.getInstance().theCashingMessage.getHaveChooseItems());
                }
            }
            try {
                int has_tag_price = menuRowData.getPrinter_remark();
                int width = 0;
                if (wide == 0) {
                    width = 48;
                } else {
                    width = 32;
                }
                List<PrintData> printData1=new ArrayList<>();
                String html;
                PrintData printEntity = new PrintData();
                // Resetting the printer first keeps styles left over from an earlier job off this
                // ticket.
                String s = "ESC @";
                printEntity.setPrintData(s);
                printEntity.setCommand(true);
                printData1.add(printEntity);
                // When runMode is not 0, a banner line and a blank line are added before anything
                // else.
                if (MyResManager.getInstance().runMode != 0) {
                    printEntity = new PrintData();
                    String s1 = "\u6f14\u793a/\u7ec3\u4e60\u6a21\u5f0f, \u5355\u636e\u4f5c\u5e9f  ";
                    int length = ContextUtil.getStringRealLength(s1);
                    String append = "";
                    // The banner is centred on 48 columns whatever the paper width. A measured
                    // length of 20 gives (48 - 20) / 2 = 14 spaces.
                    for (int i = 0; i < (48 - length) / 2; i++) {
                        append = append + " ";
                    }
                    append = append + s1 + "\n";
                    printEntity.setPrintData(append);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    append = "\n";
                    printEntity.setPrintData(append);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                }
                // The header is drawn in the enlarged style and set back to normal by the ESC E 0
                // and GS ! 0 entries that follow the store name.
                if (menuRowData.getIs_menu_title() == 0) {
                    printEntity = new PrintData();
                    s = "ESC ! 40";
                    printEntity.setPrintData(s);
                    printEntity.setCommand(true);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    s = "GS ! 17";
                    printEntity.setPrintData(s);
                    printEntity.setCommand(true);
                    printData1.add(printEntity);
                    //店名
                    BranchDB branchDB = new BranchDB(ctx);
                    // The store name is always taken from branch row 0.
                    Branch branch = (Branch) branchDB.selectAData(0);
                    html = branch.getBranch_name();
                    String append = html;
                    printEntity = new PrintData();
                    if (wide == 0) {
                        // Centering on the 48-column layout works on three times the measured name
                        // length, divided by 4. A length of 8 gives 24, so (48 - 24) / 4 = 6
                        // leading spaces. Names long enough to go past 48 get no padding, because
                        // the loop count is negative.
                        int length = ContextUtil.getStringRealLength(append) * 3;
                        append = "";
                        for (int i = 0;i < (48 - length) / 4;i++) {
                            append = append + " ";
                        }
                        append = append + html;
                    } else {
                        append = " " + html;
                    }
                    printEntity.setPrintData(append);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    s = "ESC E 0";
                    printEntity.setPrintData(s);
                    printEntity.setCommand(true);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    s = "GS !  0";
                    printEntity.setPrintData(s);
                    printEntity.setCommand(true);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    html = "\u0028\u53d6\u83dc\u5355\u0029\n";
                    printEntity.setPrintData(html);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                }
                printEntity = new PrintData();
                html = "\n";
                printEntity.setPrintData(html);
                printEntity.setCommand(false);
                printData1.add(printEntity);
                //收银员
                UserDB userDB = new UserDB(ctx);
                // user is read only for the cashier name. On 48 columns a failure there is caught
                // and the name is left out.
                User user = userDB.getUserInfoById(salesTable.getCashier());
                printEntity = new PrintData();
                s = "ESC ! 40";
                printEntity.setPrintData(s);
                printEntity.setCommand(true);
                printData1.add(printEntity);
                printEntity = new PrintData();
                s = "GS ! 17";
                printEntity.setPrintData(s);
                printEntity.setCommand(true);
                printData1.add(printEntity);
                // Table lookup by the sale's table id is caught locally. A bad or missing id only
                // drops the table line and keeps the rest of the ticket.
                if (MyResManager.getInstance().checkWay != 0 && MyResManager.getInstance().theCashingMessage.billType != 1) {
                    try {
                        //桌号
                        printEntity = new PrintData();
                        CashierFunc cashierFunc = new CashierFunc(ctx);
                        // parseInt throws on a non-numeric id, which lands in the local catch just
                        // below.
                        BranchTable branchTable = cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        html = "桌台：" + branchTable.getName() + "\n";
                        printEntity.setPrintData(html);
                        printEntity.setCommand(false);
                        printData1.add(printEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A typed table code takes priority over the sale's table id. When the table
                    // is missing or its name is null, "null" or empty, the raw code is printed
                    // instead.
                    if (MyResManager.getInstance().theCashingMessage.inputTableCode != null &&
                            !MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                        CashierFunc cashierFunc = new CashierFunc(ctx);
                        BranchTable branchTable = cashierFunc.getBranchTableByCode(MyResManager.getInstance().theCashingMessage.inputTableCode);
                        printEntity = new PrintData();
                        if (branchTable != null) {
                            if (branchTable.getName() != null) {
                                if (!branchTable.getName().equals("null")) {
                                    if (branchTable.getName().length() > 0) {
                                        //桌号
                                        html = "桌台：" + branchTable.getName() + "\n";
                                    } else {
                                        html = "桌号：" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                                    }
                                } else {
                                    html = "桌号：" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                                }
                            } else {
                                html = "桌号：" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                            }
                        } else {
                            html = "桌号：" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                        }
                        printEntity.setPrintData(html);
                        printEntity.setCommand(false);
                        printData1.add(printEntity);
                    } else {
                        Log.e("inputTableCode", "未开桌号");
                        //桌号不为空时
                        if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") &&
                                !salesTable.getTable_id().equals("null")) {
                            printEntity = new PrintData();
                            CashierFunc cashierFunc = new CashierFunc(ctx);
                            BranchTable branchTable = cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                            if (branchTable != null) {
                                if (branchTable.getName() != null) {
                                    if (!branchTable.getName().equals("null")) {
                                        if (branchTable.getName().length() > 0) {
                                            html = "桌台：" + branchTable.getName() + "\n";
                                        } else {
                                            html = "桌号：" + salesTable.getTable_id();
                                        }
                                    } else {
                                        html = "桌号：" + salesTable.getTable_id();
                                    }
                                } else {
                                    html = "桌号：" + salesTable.getTable_id();
                                }
                            } else {
                                html = "桌号：" + salesTable.getTable_id();
                            }
                            printEntity.setPrintData(html);
                            printEntity.setCommand(false);
                            printData1.add(printEntity);
                        } else {
                            printEntity = new PrintData();
                            int numberFlag = getNumberFlag(ctx);
                            // Delivery orders (status 100) print the full sale code. Other orders
                            // print the prefix plus the last numberFlag characters, e.g. code
                            // "A0001234" with numberFlag 4 gives "1234". The code must be at least
                            // numberFlag long, or the outer catch drops the ticket.
                            if (salesTable.getOrder_status() == 100) {
                                html = "配送序号：" + salesTable.getSale_code() + "\n";
                            } else {
                                html = "序号：" + MyResManager.getInstance().billCodePrefix +
                                        salesTable.getSale_code().substring(salesTable.getSale_code().length() - numberFlag, salesTable.getSale_code().length()) + "\n";
                            }
                            printEntity.setPrintData(html);
                            printEntity.setCommand(false);
                            printData1.add(printEntity);
                        }
                    }
                }
                // Returns to normal weight and size after the enlarged table or sequence line, so
                // the rows below print at normal size.
                printEntity = new PrintData();
                s = "ESC E 0";
                printEntity.setPrintData(s);
                printEntity.setCommand(true);
                printData1.add(printEntity);
                printEntity = new PrintData();
                s = "GS !  0";
                printEntity.setPrintData(s);
                printEntity.setCommand(true);
                printData1.add(printEntity);
                printEntity = new PrintData();
                html = "\n";
                printEntity.setPrintData(html);
                printEntity.setCommand(false);
                printData1.add(printEntity);
                //账单号
                if (menuRowData.getIs__bill() == 0) {
                    printEntity = new PrintData();
                    html = "账单号：" + salesTable.getSale_code() + "\n";
                    printEntity.setPrintData(html);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                }
                //时间
                String datetime = "";
                if (wide == 0) {
                    printEntity = new PrintData();
                    datetime = ContextUtil.getSystemDateTime();
                    datetime = "时间：" + datetime;
                    // Pads the time to column 32 so the cashier name, cut to 4 characters, ends at
                    // column 48.
                    datetime = ContextUtil.mergeString(datetime, "", 32);
                    try {
                        String username = "";
                        if (user.getUser_name().length() > 4) {
                            username = user.getUser_name().substring(0, 4);
                        } else {
                            username = user.getUser_name();
                        }
                        datetime = ContextUtil.mergeString(datetime, "收银员：" + username, 48);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    datetime = "菜品名称";
                    datetime = ContextUtil.mergeString(datetime, "数量", 28);
                    datetime = ContextUtil.mergeString(datetime, "单价", 36);
                    datetime = ContextUtil.mergeString(datetime, "金额", 48);
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    datetime = "";
                    for (int i = 0; i < 48; i++) {
                        datetime = datetime + "-";
                    }
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                } else {
                    String username = "";
                    if (user.getUser_name().length() > 4) {
                        username = user.getUser_name().substring(0, 4);
                    } else {
                        username = user.getUser_name();
                    }
                    printEntity = new PrintData();
                    datetime = "收银员:" + username + "\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    datetime = "时间:" + ContextUtil.getSystemDateTime() + "\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    datetime = "";
                    for (int i = 0; i < 32; i++) {
                        datetime = datetime + "-";
                    }
                    datetime += "\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    // The 32-column header uses fixed spacing, so its gaps must stay in step with
                    // the column ends used for the item rows.
                    datetime = "品称         ";
                    datetime += "数量    ";
                    datetime += "单价  ";
                    datetime += "金额\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    datetime = "";
                    for (int i = 0; i < 32; i++) {
                        datetime = datetime + "-";
                    }
                    datetime += "\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                }
                String goodName = "";
                for (int i = 0; i < haveChooseItems.size(); i++) {
                    String price = "";
                    if (haveChooseItems.get(i).dicount != 100) {//不相等
                        if (haveChooseItems.get(i).dicount != 0) {//折扣
                            float priceg4 = (float) (haveChooseItems.get(i).dicount * 0.01);
                            price = haveChooseItems.get(i).Goods.getSale_price() * priceg4 + "";
                        }
                    } else {
                        if (haveChooseItems.get(i).changedPrice != haveChooseItems.get(i).Goods.getSale_price()) {
                            price = haveChooseItems.get(i).changedPrice + "";
                        } else {
                            price = haveChooseItems.get(i).Goods.getSale_price() + "";
                            Log.e("price3", price);
                        }
                    }
                    printEntity = new PrintData();
                    datetime = "";
                    goodName = haveChooseItems.get(i).Goods.getGoods_name();
                    // The standard name is appended in brackets unless it is null, "null", empty
                    // or "0".
                    if ((haveChooseItems.get(i).Goods.getStandardName() != null && !"null".equals(haveChooseItems.get(i).Goods.getStandardName())
                            && haveChooseItems.get(i).Goods.getStandardName().length() > 0 && !"0".equals(haveChooseItems.get(i).Goods.getStandardName()))) {
                        goodName = goodName + "(" + haveChooseItems.get(i).Goods.getStandardName() + ")";
                    }
                    if (wide == 0) {
                        // Name cells are cut to 11 characters on 48 columns. On 32 columns, names
                        // over 5 characters are cut to 6 and then padded out to column 12.
                        if (goodName.length() > 11) {
                            datetime = goodName.substring(0, 11);
                        } else {
                            datetime = goodName;
                        }
                    } else {
                        if (goodName.length() > 5) {
                            datetime = goodName.substring(0, 6);
                        } else {
                            datetime = goodName;
                        }
                        datetime = ContextUtil.mergeString(datetime, "", 12);
                    }
                    CashierFunc cashierFunc = new CashierFunc(ctx);
                    PosConfig posConfig = cashierFunc.selectConfigData("amountCount");
                    if (wide == 0) {
                        // Column end positions 28, 36 and 48 must match the header row above, or
                        // the figures drift out from under their titles.
                        datetime = ContextUtil.mergeString(datetime, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 28);
                        // The unit price and line total both use the goods sale price. The total
                        // is price times amount, e.g. 12.5 × 2 gives 25.0 before formatting.
                        datetime = ContextUtil.mergeString(datetime, ContextUtil.toTwoFloat(haveChooseItems.get(i).Goods.getSale_price() + ""), 36);
                        float amountPrint = haveChooseItems.get(i).amount;
                        datetime = ContextUtil.mergeString(datetime, ContextUtil.toTwoFloat(haveChooseItems.get(i).Goods.getSale_price() * amountPrint + ""), 48);
                    } else {
                        if (posConfig.getConfig().equals("0")) {
                            // Quantity, price and total end at columns 19, 25 and 32 to line up
                            // under the 32-column header.
                            datetime = ContextUtil.mergeString(datetime, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 19);
                        } else {
                            datetime = ContextUtil.mergeString(datetime, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 19);
                        }
                        datetime = ContextUtil.mergeString(datetime, ContextUtil.toTwoFloat(haveChooseItems.get(i).Goods.getSale_price() + ""), 25);

                        float amountPrint = haveChooseItems.get(i).amount;
                        datetime = ContextUtil.mergeString(datetime, ContextUtil.toTwoFloat(haveChooseItems.get(i).Goods.getSale_price() * amountPrint + ""), 32);
                        datetime = datetime + "\n";
                    }
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                }
                printEntity = new PrintData();
                datetime = "";
                // The separator length follows the paper width, 48 or 32 dashes.
                for (int i = 0; i < width; i++) {
                    datetime = datetime + "-";
                }
                datetime = datetime + "\n";
                printEntity.setPrintData(datetime);
                printEntity.setCommand(false);
                printData1.add(printEntity);
                String tag_comment = salesTable.getRemark();
                // The remark is printed only when the printer_remark flag is 1 and the remark is
                // non-empty and not the literal "null".
                if (has_tag_price==1 && tag_comment != null && tag_comment.length() > 0 && !"null".equals(tag_comment)) {
                    tag_comment = "整单备注：" + tag_comment;
                    int index = 0;
                    datetime = "";
                    // Wraps the remark by column count, with a Chinese character taking 2 columns
                    // and any other character 1.
                    for (int i = 0; i < tag_comment.length();i++) {
                        String ss = tag_comment.substring(i, i + 1);
                        if (ContextUtil.isChineseChar(ss)) {
                            datetime += ss;
                            index += 2;
                            // Breaking at width - 1 as well as width keeps a 2-column character
                            // from running past the edge. With width 32, 15 Chinese characters
                            // reach 30 and the 16th reaches 32 and breaks; one that brings the
                            // count to 31 breaks there and leaves a column unused.
                            if (index == width || index + 1 == width) {
                                index = 0;
                                datetime += "\n";
                            }
                        } else {
                            datetime += ss;
                            index++;
                            if (index == width || index + 1 == width) {
                                index = 0;
                                datetime += "\n";
                            }
                        }
                    }
                    printEntity = new PrintData();
                    datetime = datetime + "\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                    printEntity = new PrintData();
                    datetime = "";
                    for (int i = 0; i < width; i++) {
                        datetime = datetime + "-";
                    }
                    datetime = datetime + "\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                }
                //末尾空行
                for (int i = 0; i < menuRowData.getEnd_height(); i++) {
                    printEntity = new PrintData();
                    datetime = "\n";
                    printEntity.setPrintData(datetime);
                    printEntity.setCommand(false);
                    printData1.add(printEntity);
                }
                // Mode 0 is local, 1 is network, 2 is serial and 3 is local with serial settings.
                // Any other value builds the ticket but sends nothing.
                switch (printmode) {
                    case 0://本地
                        // These models print through the serial port with fixed channel 0 and
                        // 38400 baud, so the feed and cut are appended here. Other models go to
                        // LocalPrint with no cut command.
                        if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model)
                                || MyResManager.getInstance().model.contains("EcolMini")) {
                            printEntity = new PrintData();
                            s = "ESC J 10";
                            printEntity.setPrintData(s);
                            printEntity.setCommand(true);
                            printData1.add(printEntity);
                            printEntity = new PrintData();
                            s = "GS V 65 20";
                            printEntity.setPrintData(s);
                            printEntity.setCommand(true);
                            printData1.add(printEntity);
                            try {
                                SerialPortPrinter.sendText3(0, null, 38400, printData1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            new LocalPrint(ctx, printData1);
                        }
                        break;
                    case 1:
                        printEntity = new PrintData();
                        html = "\n";
                        printEntity.setPrintData(html);
                        printEntity.setCommand(false);
                        printData1.add(printEntity);
                        //走纸裁切
                        printEntity = new PrintData();
                        s = "GS V 65 20";
                        printEntity.setPrintData(s);
                        printEntity.setCommand(true);
                        printData1.add(printEntity);
                        WebPrinterThread webPrinterThread = new WebPrinterThread();
                        webPrinterThread.setContext(ctx);
                        PrintEntity printEntity2 = new PrintEntity();
                        printEntity2.setPrintData(printData1);
                        printEntity2.setHost(print_address);
                        // Network printers are always addressed on port 9100.
                        printEntity2.setPort(9100);
                        webPrinterThread.setPrintEntity(printEntity2);
                        webPrinterThread.start();
                        try {
                            // The thread prints in the background, but the calling thread is still
                            // held for 800 ms here.
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        printEntity = new PrintData();
                        s = "GS V 65 20";
                        printEntity.setPrintData(s);
                        printEntity.setCommand(true);
                        printData1.add(printEntity);
                        // The cut is appended before the model check so both serial paths get it.
                        // RuiTuShi is not in this list, so here it takes the full-parameter path.
                        if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                            try {
                                SerialPortPrinter.sendText3(1, com, baudrate, printData1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Only this path passes data bits, parity, stop bits and flow setting;
                            // the path above uses just com and baudrate.
                            SerialPortPrinter.sendText2(com, baudrate, databit, day, stopbit, kouliu, printData1);
                        }
                        break;
                    case 3:
                        new LocalPrint(ctx, printData1, baudrate, databit);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
