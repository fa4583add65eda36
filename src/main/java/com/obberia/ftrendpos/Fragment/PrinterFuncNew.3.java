package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds kitchen tickets as a list of PrintData entries and sends them to a serial printer in one
 * call. Entries flagged as commands carry ESC/POS mnemonics; the rest carry literal text.
 */
public class PrinterFuncNew {


    /**
     * 串口厨打单 57（放大字体）
     */
    public static void seriachudaDanTwo57(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, String comPath, int baudrate, int databit, int party, int stopbit,
                                      int flowbit, SalesTable salesTable, Context ctx) {
        // Every entry is collected first and sent once at the end, so nothing reaches the printer
        // if an exception is thrown while the list is being built.
        List<PrintData> list = new ArrayList<>();
        PrintData printData;

        String str = "";
        //初始化
        printData = new PrintData();
        // ESC @ resets the printer, so no size or bold state from an earlier ticket carries over
        // into this one.
        str = "ESC @";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);

        if (MyResManager.getInstance().runMode != 0) {
            //标题增加 【演示/练习模式】
            printData = new PrintData();
            str = "演示/练习模式, 单据作废  ";
            int customMode = ContextUtil.getStringRealLength(str);
            str = "";
            // Centres the banner on a 48-column line. For example, a real width of 28 gives (48 -
            // 28) / 2 = 10 leading spaces. A width of 48 or more gives no padding.
            for (int i = 0; i < (48 - customMode) / 2; i++) {
                str += " ";
            }
            str += "演示/练习模式, 单据作废  \n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);

            //换行
            printData = new PrintData();
            str = "\n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);

        }

