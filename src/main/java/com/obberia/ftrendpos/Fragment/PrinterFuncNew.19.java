package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;

import demo.printer.pl.Serial.SerialServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Receipts are built as an ordered list of PrintData entries, each either text or an ESC/POS
 * command string, and then streamed to a serial printer.
 */
public class PrinterFuncNew {

    // 交班对账明细打印（串口打印机）
    public static void PLjiaobanduizhangbiaoDetial57(final Context ctx,long startTime, long endTime){
        try {
            // The last user log supplies both the shift start time and the reserve cash. If it is
            // null, the call below throws, the outer catch logs it, and nothing is printed.
            UserLog userLogs = new CashierFunc( ctx ).getLastUserLog();
            List<PrintData> printDataList = new ArrayList<>();

            {
                // A single-space text entry opens the receipt before any command is sent.
                PrintData printData = new PrintData();
                String msg = " ";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            // 打印模式检测，并打印试运行单据标志
            if ( MyResManager.getInstance().runMode != 0 ) {//非正常模式
                PrintData printData = new PrintData();
                String title = "演示/练习模式, 单据作废  ";
                int strLen = ContextUtil.getStringRealLength(title);
                String msg = "";
                // This centres the banner on a 48-column line. For example, a real length of 24
                // gives (48 - 24) / 2 = 12 leading spaces.
                for ( int i = 0; i < (48 - strLen) / 2; i++ ) {
                    msg += " ";
                }
                msg += title + "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );

                printData = new PrintData();
                msg = "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            //字体大小
            {
                PrintData printData = new PrintData();
                String msg =  "ESC ! 40";
                printData.setPrintData( msg );
                printData.setCommand( true );
                printDataList.add( printData );
            }

            //字符大小
            {
                PrintData pd = new PrintData();
                String s = "GS ! 17" ;
                pd.setPrintData( s );
                pd.setCommand( true );
                printDataList.add( pd );
            }

            LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(ctx);
            // This setting is read once and decides whether the quantity column appears. A null
            // result throws at the header.
            LocalPrinterSetting localPrinterSetting = (LocalPrinterSetting) localPrinterSettingDB.selectAData(ctx);
            {// 标题
                PrintData printData = new PrintData();
                String msg = " 交班对账明细表\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            //加粗
            {
                PrintData printData = new PrintData();
                String msg =  "ESC E 0";
                printData.setPrintData( msg );
                printData.setCommand( true );
                printDataList.add( printData );
            }

            //字符大小
            {
                PrintData pd = new PrintData();
                String s = "GS !  0" ;
                pd.setPrintData( s );
                pd.setCommand( true );
                printDataList.add( pd );
            }

            {// 换行
                PrintData printData = new PrintData();
                String msg = "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }
            {// 日期+收银员
                PrintData printData = new PrintData();
                String msg = "日期：" + NetTimeUtil.getDateTime();
                msg = ContextUtil.mergeString(msg, "", 20);
                msg = ContextUtil.mergeString(msg, "收款员：" + MyResManager.getInstance().userName, 32);

                msg += "\n" ;
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String timeString="";
            String timeStringEnd="";
            timeString= format.format( new Date(userLogs.getTime_stamp()) );
            // DateFormat.format accepts a Number as epoch milliseconds, so the Long prints the
            // current time at minute precision.
            timeStringEnd= format.format( Long.valueOf(System.currentTimeMillis()) );
            Calendar cl = Calendar.getInstance();
            cl.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            cl.getTimeInMillis();

            String startDate = timeString;
            String endDate = timeStringEnd;

            {// 交班时间段
                PrintData printData = new PrintData();
                String msg = "上班:" + startDate + "\n" ;
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );

                printData = new PrintData();
                msg = "下班时间:" + endDate + "\n" ;
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );

                printData = new PrintData();
                msg = "打印时间："+NetTimeUtil.getLocalPrinterTime()+"\n" ;
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            //加粗
            {
                PrintData printData = new PrintData();
                String msg =  "ESC E 10";
                printData.setPrintData( msg );
                printData.setCommand( true );
                printDataList.add( printData );
            }

            {// 分割线
                PrintData printData = new PrintData();
                String msg = "";
                // The 32 dashes match the right edge of 32 used for the amount columns.
                for(int i=0; i<32; i++){
                    msg += "-";
                }

                msg += "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            //字符大小
            {
                PrintData pd = new PrintData();
                String s = "GS ! 0" ;
                pd.setPrintData( s );
                pd.setCommand( true );
                printDataList.add( pd );
            }

            {//备用金
                PrintData printData = new PrintData();
                String msg = "备用金";
                msg = ContextUtil.mergeString(msg, "", 17);
                // The reserve amount has four trailing spaces, so it sits left of the 32-column
                // edge.
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(userLogs.getRest_money()+"") + "    ", 32);
                msg += "\n" ;
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            {// 分割线
                PrintData printData = new PrintData();
                String msg = "";
                for(int i=0; i<32; i++){
                    msg += "-";
                }

                msg += "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            {//列表头
                PrintData printData = new PrintData();

                String msg = "品称              ";
                // This same isGoodsNumber == 1 test also decides the row layout below, so the
                // header and the rows keep matching columns.
                if ( localPrinterSetting.getIsGoodsNumber() == 1 )
                    msg += "数量     ";
                msg += "金额\n";

                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            {// 分割线
                PrintData printData = new PrintData();
                String msg = "";
                for(int i=0; i<32; i++){
                    msg += "-";
                }

                msg += "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            float all =0;
            long starttime=userLogs.getTime_stamp();
            long EndTime=System.currentTimeMillis();
            // Sales are read for the window from the last log's timestamp to now. The startTime
            // and endTime parameters do not affect this query. EndTime is read again here, so it
            // can differ slightly from the end time printed above.
            List<SellEasilyGoods> sellEasilyGoodses= new CashierFunc(ctx).sellGoodsData(0,starttime,EndTime);
            for(int i=0;i<sellEasilyGoodses.size();i++){
                // Goods are looked up once per sold row. A null result throws on getGoods_name and
                // aborts the whole printout before anything reaches the port.
                Goods goods=new CashierFunc(ctx).getGoodsByGoodsCode(sellEasilyGoodses.get(i).getGoods_id());
                {
                    PrintData printData = new PrintData();
                    String msg="";

                    //商品名称，最多取前7个字符
                    msg = goods.getGoods_name();
                    // Names of 7 characters or more are cut to their first 7. For example, a
                    // 10-character name keeps 7. Shorter names are used whole.
                    if ( msg.length() < 7 ) {
                        msg = ContextUtil.mergeString(goods.getGoods_name(), "", 14);
                    } else {
                        msg = msg.substring(0, 7);
                        msg = ContextUtil.mergeString(msg, "", 14);
                    }

                    if ( localPrinterSetting.getIsGoodsNumber() == 1 ) {
                        //数量
                        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(String.valueOf(sellEasilyGoodses.get(i).getAmount()))  , 22);
                    }
                    msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(String.valueOf(sellEasilyGoodses.get(i).getSellAmount())),32);
                    msg += "\n" ;
                    printData.setPrintData( msg );
                    printData.setCommand( false );
                    printDataList.add( printData );
                }
                // The total is summed as float from the same sell amounts printed per row. It is
                // formatted with toTwoFloat when printed.
                all += sellEasilyGoodses.get(i).getSellAmount();
            }
            {// 分割线
                PrintData printData = new PrintData();
                String msg = "";
                for(int i=0; i<32; i++){
                    msg += "-";
                }

                msg += "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            //加粗
            {
                PrintData printData = new PrintData();
                String msg =  "ESC E 5";
                printData.setPrintData( msg );
                printData.setCommand( true );
                printDataList.add( printData );
            }

            {// 合计
                PrintData printData = new PrintData();
                String msg = "合计：";
                msg = ContextUtil.mergeString(msg, "", 17);
                msg = ContextUtil.mergeString(msg, "" + ContextUtil.toTwoFloat("" + all), 32);

                msg += "\n" ;
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            {// 分割线
                PrintData printData = new PrintData();
                String msg = "";
                for(int i=0; i<32; i++){
                    msg += "-";
                }

                msg += "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            //加粗
            {
                PrintData printData = new PrintData();
                String msg =  "ESC E 0";
                printData.setPrintData( msg );
                printData.setCommand( true );
                printDataList.add( printData );
            }

            {// 换行
                PrintData printData = new PrintData();
                String msg = "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            {// 换行
                PrintData printData = new PrintData();
                String msg = "\n";
                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            {// 空行
                PrintData printData = new PrintData();
                String msg = "            \n";

                printData.setPrintData( msg );
                printData.setCommand( false );
                printDataList.add( printData );
            }

            try {
                SerialServer serial = new SerialServer();
                // Printing always goes to ttyS4 at 9600 baud.
                serial.contrlDev = "ttyS4" ;
                serial.saveBund ="9600" ;
                serial.devChange( 1 , true ) ;
                // Entries go to the port only when it opened and reports a printer. Otherwise the
                // built list is dropped and nothing is printed.
                if ( (serial.isOpen == true) && (serial.isPrinter == true) ) {
                    for (int i = 0; i < printDataList.size(); i++) {
                        // There is a 25 ms pause before every entry at 9600 baud. For example, 40
                        // entries add about one second to the print.
                        Thread.sleep(25);
                        PrintData printdata = printDataList.get( i );
                        // Command entries are ESC/POS text turned into bytes by EscposUtil. Text
                        // entries are written as plain strings.
                        if (printdata.isCommand() == true) {// 指令
                            serial.writeByte(EscposUtil.convertEscposToBinary(printdata.getPrintData()));
                        } else {// 字符
                            String data = printdata.getPrintData() ;
                            serial.write(data);
                        }
                    }
                }
            } catch ( Throwable t ) {
                t.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
