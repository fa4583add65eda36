package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.JiaoBanDiscountAmount;
import com.obberia.ftrendpos.Entity.JiaoBanReceivedAmount;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;

import demo.printer.pl.Serial.SerialServer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrinterFuncNew {

    /**
     * Builds the shift report as an ordered list of print items, then sends it to the serial
     * printer in that order. startTime and endTime reach only the discount and sale-count query.
     * The printed shift start comes from the last user log, and the printed end is the current
     * device time.
     */
    public static void PLjiaobanduizhangbiao57(Context context, long startTime, long endTime) {
        CashierFunc cashierFunc = new CashierFunc(context);
        UserLog userLogs = cashierFunc.getLastUserLog();
        List<PrintData> per = new ArrayList<>();
        PrintData printData;

        //压一行
        printData = new PrintData();
        printData.setPrintData(" ");
        printData.setCommand(false);
        per.add(printData);

        // Any runMode other than 0 adds the demo/practice banner above the title.
        if (MyResManager.getInstance().runMode != 0) {
            //演示/练习模式
            printData = new PrintData();
            String demo = "演示/练习模式, 单据作废  ";
            int n = ContextUtil.getStringRealLength(demo);
            String spaceNum = "";
            // Centres the banner on a 48-column line. If n is 24, (48 - 24) / 2 gives 12 leading
            // spaces. An odd remainder is dropped by integer division.
            for (int i = 0; i < (48 - n) / 2; i++) {
                spaceNum += " ";
            }
            demo = spaceNum + demo + "\n";
            printData.setPrintData(demo);
            printData.setCommand(false);
            per.add(printData);

            //空行
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            per.add(printData);
        }

        printData = new PrintData();
        // The title is printed between style commands. The commands that follow reset the style
        // before the date line.
        printData.setPrintData("ESC ! 40");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 17");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        String text = "      交班对账表";
        printData.setPrintData(text);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS !  0");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        per.add(printData);

        //日期与收款员
        printData = new PrintData();
        // The date on this line comes from NetTimeUtil, while the shift times below use the device
        // clock.
        text = "日期：" + NetTimeUtil.getDateTime();
        // The mergeString column arguments place the cashier name after column 20 within a
        // 32-column line.
        text = ContextUtil.mergeString(text, "", 20);
        text = ContextUtil.mergeString(text, "收款员：" + MyResManager.getInstance().userName, 32);
        printData.setPrintData(text);
        printData.setCommand(false);
        per.add(printData);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // The log time stamp is read as epoch milliseconds.
        String start2 = sdf.format(new Date(userLogs.getTime_stamp()));
        // The end time is the device clock at print time, not the endTime argument.
        String stop2 = sdf.format(System.currentTimeMillis());

        String starttime2 = "上班时间:" + start2 + "\n";
        printData = new PrintData();
        printData.setPrintData(starttime2);
        printData.setCommand(false);
        per.add(printData);

        String endtime2 = "下班时间:" + stop2 + "\n";
        printData = new PrintData();
        printData.setPrintData(endtime2);
        printData.setCommand(false);
        per.add(printData);


        printData = new PrintData();
        String printTime = "打印时间：" + NetTimeUtil.getLocalPrinterTime() + "\n";
        printData.setPrintData(printTime);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC E 10");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        String line = "";
        for (int i = 0; i < 32; i++) {
            line = line + "-";
        }
        printData.setPrintData(line);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        text = "项目";
        // Label text goes before column 17 and the value ends at column 32, the same width as the
        // dash rules. The rows below follow this layout.
        text = ContextUtil.mergeString(text, "", 17);
        text = ContextUtil.mergeString(text, "金额(元)", 32);
        printData.setPrintData(text);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        String line1 = "";
        for (int i = 0; i < 32; i++) {
            line1 = line1 + "-";
        }
        printData.setPrintData(line1);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC E 5");
        printData.setCommand(true);
        per.add(printData);


        printData = new PrintData();
        text = "备用金";
        text = ContextUtil.mergeString(text, "", 17);
        // Four trailing spaces are appended before toTwoFloat. The other amount rows do the same.
        String number = userLogs.getRest_money() + "    ";
        text = ContextUtil.mergeString(text, ContextUtil.toTwoFloat(number), 32);
        printData.setPrintData(text);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        String line7 = "";
        for (int i = 0; i < 32; i++) {
            line7 = line7 + "-";
        }
        printData.setPrintData(line7);
        printData.setCommand(false);
        per.add(printData);

        //获取交班数据
        JiaoBanDiscountAmount jiaoBanDiscountAmount = cashierFunc.discountMoneyAndSaleNumber(startTime, endTime);
        // Unlike discountMoneyAndSaleNumber, backMoney and receivedData take no time range.
        float money_retreat = cashierFunc.backMoney();
        // Total concession is gift plus discount plus rounding plus returned amount, added as
        // floats. For example, 5 + 10 + 0.5 + 20 gives 35.5.
        float all = jiaoBanDiscountAmount.getTotle_give() + jiaoBanDiscountAmount.getTotle_dic() + jiaoBanDiscountAmount.getTotle_moling() + money_retreat;
        List<JiaoBanReceivedAmount> receivedAmountList = cashierFunc.receivedData();
        long saleNumber = jiaoBanDiscountAmount.getSaleAllNumber();

        //标题
        printData = new PrintData();
        text = "折让额";
        text = ContextUtil.mergeString(text, "", 32);
        printData.setPrintData(text);
        printData.setCommand(false);
        per.add(printData);

        //分隔线 end
        printData = new PrintData();
        line = "";
        for (int i = 0; i < 32; i++) {
            line = line + "-";
        }
        printData.setPrintData(line);
        printData.setCommand(false);
        per.add(printData);

        //赠送金额
        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        String big = "    赠送金额";
        big = ContextUtil.mergeString(big, "", 17);
        big = ContextUtil.mergeString(big, ContextUtil.toTwoFloat(jiaoBanDiscountAmount.getTotle_give() + "    "), 32);
        printData.setPrintData(big);
        printData.setCommand(false);
        per.add(printData);

        //退菜金额
        printData = new PrintData();
        // appMode 1 changes only the label; the amount is the same money_retreat.
        if (MyResManager.getInstance().appMode == 1) {
            big = "    退货金额";
            big = ContextUtil.mergeString(big, "", 17);
            big = ContextUtil.mergeString(big, ContextUtil.toTwoFloat(money_retreat + "    "), 32);
        } else {
            big = "    退菜金额";
            big = ContextUtil.mergeString(big, "", 17);
            big = ContextUtil.mergeString(big, ContextUtil.toTwoFloat(money_retreat + "    "), 32);
        }
        printData.setPrintData(big);
        printData.setCommand(false);
        per.add(printData);

        //折扣金额
        printData = new PrintData();
        big = "    折扣金额";
        big = ContextUtil.mergeString(big, "", 17);
        big = ContextUtil.mergeString(big, ContextUtil.toTwoFloat(jiaoBanDiscountAmount.getTotle_dic() + "    "), 32);
        printData.setPrintData(big);
        printData.setCommand(false);
        per.add(printData);

        //抹零
        printData = new PrintData();
        big = "    抹零金额";
        big = ContextUtil.mergeString(big, "", 17);
        big = ContextUtil.mergeString(big, ContextUtil.toTwoFloat(jiaoBanDiscountAmount.getTotle_moling() + "    "), 32);
        printData.setPrintData(big);
        printData.setCommand(false);
        per.add(printData);

        //空行
        printData = new PrintData();
        line1 = "";
        for (int i = 0; i < 32; i++) {
            line1 = line1 + " ";
        }
        printData.setPrintData(line1);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC E 5");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        big = "  合计：";
        big = ContextUtil.mergeString(big, "", 17);
        big = ContextUtil.mergeString(big, ContextUtil.toTwoFloat(all + "    "), 32);
        printData.setPrintData(big);
        printData.setCommand(false);
        per.add(printData);

        //分隔线
        printData = new PrintData();
        line1 = "";
        for (int i = 0; i < 32; i++) {
            line1 = line1 + "-";
        }
        printData.setPrintData(line1);
        printData.setCommand(false);
        per.add(printData);


        //实收金额
        printData = new PrintData();
        text = "实收金额";
        // Header columns end at 15, 24 and 32. The payment rows below use the same positions.
        text = ContextUtil.mergeString(text, "笔数", 15);
        text = ContextUtil.mergeString(text, "面额", 24);
        text = ContextUtil.mergeString(text, "币值 ", 32);
        printData.setPrintData(text);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        String lineEmpty = "";
        for (int i = 0; i < 32; i++) {
            lineEmpty = lineEmpty + "-";
        }
        printData.setPrintData(lineEmpty);
        printData.setCommand(false);
        per.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        per.add(printData);

        //支付方式 实收 笔数

        float totle = 0;
        for (int i = 0; i < receivedAmountList.size(); i++) {
            JiaoBanReceivedAmount shouldTotal = receivedAmountList.get(i);
            printData = new PrintData();
            String content1 = "    " + shouldTotal.getPaymentName();
            content1 = ContextUtil.mergeString(content1, shouldTotal.getSaleNumber() + " ", 15);
            // The same received amount fills both the denomination and the value columns.
            content1 = ContextUtil.mergeString(content1, ContextUtil.toTwoFloat(shouldTotal.getReceivedAmount() + ""), 24);
            content1 = ContextUtil.mergeString(content1, ContextUtil.toTwoFloat(shouldTotal.getReceivedAmount() + ""), 32);
            printData.setPrintData(content1);
            printData.setCommand(false);
            per.add(printData);

            // Float running total of all payment rows. It stays 0 when receivedAmountList is
            // empty.
            totle = totle + shouldTotal.getReceivedAmount();
        }

        //普通空行
        printData = new PrintData();
        line1 = "";
        for (int i = 0; i < 32; i++) {
            line1 = line1 + " ";
        }
        printData.setPrintData(line1);
        printData.setCommand(false);
        per.add(printData);

        //实收合计
        printData = new PrintData();
        printData.setPrintData("ESC E 5");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        String content = "  合计：";
        content = ContextUtil.mergeString(content, "", 17);
        content = ContextUtil.mergeString(content, ContextUtil.toTwoFloat(totle + "    "), 32);
        printData.setPrintData(content);
        printData.setCommand(false);
        per.add(printData);

        //分隔线
        printData = new PrintData();
        line7 = "";
        for (int i = 0; i < 32; i++) {
            line7 = line7 + "-";
        }
        printData.setPrintData(line7);
        printData.setCommand(false);
        per.add(printData);
        //综合分析

        printData = new PrintData();
        text = "综合分析";
        text = ContextUtil.mergeString(text, "", 32);
        printData.setPrintData(text);
        printData.setCommand(false);
        per.add(printData);

        //分隔线 end
        printData = new PrintData();
        line = "";
        for (int i = 0; i < 32; i++) {
            line = line + "-";
        }
        printData.setPrintData(line);
        printData.setCommand(false);
        per.add(printData);

        //销售单数
        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        per.add(printData);

        printData = new PrintData();
        String content2 = "    销售单数";
        content2 = ContextUtil.mergeString(content2, "", 17);
        content2 = ContextUtil.mergeString(content2, saleNumber + "笔", 32);
        printData.setPrintData(content2);
        printData.setCommand(false);
        per.add(printData);

        //平均客单
        if (saleNumber == 0) {
            printData = new PrintData();
            content2 = "    平均客单";
            content2 = ContextUtil.mergeString(content2, "", 17);
            content2 = ContextUtil.mergeString(content2, "0.0    ", 32);
            printData.setPrintData(content2);
            printData.setCommand(false);
            per.add(printData);
        } else {
            // The average is total received divided by sale count, rounded half-up to two places.
            // For example, 100 / 3 = 33.333… prints as 33.33.
            BigDecimal bg = new BigDecimal(totle / saleNumber);
            float averageNumber = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            printData = new PrintData();
            content2 = "    平均客单";
            content2 = ContextUtil.mergeString(content2, "", 17);
            content2 = ContextUtil.mergeString(content2, ContextUtil.toTwoFloat(averageNumber + "    "), 32);
            printData.setPrintData(content2);
            printData.setCommand(false);
            per.add(printData);
        }

        //上座率
        if (MyResManager.getInstance().checkWay == 1) {
            //先统计一共多少个人
            float peopleNumber = 0;
            // The people capacity is the sum of getNum over every branch table.
            float tableNumberAll = cashierFunc.getBranchTable().size();
            for (int i = 0; i < tableNumberAll; i++) {
                peopleNumber += (float) ((BranchTable) cashierFunc.getBranchTable().get(i)).getNum();
            }
            //再统计活动中的人
            float peopleAlive = 0;
            // Opened tables are those selected from the shift start time stamp onward. Their
            // getNum values are summed as people seated.
            List<BranchTableShowData> branchTableShowDataList = cashierFunc.selectAllByTime(userLogs.getTime_stamp());
            float tableNumberAlive = branchTableShowDataList.size();
            for (int i = 0; i < tableNumberAlive; i++) {
                peopleAlive += (float) branchTableShowDataList.get(i).getNum();
            }
            printData = new PrintData();
            String content5 = "    上座率";
            content5 = ContextUtil.mergeString(content5, "", 17);
            // Seat rate is seated people over capacity, as a percent. For example, 30 of 120 gives
            // 25.
            content5 = ContextUtil.mergeString(content5, ContextUtil.toTwoFloat((peopleAlive / peopleNumber) * 100 + "") + "%   ", 32);
            printData.setPrintData(content5);
            printData.setCommand(false);
            per.add(printData);

            //开台率
            printData = new PrintData();
            content5 = "    开台率";
            content5 = ContextUtil.mergeString(content5, "", 17);
            // Table rate is opened tables over all tables. For example, 8 of 10 gives 80.
            content5 = ContextUtil.mergeString(content5, ContextUtil.toTwoFloat((tableNumberAlive / tableNumberAll) * 100 + "") + "%   ", 32);
            printData.setPrintData(content5);
            printData.setCommand(false);
            per.add(printData);

            float maxTable = 0;
            float fan = 0;
            // Turnover is counted only when more tables were opened than exist. For example, 15
            // opened of 10 gives 5 extra and 50%. Otherwise it stays 0.
            if (tableNumberAlive > tableNumberAll) {
                maxTable = tableNumberAlive - tableNumberAll;
                fan = maxTable * 100.0f / tableNumberAll;
            }
            //翻台率
            printData = new PrintData();
            content5 = "    翻台率";
            content5 = ContextUtil.mergeString(content5, "", 17);
            content5 = ContextUtil.mergeString(content5, ContextUtil.toTwoFloat(fan + "") + "%   ", 32);
            printData.setPrintData(content5);
            printData.setCommand(false);
            per.add(printData);
        }

        //分隔线 end
        printData = new PrintData();
        line = "";
        for (int i = 0; i < 32; i++) {
            line = line + "-";
        }
        printData.setPrintData(line);
        printData.setCommand(false);
        per.add(printData);


        // Four trailing line feeds end the receipt.
        String line2 = "\n";
        printData = new PrintData();
        printData.setPrintData(line2);
        printData.setCommand(false);
        per.add(printData);


        line2 = "\n";
        printData = new PrintData();
        printData.setPrintData(line2);
        printData.setCommand(false);
        per.add(printData);


        line2 = "\n";
        printData = new PrintData();
        printData.setPrintData(line2);
        printData.setCommand(false);
        per.add(printData);

        line2 = "            \n";
        printData = new PrintData();
        printData.setPrintData(line2);
        printData.setCommand(false);
        per.add(printData);

        try {
            //每次都新建一个串口对象
            String port = "ttyS4";
            String bund = "9600";
            SerialServer usb = new SerialServer();
            usb.contrlDev = port;
            usb.saveBund = bund;

            // The port name and baud rate must be set on the object before devChange is called.
            usb.devChange(1, true);

            // If the port did not open or no printer was detected, nothing is printed and the
            // built list is simply dropped.
            if (usb.isOpen && usb.isPrinter) {

                byte[] info = null;
                for (int k = 0; k < per.size(); k++) {
                    // Waits 25 ms before every item, so the whole report takes roughly 25 ms per
                    // list entry. Any failure here, or an interrupt during the sleep, drops into
                    // the catch below, and the remaining items are not sent.
                    Thread.sleep(25);
                    printData = per.get(k);
                    // Command items are turned into ESC/POS bytes and written raw; every other
                    // item is written as text. A command changes the style of the text items that
                    // follow it, so moving an item in the list moves where the style change takes
                    // effect.
                    if (printData.isCommand()) {
                        info = EscposUtil.convertEscposToBinary(printData.getPrintData());
                        usb.writeByte(info);
                    } else {
                        String tmpStr = printData.getPrintData();
                        usb.write(tmpStr);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
