package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static helpers that build receipt printouts as ordered lists of PrintData. Each entry is flagged
 * either as a printer command or as plain text, and the list is sent in order. All public
 * overloads only fix the routing and width arguments before calling a shared builder.
 */
public class PrinterFuncNew {
    final private static int REQUEST_PRINT_RECEIPT = 0xfc;
    final private static int REQUEST_PRINT_LABEL = 0xfd;
    final private static int MAIN_QUERY_PRINTER_STATUS = 0xfe;
    public static void store57( String rate, String integral, String money, String integral_money, String vip_code, String vip_money_surplus, final Context ctx ){




    }

    static public void store80( String rate, String integral, String money, String integral_money, String vip_code, String vip_money_surplus, final Context ctx ){







    }

    /**
     * Prints a held-order slip for putoffNum. Entries must stay in this order: reset, optional
     * demo banner, shop name in large type, font reset, then the body lines and the trailing feed.
     */
    static public void putup80(String putoffNum, Context ctx)
    {
        String emptyLine = "\n";
        List<PrintData> printDataList = new ArrayList<>();
        PrintData printData = new PrintData();
        String func = "GS ! 16";
        String getfunc = null;
        String str = null;
        int startPos = 0;

        //初始化打印机
        printData.setPrintData("ESC @");
        // The reset command goes first so that font settings left over from an earlier job cannot
        // change this slip.
        printData.setCommand(true);
        printDataList.add(printData);


        //演示模式下打印废单
        if (MyResManager.getInstance().runMode != 0)
        {
            printData = new PrintData();
            String print_data = "演示/练习模式, 单据作废  ";
            int text_length = ContextUtil.getStringRealLength(print_data);
            String printText = "";
            // Centres the banner on a 29-column line. For example, a real length of 21 gives (29 -
            // 21) / 2 = 4 leading spaces. If the text is 29 or wider, no padding is added.
            for (int i = 0; i < (29 - text_length) / 2; i++) {
                printText += " ";
            }
            printText += print_data + "\n";
            printData.setPrintData(printText);
            printData.setCommand(false);
            printDataList.add(printData);

            //空行
            printData = new PrintData();
            printData.setPrintData(emptyLine);
            printData.setCommand(false);
            printDataList.add(printData);
        }

        //打印抬头信息
        //设置为4倍字体
        printData = new PrintData();
        String fontfunc = "ESC ! 40";
        printData.setPrintData(fontfunc);
        printData.setCommand(true);
        printDataList.add(printData);

        //设置为倍宽倍高
        printData = new PrintData();
        fontfunc = "GS ! 17";
        printData.setPrintData(fontfunc);
        printData.setCommand(true);
        printDataList.add(printData);

        // This entry is created before the database lookups and is filled with the shop name once
        // the name is known.
        printData = new PrintData();

        //查询打印机配置信息
        LocalPrinterSettingDB localPrinterSettingDB=new LocalPrinterSettingDB(ctx);
        // The setting row must not be null, because it is dereferenced at once for the log line
        // below.
        LocalPrinterSetting localPrinterSetting=(LocalPrinterSetting)localPrinterSettingDB.selectAData(ctx);
        Log.i("local","IsGoodSNum:"+localPrinterSetting.getIsGoodsNumber()+", IsGoodsUnitPrice:"+localPrinterSetting.getIsGoodsUnitPrice()+", IsPhone:"+localPrinterSetting.getIsPhone()+", IsAdress:"+localPrinterSetting.getIsAddress()+", IsAD:"+localPrinterSetting.getIsAd()+", Id:"+localPrinterSetting.getId()+", BillPrint:"+localPrinterSetting.getBillPrint());

        //查询店铺名信息

        BranchDB branchDB = new BranchDB(ctx);
        // Row 0 is read as the shop, and it must not be null. Its branch name is the slip heading.
        Branch branch = (Branch)branchDB.selectAData(0);
        str = branch.getBranch_name();
        //按三倍宽度居中店铺名
        getfunc = "";
        int len = ContextUtil.getStringRealLength(str);
        // Centres the name printed at the enlarged size. For example, a real length of 6 gives (34
        // - 18) / 4 = 4 spaces. A length above 11 makes startPos negative, so no spaces are added.
        startPos=(34-3*len)/4;
        for(int i =0; i < startPos;i++) {
            getfunc +=" ";
        }
        getfunc += str;
        printData.setPrintData(getfunc);
        printData.setCommand(false);
        printDataList.add(printData);

        //恢复正常字体
        printData = new PrintData();
        fontfunc = "ESC E 0";
        printData.setPrintData(fontfunc);
        printData.setCommand(true);
        printDataList.add(printData);

        //恢复为1倍宽高
        printData = new PrintData();
        fontfunc = "GS !  0";
        printData.setPrintData(fontfunc);
        printData.setCommand(true);
        printDataList.add(printData);

        //打印单号

        printData = new PrintData();
        printData.setPrintData("(挂单)\n");
        printData.setCommand(false);
        printDataList.add(printData);

        //打印空行
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        //挂单号:
        printData = new PrintData();

        // The label is first merged to width 10 and then combined with the number to width 29.
        // This keeps the value column in line with the date row below.
        str = ContextUtil.mergeString("挂单号:","",10);
        str = ContextUtil.mergeString(str,(putoffNum+ "\n"),29);
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataList.add(printData);

        //生成日期:
        Date dt=new Date();
        // The format has no year and uses the device's default time zone.
        SimpleDateFormat matter1=new SimpleDateFormat("MM-dd HH:mm:ss");
        printData = new PrintData();
        str = ContextUtil.mergeString("生成日期:", "" , 10);
        str = ContextUtil.mergeString(str, (matter1.format(dt)+ "") , 29);
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataList.add(printData);

        //打印空行
        printData = new PrintData();
        // These four blank lines feed the printed body past the cutter before the cut command is
        // issued on the serial path.
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);