        //设置加强模式（字体加大）
        printData = new PrintData();
        // Turns on enlargement before the title check. If the title is empty, the table or
        // sequence line still prints enlarged.
        str = "ESC ! 40";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);

        //倍高倍宽
        printData = new PrintData();
        str = "GS ! 17";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);

        //内容（厨打单、外卖）
        String isRefundStr = "";
        String isCSDStr = "";
        String saleType = "";
        // This is the only null check on salesTable. The table, sequence and bill-number lines
        // below dereference it directly, so callers must pass a non-null sales record.
        if (salesTable != null && salesTable.getIs_refund() == 1) {
            isRefundStr = "(退) ";
        }
        if (billData.getIs_menu_title() == 0) {
            isCSDStr = " 厨打单";
        }
        // Only the value 1 adds the takeaway label, but any non-zero value takes the takeaway
        // branch further down.
        if (OutSale == 1) {
            saleType = " (外卖)";
        }
        str = isRefundStr + isCSDStr + saleType;
        if (!str.equals("")) {
            //标题
            printData = new PrintData();
            str = "ESC ! 40"; //加强模式
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();
            str = "GS ! 17";//倍高倍宽
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();
            // The title has no line break of its own. The " \n" entry after this block ends the
            // line.
            str = " " + isRefundStr + isCSDStr + saleType;
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);

            printData = new PrintData();
            str = "ESC E 0"; //取消字体加粗
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            //取消放大模式
            printData = new PrintData();
            // Cancels the title enlargement. The next entries turn it back on for the table or
            // sequence line.
            str = "GS !  0";
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);
        }
        //分割
        printData = new PrintData();
        str = " " + "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);

        printData = new PrintData();
        str = "ESC ! 40"; //加强模式
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);

        printData = new PrintData();
        str = "GS ! 17";//倍高倍宽
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);

        if (OutSale != 0) {//不等于0是外卖单
            // On takeaway tickets the raw table id is printed as it is, with no lookup of the
            // table name.
            if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")) {
                printData = new PrintData();
                str = "桌号：" + salesTable.getTable_id() + "\n";
                printData.setPrintData(str);
                printData.setCommand(false);
                list.add(printData);
            } else {
                printData = new PrintData();
                int getFlag = getNumberFlag(ctx);
                // Prints the last getFlag characters of the sale code. For example, a code ending
                // in 0123456 with getFlag 4 prints 3456. substring throws if getFlag is larger
                // than the code length.
                str = "序号：" + salesTable.getSale_code().substring(salesTable.getSale_code().length() - getFlag, salesTable.getSale_code().length()) + "\n";
                printData.setPrintData(str);
                printData.setCommand(false);
                list.add(printData);
            }


        } else {
            // Dine-in tickets: either this checkout mode or bill type 1 goes through the
            // autoShowTableDialog setting. Every other case goes through the table lookup in the
            // catch block below.
            if (MyResManager.getInstance().checkWay == 0 || MyResManager.getInstance().theCashingMessage.billType == 1) {
                PosConfig posConfig = new CashierFunc(ctx).selectConfigData("autoShowTableDialog");
                // A missing config row counts the same as "0".
                if (posConfig == null || posConfig.getConfig().equals("0")) {
                    Log.e("inputTableCode", "未开桌号");
                    // The literal text "null" is also treated as no table, because table_id can
                    // hold that string.
                    if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") && !salesTable.getTable_id().equals("null")) {
                        printData = new PrintData();
                        // Integer.parseInt throws on a non-numeric table_id. Unlike the else
                        // branch below, this path has no catch.
                        BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        str = "桌台：" + branchTable.getName() + "\n";
                        printData.setPrintData(str);
                        printData.setCommand(false);
                        list.add(printData);
                    } else {
                        printData = new PrintData();
                        int getFlag = getNumberFlag(ctx);
                        // Same tail-of-code rule as the takeaway branch, but with billCodePrefix
                        // placed in front.
                        str = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length() - getFlag, salesTable.getSale_code().length()) + "\n";
                        printData.setPrintData(str);
                        printData.setCommand(false);
                        list.add(printData);
                    }
                } else if (posConfig.getConfig().equals("1")) {
                    Log.e("inputTableCode", "开桌号");
                    printData = new PrintData();
                    str = "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                    printData.setPrintData(str);
                    printData.setCommand(false);
                    list.add(printData);
                }
            } else {
                // If the id cannot be parsed or the lookup fails, the table line is skipped and
                // the ticket still prints.
                try {
                    printData = new PrintData();
                    BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    str = "桌台：" + branchTable.getName() + "\n";
                    printData.setPrintData(str);
                    printData.setCommand(false);
                    list.add(printData);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

        }

        //重置放大模式
        printData = new PrintData();
        // Returns to normal size before the bill number, the time and the item header.
        str = "ESC ! 0";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);

        //取消倍高倍宽
        printData = new PrintData();
        str = "GS ! 0";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);


        //换行
        printData = new PrintData();
        str = "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);


        // The bill number is printed only when is__bill is 0.
        if (billData.getIs__bill() == 0) {
            //加入单号
            printData = new PrintData();
            str = "单号：" + salesTable.getSale_code() + "\n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);
        }


        //加入打单时间
        printData = new PrintData();
        str = ContextUtil.getSystemDateTime() + "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);

        printData = new PrintData();
        str = " 名称                     ";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);

        printData = new PrintData();
        str = "数量  ";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);

        printData = new PrintData();
        str = "";
        for (int i = 0; i < 32; i++) {
            str += "-";
        }
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);


        //加入菜品名称数量
        for (int i = 0; i < haveChooseItems.size(); i++) {
            //菜品字体
            printData = new PrintData();
            // ESC ! and GS ! both take the same configured value, so the item size applies to both
            // the mode bits and the character scale.
            str = "ESC ! " + billData.getZiti_good_detial();
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();
            str = "GS ! " + billData.getZiti_good_detial();
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();

            str = haveChooseItems.get(i).Goods.getGoods_name() + "  ";
            //获取str大小，名称补齐或截取到8位
            int length = str.length();
            // Each character counts as two columns, which suits double-width Chinese glyphs. For
            // example, a 4-character name plus two spaces has length 6, so 4 spaces are added.
            // Names of 8 or more characters are cut to 8, which can drop the trailing spaces.
            if (length < 8) {
                for (int j = 0; j < (8 - length) * 2; j++) {
                    str += " ";
                }
            } else {
                str = str.substring(0, 8);
            }
            // selectConfigData("amountCount") is dereferenced without a null check, so that config
            // row must exist.
            if (new CashierFunc(ctx).selectConfigData("amountCount").getConfig().equals("0")) {
                str = ContextUtil.mergeString(str, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 30);
            } else {
                str = ContextUtil.mergeString(str, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 30);
            }
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);
            //取消放大模式
            printData = new PrintData();
            // Resets the size after every item, so the remark and the next item start from the
            // normal size.
            str = "ESC ! 0";
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            //取消倍高倍宽
            printData = new PrintData();
            str = "GS ! 0";
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);
            //加入备注
            String goodSpecStr = "";
            // Joins the spec descriptions with commas and no trailing comma. A single null
            // description becomes the text "null", which the check below filters out.
            for (int a = 0; a < haveChooseItems.get(i).goodsSpecList.size(); a++) {
                if (a == (haveChooseItems.get(i).goodsSpecList.size() - 1)) {
                    goodSpecStr += haveChooseItems.get(i).goodsSpecList.get(a).getGoods_spec_description();
                } else {
                    goodSpecStr += haveChooseItems.get(i).goodsSpecList.get(a).getGoods_spec_description() + ",";
                }
            }

            //备注字体
            printData = new PrintData();
            str = "ESC ! " + billData.getZiti_good_spec();
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            printData = new PrintData();
            str = "GS ! " + billData.getZiti_good_spec();
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            // mainGoodsSpec comes from the shared cashing message, not from the item, so it is
            // appended to every item's remark. With an empty spec list the remark starts with a
            // comma.
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                goodSpecStr += "," + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();
            }
            if (!goodSpecStr.equals("") && !goodSpecStr.equals("null")) {
                printData = new PrintData();
                str = "备注:" + goodSpecStr + "\n";
                printData.setPrintData(str);
                printData.setCommand(false);
                list.add(printData);
            }

            //取消放大模式
            printData = new PrintData();
            str = "ESC ! 0";
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

            //取消倍高倍宽
            printData = new PrintData();
            str = "GS ! 0";
            printData.setPrintData(str);
            printData.setCommand(true);
            list.add(printData);

        }

        //小划线
        printData = new PrintData();
        str = "";
        for (int i = 0; i < 32; i++) {
            str += "-";
        }
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);


        //画结束线
        for (int i = 0; i < billData.getEnd_height(); i++) {
            printData = new PrintData();
            str = "\n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);
        }
        //切纸
        printData = new PrintData();
        // Cut command. It must stay the last entry, so the paper is cut only after all content.
        str = "GS V 65 20";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);
        // The whole ticket goes out in one send, using the serial settings passed in.
        SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit, list);


    }

    /**
     * 串口厨打单 57（普通字体）
     */
    public static void seriachudaDanThree57(List<HaveChooseItem> haveChooseItems, int OutSale, MenuKitchenData billData, String comPath, int baudrate, int databit, int party, int stopbit,
                                      int flowbit, SalesTable salesTable, Context ctx) {
        // Same layout as seriachudaDanTwo57, but without any size commands: title, table line,
        // items and remarks all print at the printer's default size after the reset.
        List<PrintData> list = new ArrayList<>();
        PrintData printData;

        String str = "";
        //初始化
        printData = new PrintData();
        str = "ESC @";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);

        if (MyResManager.getInstance().runMode != 0) {
            //标题增加 【演示/练习模式】
            printData = new PrintData();
            str = "演示/练习模式, 单据作废  ";
            int customMode = ContextUtil.getStringRealLength(str);
            str = "";
            // Centres on 48 columns, as in the enlarged variant.
            for (int i = 0; i < (48 - customMode) / 2; i++) {
                str += " ";
            }
            str += "演示/练习模式, 单据作废  \n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);

            //换行
            printData = new PrintData();
            str = "\n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);

        }

        //内容（厨打单、外卖）
        String isRefundStr = "";
        String isCSDStr = "";
        String saleType = "";
        // salesTable is null-checked only here. The lines below dereference it directly.
        if (salesTable != null && salesTable.getIs_refund() == 1) {
            isRefundStr = "(退) ";
        }
        if (billData.getIs_menu_title() == 0) {
            isCSDStr = " 厨打单";
        }
        if (OutSale == 1) {
            saleType = " (外卖)";
        }
        str = isRefundStr + isCSDStr + saleType;
        if (!str.equals("")) {
            //标题
            printData = new PrintData();
            // The title carries no line break, so the table or sequence line that follows
            // continues on the same output line.
            str = " " + isRefundStr + isCSDStr + saleType;
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);
        }

        if (OutSale != 0) {//不等于0是外卖单
            if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("")) {
                printData = new PrintData();
                str = "桌号：" + salesTable.getTable_id() + "\n";
                printData.setPrintData(str);
                printData.setCommand(false);
                list.add(printData);
            } else {
                printData = new PrintData();
                // Prints the tail of the sale code; substring throws if getFlag exceeds the code
                // length.
                int getFlag = getNumberFlag(ctx);
                str = "序号：" + salesTable.getSale_code().substring(salesTable.getSale_code().length() - getFlag, salesTable.getSale_code().length()) + "\n";
                printData.setPrintData(str);
                printData.setCommand(false);
                list.add(printData);
            }


        } else {
            if (MyResManager.getInstance().checkWay == 0 || MyResManager.getInstance().theCashingMessage.billType == 1) {
                PosConfig posConfig = new CashierFunc(ctx).selectConfigData("autoShowTableDialog");
                if (posConfig == null || posConfig.getConfig().equals("0")) {
                    Log.e("inputTableCode", "未开桌号");
                    // The literal text "null" is also treated as no table.
                    if (salesTable.getTable_id() != null && !salesTable.getTable_id().equals("") && !salesTable.getTable_id().equals("null")) {
                        printData = new PrintData();
                        BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        str = "桌台：" + branchTable.getName() + "\n";
                        printData.setPrintData(str);
                        printData.setCommand(false);
                        list.add(printData);
                    } else {
                        printData = new PrintData();
                        int getFlag = getNumberFlag(ctx);
                        str = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length() - getFlag, salesTable.getSale_code().length()) + "\n";
                        printData.setPrintData(str);
                        printData.setCommand(false);
                        list.add(printData);
                    }
                } else if (posConfig.getConfig().equals("1")) {
                    Log.e("inputTableCode", "开桌号");
                    printData = new PrintData();
                    str = "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                    printData.setPrintData(str);
                    printData.setCommand(false);
                    list.add(printData);
                }
            } else {
                // A failed parse or lookup only drops the table line.
                try {
                    printData = new PrintData();
                    BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    str = "桌台：" + branchTable.getName() + "\n";
                    printData.setPrintData(str);
                    printData.setCommand(false);
                    list.add(printData);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

        }


        if (billData.getIs__bill() == 0) {
            //加入单号
            printData = new PrintData();
            str = "单号：" + salesTable.getSale_code() + "\n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);
        }


        //加入打单时间
        printData = new PrintData();
        str = ContextUtil.getSystemDateTime() + "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);

        printData = new PrintData();
        str = " 名称                     ";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);

        printData = new PrintData();
        str = "数量  ";
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);

        printData = new PrintData();
        str = "";
        for (int i = 0; i < 32; i++) {
            str += "-";
        }
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);


        //加入菜品名称数量
        for (int i = 0; i < haveChooseItems.size(); i++) {
            printData = new PrintData();

            str = haveChooseItems.get(i).Goods.getGoods_name() + "  ";
            //获取str大小，名称补齐或截取到8位
            int length = str.length();
            // Two columns per character: names shorter than 8 are padded with (8 - length) * 2
            // spaces, and longer ones are cut to 8 characters.
            if (length < 8) {
                for (int j = 0; j < (8 - length) * 2; j++) {
                    str += " ";
                }
            } else {
                str = str.substring(0, 8);
            }
            if (new CashierFunc(ctx).selectConfigData("amountCount").getConfig().equals("0")) {
                str = ContextUtil.mergeString(str, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 30);
            } else {
                str = ContextUtil.mergeString(str, "" + ContextUtil.formatDishAmount(haveChooseItems.get(i).amount, ctx), 30);
            }
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);
            //加入备注
            String goodSpecStr = "";
            for (int a = 0; a < haveChooseItems.get(i).goodsSpecList.size(); a++) {
                if (a == (haveChooseItems.get(i).goodsSpecList.size() - 1)) {
                    goodSpecStr += haveChooseItems.get(i).goodsSpecList.get(a).getGoods_spec_description();
                } else {
                    goodSpecStr += haveChooseItems.get(i).goodsSpecList.get(a).getGoods_spec_description() + ",";
                }
            }

            // The shared main spec is appended to every item's remark, with a leading comma.
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                goodSpecStr += "," + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();
            }
            if (!goodSpecStr.equals("") && !goodSpecStr.equals("null")) {
                printData = new PrintData();
                str = "备注:" + goodSpecStr + "\n";
                printData.setPrintData(str);
                printData.setCommand(false);
                list.add(printData);
            }

        }

        //小划线
        printData = new PrintData();
        str = "";
        for (int i = 0; i < 32; i++) {
            str += "-";
        }
        printData.setPrintData(str);
        printData.setCommand(false);
        list.add(printData);


        //画结束线
        for (int i = 0; i < billData.getEnd_height(); i++) {
            printData = new PrintData();
            str = "\n";
            printData.setPrintData(str);
            printData.setCommand(false);
            list.add(printData);
        }
        //切纸
        printData = new PrintData();
        str = "GS V 65 20";
        printData.setPrintData(str);
        printData.setCommand(true);
        list.add(printData);
        SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit, list);


    }
}
