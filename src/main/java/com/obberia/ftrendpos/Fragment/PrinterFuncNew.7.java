package com.obberia.ftrendpos.Fragment;

import android.content.Context;

import com.dralero.mpsdk.bean.PrintDataObject;
import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.JiaoBanDiscountAmount;
import com.obberia.ftrendpos.Entity.JiaoBanReceivedAmount;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.obberia.ftrendpos.printer.PrintData;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds shift-handover slips for 57mm paper as lists of PrintDataObject lines and sends them to
 * the device from CtFactory. Every line is laid out against 32-character rules.
 */
public class PrinterFuncNew {
    //57mm 交班对账表（汇总）
    public static void lkljiaobanduizhangbiao57(MenuCheckingData billData, Context ctx, long starttime, long endtime) {
        // The last user log supplies the shift start time and the float amount; both reports read
        // it before anything else.
        UserLog userLogs = new CashierFunc(ctx).getLastUserLog();

        List<PrintDataObject> list = new ArrayList<>();

        //若为演示或练习模式, 向小票上添加提示
        if (MyResManager.getInstance().runMode != 0) {
            String demoNotice = "演示/练习模式, 单据作废  ";
            list.add(new PrintDataObject(demoNotice, "", "", "center"));
        }

        String msg = "        交班对账表";
        list.add(new PrintDataObject(msg, "24"));

        msg = "日期：" + NetTimeUtil.getDateTime();
        msg = ContextUtil.mergeString(msg, "", 20);
        // The right-hand field is merged at 32, the same width as the separator rules, so it ends
        // at the right edge.
        msg = ContextUtil.mergeString(msg, "收款员：" + MyResManager.getInstance().userName, 32);
        list.add(new PrintDataObject(msg));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String date = sdf.format(new Date(userLogs.getTime_stamp()));
        String date1 = sdf.format(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        msg = "上班时间:" + date;
        list.add(new PrintDataObject(msg));
        msg = "下班时间:" + date1;
        list.add(new PrintDataObject(msg));
        msg = "打印时间：" + NetTimeUtil.getLocalPrinterTime() + "\n";
        list.add(new PrintDataObject(msg));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));

