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
 * Builds ESC/POS style member-card slips as lists of PrintData and sends them to the printer
 * chosen by printmode. Entries with command=true are printer commands written as text; entries
 * with command=false are printed as text. The list order is the print order.
 */
public class PrinterFuncNew {

    /**
     * 积分调整单据
     */
    public static void IntegralAdgust(int printmode, int wide, String currentIntegral, String current, String old, String vip_code, int integralOptType,String reMark,
                                      Context context,
                                      String Host, String COMpath, int Baudrate, int Databit, int Party, int Stopbit, int FlowBit) {
        int mCount;
        if (wide == 0) {
            mCount = 48;
        } else {
            mCount = 32;
        }

        List<PrintData> list = new ArrayList<>();
        PrintData data0 = new PrintData();
        // The reset command must stay first so that settings left from an earlier job do not
        // affect this slip.
        String print = "ESC @";
        data0.setPrintData(print);
        data0.setCommand(true);
        list.add(data0);

        // When runMode is not 0, the void notice is printed twice, above the header. Its padding
        // is computed against 48 columns whatever wide is.
        if (MyResManager.getInstance().runMode != 0) {
            PrintData data0_0 = new PrintData();
            String print0_0 = "演示/练习模式, 单据作废  ";
            int testLength = ContextUtil.getStringRealLength(print0_0);
            print = "";
            for (int i = 0; i < (48 - testLength) / 2; i++) {
                print = print + " ";
            }
            print = print + print0_0 + "\n";
            data0_0.setPrintData(print);
            data0_0.setCommand(false);
            list.add(data0_0);

            data0_0 = new PrintData();
            data0_0.setPrintData(print);
            data0_0.setCommand(false);
            list.add(data0_0);
        }

        PrintData data1 = new PrintData();
        // The two size commands here apply only to the branch header. Lines 97 and 103 turn them
        // off again before the body.
        print = "ESC ! 40";
        data1.setPrintData(print);
        data1.setCommand(true);
        list.add(data1);

        PrintData data1_0 = new PrintData();
        print = "GS ! 17";
        data1_0.setPrintData(print);
        data1_0.setCommand(true);
        list.add(data1_0);

        PrintData data1_1 = new PrintData();
        LocalPrinterSettingDB localPrinterSetting=new LocalPrinterSettingDB(context);
        LocalPrinterSetting localPrinterSetting1=(LocalPrinterSetting)localPrinterSetting.selectAData(context);

        //得到小票头，并居中
        String header = "";
        BranchDB branchDB=new BranchDB(context);
        Branch branch=(Branch)branchDB.selectAData(0);
        header = branch.getBranch_name();

        // The header is measured as double its real length because it prints enlarged. The padding
        // is divided by 4 because each leading space is also enlarged. Example: 48 columns and a
        // real length of 8 give len 16, so (48-16)/4 = 8 spaces. If len exceeds mCount, the loop
        // runs zero times and the header starts at the left margin.
        int len = ContextUtil.getStringRealLength(header) * 2;   //打印头的长度
        print = "";
        for (int i = 0; i < (mCount - len) / 4; i++) {
            print = print + " ";
        }
        print = print + header;
        data1_1.setPrintData(print);
        data1_1.setCommand(false);
        list.add(data1_1);

        PrintData data2 = new PrintData();
        print = "ESC E 0";
        data2.setPrintData(print);
        data2.setCommand(true);
        list.add(data2);

        PrintData data2_0 = new PrintData();
        print = "GS !  0";
        data2_0.setPrintData(print);
        data2_0.setCommand(true);
        list.add(data2_0);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        String print1 = "";
        // Only type 3 is printed as a gift. Every other value, including unknown ones, is printed
        // as a deduction.
        if (integralOptType == 3) {
            print1 = "积分赠送\n";
        } else {
            print1 = "积分扣减\n";
        }

        data2 = new PrintData();
        // The width passed here is 28 on a 48-column slip and 20 on a 32-column slip.
        print = ContextUtil.mergeString("", print1, mCount / 2 + 4);
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        // All body labels use the same width of 10, so the values line up in one column.
        print = ContextUtil.mergeString("会员卡号:", "", 10);
        print = print + vip_code + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = ContextUtil.mergeString("原 积 分:", "", 10);
        print = print + old;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = ContextUtil.mergeString("调整积分:", "", 10);
        print = print + currentIntegral;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = ContextUtil.mergeString("最新积分:", "", 10);
        print = print + current;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        data2 = new PrintData();
        print = ContextUtil.mergeString("操作时间:", "", 10);
        print = print + sdf.format(new Date());
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        // The remark heading appears only for a remark that is non-null, non-empty and not the
        // literal text "null".
        if (reMark != null && !("null").equals(reMark) && reMark.length() > 0) {
            data2 = new PrintData();
            print = "备注信息：\n";
            data2.setPrintData(print);
            data2.setCommand(false);
            list.add(data2);
        }
        // Wraps the remark by hand. A Chinese character counts 2 columns and any other character
        // counts 1. A line breaks when the count reaches mCount or mCount-1. Example: on 32
        // columns, 31 ASCII characters make a line, or 16 Chinese characters do. The wrap loop
        // runs for any non-null remark.
        int count = 0;
        print = "";
        for (int mm = 0; reMark != null && mm < reMark.length(); mm++) {
            String m = reMark.substring(mm, mm + 1);
            if (ContextUtil.isChineseChar(m)) {  //是中文
                print = print + m;
                count = count + 2;
                if (count == mCount || count + 1 == mCount) {
                    count = 0;
                    print = print + "\n";
                }
            } else {
                print = print + m;
                count = count + 1;
                if (count == mCount || count + 1 == mCount) {
                    count = 0;
                    print = print + "\n";
                }
            }
        }
        // This entry is always added, so an empty or null remark still leaves a blank line.
        data2 = new PrintData();
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();


        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);


