/*
 * Builds and previews two shift reports for a UserLog: a settlement summary and an item-by-item
 * sales detail. Each report is a list of PrintData entries that mixes printer command strings with
 * lines of text. newInstance stores the layout id and setUserLog supplies the shift record and
 * report mode. onCreateDialog then inflates the layout, and initView fills both lists through
 * setJiaobanInfo and setMingxiInfo before copying only their text entries into two scrolling
 * TextViews. The figures come from CashierFunc, ConfigFunc and the order helper held by
 * MyResManager. Two buttons pass the same shift times to PrinterProjectFunc for printing, and mode
 * picks both the titles and the printer mode sent.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.ChuzhiPayment;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.JiaoBanDiscountAmount;
import com.obberia.ftrendpos.Entity.JiaoBanReceivedAmount;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MemRecharge;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.Fragment.PrinterProjectFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.printer.PrintData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;

import static com.obberia.ftrendpos.Util.shortName.ContextUtil.getStringRealLength;
import static com.obberia.ftrendpos.Util.shortName.ContextUtil.isChineseChar;
import static com.obberia.ftrendpos.Util.shortName.ContextUtil.mergeString;
import static com.obberia.ftrendpos.Util.shortName.ContextUtil.toTwoFloat;
import static com.obberia.ftrendpos.Util.shortName.NetTimeUtil.getLocalPrinterTime;

/**
 * Shift data and the generated lists live only in instance fields set through setters, not in the
 * argument Bundle, so they must be supplied before the dialog is created; a fragment re-created
 * through its default constructor starts with them empty.
 */
public class BillReviewDialog extends DialogFragment {
    private View view;
    /**
     * Shift record whose time_stamp and exit_time bound every query; while it is null, initView
     * fills nothing and attaches no listeners.
     */
    private UserLog userLog;
    /**
     * Summary built by setJiaobanInfo in print order; entries flagged as commands are printer
     * controls, all others are text lines.
     */
    private List<PrintData> jiaoBanPrintDatas;
    /**
     * Detail built by setMingxiInfo; it stays null if that method throws before its final store,
     * and initView checks for that case.
     */
    private List<PrintData> mingXiprintDatas;
    /**
     * Besides the titles, mode drives the printer mode in both button handlers: 0 is sent as 2 and
     * any other value as 1.
     */
    private int mode = 0;   //0日班次   1营业员班次

    /**
     * Holds whatever either setCallback overload was given; the interface declares no methods, so
     * the value is only stored and returned.
     */
    private OnClickBillReviewDialog callback;

    /**
     * Accepts any object and casts it immediately, so an argument that does not implement
     * OnClickBillReviewDialog throws ClassCastException at this call.
     */
    public void setCallback(Object callback) {


        this.callback = (OnClickBillReviewDialog) callback;
    }

    public List<PrintData> getJiaoBanPrintDatas() {
        return jiaoBanPrintDatas;
    }
    public void setJiaoBanPrintDatas(List<PrintData> jiaoBanPrintDatas) {
        this.jiaoBanPrintDatas = jiaoBanPrintDatas;
    }
    public List<PrintData> getMingXiprintDatas() {
        return mingXiprintDatas;
    }
    public void setMingXiprintDatas(List<PrintData> mingXiprintDatas) {
        this.mingXiprintDatas = mingXiprintDatas;
    }

    public UserLog getUserLog() {
        return userLog;
    }
    /**
     * Must run before the dialog is shown, because initView reads both values during
     * onCreateDialog; mode 0 yields day-shift titles, any other value clerk-shift titles.
     */
    public void setUserLog(UserLog userLog,int mode) {
        this.userLog = userLog;
        this.mode = mode;
    }


    /**
     * Declares no methods; an implementer is only kept in the callback field.
     */
    public interface OnClickBillReviewDialog{
    }


    public OnClickBillReviewDialog getCallback() {
        return callback;
    }
    public void setCallback(OnClickBillReviewDialog callback) {
        this.callback = callback;
    }

    /**
     * Only the layout resource id goes into the arguments, under the key resourceID that
     * onCreateDialog reads back; the shift record travels through setUserLog instead.
     */
    public static BillReviewDialog newInstance(int reource) {
        BillReviewDialog frag = new BillReviewDialog();
        Bundle args = new Bundle();
        args.putInt("resourceID",reource);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int resourceID =getArguments().getInt("resourceID");

        // The view must be inflated into the field before initView runs, since initView finds
        // every button and text view on it; swapping these steps would leave initView with a null
        // view.
        view =  View.inflate(getActivity(),resourceID,null);

        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        // Both reports are built synchronously while the dialog is being created, so all database
        // and order-helper queries run on the main thread before the dialog appears.
        initView();
        return dlg.create();
    }
    @Override
    public void onResume() {
        super.onResume();
        // setLayout sizes are in pixels: devices reported by isP98 and one specific model string
        // get 840 by 1120, every other device 800 by 768, and both cases are centred.
        if (new CashierFunc(getActivity()).isP98()|| MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            getDialog().getWindow().setLayout(840, 1120);
            getDialog().getWindow().setGravity( Gravity.CENTER);
        }
        else {
            getDialog().getWindow().setLayout(800, 768);
            getDialog().getWindow().setGravity( Gravity.CENTER);
        }
    }
    @Override
    public void onStop() {
        Log.i("", "---->tag" + getTag());
        // Looks this fragment up by its own tag and removes it once the dialog stops;
        // commitAllowingStateLoss is used because the activity may already have saved its state by
        // onStop, where a plain commit throws IllegalStateException.
        Fragment mFragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager()
                .beginTransaction()
                .remove(mFragment).commitAllowingStateLoss();
        super.onStop();
    }
    @Override
    public void onDestroy() {
        Log.i("", "---->tag" + getTag());
        // Same tag lookup and state-loss-tolerant removal as in onStop, issued again as the
        // fragment is destroyed.
        Fragment mFragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager()
                .beginTransaction()
                .remove(mFragment).commitAllowingStateLoss();
        super.onDestroy();
    }

