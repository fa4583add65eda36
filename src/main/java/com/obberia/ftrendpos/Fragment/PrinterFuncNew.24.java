package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the checkout receipt as an ordered list of PrintData entries, where a command flag marks
 * ESC/POS command strings and everything else is text, then sends it by the chosen print mode.
 */
public class PrinterFuncNew {

    /**
     * 结账单打印
     */
    public static void jiezhangdan(int printmode, int wide, List<HaveChooseItem> haveChooseItems,
                                   SalesTable sales, Context mContext, MenuStateData menuStateData
            , int changzu_down, String printip, String comNum, int carl, int input_type, int output_type, int stop_type, int flow_type){
        // Everything below runs inside one try, so any exception (a null lookup, a short sale
        // code, a missing orderInfo entry, a bad table id) ends the method with only a stack
        // trace. Nothing is printed in that case, not even the part built so far.
        try {
            int isGive = 0;
            CashierFunc cf = new CashierFunc(mContext);

            PosConfig posConfig = cf.selectConfigData("printer_textsize");
            int printtextsize = 0;
            // Only "1" selects a GS size of 1. "0", "2" and any other value leave 0, because "2"
            // (enlarged) is carried by leaving the title size active and by the 24-column layouts,
            // not by this number.
            if (posConfig.getConfig().equals("0")) {
                printtextsize = 0;
            } else if (posConfig.getConfig().equals("1")) {
                printtextsize = 1;
            } else if (posConfig.getConfig().equals("2")) {
                printtextsize = 0;
            }

            List<HaveChooseItem> haveChooseItemsnew;
            haveChooseItemsnew = new ArrayList<>();

            // Takeout orders (1, 2) and times-card sales print exactly the list passed in. Dine-in
            // starts from the current cashing message's items and appends the passed list only
            // when the two counts differ.
            if (changzu_down == 1 || changzu_down == 2 || sales.isTimesCard()) {//外卖和次卡
                haveChooseItemsnew.addAll(haveChooseItems);
            } else {
                haveChooseItemsnew.addAll(MyResManager.getInstance().theCashingMessage.getHaveChooseItems());

                if(haveChooseItems.size()!=haveChooseItemsnew.size()) {
                    haveChooseItemsnew.addAll(haveChooseItems);
                }
            }
            List<PrintData> printDataList = new ArrayList<>();

            int printbeizhutracking = menuStateData.getIs_printer_kouwei();
            int printremarktracking = menuStateData.getIs_printer_remark();
            {
                // ESC @ resets the printer, so earlier size or emphasis settings do not leak into
                // this receipt.
                PrintData title_ESC = new PrintData();
                String ESC_data = "ESC @";
                title_ESC.setPrintData(ESC_data);
                title_ESC.setCommand(true);
                printDataList.add(title_ESC);
            }
            //演示/练习模式下标注单据作废
            if (MyResManager.getInstance().runMode != 0) {
                PrintData demo_und_train_mode = new PrintData();
                String demo_und_train_mode_str = "演示/练习模式, 单据作废  ";
                int hejirealwidth = ContextUtil.getStringRealLength(demo_und_train_mode_str);
                String hejiBlankStr = "";
                // Always centred on 48 columns whatever the paper width. For example, a width of
                // 24 gives (48-24)/2 = 12 spaces.
                for (int i = 0; i < (48 - hejirealwidth) / 2; i++) {
                    hejiBlankStr = hejiBlankStr + " ";
                }
                demo_und_train_mode_str = hejiBlankStr + demo_und_train_mode_str + "\n";
                demo_und_train_mode.setPrintData(demo_und_train_mode_str);
                demo_und_train_mode.setCommand(false);
                printDataList.add(demo_und_train_mode);
                PrintData demo_und_train_mode_one = new PrintData();
                demo_und_train_mode_str = "\n";
                demo_und_train_mode_one.setPrintData(demo_und_train_mode_str);
                demo_und_train_mode_one.setCommand(false);
                printDataList.add(demo_und_train_mode_one);
            }
            //is_menu_title 为0时打印单据标题
            if (changzu_down == 0) {//堂吃
                if (menuStateData.getIs_menu_title() == 0) {
                    // The title is printed enlarged. ESC E 0 and GS ! 0 below turn emphasis off
                    // and return to normal size before the subtitle.
                    PrintData title_ESC = new PrintData();
                    String ESC_data = "ESC ! 40";
                    title_ESC.setPrintData(ESC_data);
                    title_ESC.setCommand(true);
                    printDataList.add(title_ESC);

                    PrintData title_GS = new PrintData();
                    String GS_data = "GS ! 17";
                    title_GS.setPrintData(GS_data);
                    title_GS.setCommand(true);
                    printDataList.add(title_GS);

                    BranchDB branchDB = new BranchDB(mContext);
                    Branch b1 = (Branch) branchDB.selectAData(0);
                    String posName = b1.getBranch_name();

                    PrintData title_pos = new PrintData();
                    String blankStr = "";
                    if (wide == 0) {//80宽幅
                        // The store name is counted at three times its width for the enlarged
                        // title. The leading spaces come to (48 - width*3)/4. For example, a name
                        // of width 8 gives (48-24)/4 = 6 spaces. A name of width 16 or more gets
                        // no padding.
                        int posRealWidth = ContextUtil.getStringRealLength(posName) * 3; //门店名称3倍宽度
                        for (int i = 0; i < (48 - posRealWidth) / 4; i++) {
                            blankStr = blankStr + " ";
                        }
                        posName = blankStr + posName;
                    } else {
                        blankStr = " ";
                        posName = blankStr + posName;
                    }
                    title_pos.setPrintData(posName);
                    title_pos.setCommand(false);
                    printDataList.add(title_pos);

                    PrintData title_ESC1 = new PrintData();
                    String ESC_data1 = "ESC E 0";
                    title_ESC1.setPrintData(ESC_data1);
                    title_ESC1.setCommand(true);
                    printDataList.add(title_ESC1);

                    PrintData title_GS1 = new PrintData();
                    String GS_data1 = "GS !  0";
                    title_GS1.setPrintData(GS_data1);
                    title_GS1.setCommand(true);
                    printDataList.add(title_GS1);

                    // is_refund 0 titles the sale as checkout, 1 as a return (goods or dishes,
                    // chosen by appMode), and 2 as a pre-print. Any other value, or a null sales,
                    // prints no subtitle.
                    if (sales != null && sales.getIs_refund() == 0) {
                        PrintData title_outerorderign = new PrintData();
                        String outerorderign_data = "(结账单)\n";
                        title_outerorderign.setPrintData(outerorderign_data);
                        title_outerorderign.setCommand(false);
                        printDataList.add(title_outerorderign);
                    } else if (sales != null && sales.getIs_refund() == 1) {
                        PrintData title_outerorderign = new PrintData();
                        String outerorderign_data;
                        if (MyResManager.getInstance().appMode == 1) {
                            outerorderign_data = "(退货单)\n";
                        } else {
                            outerorderign_data = "(退菜单)\n";
                        }
                        title_outerorderign.setPrintData(outerorderign_data);
                        title_outerorderign.setCommand(false);
                        printDataList.add(title_outerorderign);
                    } else if (sales != null && sales.getIs_refund() == 2) {
                        PrintData title_outerorderign = new PrintData();
                        String outerorderign_data = "(预打单)\n";
                        title_outerorderign.setPrintData(outerorderign_data);
                        title_outerorderign.setCommand(false);
                        printDataList.add(title_outerorderign);
                    }
                }
            } else {//外卖单
                PrintData title_ESC = new PrintData();
                String ESC_data = "ESC ! 40";
                title_ESC.setPrintData(ESC_data);
                title_ESC.setCommand(true);
                printDataList.add(title_ESC);

                PrintData title_GS = new PrintData();
                String GS_data = "GS ! 17";
                title_GS.setPrintData(GS_data);
                title_GS.setCommand(true);
                printDataList.add(title_GS);

                BranchDB branchDB = new BranchDB(mContext);
                Branch b1 = (Branch) branchDB.selectAData(0);
                String posName = b1.getBranch_name();
                if (sales.getIs_refund() == 1) {
                    posName = "(退)" + posName;
                }

                PrintData title_pos = new PrintData();
                // Width is measured after any "(退)" prefix, so refunds are centred on the longer
                // string.
                int posRealWidth = ContextUtil.getStringRealLength(posName) * 3;//门店名称3倍宽度
                String blankStr = "";
                if (wide == 0) {//80宽幅
                    for (int i = 0; i < (48 - posRealWidth) / 4; i++) {
                        blankStr = blankStr + " ";
                    }
                    posName = blankStr + posName;
                } else {
                    blankStr = " ";
                    posName = blankStr + posName;
                }
                title_pos.setPrintData(posName);
                title_pos.setCommand(false);
                printDataList.add(title_pos);

                PrintData title_ESC1 = new PrintData();
                String ESC_data1 = "ESC E 0";
                title_ESC1.setPrintData(ESC_data1);
                title_ESC1.setCommand(true);
                printDataList.add(title_ESC1);

                PrintData title_GS1 = new PrintData();
                String GS_data1 = "GS !  0";
                title_GS1.setPrintData(GS_data1);
                title_GS1.setCommand(true);
                printDataList.add(title_GS1);

                PrintData title_outerorderign = new PrintData();
                String outerorderign_data = "(外卖单)\n";
                title_outerorderign.setPrintData(outerorderign_data);
                title_outerorderign.setCommand(false);
                printDataList.add(title_outerorderign);
            }

            PrintData title_space = new PrintData();
            String space_data = "\n";
            title_space.setPrintData(space_data);
            title_space.setCommand(false);
            printDataList.add(title_space);
            if (changzu_down == 0) {//具体时间和收银員
                UserDB userDB = new UserDB(mContext);
                User user = userDB.getUserInfoById(sales.getCashier());

                PrintData title_ESC11 = new PrintData();
                String title_ESC_data11 = "ESC ! 40";
                title_ESC11.setPrintData(title_ESC_data11);
                title_ESC11.setCommand(true);
                printDataList.add(title_ESC11);

                PrintData title_GS11 = new PrintData();
                String title_GS_data11 = "GS ! 17";
                title_GS11.setPrintData(title_GS_data11);
                title_GS11.setCommand(true);
                printDataList.add(title_GS11);

                // A table bound through checkWay prints by the sale's table_id. A failed parse or
                // lookup is swallowed and only omits the table line, not the receipt.
                if (MyResManager.getInstance().checkWay != 0 && MyResManager.getInstance().theCashingMessage.billType != 1) {
                    try {
                        PrintData title_table = new PrintData();
                        BranchTable bt1 = cf.getBranchTableByID(Integer.parseInt(sales.getTable_id()));
                        String table_data = "桌台：" + bt1.getName() + "\n";
                        title_table.setPrintData(table_data);
                        title_table.setCommand(false);
                        printDataList.add(title_table);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MyResManager.getInstance().theCashingMessage.inputTableCode != null && !MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                    BranchTable bt1 = cf.getBranchTableByCode(MyResManager.getInstance().theCashingMessage.inputTableCode);
                    PrintData title_orderingcode11 = new PrintData();
                    String orderingcode_data11;
                    if (bt1 != null && bt1.getName() != null && !bt1.getName().equals("null") && bt1.getName().length() > 0) {
                        orderingcode_data11 = "桌台：" + bt1.getName() + "\n";
                    } else {
                        if (bt1 != null && bt1.getName() != null && !bt1.getName().equals("null") && bt1.getName().length() > 0) {
                            orderingcode_data11 = "桌台：" + bt1.getName() + "\n";
                        } else {
                            orderingcode_data11 = "桌号：" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                        }
                    }

                    title_orderingcode11.setPrintData(orderingcode_data11);
                    title_orderingcode11.setCommand(false);
                    printDataList.add(title_orderingcode11);
                } else {
                    Log.e("inputTableCode", "未开桌号");
                    // The table id must parse as an int. A non-numeric id throws and drops the
                    // receipt.
                    if (sales.getTable_id() != null && !sales.getTable_id().equals("") && !sales.getTable_id().equals("null")) {
                        PrintData title_ordnum1 = new PrintData();
                        String order_num_data1;

                        BranchTable bt1 = cf.getBranchTableByID(Integer.parseInt(sales.getTable_id()));
                        if (bt1 != null && bt1.getName() != null && !bt1.getName().equals("null") && bt1.getName().length() > 0) {
                            order_num_data1 = "桌台：" + bt1.getName() + "\n";
                        } else {
                            order_num_data1 = "桌号：" + sales.getTable_id();
                        }
                        title_ordnum1.setPrintData(order_num_data1);
                        title_ordnum1.setCommand(false);
                        printDataList.add(title_ordnum1);
                    } else {
                        // With no table at all, a sequence number is printed instead.
                        PrintData title_ordnum1 = new PrintData();
                        String order_num_data1;
                        int flag1 = getNumberFlag(mContext);
                        // Delivery orders (status 100) show the full sale code with no prefix or
                        // trimming.
                        if (sales.getOrder_status() == 100) {//配送单序号不加前缀
                            order_num_data1 = "配送序号：" + sales.getSale_code() + "\n";
                        } else {
                            // The sale code must be at least flag1 characters long, or substring
                            // throws and the whole receipt is dropped. For example, a 10-character
                            // code with flag1 of 3 prints the prefix followed by the last 3
                            // characters.
                            order_num_data1 = "序号：" + MyResManager.getInstance().billCodePrefix + sales.getSale_code().substring(
                                    sales.getSale_code().length() - flag1, sales.getSale_code().length()) + "\n";
                        }
                        title_ordnum1.setPrintData(order_num_data1);
                        title_ordnum1.setCommand(false);
                        printDataList.add(title_ordnum1);
                    }

                }

                // orderInfo index 1 is labelled by sale_mode: 1 dining time, 2 pickup time,
                // anything else delivery time.
                if (sales.getOrderInfo() != null && sales.getOrderInfo().size() >= 2) {
                    String orderingcode_data;
                    if (sales.getSale_mode() == 1) {
                        orderingcode_data = "就餐时间:" + sales.getOrderInfo().get(1) + "\n";
                    } else if (sales.getSale_mode() == 2) {
                        orderingcode_data = "自提时间:" + sales.getOrderInfo().get(1) + "\n";
                    } else {
                        orderingcode_data = "配送时间:" + sales.getOrderInfo().get(1) + "\n";
                    }
                    PrintData title_orderingcode = new PrintData();
                    title_orderingcode.setPrintData(orderingcode_data);
                    title_orderingcode.setCommand(false);
                    printDataList.add(title_orderingcode);
                }

                // When printer_textsize is "2" this reset is skipped, so the doubled title size
                // set above stays on for the item lines. That is why the enlarged layouts below
                // use 24 columns instead of 48.
                if (!posConfig.getConfig().equals("2")) {
                    PrintData title_ESC1 = new PrintData();
                    String title_ESC_data1 = "ESC E 0";
                    title_ESC1.setPrintData(title_ESC_data1);
                    title_ESC1.setCommand(true);
                    printDataList.add(title_ESC1);

                    PrintData title_GS1 = new PrintData();
                    String title_GS_data1 = "GS !  " + printtextsize;
                    title_GS1.setPrintData(title_GS_data1);
                    title_GS1.setCommand(true);
                    printDataList.add(title_GS1);
                }

                PrintData title_blank = new PrintData();
                String blank_data = "\n";
                title_blank.setPrintData(blank_data);
                title_blank.setCommand(false);
                printDataList.add(title_blank);

                if (menuStateData.getIs__bill() == 0) {
                    PrintData title_daydate1 = new PrintData();
                    String daydate_data1 = "账单号：" + sales.getSale_code() + "\n";
                    title_daydate1.setPrintData(daydate_data1);
                    title_daydate1.setCommand(false);
                    printDataList.add(title_daydate1);
                }

                PrintData title_daydate = new PrintData();
                String daydate_data = "时间:" + ContextUtil.getSystemDateTime() + "\n";
                title_daydate.setPrintData(daydate_data);
                title_daydate.setCommand(false);
                printDataList.add(title_daydate);

                PrintData title_cashier = new PrintData();
                String cashier = daydate_data;
                try {
                    // The cashier name is cut to its first 4 characters.
                    cashier = "收银员:" + (user.getUser_name().length() > 4 ? user.getUser_name().substring(0, 4) : user.getUser_name()) + "\n";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                title_cashier.setPrintData(cashier);
                title_cashier.setCommand(false);
                printDataList.add(title_cashier);
            } else {//其他情况，如外卖单，取单号展示

                //单号
                PrintData title_ESC11 = new PrintData();
                String title_ESC_data11 = "ESC ! 40";
                title_ESC11.setPrintData(title_ESC_data11);
                title_ESC11.setCommand(true);
                printDataList.add(title_ESC11);

                PrintData title_GS11 = new PrintData();
                String title_GS_data11 = "GS ! 17";
                title_GS11.setPrintData(title_GS_data11);
                title_GS11.setCommand(true);
                printDataList.add(title_GS11);

                if (sales.getTable_id() != null && !sales.getTable_id().equals("") && !sales.getTable_id().equals("null")) {
                    PrintData title_ordnum1 = new PrintData();
                    String order_num_data1;

                    BranchTable bt1 = cf.getBranchTableByID(Integer.parseInt(sales.getTable_id()));
                    order_num_data1 = "桌台：" + bt1.getName() + "\n";
                    title_ordnum1.setPrintData(order_num_data1);
                    title_ordnum1.setCommand(false);
                    printDataList.add(title_ordnum1);
                } else {

                    PrintData title_ordnum1 = new PrintData();
                    String order_num_data1;
                    int flag1 = getNumberFlag(mContext);
                    if (sales.getOrder_status() == 100) {//配送单序号不加前缀
                        order_num_data1 = "配送序号：" + sales.getSale_code() + "\n";
                    } else {
                        // Same trailing-digit rule as dine-in: a sale code shorter than flag1
                        // throws and the receipt is dropped.
                        order_num_data1 = "序号：" + MyResManager.getInstance().billCodePrefix + sales.getSale_code().substring(
                                sales.getSale_code().length() - flag1, sales.getSale_code().length()) + "\n";
                    }
                    title_ordnum1.setPrintData(order_num_data1);
                    title_ordnum1.setCommand(false);
                    printDataList.add(title_ordnum1);
                }
                // The size is logged before the null check below, so a takeout sale with a null
                // orderInfo fails here and is not printed.
                Log.e("getOrderInfo", sales.getOrderInfo().size() + "***" + sales.getSale_mode());
                if (sales.getOrderInfo() != null && sales.getOrderInfo().size() >= 2) {
                    String orderingcode_data;
                    if (sales.getSale_mode() == 1) {
                        orderingcode_data = "就餐时间:" + sales.getOrderInfo().get(1) + "\n";
                    } else if (sales.getSale_mode() == 2) {
                        orderingcode_data = "自提时间:" + sales.getOrderInfo().get(1) + "\n";
                    } else {
                        orderingcode_data = "配送时间:" + sales.getOrderInfo().get(1) + "\n";
                    }
                    PrintData title_orderingcode = new PrintData();
                    title_orderingcode.setPrintData(orderingcode_data);
                    title_orderingcode.setCommand(false);
                    printDataList.add(title_orderingcode);
                }

                // Same rule as the dine-in branch: with printer_textsize "2" the enlarged title
                // size stays on for the body.
                if (!posConfig.getConfig().equals("2")) {
                    PrintData title_ESC_orn = new PrintData();
                    String title_ESC_data2 = "ESC E 0";
                    title_ESC_orn.setPrintData(title_ESC_data2);
                    title_ESC_orn.setCommand(true);
                    printDataList.add(title_ESC_orn);

                    PrintData title_GS_orn = new PrintData();
                    String title_GS_data2 = "GS !  " + printtextsize;
                    title_GS_orn.setPrintData(title_GS_data2);
                    title_GS_orn.setCommand(true);
                    printDataList.add(title_GS_orn);
                }

                if (sales.getSale_code() != null && sales.getSale_code() != "") {
                    PrintData title_ordernum = new PrintData();
                    String ordernum_data;
                    // Takeout type 2 prints the order attendant field as the order number. Other
                    // takeout types print the sale code.
                    if (changzu_down != 2) {
                        ordernum_data = "单号：" + sales.getSale_code() + "\n";
                    } else {
                        ordernum_data = "单号：" + sales.getOrder_attendant() + "\n";
                    }
                    title_ordernum.setPrintData(ordernum_data);
                    title_ordernum.setCommand(false);
                    printDataList.add(title_ordernum);
                }
                // 下单时间
                PrintData title_ordertime = new PrintData();
                // Takeout orders need orderInfo with at least five entries: 0 order time, 1 meal,
                // pickup or delivery time, 2 name, 3 phone, 4 address. Index 0 here and indexes 2
                // to 4 below are read without a size check.
                String ordertime_data = "下单时间:" + sales.getOrderInfo().get(0) + "\n";
                title_ordertime.setPrintData(ordertime_data);
                title_ordertime.setCommand(false);
                printDataList.add(title_ordertime);
            }

//金额处理
            int levelnum;
            int pricelevelnum;
            // forcing_a_newline "1" puts each item name on its own line(s). The header columns for
            // quantity and unit price move left by 3 and 2 to match.
            PosConfig levelconfig = cf.selectConfigData("forcing_a_newline");
            if (levelconfig.getConfig().equals("1")) {
                levelnum=3;
                pricelevelnum=2;
            }else{
                levelnum=0;
                pricelevelnum=0;
            }
            PrintData title_moneydetail = new PrintData();
            String moneydetail_data;
            // Header column targets passed to mergeString: normal 80 mm uses 28/36/48, enlarged 80
            // mm uses 12/18/24, A612/JL005A uses 17/22/29, and other narrow paper uses 17/25/32.
            if (wide == 0) {//80宽幅
                if (posConfig.getConfig().equals("2")) {//放大
                    //品名，数量，单价，金额
                    moneydetail_data = "品名";
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "数量", 12-levelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "单价", 18-pricelevelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "金额", 24);
                } else {//正常
                    moneydetail_data = "品名";
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "数量", 28-levelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "单价", 36-pricelevelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "金额", 48);
                }
            } else {
                if(MyResManager.getInstance().model.contains("A612")||MyResManager.getInstance().model.contains("JL005A")){
                    moneydetail_data = "品名";
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "数量", 17-levelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "单价", 22-pricelevelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "金额", 29);
                }else{
                    moneydetail_data = "品名";
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "数量", 17-levelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "单价", 25-pricelevelnum);
                    moneydetail_data = ContextUtil.mergeString(moneydetail_data, "金额", 32);
                }
            }

