package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：打印
 */

public class PrinterFuncNew {
    /**
     * 转台小票打印
     */
    static public void changeTabledan(int printMode, int printWidth, TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable,
                                      MenuKitchenData entity, String host, String usb, int baudRate, int dataBits, int parity, int stopBits, int flowControl) {
        // Any exception from the database lookups or the printer calls lands in the outer catch,
        // which only logs it. Nothing is printed and the caller is not told.
        try {
            // 0 selects 48-column paper; any other value selects 32 columns and the shorter
            // layouts below.
            int width = printWidth == 0 ? 48 : 32;

            List<PrintData> printData = new ArrayList<PrintData>();
            PrintData data1 = new PrintData();
            // ESC @ resets the printer and clears style left by an earlier job, so it must stay
            // first.
            String s = "ESC @";
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            if (MyResManager.getInstance().runMode != 0) {
                data1 = new PrintData();
                String str = "演示/练习模式, 单据作废  ";
                int length = ContextUtil.getStringRealLength(str);
                s = "";
                // Centering always measures against 48 columns, whatever printWidth is. When the
                // banner's real length is 48 or more the loop does not run and no padding is
                // added.
                for (int i = 0; i < (48 - length) / 2; i++) {
                    s = s + " ";
                }
                s = s + str + "\n";
                data1.setPrintData(s);
                data1.setCommand(false);
                printData.add(data1);

                data1 = new PrintData();
                s = "\n";
                data1.setPrintData(s);
                data1.setCommand(false);
                printData.add(data1);
            }

            data1 = new PrintData();
            s = "ESC ! 40";//凸出两倍
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            data1 = new PrintData();
            s = "GS ! 17";//凸出两倍
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            data1 = new PrintData();
            if (printWidth == 0) {
                s = String.format("          转台");
            } else {
                s = String.format("      转台");
            }
            data1.setPrintData(s);
            data1.setCommand(false);
            printData.add(data1);

            data1 = new PrintData();
            s = "\n";
            data1.setPrintData(s);
            data1.setCommand(false);
            printData.add(data1);

            data1 = new PrintData();
            s = "ESC E 0";//正常字体
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            data1 = new PrintData();
            s = "GS !  0";//恢复正常字
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            data1 = new PrintData();
            s = "\n";
            data1.setPrintData(s);
            data1.setCommand(false);
            printData.add(data1);

            UserDB userData = new UserDB(ctx);
            // A missing user is not checked here; the operator lines below catch the resulting
            // failure.
            User user = userData.getUserInfoById(salesTable.getCashier());

            data1 = new PrintData();
            s = "GS ! 16";//凸出两倍
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            data1 = new PrintData();
            s = "桌台：" + oldTable + "\n";
            data1.setPrintData(s);
            data1.setCommand(false);
            printData.add(data1);

            data1 = new PrintData();
            s = "GS !  0";//恢复正常字
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            data1 = new PrintData();
            s = "\n";
            data1.setPrintData(s);
            data1.setCommand(false);
            printData.add(data1);
            if (printWidth == 0) {
                data1 = new PrintData();
                s = ContextUtil.mergeString("账单号：" + salesTable.getSale_code(), "", 32);
                s = ContextUtil.mergeString(s, "人数：" + bts.getNum(), 48);
                data1.setPrintData(s);
                data1.setCommand(false);
                printData.add(data1);

                data1 = new PrintData();
                s = ContextUtil.mergeString("时间：" + ContextUtil.getSystemDateTime(), "", 32);
                String UserName = "";
                // If the cashier lookup returned null or reading the name fails, the exception is
                // caught here and the line still prints with only the time, so the slip goes out
                // without the operator.
                try {
                    // Only the first four characters of the operator name go beside the time on
                    // 48-column paper; the 32-column layout prints the full name.
                    if (user.getUser_name().length() > 4) {
                        UserName = user.getUser_name().substring(0, 4);
                    } else {
                        UserName = user.getUser_name();
                    }
                    s = ContextUtil.mergeString(s, "操作人：" + UserName, 48);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data1.setPrintData(s);
                data1.setCommand(false);
                printData.add(data1);
            } else {
                data1 = new PrintData();
                s = "账单号：" + salesTable.getSale_code() + "\n";
                data1.setPrintData(s);
                data1.setCommand(false);
                printData.add(data1);

                data1 = new PrintData();
                s = "时间：" + ContextUtil.getSystemDateTime() + "\n";
                data1.setPrintData(s);
                data1.setCommand(false);
                printData.add(data1);
                // On the 32-column layout a failure here drops the whole people-count and operator
                // line, but the rest of the slip still prints.
                try {
                    data1 = new PrintData();
                    String UserName = "";
                    UserName = user.getUser_name();
                    s = ContextUtil.mergeString("人数:" + bts.getNum(), "", 16);
                    s = ContextUtil.mergeString(s, "操作人:" + UserName, 32);
                    s = s + "\n";
                    data1.setPrintData(s);
                    data1.setCommand(false);
                    printData.add(data1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The divider spans the full paper width: 48 or 32 dashes.
            data1 = new PrintData();
            s = "";
            for (int j = 0; j < width; j++) {
                s = s + "-";
            }
            s = s + "\n";
            data1.setPrintData(s);
            data1.setCommand(false);
            printData.add(data1);

            data1 = new PrintData();
            s = "GS ! 16";//凸出两倍
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            data1 = new PrintData();
            if (printWidth == 0) {
                // The old table comes first, then the new table code from bts.
                s = oldTable + "  客人转到  " + bts.getCode() + "\n";
            } else {
                s = oldTable + " 客人转到 " + bts.getCode() + "\n";
            }
            data1.setPrintData(s);
            data1.setCommand(false);
            printData.add(data1);

            data1 = new PrintData();
            s = "GS !  0";//恢复正常字
            data1.setPrintData(s);
            data1.setCommand(true);
            printData.add(data1);

            // end_height sets how many blank lines feed before the cut; zero or a negative value
            // adds none.
            for (int j = 0; j < entity.getEnd_height(); j++) {
                data1 = new PrintData();
                s = "\n";
                data1.setPrintData(s);
                data1.setCommand(false);
                printData.add(data1);
            }

            // The list is only sent here, so every line and command must be added before this
            // point. An unknown printMode builds the slip and discards it.
            switch (printMode) {
                case 0:
                    new LocalPrint(ctx, printData);
                    break;
                // The network printer gets an extra line feed and a cut command, which modes 0 and
                // 3 never receive.
                case 1:
                    data1 = new PrintData();
                    s = "\n";
                    data1.setPrintData(s);
                    data1.setCommand(false);
                    printData.add(data1);

                    data1 = new PrintData();
                    s = "GS V 65 20";//切纸命令
                    data1.setPrintData(s);
                    data1.setCommand(true);
                    printData.add(data1);

                    // The job runs on its own thread, so this method returns before the data
                    // reaches the printer.
                    WebPrinterThread thread = new WebPrinterThread();
                    thread.setContext(ctx);//传递context上下文
                    PrintEntity pe = new PrintEntity();
                    pe.setPrintData(printData);
                    pe.setHost(host); //传递打印机IP信息
                    pe.setPort(9100);//传递打印机端口信息
                    thread.setPrintEntity(pe);
                    thread.start();//调用小票打印
                    break;
                case 2:
                    data1 = new PrintData();
                    s = "GS V 65 20";//切纸命令
                    data1.setPrintData(s);
                    data1.setCommand(true);
                    printData.add(data1);

                    // The listed device models go through sendText3 with only the port and baud
                    // rate. All others use sendText2 with the full serial settings. A null model
                    // throws here.
                    if (MyResManager.getInstance().model.contains("eagle")
                            || "WTA902".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                        try {
                            SerialPortPrinter.sendText3(1, usb, baudRate, printData);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SerialPortPrinter.sendText2(usb, baudRate, dataBits, parity, stopBits, flowControl, printData); //USB或串口打印
                    }
                    break;
                case 3:
                    new LocalPrint(ctx, printData, baudRate, dataBits);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a stored-value top-up receipt. Unlike changeTabledan there is no outer catch, so a
     * missing branch or payment record, or any other runtime failure before the switch, reaches
     * the caller and nothing is printed. Amount strings are printed exactly as passed in.
     */
    static public void store(int printMode, int printWidth, String receiveAmount, String currentAmount, String StoreAmount, String saveAmount, String cardid, int paystyle, Context ctx, String host, String usb, int baudRate, int dataBits, int parity, int stopBits, int flowControl) {
        int width = printWidth == 0 ? 48 : 32;
        // Column where the value starts for the shared labels: 10 on 48-column paper, 15 on
        // 32-column paper.
        int stlstr = printWidth == 0 ? 10 : 15;

        List<PrintData> entityList = new ArrayList<PrintData>();
        PrintData printData = new PrintData();
        String s = "ESC @";
        printData.setPrintData(s);
        printData.setCommand(true);
        entityList.add(printData);

        if (MyResManager.getInstance().runMode != 0) {
            printData = new PrintData();
            String str = "演示/练习模式, 单据作废  ";
            int length = ContextUtil.getStringRealLength(str);
            s = "";
            for (int i = 0; i < (48 - length) / 2; i++) {
                s = s + " ";
            }
            s = s + str + "\n";
            printData.setPrintData(s);
            printData.setCommand(false);
            entityList.add(printData);

            printData = new PrintData();
            printData.setPrintData(s);
            printData.setCommand(false);
            entityList.add(printData);
        }

        printData = new PrintData();
        s = "ESC ! 40";//凸出两倍
        printData.setPrintData(s);
        printData.setCommand(true);
        entityList.add(printData);

        printData = new PrintData();
        s = "GS ! 17";//凸出两倍
        printData.setPrintData(s);
        printData.setCommand(true);
        entityList.add(printData);

        printData = new PrintData();
        LocalPrinterSettingDB lpsdb = new LocalPrinterSettingDB(ctx);
        LocalPrinterSetting lps = (LocalPrinterSetting) lpsdb.selectAData(ctx);

        BranchDB bdb = new BranchDB(ctx);
        Branch branch = (Branch) bdb.selectAData(0);
        String head = branch.getBranch_name();
        // The branch name counts three units per real character, and the padding is a quarter of
        // what is left. A name of real length 8 on 48-column paper gives length 24 and (48 - 24) /
        // 4 = 6 leading spaces. When length reaches the width the loop never runs and the name
        // starts at the left edge.
        int length = ContextUtil.getStringRealLength(head) * 3;
        s = "";
        for (int i = 0; i < (width - length) / 4; i++) {
            s = s + " ";
        }
        s = s + head;
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        s = "ESC E 0";//正常字体
        printData.setPrintData(s);
        printData.setCommand(true);
        entityList.add(printData);

        printData = new PrintData();
        s = "GS !  0";//恢复正常字
        printData.setPrintData(s);
        printData.setCommand(true);
        entityList.add(printData);

        printData = new PrintData();
        s = "(充值凭条)\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        s = "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        // The card number and the before and after balances use fixed label columns of 10 and 15
        // whatever the paper width.
        s = ContextUtil.mergeString("会员卡号:", "", 10);
        s = ContextUtil.mergeString(s, cardid + "\n", width);
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        s = ContextUtil.mergeString("充值前金额:", "", 15);
        s = ContextUtil.mergeString(s, saveAmount + "\n", width);
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        s = ContextUtil.mergeString("实收金额:", "", stlstr);
        s = ContextUtil.mergeString(s, receiveAmount + "\n", width);
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        s = ContextUtil.mergeString("充值金额:", "", stlstr);
        s = ContextUtil.mergeString(s, StoreAmount + "\n", width);
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        s = ContextUtil.mergeString("充值后金额:", "", 15);
        s = ContextUtil.mergeString(s, currentAmount + "\n", width);
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        printData = new PrintData();
        s = ContextUtil.mergeString("充值时间:", "", stlstr);
        s = ContextUtil.mergeString(s, simpleDateFormat.format(new Date()), width);
        s = s + "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        s = "";
        printData = new PrintData();
        for (int i = 0; i < width; i++) {
            s = s + "-";
        }
        s = s + "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        // If the lookup for paystyle returns null, reading the payment name throws and the receipt
        // is not printed.
        Payment payment = cashierFunc.getPaymentById(paystyle);
        s = ContextUtil.mergeString(payment.getPayment_name() + ":", "", stlstr);
        s = ContextUtil.mergeString(s, receiveAmount + "", width);
        s = s + "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        s = "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        printData = new PrintData();
        if (printWidth == 0) {
            s = "           请保留本小票作为充值凭证\n";
        } else {
            s = "        请保留本小票作为充值凭证\n";
        }
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);

        // Four blank lines feed the paper before the mode-specific trailer.
        printData = new PrintData();
        s = "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);
        printData = new PrintData();
        s = "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);
        printData = new PrintData();
        s = "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);
        printData = new PrintData();
        s = "\n";
        printData.setPrintData(s);
        printData.setCommand(false);
        entityList.add(printData);
        switch (printMode) {
            case 0:
                // On the listed device models mode 0 skips LocalPrint and writes to the serial
                // port at a fixed 38400 baud, after a paper feed and a cut. The usb and baudRate
                // arguments are not used in this branch.
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                    printData = new PrintData();
                    s = "ESC J 10";//空白行
                    printData.setPrintData(s);
                    printData.setCommand(true);
                    entityList.add(printData);
                    printData = new PrintData();
                    s = "GS V 65 20";//切纸命令
                    printData.setPrintData(s);
                    printData.setCommand(true);
                    entityList.add(printData);
                    try {
                        SerialPortPrinter.sendText3(0, null, 38400, entityList);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    new LocalPrint(ctx, entityList);
                }
                break;
            case 1:
                printData = new PrintData();
                s = "\n";
                printData.setPrintData(s);
                printData.setCommand(false);
                entityList.add(printData);

                printData = new PrintData();
                s = "GS V 65 20";//切纸命令
                printData.setPrintData(s);
                printData.setCommand(true);
                entityList.add(printData);

                WebPrinterThread thread = new WebPrinterThread();
                thread.setContext(ctx);//传递context上下文
                PrintEntity pe = new PrintEntity();
                pe.setPrintData(entityList);
                pe.setHost(host); //传递打印机IP信息
                pe.setPort(9100);//传递打印机端口信息
                thread.setPrintEntity(pe);
                thread.start();//调用小票打印
                break;
            case 2:
                printData = new PrintData();
                s = "GS V 65 20";//切纸命令
                printData.setPrintData(s);
                printData.setCommand(true);
                entityList.add(printData);
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                    try {
                        SerialPortPrinter.sendText3(1, usb, baudRate, entityList);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // sendText2 declares no checked exception, so any runtime failure here reaches
                    // the caller unchanged.
                    SerialPortPrinter.sendText2(usb, baudRate, dataBits, parity, stopBits, flowControl, entityList); //USB或串口打印
                }
                break;
            case 3:
                new LocalPrint(ctx, entityList, baudRate, dataBits);
                break;
            default:
                break;
        }
    }
}
