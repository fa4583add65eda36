package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.gprinter.command.EscCommand;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PrinterFuncNew {

    /**
     * Prints the shift handover reconciliation on a 32-column layout: header, float money,
     * per-goods quantity and amount, total, then paper feed.
     */
    public static void arjiaobanduizhangbiaoDetial57( UserLog userLogs,MenuCheckingData billData, Context context,long startTime,long endTime){

        try {
            EscCommand esc = new EscCommand();
            new ConfigFunc(context).selectAllPayment();

            new CashierFunc(context).getSaleSOrderByTime(startTime,endTime);

            // A non-zero run mode marks every slip as a demo or practice voucher. The same check
            // opens each method here.
            if(MyResManager.getInstance().runMode != 0){
                String msg = "演示/练习模式, 单据作废  ";

                esc.addText( msg);
            }

            String msg = "  交班对账明细表";



            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.addText(msg + "\n");
            msg="日期："+ NetTimeUtil.getDateTime();
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            esc.addText(msg + "\n");
            msg="收款员："+ MyResManager.getInstance().userName;
            esc.addText(msg + "\n");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // Shift start comes from the user log time stamp. Shift end is always the current
            // time, not endTime.
            String logDate=simpleDateFormat.format(new Date(userLogs.getTime_stamp()));
            String logOutDate=simpleDateFormat.format(System.currentTimeMillis());
            Calendar cal = Calendar.getInstance();

            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            // 从1970年1月1日凌晨到现在的毫秒数
            long millis = cal.getTimeInMillis();

            msg="上班:"+ logDate  ;
            esc.addText(msg + "\n");
            msg="下班时间:"+ logOutDate;
            esc.addText(msg + "\n");
            msg="打印时间：" + NetTimeUtil.getLocalPrinterTime();
            esc.addText(msg + "\n");

            msg = "";


            // Separator rules are 32 dashes, the full line width these layouts assume.
            for( int i = 0; i < 32 ; i ++ ){
                msg = msg + "-";
            }

            esc.addText(msg + "\n");

            msg = "备用金";
            // The label is padded to column 17 before the value is merged out to column 32. The
            // same 17/32 split is used for the total row.
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(  userLogs.getRest_money()+"") + "    ", 32);
            esc.addText(msg + "\n");


            msg = "";
            for( int i = 0; i < 32 ; i ++ ){
                msg = msg + "-";
            }

            esc.addText(msg + "\n");

            msg="品称              " ;
            msg=msg+"数量      ";
            msg=msg+"金额";
            esc.addText(msg+"\n");
            msg = "";

            for( int i = 0; i < 32 ; i ++ ){
                msg = msg + "-";
            }

            esc.addText(msg + "\n");
            long starttime=userLogs.getTime_stamp();
            long endTime1=System.currentTimeMillis();

            // Item lines cover the span from the shift's log-in time stamp up to the moment of
            // printing.
            List<SellEasilyGoods> goodsList= new CashierFunc(context).sellGoodsDataAll(0,starttime,endTime1);

                // Running total of sell amounts, kept as a float and added only for goods found by
                // code.
                float all=0;
                for (int j=0;j<goodsList.size();j++){

                    Goods goods=new CashierFunc(context).getGoodsByGoodsCodeExportIsDelete(goodsList.get(j).getGoods_id());
                    // An id of 0 means the goods code matched no goods row. Such entries are never
                    // printed and never added to the total, so the total only covers printed
                    // lines.
                    if(goods.getId()==0){
                        int Pack_id=1000;
                        // A package id that does not parse as an integer skips the entry entirely.
                        try {
                            Pack_id=Integer.parseInt(goodsList.get(j).getPackage_id());
                        }catch (Exception e){
                            continue;
                        }

                        com.obberia.ftrendpos.Entity.Package pack=new CashierFunc(context).getPackageById(Pack_id);
                        if(pack!=null){
                            pack.getPackage_name();
                        }
                    }else {
                        String goodsName=goods.getGoods_name();
                        int realLeng=0;
                        msg="";

                        // 商品名按32列折行，中文字符占两列
                        for (int k=0;k<goodsName.length();k++){
                            String str=goodsName.substring(k,k+1);
                            if(ContextUtil.isChineseChar(str)){
                                msg=msg+str;
                                realLeng=realLeng+2;
                                // A line is flushed once it reaches 31 or 32 columns. Stopping at
                                // 31 leaves no room for another two-column character. For example,
                                // 15 Chinese characters (30 columns) plus one ASCII character (31)
                                // end the line.
                                if(realLeng==32||realLeng+1==32){
                                    realLeng=0;
                                    msg=msg+"\n";
                                    esc.addText(msg+"\n");
                                    msg="";
                                }
                            }else {
                                msg=msg+str;
                                realLeng=realLeng+1;
                                if(realLeng==32||realLeng+1==32){
                                    realLeng=0;
                                    msg=msg+"\n";
                                    esc.addText(msg+"\n");
                                    msg="";
                                }
                            }

                        }
                        // If the last name fragment is wider than 14 columns, the quantity and
                        // amount go on the next line. This keeps them from colliding with the name
                        // before the column-22 quantity field.
                        if(realLeng>14){
                            msg=msg+"\n";
                        }
                        // Quantity keeps three decimals, so 1.5 prints as 1.500. The amount uses
                        // toTwoFloat and ends at column 32.
                        DecimalFormat format=new DecimalFormat("0.000");

                        msg=ContextUtil.mergeString(msg, ""+format.format(goodsList.get(j).getAmount()), 22);
                        msg=ContextUtil.mergeString(msg,ContextUtil.toTwoFloat(  goodsList.get(j).getSellAmount()+""), 32);
                        esc.addText(msg+"\n");
                        all=all+goodsList.get(j).getSellAmount();
                    }
                }

            msg = "";
            for( int k = 0; k < 32 ; k ++ ){
                msg = msg + "-";
            }
            esc.addText(msg + "\n");
            msg="合计：";
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, ""+ContextUtil.toTwoFloat(  all+""), 32);
            esc.addText(msg + "\n");
            msg = "";
            for( int k = 0; k < 32 ; k ++ ){
                msg = msg + "-";
            }
            esc.addText(msg + "\n");

            esc.addText("\n");
            esc.addText("\n");

            // The configured end height adds that many blank lines, after the two fixed ones,
            // before the buffer is handed to arPrinterData.
            for( int i = 0; i < billData.getEnd_height() ; i ++ ){
                esc.addText("\n");
            }

            arPrinterData(esc,context);


        }catch( Exception e ){
            e.printStackTrace();
        }
    }


    /**
     * Prints a stored-value recharge slip. All amounts arrive as preformatted strings and are
     * printed as passed.
     */
    public static void arstore57(String receiveamount,String currentamount,String storeamount,String oldamount,String vipcode,int nocode,Context context){



        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if(MyResManager.getInstance().runMode != 0){
            String msg = "演示/练习模式, 单据作废  ";

            esc.addText( msg);
        }
        BranchDB branchDB=new BranchDB(context);
        // The store name is taken from the branch row selected with 0. The same lookup heads every
        // slip below.
        Branch branch=(Branch)branchDB.selectAData(0);
        String storename=branch.getBranch_name();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

        esc.addText(storename+"\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        String msg="(充值凭条)";
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("会员卡号:", "", 10);
        msg=ContextUtil.mergeString(msg, vipcode, 32);
        esc.addText(msg + "\n");

        // This label is five Chinese characters plus a colon, 11 columns, so it is padded to 15.
        // The four-character labels take 9 columns and are padded to 10.
        msg=ContextUtil.mergeString("充值前金额:", "", 15);
        msg=ContextUtil.mergeString(msg, oldamount, 32);
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("实收金额:", "", 10);
        msg=ContextUtil.mergeString(msg, receiveamount, 32);
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("充值金额:", "", 10);
        msg=ContextUtil.mergeString(msg, storeamount, 32);
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("充值后金额:", "", 15);
        msg=ContextUtil.mergeString(msg, currentamount, 32);
        esc.addText(msg + "\n");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msg=ContextUtil.mergeString("充值时间:", "", 10);
        msg=ContextUtil.mergeString(msg, simpleDateFormat.format(new Date()), 32);
        esc.addText(msg + "\n");

        msg = "";

        for( int i = 0; i < 32 ; i ++ ){
            msg = msg + "-";
        }
        esc.addText(msg + "\n");
        // The payment method name is looked up by nocode and labels the received amount.
        Payment payment= new CashierFunc(context).getPaymentById(nocode);
        msg=ContextUtil.mergeString(payment.getPayment_name()+":", "", 10);
        msg=ContextUtil.mergeString(msg,  receiveamount+"", 32);
        esc.addText(msg + "\n");

        esc.addText("\n");

        msg="        请保留本小票作为充值凭证\n";
        esc.addText(msg + "\n");
        arPrinterData(esc,context);

    }


    /**
     * Prints a recharge slip for a count card. The card amount and the received amount both print
     * receiveamount.
     */
    public static void arstoreForPerCard57(String receiveamount,String goodsname,String goodstimes,String vipcode,String nocode,Context context){



        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if(MyResManager.getInstance().runMode != 0){
            String msg = "演示/练习模式, 单据作废  ";

            esc.addText( msg);
        }
        BranchDB branchDB=new BranchDB(context);
        Branch branch=(Branch)branchDB.selectAData(0);
        String storename=branch.getBranch_name();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

        esc.addText(storename+"\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        String msg="(充值凭条)";
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("会员卡号:", "", 10);
        msg=ContextUtil.mergeString(msg, vipcode, 32);
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("次卡金额:", "", 15);
        msg=ContextUtil.mergeString(msg, receiveamount+"\n", 32);
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("实收金额:", "", 10);
        msg=ContextUtil.mergeString(msg, receiveamount, 32);
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("次卡商品:", "", 15);
        msg=ContextUtil.mergeString(msg, goodsname+"\n", 32);
        esc.addText(msg + "\n");

        msg=ContextUtil.mergeString("包含数量:", "", 15);
        msg=ContextUtil.mergeString(msg, goodstimes+"\n", 32);
        esc.addText(msg + "\n");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msg=ContextUtil.mergeString("充值时间:", "", 10);
        msg=ContextUtil.mergeString(msg, simpleDateFormat.format(new Date()), 32);
        esc.addText(msg + "\n");

        msg = "";

        for( int i = 0; i < 32 ; i ++ ){
            msg = msg + "-";
        }
        esc.addText(msg + "\n");

        // Only codes 0 to 3 set a payment label. Any other code leaves msg holding the dash rule
        // from above, which is then merged with the amount.
        if(nocode.equals("0")){
            msg=ContextUtil.mergeString("现金:", "", 10);
        }else if(nocode.equals("1")){
            msg=ContextUtil.mergeString("支付宝:", "", 10);
        }else if(nocode.equals("2")){
            msg=ContextUtil.mergeString("微信:", "", 10);
        }else if(nocode.equals("3")){
            msg=ContextUtil.mergeString("惠支付:", "", 10);
        }
        msg=ContextUtil.mergeString(msg,  receiveamount+"", 32);
        esc.addText(msg + "\n");

        esc.addText("\n");

        msg="        请保留本小票作为充值凭证\n";
        esc.addText(msg + "\n");
        arPrinterData(esc,context);

    }



    /**
     * Prints a held-order slip with the order number and time.
     */
    public static void arputup80(String putoffStr,Context context ) {
        List<EscCommand> outList = new ArrayList<EscCommand>();
        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if (MyResManager.getInstance().runMode != 0) {
            String msg = "演示/练习模式, 单据作废  ";

            esc.addText(msg);


        }
        BranchDB branchDB = new BranchDB(context);
        Branch branch = (Branch) branchDB.selectAData(0);
        String storename = branch.getBranch_name();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(storename + "\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        String msg = "(挂单)";
        esc.addText(msg + "\n");


        msg = ContextUtil.mergeString("挂单号:", "", 10);
        msg = ContextUtil.mergeString(msg, putoffStr, 32);


        esc.addText(msg + "\n");
        // The time omits the year, so slips show only month, day and clock time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        msg = ContextUtil.mergeString("生成日期:", "", 10);
        msg = ContextUtil.mergeString(msg, "" + simpleDateFormat.format(new Date()), 32);
        esc.addText(msg + "\n");


        arPrinterData(esc, context);

    }


    /**
     * Prints a points adjustment slip. The original, adjusted and latest points print exactly as
     * given.
     */
    public static void arIntegralAdgust(String currentamount,String storeamount,String oldamount,String vipcode,int booktype,String remark,Context context ) {
        List<EscCommand> outList = new ArrayList<EscCommand>();
        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if (MyResManager.getInstance().runMode != 0) {
            String msg = "演示/练习模式, 单据作废  ";

            esc.addText(msg);


        }
        // The store name is printed in the emphasized mode, then the mode is reset before the
        // blank lines.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        LocalPrinterSettingDB printerSettingDB=new LocalPrinterSettingDB(context);
        LocalPrinterSetting localPrinterSetting=(LocalPrinterSetting) printerSettingDB.selectAData(context);
        BranchDB branchDB = new BranchDB(context);
        Branch branch = (Branch) branchDB.selectAData(0);
        String storename = branch.getBranch_name();

        String msg=storename;
        esc.addText(msg );


        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        msg="\n";
        esc.addText( msg);

        msg="\n";
        esc.addText( msg);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        String s="";
        // Book type 3 prints as a points gift. Every other value prints as a deduction.
        if(booktype==3){
            s="积分赠送\n";
        }else {
            s="积分扣减\n";
        }
        msg=ContextUtil.mergeString("", s, 20);
        esc.addText( msg);

        msg="\n";
        esc.addText( msg);



        msg=ContextUtil.mergeString("会员卡号:", "", 10);
        msg=msg+ vipcode+"\n";
        esc.addText( msg);

        msg="\n";
        esc.addText( msg);

        msg=ContextUtil.mergeString("原 积 分:", "", 10);
        msg=msg+oldamount;
        msg=msg+ "\n";
        esc.addText( msg);

        msg="\n";
        esc.addText( msg);

        msg=ContextUtil.mergeString("调整积分:", "", 10);
        msg=msg+currentamount;
        msg=msg+ "\n";
        esc.addText( msg);

        msg="\n";
        esc.addText( msg);

        msg=ContextUtil.mergeString("最新积分:", "", 10);
        msg=msg+storeamount;
        msg=msg+ "\n";
        esc.addText( msg);

        msg="\n";
        esc.addText( msg);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msg=ContextUtil.mergeString("操作时间:", "", 10);
        msg=msg+ simpleDateFormat.format(new Date());
        msg=msg+ "\n";
        esc.addText( msg);
        msg="\n";
        esc.addText( msg);

        // The remark header prints only for a non-null, non-empty remark that is not the text
        // "null".
        if(remark!=null&&!"null".equals(remark)&&remark.length()>0){
            msg="备注信息：\n";
            esc.addText( msg);
        }

        // 备注按32列折行，中文字符占两列
        int realLeng=0;
        msg="";
        // The null check in the loop condition means a null remark prints only the trailing blank
        // lines.
        for (int k=0;remark!=null&&k<remark.length();k++){
            String str=remark.substring(k,k+1);
            if(ContextUtil.isChineseChar(str)){
                msg=msg+str;
                realLeng=realLeng+2;
                if(realLeng==32||realLeng+1==32){
                    realLeng=0;
                    msg=msg+"\n";
                }
            }else {
                msg=msg+str;
                realLeng=realLeng+1;
                if(realLeng==32||realLeng+1==32){
                    realLeng=0;
                    msg=msg+"\n";
                }
            }

        }

        msg=msg+"\n";
        esc.addText(msg);
        msg="\n";
        esc.addText( msg);

        msg="\n";
        esc.addText( msg);

        arPrinterData(esc, context);

    }




}