            moneydetail_data = moneydetail_data + "\n";
            title_moneydetail.setPrintData(moneydetail_data);
            title_moneydetail.setCommand(false);
            printDataList.add(title_moneydetail);


            PrintData title_galaxy_dash = new PrintData();
            String galaxy_dash_data = "";

            int dash_num = 48;
            // The model check comes first, so A612/JL005A always get 29 dashes here, even with
            // wide 0.
            if(MyResManager.getInstance().model.contains("A612")||MyResManager.getInstance().model.contains("JL005A")) {
                dash_num = 29;
            }else if (wide == 0) {//80宽幅
                dash_num = 48;
                if (posConfig.getConfig().equals("2")) {//放大
                    dash_num = 24;
                }
            } else {
                dash_num = 32;
            }
            for (int i = 0; i < dash_num; i++) {
                galaxy_dash_data = galaxy_dash_data + "-";
            }
            galaxy_dash_data = galaxy_dash_data + "\n";
            title_galaxy_dash.setPrintData(galaxy_dash_data);
            title_galaxy_dash.setCommand(false);
            printDataList.add(title_galaxy_dash);

            float zhekouMoneyTemp = 0;
            // The loop is bounded by haveChooseItems but reads both haveChooseItems and
            // haveChooseItemsnew at index j. Both lists must therefore be at least that long and
            // must hold the same item at each position.
            for (int j = 0; j < haveChooseItems.size(); j++) {
                Goods goods = haveChooseItemsnew.get(j).Goods;
                String goodsNameTemp;
                // A package line priced at zero or less is marked with a leading full-width
                // bracket. A priced package prints its plain name.
                if (haveChooseItemsnew.get(j).isPackage == 1) {
                    if (goods.getSale_price() > 0) {
                        goodsNameTemp = goods.getGoods_name();
                    } else {
                        goodsNameTemp = "（" + goods.getGoods_name();
                    }
                } else {
                    //规格
                    List<GoodsSpec> goodsSpecListTemp = haveChooseItemsnew.get(j).getGoodsSpecList();
                    float specsumprice = 0;
                    for (int i = 0; i < goodsSpecListTemp.size(); i++) {
                        float specprice = goodsSpecListTemp.get(i).getSpec_price();
                        specsumprice = specsumprice + specprice;
                    }
                    // The gift label is considered only for a plain-priced item: real price equal
                    // to the sum of its spec prices, no multi-buy position (-1), no full-and-give
                    // price, and not a delivery order. Takeout type 1 never gets it.
                    if (haveChooseItemsnew.get(j).getRealPrice() - specsumprice == 0 && haveChooseItemsnew.get(j).muchBuyPosition == -1
                            && haveChooseItemsnew.get(j).fullAndGivePrice == 0 && sales.getOrder_status() != 100) {//配送菜品不走特殊处理
                        if (changzu_down == 1) {//外卖
                            goodsNameTemp = goods.getGoods_name();
                        } else {
                            if (isGive == 1) {
                                goodsNameTemp = "<赠>" + goods.getGoods_name();
                            } else {
                                goodsNameTemp = goods.getGoods_name();
                            }
                        }
                    } else {
                        goodsNameTemp = goods.getGoods_name();
                    }
                }
                int space_half;
                if(!MyResManager.getInstance().model.contains("A612")&&!MyResManager.getInstance().model.contains("JL005A")) {
                    if (wide == 0) {//80宽幅
                        space_half = 12;
                    } else {
                        space_half = 6;
                    }
                } else {
                    space_half = 4;
                }

                // The size name is appended unless it is null, "null", empty or "0".
                if (goods.getStandardName() != null && !"null".equals(goods.getStandardName())
                        && goods.getStandardName().length() > 0 && !"0".equals(goods.getStandardName())) {
                    goodsNameTemp = goodsNameTemp + "(" + goods.getStandardName() + ")";
                }

                //对齐操作
                String qingxingShowStr;
                // Truncation counts characters, not display width. With 12 allowed on 80 mm paper,
                // a 20-character name keeps its first 12 characters, and the size suffix appended
                // above may be cut off.
                if (goodsNameTemp.length() <= space_half) {
                    qingxingShowStr = goodsNameTemp;
                } else {
                    qingxingShowStr = goodsNameTemp.substring(0, space_half);
                }

                // On narrow paper the name is padded through mergeString with a column argument of
                // 12 before the numbers are added.
                if (wide != 0) {
                    qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, "", 12);
                }

