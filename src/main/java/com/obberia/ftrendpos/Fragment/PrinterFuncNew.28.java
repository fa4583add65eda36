package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.ChuzhiPayment;
import com.obberia.ftrendpos.Entity.JiaoBanDiscountAmount;
import com.obberia.ftrendpos.Entity.JiaoBanReceivedAmount;
import com.obberia.ftrendpos.Entity.MemRecharge;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.Payment;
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
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;

public class PrinterFuncNew {


    //打印交班对账表
    //wide：0 为每行48字符，其他为每行32字符
    //printmode：0 本地打印，1 网络打印，2 串口打印，3 本地打印（带串口参数）
    public static void jiaobanduizhangbiao(final UserLog userLogs, final int printmode, int wide, final MenuCheckingData billData, final Context ctx,
                                           final long startTime, final long endTime, final String host, final String comPath, final int baudrate,final int databit,final int party,final int stopbit,final int flowbit) {
        // Builds the shift reconciliation slip as an ordered list of PrintData, then sends it by
        // printmode. Entries flagged as commands carry command strings, and the others carry text.
        // The order of the list is the order on paper.
        try {
            // deng is the number of characters per line (48 or 32), used for rules and
            // right-aligned amounts. mmm is the paper width in mm (80 or 58) and is only passed to
            // cardCancelLog.
            int deng;//等号或减号数量
            int mmm;//纸张宽度(mm)
            if (wide == 0) {
                deng = 48;
                mmm = 80;
            } else {
                deng = 32;
                mmm = 58;
            }
            String bb;
            String cc;
            //创建打印集合对象
            final List<PrintData> printDataList;
            printDataList = new ArrayList<>();
            //打印开始-----------------------------------------------------------------------------------
            //打印命令
            PrintData p = new PrintData();

            //初始化打印机
            bb = "ESC @";
            p.setPrintData(bb);
            p.setCommand(true);
            printDataList.add(p);
            // In demo or practice mode a void banner heads the slip. Centering always uses 48
            // columns, whatever the width. Example: a real length of 26 gives (48 − 26) / 2 = 11
            // leading spaces.
            if(MyResManager.getInstance().runMode!=0){
                PrintData p1 = new PrintData();
                bb = "";
                cc = "演示/练习模式, 单据作废  ";
                int m=ContextUtil.getStringRealLength(cc);
                for (int i = 0; i < (48 - m)/2; i++) {
                    bb += " ";
                }
                bb += cc+"\n";
                p1.setPrintData(bb);
                p1.setCommand(false);
                printDataList.add(p1);
                p1 = new PrintData();
                bb = "\n";
                p1.setPrintData(bb);
                p1.setCommand(false);
                printDataList.add(p1);
            }
            p = new PrintData();
            bb = "ESC ! 40";
            p.setPrintData(bb);
            p.setCommand(true);
            printDataList.add(p);

            p = new PrintData();
            bb = "GS ! 17";
            p.setPrintData(bb);
            p.setCommand(true);
            printDataList.add(p);


            p = new PrintData();
            // Modes 0 and 1 print the same title, and mode 2 is the day-shift summary. The
            // 48-column titles have no newline because the entry that follows supplies it.
            if (billData.getMode() == 0) {
                if (wide == 0) {
                    bb = "     交班对账表";
                } else {
                    bb = "  交班对账表\n";
                }
            } else if (billData.getMode() == 1) {
                if (wide == 0) {
                    bb = "     交班对账表";
                } else {
                    bb = "  交班对账表\n";
                }
            } else if (billData.getMode() == 2) { //日班汇总
                if (wide == 0) {
                    bb = "     日班次汇总";
                } else {
                    bb = "  日班次汇总\n";
                }

            }
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);

            p = new PrintData();
            bb = "\n";
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);

            //恢复正常字体
            p = new PrintData();
            bb = "ESC E 0";
            p.setPrintData(bb);
            p.setCommand(true);
            printDataList.add(p);

            p = new PrintData();
            bb = "GS !  0";
            p.setPrintData(bb);
            p.setCommand(true);
            printDataList.add(p);

