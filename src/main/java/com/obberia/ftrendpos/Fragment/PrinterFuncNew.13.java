package com.obberia.ftrendpos.Fragment;

import android.content.Context;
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
import com.gprinter.command.EscCommand;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;

public class PrinterFuncNew {

    /**
     * Builds the shift handover report as ESC/POS commands and passes them to arPrinterData. Rows
     * are laid out for a 32-character line. beginTime and endTime bound the discount, member
     * recharge and delivery queries. The sales receipt list from receivedData() takes no time
     * range.
     */
    public static void arjiaobanduizhangbiao57(UserLog userLogs, MenuCheckingData billData, Context context, long beginTime, long endTime) {
        EscCommand esc = new EscCommand();
        // Any non-zero run mode prints a void notice first, so a demo or practice slip is marked
        // as invalid.
        if (MyResManager.getInstance().runMode!=0){
            String demostr="演示/练习模式, 单据作废  ";
            esc.addText(demostr+"\n");
        }
        //打印标题
        String testValue = "  交班对账表";
        // The title is printed at double height and double width. These modes stay active until
        // the next call resets them to normal size.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(testValue + "\n");
        testValue = "日期：" + NetTimeUtil.getDateTime();
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(testValue + "\n");

        testValue = "收款员：" + MyResManager.getInstance().userName;
        esc.addText(testValue + "\n");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        // Shift start comes from the user log timestamp. Shift end is the current clock at print
        // time, not endTime.
        String date = sdf.format(new Date(userLogs.getTime_stamp()));
        String date1 = sdf.format(System.currentTimeMillis());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        //添加其他item
        testValue = "上班时间:" + date;
        esc.addText(testValue + "\n");
        testValue = "下班时间:" + date1;
        esc.addText(testValue + "\n");
        testValue = "打印时间：" + NetTimeUtil.getLocalPrinterTime();
        esc.addText(testValue + "\n");

        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + "-";
        }
        esc.addText(testValue + "\n");
        //打印分割标题
        testValue = "项目";
        // Columns 17 and 32 are shared by the item rows below, so changing them here misaligns the
        // header and the amounts.
        testValue = ContextUtil.mergeString(testValue, "", 17);
        testValue = ContextUtil.mergeString(testValue, "金额(元)", 32);
        esc.addText(testValue + "\n");
        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + "-";
        }
        esc.addText(testValue + "\n");

        //打印备用金信息

        testValue = "备用金";
        testValue = ContextUtil.mergeString(testValue, "", 17);
        // This row uses width 29, and its separator below uses 29 dashes instead of 32.
        testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat(userLogs.getRest_money() + "    "), 29);

        esc.addText(testValue + "\n");

        testValue = "";
        for (int i = 0; i < 29; i++) {
            testValue = testValue + "-";
        }
        esc.addText(testValue + "\n");
        //计算各种应收金额
        JiaoBanDiscountAmount jbda = new CashierFunc(context).discountMoneyAndSaleNumber(beginTime, endTime);
        float retreat_money = new CashierFunc(context).backMoney();
        //所有折扣金额
        float totalDeduction = jbda.getTotle_give() + jbda.getTotle_dic() + jbda.getTotle_moling() + retreat_money;
        //实付金额列表
        List<JiaoBanReceivedAmount> jbraList = new CashierFunc(context).receivedData();
        //订单数量
        long saleNumber = jbda.getSaleAllNumber();
        //打印折扣金额
        if (jbda.getTotle_moling() != 0 || jbda.getTotle_dic() - jbda.getTotle_moling() != 0 || jbda.getTotle_give() != 0 || jbda.getTotal_amount() - retreat_money != 0 || retreat_money != 0) {
            testValue = "销售情况";
            esc.addText(testValue + "\n");
            testValue = "";
            for (int i = 0; i < 32; i++) {
                testValue = testValue + "-";
            }
            esc.addText(testValue + "\n");
        }

        // The label depends on appMode. Mode 1 prints a goods-return label, and other modes print
        // a dish-return label.
        if (retreat_money != 0) {
            if (MyResManager.getInstance().appMode == 1) {
                testValue = "    退货金额";
            } else {
                testValue = "    退菜金额";
            }
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat(retreat_money + "    "), 32);

            esc.addText(testValue + "\n");
        }

        // The actual ordered amount is the total amount minus the returned amount. The row is
        // skipped when they are equal.
        if (!(jbda.getTotal_amount() - retreat_money == 0)) {
            testValue = "    实点金额";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat((jbda.getTotal_amount() - retreat_money) + "    "), 32);
            esc.addText(testValue + "\n");
        }
        if (!(jbda.getTotle_give() == 0)) {
            testValue = "    赠送金额";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat((jbda.getTotle_give()) + "    "), 32);
            esc.addText(testValue + "\n");
        }
        // The discount row shows getTotle_dic() minus getTotle_moling(), so rounding-off is not
        // counted twice. For example, a discount of 12.50 that includes 0.50 rounding prints 12.00
        // here and 0.50 on the rounding row.
        if (!(jbda.getTotle_dic() - jbda.getTotle_moling() == 0)) {
            testValue = "    折扣金额";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat((jbda.getTotle_dic() - jbda.getTotle_moling()) + "    "), 32);
            esc.addText(testValue + "\n");
        }
        if (!(jbda.getTotle_moling() == 0)) {
            testValue = "    抹零金额";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat((jbda.getTotle_moling()) + "    "), 32);
            esc.addText(testValue + "\n");
        }
        // Closes the sales section with a blank line and a separator. This uses the same condition
        // as the header, so both print or neither does.
        if (jbda.getTotle_moling() != 0 || jbda.getTotle_dic() - jbda.getTotle_moling() != 0 || jbda.getTotle_give() != 0 || jbda.getTotal_amount() - retreat_money != 0 || retreat_money != 0) {
            testValue = "";
            for (int i = 0; i < 32; i++) {
                testValue = testValue + " ";
            }
            esc.addText(testValue + "\n");
            testValue = "";
            for (int i = 0; i < 32; i++) {
                testValue = testValue + "-";
            }
            esc.addText(testValue + "\n");
        }
        //打印实收金额
        testValue = "实收金额";
        testValue = ContextUtil.mergeString(testValue, "笔数", 15);
        testValue = ContextUtil.mergeString(testValue, "金额  ", 32);
        esc.addText(testValue + "\n");
        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + "-";
        }
        esc.addText(testValue + "\n");


        float totleAmount = 0;
        for (int i = 0; i < jbraList.size(); i++) {
            JiaoBanReceivedAmount ra = jbraList.get(i);
            testValue = "    " + ra.getPaymentName();
            testValue = ContextUtil.mergeString(testValue, ra.getSaleNumber() + " ", 15);
            // The overage entry ("长款") prints with its sign flipped.
            if (!(ra.getPaymentName().equals("长款"))) {
                testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + ra.getReceivedAmount()), 29);
            } else {
                testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + (-ra.getReceivedAmount())), 29);
            }
            esc.addText(testValue + "\n");
            // The overage row prints its amount negated, but the total adds the stored value
            // unchanged.
            totleAmount = totleAmount + ra.getReceivedAmount();
        }
        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + " ";
        }
        esc.addText(testValue + "\n");
        testValue = "  合计：";
        testValue = ContextUtil.mergeString(testValue, "", 17);
        testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + totleAmount), 32);
        esc.addText(testValue + "\n");
        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + "-";
        }
        testValue = testValue + "\n";
        esc.addText(testValue);

        //获取会员充值记录
        List<MemRecharge> memRecharges = new CashierFunc(context).getMemRecharge(beginTime, endTime);
        float receiveAmount = 0;
        float xianjinAmount = 0;//现金充值
        float giveAmount = 0;
        float correctAmount = 0;
        float returnReceiveAmount = 0;

        float returnCardAmount = 0;

        List<Payment> paymentList = new ConfigFunc(context).selectAllPayment();
        List<ChuzhiPayment> chuzhiPayments = new ArrayList<>();
        ChuzhiPayment chuzhiPayment;
        //按支付方式汇总充值金额，冲正记录（类型-2）按其原支付方式扣减
        for (int i = 0; i < paymentList.size(); i++) {
            float amount = 0;
            for (int j = 0; j < memRecharges.size(); j++) {
                if (memRecharges.get(j).getAmount_received() > 0) {
                    if (memRecharges.get(j).getRecharge_type() == paymentList.get(i).getId()) {
                        amount += memRecharges.get(j).getAmount_received();
                    } else if (memRecharges.get(j).getRecharge_type() == -2 && memRecharges.get(j).getCorrect_type() == paymentList.get(i).getId()) {
                        amount -= memRecharges.get(j).getAmount_received();
                    }
                }
            }
            if (amount > 0) {
                chuzhiPayment = new ChuzhiPayment();
                chuzhiPayment.setId(paymentList.get(i).getId());
                chuzhiPayment.setPaymentName(paymentList.get(i).getPayment_name());
                chuzhiPayment.setPaymentCode(paymentList.get(i).getPayment_code());
                chuzhiPayment.setMoney(amount);
                chuzhiPayments.add(chuzhiPayment);
            }
        }


        //类型-1为退卡，-2为冲正
        for (int i = 0; i < memRecharges.size(); i++) {
            if (memRecharges.get(i).getRecharge_type() != -1) {

                if (memRecharges.get(i).getAmount_received() > 0) {
                    if (memRecharges.get(i).getRecharge_type() == -2) {
                        correctAmount = correctAmount + memRecharges.get(i).getAmount_received();
                    } else {

                        receiveAmount = receiveAmount + memRecharges.get(i).getAmount_received();
                        giveAmount = giveAmount + memRecharges.get(i).getAmount_give();
                    }
                }
            } else {
                returnReceiveAmount = returnReceiveAmount + memRecharges.get(i).getAmount_received();
                returnCardAmount = returnCardAmount + memRecharges.get(i).getAmount_give();
            }
        }
        // This block prints only when recharge or gift amounts are non-zero. Card-return and
        // reversal rows print after it regardless.
        if (!(receiveAmount == 0 && giveAmount == 0)) {
            testValue = "会员充值";
            testValue = testValue + "\n";
            esc.addText(testValue);
            testValue = "";
            for (int i = 0; i < 32; i++) {
                testValue = testValue + "-";
            }
            esc.addText(testValue + "\n");
            if (receiveAmount != 0) {
                testValue = "    充值金额";
                testValue = ContextUtil.mergeString(testValue, "", 17);
                testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + receiveAmount) + "    ", 32);
                testValue = testValue + "\n";
                esc.addText(testValue);
            }

            for (int i = 0; i < chuzhiPayments.size(); i++) {
                testValue = "    " + chuzhiPayments.get(i).getPaymentName();
                testValue = ContextUtil.mergeString(testValue, "", 17);
                testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + chuzhiPayments.get(i).getMoney()) + "    ", 32);
                testValue = testValue + "\n";
                esc.addText(testValue);
            }


            if (giveAmount != 0) {
                testValue = "    赠送金额";
                testValue = ContextUtil.mergeString(testValue, "", 17);
                testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + giveAmount) + "    ", 32);
                testValue = testValue + "\n";
                esc.addText(testValue);
            }

            testValue = "";
            for (int i = 0; i < 32; i++) {
                testValue = testValue + "-";
            }
            testValue = testValue + "\n";
            esc.addText(testValue);
        }
        if (returnCardAmount != 0) {
            testValue = "    退卡金额";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + returnCardAmount) + "    ", 32);
            testValue = testValue + "\n";
            esc.addText(testValue);
        }
        if (returnReceiveAmount != 0) {
            testValue = "    实退金额";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + returnReceiveAmount) + "    ", 32);
            testValue = testValue + "\n";
            esc.addText(testValue);
        }

        if (correctAmount != 0) {
            testValue = "    会员冲正";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + correctAmount) + "    ", 32);
            testValue = testValue + "\n";
            esc.addText(testValue);
        }
        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + "-";
        }
        esc.addText(testValue + "\n");

        //汇总第三方外卖收入
        float meituanReceiveAmount = 0;
        float meituanIncome = 0;

        float elemeReceiveAmount = 0;
        float elemeIncome = 0;

        int meituanSize = 0;
        int elemeSize = 0;
        List<OH_DietOrderInfo> dietOrderInfos = null;
        // Delivery totals are read only when an order helper is present. The range is passed as
        // formatted date strings, and the last argument selects the platform, 1 or 2, as noted
        // below.
        if (MyResManager.getInstance().mOrderHelper != null) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String beginTimeS = format.format(beginTime);
            String endTimeS = format.format(endTime);

            //需要汇总美团的订单金额和应收金额
            dietOrderInfos = MyResManager.getInstance().mOrderHelper.getOrderReceiveMoney(beginTimeS, endTimeS, 1);
            meituanSize = dietOrderInfos.size();
            for (int i = 0; i < dietOrderInfos.size(); i++) {
                meituanReceiveAmount = meituanReceiveAmount + dietOrderInfos.get(i).getReceivedAmount();
                meituanIncome = meituanIncome + dietOrderInfos.get(i).getIncome();
            }

            //需要汇总饿了么的订单金额和应收金额
            dietOrderInfos = MyResManager.getInstance().mOrderHelper.getOrderReceiveMoney(beginTimeS, endTimeS, 2);
            elemeSize = dietOrderInfos.size();
            for (int i = 0; i < dietOrderInfos.size(); i++) {
                elemeReceiveAmount = elemeReceiveAmount + dietOrderInfos.get(i).getReceivedAmount();
                elemeIncome = elemeIncome + dietOrderInfos.get(i).getIncome();
            }
        }
        //没有外卖收入时不展示
        if (!((meituanReceiveAmount == 0 && elemeReceiveAmount == 0) || dietOrderInfos == null)) {
            testValue = "第三方外卖收入";
            testValue = testValue + "\n";
            esc.addText(testValue);

            testValue = "美团外卖";
            testValue = ContextUtil.mergeString(testValue, "" + meituanSize + "笔", 30);
            testValue = testValue + "\n";
            esc.addText(testValue);

            testValue = "订单金额";
            // Delivery amounts are printed as raw float text, not through toTwoFloat.
            testValue = ContextUtil.mergeString(testValue, "" + meituanReceiveAmount, 30);
            testValue = testValue + "\n";
            esc.addText(testValue);

            testValue = "商户实收金额";
            testValue = ContextUtil.mergeString(testValue, "" + meituanIncome, 30);
            testValue = testValue + "\n";
            esc.addText(testValue);


            testValue = "饿了么外卖";
            testValue = ContextUtil.mergeString(testValue, "" + elemeSize + "笔", 30);

            testValue = testValue + "\n";
            esc.addText(testValue);

            testValue = "订单金额";
            testValue = ContextUtil.mergeString(testValue, "" + elemeReceiveAmount, 30);
            testValue = testValue + "\n";
            esc.addText(testValue);

            testValue = "商户实收金额";
            testValue = ContextUtil.mergeString(testValue, "" + elemeIncome, 30);
            testValue = testValue + "\n";
            esc.addText(testValue);

            testValue = "";
            for (int i = 0; i < 32; i++) {
                testValue = testValue + "-";
            }
            esc.addText(testValue + "\n");
        }

        //综合分析
        testValue = "综合分析";
        testValue = ContextUtil.mergeString(testValue, "", 32);
        esc.addText(testValue + "\n");
        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + "-";
        }
        esc.addText(testValue + "\n");
        //订单数量
        testValue = "    销售单数";
        testValue = ContextUtil.mergeString(testValue, "", 17);
        testValue = ContextUtil.mergeString(testValue, saleNumber + "笔    ", 32);
        esc.addText(testValue + "\n");

        // With no sales the average is printed as a fixed 0.0, which avoids dividing by zero.
        if (saleNumber == 0) {
            testValue = "    平均客单";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, "0.0    ", 32);
            esc.addText(testValue + "\n");
        } else {
            //平均客单
            BigDecimal bg = new BigDecimal(totleAmount / saleNumber);
            float averagePerSale = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            testValue = "    平均客单";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat(averagePerSale + "    "), 32);
            esc.addText(testValue + "\n");
        }

        // Table statistics are printed only when checkWay is 1.
        if (MyResManager.getInstance().checkWay == 1) {
            //翻台、上座和开台率
            float allTableNumber = new CashierFunc(context).getBranchTable().size();
            float allPeopleNumber = 0;
            for (int i = 0; i < allTableNumber; i++) {
                allPeopleNumber = allPeopleNumber + ((BranchTable) new CashierFunc(context).getBranchTable().get(i)).getNum();
            }
            float peopleNumber = 0;
            // Each record opened since the shift start time counts as one table opening. Its
            // getNum() adds to the guest total.
            List<BranchTableShowData> tableShowDataList = new CashierFunc(context).selectAllByTime(userLogs.getTime_stamp());
            float useTableNumber = tableShowDataList.size();
            for (int i = 0; i < useTableNumber; i++) {
                peopleNumber = peopleNumber + tableShowDataList.get(i).getNum();
            }

            //翻台率

            float fanTai = 0;

            //上座率
            testValue = "    上座率";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            // Occupancy is guests seated divided by total seats, times 100. For example, 30 guests
            // at 40 seats gives 75.00%.
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + ((peopleNumber / allPeopleNumber) * 100)) + "%   ", 32);
            esc.addText(testValue + "\n");

            //开台率
            testValue = "    开台率";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + ((useTableNumber / allTableNumber) * 100)) + "%   ", 32);
            esc.addText(testValue + "\n");

            // Turnover counts only the openings beyond one per table. For example, 10 tables with
            // 13 openings give 30%, and 10 or fewer openings give 0.
            if (useTableNumber > allTableNumber)
                fanTai = (((useTableNumber - allTableNumber) * 100) / allTableNumber);
            testValue = "    翻台率";
            testValue = ContextUtil.mergeString(testValue, "", 17);
            testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + fanTai) + "%   ", 32);
            esc.addText(testValue + "\n");
        }


        testValue = "";
        for (int i = 0; i < 32; i++) {
            testValue = testValue + "-";
        }
        esc.addText(testValue + "\n");
        //实缴金额
        float xianjinshishou = 0;
        float paidTotal = 0;
        // Cash received is the first entry whose payment code is CSH. If there is none it stays 0.
        jbraList = new CashierFunc(context).receivedData(userLogs);
        for (int i = 0; i < jbraList.size(); i++) {
            if (jbraList.get(i).getPayment().getPayment_code().equals("CSH")) {
                xianjinshishou = jbraList.get(i).getReceivedAmount();
                break;
            }
        }
        paidTotal = userLogs.getRest_money() + xianjinshishou + xianjinAmount;
        testValue = "班次实缴金额（含备用金）:";
        esc.addText(testValue + "\n");
        //实收金额列表
        jbraList = new CashierFunc(context).receivedDataAll(userLogs);
        for (int i = 0; i < jbraList.size(); i++) {

            JiaoBanReceivedAmount ra = jbraList.get(i);
            float money = 0;
            if (!(ra.getPaymentName().equals("长款"))) {

                // The cash row is recognised by its payment name here, while recharge amounts are
                // matched by the payment code CSH.
                if (ra.getPaymentName().equals("现金")) {
                    for (int j = 0; j < chuzhiPayments.size(); j++) {
                        if (chuzhiPayments.get(j).getPaymentCode().equals("CSH")) {
                            money = chuzhiPayments.get(j).getMoney();
                        }
                    }
                    // The check that the cash row is non-zero is made before returnCardAmount is
                    // subtracted.
                    if ((ra.getReceivedAmount() + money + userLogs.getRest_money()) != 0) {
                        testValue = "    " + ra.getPaymentName();
                        testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + (ra.getReceivedAmount() + money + userLogs.getRest_money()-returnCardAmount)), 32);
                        testValue = testValue + "\n";
                        // testValue already ends in a newline, so each row here is followed by a
                        // blank line.
                        esc.addText(testValue + "\n");
                    }
                } else {
                    for (int j = 0; j < chuzhiPayments.size(); j++) {
                        if (chuzhiPayments.get(j).getPaymentCode().equals(ra.getPayment().getPayment_code())) {
                            money = chuzhiPayments.get(j).getMoney();
                        }
                    }
                    if ((ra.getReceivedAmount() + money) != 0) {
                        testValue = "    " + ra.getPaymentName();
                        testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + (ra.getReceivedAmount() + money)), 32);
                        testValue = testValue + "\n";
                        esc.addText(testValue + "\n");
                    }
                }

            } else

            {
                testValue = "    " + ra.getPaymentName();
                testValue = ContextUtil.mergeString(testValue, ContextUtil.toTwoFloat("" + (-ra.getReceivedAmount())), 32);
                testValue = testValue + "\n";
                esc.addText(testValue + "\n");
            }
        }


        // Feeds getEnd_height() empty lines after the report before the buffer is handed over.
        for (int i = 0; i < billData.getEnd_height(); i++) {
            esc.addText("\n");
        }

        arPrinterData(esc, context);
    }


}