        msg = "项目";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, "金额(元)", 32);
        list.add(new PrintDataObject(msg));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));

        msg = "备用金";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(userLogs.getRest_money() + "") + "    ", 32);
        list.add(new PrintDataObject(msg, "", "true"));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));


        // Discounts, gifts, rounding-off and sale count come from the given time window, while
        // refunds and received amounts are queried without one.
        JiaoBanDiscountAmount jbda = new CashierFunc(ctx).discountMoneyAndSaleNumber(starttime, endtime);
        float retreat_money = new CashierFunc(ctx).backMoney();
        float totalDeduction = jbda.getTotle_give() + jbda.getTotle_dic() + jbda.getTotle_moling() + retreat_money;
        List<JiaoBanReceivedAmount> jbraList = new CashierFunc(ctx).receivedData();
        //查询销售单数
        long saleNumber = jbda.getSaleAllNumber();


        msg = "销售情况";
        msg = ContextUtil.mergeString(msg, "", 32);
        list.add(new PrintDataObject(msg, "", "true"));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));

        //0: 快餐, 1: 零售


        if ( MyResManager.getInstance().appMode == 1) {
            msg = "    退货金额";
        } else {
            msg = "    退菜金额";
        }
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + retreat_money) + "    ", 32);
        list.add(new PrintDataObject(msg));

        msg = "    实点金额";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat((jbda.getTotal_amount() - retreat_money) + "    "), 32);
        list.add(new PrintDataObject(msg));

        msg = "    赠送金额";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(jbda.getTotle_give() + "") + "    ", 32);
        list.add(new PrintDataObject(msg));

        msg = "    折扣金额";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(jbda.getTotle_dic() + "") + "    ", 32);
        list.add(new PrintDataObject(msg));

        msg = "    抹零金额";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(jbda.getTotle_moling() + "") + "    ", 32);
        list.add(new PrintDataObject(msg));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += " ";
        }
        list.add(new PrintDataObject(msg));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));

        msg = "实收金额";
        msg = ContextUtil.mergeString(msg, "笔数", 15);
        msg = ContextUtil.mergeString(msg, "金额", 32);
        list.add(new PrintDataObject(msg, "", "true"));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));

        JiaoBanReceivedAmount ra;
        // Sums the received amounts of every payment type; it feeds both 合计 and the average per
        // sale.
        float totleAmount = 0;


        for (int i = 0; i < jbraList.size(); i++) {
            ra = jbraList.get(i);
            msg = "    " + ra.getPaymentName();
            msg = ContextUtil.mergeString(msg, ra.getSaleNumber() + " ", 15);
            // A 长款 row prints its amount with the sign flipped, but the total below still adds the
            // stored value. The printed rows therefore need not add up to 合计.
            if (!ra.getPaymentName().equals("长款")) {
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + ra.getReceivedAmount()), 32);
            } else {
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + (-ra.getReceivedAmount())), 32);
            }
            list.add(new PrintDataObject(msg));

            totleAmount += ra.getReceivedAmount();
        }

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += " ";
        }
        list.add(new PrintDataObject(msg));


        msg = "  合计：";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + totleAmount) + "    ", 32);
        list.add(new PrintDataObject(msg, "", "true"));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));

        msg = "综合分析";
        msg = ContextUtil.mergeString(msg, "", 32);
        list.add(new PrintDataObject(msg, "", "true"));

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg += "-";
        }
        list.add(new PrintDataObject(msg));

        msg = "    销售单数";
        msg = ContextUtil.mergeString(msg, "", 17);
        msg = ContextUtil.mergeString(msg, saleNumber + "笔    ", 32);
        list.add(new PrintDataObject(msg));

        float averageRounded;

        // With no sales the average is printed as a fixed 0.0 instead of dividing.
        if (saleNumber == 0) {
            msg = "    平均客单";
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, "0.0" + "    ", 32);
            list.add(new PrintDataObject(msg));
        } else {
            // Float division first, then rounded half-up to two places, e.g. 100 / 3 = 33.333…
            // prints as 33.33. A zero count never reaches here, so BigDecimal is never handed an
            // infinite or NaN value, which it would reject with an exception.
            BigDecimal bg = new BigDecimal(totleAmount / saleNumber);
            averageRounded = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            msg = "    平均客单";
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + averageRounded) + "    ", 32);
            list.add(new PrintDataObject(msg));
        }

        //1: 饭店模式, 统计桌台数据
        if (MyResManager.getInstance().checkWay == 1) {
            // Counts are kept as float so the ratios below use floating division. With no tables
            // these become division by zero and print NaN or Infinity rather than throwing.
            float allTableNumber = new CashierFunc(ctx).getBranchTable().size();

            float allPeopleNumber = 0;
            for (int i = 0; i < allTableNumber; i++) {
                // Total seat capacity is the sum of the num field over every table.
                allPeopleNumber = allPeopleNumber + ((BranchTable) new CashierFunc(ctx).getBranchTable().get(i)).getNum();
            }

            float peopleNumber = 0;
            // Only tables opened since the start of the current shift are counted.
            List<BranchTableShowData> tableShowDataList = new CashierFunc(ctx).selectAllByTime(userLogs.getTime_stamp());
            float useTableNumber = tableShowDataList.size();
            for (int i = 0; i < useTableNumber; i++) {
                peopleNumber = peopleNumber + tableShowDataList.get(i).getNum();
            }
            float smallSeat = 0;

            msg = "    上座率";
            msg = ContextUtil.mergeString(msg, "", 17);
            // Seats taken over total seats, e.g. 30 people on 120 seats prints 25.00%.
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + (peopleNumber / (allPeopleNumber) * 100)) + "%   ", 32);
            list.add(new PrintDataObject(msg));

            msg = "    开台率";
            msg = ContextUtil.mergeString(msg, "", 17);
            // Opened tables over all tables, e.g. 8 of 20 prints 40.00%.
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + (useTableNumber / (allTableNumber) * 100)) + "%   ", 32);
            list.add(new PrintDataObject(msg));

            // Turnover is only non-zero when more tables were opened than exist. For example, 25
            // openings on 20 tables gives 100 * 5 / 20 = 25.00%; otherwise it prints 0.00%.
            if(useTableNumber>allTableNumber){
                smallSeat =100 * (useTableNumber - allTableNumber) / allTableNumber ;
            }

            msg = "    翻台率";
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(smallSeat + "") + "%   ", 32);
            list.add(new PrintDataObject(msg));

        }


        // End_height adds that many blank 32-character lines, giving paper feed after the last
        // row.
        for (int i = 0; i < billData.getEnd_height(); i++) {
            msg = "";
            for (int t = 0; t < 32; t++) {
                msg = msg + " ";
            }
            list.add(new PrintDataObject(msg));
        }
        IPrintDev printDev = null;
        // Printer errors are logged and swallowed; the method returns normally either way.
        try {
            printDev = CtFactory.getPrintDev();
            printDev.print(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //57mm 交班对账明细表
    public static void lkljiaobanduizhangbiaoDetial57(MenuCheckingData billData, Context ctx, long startTime, long endTime) {
        try {
            UserLog userLogs = new CashierFunc(ctx).getLastUserLog();

            List<PrintData> printDataList = new ArrayList<>();
            List<PrintDataObject> list = new ArrayList<>();

            //若为演示或练习模式, 向小票上添加提示
            if (MyResManager.getInstance().runMode != 0) {
                String demoNotice = "演示/练习模式, 单据作废  ";
                list.add(new PrintDataObject(demoNotice, "", "", "center"));
            }

            String msg = "      交班对账明细表";
            list.add(new PrintDataObject(msg, "24"));

            msg = "日期：" + NetTimeUtil.getDateTime();
            msg = ContextUtil.mergeString(msg, "", 20);
            msg = ContextUtil.mergeString(msg, "收款员：" + MyResManager.getInstance().userName, 32);
            list.add(new PrintDataObject(msg));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String date = sdf.format(new Date(userLogs.getTime_stamp()));
            String date1 = sdf.format(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            msg = "上班时间:" + date;
            list.add(new PrintDataObject(msg));
            msg = "下班时间:" + date1;
            list.add(new PrintDataObject(msg));
            msg = "打印时间：" + NetTimeUtil.getLocalPrinterTime() + "\n";
            list.add(new PrintDataObject(msg));

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            list.add(new PrintDataObject(msg));

            msg = "备用金";
            msg = ContextUtil.mergeString(msg, "", 17);
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(userLogs.getRest_money() + "") + "    ", 32);
            list.add(new PrintDataObject(msg));

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            list.add(new PrintDataObject(msg));

            msg = "品称              ";
            msg += "数量      ";

            msg += "金额\n";
            list.add(new PrintDataObject(msg));

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            list.add(new PrintDataObject(msg));

            // The goods list covers the shift start up to now. The discount query further down
            // uses the startTime/endTime parameters instead, so the two can cover different
            // windows.
            long starttime1 = userLogs.getTime_stamp();
            long endTime1 = System.currentTimeMillis();

            List<SellEasilyGoods> sellEasilyGoodses = new CashierFunc(ctx).sellGoodsData(0, starttime1, endTime1);

            float all = 0;
            for (int i = 0; i < sellEasilyGoodses.size(); i++) {
                String goodName = new CashierFunc(ctx).getGoodsByGoodsCode(
                        sellEasilyGoodses.get(i).getGoods_id()).getGoods_name();
                // Names are cut to 7 characters so they stay left of the quantity column, which
                // starts at position 14.
                if (goodName.length() < 7) {
                    msg = goodName;
                } else {
                    msg = goodName.substring(0, 7);
                }
                msg = ContextUtil.mergeString(msg, "", 14);
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + sellEasilyGoodses.get(i).getAmount()), 22);
                msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + sellEasilyGoodses.get(i).getSellAmount()), 32);
                msg += "\n";
                list.add(new PrintDataObject(msg));
                all += sellEasilyGoodses.get(i).getSellAmount();
            }

            msg = "";
            for (int i = 0; i < 32; i++) {
                msg += "-";
            }
            list.add(new PrintDataObject(msg));

            PrintData printData = new PrintData();
            msg = "ESC E 5";
            printData.setPrintData(msg);
            printData.setCommand(true);
            printDataList.add(printData);

            JiaoBanDiscountAmount jbda = new CashierFunc(ctx).discountMoneyAndSaleNumber(startTime, endTime);

            msg = "合计：";
            msg = ContextUtil.mergeString(msg, "", 17);
            // The goods total has the 抹零 amount taken off, e.g. goods 125.30 with 0.30 rounded off
            // prints 125.00.
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat("" + (all - jbda.getTotle_moling())), 32);
            list.add(new PrintDataObject(msg, "", "true"));

            for (int i = 0; i < billData.getEnd_height(); i++) {
                msg = "";
                for (int t = 0; t < 32; t++) {
                    msg = msg + " ";
                }
                list.add(new PrintDataObject(msg));
            }
            IPrintDev printDev = null;
            try {
                printDev = CtFactory.getPrintDev();
                printDev.print(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