            p = new PrintData();
            bb = "\n";
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);

            if (wide == 0) {
                p = new PrintData();
                // On 80 mm paper the date is padded to column 31 and the cashier name is merged
                // into the same 48-column line. On 58 mm each goes on its own line.
                bb = "日期：" + NetTimeUtil.getDateTime();
                bb = ContextUtil.mergeString(bb,"",31);
                bb = ContextUtil.mergeString(bb,"收款员：" + MyResManager.getInstance().userName ,48);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }else {
                p = new PrintData();
                bb = "日期：" + NetTimeUtil.getDateTime()+"\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                bb = "收款员: " + MyResManager.getInstance().userName+"\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // Both shift times are millisecond timestamps, formatted to the minute.
            String ss = formatter.format(new Date(userLogs.getTime_stamp()));
            String sss = formatter.format(new Date(userLogs.getExit_time()));


            if (wide == 0) {
                p = new PrintData();
                bb = "上班:" + ss;
                bb = ContextUtil.mergeString(bb,"",24);
                // An exit time of 10 or less prints 尚未交班 in place of a clock time.
                bb = ContextUtil.mergeString(bb,"下班:"+(userLogs.getExit_time()>10? sss+"\n":"尚未交班\n"),48);
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }else {
                p = new PrintData();
                bb = "上班时间:" + ss+"\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                Log.e("Exit_time",userLogs.getExit_time()+"***"+userLogs.getTime_stamp()+"");
                bb = "下班时间:"+(userLogs.getExit_time()>10?(sss +"\n"):"尚未交班\n");
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            p = new PrintData();
            bb = "打印时间：" + NetTimeUtil.getLocalPrinterTime()+"\n";
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);


            p = new PrintData();
            bb = "ESC E 10";
            p.setPrintData(bb);
            p.setCommand(true);
            printDataList.add(p);


            p = new PrintData();
            bb = "";
            for (int i = 0; i < deng; i++) {
                bb += "-";
            }
            bb += "\n";
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);

            PrintData p22 = new PrintData();
            bb = "GS ! 0";
            p22.setPrintData(bb);
            p22.setCommand(true);
            printDataList.add(p22);

            p = new PrintData();
            if (wide == 0) {
                bb = "项目";
                bb = ContextUtil.mergeString(bb, "", 17);
                bb = ContextUtil.mergeString(bb, "金额（元）", 48);
            }else {
                bb = "项目";
                bb = ContextUtil.mergeString(bb, "", 17);
                bb = ContextUtil.mergeString(bb, "金额(元)", 32);
                bb += "\n";
            }
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);


            p = new PrintData();
            bb = "";
            for (int i = 0; i < deng; i++) {
                bb += "-";
            }
            bb += "\n";
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);

            PrintData p11 = new PrintData();
            bb = "ESC E 5";
            p11.setPrintData(bb);
            p11.setCommand(true);
            printDataList.add(p11);

            // The reserve cash line and its rule appear only when the reserve is nonzero.
            if (userLogs.getRest_money() != 0) {
                p = new PrintData();
                if (wide == 0) {
                    bb = "备用金";
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(userLogs.getRest_money() + "") + "    ",48);
                }else {
                    bb = "备用金";
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(userLogs.getRest_money() + "    "),32);
                    bb += "\n";
                }
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }


            JiaoBanDiscountAmount jbda;
            // An exit time under 10 means the shift is still open, so sales are counted up to now.
            // A closed shift uses endTime.
            if (userLogs.getExit_time() < 10) {
                jbda = new CashierFunc(ctx).discountMoneyAndSaleNumber(startTime, new Date().getTime());
            } else {
                jbda = new CashierFunc(ctx).discountMoneyAndSaleNumber(startTime, endTime);
            }

            float retreat_money = new CashierFunc(ctx).backMoney();   //退菜

            float all_jianmian = jbda.getTotle_give() + jbda.getTotle_dic() + jbda.getTotle_moling() + retreat_money;   //总减免


            List<JiaoBanReceivedAmount> jbraList = new CashierFunc(ctx).receivedData(userLogs); //收款总额 各支付方式金额
            long saleAllNumber = jbda.getSaleAllNumber();

            // The sales section prints only when at least one of its figures is nonzero. Each row
            // inside is likewise skipped at zero.
            if (jbda.getTotle_moling() != 0 || jbda.getTotle_dic() != 0 || jbda.getTotle_give() != 0 || (jbda.getTotal_amount() - retreat_money != 0) || retreat_money != 0) {

                p = new PrintData();
                bb = "销售情况";
                bb = ContextUtil.mergeString(bb,"",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                bb = "ESC E 0";
                p.setPrintData(bb);
                p.setCommand(true);
                printDataList.add(p);

                // appMode 1 labels the same figure as returns of goods, not returned dishes.
                if (retreat_money != 0) {  //总退菜金额
                    p = new PrintData();
                    if(MyResManager.getInstance().appMode==1){
                        bb = "    退货金额";
                    }else{
                        bb = "    退菜金额";
                    }
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(retreat_money + "") + "    ",deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                }

                // The actual ordered amount is the total less returned items. Example: 500.00 −
                // 20.00 prints 480.00.
                if (jbda.getTotal_amount() - retreat_money != 0) {    //实点金额
                    p = new PrintData();
                    bb = "    实点金额";
                    bb = ContextUtil.mergeString(bb,"",17);
                    float shidi = jbda.getTotal_amount() - retreat_money;
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(shidi + "") + "    ",deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                }

                if (jbda.getTotle_give() != 0) {            //总赠送
                    p = new PrintData();
                    bb = "    赠送金额";
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(jbda.getTotle_give() + "") + "    ",deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                }


                if (jbda.getTotle_dic() != 0) {            //总折扣
                    p = new PrintData();
                    bb = "    折扣金额";
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(jbda.getTotle_dic() + "") + "    ",deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                }


                if (jbda.getTotle_moling() != 0) {       //总抹零
                    p = new PrintData();
                    bb = "    抹零金额";
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(jbda.getTotle_moling() + "") + "    ",deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                }

                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            //会员充值
            List<MemRecharge> memRecharges = new CashierFunc(ctx).getMemRecharge(startTime, endTime);
            float huiyuanchongzhi = 0;
            float huiyuanzengsong = 0;
            float shituizhi = 0;
            float tuikajine = 0;
            float huiyuanchongzhengzhonghuanjine = 0;

            List<Payment> paymentList = new ConfigFunc(ctx).selectAllPayment();
            List<ChuzhiPayment> chuzhiPayments = new ArrayList<>();
            // For each payment method this sums net member recharge. Only records with a positive
            // amount received count. A record paid by this method adds its amount. A correction
            // (recharge_type -2) whose correct_type is this method subtracts it. Example: 300.00
            // recharged in cash and a 100.00 correction against cash gives 200.00. Only a positive
            // net adds a ChuzhiPayment, so a method with zero or negative net never appears below.
            for (int i = 0; i < paymentList.size(); i++) {
                float money = 0;
                for (int n = 0; n < memRecharges.size(); n++) {

                    if (memRecharges.get(n).getAmount_received() > 0) {

                        if (memRecharges.get(n).getRecharge_type() == paymentList.get(i).getId()) {
                            money += memRecharges.get(n).getAmount_received();
                        } else if (memRecharges.get(n).getRecharge_type() == -2 && memRecharges.get(n).getCorrect_type() == paymentList.get(i).getId()) {//纠错
                            money -= memRecharges.get(n).getAmount_received();
                        }
                    }
                }
                if (money > 0) {
                    ChuzhiPayment chuzhiPayment = new ChuzhiPayment();
                    chuzhiPayment.setId(paymentList.get(i).getId());
                    chuzhiPayment.setPaymentName(paymentList.get(i).getPayment_name());
                    chuzhiPayment.setPaymentCode(paymentList.get(i).getPayment_code());
                    chuzhiPayment.setMoney(money);
                    chuzhiPayments.add(chuzhiPayment);
                }
            }


            // Records with recharge_type -1 are card refunds and are summed whatever their sign:
            // amount_received into the actual refund, amount_give into the card refund amount.
            // Other records count only when their received amount is positive. Corrections (-2) go
            // to the reversal total, and the rest go to recharge and gift.
            for (int n = 0; n < memRecharges.size(); n++) {
                if (memRecharges.get(n).getRecharge_type() != -1) {
                    if (memRecharges.get(n).getAmount_received() > 0) {
                        if (memRecharges.get(n).getRecharge_type() == -2) {   //type=-2表明这是个纠错
                            huiyuanchongzhengzhonghuanjine += memRecharges.get(n).getAmount_received();
                        } else {
                            huiyuanchongzhi += memRecharges.get(n).getAmount_received();
                            huiyuanzengsong += memRecharges.get(n).getAmount_give();
                        }
                    }
                } else {
                    shituizhi += memRecharges.get(n).getAmount_received();
                    tuikajine += memRecharges.get(n).getAmount_give();
                }

            }



            // The member recharge heading and its closing rule depend only on recharge and gift
            // totals. Refund, reversal and per-method lines below can still print under an earlier
            // section when both totals are zero.
            if (huiyuanchongzhi != 0 || huiyuanzengsong != 0) {

                PrintData p2 = new PrintData();
                bb = "ESC E 5";
                p2.setPrintData(bb);
                p2.setCommand(true);
                printDataList.add(p2);


                p = new PrintData();
                bb = "会员充值";
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p = new PrintData();
                bb = "";
                // This rule is always 48 characters long, even on 32-column paper.
                for (int i = 0; i < 48; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                //恢复正常字体
                PrintData p111 = new PrintData();
                bb = "ESC E 0";
                p111.setPrintData(bb);
                p111.setCommand(true);
                printDataList.add(p111);
            }

            if (huiyuanchongzhi != 0) {


                p = new PrintData();
                bb = "    充值金额";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.setupDouble(huiyuanchongzhi + "") + "    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            for (int i = 0; i < chuzhiPayments.size(); i++) {
                p = new PrintData();
                bb = "    " +chuzhiPayments.get(i).getPaymentName();
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(chuzhiPayments.get(i).getMoney() + "") + "    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            if (huiyuanzengsong != 0) {


                p = new PrintData();
                bb = "    赠送金额";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(huiyuanzengsong + "") + "    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            if (tuikajine != 0) {


                p = new PrintData();
                bb = "    退卡金额";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(tuikajine + "") + "    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

            }

            if(shituizhi!=0){
                p = new PrintData();
                bb = "    实退金额";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(shituizhi + "") + "    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            if (huiyuanchongzhengzhonghuanjine != 0) {

                p = new PrintData();
                bb = "    会员冲正";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(huiyuanchongzhengzhonghuanjine + "") + "    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }
            if (huiyuanchongzhi != 0 || huiyuanzengsong != 0) {

                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }




            //第三方外卖
            float meituan = 0;
            float meituan_all = 0;

            float eleme = 0;
            float eleme_all = 0;

            int meituansize=0;
            int elemesize=0;

            List<OH_DietOrderInfo> row = null;
            // Takeaway figures are collected only when an order helper is present. Channel 1 is
            // printed as 美团外卖 and channel 2 as 饿了么外卖. The query times are formatted as yyyy-MM-dd
            // HH:mm:ss strings from startTime and endTime.
            if(MyResManager.getInstance().mOrderHelper!=null){
                SimpleDateFormat asd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startdd = asd.format(startTime);
                String enddd = asd.format(endTime);
                row = MyResManager.getInstance().mOrderHelper.getOrderReceiveMoney(startdd, enddd, 1);
                meituansize=row.size();
                for (int i = 0; i < row.size(); i++) {
                    meituan += row.get(i).getReceivedAmount();
                    meituan_all += row.get(i).getIncome();
                }

                row = MyResManager.getInstance().mOrderHelper.getOrderReceiveMoney(startdd, enddd, 2);
                elemesize=row.size();
                for (int i = 0; i < row.size(); i++) {
                    eleme += row.get(i).getReceivedAmount();
                    eleme_all += row.get(i).getIncome();
                }
            }

            // row holds the channel 2 list here, so the null check only confirms the order helper
            // was present. Once either platform has a nonzero order amount, both platforms are
            // printed.
            if ((meituan != 0 || eleme != 0) && row != null) {

                p = new PrintData();
                bb = "第三方外卖收入";
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                PrintData p_td = new PrintData();
                bb = "ESC E 0";
                p_td.setPrintData(bb);
                p_td.setCommand(true);
                printDataList.add(p_td);
                p= new PrintData();
                // The width is four less than the line width (44 or 28), so the counts and amounts
                // sit short of the right edge. These amounts are printed as raw floats, not
                // through toTwoFloat.
                int length= wide==0?44:28;
                bb = "美团外卖";
                bb = ContextUtil.mergeString(bb,""+meituansize + "笔",length);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p= new PrintData();
                bb = "    订单金额";
                bb = ContextUtil.mergeString(bb,""+meituan,length);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p= new PrintData();
                bb = "    商户实收金额";
                bb = ContextUtil.mergeString(bb,""+meituan_all,length);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                length= wide==0?44:28;
                bb = "饿了么外卖";
                bb = ContextUtil.mergeString(bb,""+elemesize + "笔",length);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p= new PrintData();

                bb = "    订单金额";
                bb = ContextUtil.mergeString(bb,""+eleme,length);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                bb = "    商户实收金额";
                bb = ContextUtil.mergeString(bb,""+eleme_all,length);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }

            float sum=0;
            // The received-amount table, and the total used for the average ticket below, exist
            // only when some payment was received. Otherwise sum stays 0.
            if (jbraList.size() > 0) {
                p = new PrintData();
                if (wide == 0) {
                    bb = "销售实收金额";
                    bb = ContextUtil.mergeString(bb,"笔数",28 );
                    bb = ContextUtil.mergeString(bb,"金额    ",48);
                }else {
                    bb = "实收金额";
                    bb = ContextUtil.mergeString(bb, "笔数", 15);
                    bb = ContextUtil.mergeString(bb, "金额  ", 32);
                    bb += "\n";
                }
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                //恢复正常字体
                PrintData p_t = new PrintData();
                bb = "ESC E 0";
                p_t.setPrintData(bb);
                p_t.setCommand(true);
                printDataList.add(p_t);

                for (int i = 0; i < jbraList.size(); i++) {
                    JiaoBanReceivedAmount jb = jbraList.get(i);

                    p = new PrintData();
                    bb = "    " + jb.getPaymentName();
                    int length=wide==0?28:17;
                    bb = ContextUtil.mergeString(bb,""+jb.getSaleNumber() +" ",length );
                    // 长款 is recognised by its display name, not by a code.
                    if (!jb.getPaymentName().equals("长款")) {  //如果不是长款
                        bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(jb.getReceivedAmount() + ""),deng);
                    } else {
                        // The 长款 row has no count and pads to column 28 before the amount.
                        bb = ContextUtil.mergeString(bb," ",28);  //长款没有笔数
                        bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(-jb.getReceivedAmount() + ""),deng);
                    }


                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);

                    // The total adds every entry's stored received amount, 长款 included, while the
                    // 长款 row prints its negated value.
                    sum += jb.getReceivedAmount();
                }
                // A line of spaces acts as a blank spacer before the total.
                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += " ";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                PrintData p3 = new PrintData();
                bb = "ESC E 5";
                p3.setPrintData(bb);
                p3.setCommand(true);
                printDataList.add(p3);
                p = new PrintData();
                bb = "  合计：";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(sum + "") + "    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }
            // The analysis block prints only when at least one sale was recorded.
            if (saleAllNumber != 0) {
                p = new PrintData();
                bb = "综合分析";
                bb = ContextUtil.mergeString(bb,"",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

                //恢复正常字体
                PrintData p5 = new PrintData();
                bb = "ESC E 0";
                p5.setPrintData(bb);
                p5.setCommand(true);
                printDataList.add(p5);

                p = new PrintData();
                bb = "    销售单数";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,saleAllNumber + "笔    " ,deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                if (saleAllNumber == 0) {

                    p = new PrintData();
                    bb = "    平均客单";
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,"0.0    ",deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                } else {
                    // The average ticket is sum divided by the order count in float, rounded
                    // half-up to two places. Example: 1000.00 over 3 orders gives 333.33.
                    BigDecimal bg = new BigDecimal(sum / saleAllNumber);
                    float sum1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    p = new PrintData();
                    bb = "    平均客单";
                    bb = ContextUtil.mergeString(bb,"",17);
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(sum1 + "") + "    ",deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                }
                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }
            // Table statistics are printed only when checkWay is 1. Seat counts come from each
            // table's getNum.
            if (MyResManager.getInstance().checkWay == 1) {

                List<BranchTable> tableList = new CashierFunc(ctx).getBranchTable();
                float table_number = tableList.size();
                float table_number_size = 0;
                for (int i = 0; i < table_number; i++) {
                    table_number_size += tableList.get(i).getNum();
                }

                List<BranchTableShowData> useTable = new CashierFunc(ctx).selectAllByTime(userLogs.getTime_stamp());
                float use_table = useTable.size();
                float use_table_size = 0;
                for (int i = 0; i < use_table; i++) {
                    use_table_size += useTable.get(i).getNum();
                }


                // Occupancy is seats used over total seats, and the opening rate is tables used
                // over total tables. With no tables configured these float divisions give NaN or
                // Infinity, not an exception.
                float shangzu = use_table_size / table_number_size;
                float kaitai = use_table / table_number;


                // Turnover counts only use beyond one sitting per table, as a percentage. Example:
                // 26 uses of 20 tables gives (26 − 20) × 100 / 20 = 30%. At or below the table
                // count it stays 0.
                float fantai = 0;      //翻台
                if (use_table > table_number) {
                    fantai = use_table - table_number;
                    fantai = fantai * 100 / table_number;
                }


                p = new PrintData();
                bb = "    上座率";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(shangzu * 100 + "") + "%    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p = new PrintData();
                bb = "    开台率";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(kaitai * 100 + "") + "%    ",deng);
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p = new PrintData();
                bb = "    翻台率";
                bb = ContextUtil.mergeString(bb,"",17);
                bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(fantai + "")+"%    ",deng);
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);


                p = new PrintData();
                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);

            }

            //查询会员卡注销记录
            List<PrintData> printlist = cardCancelLog(mmm, ctx);
            if (printlist != null && printlist.size() > 0) {
                bb = "";
                bb +=("\n会员卡注销补卡记录\n");
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p = new PrintData();
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
                printDataList.addAll(printlist);

                bb = "";
                for (int i = 0; i < deng; i++) {
                    bb += "-";
                }
                bb += "\n";
                p = new PrintData();
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }



            PrintData p2 = new PrintData();
            bb = "ESC E 5";
            p2.setPrintData(bb);
            p2.setCommand(true);
            printDataList.add(p2);


            p = new PrintData();
            bb = "班次实缴金额（含备用金）:";
            bb += "\n";
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);

            //恢复正常字体
            PrintData pt = new PrintData();
            bb = "ESC E 0";
            pt.setPrintData(bb);
            pt.setCommand(true);
            printDataList.add(pt);

            p = new PrintData();
            bb = "";
            for (int i = 0; i < deng; i++) {
                bb += "-";
            }
            bb += "\n";
            p.setPrintData(bb);
            p.setCommand(false);
            printDataList.add(p);

            // The closing section reloads amounts with receivedDataAll rather than reusing the
            // earlier receivedData list. For cash, the total adds the cash-code member recharge
            // and the reserve money, then subtracts the card refund amount. Example: 800.00 sales
            // + 200.00 recharge + 100.00 reserve − 50.00 refund prints 1050.00. The zero check is
            // made before tuikajine is subtracted.
            jbraList = new CashierFunc(ctx).receivedDataAll(userLogs);
            for (int i = 0; i < jbraList.size(); i++) {
                JiaoBanReceivedAmount jb = jbraList.get(i);
                float chuzhi = 0;
                if (!jb.getPaymentName().equals("长款")) {
                    if (jb.getPaymentName().equals("现金")) {
                        for (int a = 0; a < chuzhiPayments.size(); a++) {
                            // Cash recharge is matched by payment code "CSH", while the row itself
                            // is picked by the display name "现金". If several chuzhiPayments match,
                            // the last one wins.
                            if (chuzhiPayments.get(a).getPaymentCode().equals("CSH")) {
                                chuzhi = chuzhiPayments.get(a).getMoney();
                            }
                        }
                        if (jb.getReceivedAmount() + chuzhi + userLogs.getRest_money() != 0) {
                            p = new PrintData();
                            bb = "    " + jb.getPaymentName() ;
                            bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat((jb.getReceivedAmount() + chuzhi + userLogs.getRest_money() - tuikajine) + ""),deng);
                            bb += "\n";
                            p.setPrintData(bb);
                            p.setCommand(false);
                            printDataList.add(p);
                        }
                    } else {
                        for (int a = 0; a < chuzhiPayments.size(); a++) {
                            // Non-cash rows add the recharge whose payment code equals this row's
                            // payment code, so jb.getPayment() must be non-null for every entry
                            // that is neither 现金 nor 长款.
                            if (chuzhiPayments.get(a).getPaymentCode().equals(jb.getPayment().getPayment_code())) {
                                chuzhi = chuzhiPayments.get(a).getMoney();
                            }
                        }
                        if (jb.getReceivedAmount() + chuzhi != 0) {
                            p = new PrintData();
                            bb = "    " + jb.getPaymentName();
                            bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat((jb.getReceivedAmount() + chuzhi) + ""),deng);
                            bb += "\n";
                            p.setPrintData(bb);
                            p.setCommand(false);
                            printDataList.add(p);
                        }
                    }
                } else {
                    // 长款 rows always print, even at zero, and show the negated received amount, as
                    // in the sales table.
                    p = new PrintData();
                    bb = "    " + jb.getPaymentName();
                    bb = ContextUtil.mergeString(bb,ContextUtil.toTwoFloat(-jb.getReceivedAmount() + ""),deng);
                    bb += "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);
                }
            }


            // The end_height blank lines give paper feed after the last line.
            for (int i = 0; i < billData.getEnd_height(); i++) {
                p = new PrintData();
                bb = "\n";
                p.setPrintData(bb);
                p.setCommand(false);
                printDataList.add(p);
            }


            //以上是将打印的内容添加到集合对象中

            //选择打印方式
            switch (printmode) {
                // Eagle, WTA902, RuiTuShi and EcolMini models print through the serial path with
                // mode 0, a null port and 38400 baud, after a feed and a cut command are appended.
                // Other models hand the list to LocalPrint. In this mode only, the list is emptied
                // afterwards.
                case 0:
                    //本地服务打印 0
                    if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                        PrintData p_a = new PrintData();
                        bb = "ESC J 10";
                        p_a.setPrintData(bb);
                        p_a.setCommand(true);
                        printDataList.add(p_a);

                        p_a = new PrintData();
                        bb = "GS V 65 20";
                        p_a.setPrintData(bb);
                        p_a.setCommand(true);
                        printDataList.add(p_a);
                        try {
                            SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        LocalPrint l = new LocalPrint(ctx, printDataList);

                    }
                    printDataList.removeAll(printDataList);
                    break;
                // For network printing, a newline and a cut command are appended. The list goes to
                // a background thread on port 9100 of host, so the method returns before printing
                // finishes.
                case 1:
                    // 网络打印接口  1
                    // 添加自动切刀的命令
                    p = new PrintData();
                    bb = "\n";
                    p.setPrintData(bb);
                    p.setCommand(false);
                    printDataList.add(p);

                    p = new PrintData();
                    bb = "GS V 65 20";
                    p.setPrintData(bb);
                    p.setCommand(true);
                    printDataList.add(p);
                    WebPrinterThread web = new WebPrinterThread();
                    web.setContext(ctx);

                    final PrintEntity print = new PrintEntity();
                    print.setPrintData(printDataList);
                    print.setHost(host);//设备IP地址
                    print.setPort(9100);//设备端口号一般9100
                    web.setPrintEntity(print);
                    web.start();
                    break;
                // The serial branch appends a cut command. Eagle, WTA902 and EcolMini use
                // sendText3 with comPath and baudrate, and ignore the data, parity, stop and flow
                // settings. Every other model gets all of them through sendText2. RuiTuShi is not
                // in this list.
                case 2:
                    // 串口打印
                    p = new PrintData();
                    bb = "GS V 65 20";
                    p.setPrintData(bb);
                    p.setCommand(true);
                    printDataList.add(p);
                    if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || MyResManager.getInstance().model.contains("EcolMini")) {
                        try {
                            SerialPortPrinter.sendText3(1, comPath, baudrate, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        SerialPortPrinter.sendText2(comPath, baudrate,databit, party, stopbit, flowbit, printDataList);
                    }

                    break;
                // Local printing with serial parameters passes only baudrate and databit, and
                // appends no feed or cut command.
                case 3:
                    //本地打印
                    LocalPrint l = new LocalPrint(ctx, printDataList, baudrate, databit);
                    break;
                default:
                    break;

            }
            //以上打印功能的实现
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
