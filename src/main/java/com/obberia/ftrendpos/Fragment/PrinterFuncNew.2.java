package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds print jobs as lists of PrintData: setCommand(true) marks a raw printer command and false
 * marks text. The web methods send to a network host, and the serial methods pass a null host with
 * port settings. The shared builders get 1 (web) or 2 (serial) as the first argument, and 0 (80
 * variants) or 1 (57 variants) as the second.
 */
public class PrinterFuncNew {

    /**
     * Builds and sends a 57 kitchen ticket over the network for every selected item. salesTable
     * must not be null, because its amounts are read at the very start.
     */
    public static void webchudaDanThree57(int OutSale, String host, SalesTable salesTable, Context ctx, MenuKitchenData billData) {
        HaveChooseCashingMessage theCashMessage = new HaveChooseCashingMessage(salesTable.getTotal_amount(), salesTable.getGive_amount(), ctx, 0);
        theCashMessage.setChangePrice(0.0f);
        theCashMessage.setBillCode(salesTable.getSale_code());
        theCashMessage.setDiscountPrice(salesTable.getDiscount_amount());
        // Items come from the shared cashing message, not from salesTable, so the ticket lists
        // whatever is currently selected there.
        List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        List<PrintData> printDataList = new ArrayList<>();
        PrintData printData = new PrintData();
        // ESC @ is the ESC/POS initialize command. Sending it first resets any mode a previous job
        // left on the printer.
        String msg = "ESC @";
        printData.setPrintData(msg);
        printData.setCommand(true);
        printDataList.add(printData);

        //演示模式
        if (MyResManager.getInstance().runMode != 0) {
            PrintData printData00 = new PrintData();
            String s5 = "演示/练习模式, 单据作废  ";
            int length5 = ContextUtil.getStringRealLength(s5);
            msg = "";
            // Centers the banner on a 48-column line using the width that getStringRealLength
            // reports. A width of 24 gives 12 leading spaces, and a width over 48 gives none.
            for (int j = 0; j < (48 - length5) / 2; j++) {
                msg += " ";
            }
            msg += s5;
            msg += "\n";
            printData00.setPrintData(msg);
            printData00.setCommand(false);
            printDataList.add(printData00);

            PrintData printData000 = new PrintData();
            msg = "\n";
            printData000.setPrintData(msg);
            printData000.setCommand(false);
            printDataList.add(printData000);
        }

        //(退) 厨打单(外卖)
        String s1 = "";
        if (salesTable != null) {
            if (salesTable.getIs_refund() == 1) {
                s1 += "(退) ";
            }
        }
        String s2 = "";
        // For both getIs_menu_title and getIs__bill, 0 means the line is printed.
        if (billData.getIs_menu_title() == 0) {
            s2 += " 厨打单";
        }
        String s3 = "";
        if (OutSale == 1) {
            s3 = " (外卖)";
        }
        String s = s1 + s2 + s3;
        // The title line is printed only when at least one part is present, and it gets one
        // leading space.
        if (!s.equals("")) {
            PrintData printData0 = new PrintData();
            msg = s1 + s2 + s3;
            msg = " " + msg;
            printData0.setPrintData(msg);
            printData0.setCommand(false);
            printDataList.add(printData0);
        }

        // Table or sequence lines appear only when OutSale is 0. Takeaway tickets (OutSale 1)
        // carry the (外卖) tag instead.
        if (OutSale == 0) {
            // An exception from parsing table_id or from the lookup is only logged. The ticket
            // then prints without a table line.
            if (MyResManager.getInstance().checkWay != 0 && MyResManager.getInstance().theCashingMessage.billType != 1) {
                try {
                    PrintData printData0 = new PrintData();
                    BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    msg = "桌台：" + branchTable.getName() + "\n";
                    printData0.setPrintData(msg);
                    printData0.setCommand(false);
                    printDataList.add(printData0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                {
                    // A missing config and "0" behave the same way: the table name if the bill has
                    // a table, otherwise a sequence number. "1" prints
                    // theCashingMessage.inputTableCode, and any other value prints neither.
                    PosConfig inputTableCodeConfig = new CashierFunc(ctx).selectConfigData("autoShowTableDialog");
                    if (inputTableCodeConfig == null) {
                        Log.e("inputTableCode", "未开桌号");
                        // A table_id that is null, empty or the text "null" counts as no table.
                        if (!(salesTable.getTable_id() == null || salesTable.getTable_id().equals("") || salesTable.getTable_id().equals("null"))) {//已开台单据
                            PrintData printData0 = new PrintData();
                            BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                            msg = "桌台：" + branchTable.getName() + "\n";
                            printData0.setPrintData(msg);
                            printData0.setCommand(false);
                            printDataList.add(printData0);
                        } else {//无桌台，打印序号
                            PrintData printData0 = new PrintData();
                            int numberFlag = getNumberFlag(ctx);
                            // The sequence number is billCodePrefix followed by the last
                            // numberFlag characters of the sale code, e.g. a code ending in 0123
                            // with numberFlag 3 gives 123. substring throws if numberFlag is
                            // larger than the sale code's length.
                            msg = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag, salesTable.getSale_code().length());
                            msg += "\n";
                            printData0.setPrintData(msg);
                            printData0.setCommand(false);
                            printDataList.add(printData0);
                        }
                    } else if (inputTableCodeConfig.getConfig().equals("0")) {
                        Log.e("inputTableCode", "未开桌号");
                        if (!(salesTable.getTable_id() == null || salesTable.getTable_id().equals("") || salesTable.getTable_id().equals("null"))) {//已开台单据
                            PrintData printData0 = new PrintData();
                            BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                            msg = "桌台：" + branchTable.getName() + "\n";
                            printData0.setPrintData(msg);
                            printData0.setCommand(false);
                            printDataList.add(printData0);
                        } else {//无桌台，打印序号
                            PrintData printData0 = new PrintData();
                            int numberFlag = getNumberFlag(ctx);
                            msg = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag, salesTable.getSale_code().length());
                            msg += "\n";
                            printData0.setPrintData(msg);
                            printData0.setCommand(false);
                            printDataList.add(printData0);
                        }
                    } else if (inputTableCodeConfig.getConfig().equals("1")) {
                        Log.e("inputTableCode", "开桌号");
                        PrintData printData0 = new PrintData();
                        msg = "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                        printData0.setPrintData(msg);
                        printData0.setCommand(false);
                        printDataList.add(printData0);
                    }
                }
            }
        }


        //单号
        if (billData.getIs__bill() == 0) {
            PrintData printData0 = new PrintData();
            msg = "单号：" + salesTable.getSale_code();
            msg += "\n";
            printData0.setPrintData(msg);
            printData0.setCommand(false);
            printDataList.add(printData0);
        }

        PrintData printData0 = new PrintData();
        msg = ContextUtil.getSystemDateTime();
        msg += "\n";
        printData0.setPrintData(msg);
        printData0.setCommand(false);
        printDataList.add(printData0);

        //名称|数量
        PrintData printData0_ = new PrintData();
        msg = " 名称                     ";
        printData0_.setPrintData(msg);
        printData0_.setCommand(false);
        printDataList.add(printData0_);

        PrintData printDataQuantity = new PrintData();
        msg = "数量  ";
        printDataQuantity.setPrintData(msg);
        printDataQuantity.setCommand(false);
        printDataList.add(printDataQuantity);

        PrintData printData00 = new PrintData();
        msg = "";
        for (int j = 0; j < 32; j++) {
            msg += "-";
        }
        printData00.setPrintData(msg);
        printData00.setCommand(false);
        printDataList.add(printData00);

        for (int i = 0; i < haveChooseItems.size(); i++) {
            PrintData printData000 = new PrintData();
            // Names shorter than 8 characters are padded with two spaces per missing character,
            // and longer ones are cut to 8. Example: a 3-character name plus two spaces is 5 long
            // and gets 6 more spaces. A 7-character name becomes 9 long and is cut to 8, which
            // leaves only one space.
            msg = haveChooseItems.get(i).Goods.getGoods_name() + "  ";
            int length = msg.length();
            if (length < 8) {
                int count = 8 - length;
                for (int j = 0; j < count*2; j++) {
                    msg += " ";
                }
            } else {
                msg = msg.substring(0, 8);
            }

            if(new CashierFunc(ctx).selectConfigData("amountCount").getConfig().equals("0")){
                msg = ContextUtil.mergeString(msg, ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,ctx) + "", 30);
            }else{
                msg = ContextUtil.mergeString(msg, ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,ctx) + "", 30);
            }

