package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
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
* Builds the receipt lines for a top-up voucher of a times card and sends
* them to the chosen printer route (local, web or serial port).
*/
public class PrinterFuncNew {

    /**
     * Sends one times-card top-up voucher. printmode selects the route: 0 built-in printer, 1
     * network, 2 serial port, 3 LocalPrint with baud rate and data bits. Any other value builds
     * the lines but prints nothing. wide 0 means 48 columns, anything else 32.
     */
    public static void storeForPerCard(int printmode, int wide, String receiveAmount, String perCardName, String perCardTimes, String vipCode, String noCode, Context context, String host, String serialport, int baudrate, int dataBit, int parity, int stopBit, int control) {
        //单据行宽
        int row;
        //标签列宽
        int fellow;
        List<PrintData> printDatas = new ArrayList<>();

        // fellow is the label width passed to mergeString, so labels get 10 columns on the
        // 48-column layout and 15 on the 32-column one.
        if (wide == 0) {
            row = 48;
            fellow = 10;
        } else {
            row = 32;
            fellow = 15;
        }
        //清空打印缓冲
        PrintData printData1 = new PrintData();
        // Reset the printer first so styles left by an earlier job do not carry into this voucher.
        String content = "ESC @";
        printData1.setPrintData(content);
        printData1.setCommand(true);
        printDatas.add(printData1);

        //标签区域-3-居中_是否演示模式
        if (MyResManager.getInstance().runMode != 0) {
            PrintData printData2 = new PrintData();
            String demoText = "演示/练习模式, 单据作废  ";
            int contentLength = ContextUtil.getStringRealLength(demoText);
            content = "";
            // The padding is always half of what 48 columns leaves, whatever row is. With a real
            // length of 24 this gives (48-24)/2 = 12 spaces.
            for (int j = 0; j < (48 - contentLength) / 2; j++) {
                content = content + " ";
            }
            content = content + demoText + "\n";
            printData2.setPrintData(content);
            printData2.setCommand(false);
            printDatas.add(printData2);
            // The same banner line is queued a second time.
            PrintData printData3 = new PrintData();
            printData3.setPrintData(content);
            printData3.setCommand(false);
            printDatas.add(printData3);
        }
        //设置打印模式
        PrintData printData4 = new PrintData();
        String content4 = "ESC ! 40";
        printData4.setPrintData(content4);
        printData4.setCommand(true);
        printDatas.add(printData4);

        //标签区域-2-指定是否要双高四倍清晰度
        PrintData printData5 = new PrintData();
        String content5 = "GS ! 17";
        printData5.setPrintData(content5);
        printData5.setCommand(true);
        printDatas.add(printData5);

        //标签区域-3-居中打印门店名称
        PrintData printData6 = new PrintData();
        LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(context);
        LocalPrinterSetting localPrinterSetting = (LocalPrinterSetting) localPrinterSettingDB.selectAData(context);
        BranchDB branchDB = new BranchDB(context);
        Branch branch = (Branch) branchDB.selectAData(0);
        content = branch.getBranch_name();
        // The name prints at the enlarged size set above, so its length is tripled and the free
        // space quartered. At row 48, a name of real length 8 counts as 24, giving (48-24)/4 = 6
        // spaces. A name longer than the row gets no padding. No newline is appended here.
        int contentLength = 3 * ContextUtil.getStringRealLength(content);
        String str ="";
        for (int j = 0; j < (row - contentLength) / 4; j++) {
            str = str + " ";
        }
        content = str + content;
        printData6.setPrintData(content);
        printData6.setCommand(false);
        printDatas.add(printData6);
        //取消加粗并恢复正常字号
        PrintData printData7 = new PrintData();
        // Both style resets must come before the detail lines so they print at normal size.
        String content7 = "ESC E 0";
        printData7.setPrintData(content7);
        printData7.setCommand(true);
        printDatas.add(printData7);
        PrintData printData8 = new PrintData();
        String content8 = "GS !  0";
        printData8.setPrintData(content8);
        printData8.setCommand(true);
        printDatas.add(printData8);
        PrintData printData9 = new PrintData();
        content = "(充值凭条)\n";
        printData9.setPrintData(content);
        printData9.setCommand(false);
        printDatas.add(printData9);

        PrintData printDataZB = new PrintData();
        content = "\n";
        printDataZB.setPrintData(content);
        printDataZB.setCommand(false);
        printDatas.add(printDataZB);

        PrintData printData10 = new PrintData();
        content = "会员卡号:";
        // This label width is a fixed 10, and the next two rows use a fixed 15; only the last rows
        // use fellow.
        content = ContextUtil.mergeString(content, "", 10);
        content = ContextUtil.mergeString(content, vipCode + "\n", row);

        printData10.setPrintData(content);
        printData10.setCommand(false);
        printDatas.add(printData10);

        PrintData printData11 = new PrintData();
        content = "次卡金额:";
        content = ContextUtil.mergeString(content, "", 15);
        content = ContextUtil.mergeString(content, receiveAmount + "\n", row);
        printData11.setPrintData(content);
        printData11.setCommand(false);
        printDatas.add(printData11);

        // The product name is cut by character count, not display width: 12 characters at 48
        // columns, 8 at 32.
        if (wide == 0) {
            if (perCardName.length() > 12) {
                perCardName = perCardName.substring(0, 12);
            }
        } else {
            if (perCardName.length() > 8) {
                perCardName = perCardName.substring(0, 8);
            }
        }
        PrintData printData12 = new PrintData();
        content = "次卡商品:";
        content = ContextUtil.mergeString(content, "", 15);
        content = ContextUtil.mergeString(content, perCardName + "\n", row);
        printData12.setPrintData(content);
        printData12.setCommand(false);
        printDatas.add(printData12);
        PrintData printData13 = new PrintData();
        content = "包含数量:";
        content = ContextUtil.mergeString(content, "", fellow);
        content = ContextUtil.mergeString(content, perCardTimes + "\n", row);
        printData13.setPrintData(content);
        printData13.setCommand(false);
        printDatas.add(printData13);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PrintData printData20 = new PrintData();
        content = "充值时间:";
        content = ContextUtil.mergeString(content, "", fellow);
        // Here the newline is added after merging, unlike the rows above, where it is part of the
        // merged value.
        content = ContextUtil.mergeString(content, dateFormat.format(new Date()), row);
        content = content + "\n";
        printData20.setPrintData(content);
        printData20.setCommand(false);
        printDatas.add(printData20);

        //分隔线
        content = "";
        PrintData printData18 = new PrintData();
        // The separator is exactly one row wide.
        for (int j = 0; j < row; j++) {
            content = content + "-";
        }
        content = content + "\n";
        printData18.setPrintData(content);
        printData18.setCommand(false);
        printDatas.add(printData18);
        /********************拼接打印内容设置区域结束**************************/


        /*************************尾部小票区域开始************************/
        //支付方式及金额
        PrintData printData19 = new PrintData();
        // Only codes "0" to "3" set a payment label. Any other code leaves content holding the
        // separator line, which then becomes the label. A null noCode throws before anything is
        // printed.
        if (noCode.equals("0")) {
            content = ContextUtil.mergeString("现金:", "", fellow);
        } else if (noCode.equals("1")) {
            content = ContextUtil.mergeString("支付宝:", "", fellow);
        } else if (noCode.equals("2")) {
            content = ContextUtil.mergeString("微信:", "", fellow);
        }else if (noCode.equals("3")) {
            content = ContextUtil.mergeString("惠支付:", "", fellow);
        }
        content = ContextUtil.mergeString(content, receiveAmount + "", row);
        content = content + "\n";
        printData19.setPrintData(content);
        printData19.setCommand(false);
        printDatas.add(printData19);

        PrintData printDataTrans1 = new PrintData();
        content = "\n";
        printDataTrans1.setPrintData(content);
        printDataTrans1.setCommand(false);
        printDatas.add(printDataTrans1);

        PrintData printData17 = new PrintData();
        // Leading spaces roughly centre the notice for each width.
        if (wide == 0) {
            content = "           请保留本小票作为充值凭证\n";
        } else {
            content = "        请保留本小票作为充值凭证\n";
        }
        printData17.setPrintData(content);
        printData17.setCommand(false);
        printDatas.add(printData17);

        //底部留出4个空行
        PrintData printDataTrans = new PrintData();
        content = "\n";
        printDataTrans.setPrintData(content);
        printDataTrans.setCommand(false);
        printDatas.add(printDataTrans);
        PrintData printDataTrans2 = new PrintData();
        content = "\n";
        printDataTrans2.setPrintData(content);
        printDataTrans2.setCommand(false);
        printDatas.add(printDataTrans2);
        PrintData printDataTrans3 = new PrintData();
        content = "\n";
        printDataTrans3.setPrintData(content);
        printDataTrans3.setCommand(false);
        printDatas.add(printDataTrans3);
        PrintData printDataTrans4 = new PrintData();
        content = "\n";
        printDataTrans4.setPrintData(content);
        printDataTrans4.setCommand(false);
        printDatas.add(printDataTrans4);
        /**********************尾部小票区域结束****************************/
        switch (printmode) {
            case 0:
                /**是否是鹰派设备*/
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                    PrintData printData255 = new PrintData();
                    content = "ESC J 10";
                    printData255.setPrintData(content);
                    printData255.setCommand(true);
                    printDatas.add(printData255);
                    PrintData pDatatai = new PrintData();
                    content = "GS V 65 20";
                    pDatatai.setPrintData(content);
                    pDatatai.setCommand(true);
                    printDatas.add(pDatatai);
                    try {
                        // An IOException is only printed to the log. The voucher is lost and the
                        // caller is not told.
                        SerialPortPrinter.sendText3(0, null, 38400, printDatas);//鹰派设备固定波特率38400
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    new LocalPrint(context, printDatas);
                }
                break;
            case 1:
                //网络发送
                PrintData printDatading = new PrintData();
                content = "\n";
                printDatading.setPrintData(content);
                printDatading.setCommand(false);
                printDatas.add(printDatading);
                PrintData printDatading2 = new PrintData();
                content = "GS V 65 20";
                printDatading2.setPrintData(content);
                printDatading2.setCommand(true);
                printDatas.add(printDatading2);
                WebPrinterThread webPrinterThread = new WebPrinterThread();
                webPrinterThread.setContext(context);
                PrintEntity printEntity = new PrintEntity();
                printEntity.setPrintData(printDatas);
                printEntity.setHost(host);
                // The port is always 9100; only the host comes from the caller.
                printEntity.setPort(9100);//默认端口9100
                webPrinterThread.setPrintEntity(printEntity);
                webPrinterThread.start();
                break;
            case 2:
                // The cut is queued before the model check, so both serial paths send it. Unlike
                // case 0, this list has no "RuiTuShi".
                PrintData pData2 = new PrintData();
                content = "GS V 65 20";
                pData2.setPrintData(content);
                pData2.setCommand(true);
                printDatas.add(pData2);
                //串口打印
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)||MyResManager.getInstance().model.contains("EcolMini")) {
                    try {
                        SerialPortPrinter.sendText3(1, serialport, baudrate, printDatas);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    //驱动开票
                    SerialPortPrinter.sendText2(serialport, baudrate, dataBit, parity, stopBit, control, printDatas);
                }
                break;

            case 3:
                // No cut command is queued on this route.
                new LocalPrint(context, printDatas, baudrate, dataBit);
                break;
        }
    }
}
