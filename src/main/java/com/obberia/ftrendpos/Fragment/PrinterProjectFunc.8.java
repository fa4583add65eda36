package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import java.util.List;

public class PrinterProjectFunc {

//退卡时打印
    public void getCodePrinterToReturnCard(String returnAmount,String currentAmount,String currentIntegral,String totalGiveAmount,String totalAmount,String vipCode,Context ctx) throws Exception {
        // Sends the return-card slip to each active type-0 scheme's printer, or to the local
        // printer when there are no such schemes. Exceptions from the config read, the scheme
        // lookups or the non-local print calls leave this method.
        Log.e("Printer", "getCodePrinterToStateAndRow**************************************************222");
        PrinterSchemeDB printerSchemeDb = new PrinterSchemeDB(ctx);
//从数据库里应取出数据保存到对应的列表中
        WebPrinterSettingDB webPrinterSettingDb = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPortPrintDb = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterSettingDb = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDb = new UsbPortPrintDB(ctx);
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();
        SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        UsbPortPrintTable usbPortPrintTable = new UsbPortPrintTable();
        PosConfig configEntity = new PosConfig();
        MenuStateData menuStateData = new MenuStateData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        // The repeat count for every print in this method comes from the config.bill.jiezhang
        // entry. It is read once, before any printer is touched.
        configEntity = cashierFunc.selectConfigData("config.bill.jiezhang");
        menuStateData = JsonUtil.JsonTojiezhangBillDate(configEntity.getConfig());

        // Only the type-0 scheme list is walked below. Its size alone decides between the scheme
        // path and the local fallback, so an empty list sends every print to the local printer.
        List<PrinterScheme> printerSchemeListNet = (List) printerSchemeDb.selectAllDataForSType(0);//查询网络打印方案表
        List<PrinterScheme> printerSchemeListSerialPort = (List) printerSchemeDb.selectAllDataForSType(1);//查询串口打印方案表

        Log.e("PrinterScheme", printerSchemeListNet.size() + "*********************************************" + printerSchemeListSerialPort.size());
        if (printerSchemeListNet.size() > 0) {
            for (int i = 0; i < printerSchemeListNet.size(); i++) {
                PrinterScheme tempPrinterScheme = printerSchemeListNet.get(i);
                // Printing happens only when is_active is 0. A scheme with any other value is
                // passed over and never reaches a printer table.
                if (tempPrinterScheme.getIs_active() == 0) {//如果方案被禁用则跳过本条记录
                    int print_type = tempPrinterScheme.getPrint_type();
                    String print_code = tempPrinterScheme.getPrint_code();
                    if (print_type == 0) {//以太网打印//根据打印方案到网络打印表中找到对应的打印机信息
                        // The lookup is per scheme by print_code, so each active scheme drives the
                        // one printer row it names.
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDb.selectAData(print_code);
                        // isUse must equal the string "true" exactly. Values like "TRUE" or "1"
                        // count as off.
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            // Each print repeats Printer_number times. A value of 0 or less prints
                            // nothing for this printer.
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (webPrinterSetting.getPaperType().equals("1")) {
                                    // The first argument picks the channel: 0 local, 1 network, 2
                                    // serial, 3 USB. The second is 0 when the paper type is
                                    // exactly "1" and 1 for any other string. Network calls pass
                                    // only the host, and the five trailing ints stay 0.
                                    PrinterFuncNew.ReturnCardDan(1, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                } else {
                                    PrinterFuncNew.ReturnCardDan(1, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                    } else if (print_type == 1) {//串口打印//根据打印方案到串口打印表中找到对应的打印机信息
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDb.selectAData(print_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                    // For serial, the host goes in the second string slot. The
                                    // five ints carry baud rate, data bits, parity, stop bits and
                                    // flow setting, in that order.
                                    PrinterFuncNew.ReturnCardDan(2, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                } else {
                                    PrinterFuncNew.ReturnCardDan(2, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                }
                            }
                        }
                    } else if (print_type == 2) {//本地打印
                        // Local settings are not keyed by print_code. Two active type-2 schemes
                        // therefore each print on the local printer, and the output doubles.
                        localPrinterSetting = localPrinterSettingDb.selectAData();
                        // Comparing with the constant first means a null out state counts as off
                        // instead of throwing.
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                // Each copy has its own guard, so an exception on one copy is
                                // logged and the loop goes on to the next. The network, serial and
                                // USB calls have no such guard. An exception there leaves the
                                // method, and later schemes are not printed.
                                try {
                                    // Paper type 1 is tested before the model, so the model checks
                                    // only apply to other paper types. Then C960F and PL-I107
                                    // match empty branches and print nothing. 86v_rgb_printer and
                                    // QBOSSI_printer use the landscape variant. rk3188 makes the
                                    // same call as the final else.
                                    if (localPrinterSetting.getPaperType() == 1) {
                                        PrinterFuncNew.ReturnCardDan(0, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")){
                                        PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }else if (MyResManager.getInstance().model.equals("C960F")) {
                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {//收银一体机横向打印
                                        // The landscape variant takes no channel, format or port
                                        // arguments; it only gets the values being printed.
                                        PrinterFuncNew.arReturnCardDan(returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                    } else {
                                        PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (print_type == 3) {
                        usbPortPrintTable = (UsbPortPrintTable) usbPortPrintDb.selectAData(print_code);
                        if (usbPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (usbPortPrintTable.getPaperType().equals("1")) {
                                    // USB puts product id, then vendor id, in the first two int
                                    // slots. The last three stay 0 and both host slots are null.
                                    PrinterFuncNew.ReturnCardDan(3, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                } else {
                                    PrinterFuncNew.ReturnCardDan(3, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //本地打印,默认为本地打印方式进行打印//获取本地打印机信息
            localPrinterSetting = localPrinterSettingDb.selectAData();
            // The fallback reads local settings once. An out state that is not "true", including
            // null, means nothing prints at all.
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                    try {
                        // The order is the same as in the scheme path: paper type 1 first, then
                        // rk3188, and only then the landscape model check.
                        if (localPrinterSetting.getPaperType() ==1) {
                            PrinterFuncNew.ReturnCardDan(0, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if (MyResManager.getInstance().model.equals("rk3188")){
                            PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if(!MyResManager.getInstance().model.equals("86v_rgb_printer")&&!"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else {//收银一体机横向打印
                            PrinterFuncNew.arReturnCardDan(returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
//打印充值明细
    public void getCodePrinterToChuzhi(String receiveAmount, String currentAmount, String storeAmount, String oldAmount,String vipCode,int noCode,Context ctx) throws Exception {
        // Same routing as the return-card print, using the store calls, with noCode passed through
        // as an int. Landscape local models use arstore57.
        PrinterSchemeDB printerSchemeDb = new PrinterSchemeDB(ctx);
//从数据库里应取出数据保存到对应的列表中
        WebPrinterSettingDB webPrinterSettingDb = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPortPrintDb = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterSettingDb = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDb = new UsbPortPrintDB(ctx);
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();
        SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        UsbPortPrintTable usbPortPrintTable = new UsbPortPrintTable();
        PosConfig configEntity = new PosConfig();
        MenuStateData menuStateData = new MenuStateData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        configEntity = cashierFunc.selectConfigData("config.bill.jiezhang");
        menuStateData = JsonUtil.JsonTojiezhangBillDate(configEntity.getConfig());

        List<PrinterScheme> printerSchemeListNet = (List) printerSchemeDb.selectAllDataForSType(0);//查询网络打印方案表
        List<PrinterScheme> printerSchemeListSerialPort = (List) printerSchemeDb.selectAllDataForSType(1);//查询串口打印方案表

        Log.e("PrinterScheme", printerSchemeListNet.size() + "*********************************************" + printerSchemeListSerialPort.size());
        if (printerSchemeListNet.size() > 0) {
            for (int i = 0; i < printerSchemeListNet.size(); i++) {
                PrinterScheme tempPrinterScheme = printerSchemeListNet.get(i);
                // Same rule as above: only is_active 0 prints.
                if (tempPrinterScheme.getIs_active() == 0) {//如果方案被禁用则跳过本条记录
                    int print_type = tempPrinterScheme.getPrint_type();
                    String print_code = tempPrinterScheme.getPrint_code();
                    if (print_type == 0) {//以太网打印//根据打印方案到网络打印表中找到对应的打印机信息
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDb.selectAData(print_code);
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (webPrinterSetting.getPaperType().equals("1")) {
                                    // Paper type "1" gives format 0, and anything else gives 1.
                                    // The host is the only connection detail for network.
                                    PrinterFuncNew.store(1, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                } else {
                                    PrinterFuncNew.store(1, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                    } else if (print_type == 1) {//串口打印//根据打印方案到串口打印表中找到对应的打印机信息
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDb.selectAData(print_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                    // Serial port settings are passed in the order baud rate, data
                                    // bits, parity, stop bits, flow setting.
                                    PrinterFuncNew.store(2, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                } else {
                                    PrinterFuncNew.store(2, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                }
                            }
                        }
                    } else if (print_type == 2) {//本地打印
                        localPrinterSetting = localPrinterSettingDb.selectAData();
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                try {
                                    if (localPrinterSetting.getPaperType() ==1) {
                                        // The local channel passes no host and no port numbers.
                                        PrinterFuncNew.store(0, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")){
                                        PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }else if (MyResManager.getInstance().model.equals("C960F")){
                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {//收银一体机横向打印
                                        // Landscape local models get arstore57 with the same
                                        // amounts, vipCode and noCode, but no channel or format.
                                        PrinterFuncNew.arstore57(receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                    } else {
                                        PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (print_type == 3) {
                        usbPortPrintTable = (UsbPortPrintTable) usbPortPrintDb.selectAData(print_code);
                        if (usbPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (usbPortPrintTable.getPaperType().equals("1")) {
                                    // USB passes product id, then vendor id, in the first two int
                                    // slots.
                                    PrinterFuncNew.store(3, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                } else {
                                    PrinterFuncNew.store(3, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //本地打印,默认为本地打印方式进行打印//获取本地打印机信息
            localPrinterSetting = localPrinterSettingDb.selectAData();
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                    try {
                        // As in the scheme path, paper type 1 is checked before any model name.
                        if (localPrinterSetting.getPaperType() ==1) {
                            PrinterFuncNew.store(0, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if (MyResManager.getInstance().model.equals("rk3188")){
                            PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if(!MyResManager.getInstance().model.equals("86v_rgb_printer")&&!"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else {//收银一体机横向打印
                            PrinterFuncNew.arstore57(receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode,ctx);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //次卡充值时打印
    public void getCodePrinterToChuzhiPerCard(String receiveAmount, String perCardName, String perCardTimes,String vipCode,String noCode,Context ctx) throws Exception {
        // Same routing again for per-card top-ups, with noCode as a String. Unlike the other two
        // methods, the fallback here prints nothing for the landscape models.
        Log.e("Printer", "getCodePrinterToStateAndRow**************************************************222");
        PrinterSchemeDB printerSchemeDb = new PrinterSchemeDB(ctx);
//从数据库里应取出数据保存到对应的列表中
        WebPrinterSettingDB webPrinterSettingDb = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPortPrintDb = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterSettingDb = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDb = new UsbPortPrintDB(ctx);
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();
        SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        UsbPortPrintTable usbPortPrintTable = new UsbPortPrintTable();
        PosConfig configEntity = new PosConfig();
        MenuStateData menuStateData = new MenuStateData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        configEntity = cashierFunc.selectConfigData("config.bill.jiezhang");
        menuStateData = JsonUtil.JsonTojiezhangBillDate(configEntity.getConfig());

        List<PrinterScheme> printerSchemeListNet = (List) printerSchemeDb.selectAllDataForSType(0);//查询网络打印方案表
        List<PrinterScheme> printerSchemeListSerialPort = (List) printerSchemeDb.selectAllDataForSType(1);//查询串口打印方案表

        Log.e("PrinterScheme", printerSchemeListNet.size() + "*********************************************" + printerSchemeListSerialPort.size());
        if (printerSchemeListNet.size() > 0) {
            for (int i = 0; i < printerSchemeListNet.size(); i++) {
                PrinterScheme tempPrinterScheme = printerSchemeListNet.get(i);
                // Same rule as above: only is_active 0 prints.
                if (tempPrinterScheme.getIs_active() == 0) {//如果方案被禁用则跳过本条记录
                    int print_type = tempPrinterScheme.getPrint_type();
                    String print_code = tempPrinterScheme.getPrint_code();
                    if (print_type == 0) {//以太网打印//根据打印方案到网络打印表中找到对应的打印机信息
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDb.selectAData(print_code);
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (webPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.storeForPerCard(1, 0, receiveAmount, perCardName, perCardTimes,vipCode,noCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                } else {
                                    PrinterFuncNew.storeForPerCard(1, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                    } else if (print_type == 1) {//串口打印//根据打印方案到串口打印表中找到对应的打印机信息
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDb.selectAData(print_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.storeForPerCard(2, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                } else {
                                    PrinterFuncNew.storeForPerCard(2, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                }
                            }
                        }
                    } else if (print_type == 2) {//本地打印
                        localPrinterSetting = localPrinterSettingDb.selectAData();
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                try {
                                    if (localPrinterSetting.getPaperType() ==1) {
                                        PrinterFuncNew.storeForPerCard(0, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")){
                                        PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                                    }else if (MyResManager.getInstance().model.equals("C960F")){
                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {//收银一体机横向打印
                                        // Landscape local models use arstoreForPerCard57 on the
                                        // scheme path only.
                                        PrinterFuncNew.arstoreForPerCard57(receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                    } else {
                                        PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (print_type == 3) {
                        usbPortPrintTable = (UsbPortPrintTable) usbPortPrintDb.selectAData(print_code);
                        if (usbPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (usbPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.storeForPerCard(3, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                } else {
                                    PrinterFuncNew.storeForPerCard(3, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //本地打印,默认为本地打印方式进行打印//获取本地打印机信息
            localPrinterSetting = localPrinterSettingDb.selectAData();
            // The fallback reads local settings once. An out state that is not "true", including
            // null, means nothing prints.
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                    try {
                        // Paper type 1 is checked first and always prints format 0, whatever the
                        // model.
                        if (localPrinterSetting.getPaperType() ==1) {
                            PrinterFuncNew.storeForPerCard(0, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                        } else if (MyResManager.getInstance().model.equals("rk3188")){
                            PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                        } else if(!MyResManager.getInstance().model.equals("86v_rgb_printer")&&!"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