            printData000.setPrintData(msg);
            printData000.setCommand(false);
            printDataList.add(printData000);

            String remarkTemp = "";
            // Specs are read from theCashingMessage.haveChooseItems at the same index i. That list
            // must have at least as many entries as haveChooseItems.
            for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size(); j++) {
                if (j == MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size() - 1) {
                    remarkTemp += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(j).getGoods_spec_description();
                } else {
                    remarkTemp += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(j).getGoods_spec_description() + ",";
                }
            }
            //备注取结账界面大备注
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                remarkTemp += "," + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();
            }

            // A remark that is empty or the literal text "null" prints no remark line.
            if (!remarkTemp.equals("") && !remarkTemp.equals("null")) {
                PrintData printData0000 = new PrintData();
                msg = "备注:" + remarkTemp + "\n";
                printData0000.setPrintData(msg);
                printData0000.setCommand(false);
                printDataList.add(printData0000);
            }

        }

        PrintData printData02 = new PrintData();
        msg = "";
        for (int j = 0; j < 32; j++) {
            msg += "-";
        }
        printData02.setPrintData(msg);
        printData02.setCommand(false);
        printDataList.add(printData02);

        // getEnd_height blank lines, plus one more, feed the paper before the cut.
        for (int i = 0; i < billData.getEnd_height(); i++) {
            PrintData printData002 = new PrintData();
            msg = "\n";
            printData002.setPrintData(msg);
            printData002.setCommand(false);
            printDataList.add(printData002);
        }

        PrintData printData03 = new PrintData();
        msg = "\n";
        printData03.setPrintData(msg);
        printData03.setCommand(false);
        printDataList.add(printData03);

        PrintData printData04 = new PrintData();
        // GS V is the ESC/POS paper cut, so it must stay the last entry. Anything added after it
        // prints after the cut.
        msg = "GS V 65 20";
        printData04.setPrintData(msg);
        printData04.setCommand(true);
        printDataList.add(printData04);

        // Printing runs on its own thread to port 9100 at host. The method returns before the job
        // is sent, and no result reaches the caller.
        WebPrinterThread thread = new WebPrinterThread();
        thread.setContext(ctx);
        PrintEntity entity = new PrintEntity();
        entity.setPrintData(printDataList);
        entity.setHost(host);
        entity.setPort(9100);
        thread.setPrintEntity(entity);
        thread.start();
    }

    public static void webchudaDanOneGood57(List<HaveChooseItem> haveChooseItems, int OutSale, String host, SalesTable salesTable, Context ctx, MenuKitchenData billData) {
        // On the network path, the serial port settings are passed as null and zeros.
        String comPath = null;
        int baudrate = 0;
        int databit = 0;
        int party = 0;
        int stopbit = 0;
        int flowbit = 0;
        chuPinDanOneGood(1, 1, haveChooseItems, salesTable, ctx, billData, OutSale, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void webjiaobanduizhangbiao57(UserLog userLog, MenuCheckingData billData, String host, Context ctx, long startTime, long endTime) {
        String comPath = null;
        int baudrate = 0;
        int databit = 0;
        int party = 0;
        int stopbit = 0;
        int flowbit = 0;
        jiaobanduizhangbiao(userLog, 1, 1, billData, ctx, startTime, endTime, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void webjiaobanduizhangbiaoDetial57(UserLog userLog, MenuCheckingData billData, String host, Context ctx, long startTime, long endTime) {
        String comPath = null;
        int baudrate = 0;
        int databit = 0;
        int party = 0;
        int stopbit = 0;
        int flowbit = 0;
        jiaobanduizhangbiaoDetial(userLog, 1, 1, billData, ctx, startTime, endTime, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialjiezhangdan80ForCD(List<HaveChooseItem> haveChooseItems, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx, MenuStateData billData) {
        jiezhangdanForCD(2, 0, haveChooseItems, salesTable, ctx, billData, null, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialjiezhangdan80(List<HaveChooseItem> haveChooseItems, int OutSale, MenuStateData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {
        jiezhangdan(2, 0, haveChooseItems, salesTable, ctx, billData, OutSale, null, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialqucaidan80(List<HaveChooseItem> haveChooseItems, MenuRowData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {
        String host = null;
        qucaidan(2, 0, haveChooseItems, salesTable, ctx, billData, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialChuPinDan80(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {
        String host = null;
        chuPinDan(2, 0, haveChooseItems, salesTable, ctx, billData, OutSale, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialChuPinDanOneGood80(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {
        String host = null;
        chuPinDanOneGood(2, 0, haveChooseItems, salesTable, ctx, billData, OutSale, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialjiaobanduizhangbiao80(UserLog userLog, MenuCheckingData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, Context ctx, long startTime, long endTime) {
        String host = null;
        jiaobanduizhangbiao(userLog, 2, 0, billData, ctx, startTime, endTime, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialjiaobanduizhangbiaoDetial80(UserLog userLog, MenuCheckingData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, Context ctx, long startTime, long endTime) {
        String host = null;
        jiaobanduizhangbiaoDetial(userLog, 2, 0, billData, ctx, startTime, endTime, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialjiezhangdan57ForCD(List<HaveChooseItem> haveChooseItems, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx, MenuStateData billData) {
        jiezhangdanForCD(2, 1, haveChooseItems, salesTable, ctx, billData, null, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialjiezhangdan57(List<HaveChooseItem> haveChooseItems, int OutSale, MenuStateData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {
        jiezhangdan(2, 1, haveChooseItems, salesTable, ctx, billData, OutSale, null, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialqucaidan57(List<HaveChooseItem> haveChooseItems, MenuRowData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {
        String host = null;
        qucaidan(2, 1, haveChooseItems, salesTable, ctx, billData, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void seriachudaDan57(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {

        String host = null;
        chuPinDan(2, 1, haveChooseItems, salesTable, ctx, billData, OutSale, host, comPath, baudrate, databit, party, stopbit, flowbit);

    }

    /**
     * Blocks the caller for 25 ms after handing off the job, so consecutive calls are spaced at
     * least that far apart. The 80 variant does not wait.
     */
    public static void serialchudaDanOneGood57(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, SalesTable salesTable, Context ctx) {

        String host = null;
        chuPinDanOneGood(2, 1, haveChooseItems, salesTable, ctx, billData, OutSale, host, comPath, baudrate, databit, party, stopbit, flowbit);
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void serialjiaobanduizhangbiao57(UserLog userLog, MenuCheckingData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, Context ctx, long starttime, long endtime) {
        String host = null;
        jiaobanduizhangbiao(userLog, 2, 1, billData, ctx, starttime, endtime, host, comPath, baudrate, databit, party, stopbit, flowbit);
    }

    public static void serialjiaobanduizhangbiaoDetial57(UserLog userLog, MenuCheckingData billData, String comPath, int baudrate, int databit, int party, int stopbit, int flowbit, Context ctx, long startTime, long endTime) {
        String host = null;
        jiaobanduizhangbiaoDetial(userLog, 2, 1, billData, ctx, startTime, endTime, host, comPath, baudrate, databit, party, stopbit, flowbit);

    }

}