                PosConfig posConfig1 = cf.selectConfigData("amountCount");
                Log.e("newline", "" + levelconfig.getConfig());
                int amountOffset;
                int priceOffset;
                //数量，单价，金额
                if (levelconfig.getConfig().equals("1")) {//强制换行：品名单独成行
                    int lineNum;
                    if (wide == 0) {//80宽幅
                        if (posConfig.getConfig().equals("2")) {//放大
                            lineNum = 24;
                        } else {//正常
                            lineNum = 48;
                        }
                    } else {
                        lineNum = 32;
                    }

                    int curentlinelen = 0;
                    String gsnamestr = "";

                    Log.e("goodName11795", "" + goodsNameTemp);
                    for (int k = 0; k < goodsNameTemp.length(); k++) {
                        String str = goodsNameTemp.substring(k, k + 1);
                        if (ContextUtil.isChineseChar(str)) {
                            gsnamestr += str;
                            curentlinelen = curentlinelen + 2;
                            // Chinese characters count as 2 columns and others as 1. Breaking at
                            // lineNum or lineNum-1 means a 2-wide character can never push a line
                            // past lineNum. For example, with 48 columns, 47 used forces a break,
                            // and 46 plus one Chinese character reaches exactly 48.
                            if (curentlinelen == lineNum || (curentlinelen + 1) == lineNum) {
                                gsnamestr = gsnamestr + "\n";
                                curentlinelen = 0;
                                PrintData title_single_item = new PrintData();
                                title_single_item.setPrintData(gsnamestr);
                                title_single_item.setCommand(false);
                                printDataList.add(title_single_item);
                                gsnamestr = "";
                            }
                        } else {
                            gsnamestr += str;
                            curentlinelen = curentlinelen + 1;
                            if (curentlinelen == lineNum || (curentlinelen + 1) == lineNum) {
                                gsnamestr = gsnamestr + "\n";
                                curentlinelen = 0;
                                PrintData title_single_item = new PrintData();
                                title_single_item.setPrintData(gsnamestr);
                                title_single_item.setCommand(false);
                                printDataList.add(title_single_item);
                                gsnamestr = "";
                            }
                        }
                    }
                    // A leftover name part wider than 16 columns (8 on the narrow paper) gets its
                    // own line so it cannot run into the quantity column. A shorter part stays at
                    // the start of the numeric line.
                    if (wide == 0) {//80宽幅
                        if (curentlinelen > 16) {
                            gsnamestr = gsnamestr + "\n";
                            PrintData title_single_item = new PrintData();
                            title_single_item.setPrintData(gsnamestr);
                            title_single_item.setCommand(false);
                            printDataList.add(title_single_item);
                            gsnamestr = "";
                        }
                    } else {
                        if (curentlinelen > 8) {
                            gsnamestr = gsnamestr + "\n";
                            PrintData title_single_item = new PrintData();
                            title_single_item.setPrintData(gsnamestr);
                            title_single_item.setCommand(false);
                            printDataList.add(title_single_item);
                            gsnamestr = "";
                        }
                    }
                    //品名剩余部分与数量、金额同行
                    qingxingShowStr = gsnamestr;
                    // These shifts pull the quantity and unit-price columns left when a name
                    // fragment shares the line. They are separate from levelnum and pricelevelnum,
                    // which move only the header.
                    amountOffset = 5;//数量列偏移
                    priceOffset = 2;//单价列偏移
                } else {
                    amountOffset = 0;
                    priceOffset = 0;
                }

