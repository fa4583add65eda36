package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds shift-reconciliation slips as an ordered list of PrintData entries, where each entry is
 * either a printer command (command flag true) or plain text (false).
 */
public class PrinterFuncNew {

    /**
     * Lists the goods sold from the shift start in userLogs up to the moment of the call, then
     * sends the slip according to printmode: 0 local, 1 network, 2 serial, 3 LocalPrint with
     * baudrate and databit. Any other printmode value builds the list but prints nothing.
     */
    public static void jiaobanduizhangbiaoDetial(UserLog userLogs,int printmode,int wide,
                                MenuCheckingData billData, Context ctx, long startTime,
                                long endTime, String host, String comPath, int baudrate,
                                int databit , int party , int stopbit , int flowbit) {
        try {
            int n = 0;
            // n is the line width in columns: 48 when wide is 0, otherwise 32. Dividers use it,
            // and so does right-aligning the last column.
            if (wide == 0) {
                n = 48;
            } else {
                n = 32;
            }
            List<PrintData> printDataList = new ArrayList<>();

            PrintData printData0 = new PrintData();
            // ESC @ is the ESC/POS initialize command, so it must stay first and reset any
            // formatting left from an earlier job.
            String msg = "ESC @";
            printData0.setPrintData(msg);
            printData0.setCommand(true);
            printDataList.add(printData0);
            // A non-zero runMode prints a void banner. It is padded with (48 - real length) / 2
            // spaces to centre it.
            if (MyResManager.getInstance().runMode != 0) {
                PrintData printData01 = new PrintData();
                msg = "演示/练习模式, 单据作废  ";
                int num = ContextUtil.getStringRealLength(msg);
                msg = "";
                for (int i = 0; i < (48 - num) / 2; i++) {
                    msg = msg + " ";
                }
                msg = msg + "演示/练习模式, 单据作废  " + "\n";
                printData01.setPrintData(msg);
                printData01.setCommand(false);
                printDataList.add(printData01);
                PrintData printData02 = new PrintData();
                msg = "\n";
                printData02.setPrintData(msg);
                printData02.setCommand(false);
                printDataList.add(printData02);
            }
            PrintData printData1 = new PrintData();
            msg = "ESC ! 40";
            printData1.setPrintData(msg);
            printData1.setCommand(true);
            printDataList.add(printData1);
            PrintData printData2 = new PrintData();
            msg = "GS ! 17";
            printData2.setPrintData(msg);
            printData2.setCommand(true);
            printDataList.add(printData2);
            PrintData printData3 = new PrintData();
            // Modes 0 and 1 print the same shift title, and mode 2 prints the daily title. The
            // leading spaces differ by width to roughly centre the title under the enlarged font
            // set just above.
            if (billData.getMode() == 0) {
                if (wide == 0) {
                    msg = "     交班对账明细表\n";
                } else {
                    msg = "  交班对账明细表\n";
                }
            } else if (billData.getMode() == 1) {
                if (wide == 0) {
                    msg = "     交班对账明细表\n";
                } else {
                    msg = "  交班对账明细表\n";
                }
            } else if (billData.getMode() == 2) {
                if (wide == 0) {
                    msg = "     日班次对账明细表\n";
                } else {
                    msg = "  日班次对账明细表\n";
                }

            }
            printData3.setPrintData(msg);
            printData3.setCommand(false);
            printDataList.add(printData3);

            PrintData printData3_1 = new PrintData();
            msg = "\n";
            printData3_1.setPrintData(msg);
            printData3_1.setCommand(false);
            printDataList.add(printData3_1);
            PrintData printData4 = new PrintData();
            msg = "ESC E 0";
            printData4.setPrintData(msg);
            printData4.setCommand(true);
            printDataList.add(printData4);
            PrintData printData5 = new PrintData();
            msg = "GS !  0";
            printData5.setPrintData(msg);
            printData5.setCommand(true);
            printDataList.add(printData5);
            PrintData printData6 = new PrintData();
            msg = "\n";
            printData6.setPrintData(msg);
            printData6.setCommand(false);
            printDataList.add(printData6);
            if (wide == 0) {
                PrintData printData7 = new PrintData();
                msg = "日期：" + NetTimeUtil.getDateTime();
                // 31 and 48 are the target columns passed to mergeString, so the cashier name ends
                // at the right edge of a 48-column line.
                msg = ContextUtil.mergeString(msg, "", 31);
                msg = ContextUtil.mergeString(msg, "收款员：" + MyResManager.getInstance().userName, 48);
                msg = msg + "\n";
                printData7.setPrintData(msg);
                printData7.setCommand(false);
                printDataList.add(printData7);
            } else {
                PrintData printData7 = new PrintData();
                msg = "日期：" + NetTimeUtil.getDateTime() + "\n";
                printData7.setPrintData(msg);
                printData7.setCommand(false);
                printDataList.add(printData7);

                PrintData printData71 = new PrintData();
                msg = "收款员: " + MyResManager.getInstance().userName + "\n";
                printData71.setPrintData(msg);
                printData71.setCommand(false);
                printDataList.add(printData71);
            }
            //上班
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // The shift start comes from the log's time_stamp. The printed end time is always the
            // current time, not the stored exit time.
            String date = sdf.format(new Date(userLogs.getTime_stamp()));
            String date1 = sdf.format(System.currentTimeMillis());
            if (wide == 0) {

                PrintData printData8 = new PrintData();
                msg = "上班:" + date;
                msg = ContextUtil.mergeString(msg, "", 24);
                // An exit_time above 10 is taken to mean the shift was handed over. Otherwise the
                // end slot shows the not-yet-handed-over text instead of a time.
                msg = ContextUtil.mergeString(msg, "下班:" + ((userLogs.getExit_time() > 10) ? (date1 + "\n") : ("尚未交班" + "\n")), 48);
                printData8.setPrintData(msg);
                printData8.setCommand(false);
                printDataList.add(printData8);
            } else {
                PrintData printData9 = new PrintData();
                msg = "上班:" + date + "\n";
                printData9.setPrintData(msg);
                printData9.setCommand(false);
                printDataList.add(printData9);

                PrintData printData10 = new PrintData();
                msg = "下班时间:" + ((userLogs.getExit_time() > 10) ? (date1) : ("尚未交班")) + "\n";
                printData10.setPrintData(msg);
                printData10.setCommand(false);
                printDataList.add(printData10);
            }

            PrintData printData11 = new PrintData();
            msg = "打印时间：" + NetTimeUtil.getLocalPrinterTime() + "\n";
            printData11.setPrintData(msg);
            printData11.setCommand(false);
            printDataList.add(printData11);
            PrintData printData12 = new PrintData();
            msg = "ESC E 10";
            printData12.setPrintData(msg);
            printData12.setCommand(true);
            printDataList.add(printData12);
            PrintData printData13 = new PrintData();
            msg = "";
            for (int i = 0; i < n; i++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData13.setPrintData(msg);
            printData13.setCommand(false);
            printDataList.add(printData13);

            PrintData printData14 = new PrintData();
            msg = "GS ! 0";
            printData14.setPrintData(msg);
            printData14.setCommand(true);
            printDataList.add(printData14);

            PrintData printData15 = new PrintData();
            msg = "备用金";
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + userLogs.getRest_money()) + "    ", n);
            msg = msg + "\n";
            printData15.setPrintData(msg);
            printData15.setCommand(false);
            printDataList.add(printData15);
            PrintData printData16 = new PrintData();
            msg = "";
            for (int i = 0; i < n; i++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData16.setPrintData(msg);
            printData16.setCommand(false);
            printDataList.add(printData16);
            PrintData printData17 = new PrintData();
            if (wide == 0) {
                msg = "品称";
                msg = ContextUtil.mergeString(msg, "数量", 28);
                msg = ContextUtil.mergeString(msg, "金额", 48);
            } else {
                msg = "品称              ";
                msg = msg + "数量      ";
                msg = msg + "金额\n";
            }
            printData17.setPrintData(msg);
            printData17.setCommand(false);
            printDataList.add(printData17);
            PrintData printData20 = new PrintData();
            msg = "";
            for (int i = 0; i < n; i++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData20.setPrintData(msg);
            printData20.setCommand(false);
            printDataList.add(printData20);

            // The sales window runs from the shift start to now, the same span the header shows.
            long starttime = userLogs.getTime_stamp();
            long endTime2 = System.currentTimeMillis();

            //本班次内售出的商品明细
            List<SellEasilyGoods> sellEasilyGoodses = new CashierFunc(ctx).sellGoodsDataAll(0, starttime, endTime2);
            // Running total of sell amounts, printed on the total line after the loop.
            float all = 0;
            for (int i = 0; i < sellEasilyGoodses.size(); i++) {
                Goods goods = new CashierFunc(ctx).getGoodsByGoodsCodeExportIsDelete(sellEasilyGoodses.get(i).getGoods_id());
                // A goods id of 0 means the row is treated as a package sale, not a single item.
                if (goods.getId() == 0) {
                    msg = "";
                    com.obberia.ftrendpos.Entity.Package mPakage = null;
                    int id = 0;
                    try {
                        // A package_id that does not parse as an integer skips the whole row. That
                        // row prints nothing and is left out of the total.
                        id = Integer.parseInt(sellEasilyGoodses.get(i).getPackage_id());
                    } catch (Exception e) {
                        continue;
                    }
                    mPakage = new CashierFunc(ctx).getPackageById(id);
                    if (mPakage != null) {
                        //套餐名称
                        msg = mPakage.getPackage_name();
                    } else {
                        // A package that no longer exists still prints, with a placeholder name,
                        // and its amount still counts toward the total.
                        msg = "该套餐已被删除";
                    }
                } else {
                    //商品名称, 有规格时附加规格名
                    String goodName = goods.getGoods_name();
                    // The standard name counts as absent when it is null, the text "null", empty,
                    // or "0".
                    if (goods.getStandardName() == null || "null".equals(goods.getStandardName()) || goods.getStandardName().length() <= 0 || "0".equals(goods.getStandardName())) {
                    } else {
                        goodName = goodName + "(" + goods.getStandardName() + ")";
                    }
                    //判断字符长度, 分行打印
                    int realLeng = 0;
                    msg = "";
                    // Wraps the name by display width: a Chinese char counts 2 columns and any
                    // other char counts 1. Each UTF-16 unit is handled separately.
                    for (int i2 = 0; i2 < goodName.length(); i2++) {
                        String isCh = goodName.substring(i2, i2 + 1);
                        if (ContextUtil.isChineseChar(isCh)) {
                            msg = msg + isCh;
                            realLeng = realLeng + 2;
                            // Flushing at n - 1 as well as n keeps a 2-column char from crossing
                            // the edge. For example, with n = 32 a width of 31 flushes, so the
                            // width never reaches 33.
                            if (realLeng == n || realLeng + 1 == n) {
                                realLeng = 0;
                                msg = msg + "\n";
                                PrintData printDatax_x_x = new PrintData();
                                printDatax_x_x.setPrintData(msg);
                                printDatax_x_x.setCommand(false);
                                printDataList.add(printDatax_x_x);
                                msg = "";
                            }
                        } else {
                            msg = msg + isCh;
                            realLeng = realLeng + 1;
                            if (realLeng == n || realLeng + 1 == n) {
                                realLeng = 0;
                                msg = msg + "\n";
                                PrintData printDatax_x_x = new PrintData();
                                printDatax_x_x.setPrintData(msg);
                                printDatax_x_x.setCommand(false);
                                printDataList.add(printDatax_x_x);
                                msg = "";
                            }
                        }
                    }
                    // If the leftover text would reach the quantity column (over 24 columns when
                    // wide, over 14 when narrow), it goes on its own line. The quantity and amount
                    // then start on a fresh line.
                    if (wide == 0) {
                        if (realLeng > 24) {
                            msg = msg + "\n";
                            PrintData printDatax_x_x = new PrintData();
                            printDatax_x_x.setPrintData(msg);
                            printDatax_x_x.setCommand(false);
                            printDataList.add(printDatax_x_x);
                            msg = "";
                        }
                    } else {
                        if (realLeng > 14) {
                            msg = msg + "\n";
                            PrintData printDatax_x_x = new PrintData();
                            printDatax_x_x.setPrintData(msg);
                            printDatax_x_x.setCommand(false);
                            printDataList.add(printDatax_x_x);
                            msg = "";
                        }
                    }
                }
                //数量, 金额
                int m = 0;
                if (wide == 0) {
                    m = 28;
                } else {
                    m = 22;
                }

                // Quantities print with three decimals, for example 1.5 prints as 1.500. Amounts
                // print with two decimals through toTwoFloat.
                DecimalFormat df = new DecimalFormat("0.000");//格式化小数点后三位
                msg = ContextUtil.mergeString(msg, df.format(sellEasilyGoodses.get(i).getAmount()) + "", m);
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(sellEasilyGoodses.get(i).getSellAmount() + ""), n);
                msg = msg + "\n";
                PrintData printData141 = new PrintData();
                printData141.setPrintData(msg);
                printData141.setCommand(false);
                printDataList.add(printData141);
                all = all + sellEasilyGoodses.get(i).getSellAmount();
            }

            //添加一条分割线
            PrintData printDatax2 = new PrintData();
            msg = "";
            for (int i = 0; i < n; i++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printDatax2.setPrintData(msg);
            printDatax2.setCommand(false);
            printDataList.add(printDatax2);

            PrintData printData19 = new PrintData();
            msg = "ESC E 5";
            printData19.setPrintData(msg);
            printData19.setCommand(true);
            printDataList.add(printData19);
            PrintData printData42 = new PrintData();
            msg = "合计：";
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, "" + ContextUtil.toTwoFloat(all + ""), n);
            msg = msg + "\n";
            printData42.setPrintData(msg);
            printData42.setCommand(false);
            printDataList.add(printData42);

            PrintData printDatax = new PrintData();
            msg = "";
            for (int i = 0; i < n; i++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printDatax.setPrintData(msg);
            printDatax.setCommand(false);
            printDataList.add(printDatax);
            PrintData printData21 = new PrintData();
            msg = "ESC E 0";
            printData21.setPrintData(msg);
            printData21.setCommand(true);
            printDataList.add(printData21);
            // End_height sets how many blank lines are fed before the job is sent.
            for (int i = 0; i < billData.getEnd_height(); i++) {
                PrintData printData23 = new PrintData();
                msg = "\n";
                printData23.setPrintData(msg);
                printData23.setCommand(false);
                printDataList.add(printData23);
            }
            switch (printmode) {
                case 0://本地
                    // For these models the slip gets a feed and an ESC/POS GS V cut, then goes to
                    // sendText3 on channel 0 at a fixed 38400 baud. Other models go to LocalPrint
                    // with no cut appended here.
                    if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                        PrintData printData33 = new PrintData();
                        msg = "ESC J 10";
                        printData33.setPrintData(msg);
                        printData33.setCommand(true);
                        printDataList.add(printData33);
                        PrintData printData34 = new PrintData();
                        msg = "GS V 65 20";
                        printData34.setPrintData(msg);
                        printData34.setCommand(true);
                        printDataList.add(printData34);
                        try {
                            SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        new LocalPrint(ctx, printDataList);
                    }
                    printDataList.removeAll(printDataList);
                    break;
                case 1://网络
                    // Network printing sends to port 9100 on a background thread. The method
                    // returns before printing finishes, and errors there are not seen by this
                    // method.
                    PrintData printData33 = new PrintData();
                    msg = "\n";
                    printData33.setPrintData(msg);
                    printData33.setCommand(false);
                    printDataList.add(printData33);
                    PrintData printData34 = new PrintData();
                    msg = "GS V 65 20";
                    printData34.setPrintData(msg);
                    printData34.setCommand(true);
                    printDataList.add(printData34);
                    Thread thread = new WebPrinterThread();
                    ((WebPrinterThread) thread).setContext(ctx);
                    PrintEntity printEntity = new PrintEntity();
                    printEntity.setPrintData(printDataList);
                    printEntity.setHost(host);
                    printEntity.setPort(9100);
                    ((WebPrinterThread) thread).setPrintEntity(printEntity);
                    thread.start();
                    break;
                case 2://串口
                    // The cut is appended before the model check, so both serial paths receive it.
                    PrintData printData47 = new PrintData();
                    msg = "GS V 65 20";
                    printData47.setPrintData(msg);
                    printData47.setCommand(true);
                    printDataList.add(printData47);
                    // For these models only comPath and baudrate reach sendText3 on channel 1.
                    // Other models get every serial line setting through sendText2. RuiTuShi is in
                    // the local list but not in this one.
                    if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                        try {
                            SerialPortPrinter.sendText3(1, comPath, baudrate, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit, printDataList);
                    }
                    break;
                case 3:
                    // Baudrate and databit are passed to LocalPrint here, and no cut command is
                    // appended.
                    new LocalPrint(ctx, printDataList, baudrate, databit);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
