package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.UsbLabelPrinterCommandFactory;
import com.obberia.ftrendpos.printer.serialPort.SerialPortLabelPrinter;
import com.obberia.ftrendpos.printer.web.WebLabelPrinterCommandFactory;
import com.obberia.ftrendpos.printer.web.WebTscPrinter;

import demo.printer.pl.Serial.SerialServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrinterFuncNew {

    /**
     * Hang-bill slip for a 57 mm printer on the built-in serial port ttyS4 at 9600 baud. Lines are
     * queued first and sent only if the port opened and reports a printer.
     */
    public static void PLputup57(String putoffStr, Context ctx){

        List<PrintData> printDataList = new ArrayList<>();
        PrintData printData = new PrintData();
        String msg = " ";
        printData.setPrintData(msg);
        printData.setCommand(false);
        printDataList.add(printData);

        if (MyResManager.getInstance().runMode != 0){
            //演示/练习模式提示
            PrintData printData1 = new PrintData();
            msg = "演示/练习模式, 单据作废  ";
            int num1 = ContextUtil.getStringRealLength(msg);
            // Centres the warning on a 48-column line: if getStringRealLength returns 24, 12
            // spaces are added.
            int m1 = (48 - num1) / 2;
            msg = "";
            for (int i = 0; i < m1; i++) {
                msg = msg + " ";
            }
            msg = msg + "演示/练习模式, 单据作废  " + "\n";
            printData1.setPrintData(msg);
            printData1.setCommand(false);
            printDataList.add(printData1);

            PrintData printData2 = new PrintData();
            msg = "\n";
            printData2.setPrintData(msg);
            printData2.setCommand(false);
            printDataList.add(printData2);
        }

        PrintData printData1 = new PrintData();
        // Raw ESC/POS commands; setCommand(true) makes the send loop turn them into bytes via
        // EscposUtil instead of sending text.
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
        LocalPrinterSettingDB db = new LocalPrinterSettingDB(ctx);
        LocalPrinterSetting setting = (LocalPrinterSetting) db.selectAData(ctx);
        BranchDB branchDB = new BranchDB(ctx);
        Branch b = (Branch) branchDB.selectAData(0);
        String str = b.getBranch_name();
        // Centring for the enlarged branch name: width × 3 against 32, with a quarter of the gap
        // as padding. Width 8 gives num 24 and (32 − 24) / 4 = 2 spaces. A long name gives no
        // padding.
        int num = ContextUtil.getStringRealLength(str) * 3;
        msg = "";
        for (int i = 0; i < (32 - num) / 4; i++) {
            msg = msg + " ";
        }
        msg = msg + str;
        printData3.setPrintData(msg);
        printData3.setCommand(false);
        printDataList.add(printData3);


        PrintData printData4 = new PrintData();
        msg = "ESC E 0";//取消加粗
        printData4.setPrintData(msg);
        printData4.setCommand(true);
        printDataList.add(printData4);


        PrintData printData5 = new PrintData();
        msg = "GS !  0";//取消放大
        printData5.setPrintData(msg);
        printData5.setCommand(true);
        printDataList.add(printData5);



       PrintData printData6 = new PrintData();
        msg = "(挂单)\n";
        printData6.setPrintData(msg);
        printData6.setCommand(false);
        printDataList.add(printData6);

        //换行
        PrintData printData7 = new PrintData();
        msg = "\n";
        printData7.setPrintData(msg);
        printData7.setCommand(false);
        printDataList.add(printData7);




        PrintData printData8 = new PrintData();
        msg = ContextUtil.mergeString("挂单号:", "", 10);
        msg = ContextUtil.mergeString(msg, putoffStr + "\n", 32);
        printData8.setPrintData(msg);
        printData8.setCommand(false);
        printDataList.add(printData8);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        PrintData printData9 = new PrintData();
        msg = ContextUtil.mergeString("生成日期:", "", 10);
        msg = ContextUtil.mergeString(msg, sdf.format(new Date()), 32);
        printData9.setPrintData(msg);
        printData9.setCommand(false);
        printDataList.add(printData9);


        // Four blank lines feed the slip past the tear-off.
        PrintData printData10 = new PrintData();
        msg = "\n";
        printData10.setPrintData(msg);
        printData10.setCommand(false);
        printDataList.add(printData10);


        PrintData printData11 = new PrintData();
        msg = "\n";
        printData11.setPrintData(msg);
        printData11.setCommand(false);
        printDataList.add(printData11);

        //换行换行
        PrintData printData12 = new PrintData();
        msg = "\n";
        printData12.setPrintData(msg);
        printData12.setCommand(false);
        printDataList.add(printData12);

        PrintData printData13 = new PrintData();
        msg = "\n";
        printData13.setPrintData(msg);
        printData13.setCommand(false);
        printDataList.add(printData13);

      //循环发送到串口打印机
        try {
            SerialServer serial = new SerialServer();
            serial.contrlDev = "ttyS4";
            serial.saveBund="9600";
            serial.devChange(1,true);
            if (serial.isOpen && serial.isPrinter){
                for (int j = 0; j < printDataList.size(); j++) {
                    // 25 ms between items so the serial printer is not flooded.
                    Thread.sleep(25);
                        printData13 = printDataList.get(j);
                        if (printData13.isCommand()) {
                            serial.writeByte(EscposUtil.convertEscposToBinary(printData13.getPrintData()));
                        } else {
                            String data = printData13.getPrintData();
                            serial.write(data);
                        }
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void BQserialchuda(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx, int paperType, final int DireType) {
        Log.e("serialchuda","********************************1");
        final List<PrintData> printDataList = new ArrayList<>();
        final String billCodePrefix = MyResManager.getInstance().billCodePrefix;
        final String inputTableCode = MyResManager.getInstance().theCashingMessage.inputTableCode;
/*
* 可以显示几/几总
* */
        int x = 0;
        int y = 0;
        for (int j = 0; j < haveChooseItems.size(); j++) {
            for (int r1 = 0; r1 < Math.abs(haveChooseItems.get(j).amount); r1++) {
                x = x + 1;
            }
        }

        for (int i = 0; i < haveChooseItems.size(); i++) {
            for (int g = 0; g < Math.abs(haveChooseItems.get(i).amount); g++) {
                y = y + 1;

                printDataList.addAll(getBQPrinterList(haveChooseItems.get(i), salesTable, ctx, x, y, paperType));

                // These device models use sendText3, which takes no data bits, parity, stop bits
                // or flow control. All others use sendText with the full serial settings.
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)|| MyResManager.getInstance().model.contains("EcolMini")) {
                    try {
                        SerialPortLabelPrinter.sendText3(comPath, baudrate, printDataList, paperType, DireType, billData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    SerialPortLabelPrinter.sendText(comPath, baudrate, databit, party, stopbit, flowbit, printDataList, paperType, DireType, billData);
                }

                try {
                    // 500 ms gap between consecutive labels on the same port.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cleared after every send so the next label does not resend this one's lines.
                printDataList.removeAll(printDataList);
            }
        }
    }

    public static void BQwebchuda(List<HaveChooseItem> haveChooseItems, SalesTable salesTable,final String ip, final int type, Context ctx, int DireType, final MenuKitchenData mk) {
        Log.e("BQwebchuda","**************************"+haveChooseItems.size());
        final List<List<PrintData>> printDataLists = new ArrayList<>();
        final String billCodePrefix = MyResManager.getInstance().billCodePrefix;
        final String inputTableCode = MyResManager.getInstance().theCashingMessage.inputTableCode;
        /*
         * 可以显示几/几总
         * */
        int x = 0;
        int y = 0;
        for (int j = 0; j < haveChooseItems.size(); j++) {
            for (int r1 = 0; r1 < Math.abs(haveChooseItems.get(j).amount); r1++) {
                x = x + 1;
            }
        }

        // All labels are built on the calling thread, which also does the database lookups. Only
        // the network sending runs on the background thread.
        for (int i = 0; i < haveChooseItems.size(); i++) {
            for (int g = 0; g < Math.abs(haveChooseItems.get(i).amount); g++) {
                y = y + 1;
                List<PrintData> printDataList = new ArrayList<>();
                // In demo/practice mode every label starts with a void warning line.
                if (MyResManager.getInstance().runMode != 0){
                    PrintData printData = new PrintData();
                    String msg = "演示/练习模式, 单据作废";
                    printData.setPrintData(msg);
                    printData.setCommand(false);
                    printDataList.add(printData);
                }
                printDataList.addAll(getBQPrinterList(haveChooseItems.get(i), salesTable, ctx, x, y, type));
                printDataLists.add(printDataList);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < printDataLists.size(); i++) {
                    // Each label opens its own connection to port 9100 and closes it after
                    // printing.
                    WebTscPrinter printer = new WebTscPrinter();
                    printer.openport(ip, 9100);
                    printer.clearbuffer();
                    // type picks the label layout: 0, 1 or 2. Any other value sends no layout
                    // command before printlabel.
                    if (type == 0){
                        printer.sendcommand(WebLabelPrinterCommandFactory.sendLabel_40_(printDataLists.get(i), mk));
                    } else if (type == 1){
                        printer.sendcommand(WebLabelPrinterCommandFactory.sendLabel_50_(printDataLists.get(i), mk));
                    } else if (type == 2){
                        printer.sendcommand(WebLabelPrinterCommandFactory.sendLabel_60_(printDataLists.get(i), mk));
                    }
                    printer.printlabel(1, 0);
                    printer.closeport();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static void BQusbchuda(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, int pid, int vid, SalesTable salesTable, Context ctx, int paperType, int DireType) {
        Log.e("serialchuda","********************************1");
        final List<PrintData> printDataList = new ArrayList<>();
        /*
         * 可以显示几/几总
         * */
        int x = 0;
        int y = 0;
        for (int j = 0; j < haveChooseItems.size(); j++) {
            for (int r1 = 0; r1 < Math.abs(haveChooseItems.get(j).amount); r1++) {
                x = x + 1;
            }
        }

        for (int i = 0; i < haveChooseItems.size(); i++) {
            for (int g = 0; g < Math.abs(haveChooseItems.get(i).amount); g++) {
                y = y + 1;

                printDataList.addAll(getBQPrinterList(haveChooseItems.get(i), salesTable, ctx, x, y, paperType));

                UsbLabelPrinterCommandFactory.sendText(pid, vid, ctx, printDataList, paperType, DireType, billData);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                printDataList.removeAll(printDataList);
            }
        }
    }

    public static List<PrintData> getBQPrinterList(HaveChooseItem item, SalesTable salesTable, Context ctx, int x, int y, int paperType) {
        List<PrintData> printDataList = new ArrayList<>();

        String tableCode = MyResManager.getInstance().billCodePrefix;
        String tableCode_ = MyResManager.getInstance().theCashingMessage.inputTableCode;
        String msg;
        if (MyResManager.getInstance().checkWay == 0) {
//            普通
            //如果输入单号不为空，就用输入的单号
            if (tableCode_ != null && !tableCode_.equals("")) {
                PrintData printData = new PrintData();
                msg = "桌号:" + tableCode_;
                printData.setPrintData(msg);
                printData.setCommand(false);
                printDataList.add(printData);
            } else if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") && !salesTable.getTable_id().equals("null")) {
                PrintData printData = new PrintData();
                msg = "桌号：" + salesTable.getTable_id();
                printData.setPrintData(msg);
                printData.setCommand(false);
                printDataList.add(printData);
            } else {
                // Example: sale code ending in "0123" with numberFlag 2 gives prefix + "23". A
                // code shorter than numberFlag, or a negative numberFlag, makes substring throw,
                // and the catch prints the whole code instead.
                PrintData printData = new PrintData();
                int numberFlag = getNumberFlag(ctx);
                try {
                    msg = "序号:" + tableCode + salesTable.getSale_code().substring(salesTable.getSale_code().length() - numberFlag, salesTable.getSale_code().length()) + "\n";
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "序号:" + tableCode + salesTable.getSale_code() + "\n";
                }
                printData.setPrintData(msg);
                printData.setCommand(false);
                printDataList.add(printData);
            }
        } else {
//           有桌号
            try {
                PrintData printData = new PrintData();
                CashierFunc c = new CashierFunc(ctx);
                BranchTable t = c.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                if (t.getName().length() > 5) {
                    msg = "桌台:" + t.getName().substring(0, 5) + "\n";
                } else
                    msg = "桌台:" + t.getName() + "\n";
                printData.setPrintData(msg);
                printData.setCommand(false);
                printDataList.add(printData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
//        口味备注
//        单号+根据第几个+该单有的总杯数量

        String good_name = "";
        float good_price = 0;
        float good_amount = 0;

        // The standard name is appended in brackets unless it is null, "null", "0" or empty.
        if (item.Goods.getStandardName() != null && !"null".equals(item.Goods.getStandardName()) && !"0".equals(item.Goods.getStandardName()) && item.Goods.getStandardName().length() > 0) {
            good_name = item.Goods.getGoods_name() + "(" + item.Goods.getStandardName() + ")";
        } else {
            good_name = item.Goods.getGoods_name();
        }
        Goods g = item.Goods;
        Log.e("Package8806", "" + item.isPackage);
        if (item.isPackage == 1) {
            // Packages store the price of the whole line, so it is divided by the amount to give a
            // per-unit price.
            good_price = item.getPackage_spec_price()/item.amount;
        } else {
            good_price = Float.valueOf(ContextUtil.toTwoFloat("" + g.getSale_price()));
            Log.e("good_price", item.spec_price + "***" + item.amount + "***" + g.getSale_price());
        }
        good_amount = item.amount;
        PrintData printData5 = new PrintData();
        msg = good_name;
        printData5.setPrintData(msg);
        printData5.setCommand(false);
        printDataList.add(printData5);


        // Printed as is only for a positive amount on a non-refund sale. Otherwise the price is
        // negated, e.g. 12.0 prints as "-12.0".
        if (good_amount > 0 && salesTable.getIs_refund() == 0) {
            PrintData printData5_01 = new PrintData();
            msg = good_price + "";
            printData5_01.setPrintData(msg);
            printData5_01.setCommand(false);
            printDataList.add(printData5_01);
        } else {
            PrintData printData5_01 = new PrintData();
            msg = "" + -good_price;
            printData5_01.setPrintData(msg);
            printData5_01.setCommand(false);
            printDataList.add(printData5_01);
        }

        String remarkStr = "";
        // When isCD is 0, taste text is built from the spec descriptions joined by commas,
        // skipping "null" ones. Otherwise the item's own remark string is used. The order remark
        // is then appended after a comma.
        if (salesTable.getIsCD() == 0) {
            for (int j = 0; j < item.goodsSpecList.size(); j++) {
                if (!item.goodsSpecList.get(j).getGoods_spec_description().equals("null"))
                    if (j == (item.goodsSpecList.size() - 1)) {
                        remarkStr = remarkStr + item.goodsSpecList.get(j).getGoods_spec_description();
                    } else {
                        remarkStr = remarkStr + item.goodsSpecList.get(j).getGoods_spec_description() + ",";
                    }
            }
        } else {
            remarkStr = item.getRemarksStr();
        }

        if (salesTable.getRemark() != null && salesTable.getRemark().length() > 0 && !salesTable.getRemark().equals("null"))
            if (!remarkStr.isEmpty() && remarkStr.length() > 0)
                remarkStr = remarkStr + "," + salesTable.getRemark();
            else
                remarkStr = salesTable.getRemark();

        // With no taste text, an empty line is still added so the label keeps the same number of
        // lines.
        if (remarkStr == null
                || remarkStr.equals("")
                || remarkStr.equals("null")) {
            PrintData printData5_02 = new PrintData();
            msg = "";
            printData5_02.setPrintData(msg);
            printData5_02.setCommand(false);
            printDataList.add(printData5_02);
        } else {
            // b is the number of full-width columns on the first taste line: 13 for paper type 0,
            // 17 for type 1, 20 for anything else.
            int b ;
            //按纸张类型决定每行可打印的宽度
            if(paperType == 1){
                b = 17;
            }else if(paperType == 0){
                b = 13;
            }else{
                b = 20;
            }
            String s = "口味:" + remarkStr;
            int endLength = 0;
            int mid = 0;
            int end = 0;
            // Measures width in half-width units, two for a Chinese character and one for anything
            // else; (endLength + 1) / 2 rounds that up to full-width columns. Since the column
            // count grows by at most one per character, it passes through every value. So mid ends
            // on the last index where the width equals b, and end on the last index where it
            // equals 2b.
            for (int j = 0; j < s.length(); j++) {
                String temp = s.substring(j, j + 1);
                if (ContextUtil.isChineseChar(temp)) {
                    endLength += 2;
                } else {
                    endLength += 1;
                }
                if ((endLength + 1) / 2 == b) {
                    mid = j;
                } else if ((endLength + 1) / 2 == b * 2) {
                    end = j;
                }
            }
            // The text is split only when it is wider than b. One exactly b wide stays on one
            // line. Example with b = 13 and 30 Chinese characters: mid is 12, so the first line is
            // the first 12 characters. When end is 0 (no more than 2b wide), the second line is
            // the rest; text beyond 2b columns is not printed.
            if ((endLength + 1) / 2 >= b && (endLength + 1) / 2 != b) {
                PrintData printData5_02 = new PrintData();
                msg = s.substring(0, mid);
                printData5_02.setPrintData(msg);
                printData5_02.setCommand(false);
                printDataList.add(printData5_02);
                if (end == 0) {
                    PrintData printData5_03 = new PrintData();
                    msg = s.substring(mid);
                    printData5_03.setPrintData(msg);
                    printData5_03.setCommand(false);
                    printDataList.add(printData5_03);
                } else {
                    PrintData printData5_03 = new PrintData();
                    msg = s.substring(mid, end - 1);
                    printData5_03.setPrintData(msg);
                    printData5_03.setCommand(false);
                    printDataList.add(printData5_03);
                }

            } else {
                PrintData printData5_02 = new PrintData();
                msg = s;
                printData5_02.setPrintData(msg);
                printData5_02.setCommand(false);
                printDataList.add(printData5_02);
            }

        }

        PrintData printData5_01_1 = new PrintData();
        // Position of this label among all labels of the order, e.g. "3/5" for the third of five
        // cups.
        msg = y + "" + "/" + x + "";

        printData5_01_1.setPrintData(msg);
        printData5_01_1.setCommand(false);
        printDataList.add(printData5_01_1);
        return printDataList;
    }


    public static void changeTabledan80(TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData){
        // The first argument is 0 here, 3 with USB pid/vid, 1 for web and 2 for serial. The second
        // argument is 0 in the 80 variants and 1 in the 57 variants. Unused connection arguments
        // are passed as null or 0.
        changeTabledan(0,0,salesTable,ctx, bts, oldTable, billData, null, null, 0, 0, 0, 0, 0);
    }

    public static void changeTabledan80(TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData, final int pid, final int vid){
        changeTabledan(3,0,salesTable,ctx, bts, oldTable, billData, null, null, pid, vid, 0, 0, 0);
    }

    public static void changeTabledan57(TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData){
        changeTabledan(0,1,salesTable,ctx, bts, oldTable, billData, null, null, 0, 0, 0, 0, 0);
    }

    public static void changeTabledan57(TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData, final int pid, final int vid){
        changeTabledan(3,1,salesTable,ctx, bts, oldTable, billData, null, null, pid, vid, 0, 0, 0);
    }

    public static void webchangeTabledan80(final String host, TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData){
        changeTabledan(1,0,salesTable,ctx, bts, oldTable, billData, host, null, 0, 0, 0, 0, 0);
    }


    public static void webchangeTabledan57(final String host, TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData){
        changeTabledan(1,1,salesTable,ctx, bts, oldTable, billData, host, null, 0, 0, 0, 0, 0);
    }

    public static void serialchangeTabledan80(String comPath, int baudrate , int databit , int party , int stopbit, int flowbit, TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData){
        changeTabledan(2,0,salesTable,ctx, bts, oldTable, billData, null, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialchangeTabledan57(String comPath, int baudrate , int databit , int party , int stopbit, int flowbit, TemporarySalesTable salesTable, Context ctx, BranchTableShowData bts, String oldTable, MenuKitchenData billData){
        changeTabledan(2,1,salesTable,ctx, bts, oldTable, billData, null, comPath, baudrate, databit, party, stopbit, flowbit);
    }
    /**
     * Number of trailing sale-code digits shown as the serial number. It defaults to 2, and a
     * config value that is missing, not an integer, or 0 also gives 2.
     */
    static int getNumberFlag(Context context) {
        int numberFlag = 2;
        PosConfig numberLengthConfig = new CashierFunc(context).selectConfigData("config.set.numberLength");
        if (numberLengthConfig != null) {
            int x;
            String config = numberLengthConfig.getConfig();
            try {
                x = Integer.parseInt(config);
                numberFlag = x;
            } catch (Exception e) {
                e.printStackTrace();
                numberFlag = 2;
            }
            if (numberFlag == 0) {
                numberFlag = 2;
            }
        }
        return numberFlag;
    }

}