                if (wide == 0) {//80宽幅
                    if (posConfig1.getConfig().equals("0")) {//正常
                        qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, "" + ContextUtil.formatDishAmount(haveChooseItems.get(j).amount,mContext), 28 - amountOffset);
                    } else {
                        qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, "" + ContextUtil.formatDishAmount(haveChooseItems.get(j).amount,mContext), 28 - amountOffset);
                    }
                } else {
                    qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, "" + ContextUtil.formatDishAmount(haveChooseItems.get(j).amount,mContext), 16 - amountOffset);
                }

                int countforpertotal;
                int countforperitem;
                if(!MyResManager.getInstance().model.contains("A612")&&!MyResManager.getInstance().model.contains("JL005A")){
                    if (wide == 0) {//80宽幅
                        countforpertotal = 48;
                        countforperitem = 36-priceOffset;
                    } else {
                        countforpertotal = 32;
                        countforperitem = 25-priceOffset;
                    }
                } else {
                    countforpertotal = 29;
                    countforperitem = 22;
                }

                // Goods whose code is "0" are priced from takeout_price when checkWay is 0. Every
                // other line uses sale_price. Either way the line total feeds zhekouMoneyTemp.
                if (haveChooseItems.get(j).Goods.getGoods_code().equals("0") && MyResManager.getInstance().checkWay == 0) {
                    zhekouMoneyTemp = zhekouMoneyTemp + haveChooseItems.get(j).Goods.getTakeout_price() * haveChooseItems.get(j).amount;
                    qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, ContextUtil.toTwoFloat("" + haveChooseItems.get(j).Goods.getTakeout_price()), countforperitem);
                    qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, "" + ContextUtil.toTwoFloat("" + haveChooseItems.get(j).Goods.getTakeout_price() * haveChooseItems.get(j).amount), countforpertotal);
                } else {
                    zhekouMoneyTemp = zhekouMoneyTemp + haveChooseItemsnew.get(j).Goods.getSale_price() * haveChooseItemsnew.get(j).amount;
                    qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, ContextUtil.toTwoFloat("" + haveChooseItemsnew.get(j).Goods.getSale_price()), countforperitem);
                    qingxingShowStr = ContextUtil.mergeString(qingxingShowStr, "" + ContextUtil.toTwoFloat("" + haveChooseItemsnew.get(j).Goods.getSale_price() * haveChooseItemsnew.get(j).amount), countforpertotal);
                }
                //合并成一行
                PrintData title_moneydetailTemp = new PrintData();
                qingxingShowStr = qingxingShowStr + "\n";
                title_moneydetailTemp.setPrintData(qingxingShowStr);
                title_moneydetailTemp.setCommand(false);
                printDataList.add(title_moneydetailTemp);

                //备注，规格
                if (printbeizhutracking == 0) {//0：打印备注
                    List<GoodsSpec> goodsSpecListTemp = haveChooseItems.get(j).goodsSpecList;
                    // Priced specs are listed first with ￥ and their price, then zero-priced
                    // specs. The trailing comma is dropped after that.
                    if (goodsSpecListTemp.size() != 0) {//说明有规格
                        String goodsSpecListStr = "备注：";
                        for (int i = 0; i < goodsSpecListTemp.size(); i++) {//获取的规格加逗号
                            float price = goodsSpecListTemp.get(i).getSpec_price();
                            if (price != 0) {
                                String spec_description = goodsSpecListTemp.get(i).getGoods_spec_description();
                                if (spec_description.trim().length() > 0) {
                                    goodsSpecListStr = goodsSpecListStr + spec_description + "￥" + goodsSpecListTemp.get(i).getSpec_price() + ",";
                                }
                            }
                        }

                        for (int i = 0; i < goodsSpecListTemp.size(); i++) {
                            float price = goodsSpecListTemp.get(i).getSpec_price();
                            if (price == 0) {
                                String spec_description = goodsSpecListTemp.get(i).getGoods_spec_description();
                                if (spec_description != null && spec_description.length() > 0 && !spec_description.equals("null")) {
                                    goodsSpecListStr = goodsSpecListStr + spec_description + ",";
                                }
                            }
                        }

                        // The 3-character "备注：" prefix alone does not print, and any "null" in the
                        // text suppresses the whole remark.
                        if (goodsSpecListStr != null && !goodsSpecListStr.contains("null") && goodsSpecListStr.length() > 3) {
                            if (goodsSpecListStr.length() > 3) {
                                goodsSpecListStr = goodsSpecListStr.substring(0, goodsSpecListStr.length() - 1);
                            }
                            PrintData title_single_item = new PrintData();
                            int hewei;
                            if (wide == 0) {//80宽幅
                                hewei = 28;
                            } else {
                                hewei = 18;
                            }

                            String printdishTotaldeail;
                            if (goodsSpecListStr.length() <= hewei) {//一行
                                printdishTotaldeail = goodsSpecListStr + "\n";
                            } else {
                                printdishTotaldeail = "";
                                // The remark is chunked every hewei characters. For example, 60
                                // characters at 28 give lines of 28, 28 and 4.
                                for (int i = 0; i < goodsSpecListStr.length(); i++) {
                                    if (i % hewei == 0) {
                                        printdishTotaldeail = printdishTotaldeail + "" + goodsSpecListStr.substring(i / hewei * hewei,
                                                (goodsSpecListStr.length() - (i / hewei * hewei)) > hewei ? (i / hewei * hewei) + hewei : goodsSpecListStr.length()) + "\n";
                                    }
                                }
                            }

                            Log.e("beizhu1", "" + printdishTotaldeail);
                            title_single_item.setPrintData(printdishTotaldeail);
                            title_single_item.setCommand(false);
                            if(printdishTotaldeail.length()!=3) {
                                printDataList.add(title_single_item);
                            }
                        }
                    } else {
                        String goodsSpecListStr = haveChooseItems.get(j).getGood_spec();
                        if (goodsSpecListStr != null && !goodsSpecListStr.contains("null") && goodsSpecListStr.length() > 0) {
                            if (goodsSpecListStr.length() > 0) {
                                goodsSpecListStr = "备注：" + goodsSpecListStr;

                                if (haveChooseItemsnew.get(j).isPackage != 1) {
                                    if (isGive == 1) {
                                        goodsSpecListStr = goodsSpecListStr + ",买赠";
                                    }
                                }
                                PrintData title_single_item = new PrintData();
                                int hewei;
                                if (wide == 0) {//80宽幅
                                    hewei = 28;
                                    // The enlarged 80 mm layout wraps the free-text remark at 12
                                    // characters. The spec remark above keeps 28.
                                    if (posConfig.getConfig().equals("2")) {//放大
                                        hewei = 12;
                                    }
                                } else {
                                    hewei = 18;
                                }
                                String printdishTotaldeail;
                                if (goodsSpecListStr.length() <= hewei) {//一行
                                    printdishTotaldeail = goodsSpecListStr + "\n";
                                } else {
                                    printdishTotaldeail = "";
                                    for (int i = 0; i < goodsSpecListStr.length(); i++) {
                                        if (i % hewei == 0) {
                                            printdishTotaldeail = printdishTotaldeail + "" + goodsSpecListStr.substring(i / hewei * hewei,
                                                    (goodsSpecListStr.length() - (i / hewei * hewei)) > hewei ? (i / hewei * hewei) + hewei : goodsSpecListStr.length()) + "\n";
                                        }
                                    }
                                }

                                Log.e("beizhu2", "" + printdishTotaldeail);
                                title_single_item.setPrintData(printdishTotaldeail);
                                title_single_item.setCommand(false);
                                printDataList.add(title_single_item);
                            }else{
                                if (haveChooseItemsnew.get(j).isPackage != 1) {
                                    if (isGive == 1) {
                                        PrintData title_single_item = new PrintData();
                                        goodsSpecListStr = "备注：买赠";
                                        goodsSpecListStr = goodsSpecListStr + "\n";
                                        title_single_item.setPrintData(goodsSpecListStr);
                                        title_single_item.setCommand(false);
                                        printDataList.add(title_single_item);
                                    }
                                }
                            }
                        } else {//没有备注,也没有规格
                            if (haveChooseItemsnew.get(j).isPackage != 1) {
                                if (isGive == 1) {
                                    PrintData title_single_item = new PrintData();
                                    goodsSpecListStr = "备注：买赠";
                                    goodsSpecListStr = goodsSpecListStr + "\n";
                                    title_single_item.setPrintData(goodsSpecListStr);
                                    title_single_item.setCommand(false);
                                    printDataList.add(title_single_item);
                                }
                            }
                        }
                    }
                } else {//不打印备注
                    if (haveChooseItemsnew.get(j).isPackage != 1) {
                        if (isGive == 1) {
                            String goodsSpecListStr;
                            PrintData title_single_item = new PrintData();
                            goodsSpecListStr = "备注：买赠";

                            goodsSpecListStr = goodsSpecListStr + "\n";
                            title_single_item.setPrintData(goodsSpecListStr);
                            title_single_item.setCommand(false);
                            printDataList.add(title_single_item);
                        }
                    }
                }


                List<PromotionAndGoods> promotionAndGoodsList = cf.getPAGByGoodsCode(goods.getId());
                Log.e("Promotion_type", promotionAndGoodsList.size() + "***" + goods.getId());
                // An item with no linked promotions clears the flag.
                if (promotionAndGoodsList.size() == 0) {//判断单品促销中是否包含买赠
                    isGive = 0;
                }
                // Each linked promotion overwrites isGive, so only the last one in the list
                // decides it. The flag is 1 only for promotion type 4 on an item whose realPrice
                // is not zero.
                for (int a = 0; a < promotionAndGoodsList.size(); a++) {
                    Promotion promotion = cf.getPromotionById("" + promotionAndGoodsList.get(a).getPromotion_id());
                    Log.e("Promotion_type", "" + promotion.getPromotion_type());
                    if (promotion.getPromotion_type() == 4 && haveChooseItemsnew.get(j).realPrice != 0) {
                        isGive = 1;
                    } else {
                        isGive = 0;
                    }
                }
            }

            int f;

            int galaxylinenum;
            // Line width for the rest of the receipt: 48 (or 24 when enlarged) on 80 mm, 32 on 58
            // mm, and 29 on A612/JL005A. Here the paper width is checked before the model, unlike
            // the dash line above. f is the paper width in millimetres passed to specAddMoney.
            if (wide == 0) {
                f = 80;
                galaxylinenum = 48;
                if (posConfig.getConfig().equals("2")) {//放大
                    galaxylinenum = 24;
                }
            } else {
                f = 58;
                galaxylinenum = 32;
                if(MyResManager.getInstance().model.contains("A612")||MyResManager.getInstance().model.contains("JL005A")){
                    galaxylinenum = 29;
                }
            }

            // The specAddMoney line is added only when remarks are not printed, the item sum
            // differs from both the received and the total amount, and the sale is a dine-in,
            // billType 0, checkWay 0, non-times-card sale.
            if (printbeizhutracking != 0 && zhekouMoneyTemp != sales.getReceived_amount() && zhekouMoneyTemp != sales.getTotal_amount()) {
                if (changzu_down == 0 && MyResManager.getInstance().theCashingMessage.billType == 0 && MyResManager.getInstance().checkWay == 0) {
                    if (!sales.isTimesCard()) {
                        printDataList.add(specAddMoney(zhekouMoneyTemp, sales.getTotal_amount(), f));
                    }
                }
            }
            if (changzu_down == 0) {
                PrintData title_and_title1 = new PrintData();
                String hejiStr =  ContextUtil.mergeString("", "合计：" + ContextUtil.toTwoFloat("" + sales.getTotal_amount()), galaxylinenum);
                hejiStr = hejiStr + "\n";
                title_and_title1.setPrintData(hejiStr);
                title_and_title1.setCommand(false);
                printDataList.add(title_and_title1);
            }


            PrintData title_galaxy_dash_second = new PrintData();
            String galaxy_dash_data_second = "";
            for (int i = 0; i < galaxylinenum; i++) {
                galaxy_dash_data_second = galaxy_dash_data_second + "-";
            }
            galaxy_dash_data_second = galaxy_dash_data_second + "\n";
            title_galaxy_dash_second.setPrintData(galaxy_dash_data_second);
            title_galaxy_dash_second.setCommand(false);
            printDataList.add(title_galaxy_dash_second);


            if (changzu_down == 0) {

                if (wide == 0) {
                    // Discount and gift lines appear only when discount plus truncation, or the
                    // gift amount, is non-zero. Truncation is folded into the discount figure. The
                    // due and paid lines below always print.
                    if(sales.getDiscount_amount()+sales.getTrunc_amount()!=0||sales.getGive_amount()!=0) {
                        if (posConfig.getConfig().equals("2")) {//放大
                            PrintData title_and_title2_one = null;
                            title_and_title2_one = new PrintData();
                            String hejiStr2;
                            hejiStr2 = ContextUtil.mergeString("折扣金额:", ContextUtil.toTwoFloat("" + (sales.getDiscount_amount()+sales.getTrunc_amount())), 24);
                            title_and_title2_one.setPrintData(hejiStr2);
                            title_and_title2_one.setCommand(false);
                            printDataList.add(title_and_title2_one);


                            PrintData title_and_title2_two = null;
                            title_and_title2_two = new PrintData();
                            String hejiStr2_two;
                            hejiStr2_two = ContextUtil.mergeString("赠送金额:", ContextUtil.toTwoFloat("" + sales.getGive_amount()), 24);
                            title_and_title2_two.setPrintData(hejiStr2_two);
                            title_and_title2_two.setCommand(false);
                            printDataList.add(title_and_title2_two);
                        } else {
                            PrintData title_and_title2 = null;
                            title_and_title2 = new PrintData();
                            String hejiStr2 = "";
                            // One line carries both figures: the discount on the left, the gift
                            // label placed by column 41, and its value by column 48.
                            hejiStr2 = ContextUtil.mergeString("折扣金额:" + ContextUtil.toTwoFloat("" + (sales.getDiscount_amount()+sales.getTrunc_amount())), "赠送金额:", 41);
                            hejiStr2 = ContextUtil.mergeString(hejiStr2, ContextUtil.toTwoFloat("" + sales.getGive_amount()), 48);
                            title_and_title2.setPrintData(hejiStr2);
                            title_and_title2.setCommand(false);
                            printDataList.add(title_and_title2);
                        }
                    }
                    if (posConfig.getConfig().equals("2")) {//放大
                        PrintData title_and_title2_one = null;
                        title_and_title2_one = new PrintData();
                        String hejiStr2;
                            hejiStr2 = ContextUtil.mergeString("应付金额:", ContextUtil.toTwoFloat("" + sales.getReceived_amount()), 24);
                        title_and_title2_one.setPrintData(hejiStr2);
                        title_and_title2_one.setCommand(false);
                        printDataList.add(title_and_title2_one);


                        PrintData title_and_title2_two = null;
                        title_and_title2_two = new PrintData();
                        String hejiStr2_two;
                        hejiStr2_two = ContextUtil.mergeString("实付金额:", "" + ContextUtil.toTwoFloat(""+sales.getUnchangedReceiveAmount()), 24);
                        title_and_title2_two.setPrintData(hejiStr2_two);
                        title_and_title2_two.setCommand(false);
                        printDataList.add(title_and_title2_two);
                    } else {
                        PrintData title_and_title2 = null;
                        title_and_title2 = new PrintData();
                        String hejiStr2 = "";

                        hejiStr2 = ContextUtil.mergeString("应付金额:" + ContextUtil.toTwoFloat("" + sales.getReceived_amount()), "实付金额:", 41);
                        hejiStr2 = ContextUtil.mergeString(hejiStr2, "" + ContextUtil.toTwoFloat(""+sales.getUnchangedReceiveAmount()), 48);

                        title_and_title2.setPrintData(hejiStr2);
                        title_and_title2.setCommand(false);
                        printDataList.add(title_and_title2);
                    }

                } else {
                    if( sales.getDiscount_amount()+sales.getTrunc_amount()!=0||sales.getGive_amount()!=0){
                        PrintData title_and_title2_one = null;
                        title_and_title2_one = new PrintData();
                        String hejiStr2;
                        hejiStr2 = ContextUtil.mergeString("折扣:" + ContextUtil.toTwoFloat("" + (sales.getDiscount_amount()+sales.getTrunc_amount())), "", 16);
                        hejiStr2 = ContextUtil.mergeString(hejiStr2, "赠送:" + ContextUtil.toTwoFloat("" + sales.getGive_amount()), galaxylinenum);
                        hejiStr2 = hejiStr2 + "\n";
                        title_and_title2_one.setPrintData(hejiStr2);
                        title_and_title2_one.setCommand(false);
                        printDataList.add(title_and_title2_one);
                    }

                    PrintData title_and_title2_two = null;
                    title_and_title2_two = new PrintData();
                    String hejiStr2_two;
                    hejiStr2_two = ContextUtil.mergeString("应付:" + ContextUtil.toTwoFloat("" + sales.getReceived_amount()), "", 16);
                    hejiStr2_two = ContextUtil.mergeString(hejiStr2_two, "实付:" + ContextUtil.toTwoFloat(""+sales.getUnchangedReceiveAmount()), galaxylinenum);
                    hejiStr2_two = hejiStr2_two + "\n";
                    title_and_title2_two.setPrintData(hejiStr2_two);
                    title_and_title2_two.setCommand(false);
                    printDataList.add(title_and_title2_two);
                }

                PrintData title_galaxy_dash4 = new PrintData();
                String galaxy_dash_data4 = "";
                for (int i = 0; i < galaxylinenum; i++) {
                    galaxy_dash_data4 = galaxy_dash_data4 + "-";
                }
                galaxy_dash_data4 = galaxy_dash_data4 + "\n";
                title_galaxy_dash4.setPrintData(galaxy_dash_data4);
                title_galaxy_dash4.setCommand(false);
                printDataList.add(title_galaxy_dash4);


                PrintData title_yingshou_yizhao = null;
                List<SalesAndPayment> salesAndPaymentList = cf.getSaleAndPaymentWithSaleCode(sales.getSale_code());
                List<Payment> paymentList = new ConfigFunc(mContext).selectAllPayment();
                // ZDY payment codes are matched to configured payments by pos_payment_id. All
                // other codes are matched by payment_code. A matched row is left out only when the
                // payment has a voucher id and the amount is zero or less.
                for (int j = 0; j < salesAndPaymentList.size(); j++) {//支付方式
                    if (salesAndPaymentList.get(j).getPayment_code().contains("ZDY")) {
                        for (int k = 0; k < paymentList.size(); k++) {
                            if (paymentList.get(k).getId() == salesAndPaymentList.get(j).getPos_payment_id()) {
                                if (!paymentList.get(k).getVoucher_id() || !(salesAndPaymentList.get(j).getAmount() <= 0)) {
                                    title_yingshou_yizhao = new PrintData();
                                    String yingshou_yizhao_data = "";
                                    yingshou_yizhao_data = ContextUtil.mergeString(paymentList.get(k).getPayment_name(), ContextUtil.toTwoFloat("" + salesAndPaymentList.get(j).getAmount()), galaxylinenum);
                                    yingshou_yizhao_data = yingshou_yizhao_data + "\n";
                                    title_yingshou_yizhao.setPrintData(yingshou_yizhao_data);
                                    title_yingshou_yizhao.setCommand(false);
                                    printDataList.add(title_yingshou_yizhao);
                                }
                            }
                        }
                    } else {
                        for (int k = 0; k < paymentList.size(); k++) {
                            if (paymentList.get(k).getPayment_code().equals(salesAndPaymentList.get(j).getPayment_code())) {
                                if (!paymentList.get(k).getVoucher_id() || !(salesAndPaymentList.get(j).getAmount() <= 0)) {
                                    title_yingshou_yizhao = new PrintData();
                                    String yingshou_yizhao_data = "";
                                    yingshou_yizhao_data = ContextUtil.mergeString(paymentList.get(k).getPayment_name(), ContextUtil.toTwoFloat("" + salesAndPaymentList.get(j).getAmount()), galaxylinenum);
                                    yingshou_yizhao_data = yingshou_yizhao_data + "\n";
                                    title_yingshou_yizhao.setPrintData(yingshou_yizhao_data);
                                    title_yingshou_yizhao.setCommand(false);
                                    printDataList.add(title_yingshou_yizhao);
                                }
                            }
                        }
                    }
                }

                // The change line always prints for dine-in, including a change of zero.
                PrintData title_zhaoling_yizhao = null;
                title_zhaoling_yizhao = new PrintData();
                String zhaoling_yizhao_data = "";
                zhaoling_yizhao_data = ContextUtil.mergeString("找零", ContextUtil.toTwoFloat("" + sales.getChange_amount()), galaxylinenum);
                zhaoling_yizhao_data = zhaoling_yizhao_data + "\n";
                title_zhaoling_yizhao.setPrintData(zhaoling_yizhao_data);
                title_zhaoling_yizhao.setCommand(false);
                printDataList.add(title_zhaoling_yizhao);

                for (int j = 0; j < salesAndPaymentList.size(); j++) {//支付方式
                    // Only the first wallet (HYQB) payment prints the member block, because of the
                    // break at its end.
                    if (salesAndPaymentList.get(j).getPayment_code().equals("HYQB")) {//会员钱包
                        PrintData title_memdetail = null;
                        title_memdetail = new PrintData();
                        String memdetail_data = "";

                        for (int i = 0; i < galaxylinenum; i++) {
                            memdetail_data = memdetail_data + "-";
                        }
                        memdetail_data = memdetail_data + "\n";
                        title_memdetail.setPrintData(memdetail_data);
                        title_memdetail.setCommand(false);
                        printDataList.add(title_memdetail);

                        PrintData title_memmoney = new PrintData();
                        String memstr;
                        // The live member_balance is used only when the paying member is the
                        // member on the current cashing message. Otherwise the stored wallet
                        // balance of that message's member is printed.
                        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().payMoneyMemberId.equals("" + MyResManager.getInstance().theCashingMessage.ms.getServer_id())) {
                            memstr = ContextUtil.mergeString("会员钱包余额", ContextUtil.toTwoFloat("" + MyResManager.getInstance().member_balance), galaxylinenum);
                        } else {
                            memstr = ContextUtil.mergeString("会员钱包余额", ContextUtil.toTwoFloat("" + MyResManager.getInstance().theCashingMessage.ms.getWallet_balance()), galaxylinenum);
                        }
                        memstr = memstr + "\n";
                        title_memmoney.setPrintData(memstr);
                        title_memmoney.setCommand(false);
                        printDataList.add(title_memmoney);

                        PosConfig posConfig_mem = cf.selectConfigData("printer_membermsg");
                        if (posConfig_mem.getConfig().equals("0")) {//0-打印
                            PrintData title_memname = null;
                            title_memname = new PrintData();
                            String memname = ContextUtil.mergeString("会员名称", MyResManager.getInstance().theCashingMessage.ms.getMem_name(), galaxylinenum);
                            memname = memname + "\n";
                            title_memname.setPrintData(memname);
                            title_memname.setCommand(false);
                            printDataList.add(title_memname);


                            try {
                                PrintData title_memphone = null;
                                title_memphone = new PrintData();
                                String temp = MyResManager.getInstance().theCashingMessage.ms.getPhone();
                                String memphone;
                                // The phone is masked to the first 3 digits, four asterisks, and
                                // everything from index 7. For example, 13812345678 prints as
                                // 138****5678. A number shorter than 7 characters prints an empty
                                // line, and a null phone skips the line.
                                if (temp.length() == 11) {
                                    memphone = ContextUtil.mergeString("手机号", temp.substring(0, 3) + "****" + temp.substring(7), galaxylinenum);
                                } else {
                                    try {
                                        memphone = ContextUtil.mergeString("手机号", temp.substring(0, 3) + "****" + temp.substring(7), galaxylinenum);
                                    } catch (Exception e) {
                                        memphone = "";
                                    }
                                }
                                memphone = memphone + "\n";
                                title_memphone.setPrintData(memphone);
                                title_memphone.setCommand(false);
                                printDataList.add(title_memphone);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            } else {//外卖收款
                PrintData title_and_title2_two = null;
                title_and_title2_two = new PrintData();
                String hejiStr2_two;
                // Takeout receipts show the total as the amount due and the received amount, with
                // no discount, payment or change lines.
                if (wide == 0) {//80宽幅
                    hejiStr2_two = ContextUtil.mergeString("应收金额:" + ContextUtil.toTwoFloat("" + sales.getTotal_amount()), "已收金额:", 41);
                    hejiStr2_two = ContextUtil.mergeString(hejiStr2_two, "" + ContextUtil.toTwoFloat("" + sales.getReceived_amount()), 48);
                } else {
                    hejiStr2_two = ContextUtil.mergeString("", "应收:" + ContextUtil.toTwoFloat("" + sales.getTotal_amount()), 16);
                    hejiStr2_two = ContextUtil.mergeString(hejiStr2_two, "已收:" + ContextUtil.toTwoFloat("" + sales.getReceived_amount()), galaxylinenum);
                }
                hejiStr2_two = hejiStr2_two + "\n";
                title_and_title2_two.setPrintData(hejiStr2_two);
                title_and_title2_two.setCommand(false);
                printDataList.add(title_and_title2_two);
            }

            PrintData title_galaxy_dash5 = new PrintData();
            String galaxy_dash_data5 = "";
            for (int i = 0; i < galaxylinenum; i++) {
                galaxy_dash_data5 = galaxy_dash_data5 + "-";
            }
            galaxy_dash_data5 = galaxy_dash_data5 + "\n";
            title_galaxy_dash5.setPrintData(galaxy_dash_data5);
            title_galaxy_dash5.setCommand(false);
            printDataList.add(title_galaxy_dash5);


            //整单备注
            String remark = sales.getRemark();
            // Remarks print only when the flag is 1, unlike item remarks, which print when their
            // flag is 0. A remark of "null" is treated as absent.
            if (printremarktracking == 1 && remark != null && remark.length() > 0 && !"null".equals(remark)) {
                remark = "整单备注：" + remark;

                int notetemp = 0;
                String jinetemp = "";
                for (int j = 0; j < remark.length(); j++) {
                    String str1 = remark.substring(j, j + 1);
                    if (ContextUtil.isChineseChar(str1)) {
                        jinetemp = jinetemp + str1;
                        notetemp = notetemp + 2;
                        // Same 2-column Chinese width rule as item names, wrapped at
                        // galaxylinenum.
                        if (notetemp == galaxylinenum || (notetemp + 1) == galaxylinenum) {
                            jinetemp = jinetemp + "\n";
                            notetemp = 0;
                        }
                    } else {
                        jinetemp = jinetemp + str1;
                        notetemp = notetemp + 1;
                        if (notetemp == galaxylinenum || (notetemp + 1) == galaxylinenum) {
                            jinetemp = jinetemp + "\n";
                            notetemp = 0;
                        }
                    }
                }
                PrintData title_galaxy_dash_orn = new PrintData();
                jinetemp = jinetemp + "\n";
                title_galaxy_dash_orn.setPrintData(jinetemp);
                title_galaxy_dash_orn.setCommand(false);
                printDataList.add(title_galaxy_dash_orn);

                PrintData title_galaxy_dash_single = new PrintData();
                String galaxy_dash_data_single = "";
                for (int i = 0; i < galaxylinenum; i++) {
                    galaxy_dash_data_single = galaxy_dash_data_single + "-";
                }
                galaxy_dash_data_single = galaxy_dash_data_single + "\n";
                title_galaxy_dash_single.setPrintData(galaxy_dash_data_single);
                title_galaxy_dash_single.setCommand(false);
                printDataList.add(title_galaxy_dash_single);
            }

            if (changzu_down != 0) {//外卖单

                PrintData title_ESC12 = new PrintData();
                String ESC_data12 = "ESC ! 40";
                title_ESC12.setPrintData(ESC_data12);
                title_ESC12.setCommand(true);
                printDataList.add(title_ESC12);

                PrintData title_GS12 = new PrintData();
                String GS_data12 = "GS ! 17";
                title_GS12.setPrintData(GS_data12);
                title_GS12.setCommand(true);
                printDataList.add(title_GS12);

                String hejiStr2 = "姓名：" + sales.getOrderInfo().get(2);
                if (hejiStr2 != null) {
                    int fontsize;
                    if (wide == 0) {//80宽幅
                        fontsize = 12;
                    } else {
                        fontsize = 8;
                    }
                    PrintData title_two4 = new PrintData();
                    String printerInfo4;
                    // The name is split every fontsize characters (12 on 80 mm, 8 otherwise),
                    // counted by characters, not width. For example, 20 characters on 80 mm give
                    // lines of 12 and 8.
                    if (hejiStr2.length() <= fontsize) {
                        printerInfo4 = hejiStr2;
                    } else {
                        printerInfo4 = "";
                        for (int j = 0; j < hejiStr2.length(); j++) {
                            if (j % fontsize == 0) {
                                printerInfo4 = printerInfo4 + "" + hejiStr2.substring(j / fontsize * fontsize,
                                        (hejiStr2.length() - (j / fontsize * fontsize)) > fontsize ? (j / fontsize * fontsize) + fontsize : hejiStr2.length()) + "\n";
                            }
                        }
                    }
                    printerInfo4 = printerInfo4 + "\n";
                    title_two4.setPrintData(printerInfo4);
                    title_two4.setCommand(false);
                    printDataList.add(title_two4);
                }

                PrintData title_and_title4 = new PrintData();
                String hejiStr4 = "";
                if (wide == 0) {
                    hejiStr4 = "联系电话：" + sales.getOrderInfo().get(3) + "\n";
                } else {
                    // On narrow paper the phone number goes on its own line under the label.
                    hejiStr4 = "联系电话：" + "\n" + sales.getOrderInfo().get(3) + "\n";
                }
                title_and_title4.setPrintData(hejiStr4);
                title_and_title4.setCommand(false);
                printDataList.add(title_and_title4);

                String hejiStr45 = "送餐地址：" + sales.getOrderInfo().get(4);
                {
                    PrintData title_two_s45 = new PrintData();

                    int fontsize;
                    if (wide == 0) {//80宽幅
                        fontsize = 12;
                    } else {
                        if(MyResManager.getInstance().model.contains("A612")||MyResManager.getInstance().model.contains("JL005A")) {
                            fontsize = 7;
                        }else {
                            fontsize = 8;
                        }
                    }

                    String printerInfo45;
                    if (hejiStr45.length() <= fontsize) {
                        printerInfo45 = hejiStr45;
                    } else {
                        printerInfo45 = "";
                        int currlen = 0;
                        //中文按2个宽度计，满 fontsize*2-1 换行
                        for (int i = 0; i < hejiStr45.length(); i++) {
                            String sub = hejiStr45.substring(i, i + 1);
                            if (ContextUtil.isChineseChar(sub)) {
                                currlen = currlen + 2;
                                printerInfo45 = printerInfo45 + sub;
                                // A line breaks once its width reaches fontsize*2-1. On 80 mm that
                                // is 23, so a line closes after 12 Chinese characters (24) or
                                // after 23 half-width ones.
                                if (currlen >= fontsize * 2 - 1) {
                                    printerInfo45 = printerInfo45 + "\n";
                                    currlen = 0;
                                }
                            } else {
                                currlen = currlen + 1;
                                printerInfo45 = printerInfo45 + sub;
                                if (currlen >= fontsize * 2 - 1) {
                                    printerInfo45 = printerInfo45 + "\n";
                                    currlen = 0;
                                }
                            }
                        }
                    }
                    printerInfo45 = printerInfo45 + "\n";
                    title_two_s45.setPrintData(printerInfo45);
                    title_two_s45.setCommand(false);
                    printDataList.add(title_two_s45);
                }

                {
                    // Resets the doubled size set for the customer block, so the per-card and
                    // footer lines print at normal size.
                    PrintData title_ESC_orn = new PrintData();
                    String title_ESC_data2 = "ESC ! 0";
                    title_ESC_orn.setPrintData(title_ESC_data2);
                    title_ESC_orn.setCommand(true);
                    printDataList.add(title_ESC_orn);

                    PrintData title_GS_orn = new PrintData();
                    String title_GS_data2 = "GS ! 0";
                    title_GS_orn.setPrintData(title_GS_data2);
                    title_GS_orn.setCommand(true);
                    printDataList.add(title_GS_orn);
                }
            }


            // perCardMessage must be a JSON array of objects with goodsName and residueNum. A
            // malformed entry stops the remaining entries, but the receipt still prints.
            if (sales.getPerCardMessage() != null && sales.getPerCardMessage().length() > 0) {//次卡信息
                try {
                    JSONArray memberCouponMessage = new JSONArray(sales.getPerCardMessage());
                    for (int i1 = 0; i1 < memberCouponMessage.length(); i1++) {
                        JSONObject finishImage = (JSONObject) memberCouponMessage.get(i1);

                        String yue = "次卡余额：" + finishImage.getString("goodsName") + "X" + finishImage.getString("residueNum");
                        int currlen = 0;

                        String printerInfo45 = "";
                        for (int i = 0; i < yue.length(); i++) {
                            String sub = yue.substring(i, i + 1);

                            if (ContextUtil.isChineseChar(sub)) {
                                currlen = currlen + 2;
                                printerInfo45 = printerInfo45 + sub;
                                // Wrapped by the same width rule as the whole-order remark.
                                if (currlen == galaxylinenum || (currlen + 1) == galaxylinenum) {
                                    printerInfo45 = printerInfo45 + "\n";
                                    currlen = 0;
                                }
                            } else {
                                currlen = currlen + 1;
                                printerInfo45 = printerInfo45 + sub;
                                if (currlen == galaxylinenum || (currlen + 1) == galaxylinenum) {
                                    printerInfo45 = printerInfo45 + "\n";
                                    currlen = 0;
                                }
                            }
                        }

                        PrintData title_perCardMessage = new PrintData();
                        printerInfo45 = printerInfo45 + "\n";
                        title_perCardMessage.setPrintData(printerInfo45);
                        title_perCardMessage.setCommand(false);
                        printDataList.add(title_perCardMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String endremark1 = menuStateData.getEnd_one();
            String endremark2 = menuStateData.getEnd_two();
            String endremark3 = menuStateData.getEnd_three();

            if (endremark1 != null && !endremark1.equals("")) {
                PrintData title_and_title5 = new PrintData();
                String hejiStr5 = "";

                int hejirealwidth = ContextUtil.getStringRealLength(endremark1);
                String hejiBlankStr = "";
                // Each footer line is centred on galaxylinenum. For example, a width of 20 on 48
                // columns gives 14 leading spaces. A line wider than the paper gets none.
                for (int i = 0; i < (galaxylinenum - hejirealwidth) / 2; i++) {
                    hejiBlankStr = hejiBlankStr + " ";
                }
                hejiStr5 = hejiBlankStr + endremark1 + "\n";
                title_and_title5.setPrintData(hejiStr5);
                title_and_title5.setCommand(false);
                printDataList.add(title_and_title5);
            }
            if (endremark2 != null && !endremark2.equals("")) {
                PrintData title_and_title46 = new PrintData();
                String hejiStr5;
                int hejirealwidth = ContextUtil.getStringRealLength(endremark2);
                String hejiBlankStr = "";
                for (int i = 0; i < (galaxylinenum - hejirealwidth) / 2; i++) {
                    hejiBlankStr = hejiBlankStr + " ";
                }
                hejiStr5 = hejiBlankStr + endremark2 + "\n";
                title_and_title46.setPrintData(hejiStr5);
                title_and_title46.setCommand(false);
                printDataList.add(title_and_title46);
            }
            if (endremark3 != null && !endremark3.equals("")) {
                PrintData title_and_title47 = new PrintData();
                String hejiStr5;
                int hejirealwidth = ContextUtil.getStringRealLength(endremark3);
                String hejiBlankStr = "";
                for (int i = 0; i < (galaxylinenum - hejirealwidth) / 2; i++) {
                    hejiBlankStr = hejiBlankStr + " ";
                }
                hejiStr5 = hejiBlankStr + endremark3 + "\n";
                title_and_title47.setPrintData(hejiStr5);
                title_and_title47.setCommand(false);
                printDataList.add(title_and_title47);
            }

            // Each unit of end height adds one blank line before output.
            for (int j = 0; j < menuStateData.getEnd_height(); j++) {//数字越大高度越高
                PrintData title_fangshuiaximiao = new PrintData();
                String white_fangshuiaximiao = "\n";
                title_fangshuiaximiao.setPrintData(white_fangshuiaximiao);
                title_fangshuiaximiao.setCommand(false);
                printDataList.add(title_fangshuiaximiao);
            }


            //按打印方式输出
            switch (printmode) {
                case 0:
                    // Ordinary devices hand the list to LocalPrint without feed or cut commands.
                    // Only eagle, WTA902, RuiTuShi and EcolMini get the feed and cut appended and
                    // go through SerialPortPrinter at 38400.
                    if (!MyResManager.getInstance().model.contains("eagle")
                            && !"WTA902".equals(MyResManager.getInstance().model)
                            && !"RuiTuShi".equals(MyResManager.getInstance().model)
                            && !MyResManager.getInstance().model.contains("EcolMini")) {
                        new LocalPrint(mContext, printDataList);
                        // This break sits inside the if, so the listed models fall through to the
                        // block below.
                        break;
                    }
                    {
                        PrintData title_back_paper = new PrintData();
                        String white_back_paper = "ESC J 10";
                        title_back_paper.setPrintData(white_back_paper);
                        title_back_paper.setCommand(true);
                        printDataList.add(title_back_paper);

                        PrintData title_cut_paper = new PrintData();
                        String cut_paper_GS = "GS V 65 20";
                        title_cut_paper.setPrintData(cut_paper_GS);
                        title_cut_paper.setCommand(true);
                        printDataList.add(title_cut_paper);

                        try {
                            SerialPortPrinter.sendText3(0, null, 38400, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:

                    // Network printing adds a blank line and a cut, then sends to printip on port
                    // 9100 from a separate thread.
                    PrintData title_end_three2 = new PrintData();
                    String white_end_three2 = "\n";
                    title_end_three2.setPrintData(white_end_three2);
                    title_end_three2.setCommand(false);
                    printDataList.add(title_end_three2);
                    PrintData title_cut_paper2 = new PrintData();
                    String cut_paper_GS2 = "GS V 65 20";
                    title_cut_paper2.setPrintData(cut_paper_GS2);
                    title_cut_paper2.setCommand(true);
                    printDataList.add(title_cut_paper2);

                    WebPrinterThread webPrinterThread = new WebPrinterThread();
                    webPrinterThread.setContext(mContext);
                    PrintEntity print_entitys2 = new PrintEntity();
                    print_entitys2.setPrintData(printDataList);
                    print_entitys2.setHost(printip);
                    print_entitys2.setPort(9100);
                    webPrinterThread.setPrintEntity(print_entitys2);
                    webPrinterThread.start();
                    try {
                        // The calling thread is held for 800 ms after the send thread starts.
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    PrintData title_cut_paper_com = new PrintData();
                    String cut_paper_com = "GS V 65 20";
                    title_cut_paper_com.setPrintData(cut_paper_com);
                    title_cut_paper_com.setCommand(true);
                    printDataList.add(title_cut_paper_com);

                    // RuiTuShi is not in this list, so in serial mode it goes through sendText2
                    // with the full port settings. The other listed models use sendText3, with
                    // carl as the rate.
                    if (!MyResManager.getInstance().model.contains("eagle")
                            && !"WTA902".equals(MyResManager.getInstance().model)
                            && !MyResManager.getInstance().model.contains("EcolMini")) {
                        SerialPortPrinter.sendText2(comNum, carl, input_type,
                                output_type, stop_type, flow_type, printDataList);
                    } else {
                        try {
                            SerialPortPrinter.sendText3(1, comNum, carl, printDataList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // Mode 3 passes carl and input_type to LocalPrint and appends no cut command.
                    new LocalPrint(mContext, printDataList, carl, input_type);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