        // model must not be null, because contains is called on it before any equals check. Only
        // these models print over the serial port. Every other model goes through LocalPrint.
        if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
            printData = new PrintData();
            // The cut command is appended only on the serial path and must stay the last entry.
            func = "GS V 65 20";
            printData.setPrintData(func);
            printData.setCommand(true);
            printDataList.add(printData);
            try {
                // Sends to port 0 at 38400 baud. A failure is only logged: the slip is not retried
                // and the caller is not told.
                SerialPortPrinter.sendText3(0,null,38400,printDataList);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            new LocalPrint(ctx, printDataList);
        }

    }

    /**
     * In every overload below, the first argument passed on is 0 for the plain variant, 3 when pid
     * and vid are supplied, and 1 when an ip is supplied. The second argument is 0 for names
     * ending in 80 and 1 for names ending in 57 or 58. The remaining trailing zeros and nulls are
     * fixed.
     */
    static public void jiezhangdan80ForCD(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData cdbilldata){
        jiezhangdanForCD(0, 0, haveChooseItems, salesTable, ctx, cdbilldata,null,null, 0, 0,0,0,0);
    }
    static public void jiezhangdan80ForCD(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData cdbilldata,int pid,int vid){
        jiezhangdanForCD(3, 0, haveChooseItems, salesTable, ctx, cdbilldata,null,null, pid, vid,0,0,0);
    }
    /**
     * Even though the name ends in 58, this passes width code 1, the same as the 57 variants.
     */
    static public void jiezhangdan58ForCD(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData cdbilldata,int pid,int vid){
        jiezhangdanForCD(3, 1, haveChooseItems, salesTable, ctx, cdbilldata,null,null, pid, vid,0,0,0);
    }

    static public void jiezhangdan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData billData, int OutSale){
        jiezhangdan(0, 0, haveChooseItems, salesTable, ctx, billData, OutSale, null, null, 0, 0,0,0,0);
    }

    static public void jiezhangdan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData billData, int OutSale,int pid,int vid){
        jiezhangdan(3, 0, haveChooseItems, salesTable, ctx, billData, OutSale, null, null, pid, vid,0,0,0);
    }
    static public void qucaidan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuRowData billData){
        qucaidan(0, 0, haveChooseItems, salesTable, ctx, billData, null, null, 0, 0,0,0,0);
    }
    static public void qucaidan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuRowData billData,int pid,int vid){
        qucaidan(3, 0, haveChooseItems, salesTable, ctx, billData, null, null, pid, vid,0,0,0);
    }
    static public void qucaidan57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuRowData billData,int pid,int vid){
        qucaidan(3, 1, haveChooseItems, salesTable, ctx, billData, null, null, pid, vid,0,0,0);
    }

    static public void chuPinDan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale){
        // The model is logged before printing because the shared builder routes the output by
        // model.
        Log.e("chuPinDan80","******************************************************619"+MyResManager.getInstance().model);
        chuPinDan(0, 0, haveChooseItems, salesTable, ctx, billData,OutSale, null,null,0,0,0,0,0);
    }

    static public void chuPinDan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale,int pid,int vid){
        Log.e("chuPinDan80","******************************************************619"+MyResManager.getInstance().model);
        chuPinDan(3, 0, haveChooseItems, salesTable, ctx, billData,OutSale, null,null,pid,vid,0,0,0);
    }

    static public void chuPinDanOneGood80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale){
        chuPinDanOneGood(0, 0, haveChooseItems, salesTable, ctx, billData,OutSale, null,null,0,0,0,0,0);
    }

    static public void chuPinDanOneGood80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale,int pid,int vid){
        chuPinDanOneGood(3, 0, haveChooseItems, salesTable, ctx, billData,OutSale, null,null,pid,vid,0,0,0);
    }

    static public void localjiaobanduizhangbiao80(UserLog userLogs,  MenuCheckingData billData, Context ctx, long beginTime, long endTime){
        jiaobanduizhangbiao(userLogs, 0, 0, billData, ctx, beginTime, endTime,null, null, 0, 0,0,0,0);
    }


    static public void localjiaobanduizhangbiao80(UserLog userLogs,  MenuCheckingData billData, Context ctx, long beginTime, long endTime,int pid,int vid){
        jiaobanduizhangbiao(userLogs, 3, 0, billData, ctx, beginTime, endTime,null, null, pid, vid,0,0,0);
    }

    static public void localjiaobanduizhangbiao57( UserLog userLogs, MenuCheckingData billData, Context ctx, long beginTime, long endTime,int pid,int vid){
        jiaobanduizhangbiao(userLogs, 3, 1, billData, ctx, beginTime, endTime,null, null, pid, vid,0,0,0);
    }

    //交班对账详细
    static public void localjiaobanduizhangbiaoDetial80(UserLog userLogs, MenuCheckingData billData, Context ctx, long beginTime, long endTime){
        jiaobanduizhangbiaoDetial(userLogs, 0, 0, billData, ctx, beginTime, endTime,null, null, 0, 0,0,0,0);
    }

    static public void localjiaobanduizhangbiaoDetial80(UserLog userLogs, MenuCheckingData billData, Context ctx, long beginTime, long endTime,int pid,int vid){
        jiaobanduizhangbiaoDetial(userLogs, 3, 0, billData, ctx, beginTime, endTime,null, null, pid, vid,0,0,0);
    }

    static public void localjiaobanduizhangbiaoDetial57( UserLog userLogs, MenuCheckingData billData, Context ctx, long beginTime, long endTime,int pid,int vid){
        jiaobanduizhangbiaoDetial(userLogs, 3, 1, billData, ctx, beginTime, endTime,null, null, pid, vid,0,0,0);
    }

    //结账单（完整）
    static public void localjiezhangdan57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData billData, int OutSale){
        jiezhangdan(0, 1, haveChooseItems, salesTable, ctx, billData, OutSale, null, null, 0, 0,0,0,0);
    }

    static public void localjiezhangdan57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData billData, int OutSale,int pid,int vid){
        jiezhangdan(3, 1, haveChooseItems, salesTable, ctx, billData, OutSale, null, null, pid, vid,0,0,0);
    }

    static public void localqucaidan57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuRowData billData){
        qucaidan(0, 1, haveChooseItems, salesTable, ctx, billData, null, null, 0, 0,0,0,0);
    }

    static public void localchudaDan57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale){
        Log.e("chudaDan","**************************************************************5083");
        chuPinDan(0, 1, haveChooseItems, salesTable, ctx, billData, OutSale, null,null,0,0,0,0,0);
    }

    static public void localchudaDan57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale,int pid,int vid){
        Log.e("chudaDan","**************************************************************5084");
        chuPinDan(3, 1, haveChooseItems, salesTable, ctx, billData, OutSale, null,null,pid,vid,0,0,0);
    }

    static public void localchudaDanOneGood57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale){
        chuPinDanOneGood(0, 1, haveChooseItems, salesTable, ctx, billData, OutSale, null,null,0,0,0,0,0);
    }

    static public void localchudaDanOneGood57(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuKitchenData billData, int OutSale,int pid,int vid){
        chuPinDanOneGood(3, 1, haveChooseItems, salesTable, ctx, billData, OutSale, null,null,pid,vid,0,0,0);
    }

    static public void localjiaobanduizhangbiao57(UserLog userLogs,  MenuCheckingData billData, Context ctx, long beginTime, long endTime){
        jiaobanduizhangbiao(userLogs, 0, 1, billData, ctx, beginTime, endTime,null, null, 0, 0,0,0,0);
    }

    static public void localjiaobanduizhangbiaoDetial57(UserLog userLogs,  MenuCheckingData billData, Context ctx, long beginTime, long endTime){
        jiaobanduizhangbiaoDetial(userLogs, 0, 1, billData, ctx, beginTime, endTime,null, null, 0, 0,0,0,0);
    }

    static public void localjiezhangdan57ForCD(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, Context ctx, MenuStateData cdbilldata){
        jiezhangdanForCD(0, 1, haveChooseItems, salesTable, ctx, cdbilldata,null,null, 0, 0,0,0,0);
    }

    //网络结账单
    static public void webJiezhangdan80ForCD(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, String ip, Context ctx, MenuStateData cdbilldata){
        jiezhangdanForCD(1, 0, haveChooseItems, salesTable, ctx, cdbilldata,ip,null, 0, 0,0,0,0);
    }

    static public void webjiezhangdan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, String ip, Context ctx, MenuStateData billData, int OutSale){
        jiezhangdan(1, 0, haveChooseItems, salesTable, ctx, billData, OutSale, ip, null, 0, 0,0,0,0);
    }

    static public void webqucaidan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, String ip, Context ctx, MenuRowData billData){
        qucaidan(1, 0, haveChooseItems, salesTable, ctx, billData, ip, null, 0, 0,0,0,0);
    }

    static public void webChuPinDan80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, String ip, Context ctx, MenuKitchenData billData, int OutSale){
        chuPinDan(1, 0, haveChooseItems, salesTable, ctx, billData, OutSale, ip, null,0,0,0,0,0);
    }

    static public void webChuPinDanOneGood80(List<HaveChooseItem> haveChooseItems, SalesTable salesTable, String ip, Context ctx, MenuKitchenData billData, int OutSale){
        chuPinDanOneGood(1, 0, haveChooseItems, salesTable, ctx, billData, OutSale, ip, null,0,0,0,0,0);
    }

    static public void jiaobanduizhangbiao80(UserLog userLogs,  MenuCheckingData billData, String ip, Context ctx, long beginTime, long endTime){
        jiaobanduizhangbiao(userLogs, 1, 0, billData, ctx, beginTime, endTime, ip, null, 0, 0,0,0,0);
    }

    static public void webjiaobanduizhangbiaoDetial80(UserLog userLogs,  MenuCheckingData billData, String ip, Context ctx, long beginTime, long endTime){
        jiaobanduizhangbiaoDetial(userLogs, 1, 0, billData, ctx, beginTime, endTime, ip, null, 0, 0,0,0,0);
    }

    /**
     * Here ip comes before salesTable, which is the reverse of the 80 variants. Callers must mind
     * the argument order.
     */
    static public void webjiezhangdan57ForCD(List<HaveChooseItem> haveChooseItems, String ip, SalesTable salesTable, Context ctx, MenuStateData cdbilldata){
        jiezhangdanForCD(1, 1, haveChooseItems, salesTable, ctx, cdbilldata,ip,null, 0, 0,0,0,0);
    }

    /**
     * Same argument order as webjiezhangdan57ForCD: ip comes before salesTable.
     */
    static public void webjiezhangdan57(List<HaveChooseItem> haveChooseItems, String ip, SalesTable salesTable, Context ctx, MenuStateData billData, int OutSale){
        jiezhangdan(1, 1, haveChooseItems, salesTable, ctx, billData, OutSale, ip, null, 0, 0,0,0,0);
    }

    static public void webqucaidan57(List<HaveChooseItem> haveChooseItems, String ip, SalesTable salesTable, Context ctx, MenuRowData billData){
        qucaidan(1, 1, haveChooseItems, salesTable, ctx, billData, ip, null, 0, 0,0,0,0);
    }

    /**
     * OutSale is the second parameter here, unlike every other kitchen-slip overload, where it
     * comes last or after billData.
     */
    static public void webchudaDan57(List<HaveChooseItem> haveChooseItems, int OutSale, String ip, SalesTable salesTable, Context ctx, MenuKitchenData billData){
        chuPinDan(1, 1, haveChooseItems, salesTable, ctx, billData, OutSale, ip, null,0,0,0,0,0);
    }

}