        // Every branch must add its cut command only after all content entries.
        switch (printmode) {
            case 0:
                // On these models the built-in printer is driven over sendText3 at a fixed 38400,
                // with no port path. A 10-unit feed comes first so that the cut does not fall on
                // the last text line. Other models go through LocalPrint with no cut appended
                // here.
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model)||MyResManager.getInstance().model.contains("EcolMini")) {
                    data2 = new PrintData();
                    print = "ESC J 10";
                    data2.setPrintData(print);
                    data2.setCommand(true);
                    list.add(data2);

                    data2 = new PrintData();
                    print = "GS V 65 20";  //打印并切纸
                    data2.setPrintData(print);
                    data2.setCommand(true);
                    list.add(data2);

                    try {
                        SerialPortPrinter.sendText3(0,null,38400,list);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    new LocalPrint(context, list);
                }
                break;
            case 1:
                data2 = new PrintData();
                print = "\n";
                data2.setPrintData(print);
                data2.setCommand(false);
                list.add(data2);

                data2 = new PrintData();
                print = "GS V 65 20";  //打印并切纸
                data2.setPrintData(print);
                data2.setCommand(true);
                list.add(data2);

                // Printing runs on its own thread to the host on port 9100, so this method returns
                // before the job finishes. Errors from that thread never reach the caller.
                WebPrinterThread webPrinterThread = new WebPrinterThread();
                webPrinterThread.setContext(context);
                PrintEntity printEntity = new PrintEntity();
                printEntity.setPrintData(list);
                printEntity.setHost(Host);
                printEntity.setPort(9100);
                webPrinterThread.setPrintEntity(printEntity);
                webPrinterThread.start();
                break;
            case 2:
                data2 = new PrintData();
                print = "GS V 65 20";  //打印并切纸
                data2.setPrintData(print);
                data2.setCommand(true);
                list.add(data2);

                // Unlike mode 0, this model list leaves out "RuiTuShi", so that model uses
                // sendText2 with the full serial settings.
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)||MyResManager.getInstance().model.contains("EcolMini")) {
                    try {
                        SerialPortPrinter.sendText3(1,COMpath,Baudrate,list);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                 SerialPortPrinter.sendText2(COMpath, Baudrate, Databit, Party, Stopbit, FlowBit, list);
                }
                break;

            case 3:
                new LocalPrint(context, list, Baudrate, Databit);
                break;
            default:
                break;
        }

    }


    /**
     * 退卡余额单据
     */
    public static void ReturnCardDan(int printmode, int wide, String returnAmount, String current, String currentIntegral, String totalGive, String total, String vip_code,
                                     Context context,
                                     String Host, String COMpath, int Baudrate, int Databit, int Party, int Stopbit, int FlowBit) {
        int mCount;
        if (wide == 0) {
            mCount = 48;
        } else {
            mCount = 32;
        }

        List<PrintData> list = new ArrayList<>();
        PrintData data0 = new PrintData();
        String print = "ESC @";
        data0.setPrintData(print);
        data0.setCommand(true);
        list.add(data0);

        // When runMode is not 0, the void notice is printed twice. It is always centered against
        // 48 columns.
        if (MyResManager.getInstance().runMode != 0) {
            PrintData data0_0 = new PrintData();
            String print0_0 = "演示/练习模式, 单据作废  ";
            int testLength = ContextUtil.getStringRealLength(print0_0);
            print = "";
            for (int i = 0; i < (48 - testLength) / 2; i++) {
                print = print + " ";
            }
            print = print + print0_0 + "\n";
            data0_0.setPrintData(print);
            data0_0.setCommand(false);
            list.add(data0_0);

            data0_0 = new PrintData();
            data0_0.setPrintData(print);
            data0_0.setCommand(false);
            list.add(data0_0);
        }

        PrintData data1 = new PrintData();
        print = "ESC ! 40";
        data1.setPrintData(print);
        data1.setCommand(true);
        list.add(data1);

        PrintData data1_0 = new PrintData();
        print = "GS ! 17";
        data1_0.setPrintData(print);
        data1_0.setCommand(true);
        list.add(data1_0);

        PrintData data1_1 = new PrintData();
        LocalPrinterSettingDB localPrinterSetting=new LocalPrinterSettingDB(context);
        LocalPrinterSetting localPrinterSetting1=(LocalPrinterSetting) localPrinterSetting.selectAData(context);

        //得到小票头，并居中
        String header = "";
        BranchDB branchDB=new BranchDB(context);
        Branch branch=(Branch) branchDB.selectAData(0);
        header = branch.getBranch_name();

        // The header counts as double length because it prints enlarged. For example, (48-16)/4 =
        // 8 leading spaces for a real length of 8. A header wider than the slip gets no padding.
        int len = ContextUtil.getStringRealLength(header) * 2;   //打印头的长度
        print = "";
        for (int i = 0; i < (mCount - len) / 4; i++) {
            print = print + " ";
        }
        print = print + header;
        data1_1.setPrintData(print);
        data1_1.setCommand(false);
        list.add(data1_1);

        PrintData data2 = new PrintData();
        print = "ESC E 0";
        data2.setPrintData(print);
        data2.setCommand(true);
        list.add(data2);

        PrintData data2_0 = new PrintData();
        print = "GS !  0";
        data2_0.setPrintData(print);
        data2_0.setCommand(true);
        list.add(data2_0);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        String print1 = "";

        print1 = "会员退卡\n";


        data2 = new PrintData();
        // The width here is mCount/2+4: 28 on 48 columns and 20 on 32 columns.
        print = ContextUtil.mergeString("", print1, mCount / 2 + 4);
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = ContextUtil.mergeString("会员卡号:", "", 10);
        print = print + vip_code + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        // The values are printed exactly as the caller formatted them. No amount is computed or
        // checked here.
        print = ContextUtil.mergeString("累计储值:", "", 10);
        print = print + total;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = ContextUtil.mergeString("累计赠送:", "", 10);
        print = print + totalGive;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = ContextUtil.mergeString("可用积分:", "", 10);
        print = print + currentIntegral;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = ContextUtil.mergeString("可用余额:", "", 10);
        print = print + current;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);


        data2 = new PrintData();
        print = ContextUtil.mergeString("退卡余额:", "", 10);
        print = print + returnAmount;
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);
        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        data2 = new PrintData();
        print = ContextUtil.mergeString("操作时间:", "", 10);
        print = print + sdf.format(new Date());
        print = print + "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);


        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);

        data2 = new PrintData();
        print = "\n";
        data2.setPrintData(print);
        data2.setCommand(false);
        list.add(data2);


        switch (printmode) {
            case 0:
                // For these models, the feed and the cut are added before sending at a fixed
                // 38400. Other models get no cut from this code.
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model) || "RuiTuShi".equals(MyResManager.getInstance().model)||MyResManager.getInstance().model.contains("EcolMini")) {
                    data2 = new PrintData();
                    print = "ESC J 10";
                    data2.setPrintData(print);
                    data2.setCommand(true);
                    list.add(data2);

                    data2 = new PrintData();
                    print = "GS V 65 20";  //打印并切纸
                    data2.setPrintData(print);
                    data2.setCommand(true);
                    list.add(data2);

                    try {
                        SerialPortPrinter.sendText3(0, null, 38400, list);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    new LocalPrint(context, list);
                }
                break;
            case 1:
                data2 = new PrintData();
                print = "\n";
                data2.setPrintData(print);
                data2.setCommand(false);
                list.add(data2);

                data2 = new PrintData();
                print = "GS V 65 20";  //打印并切纸
                data2.setPrintData(print);
                data2.setCommand(true);
                list.add(data2);

                // The job runs asynchronously to the host on port 9100. This method does not wait
                // for it or learn whether it failed.
                WebPrinterThread webPrinterThread = new WebPrinterThread();
                webPrinterThread.setContext(context);
                PrintEntity printEntity = new PrintEntity();
                printEntity.setPrintData(list);
                printEntity.setHost(Host);
                printEntity.setPort(9100);
                webPrinterThread.setPrintEntity(printEntity);
                webPrinterThread.start();
                break;
            case 2:
                data2 = new PrintData();
                print = "GS V 65 20";  //打印并切纸
                data2.setPrintData(print);
                data2.setCommand(true);
                list.add(data2);

                // "RuiTuShi" is missing from this list, unlike mode 0, so that model is sent
                // through sendText2.
                if (MyResManager.getInstance().model.contains("eagle") || "WTA902".equals(MyResManager.getInstance().model)||MyResManager.getInstance().model.contains("EcolMini")) {
                    try {
                        SerialPortPrinter.sendText3(1, COMpath, Baudrate, list);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    SerialPortPrinter.sendText2(COMpath, Baudrate, Databit, Party, Stopbit, FlowBit, list);
                }
                break;

            case 3:
                new LocalPrint(context, list, Baudrate, Databit);
                break;
            default:
                break;
        }

    }



}
