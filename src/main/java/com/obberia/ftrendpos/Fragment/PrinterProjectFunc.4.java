package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PrinterProjectFunc {
    /**
     * Prints the settlement bill (jiezhang) on every scheme-selected printer, or on the built-in
     * printer when no scheme list is loaded. When isCD is 0, each printer gets printer_number
     * copies. Any other isCD value prints one copy through the ForCD variants.
     */
    public void getCodePrinterToState(Context ctx, SalesTable s, List<HaveChooseItem> haveChooseItemList, int isCD , int OutSale) throws Exception {
        Log.e("Printer", "getCodePrinterToStateAndRow**************************************************111");
        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);
        WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPrinterDB = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(ctx);
        WebPrinterSetting w = new WebPrinterSetting();
        SerialPortPrintTable s1 = new SerialPortPrintTable();
        LocalPrinterSetting l = new LocalPrinterSetting();
        UsbPortPrintTable u = new UsbPortPrintTable();
        PosConfig config = new PosConfig();
        MenuStateData jiezhangBillData = new MenuStateData();
        MenuRowData qucaiBillData = new MenuRowData();
        // config is reused: the jiezhang setting must be read and parsed before the variable is
        // overwritten with the qucai setting.
        config = new CashierFunc(ctx).selectConfigData("config.bill.jiezhang");
        jiezhangBillData = JsonUtil.JsonTojiezhangBillDate(config.getConfig());
        config = new CashierFunc(ctx).selectConfigData("config.bill.qucai");
        qucaiBillData = JsonUtil.JsonToQucaiBillDate(config.getConfig());
        List<PrinterScheme> psList = new ArrayList<>();
        List<PrinterScheme> psListQucai = new ArrayList<>();
        // When OutSale is 2, no schemes are loaded, so psList stays empty and the bill always goes
        // to the built-in printer fallback below.
        if (OutSale != 2){
            psList = (List) psDB.selectAllDataForSType(0);
            psListQucai = (List) psDB.selectAllDataForSType(1);
        }

        // An empty list falls back to the built-in printer. A non-empty list whose schemes all
        // fail the is_active check prints nothing, because there is no fallback in that case.
        if(psList.size() > 0){
            for (int j = 0; j < psList.size(); j ++){
                PrinterScheme ps = psList.get(j);
                // Only schemes with is_active equal to 0 are printed; any other value skips the
                // scheme.
                if (ps.getIs_active() == 0){
                    int print_type = ps.getPrint_type();
                    String print_code = ps.getPrint_code();
                    if (print_type == 0){//外置网络打印

                        w = (WebPrinterSetting) webPrinterDB.selectAData(print_code);
                        // getIsUse() must be non-null and exactly "true" (case-sensitive) for this
                        // printer to be used.
                        if (w.getIsUse().equals("true")) {//外置
                            if (isCD == 0){
                                // printer_number is the copy count. A value of 0 or less prints no
                                // copies on this printer.
                                for (int t=0; t<jiezhangBillData.getPrinter_number(); t++) {
                                    // Paper type "1" selects the 80 layout. Any other string
                                    // selects the 57 layout.
                                    if (w.getPaperType().equals("1")) {
                                        // Web and serial printing collapse OutSale to 0 or 1, so
                                        // any non-zero value prints as 1. Built-in and USB
                                        // printing pass OutSale through unchanged.
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.webjiezhangdan80(haveChooseItemList, s, w.getHost(), ctx, jiezhangBillData,0);
                                        } else {
                                            //print
                                            PrinterFuncNew.webjiezhangdan80(haveChooseItemList, s, w.getHost(), ctx, jiezhangBillData,1);
                                        }
                                    } else {
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.webjiezhangdan57(haveChooseItemList, w.getHost(), s, ctx, jiezhangBillData,
                                                    0);
                                        } else {
                                            //print
                                            PrinterFuncNew.webjiezhangdan57(haveChooseItemList, w.getHost(), s, ctx, jiezhangBillData,
                                                    1);
                                        }
                                    }
                                }
                            }else {
                                // The CD path ignores printer_number and prints exactly one copy.
                                if (w.getPaperType().equals("1")) {
                                    //print
                                    PrinterFuncNew.webJiezhangdan80ForCD(haveChooseItemList, s, w.getHost(), ctx, jiezhangBillData);
                                } else {
                                    //print
                                    PrinterFuncNew.webjiezhangdan57ForCD(haveChooseItemList, w.getHost(), s, ctx, jiezhangBillData);
                                }
                            }
                        }

                    }else if(print_type == 1) {//外置串口打印,平板串口打印
                        // Serial settings are looked up by the scheme's print_code. Host, baud
                        // rate, data bits, parity, stop bits and flow control are passed through
                        // as stored.
                        s1 = (SerialPortPrintTable) serialPrinterDB.selectAData(print_code);


                        // Same precondition as the web printer: getIsUse() must be non-null and
                        // exactly "true".
                        if (s1.getIsUse().equals("true")) {//外置
                            if (isCD == 0){
                                for (int f=0; f<jiezhangBillData.getPrinter_number(); f++) {
                                    if (s1.getPaperType().equals("1")) {
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan80(haveChooseItemList,
                                                    0, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        } else {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan80(haveChooseItemList,
                                                    1, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        }
                                    } else {
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan57(haveChooseItemList,
                                                    0, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        } else {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan57(haveChooseItemList,
                                                    1, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        }
                                    }
                                }
                            }else {
                                if (s1.getPaperType().equals("1")) {
                                    //print
                                    PrinterFuncNew.serialjiezhangdan80ForCD(haveChooseItemList,
                                            s1.getHost(), s1.getBaudrate(), s1.getDatabit(), s1.getParity(),
                                            s1.getStopbit(), s1.getFlowbit(), s, ctx, jiezhangBillData);
                                } else {
                                    //print
                                    PrinterFuncNew.serialjiezhangdan57ForCD(haveChooseItemList,
                                            s1.getHost(), s1.getBaudrate(), s1.getDatabit(), s1.getParity(),
                                            s1.getStopbit(), s1.getFlowbit(), s, ctx,jiezhangBillData);
                                }
                            }
                        }

                    }else if (print_type == 2){//内置打印
                        // This setting takes no print_code, so every type-2 scheme in the list
                        // prints again on the same built-in printer.
                        l = (LocalPrinterSetting) localPrinterDB.selectAData();
                        // The constant-first comparison treats a null out-state as "not enabled"
                        // instead of throwing.
                        if ("true".equals(l.getOutState())){
                            if (isCD == 0){
                                for (int t=0; t<jiezhangBillData.getPrinter_number(); t++) {
                                    // Each built-in copy has its own try/catch, so a failed copy
                                    // is logged and the next copy is still attempted. The ForCD
                                    // calls and the web, serial and USB loops have no catch, so an
                                    // exception there leaves the method and the remaining schemes
                                    // are not printed.
                                    try {
                                        // Built-in paper type is numeric here, unlike the string
                                        // "1" used by the web, serial and USB settings.
                                        if (l.getPaperType() == 1) {
                                            PrinterFuncNew.jiezhangdan80(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                        } else {
                                            // The model checks run in this order: rk3188, then
                                            // C960F, then 86v_rgb_printer or QBOSSI_printer, then
                                            // PL-I107. Any other model uses the generic 57
                                            // routine. A new model string must be added here, in
                                            // the CD branch, and in both fallback branches.
                                            if(MyResManager.getInstance().model.equals("rk3188")){
                                               PrinterFuncNew.localjiezhangdan57(haveChooseItemList,s,ctx,jiezhangBillData,OutSale);
                                            }else {
                                                if (MyResManager.getInstance().model.equals("C960F")) {
                                                    PrinterFuncNew.lkljiezhangdan57(s, ctx, jiezhangBillData, OutSale);
                                                } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                                    PrinterFuncNew.arjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                                } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                                    // This variant receives only the sale and context,
                                                    // so the bill layout and OutSale have no effect on
                                                    // this model.
                                                    PrinterFuncNew.PLjiezhangdan57(s,ctx);
                                                } else {
                                                    PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }else {
                                // The CD path has no try/catch, so a printer error here propagates
                                // to the caller.
                                if (l.getPaperType() == 1) {
                                    //print
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, s, ctx,jiezhangBillData);
                                } else {
                                    if(MyResManager.getInstance().model.equals("rk3188")){
                                        //print
                                        PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                                    }else {
                                        if (MyResManager.getInstance().model.equals("C960F")){
                                            PrinterFuncNew.lklJiezhangdan57ForCD(s,ctx,jiezhangBillData);
                                        }else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                            PrinterFuncNew.arjiezhangdan57CD(s, ctx, jiezhangBillData);
                                        } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                            PrinterFuncNew.PLjiezhangdan57ForCD(s,ctx);
                                        } else {
                                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                                        }
                                    }
                                }
                            }
                        }

                    }else if (print_type == 3){//USB打印
                        // The USB device is chosen by the stored product and vendor ids.
                        u = (UsbPortPrintTable) usbPortPrintDB.selectAData(print_code);
                        if (u.getIsUse().equals("true")){
                            if (isCD == 0){
                                // Each copy is a separate call, so printer_number copies means
                                // that many USB print jobs.
                                for (int f=0; f<jiezhangBillData.getPrinter_number(); f++) {
                                    //print
                                    if (u.getPaperType().equals("1")){
                                        PrinterFuncNew.jiezhangdan80(haveChooseItemList, s, ctx,jiezhangBillData, OutSale,u.getProductId(),u.getVendorId());
                                    }else {
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx,jiezhangBillData, OutSale,u.getProductId(),u.getVendorId());
                                    }
                                }
                            }else {
                                // USB paper type is a string, and only "1" selects the 80 layout.
                                if (u.getPaperType().equals("1")){
                                    //print
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, s, ctx,jiezhangBillData, u.getProductId(),u.getVendorId());
                                }else {
                                    PrinterFuncNew.jiezhangdan58ForCD(haveChooseItemList, s, ctx,jiezhangBillData, u.getProductId(),u.getVendorId());
                                }
                            }
                        }

                    }
                }
            }
        } else {
            // 没有打印方案时使用内置打印机
            l = (LocalPrinterSetting) localPrinterDB.selectAData();
            // This fallback repeats the type-2 branch above, including the model dispatch. A
            // change to one must be made to the other as well.
            if ("true".equals(l.getOutState())){
                if (isCD == 0){
                    // The copy count comes from the same jiezhang settings used for scheme
                    // printers.
                    for (int t=0; t<jiezhangBillData.getPrinter_number(); t++) {
                        try {
                            if (l.getPaperType() == 1) {
                                PrinterFuncNew.jiezhangdan80(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                            } else  {
                                if (MyResManager.getInstance().model.equals("rk3188")){
                                    PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                } else {
                                    if (MyResManager.getInstance().model.equals("C960F")){
                                        PrinterFuncNew.lkljiezhangdan57(s, ctx, jiezhangBillData, OutSale);
                                    }else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                        PrinterFuncNew.arjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                        PrinterFuncNew.PLjiezhangdan57(s,ctx);
                                    } else {
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                    }

                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    // One copy only, without a try/catch, as in the scheme CD path.
                    if (l.getPaperType() == 1) {
                        //print
                        PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, s, ctx,jiezhangBillData);

                    } else {
                        if (MyResManager.getInstance().model.equals("rk3188")){
                            //print
                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                        }else {
                            if (MyResManager.getInstance().model.equals("C960F")){
                                PrinterFuncNew.lklJiezhangdan57ForCD(s,ctx,jiezhangBillData);
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                PrinterFuncNew.arjiezhangdan57CD(s, ctx, jiezhangBillData);
                            } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                PrinterFuncNew.PLjiezhangdan57ForCD(s,ctx);
                            } else {
                                PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                            }
                        }
                    }
                }
            }
        }
    }

}