    private void initView() {
        // Everything below depends on userLog; without it the layout keeps its default contents
        // and neither button gets a listener.
        if (userLog != null ){



            LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(getActivity());
            // Only the paper type is read from the stored printer setting; both builders turn it
            // into a 48- or 32-column width.
            LocalPrinterSetting localPrinterSetting = localPrinterDB.selectAData();

            // Both builders must finish before the loops below read jiaoBanPrintDatas and
            // mingXiprintDatas, since those loops read the fields they store.
            setJiaobanInfo(getActivity(),userLog.getTime_stamp(), userLog.getExit_time(), localPrinterSetting.getPaperType());
            setMingxiInfo(getActivity(),userLog.getTime_stamp(), userLog.getExit_time(), localPrinterSetting.getPaperType());

            Button btn_jiaoban = (Button) view.findViewById(R.id.btn_jiaoban);

            btn_jiaoban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Report mode 0 is sent to the printer helper as 2 and every other mode as
                        // 1; the detail button below applies the same mapping.
                        int printermode = 0;
                        if (mode == 0){
                            printermode = 2;
                        }
                        else {
                            printermode = 1;
                        }
                        PrinterProjectFunc projectFunc = new PrinterProjectFunc();
                        // The preview list is not passed on; the printer helper receives only the
                        // shift record, its start and end times and the mapped printer mode.
                        projectFunc.getCodePrinterToJiaoBan(userLog,getActivity(),userLog.getTime_stamp(), userLog.getExit_time(),printermode);

                    }
                    catch (Exception e){
                        // Any failure while printing is only logged, so the dialog stays open and
                        // the user sees no message.
                        e.printStackTrace();
                    }
                }
            });

            Button btn_mingxi = (Button) view.findViewById(R.id.btn_mingxi);

            btn_mingxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int printermode = 0;
                        if (mode == 0) {
                            printermode = 2;
                        } else {
                            printermode = 1;
                        }
                        PrinterProjectFunc projectFunc = new PrinterProjectFunc();
                        // Same arguments as the summary button, but the detail printing entry
                        // point of PrinterProjectFunc is called.
                        projectFunc.getCodePrinterToJiaoBanMingxi(userLog, getActivity(), userLog.getTime_stamp(), userLog.getExit_time(),printermode);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            TextView jiaobanTv = (TextView) view.findViewById(R.id.jiaobanTv);

            // ScrollingMovementMethod lets the TextView scroll its own text, which a long report
            // needs inside the fixed dialog size.
            jiaobanTv.setMovementMethod(new ScrollingMovementMethod());

            // Command entries are skipped so the preview shows only text. Each text entry is
            // prefixed with a newline, and most entries already end with one, so rows appear
            // separated by blank lines.
            for(int i =0; i<jiaoBanPrintDatas.size();i++){
                if (!jiaoBanPrintDatas.get(i).isCommand()){
                    jiaobanTv.setText(jiaobanTv.getText().toString() + "\n" + jiaoBanPrintDatas.get(i).getPrintData());

                }
            }

            TextView mingxiTv = (TextView) view.findViewById(R.id.mingxiTv);

            mingxiTv.setMovementMethod(new ScrollingMovementMethod());

            // This list is null when setMingxiInfo failed; in that case the detail view stays
            // empty while the summary is still shown.
            if (mingXiprintDatas != null){
                for(int i =0; i<mingXiprintDatas.size();i++){
                    if (!mingXiprintDatas.get(i).isCommand()){
                        mingxiTv.setText(mingxiTv.getText().toString() + "\n" + mingXiprintDatas.get(i).getPrintData());

                    }
                }
            }

        }

    }


    /**
     * Builds the settlement summary into jiaoBanPrintDatas. Its sections come in a fixed order:
     * header and times, float, sales breakdown, received amounts by payment, member recharges,
     * takeaway income, order analysis, and the amount handed in per payment. Most sections are
     * skipped when their figures are zero. Printed dates come from userLog, while date_start and
     * date_end bound the queries; initView passes the same userLog values for both.
     */
    public void setJiaobanInfo(Context context, long date_start,long date_end, int paperwidth){
        int width = 0;
        // paperType 1 gives 48 columns and any other value, including 0, gives 32; width sets
        // every divider and the right-hand argument passed to mergeString.
        if (paperwidth == 1){
            width =48;
        }else {
            width = 32;
        }

        List<PrintData> printDataList = new ArrayList<>();

        PrintData printData = new PrintData();
        String msg = "";

        // The list opens with a command entry; ESC @ names the ESC/POS initialise command, so each
        // report starts by resetting the printer.
        msg = "ESC @";
        printData.setPrintData(msg);
        printData.setCommand(true);
        printDataList.add(printData);


        // A non-zero runMode adds a centred banner marking the receipt as void. Centring always
        // uses 48 columns: a title measuring 24 columns gets (48 - 24) / 2 = 12 leading spaces.
        if(MyResManager.getInstance().runMode != 0){
            PrintData printDatas = new PrintData();
            String title = "演示/练习模式, 单据作废  ";
            int lenth = getStringRealLength(title);
            msg = "";
            for (int space = 0 ; space < (48 - lenth)/2 ; space ++){
                msg = msg+ " ";
            }
            msg = msg + title +"\n";

            printDatas.setPrintData(msg);
            printDatas.setCommand(false);
            printDataList.add(printDatas);

            PrintData printData0 = new PrintData();
            msg = "\n";
            printData0.setPrintData(msg);
            printData0.setCommand(false);
            printDataList.add(printData0);
        }

        PrintData printData0 = new PrintData();
       msg = "ESC ! 40";
        printData0.setPrintData(msg);
        printData0.setCommand(true);
        printDataList.add(printData0);

        PrintData printData1 = new PrintData();


        msg = "GS ! 17";
        printData1.setPrintData(msg);
        printData1.setCommand(true);
        printDataList.add(printData1);

        PrintData printData2 = new PrintData();

        // Title follows mode: 0 gives the day-shift summary title, anything else the clerk-shift
        // title.
        if (mode == 0){
            msg = "  日班次汇总" + "\n";
        }
        else {
            msg = "  营业员班次"+ "\n";
        }
        printData2.setPrintData(msg);
        printData2.setCommand(false);
        printDataList.add(printData2);

        PrintData printData3_1 = new PrintData();
        msg = "ESC E 0";
        printData3_1.setPrintData(msg);
        printData3_1.setCommand(true);
        printDataList.add(printData3_1);

        PrintData printData3_2 = new PrintData();
        msg = "GS !  0";
        printData3_2.setPrintData(msg);
        printData3_2.setCommand(true);
        printDataList.add(printData3_2);

        PrintData printData3 = new PrintData();
        msg = "\n";
        printData3.setPrintData(msg);
        printData3.setCommand(false);
        printDataList.add(printData3);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        PrintData printData4 = new PrintData();
        // The date line formats the shift start in the device's default time zone and passes it
        // through mergeString with column 20.
        msg = "日期："+ simpleDateFormat.format(new Date(userLog.getTime_stamp()));
        msg = mergeString(msg,"",20);
        msg = msg+ "\n";
        printData4.setPrintData(msg);
        printData4.setCommand(false);
        printDataList.add(printData4);

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String date_start_s = simpleDateFormat2.format(new Date(userLog.getTime_stamp()));
        String date_end_s = simpleDateFormat2.format(new Date(userLog.getExit_time()));

        final Calendar c = Calendar.getInstance();

        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        PrintData printData5 = new PrintData();
        msg = "上班时间:"+ date_start_s + "\n";
        printData5.setPrintData(msg);
        printData5.setCommand(false);
        printDataList.add(printData5);

        PrintData printData6 = new PrintData();

        // Exit times above 10 print the end time; smaller values mean the shift is still open, so
        // 尚未交班 is printed instead of an end time.
        if (userLog.getExit_time() > 10){
            msg = "下班时间:"+ date_end_s + "\n";
        }
        else {
            msg = "下班时间:"+ "尚未交班" + "\n";
        }


        printData6.setPrintData(msg);
        printData6.setCommand(false);
        printDataList.add(printData6);


        PrintData printData7 = new PrintData();
        // The print time is taken when the preview is built, so it shows when the report was
        // generated, not when a copy is later printed.
        String beginTime = getLocalPrinterTime();
        msg = "打印时间：" + beginTime + "\n";
        printData7.setPrintData(msg);
        printData7.setCommand(false);
        printDataList.add(printData7);

        PrintData printData8 = new PrintData();
        msg = "ESC E 10";
        printData8.setPrintData(msg);
        printData8.setCommand(true);
        printDataList.add(printData8);

        PrintData printData8_1 = new PrintData();

        msg = "";
        // A divider is exactly width dashes; the same loop is repeated for every horizontal rule
        // in both reports.
        for (int m = 0; m < width ; m++){
            msg = msg + "-";
        }
        msg = msg + "\n";
        printData8_1.setPrintData(msg);
        printData8_1.setCommand(false);
        printDataList.add(printData8_1);

        PrintData printData8_2 = new PrintData();

        msg = "GS ! 0";
        printData8_2.setPrintData(msg);
        printData8_2.setCommand(true);
        printDataList.add(printData8_2);

        PrintData printData9 = new PrintData();
        msg = "项目";
        // mergeString is called first with an empty string at 17 and then with the value at width;
        // every label/value row uses this pair of calls, so amounts line up under this header.
        msg = mergeString(msg,"",17);
        msg = mergeString(msg,"金额(元)",width);
        msg = msg+ "\n";
        printData9.setPrintData(msg);
        printData9.setCommand(false);
        printDataList.add(printData9);

        PrintData printData10 = new PrintData();
        msg = "";
        for (int m = 0; m < width ; m++){
            msg = msg + "-";
        }
        msg = msg + "\n";
        printData10.setPrintData(msg);
        printData10.setCommand(false);
        printDataList.add(printData10);

        PrintData printData11 = new PrintData();
        msg = "ESC E 5";
        printData11.setPrintData(msg);
        printData11.setCommand(true);
        printDataList.add(printData11);

        List<JiaoBanReceivedAmount> jbraList = null;

        // The float row appears here only for a non-zero float, while the detail report always
        // prints it.
        if (userLog.getRest_money() != 0){

            PrintData printData12 = new PrintData();
                msg = "备用金";
                msg = mergeString(msg,"",17);
                // The four spaces are appended before toTwoFloat is applied, so the call receives
                // text such as 200.0 followed by spaces rather than the bare number.
                msg = mergeString(msg,toTwoFloat(userLog.getRest_money()+"    "),width);
                msg = msg+ "\n";
                printData12.setPrintData(msg);
                printData12.setCommand(false);
                printDataList.add(printData12);

            PrintData printData13 = new PrintData();
                msg = "";
                for (int m = 0; m < width ; m++){
                    msg = msg + "-";
                }
                msg = msg + "\n";
                printData13.setPrintData(msg);
                printData13.setCommand(false);
                printDataList.add(printData13);
        }

        JiaoBanDiscountAmount jbda;

        // For an open shift, where exit_time is still below 10, the sales query ends at the
        // current time instead of at exit_time.
        if (userLog.getExit_time() < 10){
            jbda = new CashierFunc(context).discountMoneyAndSaleNumber(date_start,new Date().getTime());
        }
        else {
            jbda = new CashierFunc(context).discountMoneyAndSaleNumber(date_start,date_end);
        }

        // Returned amount for the shift, computed from userLog itself rather than from date_start
        // and date_end.
        float retreat_money = new CashierFunc(context).backMoney(userLog);
        float discountAmount = jbda.getTotle_give() + jbda.getTotle_dic() + jbda.getTotle_moling() + retreat_money;
        // Per-payment rows for the 实收 section; this variable is later reassigned to
        // receivedDataAll for the hand-in section.
        jbraList  = new CashierFunc(context).receivedData(userLog);
        // The order count comes from the same query; it gates the analysis section and divides
        // totleAmount for the average per order.
        long saleNumber = jbda.getSaleAllNumber();
        float totleAmount = 0;

        // The sales section is printed when any of the five figures is non-zero. The net amount is
        // the total minus returns: a total of 500 with 50 returned prints a 实点 row of 450 and a
        // return row of 50.
        if (jbda.getTotle_moling() != 0 || jbda.getTotle_dic() != 0 || jbda.getTotle_give() != 0 || (jbda.getTotal_amount() - retreat_money) != 0 || retreat_money != 0) {

            PrintData printData15 = new PrintData();
            msg = "销售情况";
            msg = mergeString(msg, "", width);
            msg = msg + "\n";
            printData15.setPrintData(msg);
            printData15.setCommand(false);
            printDataList.add(printData15);

            PrintData printData16 = new PrintData();
            msg = "";
            for (int m = 0; m < width; m++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData16.setPrintData(msg);
            printData16.setCommand(false);
            printDataList.add(printData16);

            PrintData printData16_1 = new PrintData();
            msg = "ESC E 0";
            printData16_1.setPrintData(msg);
            printData16_1.setCommand(true);
            printDataList.add(printData16_1);

            if (retreat_money != 0) {

                PrintData printData17 = new PrintData();
                // appMode 1 labels the return row 退货 (goods returned); other modes use the dish
                // wording 退菜.
                if (MyResManager.getInstance().appMode == 1) {
                    msg = "    退货金额";
                } else {
                    msg = "    退菜金额";
                }
                msg = mergeString(msg, "", 17);
                msg = mergeString(msg, toTwoFloat(retreat_money + "    "), width);
                msg = msg + "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);
            }

            if (jbda.getTotal_amount() - retreat_money != 0) {
                PrintData printData17 = new PrintData();
                msg = "    实点金额";
                msg = mergeString(msg, "", 17);
                msg = mergeString(msg, toTwoFloat((jbda.getTotal_amount() - retreat_money) + "    "), width);
                msg = msg + "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);
            }

            if (jbda.getTotle_give() != 0) {
                PrintData printData17 = new PrintData();
                msg = "    赠送金额";
                msg = mergeString(msg, "", 17);
                msg = mergeString(msg, toTwoFloat(jbda.getTotle_give() + "    "), width);
                msg = msg + "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);
            }

            if (jbda.getTotle_dic() != 0) {
                PrintData printData17 = new PrintData();
                msg = "    折扣金额";
                msg = mergeString(msg, "", 17);
                msg = mergeString(msg, toTwoFloat(jbda.getTotle_dic() + "    "), width);
                msg = msg + "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);
            }

            if (jbda.getTotle_moling() != 0) {
                PrintData printData17 = new PrintData();
                msg = "    抹零金额";
                msg = mergeString(msg, "", 17);
                msg = mergeString(msg, toTwoFloat(jbda.getTotle_moling() + "    "), width);
                msg = msg + "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);
            }

            // A spacer line of width spaces is added only when all five figures are non-zero,
            // whereas the section test above needs just one.
            if (jbda.getTotle_moling() != 0 && jbda.getTotle_dic() != 0 && jbda.getTotle_give() != 0 && (jbda.getTotal_amount() - retreat_money) != 0 && retreat_money != 0) {
                PrintData printData17 = new PrintData();

                msg = "";
                for (int m = 0; m < width; m++) {
                    msg = msg + " ";
                }
                msg = msg + "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);
            }

            PrintData printData17_1 = new PrintData();
            msg = "ESC E 5";
            printData17_1.setPrintData(msg);
            printData17_1.setCommand(true);
            printDataList.add(printData17_1);

            PrintData printData18 = new PrintData();

            msg = "";
            for (int m = 0; m < width; m++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData18.setPrintData(msg);
            printData18.setCommand(false);
            printDataList.add(printData18);
        }
        // The received section depends only on receivedData returning rows; with none, neither its
        // header nor its 合计 line is printed.
        if (jbraList.size() > 0){

            PrintData printData15 = new PrintData();
            msg = "实收金额";
            msg = mergeString(msg,"笔数",15);
            msg = mergeString(msg,"金额  ",width);
            msg = msg+ "\n";
            printData15.setPrintData(msg);
            printData15.setCommand(false);
            printDataList.add(printData15);

            PrintData printData16 = new PrintData();
            msg = "";
            for (int m = 0; m < width ; m++){
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData16.setPrintData(msg);
            printData16.setCommand(false);
            printDataList.add(printData16);

            PrintData printData16_1 = new PrintData();
            msg = "ESC E 0";
            printData16_1.setPrintData(msg);
            printData16_1.setCommand(true);
            printDataList.add(printData16_1);

            // Each payment row places its count at column 15 and its amount at width. The 长款 row
            // is printed negated, yet totleAmount adds the raw value: rows of 300 and 长款 20 print
            // 300 and -20, but the total is 320.
            for(int i = 0; i<jbraList.size(); i++){
                JiaoBanReceivedAmount ra = jbraList.get(i);

                PrintData printData17 = new PrintData();
                msg = "    " + ra.getPaymentName();
                msg = mergeString(msg, ra.getSaleNumber() + " ",15);
                if(!ra.getPaymentName().equals("长款")){
                    msg = mergeString(msg,toTwoFloat( ra.getReceivedAmount() + ""),width);
                }
                else {
                    msg = mergeString(msg,toTwoFloat( -ra.getReceivedAmount() + ""),width);
                }

                msg = msg+ "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);

                totleAmount = totleAmount + ra.getReceivedAmount();

            }


            PrintData printData17 = new PrintData();
            msg = "";
            for (int m = 0; m < width ; m++){
                msg = msg + " ";
            }
            msg = msg + "\n";
            printData17.setPrintData(msg);
            printData17.setCommand(false);
            printDataList.add(printData17);

            PrintData printData17_1 = new PrintData();
            msg = "ESC E 5";
            printData17_1.setPrintData(msg);
            printData17_1.setCommand(true);
            printDataList.add(printData17_1);

            PrintData printData18 = new PrintData();
            msg = "  合计：";
            msg = mergeString(msg,"",17);
            // totleAmount is also the numerator of the average per order further down, so this
            // loop must run before that section.
            msg = mergeString(msg,toTwoFloat(""+totleAmount),width);
            msg = msg+ "\n";
            printData18.setPrintData(msg);
            printData18.setCommand(false);
            printDataList.add(printData18);
        }


        PrintData printData15 = new PrintData();
        msg = "";
        for (int m = 0; m < width ; m++){
            msg = msg + "-";
        }
        msg = msg + "\n";
        printData15.setPrintData(msg);
        printData15.setCommand(false);
        printDataList.add(printData15);

        // Recharge records cover the same window as sales: from date_start up to now for an open
        // shift, otherwise up to date_end.
        List<MemRecharge> memRecharges = new CashierFunc(context).getMemRecharge(date_start, userLog.getExit_time() < 10 ? new Date().getTime() : date_end);
        float receiveAmount = 0;
        float giveAmount = 0;
        float returnReceiveAmount = 0;
        float returnCardAmount = 0;
        float correctAmount = 0;

        // Every configured payment is checked in turn, so chuzhiPayments follows the order
        // returned by selectAllPayment.
        List<Payment> paymentList = new ConfigFunc(getActivity()).selectAllPayment();

        List<ChuzhiPayment> chuzhiPayments = new ArrayList<>();

        // Net recharge per payment: positive recharges whose recharge_type equals the payment id
        // are added, and positive corrections (recharge_type -2) whose correct_type equals it are
        // subtracted. Recharges of 200 and 100 with a 50 correction give 250. Only a positive net
        // becomes a ChuzhiPayment; zero or negative nets are dropped.
        for (int i = 0; i< paymentList.size(); i++) {

            float netRecharge = 0;
            for (int j = 0; j < memRecharges.size(); j++) {
                if (memRecharges.get(j).getAmount_received() > 0) {
                    if (memRecharges.get(j).getRecharge_type() == paymentList.get(i).getId()) {
                        netRecharge = netRecharge + memRecharges.get(j).getAmount_received();
                    } else {
                        if (memRecharges.get(j).getRecharge_type() == -2 && memRecharges.get(j).getCorrect_type() == paymentList.get(i).getId()) {
                            netRecharge = netRecharge - memRecharges.get(j).getAmount_received();
                        }
                    }
                }
            }
            if (netRecharge > 0) {
                ChuzhiPayment chuzhiPayment = new ChuzhiPayment();
                chuzhiPayment.setId(paymentList.get(i).getId());
                chuzhiPayment.setPaymentName(paymentList.get(i).getPayment_name());
                chuzhiPayment.setPaymentCode(paymentList.get(i).getPayment_code());
                chuzhiPayment.setMoney(netRecharge);
                chuzhiPayments.add(chuzhiPayment);
            }
        }

        // Overall totals: recharge_type -1 counts as a card return whatever its sign; -2 with a
        // positive amount counts as a correction; any other type with a positive amount adds to
        // the received and gift totals. Non-positive amounts of other types are ignored.
        for (int i = 0; i <memRecharges.size(); i++){
            if(memRecharges.get(i).getRecharge_type()!= -1){
                if (memRecharges.get(i).getAmount_received()>0){
                    if(memRecharges.get(i).getRecharge_type() == -2){
                        correctAmount = correctAmount + memRecharges.get(i).getAmount_received();
                    }
                    else {
                        receiveAmount = receiveAmount + memRecharges.get(i).getAmount_received();
                        giveAmount = giveAmount + memRecharges.get(i).getAmount_give();
                    }

                }
            }
            else {
                returnReceiveAmount = returnReceiveAmount +  memRecharges.get(i).getAmount_received();
                returnCardAmount = returnCardAmount +  memRecharges.get(i).getAmount_give();
            }

        }

        // The header is printed only when there is received or gift money, so return and
        // correction rows below can appear without it; its divider is always 48 dashes, whatever
        // the width.
        if(receiveAmount != 0 || giveAmount != 0 ){

            PrintData printData18 = new PrintData();
            msg = "会员充值";
            msg = msg+ "\n";
            printData18.setPrintData(msg);
            printData18.setCommand(false);
            printDataList.add(printData18);

            PrintData printData19 = new PrintData();
            msg = "";
            for (int m = 0; m < 48 ; m++){
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData19.setPrintData(msg);
            printData19.setCommand(false);
            printDataList.add(printData19);

            PrintData printData20 = new PrintData();
            msg = "ESC E 0";
            printData20.setPrintData(msg);
            printData20.setCommand(true);
            printDataList.add(printData20);
        }

        if(receiveAmount != 0){
            PrintData printData20 = new PrintData();
            msg = "    充值金额";
            msg = mergeString(msg,"",17);
            msg = mergeString(msg,toTwoFloat(receiveAmount+"")+"    ",width);
            msg = msg + "\n";
            printData20.setPrintData(msg);
            printData20.setCommand(false);
            printDataList.add(printData20);
        }

        // One row per payment with a positive net recharge, using the payment name and the same
        // 17/width columns as the rows around it.
        for (int i = 0; i < chuzhiPayments.size(); i++){
            PrintData printData20 = new PrintData();
            msg = "    " + chuzhiPayments.get(i).getPaymentName();
            msg = mergeString(msg,"",17);
            msg = mergeString(msg, toTwoFloat(chuzhiPayments.get(i).getMoney() + "") + "    ", width);
            msg = msg + "\n";
            printData20.setPrintData(msg);
            printData20.setCommand(false);
            printDataList.add(printData20);
        }

        if(giveAmount != 0){
            PrintData printData20 = new PrintData();
            msg = "    赠送金额";
            msg = mergeString(msg,"",17);
            msg = mergeString(msg,toTwoFloat(giveAmount + "")+"    ",width);
            msg = msg + "\n";
            printData20.setPrintData(msg);
            printData20.setCommand(false);
            printDataList.add(printData20);
        }
        if(returnCardAmount != 0 ){
            PrintData printData20 = new PrintData();
            msg = "    退卡金额";
            msg = mergeString(msg,"",17);
            msg = mergeString(msg,toTwoFloat(returnCardAmount+"")+"    ",width);
            msg = msg + "\n";
            printData20.setPrintData(msg);
            printData20.setCommand(false);
            printDataList.add(printData20);
        }
        if (returnReceiveAmount != 0 ){
            PrintData printData20 = new PrintData();
            msg = "    实退金额";
            msg = mergeString(msg,"",17);
            msg = mergeString(msg,toTwoFloat(returnReceiveAmount+"")+"    ",width);
            msg = msg + "\n";
            printData20.setPrintData(msg);
            printData20.setCommand(false);
            printDataList.add(printData20);
        }
        if (correctAmount != 0){
            PrintData printData20 = new PrintData();
            msg = "    会员冲正";
            msg = mergeString(msg,"",17);
            msg = mergeString(msg, toTwoFloat(correctAmount+"")+"    ",width);
            msg = msg + "\n";
            printData20.setPrintData(msg);
            printData20.setCommand(false);
            printDataList.add(printData20);
        }

        PrintData printData21 = new PrintData();
        msg = "";
        for (int m = 0; m < width ; m++){
            msg = msg + "-";
        }
        msg = msg + "\n";
        printData21.setPrintData(msg);
        printData21.setCommand(false);
        printDataList.add(printData21);

        float mtSaleAm = 0;
        float elSaleAm = 0;
        int mtnumber = 0;
        int elnumber = 0;
        List<OH_DietOrderInfo> selfmtListdata = null;
        // Takeaway totals need the order helper; without it, both counts and amounts stay zero and
        // selfmtListdata stays null, which suppresses the section below.
        if (MyResManager.getInstance().mOrderHelper != null) {
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // DateFormat.format accepts the long millisecond value as a Number; these strings use
            // dashes and a 24-hour time, unlike the dotted printed dates.
            String date_start_d = simpleDateFormat3.format(date_start);
            String date_end_d = simpleDateFormat3.format(userLog.getExit_time() < 10 ? new Date().getTime() : date_end);
            // Channel 1 feeds the first takeaway row and channel 2 the second; each returned order
            // counts once and adds its received amount.
            selfmtListdata = MyResManager.getInstance().mOrderHelper.getOrderReceiveMoney(date_start_d, date_end_d, 1);
            mtnumber = selfmtListdata.size();
            for (int n = 0; n < selfmtListdata.size(); n++) {
                mtSaleAm = mtSaleAm + selfmtListdata.get(n).getReceivedAmount();
            }
            // The same variable is reused for the second query, so after this block it holds the
            // channel 2 list.
            selfmtListdata = MyResManager.getInstance().mOrderHelper.getOrderReceiveMoney(date_start_d, date_end_d, 2);
            elnumber = selfmtListdata.size();
            for (int n = 0; n < selfmtListdata.size(); n++) {
                elSaleAm = elSaleAm + selfmtListdata.get(n).getReceivedAmount();
            }
        }

        if ((mtSaleAm != 0 || elSaleAm != 0) && selfmtListdata!=null) {

            PrintData printData22 = new PrintData();
            msg = "第三方外卖收入";
            msg = msg + "\n";
            printData22.setPrintData(msg);
            printData22.setCommand(false);
            printDataList.add(printData22);

            PrintData printData15_2 = new PrintData();
            msg = "    名称";
            msg = mergeString(msg, "笔数", 15);
            msg = mergeString(msg, "营业额  ", 30);
            msg = msg + "\n";
            printData15_2.setPrintData(msg);
            printData15_2.setCommand(false);
            printDataList.add(printData15_2);

            PrintData printData16_2 = new PrintData();
            msg = "ESC E 0";
            printData16_2.setPrintData(msg);
            printData16_2.setCommand(true);
            printDataList.add(printData16_2);

            PrintData printData20_2 = new PrintData();
            msg = "  美团外卖";
            // Takeaway rows use fixed columns 15 and 28 rather than width, and their header uses
            // 30.
            int name = 15;
            int amount = 28;
            msg = mergeString(msg, mtnumber + " ", name);
            msg = mergeString(msg, toTwoFloat(mtSaleAm+""), amount);
            msg = msg + "\n";
            printData20_2.setPrintData(msg);
            printData20_2.setCommand(false);
            printDataList.add(printData20_2);

            PrintData printData21_2 = new PrintData();
            msg = "  饿了么外卖";
            name = 15;
            amount = 28;
            msg = mergeString(msg, elnumber + " ", name);
            msg = mergeString(msg, toTwoFloat(elSaleAm + ""), amount);
            msg = msg+ "\n";
            printData21_2.setPrintData(msg);
            printData21_2.setCommand(false);
            printDataList.add(printData21_2);

            PrintData printData22_2 = new PrintData();

            msg = "";
            for (int m = 0; m < width; m++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData22_2.setPrintData(msg);
            printData22_2.setCommand(false);
            printDataList.add(printData22_2);

        }

        // The analysis section is printed only when the shift has at least one order, so the
        // division below never has a zero divisor.
        if (saleNumber != 0){

            PrintData printData22 = new PrintData();
            msg = "综合分析";
            msg = mergeString(msg,"",width);
            msg = msg+ "\n";
            printData22.setPrintData(msg);
            printData22.setCommand(false);
            printDataList.add(printData22);


            PrintData printData16_2 = new PrintData();
            msg = "";
            for (int m = 0; m < width; m++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData16_2.setPrintData(msg);
            printData16_2.setCommand(false);
            printDataList.add(printData16_2);

            PrintData printData16_3 = new PrintData();
            msg = "ESC E 0";
            printData16_3.setPrintData(msg);
            printData16_3.setCommand(true);
            printDataList.add(printData16_3);


            PrintData printData23 = new PrintData();
            if (MyResManager.getInstance().appMode == 1) {
                msg = "    销售单数";
            } else {
                msg = "    就餐单数";
            }
            msg = mergeString(msg, "", 17);
            msg = mergeString(msg, saleNumber + "笔    ", width);
            msg = msg + "\n";
            printData23.setPrintData(msg);
            printData23.setCommand(false);
            printDataList.add(printData23);

            if(saleNumber == 0){
                PrintData printData23_1 = new PrintData();
                msg = "    平均客单";
                msg = mergeString(msg, "", 17);
                msg = mergeString(msg, "0.0" + "    ", width);
                msg = msg + "\n";
                printData23_1.setPrintData(msg);
                printData23_1.setCommand(false);
                printDataList.add(printData23_1);
            }
            else {
                // Average per order = totleAmount / saleNumber, rounded half up to two places: 100
                // over 3 orders gives 33.333… and then 33.33. The division is done in float before
                // BigDecimal wraps it, so rounding applies to the float result.
                BigDecimal bg = new BigDecimal((totleAmount)/saleNumber);
                float dickeDan = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                PrintData printData23_1 = new PrintData();
                msg = "    平均客单";
                msg = mergeString(msg, "", 17);
                msg = mergeString(msg, toTwoFloat(dickeDan + "    "), width);
                msg = msg + "\n";
                printData23_1.setPrintData(msg);
                printData23_1.setCommand(false);
                printDataList.add(printData23_1);
            }

            PrintData printData23_5 = new PrintData();
            msg = "";
            for (int m = 0; m < width; m++) {
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData23_5.setPrintData(msg);
            printData23_5.setCommand(false);
            printDataList.add(printData23_5);

        }


        PrintData printData16_3 = new PrintData();
        // The hand-in section uses receivedDataAll, a separate list from the 实收 rows, and adds
        // each payment's matching net recharge.
        msg = "班次实缴金额（含备用金）:";
        printData16_3.setPrintData(msg+ "\n");
        printData16_3.setCommand(false);
        printDataList.add(printData16_3);

        jbraList  = new CashierFunc(context).receivedDataAll(userLog);
        for(int i = 0; i<jbraList.size(); i++){

            JiaoBanReceivedAmount ra = jbraList.get(i);
            // rechargeMoney is reset for each payment row. When several recharge entries share a code, the
            // last match wins.
            float rechargeMoney = 0;
            // 长款 is printed negated at width, with no recharge added.
            if (ra.getPaymentName().equals("长款")){
                PrintData printData17 = new PrintData();
                msg = "    " + ra.getPaymentName();
                msg = mergeString(msg,toTwoFloat(-ra.getReceivedAmount() + ""),width);
                msg = msg+ "\n";
                printData17.setPrintData(msg);
                printData17.setCommand(false);
                printDataList.add(printData17);
            } else if (ra.getPaymentName().equals("现金")){
                for (int j= 0; j< chuzhiPayments.size(); j++){
                    if (chuzhiPayments.get(j).getPaymentCode().equals("CSH")){
                        rechargeMoney = chuzhiPayments.get(j).getMoney();
                    }
                }

                if ( (ra.getReceivedAmount() + rechargeMoney + userLog.getRest_money()) !=0){

                    PrintData printData17 = new PrintData();
                    msg = "    " + ra.getPaymentName();
                    msg = mergeString(msg,toTwoFloat(( ra.getReceivedAmount()  + rechargeMoney + userLog.getRest_money() -returnCardAmount+ "")),width);
                    msg = msg+ "\n";
                    printData17.setPrintData(msg);
                    printData17.setCommand(false);
                    printDataList.add(printData17);
                }

            }
            else {

                // Other payments find their recharge by payment code, and the row is skipped when
                // received plus recharge is zero.
                for (int j= 0; j< chuzhiPayments.size(); j++){
                    if (chuzhiPayments.get(j).getPaymentCode().equals(ra.getPayment().getPayment_code())){
                        rechargeMoney = chuzhiPayments.get(j).getMoney();
                    }
                }

                if (ra.getReceivedAmount() + rechargeMoney != 0) {

                    PrintData printData17 = new PrintData();
                    msg = "    " + ra.getPaymentName();
                    msg = mergeString(msg, toTwoFloat((ra.getReceivedAmount() + rechargeMoney + "")), width);
                    msg = msg+ "\n";
                    printData17.setPrintData(msg);
                    printData17.setCommand(false);
                    printDataList.add(printData17);
                }

            }
        }

        PrintData printData24 = new PrintData();

        // A final command entry closes the list before it is stored for the preview.
        msg = "ESC J 10";
        printData24.setPrintData(msg);
        printData24.setCommand(true);
        printDataList.add(printData24);

        setJiaoBanPrintDatas(printDataList);
    }


    /**
     * Builds the sales detail: header and times, float, one row per sold item or package with
     * quantity and amount, then a grand total. The whole body runs inside one try block, so any
     * exception is only logged and leaves mingXiprintDatas unchanged.
     */
    public void setMingxiInfo(Context context,long date_start,long date_end, int paperwidth){

        try
        {
            int width = 0;
            if (paperwidth == 1){
                width =48;
            }else {
                width = 32;
            }
            new ConfigFunc(context).selectAllPayment();
            new CashierFunc(context).getLastUserLog();
            new CashierFunc(context).getSaleSOrderByTime(date_start,date_end);
            List<PrintData> printDataList = new ArrayList<>();

            PrintData printData = new PrintData();
            String msg = "";

            msg = "ESC @";
            printData.setPrintData(msg);
            printData.setCommand(true);
            printDataList.add(printData);


            // Same demo banner as in the summary, also centred on 48 columns whatever the paper
            // width.
            if (MyResManager.getInstance().runMode != 0) {
                PrintData printData1 = new PrintData();
                String title = "演示/练习模式, 单据作废  ";
                int lenth = getStringRealLength(title);
                msg = "";
                for (int space = 0; space < (48 - lenth) / 2; space++) {
                    msg = msg + " ";
                }
                msg = msg + title + "\n";

                printData1.setPrintData(msg);
                printData1.setCommand(false);
                printDataList.add(printData1);

                PrintData printData0 = new PrintData();
                msg = "\n";
                printData0.setPrintData(msg);
                printData0.setCommand(false);
                printDataList.add(printData0);
            }

            PrintData printData0 = new PrintData();
            msg = "ESC ! 40";
            printData0.setPrintData(msg);
            printData0.setCommand(true);
            printDataList.add(printData0);

            PrintData printData1 = new PrintData();

            msg = "GS ! 17";
            printData1.setPrintData(msg);
            printData1.setCommand(true);
            printDataList.add(printData1);

            PrintData printData2 = new PrintData();

            LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(context);
            LocalPrinterSetting localPrinterSetting = (LocalPrinterSetting) localPrinterSettingDB.selectAData(context);
            String shopName = localPrinterSetting.getTopFistCol();
            // mode 0 gives the day-shift detail title, any other value the clerk-shift detail
            // title.
            if (mode == 0){
                msg = "  日班次对账明细"+ "\n";
            }
            else {
                msg = "  营业员班次对账明细"+ "\n";
            }

            printData2.setPrintData(msg);
            printData2.setCommand(false);
            printDataList.add(printData2);

            PrintData printData2____2 = new PrintData();
            msg = "ESC E 0";
            printData2____2.setPrintData(msg);
            printData2____2.setCommand(true);
            printDataList.add(printData2____2);

            PrintData printData2_1 = new PrintData();
            msg = "GS !  0";
            printData2_1.setPrintData(msg);
            printData2_1.setCommand(true);
            printDataList.add(printData2_1);

            PrintData printData3 = new PrintData();
            msg = "\n";
            printData3.setPrintData(msg);
            printData3.setCommand(false);
            printDataList.add(printData3);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

            PrintData printData4 = new PrintData();
            msg = "日期："+ simpleDateFormat.format(new Date(userLog.getTime_stamp()));
            msg = mergeString(msg,"",20);
            msg = msg+ "\n";
            printData4.setPrintData(msg);
            printData4.setCommand(false);
            printDataList.add(printData4);

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String date_start_s = simpleDateFormat2.format(new Date(userLog.getTime_stamp()));
            String date_end_s = simpleDateFormat2.format(new Date(userLog.getExit_time()));

            final Calendar c = Calendar.getInstance();

            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

            PrintData printData5 = new PrintData();
            msg = "上班时间:"+ date_start_s + "\n";
            printData5.setPrintData(msg);
            printData5.setCommand(false);
            printDataList.add(printData5);

            PrintData printData6 = new PrintData();

            if (userLog.getExit_time() > 10){
                msg = "下班时间:"+ date_end_s + "\n";
            }
            else {
                msg = "下班时间:"+ "尚未交班" + "\n";
            }


            printData6.setPrintData(msg);
            printData6.setCommand(false);
            printDataList.add(printData6);

            PrintData printData7 = new PrintData();
            String beginTime = getLocalPrinterTime();
            msg = "打印时间：" + beginTime + "\n";
            printData7.setPrintData(msg);
            printData7.setCommand(false);
            printDataList.add(printData7);

            PrintData printData8 = new PrintData();
            msg = "ESC E 10";
            printData8.setPrintData(msg);
            printData8.setCommand(true);
            printDataList.add(printData8);

            PrintData printData19 = new PrintData();

            msg = "";
            for (int m = 0; m < width ; m++){
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData19.setPrintData(msg);
            printData19.setCommand(false);
            printDataList.add(printData19);

            PrintData printData20 = new PrintData();

            msg = "GS ! 0";
            printData20.setPrintData(msg);
            printData20.setCommand(true);
            printDataList.add(printData20);

            PrintData printData10 = new PrintData();
            msg = "备用金";
            msg = mergeString(msg,"",17);
            // Unlike the summary, the float row is always printed here, even when it is zero.
            msg = mergeString(msg,toTwoFloat(userLog.getRest_money()+"") + "    ",width);
            msg = msg+ "\n";
            printData10.setPrintData(msg);
            printData10.setCommand(false);
            printDataList.add(printData10);

            PrintData printData11 = new PrintData();
            msg = "";
            for (int m = 0; m < width ; m++){
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData11.setPrintData(msg);
            printData11.setCommand(false);
            printDataList.add(printData11);

            PrintData printData23_3 = new PrintData();
            msg = "品称";
            // The header places quantity at column 20 and amount at width, while item rows place
            // quantity at 28 or 22.
            msg = mergeString(msg,"数量",20);
            msg = mergeString(msg,"金额",width);
            msg = msg+ "\n";
            printData23_3.setPrintData(msg);
            printData23_3.setCommand(false);
            printDataList.add(printData23_3);

            PrintData printData23_4 = new PrintData();
            msg = "";
            for (int m = 0; m < width ; m++){
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData23_4.setPrintData(msg);
            printData23_4.setCommand(false);
            printDataList.add(printData23_4);

            float saleAmount = 0;
            List<SellEasilyGoods> sellGoods;
            // Same open-shift rule as the summary: an exit_time below 10 means sales are counted
            // up to now.
            if (userLog.getExit_time()<10) {
                sellGoods = new CashierFunc(context).sellGoodsDataAll(0,date_start,new Date().getTime());
            }
            else {

                sellGoods = new CashierFunc(context).sellGoodsDataAll(0,date_start,date_end);
            }


            for(int i = 0; i<sellGoods.size(); i++){

                // Goods are looked up including deleted ones; an id of 0 from this lookup sends
                // the row down the package path instead.
                Goods good = new CashierFunc(context).getGoodsByGoodsCodeExportIsDelete(sellGoods.get(i).getGoods_id());
                PrintData times = new PrintData();

                if (good.getId()==0){

                    int packageId;
                    try
                    {
                        // A package id that does not parse as an int skips the whole row, so its
                        // amount is also left out of the 合计 total.
                        packageId = Integer.parseInt(sellGoods.get(i).getPackage_id());
                    }
                    catch (Exception obje)
                    {
                        continue;
                    }
                    com.obberia.ftrendpos.Entity.Package pack= new CashierFunc(context).getPackageById(packageId);

                    if (pack!=null){
                        msg = pack.getPackage_name();
                    }
                    else {
                        // A package that no longer exists prints 该套餐已被删除 in place of its name, and
                        // its amount is still counted.
                        msg =  "该套餐已被删除";
                    }
                }
                else {

                    String gName = good.getGoods_name();

                    // The spec name is appended in parentheses unless it is null, the literal text
                    // null, empty, or 0.
                    if (good.getStandardName() != null && !"null".equals(good.getStandardName()) && good.getStandardName().length() > 0 && !"0".equals(good.getStandardName())){
                        gName = gName + "(" +good.getStandardName() + ")";
                    }

                    // lengths counts the columns used on the current line. Because it grows by 1
                    // or 2 and a line is emitted at width or width - 1, no line exceeds width: on
                    // 32 columns, a Chinese character at 30 lands on 32 and an ASCII one lands on
                    // 31, and both trigger a break.
                    int lengths = 0;

                    msg = "";
                    // 按打印宽度折行，中文字符占两列
                    for (int i2 = 0; i2< gName.length(); i2++){
                        String str = gName.substring(i2,i2+1);
                        if(isChineseChar(str)){
                            msg = msg + str;
                            lengths = lengths + 2;
                            if (lengths == width ||lengths+1 == width){
                                lengths = 0;
                                msg = msg + "\n";
                                PrintData printData18 = new PrintData();
                                printData18.setPrintData(msg);
                                printData18.setCommand(false);
                                printDataList.add(printData18);
                                msg = "";
                            }
                        }
                        else {
                            msg = msg + str ;
                            lengths = lengths + 1;
                            if (lengths == width || lengths+1== width){
                                lengths = 0;
                                msg = msg + "\n";
                                PrintData printData18 = new PrintData();
                                printData18.setPrintData(msg);
                                printData18.setCommand(false);
                                printDataList.add(printData18);
                                msg = "";
                            }
                        }


                    }

                    // After wrapping, a leftover part wider than 24 columns (48-column paper) or
                    // 14 (32-column paper) goes on its own line. A 10-character Chinese name, 20
                    // columns wide on 32-column paper, is printed alone, and its numbers follow on
                    // the next line with an empty name.
                    if (paperwidth == 1){
                        if (lengths > 24){
                            msg = msg + "\n";
                            PrintData printData18 = new PrintData();
                            printData18.setPrintData(msg);
                            printData18.setCommand(false);
                            printDataList.add(printData18);
                            msg = "";
                        }
                    }
                    else {
                        if (lengths > 14){
                            msg = msg + "\n";
                            PrintData printData18 = new PrintData();
                            printData18.setPrintData(msg);
                            printData18.setCommand(false);
                            printDataList.add(printData18);
                            msg = "";
                        }
                    }

                }

                // The quantity column is 28 on 48-column paper and 22 on 32-column paper.
                int quantityColumn = 0;
                if (paperwidth == 1){
                    quantityColumn = 28;
                }
                else {
                    quantityColumn = 22;
                }

                PrintData printData18 = new PrintData();
                // Quantity always has three decimals, so 2 prints as 2.000 and 1.5 as 1.500.
                DecimalFormat df = new DecimalFormat("0.000");
                msg = mergeString(msg,df.format(sellGoods.get(i).getAmount())+"",quantityColumn);
                msg = mergeString(msg,toTwoFloat(sellGoods.get(i).getSellAmount()+""),width);
                msg = msg+ "\n";
                printData18.setPrintData(msg);
                printData18.setCommand(false);
                printDataList.add(printData18);

                // Running total for the 合计 line; rows skipped by the package-id parse failure
                // never reach this line.
                saleAmount += sellGoods.get(i).getSellAmount();
            }

            PrintData printData16 = new PrintData();
            msg = "";
            for (int m = 0; m < width ; m++){
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData16.setPrintData(msg);
            printData16.setCommand(false);
            printDataList.add(printData16);

            PrintData printData17 = new PrintData();

            msg = "ESC E 5";
            printData17.setPrintData(msg);
            printData17.setCommand(true);
            printDataList.add(printData17);

            PrintData printData22 = new PrintData();
            msg = "合计：";
            msg = mergeString(msg,"",17);
            msg = mergeString(msg,toTwoFloat(saleAmount+""),width);
            msg = msg+ "\n";
            printData22.setPrintData(msg);
            printData22.setCommand(false);
            printDataList.add(printData22);

            PrintData printData23 = new PrintData();
            msg = "";
            for (int m = 0; m < width ; m++){
                msg = msg + "-";
            }
            msg = msg + "\n";
            printData23.setPrintData(msg);
            printData23.setCommand(false);
            printDataList.add(printData23);

            PrintData printData24 = new PrintData();

            msg = "ESC E 0";
            printData24.setPrintData(msg);
            printData24.setCommand(true);
            printDataList.add(printData24);

            setMingXiprintDatas(printDataList);

        }catch (Exception e){
            // Any failure while building the detail is only logged; initView then finds
            // mingXiprintDatas null or holding an earlier list.
            e.printStackTrace();
        }


    }
}
